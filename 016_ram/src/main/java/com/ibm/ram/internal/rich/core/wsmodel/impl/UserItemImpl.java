/*
 * Holds one user: login and uid strings, contact and image strings, a password string, three flags
 * and a list of group ids, each stored through EMF's reflective feature access by name. Its
 * equality and hash follow the uid rather than object identity, so two distinct objects with the
 * same uid count as one user in equals-based lookups and in hashed collections.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The UserItem of the rich client's model; its features are kept reflectively by EMF.
 */
public class UserItemImpl extends EObjectImpl implements UserItem {

	protected UserItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("UserItem");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getUserGroupIDs() {
		// userGroupIDs is a many-valued string attribute, so the getter returns the live list to
		// edit and there is no setter.
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "userGroupIDs"), true);
	}

	public String getPhone() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "phone"), true);
	}

	public void setPhone(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "phone"), value);
	}

	public String getEmail() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "email"), true);
	}

	public void setEmail(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "email"), value);
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getUID() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "uID"), true);
	}

	public void setUID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "uID"), value);
	}

	public String getLoginID() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "loginID"), true);
	}

	public void setLoginID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "loginID"), value);
	}

	public String getPassword() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "password"), true);
	}

	public void setPassword(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "password"), value);
	}

	public String getImageURL() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "imageURL"), true);
	}

	public void setImageURL(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "imageURL"), value);
	}

	public String getLotusConnectionURL() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "lotusConnectionURL"), true);
	}

	public void setLotusConnectionURL(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "lotusConnectionURL"), value);
	}

	public boolean isRepositoryUser() {
		// An unset flag reads as false, EBoolean's default, so the unboxing gets a value.
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "repositoryUser"), true)).booleanValue();
	}

	public void setRepositoryUser(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "repositoryUser"), Boolean.valueOf(value));
	}

	public boolean isAnoymous() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "anoymous"), true)).booleanValue();
	}

	public void setAnoymous(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "anoymous"), Boolean.valueOf(value));
	}

	public boolean isRegistered() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "registered"), true)).booleanValue();
	}

	public void setRegistered(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "registered"), Boolean.valueOf(value));
	}

	/**
	 * Users with the same user id are the same user, as the rich client looks a user up among the
	 * users of its ratings, which are copies of the connection's user or the server's users.
	 */
	public boolean equals(Object other) {
		// The identity check keeps an object equal to itself even when its uid is null, which the
		// uid test below would reject.
		if (this == other) {
			return true;
		}
		// With a null uid an object equals only itself. Otherwise any UserItem with the same uid
		// is equal: two different objects that both have uid "u1" are equal, and two objects whose
		// uids are both null are not.
		return other instanceof UserItem && getUID() != null && getUID().equals(((UserItem) other).getUID());
	}

	public int hashCode() {
		// Keeps hashCode consistent with equals: equal users share a uid and so share its hash,
		// and a user without a uid uses the identity hash. Changing the uid of a user already held
		// in a hashed set or map changes its hash and strands that entry.
		return getUID() != null ? getUID().hashCode() : super.hashCode();
	}
}
