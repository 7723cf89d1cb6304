package com.ibm.ram.repository.web.navigation;

/**
 * The search page: BreadcrumbsManager gives it the crumb of the current search.
 */
public class SearchNavigationLink extends DefaultNavigationLink {

	public SearchNavigationLink(final String key, final String path) {
		super(key, path);
	}
}
