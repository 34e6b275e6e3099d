/*
 * Runs the class-pair generator over every specification the three setAll calls allow. It prints
 * each pair's string form and then the total.
 */
package edu.belvaren.astgen;

import edu.belvaren.astgen.classrelationships.RelatedPair;
import edu.belvaren.astgen.classrelationships.RelatedPairGenerator;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;

/**
 * Prints every pair of classes A and B related by each location, inheritance and reference, as
 * Java source, and how many there were.
 */
public class Example {

	public static void main(String[] args) {
		RelationshipSpecificationGenerator specifications = new RelationshipSpecificationGenerator();
		specifications.setLocationAll();
		specifications.setInheritanceAll();
		specifications.setReferenceAll();

		RelatedPairGenerator pairs = new RelatedPairGenerator();
		pairs.setBuilderGen(specifications);

		int count = 0;
		// The for-each loop compiles because RelatedPairGenerator is Iterable over RelatedPair.
		for (RelatedPair pair : pairs) {
			System.out.println(pair);
			count++;
		}
		System.out.println(count + " programs");
	}
}
