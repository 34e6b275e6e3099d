/*
 * Builds Java compilation units that each hold three classes: a public outer class with a field, a
 * class holding a method together with a derived "Prime" method that calls it, and a class that
 * the method's class extends, placed either as a static member of the outer class or at top level.
 * getInitializedIterator must run first, because it creates pairGen and fieldRefTypeGen and
 * combines every component generator. iterationIsValid then rejects combinations whose builders do
 * not fit together. generateCurrent reads the current value of each generator and assembles the
 * tree. All nodes belong to one shared AST, so nodes taken from generators are copied before they
 * are changed or attached.
 */
package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.classrelationships.InheritanceType;
import edu.belvaren.astgen.classrelationships.RelationshipSpecification;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;
import edu.belvaren.astgen.fieldreferences.FieldReferenceType;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilder;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilderGenerator;
import edu.belvaren.astgen.nestedexpressions.NotNestedBuilder;
import edu.belvaren.astgen.nestedexpressions.OperandType;
import edu.belvaren.astgen.nestedexpressions.ParenthesesBuilder;
import edu.belvaren.astgen.statements.ExpressionStatementBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilderGenerator;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.talvenex.Chain;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.examples.Pair;
import org.talvenex.examples.PairGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/*
 * A = outer public class holding a field
 * B = class holding the original method, subclass of C
 * C = third class, either nested in A (A.C) or top level
 */

public class TripleClassMethodChildGenerator extends FilteredCompositeGenerator<CompilationUnit> {
	// builder
	// MethodDeclaration
	private IGenerator<MethodDeclaration> methDeclGen;
	// MethodRelationshipBuilder
	private MethodRelationshipBuilderGenerator methRelGen;
	// MethodReferenceBuilder
	private MethodReferenceBuilderGenerator methRefGen;
	// NestedExpressionBuilder
	private IGenerator<NestedExpressionBuilder> methExprGen;
	// NestedExpressionBuilder
	private IGenerator<NestedExpressionBuilder> nestedExprGen;
	// StatementWithExpressionBuilder
	private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
	// FieldReferenceType
	private IGenerator<FieldReferenceType> fieldRefTypeGen;
	// RelationshipSpecification
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	// thirdClassDeclaration 
	Chain<ThirdClassDeclaration> classDeclarationGen;
	// RelationshipSpecification X ThirdClassDeclaration
	PairGenerator<RelationshipSpecification, ThirdClassDeclaration> pairGen;
	// FieldDeclaration
	private IGenerator<FieldDeclaration> fieldDeclGen;

	// parameters
	private String classNameA;
	private String classNameB;
	private String classNameC;

	/**
	 * Shared by every instance; JDT refuses to mix nodes from different AST objects, so every node
	 * created or copied here uses this one.
	 */
	static private AST ast = ASTNodeGeneratorBase.ast();

