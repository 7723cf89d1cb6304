/*
 * Runs a download-and-import task for a set of assets. It opens a wizard on the UI thread so the
 * user can pick an import contributor, then downloads each asset over its repository connection
 * and passes the stream to that contributor to import. A static counter, guarded by the class
 * lock, tracks how many of these operations are running, so the asset manager's downloading state
 * begins with the first and ends with the last. After importing, it opens editors for the files
 * the contributor reports and shows one dialog listing error and warning statuses; a cancellation
 * is stored in handlerStatus, while other failures become a JobException.
 */
package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.PasswordRequiredDialogOpenAction;
import com.ibm.ram.internal.rich.ui.downloadasset.DownloadAssetWizard;
import com.ibm.ram.internal.rich.ui.downloadasset.ImportAssetHelper;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Job which downloads the full assets contents and imports them using a download asset contributor.
 */
public class DownloadAndInstallFullAssetOperation extends RemoteOperation {

	private static String CLASS_NAME = DownloadAndInstallFullAssetOperation.class.getName();
    /**
     * Editors are opened only when the contributor reports at most this many files; at 51 or more
     * none are opened.
     */
    private static int ASSET_EDITOR_OPEN_THRESHOLD = 50;   
    private static Logger logger = Logger.getLogger(CLASS_NAME);
    
    /**
     * Number of execute calls that have entered the try block and not yet passed through finally;
     * it is read and written only under the class lock.
     */
    private static int downloadOperationCount = 0;
    
    /**
     * A static synchronized method locks the same class object that execute synchronizes on, so it
     * sees the count consistently.
     */
    public static synchronized int getDownloadOperationsCount() {
    	return downloadOperationCount;
    }
    
    private AssetInformation[] assets;
    /**
     * Stays OK unless a cancellation is caught, when it becomes CANCEL_STATUS; other failures are
     * thrown, not stored here.
     */
    private IStatus handlerStatus = Status.OK_STATUS;
    private AbstractDownloadAssetContributor selectedContributor = null;
	
	/**
	 * Create a DownloadAndInstallFullAssetOperation with no predetermined importer
	 * @param assets any assets to download
	 */
    public DownloadAndInstallFullAssetOperation(AssetInformation[] assets, IWorkbenchPart part) {
        super(part);
        this.assets = assets;
    }
	   
	/**
	 * Create a DownloadAndInstallFullAssetOperation with a predetermined importer to 
	 * import the asset automatically.
	 * @param assets any assets to download
	 * @param selectedContributor contributor to use for installing asset
	 */
    public DownloadAndInstallFullAssetOperation(AssetInformation[] assets, 
    											AbstractDownloadAssetContributor selectedContributor, 
    											IWorkbenchPart part) {
    	this(assets, part);
		this.selectedContributor = selectedContributor;
    }
    
