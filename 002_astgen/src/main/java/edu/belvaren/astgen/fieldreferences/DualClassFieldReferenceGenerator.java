/*
 * Generates two-class compilation units in which class A declares a field and a dummy method of
 * class B uses that field inside a nested expression wrapped in a statement. The combinatoric link
 * varies four things: the relationship between the classes, the kind of field reference, the
 * field-and-expression spec derived from the injected field declarations, and the statement form.
 * `generateCurrent` builds A and B from the current values and then lets the relationship builder
 * connect them. Unless a relationship generator is set beforehand, every location and inheritance
 * is used.
 */
package edu.belvaren.astgen.fieldreferences;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.classrelationships.BuilderUtil;
import edu.belvaren.astgen.classrelationships.RelationshipSpecification;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilder;
import edu.belvaren.astgen.nestedexpressions.TypedFieldExpressionSpec;
import edu.belvaren.astgen.nestedexpressions.TypedFieldExpressionSpecGenerator;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilderGenerator;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class DualClassFieldReferenceGenerator extends CompositeGenerator<CompilationUnit> {

	/**
	 * Not linked directly; `getInitializedIterator` wraps it in the expression-spec generator.
	 */
	private IGenerator<FieldDeclaration> fieldDeclGen;
	private IGenerator<FieldReferenceType> fieldRefTypeGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	private IGenerator<TypedFieldExpressionSpec> expressionSpecGen;
	private IGenerator<StatementWithExpressionBuilder> stmtGen;
	private static final AST ast = ASTNodeGeneratorBase.ast();

	public DualClassFieldReferenceGenerator(IGenerator<FieldDeclaration> fieldDeclGen) {
		super();
		this.fieldDeclGen = fieldDeclGen;
	}

	public void setRelationshipSpecificationGen(RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;
	}

	/**
	 * Rebuilds the reference-type, statement and expression-spec generators on every call, but
	 * keeps a relationship generator already present, such as one given through the setter;
	 * `values()` makes every reference kind a candidate.
	 */
	@Override
	protected IIterationLink getInitializedIterator() {
		if (relationshipSpecificationGen == null) {
			relationshipSpecificationGen = new RelationshipSpecificationGenerator();
			relationshipSpecificationGen.setLocationAll();
			relationshipSpecificationGen.setInheritanceAll();
		}
		fieldRefTypeGen = new Chain<FieldReferenceType>(FieldReferenceType.values());
		stmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
		expressionSpecGen = TypedFieldExpressionSpecGenerator.newGenerator(fieldDeclGen);
		return LinkCreator.createCombinatoricLink(
				new IGenerator[] { relationshipSpecificationGen, fieldRefTypeGen, expressionSpecGen, stmtGen });
	}

	@Override
	protected CompilationUnit generateCurrent() {
		TypedFieldExpressionSpec expressionSpec = expressionSpecGen.current();
		// Copied because the declaration is inserted into A below, and the spec's own node must
		// not be reparented.
		FieldDeclaration decl = (FieldDeclaration) ASTNode.copySubtree(ast, expressionSpec.getFieldDecl());
		RelationshipSpecification relSpec = relationshipSpecificationGen.current();
		FieldReferenceType referenceType = fieldRefTypeGen.current();
		NestedExpressionBuilder expressionBuilder = expressionSpec.getExpressionBuilder();
		StatementWithExpressionBuilder stmtWithExpressionBuilder = stmtGen.current();


		// Only the first fragment's name is used, so for `int x, y;` only x is referenced.
		SimpleName fieldName = ast.newSimpleName(((VariableDeclarationFragment) decl
				.fragments().get(0)).getName().toString());

		TypeDeclaration cls_a = ast.newTypeDeclaration();
		cls_a.setName(ast.newSimpleName("A"));
		cls_a.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

		TypeDeclaration cls_b = ast.newTypeDeclaration();
		cls_b.setName(ast.newSimpleName("B"));

		cls_a.bodyDeclarations().add(decl);
		// The reference builder receives the field's name and A, the class that declares it.
		Expression fieldRefExpression = referenceType.getBuilder().build(fieldName,
				cls_a);
		String varName = "dummyVariable";
		
		// Builds `T dummyVariable = init;`, where T is the field's type and init is the spec's
		// initializing expression; this gives the nested expression its second operand.
		VariableDeclarationFragment dummyDeclFrag = ast.newVariableDeclarationFragment();
		dummyDeclFrag.setName(ast.newSimpleName(varName));
		dummyDeclFrag.setInitializer(
				(Expression)ASTNode.copySubtree(ast, expressionSpec.getInitializingExpression()));
		VariableDeclarationStatement declStmt = ast.newVariableDeclarationStatement(dummyDeclFrag);
		declStmt.setType((Type) ASTNode.copySubtree(ast, decl.getType()));
		Expression nestedExpression = expressionBuilder.build(fieldRefExpression, ast.newSimpleName(varName));

		Statement stmt = stmtWithExpressionBuilder
				.build(nestedExpression);	
		// The declaration precedes the statement so that `dummyVariable` is in scope where the
		// expression uses it.
		Block block = ast.newBlock();
		block.statements().add(declStmt);
		block.statements().add(stmt);
		
		MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(cls_b);
		dummyMethod.setBody(block);
		cls_b.bodyDeclarations().add(dummyMethod);

		// Runs after both classes are complete, and may attach B to A.
		relSpec.getBuilder().build(cls_a, cls_b);

		CompilationUnit result = ast.newCompilationUnit();
		result.types().add(cls_a);
		// If the builder nested B inside A, B already has a parent and must not be added again.
		if (cls_b.getParent() == null)
			result.types().add(cls_b);

		return result;

	}

}
