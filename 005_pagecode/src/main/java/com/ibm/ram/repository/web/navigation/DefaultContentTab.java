package com.ibm.ram.repository.web.navigation;

/**
 * The content tab of a navigation link with the query of the page that shows it.
 */
public class DefaultContentTab implements IContentTab {

	private final INavigationLink link;

	private final String requestQuery;

	public DefaultContentTab(final INavigationLink link, final String requestQuery) {
		this.link = link;
		this.requestQuery = requestQuery == null ? "" : requestQuery; //$NON-NLS-1$
	}

	public String getViewId() {
		return this.link.getViewId();
	}

	public String getLabel() {
		return this.link.getLabel();
	}

	public String getURL() {
		return this.link.getURL() + this.requestQuery;
	}
}
