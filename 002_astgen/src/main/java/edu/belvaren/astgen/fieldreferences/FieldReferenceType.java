/*
 * Lists the ways to write a reference to a field. Each constant carries a builder that creates a
 * new expression with no parent from the field's name and the declaring class. Callers pick a
 * constant and call getBuilder().build. Each builder instance keeps no per-call state, so it
 * serves every call. All nodes are made on ASTNodeGeneratorBase's shared AST, so they can be
 * inserted into generated programs.
 */
package edu.belvaren.astgen.fieldreferences;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SuperFieldAccess;
import org.eclipse.jdt.core.dom.ThisExpression;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * The forms in which code refers to a field f declared in a class A: f, this.f, A.this.f, super.f
 * and new A().f. Each constant holds one stateless builder of its form.
 */
public enum FieldReferenceType {
	/**
	 * Builds the bare name, as UNQUALIFIED does, so that callers which use every value get an
	 * expression here too. Callers that want no reference at all skip this value by name.
	 */
	NO_REFERENCE_TYPE(new NameBuilder()),
	NEW_INSTANCE(new NewInstanceBuilder()),
	QUALIFIED_THIS(new QualifiedThisBuilder()),
	THIS(new ThisBuilder()),
	UNQUALIFIED(new NameBuilder()),
	SUPER(new SuperBuilder());

	/**
	 * Initialised after the constants, which is fine because the builders only use it in build.
	 */
	private static AST ast = ASTNodeGeneratorBase.ast();

	private FieldReferenceBuilder builder;

	private FieldReferenceType(FieldReferenceBuilder builder) {
		this.builder = builder;
	}

	public FieldReferenceBuilder getBuilder() {
		return builder;
	}

	/**
	 * Builds an expression that refers to a field of a class.
	 */
	public abstract static class FieldReferenceBuilder {
		/**
		 * @param fieldName name of the field; it is copied, so a name that already has a parent or
		 *            is passed again can be used
		 * @param declaringClass class declaring the field; only its name is read
		 * @return a new expression without a parent
		 */
		public abstract Expression build(SimpleName fieldName, TypeDeclaration declaringClass);

		/**
		 * Copying onto the shared AST gives a node with no parent, which setName accepts. The
		 * caller's own name node stays where it was.
		 */
		protected SimpleName copyName(SimpleName fieldName) {
			return (SimpleName) ASTNode.copySubtree(ast, fieldName);
		}

		protected FieldAccess makeFieldAccess(Expression receiver, SimpleName fieldName) {
			// The receiver is set as it is, so it must have no parent. The builders only pass
			// nodes they have just created.
			FieldAccess access = ast.newFieldAccess();
			access.setExpression(receiver);
			access.setName(copyName(fieldName));
			return access;
		}
	}

	/**
	 * f
	 */
	private static class NameBuilder extends FieldReferenceBuilder {
		@Override
		public Expression build(SimpleName fieldName, TypeDeclaration declaringClass) {
			// declaringClass is ignored. The bare name resolves only where the field is in scope.
			return copyName(fieldName);
		}
	}

	/**
	 * new A().f
	 */
	private static class NewInstanceBuilder extends FieldReferenceBuilder {
		@Override
		public Expression build(SimpleName fieldName, TypeDeclaration declaringClass) {
			ClassInstanceCreation creation = ast.newClassInstanceCreation();
			// The type name is a new node built from the identifier because the class's own name
			// belongs to the declaration. No constructor arguments are added, so new A().f
			// compiles only if A has an accessible no-argument constructor.
			creation.setType(ast.newSimpleType(ast.newSimpleName(declaringClass.getName().getIdentifier())));
			return makeFieldAccess(creation, fieldName);
		}
	}

	/**
	 * A.this.f
	 */
	private static class QualifiedThisBuilder extends FieldReferenceBuilder {
		@Override
		public Expression build(SimpleName fieldName, TypeDeclaration declaringClass) {
			ThisExpression thisExpression = ast.newThisExpression();
			// For example, field count in class Outer gives Outer.this.count. This compiles only
			// inside Outer or a class nested in it.
			thisExpression.setQualifier(ast.newSimpleName(declaringClass.getName().getIdentifier()));
			return makeFieldAccess(thisExpression, fieldName);
		}
	}

	/**
	 * this.f
	 */
	private static class ThisBuilder extends FieldReferenceBuilder {
		@Override
		public Expression build(SimpleName fieldName, TypeDeclaration declaringClass) {
			// declaringClass is ignored. Plain this refers to the innermost enclosing class, which
			// must declare or inherit the field.
			return makeFieldAccess(ast.newThisExpression(), fieldName);
		}
	}

	/**
	 * super.f
	 */
	private static class SuperBuilder extends FieldReferenceBuilder {
		@Override
		public Expression build(SimpleName fieldName, TypeDeclaration declaringClass) {
			// SuperFieldAccess takes no receiver and ignores the declaring class. It compiles only
			// inside a subclass of the class that declares the field.
			SuperFieldAccess access = ast.newSuperFieldAccess();
			access.setName(copyName(fieldName));
			return access;
		}
	}
}
