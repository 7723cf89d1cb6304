/*
 * Lists the repository workspaces of one team repository that are not streams. getLoadLocations
 * asks the workspace manager for at most MAX_WORKSPACES handles, opens a workspace connection for
 * each, and keeps only those whose isStream() is false, in the order the manager returned them.
 * Nothing is cached, so each call queries the repository again.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The repository workspaces of a team repository that an asset's component can be loaded from:
 * the workspaces, not the streams.
 */
public class FilteredLoadLocationsProvider {

	/**
	 * Limit on the handles requested, so a repository with more workspaces than this lists only
	 * the first 512 returned.
	 */
	private static final int MAX_WORKSPACES = 512;

	private final IWorkspaceManager workspaceManager;

	private final ITeamRepository repository;

	public FilteredLoadLocationsProvider(IWorkspaceManager workspaceManager, ITeamRepository repository) {
		this.workspaceManager = workspaceManager;
		this.repository = repository;
	}

	public ITeamRepository getRepository() {
		return repository;
	}

	public IWorkspaceConnection[] getLoadLocations(IProgressMonitor monitor) throws TeamRepositoryException {
		IItemHandle[] handles = workspaceManager.findWorkspacesByName(null, true, false, false, MAX_WORKSPACES, monitor)
				.handlesAsArray();
		List<IWorkspaceConnection> connections = new ArrayList<IWorkspaceConnection>();
		for (int i = 0; i < handles.length; i++) {
			// A TeamRepositoryException from any one handle leaves the method, so the caller gets
			// no partial list.
			IWorkspaceConnection connection = workspaceManager.getWorkspaceConnection((IWorkspaceHandle) handles[i], monitor);
			if (!connection.isStream()) {
				connections.add(connection);
			}
		}
		return connections.toArray(new IWorkspaceConnection[connections.size()]);
	}
}
