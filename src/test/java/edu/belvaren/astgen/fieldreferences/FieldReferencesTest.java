/*
 * Checks the generators of programs in which one class refers to another class's field. It checks
 * item counts as products of the dimensions being varied, the reference forms that must appear,
 * and that the units starting with public class A parse. It also checks the six FieldReferenceType
 * builders one by one, and that a dummy variable is declared before the statement that uses it.
 */
package edu.belvaren.astgen.fieldreferences;

import static edu.belvaren.astgen.GeneratedItems.anyContains;
import static edu.belvaren.astgen.GeneratedItems.assertParses;
import static edu.belvaren.astgen.GeneratedItems.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.junit.Test;
import org.talvenex.Chain;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.FieldDeclarationGenerator;
import edu.belvaren.astgen.basic.GetterSetterGenerator;
import edu.belvaren.astgen.basic.MultipleFieldDeclarationGenerator;
import edu.belvaren.astgen.classrelationships.InheritanceType;
import edu.belvaren.astgen.classrelationships.LocationType;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;
import edu.belvaren.astgen.nestedexpressions.InfixBuilderGenerator;
import edu.belvaren.astgen.nestedexpressions.NestedExpressionBuilder;
import edu.belvaren.astgen.nestedexpressions.NotNestedBuilder;
import edu.belvaren.astgen.nestedexpressions.OperandType;
import edu.belvaren.astgen.nestedexpressions.TypedFieldExpressionSpecGenerator;
import edu.belvaren.astgen.statements.DummyAssignmentBuilder;
import edu.belvaren.astgen.statements.StatementWithExpressionBuilderGenerator;

public class FieldReferencesTest {

	/**
	 * A single AST for all the nodes these tests build by hand, so they can be combined into one
	 * tree.
	 */
	private static final AST ast = ASTNodeGeneratorBase.ast();

	/**
	 * Builds a new class A each time because a node can have only one parent, and each generator
	 * below attaches its own class.
	 */
	private static TypeDeclaration classA() {
		TypeDeclaration a = ast.newTypeDeclaration();
		a.setName(ast.newSimpleName("A"));
		return a;
	}

	@Test
	public void job9TwoClassesReferringToAField() {
		DualClassFieldReferenceGenerator references = new DualClassFieldReferenceGenerator(
				FieldDeclarationGenerator.getNewDefaultFieldDeclarationGenerator("f"));
		RelationshipSpecificationGenerator subclass = new RelationshipSpecificationGenerator();
		subclass.setInheritance(InheritanceType.SUBCLASS);
		// Only the subclass relationship is kept, so B extends A in every unit.
		references.setRelationshipSpecificationGen(subclass);
		List<String> units = items(references);
		// specs counts the (field, expression builder) specifications made from the same default
		// field.
		int specs = items(TypedFieldExpressionSpecGenerator.newGenerator(
				FieldDeclarationGenerator.getNewDefaultFieldDeclarationGenerator("f"))).size();
		// 6 reference forms x (field, expression builder) specs x 4 statement forms
		assertEquals(6 * specs * 4, units.size());
		for (String form : new String[] { "new A().f", "A.this.f", "this.f", "super.f" })
			assertTrue(form, anyContains(units, form));
		// The first unit shows B's dummy method opening with a boolean dummy variable that starts
		// at false.
		assertTrue(units.get(0).contains("class B extends A {\n  public void dummyMethod_B(){\n    boolean dummyVariable=false;"));

		List<String> twoFields = items(new DualClassTwoFieldReferenceGenerator("A", "B",
				new MultipleFieldDeclarationGenerator("f", "g", classA(), false)));
		// 6 relationships x 10 field lists x 489 expression and statement forms the filter keeps
		assertEquals(6 * 10 * 489, twoFields.size());
		// g is initialized from A.this.f in the same declaration as f.
		assertTrue(anyContains(twoFields, "Object f, g=A.this.f;"));
		// In the subclass case, B initializes its own g from super.f.
		assertTrue(anyContains(twoFields, "class B extends A {\n  Object g=super.f;"));

		List<String> children = items(new DualClass2FieldsChildDeclarationGenerator(
				FieldDeclarationGenerator.getNewDefaultFieldDeclarationGenerator("f"), "A", "B", "g"));
		// 3 locations x 6 reference forms x 60 fields (3 types x 4 visibilities x 5 modifiers)
		assertEquals(3 * 6 * 60, children.size());
		for (String form : new String[] { "g=f;", "g=new A().f;", "g=A.this.f;", "g=this.f;", "g=super.f;" })
			assertTrue(form, anyContains(children, form));
		// One field node that its generator hands out again for every combination
		assertEquals(3 * 6, items(new DualClass2FieldsChildDeclarationGenerator(new Chain<FieldDeclaration>(
				FieldDeclarationGenerator.getNewDefaultFieldDeclarationGenerator("f").next()), "A", "B", "g")).size());
		List<String> parents = items(new DualClass2FieldsParentDeclarationGenerator("A", "B",
				new MultipleFieldDeclarationGenerator("f", "g", classA(), false)));
		// 6 relationships x 10 field lists
		assertEquals(6 * 10, parents.size());
		List<String> both = new ArrayList<String>(children);
		both.addAll(parents);
		for (String unit : both) {
			// Both families of units begin with class A, and every one of them must parse.
			assertTrue(unit, unit.startsWith("public class A {\n"));
			assertParses(unit);
		}
	}

