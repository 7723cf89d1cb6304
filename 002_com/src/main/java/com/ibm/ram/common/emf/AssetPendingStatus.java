/*
 * Closed set of three pending states (NotPending, Pending, PendingCopy), each a single shared EMF
 * AbstractEnumerator instance with an int value, a name and a literal. Since each name equals its
 * literal, get(String) and getByName return the same constant for the same input, and the private
 * constructor keeps these three the only instances.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration AssetPendingStatus of the emf package.
 * @model
 */
public final class AssetPendingStatus extends AbstractEnumerator {

	public static final int NOT_PENDING = 0;

	public static final int PENDING = 1;

	public static final int PENDING_COPY = 2;

	public static final AssetPendingStatus NOT_PENDING_LITERAL = new AssetPendingStatus(NOT_PENDING, "NotPending", "NotPending"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AssetPendingStatus PENDING_LITERAL = new AssetPendingStatus(PENDING, "Pending", "Pending"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AssetPendingStatus PENDING_COPY_LITERAL = new AssetPendingStatus(PENDING_COPY, "PendingCopy", "PendingCopy"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Listed in value order 0 to 2.
	 */
	private static final AssetPendingStatus[] VALUES_ARRAY =
		new AssetPendingStatus[] {
			NOT_PENDING_LITERAL,
			PENDING_LITERAL,
			PENDING_COPY_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly and case-sensitively: "PendingCopy" gives PENDING_COPY_LITERAL,
	 * and anything unmatched, null included, gives null.
	 */
	public static AssetPendingStatus get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AssetPendingStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static AssetPendingStatus getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AssetPendingStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps a stored int back to its constant; 3 or any other unknown value returns null.
	 */
	public static AssetPendingStatus get(int value) {
		switch (value) {
			case NOT_PENDING: return NOT_PENDING_LITERAL;
			case PENDING: return PENDING_LITERAL;
			case PENDING_COPY: return PENDING_COPY_LITERAL;
		}
		return null;
	}

	private AssetPendingStatus(int value, String name, String literal) {
		super(value, name, literal);
	}

} //AssetPendingStatus
