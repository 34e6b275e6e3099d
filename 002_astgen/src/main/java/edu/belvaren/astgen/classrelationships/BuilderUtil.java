/*
 * Static helpers that create numbered placeholder names and placeholder fields, methods and local
 * variables for a container declaration. Each getDummy method first collects the names already
 * used in its container. It then passes them to createNextNumberedIdentifier with a template whose
 * placeholder is replaced by the container's name, and builds the node in the shared AST from
 * ASTNodeGeneratorBase.ast(). The created node is returned unattached, except in
 * getExistingDummyMethod, which reuses a matching method or adds a new one to the container.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationExpression;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public class BuilderUtil 
{
  // =====================================================
  // Private Constants
  // =====================================================
	
  private static final String CONTAINER_NAME_PLACEHOLDER = "<CONTAINER>";
  /**
   * For example, a container named "A" turns this template into "DummyClass_A".
   */
  private static final String DEFAULT_INNER_CLASS_NAME = "DummyClass_" + CONTAINER_NAME_PLACEHOLDER;
  private static final String DEFAULT_METHOD_NAME = "dummyMethod_" + CONTAINER_NAME_PLACEHOLDER;
  private static final String DEFAULT_FIELD_NAME = "dummyField_" + CONTAINER_NAME_PLACEHOLDER;
  private static final String DEFAULT_VARIABLE_NAME = "dummyVariable_" + CONTAINER_NAME_PLACEHOLDER;
  
  // =====================================================
  // Public Static Methods
  // =====================================================

  public static String getDummyInnerClassName(String containerName)
  {
    // String.replace substitutes every occurrence of the placeholder.
    return DEFAULT_INNER_CLASS_NAME.replace(CONTAINER_NAME_PLACEHOLDER, containerName);
  }

  public static String getDummyFieldName(String containerName)
  {
    return DEFAULT_FIELD_NAME.replace(CONTAINER_NAME_PLACEHOLDER, containerName);
  }
  
  public static String getDummyMethodName(String containerName)
  {
    return DEFAULT_METHOD_NAME.replace(CONTAINER_NAME_PLACEHOLDER, containerName);
  }
  
  public static String getDummyVariableName(String containerName)
  {
    return DEFAULT_VARIABLE_NAME.replace(CONTAINER_NAME_PLACEHOLDER, containerName);
  }
  
  public static FieldDeclaration getDummyField(TypeDeclaration container) {
    // Passing null makes the field's fragment carry no initializer.
    return getDummyField(container, null);
  }
  
  public static FieldDeclaration getDummyField(TypeDeclaration container, Expression initializerExpression) {
    // Create an identifier based on the existing names we've got.
    
    LinkedList<String> existingNames = new LinkedList<String>();
    
    // Only field names are collected, so a method or member type with the same name does not
    // affect the numbering.
    for (Object bodyDeclObj: container.bodyDeclarations()) {
      if (bodyDeclObj instanceof FieldDeclaration) {
        FieldDeclaration fieldDecl = (FieldDeclaration) bodyDeclObj;
        
        // A single FieldDeclaration can declare several names, as in "int a, b;", so every
        // fragment is counted.
        for (VariableDeclarationFragment fragment: (List<VariableDeclarationFragment>) fieldDecl.fragments()) {
          existingNames.add(fragment.getName().toString());
        }
      }
    }
    
    // For example, container Foo that already has a field dummyField_Foo gets dummyField_Foo1.
    String newFieldName = createNextNumberedIdentifier(
        existingNames, DEFAULT_FIELD_NAME, container.getName().toString());
    
    AST ast = ASTNodeGeneratorBase.ast();
    VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
    fragment.setName(ast.newSimpleName(newFieldName));
    fragment.setInitializer(initializerExpression);
    FieldDeclaration fieldDeclaration = ast.newFieldDeclaration(fragment);
    // The field is made public; the caller is responsible for adding it to the container.
    fieldDeclaration.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
    
    return fieldDeclaration;
  }
  
  public static MethodDeclaration getDummyMethod(TypeDeclaration container) {
    // Create an identifier based on the existing method names we've got.
    LinkedList<String> existingNames = new LinkedList<String>();
    
    for (Object bodyDeclObj: container.bodyDeclarations()) {
      if (bodyDeclObj instanceof MethodDeclaration) {
        // Only method names count, so overloads of the same name add that name more than once,
        // which is harmless for the numbering.
        existingNames.add(((MethodDeclaration) bodyDeclObj).getName().toString());
      }
    }
    
    String newMethodName = createNextNumberedIdentifier(
        existingNames, DEFAULT_METHOD_NAME, container.getName().toString());
    
    AST ast = ASTNodeGeneratorBase.ast();
    MethodDeclaration methodDeclaration = ast.newMethodDeclaration();
    methodDeclaration.setName(ast.newSimpleName(newMethodName));
    methodDeclaration.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
    // An empty body is attached so statements can be added later, as LocalBuilder does.
    methodDeclaration.setBody(ast.newBlock());
    
    return methodDeclaration;
  }
  
  public static MethodDeclaration getExistingDummyMethod(TypeDeclaration container) {
    // Matching is by prefix, so numbered variants such as dummyMethod_A2 are also found, and the
    // first match in declaration order is returned.
    String prefix = DEFAULT_METHOD_NAME.replace(
        CONTAINER_NAME_PLACEHOLDER, container.getName().toString());
    
    for (Object bodyDeclarationObj: container.bodyDeclarations()) {
      if (bodyDeclarationObj instanceof MethodDeclaration) {
        MethodDeclaration method = (MethodDeclaration) bodyDeclarationObj;
        
        if (method.getName().toString().startsWith(prefix))
          return method;
      }
    }
    
    // With no match, a new method is created and attached to the container, so later calls for the
    // same container find and reuse it.
    MethodDeclaration result = getDummyMethod(container);
    container.bodyDeclarations().add(result);
    return result;
  }
  
  public static VariableDeclarationExpression getDummyVariable(MethodDeclaration container) {
    // Create an identifier based on the existing variable names we've got.
    LinkedList<String> existingNames = new LinkedList<String>();
    
    // Parameter names are reserved first so the new variable cannot shadow a parameter.
    for (SingleVariableDeclaration variable: (List<SingleVariableDeclaration>) container.parameters()) {
      existingNames.add(variable.getName().toString());
    }
    
    // Method parameters are returned directly, but to find variable 
    // declarations, we need to work a bit: a declaration stands in an expression
    // statement, alone or as the left-hand side of an assignment.
    for (Object declObj: container.getBody().statements()) {
      // Only the top-level statements of the body are examined; declarations inside nested blocks
      // are not collected.
      if (declObj instanceof ExpressionStatement)
        declObj = ((ExpressionStatement) declObj).getExpression();
      if (declObj instanceof Assignment)
        declObj = ((Assignment) declObj).getLeftHandSide();
      if (declObj instanceof VariableDeclarationExpression) {
        for (VariableDeclarationFragment fragment: (List<VariableDeclarationFragment>) ((VariableDeclarationExpression) declObj).fragments()) {
          existingNames.add(fragment.getName().toString());
        }
      }
    }
    
    // The template is filled with the method's name, so in a method run with no earlier
    // placeholder the result is dummyVariable_run.
    String newVarName = BuilderUtil.createNextNumberedIdentifier(
        existingNames, DEFAULT_VARIABLE_NAME, container.getName().toString());
    
    AST ast = ASTNodeGeneratorBase.ast();
    VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
    fragment.setName(ast.newSimpleName(newVarName));
    VariableDeclarationExpression variableDeclarationExpression = ast.newVariableDeclarationExpression(fragment);
    // The variable is typed Object, has no initializer and is returned without being added to the
    // method body.
    variableDeclarationExpression.setType(
        ast.newSimpleType(ast.newSimpleName("Object")));
   
    return variableDeclarationExpression;
  }

  // =====================================================
  // Private Static Methods
  // =====================================================

  /**
   * Creates an identifier based on a template and a collection of existing identifiers.
   * If existing identifiers contains
   * 'mock' but not 'mock1' and 'mock2', the method will return 'mock1'. If 'mock' and 
   * 'mock2' are present, the method will return 'mock3', and so on.
   * 
   * @param existingNames An iterable containing existing Java identifiers (names)
   * @param template Template for building the new identifier
   * @param containerName Container name to insert into the template
   * @return A new identifier not used in the sequence existingNames.
   */
  private static String createNextNumberedIdentifier(Iterable<String> existingNames, String template, String containerName) {
    // prefix is the template with the container name filled in; for example, "dummyField_" plus
    // "A" gives "dummyField_A".
    String prefix = template.replace(CONTAINER_NAME_PLACEHOLDER, containerName);
    // max holds the next free number; 0 means no existing name started with the prefix, so the
    // bare prefix is free.
    int max = 0;
    int dummyExists = 0;

    for(String item: existingNames) {
      if (item.startsWith(prefix)) {
        // The bare prefix on its own only reserves number 1. Trace with {p, p2}: p sets max to 1,
        // then p2 parses 2, which is at least 1, so max becomes 3 and the result is p3.
        if(max == 0 && item.length() == prefix.length()) {
          max = 1;
        }
        else {
          try {
            // A suffix that is not an integer, such as the "X" in pX, throws and is ignored. When
            // the bare prefix comes after a numbered name, its empty suffix also lands here and is
            // ignored.
            int cur = Integer.parseInt(item.substring(prefix.length()));
            if (cur >= max) 
              max = cur + 1;
          } catch (NumberFormatException e) {}
        }
      }
    }
    
    // For example, with {p2} alone max ends at 3, so the result is p3 even though the bare prefix
    // is unused.
    if (max == 0) 
      return prefix;
    else
      return prefix + max;
  }
  
}
