/*
 * Yields its single value once. The first generateNext sets done, so hasNext is then false and a
 * further call throws IterationException until reset clears the flag.
 */
package org.talvenex;

/**
 * <p>
 * A generator of a single value, which may be <code>null</code>.
 * </p>
 * 
 * @param <V>
 *            The class of the value.
 */
public class Literal<V> extends Generator<V> {

	final V value;

	private boolean done = false;

	public Literal(V value) {
		this.value = value;
	}

	@Override
	public boolean hasNext() {
		return !done;
	}

	@Override
	protected V generateNext() {
		if (done)
			throw new IterationException();
		done = true;
		return value;
	}

	@Override
	public void reset() {
		super.reset();
		done = false;
	}
}
