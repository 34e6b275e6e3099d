/*
 * Builds CatchClause nodes from two child generators, one for the caught exception's declaration
 * and one for the body block. getInitializedIterator links both children in a CombinatoricLink.
 * generateCurrent then reads each child's current() value and puts it into a fresh clause made
 * from this generator's AST.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class CatchClauseGenerator extends ASTNodeGeneratorBase<CatchClause> {
    private ASTNodeGeneratorBase<SingleVariableDeclaration> variableExceptionDeclaration;
    private ASTNodeGeneratorBase<Block> blockDeclaration;
    
    public CatchClauseGenerator(ASTNodeGeneratorBase<SingleVariableDeclaration> variableException, ASTNodeGeneratorBase<Block> block) {
        this.variableExceptionDeclaration = variableException;
        this.blockDeclaration = block;
    }
    
    @Override
    protected IIterationLink getInitializedIterator() {
         // The declaration generator is added first and the block second. This sets their order as
         // link entries, not the order in which generateCurrent fills the clause.
         LinkCreator creator = new LinkCreator(new CombinatoricLink());
        creator.add(variableExceptionDeclaration);
        creator.add(blockDeclaration);

        return creator.getLink();
    }

    
    @Override
    protected CatchClause generateCurrent() {
        CatchClause clause = super.getAST().newCatchClause();

        clause.setBody(blockDeclaration.current());
        clause.setException(variableExceptionDeclaration.current());

        return clause;
    }
    

}
