/*
 * A type-safe EMF enumerator with four literals, each pairing an int code with a name. The two get
 * methods map a code or a name back to the shared literal.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * @model
 */
public final class SyncStatus extends AbstractEnumerator {

	public static final int UNKNOWN = 0;

	public static final int NEW = 1;

	public static final int LOCALLY_MODIFIED = 2;

	public static final int IN_SYNCH = 3;

	public static final SyncStatus UNKNOWN_LITERAL = new SyncStatus(UNKNOWN, "UNKNOWN"); //$NON-NLS-1$

	public static final SyncStatus NEW_LITERAL = new SyncStatus(NEW, "NEW"); //$NON-NLS-1$

	public static final SyncStatus LOCALLY_MODIFIED_LITERAL = new SyncStatus(LOCALLY_MODIFIED, "LOCALLY_MODIFIED"); //$NON-NLS-1$

	public static final SyncStatus IN_SYNCH_LITERAL = new SyncStatus(IN_SYNCH, "IN_SYNCH"); //$NON-NLS-1$

	/**
	 * The array order matches the codes 0 to 3, so each code is also its literal's index.
	 */
	private static final SyncStatus[] VALUES_ARRAY = new SyncStatus[] { UNKNOWN_LITERAL, NEW_LITERAL, LOCALLY_MODIFIED_LITERAL, IN_SYNCH_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * For example, get(3) returns IN_SYNCH_LITERAL, while any code outside 0 to 3 gives null.
	 */
	public static SyncStatus get(int value) {
		return value >= 0 && value < VALUES_ARRAY.length ? VALUES_ARRAY[value] : null;
	}

	/**
	 * A linear, case-sensitive scan; "in_synch" or null finds nothing and returns null.
	 */
	public static SyncStatus get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			if (VALUES_ARRAY[i].getName().equals(name)) {
				return VALUES_ARRAY[i];
			}
		}
		return null;
	}

	/**
	 * The constructor is private so that no further instances exist beyond these four.
	 */
	private SyncStatus(int value, String name) {
		super(value, name);
	}
}
