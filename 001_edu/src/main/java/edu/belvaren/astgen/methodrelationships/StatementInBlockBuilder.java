/*
 * Base for strategies that wrap statements in a new Block; requiresFinal reports whether that
 * wrapping needs the parameter declared final.
 */
package edu.belvaren.astgen.methodrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Statement;

public abstract class StatementInBlockBuilder {
  protected static final AST ast = ASTNodeGeneratorBase.ast();

  public abstract Block build(Statement ... statements);
  public abstract boolean requiresFinal();
}
