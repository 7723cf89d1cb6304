package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.exceptions.RichClientException;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.PlatformUI;

/**
 * Base for UI operations that run through a runnable context. It also listens to job changes, so
 * it can pass job events on to its own listeners and attach its result data to the finished job.
 */
public abstract class RichClientOperation extends JobChangeAdapter implements IRunnableWithProgress {

	private IWorkbenchPart part;
	private IRunnableContext context;

	private ListenerList listeners = null;

	/**
	 * Number of statuses counted through collectStatus since the last start. asException compares
	 * it with the error count to choose between throwing a single status and building a
	 * MultiStatus.
	 */
	private int statusCount;
	/**
	 * The collection of errors that occurred during the entire operation,
	 * each element is a IStatus, which is either a severity status or a MultiStatus representing an error.
	**/
	private List errors = new ArrayList();	
	
	protected static final IStatus OK = Status.OK_STATUS;

	/**
	 * This has to be created on the UI thread.
	 * Callers should use getShell();
	 */
	protected Shell shell;
	protected IProgressMonitor currentMonitor;
	
	/**
	 * Job property key under which done() stores the value of getData() on the finished job.
	 */
	public static final QualifiedName DATA = new QualifiedName(UIExtensionPlugin.getPluginId(), "DATA"); //$NON-NLS-1$



	protected RichClientOperation(IWorkbenchPart part) {
		this(part, null);
	}

	protected RichClientOperation(IRunnableContext context) {
		this(null, context);
	}

	protected RichClientOperation(IWorkbenchPart part, IRunnableContext context) {
		this.part = part;
		this.context = context;
	}

	/**
	 * Runs the operation using an IRunnableContext.
	 * <p>
	 * The instance of IRunnableContext to run the operation in is determined
	 * by which of the RichClientOperation constructors was called:
	 * <ul>
	 * <li><code>Operation(IRunnableContext context)</code> results in the operation being 
	 * run in that context</li>
	 * <li><code>Operation(IWorkbenchPart part)</code> results in the operation being 
	 * run in a JobRunnableContext if the operation canRunAsJob</li>
	 * <li><code>Operation(IWorkbenchPart part)</code> results in the operation being 
	 * run in a ProgressDialogRunnableContext if the operation cannot run as a job</li>
	 * </ul>
	 */
	public final void run() throws InvocationTargetException, InterruptedException {
		// When shouldRun() returns false, no context is created, nothing runs and no listener is
		// notified.
		if (shouldRun()) {
			getRunnableContext().run(this);
		}
	}
	
	/**
	 * Return a URL of the icon to use to represent this scheduled operation in the UI. Clients
	 * should override to provide an icon
	 * 
	 * @return the operation icon
	 */
	protected URL getOperationIcon() { 
		return null; 
	}

	/**
	 * Return an Action that will be visible in the Progress View which will be
	 * executed when the user clicks on it. The default implementation returns
	 * <code>null</code>
	 * 
	 * @return Action the action or <code>null</code>
	 * @see org.eclipse.ui.progress.IProgressConstants.ACTION_PROPERTY
	 * @see org.eclipse.ui.progress.IProgressConstants.KEEPONE_PROPERTY
	 */
	protected org.eclipse.jface.action.IAction getProgressLinkAction() {
		return null;
	}

	/**
	 * Returns the part on which this operation is running.
	 *
	 * @return the part on which this operation is running, or <code>null</code> 
	 * if none
	 */
	public IWorkbenchPart getPart() {
		return part;
	}

	/**
	 * Determines if this operation should be run in a job.
	 *
	 * @return <code>true</code> if this operation should be run in a job, <code>false</code> 
	 * otherwise
	 */
	protected boolean canRunAsJob() {
		return false;
	}

	/**
	 * Return the name of the job that will be created if the operation is run as a job.
	 * 
	 * @return the name of the job
	 * @see JobUtils.EMPTY_STRING
	 */
	protected String getJobName() {
		return JobUtils.EMPTY_STRING;
	}

	/**
	 * Determines whether the job is kept in the progress view after it has finished.
	 * 
	 * @return <code>true</code> to keep the job in the progress view
	 */
	protected boolean getKeepOperation() {
		return false;
	}

