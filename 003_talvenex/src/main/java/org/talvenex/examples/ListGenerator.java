/*
 * Generates linked lists of at most length nodes, each node's value coming from valueGenerator and
 * its tail either null or a list from a shorter generator, with the tail and value generators
 * combined through one combinatoric link.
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

public class ListGenerator<ValueType> extends CompositeGenerator<List<ValueType>> implements IRecursive<List<ValueType>>
{
	private int length;
	private ICopyableGenerator<ValueType> valueGenerator;
	private Chain<List<ValueType>> nodeGenerator;
	
	public ListGenerator(ICopyableGenerator<ValueType> valueGenerator, int length) {
		if (length < 1) {
			throw new IllegalArgumentException("List length must be >= 1");
		}
		
		this.valueGenerator = valueGenerator;
		this.length = length;
		
		nodeGenerator = new Chain<List<ValueType>>();
		nodeGenerator.add(new Literal<List<ValueType>>(null));
		// At length 1 only the null tail is offered, which ends the recursion.
		if (length > 1) {
			nodeGenerator.add(new Recurse<List<ValueType>>(this));
		}
	}
	
	@Override
	protected IIterationLink getInitializedIterator() {
		return LinkCreator.createCombinatoricLink(nodeGenerator, valueGenerator);
	}

	@Override
	protected List<ValueType> generateCurrent() {
		return new List<ValueType>(valueGenerator.current(), nodeGenerator.current());
	}

	public ListGenerator<ValueType> recurse() {
		// Each level is one shorter, so a length-3 generator nests generators of length 2 and then
		// 1.
		return new ListGenerator<ValueType>(valueGenerator.copy(), length - 1);
	}
}
