/*
 * Builds void methods named methodName that take one parameter from paramGen and use it in a
 * generated statement. getInitializedIterator creates default sub-generators for any unset fields
 * and joins all five into one combinatoric link. iterationIsValid checks that operand types chain
 * from the parameter type through the inner and outer expressions into the statement, and that
 * final-requiring bodies hold no assignment. generateCurrent then assembles a method from the
 * current value of each of the same five generators.
 */
package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilder;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilderGenerator;
import edu.belvaren.astgen.nestedexpressions.OperandType;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilderGenerator;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/*
 * Generates a method that takes a variable declaration of a specific type.
 */
public class MethodWithParameterReferenceGenerator extends
    FilteredCompositeGenerator<MethodDeclaration> {
  private String methodName;
  private IGenerator<SingleVariableDeclaration> paramGen;
  /**
   * innerExprGen is applied to the parameter name; outerExprGen wraps the inner result together
   * with dummyVariable.
   */
  private IGenerator<NestedExpressionBuilder> innerExprGen, outerExprGen;
  private IGenerator<StatementWithExpressionBuilder> exprStmtGen;
  /**
   * Decides where the two body statements are placed and whether the parameter must be final.
   */
  private IGenerator<StatementInBlockBuilder> methBodyGen;

  public MethodWithParameterReferenceGenerator(String methodName,
      IGenerator<SingleVariableDeclaration> paramGen) {
    this.methodName = methodName;
    this.paramGen = paramGen;
  }

  /**
   * The null checks keep any generator already set, so a repeated initialization reuses the same
   * sub-generators.
   */
  @Override
  protected IIterationLink getInitializedIterator() {
    if (innerExprGen == null) {
      innerExprGen = NestedExpressionBuilderGenerator
          .parenNoParenAllOperandTypes();
    }
    if (outerExprGen == null) {
      outerExprGen = NestedExpressionBuilderGenerator.allOperandTypes();
    }
    if (exprStmtGen == null) {
      exprStmtGen = StatementWithExpressionBuilderGenerator
          .allExpressionTypes();
    }
    if (methBodyGen == null) {
      methBodyGen = new StatementInBlockBuilderGenerator();
    }
    // Do we want to order like this?  May be easier to order by expression and method type.
    return LinkCreator.createCombinatoricLink(paramGen, outerExprGen, innerExprGen,
        exprStmtGen, methBodyGen);
  }

  @Override
  protected boolean iterationIsValid() {
    SingleVariableDeclaration param = paramGen.current();
    NestedExpressionBuilder innerBuilder = innerExprGen.current();
    NestedExpressionBuilder outerBuilder = outerExprGen.current();
    StatementWithExpressionBuilder exprStmtBuilder = exprStmtGen.current();
    StatementInBlockBuilder bodyBuilder = methBodyGen.current();
    // Each level must accept the type produced below it: parameter type, then inner output, then
    // outer output, then the statement.
    if (!innerBuilder.applicableTo(OperandType.fromDomType(param.getType()))) {
      return false;
    }
    if (!outerBuilder.applicableTo(innerBuilder.outputType())) {
      return false;
    }
    if (!exprStmtBuilder.applicableTo(outerBuilder.outputType())) {
      return false;
    }
    // With a final parameter, assignments at either nesting level are excluded, because the
    // expression is built on the parameter name.
    if (bodyBuilder.requiresFinal() && (innerBuilder.isAssignment() || outerBuilder.isAssignment())) {
      return false;
    }
    return true;
  }

  @Override
  protected MethodDeclaration generateCurrent() {
    // Copied, since the final modifier below and the method it joins must not reach the
    // generator's own node.
    SingleVariableDeclaration param = (SingleVariableDeclaration) ASTNode.copySubtree(
        ASTNodeGeneratorBase.ast(), paramGen.current());
    NestedExpressionBuilder innerBuilder = innerExprGen.current();
    NestedExpressionBuilder outerBuilder = outerExprGen.current();
    StatementWithExpressionBuilder exprStmtBuilder = exprStmtGen.current();
    StatementInBlockBuilder bodyBuilder = methBodyGen.current();
    AST ast = ASTNodeGeneratorBase.ast();

    // Declares dummyVariable with the parameter's type and that type's dummy value, so the outer
    // expression's second operand names a declared local.
    VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
    fragment.setName(ast.newSimpleName("dummyVariable"));
    fragment.setInitializer(OperandType.fromDomType(param.getType())
        .dummyExpression());
    VariableDeclarationStatement varStatement = ast
        .newVariableDeclarationStatement(fragment);
    // The type is copied because a DOM node can have only one parent, and param already owns its
    // type node.
    varStatement.setType((Type) ASTNode.copySubtree(ast, param.getType()));
    // Nesting runs inside out: the parameter name and "unneeded" feed the inner builder, its
    // result and dummyVariable feed the outer one, and the statement builder wraps that.
    Statement exprStatement = exprStmtBuilder.build(outerBuilder.build(innerBuilder.build(
            ast.newSimpleName(param.getName().toString()),
            ast.newSimpleName("unneeded")),
            ast.newSimpleName("dummyVariable")));
    // The declaration is passed first so it comes before the statement that refers to
    // dummyVariable.
    Block body = bodyBuilder.build(varStatement, exprStatement);

    MethodDeclaration method = ast.newMethodDeclaration();
    method.setName(ast.newSimpleName(methodName));
    method.setReturnType2(ast.newPrimitiveType(PrimitiveType.VOID));
    method.setBody(body);

    if (bodyBuilder.requiresFinal()) {
      param.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.FINAL_KEYWORD));
    }
    // The copied parameter has no parent yet, so it can be attached here.
    method.parameters().add(param);
    return method;
  }
}
