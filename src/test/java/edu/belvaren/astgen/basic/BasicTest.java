/*
 * Checks the basic AST generators by their printed output: how many items a default generator
 * yields, the exact text of small compositions, and that nodes already attached to a tree are
 * handed out again as new, unparented nodes. Regexes such as -?\d+ accept generated integer
 * literals whose values are not fixed here.
 */
package edu.belvaren.astgen.basic;

import static edu.belvaren.astgen.GeneratedItems.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.WhileStatement;
import org.junit.Test;

import edu.belvaren.astgen.ASTNodeChain;
import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

public class BasicTest {

	@Test
	public void compilationUnitOfAClassWithFieldAndMethod() {
		CompilationUnitGenerator units = new CompilationUnitGenerator(
				new PackageDeclarationGenerator(new SimpleNameGenerator("p")));
		ClassGenerator classA = new ClassGenerator("A");
		classA.addBodyDeclarationGenerator(FieldDeclarationGenerator.getNewDefaultFieldDeclarationGenerator("f"));
		classA.addBodyDeclarationGenerator(MethodDeclarationGenerator.getNewDefaultMethodDeclarationGenerator("m"));
		units.addDeclarationGenerator(classA);

		// The units are counted by hand because every one is also checked inside the loop.
		int count = 0;
		while (units.hasNext()) {
			CompilationUnit unit = units.next();
			String source = unit.toString();
			assertTrue(source, source.startsWith("package p;") && source.contains("class A {"));
			// Each class holds two body declarations, one from the field generator and one from
			// the method generator.
			assertEquals(2, ((org.eclipse.jdt.core.dom.TypeDeclaration) unit.types().get(0)).bodyDeclarations().size());
			count++;
		}
		// Every field form times every method form.
		assertEquals(items(FieldDeclarationGenerator.getNewDefaultFieldDeclarationGenerator("f")).size()
				* items(MethodDeclarationGenerator.getNewDefaultMethodDeclarationGenerator("m")).size(), count);
		// The default method generator yields 16 forms, so the unit count above is 16 times the
		// number of field forms.
		assertEquals(16, items(MethodDeclarationGenerator.getNewDefaultMethodDeclarationGenerator("m")).size());
		// A default class generator with no body generators yields exactly one empty class.
		assertEquals(Arrays.asList("class A {\n}"), items(ClassGenerator.getNewDefaultClassGenerator("A")));
	}

	@Test
	public void defaultStatementsAndExpressions() {
		List<String> dos = items(DoStatementGenerator.getNewDefaultDoStatementGenerator());
		// Two do loops that differ only in the assigned value: an integer literal first, then
		// true.
		assertEquals(2, dos.size());
		assertTrue(dos.get(0), dos.get(0).matches("(?s)do \\{\\s*v1=-?\\d+;\\s*\\}\\s*while \\(b\\);"));
		assertTrue(dos.get(1), dos.get(1).matches("(?s)do \\{\\s*v1=true;\\s*\\}\\s*while \\(b\\);"));

		List<String> fors = items(EnhancedForStatementGenerator.getNewDefaultEnhancedForStatementGenerator());
		// Enhanced for loops begin with the boolean element type, followed by byte.
		assertTrue(fors.get(0), fors.get(0).startsWith("for (boolean v1 : parameter) {"));
		assertTrue(fors.get(1), fors.get(1).startsWith("for (byte v1 : parameter) {"));

		List<String> conditionals = items(ConditionalExpressionGenerator.getNewDefaultConditionalExpressionGenerator());
		assertEquals(8, conditionals.size());
		assertTrue(conditionals.get(0), conditionals.get(0).matches("v1 == true \\? -?\\d+ : -?\\d+"));

		// Three exception creations with numbered string arguments, in order.
		assertEquals(Arrays.asList("new Exception(\"name1\")", "new Exception(\"name2\")", "new Exception(\"name3\")"),
				items(ClassInstanceCreationGenerator.getNewDefaultClassInstanceCreationGenerator()));
		List<String> calls = items(ConstructorInvocationGenerator.getNewDefaultConstructorInvocationGenerator());
		assertEquals(1, calls.size());
		assertTrue(calls.get(0), calls.get(0).matches("this\\(-?\\d+,\"value\"\\);"));
		// With no arguments configured, the constructor invocation generator yields only this();.
		assertEquals(Arrays.asList("this();"), items(new ConstructorInvocationGenerator()));
	}

