/*
 * Defines the two binding literals of an EMF enumerator, each pairing an int value with a name,
 * and looks them up by name or by value. The literals are built once, so every lookup returns one
 * of those same instances, and null comes back for anything unmatched.
 */
package com.ibm.ram.repository.sdo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The literals of the enum 'BindingType' that SDOPackageImpl registers; the value is the id stored in the database.
 */
public final class BindingType extends AbstractEnumerator {

	public static final int LOCAL = 0;

	public static final int REGISTRY = 1;

	public static final BindingType LOCAL_LITERAL = new BindingType(LOCAL, "Local"); //$NON-NLS-1$

	public static final BindingType REGISTRY_LITERAL = new BindingType(REGISTRY, "Registry"); //$NON-NLS-1$

	private static final BindingType[] VALUES_ARRAY = new BindingType[] { LOCAL_LITERAL, REGISTRY_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static BindingType get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			if (VALUES_ARRAY[i].toString().equals(name)) {
				return VALUES_ARRAY[i];
			}
		}
		return null;
	}

	/**
	 * Maps a stored int to its literal: 0 gives LOCAL_LITERAL, 1 gives REGISTRY_LITERAL, and any
	 * other value, such as 2 or -1, gives null, so callers must handle null.
	 */
	public static BindingType get(int value) {
		switch (value) {
		case LOCAL:
			return LOCAL_LITERAL;
		case REGISTRY:
			return REGISTRY_LITERAL;
		}
		return null;
	}

	private BindingType(int value, String name) {
		super(value, name);
	}

}
