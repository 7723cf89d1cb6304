package com.ibm.ram.internal.common.util;

import com.ibm.ram.common.util.UtilitiesCommon;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the server and its clients beyond those of UtilitiesCommon: maps kept as XML text in the
 * database, asset versions, and plain text from HTML.
 */
public class Utilities extends UtilitiesCommon {

	private static final Integer ZERO = new Integer(0);

	private static final Pattern VERSION_FORMAT = Pattern.compile("\\d+(\\.\\d+)*"); //$NON-NLS-1$

	private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>"); //$NON-NLS-1$

	private static final String REGEX_CHARS = "\\[](){}.*+?^$|"; //$NON-NLS-1$

	/**
	 * @return the map or bean as the XML of java.beans.XMLEncoder, which decodeXML reads back
	 */
	public static String encodeToXML(Object value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.writeObject(value);
		encoder.close();
		try {
			return out.toString("UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encodeToString(HashMap map) {
		return encodeToXML(map);
	}

	/**
	 * @return the map that encodeToXML wrote, an empty map when the text is empty (no settings), or
	 *         null when it holds no map
	 */
	public static HashMap decodeXML(String xml) {
		if (isEmptyString(xml))
			return new HashMap();
		XMLDecoder decoder = null;
		try {
			decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes("UTF-8"))); //$NON-NLS-1$
			Object value = decoder.readObject();
			return value instanceof HashMap ? (HashMap) value : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (decoder != null)
				decoder.close();
		}
	}

	/**
	 * @return the object that a SerializationHelper wrote as XML (a job's long data), read from the
	 *         reader and closing it; null when there is no reader
	 */
	public static Object decodeFromReader(Reader reader) {
		if (reader == null)
			return null;
		try {
			return new SerializationHelper(reader).deserialize();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// the data is read
			}
		}
	}

	/**
	 * @return the segments of a version split at its dots: numbers as Integers (negative ones as -1),
	 *         the others as Strings
	 */
	public static Object[] getVersionArray(String version) {
		String[] parts = version.split("\\."); //$NON-NLS-1$
		Object[] array = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				array[i] = new Integer(Math.max(-1, Integer.parseInt(parts[i])));
			} catch (NumberFormatException e) {
				array[i] = parts[i];
			}
		}
		return array;
	}

	/**
	 * Compares two versions segment by segment; a missing segment counts as 0 and a number ranks above text.
	 * @return less than, equal to or more than 0 as version1 is lower than, the same as or higher than version2
	 */
	public static int compareVersions(String version1, String version2) {
		return compareVersions(getVersionArray(version1), getVersionArray(version2));
	}

	public static int compareVersions(Object[] version1, Object[] version2) {
		for (int i = 0; i < Math.max(version1.length, version2.length); i++) {
			Object s1 = i < version1.length ? version1[i] : ZERO;
			Object s2 = i < version2.length ? version2[i] : ZERO;
			int result;
			if (s1 instanceof Integer && s2 instanceof Integer)
				result = ((Integer) s1).compareTo((Integer) s2);
			else if (s1 instanceof Integer || s2 instanceof Integer)
				result = s1 instanceof Integer ? 1 : -1;
			else
				result = ((String) s1).compareTo((String) s2);
			if (result != 0)
				return result;
		}
		return 0;
	}

	/**
	 * @return true when the version is numbers joined by dots, such as "1.0.2"
	 */
	public static boolean isVersionFormat(String version) {
		return version != null && VERSION_FORMAT.matcher(version).matches();
	}

	/**
	 * Adds one to a segment of a version in version format; a level past the last segment means the last.
	 * The segments after it start again at 0. For example ("1.2.3", 1) gives "1.3.0".
	 */
	public static String incrementVersionLevel(String version, int level) {
		String[] parts = version.split("\\."); //$NON-NLS-1$
		int index = Math.min(Math.max(level, 0), parts.length - 1);
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				result.append('.');
			result.append(i < index ? parts[i] : i == index ? String.valueOf(Integer.parseInt(parts[i]) + 1) : "0"); //$NON-NLS-1$
		}
		return result.toString();
	}

	/**
	 * @return the text without its HTML tags
	 */
	public static String stripHTML(String html) {
		return html == null ? null : HTML_TAG.matcher(html).replaceAll(""); //$NON-NLS-1$
	}

	/**
	 * @return the text with its line breaks turned into spaces
	 */
	public static String stripNewLines(String text) {
		return text == null ? null : text.replaceAll("\r\n|\r|\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A piece of the text around the first of the words that it holds: up to wordsBefore words
	 * before it and wordsAfter words after it, each word of the list marked with startTag and
	 * endTag; when it holds none of them, its first maxLength characters.
	 */
	public static String getSnip(String[] words, String text, String startTag, String endTag, int wordsBefore, int wordsAfter,
			boolean ignoreCase, int maxLength) {
		if (text == null)
			return null;
		String[] textWords = text.trim().split("\\s+"); //$NON-NLS-1$
		int first = -1;
		StringBuilder snip = new StringBuilder();
		for (int i = 0; i < textWords.length; i++) {
			boolean match = false;
			for (String word : words)
				match |= word.length() > 0 && (ignoreCase ? textWords[i].equalsIgnoreCase(word) : textWords[i].equals(word));
			if (match && first < 0)
				first = i;
			if (match)
				textWords[i] = startTag + textWords[i] + endTag;
		}
		if (first < 0)
			return text.length() <= maxLength ? text : text.substring(0, maxLength) + "..."; //$NON-NLS-1$
		int from = Math.max(0, first - wordsBefore), to = Math.min(textWords.length, first + wordsAfter + 1);
		for (int i = from; i < to; i++)
			snip.append(i > from ? " " : "").append(textWords[i]); //$NON-NLS-1$ //$NON-NLS-2$
		return (from > 0 ? "..." : "") + snip + (to < textWords.length ? "..." : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * @return the text with a backslash before each character that a regular expression gives a meaning
	 */
	public static String escapeRegexChars(String text) {
		StringBuilder result = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (REGEX_CHARS.indexOf(c) >= 0)
				result.append('\\');
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * Whether the match found in an HTML text lies within its markup (inside a tag), rather than
	 * in the text that the HTML shows.
	 */
	public static boolean matchesHTML(Matcher matcher, String html) {
		return html.lastIndexOf('<', matcher.start()) > html.lastIndexOf('>', matcher.start());
	}

	/**
	 * The help text of an asset's version field: the form of a version and, for an asset that the
	 * server has, its version there.
	 */
	public static String getVersionHelp(boolean existsOnServer, String version) {
		String help = "A version is made of numbers separated by dots, for example 1.0.2."; //$NON-NLS-1$
		return existsOnServer && version != null ? help + " The version on the server is " + version + "." : help; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
