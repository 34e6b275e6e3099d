/*
 * Tests a framework of value generators that are iterated through links. A link steps one or more
 * generators, and each generator exposes its latest value through current(). The links are
 * combinatoric (every combination), sequential (in step, or one after another), or parsed from a
 * $n expression. The tests also cover reflective object generation, repetition, filtering, the
 * example generators, and how exhaustion and reset behave. walk drives a link and reads the
 * generators' current values after each step, and items drains a generator through its iterator.
 */
package org.talvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.talvenex.examples.Graph;
import org.talvenex.examples.GraphGenerator;
import org.talvenex.examples.IntegerRangeGenerator;
import org.talvenex.examples.ListGenerator;
import org.talvenex.examples.Pair;
import org.talvenex.examples.PairGenerator;
import org.talvenex.examples.Tree;
import org.talvenex.examples.TreeGenerator;
import org.talvenex.link.ExpressionVisitor;
import org.talvenex.link.IIterationLink;
import org.talvenex.link.LinkCreator;
import org.talvenex.link.LinkExpressionParseException;
import org.talvenex.link.SequentialLink;

public class TalvenexTest {

	/**
	 * RuntimeGenerator fills this class. It has a public field x and a private field label with a
	 * setter. toString concatenates the two, so a default instance prints "0null".
	 */
	public static class Point {
		public int x;
		private String label;

		public void setLabel(String label) {
			this.label = label;
		}

		public String toString() {
			return x + label;
		}
	}

	/** Steps the link to its end, recording the generators' current values at each step. */
	private static List<String> walk(IIterationLink link, IGenerator<?>... generators) {
		List<String> steps = new ArrayList<String>();
		// The link is reset first, so a walk always starts from the beginning even if the link has
		// been stepped before.
		link.reset();
		while (link.hasNext()) {
			link.next();
			StringBuilder step = new StringBuilder();
			for (IGenerator<?> generator : generators)
				step.append(generator.current());
			steps.add(step.toString());
		}
		return steps;
	}

	private static <V> List<String> items(IGenerator<V> generator) {
		List<String> items = new ArrayList<String>();
		for (V item : generator)
			items.add(String.valueOf(item));
		return items;
	}

	@Test
	public void combinesGeneratorsInDocumentedOrder() {
		Chain<String> left = new Chain<String>("a", "b");
		// Entries added to a Chain may be single values or whole generators; here x is followed by
		// the nested y and z.
		Chain<String> right = new Chain<String>();
		right.add("x");
		right.add(new Chain<String>("y", "z"));
		// The combinatoric link runs left as the outer loop and right as the inner one: 2 × 3 = 6
		// steps.
		assertEquals(Arrays.asList("ax", "ay", "az", "bx", "by", "bz"),
				walk(LinkCreator.createCombinatoricLink(left, right), left, right));
		// The sequential link advances both generators together for as many steps as the longer
		// one has. The shorter one starts again from "a" on the third step.
		assertEquals(Arrays.asList("ax", "by", "az"),
				walk(LinkCreator.createSequentialLink(left, right), left, right));

		Chain<String> two = new Chain<String>("x", "y");
		// The new sequential link runs the generators one after another. two is stepped first
		// while left has not started (null), then left steps while two stays at y.
		assertEquals(Arrays.asList("nullx", "nully", "ay", "by"),
				walk(LinkCreator.createNewSequentialLink(left, two), left, two));

		Literal<String> single = new Literal<String>("c");
		// A literal stands for a single value, so it shows "c" on each step alongside a and b.
		LinkCreator creator = new LinkCreator(new SequentialLink());
		creator.add(left);
		creator.add(single);
		assertEquals(Arrays.asList("ac", "bc"), walk(creator.getLink(), left, single));
	}

	@Test
	public void linkExpressionsParseAndPrintBack() {
		IGenerator<String> a = new Chain<String>("a"), b = new Chain<String>("b"), c = new Chain<String>("c");
		// $n names the n-th generator argument. * and + combine links, and the visitor prints the
		// link back fully parenthesized.
		IIterationLink link = LinkCreator.createLinkFromExpression("$0 * ($1 + $2)", a, b, c);
		assertEquals("($0 * ($1 + $2))", new ExpressionVisitor().getExpression(link));
		// Three factors joined by * print with the operands ordered by index and grouped to the
		// right.
		assertEquals("($0 * ($1 * $2))",
				new ExpressionVisitor().getExpression(LinkCreator.createLinkFromExpression("$2 * $0 * $1", a, b, c)));

		// Malformed inputs: an unbalanced parenthesis on either side, a repeated index, index 3
		// with only three generators, an unsupported operator, a missing operand, a bare name, a
		// non-numeric index and a dangling parenthesis.
		for (String malformed : new String[] { "($0 * $1", "$0 * $1)", "$0 * $0", "$3", "$0 - $1", "$0 *", "a", "$a", "$(" }) {
			try {
				LinkCreator.createLinkFromExpression(malformed, a, b, c);
				fail(malformed);
			} catch (LinkExpressionParseException expected) {
			}
		}
	}

