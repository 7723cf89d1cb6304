/*
 * Declares an EMF model object with getter and setter pairs for two description texts, a category,
 * a title, a creation time held as a long, and a UserItem.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetEvent extends EObject {

	String getShortDescription();

	void setShortDescription(String value);

	String getDescription();

	void setDescription(String value);

	long getCreatedTime();

	void setCreatedTime(long value);

	String getCategory();

	void setCategory(String value);

	String getTitle();

	void setTitle(String value);

	UserItem getUser();

	void setUser(UserItem value);
}
