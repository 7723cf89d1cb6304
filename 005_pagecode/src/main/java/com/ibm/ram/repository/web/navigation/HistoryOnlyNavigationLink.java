package com.ibm.ram.repository.web.navigation;

/**
 * A view that is kept in the trail but shows neither as a tab nor as a crumb.
 */
public class HistoryOnlyNavigationLink extends DefaultNavigationLink {

	public HistoryOnlyNavigationLink(final String key, final String path) {
		super(key, path, false, false, false);
	}
}
