/*
 * Builds compilation units with a public class A holding one field and a class B whose method uses
 * that field inside a generated expression and statement. getInitializedIterator creates the
 * field-reference, statement and expression-spec generators and links them combinatorially with
 * the relationship generator. generateCurrent then builds A and B from their current values and
 * lets the relationship builder connect them. generateCurrent depends on getInitializedIterator
 * having run first, because three of its generators are assigned only there.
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

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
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

/**
 * This class generates compilation units that contain A and 
 * B classes that can have their field references interrelated
 * based on the RelationshipSpecification attribute
 * 
 *	<p>
 *  Implementation: It takes in the preconstructed FieldDeclarationGenerator,
 *  as well as the RelationshipSpecificationGenerator, and combinatorially
 *  iterates over class relationships, possible field references,
 *  TypedFieldExpressionSpec, and possible statements
 *  </p>
 *  
 */
public class DualClassFieldReferenceGenerator extends CompositeGenerator<CompilationUnit> {
	/**
	 * Read only through TypedFieldExpressionSpecGenerator, which wraps it when iteration starts,
	 * so generateCurrent gets each field from the current spec.
	 */
	private IGenerator<FieldDeclaration> fieldDeclGen;
	private IGenerator<FieldReferenceType> fieldRefTypeGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	private IGenerator<TypedFieldExpressionSpec> expressionSpecGen;
	private IGenerator<StatementWithExpressionBuilder> stmtGen;
	
	private static final AST ast = ASTNodeGeneratorBase.ast();

	public DualClassFieldReferenceGenerator(IGenerator<FieldDeclaration> fieldDeclGen) {
		this.fieldDeclGen = fieldDeclGen;
	}

	public void setRelationshipSpecificationGen(
			RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;
	}


	@Override
	protected IIterationLink getInitializedIterator() {
		// A relationship generator that was set beforehand is kept; without one, every location
		// and inheritance kind is tried.
		if (relationshipSpecificationGen == null) {
			relationshipSpecificationGen = new RelationshipSpecificationGenerator();
			relationshipSpecificationGen.setLocationAll();
			relationshipSpecificationGen.setInheritanceAll();
		}
		
		// These three generators are recreated on every call, which replaces any earlier ones.
		fieldRefTypeGen = new Chain<FieldReferenceType>(FieldReferenceType.values());
		stmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
		
		expressionSpecGen = TypedFieldExpressionSpecGenerator.newGenerator(fieldDeclGen);
		return LinkCreator.createCombinatoricLink(relationshipSpecificationGen,
				fieldRefTypeGen, expressionSpecGen, stmtGen);
	}

	@Override
	protected CompilationUnit generateCurrent() {
		TypedFieldExpressionSpec expressionSpec = expressionSpecGen.current();
		// Copied because the spec's declaration is reused across iterations and a JDT node can
		// have only one parent.
		FieldDeclaration field = (FieldDeclaration) ASTNode.copySubtree(ast,
				expressionSpec.getFieldDecl());
		
		RelationshipSpecification relSpec = relationshipSpecificationGen.current();
		FieldReferenceType fieldRefType = fieldRefTypeGen.current();
		NestedExpressionBuilder builder = expressionSpec.getExpressionBuilder();
		StatementWithExpressionBuilder stmtBuilder = stmtGen.current();

		// Only the first fragment is used. Its identifier becomes a fresh SimpleName, so the
		// reference built below shares no node with the declaration.
		SimpleName fieldName = ast.newSimpleName(((VariableDeclarationFragment) field
				.fragments().get(0)).getName().toString());

		TypeDeclaration class1 = ast.newTypeDeclaration();
		class1.setName(ast.newSimpleName("A"));
		class1.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

		TypeDeclaration class2 = ast.newTypeDeclaration();
		class2.setName(ast.newSimpleName("B"));

		class1.bodyDeclarations().add(field);

		
		// The current FieldReferenceType decides the form of the reference, and it receives class
		// A along with the name.
		Expression referencedField = fieldRefType.getBuilder().build(
				fieldName, class1);
		
		String variableName = "dummyVariable";
		
		VariableDeclarationFragment dummyVariableFragment = ast.newVariableDeclarationFragment();
		dummyVariableFragment.setName(ast.newSimpleName(variableName));
		// dummyVariable gets the field's type and the spec's initializing expression so that it
		// can act as the second operand beside the field reference.
		dummyVariableFragment.setInitializer((Expression)ASTNode.copySubtree(ast, expressionSpec.getInitializingExpression()));
		
		VariableDeclarationStatement dummyVariableInit = ast.newVariableDeclarationStatement(dummyVariableFragment);
		dummyVariableInit.setType((Type)ASTNode.copySubtree(ast, field.getType()));
		
		// The nested builder combines the field reference with dummyVariable and the statement
		// builder wraps the result; the declaration must come first in the block because the
		// statement uses the variable.
		Statement stmt = stmtBuilder
				.build(builder.build(referencedField, ast.newSimpleName(variableName)));

		Block block = ast.newBlock();
		block.statements().add(dummyVariableInit);
		block.statements().add(stmt);

		MethodDeclaration method = BuilderUtil.getDummyMethod(class2);
		method.setBody(block);

		class2.bodyDeclarations().add(method);

		relSpec.getBuilder().build(class1, class2);

		CompilationUnit cu = ast.newCompilationUnit();
		cu.types().add(class1);

		// B becomes a top-level type only if the relationship builder has not already given it a
		// parent.
		if (class2.getParent() == null) {
			cu.types().add(class2);
		}

		return cu;
	}
}
