/*
 * Generates fields f and g of one type as a list of FieldDeclarations in which g's initializer
 * refers to f. A combinatoric link steps through the field type, the FieldReferenceType, the
 * declaration shape (one declaration with two fragments, or two declarations) and the reference
 * style, where FieldsReferenced is the only style in the chain. generateCurrent builds the
 * reference expression from the FieldReferenceType's builder, builds the declarations, then sets a
 * copy of that expression as g's initializer. The fragments live in static fields of
 * TypeOfFieldDeclaration that every instance shares; FieldsTogether recreates them, and
 * FieldsSeparate reuses them and copies any that already have a parent.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;
import edu.belvaren.astgen.fieldreferences.FieldReferenceType;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class MultipleFieldDeclarationGenerator extends CompositeGenerator<ArrayList<FieldDeclaration>>
{
    
  /** A chain of all possible choices of the field declaration types.
   *  1. create a single field declaration with multiple fragments, or 
   *  2. create two separate fields.
   */
  Chain<TypeOfFieldDeclaration> typeFieldDeclarationChain  = 
      new Chain<TypeOfFieldDeclaration>(new FieldsTogether(), 
                                        new FieldsSeparate()) ;
  
  /** A chain of the choices of field reference used as initializer. */
   Chain<TypeOfFieldReference> typeFieldReferenceChain =
       new Chain<TypeOfFieldReference>(new FieldsReferenced());
  
  /**
   * Stays null until getInitializedIterator fills in a default, unless setFieldRefTypeGen sets it
   * first.
   */
  private IGenerator<FieldReferenceType> fieldRefTypeGen;
  private IGenerator<?extends Type> typeGen;
  public String f;
  public String g;
  public TypeDeclaration typeDeclaration; 
  /**
   * When true, SUPER is left out of the default reference types.
   */
  public boolean singleClass ;
  
  AST ast = ASTNodeGeneratorBase.ast();
  
  public MultipleFieldDeclarationGenerator(String nameF, String nameG
      , TypeDeclaration typeDeclaration, boolean singleClass){
    
    this.f = nameF;
    this.g = nameG;
    
    this.typeDeclaration = typeDeclaration;
    this.singleClass = singleClass;

    // The default type is Object; that matches none of the int, boolean or String checks, so f
    // gets no literal initializer unless setTypeGen supplies such a type.
    typeGen = new ASTNodeLiteral<Type>(ast.newSimpleType(ast.newName("Object")));
  }
  
  public void setTypeGen(IGenerator<?extends Type> typeGen){
    this.typeGen = typeGen;
  }
  
  protected IIterationLink getInitializedIterator()
  {
      // The default is created only when no generator was set, so a value from setFieldRefTypeGen
      // is kept.
      if(fieldRefTypeGen == null){
        if (!singleClass){
          fieldRefTypeGen = new Chain<FieldReferenceType>(
              FieldReferenceType.NEW_INSTANCE, FieldReferenceType.QUALIFIED_THIS, FieldReferenceType.THIS, 
              FieldReferenceType.UNQUALIFIED, FieldReferenceType.SUPER); 
        }
        else{
          fieldRefTypeGen = new Chain<FieldReferenceType>(
              FieldReferenceType.NEW_INSTANCE, FieldReferenceType.QUALIFIED_THIS, FieldReferenceType.THIS, 
              FieldReferenceType.UNQUALIFIED);
        }
      }
      
      LinkCreator creator = new LinkCreator(new CombinatoricLink());

      creator.add(typeGen);
      // The reference-type generator must be non-null here, because it becomes a dimension of the
      // link.
      creator.add(fieldRefTypeGen);
      creator.add(typeFieldDeclarationChain);
      creator.add(typeFieldReferenceChain);
      
      return creator.getLink();
  }

  @Override
  protected ArrayList<FieldDeclaration> generateCurrent()
  {
    TypeOfFieldDeclaration fieldDecl = typeFieldDeclarationChain.current();
    TypeOfFieldReference fieldRef = typeFieldReferenceChain.current();
    Type type = typeGen.current();
    ArrayList<FieldDeclaration> array = null;
    FieldReferenceType fieldRefType = fieldRefTypeGen.current();
    // The expression names field f relative to typeDeclaration, for example a plain f or a
    // this-qualified f depending on the reference type.
    Expression expr = fieldRefType.getBuilder().build(ast.newSimpleName(f), typeDeclaration);
    // The declarations are built after the expression, and the chosen TypeOfFieldDeclaration
    // decides whether one or two declarations come back.
    array = fieldDecl.build(f, g, type);
    return (fieldRef.build(array, expr));
  }
  
  private abstract static class TypeOfFieldReference{
    
    AST ast = ASTNodeGeneratorBase.ast();
    
    abstract ArrayList<FieldDeclaration> build(ArrayList<FieldDeclaration> array, Expression expr);      
  }
  
  private class FieldsReferenced extends TypeOfFieldReference{
    @Override
    ArrayList<FieldDeclaration> build(ArrayList<FieldDeclaration> array, Expression expr){ 
      
      ArrayList<FieldDeclaration> arrayNew = new ArrayList<FieldDeclaration>();      
      FieldDeclaration fieldDeclG;
      // In both shapes the first fragment of the first declaration is f, so its name is the
      // fallback initializer for g when the builder returns null.
      SimpleName simpleName = ((VariableDeclarationFragment)array.get(0).fragments().get(0)).getName();
      
      // One declaration means the FieldsTogether shape, where fragment index 1 is g.
      if (array.size()==1){
        fieldDeclG = array.get(0);
        VariableDeclarationFragment fragmentG = 
            (VariableDeclarationFragment) fieldDeclG.fragments().get(1);
        if(expr != null){
          // A copy is attached, because a JDT node can have only one parent and the expression may
          // be reused elsewhere.
          fragmentG.setInitializer((Expression)ASTNode.copySubtree(ast, expr));
        }
        else{
          fragmentG.setInitializer((SimpleName)ASTNode.copySubtree(ast, simpleName));
        }
        
        fieldDeclG = array.get(0);
        // Removing g and adding it back leaves the fragment order f, g unchanged, with g now
        // initialized.
        fieldDeclG.fragments().remove(1);
        fieldDeclG.fragments().add(fragmentG);
        arrayNew.add(fieldDeclG);
      }
      else if(array.size() ==2){
        // Two declarations means the FieldsSeparate shape, where index 1 holds g.
        fieldDeclG = array.get(1);
        VariableDeclarationFragment fragmentG = (VariableDeclarationFragment)fieldDeclG.fragments().get(0);
        if(expr != null){
          fragmentG.setInitializer((Expression)ASTNode.copySubtree(ast, expr));
        }
        else{
          fragmentG.setInitializer((SimpleName)ASTNode.copySubtree(ast, simpleName));
        }
        fieldDeclG = array.get(1);
        // The fragment list is cleared and g is put back, so this declaration holds only g; f's
        // declaration at index 0 is passed through unchanged.
        fieldDeclG.fragments().clear();
        fieldDeclG.fragments().add(fragmentG);
        arrayNew.add(array.get(0));
        arrayNew.add(fieldDeclG);
      }
      // A list of any other size produces an empty result.
      return arrayNew;
    }
  }
  
  private class FieldsNotReferenced extends TypeOfFieldReference{
    @Override
    ArrayList<FieldDeclaration> build(ArrayList<FieldDeclaration> array, Expression expr){
      return array;
    }
  }
  
  public void setFieldRefTypeGen(IGenerator<FieldReferenceType> fieldRefTypeGen){
    this.fieldRefTypeGen = fieldRefTypeGen;
  }
  
  private static abstract class TypeOfFieldDeclaration{
    public static AST ast = ASTNodeGeneratorBase.ast();
    /**
     * Static, so these two fragments are shared by every instance and by both subclasses;
     * initializeFields replaces them.
     */
    public static VariableDeclarationFragment fragmentF;
    public static VariableDeclarationFragment fragmentG;
    
    abstract ArrayList<FieldDeclaration> build(String nameF, String nameG, Type type);
    
    /**
     * Creates new fragments that carry only the names f and g, with no initializers.
     */
    public static void initializeFields(String nameF, String nameG){
      fragmentF = ast.newVariableDeclarationFragment();
      fragmentF.setName(ast.newSimpleName(nameF));
            
      fragmentG = ast.newVariableDeclarationFragment();
      fragmentG.setName(ast.newSimpleName(nameG));
      
    }
  }
  
  private class FieldsTogether extends TypeOfFieldDeclaration{
    @Override
    ArrayList<FieldDeclaration> build(String nameF, String nameG,  Type type){
      // FieldsTogether refreshes the shared fragments, but FieldsSeparate never does, so
      // FieldsSeparate works on whatever the most recent FieldsTogether call left behind.
      initializeFields(nameF, nameG);
      ArrayList<FieldDeclaration> array = new ArrayList<FieldDeclaration>();
      
      VariableDeclarationFragment fragmentF = TypeOfFieldDeclaration.fragmentF;
      // The initializer is picked by the type's printed form: int or Integer gives 10, boolean or
      // Boolean gives true, and String gives "abcd". Any other type, such as the default Object,
      // gets no initializer.
      if(type.toString().equals("int") || type.toString().equals("Integer")){
        fragmentF.setInitializer(ast.newNumberLiteral("10"));
      }
      else if(type.toString().equals("boolean") || type.toString().equals("Boolean")){
        fragmentF.setInitializer(ast.newBooleanLiteral(true));
      }
      else if(type.toString().equals("String")){
        StringLiteral strLiteral = ast.newStringLiteral();
        // setEscapedValue takes the literal with its surrounding quotes.
        strLiteral.setEscapedValue("\"abcd\"");
        fragmentF.setInitializer(strLiteral);
      }
      
      FieldDeclaration fieldDeclF = ast.newFieldDeclaration(fragmentF);
      // The type is copied because the type generator can return the same node on every step and a
      // node can have only one parent.
      fieldDeclF.setType((Type)ASTNode.copySubtree(ast, type));
            
      VariableDeclarationFragment fragmentG = TypeOfFieldDeclaration.fragmentG;
      // Adding g to f's declaration gives a single declaration shaped like int f = 10, g;.
      fieldDeclF.fragments().add(fragmentG);

      array.add(fieldDeclF);
      return array;
    }
  }
  
  private class FieldsSeparate extends TypeOfFieldDeclaration {  
    @Override
    ArrayList<FieldDeclaration> build(String nameF, String nameG, Type type){
      ArrayList<FieldDeclaration> array = new ArrayList<FieldDeclaration>();
      VariableDeclarationFragment fragmentF= TypeOfFieldDeclaration.fragmentF;
      // the shared fragment is copied (and re-initialized) once it already belongs to a declaration
      if (fragmentF.getParent() != null){
        fragmentF = (VariableDeclarationFragment)ASTNode.copySubtree(ast, fragmentF);
      
        if(type.toString().equals("int") || type.toString().equals("Integer")){
          fragmentF.setInitializer(ast.newNumberLiteral("10"));
        }
        else if(type.toString().equals("boolean") || type.toString().equals("Boolean")){
          fragmentF.setInitializer(ast.newBooleanLiteral(true));
        }
        else if(type.toString().equals("String")){
          StringLiteral strLiteral = ast.newStringLiteral();
          strLiteral.setEscapedValue("\"abcd\"");
          fragmentF.setInitializer(strLiteral);
        }
      }
     
      FieldDeclaration fieldDeclF = ast.newFieldDeclaration(fragmentF);
      fieldDeclF.setType((Type)ASTNode.copySubtree(ast, type));
            
      VariableDeclarationFragment fragmentG = TypeOfFieldDeclaration.fragmentG;
      // g is copied only when it already has a parent; its initializer is set later by
      // FieldsReferenced.
      if(fragmentG.getParent() != null){
        fragmentG = (VariableDeclarationFragment)ASTNode.copySubtree(ast, fragmentG); 
      }
      FieldDeclaration fieldDeclG = ast.newFieldDeclaration(fragmentG);
      fieldDeclG.setType((Type)ASTNode.copySubtree(ast, type));
            
      // f must come first and g second, because FieldsReferenced reads f from index 0 and sets g's
      // initializer at index 1.
      array.add(fieldDeclF);
      array.add(fieldDeclG);
           
      return array;
    }
  }   
}
