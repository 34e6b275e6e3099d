/*
 * Keeps a list of entries, wrapping each plain value in a Literal generator, and drains the
 * entries in order. hasNext moves position past exhausted entries, and generateNext pulls the next
 * item from the entry at position. reset rewinds position and resets every entry, so the same
 * chain can run again.
 */
package org.talvenex;

import java.util.ArrayList;

/**
 * <p>
 * A generator of its entries in the order they were added: a value is one
 * item, as it is, and a generator contributes all of its items.
 * </p>
 * 
 * @param <V>
 *            The class of values the generator produces.
 */
public class Chain<V> extends Generator<V> implements ICopyableGenerator<V> {

	/**
	 * Values are held as {@link Literal} entries.
	 */
	private ArrayList<IGenerator<? extends V>> entries = new ArrayList<IGenerator<? extends V>>();

	/**
	 * Index of the entry the next item comes from; the entries before it are
	 * exhausted and are not asked again.
	 */
	private int position = 0;

	@SafeVarargs
	public Chain(V... values) {
		for (V value : values)
			add(value);
	}

	public void add(V value) {
		entries.add(new Literal<V>(value));
	}

	public void add(IGenerator<? extends V> generator) {
		entries.add(generator);
	}

	@Override
	public boolean hasNext() {
		// For example, with entries [exhausted generator, value 5], hasNext moves position to 1
		// and returns true, and the next item is 5.
		while (position < entries.size() && !entries.get(position).hasNext())
			position++;
		return position < entries.size();
	}

	@Override
	protected V generateNext() {
		// Also moves position past exhausted entries when a caller skips hasNext.
		if (!hasNext())
			throw new IterationException();
		return entries.get(position).next();
	}

	@Override
	public void reset() {
		super.reset();
		position = 0;
		// The entries must be reset too, since nothing else rewinds them and they would otherwise
		// stay exhausted.
		for (IGenerator<? extends V> entry : entries)
			entry.reset();
	}

	/**
	 * Values are shared with the copy; generator entries are copied where they
	 * can be.
	 */
	@SuppressWarnings("unchecked")
	public Chain<V> copy() {
		Chain<V> copy = new Chain<V>();
		for (IGenerator<? extends V> entry : entries) {
			// Each Literal is rebuilt around the same value so the copy has its own one-item
			// state.
			if (entry instanceof Literal)
				copy.add(new Literal<V>(((Literal<V>) entry).value));
			else if (entry instanceof ICopyableGenerator)
				copy.add(((ICopyableGenerator<V>) entry).copy());
			else
				copy.add(entry);
		}
		return copy;
	}
}
