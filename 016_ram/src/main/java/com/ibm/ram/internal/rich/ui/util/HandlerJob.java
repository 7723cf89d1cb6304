package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressConstants;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * Base abstract job class
 *
 */
public abstract class HandlerJob extends Job {

    private final static Logger logger = Logger.getLogger(HandlerJob.class.getName());

    private IHandlerJobCallback callback;
    /**
     * Constructor
     * @param name
     */
    protected HandlerJob(String name){
        super(name);
        // Marks the job as user-initiated, so the Eclipse job framework treats it as a user job.
        setUser(true);
    }

    /**
     * Sets whether the platform should show its default error dialog when the job fails.
     * @param showDefaultPlatformErrorDialog
     */
    public void setPlatformShowDefaultErrorDialog(boolean showDefaultPlatformErrorDialog){
        // The property is the inverse of the argument: showing the platform dialog stores FALSE
        // for NO_IMMEDIATE_ERROR_PROMPT_PROPERTY.
        setProperty(IProgressConstants.NO_IMMEDIATE_ERROR_PROMPT_PROPERTY, showDefaultPlatformErrorDialog ? Boolean.FALSE : Boolean.TRUE);
    }

    /**
     * Returns true unless the job's NO_IMMEDIATE_ERROR_PROMPT_PROPERTY is set to Boolean.TRUE.
     */
    public boolean isPlatformShowDefaultErrorDialog(){
        return !Boolean.TRUE.equals(getProperty(IProgressConstants.NO_IMMEDIATE_ERROR_PROMPT_PROPERTY));
    }

    /***********************************************************************************
     * ABSTRACT METHOD TO IMPLEMENT
     ***********************************************************************************    
     */
    /**
     * Run method to be overwritten for custom execution
     * @param monitor
     * @throws JobException
     * @throws OperationCanceledException
     * @throws InterruptedException 
     */
    protected abstract void runHandler(IProgressMonitor monitor) throws JobException, OperationCanceledException, InterruptedException;



    /***********************************************************************************
     * JOB & CALLBACK HANDLING
     ***********************************************************************************    
     */
    /**
     * Schedule the job and report the job end to the provided HandlerJobCallback object
     * @param callback
     */
    public final void scheduleAndReportTo(IHandlerJobCallback callback) {
        // A callback that is itself a workbench part also supplies the part whose site progress
        // service schedules the job.
        if ( callback instanceof IWorkbenchPart ){
            scheduleAndReportTo(callback, (IWorkbenchPart)callback);
        }else{
            scheduleAndReportTo(callback, (IWorkbenchPart)null);
        }
    }
    
    
    /**
     * Schedule the job  and report the job end to the provided HandlerJobCallback object
     * @param jobCallback
     * @param workbenchPart
     */
    public final void scheduleAndReportTo(IHandlerJobCallback jobCallback, IWorkbenchPart workbenchPart) {
        // With a null callback no listener is added; the job is still scheduled.
        this.callback = jobCallback;
        if ( this.callback!=null ){
            IJobChangeListener changeListener = 
                new IJobChangeListener() {

                    /**
                     * Job done
                     */
                    @Override
                    public void done(IJobChangeEvent event) {
                        HandlerJob.this.removeJobChangeListener(this);
                        final IStatus resultStatus = event.getResult();

                        // Callbacks run asynchronously on the display thread, so they may touch
                        // widgets and the job thread does not wait for them.
                        PlatformUI.getWorkbench().getDisplay().asyncExec( new Runnable (){
                            @Override
                            public void run() {
                                if ( resultStatus.isOK() ){
                                    callback.jobDone(HandlerJob.this);
                                } else {
                                    // This is an identity check. Only the shared CANCEL_STATUS,
                                    // which run returns for cancels, counts as cancelled; any
                                    // other non-OK status, including other cancel statuses, goes
                                    // to jobError.
                                    if (Status.CANCEL_STATUS == resultStatus){
                                        callback.jobCancel(HandlerJob.this);
                                        logger.debug("job cancelled : " + HandlerJob.this.getName()); //$NON-NLS-1$
                                    } else {
                                        callback.jobError(HandlerJob.this);
                                        logger.debug("job error : " + HandlerJob.this.getName()); //$NON-NLS-1$
                                    }
                                }
                            }
                        });
                    }
                    /**
                     * About to run job
                     */
                    @Override
                    public void aboutToRun(IJobChangeEvent event) {
                    }

                    public void awake(IJobChangeEvent event) {
                    }


                    public void running(IJobChangeEvent event) {
                    }

                    
                    public void scheduled(IJobChangeEvent event) {
                    }

                    public void sleeping(IJobChangeEvent event) {
                    }
                };
                addJobChangeListener( changeListener );
        }
        
        IWorkbenchSiteProgressService siteProgressService = getSiteProgressService( workbenchPart );
        if ( siteProgressService!=null ){
            // Scheduled at once (delay 0) through the part's site, with the half-busy cursor shown
            // on that part.
            siteProgressService.schedule(this, 0, true);
        } else {
            schedule();
        }
    }

    /**
     * Gets the exception of the job's result status.
     * 
     * @return Throwable, null if the status of the job did not contain any exception
     */
    public Throwable getErrorStatusException(){
    	// Returns null before the job has finished, and also when the result status carries no
    	// exception.
    	IStatus status = getResult();
    	if (status != null){
    		return status.getException();
    	}

    	return null;
    }
    
    /***********************************************************************************
     * INTERNAL METHODS
     ***********************************************************************************    
     */
    /**
     * Runs the handler and maps its outcome to a status
     */
    @Override
    protected final IStatus run(IProgressMonitor monitor) {
        try {
            // Both OperationCanceledException and InterruptedException map to the shared
            // CANCEL_STATUS. A JobException becomes an ERROR status that keeps the exception.
            // Other runtime exceptions are not caught here.
            runHandler(monitor);
        } catch(OperationCanceledException e){
            return Status.CANCEL_STATUS;
        } catch(InterruptedException e){
            return Status.CANCEL_STATUS;    	
        } catch (JobException e) {
            // A null localized message becomes an empty string in the status.
            String msg = (e.getLocalizedMessage()!=null)? e.getLocalizedMessage() : ""; //$NON-NLS-1$
            return new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), IStatus.ERROR, msg, e);
        }    
        return Status.OK_STATUS;
    }

    /**
     * Returns the Workbench ProgressService for the given part or null
     * @param workbenchPart
     * @return
     */
    private IWorkbenchSiteProgressService getSiteProgressService(IWorkbenchPart workbenchPart){
        if ( workbenchPart!=null ){
            // The site adapter may return null, in which case the job is scheduled without the
            // site service.
            return workbenchPart.getSite().getAdapter(IWorkbenchSiteProgressService.class);
        }
        return null;
    }
}
