/*
 * Nests an expression by wrapping it in a ParenthesizedExpression. The builder matches only the
 * operand type it was constructed with, and that type is also its output type.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;

/**
 * Wraps the target in parentheses; the type of the expression stays the same.
 */
public class ParenthesesBuilder extends NestedExpressionBuilder {
	private OperandType operandType;
	public ParenthesesBuilder(OperandType operandType) {
		this.operandType = operandType;
	}

	@Override
	public Expression build(Expression target, Name dummy) {
		// The target's own AST is used rather than the shared one, so the new node can take the
		// target as its child. The dummy name is never read.
		ParenthesizedExpression parenthesized =
			target.getAST().newParenthesizedExpression();
		// The target must have no parent, or setExpression throws.
		parenthesized.setExpression(target);
		return parenthesized;
	}

	@Override
	public boolean applicableTo(OperandType operandType) {
		// A null query matches any builder, as for NotNestedBuilder.
		if (operandType == null)
			return true;
		return this.operandType == operandType;
	}

	@Override
	public OperandType outputType() {
		return operandType;
	}
}
