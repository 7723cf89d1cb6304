package com.ibm.ram.repository.web.search;

/**
 * What the search page keeps for the session (managed bean "searchSessionHelper"): whether the
 * whole tag list is shown.
 */
public class SearchSessionHelper {

	private boolean showMoreTags;

	public boolean isShowMoreTags() {
		return showMoreTags;
	}

	public void setShowMoreTags(boolean showMoreTags) {
		this.showMoreTags = showMoreTags;
	}
}
