/*
 * Generates lists of type declarations in which every ordered pair of classes, including each
 * class paired with itself, gets a relationship specification from its own generator. The
 * constructor fills an n by n grid of specification generators from a callback.
 * getInitializedIterator links the n class generators and the n squared specification generators
 * combinatorically. generateCurrent copies the current classes into the shared AST, applies each
 * pair's builder to the copies and returns them.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class MultiClassRelationshipGenerator
		extends CompositeGenerator<List<TypeDeclaration>> {

	/**
	 * The callback is called once per grid cell, so each ordered pair gets its own generator;
	 * three classes mean nine calls.
	 */
	public interface SpecificationCallback {
		IGenerator<RelationshipSpecification> makeSpecificationGenerator();
	}

	private IGenerator<TypeDeclaration>[] classGens;
	private IGenerator<RelationshipSpecification>[][] builderGens;

	@SuppressWarnings({ "unchecked" })
	public MultiClassRelationshipGenerator(SpecificationCallback cb,
			IGenerator<TypeDeclaration>... classGens) {
		this.classGens = classGens;
		this.builderGens = new IGenerator[classGens.length][];
		for (int i = 0; i < classGens.length; i++) {
			this.builderGens[i] = new IGenerator[classGens.length];
			for (int j = 0; j < classGens.length; j++) {
				this.builderGens[i][j] = cb.makeSpecificationGenerator();
			}
		}
	}

	protected IIterationLink getInitializedIterator() {
		LinkCreator creator = new LinkCreator(new CombinatoricLink());
		// Fewer than two class generators are rejected only when the iterator is built, not at
		// construction.
		if (this.classGens.length < 2)
			throw new IllegalArgumentException(
					"Two or more class generators must be defined");
		for (IGenerator<TypeDeclaration> tGen : this.classGens) {
			creator.add(tGen);
		}
		// The specification generators are added row by row after all the class generators, which
		// fixes their order in the combination.
		for (IGenerator<RelationshipSpecification>[] rGens : this.builderGens) {
			for (IGenerator<RelationshipSpecification> rGen : rGens) {
				creator.add(rGen);
			}
		}
		return creator.getLink();
	}

	@SuppressWarnings("unused")
	@Override
	protected List<TypeDeclaration> generateCurrent() {
		AST ast = ASTNodeGeneratorBase.ast();
		List<RelatedPair> relatedPairs = new LinkedList<RelatedPair>();
		TypeDeclaration[] classes = new TypeDeclaration[this.classGens.length];
		for (int i = 0; i < this.classGens.length; i++) {
			// Copying keeps the builders from changing nodes the class generators own, so every
			// combination starts from unmodified classes.
			classes[i] = (TypeDeclaration) ASTNode.copySubtree(ast,
					this.classGens[i].current());
		}
		RelatedPair[][] pairs = new RelatedPair[this.classGens.length][this.classGens.length];
		// Iterate through the classes in pairs, building relationships
		for (int i = 0; i < this.classGens.length; i++) {
			for (int j = 0; j < this.classGens.length; j++) {
				// A builder that throws IllegalArgumentException, such as InnerBuilder for a class
				// paired with itself, only skips that pair.
				try {
					this.builderGens[i][j].current().getBuilder().build(classes[i],
							classes[j]);
					pairs[i][j] = new RelatedPair(classes[i], classes[j],
							this.builderGens[i][j].current());
				} catch (IllegalArgumentException e) {
					// Relationships that cannot be built are skipped.
				}
			}
		}
		// Arrays.asList returns a fixed-size list backed by the classes array.
		return Arrays.asList(classes);
	}

}
