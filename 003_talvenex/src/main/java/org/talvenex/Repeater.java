package org.talvenex;

/**
 * A generator that wraps another generator and repeats it a specified number of times.
 * 
 * @param <ValueType>
 *            The type of values the generator produces.
 */
public class Repeater<ValueType> extends Generator<ValueType>
{
	private IGenerator<ValueType> generator;
	private int repetitions;

	private int curRepetitions;

	/**
	 * Creates a new repeater with the given generator and specified number of repetitions.
	 * 
	 * @param generator
	 *            The generator to repeat.
	 * @param repetitions
	 *            The number of times to repeat it (must be &gt; 0).
	 * @throws IllegalArgumentException
	 *             If the number of repetitions is less than 1.
	 */
	public Repeater(IGenerator<ValueType> generator, int repetitions) {
		if (repetitions <= 0) {
			throw new IllegalArgumentException("repetitions must be > 0");
		}

		this.generator = generator;
		this.repetitions = repetitions;

		curRepetitions = 0;
	}

	/**
	 * Whether there are still items to be retrieved from this generator.
	 * 
	 * @return True if there are more items, false otherwise.
	 */
	@Override
	public boolean hasNext() {
		// curRepetitions counts finished passes. Before the last pass more items always remain,
		// since the wrapped generator will be reset. On the last pass it depends on the wrapped
		// generator. With 3 repetitions, passes 0 and 1 always report true.
		return curRepetitions < (repetitions - 1) ||
		       (curRepetitions == (repetitions - 1) && generator.hasNext());
	}

	/**
	 * Gets the next item from the generator.
	 * 
	 * @return The next item.
	 * @throws IterationException
	 *             If no further items remain.
	 */
	@Override
	protected ValueType generateNext() {
		if (curRepetitions >= repetitions) {
			throw new IterationException();
		}
		// An exhausted wrapped generator ends one pass, and resetting it starts the next.
		if (!generator.hasNext()) {
			++curRepetitions;
			generator.reset();
		}

		return generator.next();
	}

	/**
	 * Resets the generator to the first item in its repetition set.
	 */
	@Override
	public void reset() {
		super.reset();
		generator.reset();
		curRepetitions = 0;
	}
}
