/*
 * Hands out the node given at construction once per run. The base class copies it once the
 * previous hand-out has been attached somewhere.
 */
package edu.belvaren.astgen;

import org.eclipse.jdt.core.dom.ASTNode;
import org.talvenex.link.IIterationLink;

/**
 * Yields one node per run, which may be null.
 */
public class ASTNodeLiteral<N extends ASTNode> extends ASTNodeGeneratorBase<N> {

	private N literalNode;

	public ASTNodeLiteral(N node) {
		this.literalNode = node;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// No inner generator: exactly one item.
		return null;
	}

	@Override
	protected N generateCurrent() {
		return literalNode;
	}
}
