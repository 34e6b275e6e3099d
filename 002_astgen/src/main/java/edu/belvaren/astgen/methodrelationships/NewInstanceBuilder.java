/*
 * Builds new A().m(...). It creates an instance expression of the declaring type and sets it as
 * the receiver of the invocation that makeInvocation returns.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * References the target method on a new instance of its declaring type: new A().m(...).
 */
class NewInstanceBuilder extends MethodReferenceBuilder {

	@Override
	public Expression build(MethodDeclaration targetMethod, TypeDeclaration targetDeclaringType) {
		ClassInstanceCreation creation = ast.newClassInstanceCreation();
		// A new name is made from the identifier because the type declaration's own name node
		// already has a parent.
		creation.setType(ast.newSimpleType(ast.newSimpleName(targetDeclaringType.getName().getIdentifier())));
		MethodInvocation invocation = makeInvocation(targetMethod);
		invocation.setExpression(creation);
		return invocation;
	}

	@Override
	public boolean isNewInstance() {
		return true;
	}
}
