package org.talvenex.link;

import org.talvenex.IGenerator;

/**
 * <p>
 * Command object to incrementally build a tree of connected
 * {@link IIterationLink} objects and provide support functions for creating
 * IIterationLink objects.
 * </p>
 */

public class LinkCreator {

	/**
	 * Used only as a prototype for createNewInstance(). Its own children are ignored.
	 */
	private BinaryLink linkType;

	private IIterationLink linkTree;

	/**
	 * Constructor: allocate a new copy from a specific iterator type which
	 * should implement {@link BinaryLink} to provide a
	 * {@link BinaryLink#createNewInstance(IIterationLink, IIterationLink)
	 * createNewInstance(IIterationLink, IIterationLink)} method so an instance
	 * of the runtime subclass can be created once the needed inner
	 * {@link IIterationLink} objects are available
	 * 
	 * @param linkType
	 *            The runtime type of subclass of {@link BinaryLink} to
	 *            coordinate with the creation of the new linking operator
	 *            object.
	 */
	public LinkCreator(BinaryLink linkType) {
		// Null marks an empty tree until the first add.
		this.linkType = linkType;
		this.linkTree = null;
	}

	/**
	 * <p>
	 * Adds an {@link IGenerator}, wrapped in a {@link GeneratorLink}, to the
	 * link tree being built.
	 * </p>
	 * 
	 * @param generator
	 *            an IGenerator to be included in the link tree
	 */
	public void add(IGenerator generator) {
		add(new GeneratorLink(generator));
	}

	/**
	 * <p>
	 * Adds all of the {@link IGenerator} objects contained in an
	 * {@link Iterable} to the link tree being built, in iteration order.
	 * </p>
	 * 
	 * @param generators
	 *            objects implementing {@link IGenerator} to be included in the
	 *            link tree
	 */
	public void addAll(Iterable<? extends IGenerator> generators) {
		// An empty iterable leaves the tree unchanged.
		for (IGenerator iter : generators)
			add(iter);
	}

	/**
	 * <p>
	 * Adds a manually constructed {@link IIterationLink} to the link tree. The
	 * first link added becomes the tree; each further link is joined to the
	 * current tree with a new instance of the configured link type.
	 * </p>
	 * 
	 * @param iterator
	 *            an IIterationLink comprised of connected iterator objects
	 *            ultimately stemming from an IGenerator or set of IGenerator
	 *            objects
	 */
	public void add(IIterationLink iterator) {
		if (linkTree == null) {
			linkTree = iterator;
		} else {
			// Builds left-deep. Adding a, b, c gives ((a op b) op c): the existing tree is always
			// the left child and the new link the right.
			linkTree = linkType.createNewInstance(linkTree, iterator);
		}
	}

	/**
	 * <p>
	 * Returns the iterator design in its current state.
	 * </p>
	 * 
	 * @return an {@link IIterationLink} in the structure as designed to this
	 *         point.
	 */
	public IIterationLink getLink() {
		// Null if nothing was added. After a single add, this is the added link itself, not
		// wrapped in a binary link.
		return linkTree;
	}

	/**
	 * <p>
	 * Creates a combinatoric iterator structure from a list of
	 * {@link IGenerator} references.
	 * </p>
	 * <p>
	 * If only one IGenerator is passed in, the result is simply a
	 * {@link GeneratorLink} around it.
	 * </p>
	 * 
	 * @param generators
	 *            a list of IGenerator objects to recombine into a combinatoric
	 *            {@link CombinatoricLink} structure
	 * @return a combinatoric IIterationLink
	 */
	public static IIterationLink createCombinatoricLink(
			IGenerator... generators) {
		// With no generators there is no first leaf to start the chain from.
		if (generators.length == 0)
			throw new IllegalArgumentException();

		IIterationLink link = new GeneratorLink(generators[0]);
		for (int i = 1; i < generators.length; i++) {
			// Left-deep chain: (g0, g1, g2) becomes ((g0 * g1) * g2), so the last generator varies
			// fastest.
			link = new CombinatoricLink(link, new GeneratorLink(generators[i]));
		}
		return link;
	}

	/**
	 * <p>
	 * Creates a sequential iterator structure from a list of {@link IGenerator}
	 * references.
	 * </p>
	 * <p>
	 * If only one IGenerator is passed in, the result is simply a
	 * {@link GeneratorLink} around it.
	 * </p>
	 * 
	 * @param generators
	 *            a list of IGenerator objects to recombine into a sequential
	 *            {@link SequentialLink} structure
	 * @return a sequential IIterationLink
	 */
	public static IIterationLink createSequentialLink(IGenerator... generators) {
		if (generators.length == 0)
			throw new IllegalArgumentException();

		IIterationLink link = new GeneratorLink(generators[0]);
		for (int i = 1; i < generators.length; i++) {
			// Same left-deep shape as the combinatoric builder, joined with SequentialLink.
			link = new SequentialLink(link, new GeneratorLink(generators[i]));
		}
		return link;
	}

	/**
	 * <p>
	 * Creates a new style sequential iterator structure from a list of
	 * {@link IGenerator} references.
	 * </p>
	 * <p>
	 * If only one IGenerator is passed in, the result is simply a
	 * {@link GeneratorLink} around it.
	 * </p>
	 * 
	 * @param generators
	 *            a list of IGenerator objects to recombine into a sequential
	 *            {@link NewSequentialLink} structure
	 * @return a sequential IIterationLink
	 */
	public static IIterationLink createNewSequentialLink(
			IGenerator... generators) {
		if (generators.length == 0)
			throw new IllegalArgumentException();

		IIterationLink link = new GeneratorLink(generators[0]);
		for (int i = 1; i < generators.length; i++) {
			// Same left-deep shape, joined with NewSequentialLink.
			link = new NewSequentialLink(link, new GeneratorLink(generators[i]));
		}
		return link;
	}

	/**
	 * <p>
	 * Create a new {@link IIterationLink} object according to a predefined
	 * mathematical expression and an ordered set of {@link IGenerator} objects
	 * to be included.
	 * </p>
	 * 
	 * <p>
	 * Examples of valid expression values:
	 * </p>
	 * <ul>
	 * <li><code>($4 * $2)</code></li>
	 * <li><code>($1 * $0 * $3)</code></li>
	 * <li><code>($3 * $0) * $1</code></li>
	 * </ul>
	 * 
	 * @param spec
	 *            a String representation of the branch structure to compose
	 * @param generators
	 *            the set of {@link IGenerator} objects to be included in the
	 *            IterationLink to create
	 * @return the IIterationLink described by the expression
	 * @throws LinkExpressionParseException
	 *             if the expression is malformed
	 */
	public static IIterationLink createLinkFromExpression(String spec,
			IGenerator... generators) throws LinkExpressionParseException {
		// The parser groups to the right: "$0 * $1 * $2" yields ($0 * ($1 * $2)), unlike the
		// left-deep static builders above.
		return LinkExpressionParser.parse(spec, generators);
	}

}
