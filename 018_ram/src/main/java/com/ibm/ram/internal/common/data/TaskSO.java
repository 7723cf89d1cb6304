/*
 * A serializable bean for one to-do, with getters and setters only. It holds the user the task
 * came from, the users it is aimed at, when it was created and completed, and a comment on
 * completion. MyInformationSO carries an array of these as the recent tasks.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.UserInformation;

/**
 * A task (to-do) of a user as the web service sends it.
 */
public class TaskSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int code whose values the class does not name.
	 */
	private int todoType;
	private String todoDescription;
	private String todoLink;
	private UserInformation todoOrigin;
	/**
	 * Several users can be targets; the getter returns this array as it is stored.
	 */
	private UserInformation[] targetUsers;
	private long createdTime;
	/**
	 * Stays 0 until set; nothing here relates it to createdTime or to completedComment.
	 */
	private long completedTime;
	private String completedComment;

	public int getTodoType() {
		return todoType;
	}

	public void setTodoType(int todoType) {
		this.todoType = todoType;
	}

	public String getTodoDescription() {
		return todoDescription;
	}

	public void setTodoDescription(String todoDescription) {
		this.todoDescription = todoDescription;
	}

	public String getTodoLink() {
		return todoLink;
	}

	public void setTodoLink(String todoLink) {
		this.todoLink = todoLink;
	}

	public UserInformation getTodoOrigin() {
		return todoOrigin;
	}

	public void setTodoOrigin(UserInformation todoOrigin) {
		this.todoOrigin = todoOrigin;
	}

	public UserInformation[] getTargetUsers() {
		return targetUsers;
	}

	public void setTargetUsers(UserInformation[] targetUsers) {
		this.targetUsers = targetUsers;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public long getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(long completedTime) {
		this.completedTime = completedTime;
	}

	public String getCompletedComment() {
		return completedComment;
	}

	public void setCompletedComment(String completedComment) {
		this.completedComment = completedComment;
	}

}
