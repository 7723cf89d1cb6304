package com.ibm.ram.repository.web.navigation;

/**
 * A crumb of the trail of views that the user went through.
 */
public interface IBreadcrumb {

	INavigationLink getNavigationLink();

	String getViewId();

	String getLabel();

	/** The crumb's URL: the view's with the query it was shown with. */
	String getURL();

	/** Whether the crumb shows in the trail. */
	boolean isRender();

	/** Whether the trail may hold this view twice in a row (with other queries). */
	boolean duplicateCrumb();
}
