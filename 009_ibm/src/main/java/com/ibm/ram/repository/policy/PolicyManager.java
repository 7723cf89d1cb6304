package com.ibm.ram.repository.policy;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.PolicyGovernorAccessor;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.extension.ExtensionManager;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.RAMDataRoot;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PolicyManager {

	private static Logger LOGGER = Logger.getLogger(PolicyManager.class);
	
	public static final PolicyManager SOLE_INSTANCE = new PolicyManager();
	
	protected PolicyManager() {
	}

	/**
	 * A method for creating all custom policy governor for the server.
	 * 
	 * @return An array of policy governor.
	 */
	public PolicyGovernor[] createExternalPolicyGovernors() {
		List governors = new ArrayList();
		
		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repos.getExtensionPoints(ExtensionPointKind.POLICY_GOVERNOR_LITERAL);	
		List extensionPoints = root.getExtensionPoints();
		for(int i=0; i<extensionPoints.size(); i++) {
			ExtensionPoint extensionPoint = (ExtensionPoint)extensionPoints.get(i);
			PolicyGovernor temp = createExternalPolicyGovernor(extensionPoint.getId(), extensionPoint.getConfiguration());			
			if (temp != null) {
				governors.add(temp);
			}
		}	
		return (PolicyGovernor[])governors.toArray(new PolicyGovernor[governors.size()]);
	}
	
	/**
	 * A method for creating a policy governor based on its class name.
	 * 
	 * @param className the class name of the policy governor.
	 * 
	 * @return a policy governor for the given class name or null if the governor could not be loaded
	 */
	private PolicyGovernor createExternalPolicyGovernor(String className) {
		PolicyGovernor governor = null;
		if (!Utilities.isEmptyStringTrimmed(className)) {
			try {
				// This resolves through Class.forName, not an extension class loader. The
				// extension ID -1 marks the governor as not belonging to any extension.
				governor = (PolicyGovernor)Class.forName(className).newInstance();
				PolicyGovernorAccessor.setExtensionID(governor, -1);					
			} catch (Throwable e) {
				LOGGER.error("Failed to create the custom policy governor : " + className, e); //$NON-NLS-1$
			}
		}
		return governor;
	}
	
	/**
	 * A method for creating a policy governor based on its extension ID and class name.
	 * 
	 * @param extensionId The ID to the extension.
	 * @param className the class name of the policy governor.
	 * 
	 * @return a policy governor for the given extension point ID or null if the governor could not be loaded.
	 */
	public PolicyGovernor createExternalPolicyGovernor(int extensionId, String className) {
		PolicyGovernor governor = null;
		// -1 means the governor has no extension, so it is loaded by class name alone.
		if (extensionId == -1) {
			return createExternalPolicyGovernor(className);
		}
		
		if (!Utilities.isEmptyStringTrimmed(className)) {
			try {
				// Each extension has its own class loader, so the class must be resolved there and
				// tagged with that extension ID.
				governor = (PolicyGovernor)ExtensionManager.getInstance()
					.getClassloader(extensionId).loadClass(className)
					.newInstance();
				PolicyGovernorAccessor.setExtensionID(governor, extensionId);					
			} catch (IRepositoryAccess.ExtensionPointNotFoundException e) {
				LOGGER.warn("The custom policy governor was not found : " + className + ". " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$				
			} catch (Throwable e) {
				LOGGER.error("Failed to create the custom policy governor : " + className, e); //$NON-NLS-1$
			}
		}
		return governor;
	}
	
}
