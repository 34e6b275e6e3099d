package edu.belvaren.astgen.fieldreferences;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.classrelationships.InheritanceType;
import edu.belvaren.astgen.classrelationships.RelationshipSpecification;
import edu.belvaren.astgen.classrelationships.RelationshipSpecificationGenerator;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.Chain;
import org.talvenex.FilteredCompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * This class generates a set of two classes A and B: 
 * <ul>
 * <li>Class A has field f.
 * <li>Class B has a field g whose type and initialization depends the reference type and refers to class A.
 * <li>B represents a B that is a descendent class A.
 * </ul> 
 *
 */
public class DualClass2FieldsChildDeclarationGenerator extends
		FilteredCompositeGenerator<CompilationUnit> {
	
	/**
	 * Assigned only in getInitializedIterator, so it is null until iteration begins.
	 */
	private IGenerator<FieldReferenceType> fieldRefTypeGen;
	
	private RelationshipSpecificationGenerator relationshipSpecificationGen;
	
	private IGenerator<FieldDeclaration> fieldDeclGen;
	
	private String className1;
	private String className2;
	
	private String fieldName2 ;
	
	/**
	 * All nodes built here must belong to this one AST. Nodes that already have a parent are
	 * copied before being placed in a second tree.
	 */
	private static AST ast = ASTNodeGeneratorBase.ast();
	
	public DualClass2FieldsChildDeclarationGenerator(
			IGenerator<FieldDeclaration> fieldDeclGen,
			String className1,
			String className2,
			String fieldName2) {
		this.fieldDeclGen = fieldDeclGen;
		
		// look everywhere... that's where to find the field.
		relationshipSpecificationGen =
				new RelationshipSpecificationGenerator();
		relationshipSpecificationGen.setLocationAll();
		
		// ...and the only place to find a field of the parent is in the subtypes.
		relationshipSpecificationGen.setInheritance(InheritanceType.SUBCLASS);
		
		this.className1 = className1;
		this.className2 = className2;
		this.fieldName2 = fieldName2;
	}
	
	/**
	 * Rejects iterations whose relationship description contains
	 * "SEPARATE UNRELATED" after its first character.
	 */
	@Override
	protected boolean iterationIsValid() {
		RelationshipSpecification testSpec = relationshipSpecificationGen.current();
		if (testSpec.toString().indexOf("SEPARATE UNRELATED")>0) {
			System.out.println("iteration is not valid");
			return false;
		}
		return true;
	}

	@Override
	protected CompilationUnit generateCurrent() {
		RelationshipSpecification specification =
				relationshipSpecificationGen.current();
		
		FieldReferenceType fieldRefType = fieldRefTypeGen.current();
		
		FieldDeclaration fieldDecl = (FieldDeclaration) ASTNode.copySubtree(ast, fieldDeclGen.current());
		
		// Build a parent and child, where the child
		// references the parent
		TypeDeclaration parentType = ast.newTypeDeclaration();
		parentType.setName(ast.newSimpleName(className1));
		parentType.modifiers().add(
				ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD));
		TypeDeclaration childType = ast.newTypeDeclaration();
		childType.setName(ast.newSimpleName(className2));

		// build A.f off of first
		parentType.bodyDeclarations().add(fieldDecl); //build f in A
		
		// build B.g
		VariableDeclarationFragment fieldFragment = (VariableDeclarationFragment) fieldDecl.fragments().get(0);
		// Copied because the name already has a parent, and a JDT node can have only one parent.
		SimpleName fieldName =
				(SimpleName) ASTNode.copySubtree(ast, fieldFragment.getName());
		
		// The field reference type builds g's initializer from f's name and class A.
		Expression initializer = fieldRefType.getBuilder().build(fieldName, parentType);
		VariableDeclarationFragment newFragment = ast.newVariableDeclarationFragment();
		newFragment.setName(ast.newSimpleName(fieldName2));
		newFragment.setInitializer(initializer);
		
		FieldDeclaration childFieldDecl = ast.newFieldDeclaration(newFragment);
		// g is declared with the same type as f. The type node is copied because it already
		// belongs to fieldDecl.
		childFieldDecl.setType((Type) ASTNode.copySubtree(ast, fieldDecl.getType()));
		childType.bodyDeclarations().add(childFieldDecl);
		
		// Build B extends A
		specification.getBuilder().build(parentType, childType);

		CompilationUnit unit = ast.newCompilationUnit();
		unit.types().add(parentType);
		// The builder may place B inside another node. B is added at top level only when it has no
		// parent, because a node cannot have two parents.
		if (childType.getParent() == null) {
			unit.types().add(childType);
		}
		
		return unit;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		// Every FieldReferenceType value is tried, and the chain is recreated on every
		// initialization.
		fieldRefTypeGen = new Chain<FieldReferenceType>(
				FieldReferenceType.values());
		return LinkCreator.createCombinatoricLink(
				relationshipSpecificationGen,
				fieldRefTypeGen,
				fieldDeclGen);
	}

    /**
     * Call this before iteration begins. It replaces the constructor's generator, which is limited
     * to SUBCLASS inheritance.
     */
    public void setRelationshipSpecificationGen(
			RelationshipSpecificationGenerator relationshipSpecificationGen) {
		this.relationshipSpecificationGen = relationshipSpecificationGen;
	}

}
