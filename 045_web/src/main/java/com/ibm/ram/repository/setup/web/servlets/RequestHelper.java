/*
 * Reads request parameters from a map or map entry whose values may be String arrays, Lists of
 * Strings or single Strings, and turns them into one String or a String array. The getParameter
 * overloads give the first value or null, the getParameterValues overloads give every value or an
 * empty array, and containsKey guards the map lookups against a null map.
 */
package com.ibm.ram.repository.setup.web.servlets;

import java.util.List;
import java.util.Map;

public class RequestHelper {
	public static String getParameter(Map<?, ?> parameterMap, String key) {

		String ret = null;

		if (parameterMap != null && containsKey(parameterMap, key)) {
			final Object value = parameterMap.get(key);
			// Any other value type, including a null value, leaves ret null.
			if (value instanceof String[]) {
				final String[] values = (String[]) value;
				if (values.length > 0) {
					ret = values[0];
				}
			} else if (value instanceof List) {
				final List<String> li = (List<String>) value;
				if (li.size() > 0) {
					// For a List of "a" and "b" this returns "a"; an empty List falls through to
					// null.
					return li.get(0);
				}
			} else if (value instanceof String) {
				ret = (String) value;
			}
		}
		return ret;
	}

	public static String getParameter(Map.Entry<?, ?> entry) {
		String ret = null;

		if (entry != null) {
			final Object value = entry.getValue();
			// Same shape handling as the map overload, applied to the entry's value.
			if (value instanceof String[]) {
				final String[] values = (String[]) value;
				if (values.length > 0) {
					ret = values[0];
				}
			} else if (value instanceof List) {
				final List<String> li = (List<String>) value;
				if (li.size() > 0) {
					return li.get(0);
				}
			} else if (value instanceof String) {
				ret = (String) value;
			}
		}
		return ret;

	}

	public static String[] getParameterValues(Map<?, ?> parameterMap, String key) {
		String[] ret = new String[0];
		if (parameterMap != null && containsKey(parameterMap, key)) {
			final Object value = parameterMap.get(key);
			if (value instanceof String[]) {
				// The stored array itself is returned, so changes by the caller reach the map.
				ret = (String[]) value;
			} else if (value instanceof String) {
				ret = new String[] { (String) value };
			} else if (value instanceof List) {
				final List<String> li = (List<String>) value;
				if (li.size() > 0) {
					// An empty List keeps the zero-length default rather than null.
					ret = li.toArray(new String[li.size()]);
				}
			}
		}
		return ret;
	}

	public static String[] getParameterValues(Map.Entry<?, ?> entry) {
		String[] ret = new String[0];
		if (entry != null) {
			final Object value = entry.getValue();
			if (value instanceof String[]) {
				ret = (String[]) value;
			} else if (value instanceof String) {
				ret = new String[] { (String) value };
			} else if (value instanceof List) {
				final List<String> li = (List<String>) value;
				if (li.size() > 0) {
					ret = li.toArray(new String[li.size()]);
				}
			}
		}
		return ret;
	}

	public static boolean containsKey(Map<?, ?> parameterMap, String key) {
		boolean ret = false;
		if (parameterMap != null) {
			ret = parameterMap.containsKey(key);
		}
		return ret;
	}

}
