package com.ibm.ram.repository.web.navigation;

/**
 * The crumb of a navigation link with the query the view was shown with. Two crumbs are equal
 * when their views and queries are.
 */
public class DefaultBreadcrumb implements IBreadcrumb {

	private final INavigationLink link;

	private final String requestQuery;

	private final boolean render;

	public DefaultBreadcrumb(final INavigationLink link, final String requestQuery, final boolean render) {
		this.link = link;
		this.requestQuery = requestQuery == null ? "" : requestQuery; //$NON-NLS-1$
		this.render = render;
	}

	public INavigationLink getNavigationLink() {
		return this.link;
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

	public boolean isRender() {
		return this.render;
	}

	public boolean duplicateCrumb() {
		return false;
	}

	public boolean equals(final Object obj) {
		if (obj instanceof DefaultBreadcrumb) {
			final DefaultBreadcrumb crumb = (DefaultBreadcrumb) obj;
			return getViewId().equals(crumb.getViewId()) && this.requestQuery.equals(crumb.requestQuery);
		}
		return false;
	}

	public int hashCode() {
		return getViewId().hashCode();
	}
}
