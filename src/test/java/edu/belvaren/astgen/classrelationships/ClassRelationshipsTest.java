/*
 * Checks how many relationship specifications and related class pairs the generators yield as each
 * dimension is switched on, and that no two yielded items print alike. It also checks the exact
 * text that single reference builders add to a class's dummy method, and that a reversed
 * relationship swaps the two classes.
 */
package edu.belvaren.astgen.classrelationships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.Test;
import org.talvenex.IGenerator;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.ClassGenerator;

public class ClassRelationshipsTest {

	/**
	 * Iterates with for-each, which resets the generator first. It fails if two items print the
	 * same, then returns how many there were.
	 */
	private static int count(IGenerator<?> generator) {
		Set<String> distinct = new HashSet<String>();
		int count = 0;
		for (Object item : generator) {
			distinct.add(item.toString());
			count++;
		}
		assertEquals(count, distinct.size());
		return count;
	}

	@Test
	public void relatedPairsOfEverySpecification() {
		RelationshipSpecificationGenerator specs = new RelationshipSpecificationGenerator();
		specs.setLocationAll();
		specs.setInheritanceAll();
		RelatedPairGenerator pairs = new RelatedPairGenerator();
		pairs.setBuilderGen(specs);
		// Every location and every inheritance, with no reference forms, gives 6 distinct pairs.
		assertEquals(6, count(pairs));

		specs.setReferenceAll();
		pairs.reset();
		// Turning on every reference form raises the count to 108 distinct pairs.
		assertEquals(108, count(pairs));

		specs.setReference(ReferenceType.THROWS_CLAUSE_TYPE);
		specs.setEnableReverse(true);
		pairs.reset();
		// Each reversible form is followed by its reverse: 5 locations x 3 inheritances x 2 references.
		int items = 0;
		for (RelatedPair pair : pairs) {
			// Every pair, forward or reversed, holds a throws clause, since that is the only
			// reference kind left.
			assertTrue(pair.toString(), pair.toString().contains("throws"));
			items++;
		}
		assertEquals(30, items);
	}

	@Test
	public void multiClassRelationships() {
		MultiClassRelationshipGenerator classes = new MultiClassRelationshipGenerator(
				new MultiClassRelationshipGenerator.SpecificationCallback() {
					public IGenerator<RelationshipSpecification> makeSpecificationGenerator() {
						RelationshipSpecificationGenerator specs = new RelationshipSpecificationGenerator();
						specs.setInheritanceAll();
						return specs;
					}
				}, new ClassGenerator("A"), new ClassGenerator("B"));
		int count = 0;
		boolean aExtendsB = false;
		for (List<TypeDeclaration> list : classes) {
			// Each item is a list holding both classes, with A first.
			assertEquals(2, list.size());
			// Records whether any item makes A extend B.
			aExtendsB |= list.get(0).toString().startsWith("class A extends B");
			count++;
		}
		// One inheritance choice for each of the four ordered pairs.
		assertEquals(16, count);
		assertTrue(aExtendsB);
	}

	@Test
	public void statementAndExpressionReferencesInOneDummyMethod() {
		AST ast = ASTNodeGeneratorBase.ast();
		// Two classes from new generators; A then gets the two constructors that the following
		// builders can call.
		TypeDeclaration a = new ClassGenerator("A").next(), b = new ClassGenerator("B").next();
		// A(Object o) and A()
		for (int parameters = 1; parameters >= 0; parameters--) {
			MethodDeclaration constructor = ast.newMethodDeclaration();
			constructor.setConstructor(true);
			constructor.setName(ast.newSimpleName("A"));
			if (parameters == 1) {
				SingleVariableDeclaration o = ast.newSingleVariableDeclaration();
				o.setType(ast.newSimpleType(ast.newSimpleName("Object")));
				o.setName(ast.newSimpleName("o"));
				constructor.parameters().add(o);
			}
			// A(Object o) is added first and A() second.
			a.bodyDeclarations().add(constructor);
		}
		for (ReferenceType reference : new ReferenceType[] { ReferenceType.FOR_LOOP_VARIABLE_TYPE,
				ReferenceType.FOREACH_LOOP_VARIABLE_TYPE, ReferenceType.CONSTRUCTOR_CALL_EXPRESSION,
				ReferenceType.CAST_EXPRESSION })
			reference.getBuilder().build(a, b);
		// The expected body holds the two loop variables, a call to the one-argument constructor
		// with null, and the cast. The second dummy variable takes the suffix 1, which keeps its
		// name apart from the first.
		assertEquals("{\n  for (A i; ; ) {\n    break;\n  }\n  for (  A element : new A[]{}) {\n  }\n"
				+ "  Object dummyVariable_dummyMethod_B=new A(null);\n  Object dummyVariable_dummyMethod_B1=(A)null;\n}\n",
				BuilderUtil.getExistingDummyMethod(b).getBody().toString());
	}

	@Test
	public void reversedRelationshipSwapsTheClasses() {
		ClassGenerator a = new ClassGenerator("A"), b = new ClassGenerator("B");
		TypeDeclaration classA = a.next(), classB = b.next();
		// The reversed subclass builder makes A extend B and leaves B without a superclass.
		new ReversedRelationship(InheritanceType.SUBCLASS).getBuilder().build(classA, classB);
		assertEquals("B", classA.getSuperclassType().toString());
		assertNull(classB.getSuperclassType());
		// The reversed direction equals the reverse of the plain subclass direction.
		assertEquals(InheritanceType.SUBCLASS.getDirection().getReverse(),
				new ReversedRelationship(InheritanceType.SUBCLASS).getDirection());
	}
}
