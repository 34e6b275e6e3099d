/*
 * Generates compilation units in which a first class holds a field and a `main` method, and an
 * accessor for that field sits in the first or the second class; a relationship builder then
 * connects the two classes. The combinatoric link steps through the relationship,
 * field-visibility, accessor, main-builder and position generators together. `generateCurrent`
 * reads the current value of each and assembles class nodes named by the constructor arguments.
 * `SimpleDeclaration` writes the body of `main` from the accessor's name, the field type and the
 * relationship's text. The accessor generator must be injected through `setGetterSetterGen` before
 * iteration, and it must be a `GetterSetterGenerator`, because its type generator supplies the
 * field type.
 */
package edu.belvaren.astgen.fieldreferences;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.GetterSetterGenerator;
import edu.belvaren.astgen.basic.ModifierGenerator;
import edu.belvaren.astgen.classrelationships.InheritanceType;
import edu.belvaren.astgen.classrelationships.LocationType;
import edu.belvaren.astgen.classrelationships.RelationshipSpecification;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.talvenex.Chain;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class DualClassFieldGetterSetter extends FilteredCompositeGenerator<CompilationUnit> {
	private IGenerator<MethodDeclaration> getterSetterGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	/**
	 * Offers the two accessor placements, 1 and 2, so every other combination is produced once per
	 * placement.
	 */
	Chain<Integer> positionGen = new Chain<Integer>(1, 2);
	/**
	 * Holds a single main builder, so it adds no extra combinations.
	 */
	Chain<MainMethodDeclaration> methodDeclarationChain = new Chain<MainMethodDeclaration>(new SimpleDeclaration());
	/**
	 * A null current value leaves the field without a modifier, which `generateCurrent` checks.
	 */
	private IGenerator<Modifier> fieldVisibilityModifierGen;
	/**
	 * The lower-cased second class name also serves as the local variable name inside `main`.
	 */
	private String className1;
	private String className2;
	private String fieldName;
	private static AST ast = ASTNodeGeneratorBase.ast();
	private abstract static class MainMethodDeclaration {
		public static AST ast = ASTNodeGeneratorBase.ast();
		/**
		 * `specification` is the relationship's `toString` text, and its prefix selects how the
		 * second class is instantiated.
		 */
		abstract MethodDeclaration build(String className,Type type, SimpleName name, int position, String specification);
	}

	private class SimpleDeclaration extends MainMethodDeclaration {

		/**
		 * Returns `public static void main(String[] args)` whose body calls the accessor on a
		 * local of the second class; it reads `className1` and `className2` from the enclosing
		 * instance rather than the `className` argument, and ignores `position`.
		 */
		@Override
		MethodDeclaration build(String className, Type type, SimpleName name, int position, String specification) {
			MethodDeclaration mainMethod = ast.newMethodDeclaration();

			mainMethod.setName(ast.newSimpleName("main"));
			mainMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
			mainMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));

			SingleVariableDeclaration parameter = ast.newSingleVariableDeclaration();
			parameter.setName(ast.newSimpleName("args"));

			ArrayType parameterType = ast.newArrayType(ast.newSimpleType(ast.newName("String")));
			parameter.setType(parameterType);

			List<SingleVariableDeclaration> parameters = mainMethod.parameters();
			parameters.add(parameter);

			VariableDeclarationStatement varInit = null;
			// Prefix test on the relationship text: for `className1` A and `className2` B this
			// declares `B b = new A().new B();`, since an inner instance needs an enclosing outer
			// instance.
			if (specification.indexOf("INNER B_TO_A") == 0) {
				VariableDeclarationFragment varDeclFrag = ast.newVariableDeclarationFragment();
				varDeclFrag.setName(ast.newSimpleName(className2.toLowerCase()));
				ClassInstanceCreation outerInstanceCreation = ast.newClassInstanceCreation();
				outerInstanceCreation.setType(ast.newSimpleType(ast.newName(className1)));
				ClassInstanceCreation innerInstanceCreation = ast.newClassInstanceCreation();
				innerInstanceCreation.setType(ast.newSimpleType(ast.newName(className2)));
				innerInstanceCreation.setExpression(outerInstanceCreation);
				varDeclFrag.setInitializer(innerInstanceCreation);
				varInit = ast.newVariableDeclarationStatement(varDeclFrag);
				varInit.setType(ast.newSimpleType(ast.newName(className2)));
			} else if (specification.indexOf("SEPARATE UNRELATED") == 0) {
				VariableDeclarationFragment varDeclFrag = ast.newVariableDeclarationFragment();
				varDeclFrag.setName(ast.newSimpleName(className2.toLowerCase()));
				ClassInstanceCreation instanceCreation = ast.newClassInstanceCreation();
				instanceCreation.setType(ast.newSimpleType(ast.newName(className2)));
				varDeclFrag.setInitializer(instanceCreation);
				varInit = ast.newVariableDeclarationStatement(varDeclFrag);
				varInit.setType(ast.newSimpleType(ast.newName(className2)));
			}
			MethodInvocation methodInvocation = ast.newMethodInvocation();
			Expression argument = null;
			// Copied because the original name node already belongs to the accessor's declaration.
			methodInvocation.setName((SimpleName) ASTNode.copySubtree(ast, name));
			// Picks a literal from the type's source text: int or Integer gives 10, boolean or
			// Boolean gives true, String gives "abcd"; any other type leaves the argument null.
			if (type.toString().equals("int") || type.toString().equals("Integer")) {

				argument = ast.newNumberLiteral("10");
			} else if (type.toString().equals("boolean") || type.toString().equals("Boolean")) {

				argument = ast.newBooleanLiteral(true);
			} else if (type.toString().equals("String")) {

				StringLiteral stringLiteral = ast.newStringLiteral();
				// `setEscapedValue` takes the literal as source text, so the quotes are part of
				// the value.
				stringLiteral.setEscapedValue("\"abcd\"");
				argument = stringLiteral;
			}

			methodInvocation.setExpression(ast.newSimpleName(className2.toLowerCase()));

			Statement stmt = null;
			// A name starting with "set" becomes a call with the literal, e.g. `b.setX(10);`; any
			// other name is printed, e.g. `System.out.println(b.getX());`.
			if (name.getIdentifier().startsWith("set")) {
				methodInvocation.arguments().add(argument);
				stmt = ast.newExpressionStatement(methodInvocation);

			} else {
				QualifiedName systemOut = ast.newQualifiedName(ast.newName("System"), ast.newSimpleName("out"));

				MethodInvocation invocation = ast.newMethodInvocation();
				invocation.setExpression(systemOut);
				invocation.setName(ast.newSimpleName("println"));
				invocation.arguments().add(methodInvocation);
				stmt = ast.newExpressionStatement(invocation);

			}

			// The local declaration must come before the call that uses it. Only an inner or separate
			// second class gets one.
			Block block = ast.newBlock();
			if (varInit != null)
				block.statements().add((VariableDeclarationStatement) ASTNode.copySubtree(ast, varInit));
			block.statements().add((ExpressionStatement) ASTNode.copySubtree(ast, stmt));
			mainMethod.setBody(block);
			return mainMethod;

		}

	}

	/**
	 * Limits relationships to subclass inheritance in inner or separate locations, and builds
	 * visibility from the public keyword and null; the accessor generator stays unset until
	 * `setGetterSetterGen`.
	 */
	public DualClassFieldGetterSetter(String className1, String className2, String fieldName) {

		this.relationshipSpecificationGen = new RelationshipSpecificationGenerator();
		relationshipSpecificationGen.setInheritance(new InheritanceType[] { InheritanceType.SUBCLASS });
		relationshipSpecificationGen.setLocation(new LocationType[] {  LocationType.INNER,LocationType.SEPARATE });
		fieldVisibilityModifierGen =new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD, null);
		
		this.className1=className1;
		this.className2=className2;
		this.fieldName=fieldName;
	}

	/**
	 * Every combination is accepted.
	 */
	@Override
	protected boolean iterationIsValid() {
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {

		MethodDeclaration currentMethod = getterSetterGen.current();
		RelationshipSpecification relSpec = relationshipSpecificationGen.current();
		MainMethodDeclaration mainMethodBuilder = methodDeclarationChain.current();
		Modifier fieldModifier = fieldVisibilityModifierGen.current();
		Integer position = positionGen.current();
		TypeDeclaration cls_a = ast.newTypeDeclaration();
		cls_a.setName(ast.newSimpleName(className1));
		cls_a.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

		TypeDeclaration cls_b = ast.newTypeDeclaration();
		cls_b.setName(ast.newSimpleName(className2));

		VariableDeclarationFragment field = ast.newVariableDeclarationFragment();
		field.setName(ast.newSimpleName(fieldName));

		FieldDeclaration fieldDeclaration = ast.newFieldDeclaration(field);

		// The cast throws `ClassCastException` if the injected accessor generator is a different
		// `IGenerator`.
		GetterSetterGenerator getterSetterGenerator=(GetterSetterGenerator)this.getterSetterGen;
		// The field receives a copy; the uncopied type goes to the main builder below, which only
		// reads its text.
		fieldDeclaration.setType((Type) ASTNode.copySubtree(ast, getterSetterGenerator.getTypeGen().current()));
		
		if (fieldModifier != null)
			fieldDeclaration.modifiers().add(ASTNode.copySubtree(ast, fieldModifier));
		
		cls_a.bodyDeclarations().add((FieldDeclaration) ASTNode.copySubtree(ast, fieldDeclaration));
		
		// `main` always goes into the first class, whatever the position.
		MethodDeclaration method = mainMethodBuilder.build(className2, getterSetterGenerator.getTypeGen().current(), currentMethod.getName(), position, relSpec.toString());

		cls_a.bodyDeclarations().add((MethodDeclaration) ASTNode.copySubtree(ast, method));
		// position 1 puts the accessor into the first class, otherwise into the second
		if(position==1)			cls_a.bodyDeclarations().add((MethodDeclaration) ASTNode.copySubtree(ast, currentMethod));
		else cls_b.bodyDeclarations().add((MethodDeclaration) ASTNode.copySubtree(ast, currentMethod));

		// Prints the relationship to standard output for every generated unit.
		System.out.println("relSpec: " + relSpec);
		// Runs only after both classes have all their members; it may attach the second class to
		// the first.
		relSpec.getBuilder().build(cls_a, cls_b);
		CompilationUnit result = ast.newCompilationUnit();
		result.types().add(cls_a);
		// A second class already placed inside the first has a parent, and a node with a parent
		// cannot be added again.
		if (cls_b.getParent() == null)
			result.types().add(cls_b);

		return result;

	}

	/**
	 * `getterSetterGen` must be non-null here, or the link receives a null generator.
	 */
	@Override
	protected IIterationLink getInitializedIterator() {

		return LinkCreator.createCombinatoricLink(
				new IGenerator<?>[] { relationshipSpecificationGen, fieldVisibilityModifierGen, getterSetterGen,methodDeclarationChain,positionGen });

	}
	/**
	 * Replaces the subclass-only relationship generator built in the constructor.
	 */
	public void setRelationshipSpecificationGen(RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;

	}


	
	public void  setGetterSetterGen(IGenerator<MethodDeclaration> gen) {
		this.getterSetterGen=gen;

	}
	
	public void  setFieldVisibilityModifierGen(IGenerator<Modifier> gen) {
		this.fieldVisibilityModifierGen=gen;

	}

}
