/*
 * Creates numVals random byte-range number literals at construction, and iteration then walks them
 * in order through a chain. Only the BYTE type code produces values; any other code leaves the
 * loop at once and the chain stays empty.
 */
package edu.belvaren.astgen.basic;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import java.util.Random;

import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.talvenex.Chain;
import org.talvenex.link.GeneratorLink;
import org.talvenex.link.IIterationLink;

public class NumberLiteralGenerator extends ASTNodeGeneratorBase<NumberLiteral> {
  
  String[] listValues;
  private int numValues;
  private PrimitiveType.Code type;
  private Random random;
  private Chain<NumberLiteral> numberLiteralGenerator = 
      new Chain<NumberLiteral>();
  public NumberLiteralGenerator(int numVals, PrimitiveType.Code type){
    random = new Random();
    listValues = new String[numVals];
    int i= 0;
    while(i<numVals){
      if(type.equals(PrimitiveType.BYTE)){
        // nextDouble is in [0, 1), so the cast gives 0 to 127; for example 0.5 × 128 = 64.
        byte value = ((byte) (random.nextDouble()* 128));
        // A coin toss from nextInt(2) decides the sign, so values fall in -127 to 127; -128 is
        // never produced.
        if((random.nextInt(2) == 0) && value <= Byte.MAX_VALUE){
          listValues[i++] = String.valueOf(value);
          numberLiteralGenerator.add(super.getAST().newNumberLiteral(String.valueOf(value)));
        }
        else{
          // The negation is done in int arithmetic, so 64 gives the text "-64".
          listValues[i++] = String.valueOf(value*-1);
          numberLiteralGenerator.add(super.getAST().newNumberLiteral(String.valueOf(value*-1)));
        }
      }
      else{
        // only byte values are generated
        break;
      }
    }
    
    this.numValues = numVals;
    this.type = type;
  }
 
  
  
	  protected IIterationLink getInitializedIterator()
	  {
	      return new GeneratorLink(numberLiteralGenerator);
	  }
	
	@Override
	protected NumberLiteral generateCurrent() {
	  return numberLiteralGenerator.current();
	}
}
