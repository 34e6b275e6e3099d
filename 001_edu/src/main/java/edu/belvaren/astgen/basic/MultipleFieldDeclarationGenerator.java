/*
 * Produces a list of FieldDeclaration nodes for two fields named by f and g that share one type,
 * where g is initialized from an expression referring to f. getInitializedIterator combines four
 * generators: the field type, the style of reference to f, whether the fields share one
 * declaration or get two, and how the reference is applied. generateCurrent builds the reference
 * expression for f relative to typeDeclaration and has a TypeOfFieldDeclaration build the
 * declarations. It then hands them to a TypeOfFieldReference that sets g's initializer. The
 * fragments made by TypeOfFieldDeclaration.initializeFields are static, so every instance of this
 * generator shares them.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;
import edu.belvaren.astgen.fieldreferences.FieldReferenceType;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.Chain;
import org.talvenex.CompositeGenerator;
import org.talvenex.IGenerator;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class MultipleFieldDeclarationGenerator extends CompositeGenerator<ArrayList<FieldDeclaration>> {

    //generates whether two fields should be declared separately or together
    Chain<TypeOfFieldDeclaration> typeFieldDeclarationChain = new Chain<TypeOfFieldDeclaration>
            (new FieldsTogether(), new FieldsSeparate());

    //generates if the first field referenced within the second
    Chain<TypeOfFieldReference> typeFieldReferenceChain = new Chain<TypeOfFieldReference>(new FieldsReferenced());

    //generates how the fields are referenced within the second field
    private IGenerator<FieldReferenceType> fieldRefTypeGen;

    /**
     * Each declaration receives a copy of the current type, so one type node can serve every call.
     */
    private IGenerator<? extends Type> typeGen;

    public String f;
    public String g;
    /**
     * Context handed to the reference builder when the expression for f is built.
     */
    public TypeDeclaration typeDeclaration;

    public boolean singleClass;

    AST ast = ASTNodeGeneratorBase.ast();

    public MultipleFieldDeclarationGenerator(
            String firstName,
            String secondName,
            TypeDeclaration typeDeclaration, boolean singleClass) {

        this.f = firstName;
        this.g = secondName;
        this.typeDeclaration = typeDeclaration;

        this.singleClass = singleClass;

        // The default type is the simple type Object.
        typeGen = new ASTNodeLiteral<>(ast.newSimpleType(ast.newName("Object")));
    }

    public void setTypeGen(IGenerator<? extends Type> typeGen) {
        this.typeGen = typeGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {

        // The default reference kinds are filled in only if setFieldRefTypeGen has not supplied a
        // generator before the iterator is first built.
        if (fieldRefTypeGen == null) {
            // With singleClass false the default list has five kinds, SUPER included; with true it
            // has four and leaves SUPER out.
            if (singleClass == false)
                fieldRefTypeGen = new Chain<FieldReferenceType>
                        (FieldReferenceType.NEW_INSTANCE,
                                FieldReferenceType.QUALIFIED_THIS,
                                FieldReferenceType.THIS,
                                FieldReferenceType.UNQUALIFIED
                                , FieldReferenceType.SUPER
                        );
            else {
                fieldRefTypeGen = new Chain<FieldReferenceType>
                        (FieldReferenceType.NEW_INSTANCE,
                                FieldReferenceType.QUALIFIED_THIS,
                                FieldReferenceType.THIS,
                                FieldReferenceType.UNQUALIFIED
                        );
            }

        }
        // The link captures the fields' values at this moment, so setTypeGen must be called before
        // this for its type to be iterated.
        LinkCreator creator = new LinkCreator(new CombinatoricLink());
        creator.add(typeGen);
        creator.add(fieldRefTypeGen);
        creator.add(typeFieldDeclarationChain);
        creator.add(typeFieldReferenceChain);

        return creator.getLink();
    }


    /*
    Creates the FieldDeclarations first by declaring the fields
    and then by setting the references.
     */
    @Override
    protected ArrayList<FieldDeclaration> generateCurrent() {

        TypeOfFieldDeclaration fieldDecl = typeFieldDeclarationChain.current();
        TypeOfFieldReference fieldRef = typeFieldReferenceChain.current();

        Type type = typeGen.current();

        Expression refExpression = null;
        // A fresh SimpleName for f is made on each call; the chosen FieldReferenceType's builder
        // turns it into the reference expression, which FieldsReferenced copies rather than
        // attaching.
        refExpression = fieldRefTypeGen.current().getBuilder().build(ast.newSimpleName(f), typeDeclaration);

        // With f "a", g "b" and type int, FieldsTogether gives one declaration, int a = 10, b =
        // <expression for a>. FieldsSeparate gives two: int a = 10; and int b = <expression for
        // a>;.
        return fieldRef.build(fieldDecl.build(f, g, type), refExpression);
    }


    public void setFieldRefTypeGen(IGenerator<FieldReferenceType> fieldRefTypeGen) {
        // Replacing this after the iterator is built leaves the link stepping the earlier
        // generator.
        this.fieldRefTypeGen = fieldRefTypeGen;
    }

    /**
     * Holds the fragments for f and g in static fields, so they are shared by every subclass and
     * by every MultipleFieldDeclarationGenerator.
     */
    private abstract static class TypeOfFieldDeclaration {

        public static AST ast = ASTNodeGeneratorBase.ast();
        public static VariableDeclarationFragment firstFragment;
        public static VariableDeclarationFragment secondFragment;

        abstract ArrayList<FieldDeclaration> build(String firstName, String secondName, Type type);

        /**
         * Replaces both shared fragments with fresh, unattached ones named firstName and
         * secondName; of the subclasses, only FieldsTogether calls this.
         */
        public static void initializeFields(String firstName, String secondName) {
            firstFragment = ast.newVariableDeclarationFragment();
            firstFragment.setName(ast.newSimpleName(firstName));
            secondFragment = ast.newVariableDeclarationFragment();
            secondFragment.setName(ast.newSimpleName(secondName));
        }
    }

    private abstract static class TypeOfFieldReference {
        AST ast = ASTNodeGeneratorBase.ast();

        abstract ArrayList<FieldDeclaration> build(ArrayList<FieldDeclaration> declarations, Expression expr);
    }

    private class FieldsTogether extends TypeOfFieldDeclaration {

        @Override
        ArrayList<FieldDeclaration> build(String firstName, String secondName, Type type) {

            // Fresh fragments are needed because the previous ones are already attached to earlier
            // declarations.
            initializeFields(firstName, secondName);

            ArrayList<FieldDeclaration> array = new ArrayList<FieldDeclaration>();

            VariableDeclarationFragment first = firstFragment;

            // The initializer for f depends on the type's printed form: int or Integer gets 10,
            // boolean or Boolean gets true, String gets "abcd", and any other type gets none.
            // break First skips the remaining checks once one matches.
            First:
            {
                if (type.toString().equals("int") || type.toString().equals("Integer")) {
                    first.setInitializer(ast.newNumberLiteral("10"));
                    break First;
                }
                if (type.toString().equals("boolean") || type.toString().equals("Boolean")) {
                    first.setInitializer(ast.newBooleanLiteral(true));
                    break First;
                }
                if (type.toString().equals("String")) {
                    StringLiteral sl = ast.newStringLiteral();
                    // The escaped value includes the quotes, so the literal's value is abcd.
                    sl.setEscapedValue("\"abcd\"");
                    first.setInitializer(sl);
                }
            }

            // newFieldDeclaration attaches the fragment, and the type is copied so that typeGen's
            // node stays unattached and reusable.
            FieldDeclaration fieldDeclF = ast.newFieldDeclaration(first);
            fieldDeclF.setType((Type) ASTNode.copySubtree(ast, type));

            VariableDeclarationFragment second = secondFragment;
            // g joins f in the same declaration with no initializer; FieldsReferenced sets one
            // later.
            fieldDeclF.fragments().add(second);

            array.add(fieldDeclF);

            return array;
        }
    }

    private class FieldsSeparate extends TypeOfFieldDeclaration {

        @Override
        ArrayList<FieldDeclaration> build(String firstName, String secondName, Type type) {

            ArrayList<FieldDeclaration> array = new ArrayList<FieldDeclaration>();

            // Relies on the shared fragments last made by a FieldsTogether build; until one has
            // run they are null and the getParent call fails.
            VariableDeclarationFragment first = firstFragment;

            // reuses the fragments created by FieldsTogether, copying them when already attached
            if (first.getParent() != null) {
                // A JDT node may have only one parent, so an attached fragment is copied and the
                // copy gets its initializer by the same type rules as FieldsTogether. An
                // unattached fragment keeps whatever initializer it already has.
                first = (VariableDeclarationFragment) VariableDeclarationFragment.copySubtree(ast, firstFragment);

                First:
                {
                    if (type.toString().equals("int") || type.toString().equals("Integer")) {
                        first.setInitializer(ast.newNumberLiteral("10"));
                        break First;
                    }
                    if (type.toString().equals("boolean") || type.toString().equals("Boolean")) {
                        first.setInitializer(ast.newBooleanLiteral(true));
                        break First;
                    }
                    if (type.toString().equals("String")) {
                        StringLiteral sl = ast.newStringLiteral();
                        sl.setEscapedValue("\"abcd\"");
                        first.setInitializer(sl);
                    }
                }
            }
            FieldDeclaration fieldDeclF = ast.newFieldDeclaration(first);
            fieldDeclF.setType((Type) ASTNode.copySubtree(ast, type));

            VariableDeclarationFragment second = secondFragment;
            if (second.getParent() != null)
                second = (VariableDeclarationFragment) VariableDeclarationFragment.copySubtree(ast, secondFragment);
            // g gets its own declaration, with its own copy of the type.
            FieldDeclaration fieldDeclG = ast.newFieldDeclaration(second);
            fieldDeclG.setType((Type) ASTNode.copySubtree(ast, type));

            array.add(fieldDeclF);
            array.add(fieldDeclG);

            return array;
        }
    }

    /**
     * Sets g's initializer to a copy of expr, or to f's name when expr is null. The list must hold
     * at least one declaration, because f's name is read before the size is checked.
     */
    private class FieldsReferenced extends TypeOfFieldReference {

        @Override
        ArrayList<FieldDeclaration> build(ArrayList<FieldDeclaration> declarations, Expression expr) {

            ArrayList<FieldDeclaration> array = new ArrayList<FieldDeclaration>();
            // name is f, taken from the first fragment of the first declaration.
            SimpleName name = ((VariableDeclarationFragment) declarations.get(0).fragments().get(0)).getName();

            if (declarations.size() == 1) {
                // In the single-declaration case, g is that declaration's second fragment.
                VariableDeclarationFragment second = (VariableDeclarationFragment) declarations.get(0).fragments().get(1);
                if (expr != null)
                    second.setInitializer((Expression) Expression.copySubtree(ast, expr));
                else
                    second.setInitializer((SimpleName) SimpleName.copySubtree(ast, name));

                FieldDeclaration fieldDeclG = declarations.get(0);
                // Removing g detaches it, and adding it back keeps the order f, g.
                fieldDeclG.fragments().remove(1);
                fieldDeclG.fragments().add(second);
                array.add(fieldDeclG);
                return array;
            }

            if (declarations.size() == 2) {
                // In the two-declaration case, g is the only fragment of the second declaration.
                VariableDeclarationFragment second = (VariableDeclarationFragment) declarations.get(1).fragments().get(0);
                if (expr != null)
                    second.setInitializer((Expression) Expression.copySubtree(ast, expr));
                else
                    second.setInitializer((SimpleName) SimpleName.copySubtree(ast, name));

                FieldDeclaration fieldDeclG = declarations.get(1);
                // Clearing detaches g before it is added back as the sole fragment.
                fieldDeclG.fragments().clear();
                fieldDeclG.fragments().add(second);
                array.add(declarations.get(0));
                array.add(fieldDeclG);
                return array;
            }

            // Three or more declarations yield an empty list.
            return array;
        }
    }

    private class FieldsNotReferenced extends TypeOfFieldReference {
        @Override
        ArrayList<FieldDeclaration> build(ArrayList<FieldDeclaration> declarations, Expression expr) {
            // The declarations come back unchanged, and no reference to f is added.
            return declarations;
        }
    }
}
