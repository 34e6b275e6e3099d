/*
 * Builds a conditional expression in which the target fills some of the condition, then and else
 * slots and dummy copies fill the rest. build first puts a dummy copy in each slot, then runs the
 * constant's builders in their listed order, each overwriting its own slot. For a non-boolean
 * operand type every builder also replaces the condition with an EQUALS or NOT_EQUALS comparison,
 * so the condition is always a comparison there, and the builder order decides which one remains.
 */
package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.Name;

public enum ConditionalOperandLocation {
	IF_EXPRESSION(
		new IfBuilder()
	),
	THEN_EXPRESSION(
		new ThenBuilder()
	),
	ELSE_EXPRESSION(
		new ElseBuilder()
	),
	/**
	 * ThenBuilder runs before IfBuilder so that, for non-boolean types, IfBuilder's target ==
	 * dummy condition replaces ThenBuilder's dummy == dummy and not the other way round.
	 */
	IF_AND_THEN(
		new ThenBuilder(),
		new IfBuilder()
	),
	IF_AND_ELSE(
		new ElseBuilder(),
		new IfBuilder()
	),
	/**
	 * For a non-boolean type the condition ends as dummy == dummy, since ThenBuilder runs last and
	 * overwrites ElseBuilder's dummy != dummy.
	 */
	ELSE_AND_THEN(
		new ElseBuilder(),
		new ThenBuilder()
	),
	/**
	 * With target t and dummy d, a NUMERIC type gives t == d ? t : t, and BOOLEAN gives t ? t : t.
	 */
	ALL_THREE(
		new ElseBuilder(),
		new ThenBuilder(),
		new IfBuilder()
	);

	/**
	 * Read once when the enum class loads; every copy made here belongs to this AST.
	 */
	private static final AST ast = ASTNodeGeneratorBase.ast();
	private ConditionalBuilder[] builders;
	private ConditionalOperandLocation(ConditionalBuilder... builders) {
		this.builders = builders;
	}

	public ConditionalExpression build(
		Expression target, Name dummy, OperandType oType
	) {
		// Every node attached here is a fresh copy, so the caller's target and dummy stay
		// unparented and reusable.
		ConditionalExpression ce = ast.newConditionalExpression();
		ce.setExpression(
			(Expression) ASTNode.copySubtree(ast, dummy));
		ce.setThenExpression(
			(Expression) ASTNode.copySubtree(ast, dummy));
		ce.setElseExpression(
			(Expression) ASTNode.copySubtree(ast, dummy));
		for (ConditionalBuilder cb : builders)
			cb.build(ce, target, dummy, oType);
		return ce;
	}

	private static class IfBuilder implements ConditionalBuilder {
		public void build(
			ConditionalExpression ce,
			Expression target,
			Name dummy,
			OperandType oType
		) {
			// A boolean target can serve as the condition itself; any other type is compared with
			// the dummy to give a boolean condition.
			if (oType == OperandType.BOOLEAN)
				ce.setExpression(
					(Expression) ASTNode.copySubtree(ast, target));
			else {
				InfixExpression conditional = ast.newInfixExpression();
				conditional.setOperator(InfixExpression.Operator.EQUALS);
				conditional.setLeftOperand(
					(Expression) ASTNode.copySubtree(ast, target));
				conditional.setRightOperand(
					(Expression) ASTNode.copySubtree(ast, dummy));
				ce.setExpression(conditional);
			}
		}
	}
	private static class ThenBuilder implements ConditionalBuilder {
		public void build(
			ConditionalExpression ce,
			Expression target,
			Name dummy,
			OperandType oType
		) {
			ce.setThenExpression(
				(Expression) ASTNode.copySubtree(ast, target));
			// A condition is set only for non-boolean types, with dummy == dummy in it; for
			// BOOLEAN the condition stays as the earlier steps left it.
			if (oType != OperandType.BOOLEAN) {
				InfixExpression conditional = ast.newInfixExpression();
				conditional.setOperator(InfixExpression.Operator.EQUALS);
				conditional.setLeftOperand(
					(Expression) ASTNode.copySubtree(ast, dummy));
				conditional.setRightOperand(
					(Expression) ASTNode.copySubtree(ast, dummy));
				ce.setExpression(conditional);
			}
		}
	}
	private static class ElseBuilder implements ConditionalBuilder {
		public void build(
			ConditionalExpression ce,
			Expression target,
			Name dummy,
			OperandType oType
		) {
			ce.setElseExpression(
				(Expression) ASTNode.copySubtree(ast, target));
			// Same pattern as ThenBuilder but with NOT_EQUALS, giving dummy != dummy.
			if (oType != OperandType.BOOLEAN) {
				InfixExpression conditional = ast.newInfixExpression();
				conditional.setOperator(InfixExpression.Operator.NOT_EQUALS);
				conditional.setLeftOperand(
					(Expression) ASTNode.copySubtree(ast, dummy));
				conditional.setRightOperand(
					(Expression) ASTNode.copySubtree(ast, dummy));
				ce.setExpression(conditional);
			}
		}
	}
	private interface ConditionalBuilder {
		public void build(
			ConditionalExpression ce,
			Expression target,
			Name dummy,
			OperandType oType
		);
	}
}
