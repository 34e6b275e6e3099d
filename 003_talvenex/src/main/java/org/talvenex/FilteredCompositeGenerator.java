/*
 * Narrows a composite generator to the combinations that iterationIsValid accepts. hasNext
 * advances the link until one passes or the link runs out, and generateNext hands out the one that
 * passed. The validAhead flag carries that answer from one call to the next, so calling hasNext
 * twice in a row never skips a combination.
 */
package org.talvenex;

/**
 * <p>
 * A {@link CompositeGenerator} that builds and hands out only the
 * combinations for which {@link #iterationIsValid()} holds.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public abstract class FilteredCompositeGenerator<V> extends CompositeGenerator<V> {

	/**
	 * Whether the link already stands on a valid combination that has not
	 * been handed out.
	 */
	private boolean validAhead = false;

	/**
	 * @return whether the inner generators' current values make a value
	 */
	protected abstract boolean iterationIsValid();

	@Override
	public boolean hasNext() {
		while (!validAhead && linkHasNext()) {
			advanceLink();
			validAhead = iterationIsValid();
		}
		return validAhead;
	}

	@Override
	protected V generateNext() {
		if (!hasNext())
			throw new IterationException();
		// Clearing the flag makes the next hasNext move past the combination being handed out
		// here.
		validAhead = false;
		return generateCurrent();
	}

	@Override
	public void reset() {
		super.reset();
		validAhead = false;
	}
}
