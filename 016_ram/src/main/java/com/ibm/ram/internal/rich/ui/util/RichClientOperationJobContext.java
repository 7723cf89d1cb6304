package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.net.URL;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.progress.IProgressConstants;

/**
 * Job context that takes the job's progress view properties, user flag and family matching from
 * the wrapped operation.
 */
public class RichClientOperationJobContext extends JobRunnableContext {

    private final RichClientOperation operation;

    private IAction progressLinkAction;
    
    /**
     * Create a new instance with the supplied operation
     * @param operation
     */
    public RichClientOperationJobContext(RichClientOperation operation) {
        // The operation serves as the runnable, and its job name and site supply the job's label
        // and owner.
        super(operation.getJobName(), operation, operation.getSite());
        this.operation = operation;
    }

    /**
     * Configures the job keeping in mind properties that are used for display
     * in the progress view (<code>IProgressConstants</code>).
     * Clients must not call.
     * 
     * @param job the job to configure
     * @see org.eclipse.ui.progress.IProgressConstants
     */
    protected void configureJob(Job job) {
        super.configureJob(job);

        // Keep-one takes precedence: when it is set, getKeepOperation() is not consulted.
        if (operation.isKeepOneProgressServiceEntry())
            // Make this job only show once inthe progress view
            job.setProperty(IProgressConstants.KEEPONE_PROPERTY, Boolean.TRUE);

        // Set the keep job property if specified
        else if (operation.getKeepOperation())
            job.setProperty(IProgressConstants.KEEP_PROPERTY, Boolean.TRUE);

        // If an action is to appear then make sure the appropriate property
        // is set
        progressLinkAction = operation.getProgressLinkAction();
        // The action is kept in a field so getCompletionStatus can report its text once the job
        // finishes.
        if (progressLinkAction != null)
            job.setProperty(IProgressConstants.ACTION_PROPERTY, progressLinkAction);

        // If an icon is available set the appropriate property
        URL icon = operation.getOperationIcon();
        if (icon != null)
            job.setProperty(IProgressConstants.ICON_PROPERTY, icon);

        // Ensure that we turn off the default error show behaviour if it has
        // been requested by the operation.
        job.setProperty(IProgressConstants.NO_IMMEDIATE_ERROR_PROMPT_PROPERTY, (operation.isPlatformShowDefaultErrorDialog()) ? Boolean.FALSE : Boolean.TRUE);

    }

    /**
     * Returns whether the operation was invoked explicitly by the user.
     */
    protected boolean isUser() {
        return operation.isUserInitiated();
    }

    protected boolean belongsTo(IContextJob job, Object family) {
        // When the family is another context job wrapping an operation, the two operations decide
        // through isSameFamilyAs, and belongsTo is not asked.
        if (family instanceof IContextJob) {
            IContextJob otherJob = (IContextJob) family;
            IRunnableWithProgress runnable = otherJob.getRunnable();
            if (runnable instanceof RichClientOperation) {
                //If both run operations then let the operation compare their families
                return operation.isSameFamilyAs((RichClientOperation) runnable);
            }
        }
        return operation.belongsTo(family);
    }

    /**
     * Returns the completion status for the receiver. If a progress link action
     * is set, an OK status carrying the action's text is returned.
     * @return the completion status
     */
    protected IStatus getCompletionStatus() {
        // Depends on configureJob having run first; before that the field is null and the
        // inherited status is returned.
        if (progressLinkAction != null) {
            return new Status(IStatus.OK, UIExtensionPlugin.getPluginId(), Status.OK, progressLinkAction.getText(), null);
        }
        return super.getCompletionStatus();
    }

}
