package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;
import edu.belvaren.astgen.basic.FieldDeclarationGenerator;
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
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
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
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * 
 * Generates test cases for method relationships which involve a field override.
 * 
 * Creates a parent class and a child class.  The parent class holds a generated field declaration, a generated
 * method and a getter for "theField".  The child class declares its own private int field "theField".
 * 
 * Returns a compilation unit.
 * 
 *
 */
public class DualClassWithFieldOverrideGenerator extends FilteredCompositeGenerator<CompilationUnit> {

	private IGenerator<MethodDeclaration> methDeclGen;
	private MethodRelationshipBuilderGenerator methRelGen;
	private MethodReferenceBuilderGenerator methRefGen;
	private IGenerator<NestedExpressionBuilder> methExprGen;
	private IGenerator<NestedExpressionBuilder> nestedExprGen;
	private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	private IGenerator<FieldDeclaration> fieldDeclGen;
	private IGenerator<FieldReferenceType> fieldRefTypeGen;
	private String classParent;
	private String classChild;
	
	Chain<String> typeLocationMethodsChain;
	
	/**
	 * Every node in one tree must come from the same AST instance, so all nodes here, including
	 * copies, are created against this shared one.
	 */
	private static AST ast = ASTNodeGeneratorBase.ast(); 
	
	public DualClassWithFieldOverrideGenerator(IGenerator<FieldDeclaration> fieldDeclGen, IGenerator<MethodDeclaration> methDeclGen,
			String parentName, String childName) {

		this.fieldDeclGen = fieldDeclGen;
		this.methDeclGen = methDeclGen;
		classParent = parentName;
		classChild = childName;
		
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		
		// The location chain holds the two class names, and each iteration picks which class hosts
		// the related method.
		typeLocationMethodsChain = new Chain<String>(classParent, classChild);
		
		fieldRefTypeGen = new Chain<FieldReferenceType>(FieldReferenceType.NO_REFERENCE_TYPE, FieldReferenceType.NEW_INSTANCE,
				FieldReferenceType.QUALIFIED_THIS, FieldReferenceType.THIS, FieldReferenceType.UNQUALIFIED);
		
		// Each default is created only if nothing was set already, so an existing generator is
		// kept across re-initialization.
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
			
			// Tries every location, but only the subclass relationship between parent and child.
			relationshipSpecificationGen.setLocationAll();
			relationshipSpecificationGen.setInheritance(InheritanceType.SUBCLASS);
		}

