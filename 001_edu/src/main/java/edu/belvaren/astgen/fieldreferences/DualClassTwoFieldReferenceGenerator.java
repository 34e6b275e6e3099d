/*
 * Builds compilation units in which a field of the first class is wrapped in a method expression,
 * nested again with a local dummyVariable, and placed as a statement in dummyMethod of the first
 * class. A second field of the same type goes into the second class when the list holds one. Five
 * generators are linked combinatorially. iterationIsValid drops tuples whose expression types do
 * not fit or that are set aside, and generateCurrent builds both classes from each remaining tuple
 * and lets the relationship builder connect them.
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

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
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
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class DualClassTwoFieldReferenceGenerator extends FilteredCompositeGenerator<CompilationUnit>{
	/**
	 * Each list needs at least one declaration. The first goes into the first class, a second one,
	 * if present, into the second class, and any later entries are ignored.
	 */
	private IGenerator<ArrayList<FieldDeclaration>> listFieldDeclGen;
	/**
	 * These three stay null until a setter fills them or getInitializedIterator supplies defaults.
	 */
	private IGenerator<NestedExpressionBuilder> methodExprGen;
	private IGenerator<NestedExpressionBuilder> nestedExprGen;
	private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	private String className1;
	private String className2;
	
	private static AST ast = ASTNodeGeneratorBase.ast();
	
	/**
	 * Creates compilation units that support various degrees of nesting expressions, as well as
	 * two same type field references possibly in the same expression
	 * <p>
	 * Implementation: Combinatoric iteration between method expression,
	 * nested expression, and statement with expressions
	 * @param className1 class 1 name
	 * @param className2 class 2 name
	 * @param listFieldDeclGen generates a list containing one or two field declarations of
	 * the same type
	 */
	public DualClassTwoFieldReferenceGenerator(String className1, String className2, 
			IGenerator<ArrayList<FieldDeclaration>> listFieldDeclGen) {
		this.listFieldDeclGen = listFieldDeclGen;
		// Every location and inheritance combination is tried unless
		// setRelationshipSpecificationGen replaces this generator before iteration.
		relationshipSpecificationGen = new RelationshipSpecificationGenerator();
		relationshipSpecificationGen.setLocationAll();
		relationshipSpecificationGen.setInheritanceAll();
		
		this.className1 = className1;
		this.className2 = className2;
	}

	@Override
	protected boolean iterationIsValid() {
		// Reads the same current values that generateCurrent will use, so it depends on
		// getInitializedIterator having assigned these generators.
		NestedExpressionBuilder methodExpr = methodExprGen.current();
		NestedExpressionBuilder nestedExpr = nestedExprGen.current();
		StatementWithExpressionBuilder exprInStmt = exprInStmtGen.current();
		
		// A tuple whose nested expression is an assignment is rejected before any type check.
		if(nestedExpr.isAssignment()) {
			return false;
		}
		
		//eliminate type mismatch cases
		if(!nestedExpr.applicableTo(methodExpr.outputType())) {
			return false;
		}
		
		if(!exprInStmt.applicableTo(nestedExpr.outputType())) {
			return false;
		}
		
		//Eliminates some un-notable cases
		if(methodExpr instanceof ParenthesesBuilder && exprInStmt instanceof ExpressionStatementBuilder) {
			return false;
		}
		
		// Also rejects an unnested method expression that is wrapped only in parentheses and then
		// used as an expression statement.
		if(methodExpr instanceof NotNestedBuilder &&
				nestedExpr instanceof ParenthesesBuilder && exprInStmt instanceof ExpressionStatementBuilder) {
			return false;
		}

		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
		NestedExpressionBuilder methodExpr = methodExprGen.current();
		NestedExpressionBuilder nestedExpr = nestedExprGen.current();
		StatementWithExpressionBuilder exprInStmt = exprInStmtGen.current();
		RelationshipSpecification relSpec = relationshipSpecificationGen.current();

		TypeDeclaration class1 = ast.newTypeDeclaration();
		class1.setName(ast.newSimpleName(className1));
		class1.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

		TypeDeclaration class2 = ast.newTypeDeclaration();
		class2.setName(ast.newSimpleName(className2));

		ArrayList<FieldDeclaration> fieldDecl = listFieldDeclGen.current();
		// The declarations are copied because the list's nodes come back on every iteration and a
		// JDT node may have only one parent.
		class1.bodyDeclarations().add((FieldDeclaration) ASTNode.copySubtree(ast, fieldDecl.get(0)));
		
		if (fieldDecl.size() == 2) {
			class2.bodyDeclarations().add((FieldDeclaration) ASTNode.copySubtree(ast, fieldDecl.get(1)));
		}
		
		String methodName = "dummyMethod";
		String dummyVariableName = "dummyVariable";

		MethodDeclaration method = ast.newMethodDeclaration();
		method.setName(ast.newSimpleName(methodName));

		// The name comes from the first fragment of the first declaration and is copied; the
		// placeholder name unneeded fills the method expression's second operand slot.
		VariableDeclarationFragment field1 = (VariableDeclarationFragment) fieldDecl.get(0).fragments().get(0);
		Expression exprMethod = methodExpr.build((SimpleName)ASTNode.copySubtree(ast, field1.getName()), 
			ast.newSimpleName("unneeded"));
		// nestedExpr combines the method expression with dummyVariable, and exprInStmt turns the
		// result into a statement.
		Expression nestedExp = 	nestedExpr.build(exprMethod, ast.newSimpleName(dummyVariableName));
		Statement exprStmt = exprInStmt.build(nestedExp);
		
		method.setBody(ast.newBlock());
		List stmts = method.getBody().statements();
		
		
		VariableDeclarationFragment dummyVariableDeclFragment = ast.newVariableDeclarationFragment();
		dummyVariableDeclFragment.setName(ast.newSimpleName(dummyVariableName));
		// dummyVariable is always an Integer set to null, whatever the field types are.
		dummyVariableDeclFragment.setInitializer(ast.newNullLiteral());
		
		Type intType = ast.newSimpleType(ast.newSimpleName("Integer"));
		
		VariableDeclarationStatement dummyVariableDecl = ast.newVariableDeclarationStatement(dummyVariableDeclFragment);
		dummyVariableDecl.setType((Type)ASTNode.copySubtree(ast, intType));
		
		// Declared before the statement, which refers to dummyVariable.
		stmts.add(dummyVariableDecl);
		stmts.add(exprStmt);
		// dummyMethod is added before the relationship builder runs, so both classes are complete
		// when they are linked.
		class1.bodyDeclarations().add(method);
		relSpec.getBuilder().build(class1, class2);

		CompilationUnit cu = ast.newCompilationUnit();
		cu.types().add(class1);

		// The second class becomes a top-level type only while the relationship builder has left
		// it without a parent.
		if (class2.getParent() == null) {
			cu.types().add(class2);
		}

		return cu;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// Defaults are used only for generators that no setter has filled.
		if (methodExprGen == null) {
			methodExprGen = NestedExpressionBuilderGenerator.parenNoParenAllOperandTypes();
		}
		
		if (nestedExprGen == null) {
			nestedExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
		}
		
		if (exprInStmtGen == null) {
			exprInStmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
		}
		
		// listFieldDeclGen has no default, so it must be non-null from the constructor.
		return LinkCreator.createCombinatoricLink(relationshipSpecificationGen, listFieldDeclGen, methodExprGen,
				nestedExprGen,  exprInStmtGen);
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

	public void setRelationshipSpecificationGen(
			RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;
	}
}
