/*
 * Checks the generators of programs whose classes, from one to four of them, relate through
 * methods. It checks item counts as products of the dimensions varied, text that must or must not
 * appear, and that the units parse. Helpers build a public int field, that same field handed out
 * as a single node named f, and a method m with an int parameter p. The last tests check the
 * relationship builders, the invocation forms and the single reference builder generator directly.
 */
package edu.belvaren.astgen.methodrelationships;

import static edu.belvaren.astgen.GeneratedItems.anyContains;
import static edu.belvaren.astgen.GeneratedItems.assertParses;
import static edu.belvaren.astgen.GeneratedItems.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.junit.Test;
import org.talvenex.Chain;
import org.talvenex.IGenerator;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.FieldDeclarationGenerator;
import edu.belvaren.astgen.basic.MethodDeclarationGenerator;
import edu.belvaren.astgen.basic.MethodsInvocationGenerator;
import edu.belvaren.astgen.basic.ModifierGenerator;
import edu.belvaren.astgen.basic.PrimitiveTypeGenerator;
import edu.belvaren.astgen.basic.SimpleNameGenerator;
import edu.belvaren.astgen.basic.SingleVariableDeclarationGenerator;
import edu.belvaren.astgen.basic.VariableDeclarationFragmentGenerator;

public class MethodRelationshipsTest {

	private static final AST ast = ASTNodeGeneratorBase.ast();

	/** Every item has the shape and parses; returns the items. */
	private static List<String> units(IGenerator<CompilationUnit> generator, String shape) {
		// items does not reset, so each generator passed in is expected to stand before its first
		// item.
		List<String> units = items(generator);
		for (String unit : units) {
			assertTrue(unit, unit.contains(shape));
			assertParses(unit);
		}
		return units;
	}

