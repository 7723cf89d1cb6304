package com.ibm.ram.repository.web.navigation;

/**
 * The asset details: a crumb whose children (general details, content, ratings...) show as
 * content tabs.
 */
public class AssetDetailNavigationLink extends DefaultNavigationLink {

	public AssetDetailNavigationLink(final String key, final String path) {
		super(key, path, false, true, true);
	}
}
