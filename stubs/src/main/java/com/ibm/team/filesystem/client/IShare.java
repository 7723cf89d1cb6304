/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IPath;

/** A folder of the workspace that is shared with a repository workspace's component. */
public interface IShare {
	IShareable getShareable(IPath path, boolean folder);

	ISharingDescriptor getSharingDescriptor();
}
