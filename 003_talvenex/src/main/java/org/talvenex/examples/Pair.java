/*
 * A holder of two values of independent types, in public fields that can be replaced after
 * construction.
 */
package org.talvenex.examples;

/**
 * A pair of values.
 * 
 * @param <L>
 *            The class of the left value.
 * @param <R>
 *            The class of the right value.
 */
public class Pair<L, R>
{
	public L left;
	public R right;

	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}
}
