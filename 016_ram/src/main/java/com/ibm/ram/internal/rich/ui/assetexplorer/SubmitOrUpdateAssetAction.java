/*
 * Submits the asset behind the current selection to its repository, either as a new asset or as an
 * update of the copy already on the server. run() first finds the asset file, lets the user save a
 * dirty editor, and asks the server whether the asset exists. It then checks the name and original
 * version, asks for confirmation and handles SCM check-in. Finally it marks the asset busy, runs
 * SubmitOrUpdateAssetOperation, and refreshes the local version cache and the open editor.
 * selectionChanged gates the action, a static helper resolves create-new-version permission (cache
 * first, then server), and the nested dialog offers update, new version or cancel.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.AssetInformationMapper;
import com.ibm.ram.internal.rich.core.scm.TeamContributorManager;
import com.ibm.ram.internal.rich.core.scm.Utilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.VersionChangeIntent;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.scm.CheckinResourcesDialog;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.FileStoreEditorInput;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.SubmitOrUpdateAssetOperation;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;
import com.ibm.ram.internal.rich.ui.util.WrappedMessageDialog;
import com.ibm.ram.rich.core.scm.TeamContributor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Action for submitting and updating assets to the repository
 * 
 */
public class SubmitOrUpdateAssetAction extends AbstractAssetSelectionAction {

	private static final Logger logger = Logger.getLogger(SubmitOrUpdateAssetAction.class.getName());
	
	/**
	 * the preference store key for showing the confirmation dialog 
	 */
	public static final String DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY = "DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY"; //$NON-NLS-1$
	
	/**
	 * the default preference value, initially show the confirmation dialog 
	 */
	public static final boolean DO_NOT_SHOW_SUBMIT_DIALOG_DEFAULT = false;
    
    /**
     * Passed unchanged into SubmitOrUpdateAssetOperation; set only by the constructor.
     */
    private String stateAction;

    /**
     * A field rather than a local because it is assigned from inside the anonymous Runnable that
     * shows the confirmation dialog; run() resets it to null each time so a comment from an
     * earlier run is never reused.
     */
    private String updateComment;

    
    /**
     * Constructor
     */
    public SubmitOrUpdateAssetAction(String stateAction) {
    	this.stateAction = stateAction;
    }

