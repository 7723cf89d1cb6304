/*
 * Declares an adaptable EMF object for a task: its description and link, an integer type, creation
 * and completion times, a completion comment, a list of target users, and the UserItem it comes
 * from.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface ToDo extends EObject, IAdaptable {

	String getCompletedComment();

	void setCompletedComment(String value);

	long getCompletedTime();

	void setCompletedTime(long value);

	long getCreatedTime();

	void setCreatedTime(long value);

	String getTodoLink();

	void setTodoLink(String value);

	String getTodoDescription();

	void setTodoDescription(String value);

	int getTodoType();

	void setTodoType(int value);

	EList getTargetUsers();

	UserItem getTodoOrigin();

	void setTodoOrigin(UserItem value);
}