	/** public int theField; */
	private static IGenerator<FieldDeclaration> intField() {
		// The second modifier generator yields no keyword, so only public prints before the int
		// type.
		return new FieldDeclarationGenerator(new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD),
				new ModifierGenerator((Modifier.ModifierKeyword) null), new PrimitiveTypeGenerator(PrimitiveType.INT),
				new VariableDeclarationFragmentGenerator(new SimpleNameGenerator("theField")));
	}

	/** public int f; handed out again as the same node for every combination */
	private static IGenerator<FieldDeclaration> plainField() {
		// Takes the first field from intField and renames its fragment from theField to f.
		FieldDeclaration f = intField().next();
		((VariableDeclarationFragment) f.fragments().get(0)).setName(ast.newSimpleName("f"));
		return new Chain<FieldDeclaration>(f);
	}

	/** public void m(int p){} */
	private static MethodDeclarationGenerator voidMethod() {
		MethodDeclarationGenerator methods = new MethodDeclarationGenerator("m");
		methods.addParameterGenerator(new SingleVariableDeclarationGenerator(new SimpleNameGenerator("p"),
				new PrimitiveTypeGenerator(PrimitiveType.INT)));
		return methods;
	}

	@Test
	public void job11ClassesWithRelatedMethods() {
		List<String> single = items(new SingleClassMethodReferenceGenerator(
				MethodDeclarationGenerator.getNewDefaultMethodDeclarationGenerator("m")));
		// 16 methods x 3 relationships x 4 references x 222 expression and statement forms of int or long
		assertEquals(16 * 3 * 4 * 222, single.size());
		// Call forms that must appear, along with declarations that are renamed, given an added
		// parameter, or left with no parameters.
		for (String form : new String[] { "Object o=m(2);", "this.m(2)", "new A().m(2)", "A.this.m(2)",
				"public int mPrime(  int intParam){", "public int m(  int intParam,  int addedParam1){", "public long m(){" })
			assertTrue(form, anyContains(single, form));
		// No unit calls through super, and no dummy variable is assigned null.
		assertFalse(anyContains(single, "super."));
		assertFalse(anyContains(single, "dummyVariable=null"));
		// Parsing every 97th unit (0, 97, 194, and so on) samples all the combinations at a
		// fraction of the cost of parsing them all.
		for (int i = 0; i < single.size(); i += 97)
			assertParses(single.get(i));

		// With a void method the call stands alone as "m(2);". Counts: locations x relationships
		// (separate, overload add, overload remove) x references (no super) x field references.
		assertEquals(3 * 3 * 4 * 6, units(new DualClassMethodChildGenerator(intField(), voidMethod(), "A", "B"),
				"class B extends A").size());
		// The field override generator adds a factor of 2 and uses all 5 references, giving 360
		// units, each declaring a private int theField.
		assertEquals(2 * 3 * 3 * 4 * 5, units(new DualClassWithFieldOverrideGenerator(intField(), voidMethod(), "A",
				"B"), "private int theField;").size());
		// ... x 2 places of C, which B extends: nested in A or beside it.
		List<String> tripleChild = units(new TripleClassMethodChildGenerator(intField(), voidMethod(), "A", "B", "C"),
				"class B extends ");
		// This gives 3 x 2 x 3 x 4 x 6 = 432 units.
		assertEquals(3 * 2 * 3 * 4 * 6, tripleChild.size());
		// Both places of C appear: nested in A, reached as A.C, and beside A.
		assertTrue(anyContains(tripleChild, "class B extends A.C {") && anyContains(tripleChild, "class B extends C {"));
		// Override only, through all 5 references, at each of 3 locations; the accessor takes the
		// field's type.
		List<String> triple = units(new TripleClassOverrideGenerator(intField(), voidMethod(), "A", "B", "C"),
				"public int getTheField(){");
		// Duplicate units are dropped before counting, leaving 15 distinct units.
		assertEquals(3 * 5, new HashSet<String>(triple).size());
		// The first unit has B with mPrime calling m(2) and an override m that assigns 20 to
		// theField, followed by C extending B with a test method.
		assertTrue(triple.get(0).contains("class B extends A {\n  public void mPrime(  int p){\n    m(2);\n  }\n"
				+ "  public void m(  int p){\n    theField=20;\n  }\n}\nclass C extends B {\n  public void test(  int p){"));
		// At least one unit reaches the overridden method through super.
		assertTrue(anyContains(triple, "super.m(2);"));
		List<String> four = units(new FourClassOverrideGenerator(intField(), voidMethod(), "A", "B", "C"),
				"public int getTheField(){");
		// Four classes give only 5 units, one per reference, and the first has C extending A.
		assertEquals(5, four.size());
		assertTrue(four.get(0).contains("class C extends A {"));

		// A hand-built class A holding m(int p) and n().
		TypeDeclaration a = ast.newTypeDeclaration();
		a.setName(ast.newSimpleName("A"));
		List<MethodDeclaration> methods = new ArrayList<MethodDeclaration>();
		methods.add(voidMethod().next());
		methods.add(new MethodDeclarationGenerator("n").next());
		a.bodyDeclarations().addAll(methods);
		// The invocation generator yields every reference form for m and then for n, in the order
		// bare, new A(), this, A.this and super; m's int argument is 2.
		assertEquals(Arrays.asList("m(2)", "n()", "new A().m(2)", "new A().n()", "this.m(2)", "this.n()",
				"A.this.m(2)", "A.this.n()", "super.m(2)", "super.n()"), items(new MethodsInvocationGenerator(methods)));
	}

	@Test
	public void intResultsGoIntoATypedDummyVariable() {
		MethodDeclarationGenerator intMethod = voidMethod();
		// m now returns int, while keeping its int parameter p.
		intMethod.setReturnTypeGenerator(new PrimitiveTypeGenerator(PrimitiveType.INT));
		// Each generator gets a new plainField chain of its own and shares intMethod.
		for (IGenerator<CompilationUnit> generator : Arrays.asList(
				new DualClassMethodChildGenerator(plainField(), intMethod, "A", "B"),
				new DualClassWithFieldOverrideGenerator(plainField(), intMethod, "A", "B"),
				new TripleClassMethodChildGenerator(plainField(), intMethod, "A", "B", "C"))) {
			List<String> units = items(generator);
			// With an int result, the dummy variable is typed int and starts at 0 instead of null.
			assertTrue(anyContains(units, "int dummyVariable=0;"));
			assertFalse(anyContains(units, "dummyVariable=null"));
		}
	}

	@Test
	public void overrideCallsPassThroughTheNestedExpression() {
		MethodDeclarationGenerator intMethod = voidMethod();
		intMethod.setReturnTypeGenerator(new PrimitiveTypeGenerator(PrimitiveType.INT));
		for (IGenerator<CompilationUnit> generator : Arrays.asList(
				new TripleClassOverrideGenerator(plainField(), intMethod, "A", "B", "C"),
				new FourClassOverrideGenerator(plainField(), intMethod, "A", "B", "C"))) {
			List<String> units = items(generator);
			// The accessor is named after the field.
			assertTrue(anyContains(units, "public int getF(){\n    return f;"));
			// An int call is a condition only once a nested expression has compared it.
			for (String call : new String[] { "m(2)", "mPrime(2)" }) {
				assertTrue(call, anyContains(units, "if (" + call + " == unneeded) {"));
				assertFalse(call, anyContains(units, "if (" + call + ") {") || anyContains(units, "while (" + call + ") {"));
			}
		}
	}

	@Test
	public void job12ParameterReferredToInEachKindOfBlock() {
		// The method is named m and has a boolean parameter x.
		List<String> methods = items(new MethodWithParameterReferenceGenerator("m",
				new SingleVariableDeclarationGenerator(new SimpleNameGenerator("x"),
						new PrimitiveTypeGenerator(PrimitiveType.BOOLEAN))));
		int plain = 0, nested = 0, local = 0;
		for (String method : methods) {
			// Each method is wrapped in class X so that it parses as a compilation unit.
			assertParses("class X {" + method + "}");
			// The parameter is final exactly when a local class reads it, and final only once.
			boolean inLocalClass = method.contains("class Local {\n    void localM(){\n      boolean dummyVariable=false;");
			assertTrue(method, method.startsWith(inLocalClass ? "void m(final boolean x){" : "void m(boolean x){"));
			// Each method is counted once, under the first of these three patterns its text
			// matches.
			if (inLocalClass)
				local++;
			else if (method.contains("{\n{\n    boolean dummyVariable=false;"))
				nested++;
			else if (method.contains("{\n  boolean dummyVariable=false;"))
				plain++;
		}
		// Every expression in a plain and a nested block; in a local class only those that do not
		// assign to the parameter.
		assertEquals(methods.size(), plain + nested + local);
		// Plain and nested blocks receive the same number of methods.
		assertEquals(plain, nested);
		// Local classes receive some methods but fewer than plain blocks.
		assertTrue(0 < local && local < plain);
		// The same items from one parameter node that its generator hands out again
		assertEquals(methods, items(new MethodWithParameterReferenceGenerator("m", new Chain<SingleVariableDeclaration>(
				new SingleVariableDeclarationGenerator(new SimpleNameGenerator("x"),
						new PrimitiveTypeGenerator(PrimitiveType.BOOLEAN)).next()))));
	}

	@Test
	public void relationshipBuildersAndTheFiltersOnThem() {
		MethodDeclarationGenerator methodA = voidMethod();
		methodA.setReturnTypeGenerator(new PrimitiveTypeGenerator(PrimitiveType.INT));
		// m returns int and has the parameter p.
		MethodDeclaration m = methodA.next();
		List<String> built = new ArrayList<String>();
		// The builders come in the order renamed, added parameter, removed parameter, override;
		// each adds its method to B as the first body declaration.
		for (MethodRelationshipBuilder builder : new MethodRelationshipBuilderGenerator()) {
			TypeDeclaration b = ast.newTypeDeclaration();
			b.setName(ast.newSimpleName("B"));
			MethodDeclaration method = builder.build("mPrime", m, b);
			// The method returned is the same one that was placed in B.
			assertEquals(method, b.bodyDeclarations().get(0));
			// Appending both flags to the printed method lets one list comparison check the
			// declaration and the flags together.
			built.add(method.toString() + builder.willRemoveParam() + builder.requiresSuper());
		}
		// Only the builder that removes the parameter reports willRemoveParam, and only the
		// override reports requiresSuper.
		assertEquals(Arrays.asList("public int mPrime(int p){\n}\nfalsefalse",
				"public int m(int p,int addedParam1){\n}\nfalsefalse", "public int m(){\n}\ntruefalse",
				"public int m(int p){\n}\nfalsetrue"), built);

		// Without a parameter nothing can be removed; an override needs a subclass: 2 relationships
		// x 4 references, against 3 x 4 with a parameter.
		assertEquals(2 * 4, items(new SingleClassMethodReferenceGenerator(new MethodDeclarationGenerator("n"))).size());
		// With a parameter, all 3 relationships x 4 references remain.
		assertEquals(3 * 4, items(new SingleClassMethodReferenceGenerator(voidMethod())).size());
	}

	@Test
	public void singleReferenceBuilderGeneratorHandsOutItsBuilder() {
		SingleMethodReferenceBuilderGenerator builders = new SingleMethodReferenceBuilderGenerator();
		MethodDeclaration m = voidMethod().next();
		TypeDeclaration a = ast.newTypeDeclaration();
		a.setName(ast.newSimpleName("A"));
		// Running twice shows that reset brings the single builder back.
		for (int run = 0; run < 2; run++) {
			builders.reset();
			MethodReferenceBuilder builder = builders.next();
			// The one builder handed out makes a new instance, builds new A().m(2), and is
			// followed by no further builder.
			assertTrue(builder.isNewInstance());
			assertEquals("new A().m(2)", builder.build(m, a).toString());
			assertFalse(builders.hasNext());
		}
	}
}
