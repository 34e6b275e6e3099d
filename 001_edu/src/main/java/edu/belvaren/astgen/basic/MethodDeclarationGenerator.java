/*
 * Produces JDT MethodDeclaration nodes whose name, return type, visibility modifier, method
 * modifier, body and parameters each come from a separate generator. The generators start as
 * defaults or are replaced through the setters. getInitializedIterator then registers them all
 * with one combinatoric link, and generateCurrent reads each generator's current value to build a
 * fresh declaration. Null modifiers and null parameters are left out of the result, so a generator
 * can offer "nothing" as one of its choices. getNewDefaultMethodDeclarationGenerator returns an
 * instance already wired with varying generators.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeChain;
import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class MethodDeclarationGenerator extends ASTNodeGeneratorBase<MethodDeclaration> {

    private IGenerator<SimpleName> _nameGen;
    private IGenerator<? extends Type> _returnTypeGen;
    private IGenerator<Modifier> _visibilityModifierGen;
    private IGenerator<Modifier> _methodModifierGen;
    private IGenerator<Block> _methodBodyGen;
    /**
     * Each entry adds at most one parameter per generated declaration, in list order; the list
     * starts empty.
     */
    private ArrayList<IGenerator<SingleVariableDeclaration>> _parameterGens;

    public MethodDeclarationGenerator(String defaultName) {
        // Wraps defaultName in a name generator, so every other part takes the constructor
        // defaults below.
        this(new SimpleNameGenerator(defaultName));
    }

    public MethodDeclarationGenerator(IGenerator<SimpleName> nameGen) {
        _nameGen = nameGen;
        // Defaults: void return type, public visibility, no method modifier and an empty body.
        _returnTypeGen = new PrimitiveTypeGenerator(PrimitiveType.VOID);
        _visibilityModifierGen = new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD);
        // The cast selects the keyword varargs constructor over the generator constructor and
        // passes one null keyword, so this generator yields null and generateCurrent adds no
        // method modifier.
        _methodModifierGen = new ModifierGenerator((Modifier.ModifierKeyword) null);
        _methodBodyGen = new ASTNodeLiteral<>(super.getAST().newBlock());
        _parameterGens = new ArrayList<IGenerator<SingleVariableDeclaration>>();
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // The link is built from the fields as they are when this runs, so a setter or
        // addParameterGenerator called afterwards is not in the link, while generateCurrent
        // already reads the replaced field.
        LinkCreator creator = new LinkCreator(new CombinatoricLink());
        creator.add(_nameGen);
        creator.add(_returnTypeGen);
        creator.add(_visibilityModifierGen);
        creator.add(_methodModifierGen);
        creator.add(_methodBodyGen);
        // Each parameter generator joins the link as its own member, after the fixed parts.
        creator.addAll(_parameterGens);
        return creator.getLink();
    }

    public void setNameGenerator(IGenerator<SimpleName> nameGen) {
        _nameGen = nameGen;
    }

    public void setMethodBodyGenerator(IGenerator<Block> methodBodyGen) {
        _methodBodyGen = methodBodyGen;
    }

    public void setMethodModifierGenerator(IGenerator<Modifier> methodModifierGen) {
        _methodModifierGen = methodModifierGen;
    }

    public void setReturnTypeGenerator(IGenerator<? extends Type> returnTypeGen) {
        _returnTypeGen = returnTypeGen;
    }

    public void setVisibilityModifierGenerator(IGenerator<Modifier> visibilityModifierGen) {
        _visibilityModifierGen = visibilityModifierGen;
    }

    public void addParameterGenerator(IGenerator<SingleVariableDeclaration> parameterGen) {
        _parameterGens.add(parameterGen);
    }

    @Override
    protected MethodDeclaration generateCurrent() {
        // A new declaration is made per call, and each node returned by a generator is attached to
        // it; JDT rejects a node that already has a parent.
        MethodDeclaration declaration = super.getAST().newMethodDeclaration();
        declaration.setName(_nameGen.current());
        declaration.setReturnType2(_returnTypeGen.current());
        // Visibility is added before the method modifier, so the modifiers list reads, for
        // example, private final.
        Modifier visibilityModifier = _visibilityModifierGen.current();
        if (visibilityModifier != null) {
            declaration.modifiers().add(visibilityModifier);
        }
        Modifier methodModifier = _methodModifierGen.current();
        if (methodModifier != null) {
            declaration.modifiers().add(methodModifier);
        }
        declaration.setBody(_methodBodyGen.current());
        // Parameters are appended in the order their generators were added; a generator whose
        // current value is null contributes none.
        for (IGenerator<SingleVariableDeclaration> parameterGen : _parameterGens) {
            SingleVariableDeclaration parameterDeclaration = parameterGen.current();
            if (parameterDeclaration != null) {
                declaration.parameters().add(parameterDeclaration);
            }
        }
        return declaration;
    }

    public static MethodDeclarationGenerator getNewDefaultMethodDeclarationGenerator(String defaultName) {

        AST ast = ASTNodeGeneratorBase.ast();

        SimpleNameGenerator nameGen = new SimpleNameGenerator(defaultName);
        // Two choices each for return type, visibility, method modifier and the parameter chain
        // give 2 x 2 x 2 x 2 = 16 settings; the name and the body stay fixed.
        PrimitiveTypeGenerator returnTypeGen = new PrimitiveTypeGenerator(PrimitiveType.INT, PrimitiveType.LONG);
        ModifierGenerator visibilityGen = new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD, Modifier.ModifierKeyword.PRIVATE_KEYWORD);
        ModifierGenerator methodModifierGen = new ModifierGenerator(Modifier.ModifierKeyword.ABSTRACT_KEYWORD, Modifier.ModifierKeyword.FINAL_KEYWORD);
        ASTNodeLiteral methodBodyGen = new ASTNodeLiteral<Block>(ast.newBlock());
        // Both parameter generators sit in one chain that is added as a single parameter
        // generator, so each declaration gets one parameter, either int intParam or long
        // longParam, never both.
        ASTNodeChain paramsGen =
                new ASTNodeChain<SingleVariableDeclaration>
                        (
                                new SingleVariableDeclarationGenerator(
                                        new SimpleNameGenerator("intParam"),
                                        new PrimitiveTypeGenerator(PrimitiveType.INT)),
                                new SingleVariableDeclarationGenerator(
                                        new SimpleNameGenerator("longParam"),
                                        new PrimitiveTypeGenerator(PrimitiveType.LONG))
                        );
        MethodDeclarationGenerator methodDeclGen = new MethodDeclarationGenerator(nameGen);
        methodDeclGen.setReturnTypeGenerator(returnTypeGen);
        methodDeclGen.setVisibilityModifierGenerator(visibilityGen);
        methodDeclGen.setMethodModifierGenerator(methodModifierGen);
        methodDeclGen.setMethodBodyGenerator(methodBodyGen);
        methodDeclGen.addParameterGenerator(paramsGen);

        return methodDeclGen;

    }

}
