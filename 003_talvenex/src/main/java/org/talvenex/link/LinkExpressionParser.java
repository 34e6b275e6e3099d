package org.talvenex.link;

import java.util.StringTokenizer;

import org.talvenex.IGenerator;

/**
 * <p>
 * Utility class to parse grammar used for combinatorial and sequential
 * {@link IIterationLink}-structure creation.
 * </p>
 */
class LinkExpressionParser {

	// operator used for a sequential concatenation in a multiple-operand
	// expression
	public static final char SEQUENTIAL_OPERATOR = '+';

	// operator used for a combinatoric concatenation in a multiple-operand
	// expression
	public static final char COMBINATORIC_OPERATOR = '*';

	/**
	 * <p>
	 * Recursively decompose an expression over an already-populated set of
	 * {@link IGenerator} objects into a tree of combinatorial and
	 * sequentially-linked {@link IIterationLink} objects.
	 * </p>
	 * 
	 * <p>
	 * Examples of valid expression values:
	 * </p>
	 * <ul>
	 * <li><code>($4 * $2)</code></li>
	 * <li><code>($1 * $0 * $3)</code></li>
	 * <li><code>($3 * $0) * $1</code></li>
	 * </ul>
	 * 
	 * <p>
	 * Indices should correspond to a number directly following the '
	 * <code>$</code>' character and correspond to a slot in the generators
	 * array. Each index may be used only once.
	 * </p>
	 * 
	 * @param expression
	 *            the expression to parse
	 * @param generators
	 *            the generators referenced by index in the expression
	 * @return the IIterationLink described by the expression
	 * @throws LinkExpressionParseException
	 *             if the expression is malformed
	 */
	public static IIterationLink parse(String expression,
			IGenerator... generators) throws LinkExpressionParseException {
		// Delimiters are returned as tokens, so '$', parentheses, operators and whitespace each
		// come back alone, and a run of digits becomes the index token. The expression is trimmed,
		// so trailing whitespace is not taken for a missing operator. The array is cloned
		// because used slots are nulled, which leaves the caller's array untouched.
		return parse(new StringTokenizer(expression.trim(), "$() \n\r\f\t"
				+ String.valueOf(SEQUENTIAL_OPERATOR)
				+ String.valueOf(COMBINATORIC_OPERATOR), true), false,
				generators.clone());
	}

	private static IIterationLink parse(StringTokenizer parser,
			boolean immersed, IGenerator[] generators)
			throws LinkExpressionParseException {

		IIterationLink nextLink;
		String token = getNonblankToken(parser);

		if (token.equals("$")) {
			// generator index follows a "$" token
			String indexToken = getNonblankToken(parser);
			try {
				int index = Integer.parseInt(indexToken);
				// A null slot is reported as a duplicate. Used indices are nulled below, so each
				// index may appear only once.
				if (generators[index] == null)
					throw new LinkExpressionParseException(
							"Duplicate generator index: " + index);

				nextLink = new GeneratorLink(generators[index]);
				generators[index] = null;

			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
				throw new LinkExpressionParseException("Invalid generator index");

			}
		} else if (token.equals("(")) {
			// The nested call consumes everything up to and including the matching ')'.
			nextLink = parse(parser, true, generators);
		} else {
			throw new LinkExpressionParseException("Invalid token \"" + token
					+ "\"");
		}

		// Input may end only at the top level. Ending inside a group means a '(' was never closed.
		if (!parser.hasMoreTokens()) {
			if (immersed)
				throw new LinkExpressionParseException("Unbalanced parentheses");
			return nextLink;
		}

		// operator symbol follows
		String operator = getNonblankToken(parser);
		// ')' closes the current group. At the top level it has no matching '('.
		if (operator.equals(")")) {
			if (immersed) {
				return nextLink;
			} else {
				throw new LinkExpressionParseException("Unbalanced parentheses");
			}
		} else {
			// Right-recursive with equal precedence: "$0 + $1 * $2" becomes Sequential($0,
			// Combinatoric($1, $2)). The rest is parsed before the operator is checked.
			IIterationLink remainder = parse(parser, immersed, generators);

			if (operator.equals(String.valueOf(SEQUENTIAL_OPERATOR))) {
				// sequential link
				return new SequentialLink(nextLink, remainder);
			} else if (operator.equals(String.valueOf(COMBINATORIC_OPERATOR))) {
				// combinatoric linking operator
				return new CombinatoricLink(nextLink, remainder);
			} else {
				throw new LinkExpressionParseException("Invalid operator \""
						+ operator + "\"");
			}
		}
	}

	private static String getNonblankToken(StringTokenizer parser)
			throws LinkExpressionParseException {
		// Whitespace delimiters come back as single-character tokens that trim to empty, so the
		// loop skips them. End of input here is always an error.
		String token = "";
		while (token.equals("")) {
			if (!parser.hasMoreTokens())
				throw new LinkExpressionParseException("Token expected");
			token = parser.nextToken().trim();
		}
		return token;
	}

}