		// Walks the full cross product of all ten generators; invalid combinations are dropped by
		// iterationIsValid.
		return LinkCreator.createCombinatoricLink(typeLocationMethodsChain,
				relationshipSpecificationGen, methDeclGen, methRelGen, methRefGen, methExprGen, nestedExprGen,
				exprInStmtGen, fieldRefTypeGen, fieldDeclGen);
	}

	@Override
	protected boolean iterationIsValid() {

		// Works on a copy so the generator's current node is never touched; this check only reads
		// the parameters and return type.
		MethodDeclaration methodDecl = (MethodDeclaration) ASTNode.copySubtree(ast, methDeclGen.current());
		MethodRelationshipBuilder relBuilder = methRelGen.current();
		MethodReferenceBuilder refBuilder = methRefGen.current();
		NestedExpressionBuilder methExpr = methExprGen.current();
		NestedExpressionBuilder nestedExpr = nestedExprGen.current();
		StatementWithExpressionBuilder stmtBuilder = exprInStmtGen.current();

		
		// if method definition has no parameters, we cannot remove parameters
		
		if (methodDecl.parameters().size() == 0 && relBuilder.willRemoveParam()) {
			return false;
		}
		
		// super references are not allowed
		
		if (relBuilder.requiresSuper())
			return false;
		
		if (refBuilder.isSuper())
			return false;
		
		// method expression operand type must match original method declaration return type
		
		if (!methExpr.applicableTo(OperandType.fromDomType(methodDecl.getReturnType2()))) {
			return false;
		}
		
		// inner expressions cannot be assignment expressions
		
		if (nestedExpr.isAssignment()) {
			return false;
		}
		
		// inner expression output type must match method expression operand type
		
		if (!nestedExpr.applicableTo(methExpr.outputType())) {
			return false;
		}
		
		// The statement must accept the inner expression's output type, just as the inner
		// expression must accept the method expression's.
		if (!stmtBuilder.applicableTo(nestedExpr.outputType())) {
			return false;
		}
		
		// A parenthesized expression on its own is not a valid Java expression statement, so this
		// pairing is rejected.
		if (methExpr instanceof ParenthesesBuilder && stmtBuilder instanceof ExpressionStatementBuilder) {
			return false;
		}
		
		// Here the outermost expression is again in parentheses, which is rejected for the same
		// reason.
		if (methExpr instanceof NotNestedBuilder && nestedExpr instanceof ParenthesesBuilder && stmtBuilder instanceof ExpressionStatementBuilder) {
			return false;
		}
		
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
		
		String location = typeLocationMethodsChain.current();
		RelationshipSpecification relSpec = relationshipSpecificationGen.current();
		// Copied because this declaration gets statements appended and is attached to the parent
		// class, and a JDT node can have only one parent.
		MethodDeclaration methodDecl = (MethodDeclaration) ASTNode.copySubtree(ast, methDeclGen.current());
		MethodDeclaration getterMethod = ast.newMethodDeclaration();
		getterMethod.setName(ast.newSimpleName("getTheField"));
		getterMethod.setReturnType2(ast.newPrimitiveType(PrimitiveType.INT));
		getterMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		Block myBlock = ast.newBlock();
		ReturnStatement myReturn = ast.newReturnStatement();
		FieldAccess myFieldAccess = ast.newFieldAccess();
		myFieldAccess.setName(ast.newSimpleName("theField"));
		// The explicit this qualifier makes the getter read the field of the class it is declared
		// in.
		myFieldAccess.setExpression(ast.newThisExpression());
		myReturn.setExpression(myFieldAccess);
		myBlock.statements().add(myReturn);
		getterMethod.setBody(myBlock);
		
		
		MethodRelationshipBuilder relBuilder = methRelGen.current();
		MethodReferenceBuilder refBuilder = methRefGen.current();
		NestedExpressionBuilder methExpr = methExprGen.current();
		NestedExpressionBuilder nestedExpr = nestedExprGen.current();
		StatementWithExpressionBuilder stmtBuilder = exprInStmtGen.current();
		FieldDeclaration fieldDecl = (FieldDeclaration) ASTNode.copySubtree(ast, fieldDeclGen.current());
		FieldReferenceType fieldRefType = fieldRefTypeGen.current();
		
		
		// Make the parent type.  Will always have our field declaration and a method we can override.
		TypeDeclaration parentClass = ast.newTypeDeclaration();

		parentClass.setName(ast.newSimpleName(classParent));
		parentClass.bodyDeclarations().add(fieldDecl);
		parentClass.bodyDeclarations().add(methodDecl);
		parentClass.bodyDeclarations().add(getterMethod);
		parentClass.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		
		// Make the child type.
		TypeDeclaration childClass = ast.newTypeDeclaration();
		childClass.setName(ast.newSimpleName(classChild));

		// Generate a new field declaration for this class
		FieldDeclarationGenerator newFG = new FieldDeclarationGenerator("theField");
		newFG.setTypeGen(new ASTNodeLiteral<Type>(ast.newPrimitiveType(PrimitiveType.INT)));
		System.out.println(newFG.current());
		VariableDeclarationFragment myFragment = ast.newVariableDeclarationFragment();
		myFragment.setName(ast.newSimpleName("theField"));
		FieldDeclaration myFieldDecl = ast.newFieldDeclaration(myFragment);
		myFieldDecl.setType(ast.newPrimitiveType(PrimitiveType.INT));
		// The child gets its own private int "theField", separate from the parent's generated
		// field.
		myFieldDecl.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PRIVATE_KEYWORD));
		childClass.bodyDeclarations().add(myFieldDecl);

		
		// grab the field's name, as we're going to do a dummy assignment in a while
		
		SimpleName fieldName = ast.newSimpleName((((VariableDeclarationFragment) fieldDecl.fragments().get(0)).getName().toString()));
		
		// add a field reference assignment unless no reference type is wanted
		if (!fieldRefType.toString().equals("NO_REFERENCE_TYPE")) {

			// The builder turns the field name into the chosen reference form inside the parent
			// class, and the result becomes the left-hand side.
			Expression test = fieldRefType.getBuilder().build(fieldName, parentClass);

			// build an assignment expression using this expression
			Assignment myAssignment = ast.newAssignment();
			myAssignment.setLeftHandSide(test);
			myAssignment.setOperator(Assignment.Operator.ASSIGN);
			Expression right = null;
			// The assigned value follows the field's type text: "int" or "Integer" gets 10,
			// "boolean" or "Boolean" gets true, "String" gets "abcd", and any other type gets
			// null.
			if (fieldDecl.getType().toString().equals("int") || fieldDecl.getType().toString().equals("Integer")) {
				right = ast.newNumberLiteral("10");
			} else if (fieldDecl.getType().toString().equals("boolean") || fieldDecl.getType().toString().equals("Boolean")) {
				right = ast.newBooleanLiteral(true);
			} else if (fieldDecl.getType().toString().equals("String")) {
				StringLiteral s = ast.newStringLiteral();
				s.setEscapedValue("\"abcd\"");
				right = s;
			} else {
				right = ast.newNullLiteral();
			}
			
			myAssignment.setRightHandSide(right);
			
			ExpressionStatement myStatement = ast.newExpressionStatement(myAssignment);
			
			// Appended before the dummy return is added further down, so the return stays the last
			// statement of the original method. This needs the generated method to have a body; a
			// null body fails here.
			methodDecl.getBody().statements().add((ExpressionStatement) ASTNode.copySubtree(ast, myStatement));
			
		}
		
		String originalName = methodDecl.getName().toString();
		// For example, a method "foo" gives the related name "fooPrime".
		String newName = originalName + "Prime";
		String varName = "dummyVariable";

		MethodDeclaration target = null;
		
		// build the related method in the class not chosen as location
		
		if (!location.equals(classParent)) {
			// The related method goes into the class not picked by the location chain. A child
			// location builds it in the parent, and a parent location builds it in the child.
			target = relBuilder.build(newName, methodDecl, parentClass);
		} else
			target = relBuilder.build(newName, methodDecl, childClass);

		// generate the expression
		
		Statement statement = stmtBuilder.build(nestedExpr.build(methExpr.build(refBuilder.build(methodDecl, parentClass), ast.newSimpleName("unneeded")),
				ast.newSimpleName(varName)));

		
		List stmts = target.getBody().statements();
		
		// if return type is not void, add a dummy variable used by the method call expression

		if (!methodDecl.getReturnType2().toString().equals("void")) {
			
			VariableDeclarationFragment vdf = ast.newVariableDeclarationFragment();
			vdf.setName(ast.newSimpleName(varName));
			vdf.setInitializer(OperandType.fromDomType(methodDecl.getReturnType2()).dummyExpression());

			VariableDeclarationStatement vds = ast.newVariableDeclarationStatement(vdf);
			vds.setType((Type) ASTNode.copySubtree(ast, methodDecl.getReturnType2()));
			
			// Declared before the expression statement so that statement can assign to the dummy
			// variable.
			stmts.add(vds);
		}		
		
		// add the statement using our expression
		
		stmts.add(statement);
	
		// if method return type is non-void, add a return statement with a valid dummy value
		
		if (!methodDecl.getReturnType2().toString().equals("void")) {
			ReturnStatement ret = ast.newReturnStatement();
			ret.setExpression(OperandType.fromDomType(methodDecl.getReturnType2()).dummyExpression());
			// Without a return, the original method would not compile for non-void types once its
			// body ends with the appended assignment.
			methodDecl.getBody().statements().add(ret);
			
			// add another return statement returning the dummy variable
			
			ReturnStatement checkRet = ast.newReturnStatement();
			checkRet.setExpression(ast.newSimpleName(varName));
			// Returns the dummy variable, so the related method's result comes from the generated
			// expression.
			stmts.add(checkRet);
		}
		
		// apply the class relationship between the parent and the child class
		
		relSpec.getBuilder().build(parentClass, childClass);
		
		// build a compilation unit
		
		CompilationUnit result = ast.newCompilationUnit();
		result.types().add(parentClass);

		// if the child type does not have a parent, add it to the compilation unit
		
		if (childClass.getParent() == null)
			result.types().add(childClass);
		return result;
	}


}
