package org.talvenex;

/**
 * <p>
 * A source of values produced one after another.
 * </p>
 * <p>
 * A new or reset generator stands before its first value: {@link #next()}
 * moves to a value and {@link #current()} returns it again until the next
 * move.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public interface IGenerator<V> extends Iterable<V> {

	/**
	 * @return <code>true</code> if and only if {@link #next()} can move to
	 *         another value
	 */
	boolean hasNext();

	/**
	 * <p>
	 * Advance to the next value.
	 * </p>
	 * 
	 * @return the new current value
	 * @throws IterationException
	 *             if there are no more values
	 */
	V next();

	/**
	 * @return the value the last {@link #next()} moved to
	 */
	V current();

	/**
	 * <p>
	 * Return to the position before the first value.
	 * </p>
	 */
	void reset();

}
