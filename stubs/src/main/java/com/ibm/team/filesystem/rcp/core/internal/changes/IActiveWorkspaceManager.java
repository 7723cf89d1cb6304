/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.rcp.core.internal.changes;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/** The repository workspaces that the user works in, and where their components deliver to. */
public interface IActiveWorkspaceManager {
	IContextHandle getComponentCollaboration(IWorkspaceHandle workspace, IComponent component, IProgressMonitor monitor)
			throws TeamRepositoryException;

	void setComponentCollaboration(IWorkspace workspace, List components, IWorkspace collaboration, boolean replace,
			IProgressMonitor monitor) throws TeamRepositoryException;

	void activate(IWorkspace workspace) throws TeamRepositoryException;
}
