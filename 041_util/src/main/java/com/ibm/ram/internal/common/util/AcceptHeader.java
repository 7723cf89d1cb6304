package com.ibm.ram.internal.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Parses an HTTP Accept header value into media types ordered by preference, and picks the offered
 * type that fits it best.
 */
public class AcceptHeader {

	private static Logger logger = Logger.getLogger(AcceptHeader.class);
	
	private String value;
	private List<MediaType> mediaTypes = new ArrayList<MediaType>();
	
	public AcceptHeader(String value) {
		this.value = value;
		
		// Parse and organize the accept types.
		mediaTypes = new ArrayList<MediaType>();
		// The tokenizer never returns empty entries between commas. An entry that fails to parse,
		// including one with a non-numeric q, is logged and dropped, so the list may end up empty.
		StringTokenizer stMediaTypes = new StringTokenizer(value, ",");
		while (stMediaTypes.hasMoreTokens()) {
			String mediaTypeSpec = stMediaTypes.nextToken();
			mediaTypeSpec = mediaTypeSpec.trim(); // trim whitespace
			try {
				MediaType type = new MediaType(mediaTypeSpec);
				mediaTypes.add(type);
			} catch (IllegalArgumentException e) {
				if (logger.isEnabledFor(Level.WARN))
					logger.warn(e.getLocalizedMessage());
				else if (logger.isEnabledFor(Level.DEBUG)) // Make sure we only print the stack trace once. 
					logger.debug(e.getLocalizedMessage(), e);
			}
		}
		
		// Sort them; highest to lowest preference.
		// If quality factors are the same, the media type with more specificity should appear first (i.e. text/html before text/*)
		Collections.sort(mediaTypes, new Comparator<MediaType>() {
			// Higher quality sorts first, so q=0.9 comes before q=0.5. Collections.sort is stable,
			// so entries the comparator calls equal keep their header order.
			public int compare(MediaType m1, MediaType m2) {
				float compareValue = m2.getQuality() - m1.getQuality();
				if (compareValue < 0)
					return -1;
				else if (compareValue > 0)
					return 1;
				
				// Quality is the same, check which is more specific
				if (m2.getType().equals(m1.getType()) && !m2.getSubtype().equals(m1.getSubtype())) {
					// Check which one is more specific
					if ("*".equals(m2.getSubtype()))
						return -1; // First argument is more specific.
					// A wildcard subtype only loses to a concrete subtype of the same type.
					// Entries with different main types compare as equal.
					if ("*".equals(m1.getSubtype()))
						return 1; // Second argument is more specific.
				}
				return 0;
			}
		});
	}
	
	/**
	 * This is the live list, so changing it changes later matching.
	 */
	public List<MediaType> getMediaTypes() {
		return mediaTypes;
	}

	public String getValue() {
		return value;
	}	
	
	/**
	 * Determines the best match for this Accept header from the given list of media types.
	 * @param validMediaTypes the media types that can be offered
	 * @return the first offered media type matching the most preferred accepted type, or null if none matches
	 */
	public MediaType getBestMatch(List<MediaType> validMediaTypes) {
		// The accepted types drive the outer loop, so the client's preference decides the winner.
		// The order of the offered list only breaks ties within one accepted type.
		for (MediaType supportedMediaType : mediaTypes) {
			for (MediaType validMediaType : validMediaTypes) {
				if (supportedMediaType.matches(validMediaType)) {
					// This is the best match
					return validMediaType;
				}				
			}
		}
		return null;
	}
	
	/**
	 * Determines the best match for this Accept header from the given list of media types.
	 * @param validMediaTypes the media types that can be offered
	 * @return the first offered media type matching the most preferred accepted type, or null if none matches
	 */
	public MediaType getBestMatch(String[] validMediaTypes) {
		for (MediaType supportedMediaType : mediaTypes) {
			for (String validMediaTypeStr : validMediaTypes) {
				// matches has already parsed this string, so the parse below repeats that step and
				// returns a new object on each call.
				if (supportedMediaType.matches(validMediaTypeStr)) {
					// This is the best match
					try {
						return new MediaType(validMediaTypeStr);
					} catch (IllegalArgumentException e) {
						if (logger.isEnabledFor(Level.WARN))
							logger.warn(e.getLocalizedMessage());
						else if (logger.isEnabledFor(Level.DEBUG)) // Make sure we only print the stack trace once. 
							logger.debug(e.getLocalizedMessage(), e);
					}
				}				
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return value;
	}

	
}
