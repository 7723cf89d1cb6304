/*
 * Stand-in for the software installer's agent API (outside code that no registry serves): the members that
 * the project's installer plug-ins call, so that they run in the small host installhost.InstallerHost.
 */
package com.ibm.cic.agent.core.api;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;

public interface IAgent {
	boolean isCheckingPrerequisites();

	IOffering findInstalledOffering(IProfile profile, IIdentity identity);

	IStatus validateOfferingUserData(IOffering offering, Map<String, String> data);
}
