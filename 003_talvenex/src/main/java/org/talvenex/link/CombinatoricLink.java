package org.talvenex.link;

import org.talvenex.IGenerator;
import org.talvenex.IterationException;

/**
 * <p>
 * An {@link IIterationLink} that steps through a combinatorial iteration of two
 * other {@link IIterationLink} objects.
 * </p>
 */
public class CombinatoricLink extends BinaryLink {

	/**
	 * True until the first next() after construction or reset(). That first call must also move
	 * left onto its first value.
	 */
	private boolean isReset = true;

	/**
	 * <p>
	 * Default Constructor: creates an empty CombinatoricLink.
	 * </p>
	 */
	public CombinatoricLink() {
	}

	/**
	 * <p>
	 * Constructor: creates a new CombinatoricLink using two specific
	 * {@link IIterationLink} objects.
	 * </p>
	 * 
	 * @param left
	 *            the left iterator
	 * @param right
	 *            the right iterator
	 */
	public CombinatoricLink(IIterationLink left, IIterationLink right) {
		super(left, right);
	}

	/**
	 * <p>
	 * Constructor: creates a new CombinatoricLink using two specific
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
	public CombinatoricLink(IGenerator leftGenerator, IGenerator rightGenerator) {
		super(leftGenerator, rightGenerator);
	}

	@Override
	public boolean hasNext() {
		IIterationLink left = super.getLeft();
		IIterationLink right = super.getRight();

		// More combinations remain while either child can still advance, since an exhausted right
		// is restarted by next().
		return (left.hasNext() || right.hasNext());
	}

	@Override
	public void next() {
		IIterationLink left = super.getLeft();
		IIterationLink right = super.getRight();

		// Odometer carry: the right child varies fastest. With left a,b and right x,y, successive
		// calls give (a,x), (a,y), (b,x), (b,y), and then hasNext() is false.
		if (!right.hasNext()) {
			right.reset();
			if (!left.hasNext()) {
				throw new IterationException();
			}
			left.next();
		}

		right.next();

		// Only on the first call: left is advanced once here so it starts at its first value.
		if (isReset) {
			left.next();
			isReset = false;
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Re-arms the first-call step, so the next next() again positions left as well as right.
		isReset = true;
	}

	@Override
	public void accept(IIteratorVisitor visitor) {
		visitor.visit(this);
	}

	public BinaryLink createNewInstance(IIterationLink left,
			IIterationLink right) {
		return new CombinatoricLink(left, right);
	}
}
