/*
 * Treats several relationship specifications as one. Its builder applies each member's builder in
 * array order to the same container and contained pair. The description concatenates the members'
 * descriptions, and the composite counts as reversible when any member is.
 */
package edu.belvaren.astgen.classrelationships;

import org.eclipse.jdt.core.dom.TypeDeclaration;

public class CompositeRelationship implements RelationshipSpecification {

	/**
	 * The varargs array is stored as passed. With an empty array, build does nothing, the
	 * description is empty and the result is NOT_REVERSIBLE.
	 */
	private RelationshipSpecification[] relationshipSpecifications;
	/**
	 * The anonymous builder reads relationshipSpecifications when build is called, not when it is
	 * created.
	 */
	private final RelationshipBuilder builder = new RelationshipBuilder() {
		@Override
		public void build(TypeDeclaration container, TypeDeclaration contained) {
			for(RelationshipSpecification specification: relationshipSpecifications) {
				// Each later member acts on the declarations as earlier members left them, and an
				// exception from one member stops the remaining ones.
				specification.getBuilder().build(container, contained);
			}
		}
	};

	public CompositeRelationship(RelationshipSpecification... relationshipSpecifications) {
		this.relationshipSpecifications = relationshipSpecifications;
	}

	@Override
	public RelationshipBuilder getBuilder() {
		return this.builder;
	}

	@Override
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		for(RelationshipSpecification specification: this.relationshipSpecifications) {
			// Each description is followed by a newline, so the result ends with one.
			builder.append(specification.getDescription())
			.append('\n');
		}
		return builder.toString();
	}

	@Override
	public RelationshipDirection getDirection() {
		// The direction is always UNSPECIFIED, whatever the members' directions are.
		return RelationshipDirection.UNSPECIFIED;
	}

	@Override
	public Reversibility getReversibility() {
		for(RelationshipSpecification specification: this.relationshipSpecifications) {
			// A single reversible member is enough to make the whole composite reversible.
			if(specification.getReversibility() == Reversibility.IS_REVERSIBLE)
				return Reversibility.IS_REVERSIBLE;
		}
		return Reversibility.NOT_REVERSIBLE;
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		for (RelationshipSpecification spec: this.relationshipSpecifications) {
			// Unlike getDescription, this output also lists each member's direction, separated by
			// a space.
			result.append(spec.getDescription())
			      .append(' ')
			      .append(spec.getDirection())
			      .append('\n');
		}
		
		return result.toString();
	}

}
