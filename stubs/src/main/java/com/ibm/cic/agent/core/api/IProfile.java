/*
 * Stand-in for the software installer's agent API (outside code that no registry serves): the members that
 * the project's installer plug-ins call, so that they run in the small host installhost.InstallerHost.
 */
package com.ibm.cic.agent.core.api;

public interface IProfile {
	String getOfferingUserData(String key, String offeringId);

	void setOfferingUserData(String key, String value, String offeringId);

	String getProfileKind();
}
