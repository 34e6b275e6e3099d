package org.talvenex.examples;

import java.util.HashMap;
import java.util.Map;

/**
 * A general directed graph data structure.
 * 
 * @param <ValueType>
 *            The class of the values stored in the nodes of this graph.
 */
public class Graph<ValueType>
{
	/**
	 * Nodes are keyed by value, so values need consistent equals and hashCode, and each value
	 * names exactly one node.
	 */
	private Map<ValueType, GraphNode> nodes = new HashMap<ValueType, GraphNode>();

	/**
	 * Adds a single, unlinked node to the graph.
	 * 
	 * @param value
	 *            The value of the new node (must be unique).
	 */
	public void addNode(ValueType value) {
		if (nodes.containsKey(value)) {
			throw new IllegalArgumentException(String.format("Cannot add duplicate key \"%1$s\"", value));
		}
		GraphNode newNode = new GraphNode(value);
		nodes.put(value, newNode);
	}

	/**
	 * Creates a directed link between two nodes.
	 * 
	 * @param fromValue
	 *            The value identifying the node to make the link from.
	 * @param toValue
	 *            The value identifying the node to make the link to.
	 * @throws IllegalArgumentException
	 *             if either pointed-to node does not exist.
	 */
	public void linkNodes(ValueType fromValue, ValueType toValue) {
		if (!nodes.containsKey(fromValue)) {
			throw new IllegalArgumentException(String.format("Cannot find node \"%1$s\"", fromValue));
		} else if (!nodes.containsKey(toValue)) {
			throw new IllegalArgumentException(String.format("Cannot find node \"%1$s\"", toValue));
		}

		// Repeated links between the same pair collapse into one edge. A node may link to itself.
		nodes.get(fromValue).addReference(nodes.get(toValue));
	}

	/**
	 * The number of nodes in the graph.
	 */
	public int nodeCount() {
		return nodes.size();
	}

	/**
	 * Gets a string representation of the graph.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Nodes appear in HashMap iteration order, not insertion order.
		for (GraphNode node : nodes.values()) {
			builder.append(node.toString());
		}

		return builder.toString();
	}

	/**
	 * An individual node in a graph.
	 */
	public class GraphNode
	{
		/**
		 * Keyed by the target's value, so each target appears at most once.
		 */
		Map<ValueType, GraphNode> references = new HashMap<ValueType, GraphNode>();

		private ValueType value;

		/**
		 * Creates a new node.
		 * 
		 * @param value
		 *            The value of the node.
		 */
		public GraphNode(ValueType value) {
			this.value = value;
		}

		/**
		 * The node's value.
		 * 
		 * @return The value of the node.
		 */
		public ValueType getValue() {
			return value;
		}

		/**
		 * Adds a reference from this node to another node.
		 * 
		 * @param toNode
		 *            The node to reference.
		 */
		public void addReference(GraphNode toNode) {
			references.put(toNode.getValue(), toNode);
		}

		/**
		 * Removes all of this node's out-references.
		 */
		public void clearReferences() {
			references.clear();
		}

		/**
		 * Converts the node and its references to a string representation.
		 */
		@Override
		public String toString() {
			// Produces one line such as "a" references "b", "c" or "a" references nothing.
			StringBuilder builder = new StringBuilder();
			builder.append("\"").append(value.toString()).append("\" references ");
			if (references.size() == 0) {
				builder.append("nothing");
			} else {
				boolean firstReference = true;
				for (GraphNode refNode : references.values()) {
					if (!firstReference) {
						builder.append(", ");
					}

					builder.append("\"").append(refNode.getValue().toString()).append("\"");
					firstReference = false;
				}
			}
			builder.append("\n");

			return builder.toString();
		}
	}
}
