/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.rcp.core.internal;

import com.ibm.team.filesystem.rcp.core.internal.changes.IActiveWorkspaceManager;
import com.ibm.team.filesystem.rcp.core.internal.changes.IComponentSyncManager;
import com.ibm.team.filesystem.rcp.core.internal.changes.IComponentSyncModel;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class FileSystemResourcesPlugin {

	private static final String REFUSED = "No Jazz server can be reached from this client"; //$NON-NLS-1$

	/** No workspace is active here: the collaborations of components cannot be asked or set. */
	public static IActiveWorkspaceManager getActiveWorkspaceManager() {
		return new IActiveWorkspaceManager() {
			public IContextHandle getComponentCollaboration(IWorkspaceHandle workspace, IComponent component,
					IProgressMonitor monitor) throws TeamRepositoryException {
				throw new TeamRepositoryException(REFUSED);
			}

			public void setComponentCollaboration(IWorkspace workspace, List components, IWorkspace collaboration,
					boolean replace, IProgressMonitor monitor) throws TeamRepositoryException {
				throw new TeamRepositoryException(REFUSED);
			}

			public void activate(IWorkspace workspace) throws TeamRepositoryException {
				throw new TeamRepositoryException(REFUSED);
			}
		};
	}

	/** Loads are not followed here: nothing is loaded from a repository. */
	public static IComponentSyncModel getComponentSyncModel() {
		return new IComponentSyncModel() {
			public IComponentSyncManager getComponentSyncManager() {
				return new IComponentSyncManager() {
					public void loading(IWorkspaceConnection workspace) {
					}

					public void loadingDone(IWorkspaceConnection workspace) {
					}
				};
			}
		};
	}
}
