/*
 * A type-safe EMF enumerator with four literals, each pairing an int code with a name. The two get
 * methods map a code or a name back to the shared literal.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * @model
 */
public final class SubmitStatus extends AbstractEnumerator {

	public static final int NEW = 0;

	public static final int SUBMITTED = 1;

	public static final int DOWNLOADED = 2;

	public static final int UNKNOWN_REPOSITORY_EXISTENCE = 3;

	public static final SubmitStatus NEW_LITERAL = new SubmitStatus(NEW, "NEW"); //$NON-NLS-1$

	public static final SubmitStatus SUBMITTED_LITERAL = new SubmitStatus(SUBMITTED, "SUBMITTED"); //$NON-NLS-1$

	public static final SubmitStatus DOWNLOADED_LITERAL = new SubmitStatus(DOWNLOADED, "DOWNLOADED"); //$NON-NLS-1$

	public static final SubmitStatus UNKNOWN_REPOSITORY_EXISTENCE_LITERAL = new SubmitStatus(UNKNOWN_REPOSITORY_EXISTENCE, "UNKNOWN_REPOSITORY_EXISTENCE"); //$NON-NLS-1$

	/**
	 * Each literal sits at the index equal to its code, which get(int) relies on.
	 */
	private static final SubmitStatus[] VALUES_ARRAY = new SubmitStatus[] { NEW_LITERAL, SUBMITTED_LITERAL, DOWNLOADED_LITERAL, UNKNOWN_REPOSITORY_EXISTENCE_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * For example, get(2) returns DOWNLOADED_LITERAL, while get(4) or get(-1) returns null.
	 */
	public static SubmitStatus get(int value) {
		return value >= 0 && value < VALUES_ARRAY.length ? VALUES_ARRAY[value] : null;
	}

	/**
	 * The name match is case-sensitive, and an unmatched or null name gives null.
	 */
	public static SubmitStatus get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			if (VALUES_ARRAY[i].getName().equals(name)) {
				return VALUES_ARRAY[i];
			}
		}
		return null;
	}

	/**
	 * The constructor is private, so the four literals are the only instances and can be compared
	 * by identity.
	 */
	private SubmitStatus(int value, String name) {
		super(value, name);
	}
}
