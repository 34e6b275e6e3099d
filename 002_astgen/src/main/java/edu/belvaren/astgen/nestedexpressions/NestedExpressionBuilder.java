/*
 * Contract for one way of nesting a target with a dummy name: build the node, say which operand
 * type it accepts, and report what it yields.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;

public abstract class NestedExpressionBuilder {
	public abstract Expression build(Expression target, Name dummy);
	public abstract boolean applicableTo(OperandType operandType);
	/**
	 * Defaults to false; assignment builders override it.
	 */
	public boolean isAssignment() {
		return false;
	}
	public abstract OperandType outputType();
}
