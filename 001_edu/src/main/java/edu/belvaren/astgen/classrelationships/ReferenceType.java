/*
 * Defines each kind of type reference that class B can make to class A as an enum constant, and
 * gives each one a builder that edits JDT syntax trees so that B contains that reference. Every
 * builder takes the referenced class first (declaration) and the class being edited second
 * (target). Three abstract builder bases split the work. The declaration base adds a new member to
 * target. The statement and expression bases append to the body of the method that
 * BuilderUtil.getExistingDummyMethod finds in target, so that method must exist and have a body
 * before they run. Every node is made from one static AST, so it can be attached to trees of that
 * same AST.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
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

/**
 * Kinds of type references that class B can make to class A, each with the builder that adds
 * such a reference to the AST of class B.
 */
public enum ReferenceType implements RelationshipSpecification {
    /**
     * Its builder does nothing, and it is the only constant marked UNRELATED and NOT_REVERSIBLE;
     * it belongs to none of the three groups returned below.
     */
    NO_REFERENCE(new NoReferenceBuilder(), RelationshipDirection.UNRELATED,
            Reversibility.NOT_REVERSIBLE),
    /**
     * Each remaining constant is B_TO_A and IS_REVERSIBLE. One builder instance is created per
     * constant and reused on every call, so the builders hold no per-call state.
     */
    CONSTRUCTOR_PARAMETER_TYPE(new ConstructorParameterTypeBuilder(),
            RelationshipDirection.B_TO_A, Reversibility.IS_REVERSIBLE),
    FIELD_TYPE(new FieldTypeBuilder(), RelationshipDirection.B_TO_A, Reversibility.IS_REVERSIBLE),
    PARAMETER_TYPE(new ParameterTypeBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    RETURN_TYPE(new ReturnTypeBuilder(), RelationshipDirection.B_TO_A, Reversibility.IS_REVERSIBLE),
    THROWS_CLAUSE_TYPE(new ThrowsClauseTypeBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    CATCH_CLAUSE_PARAMETER_TYPE(new CatchClauseParameterTypeBuilder(),
            RelationshipDirection.B_TO_A, Reversibility.IS_REVERSIBLE),
    LOCAL_VARIABLE_TYPE(new LocalVariableTypeBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    FOR_LOOP_VARIABLE_TYPE(new ForLoopVariableTypeBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    FOREACH_LOOP_VARIABLE_TYPE(new ForeachLoopVariableTypeBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    STATIC_METHOD_CALL(new StaticMethodCallBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    CONSTRUCTOR_CALL_EXPRESSION(new ConstructorCallBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    ARRAY_CREATION_EXPRESSION(new ArrayCreationBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    CAST_EXPRESSION(new CastBuilder(), RelationshipDirection.B_TO_A, Reversibility.IS_REVERSIBLE),
    INSTANCEOF_EXPRESSION(new InstanceofBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    TYPE_LITERAL_EXPRESSION(new TypeLiteralBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE),
    STATIC_FIELD_REFERENCE_EXPRESSION(new StaticFieldReferenceBuilder(),
            RelationshipDirection.B_TO_A, Reversibility.IS_REVERSIBLE),
    QUALIFIED_THIS_EXPRESSION(new QualifiedThisBuilder(), RelationshipDirection.B_TO_A,
            Reversibility.IS_REVERSIBLE);

    /**
     * Shared by every builder below. JDT rejects attaching a node to a tree of a different AST, so
     * the trees passed to build must come from this same AST.
     */
    private static AST ast = ASTNodeGeneratorBase.ast();
    private RelationshipBuilder builder;
    private RelationshipDirection direction;
    private Reversibility reversibility;

    private ReferenceType(RelationshipBuilder builder, RelationshipDirection direction,
            Reversibility reversibility) {
        this.builder = builder;
        this.direction = direction;
        this.reversibility = reversibility;
    }

    public RelationshipBuilder getBuilder() {
        return builder;
    }

    /**
     * Returns the constant's name, such as "FIELD_TYPE", since toString is not overridden.
     */
    public String getDescription() {
        return this.toString();
    }

    public Reversibility getReversibility() {
        return reversibility;
    }

    public RelationshipDirection getDirection() {
        return direction;
    }

    /**
     * This method and the two below return a new array on each call and ignore which constant they
     * are called on. Together they list each constant except NO_REFERENCE exactly once, and each
     * group matches its builder's base class.
     */
    public ReferenceType[] getDeclarationReferenceTypes() {
        return new ReferenceType[] { CONSTRUCTOR_PARAMETER_TYPE, FIELD_TYPE, PARAMETER_TYPE,
                RETURN_TYPE, THROWS_CLAUSE_TYPE };
    }

    public ReferenceType[] getStatementReferenceTypes() {
        return new ReferenceType[] { CATCH_CLAUSE_PARAMETER_TYPE, LOCAL_VARIABLE_TYPE,
                FOR_LOOP_VARIABLE_TYPE, FOREACH_LOOP_VARIABLE_TYPE, STATIC_METHOD_CALL };
    }

    public ReferenceType[] getExpressionReferenceTypes() {
        return new ReferenceType[] { ARRAY_CREATION_EXPRESSION, CAST_EXPRESSION,
                CONSTRUCTOR_CALL_EXPRESSION, INSTANCEOF_EXPRESSION, QUALIFIED_THIS_EXPRESSION,
                STATIC_FIELD_REFERENCE_EXPRESSION, TYPE_LITERAL_EXPRESSION };
    }

    /**
     * Builds A.this. Java accepts a qualified this only inside code enclosed by A.
     */
    private static class QualifiedThisBuilder extends ExpressionReferenceBuilder {
        protected Expression getExpression(TypeDeclaration declaration) {
            ThisExpression thisExpression = ast.newThisExpression();
            // Makes a fresh name node from the string rather than reusing declaration's name node,
            // because a JDT node can have only one parent.
            thisExpression.setQualifier(ast.newSimpleName(declaration.getName().toString()));
            return thisExpression;
        }
    }

    private static class StaticFieldReferenceBuilder extends ExpressionReferenceBuilder {
        protected Expression getExpression(TypeDeclaration declaration) {
            // Edits A as well as B: it adds a static Object field to declaration so that B can
            // refer to it as A.field. Each call adds one more field declaration to A.
            FieldDeclaration dummyField = BuilderUtil.getDummyField(declaration);
            dummyField.setType(ast.newSimpleType(ast.newSimpleName("Object")));
            dummyField.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
            declaration.bodyDeclarations().add(dummyField);

            FieldAccess fieldAccess = ast.newFieldAccess();
            fieldAccess.setExpression(ast.newSimpleName(declaration.getName().toString()));
            // Takes the name from the first fragment, so getDummyField must return a field with at
            // least one fragment.
            fieldAccess.setName(ast.newSimpleName(((VariableDeclarationFragment) dummyField
                    .fragments().get(0)).getName().toString()));

            return fieldAccess;
        }
    }

    private static class TypeLiteralBuilder extends ExpressionReferenceBuilder {
        protected Expression getExpression(TypeDeclaration declaration) {
            // Builds A.class, which names A without needing a value.
            TypeLiteral typeLiteral = ast.newTypeLiteral();
            typeLiteral.setType(ast.newSimpleType(ast.newName(declaration.getName().toString())));
            return typeLiteral;
        }
    }

    private static class InstanceofBuilder extends ExpressionReferenceBuilder {
        protected Expression getExpression(TypeDeclaration declaration) {
            // Builds null instanceof A. The null literal operand means no variable of any type is
            // needed.
            InstanceofExpression instanceofExpression = ast.newInstanceofExpression();
            instanceofExpression.setLeftOperand(ast.newNullLiteral());
            instanceofExpression.setRightOperand(ast.newSimpleType(ast.newName(declaration
                    .getName().toString())));
            return instanceofExpression;
        }
    }

    private static class CastBuilder extends ExpressionReferenceBuilder {
        protected Expression getExpression(TypeDeclaration declaration) {
            // Builds (A) null.
            CastExpression cast = ast.newCastExpression();
            cast.setType(ast.newSimpleType(ast.newName(declaration.getName().toString())));
            cast.setExpression(ast.newNullLiteral());
            return cast;
        }
    }

    private static class ArrayCreationBuilder extends ExpressionReferenceBuilder {
        protected Expression getExpression(TypeDeclaration declaration) {
            // Builds new A[] {}. The empty initializer gives the length, so no dimension
            // expression is set.
            ArrayCreation arrayCreation = ast.newArrayCreation();
            arrayCreation.setType(ast.newArrayType(ast.newSimpleType(ast.newSimpleName(declaration
                    .getName().toString()))));
            arrayCreation.setInitializer(ast.newArrayInitializer());
            return arrayCreation;
        }
    }

    private static class ConstructorCallBuilder extends ExpressionReferenceBuilder {
        protected Expression getExpression(TypeDeclaration declaration) {
            ClassInstanceCreation classCreate = ast.newClassInstanceCreation();
            // Copies the name node rather than moving it out of declaration, which would detach it
            // from A.
            classCreate.setType(ast.newSimpleType((Name) ASTNode.copySubtree(ast, declaration
                    .getName())));
            // one null argument per parameter of the first constructor
            for (Object nextDecl : declaration.bodyDeclarations()) {
                // For example, if A's first constructor in body order has two parameters, this
                // builds new A(null, null). Non-constructor methods are skipped.
                if (nextDecl instanceof MethodDeclaration) {
                    if (((MethodDeclaration) nextDecl).isConstructor()) {
                        for (@SuppressWarnings("unused")
                        Object nextArg : ((MethodDeclaration) nextDecl).parameters()) {
                            classCreate.arguments().add(ast.newNullLiteral());
                        }
                        // Stops at the first constructor, so later constructors are ignored. If A
                        // has none, no arguments are added and the result is new A().
                        break;
                    }
                }
            }
            return classCreate;
        }
    }

    /**
     * Wraps the subclass's expression in an assignment to the dummy variable, because an
     * expression cannot stand alone as a statement inside the dummy method.
     */
    private static abstract class ExpressionReferenceBuilder implements RelationshipBuilder {
        public void build(TypeDeclaration declaration, TypeDeclaration target) {
            // The variable comes from the existing method in target (B), while the expression is
            // built from declaration (A); both must belong to the shared AST.
            MethodDeclaration existingDummyMethod = BuilderUtil.getExistingDummyMethod(target);
            VariableDeclarationExpression dummyVariable = BuilderUtil.getDummyVariable(existingDummyMethod);
            Assignment assignment = ast.newAssignment();
            assignment.setLeftHandSide(dummyVariable);
            assignment.setRightHandSide(getExpression(declaration));
            // Appended after any existing statements, so repeated builds leave their statements in
            // call order.
            existingDummyMethod.getBody().statements().add(ast.newExpressionStatement(assignment));
        }

        protected abstract Expression getExpression(TypeDeclaration declaration);
    }

    /**
     * Adds a static method with an empty body to A itself, then returns the statement A.method();
     * so that B calls it through the class name.
     */
    private static class StaticMethodCallBuilder extends StatementReferenceBuilder {
        protected Statement getStatement(TypeDeclaration declaration) {
            MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(declaration);
            dummyMethod.setBody(ast.newBlock());
            dummyMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
            declaration.bodyDeclarations().add(dummyMethod);

            MethodInvocation methodInvocation = ast.newMethodInvocation();
            methodInvocation.setExpression(ast.newSimpleName(declaration.getName().toString()));
            // Uses the string to make a new name node, because the method's own name node already
            // has a parent.
            methodInvocation.setName(ast.newSimpleName(dummyMethod.getName().toString()));

            return ast.newExpressionStatement(methodInvocation);
        }
    }

    private static class ForeachLoopVariableTypeBuilder extends StatementReferenceBuilder {
        protected Statement getStatement(TypeDeclaration declaration) {
            // Builds for (A element : new A[] {}) {}. The loop variable's type names A, and the
            // empty array gives the loop something valid to iterate.
            SingleVariableDeclaration elementParameter = ast.newSingleVariableDeclaration();
            elementParameter.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
            elementParameter.setName(ast.newSimpleName("element"));
            ArrayCreation arrayCreation = ast.newArrayCreation();
            arrayCreation.setType(ast.newArrayType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString()))));
            arrayCreation.setInitializer(ast.newArrayInitializer());
            EnhancedForStatement foreachStmt = ast.newEnhancedForStatement();
            foreachStmt.setParameter(elementParameter);
            foreachStmt.setExpression(arrayCreation);
            foreachStmt.setBody(ast.newBlock());
            return foreachStmt;
        }
    }

    private static class ForLoopVariableTypeBuilder extends StatementReferenceBuilder {
        protected Statement getStatement(TypeDeclaration declaration) {
            // The result is for (A i; ; ) { break; }.
            ForStatement forStatement = ast.newForStatement();
            VariableDeclarationFragment frag = ast.newVariableDeclarationFragment();
            // Only the initializer names A; no condition or updater is set here, and the body
            // breaks out.
            frag.setName(ast.newSimpleName("i"));
            VariableDeclarationExpression expr = ast.newVariableDeclarationExpression(frag);
            expr.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
            forStatement.initializers().add(expr);
            ((Block) forStatement.getBody()).statements().add(ast.newBreakStatement());
            return forStatement;
        }
    }

    private static class LocalVariableTypeBuilder extends StatementReferenceBuilder {
        protected Statement getStatement(TypeDeclaration declaration) {
            // For a class named Foo, the variable is theFoo.
            VariableDeclarationFragment frag = ast.newVariableDeclarationFragment();
            frag.setName(ast.newSimpleName("the" + declaration.getName().toString()));
            VariableDeclarationExpression expr = ast.newVariableDeclarationExpression(frag);
            expr.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
            // Wrapping the declaration expression in an expression statement yields the statement
            // Foo theFoo; with no initializer.
            return ast.newExpressionStatement(expr);
        }
    }

    private static class CatchClauseParameterTypeBuilder extends StatementReferenceBuilder {
        protected Statement getStatement(TypeDeclaration declaration) {
            // Builds try {} catch (A e) {}. The try body is JDT's default empty block, and there
            // is no finally clause.
            CatchClause catchClause = ast.newCatchClause();
            SingleVariableDeclaration exceptionVar = ast.newSingleVariableDeclaration();
            exceptionVar.setName(ast.newSimpleName("e"));
            exceptionVar
                    .setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
            catchClause.setException(exceptionVar);
            TryStatement tryStatement = ast.newTryStatement();
            tryStatement.catchClauses().add(catchClause);
            return tryStatement;
        }
    }

    /**
     * Unlike the expression base, this appends the subclass's statement directly, with no
     * assignment. The statement is built from declaration (A) and added to target (B).
     */
    private static abstract class StatementReferenceBuilder implements RelationshipBuilder {
        public void build(TypeDeclaration declaration, TypeDeclaration target) {
            MethodDeclaration dummyMethod = BuilderUtil.getExistingDummyMethod(target);
            Block body = dummyMethod.getBody();
            Statement statement = getStatement(declaration);
            // Added at the end of the body, after statements from earlier builds.
            body.statements().add(statement);
        }

        protected abstract Statement getStatement(TypeDeclaration declaration);
    }

    private static class ThrowsClauseTypeBuilder extends DeclarationReferenceBuilder {
        /**
         * Adds a method to target whose throws clause names A and whose body is empty.
         */
        protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
            Block body = ast.newBlock();
            MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(target);
            dummyMethod.setBody(body);
            // In this AST form, thrownExceptions holds Name nodes rather than types, so a plain
            // simple name is added.
            dummyMethod.thrownExceptions().add(ast.newSimpleName(declaration.getName().toString()));
            return dummyMethod;
        }
    }

    private static class ReturnTypeBuilder extends DeclarationReferenceBuilder {
        /**
         * The return null; statement keeps the method body valid for a method that returns the
         * reference type A.
         */
        protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
            ReturnStatement returnStatement = ast.newReturnStatement();
            returnStatement.setExpression(ast.newNullLiteral());
            Block body = ast.newBlock();
            body.statements().add(returnStatement);
            MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(target);
            dummyMethod.setBody(body);
            dummyMethod.setReturnType2(ast.newSimpleType(ast.newSimpleName(declaration.getName()
                    .toString())));
            return dummyMethod;
        }
    }

    private static class ParameterTypeBuilder extends DeclarationReferenceBuilder {
        /**
         * Produces a method in target that takes one parameter of type A, named arg0, with an
         * empty body.
         */
        protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
            SingleVariableDeclaration arg = ast.newSingleVariableDeclaration();
            arg.setName(ast.newSimpleName("arg0"));
            arg.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
            Block body = ast.newBlock();
            MethodDeclaration dummyMethod = BuilderUtil.getDummyMethod(target);
            dummyMethod.setBody(body);
            dummyMethod.parameters().add(arg);
            return dummyMethod;
        }
    }

    private static class FieldTypeBuilder extends DeclarationReferenceBuilder {
        /**
         * The field's type is A. The field itself, including its name, comes from BuilderUtil for
         * target.
         */
        protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
            FieldDeclaration field = BuilderUtil.getDummyField(target);
            field.setType(ast.newSimpleType((Name) ASTNode.copySubtree(ast, declaration.getName())));
            return field;
        }
    }

    private static class ConstructorParameterTypeBuilder extends DeclarationReferenceBuilder {
        /**
         * The constructor is named after target, so it becomes B(A arg0) {}, marked public. It is
         * built directly rather than through BuilderUtil.
         */
        protected BodyDeclaration getDeclaration(TypeDeclaration declaration, TypeDeclaration target) {
            SingleVariableDeclaration arg = ast.newSingleVariableDeclaration();
            arg.setName(ast.newSimpleName("arg0"));
            arg.setType(ast.newSimpleType(ast.newSimpleName(declaration.getName().toString())));
            Block body = ast.newBlock();
            MethodDeclaration constructor = ast.newMethodDeclaration();
            constructor.setConstructor(true);
            constructor.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
            constructor.setName(ast.newSimpleName(target.getName().toString()));
            constructor.setBody(body);
            constructor.parameters().add(arg);
            return constructor;
        }
    }

    /**
     * The subclass builds the member, and build appends it after target's existing members. Unlike
     * the other two bases, it needs no existing method in target.
     */
    private static abstract class DeclarationReferenceBuilder implements RelationshipBuilder {
        public void build(TypeDeclaration declaration, TypeDeclaration target) {
            BodyDeclaration newNode = getDeclaration(declaration, target);
            target.bodyDeclarations().add(newNode);
        }

        protected abstract BodyDeclaration getDeclaration(TypeDeclaration declaration,
                                                          TypeDeclaration target);
    }

    /**
     * Leaves both classes unchanged, so the pair stays unrelated.
     */
    private static class NoReferenceBuilder implements RelationshipBuilder {
        public void build(TypeDeclaration declaration, TypeDeclaration target) {
        }
    }
}
