package org.talvenex;

/**
 * <p>
 * A generator whose values contain values of a smaller generator of its own
 * kind, reached through {@link Recurse}.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public interface IRecursive<V> {

	/**
	 * @return the generator of the next smaller level
	 */
	IGenerator<V> recurse();

}
