/*
 * Stand-in for the Jazz team repository client (com.ibm.team.*): the team server on this machine is
 * the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.workitem.common.workflow;

/**
 * The workflow of a work item type: its states, its actions, the actions that each state offers and
 * the state that each action leads to, and the action that starts a new work item.
 */
public interface IWorkflowInfo {

	public String getWorkItemType();

	public String getName();

	public String[] getStateIds();

	public String getStateName(String stateId);

	public String[] getActionIds();

	/**
	 * The actions that the state offers.
	 */
	public String[] getActionIds(String stateId);

	public String getActionName(String actionId);

	public String getActionResultState(String actionId);

	public String getStartActionId();
}
