/*
 * Builds a method that takes the given name but copies methodA's return type and parameters. For
 * example, name other with int m(long a) gives int other(long a).
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * Builds a method of the given name with methodA's return type and parameters, unrelated to
 * methodA otherwise.
 */
class SeparateBuilder extends MethodRelationshipBuilder {

	@Override
	protected void buildMethod(String name, MethodDeclaration methodA, MethodDeclaration newMethodDecl) {
		// newSimpleName throws if the given name is not a valid Java identifier.
		newMethodDecl.setName(ast.newSimpleName(name));
		newMethodDecl.setReturnType2((Type) ASTNode.copySubtree(ast, methodA.getReturnType2()));
		newMethodDecl.parameters().addAll(ASTNode.copySubtrees(ast, methodA.parameters()));
	}
}
