/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.repository.common.IItemHandle;

/** A shared file or folder. */
public interface IShareable {
	IShare getShare();

	/** The item in the repository that the file or folder is, or null for a new one. */
	IItemHandle getVersionable();
}
