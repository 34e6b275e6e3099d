package org.talvenex.examples;

import java.util.ArrayList;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * A generator for Graph objects.
 * 
 * @param <ValueType>
 *            The class of the values stored in the objects produced by this generator.
 */
public class GraphGenerator<ValueType> extends CompositeGenerator<Graph<ValueType>>
{
	private IGenerator<ValueType>[] valueGenerators;

	// Adjacency is [rowIndex][colIndex]
	private ArrayList<ArrayList<IGenerator<Boolean>>> adjacency;

	private IIterationLink mainIterator;

	/**
	 * Creates a new graph generator.
	 * 
	 * @param generators
	 *            The generator(s) that will create the values for the nodes.
	 */
	public GraphGenerator(IGenerator<ValueType>... generators) {
		LinkCreator linkCreator = new LinkCreator(new CombinatoricLink());

		int numGenerators = generators.length;
		valueGenerators = generators;
		for (IGenerator rootGenerator : valueGenerators) {
			linkCreator.add(rootGenerator);
		}

		// Each of the n*n cells cycles false then true. That gives 2^(n*n) edge patterns for each
		// combination of node values, so 2 generators give 16. Diagonal cells give self-links.
		adjacency = new ArrayList<ArrayList<IGenerator<Boolean>>>(numGenerators);
		for (int rowIndex = 0; rowIndex < numGenerators; ++rowIndex) {
			adjacency.add(new ArrayList<IGenerator<Boolean>>(numGenerators));
			for (int colIndex = 0; colIndex < numGenerators; ++colIndex) {
				// Add a new chain, so we cycle through the possible values.
				adjacency.get(rowIndex).add(new Chain<Boolean>(false, true));
				linkCreator.add(adjacency.get(rowIndex).get(colIndex));
			}
		}

		// Combine the value and adjacency generators into one combinatoric link,
		// so they vary along with each other.
		mainIterator = linkCreator.getLink();
	}

	/**
	 * Generate an iteration link for this generator.
	 * 
	 * @return The iteration link for this generator.
	 */
	@Override
	protected IIterationLink getInitializedIterator() {
		// The same link built in the constructor is returned every time.
		return mainIterator;
	}

	/**
	 * Generates a Graph object using the current values from the generators.
	 * 
	 * @return A new Graph object.
	 */
	@Override
	protected Graph<ValueType> generateCurrent() {
		Graph<ValueType> resultGraph = new Graph<ValueType>();

		// The current values must differ from each other, since Graph rejects a duplicate node
		// with IllegalArgumentException.
		for (IGenerator<ValueType> valueGenerator : valueGenerators) {
			resultGraph.addNode(valueGenerator.current());
		}

		for (int rowIndex = 0; rowIndex < adjacency.size(); ++rowIndex) {
			for (int colIndex = 0; colIndex < adjacency.size(); ++colIndex) {
				// Cell [row][col] true means an edge from node row to node col.
				if (adjacency.get(rowIndex).get(colIndex).current()) {
					resultGraph.linkNodes(valueGenerators[rowIndex].current(),
					      valueGenerators[colIndex].current());
				}
			}
		}

		return resultGraph;
	}
}
