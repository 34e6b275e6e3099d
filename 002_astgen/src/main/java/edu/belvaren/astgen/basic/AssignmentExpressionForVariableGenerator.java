/*
 * Steps the declaration generator, producing one assignment per declaration. For each one it
 * builds a fresh literal generator chosen by the declared type, takes that generator's first
 * literal, and assigns it to a new name copied from the declaration.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.talvenex.IGenerator;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * Yields "name = value;" for each variable declaration, with a value of the variable's type: a
 * boolean literal for boolean, a byte number literal for the other primitive types and null
 * otherwise. Literals are picked as InfixExpressionGenerator picks them.
 */
public class AssignmentExpressionForVariableGenerator extends ASTNodeGeneratorBase<ExpressionStatement> {
    private IGenerator<SingleVariableDeclaration> variableDeclaration;

    public AssignmentExpressionForVariableGenerator(IGenerator<SingleVariableDeclaration> variableDeclaration) {
        this.variableDeclaration = variableDeclaration;
    }

    @Override
    protected IIterationLink getInitializedIterator() {
        return new GeneratorLink(variableDeclaration);
    }

    @Override
    protected ExpressionStatement generateCurrent() {
        // Reads the declaration's current value without advancing it, since the link from
        // getInitializedIterator has already stepped it.
        SingleVariableDeclaration declaration = variableDeclaration.current();
        Type type = declaration.getType();

        ASTNodeGeneratorBase<? extends Expression> literalGen;
        // Boolean is tested before the general primitive case because boolean is also primitive.
        // For example, boolean b gets a boolean literal, int x gets a byte number literal, and
        // String s gets null.
        if (type.isPrimitiveType() && ((PrimitiveType) type).getPrimitiveTypeCode() == PrimitiveType.BOOLEAN) {
            literalGen = new BooleanLiteralGenerator();
        } else if (type.isPrimitiveType()) {
            literalGen = new NumberLiteralGenerator(1, PrimitiveType.BYTE);
        } else {
            literalGen = new NullLiteralGenerator();
        }
        // A new generator must be advanced once before current() holds a literal. Only that first
        // literal is used, whatever else the generator could yield.
        literalGen.next();

        Assignment assignment = super.getAST().newAssignment();
        // A new name is made from the identifier because the declaration's own name node already
        // has a parent and would be refused as a child here.
        assignment.setLeftHandSide(super.getAST().newSimpleName(declaration.getName().getIdentifier()));
        assignment.setRightHandSide(literalGen.current());
        return super.getAST().newExpressionStatement(assignment);
    }
}
