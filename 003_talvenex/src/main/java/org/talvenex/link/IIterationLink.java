package org.talvenex.link;

/**
 * <p>
 * Represents any point in a multi-directional iteration route.
 * </p>
 */
public interface IIterationLink {

	/**
	 * <p>
	 * Determine whether the current {@link IGenerator} or combination of
	 * {@link IGenerator} objects are still providing a non-repeating set of
	 * combinations.
	 * </p>
	 * 
	 * @return <code>true</code> if and only if iteration has not passed the last
	 *         possible combination
	 */
	boolean hasNext();

	/**
	 * <p>
	 * Advance iteration to a next non-repeating combination of values.
	 * </p>
	 * 
	 * @throws IterationException
	 *             if there are no more combinations
	 */
	void next();

	/**
	 * <p>
	 * Reset iteration to the first combination.
	 * </p>
	 */
	void reset();

	/**
	 * <p>
	 * Entry point for the Visitor pattern implementation.
	 * </p>
	 * <p>
	 * Implementations pass themselves to the matching <code>visit</code>
	 * method of {@link IIteratorVisitor}.
	 * </p>
	 * 
	 * @param visitor
	 *            an object implementing the desired operation.
	 */
	void accept(IIteratorVisitor visitor);

}
