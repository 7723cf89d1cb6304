package com.ibm.ram.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Collection;

import com.ibm.ram.internal.jaxb.BooleanProperty;
import com.ibm.ram.internal.jaxb.RoleOverride;

import org.apache.log4j.NDC;

/**
 * Small helpers shared by the server, the clients and the web applications: string tests, stream
 * copies, query parameters, the log4j NDC and enum bit masks.
 */
public class UtilitiesCommon {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * True when the string is null or has no characters.
	 */
	public static boolean isEmptyString(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * True when the string is null or holds only white space.
	 */
	public static boolean isEmptyStringTrimmed(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * True when both are null or equal.
	 */
	public static boolean objectsEqual(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/**
	 * True when both properties are absent or hold the same value.
	 */
	public static boolean isSameValue(BooleanProperty p1, BooleanProperty p2) {
		return objectsEqual(p1 == null ? null : p1.getValue(), p2 == null ? null : p2.getValue());
	}

	public static boolean isSameValue(RoleOverride o1, RoleOverride o2) {
		return objectsEqual(o1 == null ? null : o1.getValue(), o2 == null ? null : o2.getValue());
	}

	/**
	 * True when the strings are equal, a null and an empty string counting as the same.
	 */
	public static boolean stringsEqualOrEmpty(String s1, String s2) {
		if (isEmptyString(s1))
			return isEmptyString(s2);
		return s1.equals(s2);
	}

	/**
	 * An absent property, or one without a value, counts as false.
	 */
	public static boolean isTrue(BooleanProperty property) {
		return property != null && property.getValue() != null && property.getValue().booleanValue();
	}

	public static String getStacktrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * Copies the input to the output, closing either when asked to, and returns the number of
	 * bytes copied. The buffer may be null.
	 */
	public static long copyStreams(InputStream in, OutputStream out, byte[] buffer, boolean closeIn, boolean closeOut)
			throws IOException {
		if (buffer == null)
			buffer = new byte[BUFFER_SIZE];
		long count = 0;
		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				count += read;
			}
			out.flush();
		} finally {
			try {
				if (closeIn)
					in.close();
			} finally {
				if (closeOut)
					out.close();
			}
		}
		return count;
	}

	/**
	 * The character form of {@link #copyStreams(InputStream, OutputStream, byte[], boolean, boolean)}.
	 */
	public static long copyReader(Reader in, Writer out, char[] buffer, boolean closeIn, boolean closeOut)
			throws IOException {
		if (buffer == null)
			buffer = new char[BUFFER_SIZE];
		long count = 0;
		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				count += read;
			}
			out.flush();
		} finally {
			try {
				if (closeIn)
					in.close();
			} finally {
				if (closeOut)
					out.close();
			}
		}
		return count;
	}

	/**
	 * Appends "?name=value" when first, else "&name=value", with the value URL encoded.
	 */
	public static void appendQueryParm(String name, Object value, boolean first, StringBuilder link) {
		link.append(queryParm(name, value, first));
	}

	public static void appendQueryParm(String name, Object value, boolean first, StringBuffer link) {
		link.append(queryParm(name, value, first));
	}

	private static String queryParm(String name, Object value, boolean first) {
		try {
			return (first ? '?' : '&') + name + '=' + URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Pushes a context onto the log4j NDC and returns the depth before the push, for
	 * {@link #popNDC(int)}.
	 */
	public static int pushNDC(String context) {
		int depth = NDC.getDepth();
		NDC.push(context);
		return depth;
	}

	/**
	 * Drops what was pushed since {@link #pushNDC(String)} returned the depth.
	 */
	public static void popNDC(int depth) {
		NDC.setMaxDepth(depth);
	}

	/**
	 * The bit of an enum constant: 1 shifted by its ordinal.
	 */
	public static long getAsBits(Enum<?> value) {
		return 1L << value.ordinal();
	}

	/**
	 * The bits of all the constants, or'ed together.
	 */
	public static long getBitmap(Collection<? extends Enum<?>> values) {
		long bits = 0;
		for (Enum<?> value : values)
			bits |= getAsBits(value);
		return bits;
	}
}
