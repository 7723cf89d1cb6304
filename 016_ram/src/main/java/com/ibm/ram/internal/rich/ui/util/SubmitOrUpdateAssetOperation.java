/*
 * Runs as a job that packages and uploads a workspace asset to a repository through a
 * SubmitOrUpdateAssetHandler, marking the asset busy until the upload ends. On success execute
 * records the new synchronization state in the asset's AssetCache from data the handler kept, then
 * reopens the asset's file if an asset editor was active. When the upload fails because the server
 * already has a newer revision, execute stores that revision instead of throwing. The job-change
 * adapter added in the constructor reads it when the job ends, and either shows a success message
 * or asks the user to synchronize or overwrite.
 */
package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.exceptions.ExtendedMultiStatus;
import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.export.IZipWriter;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.assetexplorer.SubmitOrUpdateAssetAction;
import com.ibm.ram.internal.rich.ui.compare.AssetCompareEditorInput;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.handler.SubmitOrUpdateAssetHandler;
import com.ibm.ram.internal.rich.ui.synchronize.SynchronizeAssetsActionDelegate;

import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.compare.CompareUI;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.ide.IDE;

public class SubmitOrUpdateAssetOperation extends RemoteOperation {
	private static Logger logger = Logger.getLogger(SubmitOrUpdateAssetOperation.class.getName());
	private WorkspaceAsset workspaceAsset;
	private final boolean isUpdate;
	private final String submitStateOption;
	private final boolean refreshSolution;
	private boolean replaceExisting;
	/**
	 * -1 means no conflict. execute sets this to the server's newer revision when an upload error
	 * reports one, and the job-change adapter reads it.
	 */
	private int assetRevisionOnServer = -1;
	/**
	 * Replaced on each execute by doSubmitOrUpdateAsset. It stays null until then, which
	 * updateSynchronizationInformation checks for.
	 */
	private SubmitOrUpdateAssetHandler handler;
	private final AssetIdentification serverAssetID;
	private final AssetFileObject workspaceAssetAFO;
	private boolean scmSubmitOrUpdate;
	private IResource[] scmArtifactResources;
	private String updateComment;
	private final ManifestAccessor serverManifestAccessor;

	public SubmitOrUpdateAssetOperation(final WorkspaceAsset workspaceAsset, AssetFileObject workspaceAssetAFO, ManifestAccessor serverManifestAccessor, String submitStateOption,
			boolean isUpdate, String updateComment, final AssetIdentification serverAssetID, boolean refreshSolution, boolean replaceExisting, boolean scmSubmitOrUpdate,
			IResource[] scmArtifactResources, final IWorkbenchPart part) {
		super(part);
		this.serverManifestAccessor = serverManifestAccessor;
		// These asserts are only checked when the JVM runs with assertions enabled.
		assert (workspaceAsset != null);
		assert (submitStateOption != null);
		this.workspaceAssetAFO = workspaceAssetAFO;
		this.replaceExisting = replaceExisting;
		this.workspaceAsset = workspaceAsset;
		this.submitStateOption = submitStateOption;
		this.isUpdate = isUpdate;
		this.updateComment = updateComment;
		this.serverAssetID = serverAssetID;
		this.refreshSolution = refreshSolution;
		this.scmSubmitOrUpdate = scmSubmitOrUpdate;
		this.scmArtifactResources = scmArtifactResources;
		// Registered once, so the adapter's done method runs each time this job finishes.
		addJobChangeListener(new SubmitOrUpdateJobChangeAdapter(this));

	}

