package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.client.RAMClientUtilities;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.exceptions.StatusUtil;
import com.ibm.ram.internal.rich.core.export.IZipWriter;
import com.ibm.ram.internal.rich.core.export.RasZipCreationHandler;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.ProgressMonitorHelperUtil;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.core.wsmodel.TagItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.actions.PasswordRequiredDialogOpenAction;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Handler class used to submit or update an asset to a repository
 */
public class SubmitOrUpdateAssetHandler {

	private static final Logger logger = Logger.getLogger(SubmitOrUpdateAssetHandler.class.getName());

	/**
	 * Given a status, if the status code is an HTTP conflict (409), then
	 * it will attempt to return the latest server asset revision from the
	 * message. This will only happen if the status is the result of an attempt
	 * to update and asset and the HTTP conflict is a result of the asset 
	 * revision on the server is different than the one specified in the manifest
	 * being uploaded.
	 * 
	 * @param status the status to check for the conflict error and pull out
	 * 		  the asset revision
	 * @return the most up-to-date asset revision on the server given the
	 * 		   status of an attempt update an asset if the status represents an 
	 * 		   HTTP conflict (409); else, -1 is returned
	 */
	public static int getLatestServerRevisionFromConflict(IStatus status) {
		int revision = -1;
		// Only an ERROR whose code is the HTTP conflict code is inspected; warnings, other codes
		// and null return -1 without reading the message.
		if (status != null && status.getSeverity() == IStatus.ERROR && status.getCode() == RAMClientUtilities.HTTP_STATUS_CODE_CONFLICT) {
			revision = getAssetRevisionFromStatusMessage(status);
		}
		return revision;
	}

	/**
	 * Attempt to pull out the asset revision from the status message. The status message
	 * is expected to start with the latest server revision, optionally followed by a space
	 * and further text. This method strips everything after the first space and parses the
	 * revision from the rest.
	 * 
	 * @param status the status object to pull revision out of.
	 * @return the latest server revision if it is available on the status; else -1 is returned.
	 */
    private static int getAssetRevisionFromStatusMessage(IStatus status) {
        int revision = -1;
        
        final String message = status.getMessage();
        if (message != null && message.length() > 0) {
            // The revision is the text before the first space, e.g. "42 newer revision exists"
            // gives 42. A message with no space, such as "42", is parsed whole.
            int revisionEndingIndex = message.indexOf(' ');
            if (revisionEndingIndex < 0) {
                revisionEndingIndex = message.length();
            }
            
            if (revisionEndingIndex > -1) {
                try {
                    // A non-numeric prefix such as "Conflict 42" throws NumberFormatException and
                    // leaves -1. A negative number also leaves -1, so -1 is the only "no revision"
                    // result.
                    final int latestServerRevision = Integer.parseInt(message.substring(0, revisionEndingIndex));
                    if (latestServerRevision > -1) {
                        revision = latestServerRevision;
                    }
                }
                catch (final NumberFormatException e) {
                    // ignore
                }
            }
        }
        
        return revision;
    }

	// asset device of the asset to upload
	private AssetFileObject assetFileObject;
	private IWorkbenchPart part;

	// manifest to use
	private final ManifestAccessor serverManifestAccessor;

	// option used to specify the state of the asset to
	// upload
	private final String submitStateOption;

	// The revision of the asset to update
	private final AssetIdentification serverAssetID;

	/**
	 * Selects updateAsset or submitAsset and picks the generic failure message.
	 */
	private final boolean isUpdate;

	//indicates whether the support code will be refreshed
	private final boolean refreshSolution;
	
	//indicates whether the existing asset's artifacts should be replaced
	private boolean replaceExisting;
	
	//Log message for an update
	private String updateComment;

	//uploaded manifest of the asset
	private String uploadedManifest;
	
	//time authoritatively set by server during upload
	private long uploadedTime;

	// map of artifact file name to zip writer logging entry info
	private Map<String, IZipWriter.ZipEntryLog> artifactToZipEntryLog;
	
	/**
	 * Flag indicating that only the topmost asset
	 * should be submitted as whole with only artifacts 
	 * that cannot be retrieved via references being 
	 * included
	 */
	private boolean scmSubmitOrUpdate;
	
