/*
 * Produces method-reference expressions by pairing each builder from a
 * MethodReferenceBuilderGenerator with each method declaration in the given list on a combinatoric
 * link. Both inner generators are created lazily in getInitializedIterator and kept afterwards, so
 * generateCurrent relies on that method having run first. The list is copied into the chain only
 * on the first initialization, so entries added to it later are not seen.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.methodrelationships.MethodReferenceBuilder;
import edu.belvaren.astgen.methodrelationships.MethodReferenceBuilderGenerator;

import java.util.List;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class MethodsInvocationGenerator extends ASTNodeGeneratorBase<Expression>{
	
	private final List<MethodDeclaration> methodList;
	private MethodReferenceBuilderGenerator methRefGen;
	private Chain<MethodDeclaration> methodsDeclarationGen;
	public MethodsInvocationGenerator(List<MethodDeclaration> methodList){
		this.methodList=methodList;	
	}

	@Override
	protected Expression generateCurrent() {
		MethodReferenceBuilder methodRef = methRefGen.current();
		MethodDeclaration methodDeclaration = methodsDeclarationGen.current();
		// The parent is cast to TypeDeclaration, so every declaration in the list must sit
		// directly in a type declaration's body; any other parent throws ClassCastException.
		return methodRef.build(methodDeclaration, (TypeDeclaration)methodDeclaration.getParent());
		
	}

	protected IIterationLink getInitializedIterator() {
		if(methRefGen == null)
			methRefGen = new MethodReferenceBuilderGenerator();
		if(methodsDeclarationGen == null)
		{
			methodsDeclarationGen = new Chain<MethodDeclaration>();
			for(MethodDeclaration methDecl: methodList)
				methodsDeclarationGen.add(methDecl);
		}
		// Both generators become dimensions of one combinatoric link, with the builder listed
		// first.
		return LinkCreator.createCombinatoricLink(new IGenerator[]{methRefGen, methodsDeclarationGen});
	}

}
