package edu.belvaren.astgen.classrelationships;

public enum RelationshipDirection {

	/**
	 * If the classes are members of an inheritance hierarchy, neither references the
	 * other directly.
	 */
	UNRELATED,
	
	// class B is specifically mentioned in class A
	A_TO_B,
	
	/**
	 * The mirror of A_TO_B: class A is mentioned in class B.
	 */
	B_TO_A,
	
	/**
	 * Use this direction when class A and class B must both reference each other directly.
	 **/
	UNSPECIFIED;
	
	/**
	 * Only A_TO_B and B_TO_A swap; UNRELATED and UNSPECIFIED map to themselves, so reversing twice
	 * always gives back the original.
	 */
	public RelationshipDirection getReverse() {
		if (this == B_TO_A) {
			return A_TO_B;
		}
		else if (this == A_TO_B) {
			return B_TO_A;
		}
		else return this;
	}
	
}
