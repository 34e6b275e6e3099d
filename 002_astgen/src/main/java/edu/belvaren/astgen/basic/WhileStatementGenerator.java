/*
 * Builds while statements by pairing every condition from one generator with every body from
 * another through a combinatoric link. generateCurrent places each generator's current node into a
 * new WhileStatement.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.WhileStatement;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class WhileStatementGenerator extends	ASTNodeGeneratorBase<WhileStatement> {
	
	private ASTNodeGeneratorBase<? extends Expression> expressionDeclaration;
	private ASTNodeGeneratorBase<? extends Block> blockDeclaration;
	
	public WhileStatementGenerator(ASTNodeGeneratorBase<? extends Expression> expressionDeclaration,
			ASTNodeGeneratorBase<? extends Block> blockDeclaration) {
		this.expressionDeclaration = expressionDeclaration;
		this.blockDeclaration	   = blockDeclaration;
		
	}
	
	protected IIterationLink getInitializedIterator() {
		return LinkCreator.createCombinatoricLink(new IGenerator<?>[]
				{expressionDeclaration,blockDeclaration});
	}

	@Override
	protected WhileStatement generateCurrent() {
		WhileStatement whileStatement = super.getAST().newWhileStatement();
		// The condition and body nodes are attached directly rather than copied, so under JDT's
		// single-parent rule neither may already belong to another node.
		whileStatement.setExpression(expressionDeclaration.current());
		whileStatement.setBody(blockDeclaration.current());
		return whileStatement;
	}

}
