/*
 * Produces equality comparisons between a declared variable and a literal. Iteration follows the
 * variable-declaration generator alone. For each declaration, generateCurrent uses its name as the
 * left operand and chooses a literal generator by the declared type's name. reset also resets the
 * declaration generator.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * ASTNodeGenerator class for creating InfixExpression instances. Only supports
 * BooleanLiteral and byte NumberLiteral at the moment
 */
public class InfixExpressionGenerator extends
        ASTNodeGeneratorBase<InfixExpression> {

    private ASTNodeGeneratorBase<SingleVariableDeclaration> variableDeclaration;

    public InfixExpressionGenerator(
            ASTNodeGeneratorBase<SingleVariableDeclaration> variableDeclaration) {
        this.variableDeclaration = variableDeclaration;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return new GeneratorLink(variableDeclaration);
    }

    @Override
    protected InfixExpression generateCurrent() {

        SingleVariableDeclaration variableDeclarationCurrent = variableDeclaration
                .current();
        AST ast = super.getAST();
        InfixExpression infixExpression = ast
                .newInfixExpression();

        SimpleName simpleName = variableDeclarationCurrent
                .getName();
        // a name already attached to a tree has to be copied before reuse
        if (simpleName.getParent() != null) {
            simpleName = (SimpleName) ASTNode.copySubtree(ast, simpleName);
        }
        infixExpression.setLeftOperand(simpleName);

        Expression literal = null;

        // The type is matched by its printed form. Only boolean and byte choose a literal; for any
        // other type, literal is still null when it is passed as the right operand.
        if (variableDeclarationCurrent.getType().toString().equals("boolean")) {
            // A fresh literal generator is created on each call and moved once with next(), so the
            // right operand is that generator's first value.
            BooleanLiteralGenerator booleanLiteralGen = new BooleanLiteralGenerator();
            booleanLiteralGen.next();
            literal = booleanLiteralGen.current();
        } else if (variableDeclarationCurrent.getType().toString()
                .equals("byte")) {
            // Byte follows the same pattern: a new number-literal generator, moved once.
            NumberLiteralGenerator numberLiteralGen = new NumberLiteralGenerator(
                    1, PrimitiveType.BYTE);
            numberLiteralGen.next();
            literal = numberLiteralGen.current();
        }

        // The operator is always ==, so a boolean flag gives flag == followed by its literal.
        infixExpression.setOperator(InfixExpression.Operator.EQUALS);
        infixExpression.setRightOperand(literal);
        return infixExpression;

    }

    @Override
    public void reset() {
        // Resets the wrapped declaration generator as well as this generator's own state.
        super.reset();
        variableDeclaration.reset();
    }

}
