/*
 * Wraps a specification so that it acts on the two classes in swapped order, and reports its
 * direction flipped to match. Description and reversibility pass through unchanged.
 */
package edu.belvaren.astgen.classrelationships;

import org.eclipse.jdt.core.dom.TypeDeclaration;

public class ReversedRelationship implements RelationshipSpecification {

	private RelationshipSpecification innerSpec;
	
	public ReversedRelationship(RelationshipSpecification innerSpec) {
		this.innerSpec = innerSpec;
	}
	
	public RelationshipSpecification getInnerSpecification() {
		return innerSpec;
	}

	@Override
	public RelationshipBuilder getBuilder() {
		return new RelationshipBuilder() {
			
			@Override
			public void build(TypeDeclaration a, TypeDeclaration b) {
				// Swapping the arguments gives b the role that a has in the inner relationship.
				innerSpec.getBuilder().build(b, a);
			}
		};
	}

	@Override
	public String getDescription() {
		return innerSpec.getDescription();
	}

	@Override
	public RelationshipDirection getDirection() {
		return innerSpec.getDirection().getReverse();
	}

	@Override
	public Reversibility getReversibility() {
		return innerSpec.getReversibility();
	}
	
	@Override
	public String toString() {
		return getDescription() + ' ' + getDirection();
	}

}