	public void run() {
		
		WorkspaceAsset workspaceAsset = getWorkspaceAsset();
		AssetManager assetManager = AssetManager.getInstance();
		AssetFileObject afo = getAssetFile(workspaceAsset, assetManager);
		AssetCache assetCache = RepositoriesManager.getInstance().findAssetCache(afo);
		// Missing asset or asset file ends the run with only a log entry and no dialog to the
		// user.
		if (workspaceAsset == null || afo == null) {
			logger.error(Messages.EXPLORER_SUBMITORUPDATE_BALKED);	
			return;
		}
		// Returns true only when the editor is dirty and the user declines saving; in that case
		// nothing is submitted.
		if (promptUserToCancelOrSaveIfEditorIsDirty(getEditor(), workspaceAsset)) {
			return;
		}
		
		Asset asset = afo.getAssetManifest();
		
		try{
		
			//determine is SCM resources to include...
			boolean scmSubmitOrUpdate = false;
			// Stays null unless some artifact resources are reported as SCM-managed, so both the
			// empty and the null results below collapse to null.
			IResource[] scmArtifactResources = null;
			Artifact[] artifacts = Utilities.getAllArtifacts(asset);
			IResource[] artifactResources = Utilities.getResources(artifacts);
			if(artifactResources != null && artifactResources.length > 0) {
				IResource[] filteredArtifacts = Utilities.getSCMResources(artifactResources);
				if(filteredArtifacts != null && filteredArtifacts.length > 0) {
					scmArtifactResources = filteredArtifacts;
				}
			}
			
			//Is this an INSERT or an UPDATE, ask the server
			RepositoryConnection repoConn = RepositoriesManager.getInstance().findRepository(afo);
			AssetIdentification serverAssetID = AssetFileUtilities.getServerAssetIdentification(afo, repoConn);
			RAM1 ram1 = RAMServiceUtilities.getRAM1(repoConn);
			// Defaults describe a brand-new submission; they change only if the server returns the
			// asset.
			boolean isUpdate = false;
			ManifestAccessor serverManifestAccessor = null;
			// An asset that is not found leaves isUpdate false and serverManifestAccessor null, so
			// the asset goes on to be submitted as new. Other failures of the query are rethrown.
			try{
			  // Looks up the server copy by the GUID and version the local file records, in the
			  // default locale.
			  AssetSO serverAsset = ram1.getAsset(serverAssetID.getGUID(), serverAssetID.getVersion(), true, false, false, false, false, false, false, false, false, false, Locale.getDefault().toString());
			  // isUpdate is set before the manifest is loaded, so a later failure while loading
			  // the server manifest is swallowed below and the update continues with a null
			  // serverManifestAccessor.
			  isUpdate = serverAsset != null;	
			  Asset serverAssetManifest = AssetFileUtilities.loadManifestFromAssetManifest(repoConn, serverAsset);
			  if (serverAssetManifest != null) {
			      serverManifestAccessor = new ManifestAccessor(serverAssetManifest, null, null);			     
			  }
			} catch(AssetNotFoundException ae) {
			  // OK	
			} catch(Exception e) {
			  // Only failures before the asset was found reach this rethrow, which sends them to
			  // the outer catch and its error dialog.
			  if (!isUpdate) {
				  throw e;
			  }
			}
			
	        //Validate the asset name, an empty name is not OK.
			if (!RichClientValidationManager.isValidAssetName(workspaceAsset.getName())) {
				// The error title follows whether the server already had the asset.
				String message = isUpdate ? Messages.UpdateAssetAction_Failure : Messages.SubmitAssetAction_Failure;
				MessageDialog.openError(WorkbenchUtilities.getShell(), message, Messages.AssetRenameDialog_NoEmptyAssetNameMessage);
				return;		
			}
	
			// an update needs the original version of the asset
			if (isUpdate && StringUtils.isBlank(serverAssetID.getVersion())) {
				MessageDialog.openError(WorkbenchUtilities.getShell(),
						Messages.UpdateAssetAction_Failure,
		                Messages.SubmitOrUpdateAssetHandler_OriginalVersionOfAssetIsUnknown);
		        return;
			}	
			
			// A single space keeps the confirmation message bound to a value when no repository
			// connection exists.
			String repositoryName = repoConn != null ? repoConn.getName() : " "; //$NON-NLS-1$
			// One-element array so the anonymous Runnable can hand its answer back to this method.
			final boolean[] result = new boolean[1];
			updateComment = null;
				
			// When the user has chosen not to see the confirmation, the dialog is skipped and the
			// run proceeds as if confirmed.
			if (!UIExtensionPlugin.getDefault().getPluginPreferences()
					.getBoolean(DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY)) {
	
				String confirmTitle = isUpdate ? Messages.UpdateAssetAction_UpdateAsset_CONFIRM_TITLE
						: Messages.SubmitAssetAction_SubmitAsset_CONFIRM_TITLE;
				String confirmMessage = isUpdate ? Messages.UpdateAssetAction_UpdateAsset_CONFIRM_MESSAGE
						: Messages.SubmitAssetAction_SubmitAsset_CONFIRM_MESSAGE;
				// Fills the message's first placeholder with the asset name and the second with
				// the repository name.
				confirmMessage = NLS.bind(confirmMessage, new String[] {
						workspaceAsset.getName(), repositoryName });
	
				Shell shell = WorkbenchUtilities.getShell();
				final SubmitorUpdateConfirmationDialog updateDialog = new SubmitorUpdateConfirmationDialog(shell, confirmTitle, confirmMessage, isUpdate);
	
				// Final copy of isUpdate so the anonymous Runnable can read it.
				final boolean finalUpdate = isUpdate;
				// syncExec runs the dialog on the UI thread and blocks until it returns, so
				// result[0] is set before it is read below.
				shell.getDisplay().syncExec(new Runnable() {
	
					public void run() {
						result[0] = updateDialog.open() == Window.OK;
						if( result[0] && finalUpdate) {
							// The comment is only stored for a confirmed update. When the dialog
							// is skipped, updateComment stays null.
							updateComment = updateDialog.getUpdateComment();
						}
					}
				});
			} else {
				result[0] = true;
			}
			
			boolean proceed = result[0];
			// Always true on this path; it is passed straight to the operation.
			boolean refreshSolution = true;		

			if (!proceed) {
				return;
			}
			
			//Check to see if SCM resources should be committed before asset is either inserted or updated
			if(scmArtifactResources != null && scmArtifactResources.length > 0) {
				// The team contributor is chosen from the project of the first SCM resource only.
				TeamContributor contributor = TeamContributorManager.getInstance().getTeamContributor(scmArtifactResources[0].getProject());
				if(contributor != null) {						
					// The contributor reports which resources need checking in, given the SCM
					// artifacts and the asset file's own resource.
					IResource[] resourcesToCheckin = contributor.getResourcesToCheckIn(scmArtifactResources, afo.getAdapter(IResource.class));
					//check if there are additional resources added by the scm adapter
					if(resourcesToCheckin != null && resourcesToCheckin.length >= 1) {
						// When resources need checking in, the user must confirm the check-in
						// dialog or the run stops; scmSubmitOrUpdate is set to true only when the
						// contributor returns no resources.
						CheckinResourcesDialog dialog = new CheckinResourcesDialog(WorkbenchUtilities.getShell(), resourcesToCheckin);
						if(dialog.open() != Window.OK) {
							return;
						}
					} else {
						scmSubmitOrUpdate = true;
					}
				}
			}
			
			// An update replaces the existing server version unless the local version differs from
			// the server one.
			boolean replaceExisting = true;
			//If updating and the version changed, the stored version change intent decides whether to replace the existing version
			if (isUpdate && !StringUtils.equals(asset.getVersion(), serverAssetID.getVersion())) {
				VersionChangeIntent intent = afo.getVersionChangeIntent();
				// The stored intent decides: value 0 gives replaceExisting false, any other value
				// replaces. For example, local 1.1 against server 1.0 with intent 0 leaves the
				// server's 1.0 in place.
				replaceExisting = (intent.getValue() != 0);
			}
			
			//prepare to use asset...
			ResourceSet rset = AssetFileUtilities.getCacheableResourceSet(repoConn);
			// Copied because adding an EMF object to another resource's contents removes it from
			// its current resource; the copy leaves the asset file's own manifest untouched.
			Asset assetCopy = EcoreUtil.copy(asset);
			// The temporary resource is addressed by the asset name inside the repository's
			// cacheable resource set.
			Resource resource = rset.createResource(URI.createURI(assetCopy.getName()));
			resource.getContents().add(assetCopy);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			//save it...
			resource.save(bos, Collections.EMPTY_MAP);	
			
			//prepare for busy state ...
            IWorkbenchPart activePart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
			// Built before the busy flag is set because the same identification is needed to clear
			// it in the finally block and to update the cache.
			AssetInformation assetIdentification = AssetFileUtilities.createAssetIdentification(afo, repoConn);
			String busyMessage = isUpdate ? Messages.SubmitOrUpdateAssetAction_BUSY_MESG_UPDATINGASSET : Messages.SubmitOrUpdateAssetAction_BUSY_MESG_SUBMITTINGASSET;
            // Marks the asset busy with a submit or update message; the finally block clears it on
            // every exit from the inner try.
            assetManager.setBusy(assetIdentification.getIdentification(), true, busyMessage);

			
			SubmitOrUpdateAssetOperation operation = 
	       			new SubmitOrUpdateAssetOperation(
	       					workspaceAsset, 
	       					afo, 
	       					serverManifestAccessor,
	       					stateAction,
	       					isUpdate, 
	       					updateComment,
	            			serverAssetID, 
	            			refreshSolution, 
	            			replaceExisting, 
	            			scmSubmitOrUpdate, 
	            			scmArtifactResources, 
	            			activePart);
			
	        try {
	        	
				// Failures surface as InvocationTargetException or InterruptedException, which the
				// catches below only log.
				operation.run();
				
				//removed cache of whether to ask for a new version if the asset is updated successfully
				if(AssetFileUtilities.askedVersion(afo, asset.getVersion())){
					AssetFileUtilities.removeAskedVersion(afo, asset.getVersion());
				}
				
				//Update local cache with 'new' Asset Version
				if (assetCache != null) {
					// Appends the just-submitted version, mapped for this repository, to the
					// cached version list; skipped when no cache was found for the asset file.
					com.ibm.ram.internal.rich.core.wsmodel.AssetInformation clientAssetInfo = WsmodelFactory.eINSTANCE.createAssetInformation();
					AssetInformationMapper.map(repoConn, clientAssetInfo, assetIdentification);
					assetCache.getAssetVersions().add(clientAssetInfo);
				}
				
				// An open asset editor re-reads the last known server version after a successful
				// submit.
				IEditorPart editor = getEditor();
				if (editor instanceof AssetEditor) {
					AssetEditor assetEditor = ((AssetEditor)editor);
					assetEditor.refreshLastKnownVersion();
				}	        
			        	
			} catch (InvocationTargetException e) {
        		// Logged only; unlike the outer catch, no error dialog is shown here.
        		logger.error(e.getMessage(), e);
        		return;
        	} catch (InterruptedException e) {
        		logger.error(e.getMessage(), e);
        		return;
        	} finally {
                assetManager.setBusy(assetIdentification.getIdentification(), false, busyMessage);
            }   
		} catch(Exception e) {
            // Any other failure, including the rethrown server query error, is shown to the user
            // in an error dialog and logged.
            ErrorReporter.openErrorDialog(Display.getCurrent(), Messages.SubmitOrUpdateAssetHandler_Could_not_submit_asset, e);
			logger.error("Unable to determine review submit options, so asking by default", e); //$NON-NLS-1$
			return;
		}
	}   
	
