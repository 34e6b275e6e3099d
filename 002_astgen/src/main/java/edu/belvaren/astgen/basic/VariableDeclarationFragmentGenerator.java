/*
 * Builds variable declaration fragments from a name generator and, when one has been set, an
 * initializer generator. The initializer has to be set before the iterator is built, because
 * getInitializedIterator adds it to the combinatoric link only if it is non-null at that moment.
 * generateCurrent checks it again when reading it.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.link.CombinatoricLink;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class VariableDeclarationFragmentGenerator extends
    ASTNodeGeneratorBase<VariableDeclarationFragment> {

  // =====================================================
  // Instance Variables
  // =====================================================

  private ASTNodeGeneratorBase<SimpleName> _nameGenerator;	

  /**
   * Null means fragments are generated with no initializer; it is assigned through
   * setOptionalInitializer.
   */
  private ASTNodeGeneratorBase<? extends Expression> optionalInitializer;

  // =====================================================
  // Public Methods
  // =====================================================

  public VariableDeclarationFragmentGenerator(
      ASTNodeGeneratorBase<SimpleName> _nameGenerator) {
    this._nameGenerator = _nameGenerator;
  }

  protected IIterationLink getInitializedIterator() {

    LinkCreator creator = new LinkCreator(new CombinatoricLink());
    creator.add(_nameGenerator);
    // With no initializer the link holds only the name generator, so there is one result per name.
    if (optionalInitializer != null)
      creator.add(optionalInitializer);
    return creator.getLink();
  }

  @Override
  protected VariableDeclarationFragment generateCurrent() {

    VariableDeclarationFragment fragment = super.getAST()
        .newVariableDeclarationFragment();
    fragment.setName(_nameGenerator.current());
    // The null check repeats the iterator's condition, so a fragment whose initializer was never
    // set keeps only its name.
    if (optionalInitializer != null)
      fragment.setInitializer(optionalInitializer.current());

    return fragment;
  }

  public ASTNodeGeneratorBase<? extends Expression> getOptionalInitializer() {
    return optionalInitializer;
  }

  public void setOptionalInitializer(
      ASTNodeGeneratorBase<? extends Expression> optionalInitializer) {
    this.optionalInitializer = optionalInitializer;
  }
}