	@Test
	public void runtimeGeneratorSetsFieldsAndProperties() throws Exception {
		RuntimeGenerator<Point> generator = new RuntimeGenerator<Point>(Point.class);
		// With no generators set, one instance with default field values is produced.
		assertEquals(Arrays.asList("0null"), items(generator));

		generator.setGenerator("x", new IntegerRangeGenerator(1, 2));
		generator.setGenerator("label", new Chain<String>("p", "q"));
		// Results are compared as a set because the test fixes no order. The size check that
		// follows confirms there are no duplicates and that a second run yields everything again.
		assertEquals(new HashSet<String>(Arrays.asList("1p", "1q", "2p", "2q")),
				new HashSet<String>(items(generator)));
		assertEquals(4, items(generator).size());
		try {
			// An unknown field name throws the checked NoSuchFieldException.
			generator.setGenerator("missing", new Chain<String>("m"));
			fail();
		} catch (NoSuchFieldException expected) {
		}
	}

	@Test
	public void repeaterRunsItsGeneratorAgain() {
		Repeater<Integer> repeater = new Repeater<Integer>(new IntegerRangeGenerator(1, 3), 2);
		// The range 1..3 runs twice in order. The second items call shows the repeater starts over
		// on a new iteration.
		assertEquals(Arrays.asList("1", "2", "3", "1", "2", "3"), items(repeater));
		assertEquals(6, items(repeater).size());
		try {
			// A repeat count of zero is rejected.
			new Repeater<Integer>(new IntegerRangeGenerator(1, 3), 0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void exampleGenerators() {
		// 2 left values × 3 right values = 6 pairs.
		assertEquals(6, items(new PairGenerator<Integer, String>(new IntegerRangeGenerator(1, 2),
				new Chain<String>("x", "y", "z"))).size());

		// The link built once in the constructor serves every run.
		GraphGenerator<String> graphs = new GraphGenerator<String>(new Chain<String>("p"), new Chain<String>("q"));
		// The set holds 16 distinct graphs. The loop below iterates the same generator a second
		// time and requires two nodes in each graph.
		assertEquals(16, new HashSet<String>(items(graphs)).size());
		for (Graph<String> graph : graphs)
			assertEquals(2, graph.nodeCount());

		// Lists of length 1 to 3 over 1, 2: 2 + 4 + 8.
		List<String> lists = items(new ListGenerator<Integer>(new Chain<Integer>(1, 2), 3));
		assertEquals(14, lists.size());
		assertEquals(14, new HashSet<String>(lists).size());
		// The shortest list, of length 1, comes first.
		assertEquals("1", lists.get(0));

		// Depth 2 over one value: a root with each side empty or a leaf.
		int[] sizes = new int[5];
		// sizes counts trees by sizeOfTree. The expected counts mean one lone root, two trees with
		// a leaf on one side, and one tree with leaves on both sides.
		for (Tree<String> tree : new TreeGenerator<String>(new Chain<String>("v"), 2))
			sizes[tree.sizeOfTree]++;
		assertEquals(Arrays.toString(new int[] { 0, 1, 2, 1, 0 }), Arrays.toString(sizes));
	}

	@Test
	public void exhaustionAndReset() {
		Chain<String> chain = new Chain<String>("a", "b");
		// next returns the value, and current repeats it without advancing.
		assertEquals("a", chain.next());
		assertEquals("a", chain.current());
		chain.next();
		assertFalse(chain.hasNext());
		try {
			// Stepping past the end throws IterationException rather than returning null.
			chain.next();
			fail();
		} catch (IterationException expected) {
		}
		chain.reset();
		assertEquals("a", chain.next());

		IIterationLink link = LinkCreator.createCombinatoricLink(new Chain<String>("a"), new Chain<String>("x"));
		// One generator of one value each makes a single combination, which the first next uses
		// up.
		link.next();
		try {
			link.next();
			fail();
		} catch (IterationException expected) {
		}

		PairGenerator<String, String> pairs = new PairGenerator<String, String>(new Chain<String>("a", "b"),
				new Chain<String>("x"));
		pairs.next();
		// Reset on a composite restarts its parts, so left is "a" again.
		pairs.reset();
		assertEquals("a", pairs.next().left);
	}

	@Test
	public void chainDoesNotReturnToAnExhaustedEntry() {
		// Both entries step one shared generator, so starting the second resets the first one's.
		Chain<String> shared = new Chain<String>("1", "2");
		Chain<Pair<String, String>> chain = new Chain<Pair<String, String>>();
		chain.add(new PairGenerator<String, String>(shared, new Chain<String>("a")));
		chain.add(new PairGenerator<String, String>(shared, new Chain<String>("b")));
		List<String> items = new ArrayList<String>();
		for (Pair<String, String> pair : chain)
			items.add(pair.left + pair.right);
		assertEquals(Arrays.asList("1a", "2a", "1b", "2b"), items);
	}

	@Test
	public void filteredGeneratorHandsOutValidPositionsOnly() {
		final Chain<Integer> numbers = new Chain<Integer>(1, 2, 3, 4, 5);
		// The subclass supplies the link, the validity test and the value. Positions holding odd
		// numbers are skipped.
		FilteredCompositeGenerator<Integer> even = new FilteredCompositeGenerator<Integer>() {
			protected IIterationLink getInitializedIterator() {
				return LinkCreator.createCombinatoricLink(numbers);
			}

			protected boolean iterationIsValid() {
				return numbers.current() % 2 == 0;
			}

			protected Integer generateCurrent() {
				return numbers.current();
			}
		};
		assertEquals(Arrays.asList("2", "4"), items(even));
		// After 4 the chain still holds 5, yet hasNext is false. This shows hasNext looks ahead
		// past invalid positions.
		assertFalse(even.hasNext());
		try {
			even.next();
			fail();
		} catch (IterationException expected) {
		}
	}
}
