/*
 * Holds three values that are set only in the constructor and read through getters, with no
 * setters. The nodes are returned as stored, so callers all share them.
 */
package edu.belvaren.astgen.nestedexpressions;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;

/**
 * A field, a builder that nests an expression of the field's type, and an expression of that
 * type to initialize the field with.
 */
public class TypedFieldExpressionSpec {
	private FieldDeclaration fieldDecl;
	private NestedExpressionBuilder expressionBuilder;
	private Expression initializingExpression;

	/**
	 * Nothing here checks for null arguments, or that the builder and the expression fit the
	 * field's declared type.
	 */
	public TypedFieldExpressionSpec(FieldDeclaration fieldDecl,
		NestedExpressionBuilder expressionBuilder,
		Expression initializingExpression) {
		this.fieldDecl = fieldDecl;
		this.expressionBuilder = expressionBuilder;
		this.initializingExpression = initializingExpression;
	}

	public FieldDeclaration getFieldDecl() {
		return fieldDecl;
	}

	public NestedExpressionBuilder getExpressionBuilder() {
		return expressionBuilder;
	}

	public Expression getInitializingExpression() {
		return initializingExpression;
	}
}
