package org.talvenex.link;

/**
 * <p>
 * Generic interface containing the abstract methods necessary for a custom
 * implementation of the Visitor pattern.
 * </p>
 */

public interface IIteratorVisitor {

	/**
	 * NewSequentialLink has no overload of its own, so its accept() resolves here and prints '?'.
	 */
	void visit(BinaryLink link);

	void visit(CombinatoricLink link);

	void visit(SequentialLink link);

	void visit(GeneratorLink link);

}
