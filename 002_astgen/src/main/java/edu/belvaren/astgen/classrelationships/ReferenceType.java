/*
 * Describes the ways one generated Java class can refer to another class's type, and builds each
 * such reference by editing JDT AST nodes. Each constant pairs a RelationshipBuilder with a
 * direction and a reversibility, and every constant except NO_REFERENCE is B_TO_A and reversible.
 * The builders fall into three families. Declaration builders add a new member to the target
 * class, statement builders append a statement to the target's existing dummy method, and
 * expression builders append an assignment inside that method. Every builder that adds anything
 * makes the target mention the declaration's type, and all nodes come from one shared static AST.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayCreation;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.EnhancedForStatement;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ForStatement;
import org.eclipse.jdt.core.dom.InstanceofExpression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.ThisExpression;
import org.eclipse.jdt.core.dom.TryStatement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.VariableDeclarationExpression;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public enum ReferenceType implements RelationshipSpecification {
	NO_REFERENCE(new NoReferenceBuilder(),
			RelationshipDirection.UNRELATED,
			Reversibility.NOT_REVERSIBLE),

	/**
	 * From here to THROWS_CLAUSE_TYPE the builders extend DeclarationReferenceBuilder, so each
	 * reference is a whole new member of the target class.
	 */
	CONSTRUCTOR_PARAMETER_TYPE(new ConstructorParameterTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	FIELD_TYPE(new FieldTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	PARAMETER_TYPE(new ParameterTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	RETURN_TYPE(new ReturnTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	THROWS_CLAUSE_TYPE(new ThrowsClauseTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),

	/**
	 * These five use StatementReferenceBuilder subclasses and each appends one statement to the
	 * target's existing dummy method.
	 */
	CATCH_CLAUSE_PARAMETER_TYPE(new CatchClauseParameterTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	LOCAL_VARIABLE_TYPE(new LocalVariableTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	FOR_LOOP_VARIABLE_TYPE(new ForLoopVariableTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	FOREACH_LOOP_VARIABLE_TYPE(new ForeachLoopVariableTypeBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	STATIC_METHOD_CALL(new StaticMethodCallBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),

	/**
	 * These seven use ExpressionReferenceBuilder subclasses; each assigns an expression naming the
	 * declaration's type to a dummy variable.
	 */
	CONSTRUCTOR_CALL_EXPRESSION(new ConstructorCallBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	ARRAY_CREATION_EXPRESSION(new ArrayCreationBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	CAST_EXPRESSION(new CastBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	INSTANCEOF_EXPRESSION(new InstanceofBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	TYPE_LITERAL_EXPRESSION(new TypeLiteralBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	STATIC_FIELD_REFERENCE_EXPRESSION(new StaticFieldReferenceBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	QUALIFIED_THIS_EXPRESSION(new QualifiedThisBuilder(),
			RelationshipDirection.B_TO_A,
			Reversibility.IS_REVERSIBLE),
	;
	
	/**
	 * Shared factory for every node the builders create. JDT only lets a node join a tree owned by
	 * the same AST, so the TypeDeclarations passed to build must also come from
	 * ASTNodeGeneratorBase.ast().
	 */
	private static AST ast = ASTNodeGeneratorBase.ast();
	
	private RelationshipBuilder builder;
	private RelationshipDirection direction;
	private Reversibility reversibility;
	
	private ReferenceType(RelationshipBuilder builder,
			RelationshipDirection direction,
			Reversibility reversibility) {
		this.builder = builder;
		this.direction = direction;
		this.reversibility = reversibility;
	}
	
	@Override
	public RelationshipBuilder getBuilder() {
		return builder;
	}

	@Override
	public String getDescription() {
		// The enum does not override toString, so this yields the constant's name, e.g.
		// FIELD_TYPE.
		return this.toString();
	}
	
	@Override
	public Reversibility getReversibility() {
		return reversibility;
	}

	@Override
	public RelationshipDirection getDirection() {
		return direction;
	}
	
	/**
	 * Each call returns a new array, so callers may change it. The groups follow the builder
	 * families: these five use declaration builders, the next method's five use statement builders
	 * and the last method's seven use expression builders. NO_REFERENCE is in none of them.
	 */
	public ReferenceType[] getDeclarationReferenceTypes() {
		return new ReferenceType[] {
			CONSTRUCTOR_PARAMETER_TYPE,
			FIELD_TYPE,
			PARAMETER_TYPE,
			RETURN_TYPE,
			THROWS_CLAUSE_TYPE,
		};
	}
	
	public ReferenceType[] getStatementReferenceTypes() {
		return new ReferenceType[] {
			CATCH_CLAUSE_PARAMETER_TYPE,
			LOCAL_VARIABLE_TYPE,
			FOR_LOOP_VARIABLE_TYPE,
			FOREACH_LOOP_VARIABLE_TYPE,
			STATIC_METHOD_CALL,
		};
	}
	
	public ReferenceType[] getExpressionReferenceTypes() {
		return new ReferenceType[] {
			ARRAY_CREATION_EXPRESSION,
			CAST_EXPRESSION,
			CONSTRUCTOR_CALL_EXPRESSION,
			INSTANCEOF_EXPRESSION,
			QUALIFIED_THIS_EXPRESSION,
			STATIC_FIELD_REFERENCE_EXPRESSION,
			TYPE_LITERAL_EXPRESSION,
		};
	}
	
	//------------------------- Builder classes ----------------------------//
	
	private static class NoReferenceBuilder implements RelationshipBuilder {
		/**
		 * Does nothing, so NO_REFERENCE leaves both classes unchanged.
		 */
		@Override
		public void build(TypeDeclaration declaration, TypeDeclaration target) {}
	}
	
	//------------------ Declaration reference builders --------------------//
	
	private static abstract class DeclarationReferenceBuilder implements RelationshipBuilder {
		
		/**
		 * Creates one member that mentions the declaration's type and appends it to the end of the
		 * target's body declarations, so each call adds one more member.
		 */
		@Override
		public void build(TypeDeclaration declaration, TypeDeclaration target) {
			BodyDeclaration declarationToAdd = getDeclaration(declaration, target);
			target.bodyDeclarations().add(declarationToAdd);
		}
		
		protected abstract BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target);
	}
	
	private static class ConstructorParameterTypeBuilder extends DeclarationReferenceBuilder {
		
		@Override
		protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
			SingleVariableDeclaration parameter = ast.newSingleVariableDeclaration();
			parameter.setName(ast.newSimpleName("arg0"));
			// A fresh SimpleName is built from the name's text because a JDT node can have only
			// one parent; attaching declaration.getName() itself would be rejected.
			parameter.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
			
			Block block = ast.newBlock();
			
			MethodDeclaration constructor = ast.newMethodDeclaration();
			constructor.setConstructor(true);
			constructor.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
			// For target Bar and declaration Foo this yields public Bar(Foo arg0) {}, a
			// constructor whose name must match the target class.
			constructor.setName(ast.newSimpleName(target.getName().toString()));
			constructor.setBody(block);
			constructor.parameters().add(parameter);
			
			return constructor;
		}
	}
	
	private static class FieldTypeBuilder extends DeclarationReferenceBuilder {
		
		@Override
		protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
			// The field shell comes from BuilderUtil.getDummyField for the target; only its type
			// is set here.
			FieldDeclaration dummyField = BuilderUtil.getDummyField(target);
			// copySubtree makes a new Name in the shared AST, since the declaration's own name
			// node already has a parent and can't be attached twice.
			dummyField.setType(ast.newSimpleType((Name) ASTNode.copySubtree(ast, declaration.getName())));
			
			return dummyField;
		}
	}
	
	private static class ParameterTypeBuilder extends DeclarationReferenceBuilder {
		
		@Override
		protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
			SingleVariableDeclaration parameter = ast.newSingleVariableDeclaration();
			parameter.setName(ast.newSimpleName("arg0"));
			parameter.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
			
			Block block = ast.newBlock();
			
			// The method shell comes from BuilderUtil.getDummyMethod for the target; this builder
			// only supplies an empty body and one parameter arg0 of the declaration's type.
			MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(target);
			dummyMethod.setBody(block);
			dummyMethod.parameters().add(parameter);
			
			return dummyMethod;
		}
	}
	
	private static class ReturnTypeBuilder extends DeclarationReferenceBuilder {
		
		@Override
		protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
			ReturnStatement statement = ast.newReturnStatement();
			// Returning null lets the method compile for whatever reference type is set as its
			// return type, without creating an instance.
			statement.setExpression(ast.newNullLiteral());
			
			Block block = ast.newBlock();
			block.statements().add(statement);
			
			MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(target);
			dummyMethod.setBody(block);
			dummyMethod.setReturnType2(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
			
			return dummyMethod;
		}
	}
	
	private static class ThrowsClauseTypeBuilder extends DeclarationReferenceBuilder {
		
		@Override
		protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
			Block block = ast.newBlock();
			
			MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(target);
			dummyMethod.setBody(block);
			// Puts the declaration's name in the throws list of a method with an empty body, e.g.
			// throws Foo.
			dummyMethod.thrownExceptions().add(ast.newSimpleName(declaration.getName().toString()));
			
			return dummyMethod;
		}
	}
	
	//------------------- Statement reference builders ---------------------//
	
	private static abstract class StatementReferenceBuilder implements RelationshipBuilder {
		
		@Override
		public void build(TypeDeclaration declaration, TypeDeclaration target) {
			// Appends to the body of the method BuilderUtil.getExistingDummyMethod returns for the
			// target, so that method must already have a non-null body when build is called; each
			// call adds one more statement at the end.
			BuilderUtil.getExistingDummyMethod(target).getBody().statements().add(getStatement(declaration));
		}
		
		protected abstract Statement getStatement(TypeDeclaration declaration);
	}
	
	private static class CatchClauseParameterTypeBuilder extends StatementReferenceBuilder {
		
		@Override
		protected Statement getStatement(TypeDeclaration declaration) {
			CatchClause clause = ast.newCatchClause();
			
			SingleVariableDeclaration parameter = ast.newSingleVariableDeclaration();
			parameter.setName(ast.newSimpleName("e"));
			parameter.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
			clause.setException(parameter);
			
			// A new JDT TryStatement starts with an empty Block as its try body, so the result is
			// try {} catch (Foo e) {} with only this catch clause.
			TryStatement statement = ast.newTryStatement();
			statement.catchClauses().add(clause);
			
			return statement;
		}
	}
	
	private static class LocalVariableTypeBuilder extends StatementReferenceBuilder {
		
		@Override
		protected Statement getStatement(TypeDeclaration declaration) {
			VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
			// The variable name is "the" plus the type name, so type Foo gives the statement Foo
			// theFoo; with no initializer.
			fragment.setName(ast.newSimpleName("the" + declaration.getName().toString()));
			
			VariableDeclarationExpression expression = ast.newVariableDeclarationExpression(fragment);
			expression.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
			
			return ast.newExpressionStatement(expression);
		}
	}
	
	private static class ForLoopVariableTypeBuilder extends StatementReferenceBuilder {
		
		@Override
		protected Statement getStatement(TypeDeclaration declaration) {
			ForStatement statement = ast.newForStatement();	
			
			VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
			fragment.setName(ast.newSimpleName("i"));
			VariableDeclarationExpression expression = ast.newVariableDeclarationExpression(fragment);
			// The Block cast below relies on a new JDT ForStatement having an empty Block as its
			// default body.
			expression.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
			// Only the initializer and a body that breaks out are set. The loop condition and
			// updaters stay empty.
			statement.initializers().add(expression);
			((Block) statement.getBody()).statements().add(ast.newBreakStatement());
			
			return statement;
		}
	}
	
	private static class ForeachLoopVariableTypeBuilder extends StatementReferenceBuilder {
		
		@Override
		protected Statement getStatement(TypeDeclaration declaration) {
			SingleVariableDeclaration parameter = ast.newSingleVariableDeclaration();
			parameter.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
			parameter.setName(ast.newSimpleName("element"));
			
			ArrayCreation creation = ast.newArrayCreation();
			creation.setType(ast.newArrayType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString()))));
			// The loop runs over new Foo[] {}, an empty array, so the empty body never executes
			// while the element type still names Foo.
			creation.setInitializer(ast.newArrayInitializer());
			
			EnhancedForStatement statement = ast.newEnhancedForStatement();
			statement.setParameter(parameter);
			statement.setExpression(creation);
			statement.setBody(ast.newBlock());
			
			return statement;
		}
	}
	
	private static class StaticMethodCallBuilder extends StatementReferenceBuilder {
		
		@Override
		protected Statement getStatement(TypeDeclaration declaration) {
			// Unlike most builders, this one also changes the declaration class: it gives a dummy
			// method an empty body and the static modifier, then adds it to that class.
			MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(declaration);
			dummyMethod.setBody(ast.newBlock());
			dummyMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
			declaration.bodyDeclarations().add(dummyMethod);
			
			MethodInvocation invocation = ast.newMethodInvocation();
			// Qualifying the call with the declaration's simple name makes it a static call,
			// printed as Foo.methodName().
			invocation.setExpression(ast.newSimpleName(declaration.getName().toString()));
			invocation.setName(ast.newSimpleName(dummyMethod.getName().toString()));
			
			return ast.newExpressionStatement(invocation);
		}
	}
	
	//------------------- Expression reference builders --------------------//
	
	private static abstract class ExpressionReferenceBuilder implements RelationshipBuilder {
		
		@Override
		public void build(TypeDeclaration declaration, TypeDeclaration target) {
			// The same precondition as the statement builders holds: this method must exist with a
			// non-null body, and each call appends one more statement.
			MethodDeclaration existingDummyMethod = BuilderUtil.getExistingDummyMethod(target);
			
			// BuilderUtil.getDummyVariable supplies a variable declaration expression; used as the
			// left side of the assignment, it is printed as that declaration followed by = and the
			// expression.
			VariableDeclarationExpression dummyVariable = BuilderUtil.getDummyVariable(existingDummyMethod);
			
			Assignment assignment = ast.newAssignment();
			assignment.setLeftHandSide(dummyVariable);
			assignment.setRightHandSide(getExpression(declaration));
			
			existingDummyMethod.getBody().statements().add(ast.newExpressionStatement(assignment));
		}
		
		protected abstract Expression getExpression(TypeDeclaration declaration);
	}

	private static class ConstructorCallBuilder extends ExpressionReferenceBuilder {

		@Override
		protected Expression getExpression(TypeDeclaration declaration) {
			ClassInstanceCreation creation = ast.newClassInstanceCreation();
			creation.setType(ast.newSimpleType((Name) ASTNode.copySubtree(ast, declaration.getName())));
			
			// The first declared constructor adds one null per parameter. For example, Foo(A a, B b)
			// gives new Foo(null, null). With no constructor declared, no arguments are added,
			// matching the implicit no-argument constructor.
			for (Object o : declaration.bodyDeclarations()) {
				if (o instanceof MethodDeclaration && ((MethodDeclaration) o).isConstructor()) {
					for (Object parameter : ((MethodDeclaration) o).parameters()) {
						creation.arguments().add(ast.newNullLiteral());
					}
					break;
				}
			}
			
			return creation;
		}
	}
	
	private static class ArrayCreationBuilder extends ExpressionReferenceBuilder {
		
		@Override
		protected Expression getExpression(TypeDeclaration declaration) {
			ArrayCreation creation = ast.newArrayCreation();
			// Yields new Foo[] {}; the empty initializer lets the array type stand without a
			// dimension expression.
			creation.setType(ast.newArrayType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString()))));
			creation.setInitializer(ast.newArrayInitializer());
			
			return creation;
		}
	}

	private static class CastBuilder extends ExpressionReferenceBuilder {
		
		@Override
		protected Expression getExpression(TypeDeclaration declaration) {
			CastExpression expression = ast.newCastExpression();
			expression.setType(ast.newSimpleType(ast.newName(declaration.getName().toString())));
			// Yields (Foo) null; a null operand is valid for a cast to any reference type.
			expression.setExpression(ast.newNullLiteral());
			
			return expression;
		}
	}
	
	private static class InstanceofBuilder extends ExpressionReferenceBuilder {
		
		@Override
		protected Expression getExpression(TypeDeclaration declaration) {
			InstanceofExpression expression = ast.newInstanceofExpression();
			expression.setLeftOperand(ast.newNullLiteral());
			// Yields null instanceof Foo, which names Foo without needing an instance.
			expression.setRightOperand(ast.newSimpleType(ast.newName(declaration.getName().toString())));
			
			return expression;
		}
	}
	
	private static class TypeLiteralBuilder extends ExpressionReferenceBuilder {
		
		@Override
		protected Expression getExpression(TypeDeclaration declaration) {
			TypeLiteral literal = ast.newTypeLiteral();
			// Yields Foo.class.
			literal.setType(ast.newSimpleType(ast.newName(declaration.getName().toString())));
			
			return literal;
		}
	}
	
	private static class StaticFieldReferenceBuilder extends ExpressionReferenceBuilder {

		@Override
		protected Expression getExpression(TypeDeclaration declaration) {
			// Like StaticMethodCallBuilder, this also changes the declaration class, adding a
			// static field of type Object so the target can read it through the type name.
			FieldDeclaration dummyField = BuilderUtil.getDummyField(declaration);
			dummyField.setType(ast.newSimpleType(ast.newSimpleName("Object")));
			dummyField.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
			declaration.bodyDeclarations().add(dummyField);
			
			FieldAccess access = ast.newFieldAccess();
			access.setExpression(ast.newSimpleName(declaration.getName().toString()));
			// The name is read from the first fragment, so the dummy field must have at least one.
			// A FieldAccess whose expression is the type's simple name prints as Foo.name.
			access.setName(ast.newSimpleName(((VariableDeclarationFragment) dummyField.fragments().get(0)).getName().toString()));
			
			return access;
		}
	}
	
	private static class QualifiedThisBuilder extends ExpressionReferenceBuilder {

		@Override
		protected Expression getExpression(TypeDeclaration declaration) {
			ThisExpression expression = ast.newThisExpression();
			// Yields Foo.this, a this qualified by the declaration's name.
			expression.setQualifier(ast.newSimpleName(declaration.getName().toString()));
			
			return expression;
		}
	}
}
