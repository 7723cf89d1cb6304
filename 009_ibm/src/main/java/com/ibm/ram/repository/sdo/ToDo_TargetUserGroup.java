package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ToDo_TargetUserGroup' of SDOPackage: the accessors of its features.
 */
public interface ToDo_TargetUserGroup extends EDataObject {

	int getTodoRequestUser();

	void setTodoRequestUser(int value);

	int getTodoType();

	void setTodoType(int value);

	String getTodoLink();

	void setTodoLink(String value);

	int getUsergroupId();

	void setUsergroupId(int value);

	ToDo getToDo();

	void setToDo(ToDo value);

}
