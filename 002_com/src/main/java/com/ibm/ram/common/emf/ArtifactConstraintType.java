/*
 * Closed set of three artifact constraint kinds (Format, Label, Extension), each a single shared
 * instance on EMF's AbstractEnumerator carrying an int value, a name and a literal. The private
 * constructor means these constants are the only instances, so == comparison works, and get(int),
 * get(String) and getByName map stored ints and strings back to them.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration ArtifactConstraintType of the emf package.
 * @model
 */
public final class ArtifactConstraintType extends AbstractEnumerator {

	public static final int FORMAT = 0;

	public static final int LABEL = 1;

	public static final int EXTENSION = 2;

	public static final ArtifactConstraintType FORMAT_LITERAL = new ArtifactConstraintType(FORMAT, "Format", "Format"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ArtifactConstraintType LABEL_LITERAL = new ArtifactConstraintType(LABEL, "Label", "Label"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ArtifactConstraintType EXTENSION_LITERAL = new ArtifactConstraintType(EXTENSION, "Extension", "Extension"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Order 0, 1, 2 matches the int values.
	 */
	private static final ArtifactConstraintType[] VALUES_ARRAY =
		new ArtifactConstraintType[] {
			FORMAT_LITERAL,
			LABEL_LITERAL,
			EXTENSION_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive linear scan over literals: "Label" returns LABEL_LITERAL, while "label" or
	 * null returns null.
	 */
	public static ArtifactConstraintType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ArtifactConstraintType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ArtifactConstraintType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ArtifactConstraintType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Ints outside 0 to 2 fall through the switch and return null.
	 */
	public static ArtifactConstraintType get(int value) {
		switch (value) {
			case FORMAT: return FORMAT_LITERAL;
			case LABEL: return LABEL_LITERAL;
			case EXTENSION: return EXTENSION_LITERAL;
		}
		return null;
	}

	private ArtifactConstraintType(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ArtifactConstraintType
