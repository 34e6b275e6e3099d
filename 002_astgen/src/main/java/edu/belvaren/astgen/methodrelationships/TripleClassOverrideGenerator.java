/*
 * Generates Java compilation units that each hold three classes, each unit combining one field,
 * one method, one method relationship and the expressions and statements that call that method.
 * getInitializedIterator builds a combinatoric link over nine generators, iterationIsValid rejects
 * combinations whose types do not fit or that would make a parenthesized expression statement, and
 * generateCurrent reads every generator's current value to assemble the unit. A gets the field, a
 * public getter and setter, and the method, which writes the field; B's renamed method calls that
 * method; C's test method calls B's method. Every node is created in one shared static AST.
 */
package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeChain;
import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.GetterSetterGenerator;
import edu.belvaren.astgen.basic.ModifierGenerator;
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
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.Chain;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.examples.Pair;
import org.talvenex.examples.PairGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class TripleClassOverrideGenerator
		extends
			FilteredCompositeGenerator<CompilationUnit> {

	private IGenerator<MethodDeclaration> methDeclGen;
	private MethodRelationshipBuilderGenerator methRelGen;
	private MethodReferenceBuilderGenerator methRefGen;
	private IGenerator<NestedExpressionBuilder> methExprGen;
	private IGenerator<NestedExpressionBuilder> nestedExprGen;
	private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
    private IGenerator<FieldReferenceType> fieldRefTypeGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	/**
	 * Holds only OutsideFirstClass, so every unit built here places C at top level, extending B,
	 * with B extending A.
	 */
	Chain<ThirdClassDeclaration> classDeclarationGen = new Chain<ThirdClassDeclaration>(
			new ThirdClassDeclaration[] { 
					new OutsideFirstClass() });

	/**
	 * Pairs each relationship specification with each third-class placement; it is rebuilt in
	 * every getInitializedIterator call from the two generators.
	 */
	PairGenerator<RelationshipSpecification, ThirdClassDeclaration> pairGen;
	private IGenerator<FieldDeclaration> fieldDeclGen;
	private String classNameA;
	private String classNameB;
	private String classNameC;
	/**
	 * Static, so all instances create their nodes in this one AST; nodes taken from the other
	 * generators are copied into it with copySubtree before they are attached anywhere.
	 */
	private static AST ast = ASTNodeGeneratorBase.ast();

	public TripleClassOverrideGenerator(IGenerator<FieldDeclaration> fieldDeclGen ,IGenerator<MethodDeclaration> methDeclGen,
			String classNameA, String classNameB, String classNameC) {
		super();
		this.methDeclGen = methDeclGen;
		this.classNameA = classNameA;
		this.classNameB = classNameB;
		this.classNameC = classNameC;
		this.fieldDeclGen = fieldDeclGen;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// Rebuilt on every call and limited to UNQUALIFIED, so field writes in the generated
		// methods use the bare field name form that builder produces.
		fieldRefTypeGen = new Chain<FieldReferenceType>(new FieldReferenceType[]{FieldReferenceType.UNQUALIFIED});
		// Each remaining generator is created only while its field is still null, so an instance
		// already held is kept across calls.
		if (methRelGen == null)
			methRelGen = new MethodRelationshipBuilderGenerator();
		if (methRefGen == null)
			methRefGen = new MethodReferenceBuilderGenerator();
		if (methExprGen == null)
			methExprGen = NestedExpressionBuilderGenerator
					.parenNoParenAllOperandTypes();
		if (nestedExprGen == null)
			nestedExprGen = NestedExpressionBuilderGenerator
					.allOperandTypes();
		if (exprInStmtGen == null)
			exprInStmtGen = StatementWithExpressionBuilderGenerator
					.allExpressionTypes();
		// The relationship specification allows every location but only the SUBCLASS inheritance,
		// matching the subclass chain built in generateCurrent.
		if (relationshipSpecificationGen == null) {
			relationshipSpecificationGen = new RelationshipSpecificationGenerator();
			relationshipSpecificationGen.setLocationAll();
			relationshipSpecificationGen
					.setInheritance(new InheritanceType[] { InheritanceType.SUBCLASS });
		}
		pairGen = new PairGenerator<RelationshipSpecification, ThirdClassDeclaration>(
				relationshipSpecificationGen, classDeclarationGen);

		// The link walks the cross product of all nine generators; e.g. 2 methods times 3
		// statement kinds already gives 6 combinations before the other seven are counted, and
		// iterationIsValid drops the unusable ones.
		return LinkCreator.createCombinatoricLink(
						new IGenerator[]{ 
								pairGen, methDeclGen,
								methRelGen, methRefGen,
								methExprGen, nestedExprGen, exprInStmtGen,
								fieldRefTypeGen, fieldDeclGen });
	}

	@Override
	protected boolean iterationIsValid() {
		// Both copies come from the same current method, so m1 and m2 share one return type.
		MethodDeclaration m1 = (MethodDeclaration) ASTNode.copySubtree(ast,
                methDeclGen.current());
		MethodDeclaration m2 = (MethodDeclaration) ASTNode.copySubtree(ast,
                methDeclGen.current());
		MethodRelationshipBuilder relationshipBuilder = methRelGen.current();
		MethodReferenceBuilder referenceBuilder = methRefGen.current();
		NestedExpressionBuilder methExprBuilder = methExprGen.current();
		NestedExpressionBuilder nestedExprBuilder = nestedExprGen.current();
		StatementWithExpressionBuilder exprInStmtBuilder = exprInStmtGen
				.current();

		// Only override relationships pass, so generateCurrent puts the copied method into class A
		// for every accepted combination.
		if (!(relationshipBuilder instanceof OverrideBuilder))
			return false;

		// The method-expression builder must accept the method's return type, because it wraps the
		// call to that method.
		if (!methExprBuilder.applicableTo(OperandType.fromDomType(m1
				.getReturnType2())))
			return false;
		if (!methExprBuilder.applicableTo(OperandType.fromDomType(m2
				.getReturnType2())))
			return false;
		// Assignment builders are excluded at the nested stage; the type checks after it require
		// each stage to accept the output type of the stage inside it.
		if (nestedExprBuilder.isAssignment())
			return false;
		if (!nestedExprBuilder.applicableTo(methExprBuilder.outputType()))
			return false;
		if (!exprInStmtBuilder.applicableTo(nestedExprBuilder.outputType()))
			return false;
		// A parenthesized call placed directly as an expression statement, such as (foo());, is
		// not a valid Java statement.
		if ((methExprBuilder instanceof ParenthesesBuilder)
				&& (exprInStmtBuilder instanceof ExpressionStatementBuilder))
			return false;
		// An unwrapped call later put in parentheses by the nested builder would give the same
		// invalid parenthesized expression statement.
		if ((methExprBuilder instanceof NotNestedBuilder)
				&& (nestedExprBuilder instanceof ParenthesesBuilder)
				&& (exprInStmtBuilder instanceof ExpressionStatementBuilder))
			return false;
		
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
        // The copy lets m1 get a body statement and be attached to a class without changing the
        // generator's own node, which cannot be given a second parent.
        @SuppressWarnings("unchecked")
		Pair<RelationshipSpecification, ThirdClassDeclaration> p = pairGen.current();
        MethodDeclaration m1 = (MethodDeclaration) ASTNode.copySubtree(ast,
                methDeclGen.current());
		MethodRelationshipBuilder relationshipBuilder = methRelGen.current();
		MethodReferenceBuilder referenceBuilder = methRefGen.current();
		NestedExpressionBuilder methExprBuilder = methExprGen.current();
		NestedExpressionBuilder nestedExprBuilder = nestedExprGen.current();
		StatementWithExpressionBuilder exprInStmtBuilder = exprInStmtGen
				.current();
		MethodRelationshipBuilder separateBuilder = new SeparateBuilder();
		// Copied because a JDT node can have only one parent and the generator's current field may
		// be reused by later combinations.
		FieldDeclaration field = (FieldDeclaration) ASTNode.copySubtree(ast, fieldDeclGen.current());
		FieldReferenceType fieldRefType = fieldRefTypeGen.current();
		
		TypeDeclaration classA = ast.newTypeDeclaration();
		classA.setName(ast.newSimpleName(classNameA));
		classA.modifiers().add(
				ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

		classA.bodyDeclarations().add(field);
		// Getter and setter are named after the first fragment only; further fragments in the same
		// declaration get no accessors.
		GetterSetterGenerator gsGen = new GetterSetterGenerator(((VariableDeclarationFragment) field.fragments().get(0)).getName().toString());
		// The accessor type is rebuilt from the printed field type: a primitive by its keyword
		// code, any other type as one simple name, which requires that name to be a single
		// identifier.
		if(field.getType().isPrimitiveType()){
			ASTNodeChain<Type> chain = new ASTNodeChain<Type>(new Type[]{ast.newPrimitiveType(PrimitiveType.toCode(field.getType().toString()))});
			gsGen.setTypeGen(chain);
		}else{
			ASTNodeChain<Type> chain = new ASTNodeChain<Type>(new Type[]{ast.newSimpleType(ast.newSimpleName(field.getType().toString()))});
			gsGen.setTypeGen(chain);
		}
		gsGen.setVisibilityModifierGen(new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		// Entries that come back null are skipped so that no null body declaration is added to A.
		for (MethodDeclaration m : gsGen) {
			if(m!=null)classA.bodyDeclarations().add(m);
		}

		TypeDeclaration classB = ast.newTypeDeclaration();
		classB.setName(ast.newSimpleName(classNameB));

		SimpleName theField = ast.newSimpleName(((VariableDeclarationFragment)field.fragments().get(0)).getName().toString());

		// The right-hand value follows the field's printed type: an int field x gives x = 10, a
		// Boolean field gives true, a String gives "abcd", and any other type gives null.
		if(!fieldRefType.toString().equals("NO_REFERENCE_TYPE")){
			Expression leftHandSide = fieldRefType.getBuilder().build(theField, classA);
			Assignment a = ast.newAssignment();
			a.setLeftHandSide(leftHandSide );
			a.setOperator(Assignment.Operator.ASSIGN);
			Expression right = null;
			if(field.getType().toString().equals("int") || field.getType().toString().equals("Integer")){
				right = ast.newNumberLiteral("10");
			}else if(field.getType().toString().equals("boolean") || field.getType().toString().equals("Boolean")){
				right = ast.newBooleanLiteral(true);
			}else if(field.getType().toString().equals("String")){
				StringLiteral lit = ast.newStringLiteral();
				lit.setEscapedValue("\"abcd\"");
				right = lit;
			}else{
				right = ast.newNullLiteral();
			}
			a.setRightHandSide(right);
			ExpressionStatement stmt = ast.newExpressionStatement(a);
			m1.getBody().statements().add((ExpressionStatement)ASTNode.copySubtree(ast , stmt));
		}
		// m1 goes into A for an override so that B, as A's subclass, can redeclare it; any other
		// relationship keeps it inside B.
		if(relationshipBuilder instanceof OverrideBuilder){
			classA.bodyDeclarations().add(
					ASTNode.copySubtree(ast, m1));
		}else{
			classB.bodyDeclarations().add(
					ASTNode.copySubtree(ast, m1));
		}

		TypeDeclaration classC = ast.newTypeDeclaration();
		classC.setName(ast.newSimpleName(classNameC));
		String m1Name = m1.getName().toString();
		// For a method named foo the method in B is named fooPrime.
		String m2Name = m1Name + "Prime";

		MethodDeclaration m2 = separateBuilder
				.build(m2Name, m1, classB);
		
		// m2 in B calls m1 through the iteration's reference builder. The result is wrapped by the
		// method-expression builder, then by the nested builder, and then placed in a statement.
		Statement statementInM2 = exprInStmtBuilder.build(nestedExprBuilder.build(methExprBuilder.build(referenceBuilder.build(m1, classB),
				ast.newSimpleName("unneeded")), ast.newSimpleName("unneeded")));
		
		m2.getBody().statements().add(statementInM2);

		// The test method in C reaches B's method through an unqualified call, which resolves
		// because C is declared a subclass of B.
		MethodDeclaration m3 = separateBuilder
				.build("test", m1, classC);
		Statement statementInM3 = exprInStmtBuilder.build(nestedExprBuilder.build(methExprBuilder.build(new UnqualifiedBuilder().build(m2, classB),
				ast.newSimpleName("unneeded")), ast.newSimpleName("unneeded")));

		m3.getBody().statements().add(statementInM3);
		
		MethodDeclaration m2b;
			// This second method reuses the same name, fooPrime for foo, but comes from the
			// iteration's relationship builder instead of SeparateBuilder.
			m2b = relationshipBuilder.build(m2Name, m1, classB);
			
			if(!fieldRefType.toString().equals("NO_REFERENCE_TYPE")){
				Expression leftHandSide = fieldRefType.getBuilder().build(theField, classA);
				Assignment a = ast.newAssignment();
				a.setLeftHandSide(leftHandSide );
				a.setOperator(Assignment.Operator.ASSIGN);
				Expression right = null;
				// The int value 20 here differs from the 10 written in m1, so the two methods
				// store different field values; boolean and String fields get the same values as
				// in m1.
				if(field.getType().toString().equals("int") || field.getType().toString().equals("Integer")){
					right = ast.newNumberLiteral("20");
				}else if(field.getType().toString().equals("boolean") || field.getType().toString().equals("Boolean")){
					right = ast.newBooleanLiteral(true);
				}else if(field.getType().toString().equals("String")){
					StringLiteral lit = ast.newStringLiteral();
					lit.setEscapedValue("\"abcd\"");
					right = lit;
				}else{
					right = ast.newNullLiteral();
				}
				a.setRightHandSide(right);
				ExpressionStatement stmt = ast.newExpressionStatement(a);
				m2b.getBody().statements().add((ExpressionStatement)ASTNode.copySubtree(ast , stmt));
			}
		
		// The specification links A and B first; p.right runs afterwards, so the superclass it
		// sets on B replaces any superclass set here.
		p.left.getBuilder().build(classA, classB);
		// The result is B extends A and C extends B.
		p.right.build(classA, classC, classB);

		CompilationUnit u = ast.newCompilationUnit();
		u.types().add(classA);
		// A class with a parent already sits inside another type, as when InsideFirstClass nests C
		// in A, and is added as a top-level type only when still unattached.
		if(classB.getParent() == null){
			u.types().add(classB);
		}
		if(classC.getParent() == null){
			u.types().add(classC);
		}
		return u;
	}

	/**
	 * Non-static so it can read the enclosing generator's class names when writing the extends
	 * clauses.
	 */
	private class OutsideFirstClass extends ThirdClassDeclaration {

		@Override
		void build(TypeDeclaration classA, TypeDeclaration classC,
				TypeDeclaration classB) {
			classB.setSuperclassType(ast.newSimpleType(ast.newName(classNameA)));
			classC.setSuperclassType(ast.newSimpleType(ast.newName(classNameB)));
		}
	}

	/**
	 * Makes C a static member class of A, so C gets a parent and is left out of the unit's
	 * top-level types, and makes B extend that member by the qualified name A.C.
	 */
	private class InsideFirstClass extends ThirdClassDeclaration {

		@Override
		void build(TypeDeclaration classA, TypeDeclaration classC,
				TypeDeclaration classB) {
			classC.modifiers().add(
					ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
			classA.bodyDeclarations().add(classC);
			classB.setSuperclassType(ast.newSimpleType(ast.newName(classNameA+"."+classNameC)));
		}

	}

	/**
	 * Receives the classes in the order A, C, B, with C second, so implementations must not assume
	 * alphabetical order.
	 */
	private abstract static class ThirdClassDeclaration {
		public static AST ast = ASTNodeGeneratorBase.ast();

		abstract void build(TypeDeclaration classA, TypeDeclaration classC,
				TypeDeclaration classB);
	}

}
