/*
 * Generates Java compilation units that each hold three classes. Class A holds a generated field.
 * Class B holds a generated method plus a second method that calls it. Class C holds a copy of the
 * field, and is either a top-level superclass of B or a static class nested in A.
 * getInitializedIterator joins a relationship/placement pair and eight other generators into one
 * iteration, and iterationIsValid rejects combinations whose builders do not fit together.
 * generateCurrent reads the same current() values to assemble the tree, so both methods depend on
 * the iteration having reached a combination.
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

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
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

public class TripleClassMethodChildGenerator extends FilteredCompositeGenerator<CompilationUnit> {
    private IGenerator<MethodDeclaration> methDeclGen;
    private MethodRelationshipBuilderGenerator methRelGen;
    private MethodReferenceBuilderGenerator methRefGen;
    private IGenerator<NestedExpressionBuilder> methExprGen;
    private IGenerator<NestedExpressionBuilder> nestedExprGen;
    private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
    private IGenerator<FieldReferenceType> fieldRefTypeGen;

    private RelationshipSpecificationGenerator relationshipSpecificationGen;
    /**
     * Yields the two placements of C in turn. The instances are inner classes so they can read
     * classNameA and classNameC.
     */
    Chain<ThirdClassDeclaration> classDeclarationGen = new Chain<>(new InsideFirstClass(), new OutsideFirstClass());
    /**
     * Pairs each A–B relationship specification with each placement of C. It is rebuilt on every
     * initialization from the current relationshipSpecificationGen and classDeclarationGen.
     */
    PairGenerator<RelationshipSpecification, ThirdClassDeclaration> pairGen;

    private IGenerator<FieldDeclaration> fieldDeclGen;

    private String classNameA;
    private String classNameB;
    private String classNameC;

    /**
     * Every node of one unit comes from this single AST, because JDT will not link nodes owned by
     * different AST instances.
     */
    private static AST ast = ASTNodeGeneratorBase.ast();

    /**
     * Only stores its inputs; the other generators are created or reused when
     * getInitializedIterator runs.
     */
    public TripleClassMethodChildGenerator(IGenerator<FieldDeclaration> fieldDeclGen, IGenerator<MethodDeclaration>
            methDeclGen, String classNameA, String classNameB, String classNameC) {
        this.methDeclGen = methDeclGen;
        this.classNameA = classNameA;
        this.classNameB = classNameB;
        this.classNameC = classNameC;
        this.fieldDeclGen = fieldDeclGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // Recreated on each initialization, so the sequence restarts at NO_REFERENCE_TYPE, the one
        // value for which generateCurrent adds no field assignment.
        fieldRefTypeGen = new Chain<>(
                FieldReferenceType.NO_REFERENCE_TYPE,
                FieldReferenceType.NEW_INSTANCE,
                FieldReferenceType.QUALIFIED_THIS,
                FieldReferenceType.THIS,
                FieldReferenceType.UNQUALIFIED,
                FieldReferenceType.SUPER
        );
        // These generators are created only while still null, so a later initialization reuses the
        // same instances instead of replacing them.
        if (methRelGen == null) {
            methRelGen = new MethodRelationshipBuilderGenerator();
        }
        if (methRefGen == null) {
            methRefGen = new MethodReferenceBuilderGenerator();
        }
        if (methExprGen == null) {
            methExprGen = NestedExpressionBuilderGenerator.parenNoParenAllOperandTypes();
        }
        if (nestedExprGen == null) {
            nestedExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
        }
        if (exprInStmtGen == null) {
            exprInStmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
        }
        if (relationshipSpecificationGen == null) {
            relationshipSpecificationGen = new RelationshipSpecificationGenerator();
            // Relationships between A and B are tried at every location, but only as subclass
            // inheritance.
            relationshipSpecificationGen.setLocationAll();
            relationshipSpecificationGen.setInheritance(InheritanceType.SUBCLASS);
        }
        pairGen = new PairGenerator<>(relationshipSpecificationGen, classDeclarationGen);

        // Joins nine generators into one link. pairGen stands for both the A–B relationship and
        // the placement of C.
        return LinkCreator.createCombinatoricLink(pairGen, methDeclGen, methRelGen, methRefGen, methExprGen, nestedExprGen,
                exprInStmtGen, fieldRefTypeGen, fieldDeclGen);
    }

    @SuppressWarnings({"OverlyComplexBooleanExpression"})
    @Override
    protected boolean iterationIsValid() {
        // Only the parameter count and the return type are read from this copy.
        MethodDeclaration methodDecl = (MethodDeclaration) ASTNode.copySubtree(ast, methDeclGen.current());
        MethodRelationshipBuilder methodRelBuilder = methRelGen.current();
        MethodReferenceBuilder methodRefBuilder = methRefGen.current();
        NestedExpressionBuilder methodExprBuilder = methExprGen.current();
        NestedExpressionBuilder nestedExprBuilder = nestedExprGen.current();
        StatementWithExpressionBuilder exprStmtBuilder = exprInStmtGen.current();

        // A relationship that removes a parameter cannot apply to a method that has none.
        if (methodDecl.parameters().size() == 0) {
            if (methodRelBuilder.willRemoveParam()) {
                return false;
            }
        }
        // Any combination needing super, whether in the relationship or in the method reference,
        // is rejected.
        if (methodRelBuilder.requiresSuper() || methodRefBuilder.isSuper()) return false;

        // The checks follow the nesting that generateCurrent builds: the method's return type
        // feeds methodExprBuilder, its output feeds nestedExprBuilder, and that output must suit
        // the statement builder.
        if (!methodExprBuilder.applicableTo(OperandType.fromDomType(methodDecl.getReturnType2()))) {
            return false;
        }
        // An assignment is never accepted as the nested expression.
        if (nestedExprBuilder.isAssignment()) {
            return false;
        }
        if (!nestedExprBuilder.applicableTo(methodExprBuilder.outputType())) {
            return false;
        }
        if (!exprStmtBuilder.applicableTo(nestedExprBuilder.outputType())) {
            return false;
        } else {
            // Two shapes are rejected even when the types match. One is a parenthesised method
            // expression inside an ExpressionStatementBuilder. The other is a bare method
            // expression that the nested builder wraps in parentheses and then places in an
            // ExpressionStatementBuilder.
            if (methodExprBuilder instanceof ParenthesesBuilder) {
                if (exprStmtBuilder instanceof ExpressionStatementBuilder) {
                    return false;
                }
            }
            if (methodExprBuilder instanceof NotNestedBuilder) {
                if (nestedExprBuilder instanceof ParenthesesBuilder) {
                    if (exprStmtBuilder instanceof ExpressionStatementBuilder) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected CompilationUnit generateCurrent() {
        Pair<RelationshipSpecification, ThirdClassDeclaration> pair = pairGen.current();
        // Copied because a JDT node can have only one parent. The generator's own node stays
        // detached and can serve later combinations.
        MethodDeclaration methodDecl = (MethodDeclaration) ASTNode.copySubtree(ast, methDeclGen.current());
        MethodRelationshipBuilder methodRelBuilder = methRelGen.current();
        MethodReferenceBuilder methodRefBuilder = methRefGen.current();
        NestedExpressionBuilder methodExprBuilder = methExprGen.current();
        NestedExpressionBuilder nestedExprBuilder = nestedExprGen.current();
        StatementWithExpressionBuilder exprStmtBuilder = exprInStmtGen.current();
        // Copied for the same reason; this copy is attached to A just below.
        FieldDeclaration fieldDecl = (FieldDeclaration) ASTNode.copySubtree(ast, fieldDeclGen.current());
        FieldReferenceType fieldRefType = fieldRefTypeGen.current();

        // All of the preceeding lines are generated and filtered, before any AST nodes are actually created.
        TypeDeclaration classA = ast.newTypeDeclaration();
        classA.setName(ast.newSimpleName(classNameA));
        classA.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
        // The copy of the generator's node is attached here, so C must get a copy of its own.
        classA.bodyDeclarations().add(fieldDecl);
        TypeDeclaration classB = ast.newTypeDeclaration();
        classB.setName(ast.newSimpleName(classNameB));
        // B owns the method, so the method reference and the new method are both built against
        // classB.
        classB.bodyDeclarations().add(methodDecl);
        TypeDeclaration classC = ast.newTypeDeclaration();
        classC.setName(ast.newSimpleName(classNameC));
        // C gets its own copy of the same field, so A and C declare a field with the same name and
        // type.
        classC.bodyDeclarations().add(ASTNode.copySubtree(ast, fieldDecl));

        // Only the first fragment's name is used, even when the declaration declares several
        // variables.
        SimpleName fieldName = ast.newSimpleName(((VariableDeclarationFragment) fieldDecl
                .fragments().get(0)).getName().toString());
        //set field values appropriately:
        if(!fieldRefType.toString().equals("NO_REFERENCE_TYPE")){
            //Create temp field reference
            Expression fieldRefExpr = fieldRefType.getBuilder().build(fieldName, classA);

            //Create an assignment to change the value of the tempFieldReferenceExpression
            Assignment assignment = ast.newAssignment();
            assignment.setLeftHandSide(fieldRefExpr);
            assignment.setOperator(Assignment.Operator.ASSIGN);

            //Create right hand side for assignment
            //We can only deal with simple types here...
            //Should we change the type of the field instead???
            Expression rightHandSide;
            // The field's type is matched by its source text. int or Integer gets 10, boolean or
            // Boolean gets true, String gets the literal "abcd", and any other type gets null.
            if (fieldDecl.getType().toString().equals("int") ||
                    fieldDecl.getType().toString().equals("Integer"))
                rightHandSide = ast.newNumberLiteral("10");
            else if(fieldDecl.getType().toString().equals("boolean") ||
                    fieldDecl.getType().toString().equals("Boolean"))
                rightHandSide = ast.newBooleanLiteral(true);
                //Nothing for Double currently
            else if (fieldDecl.getType().toString().equals("String")){
                StringLiteral stringLiteral = ast.newStringLiteral();
                // setEscapedValue expects the literal as written in source, quotes included.
                stringLiteral.setEscapedValue("\"abcd\"");
                rightHandSide = stringLiteral;
            }
            else
                rightHandSide = ast.newNullLiteral();

            assignment.setRightHandSide(rightHandSide);
            ExpressionStatement assignStmt = ast.newExpressionStatement(assignment);

            //Add correct assignment statement to method
            methodDecl.getBody().statements().add((ExpressionStatement)ASTNode.copySubtree(ast, assignStmt));
        }


        String methodName = methodDecl.getName().toString();
        // For example, a method named compute gives a new method named computePrime.
        String newMethodName = methodName + "Prime";
        String dummyName = "dummyVariable";
        // Add `methodB methKey2(){...methKey1...}`
        MethodDeclaration newMethod = methodRelBuilder.build(newMethodName, methodDecl, classB);
        // Add `methKey1();` or `methKey1() + ...;` or `dummy = methKey1(...)+...;`
        Statement stmt = exprStmtBuilder.build(nestedExprBuilder.build(methodExprBuilder
                .build(methodRefBuilder.build(methodDecl, classB), ast.newSimpleName("unneeded")),
                ast.newSimpleName(dummyName)));
        // This is the new method's live statement list, so adding to it changes newMethod
        // directly.
        List newBody = newMethod.getBody().statements();
        // For a non-void method, dummyVariable is declared before stmt so that the reference built
        // from dummyName has a declaration. Its type is a copy of the return type and its
        // initializer is that type's dummy expression. For example, an int method gets an int
        // dummyVariable.
        if (!methodDecl.getReturnType2().toString().equals("void")) {
            VariableDeclarationFragment dummyFragment = ast.newVariableDeclarationFragment();
            dummyFragment.setName(ast.newSimpleName(dummyName));
            dummyFragment.setInitializer(OperandType.fromDomType(methodDecl.getReturnType2()).dummyExpression());
            VariableDeclarationStatement dummyDecl = ast.newVariableDeclarationStatement(dummyFragment);
            dummyDecl.setType((Type) ASTNode.copySubtree(ast, methodDecl.getReturnType2()));
            newBody.add(dummyDecl);
        }
        newBody.add(stmt);
        // Returns are added last so they follow every other statement. The original method returns
        // a dummy value of its type, while the new method returns dummyVariable.
        if (!methodDecl.getReturnType2().toString().equals("void")) {
            ReturnStatement returnStmt = ast.newReturnStatement();
            returnStmt.setExpression(OperandType.fromDomType(methodDecl.getReturnType2()).dummyExpression());
            methodDecl.getBody().statements().add(returnStmt);
            ReturnStatement dummyReturn = ast.newReturnStatement();
            dummyReturn.setExpression(ast.newSimpleName(dummyName));
            newBody.add(dummyReturn);
        }

        // Links A and B according to the chosen relationship specification.
        pair.left.getBuilder().build(classA, classB);
        // Places C. InsideFirstClass attaches C under A and so gives it a parent;
        // OutsideFirstClass leaves C without one.
        pair.right.build(classA, classC, classB);

        CompilationUnit unit = ast.newCompilationUnit();
        unit.types().add(classA);
        // A class is added at top level only if no builder has already nested it, since JDT
        // rejects adding a node that already has a parent.
        if (classB.getParent() == null) {
            unit.types().add(classB);
        }
        if (classC.getParent() == null) {
            unit.types().add(classC);
        }
        return unit;
    }

    /**
     * B extends C by C's simple name, and C stays a top-level class of the unit.
     */
    private class OutsideFirstClass extends ThirdClassDeclaration {
        @Override
        void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB) {
            classB.setSuperclassType(ast.newSimpleType(ast.newName(classNameC)));
        }
    }

    private class InsideFirstClass extends ThirdClassDeclaration {
        @Override
        void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB) {
            //Make classC static and nest it inside classA
            classC.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
            // Once C has A as its parent, generateCurrent leaves it out of the unit's top-level
            // types.
            classA.bodyDeclarations().add(classC);
            // B names the nested class by its qualified name. For example, class names A and C
            // give the superclass A.C.
            classB.setSuperclassType(ast.newSimpleType(ast.newName(classNameA + "." + classNameC)));
        }
    }

    /**
     * Each subclass decides where C goes; build receives A, C and B in that order. Inside the
     * subclasses, the simple name ast resolves to this inherited field, not to the enclosing
     * class's field.
     */
    private static abstract class ThirdClassDeclaration {
        public static AST ast = ASTNodeGeneratorBase.ast();
        abstract void build(TypeDeclaration classA, TypeDeclaration classC, TypeDeclaration classB);
    }

}
