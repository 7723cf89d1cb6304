/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): the
 * collaborations of repository workspaces' components are kept by the loopback team server that holds
 * the workspace (LoopbackSCM); loads are not followed, as nothing else watches them here.
 */
package com.ibm.team.filesystem.rcp.core.internal;

import com.ibm.team.filesystem.rcp.core.internal.changes.IActiveWorkspaceManager;
import com.ibm.team.filesystem.rcp.core.internal.changes.IComponentSyncManager;
import com.ibm.team.filesystem.rcp.core.internal.changes.IComponentSyncModel;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.LoopbackSCM;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class FileSystemResourcesPlugin {

	/**
	 * The collaborations of the workspaces of the repositories logged in to. A workspace's files are
	 * read from it whenever they are asked for, so activating it changes nothing here.
	 */
	public static IActiveWorkspaceManager getActiveWorkspaceManager() {
		return new IActiveWorkspaceManager() {
			public IContextHandle getComponentCollaboration(IWorkspaceHandle workspace, IComponent component,
					IProgressMonitor monitor) throws TeamRepositoryException {
				return scm(workspace).getCollaboration(workspace, component);
			}

			public void setComponentCollaboration(IWorkspace workspace, List components, IWorkspace collaboration,
					boolean replace, IProgressMonitor monitor) throws TeamRepositoryException {
				scm(workspace).setCollaboration(workspace, components, collaboration);
			}

			public void activate(IWorkspace workspace) throws TeamRepositoryException {
				scm(workspace);
			}
		};
	}

	private static LoopbackSCM scm(IWorkspaceHandle workspace) throws ItemNotFoundException {
		LoopbackSCM scm = LoopbackSCM.holding(workspace);
		if (scm == null) {
			throw new ItemNotFoundException("No repository logged in to holds the workspace " + workspace.getItemId()); //$NON-NLS-1$
		}
		return scm;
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
