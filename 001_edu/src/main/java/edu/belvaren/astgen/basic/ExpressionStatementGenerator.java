/*
 * Wraps each expression from an inner generator in an expression statement. Iteration is handed
 * entirely to the inner generator through a single-generator link, and generateCurrent passes that
 * generator's current expression to the AST factory.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * ASTNodeGenerator class for creating ExpressionStatement instances.
 */
public class ExpressionStatementGenerator extends
        ASTNodeGeneratorBase<ExpressionStatement> {

    private ASTNodeGeneratorBase<? extends Expression> expressionGen;

    public ExpressionStatementGenerator(
            ASTNodeGeneratorBase<? extends Expression> expressionGen) {
        this.expressionGen = expressionGen;
    }

    public ASTNodeGeneratorBase<? extends Expression> getExpressionGen() {
        return this.expressionGen;
    }

    public void setExpressionGen(
            ASTNodeGeneratorBase<? extends Expression> expressionGen) {
        this.expressionGen = expressionGen;
    }

    @Override
    protected ExpressionStatement generateCurrent() {
        return getAST().newExpressionStatement(expressionGen.current());
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // The link is built from the field as it stands when this runs, so a later
        // setExpressionGen call only affects links built after it.
        return new GeneratorLink(expressionGen);
    }

}
