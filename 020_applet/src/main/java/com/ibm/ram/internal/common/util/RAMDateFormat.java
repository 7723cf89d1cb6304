package com.ibm.ram.internal.common.util;

import java.text.DateFormat;

/**
 * The date formats in which the repository shows dates, in the default locale.
 */
public class RAMDateFormat {

	public static DateFormat getDateInstance(int style) {
		return DateFormat.getDateInstance(style);
	}

	public static DateFormat getDateTimeInstance(int dateStyle, int timeStyle) {
		return DateFormat.getDateTimeInstance(dateStyle, timeStyle);
	}
}