	/**
	 * Overridable lookup of the asset file; by default delegates to the AssetManager for the
	 * workspace asset.
	 */
	protected AssetFileObject getAssetFile(WorkspaceAsset workspaceAsset, AssetManager assetManager) {
		return assetManager.getAsset(workspaceAsset);
	}
	
	/**
	 * Checks if the user has permission to create a new version of an asset.
	 * @param repoConn the repository connection
	 * @param originalAssetVersion the original asset version
	 * @param originalAssetID the original asset ID
	 * @param assetCache the client-side cache of information about the asset 
	 * @return whether a new version of the asset may be created
	 */
	public static boolean hasCreateNewVersionPermission(RepositoryConnection repoConn, String originalAssetVersion, 
			String originalAssetID, AssetCache assetCache) {
        // Scans cached permissions for the first item whose ID and version both match and whose
        // permission value is set. Matching items with no value are skipped and the scan goes on.
        // If nothing is found, or there is no cache, the server is asked. For example, a cached
        // item for ID A and version 1.0 that allows new versions returns true without any server
        // call.
        boolean hasCreateNewVersionPermission = false;
        boolean permissionFound = false;
		if (assetCache != null) {
			List cachedPermissions = assetCache.getCachedPermissions();
			Iterator permissionsIter= cachedPermissions.iterator();
			String assetId=originalAssetID;
			String assetVersion = originalAssetVersion;
			while (permissionsIter.hasNext() && (!permissionFound)) {
				AssetPermissionItem permissionItem = (AssetPermissionItem) permissionsIter.next();
				if (assetId.equals(permissionItem.getID()) && assetVersion.equals(permissionItem.getVersion())) {
					if (permissionItem.getPermissionvalue() != null) {
						permissionFound = true;
						hasCreateNewVersionPermission = permissionItem.getPermissionvalue().isCreateNewVersionAllowed();
					}	
				}				
			}
        }
        
        //Permission not found in cache, let's ask the server
        if (!permissionFound) {
        	// Also reached when assetCache is null.
        	hasCreateNewVersionPermission = RepositoryUtilities.hasCreateNewVersionPermission(repoConn, originalAssetID, originalAssetVersion);
        }
        return hasCreateNewVersionPermission;
	}
	
