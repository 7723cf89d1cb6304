/*
 * Declares the accessors of a to-do item. It holds the requesting user, both as an int id and as a
 * User, plus an int type, an action link, a description, and created and completed timestamps with
 * a completion comment. It lists its target users and target user groups through separate link
 * objects.
 */
package com.ibm.ram.repository.sdo;

import java.sql.Timestamp;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ToDo' of SDOPackage: the accessors of its features.
 */
public interface ToDo extends EDataObject {

	int getRequestingUserId();

	void setRequestingUserId(int value);

	int getType_();

	void setType(int value);

	String getActionLink();

	void setActionLink(String value);

	String getDescription();

	void setDescription(String value);

	Timestamp getCreated();

	void setCreated(Timestamp value);

	Timestamp getCompleted();

	void setCompleted(Timestamp value);

	String getCompletedComment();

	void setCompletedComment(String value);

	EList<ToDo_TargetUser> getTargetUsers();

	EList<ToDo_TargetUserGroup> getTargetUserGroups();

	User getRequestUser();

	void setRequestUser(User value);

}
