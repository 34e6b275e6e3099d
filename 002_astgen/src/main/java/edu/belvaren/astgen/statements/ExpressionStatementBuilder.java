/*
 * Turns a void expression, such as a method call, directly into an expression statement.
 */
package edu.belvaren.astgen.statements;

import edu.belvaren.astgen.nestedexpressions.OperandType;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Statement;

public class ExpressionStatementBuilder extends StatementWithExpressionBuilder {

    @Override
    public Statement build(Expression expr) {
        return ast.newExpressionStatement(expr);
    }

    @Override
    public boolean applicableTo(OperandType t) {
        // The opposite test of DummyAssignmentBuilder, so between them every operand type has a
        // builder.
        return t == OperandType.VOID;
    }

}
