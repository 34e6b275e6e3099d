package org.talvenex.link;

import org.talvenex.IGenerator;

/**
 * <p>
 * An {@link IIterationLink} that wraps a {@link IGenerator} object.
 * </p>
 */

public class GeneratorLink implements IIterationLink {

	/**
	 * Leaf of the link tree. Every call goes straight to this generator, so anyone else holding it
	 * shares its position.
	 */
	private IGenerator innerGenerator;

	/**
	 * <p>
	 * Constructor: create a new GeneratorLink around an existing
	 * {@link IGenerator} object.
	 * </p>
	 * 
	 * @param innerGenerator
	 *            the IGenerator instance to wrap
	 */
	public GeneratorLink(IGenerator innerGenerator) {
		super();
		this.innerGenerator = innerGenerator;
	}

	/**
	 * @return the innerGenerator
	 */
	public IGenerator getInnerGenerator() {
		return innerGenerator;
	}

	public boolean hasNext() {
		return innerGenerator.hasNext();
	}

	public void next() {
		innerGenerator.next();
	}

	public void reset() {
		innerGenerator.reset();
	}

	public void accept(IIteratorVisitor visitor) {
		visitor.visit(this);
	}

}
