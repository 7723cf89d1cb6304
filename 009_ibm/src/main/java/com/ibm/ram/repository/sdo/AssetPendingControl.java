/*
 * Defines the two literals of an EMF enumerator, each pairing an int value with a name, and looks
 * them up by either key. The literals are built once in static fields, so every lookup returns one
 * of those same instances. Both lookups return null for anything unmatched.
 */
package com.ibm.ram.repository.sdo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The literals of the enum 'AssetPendingControl' that SDOPackageImpl registers; the value is the id stored in the database.
 */
public final class AssetPendingControl extends AbstractEnumerator {

	public static final int DEFAULT = 0;

	public static final int PENDING_SAME = 1;

	public static final AssetPendingControl DEFAULT_LITERAL = new AssetPendingControl(DEFAULT, "Default"); //$NON-NLS-1$

	public static final AssetPendingControl PENDING_SAME_LITERAL = new AssetPendingControl(PENDING_SAME, "PendingSame"); //$NON-NLS-1$

	private static final AssetPendingControl[] VALUES_ARRAY = new AssetPendingControl[] { DEFAULT_LITERAL, PENDING_SAME_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans the literals in order and compares each literal's toString() name with the argument,
	 * case-sensitively: "PendingSame" gives PENDING_SAME_LITERAL, while "pendingSame" or null
	 * gives null.
	 */
	public static AssetPendingControl get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			if (VALUES_ARRAY[i].toString().equals(name)) {
				return VALUES_ARRAY[i];
			}
		}
		return null;
	}

	public static AssetPendingControl get(int value) {
		switch (value) {
		case DEFAULT:
			return DEFAULT_LITERAL;
		case PENDING_SAME:
			return PENDING_SAME_LITERAL;
		}
		return null;
	}

	private AssetPendingControl(int value, String name) {
		super(value, name);
	}

}
