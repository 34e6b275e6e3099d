/*
 * Generates compilation units that hold two related types. A public type named className1 gets a
 * copy of the first field in the current list, and a type named className2 gets a copy of the
 * second field when the list has exactly two. The current specification's builder then relates the
 * pair. Specifications cover every location and inheritance type but set no reference types, so
 * reference stays at its default.
 */
package edu.belvaren.astgen.fieldreferences;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.classrelationships.RelationshipSpecification;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class DualClass2FieldsParentDeclarationGenerator extends
		FilteredCompositeGenerator<CompilationUnit> {
	
	private IGenerator<ArrayList<FieldDeclaration>> listFieldDeclGen;
	
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	
	private String className1;
	private String className2;
	
	private static AST ast = ASTNodeGeneratorBase.ast();
	
	public DualClass2FieldsParentDeclarationGenerator( 
			String className1,
			String className2,
			IGenerator<ArrayList<FieldDeclaration>> listFieldDeclGen
			) {
		this.listFieldDeclGen = listFieldDeclGen;
		relationshipSpecificationGen =
				new RelationshipSpecificationGenerator();
		relationshipSpecificationGen.setLocationAll();
		relationshipSpecificationGen.setInheritanceAll();
		
		this.className1 = className1;
		this.className2 = className2;
	}
	
	/**
	 * Every combination is accepted; no iteration is filtered out.
	 */
	@Override
	protected boolean iterationIsValid() {
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
		RelationshipSpecification specification =
				relationshipSpecificationGen.current();
		
		
		
		TypeDeclaration parentType = ast.newTypeDeclaration();
		parentType.setName(ast.newSimpleName(className1));
		parentType.modifiers().add(
				ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		TypeDeclaration childType = ast.newTypeDeclaration();
		childType.setName(ast.newSimpleName(className2));

		// build A.f off of first
		ArrayList<FieldDeclaration> fieldDecls= listFieldDeclGen.current();
		// Copying into the shared AST keeps the list's nodes reusable across iterations. The list
		// must hold at least one declaration, or get(0) fails.
		parentType.bodyDeclarations().add(
				(FieldDeclaration) ASTNode.copySubtree(ast, fieldDecls.get(0))
				); //build f in A
		// Only a size of exactly two adds a field to the child type; a list of one, or of three or
		// more, leaves the child type empty.
		if (fieldDecls.size()==2)
			childType.bodyDeclarations().add(
					(FieldDeclaration) ASTNode.copySubtree(ast, fieldDecls.get(1))); //build g in B
		// a dummy method, not added to either class
		String dummyMethodName = "dummyMethod";
		String dummyVariableName = "dummyVariable";
		SimpleName methodName = ast.newSimpleName(dummyMethodName);
		MethodDeclaration dummyMethod = ast.newMethodDeclaration();
		dummyMethod.setName(methodName);
		
		VariableDeclarationFragment fieldFragment = (VariableDeclarationFragment) fieldDecls.get(0).fragments().get(0);
		SimpleName fieldName =
				(SimpleName) ASTNode.copySubtree(ast, fieldFragment.getName());
		
		// Relate A and B
		specification.getBuilder().build(parentType, childType);

		CompilationUnit unit = ast.newCompilationUnit();
		unit.types().add(parentType);
		// The builder may have attached childType under another node, such as parentType. A JDT
		// node that already has a parent cannot be added to a second one, so childType is added at
		// the top level only when it is still unattached.
		if (childType.getParent() == null) {
			unit.types().add(childType);
		}
		
		return unit;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		return LinkCreator.createCombinatoricLink(
				relationshipSpecificationGen,
				listFieldDeclGen);
	}

    /**
     * Replaces the generator set up in the constructor. The link built by getInitializedIterator
     * uses whichever generator this field holds when that method runs.
     */
    public void setRelationshipSpecificationGen(
			RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;
	}

}
