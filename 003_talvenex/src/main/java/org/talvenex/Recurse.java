/*
 * Forwards hasNext and next to the generator that owner.recurse() returns, fetching it on first
 * use and keeping it after that. reset passes on only to an inner generator that has already been
 * fetched, so resetting never calls recurse().
 */
package org.talvenex;

/**
 * <p>
 * A generator of the values of its owner's next smaller level. The smaller
 * generator is asked for only when its values are first needed, since a
 * Recurse is built inside its owner's constructor.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public class Recurse<V> extends Generator<V> {

	private IRecursive<V> owner;

	private IGenerator<V> inner;

	public Recurse(IRecursive<V> owner) {
		this.owner = owner;
	}

	private IGenerator<V> inner() {
		if (inner == null)
			inner = owner.recurse();
		return inner;
	}

	@Override
	public boolean hasNext() {
		return inner().hasNext();
	}

	@Override
	protected V generateNext() {
		return inner().next();
	}

	@Override
	public void reset() {
		super.reset();
		if (inner != null)
			inner.reset();
	}
}