	@Test
	public void job10AccessorCalledFromMain() {
		DualClassFieldGetterSetter units = new DualClassFieldGetterSetter("A", "B", "theField");
		units.setGetterSetterGen(new GetterSetterGenerator("theField"));
		List<String> items = items(units);
		// 2 locations x 2 field visibilities x 2 getter visibilities x 2 places of the getter
		assertEquals(16, items.size());
		for (String unit : items) {
			// Every unit declares the Integer field and its getter, prints through
			// b.getTheField(), and has B extending A.
			assertTrue(unit, unit.contains("Integer theField;") && unit.contains("Integer getTheField(){")
					&& unit.contains("System.out.println(b.getTheField());") && unit.contains("class B extends A"));
			assertParses(unit);
		}

		// A local B has no local variable in main; one modifier node is handed out again.
		RelationshipSpecificationGenerator local = new RelationshipSpecificationGenerator();
		local.setLocation(LocationType.LOCAL);
		local.setInheritance(InheritanceType.SUBCLASS);
		units.setRelationshipSpecificationGen(local);
		units.setFieldVisibilityModifierGen(new Chain<Modifier>(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD)));
		// reset is required here because items does not reset. Without it, the loop would begin on
		// the generator drained above and yield nothing.
		units.reset();
		items = items(units);
		// Location and field visibility are both fixed now, leaving 2 getter visibilities x 2
		// getter places = 4 units.
		assertEquals(4, items.size());
		// The single modifier handed out is public.
		assertTrue(items.get(0), items.get(0).contains("public Integer theField;"));
	}

	@Test
	public void fieldReferenceTypeBuildsEachForm() {
		TypeDeclaration a = classA();
		VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
		fragment.setName(ast.newSimpleName("f"));
		FieldDeclaration field = ast.newFieldDeclaration(fragment);
		a.bodyDeclarations().add(field);
		// A name that already has a parent, passed to every builder in turn.
		SimpleName name = fragment.getName();
		List<String> forms = new ArrayList<String>();
		for (FieldReferenceType type : FieldReferenceType.values()) {
			// Each builder receives the same attached name and must still return an expression
			// with no parent.
			Expression reference = type.getBuilder().build(name, a);
			assertNull(reference.getParent());
			forms.add(reference.toString());
		}
		// The first and fifth builders both yield the bare name f.
		assertEquals(Arrays.asList("f", "new A().f", "A.this.f", "this.f", "f", "super.f"), forms);
	}

	@Test
	public void dummyVariableDeclaredBeforeTheStatementUsingIt() {
		DualClassTwoFieldReferenceGenerator units = new DualClassTwoFieldReferenceGenerator("A", "B",
				new MultipleFieldDeclarationGenerator("f", "g", classA(), true));
		units.setRelationshipSpecificationGen(new RelationshipSpecificationGenerator());
		// Fixes the method expression to one non-nested object operand, the nesting to infix
		// operators, and the statement to a dummy assignment.
		units.setMethodExprGen(new Chain<NestedExpressionBuilder>(new NotNestedBuilder(OperandType.OBJECT)));
		units.setNestedExprGen(new InfixBuilderGenerator(OperandType.OBJECT));
		units.setExprInStmtGen(new StatementWithExpressionBuilderGenerator(new DummyAssignmentBuilder()));
		List<String> items = items(units);
		// 8 field lists x 3 operand locations x 2 operators
		assertEquals(8 * 3 * 2, items.size());
		for (String unit : items) {
			// Every unit declares the Integer dummy variable, initialized to null, before the
			// statement that assigns o.
			assertTrue(unit, unit.contains("void dummyMethod(){\n    Integer dummyVariable=null;\n    Object o="));
			assertParses(unit);
		}
		// The dummy variable appears on either side of the comparison, with == or !=.
		assertTrue(anyContains(items, "Object o=f == dummyVariable;"));
		assertTrue(anyContains(items, "Object o=dummyVariable != f;"));
	}
}
