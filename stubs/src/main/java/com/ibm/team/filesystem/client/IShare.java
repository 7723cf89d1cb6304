/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IPath;

/** A folder of the workspace that is shared with a repository workspace's component. */
public interface IShare {
	IShareable getShareable(IPath path, boolean folder);

	ISharingDescriptor getSharingDescriptor();
}
