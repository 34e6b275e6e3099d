/*
 * Generates accessor method declarations for one fixed field name. Three inner strategies build a
 * getter, a setter, or a setter that also returns an int, each from the field name, a type and an
 * optional visibility modifier. generateCurrent takes the current strategy from a chain and gives
 * it the current type and modifier. getInitializedIterator combines the type generator, the
 * modifier generator and the chain in one combinatoric link. The constructor's chain holds only
 * the getter strategy until another chain is installed.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * @see CompositeGenerator
 */
public class GetterSetterGenerator extends ASTNodeGeneratorBase<MethodDeclaration> {
  /**
   * Shared shape of the strategies; every node a strategy creates comes from this one static AST.
   */
  private abstract static class TypeOfMethod {
    public static AST ast = ASTNodeGeneratorBase.ast();

    /**
     * Each call creates new name nodes for the field and copies the type, so the caller's type
     * node stays usable for later calls.
     */
    abstract MethodDeclaration build(String fieldName, Type type,
        Modifier vModifier);
  }

  private class Getter extends TypeOfMethod {
    @Override
    MethodDeclaration build(String fieldName, Type type,
        Modifier vModifier) {
      MethodDeclaration getMethodDeclaration = ast.newMethodDeclaration();
      // A null modifier means the method gets no visibility modifier.
      if (vModifier != null) {
        getMethodDeclaration.modifiers().add(vModifier);
      }
      // The name is "get" plus the upper-cased first letter plus the rest, e.g. x gives getX and
      // count gives getCount; the one-letter branch only skips the substring. An empty name
      // reaches charAt(0) and throws StringIndexOutOfBoundsException.
      if (fieldName.length() == 1) {
        getMethodDeclaration.setName(ast.newSimpleName("get"
            + fieldName.toUpperCase().charAt(0)));
      } else {
        getMethodDeclaration.setName(ast.newSimpleName("get"
            + fieldName.toUpperCase().charAt(0) + fieldName.substring(1)));
      }
      // The type is copied because a JDT node can have only one parent, and the node from the type
      // generator may already sit in another tree.
      getMethodDeclaration
          .setReturnType2((Type) ASTNode.copySubtree(ast, type));

      // The body is return fieldName; it uses the bare name, and the statement is copied into the
      // block, so the original stays unparented.
      ReturnStatement returnStatement = ast.newReturnStatement();
      returnStatement.setExpression(ast.newSimpleName(fieldName));

      Block getMethodBody = ast.newBlock();
      getMethodBody.statements().add(
          (ReturnStatement) ASTNode.copySubtree(ast, returnStatement));
      getMethodDeclaration.setBody(getMethodBody);
      return getMethodDeclaration;
    }

  }

  private class Setter extends TypeOfMethod {
    @Override
    MethodDeclaration build(String fieldName, Type type,
        Modifier vModifier) {
      MethodDeclaration setMethodDeclaration = ast.newMethodDeclaration();
      if (vModifier != null) {
        setMethodDeclaration.modifiers().add(vModifier);
      }
      if (fieldName.length() == 1) {
        setMethodDeclaration.setName(ast.newSimpleName("set"
            + fieldName.toUpperCase().charAt(0)));
      } else {
        setMethodDeclaration.setName(ast.newSimpleName("set"
            + fieldName.toUpperCase().charAt(0) + fieldName.substring(1)));
      }
      // The parameter has the field's own name, so the assignment below has to reach the field
      // through this.
      SingleVariableDeclaration singleVariableDeclaration = ast
          .newSingleVariableDeclaration();
      singleVariableDeclaration.setName(ast.newSimpleName(fieldName));
      singleVariableDeclaration.setType((Type) ASTNode.copySubtree(ast,
          type));
      setMethodDeclaration.parameters().add(singleVariableDeclaration);

      // Builds this.fieldName = fieldName, e.g. for count the body is this.count = count;.
      Assignment assignment = ast.newAssignment();
      FieldAccess fieldAccessAssignment = ast.newFieldAccess();
      fieldAccessAssignment.setExpression(ast.newThisExpression());
      fieldAccessAssignment.setName(ast.newSimpleName(fieldName));
      assignment.setLeftHandSide(fieldAccessAssignment);
      assignment.setRightHandSide(ast.newSimpleName(fieldName));
      ExpressionStatement expressionStatement = ast
          .newExpressionStatement(assignment);

      Block setMethodBody = ast.newBlock();
      setMethodBody.statements().add(
          (ExpressionStatement) ASTNode.copySubtree(ast,
              expressionStatement));

      setMethodDeclaration.setBody(setMethodBody);
      return setMethodDeclaration;
    }
  }

