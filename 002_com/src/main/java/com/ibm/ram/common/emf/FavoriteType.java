/*
 * Single-valued enumeration of favorite kinds, SearchResult (0), built on EMF's AbstractEnumerator
 * with the same lookup methods as the larger enumerations of this package.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration FavoriteType of the emf package.
 * @model
 */
public final class FavoriteType extends AbstractEnumerator {

	public static final int SEARCH_RESULT = 0;

	public static final FavoriteType SEARCH_RESULT_LITERAL = new FavoriteType(SEARCH_RESULT, "SearchResult", "SearchResult"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final FavoriteType[] VALUES_ARRAY =
		new FavoriteType[] {
			SEARCH_RESULT_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns SEARCH_RESULT_LITERAL only for the exact, case-sensitive literal "SearchResult"; any
	 * other string, null included, gives null.
	 */
	public static FavoriteType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FavoriteType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static FavoriteType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FavoriteType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Only 0 maps to a constant; every other int returns null.
	 */
	public static FavoriteType get(int value) {
		switch (value) {
			case SEARCH_RESULT: return SEARCH_RESULT_LITERAL;
		}
		return null;
	}

	/**
	 * Private, so SEARCH_RESULT_LITERAL is the only instance.
	 */
	private FavoriteType(int value, String name, String literal) {
		super(value, name, literal);
	}

} //FavoriteType
