/*
 * Produces BooleanLiteral nodes by walking a Chain that the constructor fills once, with one
 * literal per entry of the static values array, true and then false.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.talvenex.Chain;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

public class BooleanLiteralGenerator extends ASTNodeGeneratorBase<BooleanLiteral> {

	public static boolean[] values = { true, false };

	private Chain<BooleanLiteral> booleanGenerator = new Chain<>();

	/**
	 * The values array is read only here, so changing it later affects only generators built
	 * afterwards, not this one's chain.
	 */
	public BooleanLiteralGenerator() {
		for (int i = 0; i < values.length; i++) {
			booleanGenerator.add(super.getAST().newBooleanLiteral(values[i]));
		}
	}

	@Override
	protected IIterationLink getInitializedIterator() {
		return new GeneratorLink(booleanGenerator);
	}

	@Override
	protected BooleanLiteral generateCurrent() {
		return booleanGenerator.current();
	}

}
