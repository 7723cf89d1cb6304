/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.rcp.core.internal.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.operations.LoadDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IFolderHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/** Loads folders of repository workspaces' components into the Eclipse workspace. */
public class EclipseWorkspaceMergeLoadOperation {

	private final LoadDilemmaHandler handler;

	private final List<Collection<IFolderHandle>> requests = new ArrayList<Collection<IFolderHandle>>();

	public EclipseWorkspaceMergeLoadOperation(LoadDilemmaHandler handler) {
		this.handler = handler;
	}

	public void requestLoad(IWorkspaceConnection workspace, IComponentHandle component, Collection<IFolderHandle> folders) {
		requests.add(folders);
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
		if (!requests.isEmpty()) {
			throw new TeamRepositoryException("No Jazz server can be reached from this client"); //$NON-NLS-1$
		}
	}
}
