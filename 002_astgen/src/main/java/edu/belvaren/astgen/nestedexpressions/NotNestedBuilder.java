/*
 * Returns the target unchanged, so the nested form is the target itself; the operand type only
 * decides applicability and the reported output type.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;

public class NotNestedBuilder extends NestedExpressionBuilder {
	private OperandType operandType;
	public NotNestedBuilder() {
		this.operandType = null;
	}
	public NotNestedBuilder(OperandType operandType) {
		this.operandType = operandType;
	}

	@Override
	public Expression build(Expression target, Name dummy) {
		return target;
	}

	@Override
	public boolean applicableTo(OperandType operandType) {
		// A null query matches every builder; otherwise the types must be equal, so a builder made
		// without a type matches no other type.
		if (operandType == null)
			return true;
		return this.operandType == operandType;
	}

	@Override
	public OperandType outputType() {
		// Null when the no-argument constructor was used.
		return operandType;
	}
}
