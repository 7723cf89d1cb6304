package com.ibm.ram.repository.sdo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class AssetRelationshipKind  extends AbstractEnumerator {

	/**
	 * The '<em><b>Owner</b></em>' literal value.
	 * 
	 * @generated
	 * @ordered
	 */
	public static final int OWNER = 0;

	/**
	 * The '<em><b>Reviewer</b></em>' literal value.
	 * 
	 * @generated
	 * @ordered
	 */
	public static final int REVIEWER = 1;

	/**
	 * The '<em><b>Review Board</b></em>' literal value.
	 * 
	 * @generated
	 * @ordered
	 */
	public static final int REVIEW_BOARD = 2;

	/**
	 * The '<em><b>Owner</b></em>' literal object.
	 * 
	 * @generated
	 * @ordered
	 */
	public static final AssetRelationshipKind OWNER_LITERAL = new AssetRelationshipKind(OWNER, "Owner");

	/**
	 * The '<em><b>Reviewer</b></em>' literal object.
	 * 
	 * @generated
	 * @ordered
	 */
	public static final AssetRelationshipKind REVIEWER_LITERAL = new AssetRelationshipKind(REVIEWER, "Reviewer");

	/**
	 * The '<em><b>Review Board</b></em>' literal object.
	 * 
	 * @generated
	 * @ordered
	 */
	public static final AssetRelationshipKind REVIEW_BOARD_LITERAL = new AssetRelationshipKind(REVIEW_BOARD, "ReviewBoard");

	private static final AssetRelationshipKind[] VALUES_ARRAY = new AssetRelationshipKind[] { OWNER_LITERAL, REVIEWER_LITERAL,
			REVIEW_BOARD_LITERAL, };

	/**
	 * A public read-only list of all the '<em><b>Kind</b></em>' enumerators.
	 * 
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Kind</b></em>' literal with the specified name.
	 * 
	 * @generated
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

	/**
	 * Returns the '<em><b>Kind</b></em>' literal with the specified integer value.
	 * 
	 * @generated
	 */
	public static AssetRelationshipKind get(int value) {
		switch (value) {
		case OWNER:
			return OWNER_LITERAL;
		case REVIEWER:
			return REVIEWER_LITERAL;
		case REVIEW_BOARD:
			return REVIEW_BOARD_LITERAL;
		}
		return null;
	}

	private AssetRelationshipKind(int value, String name) {
		super(value, name);
	}
}
