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

/**
 * Builds one compilation unit per combination. The first class holds a field and a generated main
 * method, and the accessor from getterSetterGen goes into either class depending on the position
 * value.
 */
public class DualClassFieldGetterSetter extends FilteredCompositeGenerator<CompilationUnit> {
	private IGenerator<MethodDeclaration> getterSetterGen;
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	/**
	 * Both accessor placements, 1 and 2, are tried for every other combination; generateCurrent
	 * reads this value.
	 */
	Chain<Integer> positionGen = new Chain<Integer>(1, 2);
	Chain<MainMethodDeclaration> methodDeclarationChain = new Chain<MainMethodDeclaration>(new SimpleDeclaration());
	private IGenerator<Modifier> fieldVisibilityModifierGen;
	private String className1;
	private String className2;
	private String fieldName;
	private static AST ast = ASTNodeGeneratorBase.ast();
	private abstract static class MainMethodDeclaration {
		public static AST ast = ASTNodeGeneratorBase.ast();
		abstract MethodDeclaration build(String className,Type t, SimpleName name, int position, String specification);
	}

	/**
	 * Non-static so build can read className1 and className2 of the enclosing generator.
	 */
	private class SimpleDeclaration extends MainMethodDeclaration {

		@Override
		MethodDeclaration build(String className, Type t, SimpleName name, int position, String specification) {
			MethodDeclaration builder = ast.newMethodDeclaration();

			builder.setName(ast.newSimpleName("main"));
			builder.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
			builder.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.STATIC_KEYWORD));

			SingleVariableDeclaration parameter = ast.newSingleVariableDeclaration();
			parameter.setName(ast.newSimpleName("args"));

			ArrayType parameterType = ast.newArrayType(ast.newSimpleType(ast.newName("String")));
			parameter.setType(parameterType);

			List<SingleVariableDeclaration> parameters = builder.parameters();
			parameters.add(parameter);

			VariableDeclarationStatement varInit = null;
			// Matches on the start of the relationship spec's toString(), which generateCurrent
			// passes in as specification. A member class that is not static can only be
			// instantiated through an outer instance, hence new className1().new className2().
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
			// The call targets the local declared above, whose name is className2 in lower case.
			MethodInvocation methodInvocation = ast.newMethodInvocation();
			Expression parameter_exp = null;
			// A node can have only one parent, and this name still belongs to the accessor, so it
			// is copied.
			methodInvocation.setName((SimpleName) ASTNode.copySubtree(ast, name));
			// Types are matched by their printed text, so only these exact spellings get an
			// argument: int or Integer gets 10, boolean or Boolean gets true, and String gets
			// "abcd".
			if (t.toString().equals("int") || t.toString().equals("Integer")) {

				parameter_exp = ast.newNumberLiteral("10");
			} else if (t.toString().equals("boolean") || t.toString().equals("Boolean")) {

				parameter_exp = ast.newBooleanLiteral(true);
			} else if (t.toString().equals("String")) {

				StringLiteral stringLiteral = ast.newStringLiteral();
				// setEscapedValue takes the literal in source form, quotes included.
				stringLiteral.setEscapedValue("\"abcd\"");
				parameter_exp = stringLiteral;
			}

			methodInvocation.setExpression(ast.newSimpleName(className2.toLowerCase()));

			Statement stmt = null;
			// A name starting with "set" is treated as a setter and called as a statement with one
			// argument. Any other name is treated as a getter, and its result is printed.
			if (name.getIdentifier().startsWith("set")) {
				methodInvocation.arguments().add(parameter_exp);
				ExpressionStatement exp_state = ast.newExpressionStatement(methodInvocation);
				stmt = exp_state;

			} else {
				QualifiedName name_sys = ast.newQualifiedName(ast.newName("System"), ast.newSimpleName("out"));

				MethodInvocation invocation = ast.newMethodInvocation();
				invocation.setExpression(name_sys);
				invocation.setName(ast.newSimpleName("println"));
				invocation.arguments().add(methodInvocation);
				ExpressionStatement exp_state_println = ast.newExpressionStatement(invocation);
				stmt = exp_state_println;

			}

