/*
 * Defines the two user statuses, default (0) and customized (1), as the only instances of an EMF
 * enumerator, with lookup by literal, by name or by value.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration UserStatus of the emf package.
 * @model
 */
public final class UserStatus extends AbstractEnumerator {

	public static final int DEFAULT = 0;

	public static final int CUSTOMIZED = 1;

	public static final UserStatus DEFAULT_LITERAL = new UserStatus(DEFAULT, "Default", "Default"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final UserStatus CUSTOMIZED_LITERAL = new UserStatus(CUSTOMIZED, "Customized", "Customized"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final UserStatus[] VALUES_ARRAY =
		new UserStatus[] {
			DEFAULT_LITERAL,
			CUSTOMIZED_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Name and literal are the same string for both values, so this and getByName give the same
	 * result; matching is case-sensitive, so "default" returns null.
	 */
	public static UserStatus get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			UserStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static UserStatus getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			UserStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any value other than 0 or 1 returns null.
	 */
	public static UserStatus get(int value) {
		switch (value) {
			case DEFAULT: return DEFAULT_LITERAL;
			case CUSTOMIZED: return CUSTOMIZED_LITERAL;
		}
		return null;
	}

	private UserStatus(int value, String name, String literal) {
		super(value, name, literal);
	}

} //UserStatus
