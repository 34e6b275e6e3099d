/*
 * Wraps any value-producing expression in a local declaration `Object o = expr;`, so the value can
 * stand alone as a statement whatever its type.
 */
package edu.belvaren.astgen.statements;

import edu.belvaren.astgen.nestedexpressions.OperandType;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;

public class DummyAssignmentBuilder extends StatementWithExpressionBuilder {

    @Override
    public Statement build(Expression expr) {
        VariableDeclarationFragment declFragment = ast.newVariableDeclarationFragment();
        declFragment.setName(ast.newSimpleName("o"));
        // The caller's expression node becomes the initializer. A JDT node can have only one
        // parent, so it cannot be reused in another statement afterwards.
        declFragment.setInitializer(expr);

        VariableDeclarationStatement objDeclStat = ast.newVariableDeclarationStatement(declFragment);
        objDeclStat.setType(ast.newSimpleType(ast.newSimpleName("Object")));

        return objDeclStat;
    }

    @Override
    public boolean applicableTo(OperandType t) {
        // Every type except VOID is accepted, since a void call cannot initialize a variable. For
        // BOOLEAN this overlaps with the if and while builders.
        return t != OperandType.VOID;
    }

}
