/*
 * Holds one saved subscription: a numeric id and type id, a name, a parameters string, two long
 * times and a UserItem. Each value is read and written by feature name through EMF's reflective
 * eGet and eSet, against the EClass that the factory's table builds. It can also be adapted to
 * other types through the platform's adapter manager.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Subscription of the rich client's model; its features are kept reflectively by EMF.
 */
public class SubscriptionImpl extends EObjectImpl implements Subscription {

	protected SubscriptionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("Subscription");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public int getId() {
		// An unset EInt feature reads back as its data type's default, 0, so this unboxing gets a
		// value; the name passed must match the table's feature name exactly.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "id"), true)).intValue();
	}

	public void setId(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), new Integer(value));
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getParameters() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "parameters"), true);
	}

	public void setParameters(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "parameters"), value);
	}

	public int getSubscriptionTypeID() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "subscriptionTypeID"), true)).intValue();
	}

	public void setSubscriptionTypeID(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "subscriptionTypeID"), new Integer(value));
	}

	public long getCreatedTime() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "createdTime"), true)).longValue();
	}

	public void setCreatedTime(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "createdTime"), new Long(value));
	}

	public long getLastRunTime() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "lastRunTime"), true)).longValue();
	}

	public void setLastRunTime(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastRunTime"), new Long(value));
	}

	public UserItem getUser() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "user"), true);
	}

	public void setUser(UserItem value) {
		// user is a containing reference, so a UserItem that another object already contains is
		// moved here and leaves that container.
		eSet(WsmodelFactoryImpl.feature(this, "user"), value);
	}

	public <T> T getAdapter(Class<T> adapter) {
		// Asks the registered adapter factories for an adapter of the given type, and returns null
		// when none supplies one.
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
