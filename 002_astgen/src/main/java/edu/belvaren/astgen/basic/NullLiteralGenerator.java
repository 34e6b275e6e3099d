/*
 * Generates NullLiteral nodes, creating a new one on each call; iteration runs on a GeneratorLink
 * over a Literal whose value generateCurrent never reads.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.NullLiteral;
import org.talvenex.IGenerator;
import org.talvenex.Literal;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

public class NullLiteralGenerator extends ASTNodeGeneratorBase<NullLiteral> {
  
    private IGenerator<String> _nameGenerator;
    
	@Override
	protected NullLiteral generateCurrent() 
	{
	      // A new node on each call lets every result be attached to a different parent.
	      return super.getAST().newNullLiteral();
	}
	
    protected IIterationLink getInitializedIterator()
    {
        return new GeneratorLink(new Literal("o"));
    }

}
