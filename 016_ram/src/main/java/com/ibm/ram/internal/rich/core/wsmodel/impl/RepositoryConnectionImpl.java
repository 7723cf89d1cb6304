/*
 * Holds a repository connection's identifying strings (id, URL, server path, name and services
 * version), a status code and message, five boolean flags, a user, a MyInformation object and five
 * lists of related model objects. All of it lives in EMF's reflective storage and is reached by
 * feature name through WsmodelFactoryImpl.feature. Beyond the plain accessors, getURL and
 * getLoginID derive their values from other features. getAdapter passes adaptation requests to the
 * Eclipse platform's adapter manager.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The RepositoryConnection of the rich client's model; its features are kept reflectively by EMF.
 */
public class RepositoryConnectionImpl extends EObjectImpl implements RepositoryConnection {

	protected RepositoryConnectionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("RepositoryConnection");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getId() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "id"), true);
	}

	public void setId(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), value);
	}

	public String getUrl() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "url"), true);
	}

	public void setUrl(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "url"), value);
	}

	public String getServerPath() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "serverPath"), true);
	}

	public void setServerPath(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "serverPath"), value);
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getServicesVersion() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "servicesVersion"), true);
	}

	public void setServicesVersion(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "servicesVersion"), value);
	}

	public int getCurrentStatus() {
		// The status is a bare int with no range check. The status message is stored separately,
		// so updating one does not change the other.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "currentStatus"), true)).intValue();
	}

	public void setCurrentStatus(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "currentStatus"), new Integer(value));
	}

	public String getCurrentStatusMessage() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "currentStatusMessage"), true);
	}

	public void setCurrentStatusMessage(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "currentStatusMessage"), value);
	}

	public boolean isAnonymousLogin() {
		// Each boolean flag is unboxed from a stored Boolean and written with Boolean.valueOf. The
		// flags are independent features, so setting loggedOff to true, for example, leaves
		// autoLogin and selected as they were.
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "anonymousLogin"), true)).booleanValue();
	}

	public void setAnonymousLogin(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "anonymousLogin"), Boolean.valueOf(value));
	}

	public boolean isAutoLogin() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "autoLogin"), true)).booleanValue();
	}

	public void setAutoLogin(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "autoLogin"), Boolean.valueOf(value));
	}

	public boolean isSelected() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "selected"), true)).booleanValue();
	}

	public void setSelected(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "selected"), Boolean.valueOf(value));
	}

	public boolean isCachePasswordNeeded() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "cachePasswordNeeded"), true)).booleanValue();
	}

	public void setCachePasswordNeeded(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "cachePasswordNeeded"), Boolean.valueOf(value));
	}

	public boolean isLoggedOff() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "loggedOff"), true)).booleanValue();
	}

	public void setLoggedOff(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "loggedOff"), Boolean.valueOf(value));
	}

	public UserItem getUser() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "user"), true);
	}

	public void setUser(UserItem value) {
		eSet(WsmodelFactoryImpl.feature(this, "user"), value);
	}

	public MyInformation getMyInformation() {
		return (MyInformation) eGet(WsmodelFactoryImpl.feature(this, "myInformation"), true);
	}

	public void setMyInformation(MyInformation value) {
		eSet(WsmodelFactoryImpl.feature(this, "myInformation"), value);
	}

	public EList getAssetCaches() {
		// The five list getters have no setters. Each returns the object's own list rather than a
		// copy, and callers change these lists in place.
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "assetCaches"), true);
	}

	public EList getAssetRelationTypes() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "assetRelationTypes"), true);
	}

	public EList getAssetTypes() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "assetTypes"), true);
	}

	public EList getCreateTeamspaces() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "createTeamspaces"), true);
	}

	public EList getAllTeamspaces() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "allTeamspaces"), true);
	}

	public <T> T getAdapter(Class<T> adapter) {
		// Asks the Eclipse adapter manager for an adapter of the requested class registered for
		// this object's type; if no factory supplies one, the result is null.
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	public String getURL() {
		// Returns the same value as getUrl, because both read the single "url" feature and no
		// separate URL value is kept.
		return getUrl();
	}

	/** The login ID of the connection's user, or null. */
	public String getLoginID() {
		// Reads the user feature twice through getUser. With no user it yields null; with a user
		// it returns that UserItem's getLoginID result unchanged.
		return getUser() == null ? null : getUser().getLoginID();
	}
}
