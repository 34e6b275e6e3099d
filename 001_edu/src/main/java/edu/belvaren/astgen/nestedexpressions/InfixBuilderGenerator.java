/*
 * Produces builders that join an expression and a dummy variable with an infix operator, one
 * builder for each pairing of an operand location with an infix operator of the operand type.
 * Location and operator are fixed when a builder is made, and each builder also reports whether
 * its result becomes boolean.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.Chain;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class InfixBuilderGenerator extends BuilderGenerator {

  public InfixBuilderGenerator (OperandType operandType) {
    super(operandType);
  }
  
  private Chain<BinaryOperandLocation> locationGen;
  private Chain<InfixExpression.Operator> operatorGen;

  /**
   * Set locations for operands of same outer operator
   */
  public void setLocations(BinaryOperandLocation... locs) {
    this.locationGen = new Chain<BinaryOperandLocation>(locs);
  }
  
  /**
   * Set to all locations for infix operator
   */
  public void setLocationsAll() {
    setLocations(BinaryOperandLocation.values());
  }
  
  @Override
  protected IIterationLink getInitializedIterator() {
    // Locations chosen through setLocations before iteration are kept; otherwise every location is
    // used.
    if (locationGen == null) {
      setLocationsAll();
    }

    // Rebuilt from the operand type on every initialization: NUMERIC supplies 17 operators, OBJECT
    // only EQUALS and NOT_EQUALS.
    operatorGen = new Chain<InfixExpression.Operator>(getOperandType().getInfixOperators());
    return LinkCreator.createCombinatoricLink(locationGen, operatorGen);
  }

  @Override
  protected NestedExpressionBuilder generateCurrent() {
    final InfixExpression.Operator op = operatorGen.current();
    final BinaryOperandLocation loc = locationGen.current();
    
    return new NestedExpressionBuilder() {

      @Override
      public Expression build(Expression operand, Name dummyVar) {
        BinaryOperandLocation.LocationPair locPair = loc.getLocations(operand, dummyVar);
        
        InfixExpression result = getDefaultAST().newInfixExpression();
        result.setLeftOperand (locPair.leftHandSide);
        result.setRightOperand(locPair.rightHandSide);
        result.setOperator(op);
        return result;
      }

      @Override
      public boolean applicableTo(OperandType opType) {
        return opType == getOperandType();
      }

      // Comparison operators produce BOOLEAN whatever the input type: a NUMERIC builder with LESS
      // reports BOOLEAN, while one with PLUS keeps NUMERIC.
      @Override
      public OperandType outputType() {
        //the relational operators and EQUALS and NOT_EQUALS return type BOOLEAN
        if (op == InfixExpression.Operator.EQUALS ||
            op == InfixExpression.Operator.NOT_EQUALS ||
            op == InfixExpression.Operator.LESS ||
            op == InfixExpression.Operator.LESS_EQUALS ||
            op == InfixExpression.Operator.GREATER ||
            op == InfixExpression.Operator.GREATER_EQUALS ||
            op == InfixExpression.Operator.NOT_EQUALS)
          return OperandType.BOOLEAN;
        else
          return getOperandType();
      }

    };
  }

}
