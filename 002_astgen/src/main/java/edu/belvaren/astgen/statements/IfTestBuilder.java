/*
 * Places a boolean expression as the condition of an if statement with an empty then-block and no
 * else branch.
 */
package edu.belvaren.astgen.statements;

import edu.belvaren.astgen.nestedexpressions.OperandType;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.Statement;

public class IfTestBuilder extends StatementWithExpressionBuilder {

    @Override
    public Statement build(Expression expr) {
        IfStatement ifStatement = ast.newIfStatement();
        ifStatement.setExpression(expr);
        ifStatement.setThenStatement(ast.newBlock());

        return ifStatement;
    }

    @Override
    public boolean applicableTo(OperandType t) {
        // Only BOOLEAN is accepted, because a Java if condition must be boolean.
        return t == OperandType.BOOLEAN;
    }

}
