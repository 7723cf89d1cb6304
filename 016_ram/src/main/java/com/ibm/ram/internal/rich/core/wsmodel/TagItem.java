/*
 * Declares an EMF object for a tag: its facet name, its item name, an integer count and an author
 * UserItem.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface TagItem extends EObject {

	int getCount();

	void setCount(int value);

	String getFacetName();

	void setFacetName(String value);

	String getItemName();

	void setItemName(String value);

	UserItem getAuthor();

	void setAuthor(UserItem value);
}
