/*
 * Defines the two email format literals of an EMF enumerator, each pairing an int value with a
 * name, and looks them up by name or by value. The literals are built once, so lookups return
 * those same instances, and unmatched input gives null.
 */
package com.ibm.ram.repository.sdo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * The literals of the enum 'EmailFormat' that SDOPackageImpl registers; the value is the id stored in the database.
 */
public final class EmailFormat extends AbstractEnumerator {

	public static final int PLAIN_TEXT = 0;

	public static final int HTML = 1;

	public static final EmailFormat PLAIN_TEXT_LITERAL = new EmailFormat(PLAIN_TEXT, "PlainText"); //$NON-NLS-1$

	public static final EmailFormat HTML_LITERAL = new EmailFormat(HTML, "HTML"); //$NON-NLS-1$

	private static final EmailFormat[] VALUES_ARRAY = new EmailFormat[] { PLAIN_TEXT_LITERAL, HTML_LITERAL };

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares each literal's toString() name with the argument, case-sensitively: "HTML" gives
	 * HTML_LITERAL, while "html", "Html" or null gives null.
	 */
	public static EmailFormat get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			if (VALUES_ARRAY[i].toString().equals(name)) {
				return VALUES_ARRAY[i];
			}
		}
		return null;
	}

	public static EmailFormat get(int value) {
		switch (value) {
		case PLAIN_TEXT:
			return PLAIN_TEXT_LITERAL;
		case HTML:
			return HTML_LITERAL;
		}
		return null;
	}

	private EmailFormat(int value, String name) {
		super(value, name);
	}

}
