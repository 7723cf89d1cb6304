/*
 * Fixes the four subscription kinds as the only instances of an EMF enumerator, each built once
 * with the same string as name and literal. Three lookups map a literal, a name or an integer
 * value back to one of them, and each returns null when nothing matches. The literals are listed,
 * and registered in EMFPackageImpl, in the order asset, forum, topic, search, which is not the
 * order of their values.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration SubscriptionType of the emf package.
 * @model
 */
public final class SubscriptionType extends AbstractEnumerator {

	// the values that the repository stores and the subscription runs name: 0 search, 1 asset, 2 forum, 3 topic
	public static final int ASSET = 1;

	public static final int FORUM = 2;

	public static final int TOPIC = 3;

	public static final int SEARCH = 0;

	public static final SubscriptionType ASSET_LITERAL = new SubscriptionType(ASSET, "Asset", "Asset"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final SubscriptionType FORUM_LITERAL = new SubscriptionType(FORUM, "Forum", "Forum"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final SubscriptionType TOPIC_LITERAL = new SubscriptionType(TOPIC, "Topic", "Topic"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final SubscriptionType SEARCH_LITERAL = new SubscriptionType(SEARCH, "Search", "Search"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Array order is the order VALUES exposes and the string lookups search; SEARCH_LITERAL sits
	 * last though its value is 0.
	 */
	private static final SubscriptionType[] VALUES_ARRAY =
		new SubscriptionType[] {
			ASSET_LITERAL,
			FORUM_LITERAL,
			TOPIC_LITERAL,
			SEARCH_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans linearly, comparing each value's toString(), which for an AbstractEnumerator is its
	 * literal; "Forum" returns FORUM_LITERAL, while "forum" or null match nothing and give null.
	 */
	public static SubscriptionType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SubscriptionType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static SubscriptionType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SubscriptionType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Switches on the int constants, so get(2) yields FORUM_LITERAL and any other number, such as
	 * 4 or -1, yields null.
	 */
	public static SubscriptionType get(int value) {
		switch (value) {
			case ASSET: return ASSET_LITERAL;
			case FORUM: return FORUM_LITERAL;
			case TOPIC: return TOPIC_LITERAL;
			case SEARCH: return SEARCH_LITERAL;
		}
		return null;
	}

	private SubscriptionType(int value, String name, String literal) {
		super(value, name, literal);
	}

} //SubscriptionType
