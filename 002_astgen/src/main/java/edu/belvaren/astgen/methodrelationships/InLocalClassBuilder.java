/*
 * Puts the given statements, in order via InBlockBuilder, into the body of a void method localM of
 * a local class Local. That class declaration is the only statement of the returned block.
 * requiresFinal returns true because code inside a local class may only read enclosing local
 * variables that are final or effectively final.
 */
package edu.belvaren.astgen.methodrelationships;

import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclarationStatement;

class InLocalClassBuilder extends StatementInBlockBuilder
{

	@Override
	public Block build(Statement... stmts)
	{
		//first build a block with the given statements
		InBlockBuilder internalBuilder = new InBlockBuilder();
		Block internalBlock = internalBuilder.build(stmts);
		
		//now build a method whose body is that block
		MethodDeclaration meth = ast.newMethodDeclaration();
		meth.setName(ast.newSimpleName("localM"));
		meth.setReturnType2(ast.newPrimitiveType(PrimitiveType.VOID));
		meth.setBody(internalBlock);
		
		TypeDeclaration localClass = ast.newTypeDeclaration();
		localClass.setName(ast.newSimpleName("Local"));
		localClass.bodyDeclarations().add(meth);
		
		TypeDeclarationStatement localClassDecl = ast.newTypeDeclarationStatement(localClass);
		
		Block topLevelBlock = ast.newBlock();
		topLevelBlock.statements().add(localClassDecl);
		
		return topLevelBlock;
	}

	@Override
	public boolean requiresFinal()
	{
		return true;
	}

}
