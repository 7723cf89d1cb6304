package com.ibm.ram.internal.client.util;

/**
 * Helpers for reporting failures to users.
 */
public class LoggingUtilities {

	/**
	 * The message to show for a failure: that of its innermost cause that has one, or null.
	 */
	public static String getDisplayMessage(Exception e) {
		String message = null;
		for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (t.getLocalizedMessage() != null && t.getLocalizedMessage().trim().length() > 0) {
				message = t.getLocalizedMessage();
			}
		}
		return message;
	}
}