	/**
	 * The resources of the SCM artifacts that were actually
	 * checked out.
	 */
	private IResource[] scmArtifactResources;

	/**
	 * 
	 * Creates an instance of the SubmitOrUpdateAssetHandler
	 * 
	 * @param assetFileObject
	 *            The asset device to upload
	 * @param serverManifestAccessor
	 * 			  Accessor to the current manifest on the server
	 * @param isUpdate
	 * 			  Flag indicating whether this is an update or submit
	 * @param updateComment
	 * 			  Log message for an update
	 * @param serverAssetID
	 * 			  The id of the asset to be updated; will be null if submitting
	 * @param submitState
	 * 			  The state to set the imported asset to
	 * @param refreshSolution
	 * 			  Flag indicating whether the support code will be refreshed
	 * @param replaceExisting
	 * 			  Flag indicating whether the existing asset's artifacts should be replaced
	 * @param scmSubmitOrUpdate false to submit all the references and SCM artifacts, true to only submit the top-level asset
	 * @param scmArtifactResources  the resources for the actual checked out artifacts.
	 * @param part the part that initiated the submit/upload.
	 */
	public SubmitOrUpdateAssetHandler(AssetFileObject assetFileObject, ManifestAccessor serverManifestAccessor, boolean isUpdate, String updateComment,
			AssetIdentification serverAssetID, String submitState, boolean refreshSolution,
			boolean replaceExisting, boolean scmSubmitOrUpdate, IResource[] scmArtifactResources, IWorkbenchPart part) {
		
		this.assetFileObject = assetFileObject;
		this.serverManifestAccessor = serverManifestAccessor;
		this.isUpdate = isUpdate;
		this.updateComment = updateComment;
		this.serverAssetID = serverAssetID;
		this.submitStateOption = submitState;
		this.refreshSolution = refreshSolution;
		this.part = part;
		this.replaceExisting = replaceExisting;
		this.scmSubmitOrUpdate = scmSubmitOrUpdate;
		this.scmArtifactResources = scmArtifactResources;
	}
	
