/*
 * Builds a new SimpleName from the stored identifier. With no link, CompositeGenerator yields it
 * exactly once until reset.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.SimpleName;
import org.talvenex.link.IIterationLink;

/**
 * Yields one simple name per run, the given identifier.
 */
public class SimpleNameGenerator extends ASTNodeGeneratorBase<SimpleName> {
    private String name;

    public SimpleNameGenerator(String name) {
        this.name = name;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return null;
    }

    @Override
    protected SimpleName generateCurrent() {
        // newSimpleName throws IllegalArgumentException if the identifier is not a valid Java
        // identifier.
        return super.getAST().newSimpleName(name);
    }
}
