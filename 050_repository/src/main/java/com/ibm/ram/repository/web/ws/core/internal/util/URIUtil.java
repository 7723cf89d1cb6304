package com.ibm.ram.repository.web.ws.core.internal.util;

/**
 * The URI of a category schema in the form that the repository's database keeps it: without a
 * fragment ("#..." names a category inside the schema) and without trailing slashes.
 */
public class URIUtil {

	public static String toDatabaseId(String uri) {
		if (uri == null)
			return null;
		int hash = uri.indexOf('#');
		if (hash >= 0)
			uri = uri.substring(0, hash);
		while (uri.endsWith("/")) //$NON-NLS-1$
			uri = uri.substring(0, uri.length() - 1);
		return uri;
	}
}
