/*
 * Produces interface declarations from a name generator, two modifier generators and any number of
 * body-declaration generators. The constructors fill in defaults: a public visibility modifier,
 * and an interface modifier built from a null keyword. getInitializedIterator joins every
 * generator in one combinatoric link. generateCurrent reads their current values into a type
 * declaration marked as an interface.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * ASTNodeGenerator class for creating interface TypeDeclaration instances.
 */
public class InterfaceGenerator extends
        ASTNodeGeneratorBase<TypeDeclaration> {

    /**
     * Filled through addBodyDeclarationGenerator; the members appear in the interface in the order
     * they were added.
     */
    private ArrayList<ASTNodeGeneratorBase<? extends BodyDeclaration>> bodyDeclarationGenerators;
    private ASTNodeGeneratorBase<SimpleName> identifierGen;
    private ASTNodeGeneratorBase<Modifier> visibilityModifierGen;
    private ASTNodeGeneratorBase<Modifier> interfaceModifierGen;

    /**
     * Defaults the visibility to public and delegates to the two-argument form.
     */
    public InterfaceGenerator(ASTNodeGeneratorBase<SimpleName> identifierGen) {
        this(identifierGen, new ModifierGenerator(
                Modifier.ModifierKeyword.PUBLIC_KEYWORD));
    }

    /**
     * Defaults the interface modifier to a generator built from a null keyword.
     */
    public InterfaceGenerator(ASTNodeGeneratorBase<SimpleName> identifierGen,
            ASTNodeGeneratorBase<Modifier> visibilityModifierGen) {
        this(identifierGen, visibilityModifierGen, new ModifierGenerator(
                (Modifier.ModifierKeyword) null));
    }

    public InterfaceGenerator(ASTNodeGeneratorBase<SimpleName> identifierGen,
            ASTNodeGeneratorBase<Modifier> visibilityModifierGen,
            ASTNodeGeneratorBase<Modifier> interfaceModifierGen) {
        this.identifierGen = identifierGen;
        this.visibilityModifierGen = visibilityModifierGen;
        this.interfaceModifierGen = interfaceModifierGen;
        bodyDeclarationGenerators = new ArrayList<ASTNodeGeneratorBase<? extends BodyDeclaration>>();
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        LinkCreator lc = new LinkCreator(new CombinatoricLink());
        lc.add(identifierGen);
        lc.add(visibilityModifierGen);
        lc.add(interfaceModifierGen);
        // All body generators join the link after the name and the two modifiers, so each one is
        // stepped along with them.
        lc.addAll(bodyDeclarationGenerators);
        return lc.getLink();
    }

    public void addBodyDeclarationGenerator(
            ASTNodeGeneratorBase<? extends BodyDeclaration> bodyDeclarationGenerator) {
        bodyDeclarationGenerators.add(bodyDeclarationGenerator);
    }

    @Override
    protected TypeDeclaration generateCurrent() {
        TypeDeclaration interfaceDeclaration = super.getAST()
                .newTypeDeclaration();
        // With the interface flag set, the declaration is an interface rather than a class.
        interfaceDeclaration.setInterface(true);
        interfaceDeclaration.setName(identifierGen.current());

        Modifier vModifier = visibilityModifierGen.current();
        // A null modifier is skipped. When both modifiers are present, the visibility one is
        // listed first.
        if (vModifier != null) {
            interfaceDeclaration.modifiers().add(vModifier);
        }

        Modifier iModifier = interfaceModifierGen.current();
        if (iModifier != null) {
            interfaceDeclaration.modifiers().add(iModifier);
        }

        // Each body generator adds one member per call; with none registered, the interface is
        // empty.
        for (ASTNodeGeneratorBase<? extends BodyDeclaration> bodyDeclarationGenerator : bodyDeclarationGenerators) {
            interfaceDeclaration.bodyDeclarations().add(
                    bodyDeclarationGenerator.current());
        }

        return interfaceDeclaration;
    }

}
