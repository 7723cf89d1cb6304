package com.ibm.ram.internal.rich.core.scm.ccvs;

import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributorWrapper;

import org.apache.log4j.Logger;

/**
 * CVS contributor wrapper: loads the CVS contributor by class name, only when Eclipse's CVS client is found.
 */
public class CVSArtifactContributorWrapper extends AbstractSCMArtifactContributorWrapper {

	private static Logger logger = Logger.getLogger(CVSArtifactContributorWrapper.class.getName());

	private static Boolean cvsFound = null;

	/** Whether Eclipse's CVS client is installed; probed once. */
	public static boolean isCVSFound() {
		if (cvsFound == null) {
			try {
				Class.forName("org.eclipse.team.internal.ccvs.core.CVSProviderPlugin"); //$NON-NLS-1$
				cvsFound = Boolean.TRUE;
			} catch (Throwable e) {
				cvsFound = Boolean.FALSE;
			}
			logger.debug("RAM found CVS = " + cvsFound); //$NON-NLS-1$
		}
		return cvsFound.booleanValue();
	}

	public CVSArtifactContributorWrapper() {
		super("com.ibm.ram.internal.rich.core.scm.ccvs.CVSArtifactContributor"); //$NON-NLS-1$
	}

	protected boolean isSCMFound() {
		return isCVSFound();
	}
}
