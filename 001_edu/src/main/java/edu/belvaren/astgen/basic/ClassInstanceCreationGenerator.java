/*
 * Builds ClassInstanceCreation nodes, the new-expression form, from a type generator plus optional
 * generators for an outer expression, type arguments and arguments. getInitializedIterator puts
 * the outer expression (if set), the type, and then all type-argument and argument generators into
 * one CombinatoricLink. generateCurrent reads each one's current() value into a fresh node. The
 * optional expression and the add methods must be used before the link is built if those
 * generators are to take part in iteration.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class ClassInstanceCreationGenerator  extends ASTNodeGeneratorBase<ClassInstanceCreation>{

	/**
	 * Null unless setOptionalExpressionDeclaration is called; while null, neither the link nor the
	 * built node uses it.
	 */
	private IGenerator<? extends Expression> optionalExpressionDeclaration;
	private IGenerator<? extends Type> type;
	private ArrayList<IGenerator<? extends Type>> typeArguments;
	private ArrayList<IGenerator<? extends Expression>> arguments;
	
	public ClassInstanceCreationGenerator(IGenerator<? extends Type> type) {
		this.type=type;
		this.arguments=new ArrayList<IGenerator<? extends Expression>>();
		this.typeArguments=new ArrayList<IGenerator<? extends Type>>();
	}

	public void addTypeArgumentGenerator(IGenerator<? extends Type> typeArgument){
		this.typeArguments.add(typeArgument);
	}
	
	public void addArgumentGenerator(IGenerator<? extends Expression> argument){
		this.arguments.add(argument);
	}
	
	@Override
	protected ClassInstanceCreation generateCurrent() {
		ClassInstanceCreation classCreation=super.getAST().newClassInstanceCreation();
		
		if(this.optionalExpressionDeclaration!=null){
			classCreation.setExpression(this.optionalExpressionDeclaration.current());
		}
		
		//Check Type
		 Type nodeType=this.type.current();
  		  // A type that already has a parent is copied into this AST, because JDT will not give
  		  // one node two parents; a type without a parent is used as is.
  		  if(nodeType.getParent()!=null){
  		      nodeType=(Type)ASTNode.copySubtree(this.getAST(), nodeType);
  		  }
		classCreation.setType(nodeType);
		
		if(this.arguments!=null){
			// Arguments are appended in the order their generators were added, after any outer
			// expression and the type.
			for(IGenerator<? extends Expression> argumentGen:this.arguments){
				classCreation.arguments().add(argumentGen.current());
			}
		}
		
		if(this.typeArguments!=null){
			for(IGenerator<? extends Type> typeArgument:typeArguments){
				classCreation.typeArguments().add(typeArgument.current());
			}
		}
		return classCreation;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		LinkCreator iterator = new LinkCreator(new CombinatoricLink());
		
		if(this.optionalExpressionDeclaration!=null){
			iterator.add(optionalExpressionDeclaration);
		}
		
		iterator.add(type);
		
		if(this.typeArguments!=null){
			iterator.addAll(this.typeArguments);
		}
		
		if(this.arguments!=null){
			iterator.addAll(arguments);
		}
		
		return iterator.getLink();
	}

	public void setOptionalExpressionDeclaration(IGenerator<? extends Expression> optionalExpressionDeclaration) {
		this.optionalExpressionDeclaration = optionalExpressionDeclaration;
	}
	
	  public static ClassInstanceCreationGenerator getNewDefaultClassInstanceCreationGenerator(){
	        AST ast=ast();
	        
	        // The type chain holds a single SimpleType named Exception, so every node built from
	        // this default uses that type.
	        Chain<SimpleType> typeChain= new Chain<SimpleType>(ast.newSimpleType(ast.newSimpleName("Exception")));
	        
	        Chain<String> stringLiteralChain= new Chain<String>();
	            // Each entry already includes its surrounding double quotes.
	            stringLiteralChain.add( "\"name1\"");
	            stringLiteralChain.add( "\"name2\"");
	            stringLiteralChain.add( "\"name3\"");
	        
	        StringLiteralGenerator stringGen=new StringLiteralGenerator(stringLiteralChain);
	        // The default therefore builds a creation of Exception with one argument from
	        // stringGen, whose chain holds the three quoted names.
	        ClassInstanceCreationGenerator cre= new ClassInstanceCreationGenerator(typeChain);
	        cre.addArgumentGenerator(stringGen);
	        
	        return cre;
	    }
	
	
}
