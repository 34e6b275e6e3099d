/*
 * Builds compilation units pairing a public parent class with a child class, both named from the
 * constructor. The parent holds a copied field, a copied method and an int getter getTheField. The
 * child declares its own private int theField. Besides the builder generators, a two-value chain
 * of the class names decides which class the prime method is built against, and the
 * field-reference chain leaves out SUPER. getInitializedIterator must run first, because
 * iterationIsValid and generateCurrent read current() from the generators it creates.
 * iterationIsValid rejects builder sets that do not fit, and generateCurrent assembles each unit
 * and links the two classes.
 */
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

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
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
    /**
     * Holds the two class names; its current value picks the class the prime method is built
     * against in generateCurrent.
     */
    Chain<String> typeLocationMethodsChain;

    private static AST ast = ASTNodeGeneratorBase.ast();

    public DualClassWithFieldOverrideGenerator(IGenerator<FieldDeclaration> fieldDeclGen, IGenerator<MethodDeclaration> methDeclGen, String classParent, String classChild) {
        this.fieldDeclGen = fieldDeclGen;
        this.methDeclGen = methDeclGen;
        this.classParent = classParent;
        this.classChild = classChild;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // Rebuilt on each call from the constructor's names, as is the reference-type chain, while
        // the other generators are made only while still null.
        typeLocationMethodsChain = new Chain<>(this.classParent, this.classChild);
        // Unlike the reference kinds a child class could use, no SUPER entry is offered here.
        fieldRefTypeGen = new Chain<>(FieldReferenceType.NO_REFERENCE_TYPE,
                FieldReferenceType.NEW_INSTANCE,
                FieldReferenceType.QUALIFIED_THIS,
                FieldReferenceType.THIS,
                FieldReferenceType.UNQUALIFIED);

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
        if (this.relationshipSpecificationGen == null) {
            this.relationshipSpecificationGen = new RelationshipSpecificationGenerator();
            this.relationshipSpecificationGen.setLocationAll();
            this.relationshipSpecificationGen.setInheritance(InheritanceType.SUBCLASS);
        }

        return LinkCreator.createCombinatoricLink(this.typeLocationMethodsChain, this.relationshipSpecificationGen, this.methDeclGen, this.methRelGen, this.methRefGen, this.methExprGen, this.nestedExprGen, this.exprInStmtGen, this.fieldRefTypeGen, this.fieldDeclGen);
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
        // Each builder's input type must match the previous stage's output: return type into
        // methExprBuilder, its output into nestedExprBuilder, that output into the statement
        // builder.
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
        // Java does not accept a parenthesized expression as an expression statement; these two
        // checks drop the pairings that would place parentheses around the statement's expression.
        if(methExprBuilder instanceof ParenthesesBuilder && exprInStmtBuilder instanceof ExpressionStatementBuilder){
            return false;
        }
        if(methExprBuilder instanceof NotNestedBuilder && nestedExprBuilder instanceof ParenthesesBuilder && exprInStmtBuilder instanceof ExpressionStatementBuilder){
            return false;
        }
        return true;
    }

    @Override
    protected CompilationUnit generateCurrent() {
        // Read first so the later choice between parent and child uses the same iteration as the
        // other builders.
        String methodLocation = this.typeLocationMethodsChain.current();
        RelationshipSpecification spec = this.relationshipSpecificationGen.current();
        MethodDeclaration sourceMethod = (MethodDeclaration) ASTNode.copySubtree(ast, this.methDeclGen.current());
        // getter in the parent returning this.theField
        MethodDeclaration getterMethod = ast.newMethodDeclaration();
        // Field access is not virtual in Java, so this.theField inside the parent never reaches
        // the child's private theField.
        getterMethod.setName(ast.newSimpleName("getTheField"));
        getterMethod.setReturnType2(ast.newPrimitiveType(PrimitiveType.INT));
        getterMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
        Block methodBody = ast.newBlock();
        ReturnStatement returnStatement = ast.newReturnStatement();
        FieldAccess returnField = ast.newFieldAccess();
        returnField.setName(ast.newSimpleName("theField"));
        returnField.setExpression(ast.newThisExpression());
        returnStatement.setExpression(returnField);
        methodBody.statements().add(returnStatement);
        getterMethod.setBody(methodBody);

        MethodRelationshipBuilder methRelBuilder = this.methRelGen.current();
        MethodReferenceBuilder methRefBuilder = this.methRefGen.current();
        NestedExpressionBuilder methExprBuilder = this.methExprGen.current();
        NestedExpressionBuilder nestedExprBuilder = this.nestedExprGen.current();
        StatementWithExpressionBuilder exprInStmtBuilder = this.exprInStmtGen.current();
        FieldDeclaration possibleField = (FieldDeclaration) ASTNode.copySubtree(ast, this.fieldDeclGen.current());
        FieldReferenceType fieldRefType = fieldRefTypeGen.current();

        // The parent gets the copied field, the copied method and the getter, in that order, and
        // is public.
        TypeDeclaration parentTd = ast.newTypeDeclaration();
        parentTd.setName(ast.newSimpleName(this.classParent));
        parentTd.bodyDeclarations().add(possibleField);
        parentTd.bodyDeclarations().add(sourceMethod);
        parentTd.bodyDeclarations().add(getterMethod);
        parentTd.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

        // The child is named from the constructor and gets no modifier here.
        TypeDeclaration childTd = ast.newTypeDeclaration();
        childTd.setName(ast.newSimpleName(this.classChild));
        FieldDeclarationGenerator fieldDecGen = new FieldDeclarationGenerator("theField");
        fieldDecGen.setTypeGen(new ASTNodeLiteral<>(ast.newPrimitiveType(PrimitiveType.INT)));
        // Prints that generator's current field declaration to standard output for every generated
        // unit; the child's field below is built separately.
        System.out.println(fieldDecGen.current());

        // private int theField in the child, hiding the parent's field
        VariableDeclarationFragment theF = ast.newVariableDeclarationFragment();
        theF.setName(ast.newSimpleName("theField"));
        FieldDeclaration tFieldDecl = ast.newFieldDeclaration(theF);
        tFieldDecl.setType(ast.newPrimitiveType(PrimitiveType.INT));
        // Private, so the child's field is hidden from code outside the child.
        tFieldDecl.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PRIVATE_KEYWORD));

        childTd.bodyDeclarations().add(tFieldDecl);

        // Only the first fragment's name is used, rebuilt as a new node because a JDT node can
        // have just one parent.
        SimpleName possibleFieldName = ast.newSimpleName(((VariableDeclarationFragment) possibleField.fragments().get(0)).getName().toString());

        // For NO_REFERENCE_TYPE, matched by its string form, nothing is assigned; other kinds
        // build the left side against the parent declaration.
        if(!fieldRefType.toString().equals("NO_REFERENCE_TYPE")) {
            //assign a literal matching the field's type through the chosen field reference
            Expression assignLeftExpr = fieldRefType.getBuilder().build(possibleFieldName, parentTd);
            Assignment assignment = ast.newAssignment();
            assignment.setLeftHandSide(assignLeftExpr);
            assignment.setOperator(Assignment.Operator.ASSIGN);
            Expression assignRightExpr = null;
            // The literal follows the printed type: int or Integer gets 10, boolean or Boolean
            // gets true, String gets abcd, and any other type, such as long, gets null.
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
            // Appended before the dummy return that is added later, so the assignment stays
            // reachable.
            sourceMethod.getBody().statements().add((ExpressionStatement) ASTNode.copySubtree(ast, assignmentStatement));
        }

        String methodName = sourceMethod.getName().toString();
        String methodPrimeName = methodName + "Prime";
        String firstVarName = "dummyVariable";
        MethodDeclaration primeMethod = null;
        // When the location chain names the parent, the prime method is built against the child,
        // otherwise against the parent. With names P and C, location P uses the child declaration
        // and location C the parent; if both names are equal, the first branch always runs.
        if(methodLocation.equals(this.classParent)) {
            primeMethod = methRelBuilder.build(methodPrimeName, sourceMethod, childTd);
        } else {
            primeMethod = methRelBuilder.build(methodPrimeName, sourceMethod, parentTd);
        }

        // The reference is always built against the parent, where the source method sits, whatever
        // the location. It is then wrapped by the method-expression builder, the nested builder
        // with dummyVariable, and the statement builder, in that order.
        Statement invocationStatement = exprInStmtBuilder.build(nestedExprBuilder.build(methExprBuilder.build(methRefBuilder.build(sourceMethod, parentTd), ast.newSimpleName("unneeded")), ast.newSimpleName(firstVarName)));
        List<Statement> primeStatements = primeMethod.getBody().statements();

        // dummyVariable must be declared, with the return type and its dummy expression, before
        // the invocation that may read it.
        if (!sourceMethod.getReturnType2().toString().equals("void")) {

            VariableDeclarationFragment vdf_F = ast.newVariableDeclarationFragment();
            vdf_F.setName(ast.newSimpleName(firstVarName));
            vdf_F.setInitializer(OperandType.fromDomType(sourceMethod.getReturnType2()).dummyExpression());
            VariableDeclarationStatement vds_F = ast.newVariableDeclarationStatement(vdf_F);
            vds_F.setType((Type) ASTNode.copySubtree(ast, sourceMethod.getReturnType2()));
            primeStatements.add(vds_F);
        }
        primeStatements.add(invocationStatement);

        // For a non-void method, the source method ends with a dummy return and the prime method
        // returns dummyVariable. For an int method foo, fooPrime ends as int dummyVariable = ...;
        // invocation; return dummyVariable;.
        if (!sourceMethod.getReturnType2().toString().equals("void")) {
            ReturnStatement returnDummy = ast.newReturnStatement();
            returnDummy.setExpression(OperandType.fromDomType(sourceMethod.getReturnType2()).dummyExpression());
            sourceMethod.getBody().statements().add(returnDummy);
            ReturnStatement returnDummy2 = ast.newReturnStatement();
            returnDummy2.setExpression(ast.newSimpleName(firstVarName));
            primeStatements.add(returnDummy2);
        }
        // The current relationship builder links the parent and child declarations and may attach
        // the child under another node.
        spec.getBuilder().build(parentTd, childTd);

        CompilationUnit compilationUnit = ast.newCompilationUnit();
        compilationUnit.types().add(parentTd);
        // A JDT node cannot take a second parent, so the child is listed as a top-level type only
        // while that step has left it unattached.
        if(childTd.getParent() == null) {
            compilationUnit.types().add(childTd);
        }
        return compilationUnit;
    }
}
