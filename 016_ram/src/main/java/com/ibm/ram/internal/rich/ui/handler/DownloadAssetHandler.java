/*
 * Downloads an asset's ZIP, either from the repository or from a supplied stream, into a temporary
 * .ras file. It then recreates the asset's artifacts as workspace files, folders or SCM-imported
 * projects, and creates or refreshes the local asset manifest with its caches. downloadAsset is
 * the entry point and calls processDownloadedZip. That method loads the manifest from the server,
 * optionally prompts for and imports SCM artifacts, and extracts the remaining artifacts inside
 * one workspace operation. It finishes with processManifest. Instance fields carry state between
 * these steps: manifest is read by the ZIP download and the import, destinationProject may be
 * replaced by the SCM import, and assetFileObject is set by processManifest and read by
 * downloadAsset's finally block. Imported timestamps and checksums are recorded last so later
 * refreshes can compare local and server copies.
 */
package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.core.export.UsageBuilder;
import com.ibm.ram.internal.rich.core.export.ZipFactory;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RefreshAssetModelJob;
import com.ibm.ram.internal.rich.core.model.RefreshServerAssetJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.scm.TeamContributorManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileHandler;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.PersistenceHelper;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.util.RichClientDataHandler;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.validation.AssetValidationJob;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.PasswordRequiredDialogOpenAction;
import com.ibm.ram.internal.rich.ui.assetconsumption.ActivityTraversalExecutionService;
import com.ibm.ram.internal.rich.ui.downloadasset.RAMDownloadAssetContributor;
import com.ibm.ram.internal.rich.ui.scm.TeamUIContributorManager;
import com.ibm.ram.internal.rich.ui.synchronize.SynchronizeAssetsJob;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;
import com.ibm.ram.internal.rich.ui.util.ReferenceHelper;
import com.ibm.ram.rich.core.RichClientCorePlugin;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;
import com.ibm.ram.scm.SCMException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Handles downloading an asset ZIP from a repository to the local file system, and then processing
 * the contents of that ZIP into proper assets and solutions in the local workspace. This consists of:
 * <ul>
 *   <li> writing the raw zip file to a temp file </li>
 *   <li> creating an Asset locally from the asset manifest </li>
 *   <li> extracting the files inside the ZIP for projects and files, into the local workspace </li>
 *   <li> updating timestamps and checksums for revision based refresh </li>
 * </ul>
 */
@SuppressWarnings("restriction")
public class DownloadAssetHandler 
{
    /**
     * Job name shown for BranchResultsJob.
     */
    public static final String GET_BRANCH_RESULTS_JOB =
        Messages.DownloadAssetHandler_GetBranchResultsJobName;

    /**
     * Server the asset comes from; may be null, so the password prompt and the server download
     * each check it before use.
     */
    private RepositoryConnection repository;
    /**
     * Requested id, version and pending flag; they identify the asset on the server and format the
     * error and status messages.
     */
    private String assetId = null;
    private String assetVersion = null;
    private boolean pendingAsset = false;
    /**
     * Container the artifacts are created in; when non-null, downloadAsset derives
     * destinationProject from it.
     */
    private IContainer destination = null;
    /**
     * Fallback destination when no container is given; importSCMProject may replace it with the
     * first imported project, and it also receives the new asset file and is scanned for
     * validation.
     */
    private IProject destinationProject = null;
    /**
     * Set only by processManifest, so it is still null if a failure happens before that point,
     * including when downloadAsset's finally block reads it.
     */
    private AssetFileObject assetFileObject = null;
    /**
     * Temporary .ras file written by downloadAssetZip; the workspace runnable in
     * processDownloadedZip deletes it once the reader is closed.
     */
    private File downloadAssetZip = null;
    /**
     * When false, existing workspace files and folders are kept rather than replaced.
     */
    private boolean overwrite = false;
    /**
     * Filled lazily the first time processArtifacts meets a hidden RAM artifact, then reused for
     * every later one.
     */
    private AssetIdentification assetIdentification = null;
    
    /**
     * Background job that asks a team contributor for the branch names of a set of SCM references;
     * the result is read through getBranches once the job has run.
     */
    public static class BranchResultsJob extends Job {

        TeamUIContributor contributor = null;
        String[] branchNames = null;
        Reference[] references = null;
		private Asset manifest;
    	
        public BranchResultsJob(
        	TeamUIContributor contributor,
        	Reference[] references, Asset manifest) {
            super(GET_BRANCH_RESULTS_JOB);
             
            this.contributor = contributor;
            this.references = references;
            this.manifest = manifest;
        }
        
        /**
         * Null before run has completed, or when the contributor returned no names.
         */
        public String[] getBranches() {
            return branchNames;
        }

        /**
         * Cancellation is checked only after the contributor returns, so a cancelled run still
         * stores whatever names it got, but the job reports CANCEL; a null name array becomes an
         * ERROR status.
         */
        protected IStatus run(IProgressMonitor monitor) {
        	branchNames = contributor.getBranchNames(references, manifest, monitor);            
            if (monitor.isCanceled()) {
                return Status.CANCEL_STATUS;
            }
            return (branchNames != null) ? 
	            Status.OK_STATUS :
	            new Status(IStatus.ERROR, 
	            		       UIExtensionPlugin.getPluginId(), 
	            		       0, 
	            		       Messages.DownloadAssetHandler_FailedGettingBranchNames, 
	            		       null);
        }        
    }
    
    /**
     * The logger is keyed by the runtime class name, so a subclass logs under its own name.
     */
    private String className = this.getClass().getName();
    private Logger logger = Logger.getLogger(className); 
          
    // manifest is loaded once from the server, and will be used both for building the asset and handling each artifact 
    private Asset manifest;
    /**
     * Only the stream constructor sets this; when present, downloadAssetZip copies from it instead
     * of contacting the server, and closes it afterwards.
     */
    private InputStream assetStream = null;
    /**
     * Null with the first constructor; every reader checks for null first, and null means a plain,
     * non-SCM import.
     */
    private final RAMDownloadAssetContributor.AssetImportOptions importOptions;

    /**
     * Constructor.
     * @param assetId
     * @param assetVersion
     * @param pending
     * @param repositoryConnection
     * @param destination
     * @param overwrite
     */
    public DownloadAssetHandler(
        String assetId,
        String assetVersion,
        boolean pending,
        RepositoryConnection repositoryConnection,
        IContainer destination,
        boolean overwrite) {
		// With no stream and no import options, the ZIP always comes from the server and the
		// import takes the default, non-SCM path.
		this.repository = repositoryConnection;
		this.assetId = assetId;
		this.assetVersion = assetVersion;
		this.pendingAsset = pending;
		this.destination = destination;
        this.overwrite = overwrite;
		this.importOptions = null;
    }
    
