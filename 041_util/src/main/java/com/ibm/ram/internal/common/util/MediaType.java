/*
 * Parses one media-range string such as "text/html;q=0.5;level=1" into a lowercase type and
 * subtype, a quality factor and the other parameters, and tests whether two media ranges match,
 * with "*" as a wildcard on either side. The constructor does all the parsing and throws
 * IllegalArgumentException on malformed input, while matches(String) parses its argument and turns
 * that failure into a logged false.
 */
package com.ibm.ram.internal.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MediaType {
	
	private static Logger logger = Logger.getLogger(MediaType.class);

	/** HTML, "text/html". */
	public static final MediaType HTML = new MediaType("text/html"); //$NON-NLS-1$
	
	private String value;
	private String type;
	private String subtype;
	/**
	 * Stays 1.0 when no q parameter is given; a non-numeric q makes Float.parseFloat throw
	 * NumberFormatException, which is an IllegalArgumentException, so callers catching that type
	 * catch it too.
	 */
	private float quality = 1.0f;
	private Map<String, String> params = new HashMap<String, String>();

	public MediaType(String value) throws IllegalArgumentException {
		this.value = value;
		// Parse fields
		StringTokenizer st = new StringTokenizer(value, ";");
		
		// An empty value, or one made only of ';', has no token and is rejected as invalid.
		if (!st.hasMoreTokens())
			throw new IllegalArgumentException("Media type \"" + value + "\" is invalid");
		if (st.hasMoreTokens()) {
			String typeAndSubtype = st.nextToken();
			typeAndSubtype = typeAndSubtype.trim().toLowerCase();
			int idx = typeAndSubtype.indexOf('/');
			// The only checks are that a slash exists and the text is longer than one character,
			// so "/" is rejected.
			if ((idx <= -1) || (typeAndSubtype.length() <= 1))
				throw new IllegalArgumentException("Media type \"" + typeAndSubtype + "\" is invalid");
			type = typeAndSubtype.substring(0, idx);
			subtype = typeAndSubtype.substring(idx+1);
		}
		
		while (st.hasMoreTokens()) {
			String param = st.nextToken();
			param = param.trim();
			int idx = param.indexOf('=');
			if ((idx <= -1) || (param.length() <= 1))
				throw new IllegalArgumentException("Media type parameter \"" + param + "\" is invalid");
			// Keys are lowercased but values keep their case; a repeated key overwrites the
			// earlier value in params.
			String key = param.substring(0,idx).toLowerCase();
			String val = param.substring(idx+1);
			if ("q".equals(key)) {
				quality = Float.parseFloat(val);
			} else {
				params.put(key, val);
			}
		}
	}
	
	public String getValue() {
		return value;
	}

	public Map<String, String> getParams() {
		return params;
	}
	
	public float getQuality() {
		return quality;
	}

	public String getType() {
		return type;
	}
	
	public String getSubtype() {
		return subtype;
	}
	
	public boolean matches(String expr) {
		MediaType other;
		try {
			other = new MediaType(expr);
			return matches(other);
		} catch (IllegalArgumentException e) {
			if (logger.isEnabledFor(Level.WARN))
				logger.warn(e.getLocalizedMessage());
			else if (logger.isEnabledFor(Level.DEBUG)) // Make sure we only print the stack trace once. 
				logger.debug(e.getLocalizedMessage(), e);
		}
		return false;
	}
	
	public boolean matches(MediaType other) {
		if (!(
			(other.getType().equals(this.getType()) || other.getType().equals("*") || this.getType().equals("*")) 
			&&	(other.getSubtype().equals(this.getSubtype()) || other.getSubtype().equals("*") || this.getSubtype().equals("*"))
		)) {
			return false;						
		}
		return true;
	}
	
	@Override
	public String toString() {
		return this.value;
	}
	
	
}
