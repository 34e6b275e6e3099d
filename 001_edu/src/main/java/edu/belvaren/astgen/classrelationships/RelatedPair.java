/*
 * Holds two class declarations and the relationship specification that links them. It can
 * deep-copy both trees into the shared AST, and it can print the pair.
 */
package edu.belvaren.astgen.classrelationships;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class RelatedPair {
    private TypeDeclaration classA;
    private TypeDeclaration classB;
    private RelationshipSpecification relSpec; // The relationship specification
                                               // that links A to B.

    public RelatedPair(TypeDeclaration classA, TypeDeclaration classB,
            RelationshipSpecification relSpec) {
        this.classA = classA;
        this.classB = classB;
        this.relSpec = relSpec;
    }

    public TypeDeclaration getClassA() {
        return classA;
    }

    public TypeDeclaration getClassB() {
        return classB;
    }

    public RelationshipSpecification getRelationshipSpecification() {
        return relSpec;
    }

    /**
     * Deep-copies both declarations into the shared AST, so builders can change the copy without
     * touching these trees. The specification is passed on as the same reference.
     */
    public RelatedPair getCopy() {
        AST ast = ASTNodeGeneratorBase.ast();
        TypeDeclaration copyA = (TypeDeclaration) ASTNode.copySubtree(ast, this.classA);
        TypeDeclaration copyB = (TypeDeclaration) ASTNode.copySubtree(ast, this.classB);
        return new RelatedPair(copyA, copyB, this.relSpec);
    }

    /**
     * If relSpec is null, the output starts at the "// CLASS A" marker. Otherwise the spec's text
     * comes first with no separator, for example FIELD_TYPE// CLASS A.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (relSpec != null) {
            sb.append(relSpec.toString());
        }
        sb.append("// CLASS A\n");
        sb.append(classA.toString());
        sb.append("// CLASS B\n");
        sb.append(classB.toString());
        return sb.toString();
    }
}
