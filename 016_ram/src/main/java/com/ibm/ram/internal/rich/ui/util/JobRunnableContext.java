package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.ui.IWorkbenchSite;

/**
 * A runnable context that runs operations as jobs, as the team support's job context does.
 */
public class JobRunnableContext extends org.eclipse.team.internal.ui.actions.JobRunnableContext implements
		IRichClientRunnableContext {

	public JobRunnableContext(String jobName, IJobChangeListener listener, IWorkbenchSite site) {
		super(jobName, listener, site);
	}
}
