package com.ibm.ram.internal.client.ant;

import com.ibm.ram.internal.client.ant.tasks.RAMTask;
import com.ibm.ram.internal.client.ant.types.RAMDataType;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectComponent;
import org.apache.tools.ant.Task;

/**
 * Logging for the RAM Ant tasks and types. An error stops the build (a BuildException) unless the
 * task that the component belongs to has failOnError set to false; then it is only logged.
 */
public class LoggingUtil {

	private LoggingUtil() {
	}

	public static void error(ProjectComponent component, String message) {
		if (failOnError(component)) {
			throw new BuildException(message);
		}
		component.log(message, Project.MSG_ERR);
	}

	public static void error(ProjectComponent component, Throwable e) {
		if (failOnError(component)) {
			throw e instanceof BuildException ? (BuildException) e : new BuildException(e);
		}
		component.log(String.valueOf(e.getLocalizedMessage()), Project.MSG_ERR);
	}

	public static void verbose(ProjectComponent component, String message) {
		component.log(message, Project.MSG_VERBOSE);
	}

	/** A second nested element of a kind that the task takes once: it is ignored. */
	public static void warnOnlyOneChildAllowed(Task task, ProjectComponent child) {
		task.log("Only one <" + elementName(child) + "> is allowed in <" + task.getTaskName() //$NON-NLS-1$ //$NON-NLS-2$
				+ ">; the others are ignored.", Project.MSG_WARN); //$NON-NLS-1$
	}

	public static void errorAtLeastOneChild(Task task, ProjectComponent child) {
		error(task, "<" + task.getTaskName() + "> needs a nested <" + elementName(child) + ">."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** @param attributes the names of the attributes of which only one may be set */
	public static void errorExclusiveAttributes(Task task, String attributes) {
		error(task, "Only one of the attributes " + attributes + " can be set on <" + task.getTaskName() + ">."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static boolean failOnError(ProjectComponent component) {
		RAMTask task = component instanceof RAMTask ? (RAMTask) component
				: component instanceof RAMDataType ? ((RAMDataType) component).getTask() : null;
		return task == null || task.isFailOnError();
	}

	private static String elementName(ProjectComponent component) {
		return component.getProject() != null ? component.getProject().getElementName(component)
				: component.getClass().getSimpleName().toLowerCase();
	}
}
