/*
 * Fills an empty new declaration from methodA. Copies of methodA's return type and parameters are
 * made on the shared AST, and one int parameter is then appended.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * Overloads methodA: same name and return type, methodA's parameters and one int parameter more.
 * The name argument is not used. For example, int m(long a) gives int m(long a, int addedParam1).
 */
class OverloadAddBuilder extends MethodRelationshipBuilder {

	@Override
	protected void buildMethod(String name, MethodDeclaration methodA, MethodDeclaration newMethodDecl) {
		newMethodDecl.setName(ast.newSimpleName(methodA.getName().getIdentifier()));
		// Copies are needed because methodA's nodes already have parents, and the new declaration
		// would refuse them as children.
		newMethodDecl.setReturnType2((Type) ASTNode.copySubtree(ast, methodA.getReturnType2()));
		newMethodDecl.parameters().addAll(ASTNode.copySubtrees(ast, methodA.parameters()));

		SingleVariableDeclaration addedParam = ast.newSingleVariableDeclaration();
		addedParam.setType(ast.newPrimitiveType(PrimitiveType.INT));
		// The suffix is methodA's parameter count. No parameters give addedParam0, and two
		// parameters give addedParam2.
		addedParam.setName(ast.newSimpleName("addedParam" + methodA.parameters().size()));
		newMethodDecl.parameters().add(addedParam);
	}
}
