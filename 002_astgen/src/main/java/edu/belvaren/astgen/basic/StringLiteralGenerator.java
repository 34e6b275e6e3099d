/*
 * Turns each string from a value generator into a StringLiteral node, setting the string as the
 * literal's escaped source text.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.StringLiteral;
import org.talvenex.Chain;
import org.talvenex.IGenerator;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * Yields one string literal per value. Values are in source form, quotes and escapes included,
 * e.g. "\"name1\"".
 */
public class StringLiteralGenerator extends ASTNodeGeneratorBase<StringLiteral> {
    private IGenerator<String> valueGen;

    public StringLiteralGenerator(IGenerator<String> valueGen) {
        this.valueGen = valueGen;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return new GeneratorLink(valueGen);
    }

    @Override
    protected StringLiteral generateCurrent() {
        StringLiteral literal = super.getAST().newStringLiteral();
        // setEscapedValue throws IllegalArgumentException when the string is not a valid Java
        // string literal, for example when the surrounding quotes are missing.
        literal.setEscapedValue(valueGen.current());
        return literal;
    }

    /**
     * A single literal, "value".
     */
    public static StringLiteralGenerator getNewDefaultStringLiteralGenerator() {
        // A one-entry Chain, so the generator yields a single literal per run.
        return new StringLiteralGenerator(new Chain<String>("\"value\""));
    }
}
