/*
 * Builds super.m(...) as a SuperMethodInvocation with a new name node taken from the target
 * method. makeArguments then fills its argument list.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SuperMethodInvocation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * References the target method through super: super.m(...); the declaring type is ignored. Only a
 * subclass of the declaring type can use it.
 */
class SuperBuilder extends MethodReferenceBuilder {

	@Override
	public Expression build(MethodDeclaration targetMethod, TypeDeclaration targetDeclaringType) {
		SuperMethodInvocation invocation = ast.newSuperMethodInvocation();
		invocation.setName(ast.newSimpleName(targetMethod.getName().toString()));
		// Adds the arguments straight into the invocation's own live argument list.
		makeArguments(targetMethod, invocation.arguments());
		return invocation;
	}

	@Override
	public boolean isSuper() {
		return true;
	}
}
