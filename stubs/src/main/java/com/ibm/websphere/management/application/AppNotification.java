/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.application;

/** The user data of an application-management notification. */
public class AppNotification implements java.io.Serializable {

	public String taskName;

	public String taskStatus;

	public String message;

	public AppNotification(String taskName, String taskStatus, String message) {
		this.taskName = taskName;
		this.taskStatus = taskStatus;
		this.message = message;
	}

	public String toString() {
		return taskName + " " + taskStatus + (message != null ? ": " + message : "");
	}
}
