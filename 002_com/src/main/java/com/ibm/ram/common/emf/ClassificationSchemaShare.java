/*
 * Four sharing levels for classification schemas, Private (0), Restricted (1), Global (2) and
 * System (3), each a single shared EMF AbstractEnumerator instance with an int value, a name and a
 * literal. Stored ints come back through get(int) and strings through get(String) or getByName,
 * and the private constructor keeps these four the only instances.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration ClassificationSchemaShare of the emf package.
 * @model
 */
public final class ClassificationSchemaShare extends AbstractEnumerator {

	public static final int PRIVATE = 0;

	public static final int RESTRICTED = 1;

	public static final int GLOBAL = 2;

	public static final int SYSTEM = 3;

	public static final ClassificationSchemaShare PRIVATE_LITERAL = new ClassificationSchemaShare(PRIVATE, "Private", "Private"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ClassificationSchemaShare RESTRICTED_LITERAL = new ClassificationSchemaShare(RESTRICTED, "Restricted", "Restricted"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ClassificationSchemaShare GLOBAL_LITERAL = new ClassificationSchemaShare(GLOBAL, "Global", "Global"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ClassificationSchemaShare SYSTEM_LITERAL = new ClassificationSchemaShare(SYSTEM, "System", "System"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Listed in value order, so VALUES.get(2) is GLOBAL_LITERAL with value 2.
	 */
	private static final ClassificationSchemaShare[] VALUES_ARRAY =
		new ClassificationSchemaShare[] {
			PRIVATE_LITERAL,
			RESTRICTED_LITERAL,
			GLOBAL_LITERAL,
			SYSTEM_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Linear, case-sensitive literal match: "System" returns SYSTEM_LITERAL, while "system" or
	 * null returns null.
	 */
	public static ClassificationSchemaShare get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ClassificationSchemaShare result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares names, which equal the literals, so it agrees with get(String).
	 */
	public static ClassificationSchemaShare getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ClassificationSchemaShare result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside 0 to 3 return null instead of throwing.
	 */
	public static ClassificationSchemaShare get(int value) {
		switch (value) {
			case PRIVATE: return PRIVATE_LITERAL;
			case RESTRICTED: return RESTRICTED_LITERAL;
			case GLOBAL: return GLOBAL_LITERAL;
			case SYSTEM: return SYSTEM_LITERAL;
		}
		return null;
	}

	private ClassificationSchemaShare(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ClassificationSchemaShare
