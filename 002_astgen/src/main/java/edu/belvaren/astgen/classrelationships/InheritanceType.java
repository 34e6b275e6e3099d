/*
 * Enum of inheritance relationships between two type declarations; each constant carries its
 * builder, direction and reversibility. NO_INHERITANCE leaves both declarations unchanged, while
 * SUBCLASS makes the second argument extend the first.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public enum InheritanceType implements RelationshipSpecification {
  NO_INHERITANCE(new NoInheritanceBuilder(), RelationshipDirection.UNRELATED, Reversibility.NOT_REVERSIBLE),
  SUBCLASS(new SubclassBuilder(), RelationshipDirection.B_TO_A, Reversibility.IS_REVERSIBLE);
  
  private RelationshipBuilder builder;
  private RelationshipDirection direction;
  private Reversibility reversibility;
  
  InheritanceType(RelationshipBuilder builder, RelationshipDirection direction,
		   Reversibility reversibility) {
    this.builder = builder;
    
    this.direction = direction;
    this.reversibility = reversibility;    
  }

  public RelationshipBuilder getBuilder() {
    return this.builder;
  }
  
  @Override
  public String getDescription() {
    // The description is the enum's toString, which is not overridden here, so it is the constant
    // name, such as "SUBCLASS".
    return this.toString();
  }

  @Override
  public Reversibility getReversibility() {
    return this.reversibility;
  }

  @Override
  public RelationshipDirection getDirection() {
    return this.direction;
  }
  
  private static class NoInheritanceBuilder implements RelationshipBuilder {
    @Override
    public void build(TypeDeclaration superclass, TypeDeclaration subclass) {
      // No-op.
    }
  }
  
  private static class SubclassBuilder implements RelationshipBuilder {
    @Override
    public void build(TypeDeclaration superclass, TypeDeclaration subclass) {
      AST ast = ASTNodeGeneratorBase.ast();      
      // A new SimpleType is built from the name's text rather than reusing the superclass's name
      // node, which already has a parent. Setting it replaces any superclass the subclass declared
      // before.
      subclass.setSuperclassType(ast.newSimpleType(ast.newSimpleName(superclass.getName().toString())));
    }
  }
}
