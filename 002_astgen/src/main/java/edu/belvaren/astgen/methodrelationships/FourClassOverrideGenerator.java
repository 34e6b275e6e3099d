/*
 * Builds Java compilation units for each combination of its sub-generators: a public class A
 * holding a given field with public accessors and a helper method, a class B holding a copy of the
 * base method, and a class C extending A with a test method. getInitializedIterator creates the
 * sub-generators and joins them in one combinatoric link. iterationIsValid screens the current
 * combination, accepting only the override relationship with type-compatible wrappers.
 * generateCurrent reads the current value of every sub-generator and assembles the unit. Both
 * later methods call current() on generators set up by getInitializedIterator, so that method must
 * run first.
 */
package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeChain;
import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.GetterSetterGenerator;
import edu.belvaren.astgen.basic.ModifierGenerator;
import edu.belvaren.astgen.classrelationships.InheritanceType;
import edu.belvaren.astgen.classrelationships.LocationType;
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

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.Chain;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.examples.Pair;
import org.talvenex.examples.PairGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class FourClassOverrideGenerator extends FilteredCompositeGenerator<CompilationUnit>
{
	/**
	 * Supplies the base method; every read copies current() with copySubtree, so the generator's
	 * own node is never altered or given a parent.
	 */
	private IGenerator<MethodDeclaration> methDeclGen;
	private MethodRelationshipBuilderGenerator methRelGen;
	private MethodReferenceBuilderGenerator methRefGen;
	/**
	 * methExprGen wraps the call to the base method, and nestedExprGen wraps that result a second
	 * time before the statement builder from exprInStmtGen takes it.
	 */
	private IGenerator<NestedExpressionBuilder> methExprGen, nestedExprGen;
	private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
	private IGenerator<FieldReferenceType> fieldRefTypeGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	/**
	 * Holds only OutsideFirstClass, so each generated unit keeps C outside A, with A as its
	 * superclass.
	 */
	Chain<ThirdClassDeclaration> classDeclarationGen = new Chain(
			new ThirdClassDeclaration[] { new OutsideFirstClass() });
	/**
	 * Pairs each relationship specification with a placement of the third class; it is rebuilt on
	 * every getInitializedIterator call from the two generators it combines.
	 */
	PairGenerator<RelationshipSpecification, ThirdClassDeclaration> pairGen;
	//used to add specific fields to the first class
	private IGenerator<FieldDeclaration> fieldDeclGen;

	/**
	 * classNameB also names the temporary declaration that receives the override in
	 * generateCurrent.
	 */
	private String classNameA, classNameB, classNameC;

	/**
	 * One shared AST creates every node here, since JDT only lets nodes of the same AST be joined
	 * in one tree.
	 */
	private static AST ast = ASTNodeGeneratorBase.ast();

	/**
	 * @param fieldDeclGen Fields added to the first class
	 * @param methDeclGen Methods used as the base method
	 * @param classNameA Name of the first, outside class; superclass of C
	 * @param classNameB Name of the second class
	 * @param classNameC Name of the third class
	 */
	public FourClassOverrideGenerator(IGenerator<FieldDeclaration> fieldDeclGen,
			IGenerator<MethodDeclaration> methDeclGen, String classNameA, String classNameB, String classNameC)
	{
		super();
		this.methDeclGen = methDeclGen;
		this.classNameA = classNameA;
		this.classNameB = classNameB;
		this.classNameC = classNameC;
		this.fieldDeclGen = fieldDeclGen;
	}

	/**
	 * Creates only the sub-generators that are still null, so any set earlier are kept, and lists
	 * them in the order given to createCombinatoricLink. fieldRefTypeGen is replaced on each call
	 * with a single UNQUALIFIED choice. The relationship specifications are limited to the INNER
	 * location with NO_INHERITANCE. methDeclGen and fieldDeclGen come from the constructor
	 * unchanged.
	 */
	@Override
	protected IIterationLink getInitializedIterator()
	{
		//don't use full FieldReferenceTypeGen
		fieldRefTypeGen = new Chain(new FieldReferenceType[] { FieldReferenceType.UNQUALIFIED });
		if(methRelGen == null) methRelGen = new MethodRelationshipBuilderGenerator();
		if(methRefGen == null) methRefGen = new MethodReferenceBuilderGenerator();
		if(methExprGen == null) methExprGen = NestedExpressionBuilderGenerator.parenNoParenAllOperandTypes();
		if(nestedExprGen == null) nestedExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
		if(exprInStmtGen == null) exprInStmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
		if(relationshipSpecificationGen == null)
		{
			relationshipSpecificationGen = new RelationshipSpecificationGenerator();
			relationshipSpecificationGen.setLocation(new LocationType[] { LocationType.INNER });
			relationshipSpecificationGen.setInheritance(new InheritanceType[] { InheritanceType.NO_INHERITANCE });
		}
		this.pairGen = new PairGenerator(this.relationshipSpecificationGen, this.classDeclarationGen);
		return LinkCreator.createCombinatoricLink(new IGenerator[] { this.pairGen, this.methDeclGen,
				this.methRelGen, this.methRefGen, this.methExprGen, this.nestedExprGen, this.exprInStmtGen,
				this.fieldRefTypeGen, this.fieldDeclGen });
	}

	/**
	 * Accepts a combination only when the relationship is an override and the three wrappers chain
	 * by type. expr1 must take the base method's return type, expr2 must not be an assignment and
	 * must take expr1's output, and the statement builder must take expr2's output.
	 */
	@Override
	protected boolean iterationIsValid()
	{
		// if inheritance, then only override possible
		MethodDeclaration methodA = (MethodDeclaration) ASTNode.copySubtree(ast,
				this.methDeclGen.current());
		MethodDeclaration methodB = (MethodDeclaration) ASTNode.copySubtree(ast,
				this.methDeclGen.current());
		MethodRelationshipBuilder methRel = this.methRelGen.current();
		MethodReferenceBuilder methRef = this.methRefGen.current();
		NestedExpressionBuilder expr1 = this.methExprGen.current();
		NestedExpressionBuilder expr2 = this.nestedExprGen.current();
		StatementWithExpressionBuilder exprInStmtBuilder = this.exprInStmtGen.current();
		// The other builders from MethodRelationshipBuilderGenerator, such as SeparateBuilder or
		// OverloadAddBuilder, are rejected here.
		if (!(methRel instanceof OverrideBuilder)) return false;
		if (!expr1.applicableTo(OperandType.fromDomType(methodA.getReturnType2()))) return false;
		if (!expr1.applicableTo(OperandType.fromDomType(methodB.getReturnType2()))) return false;

		if (expr2.isAssignment()) return false;
		if (!expr2.applicableTo(expr1.outputType())) return false;
		if (!exprInStmtBuilder.applicableTo(expr2.outputType())) return false;

		//avoid confusing extra ()s
		if (expr1 instanceof ParenthesesBuilder && exprInStmtBuilder instanceof ExpressionStatementBuilder) return false;
		// A bare call wrapped only by expr2's parentheses and used as an expression statement is
		// rejected for the same reason.
		if (expr1 instanceof NotNestedBuilder && expr2 instanceof ParenthesesBuilder
				&& exprInStmtBuilder instanceof ExpressionStatementBuilder) return false;

		return true;
	}

	/**
	 * Assembles A with the field, its accessors and the helper, B with the base method, and C with
	 * the test method. It also builds a temporary declaration named like B that holds the
	 * override. It then applies the relationship specification and the third-class placement
	 * before collecting the top-level types.
	 */
	@Override
	protected CompilationUnit generateCurrent()
	{
		Pair<RelationshipSpecification, ThirdClassDeclaration> pair = this.pairGen.current();
		MethodDeclaration methodA = (MethodDeclaration) ASTNode.copySubtree(ast,
				this.methDeclGen.current());
		MethodRelationshipBuilder methRel = this.methRelGen.current();
		MethodReferenceBuilder methRef = this.methRefGen.current();
		NestedExpressionBuilder expr1 = this.methExprGen.current();
		NestedExpressionBuilder expr2 = this.nestedExprGen.current();
		StatementWithExpressionBuilder exprInStmtBuilder = this.exprInStmtGen.current();

		MethodRelationshipBuilder separateBuilder = new SeparateBuilder();

		// Copied because the node is added to A's body, and a JDT node can have only one parent.
		FieldDeclaration classAField = (FieldDeclaration) ASTNode.copySubtree(ast, this.fieldDeclGen.current());
		FieldReferenceType fieldRefType = this.fieldRefTypeGen.current();

		TypeDeclaration classA = ast.newTypeDeclaration();
		classA.setName(ast.newSimpleName(this.classNameA));
		classA.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		classA.bodyDeclarations().add(classAField);

		// The accessors are named after the field's first fragment. A primitive type is rebuilt
		// from its name, e.g. "int" through PrimitiveType.toCode to PrimitiveType.INT; any other
		// type becomes a simple type with the same text.
		GetterSetterGenerator gsg = new GetterSetterGenerator(((VariableDeclarationFragment) classAField.fragments().get(0)).getName().toString());
		if (classAField.getType().isPrimitiveType())
			gsg.setTypeGen(new ASTNodeChain(ast.newPrimitiveType(PrimitiveType.toCode(classAField
					.getType().toString()))));
		else
			gsg.setTypeGen(new ASTNodeChain(ast.newSimpleType(ast.newSimpleName(classAField.getType().toString()))));
		
		gsg.setVisibilityModifierGen(new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD));			
		
		// Each method the getter/setter generator yields is added to A; null entries are skipped.
		for(MethodDeclaration meth : gsg)
			if(meth != null)
				classA.bodyDeclarations().add(meth);

		TypeDeclaration classB = ast.newTypeDeclaration();
		classB.setName(ast.newSimpleName(this.classNameB));

		//in the method, add an assignment to the first class's field
		SimpleName fieldName = ast.newSimpleName(((VariableDeclarationFragment) classAField.fragments().get(
				0)).getName().toString());
		// The right side is chosen by the field's type text: int or Integer gives 10, boolean or
		// Boolean gives true, String gives "abcd", and any other type gives null.
		if (!fieldRefType.toString().equals("NO_REFERENCE_TYPE"))
		{
			Expression assigneeExpr = fieldRefType.getBuilder().build(fieldName, classA);
			Assignment assigneeAssignment = ast.newAssignment();
			assigneeAssignment.setLeftHandSide(assigneeExpr);
			assigneeAssignment.setOperator(Assignment.Operator.ASSIGN);

			Expression rhs = null;
			if (classAField.getType().toString().equals("int")
					|| classAField.getType().toString().equals("Integer"))
				rhs = ast.newNumberLiteral("10");
			else if (classAField.getType().toString().equals("boolean")
					|| classAField.getType().toString().equals("Boolean"))
				rhs = ast.newBooleanLiteral(true);
			else if (classAField.getType().toString().equals("String"))
			{
				StringLiteral str = ast.newStringLiteral();
				str.setEscapedValue("\"abcd\"");
				rhs = str;
			} else
				rhs = ast.newNullLiteral();
			assigneeAssignment.setRightHandSide(rhs);
			ExpressionStatement assignmentStatement = ast.newExpressionStatement(assigneeAssignment);

			methodA.getBody().statements().add((Statement) ASTNode.copySubtree(ast, assignmentStatement));

		}

		// B receives a copy that includes the assignment just added, so methodA itself stays
		// unparented and can be passed to the builders below.
		MethodDeclaration oldMethod = (MethodDeclaration) ASTNode.copySubtree(ast, methodA);
		classB.bodyDeclarations().add(oldMethod);

		TypeDeclaration classC = ast.newTypeDeclaration();
		classC.setName(ast.newSimpleName(this.classNameC));

		String name = methodA.getName().toString();
		// For a base method named run, the helper and the override are both named runPrime.
		String nameSecond = name + "Prime";
		//this method is used to call the inherited method for the first time
		MethodDeclaration methodA1 = separateBuilder.build(nameSecond, methodA, classA);
		
		// The helper's body calls the base method through methRef, wrapped by expr1, then by expr2
		// and then by exprInStmtBuilder. The name "unneeded" fills the second argument of expr1 and
		// expr2.
		Statement mainMethodStatement = exprInStmtBuilder.build(expr2.build(expr1.build(methRef.build(methodA, classB), ast
				.newSimpleName("unneeded")), ast.newSimpleName("unneeded")));
		// separateBuilder.build has already added methodA1 to A; this fills its body with the
		// wrapped call to the base method.
		methodA1.getBody().statements().add(mainMethodStatement);

		//a method dedicated to testing this case
		MethodDeclaration methodA0TestCase = separateBuilder.build("test", methodA, classC);
		
		// The test method, added to C, calls the helper unqualified under the same two wrappers
		// and statement kind; C inherits the helper from A once its superclass is set.
		Statement testCaseStatement = exprInStmtBuilder.build(expr2.build(expr1.build(new UnqualifiedBuilder().build(methodA1,
				classB), ast.newSimpleName("unneeded")), ast.newSimpleName("unneeded")));
		methodA0TestCase.getBody().statements().add(testCaseStatement);
		
		// This declaration shares B's name but is not added to the unit directly. methRel, always
		// an OverrideBuilder after iterationIsValid, puts the helper-named override into it.
		TypeDeclaration tempTypeDecl = ast.newTypeDeclaration();
		tempTypeDecl.setName(ast.newSimpleName(this.classNameB));
		MethodDeclaration newMethodA = methRel.build(nameSecond, methodA, tempTypeDecl);
		// Same assignment as in the base method, except that an int or Integer field gets 20
		// instead of 10, so the override's value differs.
		if (!fieldRefType.toString().equals("NO_REFERENCE_TYPE"))
		{
			Expression assigneeExpr = fieldRefType.getBuilder().build(fieldName, classA);
			Assignment assigneeAssignment = ast.newAssignment();
			assigneeAssignment.setLeftHandSide(assigneeExpr);
			assigneeAssignment.setOperator(Assignment.Operator.ASSIGN);

			Expression rhs = null;
			if (classAField.getType().toString().equals("int")
					|| classAField.getType().toString().equals("Integer"))
				rhs = ast.newNumberLiteral("20");
			else if (classAField.getType().toString().equals("boolean")
					|| classAField.getType().toString().equals("Boolean"))
				rhs = ast.newBooleanLiteral(true);
			else if (classAField.getType().toString().equals("String"))
			{
				StringLiteral str = ast.newStringLiteral();
				str.setEscapedValue("\"abcd\"");
				rhs = str;
			} else
				rhs = ast.newNullLiteral();
			assigneeAssignment.setRightHandSide(rhs);

			ExpressionStatement assignmentStatement = ast.newExpressionStatement(assigneeAssignment);

			newMethodA.getBody().statements().add((Statement) ASTNode.copySubtree(ast, assignmentStatement));
		}

		// The same relationship is applied twice: to A with B, and to C with the temporary
		// declaration.
		RelationshipSpecification spec = pair.left;
		spec.getBuilder().build(classA, classB);
		spec.getBuilder().build(classC, tempTypeDecl);
		//set A as the superclass of C
		ThirdClassDeclaration tcd = pair.right;
		// The argument order is A, C, B; both placements make A the superclass of C.
		tcd.build(classA, classC, classB);

		CompilationUnit unit = ast.newCompilationUnit();
		// A is always top-level; B or C joins the unit's types only while unparented, which avoids
		// giving a node a second parent.
		unit.types().add(classA);
		//a class may have already been added, as a nested class of A
		if(classB.getParent() == null)
			unit.types().add(classB);
		if(classC.getParent() == null)
			unit.types().add(classC);

		return unit;
	}

	/**
	 * Nests B in A and makes C a subclass of A
	 */
	private class InsideFirstClass extends ThirdClassDeclaration
	{
		/**
		 * Marks B static and adds it to A's body, so B gets a parent and generateCurrent leaves it
		 * out of the unit's top-level types; C then extends A by name.
		 */
		@Override
		void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB)
		{
			//B becomes a static nested class of A
			classB.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
			classA.bodyDeclarations().add(classB);
			classC.setSuperclassType(ast.newSimpleType(ast.newName(classNameA)));
		}
	}
	
	/**
	 * Third class C is outside scope of first class A, but has a super of A
	 */
	private class OutsideFirstClass extends ThirdClassDeclaration
	{
		@Override
		void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB)
		{
			// Leaves B untouched, so it stays top-level; only C gets A's name as its superclass.
			classC.setSuperclassType(ast.newSimpleType(ast.newName(classNameA)));	
		}
	}

	/**
	 * Places B and C relative to A; build takes its arguments in the order A, C, B.
	 */
	private static abstract class ThirdClassDeclaration
	{
		public static AST ast = ASTNodeGeneratorBase.ast();

		abstract void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB);
	}
}
