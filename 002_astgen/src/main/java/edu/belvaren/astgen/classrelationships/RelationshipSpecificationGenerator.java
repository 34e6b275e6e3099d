/*
 * Enumerates relationship specifications by combining three dimensions: location, inheritance and
 * reference, each drawn from a configured set of enum values. Setters choose the values and
 * whether reversible ones should also appear reversed. getInitializedIterator turns each set into
 * a sub-generator and links them combinatorially. generateCurrent joins the three current values
 * into one CompositeRelationship.
 */
package edu.belvaren.astgen.classrelationships;

import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.Literal;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class RelationshipSpecificationGenerator extends CompositeGenerator<RelationshipSpecification> {
	
	private LocationType[] locationTypes;
	private InheritanceType[] inheritanceTypes;
	private ReferenceType[] referenceTypes;
	
	private boolean enableReverseLocation = false;
	private boolean enableReverseInheritance = false;
	private boolean enableReverseReference = false;
	
	private IGenerator<RelationshipSpecification> locationGen;
	private IGenerator<RelationshipSpecification> inheritanceGen;
	private IGenerator<RelationshipSpecification> referenceGen;

	/**
	 * All three sub-generators are rebuilt from the current settings on every call, so
	 * configuration changed later takes effect only when this runs again. generateCurrent depends
	 * on this having run, since the sub-generator fields start out null.
	 */
	@Override
	protected IIterationLink getInitializedIterator() {
		locationGen = buildGenerator(locationTypes, LocationType.SEPARATE,
				enableReverseLocation);
		inheritanceGen = buildGenerator(inheritanceTypes, InheritanceType.NO_INHERITANCE, enableReverseInheritance);
		referenceGen = buildGenerator(referenceTypes, ReferenceType.NO_REFERENCE, enableReverseReference);
		return LinkCreator.createCombinatoricLink(locationGen, inheritanceGen, referenceGen);
	}
	
	/**
	 * A null or empty array gives a single fixed default value. Otherwise a Chain lists each
	 * value, and when enableReverse is set, each reversible value is followed directly by its
	 * reversed wrapper. For example, two values where only the first is IS_REVERSIBLE, with
	 * reverse enabled, give a chain of three: first, reversed first, second.
	 */
	private static <SpecType extends RelationshipSpecification> IGenerator<RelationshipSpecification> buildGenerator(SpecType[] specifications, SpecType defaultSpecification, boolean enableReverse) {
		if (specifications == null || specifications.length == 0) {
			return new Literal<RelationshipSpecification>(defaultSpecification);
		} else {
			Chain<RelationshipSpecification> chain =
					new Chain<RelationshipSpecification>();
			for (RelationshipSpecification specification : specifications) {
				chain.add(specification);
				if (enableReverse && specification.getReversibility() == Reversibility.IS_REVERSIBLE) {
					chain.add(new ReversedRelationship(specification));
				}
			}
			return chain;
		}
	}
	
	public void setEnableReverseLocation(boolean enableReverseLocation) {
		this.enableReverseLocation = enableReverseLocation;
	}
	public void setEnableReverseInheritance(boolean enableReverseInheritance) {
		this.enableReverseInheritance = enableReverseInheritance;
	}
	public void setEnableReverseReference(boolean enableReverseReference) {
		this.enableReverseReference = enableReverseReference;
	}

	public void setEnableReverse(boolean enableReverse) {
		setEnableReverseInheritance(enableReverse);
		setEnableReverseLocation(enableReverse);
		setEnableReverseReference(enableReverse);
	}
	
	/**
	 * Calling this with no arguments stores an empty array, which buildGenerator treats like null,
	 * so it falls back to NO_INHERITANCE.
	 */
	public void setInheritance(InheritanceType... inheritanceTypes) {
		this.inheritanceTypes = inheritanceTypes;
	}

	public void setInheritanceAll() {
		setInheritance(InheritanceType.values());
	}

	public void setLocation(LocationType... locationTypes) {
		this.locationTypes = locationTypes;
	}

	public void setLocationAll() {
		setLocation(LocationType.values());
	}
	
	public void setReference(ReferenceType... referenceTypes) {
		this.referenceTypes = referenceTypes;
	}

	public void setReferenceAll() {
		setReference(ReferenceType.values());
	}

	@Override
	protected RelationshipSpecification generateCurrent() {
		RelationshipSpecification location = locationGen.current();
		RelationshipSpecification inheritance = inheritanceGen.current();
		RelationshipSpecification reference = referenceGen.current();
		return new CompositeRelationship(
				location, inheritance, reference);
	}

}
