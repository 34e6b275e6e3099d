/*
 * Generates pairs whose left and right values come from two generators stepped together by a
 * combinatoric link; each pair reads both generators' current values.
 */
package org.talvenex.examples;

import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class PairGenerator<LeftValueType, RightValueType> extends CompositeGenerator<Pair<LeftValueType, RightValueType>>
{
	private IGenerator<LeftValueType> left;
	private IGenerator<RightValueType> right;
	
	public PairGenerator(IGenerator<LeftValueType> left, IGenerator<RightValueType> right) {
		this.left = left;
		this.right = right;
	}
	
	@Override
	protected IIterationLink getInitializedIterator() {
		return LinkCreator.createCombinatoricLink(left, right);
	}

	@Override
	protected Pair<LeftValueType, RightValueType> generateCurrent() {
		// Builds a new Pair on each call rather than reusing one.
		return new Pair<LeftValueType, RightValueType>(left.current(), right.current());
	}
	
	
}
