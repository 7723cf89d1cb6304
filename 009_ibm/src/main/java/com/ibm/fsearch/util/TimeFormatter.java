package com.ibm.fsearch.util;

/**
 * Formats a number of seconds for the index builders' progress messages, as hours, minutes and seconds.
 */
public class TimeFormatter {

	private TimeFormatter() {
	}

	public static String format(int seconds) {
		StringBuffer sb = new StringBuffer();
		if (seconds >= 3600) {
			sb.append(seconds / 3600).append("h ");
		}
		if (seconds >= 60) {
			sb.append((seconds % 3600) / 60).append("m ");
		}
		return sb.append(seconds % 60).append('s').toString();
	}

}
