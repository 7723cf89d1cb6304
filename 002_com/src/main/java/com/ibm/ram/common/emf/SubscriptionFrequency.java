/*
 * Closed set of five subscription frequencies, each a single shared EMF AbstractEnumerator
 * instance with an int value, a name and a literal; the private constructor keeps them the only
 * instances. Stored ints come back through get(int) and strings through get(String) or getByName,
 * and none of these methods depends on the order in which the values are listed.
 */
package com.ibm.ram.common.emf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The enumeration SubscriptionFrequency of the emf package.
 * @model
 */
public final class SubscriptionFrequency extends AbstractEnumerator {

	// the values that the repository stores (weekly is a new user's frequency) and its queries and
	// subscription runs name: 0 weekly, 1 daily, 2 monthly, 3 immediate; the default is none of them
	public static final int DEFAULT = 4;

	public static final int IMMEDIATE = 3;

	public static final int DAILY = 1;

	public static final int WEEKLY = 0;

	public static final int MONTHLY = 2;

	public static final SubscriptionFrequency DEFAULT_LITERAL = new SubscriptionFrequency(DEFAULT, "Default", "Default"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final SubscriptionFrequency IMMEDIATE_LITERAL = new SubscriptionFrequency(IMMEDIATE, "Immediate", "Immediate"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final SubscriptionFrequency DAILY_LITERAL = new SubscriptionFrequency(DAILY, "Daily", "Daily"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final SubscriptionFrequency WEEKLY_LITERAL = new SubscriptionFrequency(WEEKLY, "Weekly", "Weekly"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final SubscriptionFrequency MONTHLY_LITERAL = new SubscriptionFrequency(MONTHLY, "Monthly", "Monthly"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * VALUES follows this order, not the int values: index 0 is DEFAULT_LITERAL with value 4 and
	 * index 3 is WEEKLY_LITERAL with value 0, so a list position is never a stored frequency.
	 */
	private static final SubscriptionFrequency[] VALUES_ARRAY =
		new SubscriptionFrequency[] {
			DEFAULT_LITERAL,
			IMMEDIATE_LITERAL,
			DAILY_LITERAL,
			WEEKLY_LITERAL,
			MONTHLY_LITERAL,
		};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive literal match: "Weekly" gives WEEKLY_LITERAL, while "weekly" or null gives
	 * null.
	 */
	public static SubscriptionFrequency get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SubscriptionFrequency result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static SubscriptionFrequency getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SubscriptionFrequency result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps a stored int to its constant, for example 4 to DEFAULT_LITERAL; 5 or -1 returns null.
	 */
	public static SubscriptionFrequency get(int value) {
		switch (value) {
			case DEFAULT: return DEFAULT_LITERAL;
			case IMMEDIATE: return IMMEDIATE_LITERAL;
			case DAILY: return DAILY_LITERAL;
			case WEEKLY: return WEEKLY_LITERAL;
			case MONTHLY: return MONTHLY_LITERAL;
		}
		return null;
	}

	private SubscriptionFrequency(int value, String name, String literal) {
		super(value, name, literal);
	}

} //SubscriptionFrequency
