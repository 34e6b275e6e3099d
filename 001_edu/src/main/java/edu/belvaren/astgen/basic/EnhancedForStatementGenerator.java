/*
 * Builds EnhancedForStatement nodes from a parameter-declaration generator, an iterated-expression
 * generator and an optional body-block generator. getInitializedIterator links the parameter, the
 * expression and, if set, the block in a CombinatoricLink. generateCurrent fills a fresh statement
 * from their current values. setBlock must be called before the link is built for the block to
 * take part in iteration.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.EnhancedForStatement;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/*
 * Generates for (<parameter> : <expression>) <block> statements.
 *
 */

public class EnhancedForStatementGenerator extends ASTNodeGeneratorBase<EnhancedForStatement>{
    
    private IGenerator<SingleVariableDeclaration> parameter;
    private IGenerator<? extends Expression> expression;
    /**
     * Left null by the constructor; only setBlock assigns it.
     */
    private IGenerator<? extends Block> block;
    
    public EnhancedForStatementGenerator(IGenerator<SingleVariableDeclaration> parameter,
            IGenerator<? extends Expression> expression) {
        
        this.parameter = parameter;
        this.expression = expression;
    }
    
    @Override
    protected EnhancedForStatement generateCurrent() {
        EnhancedForStatement eForStatement = super.getAST().newEnhancedForStatement();
        
        eForStatement.setParameter(this.parameter.current());
        eForStatement.setExpression(this.expression.current());
        
        // Without a block, the body is not set, leaving the empty block that a new JDT
        // EnhancedForStatement starts with.
        if(this.block!=null){
            eForStatement.setBody(this.block.current());
        }
        
        return eForStatement;
    }

    @Override
    protected IIterationLink getInitializedIterator() {

        LinkCreator iterator = new LinkCreator(new CombinatoricLink());
        
        iterator.add(this.parameter);
        iterator.add(this.expression);
        
        if(this.block!=null){
            iterator.add(this.block);
        }
        
        return iterator.getLink();
    }
    
    public void setBlock(IGenerator<? extends Block> block){
        this.block=block;
    }
    
    public static EnhancedForStatementGenerator getNewDefaultEnhancedForStatementGenerator(){
        
        SimpleNameGenerator iterableName =new SimpleNameGenerator("parameter");
        SimpleNameGenerator variableName=new SimpleNameGenerator("v1");
        // The loop parameter v1 may be typed boolean or byte.
        PrimitiveTypeGenerator variableType=new PrimitiveTypeGenerator(PrimitiveType.BOOLEAN,PrimitiveType.BYTE);
        SingleVariableDeclarationGenerator singleVariableDeclaration=new SingleVariableDeclarationGenerator(variableName,variableType);
        
        
        // The body uses its own v1 declaration generator, limited to byte and separate from the
        // parameter's generator, for the assignment statement.
        PrimitiveTypeGenerator assignPrimitiveType=new PrimitiveTypeGenerator(PrimitiveType.BYTE);
        SimpleNameGenerator assignVariableName=new SimpleNameGenerator("v1");
        SingleVariableDeclarationGenerator assignSingleVariableDeclaration=new SingleVariableDeclarationGenerator(assignVariableName,assignPrimitiveType);
        AssignmentExpressionForVariableGenerator assignExpression=new AssignmentExpressionForVariableGenerator(assignSingleVariableDeclaration);
        
        // The block holds a single statement generator: the assignment.
        BlockGenerator defaultBlock= new BlockGenerator();
        defaultBlock.addStatementGenerator(assignExpression);
        
        // The SimpleNameGenerator iterableName is passed as the iterated expression, while
        // the v1 declaration is the loop parameter.
        EnhancedForStatementGenerator forStGen=new EnhancedForStatementGenerator(singleVariableDeclaration,iterableName);
        // Setting the block here, before the generator is returned, makes it part of the link that
        // getInitializedIterator builds.
        forStGen.setBlock(defaultBlock);
        
        return forStGen;
        
    }
}
