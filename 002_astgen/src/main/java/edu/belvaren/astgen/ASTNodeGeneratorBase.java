/*
 * Adds a node-copying layer on top of CompositeGenerator. next() keeps the freshly built node
 * together with a detached snapshot of it. current() rebuilds the handed-out node from that
 * snapshot whenever a caller has given the node a parent. All subclasses build their nodes through
 * getAST(), so every node can be joined with any other.
 */
package edu.belvaren.astgen;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.talvenex.CompositeGenerator;

/**
 * Base of the generators of AST nodes. All nodes are made on one shared AST, since nodes of
 * different ASTs can't be joined. A node is handed out without a parent: once a caller has
 * attached it, the next call to current() hands out a copy of the node as it was generated.
 */
public abstract class ASTNodeGeneratorBase<N extends ASTNode> extends CompositeGenerator<N> {

	/**
	 * JLS4 accepts every DOM call the generators make: later levels refuse thrown exceptions as
	 * names, JLS2 refuses modifiers().
	 */
	@SuppressWarnings("deprecation")
	private static final AST sharedAST = AST.newAST(AST.JLS4);

	private N node;

	/**
	 * The current node as generated, kept apart from what callers do to the handed-out node.
	 */
	private N generated;

	public static AST ast() {
		return sharedAST;
	}

	protected AST getAST() {
		return sharedAST;
	}

	@SuppressWarnings("unchecked")
	@Override
	public N next() {
		node = super.next();
		// The snapshot is taken before any caller can change the node. It is itself never handed
		// out, so every later copy starts from the state it had when generated.
		generated = (N) ASTNode.copySubtree(sharedAST, node);
		return current();
	}

	@SuppressWarnings("unchecked")
	@Override
	public N current() {
		// A null node is returned as it is. That happens before next, after reset, or when a
		// generator yields null.
		if (node != null && node.getParent() != null) {
			node = (N) ASTNode.copySubtree(sharedAST, generated);
		}
		return node;
	}

	@Override
	public void reset() {
		super.reset();
		node = null;
		generated = null;
	}
}
