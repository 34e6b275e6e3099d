/*
 * Fills a new declaration with methodA's name and copies of its return type and all its parameters
 * but the last. For example, int m(long a, int b) gives int m(long a).
 */
package edu.belvaren.astgen.methodrelationships;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * Overloads methodA: same name and return type, methodA's parameters without the last one. The
 * name argument is not used. methodA must have a parameter, hence willRemoveParam.
 */
class OverloadRemoveBuilder extends MethodRelationshipBuilder {

	@Override
	protected void buildMethod(String name, MethodDeclaration methodA, MethodDeclaration newMethodDecl) {
		newMethodDecl.setName(ast.newSimpleName(methodA.getName().getIdentifier()));
		newMethodDecl.setReturnType2((Type) ASTNode.copySubtree(ast, methodA.getReturnType2()));
		List params = methodA.parameters();
		// With no parameters this becomes subList(0, -1), which throws. That is why methodA needs
		// at least one parameter.
		newMethodDecl.parameters().addAll(ASTNode.copySubtrees(ast, params.subList(0, params.size() - 1)));
	}

	@Override
	public boolean willRemoveParam() {
		return true;
	}
}
