/*
 * Places a boolean expression as the loop condition of a while statement with an empty body block.
 */
package edu.belvaren.astgen.statements;

import edu.belvaren.astgen.nestedexpressions.OperandType;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.WhileStatement;

public class WhileTestBuilder extends StatementWithExpressionBuilder {

    @Override
    public Statement build(Expression expr) {
        WhileStatement whileStat = ast.newWhileStatement();
        whileStat.setExpression(expr);
        whileStat.setBody(ast.newBlock());
        return whileStat;
    }

    @Override
    public boolean applicableTo(OperandType t) {
        // As with IfTestBuilder, only BOOLEAN expressions are valid loop conditions.
        return t == OperandType.BOOLEAN;
    }

}
