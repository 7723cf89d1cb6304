/*
 * Single-valued enumeration of FileSelection types, Extension (0), built on EMF's
 * AbstractEnumerator; FileSelection stores one beside its pattern string.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration FileSelectionType of the emf package.
 * @model
 */
public final class FileSelectionType extends AbstractEnumerator {

	public static final int EXTENSION = 0;

	public static final FileSelectionType EXTENSION_LITERAL = new FileSelectionType(EXTENSION, "Extension", "Extension"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final FileSelectionType[] VALUES_ARRAY =
		new FileSelectionType[] {
			EXTENSION_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match: "Extension" gives EXTENSION_LITERAL, while "extension"
	 * or null gives null.
	 */
	public static FileSelectionType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FileSelectionType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * The name equals the literal, so this agrees with get(String).
	 */
	public static FileSelectionType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FileSelectionType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Only 0 maps to a constant; any other int returns null.
	 */
	public static FileSelectionType get(int value) {
		switch (value) {
			case EXTENSION: return EXTENSION_LITERAL;
		}
		return null;
	}

	/**
	 * Private, so EXTENSION_LITERAL is the only instance and == comparison is enough.
	 */
	private FileSelectionType(int value, String name, String literal) {
		super(value, name, literal);
	}

} //FileSelectionType
