/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.rcp.core.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;

import org.eclipse.core.runtime.IProgressMonitor;

/** Checks local changes in to a repository workspace, in the given change set or a new one. */
public class NewCheckInOperation {

	private final ILocalChange[] changes;

	public NewCheckInOperation(IWorkspaceConnection workspace, IComponentHandle component, ILocalChange[] changes,
			String comment, IChangeSetHandle changeSet) {
		this.changes = changes;
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
		if (changes != null && changes.length > 0) {
			throw new TeamRepositoryException("No Jazz server can be reached from this client"); //$NON-NLS-1$
		}
	}
}
