/*
 * Produces one RelatedPair per iteration. Fresh copies of the current class A and class B
 * declarations are changed by the current specification's builder so that the two classes become
 * related. The three source generators can be injected through setters, and any left null gets a
 * default when the iterator is initialized. The combinatoric link over the three generators
 * decides which values are current.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.ClassGenerator;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class RelatedPairGenerator extends CompositeGenerator<RelatedPair> {
	
	private IGenerator<TypeDeclaration> classAGen;
	private IGenerator<TypeDeclaration> classBGen;
	private IGenerator<RelationshipSpecification> builderGen;
	
    @Override
	protected IIterationLink getInitializedIterator() {
    	// Defaults are filled in only for generators that are still null, so a setter called
    	// before initialization wins.
    	if (classAGen == null) {
			classAGen = new ClassGenerator("A");
		}
		if (classBGen == null) {
			classBGen = new ClassGenerator("B");
		}
		if (builderGen == null) {
			builderGen = new RelationshipSpecificationGenerator();
		}
		return LinkCreator.createCombinatoricLink(classAGen, classBGen, builderGen);
	}
    
    public void setBuilderGen(IGenerator<RelationshipSpecification> builderGen) {
		this.builderGen = builderGen;
	}

    public void setClassAGen(IGenerator<TypeDeclaration> classAGen) {
		this.classAGen = classAGen;
	}
    
    public void setClassBGen(IGenerator<TypeDeclaration> classBGen) {
		this.classBGen = classBGen;
	}
    
	@Override
	protected RelatedPair generateCurrent() {
		AST ast = ASTNodeGeneratorBase.ast();
		// The copy goes into the shared AST so the generator's own node is left untouched, because
		// the builder below changes classA and classB in place.
		TypeDeclaration classA = (TypeDeclaration) ASTNode.copySubtree(ast, classAGen.current());
    	TypeDeclaration classB = (TypeDeclaration) ASTNode.copySubtree(ast, classBGen.current());
    	RelationshipSpecification specification = builderGen.current();
    	specification.getBuilder().build(classA, classB);
		return new RelatedPair(classA, classB, specification);
	}

}