    /**
     * Constructor for creating an asset from a stream.
     * @param assetId
     * @param assetVersion
     * @param pending
     * @param assetStream
     * @param repository
     * @param destination
     * @param destinationProject
     * @param importOptions 
     * @param overwrite
     */
    public DownloadAssetHandler(String assetId,
        String assetVersion, boolean pending,
        InputStream assetStream, RepositoryConnection repository,
        IContainer destination,	IProject destinationProject, RAMDownloadAssetContributor.AssetImportOptions importOptions,
        boolean overwrite) {
		// The repository is still needed on this path, because the manifest, server asset and
		// permissions are fetched from it even though the ZIP comes from the stream.
		this.assetId = assetId;
		this.assetVersion = assetVersion;
		this.pendingAsset = pending;
		this.destination = destination;
		this.destinationProject = destinationProject;
		this.importOptions = importOptions;
		this.overwrite = overwrite;
        this.assetStream = assetStream;
        
        this.repository = repository;
    }

    /**
     * @param monitor
     * @return IStatus - the status of the import
     * @throws HandlerException
     */
    public IStatus downloadAsset(IProgressMonitor monitor) throws HandlerException, OperationCanceledException {
        // The password is requested before any server call is made, and the finally block below
        // clears it again for repositories that do not cache it.
        if (repository != null && repository.isCachePasswordNeeded()) {
            PasswordRequiredDialogOpenAction requirePasswordAction = new PasswordRequiredDialogOpenAction(repository);
            requirePasswordAction.run();
        }
        // All progress reporting below goes through this monitor, and the finally block always
        // calls done on it.
        IProgressMonitor thisProgressMonitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
        IStatus status = Status.OK_STATUS;
        try {
            // When no container was given, destinationProject keeps its constructor value, which
            // is null for the first constructor.
            if (destination != null) {
            	destinationProject = destination.getProject();
            } 

            status = processDownloadedZip(thisProgressMonitor);
        }
        catch (OperationCanceledException oce) {
        	throw oce;
        }
        catch (HandlerException hex){
            throw hex;
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            // An exception with a message is reported as the formatted asset error plus that
            // message; otherwise the cause's message is used, and if that is null too, the generic
            // download failure text.
            if (e.getMessage() != null) {
                throw new HandlerException(MessageFormat.format(Messages.DownloadAssetHandler_ErrorDownloadingAsset, assetId) + " " + e.getMessage(), e); //$NON-NLS-1$
            } else {
                String errMsg = null;
                if (e.getCause() != null) {
                    errMsg = e.getCause().getMessage();
                }
                if (errMsg == null) {
                    errMsg = Messages.AssetDownloadFail;
                }
                throw new HandlerException(errMsg, e);
            }
        }
        finally {
            // The password is blanked after every download for repositories that do not keep it
            // cached.
            if (this.repository != null && this.repository.isCachePasswordNeeded()) {
                this.repository.getUser().setPassword(Messages.EmptyString); 
            }
            // Pairs with startSubmittingOrDownloadingAssets in processManifest, but runs on every
            // exit, including failures before that call was reached; the asset file's changes are
            // taken in first, so that the download's own writes are not taken for the user's.
            try {
                WorkspaceUtil.waitForJobToFinish(RefreshAssetModelJob.JOB_NAME, RefreshAssetModelJob.class);
            } catch (InterruptedException e) {
                logger.warn("Interrupted waiting for assets to be refreshed", e); //$NON-NLS-1$
            }
            AssetManager.endSubmittingOrDownloadingAssets(new AssetFileObject[] { assetFileObject });
            // Closes the monitor on every exit path, after the asset has been released.
            thisProgressMonitor.done();
        }
        return status;
    }
    
    /**
     * Downloads the asset ZIP from the server to the local file system.
     * @param thisProgressMonitor used to track progress and report task details
     * @return the status of the server to local download Job
     * @throws IOException
     * @throws FileNotFoundException
     * @throws MalformedURLException
     * @throws RAMServiceException
     * @throws HandlerException 
     */
    private IStatus downloadAssetZip(final IProgressMonitor thisProgressMonitor)
        throws IOException, FileNotFoundException, MalformedURLException, RAMServiceException, HandlerException {
        // The manifest must already be loaded, because its name labels the progress of the copy;
        // processDownloadedZip loads it before calling this method.
        IStatus status = Status.OK_STATUS;
        if (assetStream != null) {
            // The task length is unknown, so progress is indeterminate.
            thisProgressMonitor.beginTask(Messages.DownloadAssetHandler_DownloadingAssetFromStream, -1);
            // write the zip to a temp file
            try {
                // The temp file lives in the plugin's temporary folder; available() gives only the
                // byte count readable without blocking, and it serves just as the progress total.
                downloadAssetZip = File.createTempFile("assetTempFile", ".ras", RichClientCorePlugin.getTemporaryFolder()); //$NON-NLS-1$ //$NON-NLS-2$
                WorkspaceUtil.writeStreamContentsToFile(assetStream, downloadAssetZip, manifest.getName(), 
                    assetStream.available(), thisProgressMonitor);
            } finally {
                // The supplied stream is closed even when creating or writing the temp file fails.
                assetStream.close();
            }
        }
        else if (repository != null) {
        	thisProgressMonitor.beginTask(NLS.bind(Messages.DOWNLOAD_HANDLER_DOWNLOADING_ASSET_MESSAGE, new String[]{this.repository.getName()}), -1);
            // On the server path, the HTTP client hands the response stream to the callback below,
            // which writes it to a fresh temp file.
            RAM1AccessHTTPClient accessClient = RichClientHandler.createRAMAcessClient(repository);

            status = accessClient.downloadAsset(assetId, 
                assetVersion, pendingAsset, new RAM1AccessHTTPClient.IDownloadCallback() {
                public void download(InputStream inputStream, long totalSize) throws IOException{
                    downloadAssetZip = File.createTempFile("assetTempFile", ".ras", RichClientCorePlugin.getTemporaryFolder()); //$NON-NLS-1$ //$NON-NLS-2$

                    // Unlike the stream branch, the input stream is closed here only if the write
                    // succeeds.
                    WorkspaceUtil.writeStreamContentsToFile(inputStream, downloadAssetZip, manifest.getName(), totalSize, thisProgressMonitor);
                    inputStream.close();
                }
            },
            new SubProgressMonitor(thisProgressMonitor, IProgressMonitor.UNKNOWN));
            
            // Make sure the operation checks for cancellation.
            if (thisProgressMonitor.isCanceled()) {
                throw new OperationCanceledException();
            }
            // A non-OK download status becomes a HandlerException that combines the formatted
            // asset error with the status message.
            if (!status.isOK()) {
                throw new HandlerException(MessageFormat.format(Messages.DownloadAssetHandler_ErrorDownloadingAsset, assetId) + " " + status.getMessage()); //$NON-NLS-1$
            }
        }
        return status;
    }

