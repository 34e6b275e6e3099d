/*
 * Builds local variable declaration statements whose variable name comes from one generator and
 * whose type and first modifier are borrowed from a generated SingleVariableDeclaration. Both
 * generators are combined combinatorically, and generateCurrent joins their current values into a
 * new statement.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class VariableDeclarationStatementGenerator 
extends ASTNodeGeneratorBase<VariableDeclarationStatement>	{

	private ASTNodeGeneratorBase<SingleVariableDeclaration> localVariableGenerator;
	private ASTNodeGeneratorBase<SimpleName> identifierGen;


	public VariableDeclarationStatementGenerator(ASTNodeGeneratorBase<SimpleName> identifierGen,
			ASTNodeGeneratorBase<SingleVariableDeclaration> localVariableGenerator) 
	{
		this.identifierGen 			= identifierGen;
		this.localVariableGenerator = localVariableGenerator;
	}

	protected IIterationLink getInitializedIterator() 
	{
		return LinkCreator.createCombinatoricLink(new IGenerator<?>[]
				{ identifierGen, localVariableGenerator });
	}

	@Override
	protected VariableDeclarationStatement generateCurrent() {
		AST ast = super.getAST();
		VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
		fragment.setName(identifierGen.current());
		VariableDeclarationStatement statement = 
				ast.newVariableDeclarationStatement(fragment);
		SingleVariableDeclaration localVariable = this
				.localVariableGenerator.current();
		// A JDT node can have only one parent, and attaching a node that already has one throws.
		// The type is therefore copied into this AST whenever it is already attached to the
		// borrowed declaration.
		ASTNode newType = localVariable.getType();
		if (newType.getParent() != null)
			newType = ASTNode.copySubtree(this.getAST(), newType);
		statement.setType((Type) newType);
		List<?> modifiers = localVariable.modifiers();
		// Only the first modifier is carried over. For example, "final int x" contributes "final",
		// and a declaration with no modifiers contributes none.
		if (!modifiers.isEmpty()) {
			ASTNode modifier = (ASTNode) modifiers.get(0);
			// The modifier is copied for the same single-parent reason as the type.
			if (modifier.getParent() != null)
				modifier = ASTNode.copySubtree(ast, modifier);
			statement.modifiers().add(modifier);
		}
		return statement;
	}
}
