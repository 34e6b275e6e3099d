/*
 * Generates whole nested expressions by applying each builder for one operand type to the current
 * target expression and dummy name. getInitializedIterator fills in defaults for unset parts and
 * links the builder, target and dummy generators; generateCurrent then copies the current target
 * and dummy into the shared AST and passes them to the current builder.
 */
package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.Literal;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class NestedExpressionGenerator extends CompositeGenerator<Expression> {
	private IGenerator<? extends Expression> targetExpressionGen;
	private IGenerator<? extends Name> dummyVariableGen;
	private OperandType operandType;
	private IGenerator<NestedExpressionBuilder> builderGen;
	AST ast = ASTNodeGeneratorBase.ast();

	public void setTargetExpressionGen(
		IGenerator<? extends Expression> targetExpressionGen
	) {
		this.targetExpressionGen = targetExpressionGen;
	}

	public void setDummyVariableGen(
		IGenerator<? extends Name> dummyVariableGen
	) {
		this.dummyVariableGen = dummyVariableGen;
	}

	public void setOperandType(OperandType operandType) {
		this.operandType = operandType;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// An unset source defaults to a single simple name, target or dummy; an unset operand type
		// defaults to OBJECT.
		if (targetExpressionGen == null)
			targetExpressionGen = new Literal(ast.newSimpleName("target"));
		if (dummyVariableGen == null)
			dummyVariableGen = new Literal(ast.newSimpleName("dummy"));
		if (operandType == null)
			operandType = OperandType.OBJECT;
		// Recreated on every initialization so that a changed operand type takes effect.
		builderGen = new NestedExpressionBuilderGenerator(operandType);
		return LinkCreator.createLinkFromExpression(
			"$0 * ($1 + $2)",
			new IGenerator[]{builderGen, targetExpressionGen, dummyVariableGen});
	}

	@Override
	protected Expression generateCurrent() {
		// The copies are needed because builders attach the nodes they receive directly, a JDT
		// node can have only one parent, and the generators may return the same node again.
		Expression target = (Expression)
			ASTNode.copySubtree(ast, targetExpressionGen.current());
		Name dummy = (Name)
			ASTNode.copySubtree(ast, dummyVariableGen.current());
		return builderGen.current().build(target, dummy);
	}

}