    @Override
    protected void execute(IProgressMonitor monitor) throws JobException {
    	monitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
        IStatus[] importStatus = null;    
        try {
            // Increment and startDownloading share one lock with the decrement and stopDownloading
            // in finally, so the count and the manager's state change together.
            synchronized (DownloadAndInstallFullAssetOperation.class) {
                downloadOperationCount++;
                AssetManager.getInstance().startDownloading();
            }
            
            monitor.worked(10);
            monitor.setTaskName(Messages.CreateManifestAccessor);
            ProgressMonitorHelperUtil.checkCanceled(monitor);
            
            monitor.worked(10);
            monitor.setTaskName(Messages.PromptUserConfirm);
            ProgressMonitorHelperUtil.checkCanceled(monitor);
            
            // Uses the part's site shell when the part has a site, and otherwise the operation's
            // own shell.
            Shell shell = getPart().getSite() == null ? getShell() : getPart().getSite().getShell();
            DownloadAssetWizard downloadWizard = (selectedContributor == null) ?
            						new DownloadAssetWizard(assets) : 
            						new DownloadAssetWizard(assets, selectedContributor);
            downloadWizard.setNeedsProgressMonitor(true);
            final WizardDialog wizardDialog = new WizardDialog(shell, downloadWizard);
            wizardDialog.setMinimumPageSize(500, 300);
            // The wizard is opened through syncExec, which blocks this thread until the dialog
            // closes, so the return code read next is final.
            shell.getDisplay().syncExec(new Runnable() {
            	@Override
            	public void run() {
            		wizardDialog.open();
            	}
            });
            // Any result other than OK, such as Cancel or closing the window, ends the operation
            // through the cancellation handler below.
            boolean isUserDownloadCanceled = wizardDialog.getReturnCode() != Window.OK;
            if (isUserDownloadCanceled) {
                throw new OperationCanceledException();
            }
            
            // The contributor chosen in the wizard replaces any one given to the constructor, and
            // its name is saved through ImportAssetHelper.
            selectedContributor = downloadWizard.getSelectedContributor();
            ImportAssetHelper.setLastSelectedContributorName(downloadWizard.getSelectedContributor().getName());
            
            ProgressMonitorHelperUtil.checkCanceled(monitor);
            
            AssetInformation[] allAssets = selectedContributor.getImportAssets();
            
            // if getImportAssets returns null, build the list from the selected assets
            if (allAssets == null) {
                allAssets = AssetFileUtilities.createAssetIdentifications(selectedContributor.getAssetsToImport());
            }
                     
            int totalAssetCount = allAssets.length;
            // Streams and statuses are indexed in step with allAssets; when there are no assets,
            // nothing is downloaded, no editors open and no dialog is shown.
            final InputStream[] assetStreams = new InputStream[totalAssetCount];
            importStatus = new IStatus[totalAssetCount];
            
            if (totalAssetCount > 0) {
            	
                for (int i = 0; i < allAssets.length; i++) {
                    AssetInformation asset = allAssets[i];
                    
                    // download asset
                    RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getIdentification().getRepositoryIdentification());
                    // When the connection reports that a cached password is needed, the password
                    // dialog action runs before the access client is created.
                    if (connection != null && connection.isCachePasswordNeeded())
                    {
                    	PasswordRequiredDialogOpenAction requirePasswordAction = new PasswordRequiredDialogOpenAction(connection);
                    	requirePasswordAction.run();
                    }
                    
                    IProgressMonitor thisProgressMonitor = ProgressMonitorHelperUtil.ensureValidMonitor(monitor);
                    IStatus status = Status.OK_STATUS;
                    RAM1AccessHTTPClient accessClient = RichClientHandler.createRAMAcessClient(connection);
                    // The download is keyed by GUID, version and pending flag, and reports to a
                    // sub-monitor of unknown length.
                    assetStreams[i] = accessClient.downloadAsset(asset.getIdentification().getGUID(), 
                    				asset.getIdentification().getVersion(),
                    				asset.getIdentification().isPendingAsset(),
                    				new SubProgressMonitor(thisProgressMonitor, IProgressMonitor.UNKNOWN));                       
                	// now that the asset has been downloaded, import it from the stream
                    try {
                        // The cancel check runs after the download and before the import, inside
                        // try, so the stream is still closed on cancellation.
                        if (thisProgressMonitor.isCanceled()) throw new OperationCanceledException();
                        if (!status.isOK()) throw new HandlerException(status.getMessage());
						importStatus[i] = downloadWizard.getSelectedContributor().importAsset(asset, assetStreams[i], shell, new SubProgressMonitor(monitor, IProgressMonitor.UNKNOWN));
                    } finally {
                    	// Closes this asset's stream whether the import returns normally or
                    	// throws.
                    	if (assetStreams.length > 0) assetStreams[i].close();
                    }
                }
                
                // open editors for the imported asset files
                IFile[] assetFiles = downloadWizard.getSelectedContributor().getAssetFiles();
                // Example: 40 reported files all get editors, while 60 files get none, and the
                // asset files are still cleared below.
                if (assetFiles.length <= ASSET_EDITOR_OPEN_THRESHOLD) {
	                for (final IFile assetFile : assetFiles) {
	                	if(assetFile != null && PlatformUI.getWorkbench() != null && 
	                			PlatformUI.getWorkbench().getDisplay() != null){
	                		// Each editor opens on the workbench display thread. Asset files open
	                		// in the asset editor and other files in their default editor, then
	                		// the asset explorer view is shown. Exceptions are logged, so one
	                		// failing file does not stop the rest.
	                		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
	                			@Override
	    	                	public void run() {
	    	                		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	    	                		try {
	    	                			if (AssetFileUtilities.isAssetFile(assetFile)) {
	    	                				IDE.openEditor(activePage, assetFile, "com.ibm.ram.rich.ui.editor.AssetEditor"); //$NON-NLS-1$
	    	                			} else {
	    	                				IDE.openEditor(activePage, assetFile);
	    	                			}
	    	                			WorkbenchUtilities.showView("com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView");
	    							} catch (Exception e) {
	    								logger.error(e.getMessage(), e);
	    							}
	    						}			
	    	                });
	                	}
	                }
                }
                
