/*
 * Two-valued access level for classification schemas, Read (0) and Update (1), each a single
 * shared EMF AbstractEnumerator instance; the private constructor keeps them the only instances,
 * so == comparison is enough.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration ClassificationSchemaCommunityAccess of the emf package.
 * @model
 */
public final class ClassificationSchemaCommunityAccess extends AbstractEnumerator {

	public static final int READ = 0;

	public static final int UPDATE = 1;

	public static final ClassificationSchemaCommunityAccess READ_LITERAL = new ClassificationSchemaCommunityAccess(READ, "Read", "Read"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ClassificationSchemaCommunityAccess UPDATE_LITERAL = new ClassificationSchemaCommunityAccess(UPDATE, "Update", "Update"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Array order equals value order, so VALUES.get(i) has value i.
	 */
	private static final ClassificationSchemaCommunityAccess[] VALUES_ARRAY =
		new ClassificationSchemaCommunityAccess[] {
			READ_LITERAL,
			UPDATE_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans literals with case-sensitive equals: "Update" gives UPDATE_LITERAL, while "update" or
	 * null gives null.
	 */
	public static ClassificationSchemaCommunityAccess get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ClassificationSchemaCommunityAccess result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Same result as get(String) here, since each name equals its literal.
	 */
	public static ClassificationSchemaCommunityAccess getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ClassificationSchemaCommunityAccess result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any int other than 0 or 1 returns null.
	 */
	public static ClassificationSchemaCommunityAccess get(int value) {
		switch (value) {
			case READ: return READ_LITERAL;
			case UPDATE: return UPDATE_LITERAL;
		}
		return null;
	}

	private ClassificationSchemaCommunityAccess(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ClassificationSchemaCommunityAccess
