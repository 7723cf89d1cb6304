package com.ibm.ram.repository.web.navigation;

import java.util.List;
import java.util.Set;

/**
 * A view of the web UI in the navigation tree: its label and URL, its children and parents, and
 * whether it shows as a tab, shows its children as content tabs, and how it shows as a crumb.
 */
public interface INavigationLink {

	List getChildren();

	String getViewId();

	String getLabel();

	String getURL();

	boolean renderTab();

	boolean renderContentTabs();

	Set getParents();

	void addChild(INavigationLink child);

	void removeChild(INavigationLink child);

	INavigationLink getDefaultParent();

	void setDefaultParent(INavigationLink parent);

	/** The crumb of this view, with the request's query; null when it shows none. */
	IBreadcrumb createCrumb(String requestQuery);

	/** The content tab of this view, with the request's query. */
	IContentTab createContentTab(String requestQuery);
}
