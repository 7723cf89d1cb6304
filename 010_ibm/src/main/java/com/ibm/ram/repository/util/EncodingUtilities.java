/*
 * Provides string helpers for HTML escaping, an alphanumeric check that blanks any other string,
 * and regex-based removal of script-like fragments, which can be gated by a configuration
 * property. The StoredMessage helpers HTML-escape every variable value in a message tree in place.
 */
package com.ibm.ram.repository.util;

import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessage.Message;
import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.util.ListIterator;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

public class EncodingUtilities {
	
	/**
	 * Characters treated as separators inside the patterns below, such as whitespace, the
	 * ideographic space, slashes, URL-encoded line breaks and quote characters.
	 */
	public final static String SPACE_PATTERN = "\\s|\u3000|/|%0A|%0D|\"|\'|\u0091|\u0092"; //$NON-NLS-1$
	public final static String REPEATING_SPACE_PATTERN = "("+SPACE_PATTERN+")*"; //$NON-NLS-1$ //$NON-NLS-2$
	
	//Various XHTML pattern
	public final static String JAVASCRIPT_PATTERN_1 = "(<|%3c)(/|%2f|"+SPACE_PATTERN+")*(script|javascript).*(>|%3e)"; //$NON-NLS-1$ //$NON-NLS-2$
	public final static String JAVASCRIPT_PATTERN_2 = "javascript(:|%3a)"; //$NON-NLS-1$
	public final static String JAVASCRIPT_PATTERN_3 = "(onblur|onchange|onfocus|onreset|onselect|onsubmit|onabort|onerror|onkeydown|onkeypress|onkeyup|onclick|ondblclick|onmousedown|onmousemove|onmouseout|onmouseover|onmouseup|onload|onunload|ondragdrop|onmove|onresize)"+REPEATING_SPACE_PATTERN+"="; //$NON-NLS-1$ //$NON-NLS-2$
	public final static String SEMI_COLON_PATTERN = "(:|=)"; //$NON-NLS-1$
	public final static String JAVASCRIPT_PATTERN_5 = "@import|moz-binding|"+SEMI_COLON_PATTERN+REPEATING_SPACE_PATTERN+"expression"+REPEATING_SPACE_PATTERN+"\\("+"|behavior"+REPEATING_SPACE_PATTERN+SEMI_COLON_PATTERN+"|\\<\\!--(?=.*--\\>)|--\\>|/\\*(?=.*\\*/)|\\*/|\\\\(\\d{2}|\\d{4}|\\d{6})(?=(\\D|$))"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	public final static String JAVASCRIPT_PATTERN_4 = "vbscript(:|%3a)"; //$NON-NLS-1$
	
	/**
	 * All fragments are combined into one case-insensitive pattern, so each pass of forceCleanXSS
	 * removes every kind at once.
	 */
	public final static Pattern JAVASCRIPT_PATTERNS = Pattern.compile(JAVASCRIPT_PATTERN_1+"|"+JAVASCRIPT_PATTERN_2+"|"+JAVASCRIPT_PATTERN_3+"|"+JAVASCRIPT_PATTERN_4+"|"+JAVASCRIPT_PATTERN_5,Pattern.CASE_INSENSITIVE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	public final static Pattern ALPHANUMERIC_AND_UNDERSCORES = Pattern.compile("[a-zA-Z0-9_]*"); //$NON-NLS-1$
	
	
	public static String htmlEncodeString(String s) {
		return StringEscapeUtils.escapeHtml(s);
	}
	
	public static String clearNonAlphanumericStrings(String s) {	
		// Null and empty input pass through; any other string with a character outside letters,
		// digits and underscore becomes empty, so "a_1" stays and "a-1" becomes "".
		if (s != null && s.length() > 0 && !ALPHANUMERIC_AND_UNDERSCORES.matcher(s).matches()) {
			s = ""; //$NON-NLS-1$
		}
		return s;
	}
	
	public static String forceCleanXSS(String value) {
		if (value != null && value.length() > 0) {
			String changeTest = null;
			// Repeats until a pass changes nothing, because a removal can join text into a new
			// match. For example, "javajavascript:script:" loses "javascript:" in the first pass
			// and the rest in the second. Each change shortens the string, so the loop ends.
			while (!value.equals(changeTest)) {
				changeTest = value;
				value = JAVASCRIPT_PATTERNS.matcher(value).replaceAll(""); //$NON-NLS-1$
			}
		}
		return value;
	}
	
	public static String cleanXSS(String value) {
		// Filtering runs only when the configuration sets this property; otherwise the value is
		// returned untouched.
		if (ConfigurationManager.getInstance().isPropertySet("com.ibm.ram.xss.filter")) { //$NON-NLS-1$
			return forceCleanXSS(value);
		}
		
		return value;
	}	
	
	/**
	 * Translates all variable data in the StoredMessage into
	 * html encoded forms.  The message is changed in place.
	 * 
	 * @param storedMessage
	 * @return the same StoredMessage
	 */
	public static StoredMessage htmlEncodeStoredMessage(StoredMessage storedMessage) {		
		for (Message message : storedMessage.getMessages()) {
			htmlEncodeMessage(message);		
		}		
		return storedMessage;
	}
	
	/**
	 * Walks the message's values, recursing into nested messages. Each other value is replaced,
	 * through the list iterator, with the HTML-escaped form of its toString.
	 */
	@SuppressWarnings("unchecked") //$NON-NLS-1$
	private static void htmlEncodeMessage(Message message) {
		ListIterator iter = message.getValues().listIterator();		
		while(iter.hasNext()) {
			Object value = iter.next();
			if (value instanceof Message) {
				htmlEncodeMessage((Message)value);
			} else {
				iter.set(StringEscapeUtils.escapeHtml(value.toString()));
			}
		}
	}
	
}
