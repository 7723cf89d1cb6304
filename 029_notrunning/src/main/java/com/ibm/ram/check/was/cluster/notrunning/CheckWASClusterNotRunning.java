/*
 * Acts as an installer selection expression: evaluate runs the prerequisite path when the agent is
 * checking prerequisites and otherwise the applicability path, which always returns OK. The
 * prerequisite path returns an error only for an update to an offering already installed in the
 * profile, whose recorded user data gives server type WAS61 and WAS server type cluster, when no
 * subfolder of the recorded location's logs directory holds a file ending in .pid. Every other
 * case, including the skip system property set to true, yields OK.
 */
package com.ibm.ram.check.was.cluster.notrunning;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CheckWASClusterNotRunning implements ISelectionExpression{

	private static final String RAM_ApplicationServerType = "user.RAM_ApplicationServerType"; //$NON-NLS-1$
	private static final String RAM_ApplicationServerLocation = "user.RAM_ApplicationServerLocation"; //$NON-NLS-1$
	private static final String RAM_WASServerType = "user.RAM_WASServerType"; //$NON-NLS-1$
	private static final String RAM_OFFERING_ID = "com.ibm.rational.asset.manager.71.server"; //$NON-NLS-1$
	
	
	public IStatus evaluate(EvaluationContext context) {
		IAdaptable adaptable = (IAdaptable) context;
		IAgent agent = adaptable.getAdapter(IAgent.class);
		if (agent.isCheckingPrerequisites()) {
			return performPrerequisiteCheck(adaptable, agent);
		}
		return performApplicabilityCheck(adaptable, agent);
	}

	
	private IStatus performApplicabilityCheck(IAdaptable adaptable, IAgent agent) {
		return Status.OK_STATUS;
	}
	
	
	private IStatus performPrerequisiteCheck(IAdaptable adaptable, IAgent agent) {
		final IAgentJob job = adaptable.getAdapter(IAgentJob.class);
		if (!job.isUpdate()) {
			// we're checking this offering for install, nothing to do here
			return Status.OK_STATUS;
		}
		final IProfile profile = job.getAssociatedProfile();
		final IOffering offering = job.getOffering();
		if (offering == null) {
			// we have zero visibility into what this update does, do nothing at all.
			return Status.OK_STATUS;
		}
		// Setting the system property named by the offering id plus .check.skip to true, in any
		// letter case, bypasses the check.
		String skipCheckProperty = System.getProperty(RAM_OFFERING_ID+".check.skip"); //$NON-NLS-1$
		if(skipCheckProperty!=null && skipCheckProperty.equalsIgnoreCase("true")){ //$NON-NLS-1$
			return Status.OK_STATUS;
		}
		
		// the offering must also be installed (i.e. update), and not explicitly skipped via command line
		IOffering installedOffering = agent.findInstalledOffering(profile, offering.getIdentity());
		if (installedOffering == null) {
			return Status.OK_STATUS;
		}else{
			// Both values are compared case-sensitively, and the disk scan happens only when both
			// match.
			if(profile.getOfferingUserData(RAM_ApplicationServerType, RAM_OFFERING_ID).equals("WAS61") && profile.getOfferingUserData(RAM_WASServerType, RAM_OFFERING_ID).equals("cluster")){ //$NON-NLS-1$ //$NON-NLS-2$
				String installLocation = profile.getOfferingUserData(RAM_ApplicationServerLocation, RAM_OFFERING_ID);
				String pidFolderLocationString = installLocation+File.separator+"logs"; //$NON-NLS-1$
				File serverDirectory = new File(pidFolderLocationString);
				// listFiles returns null when logs is missing or is not a directory; the loop
				// condition treats that as no folders, so the result is the error.
				File[] listOfFolders = serverDirectory.listFiles();
				boolean pidFound=false;
				for (int i=0;listOfFolders!=null && i<listOfFolders.length;i++){
					// Only direct children of each entry under logs are searched; entries that are
					// plain files give null here and are skipped.
					File[] listOfFiles = listOfFolders[i].listFiles(new FilenameFilter() {
						// The suffix match ignores case, so a name ending in .PID also counts.
						public boolean accept(File dir, String name){return name.toLowerCase().endsWith(".pid");} //$NON-NLS-1$
					});	
					if (listOfFiles!=null && listOfFiles.length>0){
						pidFound=true;
						break;						
					}					
				}
				if(!pidFound){
					// The message text comes from Messages.ErrorMessage.
					return new Status(IStatus.ERROR, "com.ibm.ram.check.was.cluster.notrunning", 0, Messages.ErrorMessage,null);					 //$NON-NLS-1$
				}				
			}
		}
		return Status.OK_STATUS;
	}

}
