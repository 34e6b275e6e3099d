package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * References the target method with a bare invocation; the declaring type is ignored.
 */
class UnqualifiedBuilder extends MethodReferenceBuilder {

	@Override
	public Expression build(MethodDeclaration targetMethod, TypeDeclaration targetDeclaringType) {
		return makeInvocation(targetMethod);
	}

	@Override
	public boolean isUnqualified() {
		return true;
	}
}
