/*
 * Defines the three literals of an EMF enumerator that selects which subscription frequencies a
 * retrieval covers: all of them, immediate only, or non-immediate only. Each literal pairs an int
 * value with a name. The literals are built once, so both lookups return those same instances, and
 * both return null for anything unmatched.
 */
package com.ibm.ram.repository.sdo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The literals of the enum 'SubscriptionFrequencyRetrievalType' that SDOPackageImpl registers; the value is the id stored in the database.
 */
public final class SubscriptionFrequencyRetrievalType extends AbstractEnumerator {

	public static final int ALL_FREQUENCIES = 0;

	public static final int IMMEDIATE_ONLY = 1;

	public static final int NON_IMMEDIATE_ONLY = 2;

	public static final SubscriptionFrequencyRetrievalType ALL_FREQUENCIES_LITERAL = new SubscriptionFrequencyRetrievalType(ALL_FREQUENCIES, "AllFrequencies"); //$NON-NLS-1$

	public static final SubscriptionFrequencyRetrievalType IMMEDIATE_ONLY_LITERAL = new SubscriptionFrequencyRetrievalType(IMMEDIATE_ONLY, "ImmediateOnly"); //$NON-NLS-1$

	public static final SubscriptionFrequencyRetrievalType NON_IMMEDIATE_ONLY_LITERAL = new SubscriptionFrequencyRetrievalType(NON_IMMEDIATE_ONLY, "NonImmediateOnly"); //$NON-NLS-1$

	private static final SubscriptionFrequencyRetrievalType[] VALUES_ARRAY = new SubscriptionFrequencyRetrievalType[] { ALL_FREQUENCIES_LITERAL, IMMEDIATE_ONLY_LITERAL, NON_IMMEDIATE_ONLY_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Walks all three literals in order, comparing each toString() name with the argument,
	 * case-sensitively: "ImmediateOnly" gives IMMEDIATE_ONLY_LITERAL, while "immediateonly" or
	 * null gives null.
	 */
	public static SubscriptionFrequencyRetrievalType get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			if (VALUES_ARRAY[i].toString().equals(name)) {
				return VALUES_ARRAY[i];
			}
		}
		return null;
	}

	/**
	 * Maps a stored int to its literal: 0 gives ALL_FREQUENCIES_LITERAL, 1 gives
	 * IMMEDIATE_ONLY_LITERAL and 2 gives NON_IMMEDIATE_ONLY_LITERAL. Any other value, such as 3,
	 * gives null rather than an exception.
	 */
	public static SubscriptionFrequencyRetrievalType get(int value) {
		switch (value) {
		case ALL_FREQUENCIES:
			return ALL_FREQUENCIES_LITERAL;
		case IMMEDIATE_ONLY:
			return IMMEDIATE_ONLY_LITERAL;
		case NON_IMMEDIATE_ONLY:
			return NON_IMMEDIATE_ONLY_LITERAL;
		}
		return null;
	}

	private SubscriptionFrequencyRetrievalType(int value, String name) {
		super(value, name);
	}

}
