/*
 * Builds JDT MethodDeclaration nodes by combining the current outputs of separate generators for
 * the name, return type, visibility modifier, method modifier, body and any number of parameters.
 * getInitializedIterator registers all of these on one combinatoric link, and generateCurrent
 * reads each one's current() value to assemble a new declaration. The constructor installs
 * defaults of a void return, public visibility, no extra modifier, an empty body and no
 * parameters, and the setters replace them. The link keeps the generator objects held by the
 * fields when it is built, while generateCurrent reads the fields on every call, so a generator
 * replaced after that point leaves the two out of step.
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

/***
 * Generates {@link MethodDeclaration MethodDeclarations}. For
 * each MethodDeclaration, sub-nodes will be generated from the provided
 * generators.
 * 
 */
@SuppressWarnings("unchecked")
public class MethodDeclarationGenerator extends ASTNodeGeneratorBase<MethodDeclaration> {

    private IGenerator<SimpleName> _nameGen;
    private IGenerator<? extends Type> _returnTypeGen;
    private IGenerator<Modifier> _visibilityModifierGen;
    private IGenerator<Modifier> _methodModifierGen;
    private IGenerator<Block> _methodBodyGen;
    /**
     * One generator per parameter slot, kept in parameter order; each slot contributes at most one
     * parameter to a declaration.
     */
    private ArrayList<IGenerator<SingleVariableDeclaration>> _parameterGens;
    
    /***
     * Constructs a new MethodDeclaration generator. 
     * 
     * @param name the source for the method declaration names.
     */
    public MethodDeclarationGenerator(String name)
    {
        // The single name string is wrapped in a SimpleNameGenerator, so this constructor gets the
        // same defaults as the one below.
        this(new SimpleNameGenerator(name));
    }

