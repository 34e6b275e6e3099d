/*
 * Turns field declarations into specs that pair each field with an initializing expression and
 * with each nested-expression builder suited to its type. The static initializer fills two lookup
 * tables keyed by the type's source text. One table maps to a zero or false literal, the other to
 * a NUMERIC or BOOLEAN builder generator. Any other type falls back to a null literal and the
 * OBJECT generator. newGenerator chains one such generator per field. Iterating one steps its
 * builder generator combinatorially, and generateCurrent pairs the current builder with the field.
 */
package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class TypedFieldExpressionSpecGenerator extends
		CompositeGenerator<TypedFieldExpressionSpec> {
	private static Map<String, Expression> initializingExpressionMap;
	private static Expression defaultInitializingExpression;
	private static Map<String, NestedExpressionBuilderGenerator> nestedExpressionBuilderGeneratorMap;
	private static NestedExpressionBuilderGenerator defaultNestedExpressionBuilderGen;

	/**
	 * The static block below reads ast, and Java runs static initializers in textual order, so
	 * this declaration must stay above that block.
	 */
	private static AST ast = ASTNodeGeneratorBase.ast(); // aliasing for
															// brevity

	// Maps type names to their initializing expressions and to the
	// generators of builders that nest expressions of those types.
	static {
		defaultInitializingExpression = ast.newNullLiteral();

		initializingExpressionMap = new HashMap<String, Expression>();
		// A single literal node is stored under every listed name, which is why
		// createInitializingExpression copies it before use.
		setExprForTypes(ast.newNumberLiteral("0"), "Integer", "int", "Byte",
				"byte");
		setExprForTypes(ast.newNumberLiteral("0L"), "Long", "long");
		setExprForTypes(ast.newBooleanLiteral(false), "Boolean", "boolean");

		defaultNestedExpressionBuilderGen = new NestedExpressionBuilderGenerator(
				OperandType.OBJECT);
		nestedExpressionBuilderGeneratorMap = new HashMap<String, NestedExpressionBuilderGenerator>();
		// One generator instance is stored for all six names, so fields of any of these types
		// share the same builder generator.
		setBuilderGenForTypes(
				new NestedExpressionBuilderGenerator(OperandType.NUMERIC),
				"Byte", "byte", "Integer", "int", "Long", "long");
		setBuilderGenForTypes(
				new NestedExpressionBuilderGenerator(OperandType.BOOLEAN),
				"Boolean", "boolean");
	}

	private static void setExprForTypes(Expression expression, String... names) {
		for (String name : names) {
			TypedFieldExpressionSpecGenerator.initializingExpressionMap.put(name,
					expression);
		}
	}

	private static void setBuilderGenForTypes(
			NestedExpressionBuilderGenerator builderGen, String... names) {
		for (String name : names) {
			TypedFieldExpressionSpecGenerator.nestedExpressionBuilderGeneratorMap
					.put(name, builderGen);
		}
	}

	private FieldDeclaration fieldDecl;
	private Expression initializingExpr;
	private IGenerator<NestedExpressionBuilder> nestedExprBuilderGen;

	/**
	 * Both lookups run once here, keyed on the declared type of the field.
	 */
	public TypedFieldExpressionSpecGenerator(FieldDeclaration fDecl) {
		fieldDecl = fDecl;
		initializingExpr = createInitializingExpression(fDecl.getType());
		nestedExprBuilderGen = createNestedExprBuilderGen(fDecl.getType());
	}

	public static IGenerator<TypedFieldExpressionSpec> newGenerator(
			IGenerator<FieldDeclaration> iGen) {
		Chain<TypedFieldExpressionSpec> fSpecGen = new Chain<TypedFieldExpressionSpec>();
		// The chain receives one child generator per field declaration, in the order iGen yields
		// them.
		for (FieldDeclaration fDecl : iGen) {
			fSpecGen.add(new TypedFieldExpressionSpecGenerator(fDecl));
		}
		return fSpecGen;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		return LinkCreator.createCombinatoricLink(nestedExprBuilderGen);
	}

	@Override
	protected TypedFieldExpressionSpec generateCurrent() {
		NestedExpressionBuilder builder = nestedExprBuilderGen.current();
		return new TypedFieldExpressionSpec(fieldDecl, builder,
				initializingExpr);
	}

	private Expression createInitializingExpression(Type type) {
		// The key is Type.toString(), so for example "long" gives a copy of the 0L literal, while
		// "java.lang.Long" or "int[]" find no entry. copySubtree of a missing entry yields null.
		Expression initExpr = (Expression) ASTNode.copySubtree(ast,
				TypedFieldExpressionSpecGenerator.initializingExpressionMap
						.get(type.toString())); // may return null
		// On a miss the shared null literal is used directly, without copying.
		if (initExpr == null)
			initExpr = TypedFieldExpressionSpecGenerator.defaultInitializingExpression;
		return initExpr;
	}

	private IGenerator<NestedExpressionBuilder> createNestedExprBuilderGen(
			Type type) {
		// Same key as above, so a field typed String finds no entry and gets the OBJECT generator.
		NestedExpressionBuilderGenerator builderGen = TypedFieldExpressionSpecGenerator.nestedExpressionBuilderGeneratorMap
				.get(type.toString()); // may return null
		if (builderGen == null)
			builderGen = TypedFieldExpressionSpecGenerator.defaultNestedExpressionBuilderGen;
		return builderGen;
	}

}
