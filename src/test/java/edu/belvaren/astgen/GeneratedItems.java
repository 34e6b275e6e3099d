/*
 * Helpers shared by the generator tests. items drains a generator by hand, fails on a null item
 * and collects each item's trimmed toString. anyContains searches the collected strings.
 * assertParses parses source with the JDT parser at Java 7 compliance and fails, showing the
 * source, if any problem is reported.
 */
package edu.belvaren.astgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.talvenex.IGenerator;

/** What the tests of the program generators check on every item. */
public class GeneratedItems {

	/** Iterates as a caller does: no item may be null, and each must print; returns them trimmed. */
	public static List<String> items(IGenerator<?> generator) {
		List<String> items = new ArrayList<String>();
		// This loop does not reset first, unlike for-each, so it carries on from wherever the
		// generator stands; a generator that has already been drained yields nothing.
		while (generator.hasNext()) {
			Object item = generator.next();
			assertNotNull(item);
			items.add(item.toString().trim());
		}
		return items;
	}

	public static boolean anyContains(List<String> items, String text) {
		for (String item : items)
			if (item.contains(text))
				return true;
		return false;
	}

	public static void assertParses(String unit) {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.VERSION_1_7, options);
		parser.setCompilerOptions(options);
		parser.setSource(unit.toCharArray());
		assertEquals(unit, 0, ((CompilationUnit) parser.createAST(null)).getProblems().length);
	}
}
