/*
 * Decides which side of a binary node the target and the dummy take. Each constant delegates to a
 * stateless LocationBuilder, and callers read the result through the public fields of
 * LocationPair.
 */
package edu.belvaren.astgen.nestedexpressions;

import edu.belvaren.astgen.ASTNodeGeneratorBase;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Name;

public enum BinaryOperandLocation {
	LEFT_ONLY(new LeftBuilder()),
	RIGHT_ONLY(new RightBuilder()),
	BOTH_SIDES(new BothBuilder());

	private LocationBuilder builder;
	private BinaryOperandLocation(LocationBuilder builder) {
		this.builder = builder;
	}

	public LocationPair getLocations(Expression target, Name dummy) {
		return builder.getLocations(target, dummy);
	}

	private static class LeftBuilder implements LocationBuilder {
		@Override
		public LocationPair getLocations(Expression target, Name dummy) {
			// Target on the left and dummy on the right, giving target = dummy in an assignment.
			return new LocationPair(target, dummy);
		}
	}
	private static class RightBuilder implements LocationBuilder {
		@Override
		public LocationPair getLocations(Expression target, Name dummy) {
			// Swapped: dummy on the left and target on the right.
			return new LocationPair(dummy, target);
		}
	}
	private static class BothBuilder implements LocationBuilder {
		@Override
		public LocationPair getLocations(Expression target, Name dummy) {
			// The right side is a deep copy of target in the shared AST, because a JDT node can
			// have only one parent and cannot fill both operands; the dummy is unused here.
			Expression targetCopy =
				(Expression) ASTNode.copySubtree(ASTNodeGeneratorBase.ast(), target);
			return new LocationPair(target, targetCopy);
		}
	}
	private interface LocationBuilder {
		public LocationPair getLocations(Expression e, Name n);
	}
	
	/**
	 * Holds the two operands for the caller to attach; nothing is copied here.
	 */
	public static class LocationPair {
		public final Expression leftHandSide;
		public final Expression rightHandSide;
		public LocationPair(Expression leftHandSide, Expression rightHandSide) {
			this.leftHandSide = leftHandSide;
			this.rightHandSide = rightHandSide;
		}
	}
}
