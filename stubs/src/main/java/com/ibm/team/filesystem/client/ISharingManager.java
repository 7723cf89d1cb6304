/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IPath;

public interface ISharingManager {
	IShare[] allShares() throws FileSystemClientException;

	ILocalChangeManager getLocalChangeManager();

	/** The root of the area where shared files are kept. */
	IPath getDefaultCFARoot();
}
