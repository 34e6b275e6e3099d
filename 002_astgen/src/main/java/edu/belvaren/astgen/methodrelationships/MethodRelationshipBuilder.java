package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Builds a new method related to a given method
 */
public abstract class MethodRelationshipBuilder
{
	/**
	 * Shared by all relationship builders, so every method they build belongs to the same AST.
	 */
	protected static final AST ast = ASTNodeGeneratorBase.ast();
	
	/**
	 * 1) Create new public method 2) Implement method body accordingly 3) Add it to the given class
	 * 4) Return new method
	 * @param name Name of the new method
	 * @param methodA Method the new method is related to
	 * @param newMethodClass Class receiving the new method
	 */
	public MethodDeclaration build(String name, MethodDeclaration methodA, TypeDeclaration newMethodClass)
	{
		// The public modifier and an empty body are set before buildMethod runs. Subclasses
		// therefore append to an existing body.
		MethodDeclaration newMethodDecl = ast.newMethodDeclaration();
		Modifier mod = ast.newModifier(Modifier.ModifierKeyword.PUBLIC_KEYWORD);
		newMethodDecl.modifiers().add(mod);
		newMethodDecl.setBody(ast.newBlock());
		
		buildMethod(name, methodA, newMethodDecl);
		
		// The method is added to the class only after it is fully built. The caller gets that same
		// node, already parented.
		newMethodClass.bodyDeclarations().add(newMethodDecl);
		
		return newMethodDecl;
	}
	
	protected abstract void buildMethod(String name, MethodDeclaration methodA, MethodDeclaration newMethodDecl);
	
	/**
	 * Both flags default to false. Subclasses override them where they apply.
	 */
	public boolean willRemoveParam()
	{
		return false;
	}
	
	public boolean requiresSuper()
	{
		return false;
	}
}