	@Override
	public void execute(IProgressMonitor monitor) throws JobException {
		// Reset so that a conflict from an earlier run cannot make the adapter show the overwrite
		// dialog after this one.
		assetRevisionOnServer = -1;
		AssetInformation createAssetIdentification = AssetFileUtilities.createAssetIdentification(workspaceAsset);
		// When no identification can be built, the asset is never marked busy, and the finally
		// block skips clearing the flag.
		AssetIdentification wsAssetID = createAssetIdentification == null ? null : createAssetIdentification.getIdentification();
		String busyMessage = Messages.SubmitOrUpdateAssetOperation_SUBMITTING_ASSET_TO_SERVER;
		if (wsAssetID != null)
			AssetManager.getInstance().setBusy(wsAssetID, true, busyMessage);

		String failMsg = isUpdate ? Messages.UpdateAssetAction_Failure : Messages.SubmitAssetAction_Failure;

		monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
		try {
			// All 100 units are handed to the sub-monitor in doSubmitOrUpdateAsset.
			monitor.beginTask(Messages.SubmitAssetHandler_SUBMITTING_RAS_ASSET, 100);
			IStatus uploadStatus = doSubmitOrUpdateAsset(monitor, failMsg);
			// Only ERROR severity counts as failure; a warning or info status falls through to the
			// success path.
			if (uploadStatus != null && uploadStatus.getSeverity() == IStatus.ERROR) {
				IStatus[] children = new IStatus[] { uploadStatus };
				// A multi-status is searched child by child for a conflict; any other status is
				// searched as a one-element array.
				if (uploadStatus instanceof ExtendedMultiStatus) {
					ExtendedMultiStatus ms = (ExtendedMultiStatus) uploadStatus;
					children = ms.getChildren();
				}
				for (int cc = 0; cc < children.length; cc++) {
					// The first child carrying a revision wins. For example, a child reporting
					// revision 7 sets assetRevisionOnServer to 7, and execute returns without
					// throwing; the finally block still clears the busy flag.
					int latestServerRevision = SubmitOrUpdateAssetHandler.getLatestServerRevisionFromConflict(children[cc]);
					if (latestServerRevision > -1) {
						assetRevisionOnServer = latestServerRevision;
						logger.error(failMsg + ": Server has updated revision of asset - " + latestServerRevision); //$NON-NLS-1$
						return;
					}
				}
				// No child reported a server revision, so the whole upload status is thrown as a
				// JobException.
				logger.error(failMsg);
				JobException e = new JobException(uploadStatus, failMsg);
				throw e;
			}
			// An OperationCanceledException raised here or during the upload is caught below,
			// logged as a warning and not rethrown.
			ProgressMonitorHelperUtil.checkCanceled(monitor);
			monitor.done();
			// we need to update our synch info
			// now that we've successfully submitted the asset
			AssetCache assetCache = RepositoriesManager.getInstance().findAssetCache(workspaceAsset);
			// Synchronization data is recorded before any editor handling, so it is kept even when
			// the method returns early below.
			updateSynchronizationInformation(assetCache, workspaceAssetAFO);
			try {

				// With no active page, the file is reopened directly. With an active page, the
				// file is reopened only if the active editor is an AssetEditor, which is closed
				// first; otherwise execute returns here.
				IWorkbenchPage page = UIExtensionPlugin.getActivePage();
				if (page != null) {
					if (page.getActiveEditor() == null) {
						return;
					} else {
						if (page.getActiveEditor() instanceof AssetEditor) {
							AssetEditor editor = (AssetEditor) page.getActiveEditor();
							editor.close(true);
						} else {
							return;
						}
					}
				}

				// The reopen is posted with asyncExec so the editor calls run on the display
				// thread rather than on the job's thread.
				final IFile iFile = workspaceAsset.getAdapter(IFile.class);
				if (iFile != null) {
					Shell shell = UIExtensionPlugin.getActiveWorkbenchShell();
					if (shell != null) {
						shell.getDisplay().asyncExec(new Runnable() {
							public void run() {
								try {
									// Asset files open in the asset editor by its id; any other
									// file opens in its default editor. Failures are only logged.
									if (AssetFileUtilities.isAssetFile(iFile)) {
										IDE.openEditor(getActivePage(), iFile, "com.ibm.ram.rich.ui.editor.AssetEditor"); //$NON-NLS-1$
									} else {
										IDE.openEditor(getActivePage(), iFile);
									}
									WorkbenchUtilities.showView("com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView"); //$NON-NLS-1$
								} catch (Exception e) {
									logger.error(e.getMessage(), e);
								}
							}
						});
					}
				}
			} catch (Exception e) {

				// A failure while handling editors becomes a JobException, which the outer
				// JobException catch logs and rethrows.
				throw new JobException(StatusUtil.newErrorStatus(e), Messages.EditorRefreshErrorAfterSubmission);

			}

		} catch (JobException e) {
			logger.error(e.getMessage(), e);
			throw e;
		} catch (OperationCanceledException e) {
			logger.log(Level.WARN, Messages.SubmitAssetCancelled);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// An exception with a message is wrapped with its status. Otherwise the cause's
			// message is used, then failMsg; for example, a NullPointerException with no message
			// and no cause yields a JobException carrying failMsg.
			if (e.getMessage() != null) {
				JobException je = new JobException(StatusUtil.newErrorStatus(e), failMsg);
				throw je;
			} else {
				String errMsg = null;
				if (e.getCause() != null)
					errMsg = e.getCause().getMessage();
				if (errMsg == null)
					errMsg = failMsg;

				throw new JobException(errMsg);
			}
		} finally {
			monitor.done();
			if (wsAssetID != null)
				AssetManager.getInstance().setBusy(wsAssetID, false, busyMessage);
		}

	}

