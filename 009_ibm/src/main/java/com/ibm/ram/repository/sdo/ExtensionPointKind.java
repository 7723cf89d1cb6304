package com.ibm.ram.repository.sdo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * Enumeration of the kinds of extension points.
 * @generated
 */
public final class ExtensionPointKind extends AbstractEnumerator {

	/**
	 * Custom review extension point.
	 * 
	 * @generated
	 */
	public static final int CUSTOM_REVIEW = 0;

	public static final int POLICY_GOVERNOR = 1;

	public static final int THEME = 2;

	public static final ExtensionPointKind CUSTOM_REVIEW_LITERAL = new ExtensionPointKind(CUSTOM_REVIEW, "CustomReview"); //$NON-NLS-1$
 
	public static final ExtensionPointKind POLICY_GOVERNOR_LITERAL = new ExtensionPointKind(POLICY_GOVERNOR, "PolicyGovernor"); //$NON-NLS-1$

	public static final ExtensionPointKind THEME_LITERAL = new ExtensionPointKind(THEME, "Theme"); //$NON-NLS-1$

	/**
	 * An array of all the '<em><b>Extension Point Kind</b></em>' enumerators.
	 * @generated
	 */
	private static final ExtensionPointKind[] VALUES_ARRAY = new ExtensionPointKind[] {
			CUSTOM_REVIEW_LITERAL, 
			POLICY_GOVERNOR_LITERAL,
			THEME_LITERAL };
					
	/**
	 * A public read-only list of all the '<em><b>Extension Point Kind</b></em>' enumerators.
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Extension Point Kind</b></em>' literal with the specified name.
	 * @generated
	 */
	public static ExtensionPointKind get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ExtensionPointKind result = VALUES_ARRAY[i];
			if (result.toString().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Extension Point Kind</b></em>' literal with the specified value.
	 * @generated
	 */
	public static ExtensionPointKind get(int value) {
		switch (value) {
		case CUSTOM_REVIEW:
			return CUSTOM_REVIEW_LITERAL;
		case POLICY_GOVERNOR:
			return POLICY_GOVERNOR_LITERAL;
		case THEME:
			return THEME_LITERAL;
		}
		return null;
	}

	/**
	 * Only this class can construct instances.
	 * @generated
	 */
	private ExtensionPointKind(int value, String name) {
		super(value, name);
	}

}
