/*
 * Builds a public class named A holding a copy of the current method, a related method named after
 * it with a "Prime" suffix, and a statement in that related method which references the original.
 * Six generators are joined combinatorially. iterationIsValid rejects relationships and references
 * that need a superclass, parameter removal when there are no parameters, operand-type mismatches
 * between levels, assignments at the outer level, and parenthesized forms that Java does not
 * accept as expression statements. generateCurrent copies the method, so the node held by
 * methDeclGen is not changed when it is added to the class.
 */
package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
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
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/*
 * From a method declaration, builds a class containing that method, a related
 * method and a reference to the original method.
 */
public class SingleClassMethodReferenceGenerator extends
    FilteredCompositeGenerator<TypeDeclaration> {

  private IGenerator<MethodDeclaration> methDeclGen;
  private MethodRelationshipBuilderGenerator methRelGen;
  private MethodReferenceBuilderGenerator methRefGen;
  private IGenerator<NestedExpressionBuilder> methExprGen, nestedExprGen;
  private IGenerator<StatementWithExpressionBuilder> exprInStmtGen;
  /**
   * Shared by every instance and taken once when the class is initialized, so all copies and new
   * nodes belong to one AST.
   */
  private static AST ast = ASTNodeGeneratorBase.ast();

  public SingleClassMethodReferenceGenerator(
      IGenerator<MethodDeclaration> methDeclGen) {
    this.methDeclGen = methDeclGen;
  }

  @Override
  protected IIterationLink getInitializedIterator() {
    if (methRelGen == null) {
      methRelGen = new MethodRelationshipBuilderGenerator();
    }
    if (methRefGen == null) {
      methRefGen = new MethodReferenceBuilderGenerator();
    }
    if (methExprGen == null) {
      methExprGen = NestedExpressionBuilderGenerator
          .parenNoParenAllOperandTypes();
    }
    if (nestedExprGen == null) {
      nestedExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
    }
    if (exprInStmtGen == null) {
      exprInStmtGen = StatementWithExpressionBuilderGenerator
          .allExpressionTypes();
    }
    return LinkCreator.createCombinatoricLink(methDeclGen, methRelGen,
        methRefGen, methExprGen, nestedExprGen, exprInStmtGen);
  }

  @Override
  protected boolean iterationIsValid() {
    MethodDeclaration method = (MethodDeclaration)ASTNode.copySubtree(ast, methDeclGen.current());
    MethodRelationshipBuilder relBuilder = methRelGen.current();
    MethodReferenceBuilder refBuilder = methRefGen.current();
    NestedExpressionBuilder methExprBuilder = methExprGen.current();
    NestedExpressionBuilder nestedBuilder = nestedExprGen.current();
    StatementWithExpressionBuilder stmtBuilder = exprInStmtGen.current();
    // A relationship that drops a parameter needs at least one parameter to drop.
    if (method.parameters().size() == 0 && relBuilder.willRemoveParam()) {
      return false;
    }
    if (relBuilder.requiresSuper()) {
      // Relationship must be declared in a subclass.
      return false;
    }
    if (refBuilder.isSuper()) {
      // Reference should be from a subclass.
      return false;
    }
    // The method's return type is the operand type of the first expression level.
    if (!methExprBuilder.applicableTo(OperandType.fromDomType(method
        .getReturnType2()))) {
      return false;
    }
    // Assignments at the outer level are excluded outright, whatever their types.
    if (nestedBuilder.isAssignment()) {
      return false;
    }
    if (!nestedBuilder.applicableTo(methExprBuilder.outputType())) {
      return false;
    }
    if (!stmtBuilder.applicableTo(nestedBuilder.outputType())) {
      return false;
    }
    // A parenthesized expression is not a valid expression statement in Java.
    if (methExprBuilder instanceof ParenthesesBuilder
        && stmtBuilder instanceof ExpressionStatementBuilder) {
      // Java doesn't like this.
      return false;
    }
    // Covers the case where the parentheses come from the outer level and the inner level is a
    // NotNestedBuilder, under the same expression-statement restriction.
    if (methExprBuilder instanceof NotNestedBuilder
        && nestedBuilder instanceof ParenthesesBuilder
        && stmtBuilder instanceof ExpressionStatementBuilder) {
      // Also not allowed.
      return false;
    }
    return true;
  }

  @Override
  protected TypeDeclaration generateCurrent() {
    MethodDeclaration method = (MethodDeclaration)ASTNode.copySubtree(ast, methDeclGen.current());
    MethodRelationshipBuilder relBuilder = methRelGen.current();
    MethodReferenceBuilder refBuilder = methRefGen.current();
    NestedExpressionBuilder methExprBuilder = methExprGen.current();
    NestedExpressionBuilder nestedBuilder = nestedExprGen.current();
    StatementWithExpressionBuilder stmtBuilder = exprInStmtGen.current();

    TypeDeclaration typeDecl = ast.newTypeDeclaration();
    typeDecl.setName(ast.newSimpleName("A"));
    // The method is put into typeDecl before relBuilder and refBuilder receive typeDecl.
    typeDecl.bodyDeclarations().add(method);
    typeDecl
        .modifiers()
        .add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

    // For example, a method named foo yields a related method named fooPrime.
    String declName = method.getName().toString();
    String primeName = declName + "Prime";
    String dummyName = "dummyVariable";
    
    // relMethod must come back with a body, because its statement list is read below.
    MethodDeclaration relMethod = relBuilder.build(primeName, method, typeDecl);
    // The reference is nested inside out: the reference with "unneeded", then that result with
    // dummyVariable, then the statement builder wraps it.
    Statement exprStatement = stmtBuilder.build(nestedBuilder.build(
        methExprBuilder.build(
            refBuilder.build(method, typeDecl),
        ast.newSimpleName("unneeded")), ast.newSimpleName(dummyName)));

    // Statements are appended after whatever relBuilder has already put in the body, in the order
    // declaration, statement, return.
    List bodyStatements = relMethod.getBody().statements();
    // Only a non-void method gets dummyVariable, declared with its return type and set to that
    // type's dummy value.
    // The statement and the final return then refer to a declared variable.
    if (!method.getReturnType2().toString().equals("void")) {
      VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
      fragment.setName(ast.newSimpleName(dummyName));
      fragment.setInitializer(OperandType.fromDomType(method.getReturnType2()).dummyExpression());
      VariableDeclarationStatement varStatement = ast
          .newVariableDeclarationStatement(fragment);
      varStatement.setType((Type)ASTNode.copySubtree(ast, method.getReturnType2()));
      bodyStatements.add(varStatement);
    }
    
    bodyStatements.add(exprStatement);

    // Void is detected by the type's printed form, the same test used above for the declaration.
    if (!method.getReturnType2().toString().equals("void")) {
      ReturnStatement returnStatement = ast.newReturnStatement();
      returnStatement.setExpression(OperandType.fromDomType(
          method.getReturnType2()).dummyExpression());
      // This return is appended to the copied original method's body, not to relMethod.
      method.getBody().statements().add(returnStatement);

      // relMethod returns dummyVariable, which is declared above whenever this branch runs.
      ReturnStatement finalReturn = ast.newReturnStatement();
      finalReturn.setExpression(ast.newSimpleName(dummyName));
      bodyStatements.add(finalReturn);
    }

    return typeDecl;
  }

}
