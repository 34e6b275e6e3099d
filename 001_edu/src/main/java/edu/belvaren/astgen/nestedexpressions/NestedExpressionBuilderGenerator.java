/*
 * Supplies the full set of nested-expression builders for one operand type. It places fixed
 * builders and the per-kind builder generators as items in one chain and returns that chain's
 * current item. Static helpers bundle such sets for each of the four operand types.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

@SuppressWarnings("rawtypes")
public class NestedExpressionBuilderGenerator extends BuilderGenerator {
  private Chain<NestedExpressionBuilder> builderSeq;
  
  /**
   * Constructor
   */
  public NestedExpressionBuilderGenerator(OperandType type) {
    super(type);
  }

  /**
   * Returns a generator that produces the builders for all operand types
   */
  public static IGenerator<NestedExpressionBuilder> allOperandTypes() {
    Chain<NestedExpressionBuilder> ret = new Chain<NestedExpressionBuilder>();
    ret.add(new NestedExpressionBuilderGenerator(OperandType.VOID));
    ret.add(new NestedExpressionBuilderGenerator(OperandType.NUMERIC));
    ret.add(new NestedExpressionBuilderGenerator(OperandType.BOOLEAN));
    ret.add(new NestedExpressionBuilderGenerator(OperandType.OBJECT));
    return ret;
  }
  
  /**
   * Same as the allOperandTypes method but only without any extra parentheses
   * and with a single parentheses
   */
  public static IGenerator<NestedExpressionBuilder> parenNoParenAllOperandTypes() {
    // Four NotNestedBuilder items come first, then four ParenthesesBuilder items, each group in
    // the order VOID, NUMERIC, BOOLEAN, OBJECT.
    Chain<NestedExpressionBuilder> ret = new Chain<NestedExpressionBuilder>();
    ret.add (new NotNestedBuilder(OperandType.VOID));
    ret.add (new NotNestedBuilder(OperandType.NUMERIC));
    ret.add (new NotNestedBuilder(OperandType.BOOLEAN));
    ret.add (new NotNestedBuilder(OperandType.OBJECT));
    ret.add (new ParenthesesBuilder(OperandType.VOID));
    ret.add (new ParenthesesBuilder(OperandType.NUMERIC));
    ret.add (new ParenthesesBuilder(OperandType.BOOLEAN));
    ret.add (new ParenthesesBuilder(OperandType.OBJECT));
    return ret;
    
  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected IIterationLink getInitializedIterator() {
    // The chain and all its items are created anew on every initialization.
    builderSeq = new Chain<NestedExpressionBuilder>();
    builderSeq.add(new NotNestedBuilder(getOperandType()));
    builderSeq.add (new ParenthesesBuilder(getOperandType()));
    
    // For VOID only the first two items are added; OperandType gives VOID empty operator arrays,
    // so the assignment, infix, prefix and postfix generators would have no operators to combine,
    // and the conditional generator is left out as well.
    if (getOperandType() != OperandType.VOID) {
      builderSeq.add (new AssignmentBuilderGenerator(getOperandType()));
      builderSeq.add (new ConditionalBuilderGenerator(getOperandType()));
      builderSeq.add (new InfixBuilderGenerator(getOperandType()));
      builderSeq.add (new PrefixBuilderGenerator(getOperandType()));
      builderSeq.add (new PostfixBuilderGenerator(getOperandType()));
    }
    
    return LinkCreator.createCombinatoricLink(builderSeq);
  }

  @Override
  protected NestedExpressionBuilder generateCurrent() {
    return this.builderSeq.current();
  }
}
