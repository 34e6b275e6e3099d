/*
 * Builds ConditionalExpression nodes from three expression generators: one for the condition, one
 * for the then-branch and one for the else-branch. All three are linked in a CombinatoricLink in
 * that order. generateCurrent places each one's current value into a fresh node; the order of the
 * setter calls there does not change the result. The static factory assembles a default from newly
 * created child generators on each call.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * Generates ConditionalExpression in Java... e.g. <condition> ?
 * <expression-if-condition-is-true> : <expression-if-condition-is-false>
 * 
 */
public class ConditionalExpressionGenerator extends ASTNodeGeneratorBase<ConditionalExpression> {
    private ASTNodeGeneratorBase<? extends Expression> conditionExpressionDeclaration;
    private ASTNodeGeneratorBase<? extends Expression> thenExpressionDeclaration;
    private ASTNodeGeneratorBase<? extends Expression> elseExpressionDeclaration;

    public ConditionalExpressionGenerator(ASTNodeGeneratorBase<? extends Expression> conditionExpression,
        ASTNodeGeneratorBase<? extends Expression> thenExpression, ASTNodeGeneratorBase<? extends Expression> elseExpression) {
        this.conditionExpressionDeclaration = conditionExpression;
        this.thenExpressionDeclaration = thenExpression;
        this.elseExpressionDeclaration = elseExpression;
    }

    @Override
    protected ConditionalExpression generateCurrent() {
        ConditionalExpression expression = super.getAST().newConditionalExpression();
        expression.setThenExpression(this.thenExpressionDeclaration.current());
        expression.setElseExpression(this.elseExpressionDeclaration.current());
        expression.setExpression(this.conditionExpressionDeclaration.current());

        return expression;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        LinkCreator iterator = new LinkCreator(new CombinatoricLink());

        iterator.add(this.conditionExpressionDeclaration);
        iterator.add(this.thenExpressionDeclaration);
        iterator.add(this.elseExpressionDeclaration);

        return iterator.getLink();
    }

    /**
     * Get a default ConditionalExpression generator whose condition is an
     * InfixExpression over a variable and whose branches are byte literals.
     * 
     * @return the new generator
     */
    
    public static ConditionalExpressionGenerator getNewDefaultConditionalExpressionGenerator() {
      
            // Declared before the block and assigned inside it; it supplies the type of the
            // condition's variable.
            PrimitiveTypeGenerator primitiveTypeGenerator;

            // The then and else branches use two separate, identically built generators rather
            // than one shared instance, so they are iterated as separate link entries.
            NumberLiteralGenerator thenGen = new NumberLiteralGenerator(2, PrimitiveType.BYTE);
            NumberLiteralGenerator elseGen = new NumberLiteralGenerator(2, PrimitiveType.BYTE);

            // Typed with a wildcard so that any expression generator can be assigned; here it
            // receives the infix generator.
            ASTNodeGeneratorBase<? extends Expression> conditionGen;
            
            
            // create Condition Expression
            {
              // The variable v1 may be typed boolean or byte. Its declaration generator is the
              // only input to the InfixExpressionGenerator that becomes the condition.
              primitiveTypeGenerator=new PrimitiveTypeGenerator(PrimitiveType.BOOLEAN,PrimitiveType.BYTE);
               
              SimpleNameGenerator simpleNameGenerator = new SimpleNameGenerator("v1");
              SingleVariableDeclarationGenerator singleVariableDeclarationGen= new SingleVariableDeclarationGenerator(simpleNameGenerator,primitiveTypeGenerator);
              
              InfixExpressionGenerator booleanInfix=new InfixExpressionGenerator(singleVariableDeclarationGen);
              conditionGen=booleanInfix;
            }

            // Each call builds new child generators, so defaults returned by separate calls share
            // no generator instances.
            ConditionalExpressionGenerator conditionalExpressionGenerator = new ConditionalExpressionGenerator(conditionGen, thenGen,elseGen);
            return conditionalExpressionGenerator;
       
 
       
    }
}
