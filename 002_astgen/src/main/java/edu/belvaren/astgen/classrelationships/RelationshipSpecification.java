package edu.belvaren.astgen.classrelationships;

public interface RelationshipSpecification {
	
	/**
	 * @return A builder that fills out two classes based on this relationship.
	 * The builder takes two TypeDeclarations.
	 * If the relationship has an inheritance component, the second class extends the first.
	 * The body declarations are filled out based on the fields declared in the first class,
	 * if the relationship has reference components.
	 */
	public RelationshipBuilder getBuilder();
	
	/**
	 * @return Which class references whom.  If the Relationship is subclassing, for example, then the second class
	 * in the build method is a subclass of the first.
	 */
	public RelationshipDirection getDirection();
	
	/**
	 * RelationshipSpecificationGenerator adds a ReversedRelationship for a specification only when
	 * this is IS_REVERSIBLE and reversal is enabled for its category.
	 */
	public Reversibility getReversibility();
	
	public String getDescription();

}