  /**
   * Same as Setter, except that the method is declared int and ends with return 2; after the
   * assignment.
   */
  private class SetterWithReturnType extends TypeOfMethod {
    @Override
    MethodDeclaration build(String fieldName, Type type,
        Modifier vModifier) {
      MethodDeclaration setMethodDeclaration = ast.newMethodDeclaration();
      if (vModifier != null) {
        setMethodDeclaration.modifiers().add(vModifier);
      }
      if (fieldName.length() == 1) {
        setMethodDeclaration.setName(ast.newSimpleName("set"
            + fieldName.toUpperCase().charAt(0)));
      } else {
        setMethodDeclaration.setName(ast.newSimpleName("set"
            + fieldName.toUpperCase().charAt(0) + fieldName.substring(1)));
      }
      SingleVariableDeclaration singleVariableDeclaration = ast
          .newSingleVariableDeclaration();
      singleVariableDeclaration.setName(ast.newSimpleName(fieldName));
      singleVariableDeclaration.setType((Type) ASTNode.copySubtree(ast,
          type));
      setMethodDeclaration.parameters().add(singleVariableDeclaration);

      Assignment assignment = ast.newAssignment();
      FieldAccess fieldAccessAssignment = ast.newFieldAccess();
      fieldAccessAssignment.setExpression(ast.newThisExpression());
      fieldAccessAssignment.setName(ast.newSimpleName(fieldName));
      assignment.setLeftHandSide(fieldAccessAssignment);
      assignment.setRightHandSide(ast.newSimpleName(fieldName));
      ExpressionStatement expressionStatement = ast
          .newExpressionStatement(assignment);

      Block setMethodBody = ast.newBlock();
      setMethodBody.statements().add(
          (ExpressionStatement) ASTNode.copySubtree(ast,
              expressionStatement));
      // The return statement is added directly, without the copy step used for the assignment.
      ReturnStatement returnStatement = ast.newReturnStatement();
      NumberLiteral numberLiteral = ast.newNumberLiteral();
      numberLiteral.setToken("2");
      returnStatement.setExpression(numberLiteral);
      setMethodBody.statements().add(returnStatement);
      setMethodDeclaration.setBody(setMethodBody);
      setMethodDeclaration.setReturnType2(ast
          .newPrimitiveType(PrimitiveType.INT));
      return setMethodDeclaration;
    }
  }

  /**
   * Values the link iterates over; each value chooses which kind of method generateCurrent builds.
   */
  Chain<TypeOfMethod> typeFieldGetterSetterChain;
  private IGenerator<Modifier> visibilityModifierGen;
  private String fieldName;
  private IGenerator<? extends Type> typeGen;
  /**
   * Instance AST used by the constructor to build the default Integer type; the strategies use
   * their own static field.
   */
  AST ast = ASTNodeGeneratorBase.ast();

  public void setTypeFieldGetterSetterChain(
      Chain<TypeOfMethod> typeFieldGetterSetterChain) {
    this.typeFieldGetterSetterChain = typeFieldGetterSetterChain;
  }

  public GetterSetterGenerator(String fieldName) {
    // Holds the getter alone, so unless the chain is replaced every generated method is a getter.
    this.typeFieldGetterSetterChain = new Chain<TypeOfMethod>(new Getter());
    this.fieldName = fieldName;
    // The second keyword is null, and the strategies skip any null modifier they receive.
    this.visibilityModifierGen = new ModifierGenerator(
        Modifier.ModifierKeyword.PUBLIC_KEYWORD, null);
    // The default type is the simple type Integer, e.g. with the public modifier the method for
    // count is public Integer getCount() { return count; }.
    this.typeGen = new ASTNodeLiteral<Type>(ast.newSimpleType(ast
        .newName("Integer")));
  }

  @Override
  protected MethodDeclaration generateCurrent() {
    // Each call builds a new method from the chain's current strategy with the current type and
    // modifier.
    TypeOfMethod transform = typeFieldGetterSetterChain.current();
    Type type = typeGen.current();
    Modifier vModifier = visibilityModifierGen.current();
    return transform.build(fieldName, type, vModifier);
  }

  @Override
  protected IIterationLink getInitializedIterator() {
    // Generators are added in the order type, modifier, strategy chain. The fields are read at
    // call time, so setters only affect links built after them.
    LinkCreator lc = new LinkCreator(new CombinatoricLink());
    lc.add(typeGen);
    lc.add(visibilityModifierGen);
    lc.add(typeFieldGetterSetterChain);

    return lc.getLink();
  }

  public void setTypeGen(IGenerator<? extends Type> typeGen) {
    this.typeGen = typeGen;
  }

  public IGenerator<? extends Type> getTypeGen() {
    return this.typeGen;
  }

  public void setVisibilityModifierGen(
      IGenerator<Modifier> visibilityModifierGen) {
    this.visibilityModifierGen = visibilityModifierGen;
  }

}
