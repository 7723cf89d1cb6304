package com.ibm.ram.problems.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP helpers of the problem trackers' connections: whether a URL answers, and the tags of an
 * HTML line with their names and attributes.
 */
public class HttpUtil {

	private static final Pattern TAG = Pattern.compile("<([^<>]*)>"); //$NON-NLS-1$

	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+)))?"); //$NON-NLS-1$

	/** The status code that a GET of the URL gets. */
	public static int verifyURL(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	/** The tags of a line of HTML, each without its angle brackets ("input name=a", "/select"). */
	public static String[] parseTags(String line) {
		List tags = new ArrayList();
		Matcher m = TAG.matcher(line);
		while (m.find()) {
			tags.add(m.group(1).trim());
		}
		return (String[]) tags.toArray(new String[tags.size()]);
	}

	/** The name of a tag ("input", "/select"). */
	public static String parseTagName(String tag) {
		int end = tag.startsWith("/") ? 1 : 0; //$NON-NLS-1$
		while (end < tag.length() && !Character.isWhitespace(tag.charAt(end)) && tag.charAt(end) != '/') {
			end++;
		}
		return tag.substring(0, end);
	}

	/**
	 * The attributes of a tag by name; an attribute without a value ("selected") maps to an empty
	 * string.
	 */
	public static Map parseTagAttributes(String tag) {
		Map attributes = new HashMap();
		String name = parseTagName(tag);
		Matcher m = ATTRIBUTE.matcher(tag.substring(name.length()));
		while (m.find()) {
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			attributes.put(m.group(1).toLowerCase(), value == null ? "" : value); //$NON-NLS-1$
		}
		return attributes;
	}
}
