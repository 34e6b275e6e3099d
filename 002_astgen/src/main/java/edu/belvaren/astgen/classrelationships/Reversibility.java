/*
 * Marks whether a specification may also be generated in reversed form.
 */
package edu.belvaren.astgen.classrelationships;

public enum Reversibility {

	IS_REVERSIBLE,
	NOT_REVERSIBLE
	
}
