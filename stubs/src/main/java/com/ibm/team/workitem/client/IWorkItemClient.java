/*
 * Stand-in for the Jazz team repository client (com.ibm.team.*): the team server on this machine is
 * the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.workitem.client;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The work item client library of a team repository. Work items are read with the repository's item
 * manager.
 */
public interface IWorkItemClient {

	/**
	 * The workflows of the work item types of the project area's process.
	 */
	public List<IWorkflowInfo> findWorkflowInfos(IProjectAreaHandle projectArea, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * The workflow of the work item type, or null when the process has no such type or the type no workflow.
	 */
	public IWorkflowInfo findWorkflowInfo(IProjectAreaHandle projectArea, String type, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/**
	 * A working copy of a new work item of the type (ItemNotFoundException when the process has no such type).
	 */
	public IWorkItem createWorkItem(IProjectAreaHandle projectArea, String type) throws TeamRepositoryException;

	/**
	 * Saves the working copy and runs the workflow action on it, if one is given: a new work item, or one
	 * given a new type, first enters the workflow's start state. StaleDataException when the work item
	 * was saved since the copy was taken; the action must be one that the state offers.
	 */
	public IWorkItem saveWorkItem(IWorkItem workingCopy, String action, IProgressMonitor monitor) throws TeamRepositoryException;

	public void deleteWorkItem(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException;
}