	/**
	 * Only the field and method generators and the three class names come from the caller; the
	 * other component generators are created in getInitializedIterator.
	 */
	public TripleClassMethodChildGenerator(IGenerator<FieldDeclaration> fieldDeclGen,IGenerator<MethodDeclaration> methDeclGen, String classNameA,
	    String classNameB, String classNameC) {
		// Two placements for the third class, so each relationship specification is paired with
		// both the nested and the top-level variant.
		classDeclarationGen = new Chain<ThirdClassDeclaration>(new ThirdClassDeclaration[] {
		    new InsideFirstClass(),
		    new OutsideFirstClass()
		});

		this.methDeclGen = methDeclGen;
		this.classNameA = classNameA;
		this.classNameB = classNameB;
		this.classNameC = classNameC;
		this.fieldDeclGen = fieldDeclGen;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// Rebuilt on every initialisation, unlike the null-guarded generators below;
		// NO_REFERENCE_TYPE is the choice that adds no field assignment at all in generateCurrent.
		fieldRefTypeGen = new Chain<FieldReferenceType>(new FieldReferenceType[] {
			    FieldReferenceType.NO_REFERENCE_TYPE,
			    FieldReferenceType.NEW_INSTANCE, FieldReferenceType.QUALIFIED_THIS, FieldReferenceType.THIS,
			    FieldReferenceType.UNQUALIFIED, FieldReferenceType.SUPER
		});
		// Each of these is created only when still null, so later initialisations reuse the same
		// generator objects.
		if (methRelGen == null)
			methRelGen = new MethodRelationshipBuilderGenerator();
		if (methRefGen == null)
			methRefGen = new MethodReferenceBuilderGenerator();
		if (methExprGen == null)
			methExprGen = NestedExpressionBuilderGenerator.parenNoParenAllOperandTypes();
		if (nestedExprGen == null)
			nestedExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
		if (exprInStmtGen == null)
			exprInStmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
		if (relationshipSpecificationGen == null) {
			relationshipSpecificationGen = new RelationshipSpecificationGenerator();
			// Every location is allowed, but inheritance is limited to SUBCLASS.
			relationshipSpecificationGen.setLocationAll();
			relationshipSpecificationGen.setInheritance(new InheritanceType[] {
				InheritanceType.SUBCLASS
			});
		}
		// Rebuilt each time because it wraps relationshipSpecificationGen and classDeclarationGen;
		// its current value supplies the relationship in left and the third-class placement in
		// right.
		pairGen = new PairGenerator<RelationshipSpecification, ThirdClassDeclaration>(relationshipSpecificationGen,
		    classDeclarationGen);

		// Every generator whose current() value generateCurrent reads must be in this array; one
		// left out would not be advanced by the link.
		return LinkCreator.createCombinatoricLink(new IGenerator[] {
		    pairGen, methDeclGen, methRelGen, methRefGen, methExprGen, nestedExprGen, exprInStmtGen, fieldRefTypeGen, fieldDeclGen
		});
	}

