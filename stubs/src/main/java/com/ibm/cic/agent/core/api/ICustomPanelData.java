/*
 * Stand-in for the software installer's agent API (outside code that no registry serves): the members that
 * the project's installer plug-ins call, so that they run in the small host installhost.InstallerHost.
 */
package com.ibm.cic.agent.core.api;

public interface ICustomPanelData {
	IProfile getProfile();

	IAgent getAgent();

	IAgentJob[] getProfileJobs();

	IAgentJob[] getAllJobs();
}
