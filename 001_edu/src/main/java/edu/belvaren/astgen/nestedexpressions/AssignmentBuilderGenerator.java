/*
 * Produces builders that wrap an expression in a Java assignment, one builder for each pairing of
 * an operand location with an assignment operator allowed for the operand type. The iteration link
 * is built from a location chain and an operator chain. Each call to generateCurrent reads both
 * chains' current values into a new builder, so that builder keeps that pairing after the chains
 * move on.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.Chain;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class AssignmentBuilderGenerator extends BuilderGenerator {

  private Chain<BinaryOperandLocation> locationGen;
  private Chain<Assignment.Operator> operatorGen;
  
  /**
   * Constructor for a given operand type
   */
  public AssignmentBuilderGenerator(OperandType operandType) {
    super(operandType);
  }
  
  /**
   * Set locations for operands of same outer operator
   */
  public void setLocations(BinaryOperandLocation... locs) {
    this.locationGen = new Chain<BinaryOperandLocation>(locs);
  }
  
  /**
   * Set to all locations for assignment
   */
  public void setLocationsAll() {
    setLocations(BinaryOperandLocation.values());
  }
  
  @Override
  protected IIterationLink getInitializedIterator() {
    // A location set chosen through setLocations before iteration is kept; all locations are used
    // only when none was chosen.
    if (locationGen == null)
      setLocationsAll();
    
    // The operator chain is rebuilt from the operand type on every initialization; for OBJECT it
    // holds only ASSIGN.
    operatorGen = new Chain<Assignment.Operator>(getOperandType().getAssignmentOperators());
    return LinkCreator.createCombinatoricLink(locationGen, operatorGen);
  }

  @Override
  protected NestedExpressionBuilder generateCurrent() {
    final BinaryOperandLocation location = locationGen.current();
    final Assignment.Operator operator = operatorGen.current();
    
    return new NestedExpressionBuilder() {

      @Override
      public Expression build(Expression current, Name dummyVar) {
        // The location decides which of the current expression and the dummy variable goes on each
        // side of the assignment.
        BinaryOperandLocation.LocationPair locationPair = location.getLocations(current, dummyVar);
        Assignment assign = getDefaultAST().newAssignment();
        assign.setLeftHandSide(locationPair.leftHandSide);
        assign.setRightHandSide(locationPair.rightHandSide);
        assign.setOperator(operator);
        return assign;
      }

      @Override
      public boolean applicableTo(OperandType opType) {
        return opType == getOperandType();
      }

      @Override
      public boolean isAssignment() {
        return location != BinaryOperandLocation.RIGHT_ONLY;
      }

      @Override
      public OperandType outputType() {
        return getOperandType();
      }
      
    };
  }

}
