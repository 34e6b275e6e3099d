/*
 * Keeps whatever generateNext returns as the current value. current repeats the last result of
 * next until the next call or a reset, and it is null both before the first next and after reset.
 * The for-each iterator resets the generator first and then only delegates to it, so every loop
 * over a generator starts from its first value.
 */
package org.talvenex;

import java.util.Iterator;

/**
 * <p>
 * Base of the generators: keeps the current value and lets a generator be
 * iterated with for-each. Subclasses produce their values in
 * {@link #generateNext()}.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public abstract class Generator<V> implements IGenerator<V> {

	private V current;

	public abstract boolean hasNext();

	/**
	 * <p>
	 * Advance to the next value and produce it.
	 * </p>
	 * 
	 * @return the next value
	 * @throws IterationException
	 *             if there are no more values
	 */
	protected abstract V generateNext();

	public V next() {
		current = generateNext();
		return current;
	}

	public V current() {
		return current;
	}

	public void reset() {
		current = null;
	}

	/**
	 * Every iterator starts again from the first value.
	 */
	public Iterator<V> iterator() {
		reset();
		return new Iterator<V>() {
			public boolean hasNext() {
				return Generator.this.hasNext();
			}

			public V next() {
				return Generator.this.next();
			}
		};
	}
}
