/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IPath;

public interface ISharingManager {
	IShare[] allShares() throws FileSystemClientException;

	ILocalChangeManager getLocalChangeManager();

	/** The root of the area where shared files are kept. */
	IPath getDefaultCFARoot();
}
