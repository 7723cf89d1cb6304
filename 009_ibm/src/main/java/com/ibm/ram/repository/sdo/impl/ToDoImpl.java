/*
 * Holds a to-do record: the requesting user as an int id and as a User object, an int type, an
 * action link, a description, created and completed timestamps, a completion comment, and lists of
 * target users and target user groups. Every accessor hands one SDOPackage feature to eGet or eSet
 * on the EMF store whose class the constructor sets. The requesting user's id and its User object
 * are separate features, and nothing here keeps them in step.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.User;
import java.sql.Timestamp;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'ToDo'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class ToDoImpl extends EDataObjectImpl implements ToDo {

	private static final long serialVersionUID = 1L;

	protected ToDoImpl() {
		super();
		// Sets the EClass that every feature lookup below depends on.
		eSetClass(SDOPackage.eINSTANCE.getToDo());
	}

	public int getRequestingUserId() {
		// Unboxing needs an Integer in the store for this feature; a null would throw here.
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_RequestingUserId())).intValue();
	}

	public void setRequestingUserId(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_RequestingUserId(), new Integer(value));
	}

	/**
	 * Reads the same feature that setType writes; only the getter has the trailing underscore.
	 */
	public int getType_() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getToDo_Type())).intValue();
	}

	public void setType(int value) {
		eSet(SDOPackage.eINSTANCE.getToDo_Type(), new Integer(value));
	}

	public String getActionLink() {
		return (String) eGet(SDOPackage.eINSTANCE.getToDo_ActionLink());
	}

	public void setActionLink(String value) {
		eSet(SDOPackage.eINSTANCE.getToDo_ActionLink(), value);
	}

	public String getDescription() {
		return (String) eGet(SDOPackage.eINSTANCE.getToDo_Description());
	}

	public void setDescription(String value) {
		eSet(SDOPackage.eINSTANCE.getToDo_Description(), value);
	}

	public Timestamp getCreated() {
		return (Timestamp) eGet(SDOPackage.eINSTANCE.getToDo_Created());
	}

	public void setCreated(Timestamp value) {
		eSet(SDOPackage.eINSTANCE.getToDo_Created(), value);
	}

	public Timestamp getCompleted() {
		return (Timestamp) eGet(SDOPackage.eINSTANCE.getToDo_Completed());
	}

	public void setCompleted(Timestamp value) {
		eSet(SDOPackage.eINSTANCE.getToDo_Completed(), value);
	}

	public String getCompletedComment() {
		return (String) eGet(SDOPackage.eINSTANCE.getToDo_CompletedComment());
	}

	public void setCompletedComment(String value) {
		eSet(SDOPackage.eINSTANCE.getToDo_CompletedComment(), value);
	}

	/**
	 * Neither list has a setter: targets are added or removed through the list that eGet returns.
	 */
	public EList getTargetUsers() {
		return (EList) eGet(SDOPackage.eINSTANCE.getToDo_TargetUsers());
	}

	public EList getTargetUserGroups() {
		return (EList) eGet(SDOPackage.eINSTANCE.getToDo_TargetUserGroups());
	}

	public User getRequestUser() {
		return (User) eGet(SDOPackage.eINSTANCE.getToDo_RequestUser());
	}

	public void setRequestUser(User value) {
		eSet(SDOPackage.eINSTANCE.getToDo_RequestUser(), value);
	}
}
