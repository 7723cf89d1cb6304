/*
 * Declares an EMF object for a user, holding string fields for phone, email, name, UID, login ID,
 * password, image URL and a connection URL, plus flags for repository user, anonymous and
 * registered. It also holds a list of group IDs, which has only a getter, so entries are changed
 * through the list itself.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface UserItem extends EObject {

	EList getUserGroupIDs();

	String getPhone();

	void setPhone(String value);

	String getEmail();

	void setEmail(String value);

	String getName();

	void setName(String value);

	String getUID();

	void setUID(String value);

	String getLoginID();

	void setLoginID(String value);

	String getPassword();

	void setPassword(String value);

	String getImageURL();

	void setImageURL(String value);

	String getLotusConnectionURL();

	void setLotusConnectionURL(String value);

	boolean isRepositoryUser();

	void setRepositoryUser(boolean value);

	boolean isAnoymous();

	void setAnoymous(boolean value);

	boolean isRegistered();

	void setRegistered(boolean value);
}
