/*
 * Embeds an expression in a statement and says which operand types it accepts. allExpressionTypes
 * returns new instances of four builders, in this order: expression statement, dummy assignment,
 * if test and while test.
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

	public abstract boolean applicableTo(OperandType type);

	public static StatementWithExpressionBuilder[] allExpressionTypes() {
		return new StatementWithExpressionBuilder[] {
			new ExpressionStatementBuilder(),
			new DummyAssignmentBuilder(),
			new IfTestBuilder(),
			new WhileTestBuilder()
		};
	}
}
