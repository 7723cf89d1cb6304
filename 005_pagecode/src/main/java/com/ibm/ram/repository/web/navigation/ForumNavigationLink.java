package com.ibm.ram.repository.web.navigation;

/**
 * A discussion forum: the trail may hold several forums in a row.
 */
public class ForumNavigationLink extends DefaultNavigationLink {

	public ForumNavigationLink(final String key, final String path, final boolean renderTab, final boolean renderContentTabs,
			final boolean renderCrumb) {
		super(key, path, renderTab, renderContentTabs, renderCrumb);
	}

	public IBreadcrumb createCrumb(final String requestQuery) {
		return new DefaultBreadcrumb(this, requestQuery, true) {
			public boolean duplicateCrumb() {
				return true;
			}
		};
	}
}
