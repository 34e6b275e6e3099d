/*
 * Holds two generated class declarations together with the relationship specification that links
 * them, and can deep-copy the pair or print it.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class RelatedPair {
	private TypeDeclaration classA;
	private TypeDeclaration classB;
	private RelationshipSpecification relSpec;
	
	public RelatedPair(TypeDeclaration classA, TypeDeclaration classB, RelationshipSpecification relSpec) {
		this.classA = classA;
		this.classB = classB;
		this.relSpec = relSpec;
	}
	
	public TypeDeclaration getClassA() {
		return classA;
	}
	
	public TypeDeclaration getClassB() {
		return classB;
	}
	
	public RelationshipSpecification getRelationshipSpecification() {
		return relSpec;
	}
	
	public RelatedPair getCopy() {
		AST ast = ASTNodeGeneratorBase.ast();
		
		// Deep copies into the shared AST let the copies be edited without touching the originals;
		// relSpec itself is passed along as is.
		TypeDeclaration copyOfA = (TypeDeclaration) ASTNode.copySubtree(ast, classA);
		TypeDeclaration copyOfB = (TypeDeclaration) ASTNode.copySubtree(ast, classB);
		
		return new RelatedPair(copyOfA, copyOfB, relSpec);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// A null specification just prints nothing before the class A marker; classA and classB
		// must not be null.
		if (relSpec != null) {
			builder.append(relSpec.toString());
		}
		builder.append("// CLASS A\n");
		builder.append(classA.toString());
		builder.append("// CLASS B\n");
		builder.append(classB.toString());
		
		return builder.toString();
	}
}
