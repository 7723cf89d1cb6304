/*
 * Links a publish wizard page; callers set tab and crumb display, and the content-tabs flag is
 * always passed false.
 */
package com.ibm.ram.repository.web.navigation;

/**
 * A page of the publish wizard.
 */
public class PublishAssetNavigationLink extends DefaultNavigationLink {

	public PublishAssetNavigationLink(final String key, final String path, final boolean renderTab, final boolean renderCrumb) {
		super(key, path, renderTab, false, renderCrumb);
	}
}
