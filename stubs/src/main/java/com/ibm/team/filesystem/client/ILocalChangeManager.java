/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

import org.eclipse.core.runtime.IPath;

public interface ILocalChangeManager {
	ILocalChange[] getPendingChanges(IShareable[] shareables);

	void syncPendingChanges(IContextHandle workspace, IComponentHandle component, IPath root) throws FileSystemClientException;
}
