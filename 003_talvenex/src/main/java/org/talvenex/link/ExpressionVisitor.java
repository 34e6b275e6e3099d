package org.talvenex.link;

/**
 * <p>
 * An {@link IIteratorVisitor} to retrieve a {@link String} representation of an
 * existing {@link IIterationLink} structure.
 * </p>
 */
public class ExpressionVisitor implements IIteratorVisitor {

	/**
	 * Both fields are per-call state. getExpression() initializes them, and the visit methods rely
	 * on that.
	 */
	private int genCount;

	private StringBuffer expression;

	public void visit(BinaryLink link) {
		appendBinaryLink(link, '?');
	}

	public void visit(CombinatoricLink link) {
		appendBinaryLink(link, '*');
	}

	public void visit(SequentialLink link) {
		appendBinaryLink(link, '+');
	}

	/**
	 * Every binary node is parenthesized, so the nesting can be read from the output.
	 */
	public void appendBinaryLink(BinaryLink link, char mark) {
		expression.append('(');
		link.getLeft().accept(this);
		expression.append(' ');
		expression.append(mark);
		expression.append(' ');
		link.getRight().accept(this);
		expression.append(')');
	}

	public void visit(GeneratorLink link) {
		// Numbers leaves by visit order from 0, not by any index used to build the tree. For
		// example, ((a * b) + c) prints (($0 * $1) + $2).
		expression.append("$" + genCount++);
	}

	/**
	 * <p>
	 * Using the inherited Visitor pattern to visit each of the nodes in the
	 * {@link IIterationLink} structure, builds an infix mathematical expression
	 * representing the topology of {@link IIterationLink} objects as follows:
	 * </p>
	 * <ul>
	 * <li>{@link SequentialLink} nodes will yield
	 * <i>(&lt;leftIterator&gt; + &lt;rightIterator&gt;)</i>.</li>
	 * <li>{@link CombinatoricLink} nodes will yield
	 * <i>(&lt;leftIterator&gt; * &lt;rightIterator&gt;)</i>.</li>
	 * <li>Other {@link BinaryLink} nodes will yield
	 * <i>(&lt;leftIterator&gt; ? &lt;rightIterator&gt;)</i>.</li>
	 * <li>{@link GeneratorLink} nodes will yield <i>$[anId]</i>, numbered in
	 * order of visitation.</li>
	 * </ul>
	 * 
	 * @param iterator
	 *            the root {@link IIterationLink} object of the structure to
	 *            examine
	 * @return an expression string representing basic {@link IIterationLink}
	 *         linking
	 */
	public String getExpression(IIterationLink iterator) {
		// Restarts numbering so each call begins at $0.
		genCount = 0;
		expression = new StringBuffer();
		iterator.accept(this);
		return expression.toString();
	}
}
