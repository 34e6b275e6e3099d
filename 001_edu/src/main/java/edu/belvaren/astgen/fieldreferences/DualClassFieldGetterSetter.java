/*
 * Builds compilation units in which a public class named className1 holds a typed field and a
 * static main method that calls a getter or setter for it. That getter or setter sits either in
 * the same class or in a second class named className2. Each iteration takes the current values of
 * five combinatorially linked generators: relationship, field modifier, accessor, main-method
 * builder and position. generateCurrent assembles both type declarations and applies the
 * relationship builder to connect them before returning the unit. setGetterSetterGen must be
 * called before iteration, because the constructor leaves that generator unset.
 */
package edu.belvaren.astgen.fieldreferences;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.basic.GetterSetterGenerator;
import edu.belvaren.astgen.basic.ModifierGenerator;
import edu.belvaren.astgen.classrelationships.InheritanceType;
import edu.belvaren.astgen.classrelationships.LocationType;
import edu.belvaren.astgen.classrelationships.RelationshipSpecification;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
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

	/**
	 * Must be a GetterSetterGenerator, since generateCurrent casts it to read the field type from
	 * its type generator.
	 */
	private IGenerator<MethodDeclaration> getterSetterGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	private IGenerator<Modifier> fieldVisibilityModifierGen;
	private String className1;
	private String className2;
	private String fieldName;
	
	/**
	 * Position of the accessor: 1 puts it in the first class, and any other value (here 2) puts it
	 * in the second.
	 */
	Chain<Integer> positionGen = new Chain<Integer>(1, 2);
	/**
	 * Holds only one SimpleDeclaration, so every combination uses the same main-method builder
	 * while the chain still takes part in the combinatoric link.
	 */
	Chain<MainMethodDeclaration> methodDeclarationChain = new Chain<MainMethodDeclaration>(new SimpleDeclaration());
	
	/**
	 * All nodes of a unit are created from this AST, since JDT will not join nodes owned by
	 * different AST instances.
	 */
	private static AST ast = ASTNodeGeneratorBase.ast();
	
	public DualClassFieldGetterSetter(String className1, String className2,  
			String fieldName) {
		// Restricts relationships to subclass inheritance with the second class either inner or
		// separate; setRelationshipSpecificationGen can replace this before iteration.
		relationshipSpecificationGen = new 	RelationshipSpecificationGenerator();
		relationshipSpecificationGen.setInheritance(new InheritanceType[] { InheritanceType.SUBCLASS });
		relationshipSpecificationGen.setLocation(new LocationType[] { LocationType.INNER, LocationType.SEPARATE });
		fieldVisibilityModifierGen = new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD,
				null);
		this.className1 = className1;
		this.className2 = className2;
		this.fieldName = fieldName;
	}
	
	/**
	 * No tuple is filtered out, so every combination from the link yields a unit.
	 */
	@Override
	protected boolean iterationIsValid() {
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
		// The generators return the same node objects across iterations, so they are only ever
		// added below as copySubtree copies, because a JDT node may have just one parent.
		MethodDeclaration getterSetterMethod = getterSetterGen.current();
		RelationshipSpecification relSpec = relationshipSpecificationGen.current();
		final MainMethodDeclaration methodBuilder = methodDeclarationChain.current();
		Modifier fieldModifier = fieldVisibilityModifierGen.current();
		Integer methodLocation = positionGen.current();
		
		TypeDeclaration class1 = ast.newTypeDeclaration();
		class1.setName(ast.newSimpleName(className1));
		class1.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		
		TypeDeclaration class2 = ast.newTypeDeclaration();
		class2.setName(ast.newSimpleName(className2));
		
		VariableDeclarationFragment fieldDeclFragment = ast.newVariableDeclarationFragment();
		fieldDeclFragment.setName(ast.newSimpleName(fieldName));
		FieldDeclaration field = ast.newFieldDeclaration(fieldDeclFragment);
		GetterSetterGenerator getterSetterGenerator = (GetterSetterGenerator) getterSetterGen;
		// The field's type is read from the accessor generator's own type generator, and it is
		// copied so that the generator's node stays unparented.
		Type type = (Type) ASTNode.copySubtree(ast, getterSetterGenerator.getTypeGen().current());
		field.setType(type);
		
		// A null current modifier adds nothing, which leaves the field with no visibility keyword.
		if (fieldModifier != null) {
			field.modifiers().add(ASTNode.copySubtree(ast, fieldModifier));
		}
		
		class1.bodyDeclarations().add(ASTNode.copySubtree(ast, field));
		
		//create method declaration
		MethodDeclaration mainMethod = methodBuilder.build(className2, getterSetterGenerator.getTypeGen().current(), getterSetterMethod.getName(), methodLocation, relSpec.toString());
		class1.bodyDeclarations().add(ASTNode.copySubtree(ast, mainMethod));
		
		
		// Example: position 1 places the accessor beside the field in the first class, while
		// position 2 places it in the second class, where main reaches it through a local of that
		// class.
		if (methodLocation == 1) {
			class1.bodyDeclarations().add(ASTNode.copySubtree(ast, getterSetterMethod));	
		} else{
			class2.bodyDeclarations().add(ASTNode.copySubtree(ast, getterSetterMethod));
		}
		
		System.out.println("relSpec: " + relSpec);
		
		// Runs only after both bodies are filled. The builder may attach the second class under
		// the first, which is why the second class is added to the unit only while it still has no
		// parent.
		relSpec.getBuilder().build(class1, class2);
		
		
		CompilationUnit cu = ast.newCompilationUnit();
		cu.types().add(class1);
		
		if (class2.getParent() == null) {
			cu.types().add(class2);
		}
		
		return cu;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// Crosses all five generators, so each relationship, modifier, accessor, builder and
		// position meets every other; all of them must be non-null by this point.
		return LinkCreator.createCombinatoricLink(relationshipSpecificationGen,
				fieldVisibilityModifierGen,
				getterSetterGen,
				methodDeclarationChain,
				positionGen);
	}
	
	public void setRelationshipSpecificationGen(
			RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;
	}

	public void setGetterSetterGen(IGenerator<MethodDeclaration> getterSetterGen) {
		this.getterSetterGen = getterSetterGen;
	}

	public void setFieldVisibilityModifierGen(
			IGenerator<Modifier> fieldVisibilityModifierGen) {
		this.fieldVisibilityModifierGen = fieldVisibilityModifierGen;
	}
	
	/**
	 * Strategy for the static main method that exercises the accessor, given the field type,
	 * accessor name, position and relationship text.
	 */
	private static abstract class MainMethodDeclaration{
		public static AST ast = ASTNodeGeneratorBase.ast();
		
		abstract MethodDeclaration build(String className, Type type, SimpleName getterSetterName, int location, String specification);
	}
	
	/**
	 * As a non-static inner class, it reads className1 and className2 directly from the enclosing
	 * generator.
	 */
	private class SimpleDeclaration extends MainMethodDeclaration{
		@Override
		MethodDeclaration build(String className, Type type, SimpleName getterSetterName, int location, String specification) {
			MethodDeclaration mainMethod = ast.newMethodDeclaration();
			mainMethod.setName(ast.newSimpleName("main"));
			mainMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
			mainMethod.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));
			
			SingleVariableDeclaration arg = ast.newSingleVariableDeclaration();
			arg.setName(ast.newSimpleName("args"));
			arg.setType(ast.newArrayType(ast.newSimpleType(ast.newName("String"))));
			mainMethod.parameters().add(arg);
			
			
			VariableDeclarationStatement varInit = null;
			
			// indexOf equal to 0 means the relationship text starts with this prefix. For classes
			// A and B this declares B b = new A().new B(); because an inner B needs an enclosing A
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
			
			ExpressionStatement getSetFieldStatement;
			
			MethodInvocation getSetField = ast.newMethodInvocation();
			Expression param = null;
			
			// The accessor name is copied because it belongs to the accessor declaration and
			// already has a parent.
			getSetField.setName((SimpleName)ASTNode.copySubtree(ast, getterSetterName));
			
			// Picks the literal argument from the type's source text: int or Integer gives 10,
			// boolean or Boolean gives true, and String gives the literal abcd in quotes. Any
			// other type leaves param null.
			if (type.toString().equals("int") || type.toString().equals("Integer")) {
				param = ast.newNumberLiteral("10");
			} else if (type.toString().equals("boolean") || type.toString().equals("Boolean")) {
				param = ast.newBooleanLiteral(true);
			} else if (type.toString().equals("String")) {
				StringLiteral stringLiteral = ast.newStringLiteral();
				stringLiteral.setEscapedValue("\"abcd\"");
				param = stringLiteral;
			}
			
			// The receiver is the lowercased second class name, so it matches the local declared
			// above, for example b for class B.
			getSetField.setExpression(ast.newSimpleName(className2.toLowerCase()));
			// A name starting with set becomes a call statement with the literal, for example
			// b.setX(10);. Any other name is treated as a getter whose result is printed, as in
			// System.out.println(b.getX());.
			if (getterSetterName.getIdentifier().startsWith("set")) {
				getSetField.arguments().add(param);
				getSetFieldStatement = ast.newExpressionStatement(getSetField);
				
			} else {
				QualifiedName sysout = ast.newQualifiedName(ast.newName("System"), 
						ast.newSimpleName("out"));
				
				MethodInvocation println = ast.newMethodInvocation();
				println.setExpression(sysout);
				println.setName(ast.newSimpleName("println"));
				
				println.arguments().add(getSetField);
				
				getSetFieldStatement = ast.newExpressionStatement(println);
			}
			
			// Only an inner or separate class2 gets a local declared.
			Block mainBlock = ast.newBlock();
			if (varInit != null)
				mainBlock.statements().add((VariableDeclarationStatement)ASTNode.copySubtree(ast, varInit));
			mainBlock.statements().add((ExpressionStatement)ASTNode.copySubtree(ast, getSetFieldStatement));
			
			mainMethod.setBody(mainBlock);
			
		return mainMethod;		
		}
	}
}
