/*
 * Iterates over three fixed StatementInBlockBuilder strategies (block, sub-block, local class) in
 * chain order, and generateCurrent returns the one the chain currently holds. The chain is built
 * once and reused, with a new GeneratorLink wrapped around it on each initialization.
 */
package edu.belvaren.astgen.methodrelationships;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

public class StatementInBlockBuilderGenerator extends CompositeGenerator<StatementInBlockBuilder> {

  private Chain<StatementInBlockBuilder> builderChain;
  
  @Override
  protected IIterationLink getInitializedIterator() {
    if (builderChain == null) {
      builderChain = new Chain<StatementInBlockBuilder>(
          new StatementInBlockBuilder[] {
              new InBlockBuilder(), new InSubBlockBuilder(),
              new InLocalClassBuilder()
          });
    }
    return new GeneratorLink(builderChain);
  }

  @Override
  protected StatementInBlockBuilder generateCurrent() {
    return builderChain.current();
  }
}
