/*
 * Requests access to a teamspace on a named repository, identified by id and version and carrying
 * a description, as a remote operation that may run as a job. execute reports progress around one
 * RichClientHandler call and turns its failure into a JobException.
 */
package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.util.StatusUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchPart;

public class TeamspacePermissionRequestOperation extends RemoteOperation {

	private String id;
	private String version;
	private String repositoryName;
	private String description;

	public TeamspacePermissionRequestOperation(String repositoryName, String id, String version, String description, IWorkbenchPart part) {
		super(part);
		this.id = id;
		this.version = version;
		this.repositoryName = repositoryName;
		this.description = description;
	}

	public void execute(IProgressMonitor monitor) throws com.ibm.ram.internal.rich.core.exceptions.JobException {
		monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		monitor.beginTask(null, 10);
		// The task name is filled in with the teamspace id.
		monitor.setTaskName(NLS.bind(Messages.TeamspacePermissionRequestOperation_REQUEST_PERMISSION, new String[] {id}));
		try {
			RichClientHandler.requestTeamSpaceAccess(repositoryName, id, version, description, ProgressMonitorHelperUtil.getSubMonitor(monitor, 100));
			monitor.worked(10);
		} catch (HandlerException ieee) {
			// A HandlerException is wrapped in an error status inside a multi-status, so callers
			// receive a JobException.
			throw new JobException(StatusUtil.newMultiStatus(StatusUtil.newErrorStatus(ieee)));
		} finally {
			// Runs in finally, so the monitor is closed whether the request succeeds or fails.
			monitor.done();
		}
	}

	protected String getJobName() {
		// Builds the job title with the id inserted into the message.
		return NLS.bind(Messages.REQUEST_PERMISSION_JOB_TITLE, new String[] {id});
	}

	protected boolean canRunAsJob() {
		return true;
	}

}
