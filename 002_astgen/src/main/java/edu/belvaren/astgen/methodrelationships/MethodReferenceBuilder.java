package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * This class builds expressions that refer to other methods.
 */
public abstract class MethodReferenceBuilder
{
	/**
	 * Built nodes belong to ASTNodeGeneratorBase's AST and must only be added to trees from that
	 * AST.
	 */
	protected AST ast = ASTNodeGeneratorBase.ast();

	/**
	 * Build a MethodInvocation or statement which refers to the given method of the given type.
	 * @param target Method to which this should refer to
	 * @param targetDeclaringType Type declaring the method
	 */
	public abstract Expression build(MethodDeclaration target, TypeDeclaration targetDeclaringType);
	
	/**
	 * The invocation has no receiver. Callers or subclasses add any qualifier.
	 */
	protected MethodInvocation makeInvocation(MethodDeclaration target)
	{
		MethodInvocation targetInvocation = ast.newMethodInvocation();
		targetInvocation.setName(ast.newSimpleName(target.getName().toString()));
		makeArguments(target, targetInvocation.arguments());
		return targetInvocation;
	}
	
	/**
	 * Adds one argument per parameter: primitive types get the literal 2 and all others the string
	 * "value". For example, (int x, String s) gives (2, "value").
	 */
	protected void makeArguments(MethodDeclaration target, List args)
	{
		for(SingleVariableDeclaration var : (List <SingleVariableDeclaration>) target.parameters())
		{
			if(var.getType().isPrimitiveType())
			{
				args.add(ast.newNumberLiteral("2"));
			}
			else
			{
				StringLiteral str = ast.newStringLiteral();
				// setLiteralValue adds the quotes and escaping itself.
				str.setLiteralValue("value");
				args.add(str);
			}
		}
	}
	
	/**
	 * All kind flags default to false. Each subclass overrides the one matching its reference
	 * form.
	 */
	public boolean isSuper()
	{
		return false;
	}
	
	public boolean isThis()
	{
		return false;
	}
	
	public boolean isNewInstance()
	{
		return false;
	}
	
	public boolean isUnqualified()
	{
		return false;
	}
	
	public boolean isQualifiedThis()
	{
		return false;
	}
}
