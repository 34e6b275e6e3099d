/*
 * Collects statement generators and then steps them all together through a combinatoric link. Each
 * block is built from their current statements, in the order the generators were added.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Statement;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * Yields blocks holding one statement from each added generator, in the order they were added,
 * for every combination. With no generator it yields one empty block.
 */
public class BlockGenerator extends ASTNodeGeneratorBase<Block> {
    /**
     * The link is built from this list only when iteration starts or restarts after reset.
     * Generators added mid-run count only after the next reset.
     */
    private ArrayList<IGenerator<? extends Statement>> statementGens = new ArrayList<IGenerator<? extends Statement>>();

    public void addStatementGenerator(IGenerator<? extends Statement> statementGen) {
        statementGens.add(statementGen);
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        LinkCreator iterator = new LinkCreator(new CombinatoricLink());
        iterator.addAll(statementGens);
        return iterator.getLink();
    }

    @Override
    protected Block generateCurrent() {
        Block block = super.getAST().newBlock();
        for (IGenerator<? extends Statement> statementGen : statementGens) {
            // When a statement generator is an ASTNodeGeneratorBase, its current() hands out a
            // copy once an earlier block holds the node. Adding it here therefore never takes the
            // statement away from that block.
            block.statements().add(statementGen.current());
        }
        return block;
    }
}
