/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.rcp.core.internal.changes;

import com.ibm.team.scm.client.IWorkspaceConnection;

public interface IComponentSyncManager {
	void loading(IWorkspaceConnection workspace);

	void loadingDone(IWorkspaceConnection workspace);
}