	/*
	 * On a successful submission, we update our local synchronization knowledge. At this point, we know that (for the assets contents) the local and the server are the same, both being the
	 * assets contents that was just submitted.
	 */
	private void updateSynchronizationInformation(AssetCache assetCache, AssetFileObject afo) {
		// With no handler there is no upload data to record, so the cache is left as it was.
		if (handler == null)
			return;
		Map<String, IZipWriter.ZipEntryLog> artifactToZipEntryLog = handler.getArtifactToZipEntryLog();
		// The manifest just uploaded becomes the last known server manifest for the asset file's
		// teamspace.
		AssetFileUtilities.setLastKnownServerManifest(assetCache, afo.getTeamspaceId(), handler.getUploadedManifest());
		// the asset file holds the revision count that the server gave the upload
		assetCache.setLastKnownServerRevisionCount(ManifestAccessor.getRevisionCount(afo.getAssetManifest()));
		IResource afoFile = afo.getAdapter(IResource.class);
		if (afoFile != null) {
			// The local and imported local timestamps are set to the same value, so the asset file
			// reads as unchanged since the upload.
			assetCache.setLocalTimestamp(afoFile.getLocalTimeStamp());
			assetCache.setImportedLocalTimestamp(afoFile.getLocalTimeStamp());
		}
		assetCache.setRemoteTimestamp(handler.getUploadedTime());
		assetCache.setImportedServerTimestamp(handler.getUploadedTime());
		Artifact[] artifacts = ArtifactUtilities.getAllArtifacts(afo);
		for (int ac = 0; ac < artifacts.length; ac++) {
			String pathInSolution = ArtifactUtilities.calculateArtifactPathInSolution(artifacts[ac]);
			// Details are keyed by the artifact's path in the solution; a detail missing for that
			// path is created and added, so every artifact gets one.
			ArtifactDetail ad = assetCache.getArtifactDetail(pathInSolution);
			if (ad == null) {
				ad = WsmodelFactory.eINSTANCE.createArtifactDetail();
				assetCache.addArtifactDetail(pathInSolution, ad);
			}
			long localChecksum = ArtifactUtilities.getLocalChecksum(artifacts[ac], ad);
			ad.setImportedServerChecksum(localChecksum);

			IResource r = ArtifactUtilities.getIResource(artifacts[ac]);
			if (r != null) {
				long localTimeStamp = r.getLocalTimeStamp();
				ad.setImportedLocalTimestamp(localTimeStamp);
				ad.setLocalTimestamp(localTimeStamp);
				long serverImportTimestamp;
				// Folders, projects and the workspace root count as containers.
				boolean isContainer = r.getType() == IResource.FOLDER || r.getType() == IResource.PROJECT || r.getType() == IResource.ROOT;
				// containers get no server timestamp; files take the uploaded
				// zip entry's timestamp if known, otherwise the local one
				serverImportTimestamp = isContainer ? 0 : localTimeStamp;
				// For example, a file listed in the zip log takes that entry's timestamp, a file
				// not listed keeps its local timestamp, and a folder gets 0.
				if (!isContainer && artifactToZipEntryLog.containsKey(pathInSolution)) {
					serverImportTimestamp = artifactToZipEntryLog.get(pathInSolution).entryTimestamp;
				}
				ad.setImportedServerTimestamp(serverImportTimestamp);
			} else {
				// no local resource, so use the upload time from the server
				ad.setImportedLocalTimestamp(handler.getUploadedTime());
				ad.setLocalTimestamp(handler.getUploadedTime());
				ad.setImportedServerTimestamp(handler.getUploadedTime());
			}
			ad.setImportedServerChecksum(ad.getLocalChecksum());
		}
	}

	private IStatus doSubmitOrUpdateAsset(IProgressMonitor monitor, String failMsg) throws JobException {

		// Kept in a field so that updateSynchronizationInformation can later read the uploaded
		// manifest, the upload time and the zip entry log.
		handler = new SubmitOrUpdateAssetHandler(workspaceAssetAFO, serverManifestAccessor, isUpdate, updateComment, serverAssetID, submitStateOption, refreshSolution, replaceExisting,
				scmSubmitOrUpdate, scmArtifactResources, getPart());

		try {

			SubProgressMonitor pkgAndUploadProgressMonitor = new SubProgressMonitor(monitor, 100);
			return handler.packageAndUploadAsset(pkgAndUploadProgressMonitor);
		} catch (OperationCanceledException e) {
			// Each of the three handler exception types is wrapped with its status under the same
			// failure message.
			throw new JobException(StatusUtil.newErrorStatus(e), failMsg);
		} catch (RepositoryException e) {
			throw new JobException(StatusUtil.newErrorStatus(e), failMsg);
		} catch (HandlerException e) {
			throw new JobException(StatusUtil.newErrorStatus(e), failMsg);
		}
	}

