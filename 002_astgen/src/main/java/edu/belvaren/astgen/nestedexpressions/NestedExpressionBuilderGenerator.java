/*
 * Enumerates the NestedExpressionBuilder values for one operand type by iterating a chain of fixed
 * builders and builder generators. VOID gets only the NotNestedBuilder and ParenthesesBuilder
 * entries; every other type also gets the assignment, conditional, infix, prefix and postfix
 * generators. The static factories chain such sources across all four operand types instead.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class NestedExpressionBuilderGenerator extends BuilderGenerator {
	private Chain<NestedExpressionBuilder> builderSeq;

	public NestedExpressionBuilderGenerator(OperandType oType) {
		super(oType);
	}

	/**
	 * One NestedExpressionBuilderGenerator per operand type, in VOID, NUMERIC, BOOLEAN, OBJECT
	 * order.
	 */
	public static IGenerator<NestedExpressionBuilder> allOperandTypes() {
		Chain<NestedExpressionBuilder> chain =
			new Chain<NestedExpressionBuilder>();
		chain.add(new NestedExpressionBuilderGenerator(OperandType.VOID));
		chain.add(new NestedExpressionBuilderGenerator(OperandType.NUMERIC));
		chain.add(new NestedExpressionBuilderGenerator(OperandType.BOOLEAN));
		chain.add(new NestedExpressionBuilderGenerator(OperandType.OBJECT));
		return chain;
	}

	/**
	 * Only the plain and parenthesized forms: first all four plain ones, then all four
	 * parenthesized ones.
	 */
	public static IGenerator<NestedExpressionBuilder> parenNoParenAllOperandTypes() {
		Chain<NestedExpressionBuilder> chain =
			new Chain<NestedExpressionBuilder>();
		chain.add(new NotNestedBuilder(OperandType.VOID));
		chain.add(new NotNestedBuilder(OperandType.NUMERIC));
		chain.add(new NotNestedBuilder(OperandType.BOOLEAN));
		chain.add(new NotNestedBuilder(OperandType.OBJECT));
		chain.add(new ParenthesesBuilder(OperandType.VOID));
		chain.add(new ParenthesesBuilder(OperandType.NUMERIC));
		chain.add(new ParenthesesBuilder(OperandType.BOOLEAN));
		chain.add(new ParenthesesBuilder(OperandType.OBJECT));
		return chain;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// Rebuilt on each initialization, so the child generators are new and match the current
		// operand type.
		builderSeq = new Chain<NestedExpressionBuilder>();
		builderSeq.add(new NotNestedBuilder(getOperandType()));
		builderSeq.add(new ParenthesesBuilder(getOperandType()));
		// VOID skips the five other sources.
		if (getOperandType() != OperandType.VOID) {
			builderSeq.add(new AssignmentBuilderGenerator(getOperandType()));
			builderSeq.add(new ConditionalBuilderGenerator(getOperandType()));
			builderSeq.add(new InfixBuilderGenerator(getOperandType()));
			builderSeq.add(new PrefixBuilderGenerator(getOperandType()));
			builderSeq.add(new PostfixBuilderGenerator(getOperandType()));
		}
		return LinkCreator.createCombinatoricLink(new IGenerator[]{builderSeq});
	}

	@Override
	protected NestedExpressionBuilder generateCurrent() {
		// Returns the chain's current value unchanged; builderSeq stays null until
		// getInitializedIterator has run.
		return builderSeq.current();
	}

}
