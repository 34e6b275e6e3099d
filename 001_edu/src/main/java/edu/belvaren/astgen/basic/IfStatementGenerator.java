/*
 * Produces if statements from three sub-generators: one for the condition, one for the then branch
 * and one for the else branch. All three are joined in one combinatoric link, and generateCurrent
 * reads each one's current value into a new if statement.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * ASTNodeGenerator class for creating IfStatement instances.
 */
public class IfStatementGenerator extends
        ASTNodeGeneratorBase<IfStatement> {

    private ASTNodeGeneratorBase<? extends Expression> expressionDeclaration;
    private ASTNodeGeneratorBase<? extends Statement> thenStatementDeclaration;
    /**
     * In JDT, setElseStatement accepts null, and a null current value gives an if statement with
     * no else branch.
     */
    private ASTNodeGeneratorBase<? extends Statement> elseOptionalStatementDeclaration;

    public IfStatementGenerator(
            ASTNodeGeneratorBase<? extends Expression> expressionDeclaration,
            ASTNodeGeneratorBase<? extends Statement> thenStatementDeclaration,
            ASTNodeGeneratorBase<? extends Statement> elseOptionalStatementDeclaration) {
        this.expressionDeclaration = expressionDeclaration;
        this.thenStatementDeclaration = thenStatementDeclaration;
        this.elseOptionalStatementDeclaration = elseOptionalStatementDeclaration;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        LinkCreator lc = new LinkCreator(new CombinatoricLink());
        lc.add(expressionDeclaration);
        lc.add(thenStatementDeclaration);
        // The else generator goes into the link like the other two, so it is stepped in the same
        // combination.
        lc.add(elseOptionalStatementDeclaration);
        return lc.getLink();
    }

    @Override
    protected IfStatement generateCurrent() {
        // A new if statement is created on each call, so no node is shared between results from
        // different steps.
        IfStatement ifStatement = super.getAST().newIfStatement();
        ifStatement.setExpression(expressionDeclaration.current());
        ifStatement.setThenStatement(thenStatementDeclaration.current());
        ifStatement
                .setElseStatement(elseOptionalStatementDeclaration.current());
        return ifStatement;
    }

}
