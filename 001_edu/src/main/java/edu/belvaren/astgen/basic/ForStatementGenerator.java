/*
 * Produces for statements from a condition generator, a body generator and any number of
 * initializer and updater generators. getInitializedIterator hands all of them to one combinatoric
 * link. generateCurrent reads the current value of each to fill a fresh for statement.
 * Initializers and updaters are registered through the add methods, and generateCurrent walks the
 * same lists.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.LinkedList;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ForStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * ASTNodeGenerator class for creating ForStatement instances.
 */
public class ForStatementGenerator extends
        ASTNodeGeneratorBase<ForStatement> {

    /**
     * Kept in insertion order, and that order becomes the for statement's initializer order, e.g.
     * adding i = 0 and then j = 0 gives for (i = 0, j = 0; ...).
     */
    private LinkedList<ASTNodeGeneratorBase<? extends Expression>> initializersDeclaration;
    private LinkedList<ASTNodeGeneratorBase<? extends Expression>> updatersDeclaration;
    private ASTNodeGeneratorBase<? extends Statement> statementDeclaration;
    private ASTNodeGeneratorBase<? extends Expression> conditionDeclaration;

    public ForStatementGenerator(
            ASTNodeGeneratorBase<? extends Expression> conditionDeclaration,
            ASTNodeGeneratorBase<? extends Statement> statementDeclaration) {
        this.conditionDeclaration = conditionDeclaration;
        this.statementDeclaration = statementDeclaration;
        // Both lists start empty, which yields a for statement with no initializers and no
        // updaters.
        initializersDeclaration = new LinkedList<>();
        updatersDeclaration = new LinkedList<>();
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // Condition and body go into the link first, then all initializers, then all updaters.
        LinkCreator lc = new LinkCreator(new CombinatoricLink());
        lc.add(conditionDeclaration);
        lc.add(statementDeclaration);
        lc.addAll(initializersDeclaration);
        lc.addAll(updatersDeclaration);
        return lc.getLink();
    }

    public void addInitializerExpression(
            ASTNodeGeneratorBase<? extends Expression> initializerExpression) {
        initializersDeclaration.add(initializerExpression);
    }

    public void addUpdaterExpression(
            ASTNodeGeneratorBase<? extends Expression> updaterExpression) {
        updatersDeclaration.add(updaterExpression);
    }

    @Override
    protected ForStatement generateCurrent() {

        ForStatement forStatement = super.getAST().newForStatement();

        for (ASTNodeGeneratorBase<? extends Expression> initializerDeclaration : initializersDeclaration) {
            forStatement.initializers().add(initializerDeclaration.current());
        }

        for (ASTNodeGeneratorBase<? extends Expression> updaterDeclaration : updatersDeclaration) {
            forStatement.updaters().add(updaterDeclaration.current());
        }

        // Condition and body are set after the lists are filled; each goes into its own slot, so
        // this order does not change the resulting tree.
        forStatement.setExpression(conditionDeclaration.current());
        forStatement.setBody(statementDeclaration.current());

        return forStatement;
    }

}
