/*
 * Produces builders that wrap a target in a JDT Assignment, pairing a BinaryOperandLocation with
 * an assignment operator offered by the operand type. getInitializedIterator must run before
 * generateCurrent, because it creates the operator chain and fills in a missing location chain;
 * generateCurrent then fixes the current pair inside an anonymous builder.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class AssignmentBuilderGenerator extends BuilderGenerator {
	private Chain<BinaryOperandLocation> locationGen;
	private Chain<Assignment.Operator> operatorGen;

	public AssignmentBuilderGenerator(OperandType oType) {
		super(oType);
	}

	public void setLocations(BinaryOperandLocation... values) {
		locationGen = new Chain<BinaryOperandLocation>(values);
	}

	public void setLocationsAll() {
		setLocations(BinaryOperandLocation.values());
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// With no locations set, every BinaryOperandLocation value is iterated.
		if (locationGen == null)
			setLocationsAll();
		// Rebuilt on each initialization, so the operators always follow the current operand type.
		operatorGen = new Chain<Assignment.Operator>(getOperandType()
				.getAssignmentOperators());
		return LinkCreator.createCombinatoricLink(new IGenerator[]{locationGen, operatorGen});
	}

	@Override
	protected NestedExpressionBuilder generateCurrent() {
		// Held in finals so the builder keeps this pair after the chains advance.
		final BinaryOperandLocation location = locationGen.current();
		final Assignment.Operator operator = operatorGen.current();
		return new NestedExpressionBuilder() {
			@Override
			public Expression build(Expression target, Name dummy) {
				BinaryOperandLocation.LocationPair locations = location
						.getLocations(target, dummy);
				Assignment assignment = getDefaultAST().newAssignment();
				// The nodes are attached as given, so they must have no parent yet.
				assignment.setLeftHandSide(locations.leftHandSide);
				assignment.setRightHandSide(locations.rightHandSide);
				assignment.setOperator(operator);
				return assignment;
			}

			@Override
			public boolean applicableTo(OperandType operandType) {
				return operandType == getOperandType();
			}

			@Override
			public boolean isAssignment() {
				// True for LEFT_ONLY and BOTH_SIDES, where the target is the left-hand side;
				// RIGHT_ONLY puts the dummy there.
				return location != BinaryOperandLocation.RIGHT_ONLY;
			}

			@Override
			public OperandType outputType() {
				return getOperandType();
			}

		};
	}

}