	/**
	 * Determines whether only one entry of this operation is kept in the
	 * progress view (keep-one behaviour).
	 * @return boolean
	 */
	public boolean isKeepOneProgressServiceEntry() {
		return false;
	}
	
	/**
	 * Indicates whether the platform shows the default error dialog
	 * when errors occur at the end of the operation.  Return <code>false</code>
	 * if the default error dialog should NOT be displayed; the errors are
	 * then shown through showError(Display, String, CoreException).
	 * @return boolean
	 */
	public boolean isPlatformShowDefaultErrorDialog() {
		return true;
	}

	/**
	 * Returns a parent shell for any dialogs that are spawned from this
	 * operation. The shell is retrieved from the site of the part, or else
	 * the active shell of the current display is used. The operation may also
	 * provide the shell on which to create any dialogs. In this case, the
	 * operation should use setShell(Shell) to set the shell to be returned
	 * from this method.
	 * 
	 * @return Shell the shell to use
	 */
	protected Shell getShell() {
		// The shell found here is cached, so later calls return it without looking again; setShell
		// replaces the cached value.
		if (shell == null) {
			final Shell[] shellArray = new Shell[1];
			// The shell is looked up from the site on the UI thread, so a caller on any other
			// thread blocks in syncExec until the lookup is done.
			if (Display.getCurrent() == null) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						shellArray[0] = JobUtils
								.getShell(getSite());
					}
				});
			} else {
				shellArray[0] = JobUtils
						.getShell(getSite());
			}
			// The active-shell fallback only works on the UI thread. From any other thread this
			// returns null and caches nothing, so the next call looks again.
			if (shellArray[0] == null) {
				Display display = Display.getCurrent();
				if (display == null)
					return null;
				shellArray[0] = display.getActiveShell();
			}
			shell = shellArray[0];
		}
		return shell;
	}

	/**
	 * Sets the shell to return from calls to the getShell() method.
	 * 
	 * @param shell Shell
	 */
	public void setShell(Shell shell) {
		this.shell = shell;
	}

	/**
	 * Gets the site for this operation.
	 * 
	 * @return the site for this operation
	 */
	public IWorkbenchSite getSite() {
		IWorkbenchPartSite site = null;
		if (part != null) site = part.getSite();
		return (IWorkbenchSite) site;
	}	

	/**
	 * Determines if this operation was invoked explicitly by the user
	 * @return boolean
	 */
	public boolean isUserInitiated() {
		return true;
	}	

	/**
	 * Returns whether this job is in the same family as (e.g. it will be replaced by) another operation.
	 * Default returns <code>false</code>. Overriding clients will most likely also want to override belongsTo(Object).
	 * 
	 * @param operation
	 *            the operation for family comparison.
	 * @return whether this job is in the same family as (e.g. it will be replaced by) another operation
	 */
	protected boolean isSameFamilyAs(RichClientOperation operation) {
		return false;
	}

	/**
	 * Returns whether this job belongs to the given family. Default returns <code>false</code>. Overriding
	 * clients will most likely also want to override isSameFamilyAs(RichClientOperation).
	 * 
	 * @param family
	 *            the family instance for familly comparison.
	 * @return whether this instance belongs to the given family.
	 */
	public boolean belongsTo(Object family) {
		return false;
	}

	/**
	 * Returns a scheduling
	 * rule to use when running this operation. Subclasses may override. Clients must
	 * not call.
	 * 
	 * @return ISchedulingRule the scheduling rule
	 */
	protected ISchedulingRule getSchedulingRule() {
		return null;
	}
	
	/**
	 * Returns whether this operation should be run. This method is called prior to
	 * running the job. Subclasses may override. Clients must not call.
	 * 
	 * @return <code>true</code> if the operation should run, <code>false</code>
	 * otherwise.
	 */
	protected boolean shouldRun() {
		return true;
	}
	
	/**
	 * Returns the runnable context in which this operation is run.
	 * 
	 * @return IRichClientRunnableContext the runnable context
	 */
	private IRichClientRunnableContext getRunnableContext() {
		// A job context is used only when no context was passed in and canRunAsJob() is true. An
		// explicit context always wins and is wrapped in a progress dialog context. Both kinds get
		// the operation's scheduling rule.
		IRichClientRunnableContext runnableContext;
		// If we don't have a context and we can run as a job lets do this.
		if (context == null && canRunAsJob()) {
			runnableContext = new RichClientOperationJobContext(this);
			((JobRunnableContext)runnableContext).setSchedulingRule(getSchedulingRule());
		} else {
			// If we can't run as a job or we have a specified runnable context lets use a progress dialog context
			runnableContext = new ProgressDialogRunnableContext();
			((ProgressDialogRunnableContext)runnableContext).setSchedulingRule(getSchedulingRule());
			if (context != null) ((ProgressDialogRunnableContext)runnableContext).setRunnableContext(context);
		}
		return runnableContext;
	}
	
	/**
	 * Notifies this job change listener that a job is done running.
	 * The event describes the job and its result.
	 *
	 * @param event the job change event
	 */
	public void done(IJobChangeEvent event) {
		super.done(event);
		// The result data is attached before the listeners run, so their done() can already read
		// it through the DATA property.
		event.getJob().setProperty(DATA, getData());
		ListenerList listeners= getListeners();
		// listeners stays null until the first addJobChangeListener call, so null here means there
		// is nobody to notify.
		Object[] listenerArray= (listeners == null ? null : listeners.getListeners());
		if (listenerArray == null)
			return;
		for (int i= 0, length= listenerArray.length; i < length; ++i) {
			if (listenerArray[i] != null) ((IJobChangeListener)listenerArray[i]).done(event);
		}
	}

	/**
	 * Forwards the about-to-run notification to the registered job change listeners.
	 *
	 * @param event the job change event
	 */
	public void aboutToRun(IJobChangeEvent event) {
		ListenerList listeners= getListeners();
		Object[] listenerArray= (listeners == null ? null : listeners.getListeners());
		if (listenerArray == null) {
			return;
		}
		for (int i= 0, length= listenerArray.length; i < length; ++i) {
			if (listenerArray[i] != null) {
				((IJobChangeListener)listenerArray[i]).aboutToRun(event);
			}
		}
	}
	
	/**
	 * Adds the specified job change listener to this job's listener list.
	 *
	 * @param listener the job listener
	 */
	public final void addJobChangeListener(IJobChangeListener listener) {
		// The list is created on first use. IDENTITY keeps the same listener object only once,
		// while equal but distinct objects are each kept.
		if (listeners == null) listeners= new ListenerList(ListenerList.IDENTITY);
		listeners.add(listener);
	}

	/**
	 * Removes the specifed job change listener from this job's listener list, if
	 * it is on it.
	 *
	 * @param listener the job listener
	 */
	protected void removeJobChangeListener(IJobChangeListener listener) {
		if (listeners != null) listeners.remove(listener);
	}

	/**
	 * Gets all listeners currently registered on this job.
	 *
	 * @return listeners, or <code>null</code> if none have been registered
	 */
	final ListenerList getListeners() {
		return listeners;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Errors and the status count are reset before each run, so a reused operation reports
		// only the current run.
		startOperation();
		try {
			// currentMonitor is stored after ensureValidMonitor, so cancel() and isCanceled() act
			// on the same monitor that execute() receives.
			monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
			currentMonitor = monitor;
			// The task has 100 units, and all of them are handed to execute() through a sub
			// monitor.
			monitor.beginTask(getJobName(), 100);			
			monitor.setTaskName(getJobName());
			execute(ProgressMonitorHelperUtil.getSubMonitor(monitor, 100));
			// A successful execute() still counts one status. It adds no error but raises
			// statusCount, which feeds the count used by asException.
			collectStatus(Status.OK_STATUS);
			endOperation(null);
		}
		catch(JobException e) {
			// If execute() already added this same status object as its last error, it is not
			// counted again.
			collectStatus(e.getStatus()); 
			endOperation(e.getMessage());
			// Reached only when endOperation did not throw, for example when no collected error is
			// reportable or the error was shown in a dialog instead.
			throw RichClientException.wrapAsInvocationTargetExc(e);
		} 
		catch (OperationCanceledException e) {
			//do nothing
		} 
		finally { 
			// A cancellation ends the run quietly: endOperation is skipped, so collected errors
			// are not reported, but the monitor is still closed here.
			monitor.done();
		}
	}

	/**
	 * Sets this operations' canceled flag to <tt>true</tt>.
	 */
	public void cancel() {
		// Has no effect before run() has stored a monitor. The monitor stays referenced after the
		// run ends.
		if (currentMonitor != null) currentMonitor.setCanceled(true);
	}
	
	/**
	 * Returns the canceled state.
	 * 
	 * @return <code>true</code> if the operation is cancelled.
	 */
	public boolean isCanceled() {
		if (currentMonitor != null) return currentMonitor.isCanceled();
		return false;
	}
	
	/**
	 * Called Prior to the operation being run.  By default,
	 * this clears all errors.
	 */
	protected void startOperation() {
		statusCount = 0;
		resetErrors();
	}
	
	/**
	 * Called at the end of the operation being run.  All the collected
	 * errors are passed to handleErrors().  If that reports an error, it is
	 * either thrown or shown through showError(), depending on
	 * isPlatformShowDefaultErrorDialog().
	 * 
	 * @throws InvocationTargetException If errors occurred during the job run.
	 */
	protected void endOperation(final String message) throws InvocationTargetException {

		try {
			// handleErrors works on an array snapshot of the collected errors.
			handleErrors( (IStatus[])errors.toArray(new IStatus[errors.size()]), message );
		} 
		catch (JobException ieee) {
			// When the platform dialog is enabled, the error goes to the caller wrapped as an
			// InvocationTargetException. Otherwise it is shown here and the run returns normally.
			if (isPlatformShowDefaultErrorDialog()) {
				throw new InvocationTargetException(ieee, message);
			}
			else {
				// The dialog is opened on the UI thread, and this call blocks until showError
				// returns.
				Display.getDefault().syncExec(new Runnable(){
					public void run(){
						showError(Display.getDefault(), message, ieee);
					}
				});
			}
		}
	}
	
	/**
	 * Opens an error dialog for the given exception.
	 * 
	 * @param display the display to open the dialog on
	 * @param message the message to show
	 * @param ieee the exception to report
	 */
	protected void showError(Display display, String message, CoreException ieee) {
		ErrorReporter.openErrorDialog(display, message, ieee);
	}

	/**
	 * Executes the operation. Subclasses implement the actual work here.
	 * 
	 * @param monitor the progress monitor
	 */
	protected abstract void execute(IProgressMonitor monitor) throws JobException;		

	/**
	 * Returns an array of error statuses collected during this processing cycle.
	 * Each error is an IStatus with an error severity.
	 * 
	 * @return Returns the array of errors.
	 */
	protected IStatus[] getErrors() {
		return (IStatus[])errors.toArray(new IStatus[errors.size()]);
	}

	/**
	 * Returns the last error in the getErrors() collection
	 *
	 * @return IStatus
	 */
	protected IStatus getLastError() {
		// Callers must make sure at least one error exists; isLastError checks the size before
		// calling this.
		Assert.isTrue(errors.size()>0);
		return (IStatus)errors.get(errors.size()-1);
	}

	/**
	 * Return true if the given status matches the last error in the getErrors array
	 *
	 * @return boolean
	 */
	private boolean isLastError(IStatus status) {
		// This is an identity comparison: an equal but distinct status object is not treated as a
		// repeat.
		if (errors.size()>0 && getLastError() == status) {
			return true;
		}
		return false;
	}
	/**
	 * Converts the errors to a single JobException.
	 * 
	 * @param errors the error statuses to handle
	 * 
	 * @throws JobException any error that is represented from a list of the serious errors that occurred.
	 *         This exception is never thrown if there are no errors.
	 */
	protected void asException(IStatus[] errors, String message) throws JobException {
		// no errors then we just leave
		if (errors.length == 0) {
			return;
		}
		// If there are any errors then we create a JobException
		if (errors.length == 1 && statusCount == 1) {
			// A single error is thrown as-is only if it was also the only status counted. One
			// error among 3 counted statuses still becomes a MultiStatus with the message "3
			// errors occured".
			throw new JobException(errors[0], message);
		}
		else {
			// we have more than one thing wrong so we must make a multi status
			MultiStatus result = new MultiStatus(UIExtensionPlugin.getPluginId(), 0, getErrorMessage(errors, statusCount), null);
			for (int i=0;i<errors.length;i++) {
				IStatus s = errors[i];
				if (s.isMultiStatus()) {
					// A nested MultiStatus is flattened. A plain status carrying its
					// message, severity, code and exception is added as a header, and its children
					// follow as siblings rather than nested under it.
					Status m = new Status(s.getSeverity(), UIExtensionPlugin.getPluginId(), s.getCode(), s.getMessage(), s.getException());
					result.add(m);
					result.addAll(s);
				}
				else result.add(s);
			} 
			throw new JobException(result, result.getMessage());
		}
	}
	
	/**
	 * Returns a description of this operation's statuses.
	 * 
	 * @param failures the statuses containing failures
	 * @param totalOperations the total number of operations collected.
	 * @return message
	 */
	protected String getErrorMessage(IStatus[] failures, int totalOperations) {
		// The count covers all counted statuses, not only the failures: 1 failure among 3 counted
		// statuses reads "3 errors occured".
		return String.valueOf(totalOperations) + " errors occured"; //$NON-NLS-1$
	}

	/**
	 * Collects the reportable errors and converts them to a JobException
	 * through asException().
	 * 
	 * @param errors the errors to handle
	 * 
	 * @throws JobException any error that is represented from a list of the serious errors that occured.
	 *         This exception is never thrown if there are no errors. 
	 */
	protected final void handleErrors(IStatus[] errors, String message) throws JobException {
		
		List reportableErrors = new ArrayList();
		
		// Check to see if any of the errors require a JobException. If so then
		// record all errors and create exception based on those
		for (int i=0;i<errors.length;i++) {
			IStatus status = errors[i];
			// Only report errors that isReportableError() accepts, or multi
			// statuses having such a child
			if (isReportableError(status)) {
				reportableErrors.add(status);
			} else if (status.isMultiStatus()) {
				// A multi status that is not reportable itself is kept whole if any direct
				// child is reportable. Grandchildren are not checked.
				IStatus[] children = status.getChildren();
				for (int j = 0; j < children.length; j++) {
					IStatus child = children[j];
					if (isReportableError(child)) {
						reportableErrors.add(status);
						break;
					}
				}
			}
		}
		// Nothing is thrown when no status passes isReportableError, even if errors were
		// collected.
		if (!reportableErrors.isEmpty()) {
			asException((IStatus[]) reportableErrors.toArray(new IStatus[reportableErrors.size()]), message);
		}
	}	
	
	/**
	 * Returns true if the status is reportable.
	 * Default implementation reports statuses whose severity is ERROR.
	 *
	 * @param status
	 * @return Returns true if the status is reportable.
	 */
	protected boolean isReportableError(IStatus status) {
		if (status.getSeverity() == IStatus.ERROR) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Add an error status to the list of errors collected.  
	 * Repeated gets will be filtered.
	 * 
	 * @param status IStatus
	 */
	protected void addError(IStatus status) {
		// OK statuses are never stored, so errors holds only non-OK statuses.
		if (status.isOK()) return;
		// Only a repeat of the most recent error is dropped. The same status added again after a
		// different one is stored twice.
		if (isLastError(status)) return; // Don't add the same status twice
		errors.add(status);
	}
	
	/**
	 * Counts a status of this operation and records it as an error if it is not OK.
	 * 
	 * @param status IStatus
	 */
	protected void collectStatus(IStatus status) {
		// don't collect a status that was already collected as the last error
		if (isLastError(status)) return;
		// The count is raised before the OK check, so OK statuses are counted as well.
		statusCount++;
		if (!status.isOK()) addError(status);
	}
	
	/**
	 * Resets the list of errors for this operation.
	 * 
	 */
	protected void resetErrors() {
		errors.clear();
		statusCount = 0;
	}
	
	protected IWorkbenchPage getActivePage() {
		if (getPart() != null && getPart().getSite().getPage() != null)
			return getPart().getSite().getPage();
		// Without a part, or with one that is closed (a submitted asset's editor), the page of the active workbench window is used; that window is only
		// known on the UI thread.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Return the data object that is returned when the operation is finished
	 * running.
	 * 
	 * @return the data
	 */
	protected Object getData() {
		return null;
	}


	
}
