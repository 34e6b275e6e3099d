/*
 * Tests generators that produce nested Java expressions and statements as Eclipse JDT DOM nodes
 * around a fixed target operand. The tests check four things: the generated forms of a target
 * name, the builders that generator classes hand out, field specs that pair a declared type with
 * its initializer, and the mapping from DOM types to OperandType. Every node is made from the AST
 * returned by ASTNodeGeneratorBase.ast().
 */
package edu.belvaren.astgen.nestedexpressions;

import static edu.belvaren.astgen.GeneratedItems.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Statement;
import org.junit.Test;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.FieldDeclarationGenerator;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilderGenerator;

public class NestedExpressionsTest {

	@Test
	public void nestedFormsOfATarget() {
		// items drains the generator into a list of printed strings. The first three expected
		// forms show that the plain target comes first, then the parenthesized target, then an
		// assignment of dummy to it.
		List<String> objects = items(new NestedExpressionGenerator());
		assertEquals(18, objects.size());
		assertEquals("target", objects.get(0));
		assertEquals("(target)", objects.get(1));
		assertEquals("target=dummy", objects.get(2));
		for (String item : objects)
			assertTrue(item, item.contains("target"));

		NestedExpressionGenerator numeric = new NestedExpressionGenerator();
		numeric.setOperandType(OperandType.NUMERIC);
		// With numeric operands the generator yields more forms than the default 18.
		assertTrue(items(numeric).size() > 18);

		List<String> statements = new ArrayList<String>();
		AST ast = ASTNodeGeneratorBase.ast();
		for (StatementWithExpressionBuilder builder : StatementWithExpressionBuilderGenerator.allExpressionTypes()) {
			// Each builder wraps the same name "e". Only the statement's class name is kept, so
			// the check is about which kinds of statement appear, not their text.
			Statement statement = builder.build(ast.newSimpleName("e"));
			statements.add(statement.getClass().getSimpleName());
		}
		assertEquals(4, statements.size());
		assertTrue(statements.toString(), statements.contains("IfStatement") && statements.contains("WhileStatement"));
	}

	@Test
	public void buildersKeptAfterTheirGeneratorMovesOn() {
		AST ast = ASTNodeGeneratorBase.ast();
		List<NestedExpressionBuilder> builders = new ArrayList<NestedExpressionBuilder>();
		// All builders from the three generators are collected before any of them is built. The
		// distinct strings expected below show that each builder kept its own form after its
		// generator stepped past it.
		for (BuilderGenerator generator : new BuilderGenerator[] { new ConditionalBuilderGenerator(OperandType.BOOLEAN),
				new PrefixBuilderGenerator(OperandType.NUMERIC), new PrefixBuilderGenerator(OperandType.BOOLEAN) })
			for (NestedExpressionBuilder builder : generator)
				builders.add(builder);
		List<String> built = new ArrayList<String>();
		for (NestedExpressionBuilder builder : builders)
			built.add(builder.build(ast.newSimpleName("t"), ast.newSimpleName("d")).toString());
		// The conditional builder puts t into each non-empty set of its three slots: three forms
		// with one t, three with two, and one with three, for 7 in all. The numeric prefix
		// operators ~ -- ++ - + follow, then the boolean !, giving 13 in all.
		assertEquals(Arrays.asList("t ? d : d", "d ? t : d", "d ? d : t", "t ? t : d", "t ? d : t", "d ? t : t",
				"t ? t : t", "~t", "--t", "++t", "-t", "+t", "!t"), built);
	}

	@Test
	public void typedFieldSpecsFollowTheFieldType() {
		int count = 0;
		// The specs come from default field declarations named "f".
		for (TypedFieldExpressionSpec spec : TypedFieldExpressionSpecGenerator.newGenerator(
				FieldDeclarationGenerator.getNewDefaultFieldDeclarationGenerator("f"))) {
			String type = spec.getFieldDecl().getType().toString();
			String init = spec.getInitializingExpression().toString();
			if (type.equals("boolean")) {
				assertEquals("false", init);
				assertTrue(spec.getExpressionBuilder().applicableTo(OperandType.BOOLEAN));
			} else if (type.equals("int")) {
				assertEquals("0", init);
				assertTrue(spec.getExpressionBuilder().applicableTo(OperandType.NUMERIC));
			} else if (!type.equals("long") && !type.equals("byte")) {
				assertEquals(type, "null", init);
			}
			count++;
		}
		// The count check stops the test passing when the generator yields nothing.
		assertTrue(count > 0);
	}

	@Test
	public void operandTypesOfDomTypes() {
		AST ast = ASTNodeGeneratorBase.ast();
		assertEquals(OperandType.NUMERIC, OperandType.fromDomType(ast.newPrimitiveType(org.eclipse.jdt.core.dom.PrimitiveType.INT)));
		assertEquals(OperandType.OBJECT, OperandType.fromDomType(ast.newSimpleType(ast.newSimpleName("Object"))));
		// An unknown simple type such as Foo must throw, with a message that names the type.
		try {
			OperandType.fromDomType(ast.newSimpleType(ast.newSimpleName("Foo")));
			fail();
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().contains("Foo"));
		}
		// The parentheses builder uses only its first operand, so the dummy d does not appear in
		// the output.
		Expression parenthesized = new ParenthesesBuilder(OperandType.BOOLEAN).build(ast.newSimpleName("t"), ast.newSimpleName("d"));
		assertEquals("(t)", parenthesized.toString());
	}
}
