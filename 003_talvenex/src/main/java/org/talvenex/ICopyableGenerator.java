package org.talvenex;

/**
 * <p>
 * A generator that can hand out an independent generator over the same
 * values.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public interface ICopyableGenerator<V> extends IGenerator<V> {

	/**
	 * @return a new generator over the same values, standing before the
	 *         first one
	 */
	ICopyableGenerator<V> copy();

}
