/*
 * Base for generators of NestedExpressionBuilder values that share one operand type, set by the
 * constructor, and the common AST used to create nodes.
 */
package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.talvenex.CompositeGenerator;

public abstract class BuilderGenerator
extends CompositeGenerator<NestedExpressionBuilder> {
	private OperandType oType = OperandType.OBJECT;
	
	protected BuilderGenerator(OperandType oType) {
		this.oType = oType;
	}

	public static AST getDefaultAST() {
		return ASTNodeGeneratorBase.ast();
	}
	
	protected OperandType getOperandType() {
		return this.oType;
	}

}
