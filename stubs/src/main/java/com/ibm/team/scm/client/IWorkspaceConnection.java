/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.client;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IFlowTable;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A repository workspace or stream, as its connection sees it.
 */
public interface IWorkspaceConnection {
	/**
	 * Declares, with no behavior of its own, what a client can read and change of one workspace or
	 * stream, from its components and flow table to baselines and delivery between workspaces.
	 */
	ITeamRepository teamRepository();

	String getName();

	IAuditableHandle getOwner();

	boolean isStream();

	IWorkspace getResolvedWorkspace();

	IContextHandle getContextHandle();

	IFlowTable getFlowTable();

	void setFlowTable(IFlowTable table, IProgressMonitor monitor) throws TeamRepositoryException;

	List getComponents();

	IConfiguration configuration(IComponentHandle component) throws TeamRepositoryException;

	List activeChangeSets(IComponentHandle component) throws TeamRepositoryException;

	void addComponent(IComponentHandle component, IBaselineConnection baseline, boolean replace, IProgressMonitor monitor)
			throws TeamRepositoryException;

	void addComponent(IComponentHandle component, IWorkspaceConnection source, boolean replace, IProgressMonitor monitor)
			throws TeamRepositoryException;

	void dropComponent(IComponentHandle component, boolean force, IProgressMonitor monitor) throws TeamRepositoryException;

	IBaselineConnection createBaseline(IComponentHandle component, String name, String comment, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IChangeHistorySyncReport compareTo(IWorkspaceConnection other, int flags, Collection components,
			IProgressMonitor monitor) throws TeamRepositoryException;

	void deliver(IChangeHistorySyncReport report, List baselines, List changeSets, IProgressMonitor monitor)
			throws TeamRepositoryException;

	void refresh(IProgressMonitor monitor) throws TeamRepositoryException;
}