	@Override
	protected boolean iterationIsValid() {
		// Only the parameter count and return type are inspected, so checking a copy leaves the
		// generator's node untouched.
		MethodDeclaration methodDecl = (MethodDeclaration) ASTNode.copySubtree(ast, methDeclGen.current());
		MethodRelationshipBuilder relBuilder = methRelGen.current();
		MethodReferenceBuilder refBuilder = methRefGen.current();
		NestedExpressionBuilder methodExprBuilder = methExprGen.current();
		NestedExpressionBuilder nestedExprBuilder = nestedExprGen.current();
		StatementWithExpressionBuilder stmtBuilder = exprInStmtGen.current();

		// A relationship that removes a parameter needs at least one parameter to remove.
		if (methodDecl.parameters().size() == 0 && relBuilder.willRemoveParam())
			return false;
		// Relationships that need super and super-based method references are both excluded from
		// this generator.
		if (relBuilder.requiresSuper())
			return false;
		if (refBuilder.isSuper())
			return false;

		// check if first paren is applicable to the method type
		if (!methodExprBuilder.applicableTo(OperandType.fromDomType(methodDecl.getReturnType2())))
			return false;

		// check if the second builder is applicable to the first builder's output
		// no assignments
		if (nestedExprBuilder.isAssignment())
			return false;
		// Types flow in a chain: the method's return type must suit methodExprBuilder, whose
		// output type must suit nestedExprBuilder, whose output type must suit stmtBuilder; a
		// mismatch at any link rejects the combination.
		if (!nestedExprBuilder.applicableTo(methodExprBuilder.outputType()))
			return false;

		// nested expression in statement
		if (!stmtBuilder.applicableTo(nestedExprBuilder.outputType()))
			return false;

		// no paren (x) in expression statements
		if (methodExprBuilder instanceof ParenthesesBuilder && stmtBuilder instanceof ExpressionStatementBuilder)
			return false;
		// no m() (x) in statements
		if (methodExprBuilder instanceof NotNestedBuilder && nestedExprBuilder instanceof ParenthesesBuilder
		    && stmtBuilder instanceof ExpressionStatementBuilder)
			return false;

		// Reached only when every check above has passed.
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
		Pair<RelationshipSpecification, ThirdClassDeclaration> pair = pairGen.current();
		// Copied because the body is changed below, with an added assignment and return, and those
		// changes must not reach the generator's own node.
		MethodDeclaration methodDecl = (MethodDeclaration) ASTNode.copySubtree(ast, methDeclGen.current());
		MethodRelationshipBuilder relBuilder = methRelGen.current();
		MethodReferenceBuilder refBuilder = methRefGen.current();
		NestedExpressionBuilder methodExprBuilder = methExprGen.current();
		NestedExpressionBuilder nestedExprBuilder = nestedExprGen.current();
		StatementWithExpressionBuilder stmtBuilder = exprInStmtGen.current();
		// Copied because it becomes a child of classA, and the generator's node must stay free of
		// a parent.
		FieldDeclaration fieldDecl = (FieldDeclaration) ASTNode.copySubtree(ast, fieldDeclGen.current());
		FieldReferenceType fieldRefType = fieldRefTypeGen.current();

		// outer class
		TypeDeclaration classA = ast.newTypeDeclaration();
		classA.setName(ast.newSimpleName(classNameA));
		classA.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		// add a field
		classA.bodyDeclarations().add(fieldDecl);

		// class holding the original method
		TypeDeclaration classB = ast.newTypeDeclaration();
		classB.setName(ast.newSimpleName(classNameB));
		classB.bodyDeclarations().add(methodDecl);

		// third class
		TypeDeclaration classC = ast.newTypeDeclaration();
		// classC gets its own copy, since fieldDecl already has classA as its parent and a JDT
		// node can have only one parent.
		classC.setName(ast.newSimpleName(classNameC));
		// copy of the field
		classC.bodyDeclarations().add(ASTNode.copySubtree(ast, fieldDecl));

		// let's assume only one fragment for simplicity
		SimpleName fieldName = ast.newSimpleName(((VariableDeclarationFragment) fieldDecl.fragments().get(0))
		    .getName().toString());

		// Compares the enum constant's name; only NO_REFERENCE_TYPE skips the assignment.
		if (!fieldRefType.toString().equals("NO_REFERENCE_TYPE")) {
			// The reference is built from the field's simple name relative to classA, in the form
			// the current reference type selects.
			Expression fieldRefExpr = fieldRefType.getBuilder().build(fieldName, classA);
			// add an assignment to the initial MethodDeclaration
			Assignment assignment = ast.newAssignment();
			assignment.setLeftHandSide(fieldRefExpr);
			assignment.setOperator(Assignment.Operator.ASSIGN);
			Expression right = null;
			// The value depends on the field type's printed form: int or Integer gets 10, boolean
			// or Boolean gets true, String gets "abcd", and any other type, for example
			// List<String>, gets null.
			if (fieldDecl.getType().toString().equals("int") || fieldDecl.getType().toString().equals("Integer"))
				right = ast.newNumberLiteral("10");
			else if (fieldDecl.getType().toString().equals("boolean") || fieldDecl.getType().toString().equals("Boolean"))
				right = ast.newBooleanLiteral(true);
			else if (fieldDecl.getType().toString().equals("String")) {
				StringLiteral stringLiteral = ast.newStringLiteral();
				// setEscapedValue takes the literal as it appears in source, quotes included.
				stringLiteral.setEscapedValue("\"abcd\"");
				right = stringLiteral;
			} else {
				right = ast.newNullLiteral();
			}
			assignment.setRightHandSide(right);
			ExpressionStatement exp = ast.newExpressionStatement(assignment);
			// Appended after the method's existing statements, so the field assignment is the last
			// statement before any return added later.
			methodDecl.getBody().statements().add((ExpressionStatement) ASTNode.copySubtree(ast, exp));
		}

		String methodPrimeName = methodDecl.getName().toString();
		// A method named foo yields fooPrime, the name given to the method the relationship
		// builder derives from the original.
		methodPrimeName += "Prime";

		// The statement is built inside out: refBuilder makes the call to the original method,
		// methodExprBuilder wraps it using the placeholder name "unneeded", nestedExprBuilder
		// combines that with this variable, and stmtBuilder turns the result into a statement.
		String dummyVariableName = "dummyVariable";

		// builds the MethodDeclaration
		MethodDeclaration methodDeclPrime = relBuilder.build(methodPrimeName, methodDecl, classB);

		// build in some method calls around that original declaration
		Statement stmt = stmtBuilder.build(nestedExprBuilder.build(methodExprBuilder.build(
		    refBuilder.build(methodDecl, classB), ast.newSimpleName("unneeded")),
		    ast.newSimpleName(dummyVariableName)));

		// add the statement to the new method declaration
		List<Statement> statements = methodDeclPrime.getBody().statements();

		// declare dummyVariable so the built statement can refer to it
		if (!methodDecl.getReturnType2().toString().equals("void")) {
			VariableDeclarationFragment varDeclFrag = ast.newVariableDeclarationFragment();
			varDeclFrag.setName(ast.newSimpleName(dummyVariableName));
			// The initializer is the dummy expression OperandType gives for the method's return
			// type, so the declaration matches that type.
			varDeclFrag.setInitializer(OperandType.fromDomType(methodDecl.getReturnType2()).dummyExpression());

			VariableDeclarationStatement varDecl = ast.newVariableDeclarationStatement(varDeclFrag);
			// The return type is copied because it is still owned by methodDecl.
			varDecl.setType((Type)ASTNode.copySubtree(ast, methodDecl.getReturnType2()));
			// Added before the built statement so the variable is declared before the statement
			// uses it; for void methods no variable is declared.
			statements.add(varDecl);
		}

		// For a void method, this statement is the only one added to the Prime body here.
		statements.add(stmt);

		// if the return type is not void, add "return dummyVariable;"
		if (!methodDecl.getReturnType2().toString().equals("void")) {
			// in the original declaration so that it can compile
			ReturnStatement rStmt = ast.newReturnStatement();
			// The original method returns a dummy value of its own return type, placed after any
			// field assignment added above.
			rStmt.setExpression(OperandType.fromDomType(methodDecl.getReturnType2()).dummyExpression());
			methodDecl.getBody().statements().add(rStmt);

			// in the "final product"
			ReturnStatement rStmt2 = ast.newReturnStatement();
			// The Prime method returns the variable as its final statement.
			rStmt2.setExpression(ast.newSimpleName(dummyVariableName));
			statements.add(rStmt2);
		}

		// creates the relationship between classA and classB
		RelationshipSpecification relSpec = pair.left;
		// Connects classA and classB according to the selected location, possibly by nesting
		// classB in classA.
		relSpec.getBuilder().build(classA, classB);

		// places class C and makes classB extend it
		ThirdClassDeclaration classDeclBuilder = pair.right;
		// Places classC and sets classB's superclass; the argument order matches build(classA,
		// classC, classB).
		classDeclBuilder.build(classA, classC, classB);

		// add everything to a new compilation unit
		CompilationUnit cu = ast.newCompilationUnit();
		cu.types().add(classA);
		// A class is added at top level only if no builder has already given it a parent; adding
		// an attached node again would fail in JDT.
		if (classB.getParent() == null)
			cu.types().add(classB);
		// InsideFirstClass makes classC a member of classA, so it is then skipped here.
		if (classC.getParent() == null)
			cu.types().add(classC);

		return cu;
	}

	/**
	 * A strategy for where the third class lives and how classB names it as its superclass; its
	 * subclasses are inner classes so they can read the outer instance's class names.
	 */
	private abstract static class ThirdClassDeclaration {
		/**
		 * Subclasses resolve ast to this inherited field rather than to the enclosing class's
		 * field.
		 */
		public static AST ast = ASTNodeGeneratorBase.ast();

		abstract void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB);
	}

	private class OutsideFirstClass extends ThirdClassDeclaration {
		@Override
		void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB) {
			// classC stays top level, so the simple name is enough for classB's extends clause.
			classB.setSuperclassType(ast.newSimpleType(ast.newName(classNameC)));
		}
	}

	private class InsideFirstClass extends ThirdClassDeclaration {
		@Override
		void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB) {
			// Made static so it can be used as a superclass without an enclosing instance of
			// classA.
			classC.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));

			classA.bodyDeclarations().add(classC);
			// The qualified name, in the form Outer.Third, is needed because classC is now a
			// member of classA.
			classB.setSuperclassType(ast.newSimpleType(ast.newName(classNameA + "." + classNameC)));
		}
	}
}
