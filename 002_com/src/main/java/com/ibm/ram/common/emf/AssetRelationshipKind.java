/*
 * Closed set of six asset relationship kinds, each a single shared EMF AbstractEnumerator instance
 * with an int value, a name and a literal; the private constructor keeps these the only instances.
 * The int values run 0 to 5 but are neither declared nor listed in value order, so lookups by
 * number go through the switch in get(int) rather than an array index.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration AssetRelationshipKind of the emf package.
 * @model
 */
public final class AssetRelationshipKind extends AbstractEnumerator {

	public static final int OWNER = 0;

	public static final int REVIEWER = 1;

	public static final int SEARCH_OBSOLETE = 4;

	public static final int STANDARD = 3;

	public static final int REVIEW_BOARD = 2;

	public static final int PENDING_READ = 5;

	public static final AssetRelationshipKind OWNER_LITERAL = new AssetRelationshipKind(OWNER, "Owner", "Owner"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AssetRelationshipKind REVIEWER_LITERAL = new AssetRelationshipKind(REVIEWER, "Reviewer", "Reviewer"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AssetRelationshipKind SEARCH_OBSOLETE_LITERAL = new AssetRelationshipKind(SEARCH_OBSOLETE, "SearchObsolete", "SearchObsolete"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AssetRelationshipKind STANDARD_LITERAL = new AssetRelationshipKind(STANDARD, "Standard", "Standard"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AssetRelationshipKind REVIEW_BOARD_LITERAL = new AssetRelationshipKind(REVIEW_BOARD, "ReviewBoard", "ReviewBoard"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AssetRelationshipKind PENDING_READ_LITERAL = new AssetRelationshipKind(PENDING_READ, "PendingRead", "PendingRead"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * VALUES follows this array order, so a list index is not the int value: VALUES.get(2) is
	 * SEARCH_OBSOLETE_LITERAL with value 4, and VALUES.get(4) is REVIEW_BOARD_LITERAL with value
	 * 2.
	 */
	private static final AssetRelationshipKind[] VALUES_ARRAY =
		new AssetRelationshipKind[] {
			OWNER_LITERAL,
			REVIEWER_LITERAL,
			SEARCH_OBSOLETE_LITERAL,
			STANDARD_LITERAL,
			REVIEW_BOARD_LITERAL,
			PENDING_READ_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match: "ReviewBoard" gives REVIEW_BOARD_LITERAL, while null or
	 * an unknown string gives null.
	 */
	public static AssetRelationshipKind get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AssetRelationshipKind result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static AssetRelationshipKind getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AssetRelationshipKind result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Explicit cases keep the mapping right whatever the array order; 6 or -1 returns null.
	 */
	public static AssetRelationshipKind get(int value) {
		switch (value) {
			case OWNER: return OWNER_LITERAL;
			case REVIEWER: return REVIEWER_LITERAL;
			case SEARCH_OBSOLETE: return SEARCH_OBSOLETE_LITERAL;
			case STANDARD: return STANDARD_LITERAL;
			case REVIEW_BOARD: return REVIEW_BOARD_LITERAL;
			case PENDING_READ: return PENDING_READ_LITERAL;
		}
		return null;
	}

	private AssetRelationshipKind(int value, String name, String literal) {
		super(value, name, literal);
	}

} //AssetRelationshipKind
