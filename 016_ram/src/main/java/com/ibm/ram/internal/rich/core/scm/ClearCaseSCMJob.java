package com.ibm.ram.internal.rich.core.scm;

import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Finds out in the background, when the client starts, whether ClearCase is installed: the
 * ClearCase contributors are offered only when cleartool answers, and are then activated.
 */
public class ClearCaseSCMJob extends Job {

	public ClearCaseSCMJob() {
		super("ClearCase"); //$NON-NLS-1$
		setSystem(true);
	}

	protected IStatus run(IProgressMonitor monitor) {
		try {
			ClearcaseManager.getInstance().runCommand(new String[] {"-version"}); //$NON-NLS-1$
			ClearCaseUtilities.setClearCaseFound(true);
			// the contributors are made and activated now: the ClearCase one connects to ClearCase
			TeamContributorManager.getInstance().getTeamContributors();
		} catch (ClearCaseException e) {
			ClearCaseUtilities.setClearCaseFound(false);
		}
		return Status.OK_STATUS;
	}
}
