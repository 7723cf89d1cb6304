package com.ibm.ram.internal.rich.ui.util;

/**
 * URLs as the user types them.
 */
public class URLUtil {

	/**
	 * The URL without the slashes it ends with ("http://host/ram/" gives "http://host/ram").
	 */
	public static String stripSlashSuffix(String url) {
		if (url == null) {
			return null;
		}
		int end = url.length();
		while (end > 0 && url.charAt(end - 1) == '/') {
			end--;
		}
		return url.substring(0, end);
	}
}
