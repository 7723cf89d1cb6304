/*
 * Holds one task: comment and description text, a link, an int type, two long times, the user it
 * came from and a list of target users, all kept through EMF's reflective feature access by name.
 * Single-valued features have a getter and a setter; the target users are changed through the list
 * that their getter returns. It can be adapted through the platform's adapter manager.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ToDo of the rich client's model; its features are kept reflectively by EMF.
 */
public class ToDoImpl extends EObjectImpl implements ToDo {

	protected ToDoImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("ToDo");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getCompletedComment() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "completedComment"), true);
	}

	public void setCompletedComment(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "completedComment"), value);
	}

	public long getCompletedTime() {
		// completedTime and createdTime are ELong features, so an unset time reads as 0L.
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "completedTime"), true)).longValue();
	}

	public void setCompletedTime(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "completedTime"), new Long(value));
	}

	public long getCreatedTime() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "createdTime"), true)).longValue();
	}

	public void setCreatedTime(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "createdTime"), new Long(value));
	}

	public String getTodoLink() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "todoLink"), true);
	}

	public void setTodoLink(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "todoLink"), value);
	}

	public String getTodoDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "todoDescription"), true);
	}

	public void setTodoDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "todoDescription"), value);
	}

	public int getTodoType() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "todoType"), true)).intValue();
	}

	public void setTodoType(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "todoType"), new Integer(value));
	}

	public EList getTargetUsers() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "targetUsers"), true);
	}

	public UserItem getTodoOrigin() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "todoOrigin"), true);
	}

	public void setTodoOrigin(UserItem value) {
		eSet(WsmodelFactoryImpl.feature(this, "todoOrigin"), value);
	}

	public <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
