package com.ibm.ram.repository.web;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose URL and URI are escaped: every character that may not stand in a URI as it is
 * (a space, a quote, a non-ASCII character...) is percent-encoded in UTF-8, so that the REST
 * servlets can parse the request's URL with java.net.URL and URI. Escapes already there stay.
 */
public class EscapedHTTPRequest extends HttpServletRequestWrapper {

	private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=%"; //$NON-NLS-1$

	public EscapedHTTPRequest(HttpServletRequest request) {
		super(request);
	}

	@Override
	public StringBuffer getRequestURL() {
		return new StringBuffer(escape(super.getRequestURL().toString()));
	}

	@Override
	public String getRequestURI() {
		return escape(super.getRequestURI());
	}

	static String escape(String uri) {
		if (uri == null)
			return null;
		StringBuilder escaped = new StringBuilder(uri.length());
		for (int i = 0; i < uri.length(); i++) {
			char c = uri.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || ALLOWED.indexOf(c) >= 0)) {
				escaped.append(c);
				continue;
			}
			int end = Character.isHighSurrogate(c) && i + 1 < uri.length() ? i + 2 : i + 1;
			try {
				for (byte b : uri.substring(i, end).getBytes("UTF-8")) //$NON-NLS-1$
					escaped.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			i = end - 1;
		}
		return escaped.toString();
	}
}
