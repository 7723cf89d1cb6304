/*
 * A type-safe EMF enumerator with two literals, NEW and REPLACE_EXISTING, each pairing an int code
 * with a name.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * @model
 */
public final class VersionChangeIntent extends AbstractEnumerator {

	public static final int NEW = 0;

	public static final int REPLACE_EXISTING = 1;

	public static final VersionChangeIntent NEW_LITERAL = new VersionChangeIntent(NEW, "NEW"); //$NON-NLS-1$

	public static final VersionChangeIntent REPLACE_EXISTING_LITERAL = new VersionChangeIntent(REPLACE_EXISTING, "REPLACE_EXISTING"); //$NON-NLS-1$

	/**
	 * The array index of each literal equals its code, so the array holds NEW at 0 and
	 * REPLACE_EXISTING at 1.
	 */
	private static final VersionChangeIntent[] VALUES_ARRAY = new VersionChangeIntent[] { NEW_LITERAL, REPLACE_EXISTING_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * For example, get(1) returns REPLACE_EXISTING_LITERAL, while get(2) returns null.
	 */
	public static VersionChangeIntent get(int value) {
		return value >= 0 && value < VALUES_ARRAY.length ? VALUES_ARRAY[value] : null;
	}

	/**
	 * The name must equal "NEW" or "REPLACE_EXISTING" exactly; otherwise the result is null.
	 */
	public static VersionChangeIntent get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			if (VALUES_ARRAY[i].getName().equals(name)) {
				return VALUES_ARRAY[i];
			}
		}
		return null;
	}

	private VersionChangeIntent(int value, String name) {
		super(value, name);
	}
}
