/*
 * Declares an adaptable EMF object for a subscription: a numeric ID, a name, a parameters string,
 * a type ID, creation and last-run times as longs, and the owning UserItem.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface Subscription extends EObject, IAdaptable {

	int getId();

	void setId(int value);

	String getName();

	void setName(String value);

	String getParameters();

	void setParameters(String value);

	int getSubscriptionTypeID();

	void setSubscriptionTypeID(int value);

	long getCreatedTime();

	void setCreatedTime(long value);

	long getLastRunTime();

	void setLastRunTime(long value);

	UserItem getUser();

	void setUser(UserItem value);
}
