/*
 * Stores one rating: an integer value, an anonymous flag, a user ID string, comments, a
 * last-modified time as a long, and the rating user. Everything is kept by EMF reflectively. Each
 * accessor hands WsmodelFactoryImpl.feature(this, name) to eGet with proxy resolution or to eSet,
 * boxing int, boolean and long values on the way in.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The RatingItem of the rich client's model; its features are kept reflectively by EMF.
 */
public class RatingItemImpl extends EObjectImpl implements RatingItem {

	protected RatingItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("RatingItem");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public int getRating() {
		// No range is enforced here: any int passed to setRating is stored as given.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "rating"), true)).intValue();
	}

	public void setRating(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "rating"), new Integer(value));
	}

	public boolean isAnonymous() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "anonymous"), true)).booleanValue();
	}

	public void setAnonymous(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "anonymous"), Boolean.valueOf(value));
	}

	public String getUserID() {
		// userID is a string feature kept apart from the user reference, so setUser does not
		// update it and setUserID does not change getUser.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "userID"), true);
	}

	public void setUserID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "userID"), value);
	}

	public String getComments() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "comments"), true);
	}

	public void setComments(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "comments"), value);
	}

	public long getLastModifyDate() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "lastModifyDate"), true)).longValue();
	}

	public void setLastModifyDate(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastModifyDate"), new Long(value));
	}

	public UserItem getUser() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "user"), true);
	}

	public void setUser(UserItem value) {
		eSet(WsmodelFactoryImpl.feature(this, "user"), value);
	}
}
