/*
 * Declares the EMF object for one repository connection. It is also an IRepositoryIdentifier and
 * is adaptable. It holds the URL and server path, a name, a services version, an integer status
 * with its message, flags for login, selection and password caching, the UserItem and
 * MyInformation, and lists of asset caches, relationship types, asset types and two lists of
 * teamspaces.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import com.ibm.ram.rich.core.IRepositoryIdentifier;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface RepositoryConnection extends EObject, IAdaptable, IRepositoryIdentifier {

	String getId();

	void setId(String value);

	String getUrl();

	void setUrl(String value);

	String getServerPath();

	void setServerPath(String value);

	String getName();

	void setName(String value);

	String getServicesVersion();

	void setServicesVersion(String value);

	int getCurrentStatus();

	void setCurrentStatus(int value);

	String getCurrentStatusMessage();

	void setCurrentStatusMessage(String value);

	boolean isAnonymousLogin();

	void setAnonymousLogin(boolean value);

	boolean isAutoLogin();

	void setAutoLogin(boolean value);

	boolean isSelected();

	void setSelected(boolean value);

	boolean isCachePasswordNeeded();

	void setCachePasswordNeeded(boolean value);

	boolean isLoggedOff();

	void setLoggedOff(boolean value);

	UserItem getUser();

	void setUser(UserItem value);

	MyInformation getMyInformation();

	void setMyInformation(MyInformation value);

	EList getAssetCaches();

	EList getAssetRelationTypes();

	EList getAssetTypes();

	EList getCreateTeamspaces();

	EList getAllTeamspaces();
}