    /***
     * Constructs a new MethodDeclaration generator. 
     * 
     * @param generator A generator for the MethodDeclaration simple names.
     */
    public MethodDeclarationGenerator(IGenerator<SimpleName> generator)
    {
        _nameGen = generator;
        _returnTypeGen = new PrimitiveTypeGenerator(PrimitiveType.VOID);
        _visibilityModifierGen = new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD);
        // The cast selects the varargs constructor with one null keyword, so this default yields
        // null, which generateCurrent treats as no method modifier.
        _methodModifierGen = new ModifierGenerator((Modifier.ModifierKeyword) null);
        // One empty Block is created here, and the literal generator hands back that same Block
        // each time.
        _methodBodyGen = new ASTNodeLiteral<Block>(super.getAST().newBlock());
        _parameterGens = new ArrayList<IGenerator<SingleVariableDeclaration>>();
    }
    
    /**
     * The parameter generators are added last, after the five fixed parts, so each parameter slot
     * is its own dimension of the combination.
     */
    protected IIterationLink getInitializedIterator()
    {   
        LinkCreator localLinkCreator = new LinkCreator(new CombinatoricLink());
        
        localLinkCreator.add(_nameGen);
        localLinkCreator.add(_returnTypeGen);
        localLinkCreator.add(_visibilityModifierGen);
        localLinkCreator.add(_methodModifierGen);
        localLinkCreator.add(_methodBodyGen);
        localLinkCreator.addAll(_parameterGens);
        
        return localLinkCreator.getLink();
    }
    
    /***
     * Sets the MethodDeclaration name generator.
     * @param generator new naming sequence
     */
    public void setNameGenerator(IGenerator<SimpleName> generator)
    {
      _nameGen = generator;
    }
    
    public void setMethodBodyGenerator(IGenerator<Block> generator)
    {
        _methodBodyGen = generator;
    }
    
    public void setMethodModifierGenerator(IGenerator<Modifier> generator)
    {
        _methodModifierGen = generator;
    }
        
    public void setReturnTypeGenerator(IGenerator<? extends Type> generator)
    {
        _returnTypeGen = generator;
    }
    
    public void setVisibilityModifierGenerator(IGenerator<Modifier> generator)
    {
        _visibilityModifierGen = generator;
    }
    
    public void addParameterGenerator(IGenerator<SingleVariableDeclaration> generator)
    {
        _parameterGens.add(generator);
    }
    
    @Override
    protected MethodDeclaration generateCurrent() 
    {
        MethodDeclaration declaration = super.getAST().newMethodDeclaration();
        
        // Reads current() without advancing anything; the link owns the stepping, so every part
        // comes from the same combination step.
        declaration.setName(_nameGen.current());
        declaration.setReturnType2(_returnTypeGen.current());
        Modifier modifier;
        
        // a null modifier means "no modifier"
        if ((modifier = _visibilityModifierGen.current()) != null)
        {
            declaration.modifiers().add(modifier);
        }
        
        if ((modifier = _methodModifierGen.current()) != null)
        {
            declaration.modifiers().add(modifier);   
        }
        
        // The body generator is read on every call, so a body generator replaced by a setter is
        // seen here immediately.
        declaration.setBody(_methodBodyGen.current());
        
        // Parameters are appended in the order addParameterGenerator registered their generators,
        // and a null result is skipped so that a slot can produce no parameter.
        for (IGenerator<SingleVariableDeclaration> paramGen : _parameterGens)
        {
            SingleVariableDeclaration param;
            if ((param = paramGen.current()) != null)
            {
                declaration.parameters().add(param);
            }
        }
                                
        return declaration;
    }
    
    /**
     * 
     * Returns a very basic MethodDeclaration generator for debugging.
     * @return MethodDeclarationGenerator for debugging
     */
    public static MethodDeclarationGenerator getNewDefaultMethodDeclarationGenerator(String name)
    {
        // localAST is used only for the empty body; the other nodes come from the generators' own
        // AST.
        AST localAST = ast();
        
        SimpleNameGenerator nameGen = new SimpleNameGenerator(name);
        // The return type varies between int and long.
        PrimitiveTypeGenerator primitiveTypeGen = new PrimitiveTypeGenerator(PrimitiveType.INT, PrimitiveType.LONG);
        ModifierGenerator visibilityModGen = new ModifierGenerator(Modifier.ModifierKeyword.PUBLIC_KEYWORD, Modifier.ModifierKeyword.PRIVATE_KEYWORD);
        // This list has no null entry, so every generated declaration carries either abstract or
        // final along with its visibility modifier.
        ModifierGenerator methodModGen = new ModifierGenerator(Modifier.ModifierKeyword.ABSTRACT_KEYWORD, Modifier.ModifierKeyword.FINAL_KEYWORD);
        ASTNodeLiteral<Block> methodBodyGen = new ASTNodeLiteral<Block>(localAST.newBlock());
        
        // types generators for the two method parameters
        SingleVariableDeclarationGenerator svdIntGen = new SingleVariableDeclarationGenerator(new SimpleNameGenerator("intParam"),
                                                                       new PrimitiveTypeGenerator(PrimitiveType.INT));
        // A SimpleNameGenerator with one fixed name, so every parameter from this generator is
        // called longParam.
        SingleVariableDeclarationGenerator svdLongGen = new SingleVariableDeclarationGenerator(new SimpleNameGenerator("longParam"),
                                                                        new PrimitiveTypeGenerator(PrimitiveType.LONG));
        
        // chains the two parameter generators; the source for our parameters
        ASTNodeChain<SingleVariableDeclaration> paramsGen = new ASTNodeChain<SingleVariableDeclaration>(svdIntGen, svdLongGen);
        
        MethodDeclarationGenerator methodDeclGen = new MethodDeclarationGenerator(nameGen);
        methodDeclGen.setReturnTypeGenerator(primitiveTypeGen);
        methodDeclGen.setVisibilityModifierGenerator(visibilityModGen);
        methodDeclGen.setMethodModifierGenerator(methodModGen);
        methodDeclGen.setMethodBodyGenerator(methodBodyGen);
        methodDeclGen.addParameterGenerator(paramsGen);

        return methodDeclGen;
    }
}
