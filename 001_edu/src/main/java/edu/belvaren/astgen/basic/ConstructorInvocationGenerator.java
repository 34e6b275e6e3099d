/*
 * Builds ConstructorInvocation nodes, the this(...) call inside a constructor, from an ordered
 * list of argument generators. getInitializedIterator links all argument generators in a
 * CombinatoricLink. generateCurrent appends each non-null current value in the order the
 * generators were added.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class ConstructorInvocationGenerator extends ASTNodeGeneratorBase<ConstructorInvocation>{
	
	private ArrayList<IGenerator<? extends Expression>> arguments;

	public ConstructorInvocationGenerator(){
		arguments=new ArrayList<IGenerator<? extends Expression>>();
	}
	
	
	public void addArgumentGenerator(IGenerator<? extends Expression> argumentGenerator){
		this.arguments.add(argumentGenerator);
	}
	
	@Override
	protected ConstructorInvocation generateCurrent() {
		ConstructorInvocation constructorInvocation=super.getAST().newConstructorInvocation();
		
		for(IGenerator<? extends Expression> argumentGenerator:this.arguments){
			Expression valueExpression=argumentGenerator.current();
			// A null argument is left out, so one node may have fewer arguments than there are
			// generators.
			if(valueExpression!= null){
			    constructorInvocation.arguments().add(valueExpression);
			}
		}
		
		return constructorInvocation;
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		LinkCreator iterator=new LinkCreator(new CombinatoricLink());
		
		// With no argument generators, the link is built from an empty list and generateCurrent
		// yields a this() call with an empty argument list.
		iterator.addAll(this.arguments);
		
		
		return iterator.getLink();
	}
	
	/**
	 * The default adds a byte number-literal generator first and the default string-literal
	 * generator second, so the arguments appear in that order.
	 */
	public static ConstructorInvocationGenerator getNewDefaultConstructorInvocationGenerator(){
	    NumberLiteralGenerator numberGen = new NumberLiteralGenerator(1, PrimitiveType.BYTE);
	    StringLiteralGenerator stringGen = StringLiteralGenerator.getNewDefaultStringLiteralGenerator();
	    
	        
	  
	    ConstructorInvocationGenerator constructorInvocationGenerator= new ConstructorInvocationGenerator();
	    constructorInvocationGenerator.addArgumentGenerator(numberGen);
	    constructorInvocationGenerator.addArgumentGenerator(stringGen);
	    
	    return constructorInvocationGenerator;
	}

}
