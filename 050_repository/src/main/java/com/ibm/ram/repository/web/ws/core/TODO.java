package com.ibm.ram.repository.web.ws.core;

/**
 * A to-do of a user: what to do, for whom, from whom, and when it was done.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class TODO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String completedComment;
	private long completedTime;
	private long createdTime;
	private UserInformation[] targetUsers;
	private String todoLink;
	private String todoDescription;
	private UserInformation todoOrigin;
	private int todoType;

	public TODO() {
	}

	public String getCompletedComment() {
		return completedComment;
	}

	public void setCompletedComment(String completedComment) {
		this.completedComment = completedComment;
	}

	public long getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(long completedTime) {
		this.completedTime = completedTime;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public UserInformation[] getTargetUsers() {
		return targetUsers;
	}

	public void setTargetUsers(UserInformation[] targetUsers) {
		this.targetUsers = targetUsers;
	}

	public String getTodoLink() {
		return todoLink;
	}

	public void setTodoLink(String todoLink) {
		this.todoLink = todoLink;
	}

	public String getTodoDescription() {
		return todoDescription;
	}

	public void setTodoDescription(String todoDescription) {
		this.todoDescription = todoDescription;
	}

	public UserInformation getTodoOrigin() {
		return todoOrigin;
	}

	public void setTodoOrigin(UserInformation todoOrigin) {
		this.todoOrigin = todoOrigin;
	}

	public int getTodoType() {
		return todoType;
	}

	public void setTodoType(int todoType) {
		this.todoType = todoType;
	}
}
