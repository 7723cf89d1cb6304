package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUserGroup;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'ToDo_TargetUserGroup'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class ToDo_TargetUserGroupImpl extends EDataObjectImpl implements ToDo_TargetUserGroup {

	private static final long serialVersionUID = 1L;

	protected ToDo_TargetUserGroupImpl() {
		super();
		// Runs before any accessor can be used, since every feature named below belongs to the
		// class set here.
		eSetClass(SDOPackage.eINSTANCE.getToDo_TargetUserGroup());
	}

	public int getTodoRequestUser() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_TodoRequestUser())).intValue();
	}

	public void setTodoRequestUser(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_TodoRequestUser(), new Integer(value));
	}

	public int getTodoType() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_TodoType())).intValue();
	}

	public void setTodoType(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_TodoType(), new Integer(value));
	}

	public String getTodoLink() {
		return (String) eGet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_TodoLink());
	}

	public void setTodoLink(String value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_TodoLink(), value);
	}

	public int getUsergroupId() {
		// The unboxing needs an Integer stored for the user group id; a null there throws.
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_UsergroupId())).intValue();
	}

	public void setUsergroupId(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_UsergroupId(), new Integer(value));
	}

	public ToDo getToDo() {
		return (ToDo) eGet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_ToDo());
	}

	public void setToDo(ToDo value) {
		eSet(SDOPackage.eINSTANCE.getToDo_TargetUserGroup_ToDo(), value);
	}
}
