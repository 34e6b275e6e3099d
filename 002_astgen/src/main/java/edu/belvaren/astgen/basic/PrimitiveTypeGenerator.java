/*
 * Steps a Chain of primitive type codes and makes a new PrimitiveType node for each one. For
 * example, codes INT then BOOLEAN give int, then boolean.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.PrimitiveType;
import org.talvenex.Chain;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * Yields one primitive type per code, in argument order.
 */
public class PrimitiveTypeGenerator extends ASTNodeGeneratorBase<PrimitiveType> {
    private Chain<PrimitiveType.Code> codeGen;

    public PrimitiveTypeGenerator(PrimitiveType.Code... codes) {
        codeGen = new Chain<PrimitiveType.Code>(codes);
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return new GeneratorLink(codeGen);
    }

    @Override
    protected PrimitiveType generateCurrent() {
        // Builds a new node on every call from the code the link has just stepped to.
        return super.getAST().newPrimitiveType(codeGen.current());
    }
}
