/*
 * An unchecked exception without a message, thrown when a generator is asked for a value past its
 * end.
 */
package org.talvenex;

/**
 * <p>
 * Thrown when a generator or link is advanced past its last value.
 * </p>
 */
public class IterationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IterationException() {
		super();
	}
}
