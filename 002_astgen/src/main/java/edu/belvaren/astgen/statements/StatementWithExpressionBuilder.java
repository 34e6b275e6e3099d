/*
 * Sets the contract for builders that embed an expression in a statement: applicableTo filters by
 * operand type, and build returns the statement node. Every builder creates nodes through one
 * static AST, since JDT only attaches children made by the same AST.
 */
package edu.belvaren.astgen.statements;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.nestedexpressions.OperandType;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Statement;

public abstract class StatementWithExpressionBuilder {

    protected static final AST ast = ASTNodeGeneratorBase.ast();

    public abstract Statement build(Expression expr);

    public abstract boolean applicableTo(OperandType t);

    /**
     * Returns new instances of all four builders on each call. build does not check the operand
     * type, so callers should test applicableTo first.
     */
    public static StatementWithExpressionBuilder[] allExpressionTypes() {
        return new StatementWithExpressionBuilder[] {
            new ExpressionStatementBuilder(),
            new DummyAssignmentBuilder(),
            new IfTestBuilder(),
            new WhileTestBuilder()
        };
    }

}
