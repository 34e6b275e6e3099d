/*
 * Generates Modifier nodes from a fixed list of keyword choices, where a null entry stands for no
 * modifier. The varargs constructor turns each keyword into a Modifier node, wraps it in a literal
 * and chains the literals. The other constructor takes an existing generator instead. Iteration
 * goes to the inner generator through a GeneratorLink, and generateCurrent forwards its current
 * value. The static factories supply preset keyword lists for visibility, local variable, class,
 * method and field modifiers.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeChain;
import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

import org.eclipse.jdt.core.dom.Modifier;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

public class ModifierGenerator extends ASTNodeGeneratorBase<Modifier>
{
    public static ModifierGenerator createVisibilityModifier()
    {
        // The null entry comes first, so the absence of any visibility keyword is one of the four
        // choices.
        return new ModifierGenerator((Modifier.ModifierKeyword) null, 
                                     Modifier.ModifierKeyword.PUBLIC_KEYWORD,
                                     Modifier.ModifierKeyword.PROTECTED_KEYWORD,
                                     Modifier.ModifierKeyword.PRIVATE_KEYWORD);
    }

    public static ModifierGenerator createLocalVariableModifier()
    {
        return new ModifierGenerator((Modifier.ModifierKeyword) null,
                                     Modifier.ModifierKeyword.FINAL_KEYWORD);
    }

    /**
     * Uses the same keyword list as createMethodModifier, including the null choice.
     */
    public static ModifierGenerator createClassModifier()
    {
        return new ModifierGenerator((Modifier.ModifierKeyword) null, 
                                     Modifier.ModifierKeyword.STATIC_KEYWORD,
                                     Modifier.ModifierKeyword.ABSTRACT_KEYWORD,
                                     Modifier.ModifierKeyword.FINAL_KEYWORD,
                                     Modifier.ModifierKeyword.NATIVE_KEYWORD,
                                     Modifier.ModifierKeyword.SYNCHRONIZED_KEYWORD,
                                     Modifier.ModifierKeyword.TRANSIENT_KEYWORD,
                                     Modifier.ModifierKeyword.VOLATILE_KEYWORD,
                                     Modifier.ModifierKeyword.STRICTFP_KEYWORD);
    }

    public static ModifierGenerator createMethodModifier()
    {
        return new ModifierGenerator((Modifier.ModifierKeyword) null, 
                                     Modifier.ModifierKeyword.STATIC_KEYWORD,
                                     Modifier.ModifierKeyword.ABSTRACT_KEYWORD,
                                     Modifier.ModifierKeyword.FINAL_KEYWORD,
                                     Modifier.ModifierKeyword.NATIVE_KEYWORD,
                                     Modifier.ModifierKeyword.SYNCHRONIZED_KEYWORD,
                                     Modifier.ModifierKeyword.TRANSIENT_KEYWORD,
                                     Modifier.ModifierKeyword.VOLATILE_KEYWORD,
                                     Modifier.ModifierKeyword.STRICTFP_KEYWORD); 
    }

    /**
     * A field can get no modifier, static, final, transient or volatile; at most one keyword is
     * produced per step.
     */
    public static ModifierGenerator createFieldModifier()
    {
        return new ModifierGenerator((Modifier.ModifierKeyword) null,
                                     Modifier.ModifierKeyword.STATIC_KEYWORD,
                                     Modifier.ModifierKeyword.FINAL_KEYWORD,
                                     Modifier.ModifierKeyword.TRANSIENT_KEYWORD,
                                     Modifier.ModifierKeyword.VOLATILE_KEYWORD);
    }
    
    /**
     * Every Modifier this class returns comes from this inner generator.
     */
    private ASTNodeGeneratorBase<Modifier> _modifierGen;

    public ModifierGenerator(Modifier.ModifierKeyword... modifierKeywords)
    {
    	ASTNodeChain<Modifier> chain = new ASTNodeChain<Modifier>();
        
        for (Modifier.ModifierKeyword keyword : modifierKeywords)
        {
            Modifier modifier;
            // A null keyword becomes a null literal rather than a Modifier node, so current() can
            // return null; MethodDeclarationGenerator reads that as no modifier.
            if (keyword == null)
            {
                modifier = null;
            }
            else
            {
                // Each Modifier node is created once here, and the same instance is returned every
                // time its choice comes up.
                modifier =  super.getAST().newModifier(keyword);
            }
            
            chain.add(new ASTNodeLiteral<Modifier>(modifier));
        }
        
        _modifierGen = chain;
	}
    
    public ModifierGenerator(ASTNodeGeneratorBase<Modifier> modifierGen)
    {
    	_modifierGen = modifierGen;
    }
    
	protected IIterationLink getInitializedIterator()
	{
		// Iteration is handed to the inner generator, so the order of the choices is the order of
		// the keyword arguments.
		return new GeneratorLink(_modifierGen);
	}

	@Override
	protected Modifier generateCurrent()
	{
		return _modifierGen.current();
	}

}
