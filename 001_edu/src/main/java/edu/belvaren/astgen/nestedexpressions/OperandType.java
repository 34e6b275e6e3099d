/*
 * Describes the four kinds of operand that the nested-expression builders work with: for each
 * kind, a sample expression of that type and the assignment, infix, prefix and postfix operators
 * Java allows on it. Builder generators read these arrays to choose which operator expressions to
 * produce, and an empty array yields none of that kind. fromDomType maps a JDT type node to one of
 * the kinds by its printed name.
 */
package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.PostfixExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.Type;

/**
 * VOID has a null sample expression and empty operator arrays.
 */
public enum OperandType {
  /* enum members: dummy expr, assign ops, infix ops, prefix ops, postfix ops */
  VOID    (null,
           new Assignment.Operator[] {},
           new InfixExpression.Operator[] {},
           new PrefixExpression.Operator[] {},
           new PostfixExpression.Operator[] {}),
  /**
   * OBJECT allows only plain assignment and reference comparison; its sample is the cast (Object)
   * null, so the expression has type Object rather than the null type.
   */
  OBJECT  (getObjectExpression(),
           new Assignment.Operator[] {Assignment.Operator.ASSIGN},
           new InfixExpression.Operator[] {InfixExpression.Operator.EQUALS,
                                           InfixExpression.Operator.NOT_EQUALS},
           new PrefixExpression.Operator[] {},
           new PostfixExpression.Operator[] {}),
  /**
   * NUMERIC is the only kind with postfix operators and with increment or decrement prefixes; its
   * lists include shifts and bitwise operators, which Java allows only on integral types, in line
   * with the byte, int and long names that fromDomType maps here.
   */
  NUMERIC (ASTNodeGeneratorBase.ast().newNumberLiteral("0"),
           new Assignment.Operator[] {Assignment.Operator.ASSIGN,
                                      Assignment.Operator.BIT_AND_ASSIGN,
                                      Assignment.Operator.BIT_OR_ASSIGN,
                                      Assignment.Operator.BIT_XOR_ASSIGN,
                                      Assignment.Operator.DIVIDE_ASSIGN,
                                      Assignment.Operator.LEFT_SHIFT_ASSIGN,
                                      Assignment.Operator.MINUS_ASSIGN,
                                      Assignment.Operator.PLUS_ASSIGN,
                                      Assignment.Operator.REMAINDER_ASSIGN,
                                      Assignment.Operator.RIGHT_SHIFT_SIGNED_ASSIGN,
                                      Assignment.Operator.RIGHT_SHIFT_UNSIGNED_ASSIGN,
                                      Assignment.Operator.TIMES_ASSIGN},
           new InfixExpression.Operator[] {InfixExpression.Operator.EQUALS,
                                           InfixExpression.Operator.NOT_EQUALS,
                                           InfixExpression.Operator.AND,
                                           InfixExpression.Operator.DIVIDE,
                                           InfixExpression.Operator.GREATER,
                                           InfixExpression.Operator.GREATER_EQUALS,
                                           InfixExpression.Operator.LEFT_SHIFT,
                                           InfixExpression.Operator.LESS,
                                           InfixExpression.Operator.LESS_EQUALS,
                                           InfixExpression.Operator.MINUS,
                                           InfixExpression.Operator.OR,
                                           InfixExpression.Operator.PLUS,
                                           InfixExpression.Operator.REMAINDER,
                                           InfixExpression.Operator.RIGHT_SHIFT_SIGNED,
                                           InfixExpression.Operator.RIGHT_SHIFT_UNSIGNED,
                                           InfixExpression.Operator.TIMES,
                                           InfixExpression.Operator.XOR},
           new PrefixExpression.Operator[] {PrefixExpression.Operator.COMPLEMENT,
                                            PrefixExpression.Operator.DECREMENT,
                                            PrefixExpression.Operator.INCREMENT,
                                            PrefixExpression.Operator.MINUS,
                                            PrefixExpression.Operator.PLUS},
           new PostfixExpression.Operator[] {PostfixExpression.Operator.DECREMENT,
                                             PostfixExpression.Operator.INCREMENT}),
  /**
   * BOOLEAN takes the compound assignments &=, |= and ^=, which Java allows on booleans, and NOT
   * as its only prefix operator; its sample is the literal false.
   */
  BOOLEAN (ASTNodeGeneratorBase.ast().newBooleanLiteral(false),
           new Assignment.Operator[] {Assignment.Operator.ASSIGN,
                                      Assignment.Operator.BIT_AND_ASSIGN,
                                      Assignment.Operator.BIT_OR_ASSIGN,
                                      Assignment.Operator.BIT_XOR_ASSIGN},
           new InfixExpression.Operator[] {InfixExpression.Operator.EQUALS,
                                           InfixExpression.Operator.NOT_EQUALS,
                                           InfixExpression.Operator.AND,
                                           InfixExpression.Operator.CONDITIONAL_AND,
                                           InfixExpression.Operator.CONDITIONAL_OR,
                                           InfixExpression.Operator.OR,
                                           InfixExpression.Operator.XOR},
           new PrefixExpression.Operator[] {PrefixExpression.Operator.NOT},
           new PostfixExpression.Operator[] {});

