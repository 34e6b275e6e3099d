package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.Chain;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * Yields one conditional-expression builder for each ConditionalOperandLocation.
 */
public class ConditionalBuilderGenerator extends BuilderGenerator {

  public ConditionalBuilderGenerator(OperandType operandType) {
    super(operandType);
  }
  
  private Chain<ConditionalOperandLocation> locationGen;

  /**
   * Set locations for operands
   */
  public void setLocations(ConditionalOperandLocation... locs) {
    this.locationGen = new Chain<ConditionalOperandLocation>(locs);
  }
  
  /**
   * Set to all locations to be generated
   */
  public void setLocationsAll() {
    setLocations(ConditionalOperandLocation.values());
  }
  
  @Override
  protected IIterationLink getInitializedIterator() {
    // This is the same lazy default as the other generators: all locations, unless they were set
    // earlier.
    if (this.locationGen == null)
      setLocationsAll();

    return LinkCreator.createCombinatoricLink(locationGen);
  }

  @Override
  protected NestedExpressionBuilder generateCurrent() {
    // The location is read when the builder is made, so a builder kept after the chain advances
    // still builds with its own location.
    final ConditionalOperandLocation location = locationGen.current();
    return new NestedExpressionBuilder() {

      @Override
      public Expression build(Expression current, Name dummyVar) {
        return location.build(current, dummyVar, getOperandType());
      }

      @Override
      public boolean applicableTo(OperandType opType) {
        return opType == getOperandType();
      }

      @Override
      public OperandType outputType() {
        return getOperandType();
      }
      
    };
  }

}