                downloadWizard.getSelectedContributor().clearAssetFiles();
                
                // show any errors or warnings that occurred during the import to the user
                if (importStatus != null) {
                	ArrayList<IStatus> nonOKList = new ArrayList<IStatus>();
	                for (int j = 0; j < importStatus.length; j++) {
	                	// Only ERROR and WARNING severities are collected; OK, INFO and CANCEL
	                	// statuses are left out of the dialog.
	                	if (importStatus[j].getSeverity() == IStatus.ERROR || 
	                			importStatus[j].getSeverity() == IStatus.WARNING) {
	                		nonOKList.add(importStatus[j]);
	                	}
	                }
					final IStatus[] nonOk = nonOKList.toArray(new IStatus[nonOKList.size()]);
	                if (nonOk != null && nonOk.length > 0) {
	                	final Shell finalShell = shell;
	                	// One dialog lists all collected problems, with duplicate messages
	                	// allowed, and it runs synchronously on the display thread.
	                	getShell().getDisplay().syncExec(new Runnable() {
	                		@Override
							public void run() {
								ErrorReporter.openErrorDialog(finalShell.getDisplay(), 
										Messages.DownloadAndInstallFullAssetOperation_Download_And_Install,
										Messages.DownloadAndInstallFullAssetOperation_ImportErrorsDialogTitle,
										nonOk,
										true);
							}
	                	});
	                }
	            }
            }
        } catch (OperationCanceledException e) {
            // if the operation was cancelled
            logger.log(Level.WARN, Messages.DownloadAssetCancelled, e);
            // Cancellation from the wizard, the monitor checks or the import is logged as a
            // warning and recorded, not rethrown, so execute returns normally.
            handlerStatus = Status.CANCEL_STATUS;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Example: an exception with a message becomes a JobException that carries an error
            // status built from it. With a null message but a cause message, that cause message is
            // used. When both are null, the generic download-failure text is used.
            if (e.getMessage() != null) {
                throw new JobException(StatusUtil.newErrorStatus(e), Messages.AssetDownloadFail);
            } else {
            	String errMsg = null;
            	if (e.getCause() != null) {
            		errMsg = e.getCause().getMessage();
            	}
            	if (errMsg == null) errMsg = Messages.AssetDownloadFail;
            	throw new JobException(errMsg);
            }            
        } finally {
        	synchronized (DownloadAndInstallFullAssetOperation.class) {
        		downloadOperationCount--;
        		// With two operations running, the first to finish takes the count from 2 to 1 and
        		// leaves downloading on. The second takes it from 1 to 0 and calls
        		// stopDownloading.
        		if (downloadOperationCount == 0) AssetManager.getInstance().stopDownloading();
        	}
            // Called in finally, so the monitor is finished on success, cancellation and failure
            // alike.
            monitor.done();
        }
    }

    @Override
    protected String getJobName() {
        return Messages.DownloadAndInstallFullAssetOperation_Download_And_Install;
    }

    @Override
    protected URL getOperationIcon() {
        return UIExtensionPlugin.getImageURL("obj16/server_download.gif"); //$NON-NLS-1$
    }
    
    @Override
    public boolean isPlatformShowDefaultErrorDialog() {
        // Reports false, so the platform's default error dialog is not requested; import problems
        // are shown by the dialog in execute.
        return false;
    }
    
    @Override
    protected boolean canRunAsJob() {
        return true;
    }
    
    /**
     * Read after execute to tell a user cancellation apart from a normal finish, since a
     * cancellation does not throw out of execute.
     */
    public IStatus getHandlerStatus() {
		return handlerStatus;
	}
}