  /**
   * Shared by every use of the constant, so within this enum it is read only through
   * dummyExpression(), which hands out copies.
   */
  private Expression dummyExpression;
  private Assignment.Operator[] assignmentOps;
  private InfixExpression.Operator[] infixOps;
  private PrefixExpression.Operator[] prefixOps;
  private PostfixExpression.Operator[] postfixOps;
  
  public Expression dummyExpression() {
    // Each call returns a fresh copy, since a JDT node can have only one parent and the stored
    // sample must stay free to be copied again.
    return (Expression) ASTNode.copySubtree(ASTNodeGeneratorBase.ast(), dummyExpression);
  }
  
  /**
   * The array itself is returned, not a copy, so callers must not change it; a change would alter
   * the operators for every later use of the constant.
   */
  public Assignment.Operator[] getAssignmentOperators() {
    return assignmentOps;
  }
  
  public InfixExpression.Operator[] getInfixOperators() {
    return infixOps;
  }
  
  public PrefixExpression.Operator[] getPrefixOperators() {
    return prefixOps;
  }
  
  public PostfixExpression.Operator[] getPostfixOperators() {
    return postfixOps;
  }
  
  OperandType(Expression dummyExpression,
              Assignment.Operator[] assignmentOps,
              InfixExpression.Operator[] infixOps,
              PrefixExpression.Operator[] prefixOps,
              PostfixExpression.Operator[] postfixOps) {
    this.dummyExpression = dummyExpression;
    this.assignmentOps = assignmentOps;
    this.infixOps      = infixOps;
    this.postfixOps    = postfixOps;
    this.prefixOps     = prefixOps;
  }

  public static OperandType fromDomType (Type domType) {
    // Matching uses the type's printed form, so only these exact spellings are recognized:
    // java.lang.Integer prints as written and falls through to the exception, as do short, char,
    // float and double.
    String typeString = domType.toString();
    
    if (typeString.equals("Byte") ||
        typeString.equals("byte") ||
        typeString.equals("Integer") ||
        typeString.equals("int") ||
        typeString.equals("Long") ||
        typeString.equals("long")) {
      return NUMERIC;
    }
    
    else if (typeString.equals("Boolean") ||
             typeString.equals("boolean")) {
      return BOOLEAN;
    }
    
    else if (typeString.equals("void")) {
      return VOID;
    }
    
    else if (typeString.equals("Object")) {
      return OBJECT;
    }
    
    else {
      // Any other type stops generation with an unchecked exception naming the type.
      throw new RuntimeException("Unknown DOM type: " + typeString);
    }
  }
  
  /**
   * Convenience function to generate a dummy expression of type Object
   * @return Expression A generated expression
   */
  private static Expression getObjectExpression() {
    AST ast = ASTNodeGeneratorBase.ast();
    CastExpression expr = ast.newCastExpression();
    expr.setType(ast.newSimpleType(ast.newSimpleName("Object")));
    expr.setExpression(ast.newNullLiteral());
    return expr;
  }

}
