/*
 * Builds expressions that refer to methods from a given list of declarations, pairing each
 * reference style from a MethodReferenceBuilderGenerator with each declaration through a
 * combinatoric link. Both generators are created lazily the first time the iterator is initialized
 * and are then kept, so the list is copied into the chain only once and later changes to it are
 * not seen.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.methodrelationships.MethodReferenceBuilder;
import edu.belvaren.astgen.methodrelationships.MethodReferenceBuilderGenerator;

import java.util.List;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.talvenex.Chain;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class MethodsInvocationGenerator extends ASTNodeGeneratorBase<Expression> {
    private final List<MethodDeclaration> methodList;
    private MethodReferenceBuilderGenerator methRefGen;
    private Chain<MethodDeclaration> methodsDeclarationGen;

    public MethodsInvocationGenerator(List<MethodDeclaration> methodList) {
        this.methodList = methodList;
    }

    @Override
    protected Expression generateCurrent() {
        MethodReferenceBuilder methodRef = methRefGen.current();
        MethodDeclaration declaration = methodsDeclarationGen.current();
        // The parent is cast to TypeDeclaration, so a method whose parent is another kind of node
        // fails with ClassCastException; the builder gets the method together with its enclosing
        // type.
        TypeDeclaration typeDeclaration = (TypeDeclaration) declaration.getParent();
        return methodRef.build(declaration, typeDeclaration);
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        if (methRefGen == null)
            methRefGen = new MethodReferenceBuilderGenerator();
        if (methodsDeclarationGen == null) {
            methodsDeclarationGen = new Chain<>();
            for (MethodDeclaration m : methodList) {
                methodsDeclarationGen.add(m);
            }
        }
        return LinkCreator.createCombinatoricLink(methRefGen, methodsDeclarationGen);
    }
}
