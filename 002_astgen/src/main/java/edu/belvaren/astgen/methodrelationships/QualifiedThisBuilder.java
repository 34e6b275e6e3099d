/*
 * Builds A.this.m(...). A this expression, qualified with a new name made from the declaring
 * type's identifier, becomes the receiver of the invocation that makeInvocation returns.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.ThisExpression;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * References the target method through this qualified by the declaring type: A.this.m(...). Only
 * code inside A, or inside a class nested in A, can use it.
 */
class QualifiedThisBuilder extends MethodReferenceBuilder {

	@Override
	public Expression build(MethodDeclaration targetMethod, TypeDeclaration targetDeclaringType) {
		ThisExpression thisExpression = ast.newThisExpression();
		// For example, target run declared in class Outer gives Outer.this.run(...).
		thisExpression.setQualifier(ast.newSimpleName(targetDeclaringType.getName().getIdentifier()));
		MethodInvocation invocation = makeInvocation(targetMethod);
		invocation.setExpression(thisExpression);
		return invocation;
	}

	@Override
	public boolean isQualifiedThis() {
		return true;
	}
}
