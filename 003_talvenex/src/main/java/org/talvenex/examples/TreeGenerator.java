/*
 * Generates binary trees up to depth levels, each node's value coming from valueGenerator and each
 * child either null or a tree from a shallower generator; the value and both child chains feed one
 * combinatoric link.
 */
package org.talvenex.examples;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.ICopyableGenerator;
import org.talvenex.IRecursive;
import org.talvenex.Literal;
import org.talvenex.Recurse;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class TreeGenerator<ValueType> extends CompositeGenerator<Tree<ValueType>> implements IRecursive<Tree<ValueType>>
{
	private int depth;
	private ICopyableGenerator<ValueType> valueGenerator;
	
	private Chain<Tree<ValueType>> leftNodeGenerator;
	private Chain<Tree<ValueType>> rightNodeGenerator;
	
	public TreeGenerator(ICopyableGenerator<ValueType> valueGenerator, int depth) {
		if (depth < 1) {
			throw new IllegalArgumentException("Tree depth must be >= 1");
		}
		
		this.valueGenerator = valueGenerator;
		this.depth = depth;

		// Separate chain objects for each side let the link vary the left and right children apart
		// from each other.
		leftNodeGenerator = makeNodeGenerator(depth);
		rightNodeGenerator = makeNodeGenerator(depth);
	}
	
	private Chain<Tree<ValueType>> makeNodeGenerator(int depth) {
		Chain<Tree<ValueType>> nodeGenerator = new Chain<Tree<ValueType>>();
		nodeGenerator.add(new Literal<Tree<ValueType>>(null));
		// At depth 1 only a null child is offered, so that node is a leaf.
		if (depth > 1) {
			nodeGenerator.add(new Recurse<Tree<ValueType>>(this));
		}
		
		return nodeGenerator;
	}
	
	@Override
	protected IIterationLink getInitializedIterator() {
		return LinkCreator.createCombinatoricLink(valueGenerator, leftNodeGenerator, rightNodeGenerator);
	}

	@Override
	protected Tree<ValueType> generateCurrent() {
		return new Tree<ValueType>(valueGenerator.current(), 
				                   leftNodeGenerator.current(), 
				                   rightNodeGenerator.current());
	}

	public TreeGenerator<ValueType> recurse() {
		// Each level is one shallower, so depth 3 nests generators of depth 2 and then 1.
		return new TreeGenerator<ValueType>(valueGenerator.copy(), depth - 1);
	}
}
