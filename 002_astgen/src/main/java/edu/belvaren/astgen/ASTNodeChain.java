/*
 * Wraps a Chain of single nodes or node generators as an AST node generator. Whatever the chain
 * yields then gets the base class's copy-on-attach handling.
 */
package edu.belvaren.astgen;

import org.eclipse.jdt.core.dom.ASTNode;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * Yields its entries in the order they were added, as {@link Chain} does: a node is one item and
 * a generator contributes all of its items.
 */
public class ASTNodeChain<N extends ASTNode> extends ASTNodeGeneratorBase<N> {

	private Chain<N> chain = new Chain<N>();

	public ASTNodeChain() {
	}

	@SafeVarargs
	public ASTNodeChain(N... nodes) {
		for (N node : nodes) {
			chain.add(node);
		}
	}

	@SafeVarargs
	public ASTNodeChain(IGenerator<? extends N>... generators) {
		for (IGenerator<? extends N> generator : generators) {
			chain.add(generator);
		}
	}

	public void add(IGenerator<? extends N> generator) {
		chain.add(generator);
	}

	/**
	 * The link steps the chain itself by one item per run.
	 */
	@Override
	protected IIterationLink getInitializedIterator() {
		return new GeneratorLink(chain);
	}

	/**
	 * Reads the item the link has just stepped the chain to. It never advances the chain here.
	 */
	@Override
	protected N generateCurrent() {
		return chain.current();
	}
}
