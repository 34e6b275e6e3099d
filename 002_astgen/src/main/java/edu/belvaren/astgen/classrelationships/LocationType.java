/*
 * Enum of where a contained type declaration is placed relative to its container, each constant
 * carrying its builder, direction and reversibility. SEPARATE changes nothing. INNER adds the
 * contained type as a member of the container. LOCAL declares it as a statement inside the
 * container's placeholder method, which BuilderUtil finds or creates.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public enum LocationType implements RelationshipSpecification {

  SEPARATE(new SeparateBuilder(), RelationshipDirection.UNRELATED, Reversibility.NOT_REVERSIBLE),
  INNER   (new InnerBuilder(),    RelationshipDirection.B_TO_A,    Reversibility.IS_REVERSIBLE),
  LOCAL   (new LocalBuilder(),    RelationshipDirection.B_TO_A,    Reversibility.IS_REVERSIBLE);

  private RelationshipBuilder builder;
  private RelationshipDirection direction;
  private Reversibility reversibility;
  
  LocationType(RelationshipBuilder builder, RelationshipDirection direction,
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
    // As in InheritanceType, the description is the constant name, such as "LOCAL".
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
  
  private static class SeparateBuilder implements RelationshipBuilder {
    @Override
	public void build(TypeDeclaration container, TypeDeclaration contained) {
      // No-op.
    }
  }
  
  private static class InnerBuilder implements RelationshipBuilder {
    @Override
	public void build(TypeDeclaration container, TypeDeclaration contained) {
      // The contained declaration becomes a child of the container. If it already has a parent, or
      // is the container itself, JDT throws IllegalArgumentException, which
      // MultiClassRelationshipGenerator catches and uses to skip that pair.
      container.bodyDeclarations().add(contained);
    }
  }
  
  private static class LocalBuilder implements RelationshipBuilder {
    @Override
	public void build(TypeDeclaration container, TypeDeclaration contained) {
      AST ast = ASTNodeGeneratorBase.ast();
      // The placeholder method is reused, so several LOCAL relationships with the same container
      // all land in one method; for container A that is dummyMethod_A.
      MethodDeclaration method = BuilderUtil.getExistingDummyMethod(container);
      // The type is wrapped in a TypeDeclarationStatement because a method body holds statements,
      // not declarations; the single-parent rule applies here too.
      method.getBody().statements().add(ast.newTypeDeclarationStatement(contained));
    }
  }
}
