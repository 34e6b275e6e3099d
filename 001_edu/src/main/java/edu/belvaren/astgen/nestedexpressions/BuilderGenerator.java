package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.talvenex.CompositeGenerator;

/**
 * Base for generators of NestedExpressionBuilder that all target one operand type.
 */
public abstract class BuilderGenerator extends CompositeGenerator<NestedExpressionBuilder> {
  private OperandType operandType = OperandType.OBJECT;
  
  /**
   * Constructor
   * @param operandType For which type of operand to generate this expression
   */
  protected BuilderGenerator (OperandType operandType) {
    // The constructor always overwrites the OBJECT default, so a null argument leaves the type
    // null.
    this.operandType = operandType;
    
  }

  /**
   * Convenience function to return a default AST.
   * @return The result of ASTNodeGeneratorBase.ast()
   */
  public static AST getDefaultAST() {
    return ASTNodeGeneratorBase.ast();
  }
  
  /**
   * Getter for the operand type
   * @return Operand type for this generator
   */
  protected OperandType getOperandType() {
    return operandType;
  }
}
