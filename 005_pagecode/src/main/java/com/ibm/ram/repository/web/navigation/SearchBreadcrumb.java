package com.ibm.ram.repository.web.navigation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The crumb of a search: the search page with the search's node (its text queries and facet
 * selections, "name,value|...") and whether artifacts were searched.
 */
public class SearchBreadcrumb extends DefaultBreadcrumb {

	private final String node;

	private final boolean searchArtifacts;

	public SearchBreadcrumb(final INavigationLink link, final String label, final String requestQuery, final String node,
			final boolean searchArtifacts) {
		super(link, requestQuery, true);
		this.node = node;
		this.searchArtifacts = searchArtifacts;
	}

	public String getURL() {
		final StringBuffer url = new StringBuffer(getNavigationLink().getURL());
		url.append(url.indexOf("?") < 0 ? '?' : '&').append("fullNode=").append(encode(this.node)); //$NON-NLS-1$
		if (this.searchArtifacts) {
			url.append("&artifactSearch=true"); //$NON-NLS-1$
		}
		return url.toString();
	}

	private static String encode(final String value) {
		try {
			return URLEncoder.encode(value, "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