			// The local declaration must come before the call that uses it. Only an inner or separate
			// second class gets one.
			Block block = ast.newBlock();
			if (varInit != null)
				block.statements().add((VariableDeclarationStatement) ASTNode.copySubtree(ast, varInit));
			block.statements().add((ExpressionStatement) ASTNode.copySubtree(ast, stmt));
			builder.setBody(block);
			return builder;

		}

	}

	/**
	 * Relationships are limited to SUBCLASS inheritance at INNER or SEPARATE locations.
	 * setGetterSetterGen must be called before iteration starts, and the generator must be a
	 * GetterSetterGenerator because generateCurrent casts it.
	 */
	public DualClassFieldGetterSetter(String clz1, String clz2, String name) {

		this.relationshipSpecificationGen = new RelationshipSpecificationGenerator();
		InheritanceType[] getInheritanceAll = { InheritanceType.SUBCLASS };
		relationshipSpecificationGen.setInheritance(getInheritanceAll);
		LocationType[] gettAllLocation = {  LocationType.INNER,LocationType.SEPARATE };
		relationshipSpecificationGen.setLocation(gettAllLocation);
		fieldVisibilityModifierGen =new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD, null);
		
		this.className1=clz1;
		this.className2=clz2;
		this.fieldName=name;
	}

	@Override
	protected boolean iterationIsValid() {
		// Every combination is accepted.
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {

		MethodDeclaration currentMethod = getterSetterGen.current();
		RelationshipSpecification current = relationshipSpecificationGen.current();
		MainMethodDeclaration mainMethod = methodDeclarationChain.current();
		Modifier visibilityModifierGen = fieldVisibilityModifierGen.current();
		Integer position = positionGen.current();
		TypeDeclaration cls_a = ast.newTypeDeclaration();
		cls_a.setName(ast.newSimpleName(className1));
		cls_a.modifiers().add(ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));

		TypeDeclaration cls_b = ast.newTypeDeclaration();
		cls_b.setName(ast.newSimpleName(className2));

		VariableDeclarationFragment field = ast.newVariableDeclarationFragment();
		field.setName(ast.newSimpleName(fieldName));

		FieldDeclaration fieldDeclaration = ast.newFieldDeclaration(field);

		GetterSetterGenerator getterSetterGenTemp=(GetterSetterGenerator)this.getterSetterGen;
		// The field type comes from the accessor's own type generator, so the field and the
		// accessor agree on type.
		fieldDeclaration.setType((Type) ASTNode.copySubtree(ast, getterSetterGenTemp.getTypeGen().current()));
		
		// A null modifier value means the field gets no visibility keyword.
		if (visibilityModifierGen != null)
			fieldDeclaration.modifiers().add(ASTNode.copySubtree(ast, visibilityModifierGen));
		
		cls_a.bodyDeclarations().add((FieldDeclaration) ASTNode.copySubtree(ast, fieldDeclaration));
		
		MethodDeclaration method = mainMethod.build(className2, getterSetterGenTemp.getTypeGen().current(), currentMethod.getName(), position, current.toString());

		cls_a.bodyDeclarations().add((MethodDeclaration) ASTNode.copySubtree(ast, method));
		// position 1 puts the accessor into the first class, otherwise into the second
		if(position==1)			cls_a.bodyDeclarations().add((MethodDeclaration) ASTNode.copySubtree(ast, currentMethod));
		else cls_b.bodyDeclarations().add((MethodDeclaration) ASTNode.copySubtree(ast, currentMethod));

		System.out.println("relSpec: " + current);
		// The builder may nest cls_b inside cls_a. cls_b becomes a top-level type only when it was
		// left without a parent.
		current.getBuilder().build(cls_a, cls_b);
		CompilationUnit result = ast.newCompilationUnit();
		result.types().add(cls_a);
		if (cls_b.getParent() == null)
			result.types().add(cls_b);

		return result;

	}

	@Override
	protected IIterationLink getInitializedIterator() {

		// Each generated unit is one combination of the current values of these five generators.
		return LinkCreator.createCombinatoricLink(
				new IGenerator<?>[] { relationshipSpecificationGen, fieldVisibilityModifierGen, getterSetterGen,methodDeclarationChain,positionGen });

	}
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
