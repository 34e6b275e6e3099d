/*
 * Produces builders that place a target inside a conditional (?:) expression, one for each
 * ConditionalOperandLocation in the location chain. getInitializedIterator must run before
 * generateCurrent, since it supplies every location when none were set; node construction is left
 * to ConditionalOperandLocation.build, called with this generator's operand type.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class ConditionalBuilderGenerator extends BuilderGenerator {
	private Chain<ConditionalOperandLocation> locationGen;
	
	public ConditionalBuilderGenerator(OperandType oType) {
		super(oType);
	}

	public void setLocations(ConditionalOperandLocation ... values) {
		locationGen = new Chain<ConditionalOperandLocation>(values);
	}
	
	public void setLocationsAll() {
		setLocations(ConditionalOperandLocation.values());
	}
	
	@Override
	protected IIterationLink getInitializedIterator() {
		// Without an earlier setLocations call, all seven locations are iterated.
		if (locationGen == null)
			setLocationsAll();
		return LinkCreator.createCombinatoricLink(new IGenerator[]{locationGen});
	}

	@Override
	protected NestedExpressionBuilder generateCurrent() {
		// Captured now so the returned builder keeps its location after the chain advances.
		final ConditionalOperandLocation location = locationGen.current();
		return new NestedExpressionBuilder() {
			@Override
			public Expression build(Expression target, Name dummy) {
				// The operand type also decides whether the condition is the target itself or a
				// comparison.
				return location.build(
					target, dummy, getOperandType());
			}

			@Override
			public boolean applicableTo(OperandType operandType) {
				return operandType == getOperandType();
			}

			@Override
			public OperandType outputType() {
				return getOperandType();
			}
		};
	}

}
