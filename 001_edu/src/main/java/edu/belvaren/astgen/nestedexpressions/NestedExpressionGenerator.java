package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.Literal;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * Produces the target expression wrapped by each builder for one operand type.
 */
public class NestedExpressionGenerator extends CompositeGenerator <Expression> {
  /**
   * Generator for the target expression that will be wrapped
   * with a nested expression
   */
  private IGenerator<? extends Expression> targetExpressionGen;
  
  /**
   * Generator for the dummy variable that will stand in place
   * of any operands in the generated expression
   */
  private IGenerator<? extends Name> dummyVariableGen;

  /**
   * The operand type of this nested expression
   */
  private OperandType operandType;
  
  /**
   * The generator to get the series of NestedExpressionBuilders
   */
  private IGenerator<NestedExpressionBuilder> builderGen;
  
  /**
   * Method that sets the generator for the target expression to wrap
   * with an expression
   */
  public void setTargetExpressionGen(IGenerator<? extends Expression> targetExpressionGen) {
    this.targetExpressionGen = targetExpressionGen;
  }
  
  /**
   * Method that sets the generator for the dummy variable that
   * will stand in place of operands in the generated expression
   */
  public void setDummyVariableGen(IGenerator<? extends Name> dummyVariableGen) {
    this.dummyVariableGen = dummyVariableGen;
  }
  
  /**
   * Method that sets the operand type of this nested expression
   */
  public void setOperandType(OperandType opType) {
    this.operandType = opType;
  }

  AST ast = ASTNodeGeneratorBase.ast();
  
  @Override
  protected IIterationLink getInitializedIterator() {
    // Unset parts default to the simple names "target" and "dummy", and the operand type defaults
    // to OBJECT.
    if (this.targetExpressionGen == null) {
      this.targetExpressionGen = new Literal<Name>(ast.newSimpleName("target"));
    }
    
    if (this.dummyVariableGen == null) {
      this.dummyVariableGen = new Literal<Name>(ast.newSimpleName("dummy"));
    }
    
    if (this.operandType == null) {
      this.operandType = OperandType.OBJECT;
    }
    
    // The builder generator is built anew on each initialization, so a changed operand type takes
    // effect.
    this.builderGen = new NestedExpressionBuilderGenerator(this.operandType);
    
    // $0, $1 and $2 refer to the builder, target and dummy generators in argument order.
    return LinkCreator.createLinkFromExpression ("$0 * ($1 + $2)", this.builderGen, this.targetExpressionGen, this.dummyVariableGen);
  }

  @Override
  protected Expression generateCurrent() {
    // A Literal hands out the same node every time, and builders attach their inputs as children.
    // Copying gives each result fresh nodes, because a node can have only one parent.
    Expression target = (Expression) ASTNode.copySubtree(ast, this.targetExpressionGen.current());
    Name dummyVar = (Name) ASTNode.copySubtree(ast, this.dummyVariableGen.current());
    
    return this.builderGen.current().build(target, dummyVar);
  }
  
}
