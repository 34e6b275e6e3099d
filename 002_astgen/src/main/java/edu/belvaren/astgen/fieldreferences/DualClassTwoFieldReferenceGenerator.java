/*
 * Generates two-class compilation units whose first class holds a field and a method that uses
 * that field inside a two-level expression wrapped in a statement. The field list generator
 * supplies the declarations, and the method and nested expression builders wrap the first field's
 * name. The statement builder turns the result into the method's second statement, placed after a
 * local Integer declaration. `iterationIsValid` drops combinations whose builders' types do not
 * fit, along with certain parenthesized forms inside expression statements. The expression and
 * statement generators default in `getInitializedIterator` when no setter supplied them, while the
 * relationship generator defaults to all locations and inheritances.
 */
package edu.belvaren.astgen.fieldreferences;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.classrelationships.RelationshipSpecification;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilder;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilderGenerator;
import edu.belvaren.astgen.nestedexpressions.NotNestedBuilder;
import edu.belvaren.astgen.nestedexpressions.ParenthesesBuilder;
import edu.belvaren.astgen.statements.ExpressionStatementBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilderGenerator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class DualClassTwoFieldReferenceGenerator extends FilteredCompositeGenerator<CompilationUnit> {

	/**
	 * In each list, the first declaration goes into the first class; the second goes into the
	 * second class only when the list has exactly two entries.
	 */
	private IGenerator<ArrayList<FieldDeclaration>> listFieldDeclGen;
	/**
	 * Innermost builder, applied to the first field's name and a placeholder name.
	 */
	private IGenerator<NestedExpressionBuilder> methodExprGen;
	/**
	 * Wraps the method expression together with `dummyVariable`.
	 */
	private IGenerator<NestedExpressionBuilder> nestedExprGen;
	/**
	 * Turns the nested expression into the statement placed in the method.
	 */
	private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	private static AST ast = ASTNodeGeneratorBase.ast();
	private String className1;
	private String className2;

	/**
	 * The expression and statement generators stay null until a setter or `getInitializedIterator`
	 * fills them.
	 */
	public DualClassTwoFieldReferenceGenerator(String className1, String className2, IGenerator<ArrayList<FieldDeclaration>> listFieldDeclGen) {
		super();
		this.listFieldDeclGen = listFieldDeclGen;
		this.relationshipSpecificationGen = new RelationshipSpecificationGenerator();
		this.relationshipSpecificationGen.setLocationAll();
		this.relationshipSpecificationGen.setInheritanceAll();

		this.className1=className1;
		this.className2=className2;
	}

	/**
	 * Types are checked outward: the nested builder must accept the method builder's output type,
	 * and the statement builder must accept the nested builder's output type; nested assignments
	 * are rejected before either check.
	 */
	@Override
	protected boolean iterationIsValid() {
		NestedExpressionBuilder currentMethodExpression = this.methodExprGen.current();
		NestedExpressionBuilder currentNestedExpression = this.nestedExprGen.current();
		StatementWithExpressionBuilder currentExprInStmt = this.exprInStmtGen.current();

		if (currentNestedExpression.isAssignment())
			return false;

		if (!currentNestedExpression.applicableTo(currentMethodExpression.outputType()))
			return false;

		if (!currentExprInStmt.applicableTo(currentNestedExpression.outputType()))
			return false;

		// A parenthesized method expression is excluded with an expression statement whatever the
		// nested builder is, whereas a parenthesized nested expression is excluded only when the
		// method expression is not nested.
		if ((currentMethodExpression instanceof ParenthesesBuilder)
				&& (currentExprInStmt instanceof ExpressionStatementBuilder))
			return false;

		if ((currentMethodExpression instanceof NotNestedBuilder)
				&& (currentNestedExpression instanceof ParenthesesBuilder)
				&& (currentExprInStmt instanceof ExpressionStatementBuilder))
			return false;

		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
		NestedExpressionBuilder currentMethodExpression = this.methodExprGen.current();
		NestedExpressionBuilder currentNestedExpression = this.nestedExprGen.current();
		StatementWithExpressionBuilder currentExprInStmt = this.exprInStmtGen.current();
		RelationshipSpecification currentRelSpec = this.relationshipSpecificationGen.current();

		TypeDeclaration cls_a = ast.newTypeDeclaration();
		cls_a.setName(ast.newSimpleName(className1));
		cls_a.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

		TypeDeclaration cls_b = ast.newTypeDeclaration();
		cls_b.setName(ast.newSimpleName(className2));

		ArrayList<FieldDeclaration> list = this.listFieldDeclGen.current();
		// Copied so that the generator's own declaration nodes are not attached to this tree.
		cls_a.bodyDeclarations().add((FieldDeclaration) ASTNode.copySubtree(ast, list.get(0)));

		// A one-element list leaves the second class without a field, and a list of any other
		// length adds nothing to it either.
		if (list.size() == 2) {
			cls_b.bodyDeclarations().add((FieldDeclaration) ASTNode.copySubtree(ast, list.get(1)));
		}

		String methodName = "dummyMethod";
		String varName = "dummyVariable";

		MethodDeclaration method = ast.newMethodDeclaration();
		method.setName(ast.newSimpleName(methodName));

		// Only the first fragment of the first declaration is referenced, e.g. x for `int x, y;`.
		VariableDeclarationFragment currentFragment = (VariableDeclarationFragment) list.get(0).fragments().get(0);

		// The inner builder gets the field name and the placeholder `unneeded`; the outer builder
		// gets that result and `dummyVariable`.
		Statement statement = currentExprInStmt
				.build(currentNestedExpression
						.build(currentMethodExpression.build(
								(SimpleName) ASTNode.copySubtree(ast, currentFragment.getName()),
								ast.newSimpleName("unneeded")), ast.newSimpleName(varName)));

		Block block = ast.newBlock();
		method.setBody(block);

		List<Statement> stmts = method.getBody().statements();

		// Declares `Integer dummyVariable = null;` whatever the types of the fields.
		VariableDeclarationFragment declFrag = ast.newVariableDeclarationFragment();
		declFrag.setName(ast.newSimpleName(varName));
		declFrag.setInitializer(ast.newNullLiteral());
		VariableDeclarationStatement varDecl = ast.newVariableDeclarationStatement(declFrag);
		varDecl.setType(
				(Type) ASTNode.copySubtree(ast, ast.newSimpleType(ast.newSimpleName("Integer"))));
		// Declared before the statement, which refers to dummyVariable.
		stmts.add(varDecl);
		stmts.add(statement);

		// The method goes into the first class, next to the field it references.
		cls_a.bodyDeclarations().add(method);

		// Runs after the first class is complete; if it places the second class inside the first,
		// the parent check below skips re-adding it.
		currentRelSpec.getBuilder().build(cls_a, cls_b);

		CompilationUnit result = ast.newCompilationUnit();
		result.types().add(cls_a);
		if (cls_b.getParent() == null)
			result.types().add(cls_b);

		return result;

	}

	@Override
	protected IIterationLink getInitializedIterator() {

		// Each default applies only when no setter ran before this call.
		if (this.methodExprGen == null) {
			this.methodExprGen = NestedExpressionBuilderGenerator.parenNoParenAllOperandTypes();
		}

		if (this.nestedExprGen == null) {
			this.nestedExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
		}

		if (this.exprInStmtGen == null) {
			this.exprInStmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
		}

		// All five generators vary combinatorially, and `iterationIsValid` then filters the
		// results.
		return LinkCreator.createCombinatoricLink(new IGenerator<?>[] { relationshipSpecificationGen, this.listFieldDeclGen,
				this.methodExprGen, this.nestedExprGen, this.exprInStmtGen });
	}

	public void setExprInStmtGen(IGenerator<StatementWithExpressionBuilder> exprInStmtGen) {
		this.exprInStmtGen = exprInStmtGen;
	}

	public void setMethodExprGen(IGenerator<NestedExpressionBuilder> methodExprGen) {
		this.methodExprGen = methodExprGen;
	}

	public void setNestedExprGen(IGenerator<NestedExpressionBuilder> nestedExprGen) {
		this.nestedExprGen = nestedExprGen;
	}
	public void setRelationshipSpecificationGen(RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;

	}

}
