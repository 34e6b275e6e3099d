package edu.belvaren.astgen.methodrelationships;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * This class generates MethodReferenceBuilders, which construct expressions that refer to methods.
 * For example, a Generator of this type might produce Builders that could construct expressions
 * such as:
 * method(), this.method(), Class.method(). 
 *
 */
public class MethodReferenceBuilderGenerator extends
		CompositeGenerator<MethodReferenceBuilder>
{
	/**
	 * Holds a single shared instance of each builder. Every iteration returns those same objects.
	 */
	private Chain<MethodReferenceBuilder> builderChain = new Chain<MethodReferenceBuilder>();
	
	/**
	 * Offers all five reference forms, in this order: unqualified, new instance, this, qualified
	 * this, super.
	 */
	public MethodReferenceBuilderGenerator()
	{
		super();
		builderChain.add(new UnqualifiedBuilder());
		builderChain.add(new NewInstanceBuilder());
		builderChain.add(new ThisBuilder());
		builderChain.add(new QualifiedThisBuilder());
		builderChain.add(new SuperBuilder());
	}
	
	/**
	 * With true, only the unqualified form is offered. With false, the result is the same as the
	 * no-argument constructor.
	 */
	public MethodReferenceBuilderGenerator(boolean onlyUnqualified)
	{
		super();
		if(onlyUnqualified)
		{
			builderChain.add(new UnqualifiedBuilder());
		}
		else
		{
			builderChain.add(new UnqualifiedBuilder());
			builderChain.add(new NewInstanceBuilder());
			builderChain.add(new ThisBuilder());
			builderChain.add(new QualifiedThisBuilder());
			builderChain.add(new SuperBuilder());
		}
	}
	
	@Override
	protected IIterationLink getInitializedIterator()
	{
		// Steps through the chain one builder at a time.
		return new GeneratorLink(builderChain);
	}

	@Override
	protected MethodReferenceBuilder generateCurrent()
	{
		return builderChain.current();
	}

}
