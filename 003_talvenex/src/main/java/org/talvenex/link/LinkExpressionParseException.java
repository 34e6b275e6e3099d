package org.talvenex.link;

/**
 * <p>
 * Exception that occurs when an {@link String} representation of an
 * LinkExpression is improperly formed.
 * </p>
 */
public class LinkExpressionParseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers are not forced to catch it even though the parser methods declare it.
	 */
	public LinkExpressionParseException() {
		super();
	}

	public LinkExpressionParseException(String message) {
		super(message);
	}
}
