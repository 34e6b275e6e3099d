/*
 * Builds local variable declaration expressions from one combination of a name, a type and an
 * optional modifier drawn from three sub-generators. getInitializedIterator links the three
 * generators combinatorically, and generateCurrent assembles a node from each one's current value.
 * Boolean and byte declarations also get an initializer from a freshly created literal generator;
 * every other type is left without one.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;
import edu.belvaren.astgen.ASTNodeLiteral;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.VariableDeclarationExpression;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.talvenex.IGenerator;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;

public class VariableDeclarationExpressionGenerator extends
    ASTNodeGeneratorBase<VariableDeclarationExpression> {

  // =====================================================
  // Instance Variables
  // =====================================================

  private ASTNodeGeneratorBase<SimpleName> _nameGen;
  private ASTNodeGeneratorBase<Modifier> _localVariableModifierGen;
  private ASTNodeGeneratorBase<? extends Type> _typeGen;

  // =====================================================
  // Public Methods
  // =====================================================

  public VariableDeclarationExpressionGenerator(
      ASTNodeGeneratorBase<SimpleName> nameGenerator,
      ASTNodeGeneratorBase<? extends Type> typeGenerator) {
    // The two-argument form supplies a literal generator that yields a null modifier, so the
    // combination still has three members but generateCurrent adds no modifier.
    this(nameGenerator, typeGenerator, new ASTNodeLiteral<Modifier>(
        (Modifier) null));
  }

  public VariableDeclarationExpressionGenerator(
      ASTNodeGeneratorBase<SimpleName> nameGenerator,
      ASTNodeGeneratorBase<? extends Type> typeGenerator,
      ASTNodeGeneratorBase<Modifier> modifierGenerator) {
    _nameGen = nameGenerator;
    _typeGen = typeGenerator;
    _localVariableModifierGen = modifierGenerator;
  }

  protected IIterationLink getInitializedIterator() {
    return LinkCreator.createCombinatoricLink(new IGenerator<?>[] { _nameGen,
        _typeGen, _localVariableModifierGen });
  }

  @Override
  protected VariableDeclarationExpression generateCurrent() {

    VariableDeclarationFragment fragment = super.getAST()
        .newVariableDeclarationFragment();
    fragment.setName(_nameGen.current());
    VariableDeclarationExpression expression = super.getAST()
        .newVariableDeclarationExpression(fragment);
    expression.setType(_typeGen.current());

    // A null modifier means none is added, which leaves the declaration as, for example, "int x"
    // rather than "final int x".
    Modifier modifier = _localVariableModifierGen.current();
    if (modifier != null) {
      expression.modifiers().add(modifier);
    }
    Expression defExp = null;

    // The type is matched by its printed form, so only the primitive names "boolean" and "byte"
    // select an initializer.
    if (expression.getType().toString().equals("boolean")) {
      BooleanLiteralGenerator generator = new BooleanLiteralGenerator();
      // The fresh generator is advanced once before current() is read, so each call starts from
      // that generator's first value.
      generator.next();
      defExp = generator.current();
    } else if (expression.getType().toString().equals("byte")) {
      NumberLiteralGenerator generator = new NumberLiteralGenerator(1,
          PrimitiveType.BYTE);
      generator.next();
      defExp = generator.current();
    }
    // For any type other than boolean or byte, defExp is still null, so the fragment gets no
    // initializer.
    fragment.setInitializer(defExp);

    return expression;
  }
}
