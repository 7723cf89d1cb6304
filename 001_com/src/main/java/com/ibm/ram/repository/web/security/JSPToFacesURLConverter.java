package com.ibm.ram.repository.web.security;

/**
 * Maps the path of a ".jsp" view to the faces path that renders it (RAMServletFilter, which
 * leaves itself with the request's session handler).
 */
public interface JSPToFacesURLConverter {

	/**
	 * @param urlPath
	 *            the request URI
	 * @param start
	 *            where the path after the context root starts
	 * @return whether the path must be forwarded to its faces path
	 */
	boolean isConversionRequired(String urlPath, int start);

	/**
	 * Appends the faces path of urlPath, from start on, to the builder.
	 */
	void convert(String urlPath, int start, StringBuilder to);
}
