/*
 * Draws numValues random byte values once, at construction. Each value is kept as a string in
 * listValues and as a NumberLiteral in a chain, and the literals are then yielded in chain order
 * through a GeneratorLink.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.Random;

import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.talvenex.Chain;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

/**
 * Generates a Number Literal
 */
public class NumberLiteralGenerator extends ASTNodeGeneratorBase<NumberLiteral> {
    private Chain<NumberLiteral> numberLiteralGenerator;
    private int numValues;
    private PrimitiveType.Code type;
    private Random random;
    String[] listValues;

    public NumberLiteralGenerator(int numValues, PrimitiveType.Code type) {
        this.numberLiteralGenerator = new Chain<>();
        // The Random is unseeded, so each instance and each run gets different values.
        this.random = new Random();
        this.listValues = new String[numValues];

        //8 bit
        if (type.equals(PrimitiveType.BYTE)) {
            int i = 0;
            while (i < numValues) {
                // nextDouble lies in [0, 1), so b ranges from 0 to 127; a draw of 0.5 gives 64.
                byte b = (byte) (random.nextDouble() * 128);
                // A coin flip keeps b or negates it, so a 0.5 draw yields 64 or -64, and the
                // values span -127 to 127.
                if (random.nextInt(2) == 0 && b <= Byte.MAX_VALUE) {
                    listValues[i++] = String.valueOf(b);
                    numberLiteralGenerator.add(super.getAST().newNumberLiteral(String.valueOf(b)));
                } else {
                    listValues[i++] = String.valueOf(b * -1);
                    numberLiteralGenerator.add(super.getAST().newNumberLiteral(String.valueOf(b * -1)));
                }
            }
        }

        this.numValues = numValues;
        this.type = type;
    }


    @Override
    protected IIterationLink getInitializedIterator() {
        return new GeneratorLink(numberLiteralGenerator);
    }

    @Override
    protected NumberLiteral generateCurrent() {
        return numberLiteralGenerator.current();
    }
}
