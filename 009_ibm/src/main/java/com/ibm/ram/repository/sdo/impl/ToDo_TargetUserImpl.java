package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUser;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'ToDo_TargetUser'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class ToDo_TargetUserImpl extends EDataObjectImpl implements ToDo_TargetUser {

	private static final long serialVersionUID = 1L;

	protected ToDo_TargetUserImpl() {
		super();
		// Must run first, because the accessors name features of the class set here.
		eSetClass(SDOPackage.eINSTANCE.getToDo_TargetUser());
	}

	public int getTodoRequestUser() {
		// Unboxes the stored Integer, so the feature must hold one; a null would throw.
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_TargetUser_TodoRequestUser())).intValue();
	}

	public void setTodoRequestUser(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUser_TodoRequestUser(), new Integer(value));
	}

	public int getTodoType() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_TargetUser_TodoType())).intValue();
	}

	public void setTodoType(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUser_TodoType(), new Integer(value));
	}

	public String getTodoLink() {
		return (String) eGet(SDOPackage.eINSTANCE.getToDo_TargetUser_TodoLink());
	}

	public void setTodoLink(String value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUser_TodoLink(), value);
	}

	public int getUserId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_TargetUser_UserId())).intValue();
	}

	public void setUserId(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUser_UserId(), new Integer(value));
	}

	public ToDo getTodo() {
		return (ToDo) eGet(SDOPackage.eINSTANCE.getToDo_TargetUser_Todo());
	}

	public void setTodo(ToDo value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUser_Todo(), value);
	}
}
