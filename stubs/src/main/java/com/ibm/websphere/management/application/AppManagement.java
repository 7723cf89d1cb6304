/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.application;

import java.util.Hashtable;
import java.util.Vector;

import com.ibm.websphere.management.exception.AdminException;

public interface AppManagement {

	void installApplication(String earPath, String applicationName, Hashtable preferences, String workspaceId) throws AdminException;

	void uninstallApplication(String applicationName, Hashtable preferences, String workspaceId) throws AdminException;

	boolean checkIfAppExists(String applicationName, Hashtable preferences, String workspaceId) throws AdminException;

	String startApplication(String applicationName, Hashtable preferences, String workspaceId) throws AdminException;

	String stopApplication(String applicationName, Hashtable preferences, String workspaceId) throws AdminException;

	Vector listApplications(Hashtable preferences, String workspaceId) throws AdminException;

	Object listModules(String applicationName, Hashtable preferences, String workspaceId) throws AdminException;

	Vector getApplicationInfo(String applicationName, Hashtable preferences, String workspaceId) throws AdminException;

	void setApplicationInfo(String applicationName, Hashtable preferences, String workspaceId, Vector tasks) throws AdminException;

	Vector getModuleInfo(String applicationName, Hashtable preferences, String moduleUri, String workspaceId) throws AdminException;

	void setModuleInfo(String applicationName, String workspaceId, String moduleUri, Hashtable preferences, Vector tasks)
			throws AdminException;

	byte[] getApplicationContents(String applicationName, String fileUri, Hashtable preferences, String workspaceId)
			throws AdminException;
}
