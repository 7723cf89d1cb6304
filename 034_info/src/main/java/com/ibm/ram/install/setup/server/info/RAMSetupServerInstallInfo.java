package com.ibm.ram.install.setup.server.info;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class is used to execute a custom action in the
 * Rational Asset Manager install
 */
public class RAMSetupServerInstallInfo {


	private static final String PLUGIN_ID = "com.ibm.ram.install.setup.server.info";

	
	/**
	 * This method is used to run custom action
	 * 
	 * @param params install location in params[0]
	 * 
	 * @throws CoreException always, carrying the server setup information message
	 */
	public void run(String[] params) throws CoreException {				
		
		// params needs at least one non-null entry.
		String localInstallGuidePath = params[0];
		
		localInstallGuidePath = localInstallGuidePath.replace("\\","/");
		localInstallGuidePath = "file:///" + localInstallGuidePath + "/ram/documentation/" + Messages.LangFolder + "/install.html#dqx1post_install"; 								
		//Message
		String localInstallServerMessage = Messages.SetupServerInfo + localInstallGuidePath + "\n" + Messages.WEBURL;
		
		
		//Description: How to access the server after installation
		IStatus status = new Status(IStatus.INFO, PLUGIN_ID, 0, 
				localInstallServerMessage, null);
		// The message leaves only through this exception's INFO status, so run never returns
		// normally.
		throw new CoreException(status);
	}

}
