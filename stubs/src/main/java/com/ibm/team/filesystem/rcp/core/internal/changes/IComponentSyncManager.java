/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.rcp.core.internal.changes;

import com.ibm.team.scm.client.IWorkspaceConnection;

public interface IComponentSyncManager {
	void loading(IWorkspaceConnection workspace);

	void loadingDone(IWorkspaceConnection workspace);
}
