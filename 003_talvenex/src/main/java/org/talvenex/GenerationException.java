/*
 * An unchecked wrapper that carries the cause of a failed attempt to build a value.
 */
package org.talvenex;

/**
 * <p>
 * Thrown when a generator fails to build a value.
 * </p>
 */
public class GenerationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GenerationException(Throwable cause) {
		super(cause);
	}
}
