/*
 * Produces builders that apply a postfix operator of the operand type to the target expression,
 * one builder per operator. Only NUMERIC has postfix operators (++ and --), so for the other types
 * the operator chain is empty.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.PostfixExpression;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class PostfixBuilderGenerator extends BuilderGenerator {

  public PostfixBuilderGenerator(OperandType operandType) {
    super(operandType);
  }
  
  private IGenerator<PostfixExpression.Operator> opGen;
  
  @Override
  protected IIterationLink getInitializedIterator() {
    // The chain is built on the first initialization only and reused afterwards, unlike the
    // assignment and infix generators, which rebuild their operator chains each time.
    if (opGen == null) {
      opGen = new Chain<PostfixExpression.Operator>(getOperandType().getPostfixOperators());
    }
    return LinkCreator.createCombinatoricLink(opGen);
  }

  @Override
  protected NestedExpressionBuilder generateCurrent() {
    // The operator is read when the builder is made, so it keeps the chain's position at that
    // moment.
    final PostfixExpression.Operator operator = opGen.current();
    return new NestedExpressionBuilder() {

      @Override
      public Expression build(Expression operand, Name dummyVar) {
        PostfixExpression result = getDefaultAST().newPostfixExpression();
        result.setOperator(operator);
        // The operand is attached as given, not copied, and the dummy variable is not used.
        result.setOperand(operand);
        return result;
      }

      @Override
      public boolean applicableTo(OperandType opType) {
        return opType == getOperandType();
      }

      @Override
      public boolean isAssignment() {
        return true;
      }

      @Override
      public OperandType outputType() {
        return getOperandType();
      }
      
    };
  }

}
