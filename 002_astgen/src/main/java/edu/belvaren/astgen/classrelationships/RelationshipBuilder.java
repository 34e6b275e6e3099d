package edu.belvaren.astgen.classrelationships;

import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Implementations change the two declarations in place; nothing is returned.
 */
public interface RelationshipBuilder {
	
	/**
	 * Build a relationship with declaration a, referenced/extended by declaration b.
	 * If the Relationship is subclassing, for example, then b is a subclass of a.
	 */
	public void build(TypeDeclaration a, TypeDeclaration b);

}
