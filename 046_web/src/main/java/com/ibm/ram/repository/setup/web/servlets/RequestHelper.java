/*
 * Reads request parameters from a raw Map whose values may be a String[] (the servlet style), a
 * List or a single String, and gives callers one shape. The getParameter pair returns the first
 * value or null. The getParameterValues pair returns every value as an array, and an empty array
 * rather than null when nothing is found. Each pair has a key form, guarded by containsKey, and a
 * Map.Entry form.
 */
package com.ibm.ram.repository.setup.web.servlets;

import java.util.List;
import java.util.Map;

public class RequestHelper {

	public static String getParameter(Map parameterMap, String key) {
		String ret = null;
		
		// A null map, a missing key, a value of any other type, or an empty array or list all
		// leave ret null.
		if (parameterMap != null && containsKey(parameterMap, key)) {
			Object value = parameterMap.get(key);
			if (value instanceof String[]) {
				String[] values = (String[])value;
				if (values.length > 0) {
					ret = values[0];
				}
			} else if (value instanceof List) {
				List li = (List)value;
				if (li.size() > 0) {
					return (String)li.get(0);
				}
			} else if (value instanceof String) {
				ret = (String)value;
			}
		}
		
		return ret;
	}
	
	public static String getParameter(Map.Entry entry) {
		String ret = null;
		
		if (entry != null) {
			Object value = entry.getValue();
			if (value instanceof String[]) {
				String[] values = (String[])value;
				if (values.length > 0) {
					ret = values[0];
				}
			} else if (value instanceof List) {
				List li = (List)value;
				if (li.size() > 0) {
					return (String)li.get(0);
				}
			} else if (value instanceof String) {
				ret = (String)value;
			}
		}
		
		return ret;
	}	
	
	public static String[] getParameterValues(Map parameterMap, String key) {
		String[] ret = new String[0];
		
		if (parameterMap != null && containsKey(parameterMap, key)) {
			Object value = parameterMap.get(key);
			if (value instanceof String[]) {
				// The map's own array is returned as it is, so changes to the result reach the
				// map.
				ret = (String[])value;
			} else if (value instanceof String) {
				ret = new String[]{(String)value};
			} else if (value instanceof List) {
				List li = (List)value;
				if (li.size() > 0) {
					// toArray fills a new String array of the same size, so ["a","b"] gives
					// {"a","b"}.
					ret = (String[])li.toArray(new String[li.size()]);
				}
			}
		}
		
		return ret;
	}
	
	public static String[] getParameterValues(Map.Entry entry) {
		String[] ret = new String[0];
		if (entry != null) {
			Object value = entry.getValue();
			if (value instanceof String[]) {
				ret = (String[])value;
			} else if (value instanceof String) {
				ret = new String[]{(String)value};
			} else if (value instanceof List) {
				List li = (List)value;
				if (li.size() > 0) {
					ret = (String[])li.toArray(new String[li.size()]);
				}
			}
		}
		
		return ret;
	}	
	
	/**
	 * A null map yields false instead of throwing.
	 */
	public static boolean containsKey(Map parameterMap, String key) {
		boolean ret =false;
		if (parameterMap != null) {
			ret = parameterMap.containsKey(key);
		}
		return ret;
	}
}
