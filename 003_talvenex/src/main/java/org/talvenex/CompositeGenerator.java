/*
 * Fetches a link from the subclass the first time hasNext or next is called. Each generateNext
 * then advances the link by one combination and asks the subclass to build a value from the inner
 * generators' current values. Without a link, it yields exactly one item per run. reset only marks
 * it uninitialized, so the link is fetched and reset again on the next call.
 */
package org.talvenex;

import org.talvenex.link.IIterationLink;

/**
 * <p>
 * A generator whose values are built from the current values of other
 * generators, stepped together by an {@link IIterationLink}.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public abstract class CompositeGenerator<V> extends Generator<V> {

	private IIterationLink link;

	private boolean initialized = false;

	/**
	 * Only used without a link: whether its one item has been handed out.
	 */
	private boolean singleDone = false;

	/**
	 * <p>
	 * Called when iteration starts and again after each {@link #reset()}, so
	 * that settings made before iterating count.
	 * </p>
	 * 
	 * @return the link over the inner generators, or <code>null</code> for a
	 *         single item built from no inner generator
	 */
	protected abstract IIterationLink getInitializedIterator();

	/**
	 * @return a value built from the inner generators' current values
	 */
	protected abstract V generateCurrent();

	private void initialize() {
		if (!initialized) {
			link = getInitializedIterator();
			// A link may be handed back again, so it starts from its first
			// combination either way.
			if (link != null)
				link.reset();
			singleDone = false;
			initialized = true;
		}
	}

	/**
	 * @return whether the link can advance to another combination
	 */
	protected boolean linkHasNext() {
		initialize();
		// With no link, this returns true before the one item is produced and false afterwards.
		return link == null ? !singleDone : link.hasNext();
	}

	/**
	 * Advance the link to its next combination.
	 */
	protected void advanceLink() {
		// Going through linkHasNext means a first call to next also initializes.
		if (!linkHasNext())
			throw new IterationException();
		if (link == null)
			singleDone = true;
		else
			link.next();
	}

	@Override
	public boolean hasNext() {
		return linkHasNext();
	}

	@Override
	protected V generateNext() {
		advanceLink();
		return generateCurrent();
	}

	@Override
	public void reset() {
		super.reset();
		// The link is not touched here. initialize fetches and resets it on the next call, picking
		// up whatever settings the subclass changed in the meantime.
		initialized = false;
	}
}
