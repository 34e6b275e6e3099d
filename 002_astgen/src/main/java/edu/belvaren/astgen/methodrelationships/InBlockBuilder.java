/*
 * Puts the given statements, in order, directly into one new block; no class boundary is crossed,
 * so requiresFinal returns false.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Statement;

class InBlockBuilder extends StatementInBlockBuilder
{

	@Override
	public Block build(Statement... stmts)
	{
		Block block = ast.newBlock();

		for(Statement stmt : stmts)
			block.statements().add(stmt);

		return block;
	}

	@Override
	public boolean requiresFinal()
	{
		return false;
	}

}
