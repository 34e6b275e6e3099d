/*
 * Yields a new NullLiteral node on each call, with iteration driven by a link over a single-value
 * literal, so there is only one position to step through.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.NullLiteral;
import org.talvenex.IGenerator;
import org.talvenex.Literal;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * Generates a null literal.
 */
public class NullLiteralGenerator extends ASTNodeGeneratorBase<NullLiteral> {

    private IGenerator<String> _nameGenerator;

    @Override
    protected NullLiteral generateCurrent() {
        return super.getAST().newNullLiteral();
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return new GeneratorLink(new Literal<String>("o"));
    }
}
