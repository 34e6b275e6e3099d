/*
 * Gives a new declaration methodA's name and copies of its return type and parameters, so both
 * methods have the same signature.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * Overrides methodA: same name, return type and parameters. The name argument is not used. It
 * only overrides when the receiving class is a subclass of methodA's class, hence requiresSuper.
 */
class OverrideBuilder extends MethodRelationshipBuilder {

	@Override
	protected void buildMethod(String name, MethodDeclaration methodA, MethodDeclaration newMethodDecl) {
		newMethodDecl.setName(ast.newSimpleName(methodA.getName().getIdentifier()));
		newMethodDecl.setReturnType2((Type) ASTNode.copySubtree(ast, methodA.getReturnType2()));
		// Copies are needed because methodA's parameter nodes already have parents.
		newMethodDecl.parameters().addAll(ASTNode.copySubtrees(ast, methodA.parameters()));
	}

	@Override
	public boolean requiresSuper() {
		return true;
	}
}
