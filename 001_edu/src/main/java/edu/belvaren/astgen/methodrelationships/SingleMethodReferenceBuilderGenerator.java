package edu.belvaren.astgen.methodrelationships;

import org.talvenex.Chain;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/*
 * Iterates through a single MethodReferenceBuilder.
 */
public class SingleMethodReferenceBuilderGenerator extends
    MethodReferenceBuilderGenerator {
  private Chain<MethodReferenceBuilder> builderChain;
  
  @Override
  protected IIterationLink getInitializedIterator() {
    // The chain is rebuilt on each initialization. It holds only NewInstanceBuilder, so this
    // generator yields exactly one reference builder.
    builderChain = new Chain<MethodReferenceBuilder>();
    builderChain.add(new NewInstanceBuilder());
    return new GeneratorLink(builderChain);
  }

  /**
   * Reads this class's own chain, the one its link advances; the inherited generateCurrent reads
   * the parent's chain, which this link never moves.
   */
  @Override
  protected MethodReferenceBuilder generateCurrent() {
    return builderChain.current();
  }
}
