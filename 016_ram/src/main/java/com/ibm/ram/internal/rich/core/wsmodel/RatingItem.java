/*
 * Declares an EMF object for one rating: an integer score, an anonymous flag, a user ID, comments,
 * a last-modified time, and the rating UserItem.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface RatingItem extends EObject {

	int getRating();

	void setRating(int value);

	boolean isAnonymous();

	void setAnonymous(boolean value);

	String getUserID();

	void setUserID(String value);

	String getComments();

	void setComments(String value);

	long getLastModifyDate();

	void setLastModifyDate(long value);

	UserItem getUser();

	void setUser(UserItem value);
}
