/*
 * Pairs each name from one generator with each type from another through a combinatoric link. Each
 * declaration is built from the current values of both.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

/**
 * Yields "type name" declarations, one for each combination of name and type.
 */
public class SingleVariableDeclarationGenerator extends ASTNodeGeneratorBase<SingleVariableDeclaration> {
    private IGenerator<SimpleName> nameGen;
    private IGenerator<? extends Type> typeGen;

    public SingleVariableDeclarationGenerator(IGenerator<SimpleName> nameGen, IGenerator<? extends Type> typeGen) {
        this.nameGen = nameGen;
        this.typeGen = typeGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        // Every name meets every type. For example, names a and b with types int and long give
        // four declarations.
        return LinkCreator.createCombinatoricLink(nameGen, typeGen);
    }

    @Override
    protected SingleVariableDeclaration generateCurrent() {
        SingleVariableDeclaration declaration = super.getAST().newSingleVariableDeclaration();
        // Nodes are set exactly as the inner generators return them. Generators based on
        // ASTNodeGeneratorBase copy an already attached node in current(), so an earlier
        // declaration keeps its own.
        declaration.setName(nameGen.current());
        declaration.setType(typeGen.current());
        return declaration;
    }
}
