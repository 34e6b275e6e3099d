/*
 * Builds DoStatement nodes from one generator for the loop condition and one for the body block,
 * joined through LinkCreator.createCombinatoricLink. generateCurrent sets the condition and the
 * body from each child's current value on a fresh statement.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.DoStatement;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * Generates do { <block> } while (<expression>); statements.
 *
 */
public class DoStatementGenerator extends ASTNodeGeneratorBase<DoStatement> {
    private ASTNodeGeneratorBase<? extends Expression> expressionDeclaration;
    private ASTNodeGeneratorBase<? extends Block> blockDeclaration;
    
    /**
     * Both generators are required; generateCurrent and the link use each of them without a null
     * check.
     */
    public DoStatementGenerator(ASTNodeGeneratorBase<? extends Expression> expressionDeclaration, ASTNodeGeneratorBase<? extends Block> blockDeclaration)
    {
        this.expressionDeclaration=expressionDeclaration;
        this.blockDeclaration=blockDeclaration;
    }
    
    @Override
    protected DoStatement generateCurrent() {
        DoStatement doStatement = super.getAST().newDoStatement();
        doStatement.setExpression(this.expressionDeclaration.current());
        doStatement.setBody(this.blockDeclaration.current());
        return doStatement;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return LinkCreator.createCombinatoricLink(this.expressionDeclaration,this.blockDeclaration);
    }

    public static DoStatementGenerator getNewDefaultDoStatementGenerator(){
        
        
        // The variable v1 may be declared byte or boolean. That declaration feeds the assignment
        // generator, which supplies the block's single statement.
        PrimitiveTypeGenerator variableTypeGen =new PrimitiveTypeGenerator(PrimitiveType.BYTE, PrimitiveType.BOOLEAN);
        SimpleNameGenerator variableNameGen =new SimpleNameGenerator("v1");
        SingleVariableDeclarationGenerator singleDeclaration= new SingleVariableDeclarationGenerator(variableNameGen, variableTypeGen);
        AssignmentExpressionForVariableGenerator assignmentGen= new AssignmentExpressionForVariableGenerator(singleDeclaration);
        BlockGenerator defaultBlock = new BlockGenerator();
        defaultBlock.addStatementGenerator(assignmentGen);
        
        // The condition is a plain name, b, which is accepted because a SimpleName is an
        // Expression; it is not tied to the v1 declaration in the body.
        SimpleNameGenerator booleanVariableGen =new SimpleNameGenerator("b");
        
        
        DoStatementGenerator doStGen= new DoStatementGenerator(booleanVariableGen, defaultBlock);
        
        return doStGen;
        
    }
}
