/*
 * Builds compilation units in which class A declares a copied field and class B holds a copied
 * method plus a generated "Prime" method. The Prime method calls the copied method through a
 * nested expression wrapped in a statement. getInitializedIterator creates the builder generators
 * and one combinatoric link over them. iterationIsValid then rejects combinations whose builders
 * do not fit together, and generateCurrent assembles the unit from each generator's current value.
 * Both of those methods read current(), so the link must be created first.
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

import java.util.ArrayList;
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
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class DualClassMethodChildGenerator extends FilteredCompositeGenerator<CompilationUnit> {
    private IGenerator<MethodDeclaration> methDeclGen;
    private MethodRelationshipBuilderGenerator methRelGen;
    private MethodReferenceBuilderGenerator methRefGen;
    private IGenerator<NestedExpressionBuilder> methExprGen;
    private IGenerator<NestedExpressionBuilder> nestedExprGen;
    private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
    private IGenerator<FieldReferenceType> fieldRefTypeGen;
    private RelationshipSpecificationGenerator relationshipSpecificationGen;
    private IGenerator<FieldDeclaration> fieldDeclGen;
    private String classParent;
    private String classChild;

    private abstract static class PossibleFieldDeclaration {
        public static AST ast = ASTNodeGeneratorBase.ast();
        public static VariableDeclarationFragment vdf_F;
        public static VariableDeclarationFragment vdf_G;
        abstract ArrayList<FieldDeclaration> build(String className, String fieldName, Type type);
        /**
         * Replaces both static fragments with fresh ones named after the arguments, so each call
         * discards the previous fragments for every user of the class.
         */
        public static void initializeFields(String methodName, String castName) {
            vdf_F = ast.newVariableDeclarationFragment();
            vdf_F.setName(ast.newSimpleName(methodName));
            vdf_G = ast.newVariableDeclarationFragment();
            vdf_G.setName(ast.newSimpleName(castName));
        }
    }

    /**
     * All generated nodes come from this one AST; field and method inputs are copied into it with
     * copySubtree, so the generators' own current nodes are never reparented by being added to a
     * class body.
     */
    private static AST ast = ASTNodeGeneratorBase.ast();

    public DualClassMethodChildGenerator(IGenerator<FieldDeclaration> fieldDeclGen, IGenerator<MethodDeclaration> methDeclGen, String classParent, String classChild) {
        this.methDeclGen = methDeclGen;
        this.classParent = classParent;
        this.classChild = classChild;
        this.fieldDeclGen = fieldDeclGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // Rebuilt on every call, unlike the generators below, and includes SUPER; iterationIsValid
        // never reads it, so every reference type pairs with any accepted builder set.
        fieldRefTypeGen = new Chain<>(FieldReferenceType.NO_REFERENCE_TYPE,
                FieldReferenceType.NEW_INSTANCE,
                FieldReferenceType.QUALIFIED_THIS,
                FieldReferenceType.THIS,
                FieldReferenceType.UNQUALIFIED,
                FieldReferenceType.SUPER);
        if (this.methRelGen == null) {
            this.methRelGen = new MethodRelationshipBuilderGenerator();
        }
        if (this.methRefGen == null) {
            this.methRefGen = new MethodReferenceBuilderGenerator();
        }
        if(this.methExprGen == null) {
            this.methExprGen = NestedExpressionBuilderGenerator.parenNoParenAllOperandTypes();
        }
        if(this.nestedExprGen == null) {
            this.nestedExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
        }
        if(this.exprInStmtGen == null){
            this.exprInStmtGen = StatementWithExpressionBuilderGenerator.allExpressionTypes();
        }
        // Covers every location setting but only the SUBCLASS inheritance type.
        if (this.relationshipSpecificationGen == null) {
            this.relationshipSpecificationGen = new RelationshipSpecificationGenerator();
            this.relationshipSpecificationGen.setLocationAll();
            this.relationshipSpecificationGen.setInheritance(InheritanceType.SUBCLASS);
        }
        return LinkCreator.createCombinatoricLink(this.relationshipSpecificationGen, this.methDeclGen, this.methRelGen, this.methRefGen, this.methExprGen, this.nestedExprGen, this.exprInStmtGen, this.fieldRefTypeGen, this.fieldDeclGen);
    }

    //prevents removal of parameter if parameters does not exist in method
    @Override
    protected boolean iterationIsValid() {
        MethodDeclaration sourceMethod = (MethodDeclaration) ASTNode.copySubtree(ast, this.methDeclGen.current());
        MethodRelationshipBuilder methRelBuilder = this.methRelGen.current();
        MethodReferenceBuilder methRefBuilder = this.methRefGen.current();
        NestedExpressionBuilder methExprBuilder = this.methExprGen.current();
        NestedExpressionBuilder nestedExprBuilder = this.nestedExprGen.current();
        StatementWithExpressionBuilder exprInStmtBuilder = this.exprInStmtGen.current();
        if(sourceMethod.parameters().size() == 0 && methRelBuilder.willRemoveParam()) {
            return false;
        }
        // Relationships that need super and references made through super are both rejected.
        if(methRelBuilder.requiresSuper()){
            return false;
        }
        if(methRefBuilder.isSuper()){
            return false;
        }
        // Types are checked as a chain: the method's return type must suit methExprBuilder, its
        // output must suit nestedExprBuilder, and that output must suit the statement builder; a
        // break at any link drops the combination.
        if(!methExprBuilder.applicableTo(OperandType.fromDomType(sourceMethod.getReturnType2()))){
            return false;
        }
        if(nestedExprBuilder.isAssignment()){
            return false;
        }
        if(!nestedExprBuilder.applicableTo(methExprBuilder.outputType())){
            return false;
        }
        if(!exprInStmtBuilder.applicableTo(nestedExprBuilder.outputType())){
            return false;
        }
        // Java does not accept a parenthesized expression as an expression statement; this drops
        // every pairing of a parenthesized method expression with an expression statement,
        // whatever nested builder lies between.
        if(methExprBuilder instanceof ParenthesesBuilder && exprInStmtBuilder instanceof ExpressionStatementBuilder){
            return false;
        }
        // Also drops an unnested method expression wrapped in parentheses by the nested builder
        // and used as an expression statement.
        if(methExprBuilder instanceof NotNestedBuilder && nestedExprBuilder instanceof ParenthesesBuilder && exprInStmtBuilder instanceof ExpressionStatementBuilder){
            return false;
        }
        return true;
    }

    @Override
    protected CompilationUnit generateCurrent() {
        RelationshipSpecification spec = this.relationshipSpecificationGen.current();
        MethodDeclaration sourceMethod = (MethodDeclaration) ASTNode.copySubtree(ast, this.methDeclGen.current());

        MethodRelationshipBuilder methRelBuilder = this.methRelGen.current();
        MethodReferenceBuilder methRefBuilder = this.methRefGen.current();
        NestedExpressionBuilder methExprBuilder = this.methExprGen.current();
        NestedExpressionBuilder nestedExprBuilder = this.nestedExprGen.current();
        StatementWithExpressionBuilder exprInStmtBuilder = this.exprInStmtGen.current();
    FieldDeclaration possibleField = (FieldDeclaration) ASTNode.copySubtree(ast, this.fieldDeclGen.current());
    FieldReferenceType fieldRefType = fieldRefTypeGen.current();

        // Class A is public and holds the copied field; class B holds the copied method and gets
        // no modifier here.
        TypeDeclaration parentTd = ast.newTypeDeclaration();
        parentTd.setName(ast.newSimpleName("A"));
        parentTd.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
        parentTd.bodyDeclarations().add(possibleField);

        TypeDeclaration childTD = ast.newTypeDeclaration();
        childTD.setName(ast.newSimpleName("B"));
        childTD.bodyDeclarations().add(sourceMethod);

         // Only the first fragment's name is used, and it is rebuilt as a new SimpleName because a
         // JDT node can have just one parent.
         SimpleName possibleFieldName = ast.newSimpleName(((VariableDeclarationFragment) possibleField.fragments().get(0)).getName().toString());

        // For NO_REFERENCE_TYPE, matched by its string form, the method gets no assignment; any
        // other kind builds the left side with its own builder against class A.
        if(!fieldRefType.toString().equals("NO_REFERENCE_TYPE")) {
            //assign a literal matching the field's type through the chosen field reference
            Expression assignLeftExpr = fieldRefType.getBuilder().build(possibleFieldName, parentTd);
            Assignment assignment = ast.newAssignment();
            assignment.setLeftHandSide(assignLeftExpr);
            assignment.setOperator(Assignment.Operator.ASSIGN);
            Expression assignRightExpr = null;
            // The right side follows the field's printed type: int or Integer gets 10, boolean or
            // Boolean gets true, String gets the literal abcd, and any other type, such as double
            // or a class type, gets null.
            if (possibleField.getType().toString().equals("int") || possibleField.getType().toString().equals("Integer")) {
                assignRightExpr = ast.newNumberLiteral("10");
            } else if (possibleField.getType().toString().equals("boolean") || possibleField.getType().toString().equals("Boolean")) {
                assignRightExpr = ast.newBooleanLiteral(true);
            } else if(possibleField.getType().toString().equals("String")) {
                StringLiteral stringL = ast.newStringLiteral();
                stringL.setEscapedValue("\"abcd\"");
                assignRightExpr = stringL;
            } else {
                assignRightExpr = ast.newNullLiteral();
            }
            assignment.setRightHandSide(assignRightExpr);
            ExpressionStatement assignmentStatement = ast.newExpressionStatement(assignment);
            // Appended after the method's existing statements and before the dummy return added
            // further down, so the assignment stays reachable.
            sourceMethod.getBody().statements().add((ExpressionStatement) ASTNode.copySubtree(ast, assignmentStatement));
        }

        String methodName = sourceMethod.getName().toString();
        String methodPrimeName = methodName + "Prime";
        String firstVarName = "dummyVariable";
        MethodDeclaration primeMethod;

        // The prime method is made from the source method against class B; its body must not be
        // null, since statements are appended to it below.
        primeMethod = methRelBuilder.build(methodPrimeName, sourceMethod, childTD);

        // Built inside out: a reference to the source method, wrapped by the method-expression
        // builder, then by the nested builder, which gets the name dummyVariable, then made into a
        // statement.
        Statement invocationStatement = exprInStmtBuilder.build(nestedExprBuilder.build(methExprBuilder.build(methRefBuilder.build(sourceMethod, childTD), ast.newSimpleName("unneeded")), ast.newSimpleName(firstVarName)));

        List<Statement> primeStatements = primeMethod.getBody().statements();

        // For a non-void method, dummyVariable is declared with the return type and that type's
        // dummy expression before the invocation that may read it.
        if (!sourceMethod.getReturnType2().toString().equals("void")) {

            VariableDeclarationFragment vdf_F = ast.newVariableDeclarationFragment();
            vdf_F.setName(ast.newSimpleName(firstVarName));
            vdf_F.setInitializer(OperandType.fromDomType(sourceMethod.getReturnType2()).dummyExpression());
            VariableDeclarationStatement vds_F = ast.newVariableDeclarationStatement(vdf_F);
            vds_F.setType((Type) ASTNode.copySubtree(ast, sourceMethod.getReturnType2()));
            primeStatements.add(vds_F);
        }
        primeStatements.add(invocationStatement);

        // The source method then ends with a dummy return of its type, and the prime method
        // returns dummyVariable. For an int method named foo, fooPrime ends as int dummyVariable =
        // ...; invocation; return dummyVariable;.
        if (!sourceMethod.getReturnType2().toString().equals("void")) {
            ReturnStatement returnDummy = ast.newReturnStatement();
            returnDummy.setExpression(OperandType.fromDomType(sourceMethod.getReturnType2()).dummyExpression());
            sourceMethod.getBody().statements().add(returnDummy);
            ReturnStatement returnDummy2 = ast.newReturnStatement();
            returnDummy2.setExpression(ast.newSimpleName(firstVarName));
            primeStatements.add(returnDummy2);
        }
        spec.getBuilder().build(parentTd, childTD);

        CompilationUnit compilationUnit = ast.newCompilationUnit();
        compilationUnit.types().add(parentTd);
        // The relationship builder may already have attached B under another node; since a JDT
        // node cannot take a second parent, B is added as a top-level type only while still
        // unattached.
        if(childTD.getParent() == null) {
            compilationUnit.types().add(childTD);
        }
        return compilationUnit;
    }
}
