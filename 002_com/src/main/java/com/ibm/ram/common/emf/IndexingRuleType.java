/*
 * Single-valued enumeration of indexing rule types, Element (0): one shared EMF AbstractEnumerator
 * instance reachable by int, literal or name.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration IndexingRuleType of the emf package.
 * @model
 */
public final class IndexingRuleType extends AbstractEnumerator {

	public static final int ELEMENT = 0;

	public static final IndexingRuleType ELEMENT_LITERAL = new IndexingRuleType(ELEMENT, "Element", "Element"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final IndexingRuleType[] VALUES_ARRAY =
		new IndexingRuleType[] {
			ELEMENT_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive scan of literals: "Element" gives ELEMENT_LITERAL, while "element" or null
	 * gives null.
	 */
	public static IndexingRuleType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IndexingRuleType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * The name equals the literal, so this agrees with get(String).
	 */
	public static IndexingRuleType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			IndexingRuleType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Only 0 maps to a constant; any other int returns null.
	 */
	public static IndexingRuleType get(int value) {
		switch (value) {
			case ELEMENT: return ELEMENT_LITERAL;
		}
		return null;
	}

	/**
	 * Private, so ELEMENT_LITERAL is the only instance.
	 */
	private IndexingRuleType(int value, String name, String literal) {
		super(value, name, literal);
	}

} //IndexingRuleType
