/*
 * Stand-in for the Jazz team repository client (com.ibm.team.*): the team server on this machine is
 * the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItem;

import java.util.List;

/**
 * A work item of a project area, in one of its states: its type, the state of the type's workflow
 * that it is in, its attributes, its links to other work items and its comments. A fetched work item
 * does not change; its working copy takes changes until IWorkItemClient.saveWorkItem.
 */
public interface IWorkItem extends IWorkItemHandle, IItem {

	public IProjectAreaHandle getProjectArea();

	public String getWorkItemType();

	/**
	 * A new type: the save puts the work item in the start state of the type's workflow.
	 */
	public void setWorkItemType(String type);

	/**
	 * The state of the workflow that the work item is in, null for a type without a workflow.
	 */
	public String getState();

	public String getValue(String attribute);

	public void setValue(String attribute, String value);

	/**
	 * The work items that this one links to by the link type, in the order that they were linked.
	 */
	public List<IWorkItemHandle> getLinks(String linkType);

	public void addLink(String linkType, IWorkItemHandle target);

	/**
	 * The comments, the oldest first.
	 */
	public List<IComment> getComments();

	public IComment addComment(String creator, String htmlContent);

	public IWorkItem getWorkingCopy();
}
