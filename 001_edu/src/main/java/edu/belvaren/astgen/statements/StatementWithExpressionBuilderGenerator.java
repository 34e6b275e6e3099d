/*
 * Steps through a fixed set of statement builders and yields the current one at each step. The
 * varargs constructor wraps the builders in a chain, and allExpressionTypes supplies the four
 * standard builders.
 */
package edu.belvaren.astgen.statements;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class StatementWithExpressionBuilderGenerator
extends CompositeGenerator<StatementWithExpressionBuilder> {
	private Chain<StatementWithExpressionBuilder> builderGen;

	public StatementWithExpressionBuilderGenerator(StatementWithExpressionBuilder... builders) {
		builderGen = new Chain<StatementWithExpressionBuilder>(builders);
	}

	public static StatementWithExpressionBuilderGenerator allExpressionTypes() {
		return new StatementWithExpressionBuilderGenerator(
				StatementWithExpressionBuilder.allExpressionTypes());
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		return LinkCreator.createCombinatoricLink(builderGen);
	}

	@Override
	protected StatementWithExpressionBuilder generateCurrent() {
		// The builder object from the chain is returned as is, so repeated steps hand back the
		// same instances rather than copies.
		return builderGen.current();
	}

}
