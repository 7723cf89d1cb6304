/*
 * Gives the UI wrapper base the class name of the UCM artifact UI contributor, tells it whether
 * ClearCase is present, and builds the contributor by reflection.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.core.scm.ClearCaseUtilities;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

/**
 * 
 * Wrapper class implementation for the ClearCaseUCMArtifactUIContributor.
 * 
 *
 */
public class ClearCaseUCMArtifactUIContributorWrapper extends
		AbstractSCMArtifactUIContributorWrapper {
	
	/**
	 * Constructs the wrapper class
	 */
	public ClearCaseUCMArtifactUIContributorWrapper() {
		super("com.ibm.ram.internal.rich.ui.scm.ClearCaseUCMArtifactUIContributor"); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.ram.internal.rich.ui.scm.AbstractSCMArtifactUIContributorWrapper#isSCMFound()
	 */
	protected boolean isSCMFound() {
		return ClearCaseUtilities.isClearCaseFound();
	}

	/**
	 * @see com.ibm.ram.internal.rich.ui.scm.AbstractSCMArtifactUIContributorWrapper#instantiateContributor(java.lang.String)
	 */
	public TeamUIContributor instantiateContributor(String contributorClassName) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		// Needs a public no-argument constructor on the named class; a class that is not a
		// TeamUIContributor fails the cast at run time.
		return (TeamUIContributor) Class.forName(contributorClassName).newInstance();
	}
}
