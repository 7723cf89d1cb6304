package com.ibm.ram.repository.tasks;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.ToDo;

/**
 * The task that tells the administrators that an external review process failed. Its message says
 * what to mend; it links nowhere.
 */
public class ReviewErrorTask extends TODOObject {

	ReviewErrorTask(ToDo todo) {
		super(todo);
	}

	public String getTitle() {
		return CoreMessages.getString("task.title.review.error"); //$NON-NLS-1$
	}

	public String getActionLinkLabel() {
		return null;
	}

	public String getActionLinkURL() {
		return null;
	}
}