	/**
	 * Packages the asset in rich client workspace as an RAS file and submits/updates the asset to the repository it is being submitted to
	 * 
	 * @param parentMonitor
	 *            monitor to report submit progress to
	 * 
	 * @throws HandlerException
	 *             if any problems occur with submitting the asset
	 * @throws OperationCanceledException
	 *             if the user has requested the operation to be canceled
	 * @throws com.ibm.ram.internal.rich.core.exceptions.RepositoryException
	 */
	public IStatus packageAndUploadAsset(
			IProgressMonitor parentMonitor)
			throws HandlerException, RepositoryException,
			OperationCanceledException {
		IProgressMonitor monitor = ProgressMonitorHelperUtil.ensureValidMonitor(parentMonitor);
		// 13 work units in total: 2 for building the zip, 5 for the upload and 3 after success.
		// The remaining 3 are not reported before done().
		monitor.beginTask(Messages.SubmitAssetHandler_SUBMITTING_RAS_ASSET,
				13);

		File zipFile = null;
		RepositoryConnection repositoryConnection = null;
		try {
			// Marks the asset as busy. The inner finally always ends this phase, whether the
			// upload succeeds, fails or is cancelled.
			AssetManager.startSubmittingOrDownloadingAssets( new AssetFileObject[] {this.assetFileObject} );
			// Submit status and dirty flag are captured before anything changes so the inner
			// finally can put them back if the upload does not succeed.
			final SubmitStatus previousSubmitStatus = AssetFileUtilities.getSubmitStatus( this.assetFileObject );
			final boolean previousDirtyFlag = AssetFileUtilities.isDirty( this.assetFileObject );
			// The dirty flag is cleared for the duration of the upload and restored to its old
			// value only on failure.
			if( previousDirtyFlag ) {
				AssetFileUtilities.setDirty( this.assetFileObject, false );
			}
			
			boolean submitOrUpdateSuccessful = false;
			try {
				// final status will be filled in
				final MultiStatus handlerStatus = StatusUtil.newOkMultiStatus();

	
				// create zip handler
				final RasZipCreationHandler rasZipCreationHandler = new RasZipCreationHandler( this.assetFileObject, this.serverManifestAccessor, true, this.scmSubmitOrUpdate ) {
					// Every run writes a new temp file in the plugin's temporary folder; the outer
					// finally deletes it.
					@Override
					protected File getTargetFile() throws IOException {
						// create the temp ras file
						return File.createTempFile("asset", ".ras", RichClientCorePlugin.getTemporaryFolder()); //$NON-NLS-1$ //$NON-NLS-2$
					}};

				monitor.subTask(Messages.SubmitAssetHandler_CREATING_BUNDLED_RAS_ASSET);
	
				IStatus status = rasZipCreationHandler.createRasZip(new SubProgressMonitor(monitor, 2));
				// return if there were issues with the creating the bundled ras asset file
				StatusUtil.multiStatusMerge( handlerStatus, status );
				// On a zip creation error the partial zip is deleted here. zipFile is assigned
				// first, so the outer finally also sees it before the exception propagates.
				if (status.getSeverity() == IStatus.ERROR) {
					logger.warn(status.getMessage());
	
					// delete created zip file
					zipFile = rasZipCreationHandler.getCreatedZip();
					if (zipFile != null) {
						zipFile.delete();
					}
	
					// rethrow this exception
					throw new HandlerException(StatusUtil.newMultiStatus(status), status.getMessage());
				}
				// get the zip file that was created
				zipFile = rasZipCreationHandler.getCreatedZip();

				
				// handle submit or update
				repositoryConnection = rasZipCreationHandler.getRepositoryConnection();
				
				// Cancellation is checked once, after the zip is built and before any password
				// prompt or upload.
				if( monitor.isCanceled() ) {
					throw new OperationCanceledException();
				}
				
				// ensure publish/share passwords are set if needed
				if( repositoryConnection.isCachePasswordNeeded() ) {
					final PasswordRequiredDialogOpenAction requirePasswordAction = new PasswordRequiredDialogOpenAction( repositoryConnection );
					requirePasswordAction.run();
				}

				monitor.subTask(Messages.SubmitAssetHandler_UPLOADING_BUNDLED_RAS_ASSET);
				// upload
				final int teamspaceId = this.assetFileObject.getTeamspaceId();
				final RAM1AccessHTTPClient client = RichClientHandler.createRAMAcessClient( repositoryConnection );
				// Each tag's facet name, its label, is followed by a comma, the separator of the
				// server's tag list, e.g. labels "java" and "web services" give "java,web services,".
				final StringBuffer tagStr = new StringBuffer();
				final EList tags = this.assetFileObject.getCachedTags();
				for (int i = 0; i < tags.size(); i++) {
					TagItem tag = (TagItem) tags.get(i);
					tagStr.append(tag.getFacetName()).append(',');
				}
				RAM1AccessHTTPClient.UploadResult result;
				if( this.isUpdate ) {
					//check for owners update
					String[] ownerIDs = null;
					
					// Owners are sent on update only when they were changed locally; otherwise
					// ownerIDs stays null. A failure while looking up the cache is swallowed, so
					// the update goes ahead without owners.
					try {
						final AssetCache cache = RepositoriesManager.getInstance().findAssetCache(this.assetFileObject);
						if( cache != null ) {
							if( cache.isLocalOwnersChanged() ) {
								ownerIDs = getOwnerIDs();
							}
						}
					} catch (Exception ex) {
						//Ignore the exception
					}
					logger.debug("updating "+zipFile.getAbsolutePath()+" teamspaceId="+teamspaceId+" url="+repositoryConnection.getUrl()+" UId="+this.assetFileObject.getAssetManifest().getId()+" Old version="+this.assetFileObject.getLastKnownServerVersion()+" New version="+this.assetFileObject.getAssetManifest().getVersion()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					// The two boolean flags are passed inverted: !replaceExisting and
					// !isMainAsset(). serverAssetID must be non-null here because its version is
					// read.
					result = client.updateAsset( 
							zipFile, 
							teamspaceId, 
							this.submitStateOption, 
							tagStr.toString(), 
							this.updateComment, 
							this.assetFileObject.getAssetManifest().getId(),
							this.serverAssetID.getVersion(),
							!this.replaceExisting, !this.assetFileObject.isMainAsset(), ownerIDs, 
							ProgressMonitorHelperUtil.getSubMonitor( monitor, 5 ) );
				} else {
					logger.debug("submitting "+zipFile.getAbsolutePath()+" teamspaceId="+teamspaceId+" url="+repositoryConnection.getUrl()); //$NON-NLS-1$ //$NON-NLS-2$
					// A submit always sends the cached owners. getOwnerIDs gives null when there
					// is no cache or no owners.
					result = client.submitAsset(
							zipFile,
							teamspaceId,
							this.submitStateOption,
							tagStr.toString(),
							getOwnerIDs(),
							ProgressMonitorHelperUtil.getSubMonitor( monitor, 5 ) );
				}
	
				status = result.status;
				// return if there were issues with the submitting
				if (status.getSeverity() == IStatus.ERROR) {
					logger.warn(status.getMessage());
					// First check if the error is a result of an update where there is a
					// conflict with the asset revision on the server. If so, return the
					// status so the caller can handle the conflict.
					int latestRevision = getLatestServerRevisionFromConflict(status);
					// A conflict carrying a usable revision is returned as an ERROR status instead
					// of thrown, so the caller can act on the newer revision.
					// submitOrUpdateSuccessful stays false, so the inner finally still restores
					// the submit status and dirty flag.
					if (latestRevision > -1) {
						StatusUtil.multiStatusMerge( handlerStatus, status );
						return handlerStatus;
					}
					String message = MessageFormat.format(Messages.SubmitOrUpdateAssetHandler_UploadAssetFailed,
																								status.getMessage());
					throw new HandlerException(StatusUtil.newMultiStatus(status), message);
				} else if (status.getSeverity() == IStatus.OK){
					//record whether the uploaded asset is the main asset or still pending
					boolean isPending = result.response.pendingAsset;
					try {
						AssetCache cache = RepositoriesManager.getInstance().findAssetCache(this.assetFileObject);
						if( cache != null ) {
							cache.setPendingAssetConfirmed(true);
							cache.setThisMainAsset(!isPending);
						}
					}
					catch( final Throwable e ) {
						// ignore
						logger.warn( "Unable to set the main/pending state of the asset", e); //$NON-NLS-1$
					}
				}
				
				// From here the upload counts as done. An exception thrown after this point is
				// still reported, but it no longer rolls back the submit status or dirty flag.
				submitOrUpdateSuccessful = true;
				// the asset file keeps the revision count that the server gave the upload, as the overwrite of a
				// collision does, so the editor's check of the server's revision and the next update agree with it
				new ManifestBuilder(this.assetFileObject.getAssetManifest(), null, null).setRevisionCount(result.response.newRevisionCount);
				this.assetFileObject.save();

				AssetCache assetCache = RepositoriesManager.getInstance().findAssetCache(this.assetFileObject);
				if( assetCache != null ) {
					//reset the version change confirmation flag
					assetCache.setVersionChangeConfirmed(false);
				}
				
				// set the server modified time using the value returned from the server
				if (result.response.lastModified > -1L) {
					this.uploadedTime = result.response.lastModified;
				} else {
					//get authoritative updated time from server
					try {
						final AssetSO serverAsset = client.getRAM1Webservice().
											getAsset( this.assetFileObject.getAssetManifest().getId(),
												  this.assetFileObject.getAssetManifest().getVersion(),
												  false, false, false, false, false, false, false, false, false, false, Locale.getDefault().toString() );
											
						this.uploadedTime = serverAsset.getLastModified();
					}
					catch( final Exception e ) {
						//ignore error
						logger.warn("Unable to determine asset updated timestamp", e); //$NON-NLS-1$
						this.uploadedTime = System.currentTimeMillis();
					}
				}
				
				// store the uploaded manifest
				this.uploadedManifest = rasZipCreationHandler.getPackagedManifest();
				// retrieve zip writer log if one is exists
				this.artifactToZipEntryLog = rasZipCreationHandler.getArtifactToZipEntryLog();

				StatusUtil.multiStatusMerge( handlerStatus, status );
				monitor.worked(3);
				// Set only on success; on failure the inner finally restores the previous status.
				AssetFileUtilities.setSubmitStatus( this.assetFileObject, SubmitStatus.SUBMITTED_LITERAL);
				if( assetCache != null ) {
					// Reset after a successful upload so the next update does not resend unchanged
					// owners.
					assetCache.setLocalOwnersChanged(false);
				}
				
				return handlerStatus;
			}
			finally {
				// even if an exception occurs, we still end the submitting phase. this may
				// result in the user being notified that the asset is dirty
				AssetManager.endSubmittingOrDownloadingAssets( new AssetFileObject[] {this.assetFileObject} );
				// make sure to restore the submit status if the submit failed
				if( !submitOrUpdateSuccessful ) {
					AssetFileUtilities.setSubmitStatus( this.assetFileObject, previousSubmitStatus );

					// ensure that if the "dirty" flag changed, that it is restored
					if( previousDirtyFlag != AssetFileUtilities.isDirty( this.assetFileObject ) ) {
						AssetFileUtilities.setDirty( this.assetFileObject, previousDirtyFlag );
					}					
				}
			}
		} catch (OperationCanceledException e) {
			throw e;
		} catch (HandlerException e) {
			throw e;
		} catch (RepositoryException e) {
			throw e;
		} catch (Exception e) {
			// log the exception since there may be important information the user needs to know
			logger.error(e.getMessage(), e);
			// sending the exception's message to the user helps ease troubleshooting
			if (e.getMessage() != null) {
				throw new HandlerException(e.getMessage(), e);
			}
			//an exception occurred and there is no message in the exception
			String errMsg = null;
			// The message is chosen in this order: the exception's own message, then its cause's
			// message, then a generic failure text picked by isUpdate.
			if (e.getCause() != null) {
				errMsg = e.getCause().getMessage();
			}
			if (errMsg == null) {
				errMsg = isUpdate ?
					Messages.UpdateAssetAction_Failure : Messages.SubmitAssetAction_Failure;
			}
			throw new HandlerException(errMsg,e);
		} finally {
			// delete created zip file
			if (zipFile != null) {
				zipFile.delete();
			}
			// The password is cleared here only when the connection needs a cached password,
			// matching the case where the dialog may have set it.
			if( repositoryConnection != null ) {
				// ensure password is cleared if it was set
				if( repositoryConnection.isCachePasswordNeeded() ) {
					repositoryConnection.getUser().setPassword(Messages.EmptyString);
				}
			}
			monitor.done();
		}

	}

	/**
	 * Returns null, never an empty array, when there is no cache or the owner list is empty.
	 * Otherwise it holds each UserItem's UID in list order.
	 */
	private  String[] getOwnerIDs() {
		String[] ownerIds = null;
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(this.assetFileObject);
		if( cache != null ) {
			List ownerList = cache.getOwners();
			if( ownerList != null && ownerList.size() > 0 ) {
				ownerIds = new String[ownerList.size()];
				int i = 0;
				for(Iterator iter = ownerList.iterator(); iter.hasNext(); ) {
					UserItem user = (UserItem)iter.next();
					ownerIds[i] = user.getUID();
					i++;
				}
			}
		}
		return ownerIds;
	}

	/**
	 * Get the uploaded manifest.
	 * This will be null if the upload was unsuccessful.
	 * 
	 * @return manifest
	 */
	public String getUploadedManifest() {
		return this.uploadedManifest;
	}

	/**
	 * Get the uploaded time.
	 * This will be 0 if the upload was unsuccessful.
	 * 
	 * @return uploaded time
	 */
	public long getUploadedTime() {
		return this.uploadedTime;
	}

	/**
	 * Get the ZipEntry logging data for each artifact in the updated or submitted asset's .ras.
	 * This will be null if the update or submit was unsuccessful.
	 * 
	 * @return <code>Map<String, ZipEntryLog></code>; the key is the original imported artifact name
	 * for the ZipEntryLog in the value
	 */
	public Map<String, IZipWriter.ZipEntryLog> getArtifactToZipEntryLog() {
		return artifactToZipEntryLog;
	}
}
