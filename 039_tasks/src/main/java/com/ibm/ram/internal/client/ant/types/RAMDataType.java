package com.ibm.ram.internal.client.ant.types;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.internal.client.ant.tasks.RAMTask;

import org.apache.tools.ant.types.DataType;

/**
 * Base of the RAM Ant types: the session that the enclosing task hands on, and that task.
 */
public abstract class RAMDataType extends DataType {

	private RAMSession session;

	private RAMTask task;

	public RAMSession getSession() {
		return session;
	}

	public void setSession(RAMSession session) {
		this.session = session;
	}

	public RAMTask getTask() {
		return task;
	}

	public void setTask(RAMTask task) {
		this.task = task;
	}
}