    /**
     * Load the asset manifest from the server and create an asset based on it.
     * Then walk through the manifest to find artifacts and unzip them from the
     * downloaded ZIP where necessary to recreate them inside the workspace.
     * @param monitor
     * @throws Exception
     * @throws HandlerException
     */
    private IStatus processDownloadedZip(IProgressMonitor monitor) throws Exception, HandlerException {

    	// Collects the merged statuses of the import steps; it stays OK unless a step reports a
    	// warning or an error.
    	MultiStatus result = StatusUtil.newOkMultiStatus(
    			MessageFormat.format(Messages.DownloadAssetHandler_OKStatusMessage, assetId, assetVersion));
        
        try {
            // Fetches the asset's server description for the requested id, version and pending
            // flag; it is used only to load the manifest below.
            AssetSO assetSO = RAMServiceUtilities.getAsset(
                repository,
                new AssetIdentification(assetId, assetVersion, pendingAsset), 
                true, false, false, false, false, false, false, true, false, false);
            
            // The manifest is kept in a field because the ZIP download, the default import, the
            // SCM split and processManifest all read it.
            manifest = AssetFileUtilities.loadManifestFromAssetManifest(repository, assetSO);

            // Without a solution there are no artifacts, so no ZIP is downloaded and only the
            // manifest is processed, as a non-SCM import with no artifact list.
            if (manifest.getSolution() == null) {
                processManifest(monitor, false, null);
                return result;
            }

            //prompt SCM artifact so we don't have to worry about handling it on the thread.
            promptForSCMArtifacts(importOptions, monitor);
            
            // If the user cancelled any prompt, the method returns the OK result without
            // downloading or importing anything.
            if(importOptions != null && importOptions.anyCancelPressed){
            	return result;
            }
            
            // IWorkspaceRunnable.run may throw only CoreException, so failures are stored in these
            // holders and rethrown after the workspace operation returns, with a HandlerException
            // taking precedence.
            final HandlerException[] handlerExcHolder = new HandlerException[1];
            final Exception[] excHolder = new Exception[1];
            // Runs the import as one workspace operation, so resource change notifications are
            // batched until it ends.
            ResourcesPlugin.getWorkspace().run(
                    new IWorkspaceRunnable() {
                    public void run(IProgressMonitor monitor) throws CoreException {
                    	IZipReader assetReader = null;
                    	try {
	                        // Stays empty on the default path; in an SCM import it receives the
	                        // artifacts that must still come from the ZIP.
	                        List<Artifact> nonSCMArtifactsAsList = new ArrayList<Artifact>();
	                        if (importOptions != null && importOptions.isScmImport) {
	                        	List<Artifact> scmArtifactsAsList = new ArrayList<Artifact>(); 
	                            
	                            // Splits the manifest's artifacts into the SCM-backed ones and the
	                            // rest.
	                            HandlerUtils.determineSCMAndNonSCMArtifacts(manifest, scmArtifactsAsList, nonSCMArtifactsAsList);
	                            
	                            Artifact[] scmArtifacts =  scmArtifactsAsList.toArray(new Artifact[scmArtifactsAsList.size()]);

	                            // SCM project import runs only when at least one SCM artifact
	                            // exists, and it may make the first imported project the new
	                            // destinationProject.
	                            if ( scmArtifacts != null && scmArtifacts.length > 0) {
	                            	importSCMProject(importOptions.isUseCurrentBranch, 
	                            			importOptions.isUseOtherExistingBranch, importOptions.isCreateNewBranch, 
	                            			importOptions.branchName, scmArtifacts, overwrite, manifest, monitor);
	                            }

	                            // Flushes the batched resource changes in the middle of the
	                            // operation, so the projects imported from SCM become visible to
	                            // the steps that follow.
	                            ResourcesPlugin.getWorkspace().checkpoint(true);
	                   
	                            ActivityTraversalExecutionService activityTraversalService = ActivityTraversalExecutionService.getInstance();
	                            // Marking the SCM artifacts as processed makes processArtifacts
	                            // skip them and their children; the outer finally clears this
	                            // shared set.
	                            activityTraversalService.getProcessedArtifacts().addAll(Arrays.asList(scmArtifacts));

								// The ZIP is downloaded only when some non-SCM artifacts remain to
								// be extracted.
								if (nonSCMArtifactsAsList.size() > 0) {
									downloadAssetZip(monitor);
									assetReader = ZipFactory.createZipReader(downloadAssetZip);
									IStatus importStatus = performDefaultImport(monitor, assetReader, nonSCMArtifactsAsList, true);
									StatusUtil.multiStatusMerge(result, importStatus);
								}
	                        } else {
	                            // Default path: the whole ZIP is downloaded and every top-level
	                            // artifact of the solution is processed.
	                            downloadAssetZip(monitor);
	                            assetReader = ZipFactory.createZipReader(downloadAssetZip);
	                            IStatus importStatus = performDefaultImport(monitor, assetReader, manifest.getSolution().getArtifact(), false);
	                            StatusUtil.multiStatusMerge(result, importStatus);
	                        }
                        
	                        // Wait for any assets to be refreshed so that processManifest has the list of latest assets
                        	try {
                        		// Waits for pending asset model refresh jobs so that
                        		// processManifest sees the latest workspace assets; an interrupt
                        		// is only logged.
                        		WorkspaceUtil.waitForJobToFinish(RefreshAssetModelJob.JOB_NAME, RefreshAssetModelJob.class);
                        	} catch (InterruptedException ex) {
                        		logger.warn("Interrupted waiting for assets to be refreshed", ex); //$NON-NLS-1$
                        	}
	                        
                        	// An ERROR from the import skips manifest processing, while warnings
                        	// such as missing ZIP entries let it continue.
                        	if (result.getSeverity() != IStatus.ERROR) {
		                        processManifest(monitor, importOptions != null && importOptions.isScmImport, nonSCMArtifactsAsList);
                        	}

	                        // Every asset file found in the destination project, not only the
	                        // downloaded one, is queued for validation, with the job scheduled
	                        // 2000 ms later.
	                        if (destinationProject != null && destinationProject.isAccessible()) {
	                        	List<IFile> findAssetsIFiles2 = PersistenceHelper.findAssetsIFiles(destinationProject);
	                        	
	                        	List<WorkspaceAsset> projectAssets = new ArrayList<WorkspaceAsset>();
	                        	if(findAssetsIFiles2 != null) {
	                        		AssetManager instance = AssetManager.getInstance();
		                        	for(IFile file : findAssetsIFiles2) {
		                        		WorkspaceAsset workspaceAsset = instance.getWorkspaceAsset(file);
		                        		if (workspaceAsset != null) {
		                        			projectAssets.add(workspaceAsset);
		                        		}
		                        	}
	                        	}
	        					if (projectAssets.size() > 0) {
	        						AssetValidationJob job = new AssetValidationJob(projectAssets.toArray(new WorkspaceAsset[projectAssets.size()]));
	        						job.schedule(2000);
	        					}
	        				}
                        } catch (HandlerException e) {
                            // Stored rather than thrown, because the workspace runnable may throw
                            // only CoreException.
                            handlerExcHolder[0] = e;
                        } catch (Exception e) {
                            excHolder[0] = e;
                        }
                        finally {
                        	// The reader is closed before the temp file is deleted, and the result
                        	// of delete is not checked; an IOException on close replaces any
                        	// exception already stored in excHolder.
                        	try {
                        		if (assetReader != null) {
                        			assetReader.close();
                        		}
                        		if (downloadAssetZip != null && downloadAssetZip.exists()) {
                        			downloadAssetZip.delete();
                        		}
                        	}
                        	catch (IOException ioex) {
                        		excHolder[0] = ioex;
                        	}
                        }
                    }
                },
                new SubProgressMonitor(monitor, 6));
            // The stored failures are rethrown on the calling thread, with a HandlerException
            // taking precedence over any other exception.
            if (handlerExcHolder[0] != null) {
                throw handlerExcHolder[0];
            } else if (excHolder[0] != null) {
                throw excHolder[0];
            }
            
        } finally {
        	// The processed set lives in a singleton, so clearing it stops the next import from
        	// skipping artifacts of this one.
        	ActivityTraversalExecutionService.getInstance().clearProcessedArtifacts();
        }
        
        return result;
    }

