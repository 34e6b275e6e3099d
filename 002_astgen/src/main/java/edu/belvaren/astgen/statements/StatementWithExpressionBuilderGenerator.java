/*
 * Enumerates statement builders one at a time for a combinatorial generator. The builder array is
 * wrapped in a Chain, the iteration link is made over that chain alone, and generateCurrent
 * returns whichever builder the chain holds at the moment.
 */
package edu.belvaren.astgen.statements;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class StatementWithExpressionBuilderGenerator extends  CompositeGenerator<StatementWithExpressionBuilder> {

    private Chain<StatementWithExpressionBuilder> builderGen;

    public StatementWithExpressionBuilderGenerator(StatementWithExpressionBuilder ... builders) {
        this.builderGen = new Chain<StatementWithExpressionBuilder>(builders);
    }

    /**
     * Includes builders that do not fit every operand type; filtering with applicableTo is left to
     * the consumer.
     */
    public static StatementWithExpressionBuilderGenerator allExpressionTypes() {
        return new StatementWithExpressionBuilderGenerator(StatementWithExpressionBuilder.allExpressionTypes());
    }

    protected IIterationLink getInitializedIterator() {
        // The chain is the only sub-generator passed to the link.
        return LinkCreator.createCombinatoricLink(new IGenerator[] { builderGen });
    }

    @Override
    protected StatementWithExpressionBuilder generateCurrent() {
        return builderGen.current();
    }

}
