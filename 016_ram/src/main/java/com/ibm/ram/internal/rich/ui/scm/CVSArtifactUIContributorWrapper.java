package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.core.scm.ccvs.CVSArtifactContributorWrapper;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

/**
 * CVS Contributor wrapper definition. Loads the CVS UI contributor by class name, only when CVS is found.
 *
 */
public class CVSArtifactUIContributorWrapper extends AbstractSCMArtifactUIContributorWrapper {
   
	public CVSArtifactUIContributorWrapper() {
		// The contributor is named as a string so its CVS-dependent class is loaded only when
		// instantiated.
		super("com.ibm.ram.internal.rich.ui.scm.CVSArtifactUIContributor"); //$NON-NLS-1$	
	}
	
	protected boolean isSCMFound() {
		return CVSArtifactContributorWrapper.isCVSFound();
	}
	
	public TeamUIContributor instantiateContributor(String contributorClassName) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// The named class needs a public no-argument constructor.
		return (TeamUIContributor)Class.forName(contributorClassName).newInstance();		
	}	
}
