package org.talvenex.link;

import org.talvenex.IGenerator;
import org.talvenex.IterationException;

/**
 * <p>
 * An {@link IIterationLink} that steps through a sequential iteration of two
 * other {@link IIterationLink} objects.
 * </p>
 */
public class SequentialLink extends BinaryLink {

	private boolean leftCompleted = false;
	private boolean rightCompleted = false;

	/**
	 * <p>
	 * Default Constructor: creates an empty SequentialLink.
	 * </p>
	 */
	public SequentialLink() {
		super();
	}

	/**
	 * <p>
	 * Constructor: creates a new SequentialLink using two specific
	 * {@link IIterationLink} objects.
	 * </p>
	 * 
	 * @param left
	 *            the left iterator
	 * @param right
	 *            the right iterator
	 */
	public SequentialLink(IIterationLink left, IIterationLink right) {
		super(left, right);
	}

	/**
	 * <p>
	 * Constructor: creates a new SequentialLink using two specific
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

	public SequentialLink(IGenerator leftGenerator, IGenerator rightGenerator) {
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

		// The flags stay set even after next() resets a child. Iteration stops once each child has
		// been seen exhausted at least once.
		if (!left.hasNext())
			leftCompleted = true;
		if (!right.hasNext())
			rightCompleted = true;

		return !leftCompleted || !rightCompleted;
	}

	/**
	 * Advances both inner iterators, resetting any that is exhausted first.
	 */
	@Override
	public void next() {
		if (!hasNext())
			throw new IterationException();

		IIterationLink left = super.getLeft();
		IIterationLink right = super.getRight();

		// An exhausted child is reset before advancing so it wraps to its first value and its
		// next() is not called past its end.
		if (!right.hasNext())
			right.reset();
		if (!left.hasNext())
			left.reset();

		// Both children advance together. With left a,b and right x,y,z the steps give (a,x),
		// (b,y), (a,z), and then hasNext() is false.
		right.next();
		left.next();
	}

	@Override
	public void reset() {
		// Clears the flags together with the children so the full run can repeat.
		super.reset();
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
		return new SequentialLink(left, right);
	}
}
