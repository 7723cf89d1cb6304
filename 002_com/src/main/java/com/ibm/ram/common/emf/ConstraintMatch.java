/*
 * How a constraint's count is compared: Exactly (0), SameOrMore (1) or SameOrLess (2), each a
 * single shared EMF AbstractEnumerator instance. ArtifactConstraint and RelationshipConstraint
 * each hold one as their count type beside an int count.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration ConstraintMatch of the emf package.
 * @model
 */
public final class ConstraintMatch extends AbstractEnumerator {

	public static final int EXACTLY = 0;

	public static final int SAME_OR_MORE = 1;

	public static final int SAME_OR_LESS = 2;

	public static final ConstraintMatch EXACTLY_LITERAL = new ConstraintMatch(EXACTLY, "Exactly", "Exactly"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ConstraintMatch SAME_OR_MORE_LITERAL = new ConstraintMatch(SAME_OR_MORE, "SameOrMore", "SameOrMore"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ConstraintMatch SAME_OR_LESS_LITERAL = new ConstraintMatch(SAME_OR_LESS, "SameOrLess", "SameOrLess"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Array order equals value order 0 to 2.
	 */
	private static final ConstraintMatch[] VALUES_ARRAY =
		new ConstraintMatch[] {
			EXACTLY_LITERAL,
			SAME_OR_MORE_LITERAL,
			SAME_OR_LESS_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive literal scan: "SameOrMore" gives SAME_OR_MORE_LITERAL, while "sameormore" or
	 * null gives null.
	 */
	public static ConstraintMatch get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConstraintMatch result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Names equal literals here, so this agrees with get(String).
	 */
	public static ConstraintMatch getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConstraintMatch result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Unknown ints such as 3 return null.
	 */
	public static ConstraintMatch get(int value) {
		switch (value) {
			case EXACTLY: return EXACTLY_LITERAL;
			case SAME_OR_MORE: return SAME_OR_MORE_LITERAL;
			case SAME_OR_LESS: return SAME_OR_LESS_LITERAL;
		}
		return null;
	}

	/**
	 * Private, so these three constants are the only instances and == comparison is enough.
	 */
	private ConstraintMatch(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ConstraintMatch
