package com.ibm.ram.repository.tasks;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.ToDo;

public class DefaultTask extends TODOObject {

	DefaultTask(ToDo todo) {
		super(todo);
	}

	public String getTitle() {
		return CoreMessages.getString("task.title.default");
	}

	public String getActionLinkLabel() {
		return null;
	}

	public String getActionLinkURL() {
		return null;
	}
}
