/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): checks the
 * pending changes of shared files in to the repository workspace on the loopback team server, as an
 * active change set of the component (SharingManager, LoopbackSCM).
 */
package com.ibm.team.filesystem.rcp.core.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.LoopbackSCM;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/** Checks local changes in to a repository workspace, as a new change set with the comment. */
public class NewCheckInOperation {

	private final IWorkspaceConnection workspace;

	private final IComponentHandle component;

	private final ILocalChange[] changes;

	private final String comment;

	public NewCheckInOperation(IWorkspaceConnection workspace, IComponentHandle component, ILocalChange[] changes,
			String comment, IChangeSetHandle changeSet) {
		this.workspace = workspace;
		this.component = component;
		this.changes = changes;
		this.comment = comment;
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		for (int i = 0; changes != null && i < changes.length; i++) {
			SharingManager.LocalChange change = (SharingManager.LocalChange) changes[i];
			files.put(change.shareable.componentPath(), change.content);
		}
		if (!files.isEmpty()) {
			LoopbackSCM.of(workspace.teamRepository()).checkin(workspace.getResolvedWorkspace(), component, files, comment);
		}
	}
}
