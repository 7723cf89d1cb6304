package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.ui.handler.DownloadException;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Import Task to consume a project artifact
 *
 */
public class ConsumeProjectTask extends InternalAbstractImportEngineTask{

	public final static String PROJECT_TASK_TYPE = "com.ibm.ram.rich.ui.extension.consumeProjectTask"; //$NON-NLS-1$

	/**
	 * Import a project
	 * @param progressMonitor the abstraction of common methods for tracking progress
	 * @param reader the zip to be used for the consumption
	 * @param artifact the asset's artifact to consume
	 * @param activity the activity
	 * @param overwrite overwrite existing resources?
	 * @param processedArtifacts List of already processed artifacts
	 * @return Status of the consumption action
	 * @throws DownloadException
	 * @throws OperationCanceledException
	 */
	@Override
	public IStatus execute(IProgressMonitor progressMonitor, IZipReader reader, Artifact artifact, Activity activity, boolean overwrite, List<Artifact> processedArtifacts) throws DownloadException {

		IStatus status = Status.OK_STATUS;

		// Checked before beginTask, so a cancelled run never opens a progress task.
		if (progressMonitor.isCanceled()) {
			throw new OperationCanceledException();
		}

		progressMonitor.beginTask(NLS.bind(Messages.CONSUME_PROJECT_TASK_MESSAGE, new String[] { artifact.getName() }), IProgressMonitor.UNKNOWN);

		try {			
			//handle project
			FolderImportAction projectAction = new ProjectImportAction(reader, artifact, overwrite, processedArtifacts);
			status = projectAction.execute(progressMonitor); 

		} finally {
			// Runs even when the action throws, closing the task begun above.
			progressMonitor.done();
		}

		return status;
	}

	@Override
	public IStatus execute(IProgressMonitor progressMonitor, IZipReader reader, Asset asset, Activity activity, boolean overwrite) throws DownloadException {

		// This task works only on artifacts; for an asset activity it does nothing and reports OK.
		return Status.OK_STATUS;
	}
}
