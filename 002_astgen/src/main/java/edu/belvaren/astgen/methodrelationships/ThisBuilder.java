/*
 * Builds this.m(...) by setting a new this expression as the receiver of the invocation that
 * makeInvocation returns.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * References the target method through this: this.m(...); the declaring type is ignored.
 */
class ThisBuilder extends MethodReferenceBuilder {

	@Override
	public Expression build(MethodDeclaration targetMethod, TypeDeclaration targetDeclaringType) {
		MethodInvocation invocation = makeInvocation(targetMethod);
		// Plain this refers to the innermost enclosing class, which must declare or inherit the
		// method.
		invocation.setExpression(ast.newThisExpression());
		return invocation;
	}

	@Override
	public boolean isThis() {
		return true;
	}
}
