/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.repository.common.IItemHandle;

/** A shared file or folder. */
public interface IShareable {
	IShare getShare();

	/** The item in the repository that the file or folder is, or null for a new one. */
	IItemHandle getVersionable();
}
