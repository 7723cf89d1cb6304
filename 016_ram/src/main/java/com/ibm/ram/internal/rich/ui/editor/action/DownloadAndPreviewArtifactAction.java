/*
 * Download action that saves an artifact to a temporary file and opens it in an editor for
 * preview. It overrides the two hooks of DownloadArtifactAction: one picks a temporary
 * destination, and the other opens the downloaded file. Failures in either step are logged and
 * shown in an error dialog.
 */
package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.internal.rich.ui.util.ExternalFileHelper;
import com.ibm.ram.internal.rich.ui.util.HandlerJob;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;

public class DownloadAndPreviewArtifactAction extends
		DownloadArtifactAction {
	private final static Logger logger = Logger.getLogger(DownloadAndPreviewArtifactAction.class.getName());
	
	public DownloadAndPreviewArtifactAction(IProvider provider, boolean usePathInSolution)
	{
		super(provider, usePathInSolution);
		setText(Messages.PreviewArtifactAction_Text);
		setToolTipText(Messages.PreviewArtifactAction_ToolTipText);
	}
	
	/**
	 * Implemented to create a temporary file based on the suggestedFilename.
	 */
	@Override
	protected File identifyTargetFile(String suggestedFilename, boolean comesFromDirectory)
	{
		try
		{
			// Only the last part of the suggested path becomes the temp suffix, so "docs/spec.pdf"
			// gives a name like tmp123spec.pdf that keeps the extension.
			final File suggestedFile = new File(suggestedFilename);
			File targetFile = File.createTempFile("tmp", suggestedFile.getName()); //$NON-NLS-1$
			// The file is removed when the JVM exits, not when the preview closes.
			targetFile.deleteOnExit();
			return targetFile;
		}
		catch (IOException e)
		{
			logger.error(Messages.PreviewArtifactAction_MessageCouldNotCreateTemporaryFile, e);
			MessageDialog.openError(WorkbenchUtilities.getShell(), Messages.PreviewArtifactAction_TitleFailed, Messages.PreviewArtifactAction_MessageCouldNotCreateTemporaryFile);
			return null;
		}
	}

	/**
	 * Implemented to open a preview on the downloaded file.
	 */
	@Override
	protected void downloadCompletedOk(HandlerJob job, File targetFile)
	{
		try
		{
			(new ExternalFileHelper()).openInEditor(targetFile);
		}
		catch (Exception e)
		{
			logger.error(Messages.PreviewArtifactAction_MessageFailedOpenEditor, e);
			MessageDialog.openError(WorkbenchUtilities.getShell(), Messages.PreviewArtifactAction_TitleFailed, Messages.PreviewArtifactAction_MessageFailedOpenEditor);
		}
	}
}
