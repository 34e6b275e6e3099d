/*
 * Returns a block whose only statement is an inner block holding the given statements, which gives
 * them a nested scope; requiresFinal is false because no class boundary is crossed.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Statement;

class InSubBlockBuilder extends StatementInBlockBuilder
{

	@Override
	public Block build(Statement... stmts)
	{
		//build an ordinary block
		InBlockBuilder internalBuilder = new InBlockBuilder();
		Block internalBlock = internalBuilder.build(stmts);
		
		//wrap it in an outer block
		Block outerBlock = ast.newBlock();
		outerBlock.statements().add(internalBlock);

		return outerBlock;
	}

	@Override
	public boolean requiresFinal()
	{
		return false;
	}
}
