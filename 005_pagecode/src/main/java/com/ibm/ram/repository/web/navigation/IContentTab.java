package com.ibm.ram.repository.web.navigation;

/**
 * A tab that leads to one of a view's children.
 */
public interface IContentTab {

	String getViewId();

	String getLabel();

	String getURL();
}
