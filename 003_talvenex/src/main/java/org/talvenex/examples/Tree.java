/*
 * Binary tree node holding a value, optional left and right subtrees and a cached node count;
 * toString renders it as indented nested braces.
 */
package org.talvenex.examples;

public class Tree<ValueType>
{
	/**
	 * Set only by the three-argument constructor; the one-argument constructor leaves it 0.
	 */
	public int sizeOfTree;
	
	public ValueType value;

	public Tree<ValueType> left;
	public Tree<ValueType> right;

	public Tree(ValueType value) {
		this.value = value;
	}
	
	public Tree(ValueType value, Tree<ValueType> left, Tree<ValueType> right) {
		this.value = value;
		
		this.left = left;
		this.right = right;
		
		// A leaf built with two null children gets size 1; a node whose children have sizes 2 and
		// 1 gets 4.
		sizeOfTree = (left == null ? 0 : left.sizeOfTree) + 
				     (right == null ? 0 : right.sizeOfTree) +
				     1;
	}
	
	public String toString() {
		return toString(0) + "\n";
	}
	
	protected String toString(int indent) {
		StringBuilder prefixBuilder = new StringBuilder();
		while (indent-- > 0) {
			prefixBuilder.append(" ");
		}
		final String prefix = prefixBuilder.toString();
		
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append(prefix).append("{ value = \"").append(this.value).append("\"\n");
		strBuffer.append(prefix).append("  size = \"").append(sizeOfTree).append("\"\n");
		
		strBuffer.append(prefix).append("  left  = ");
		if (this.left == null) {
			strBuffer.append("<NULL>");
		} else {
			// Children are indented three spaces deeper than this node's prefix.
			strBuffer.append("\n").append(this.left.toString(prefix.length() + 3));
		}
		strBuffer.append("\n");
		
		strBuffer.append(prefix).append("  right = ");
		if (this.right == null) {
			strBuffer.append("<NULL>");
		} else {
			strBuffer.append("\n").append(this.right.toString(prefix.length() + 3));
		}
		strBuffer.append("\n").append(prefix).append("}");
		
		return strBuffer.toString();
	}
}
