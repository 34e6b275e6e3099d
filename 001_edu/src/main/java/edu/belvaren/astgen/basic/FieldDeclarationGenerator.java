/*
 * Produces field declarations by combining four sub-generators: one for the type, one for a
 * visibility modifier, one for a further field modifier and one for the variable fragment. The
 * combinatoric link steps those four together. generateCurrent reads each one's current value and
 * assembles a declaration from the fragment, the type and whichever modifiers are non-null. A
 * static factory supplies a preset that varies the type over boolean, char and int.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * ASTNodeGenerator for FieldDeclarations
 */
public class FieldDeclarationGenerator extends
        ASTNodeGeneratorBase<FieldDeclaration> {

    /**
     * A null value from this generator leaves the declaration without a visibility modifier.
     */
    private IGenerator<Modifier> visibilityModifierGen;
    /**
     * Follows the same null rule as the visibility generator; when both yield a modifier, the
     * visibility one is added first.
     */
    private IGenerator<Modifier> fieldModifierGen;
    private IGenerator<? extends Type> typeGen;
    private IGenerator<VariableDeclarationFragment> variableDeclarationFragmentGen;

    /**
     * Wraps the name in a simple-name generator and then a fragment generator, and takes the
     * remaining defaults of the fragment constructor.
     */
    public FieldDeclarationGenerator(String name) {
        this(new VariableDeclarationFragmentGenerator(
                new SimpleNameGenerator(name)));
    }

    /**
     * Defaults are a fixed type literal for Object, a public visibility modifier, and a
     * field-modifier generator built from a null keyword; only the fragment generator comes from
     * the caller. The base class's AST is already used here, during construction.
     */
    public FieldDeclarationGenerator(
            IGenerator<VariableDeclarationFragment> variableDeclarationFragmentGen) {
        typeGen = new ASTNodeLiteral<Type>(super.getAST().newSimpleType(
                super.getAST().newName("Object")));
        visibilityModifierGen = new ModifierGenerator(
                Modifier.ModifierKeyword.PUBLIC_KEYWORD);
        fieldModifierGen = new ModifierGenerator((Modifier.ModifierKeyword) null);
        this.variableDeclarationFragmentGen = variableDeclarationFragmentGen;
    }

    public FieldDeclarationGenerator(
            IGenerator<Modifier> visibilityModifierGen,
            IGenerator<Modifier> fieldModifierGen,
            IGenerator<? extends Type> typeGen,
            IGenerator<VariableDeclarationFragment> variableDeclarationFragmentGen) {
        this.typeGen = typeGen;
        this.visibilityModifierGen = visibilityModifierGen;
        this.fieldModifierGen = fieldModifierGen;
        this.variableDeclarationFragmentGen = variableDeclarationFragmentGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // Reads the four fields at call time, so a setter called after a link exists does not
        // change that link.
        return LinkCreator.createCombinatoricLink(typeGen,
                visibilityModifierGen, fieldModifierGen,
                variableDeclarationFragmentGen);
    }

    public IGenerator<Modifier> getFieldModifierGen() {
        return fieldModifierGen;
    }

    public void setFieldModifierGen(IGenerator<Modifier> fieldModifierGen) {
        this.fieldModifierGen = fieldModifierGen;
    }

    public IGenerator<? extends Type> getTypeGen() {
        return typeGen;
    }

    public void setTypeGen(IGenerator<? extends Type> typeGen) {
        this.typeGen = typeGen;
    }

    public IGenerator<VariableDeclarationFragment> getVariableDeclarationFragmentGen() {
        return variableDeclarationFragmentGen;
    }

    public void setVariableDeclarationFragmentGen(
            IGenerator<VariableDeclarationFragment> variableDeclarationFragmentGen) {
        this.variableDeclarationFragmentGen = variableDeclarationFragmentGen;
    }

    public IGenerator<Modifier> getVisibilityModifierGen() {
        return visibilityModifierGen;
    }

    public void setVisibilityModifierGen(
            IGenerator<Modifier> visibilityModifierGen) {
        this.visibilityModifierGen = visibilityModifierGen;
    }

    @Override
    protected FieldDeclaration generateCurrent() {
        // Each sub-generator's current value is read once per call. The fragment goes in through
        // the factory, and the type is set afterwards.
        VariableDeclarationFragment frag = variableDeclarationFragmentGen
                .current();
        Type type = typeGen.current();
        Modifier vModifier = visibilityModifierGen.current();
        Modifier fModifier = fieldModifierGen.current();

        FieldDeclaration fieldDeclaration = super.getAST()
                .newFieldDeclaration(frag);
        fieldDeclaration.setType(type);
        // These null checks let a modifier generator stand for "no modifier" in some of its
        // values, which gives a field with default (package) access when the visibility is null.
        if (vModifier != null) {
            fieldDeclaration.modifiers().add(vModifier);
        }
        if (fModifier != null) {
            fieldDeclaration.modifiers().add(fModifier);
        }
        return fieldDeclaration;
    }

    /**
     * Builds a generator over the boolean, char and int types for the given field name. Which
     * modifiers it combines with is decided by ModifierGenerator's two factory methods.
     */
    public static FieldDeclarationGenerator getNewDefaultFieldDeclarationGenerator(
            String fieldName) {
        PrimitiveTypeGenerator typeGen = new PrimitiveTypeGenerator(
                PrimitiveType.BOOLEAN, PrimitiveType.CHAR, PrimitiveType.INT);
        VariableDeclarationFragmentGenerator fragmentGen = new VariableDeclarationFragmentGenerator(
                new SimpleNameGenerator(fieldName));
        return new FieldDeclarationGenerator(
                ModifierGenerator.createVisibilityModifier(),
                ModifierGenerator.createFieldModifier(), typeGen, fragmentGen);
    }
}
