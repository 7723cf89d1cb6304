package com.ibm.ram.repository.web.navigation;

/**
 * A view that shows as a crumb but not as a tab.
 */
public class CrumbOnlyNavigationLink extends DefaultNavigationLink {

	public CrumbOnlyNavigationLink(final String key, final String path) {
		super(key, path, false, false, true);
	}
}
