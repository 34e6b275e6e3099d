/*
 * Builds class TypeDeclaration nodes by combining a name generator, two modifier generators and
 * any number of body-declaration generators in one CombinatoricLink. The superclass and interface
 * types are not link entries, so they stay the same for every generated class.
 * getInitializedIterator first supplies a default for any missing name or modifier generator and
 * then builds the link. generateCurrent reads current() from each registered generator. Setters
 * and add methods should be used before the iterator is built, because the link is made from the
 * fields as they stand at that moment.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class ClassGenerator extends ASTNodeGeneratorBase<TypeDeclaration> {

    /**
     * The order of this list is both the order of the class's body declarations and the order of
     * their generators in the link.
     */
    private List<IGenerator<? extends BodyDeclaration>> bodyDeclarationGenerators = new LinkedList<IGenerator<? extends BodyDeclaration>>();
    private IGenerator<SimpleName> identifierGen;
    private IGenerator<Modifier> visibilityModifierGen;
    private IGenerator<Modifier> classModifierGen;
    /**
     * Not a link entry, so the same superclass is used for each generated class.
     */
    private  Type parentClass;
    private List<SimpleType> listInterfaces = new ArrayList<SimpleType>();;
    
    /**
     * Only stored and returned by its accessors; nothing in this class reads it while building
     * nodes.
     */
    private boolean isAnInternalClass;
    
    public ClassGenerator() {
    }

    public ClassGenerator(String className) {
        this(new SimpleNameGenerator(className));
    }

    public ClassGenerator(IGenerator<SimpleName> identifierGen) {
        this();
        this.identifierGen = identifierGen;
    }
    

    @Override
    protected IIterationLink getInitializedIterator() {
        
        // Defaults are filled here rather than in the constructors, so a generator made with the
        // no-argument constructor still gets a name, here "TheClass".
        if (identifierGen == null) {
            identifierGen = new SimpleNameGenerator("TheClass");
        }
        
        if (visibilityModifierGen == null) {
            // A ModifierGenerator built from a null keyword; generateCurrent adds a modifier only
            // when current() returns a non-null value.
            visibilityModifierGen = new ModifierGenerator((Modifier.ModifierKeyword) null);
        }
        
        if (classModifierGen == null) {
            classModifierGen = new ModifierGenerator((Modifier.ModifierKeyword)null);
        }
        
        
        
        
        LinkCreator iterator = new LinkCreator(new CombinatoricLink());
        
         iterator.add(identifierGen);
         iterator.add(visibilityModifierGen);
         iterator.add(classModifierGen);
        
         // Each body generator becomes a further link entry after the name and the two modifiers;
         // with no body generators the link holds only those three.
         for (IGenerator<? extends BodyDeclaration> generator : this.bodyDeclarationGenerators) {
             iterator.add(generator);
         }
        
        return iterator.getLink();
    }

    
    public IGenerator<Modifier> getClassModifierGen() {
        return classModifierGen;
    }

    public void setParentClass(Type parentClass) {
        this.parentClass = parentClass;
    }
    
    public Type getParentClass() {
        return this.parentClass;
    }
    
    public void setClassModifierGen(IGenerator<Modifier> classModifierGen) {
        this.classModifierGen = classModifierGen;
    }

    
    public IGenerator<SimpleName> getIdentifierGen() {
        return identifierGen;
    }

    
    public void setIdentifierGen(IGenerator<SimpleName> identifierGen) {
        this.identifierGen = identifierGen;
    }

    
    public IGenerator<Modifier> getVisibilityModifierGen() {
        return visibilityModifierGen;
    }

    
    public void setVisibilityModifierGen(IGenerator<Modifier> visibilityModifierGen) {
        this.visibilityModifierGen = visibilityModifierGen;
    }


    public void addBodyDeclarationGenerator(IGenerator<? extends BodyDeclaration> bodyDeclarationGenerator) {
        this.bodyDeclarationGenerators.add(bodyDeclarationGenerator);
    }
    
   /**
    * Replaces the list object itself, so the caller's list is shared, and later
    * addBodyDeclarationGenerator calls add to that list.
    */
   public void setBodyDeclarationGenerator(List<IGenerator<? extends BodyDeclaration>> bodyDeclList){
       bodyDeclarationGenerators=bodyDeclList;
   }
    
   public List<IGenerator<? extends BodyDeclaration>> getBodyDeclarationGenerator(){
       return bodyDeclarationGenerators;
   }
   
   public void addInterface(SimpleType simpleType) {
       listInterfaces.add(simpleType);
    }

   /**
    * Replaces the interface list with the caller's list, which generateCurrent then reads on each
    * call.
    */
   public void setListOfInterfaces(List<SimpleType> interfaceList){
       listInterfaces=interfaceList;
   }
    
    @Override
    protected TypeDeclaration generateCurrent() {
        TypeDeclaration clazz = super.getAST().newTypeDeclaration();
        
        clazz.setInterface(false);

        
        
        if(parentClass!=null){// Set the super class
            //CheckType of Parent Class
            if(parentClass.getParent()!=null||parentClass.getAST()!=super.getAST()){
                // JDT rejects a node that already has a parent or belongs to another AST, so the
                // superclass is copied into this AST. The field then holds the copy, which this
                // class parents, so the next call copies again.
                parentClass=(Type) ASTNode.copySubtree(super.getAST(), parentClass) ;
            }
            // If setting the superclass fails, the error is printed and the class is still
            // returned, without a superclass.
            try{
                clazz.setSuperclassType(parentClass);
            } catch (Exception e){
                System.out.println("error setting parentClass: "+e);
            }
        }
        
        //Add the list of interfaces
        for(int i=0;i<listInterfaces.size();i++){
            //CheckType of SimpleName
            SimpleType interfaceType=listInterfaces.get(i);
            // The list entry itself is never replaced. After the first generated class takes the
            // original, each later call adds a fresh copy; one from another AST is always copied.
            if(interfaceType.getParent()!=null||interfaceType.getAST()!=super.getAST()){
                interfaceType=(SimpleType)ASTNode.copySubtree(super.getAST(), interfaceType);
            }
             //Add the interface to the list of interfaces
             clazz.superInterfaceTypes().add(interfaceType);  
        }
     
        clazz.setName(identifierGen.current());
        // The visibility modifier is added before the class modifier, which fixes their order in
        // the modifiers list; a null from either generator is skipped.
        Modifier visibilityModifier = visibilityModifierGen.current();
        
        if (visibilityModifier != null) {
            clazz.modifiers().add(visibilityModifier);
        }
        
        
        Modifier classModifier = classModifierGen.current();
        if (classModifier != null) {
            clazz.modifiers().add(classModifier);
        }

        
        
        // Body declarations are added in list order, straight from each generator's current()
        // value.
        for (IGenerator<? extends BodyDeclaration> bodyDeclarationGenerator : this.bodyDeclarationGenerators) {
            clazz.bodyDeclarations().add(bodyDeclarationGenerator.current());
        }

        return clazz;
    }
    
    
    

    
    /**
     * The returned generator has fresh, empty interface and body lists and null-keyword modifier
     * generators. Until more is added, it yields a class with the given name and no body
     * declarations, superclass or interfaces.
     */
    public static ClassGenerator  getNewDefaultClassGenerator(String name){
        ClassGenerator classGen= new ClassGenerator();
        
        classGen.setIdentifierGen(new SimpleNameGenerator(name));
        
        classGen.setVisibilityModifierGen(new ModifierGenerator((Modifier.ModifierKeyword) null));
        classGen.setClassModifierGen(new ModifierGenerator((Modifier.ModifierKeyword) null));
        classGen.setListOfInterfaces(new ArrayList<SimpleType>());
        classGen.setBodyDeclarationGenerator(new LinkedList<IGenerator<? extends BodyDeclaration>>());
        
        return classGen;
    }


    public boolean isAnInternalClass() {
        return isAnInternalClass;
    }

    
    public void setAnInternalClass(boolean isAnInternalClass) {
        this.isAnInternalClass = isAnInternalClass;
    }

    
}
