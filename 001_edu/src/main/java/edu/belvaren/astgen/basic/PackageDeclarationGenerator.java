/*
 * Wraps a name generator: each step of it yields a new PackageDeclaration that carries the name
 * generator's current value.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * Generates a package declaration.
 */
public class PackageDeclarationGenerator extends ASTNodeGeneratorBase<PackageDeclaration> {

    private ASTNodeGeneratorBase<? extends Name> nameGen;

    public PackageDeclarationGenerator(ASTNodeGeneratorBase<? extends Name> nameGen) {
        this.nameGen = nameGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return new GeneratorLink(nameGen);
    }

    @Override
    protected PackageDeclaration generateCurrent() {
        PackageDeclaration packageDeclaration = super.getAST().newPackageDeclaration();
        // The name node is attached to the new declaration, so JDT rejects it if it already has a
        // parent.
        packageDeclaration.setName(nameGen.current());
        return packageDeclaration;
    }
}
