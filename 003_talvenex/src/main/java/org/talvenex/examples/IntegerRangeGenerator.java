/*
 * Counts upward from minValue by step while values stay at or below maxValue; (1, 5, 2) yields 1,
 * 3, 5.
 */
package org.talvenex.examples;

import org.talvenex.Generator;

public class IntegerRangeGenerator extends Generator<Integer>
{
	private int minValue;
	private int maxValue;

	private int cur;
	private int step;

	public IntegerRangeGenerator(int minValue, int maxValue) {
		this(minValue, maxValue, 1);
	}

	public IntegerRangeGenerator(int minValue, int maxValue, int step) {
		this.minValue = minValue;
		this.maxValue = maxValue;

		cur = minValue;
		this.step = step;
	}

	@Override
	protected Integer generateNext() {
		// cur holds the next value, returned before advancing.
		int toReturn = cur;
		cur += step;

		return toReturn;
	}

	@Override
	public void reset() {
		super.reset();
		cur = minValue;
	}

	@Override
	public boolean hasNext() {
		// A minValue above maxValue yields nothing.
		return cur <= maxValue;
	}
}