	/**
	 * Leaves the enabled state from the superclass unless a selected item fails a check, in which
	 * case the action is disabled and the scan stops.
	 */
	public void selectionChanged(ISelection selection) {
	
		super.selectionChanged(selection);
		   if (selection instanceof IStructuredSelection){		   		   
	            IStructuredSelection structuredSelection = (IStructuredSelection) selection;
	            Object[] selectionArray = structuredSelection.toArray();
				for (int i = 0; i < selectionArray.length; i++) {
					Object select = selectionArray[i];
					// A single non-asset item in a mixed selection disables the action.
					if (select instanceof WorkspaceAsset == false) {
						setEnabled(false);
						return;
					}
					WorkspaceAsset assetNode = (WorkspaceAsset) select;
					// Once the action is disabled, the remaining items are checked only for their
					// type.
					if (isEnabled()) {
						if (assetNode != null) {
							AssetFileObject afo = AssetManager.getInstance().getAsset(assetNode);
							RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);
				
							boolean isLoggedOff = false;
							// A missing repository connection counts the same as being logged off.
							if (connection == null || connection.isLoggedOff()){
								isLoggedOff = true;
							}
							// StatusUtil decides from the asset file's state whether submitting or
							// updating is allowed.
							boolean isUpdate = StatusUtil.isUpdateAssetEnabled(afo);
							
							// validate the local asset manifest
							boolean hasProblems = assetNode.isHasProblems();	
							// disable if the local manifest has problems, the repository is logged off or the asset cannot be updated
							if (hasProblems || isLoggedOff || !isUpdate) {
								setEnabled(false);
								return;
							}
						}		         							
					}
				}
		   }	
	}	
	
	/**
	 * Returns true only when the user refuses to save a dirty asset editor; a clean editor, or any
	 * editor that is not an AssetEditor, never cancels.
	 */
	private boolean promptUserToCancelOrSaveIfEditorIsDirty(IEditorPart editor, WorkspaceAsset asset) {
		boolean cancel = false;
		if (editor instanceof AssetEditor) {
			AssetEditor currentAssetEditor = ((AssetEditor)editor);
			if(currentAssetEditor.isDirty()){
				Shell theShell = Display.getCurrent().getActiveShell();
				String dlgMsg = NLS.bind(Messages.ASSET_ACTION_YES_NO_DIALOG_MESSAGE, asset.getName());
				String[] dlgButtonLabels = new String[] {Messages.ASSET_ACTION_YES_NO_DIALOG_YES, Messages.ASSET_ACTION_YES_NO_DIALOG_NO};
				// The Yes button has index 0 and is the default button.
				WrappedMessageDialog dlg = new WrappedMessageDialog(theShell, Messages.ASSET_ACTION_YES_NO_DIALOG_TITLE, null, dlgMsg, MessageDialog.QUESTION, dlgButtonLabels, 0);
				int result = dlg.open();
				// The dialog returns the index of the pressed button, and Yes is index 0, the same
				// value as OK. Pressing No or closing the dialog both cancel.
				if (result == WrappedMessageDialog.OK) {
					saveAssetEditors(new AssetEditor[]{currentAssetEditor});
				} else {
					// User Cancelled
					cancel = true;
				}
			}
		}
		return cancel;
	}
	
	/**
	 * Saves each editor in turn with no progress reporting; a null or empty array does nothing.
	 */
	private void saveAssetEditors(AssetEditor[] assetEditors) {
		if (assetEditors != null && assetEditors.length != 0) {
			for (int i=0;i<assetEditors.length; i++) {
				AssetEditor editor = assetEditors[i];
				editor.doSave(new NullProgressMonitor());
			}
		}
	}
	
	/**
	 * Finds an already open editor on the asset file, or returns null. A workspace file is matched
	 * through a FileEditorInput, and a file outside the workspace through a local file store
	 * input.
	 */
	private IEditorPart getEditor() {
		IEditorPart editor = null;
		IFile resource = getAssetFile();
		if (resource != null) {
    	    editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(new FileEditorInput(resource));
		} else {
            File file = getJavaIOFile();
            IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(file.getAbsolutePath()));
    	    editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(new FileStoreEditorInput(fileStore));			
		}
		return editor;
	}
	
	/**
	 * Message dialog offering to update the existing asset version, create a new one, or cancel.
	 */
	public static class ReplaceOrCreateDialog extends Dialog {

	    /**
	     * Created only when createMessageArea runs with a non-null message.
	     */
	    protected Label messageLabel;

	    protected Label imageLabel;
	    
	    protected String message;

	    public ReplaceOrCreateDialog(Shell parentShell, String message) {
	        super(parentShell);
	        this.message = message;
	    }

	    /**
	     * Lays the dialog out in two columns, with the information icon on the left and the
	     * wrapped message on the right.
	     */
	    protected Control createDialogArea(Composite parent) {
	        Composite container = (Composite) super.createDialogArea(parent);

	        // create a composite with standard margins and spacing
	        GridLayout layout = new GridLayout();
	        layout.numColumns = 2;
	        // Vertical margin is one and a half times the standard dialog margin.
	        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN) * 3 / 2;
	        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
	        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
	        // Horizontal spacing is doubled so the icon sits apart from the text.
	        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING)*2;
	        layout.makeColumnsEqualWidth = false;
	        container.setLayout(layout);
	        container.setLayoutData(new GridData(GridData.FILL_BOTH));

	        createMessageArea(container);
	        return container;
	    }

	    protected void configureShell(Shell newShell) {
	          super.configureShell(newShell);
	          newShell.setText(Messages.REPLACE_ASSET_WARNING_DIALOG_TITLE);
	    }
	    
	    // the update button closes the dialog with return code 12
	    protected void createButtonsForButtonBar(Composite parent) {
	        // JFace Dialog handles only the OK and Cancel IDs on its own, so the custom ID 12
	        // needs this listener to set the return code and close. Callers therefore see 12 for
	        // update, OK for new and CANCEL for cancel.
	        Button updateBtn = createButton(parent, 12, Messages.UPDATE, true);
	        updateBtn.addSelectionListener(new SelectionAdapter() {
	            public void widgetSelected(SelectionEvent e) {
	                setReturnCode(12);
	                close();
	            }
	        });
	        createButton(parent, IDialogConstants.OK_ID, Messages.NEW, false);
	        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);	        
	    }

	    /**
	     * Sets the OK return code and closes, which here means creating a new version.
	     */
	    protected void okPressed() {
	       super.okPressed();
	    }

	    protected Control createMessageArea(Composite composite) {
	        Image image = getInfoImage();
	        if (image != null) {
	            imageLabel = new Label(composite, SWT.NONE);
	            // The image background is matched to the label so the icon blends with the dialog.
	            image.setBackground(imageLabel.getBackground());
	            imageLabel.setImage(image);
	            imageLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER
	                    | GridData.VERTICAL_ALIGN_BEGINNING));
	        }
	        if (message != null) {
	            messageLabel = new Label(composite, getMessageLabelStyle());
	            messageLabel.setText(message);
	            GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
	            // A width hint of 300 horizontal DLUs makes the wrapping label break long messages
	            // over several lines instead of widening the dialog.
	            data.widthHint = convertHorizontalDLUsToPixels(300);
	            messageLabel.setLayoutData(data);
	        }
	        return composite;
	    }

	    protected int getMessageLabelStyle() {
	        return SWT.WRAP;
	    }

	    /**
	     * Returns the platform's standard information icon, which is shared by the display.
	     */
	    public Image getInfoImage() {
	        return getSWTImage(SWT.ICON_INFORMATION);
	    }

	    /**
	     * Convenience method to get the image from SWT.
	     */
	    private Image getSWTImage(final int imageID) {
	        // Falls back from the dialog's shell to the parent shell, then to the current display,
	        // so the image can be fetched before the dialog is open.
	        Shell shell = getShell();
	        if (shell == null) {
	            shell = getParentShell();
	        }
	        final Display display;
	        if (shell == null) {
	            display = Display.getCurrent();
	        } else {
	            display = shell.getDisplay();
	        }

	        final Image[] image = new Image[1];
	        // Fetches the system image on the UI thread and carries it out through the one-element
	        // array.
	        display.syncExec(new Runnable() {

	            public void run() {
	                image[0] = display.getSystemImage(imageID);
	            }

	        });

	        return image[0];
	    }

	}

}
