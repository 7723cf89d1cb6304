package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ToDo_TargetUser' of SDOPackage: the accessors of its features.
 */
public interface ToDo_TargetUser extends EDataObject {

	int getTodoRequestUser();

	void setTodoRequestUser(int value);

	int getTodoType();

	void setTodoType(int value);

	String getTodoLink();

	void setTodoLink(String value);

	int getUserId();

	void setUserId(int value);

	ToDo getTodo();

	void setTodo(ToDo value);

}