	@Test
	public void statementsAroundABlock() {
		AST ast = ASTNodeGeneratorBase.ast();
		BlockGenerator body = new BlockGenerator();
		body.addStatementGenerator(new ExpressionStatementGenerator(new NullLiteralGenerator()));
		// One body generator serves both the then and the else branch. The true condition comes
		// before false, and the else block stays empty.
		assertEquals(Arrays.asList("if (true) {\n  null;\n}\n else {\n}", "if (false) {\n  null;\n}\n else {\n}"),
				items(new IfStatementGenerator(new BooleanLiteralGenerator(), body, new BlockGenerator())));
		assertEquals(Arrays.asList("for (; true; ) {\n  null;\n}", "for (; false; ) {\n  null;\n}"),
				items(new ForStatementGenerator(new BooleanLiteralGenerator(), body)));
		assertEquals(Arrays.asList("catch (Exception e) {\n  null;\n}"),
				items(new CatchClauseGenerator(new SingleVariableDeclarationGenerator(new SimpleNameGenerator("e"),
						new ASTNodeLiteral<Type>(ast.newSimpleType(ast.newSimpleName("Exception")))), body)));
		// Only the declaration's primitive type shows up; the name comes from the outer
		// SimpleNameGenerator, so w never appears and the items are int v; and then boolean v;.
		assertEquals(Arrays.asList("int v;", "boolean v;"),
				items(new VariableDeclarationStatementGenerator(new SimpleNameGenerator("v"),
						new SingleVariableDeclarationGenerator(new SimpleNameGenerator("w"),
								new PrimitiveTypeGenerator(PrimitiveType.INT, PrimitiveType.BOOLEAN)))));
	}

	@Test
	public void modifiersAndAccessors() {
		ModifierGenerator visibility = ModifierGenerator.createVisibilityModifier();
		List<String> modifiers = new ArrayList<String>();
		for (Object modifier : visibility)
			modifiers.add(String.valueOf(modifier));
		// The first visibility value is null, which String.valueOf prints as null, followed by the
		// three keywords in order.
		assertEquals(Arrays.asList("null", "public", "protected", "private"), modifiers);

		List<String> getters = items(new GetterSetterGenerator("theField"));
		assertEquals(2, getters.size());
		// The public getter comes first and the getter without a modifier second; both return the
		// Integer field by name.
		assertTrue(getters.get(0), getters.get(0).startsWith("public Integer getTheField(){\n  return theField;"));
		assertTrue(getters.get(1), getters.get(1).startsWith("Integer getTheField(){"));
	}

	@Test
	public void attachedNodesAreHandedOutAgainUnparented() {
		AST ast = ASTNodeGeneratorBase.ast();
		SimpleNameGenerator names = new SimpleNameGenerator("n");
		SimpleName first = names.next();
		// Making the handed-out name the child of a new type attaches it to a parent.
		ast.newSimpleType(first);
		// Once its last value is attached, current returns a new node with the same identifier and
		// no parent, and keeps returning that same node.
		SimpleName again = names.current();
		assertNull(again.getParent());
		assertEquals("n", again.getIdentifier());
		assertTrue(again != first);
		assertTrue(again == names.current());

		// One body block serves both conditions.
		BlockGenerator body = new BlockGenerator();
		body.addStatementGenerator(new AssignmentExpressionForVariableGenerator(
				new SingleVariableDeclarationGenerator(new SimpleNameGenerator("x"), new PrimitiveTypeGenerator(PrimitiveType.BOOLEAN))));
		WhileStatementGenerator loops = new WhileStatementGenerator(new BooleanLiteralGenerator(), body);
		List<WhileStatement> statements = new ArrayList<WhileStatement>();
		for (WhileStatement statement : loops)
			statements.add(statement);
		assertEquals(2, statements.size());
		// The second loop is the false one, and its body assigns true to the boolean variable x.
		assertEquals("while (false) {\n  x=true;\n}\n", statements.get(1).toString());
		// Each loop gets its own body node, even though a single BlockGenerator serves both.
		assertTrue(statements.get(0).getBody() != statements.get(1).getBody());

		// The getter and the parent type attached to the first class serve the next ones too, and an
		// interface made on another AST is copied into this one.
		ClassGenerator classes = new ClassGenerator(new ASTNodeChain<SimpleName>(ast.newSimpleName("P"), ast.newSimpleName("Q")));
		ParameterizedType base = ast.newParameterizedType(ast.newSimpleType(ast.newSimpleName("Base")));
		base.typeArguments().add(ast.newSimpleType(ast.newSimpleName("String")));
		classes.setParentClass(base);
		// A second AST at the same API level. JDT does not let a node from one AST join another
		// AST's tree, so the interface has to be copied.
		AST other = AST.newAST(ast.apiLevel(), false);
		classes.addInterface(other.newSimpleType(other.newSimpleName("I")));
		classes.addBodyDeclarationGenerator(new GetterSetterGenerator("x"));
		classes.addBodyDeclarationGenerator(new FieldDeclarationGenerator(new ModifierGenerator((Modifier.ModifierKeyword) null),
				new ModifierGenerator((Modifier.ModifierKeyword) null), new PrimitiveTypeGenerator(PrimitiveType.INT, PrimitiveType.LONG),
				new VariableDeclarationFragmentGenerator(new SimpleNameGenerator("x"))));
		List<String> types = items(classes);
		// There are 8 classes: 2 names x 2 getter forms x 2 field types, int and long.
		assertEquals(8, types.size());
		// The last item takes the last value of every dimension: the name Q, the getter without a
		// modifier, and a long field.
		assertEquals("class Q extends Base<String> implements I {\n  Integer getX(){\n    return x;\n  }\n  long x;\n}", types.get(7));
	}
}
