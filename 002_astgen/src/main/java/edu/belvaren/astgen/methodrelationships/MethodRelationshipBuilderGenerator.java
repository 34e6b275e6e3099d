/*
 * Offers four relationship builders, SeparateBuilder, OverloadAddBuilder, OverloadRemoveBuilder
 * and OverrideBuilder, in that order, through a combinatoric link over one chain.
 * getInitializedIterator rebuilds the chain with fresh instances on each call. generateCurrent
 * returns the chain's current builder, so getInitializedIterator must run first.
 */
package edu.belvaren.astgen.methodrelationships;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class MethodRelationshipBuilderGenerator extends CompositeGenerator<MethodRelationshipBuilder>
{
	private Chain<MethodRelationshipBuilder> builderChain;
	
	@Override
	protected IIterationLink getInitializedIterator()
	{
		builderChain = new Chain<MethodRelationshipBuilder>();
		builderChain.add(new SeparateBuilder());
		builderChain.add(new OverloadAddBuilder());
		builderChain.add(new OverloadRemoveBuilder());
		builderChain.add(new OverrideBuilder());
		return LinkCreator.createCombinatoricLink(new IGenerator[]{builderChain});
	}

	@Override
	protected MethodRelationshipBuilder generateCurrent()
	{
		return builderChain.current();
	}
}
