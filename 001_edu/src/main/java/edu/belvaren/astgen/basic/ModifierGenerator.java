/*
 * Yields one Modifier node at a time, taken either from a list of keywords turned into a chain or
 * from a generator passed in, and steps that inner generator through a GeneratorLink. A null
 * keyword becomes a null entry meaning no modifier, which callers such as
 * MethodDeclarationGenerator skip. The static factories give keyword sets for visibility, local
 * variables, classes, methods and fields, and each one starts with null, so leaving the modifier
 * out is one of the choices.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeChain;
import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

import org.eclipse.jdt.core.dom.Modifier;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

public class ModifierGenerator extends ASTNodeGeneratorBase<Modifier> {

    private ASTNodeGeneratorBase<Modifier> _modifierGen;

    public static ModifierGenerator createVisibilityModifier() {
        // The leading null stands for no visibility keyword, that is, package-private access.
        return new ModifierGenerator(
                null,
                Modifier.ModifierKeyword.PUBLIC_KEYWORD,
                Modifier.ModifierKeyword.PROTECTED_KEYWORD,
                Modifier.ModifierKeyword.PRIVATE_KEYWORD
        );
    }

    public static ModifierGenerator createLocalVariableModifier() {
        // A local variable can only be final or have no modifier.
        return new ModifierGenerator(
                null,
                Modifier.ModifierKeyword.FINAL_KEYWORD
        );
    }

    //Modifiers applied to classes
    public static ModifierGenerator createClassModifier() {
        return new ModifierGenerator(
                null,
                Modifier.ModifierKeyword.STATIC_KEYWORD,
                Modifier.ModifierKeyword.ABSTRACT_KEYWORD,
                Modifier.ModifierKeyword.FINAL_KEYWORD,
                Modifier.ModifierKeyword.NATIVE_KEYWORD,
                Modifier.ModifierKeyword.SYNCHRONIZED_KEYWORD,
                Modifier.ModifierKeyword.TRANSIENT_KEYWORD,
                Modifier.ModifierKeyword.VOLATILE_KEYWORD,
                Modifier.ModifierKeyword.STRICTFP_KEYWORD
        );
    }

    //Modifiers applied to methods
    public static ModifierGenerator createMethodModifier() {
        // Same keyword list as createClassModifier.
        return new ModifierGenerator(
                null,
                Modifier.ModifierKeyword.STATIC_KEYWORD,
                Modifier.ModifierKeyword.ABSTRACT_KEYWORD,
                Modifier.ModifierKeyword.FINAL_KEYWORD,
                Modifier.ModifierKeyword.NATIVE_KEYWORD,
                Modifier.ModifierKeyword.SYNCHRONIZED_KEYWORD,
                Modifier.ModifierKeyword.TRANSIENT_KEYWORD,
                Modifier.ModifierKeyword.VOLATILE_KEYWORD,
                Modifier.ModifierKeyword.STRICTFP_KEYWORD
        );
    }

    //Modifiers applied to Fields
    public static ModifierGenerator createFieldModifier() {
        return new ModifierGenerator(
                null,
                Modifier.ModifierKeyword.STATIC_KEYWORD,
                Modifier.ModifierKeyword.FINAL_KEYWORD,
                Modifier.ModifierKeyword.TRANSIENT_KEYWORD,
                Modifier.ModifierKeyword.VOLATILE_KEYWORD
        );
    }

    public ModifierGenerator(Modifier.ModifierKeyword... modifiers) {
        // Each keyword becomes a Modifier node once, here, rather than on each call; passing no
        // keywords leaves the chain empty.
        ASTNodeChain chain = new ASTNodeChain<Modifier>();
        for (Modifier.ModifierKeyword keyword : modifiers) {
            // A null keyword is kept as a null entry instead of being dropped, so the chain still
            // has a position for it.
            Modifier modifier = (keyword == null) ? null : super.getAST().newModifier(keyword);
            chain.add(new ASTNodeLiteral<>(modifier));
        }
        _modifierGen = chain;
    }

    public ModifierGenerator(ASTNodeGeneratorBase<Modifier> modifierGen) {
        _modifierGen = modifierGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // Stepping this generator steps the inner one, whose current value generateCurrent passes
        // on unchanged.
        return new GeneratorLink(_modifierGen);
    }

    @Override
    protected Modifier generateCurrent() {
        return _modifierGen.current();
    }
}
