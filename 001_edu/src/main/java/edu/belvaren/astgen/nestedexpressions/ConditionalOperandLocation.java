/*
 * Builds conditional expressions (cond ? then : else) in which a given operand fills one, two or
 * all three slots and the dummy variable fills the rest. Each constant lists slot builders that
 * run in order over a conditional that starts with the dummy in every slot. For operand types
 * other than BOOLEAN the condition becomes an equality test, since a non-boolean value cannot
 * serve as a condition.
 */
package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.Name;

public enum ConditionalOperandLocation {
  IF_EXPRESSION (new IfBuilder()),
  THEN_EXPRESSION (new ThenBuilder()),
  ELSE_EXPRESSION (new ElseBuilder()),
  /**
   * Builders run in list order, so putting IfBuilder last lets its condition overwrite the dummy
   * comparison that ThenBuilder or ElseBuilder set for non-boolean types.
   */
  IF_AND_THEN (new ThenBuilder(), new IfBuilder()),
  IF_AND_ELSE (new ElseBuilder(), new IfBuilder()),
  ELSE_AND_THEN (new ElseBuilder(), new ThenBuilder()),
  ALL_THREE (new ElseBuilder(), new ThenBuilder(), new IfBuilder());
  
  private ConditionalBuilder [] builders;
  
  ConditionalOperandLocation (ConditionalBuilder... builders) {
    this.builders = builders;
  }

  private interface ConditionalBuilder {
    public void build (ConditionalExpression current, Expression operand, Name dummyVar, OperandType operandType);
  }
  
  private static class IfBuilder implements ConditionalBuilder {

    @Override
    public void build (ConditionalExpression current, Expression operand, Name dummyVar, OperandType operandType) {
      if (operandType == OperandType.BOOLEAN) {
        // The operand is copied because a JDT node can have only one parent; every slot filled
        // here and in the other builders gets its own copy for the same reason.
        current.setExpression((Expression) ASTNode.copySubtree(ast, operand));
      }
      else {
        // For operand x and dummy d this gives the condition x == d.
        InfixExpression inf = ast.newInfixExpression();
        inf.setOperator(InfixExpression.Operator.EQUALS);
        inf.setLeftOperand((Expression) ASTNode.copySubtree(ast, operand));
        inf.setRightOperand((Expression) ASTNode.copySubtree(ast, dummyVar));
        current.setExpression(inf);
      }
    }
    
  }
  
  private static class ThenBuilder implements ConditionalBuilder {

    @Override
    public void build (ConditionalExpression current, Expression operand, Name dummyVar, OperandType operandType) {
      current.setThenExpression((Expression) ASTNode.copySubtree(ast, operand));
      // A non-boolean dummy cannot stay as the condition, so it is replaced by a comparison of the
      // dummy with itself.
      if (operandType != OperandType.BOOLEAN) {
        InfixExpression inf = ast.newInfixExpression();
        inf.setOperator(InfixExpression.Operator.EQUALS);
        inf.setLeftOperand((Expression) ASTNode.copySubtree(ast, dummyVar));
        inf.setRightOperand((Expression) ASTNode.copySubtree(ast, dummyVar));
        current.setExpression(inf);
        
      }
    }
    
  }
  
  private static class ElseBuilder implements ConditionalBuilder {

    @Override
    public void build (ConditionalExpression current, Expression operand, Name dummyVar, OperandType operandType) {
      current.setElseExpression((Expression) ASTNode.copySubtree(ast, operand));
      if (operandType != OperandType.BOOLEAN) {
        InfixExpression inf = ast.newInfixExpression();
        inf.setOperator(InfixExpression.Operator.NOT_EQUALS);
        inf.setLeftOperand((Expression) ASTNode.copySubtree(ast, dummyVar));
        inf.setRightOperand((Expression) ASTNode.copySubtree(ast, dummyVar));
        current.setExpression(inf);
        
      }
    }
    
  }
  
  /**
   * Static fields of an enum are set after its constants, so ast is still null while the builders
   * are constructed; the builders read it only inside build, which runs later.
   */
  private static final AST ast = ASTNodeGeneratorBase.ast(); 
  public ConditionalExpression build (Expression operand, Name dummyVar, OperandType operandType) {
    ConditionalExpression ret = ast.newConditionalExpression();
    
    //populate ret with copies of the dummy variable
    ret.setExpression((Expression) ASTNode.copySubtree(ast, dummyVar));
    ret.setThenExpression((Expression) ASTNode.copySubtree(ast, dummyVar));
    ret.setElseExpression((Expression) ASTNode.copySubtree(ast, dummyVar));
    
    // Each builder overwrites only its own slots, so a slot that no builder touches keeps its
    // dummy copy.
    for (ConditionalBuilder b : this.builders) {
      b.build(ret, operand, dummyVar, operandType);
    }
    
    return ret;
  }
}