	/**
	 * Default consume tasks are added first, then the activity traversal service consumes the
	 * asset, the manifest is cleaned up, and finally the listed artifacts are processed. Any
	 * artifact already in the service's processed set is skipped in that last step.
	 */
	private IStatus performDefaultImport(IProgressMonitor monitor, IZipReader assetReader, List artifacts,
			boolean inSCMImport) throws IOException, CoreException {
		MultiStatus result = StatusUtil.newOkMultiStatus();
		
		// Top-level project artifacts that lack a consume-project task get one before consumption,
		// so the traversal also handles them.
		addTasksForAnyProjectsWithoutOne(manifest);
        // Consume the asset
        ActivityTraversalExecutionService activityTraversalService = ActivityTraversalExecutionService.getInstance();

        // The overwrite flag is passed on, so the traversal follows the same replace-or-keep rule
        // as extractFile.
        IStatus status = activityTraversalService.consumeAsset(manifest, assetReader, monitor, overwrite);

        // clean up the manifest
        new ManifestBuilder(manifest, null, null).cleanupManifest();
        // Statuses are merged so a warning from either step is reported; neither step's status
        // stops the other.
        StatusUtil.multiStatusMerge(result, status);
        
        // consume remaining artifacts
        status = this.processArtifacts(artifacts, assetReader, destination, monitor, true, inSCMImport);
        StatusUtil.multiStatusMerge(result, status);
        
		return result;
	}

