package com.ibm.ram.internal.client.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text helpers of the clients.
 */
public class StringUtils {

	/** True for null, empty or white-space-only text. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** True when both are null or equal. */
	public static boolean equals(String text, String other) {
		return text == null ? other == null : text.equals(other);
	}

	/** The text with its line breaks turned into spaces. */
	public static String cleanNewLines(String text) {
		return text == null ? null : text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' '); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The text without the slashes it ends with. */
	public static String stripSlashSuffix(String text) {
		if (text == null) {
			return null;
		}
		while (text.endsWith("/")) { //$NON-NLS-1$
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/** The text with each character that file names may not hold replaced by "_". */
	public static String cleanFromUnsuitableFilechars(String text) {
		return text == null ? null : text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A file name made from the text: unsuitable characters replaced, not empty. */
	public static String getValidFileName(String text) {
		String name = cleanFromUnsuitableFilechars(text == null ? "" : text.trim()); //$NON-NLS-1$
		return name.length() == 0 ? "_" : name; //$NON-NLS-1$
	}

	/** The rest of the stream as UTF-8 text; the stream is closed. */
	public static String getStreamAsString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8"); //$NON-NLS-1$
		} finally {
			in.close();
		}
	}
}
