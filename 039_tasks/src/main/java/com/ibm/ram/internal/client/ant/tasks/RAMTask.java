package com.ibm.ram.internal.client.ant.tasks;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.internal.client.ant.LoggingUtil;
import com.ibm.ram.internal.client.ant.types.RAMDataType;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Base ant task for other RAM ant tasks.  
 */
public abstract class RAMTask extends Task {

	private RAMSession session;
	/**
	 * On by default; subclasses and LoggingUtil can read it through isFailOnError.
	 */
	private boolean failOnError = true;
	private boolean clearCache = false;
	
	/**
	 * Ensure that the correct version of ant is being used: 1.7 or later.
	 */
	protected void checkAntVersion() {
		checkAntVersion("1.7.", this); //$NON-NLS-1$
	}

	/**
	 * Ensure that the ant that runs the task is at least the given version: the version number in
	 * the project's ant.version ("Apache Ant(TM) version 1.10.14 compiled on ...") is compared
	 * with the minimum ("1.8.") part by part, so 1.10 passes for 1.8 while 1.7.1 is reported.
	 */
	public static void checkAntVersion(String minimumVersion, Task task) {
		String v = task.getProject().getProperty("ant.version"); //$NON-NLS-1$
		Matcher m = Pattern.compile("\\d+(\\.\\d+)+").matcher(v == null ? "" : v); //$NON-NLS-1$ //$NON-NLS-2$
		String[] have = m.find() ? m.group().split("\\.") : new String[0]; //$NON-NLS-1$
		String[] need = minimumVersion.split("\\."); //$NON-NLS-1$
		for (int i = 0; i < need.length; i++) {
			int h = i < have.length ? Integer.parseInt(have[i]) : -1;
			int n = Integer.parseInt(need[i]);
			if (h != n) {
				if (h < n) {
					LoggingUtil.error(task, MessageFormat.format(ClientMessages.getString("Ant.UnsupportedAntVersion"), v)); //$NON-NLS-1$
				}
				return;
			}
		}
	}
	
	/**
	 * Stub for truly executing this ant task by a subclass of this type.
	 * @throws BuildException
	 */
	public void execute()throws BuildException{
		// Subclasses call super.execute() first, so the version check runs before any work.
		checkAntVersion();
	}
	
	/**
	 * Gets the session associated with this ant task, if any.
	 * 
	 * @return  session The session associated with this ant task, if any.
	 */
	public RAMSession getSession() {
		return session;
	}
	
	/**
	 * Get whether failing on error is set for this task.
	 * 
	 * @return  true if failing on error, false otherwise.
	 */
	public boolean isFailOnError() {
		return failOnError;
	}
	
	/**
	 * Gets whether or not to clear the cache associated with this task.
	 * 
	 * @return  true if clearing the cache, false otherwise.
	 */
	public boolean isClearCache() {
		return clearCache;
	}
	
	/**
	 * Sets the given session to be used by this ant task.
	 * 
	 * @param session The session this this ant task to use.
	 */
	public void setSession(RAMSession session) {
		this.session = session;
		
		if (clearCache) {
			// Clear the session before it is handed to the children.
			session.clear();
		}
		
		// Only children that are RAMDataType receive the session. Others, null entries and a null
		// list are skipped.
		List children = this.getChildren();
		if (children != null) {
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				Object child = iter.next();
				if (child instanceof RAMDataType) {
					((RAMDataType)child).setSession(this.getSession());
				}
			}
		}
	}
	
	/**
	 * Forces this ant task to fail if an error occurs.
	 * 
	 * @param value True to fail if an error occurs, false otherwise.
	 */
	public void setFailOnError(boolean value) {
		failOnError = value;
	}
	
	/**
	 * Sets whether or not to clear the underlying session, where potentially all data is cached.
	 * 
	 * @param value  clearCache True to clear the underlying session, false otherwise.
	 */
	public void setClearCache(boolean value) {
		clearCache = value;
		// Clearing happens whichever attribute is set first. If the session arrives later,
		// setSession clears it then.
		if (clearCache && session != null) {
			session.clear();
		}
	}
	
	/**
	 * Get this ant task's children.
	 * 
	 * @return The list of this ant task's children.
	 */
	public abstract List getChildren();

}
