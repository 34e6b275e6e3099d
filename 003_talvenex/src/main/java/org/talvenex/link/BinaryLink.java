package org.talvenex.link;

import org.talvenex.IGenerator;

/**
 * <p>
 * An {@link IIterationLink} that iterates over two other
 * {@link IIterationLink} objects.
 * </p>
 */

public abstract class BinaryLink implements IIterationLink {

	private IIterationLink left;

	private IIterationLink right;

	/**
	 * @return the left
	 */
	public IIterationLink getLeft() {
		return left;
	}

	/**
	 * @param left
	 *            the left to set
	 */
	public void setLeft(IIterationLink left) {
		this.left = left;
	}

	/**
	 * @return the right
	 */
	public IIterationLink getRight() {
		return right;
	}

	/**
	 * @param right
	 *            the right to set
	 */
	public void setRight(IIterationLink right) {
		this.right = right;
	}

	/**
	 * Leaves left and right null. reset() and every subclass hasNext() and next() read both, so
	 * set them with the setters before iterating.
	 */
	public BinaryLink() {
	}

	/**
	 * <p>
	 * Constructor: creates a new BinaryLink using two specific
	 * {@link IIterationLink} objects.
	 * </p>
	 * 
	 * @param left
	 *            the left iterator
	 * @param right
	 *            the right iterator
	 */
	public BinaryLink(IIterationLink left, IIterationLink right) {
		super();
		this.left = left;
		this.right = right;
	}

	/**
	 * <p>
	 * Constructor: creates a new BinaryLink using two specific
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
	public BinaryLink(IGenerator leftGenerator, IGenerator rightGenerator) {
		this(new GeneratorLink(leftGenerator), new GeneratorLink(
				rightGenerator));
	}

	/**
	 * Resets left before right. Subclasses that keep their own state override this and call it
	 * first.
	 */
	public void reset() {
		left.reset();
		right.reset();
	}

	public abstract boolean hasNext();

	public abstract void next();

	/**
	 * LinkCreator uses one instance only as a prototype and calls this to join each new pair. The
	 * prototype's own children are never read there.
	 */
	public abstract BinaryLink createNewInstance(IIterationLink left,
			IIterationLink right);

}
