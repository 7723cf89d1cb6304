/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.application.client;

/** One step of an application's deployment options: a named table of values. */
public class AppDeploymentTask {

	private final String name;

	private final String[] columnNames;

	private String[][] taskData;

	public AppDeploymentTask(String name, String[] columnNames, String[][] taskData) {
		this.name = name;
		this.columnNames = columnNames;
		this.taskData = taskData;
	}

	public String getName() {
		return name;
	}

	public boolean isTaskDisabled() {
		return false;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public String[][] getTaskData() {
		return taskData;
	}

	public void setTaskData(String[][] taskData) {
		this.taskData = taskData;
	}
}
