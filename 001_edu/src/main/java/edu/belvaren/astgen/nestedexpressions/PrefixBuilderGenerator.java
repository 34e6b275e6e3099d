/*
 * Produces nested-expression builders that each wrap a base expression in a prefix expression, one
 * builder per prefix operator the operand type allows. getInitializedIterator creates the operator
 * chain on first use and returns a combinatoric link over it. generateCurrent reads the chain's
 * current operator, so it relies on getInitializedIterator having created opGen first.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class PrefixBuilderGenerator extends BuilderGenerator {
	private IGenerator<PrefixExpression.Operator> opGen;

	public PrefixBuilderGenerator(OperandType type) {
		super(type);
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// Creating the chain only once means later re-initializations build a new link over the
		// same operator chain.
		if (opGen == null) {
			opGen = new Chain<PrefixExpression.Operator>(getOperandType()
					.getPrefixOperators());
		}
		return LinkCreator.createCombinatoricLink(opGen);
	}

	@Override
	protected NestedExpressionBuilder generateCurrent() {
		// The operator is read when the builder is created, not when build runs.
		final PrefixExpression.Operator operator = opGen.current();
		return new NestedExpressionBuilder() {
			// The base expression becomes the operand as given, and varName plays no part in the
			// result.
			@Override
			public Expression build(Expression base, Name varName) {
				PrefixExpression prefix = getDefaultAST().newPrefixExpression();
				prefix.setOperator(operator);
				prefix.setOperand(base);
				return prefix;
			}

			@Override
			public boolean applicableTo(OperandType type) {
				// Matching is by identity with this generator's own operand type, so no other type
				// qualifies.
				return type == getOperandType();
			}

			@Override
			public boolean isAssignment() {
				// Only ++ and -- write their operand.
				return operator == PrefixExpression.Operator.INCREMENT
						|| operator == PrefixExpression.Operator.DECREMENT;
			}

			@Override
			public OperandType outputType() {
				return getOperandType();
			}
		};
	}
}
