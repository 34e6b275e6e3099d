package org.talvenex.link;

import org.talvenex.IGenerator;
import org.talvenex.IterationException;

/**
 * <p>
 * An {@link IIterationLink} that steps through a sequential iteration of two
 * other {@link IIterationLink} objects.
 * </p>
 */
public class NewSequentialLink extends BinaryLink {

	/**
	 * Set only inside hasNext() and cleared only by reset(). Once a child has been seen exhausted,
	 * it counts as completed.
	 */
	private boolean leftCompleted = false;
	private boolean rightCompleted = false;

	/**
	 * <p>
	 * Default Constructor: creates an empty NewSequentialLink.
	 * </p>
	 */
	public NewSequentialLink() {
		super();
	}

	/**
	 * <p>
	 * Constructor: creates a new NewSequentialLink using two specific
	 * {@link IIterationLink} objects.
	 * </p>
	 * 
	 * @param left
	 *            the left iterator
	 * @param right
	 *            the right iterator
	 */
	public NewSequentialLink(IIterationLink left, IIterationLink right) {
		super(left, right);
	}

	/**
	 * <p>
	 * Constructor: creates a new NewSequentialLink using two specific
	 * {@link IGenerator} objects.
	 * </p>
	 * 
	 * @param leftGenerator
	 *            a {@link GeneratorLink} wrapper to be nested as the left
	 *            IIteratorLink
	 * @param rightGenerator
	 *            a {@link GeneratorLink} wrapper to be nested as the right
	 *            IIteratorLink
	 */

	public NewSequentialLink(IGenerator leftGenerator, IGenerator rightGenerator) {
		super(leftGenerator, rightGenerator);
	}

	/**
	 * <p>
	 * Records which of the two inner iterators have been exhausted; returns
	 * <code>true</code> until both of them have been.
	 * </p>
	 */
	@Override
	public boolean hasNext() {
		IIterationLink left = super.getLeft();
		IIterationLink right = super.getRight();

		if (!left.hasNext())
			leftCompleted = true;
		if (!right.hasNext())
			rightCompleted = true;

		// True until both children have been seen exhausted.
		return !leftCompleted || !rightCompleted;
	}

	/**
	 * Advances the right iterator, or the left one once the right is
	 * exhausted.
	 */
	@Override
	public void next() {
		// Calling hasNext() here also refreshes the completion flags before advancing.
		if (!hasNext())
			throw new IterationException();

		IIterationLink right = super.getRight();

		// Runs the right child to its end first, then the left, and never resets either. With left
		// a,b and right x,y, steps advance x, y, then a, b, while the other child keeps its last
		// value.
		if (right.hasNext()) {
			right.next();
		} else {
			IIterationLink left = super.getLeft();
			if (left.hasNext())
				left.next();
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Clears the flags together with the children so the full run can repeat.
		leftCompleted = false;
		rightCompleted = false;
	}

	@Override
	public void accept(IIteratorVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public BinaryLink createNewInstance(IIterationLink left,
			IIterationLink right) {
		return new NewSequentialLink(left, right);
	}
}
