/*
 * Produces builders that join target and dummy in a JDT InfixExpression, pairing a
 * BinaryOperandLocation with an infix operator offered by the operand type. getInitializedIterator
 * must run before generateCurrent, because it creates the operator chain and fills in a missing
 * location chain. Each builder reports a boolean output for comparison operators and the operand
 * type otherwise, and never counts as an assignment, since it keeps the inherited isAssignment.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class InfixBuilderGenerator extends BuilderGenerator {
	private Chain<BinaryOperandLocation> locationGen;
	private Chain<InfixExpression.Operator> operatorGen;

	public InfixBuilderGenerator(OperandType oType) {
		super(oType);
	}

	public void setLocations(BinaryOperandLocation ... values) {
		locationGen = new Chain<BinaryOperandLocation>(values);
	}
	
	public void setLocationsAll() {
		setLocations(BinaryOperandLocation.values());
	}
	
	@Override
	protected IIterationLink getInitializedIterator() {
		// With no locations set, all three BinaryOperandLocation values are used.
		if (locationGen == null)
			setLocationsAll();
		// Recreated on every initialization so the operators follow the current operand type.
		operatorGen =
			new Chain<InfixExpression.Operator>(
				getOperandType().getInfixOperators());
		return LinkCreator.createCombinatoricLink(new IGenerator[]{locationGen, operatorGen});
	}

	@Override
	protected NestedExpressionBuilder generateCurrent() {
		// Both values are fixed here so the builder does not change as the chains move on.
		final InfixExpression.Operator operator = operatorGen.current();
		final BinaryOperandLocation location = locationGen.current();
		return new NestedExpressionBuilder() {
			@Override
			public Expression build(Expression target, Name dummy) {
				BinaryOperandLocation.LocationPair locations =
					location.getLocations(target, dummy);
				InfixExpression infix = getDefaultAST().newInfixExpression();
				// Operands from the pair are attached directly, so they must have no parent yet.
				infix.setLeftOperand(locations.leftHandSide);
				infix.setRightOperand(locations.rightHandSide);
				infix.setOperator(operator);
				return infix;
			}

			@Override
			public boolean applicableTo(OperandType operandType) {
				return operandType == getOperandType();
			}

			@Override
			public OperandType outputType() {
				// comparison operators always yield a boolean
				if (
					operator == InfixExpression.Operator.EQUALS
					|| operator == InfixExpression.Operator.NOT_EQUALS
					|| operator == InfixExpression.Operator.LESS
					|| operator == InfixExpression.Operator.LESS_EQUALS
					|| operator == InfixExpression.Operator.GREATER
					|| operator == InfixExpression.Operator.GREATER_EQUALS
					|| operator == InfixExpression.Operator.NOT_EQUALS
				) {
					// Example: a NUMERIC builder with LESS reports BOOLEAN, while any operator
					// outside this list reports the operand type itself.
					return OperandType.BOOLEAN;
				} else
					return getOperandType();
			}
		};
	}

}
