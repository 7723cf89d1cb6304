/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.client;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.scm.common.IBaseline;
import com.ibm.team.scm.common.IWorkspaceHandle;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkspaceManager {
	IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IWorkspaceConnection createStream(IProcessArea owner, String name, String description, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IBaselineConnection getBaselineConnection(IBaseline baseline, IProgressMonitor monitor) throws TeamRepositoryException;

	IItemQueryPage findWorkspacesByName(String name, boolean workspaces, boolean streams, boolean exact, int maxResults,
			IProgressMonitor monitor) throws TeamRepositoryException;
}
