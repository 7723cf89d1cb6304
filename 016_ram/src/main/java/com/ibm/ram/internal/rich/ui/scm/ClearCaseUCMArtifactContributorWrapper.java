/*
 * Gives the shared wrapper base the fully qualified name of the UCM artifact contributor, tells it
 * whether ClearCase is present, and builds the contributor by reflection when asked.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributorWrapper;
import com.ibm.ram.internal.rich.core.scm.ClearCaseUtilities;
import com.ibm.ram.rich.core.scm.TeamContributor;

/**
 * 
 * Wrapper class implementation for the ClearCaseUCMArtifactContributorWrapper.
 * 
 *
 */
public class ClearCaseUCMArtifactContributorWrapper extends
		AbstractSCMArtifactContributorWrapper {
	
	/**
	 * Constructs the wrapper class
	 */
	public ClearCaseUCMArtifactContributorWrapper() {
		
		super("com.ibm.ram.internal.rich.ui.scm.ClearCaseUCMArtifactContributor"); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributorWrapper#isSCMFound()
	 */
	protected boolean isSCMFound() {
		return ClearCaseUtilities.isClearCaseFound();
	}

	/**
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributorWrapper#instantiateContributor(java.lang.String)
	 */
	public TeamContributor instantiateContributor(String contributorClassName) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		// Loads the named class and calls its public no-argument constructor; a missing class or
		// inaccessible constructor fails with the declared exceptions, and a class that is not a
		// TeamContributor fails the cast.
		return (TeamContributor) Class.forName(contributorClassName).newInstance();
	}
}