	@Override
	protected String getJobName() {
		StringBuffer sb = new StringBuffer();
		// Only an update that also replaces the existing asset gets the update job name; every
		// other case gets the submit name.
		sb.append(isUpdate && replaceExisting ? Messages.UpdateAssetAction_Job_Name : Messages.SubmitAssetAction_Job_Name);

		return sb.toString();
	}

	@Override
	public boolean isPlatformShowDefaultErrorDialog() {
		// Returning false means the platform's default error dialog is not requested for this
		// operation.
		return false;
	}

	@Override
	protected boolean canRunAsJob() {
		return true;
	};

	/**
	 * This internal class is used to handle the completion of a submit or update.
	 * 
	 */
	class SubmitOrUpdateJobChangeAdapter extends JobChangeAdapter {
		/**
		 * The enclosing operation. The adapter also reads that operation's isUpdate,
		 * replaceExisting, workspaceAsset and submitStateOption fields directly.
		 */
		private SubmitOrUpdateAssetOperation op = null;

		public SubmitOrUpdateJobChangeAdapter(SubmitOrUpdateAssetOperation op) {
			this.op = op;
		}

		@Override
		public void done(IJobChangeEvent event) {
			super.done(event);
			// A negative value means execute found no revision conflict.
			if (op.getAssetRevisionOnServer() < 0) {
				IStatus result = event.getResult();
				// Only an OK result shows the success message; any other result shows nothing
				// here.
				if (result.isOK()) {
					final String dialogTitle;
					final String okMessage;
					if (isUpdate && replaceExisting) {
						dialogTitle = Messages.UpdateAssetAction_UpdateAssetTitle;
						okMessage = Messages.UpdateAssetAction_Success;
					} else {
						dialogTitle = Messages.SubmitAssetAction_SubmitAssetTitle;
						okMessage = Messages.SubmitAssetAction_Success;
					}
					Shell shell = getShell();
					shell.getDisplay().asyncExec(new Runnable() {
						public void run() {
							// The dialog is posted to the display thread and skipped if the shell
							// was disposed in the meantime.
							if (!shell.isDisposed()) {
								MessageDialog.openInformation(shell, dialogTitle, okMessage);
							}
						}
					});
				}
			} else {
				Shell shell = getShell();
				shell.getDisplay().asyncExec(new Runnable() {
					public void run() {
						// The buttons are Synchronize at index 0, Overwrite at index 1 and Cancel
						// at index 2, with Cancel as the default; open returns the index of the
						// button chosen.
						MessageDialog cannotSubmitDialog = new MessageDialog(getShell(),
								Messages.SubmitOrUpdateAssetOperation_OverwriteDialogTitle,
								null,
								Messages.SubmitOrUpdateAssetOperation_OverwriteDialogMessage,
								MessageDialog.WARNING,
								new String[] { Messages.SubmitOrUpdateAssetOperation_Collisions_Button_Synchronize, Messages.SubmitOrUpdateAssetOperation_Collisions_Button_Overwrite,
										IDialogConstants.CANCEL_LABEL }, 2);
						int open = cannotSubmitDialog.open();
						if (open == 0) {
							SynchronizeAssetsActionDelegate syncAction = new SynchronizeAssetsActionDelegate();
							// Synchronize runs the synchronize action on this asset, then opens a
							// compare editor against the asset's identification.
							syncAction.selectionChanged(null, new StructuredSelection(workspaceAsset));
							syncAction.run();

							CompareUI.openCompareEditor(new AssetCompareEditorInput(workspaceAsset, AssetFileUtilities.createAssetIdentification(workspaceAsset).getIdentification()));
						} else if (open == 1) {
							// Save the change to asset manifest on disk.
							ManifestBuilder builder = new ManifestBuilder(workspaceAssetAFO.getAssetManifest(), null, null);
							builder.setRevisionCount(op.getAssetRevisionOnServer());
							try {
								workspaceAssetAFO.save();
							} catch (AssetFileException e) {
								logger.warn("Unable to set the servers revision on client", e); //$NON-NLS-1$
							}
							builder = null;
							SubmitOrUpdateAssetAction action = new SubmitOrUpdateAssetAction(submitStateOption);
							action.selectionChanged(new StructuredSelection(workspaceAsset));
							action.run();

						}
					}
				});
			}
		}
	}

	public int getAssetRevisionOnServer() {
		return assetRevisionOnServer;
	}
}
