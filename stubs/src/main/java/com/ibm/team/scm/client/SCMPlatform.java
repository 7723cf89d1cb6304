/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): no
 * repository workspace is reachable here, so every call that would ask the server fails.
 */
package com.ibm.team.scm.client;

import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.scm.common.IBaseline;
import com.ibm.team.scm.common.IWorkspaceHandle;

import org.eclipse.core.runtime.IProgressMonitor;

public class SCMPlatform {

	/**
	 * The workspaces of a team repository: none can be reached here, so each lookup fails as not
	 * found and each change as refused.
	 */
	public static IWorkspaceManager getWorkspaceManager(final ITeamRepository repository) {
		final String refused = "No Jazz server can be reached from this client: " + repository.getRepositoryURI(); //$NON-NLS-1$
		return new IWorkspaceManager() {
			public IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor)
					throws TeamRepositoryException {
				throw new ItemNotFoundException(refused);
			}

			public IWorkspaceConnection createStream(ITeamArea owner, String name, String description,
					IProgressMonitor monitor) throws TeamRepositoryException {
				throw new TeamRepositoryException(refused);
			}

			public IBaselineConnection getBaselineConnection(IBaseline baseline, IProgressMonitor monitor)
					throws TeamRepositoryException {
				throw new ItemNotFoundException(refused);
			}

			public IItemQueryPage findWorkspacesByName(String name, boolean workspaces, boolean streams, boolean exact,
					int maxResults, IProgressMonitor monitor) throws TeamRepositoryException {
				throw new TeamRepositoryException(refused);
			}
		};
	}
}