    /**
     * Prompt the user for information relating to SCM artifacts in this asset
     * @param importOptions
     * @param monitor
     * @throws SCMException
     */
    private void promptForSCMArtifacts(
    		final RAMDownloadAssetContributor.AssetImportOptions importOptions,
    		final IProgressMonitor monitor) throws SCMException {
        // A one-element array lets the UI runnable hand back its status; syncExec blocks until the
        // runnable has finished on the display thread.
        final IStatus[] status = {Status.OK_STATUS};
        // Prompting happens only for an SCM import that lists at least one SCM artifact; otherwise
        // the status stays OK and nothing is thrown.
        if (importOptions != null && importOptions.isScmImport && importOptions.scmArtifacts != null && importOptions.scmArtifacts.length > 0) {
            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    // check if team provider information is available (e.g. is CVS plugin installed etc)
                    Reference ref = importOptions.scmArtifacts[0].getReference();
                    // The reference kind of the first SCM artifact selects both contributors for
                    // all of the artifacts.
                    TeamUIContributor contributor = 
                        TeamUIContributorManager.getInstance().getTeamUIContributor(ref.getReferenceKind());
                    TeamContributor baseContributor = 
                        TeamContributorManager.getInstance().getTeamContributor(ref.getReferenceKind());
                    // If either contributor is missing, no connections are created and the status
                    // stays OK, so no error is raised here.
                    if ((contributor != null) && (baseContributor != null)) {

                    	// create an array of SCM references
                        Reference[] references = new Reference[importOptions.scmArtifacts.length]; 
                        for (int i = 0; i < importOptions.scmArtifacts.length; i++) {
                             references[i] = importOptions.scmArtifacts[i].getReference();
                        }
                        // get any needed connection information
                        status[0] = contributor.createTeamConnections(references, monitor);
                    }
                }
            });
        }

        // A null status returned by createTeamConnections is treated as success; only a non-OK
        // status raises the SCMException, carrying the status's exception as its cause.
        if (status[0] != null && !status[0].isOK()) {
            throw new SCMException(Messages.DownloadAssetHandler_UnableToCreateTeamConnections, status[0].getException());
        }
    }

    /**
     * @param monitor
     * @throws HandlerException
     */
    private void importSCMProject(
    	boolean useCurrentBranch, 
    	boolean useOtherExistingBranch, 
    	boolean createNewBranch, 
    	String branchName, 
        Artifact[] scmArtifacts, 
        boolean overwriteExisting, 
        Asset asset, 
        IProgressMonitor monitor) throws HandlerException {
    	
        // All 100 ticks are handed to the contributor's import through the sub-monitor.
        monitor.beginTask(Messages.DownloadAssetHandler_ImportingSCMAssetsAsProjects, 100);
        TeamContributorManager manager = TeamContributorManager.getInstance();
        ArrayList<IProject> list = new ArrayList<IProject>();
        IProject[] projects = null;
        Reference ref = scmArtifacts[0].getReference();
        // As in promptForSCMArtifacts, the contributor is chosen by the reference kind of the
        // first SCM artifact.
        TeamContributor contributor = manager.getTeamContributor(ref.getReferenceKind());
        if (contributor != null) {
            try {
                projects =
                    contributor.importAsProjects(useCurrentBranch, useOtherExistingBranch, createNewBranch, branchName, scmArtifacts, overwriteExisting, asset, new SubProgressMonitor(monitor, 100));
                if (projects != null) {
                    list.addAll(Arrays.asList(projects));
                }
            }
            catch (SCMException e) {
                // SCM failures are wrapped with the same message, so callers deal only with
                // HandlerException.
                throw new HandlerException(e.getMessage(), e);
            }
        }
        // Reached both when no contributor exists for the reference kind and when the contributor
        // returned null.
        if (projects == null) {
            throw new HandlerException(Messages.DownloadAssetHandler_UnableToDetermineProjectImported);
        }
        // An empty project array leaves destinationProject unchanged; otherwise the first project
        // becomes the fallback destination, the asset's home project and the validation target.
        if (list.size() > 0) {
            destinationProject = list.get(0);
        }
        monitor.done();
    }

    /**
     * 
     * @param artifacts
     * @param assetReader
     * @param destination
     * @param monitor
     * @throws IOException
     * @throws CoreException
     */
    private IStatus processArtifacts(
        List artifacts,
        IZipReader assetReader,
        IContainer destination,
        IProgressMonitor monitor,
        boolean doExtraction, 
        boolean inSCMImport) throws IOException, CoreException {

    	// Processes the artifacts depth-first: each artifact is handled before its children, which
    	// come through a recursive call with the same reader and destination.
    	MultiStatus status = StatusUtil.newOkMultiStatus();
        if ((artifacts != null) && (!artifacts.isEmpty())) {
            // Cancellation is checked once per list, before any of its artifacts is handled.
            if (monitor.isCanceled()) {
                throw new OperationCanceledException();
            }
            try {
                Iterator i = artifacts.iterator();
                while (i.hasNext()) {
                    Artifact artifact = (Artifact)i.next();
                    
                    // A hidden RAM artifact and its children are not extracted, but their
                    // references are still updated; the doExtraction argument is overwritten here,
                    // so only this test decides extraction.
                    if (ArtifactUtilities.isRAMHiddenFolderOrChild(artifact)) {
                        if (assetIdentification == null) {
                            assetIdentification = AssetFileUtilities.createAssetIdentification(assetFileObject, repository).getIdentification();
                        }
                        doExtraction = false;
                    } else {
                        doExtraction = true;
                    }
                    // Skipping a processed artifact also skips its whole subtree.
                    if (!ActivityTraversalExecutionService.getInstance().getProcessedArtifacts().contains(artifact)) {
                        status.merge(processArtifact(artifact, assetReader, destination, new SubProgressMonitor(monitor, IProgressMonitor.UNKNOWN), doExtraction, inSCMImport));
                    	status.merge(processArtifacts(artifact.getArtifact(), assetReader, destination,
                    			new SubProgressMonitor(monitor, IProgressMonitor.UNKNOWN), doExtraction, inSCMImport));
                    }
                }
                return status;
            }
            finally {
                // Called in a finally block so the monitor is closed even when an artifact fails
                // with an exception.
                monitor.done();
            }
        }
        return status;
    }
    
    /**
     * @param artifact  -  this is the EObject for the artifact
     * @param assetReader
     * @param destination
     * @param monitor
     * @param doExtraction
     * @throws IOException
     * @throws CoreException - if the file import fails
     */
    private IStatus processArtifact(
        Artifact artifact,
        IZipReader assetReader, IContainer destination, 
        IProgressMonitor monitor,
        boolean doExtraction, 
        boolean inSCMImport) throws IOException, CoreException {
        // Creates one file or folder for an artifact, or just updates its reference, and returns a
        // warning instead of failing when its ZIP entry is missing.
        monitor.beginTask(
            NLS.bind(Messages.DOWNLOAD_HANDLER_PROCESSING_ARTIFACT_MESSAGE, 
                new String[] {artifact.getName()}), IProgressMonitor.UNKNOWN);
        
        // Initialised first so the warning message has a value even if the path has not been
        // computed.
        String zipPath = ""; //$NON-NLS-1$
        IStatus status = Status.OK_STATUS;
        try {
        	
        	/*
        	 * There is no need to download link or url_cache. They are
        	 * only the pointers to the actual resource                            
        	 */
        	
        	if ("url".equals(artifact.getType()) || "url_cache".equals(artifact.getType()))
        		return status;
        		
            // The same slash-separated path names the ZIP entry and the workspace location
            // relative to the destination.
            zipPath = artifact.computePathInSolution("/"); //$NON-NLS-1$
            // In an SCM import without a container, the destination becomes the parent of the
            // workspace resource of the outermost enclosing artifact. The reassignment changes
            // only this call's parameter, not the caller's destination.
            if (destination == null && inSCMImport){
            	EObject container = artifact.eContainer();
                if (container instanceof Artifact){
                	Artifact p = (Artifact)container;
                	
                	while(p.eContainer() instanceof Artifact){
                		p = (Artifact)p.eContainer();
                	}
                	
                	IResource parent = ArtifactUtilities.getIResource(p);
                	destination = parent.getParent();
                	
                }
            }
            
            if (monitor.isCanceled()) {
                throw new OperationCanceledException();
            }
            EList children = artifact.getArtifact();
            boolean hasChildArtifacts = (children.size() > 0);
            // With no container at all, artifacts resolve against the destination project.
            if (destination == null) { 
                destination = destinationProject;
            }
            // An artifact is treated as a file only when it has no children, is not a folder in
            // the manifest, and its ZIP path is not a directory; everything else becomes a
            // container.
            if (!hasChildArtifacts && !ManifestAccessor.isFolder(artifact) && !assetReader.isDirectory(zipPath)) {
                IFile file = destination.getFile(new Path(zipPath));
                if (doExtraction) {
                	extractFile(assetReader, monitor, zipPath, file, inSCMImport);
                }
                // The reference is pointed at the workspace file even when extraction was skipped
                // for a hidden artifact.
                HandlerUtils.updateReferenceToPointToResource(artifact, file);
            }
            else {
                IContainer newFolder = null;
                // A hidden top-level artifact under the workspace root maps to a project handle
                // rather than a folder; because this happens only when doExtraction is false, the
                // IFolder casts below see only folders.
                if (!doExtraction && destination instanceof IWorkspaceRoot && artifact.eContainer() instanceof Solution ) {
                    newFolder = ((IWorkspaceRoot)destination).getProject(zipPath);
                }
                if (newFolder == null) {
                    newFolder = destination.getFolder(new Path(zipPath));
                }
                if (doExtraction) {
                    // An existing folder is deleted and recreated when overwrite is set, which
                    // removes its previous contents; without overwrite it is left as it is.
                    if (newFolder.exists()) {
                        if (overwrite) {
                            newFolder.delete(true, monitor);
                            ((IFolder)newFolder).create(true, true, monitor);
                            if (inSCMImport){
                            	// Folders created during an SCM import are marked derived.
                            	newFolder.setDerived(true);
                            }
                        }
                    } else {
                        ((IFolder)newFolder).create(true, true, monitor);
                        if (inSCMImport){
                        	newFolder.setDerived(true);
                        }
                    }
                }
                HandlerUtils.updateReferenceToPointToResource(artifact, newFolder);
            }
        } 
        catch (FileNotFoundException e) {
            // A missing ZIP entry turns into a warning naming the path, so the import continues
            // with the other artifacts.
            status = StatusUtil.newWarningStatus(NLS.bind(Messages.EXC_ZipFileReader_InvalidResourcePath, zipPath));
        }
        finally {
            monitor.done();
        }
        return status;
    }

	/**
	 * The ZIP entry is opened before the existence check; when the file exists and overwrite is
	 * false, the stream is closed without writing, and files written during an SCM import are
	 * marked derived.
	 */
	private void extractFile(IZipReader assetReader, IProgressMonitor monitor, String zipPath, IFile file, boolean inSCMImport) throws IOException, ZipException, CoreException {
		InputStream source = assetReader.unzipFile(zipPath);
		
		if (!file.exists() || overwrite) {
		    WorkspaceUtil.writeStreamContentsToIFile(monitor, source, file);
		    if (inSCMImport){
		    	file.setDerived(true);
		    }
		} else {
		    source.close();
		}
	}
    
    /**
     * process the manifest in the context of the downloaded asset.
     * @param monitor
     * @throws HandlerException
     * @throws AssetFileException
     * @throws IOException
     */
    private void processManifest(IProgressMonitor monitor, boolean isSCMImport,
        List<Artifact> nonSCMArtifacts)
        throws HandlerException, AssetFileException, IOException {
        // Creates the workspace asset file and its caches from the downloaded manifest; in an SCM
        // import it refreshes an existing asset in place and returns early, so the
        // start-downloading registration at the end is not reached on that path.
        try {
            monitor.beginTask(Messages.DOWNLOAD_HANDLER_PROCESSING_MANIEST, IProgressMonitor.UNKNOWN);
            
            // Guards the paths that reach this method without a manifest having been loaded.
            if (manifest == null) {
                throw new HandlerException(Messages.DOWNLOAD_HANDLER_MANIFEST_NOT_FOUND_IN_ASSET);
            }
            
            // check for existing asset - could be an asset with same id and version, 
            // or if doing SCM import, could be an asset with different version - that is a different lifeline.
            
            WorkspaceAsset wsAsset = AssetFileUtilities.getWorkspaceAsset(manifest.getId(), manifest.getVersion(), pendingAsset);
            
            // Looks for an asset in the workspace with the same id, version and pending flag as
            // the downloaded manifest.
            IFile existingManifest = AssetManager.getInstance().getAssetFile(wsAsset);
            
            // The identity used for the server refreshes defaults to the requested one; the SCM
            // lookup below may replace it with a workspace asset's version and pending flag.
            String importedAssetID = assetId;
            String importedAssetVersion = assetVersion;
            boolean importedAssetPending = pendingAsset;
            
            /* If we didn't find an existing manifest AND we're importing from SCM then let's see if the asset can be found in
             * the workspace under a different asset version -- if it is, then we want to track that as the manifest. 
             */
            if (isSCMImport && existingManifest == null && AssetManager.getInstance().getAssetModel() != null) {
            	List allExistingAssets = AssetManager.getInstance().getAssetModel().getWorkspaceAssets();
            	
            	if (allExistingAssets != null && allExistingAssets.size() > 0) {
            		Iterator aItr = allExistingAssets.iterator();
            		while(aItr.hasNext()) {
            			WorkspaceAsset wsA = (WorkspaceAsset)aItr.next();
            			// The first workspace asset with the same id wins, whatever its version.
            			if (manifest.getId().equals(wsA.getId())) {
            				wsAsset = wsA;
            				existingManifest = AssetManager.getInstance().getAssetFile(wsAsset);
            				importedAssetID = wsA.getId();
            				importedAssetVersion = wsA.getVersion();
            				importedAssetPending = wsA.isPending();
            				break;
            			}
            		}
            	}
            }
            
            if (existingManifest != null) {
                // Outside an SCM import, the old manifest file is deleted and a new one is created
                // below; if the deletion fails, the error names the file's path.
                if (!isSCMImport) {
                    // delete existing manifest 
                    IPath path = existingManifest.getFullPath();
                    String filePath = path.toPortableString();
                    try {
                        existingManifest.delete(true, monitor);
                    } 
                    catch (CoreException e) {
                        logger.error(e.getMessage());
                        throw new HandlerException(NLS.bind(Messages.DownloadAssetHandler_CannotOverwriteManifest, filePath));
                    }
                } else {
                	// Refresh the existing asset from the server
                	assetFileObject = AssetFileUtilities.loadAsset(existingManifest);
                	AssetCache assetCache = RepositoriesManager.getInstance().createAssetCache(assetFileObject, repository);
                	                	
                	AssetSO serverAsset = RAMServiceUtilities.getFullRAMAsset(repository, new AssetIdentification(importedAssetID, importedAssetVersion, importedAssetPending));
                	                	
                	// The refreshed asset is marked as submitted before its client data is
                	// refreshed from the server.
                	AssetFileUtilities.setSubmitStatus(assetFileObject, SubmitStatus.SUBMITTED_LITERAL);
                	                	                	
                	RefreshServerAssetJob.refreshClientAsset(serverAsset, repository, assetFileObject, assetCache, assetFileObject.getAssetManifest().getRelatedAsset());
                	RefreshServerAssetJob.refreshArtifactInformation(serverAsset, assetFileObject, assetCache, repository);

                	// Asked only when no lifecycle could be obtained from the server.
                	boolean askOriginalReviewOptions = false;
                	
                	// GET LIFECYCLE OBJ FOR USE WITH REFRESH
                	Lifecycle lifecycle = null;
                	try{
                		lifecycle = RESTUtilities.getCurrentLifecycle(assetFileObject, repository);
                	}catch (RAMServiceException ramse){
                		logger.warn("Unable to determine lifecycle for downloaded asset",ramse); //$NON-NLS-1$
                	}
                	// Even though the GET of the Lifecycle may fail, we want to perform the refresh.
                	if(lifecycle == null){
                		askOriginalReviewOptions = RAMServiceUtilities.askOriginalReviewOptions(assetFileObject, repository);
                	}
                	
                    RefreshServerAssetJob.refreshClientAssetStates(assetCache, lifecycle, askOriginalReviewOptions);
                    
                    // True keeps the disk timestamps of the files that the SCM import has just
                    // written.
                    updateImportedTimestamps(assetFileObject, true);
                    // Copies the reference value of each downloaded non-SCM artifact onto the
                    // matching artifact in the local manifest.
                    if (nonSCMArtifacts != null && assetFileObject.getAssetManifest().getSolution() != null) {
                    	boolean changed = false;
                        ManifestAccessor accessor = new ManifestAccessor(assetFileObject.getAssetManifest(), null, null);
                        String slash = "/"; //$NON-NLS-1$
                        Iterator iterator = nonSCMArtifacts.iterator();
                        while (iterator.hasNext()) {
                            Artifact artifact = (Artifact) iterator.next();
                            String pathInSolution = artifact.computePathInSolution(slash);
                            // The path is split at the last slash: "proj/src/A.java" has its last
                            // slash at index 8, giving path "proj/src" and name "A.java"; with no
                            // slash the index is -1, giving an empty path.
                            int lastIndex = pathInSolution.lastIndexOf(slash);
                            String path, name;
                            if (lastIndex > -1) {
                                path = pathInSolution.substring(0, lastIndex);
                                name = pathInSolution.substring(lastIndex + 1);
                            } else {
                                path = ""; //$NON-NLS-1$
                                name = pathInSolution;
                            }
                            Artifact localArtifact = accessor.getArtifact(path, name);
                            if (localArtifact != null) {
                            	Reference fromReference = artifact.getReference();
                                if (fromReference != null) {
    								ReferenceHelper.setReference(localArtifact, fromReference.getValue());
    								changed = true;
                                }
                            }
                        }
                        // The asset file is saved only when at least one reference was copied.
                        if (changed){
                        	assetFileObject.save();
                        }
                    }
                    // Force dirty state recalculation for this asset
                    
                    AssetFileUtilities.setDirty(assetFileObject, false);
                    // The dirty flags are cleared first, and SynchronizeAssetsJob is then asked to
                    // work out the asset's dirty state again.
                    assetCache.setLocalOwnersChanged(false);
                    WorkspaceAsset workspaceAsset = AssetManager.getInstance().getWorkspaceAsset(existingManifest);
					SynchronizeAssetsJob.determineDirtyState(workspaceAsset, 3000);       
                	                	
                    return;
                }
            }
            // Fetched with the identity chosen above, which may differ from the requested one only
            // in an SCM import.
            AssetSO serverAsset = RAMServiceUtilities.getFullRAMAsset(repository, new AssetIdentification(importedAssetID, importedAssetVersion, importedAssetPending));
            // A management style the enum does not recognise falls back to STANDARD.
            ManagementStyle managementStyle = ManagementStyle.get(serverAsset.getManagementStyle());
            if (managementStyle == null) {
                managementStyle = ManagementStyle.STANDARD_LITERAL;
            }
            // generate asset in workspace the declares it and represents the manifest document
            assetFileObject = AssetFileHandler.createAssetInWorkspaceFromManifest(
                manifest, 
                repository,
                serverAsset.getCommunity().getId(),
                this.destinationProject, 
                serverAsset.getIdentification().isPendingAsset(),
                false, true,
                managementStyle, new SubProgressMonitor(monitor, IProgressMonitor.UNKNOWN)); 
            // The cache is created for the new asset file before its client data is refreshed from
            // the server.
            AssetCache assetCache = RepositoriesManager.getInstance().createAssetCache(assetFileObject, repository);
            // mark the asset as confirmed
            assetCache.setPendingAssetConfirmed(true);
            
            RefreshServerAssetJob.refreshClientAsset(serverAsset, repository, assetFileObject, assetCache, assetFileObject.getAssetManifest().getRelatedAsset());
            RefreshServerAssetJob.refreshArtifactInformation(serverAsset, assetFileObject, assetCache, repository);
            
            // As in the SCM branch, review options are asked only when the lifecycle is
            // unavailable.
            boolean askOriginalReviewOptions = false;
        	
        	// GET LIFECYCLE OBJ FOR USE WITH REFRESH
        	Lifecycle lifecycle = null;
        	try{
        		lifecycle = RESTUtilities.getCurrentLifecycle(assetFileObject, repository);
        	}catch (RAMServiceException ramse){
        		logger.warn("Unable to determine lifecycle for downoaded asset",ramse); //$NON-NLS-1$
        	}
        	// Even though the GET of the Lifecycle may fail, we want to perform the refresh.
        	if(lifecycle == null){
        		askOriginalReviewOptions = RAMServiceUtilities.askOriginalReviewOptions(assetFileObject, repository);
        	}
            RefreshServerAssetJob.refreshClientAssetStates(assetCache, lifecycle, askOriginalReviewOptions);
                                                
            // False stamps the local files with the server timestamps, so the imported copy
            // matches the server's times.
            updateImportedTimestamps(assetFileObject, false);
            
            // The builder works on the downloaded manifest with the server's community, and its
            // id, version and related assets key the permission caches.
            ManifestBuilder mBuilder = new ManifestBuilder(manifest, null, serverAsset.getCommunity());
            mBuilder.setValidationManager(new RichClientValidationManager(this.repository));
            
            // update asset permission cache
            // reset first otherwise we may have old data left
            assetFileObject.getCachedPermissions().clear();
    		// Permissions are fetched for the new asset and its related assets, then stored in the
    		// asset cache.
    		AssetPermissionSO assetperms = RichClientDataHandler.loadAssetPermissionsFromServer(this.repository, 
	                   AssetFileUtilities.createAssetIdentification(this.assetFileObject, this.repository).getIdentification(), monitor);
	        AssetFileHandler.saveAssetPermissionToCache(mBuilder.getId(), mBuilder.getVersion(), assetperms, assetCache);
	        AssetPermissionSO[] permissions = RichClientDataHandler.loadRelatedAssetPermissionsFromServer(this.repository, mBuilder,
	                    monitor);
	        AssetFileHandler.saveRelatedAssetPermissionsToCache(mBuilder.getRelatedAssets(), permissions, assetCache);
	            
            // A manifest with an empty state is given the state "Draft".
            if ("".equals(mBuilder.getState())) { //$NON-NLS-1$
                mBuilder.setState("Draft"); //$NON-NLS-1$
            }
             
            // keep the asset from being deleted until the business logic is finished
            AssetManager.startSubmittingOrDownloadingAssets(new AssetFileObject[] { assetFileObject });

            // The asset is marked submitted and not dirty, because its content has just come from
            // the server.
            AssetFileUtilities.setSubmitStatus(assetFileObject, SubmitStatus.SUBMITTED_LITERAL);
            
            AssetFileUtilities.setDirty(assetFileObject, false);
            assetCache.setLocalOwnersChanged(false);

        } catch (RepositoryException ieee){
        	logger.error(ieee.getMessage());
        	throw new HandlerException(Messages.DownloadAssetHandler_ErrorProcessingManifest, ieee);
        } catch (Exception ieee) {
        	logger.error(ieee.getMessage());
        	throw new HandlerException(Messages.DownloadAssetHandler_ErrorProcessingManifest, ieee);
        } finally {
            monitor.done();
        }
    }
    
    /**
     * Records the imported timestamps and checksums of the asset file and of every artifact. In
     * resource mode, the current disk timestamps are kept; otherwise, each file's timestamp is
     * first set to the server's, and the actual resulting value is recorded.
     */
    private void updateImportedTimestamps(AssetFileObject afo, boolean useResourceTimeStamp) throws CoreException {
        // save the imported timestamp of the asset
        if (afo != null){
        	AssetCache cache = RepositoriesManager.getInstance().findAssetCache(afo);
            IResource assetFile = afo.getAdapter(IResource.class);
            if (assetFile != null) {
            	if (useResourceTimeStamp) {
    				cache.setLocalTimestamp(assetFile.getLocalTimeStamp());
    				cache.setImportedLocalTimestamp(assetFile.getLocalTimeStamp());
    			} else {
                    // IResource.setLocalTimeStamp returns the timestamp actually set, which may
                    // differ from the one requested, so that returned value is stored.
                    cache.setImportedLocalTimestamp(assetFile.setLocalTimeStamp(cache.getRemoteTimestamp()));
                    cache.setLocalTimestamp(assetFile.getLocalTimeStamp());
            	}
            }

            // save the locally calculated checksum and local timestamp as the imported values
             
            Artifact[] artifacts = ArtifactUtilities.getAllArtifacts(afo);
            if (artifacts != null) {
                for (int ac=0;ac<artifacts.length;ac++) {
                    ArtifactDetail ad = ArtifactUtilities.getArtifactDetail(artifacts[ac], afo);
                    if (ad == null) {
                        // An artifact without a detail entry gets a new one, keyed by its path in
                        // the solution.
                        ad = WsmodelFactory.eINSTANCE.createArtifactDetail();
                        afo.addArtifactDetail(ArtifactUtilities.calculateArtifactPathInSolution(artifacts[ac]),ad);
                    }
                    // update checksum
                    ad.setImportedServerTimestamp(ad.getServerTimestamp());
                    // The imported checksum is the locally computed one, so right after import the
                    // local and imported checksums are equal.
                    long localChecksum = ArtifactUtilities.calculateLocalChecksum(artifacts[ac]);
                    ad.setImportedServerChecksum(localChecksum);
                    ad.setLocalChecksum(localChecksum);
                    // update timestamp
                    IResource r = ArtifactUtilities.getIResource(artifacts[ac]);
                    if (r != null) {
                    	// A server timestamp of -1 or lower leaves the local timestamps untouched
                    	// in the non-resource mode.
                    	if (useResourceTimeStamp) {
                    		ad.setImportedLocalTimestamp(r.getLocalTimeStamp());
                    		ad.setLocalTimestamp(r.getLocalTimeStamp());
            			} else if (ad.getServerTimestamp() > -1) {
                        	ad.setImportedLocalTimestamp(r.setLocalTimeStamp(ad.getServerTimestamp()));
                            ad.setLocalTimestamp(r.getLocalTimeStamp());
                    	}
                    }
                    else {
                        // Artifacts without a workspace resource take the server timestamp for
                        // both values.
                        ad.setImportedLocalTimestamp(ad.getServerTimestamp());
                        ad.setLocalTimestamp(ad.getServerTimestamp());
                    }
                }
            }
        }
    }
    
	/**
	 * Returns null until processManifest has created or loaded the asset file.
	 */
	public IFile getDownloadedAssetFile() {
		return assetFileObject != null ? assetFileObject.getAdapter(IFile.class) : null;
	}
	
	
    
    /** 
     * If there are artifacts of type project with no "consume project task", add a default one
     * @param assetManifest
     */
	private void addTasksForAnyProjectsWithoutOne(Asset assetManifest){
		
		// Only the solution's top-level artifacts are checked; nested project artifacts get no
		// default task.
		UsageBuilder builder = new UsageBuilder(assetManifest);
		
		Solution solution = assetManifest.getSolution();
		if (solution != null) {
			EList artifacts = solution.getArtifact();
			
			Iterator iter = artifacts.iterator();
			while(iter.hasNext()){
				Artifact element = (Artifact)iter.next();
				
				if(HandlerUtils.isProject(element)){
					
					// The task is added only when the artifact has no activity with this task id
					// yet, so existing tasks are never duplicated.
					if(builder.findActivityForArtifact(element, "com.ibm.ram.rich.ui.extension.consumeProjectTask") == null){
						
						builder.addActivityTaskForArtifact(element, "com.ibm.ram.rich.ui.extension.consumeProjectTask", "Consume Project");
						
					}
				}
				
			}
		}
		
	}

	
	
}
