/*
 * Builds and maintains the header of an asset editor form: the title text and image, a toolbar of
 * asset contributions, a context menu of asset actions, and busy and message feedback. The part
 * marks the form busy as soon as it is constructed. The editor then reports its input load through
 * inputLoadStarted and inputLoadFinished. A successful load creates the toolbar and the menu and
 * refreshes the title. Each finished load also registers a listener with AssetManager that turns
 * busy reports into a header message and the form's busy indicator. The menu actions are built
 * once by makeActions, and fillContextMenu and checkEnablement depend on them existing. dispose
 * unregisters the AssetManager listener.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.actions.CopyLinkAction;
import com.ibm.ram.internal.rich.ui.actions.OpenAssetInWebClientAction;
import com.ibm.ram.internal.rich.ui.actions.RAMShowInNavigatorAction;
import com.ibm.ram.internal.rich.ui.assetexplorer.ExportAssetToFileSystemAction;
import com.ibm.ram.internal.rich.ui.editor.action.AssetContribution;
import com.ibm.ram.internal.rich.ui.editor.action.DeleteAction;
import com.ibm.ram.internal.rich.ui.editor.action.HelpAction;
import com.ibm.ram.internal.rich.ui.editor.action.RefreshAssetMetadataAction;
import com.ibm.ram.internal.rich.ui.synchronize.SynchronizeAssetsActionDelegate;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessage;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.part.FileEditorInput;

/**
 * 
 * The asset header part, to be used on asset editors. <br>
 * Stores lifecycle, asset status, and policy result contributions. <br>
 * Creates, fills, and handles the context menu.<br>
 * Refreshes UI and notifies the form in order to provide busy, error and success notifications. <br>
 * 
 */
public class AssetHeaderPart extends AbstractFormPart implements AssetEditor.IAssetEditorInputListener {

	/**
	 * Logger for this class
	 */
	private static Logger logger = Logger.getLogger(AssetHeaderPart.class.getName());
	
	/**
	 * Keys that identify header messages: the hyperlink listener compares a clicked message's key
	 * with MSGKEY_SERVER_MODIFIED and MSGKEY_ACTION_FAILED to choose its response, and the busy
	 * message is added and removed under MSGKEY_BUSY.
	 */
	public static String MSGKEY_BUSY = "MSGKEY_BUSY"; //$NON-NLS-1$
	public static String MSGKEY_SERVER_MODIFIED = "MSGKEY_SERVER_MODIFIED"; //$NON-NLS-1$
	public static String MSGKEY_GETTING_LATEST = "MSGKEY_GETTING_LATEST"; //$NON-NLS-1$
	public static String MSGKEY_DISABLED_FOR_PENDING_ASSET = "MSGKEY_DISABLED_FOR_PENDING_ASSET"; //$NON-NLS-1$
	public static String MSGKEY_ACTION_FAILED = "MSGKEY_ACTION_FAILED"; //$NON-NLS-1$
		
	/**
	 * The source of every piece of asset state this part shows; the hyperlink and menu actions
	 * also call back into it.
	 */
	private AssetEditor editor = null;
	ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
	private AssetStateContribution stateContribution;
	private RatingContribution ratingAction;
	private AssetContribution submitUpdateImportAction;
	private RefreshAssetMetadataAction refreshAction;
	private PolicyResultsContribution policyResultsContribution;

	private IHyperlinkListener messageHyperlinkListener;
	private ExportAssetToFileSystemAction exportAssetAction;
	private Action showInNavigatorAction;
	private Action duplicateAction;
	private DeleteAction deleteAction;
	private Action helpAction;
	private CopyLinkAction copyURLAction;
	private OpenAssetInWebClientAction openInBrowserAction;

	/**
	 * Set at the end of makeActions so the menu actions are built only once, even if createMenu
	 * runs again.
	 */
	private boolean actionsCreated;


	private SynchronizeAssetsActionDelegate synchronizeAction;
	private Action getServerContentsAction;


	/**
	 * The constructor, setting the editor so the part can act on it.
	 * 
	 * @param headerForm
	 *            The managed form providing the form header for this header part.
	 * @param assetEditor
	 *            This is the editor that provided the form header for this header part.
	 */
	public AssetHeaderPart(IManagedForm headerForm, AssetEditor assetEditor) {
		editor = assetEditor;
		initialize(headerForm);
	}

	public void initialize(IManagedForm form) {
		super.initialize(form);
		// In this class, only the AssetManager listener registered in inputLoadFinished clears the
		// busy state, by calling setBusy with false.
		getManagedForm().getForm().setBusy(true);
		form.getToolkit().decorateFormHeading(getManagedForm().getForm().getForm());
	}

	/**
	 * Returns quietly when the form is null or disposed. Otherwise it updates the title and image,
	 * registers the message hyperlink listener once, and recomputes whether rating is enabled.
	 */
	protected void refreshUI(IManagedForm headerForm) {
		if(headerForm == null || headerForm.getForm().isDisposed()) {
			return;
		}

		// Check if the title text is too long, if so trim the center of the text.
		String assetTitleText = getAssetTitleText();
		Composite sizeControl = headerForm.getForm().getForm().getHead();
		// The title may use a quarter of the header width; for example, an 800-pixel head allows
		// 200 pixels.
		int maxWidth = sizeControl.getBounds().width/4;				
		
		String shortText = assetTitleText;
		if(shortText != null) {
			GC gc  = new GC(sizeControl);
			try {
				int actualSize = gc.textExtent(assetTitleText).x;
				boolean canShorten = true;
				// The title is trimmed from its middle outward, one character on each side per
				// pass. For "ABCDEFGHIJ", both indexes start at 5, and the first pass gives
				// "ABCD...GHIJ" (characters 0 to 3, then from 6 on), which is measured again.
				int leftIndex = shortText.length() / 2;
				int rightIndex = shortText.length() / 2;
				while ((actualSize >  maxWidth) && canShorten) {
					// Titles shorter than three characters are never trimmed.
					if (shortText.length() < 3) {
						canShorten = false;
					} else {
						leftIndex--;
						rightIndex++;
						// The loop stops once the cut would reach either end of the title. The
						// last attempt is then kept even if it is still wider than maxWidth.
						if (leftIndex>0 && rightIndex >0 && rightIndex < assetTitleText.length()) {
							shortText = assetTitleText.substring(0,leftIndex) + "..." + assetTitleText.substring(rightIndex); //$NON-NLS-1$
							actualSize = gc.textExtent(shortText).x;
						} else {
							canShorten = false;
						}
					}	
				}
			} finally {
				// The GC holds a native graphics resource, so it is released even if measuring
				// throws.
				gc.dispose();
			}
		}
		// The title is set only when it differs from the current text; a null title, from a loaded
		// asset with no manifest, passes through untrimmed.
		if(!StringUtils.equals(shortText, headerForm.getForm().getText())) headerForm.getForm().setText(shortText);

		// The image is replaced only when it is missing or differs from the computed one.
		if (headerForm.getForm().getImage() == null || !headerForm.getForm().getImage().equals(getAssetTitleImage())) {
			headerForm.getForm().setImage(getAssetTitleImage());
		}

		// The null check ensures that repeated refreshes never register a second listener.
		if(messageHyperlinkListener == null) 
		{
			// Add a hyperlink listener = needed when user clicks a 'message hyper link' such as the i button
			messageHyperlinkListener = new IHyperlinkListener() {
				public void linkActivated(HyperlinkEvent e) {
					// A message hyperlink's data carries the messages behind it, and each one is
					// handled according to its key.
					if(e.data instanceof IMessage[])
					{						
						IMessage [] messages = (IMessage []) e.data;
						for(int mc=0; mc < messages.length; mc++)
						{
							if(MSGKEY_SERVER_MODIFIED.equals(messages[mc].getKey()))
							{
							// A file input shows a three-way choice, while an AssetIdentifierInput
							// is reopened instead, as long as its asset is on the server but not
							// in the workspace.
							if(editor.getEditorInput() instanceof FileEditorInput) {
								FileEditorInput fei = (FileEditorInput) editor.getEditorInput();
		
								WorkspaceAsset workspaceAsset = AssetManager.getInstance().getWorkspaceAsset(fei.getFile());
		
								if(workspaceAsset != null) {
									// The last argument makes button index 2, View Differences,
									// the default.
									MessageDialog dialog = new MessageDialog(
												editor.getSite().getShell(), 
												Messages.AssetHeaderPart_MergeWithLatest, 
												null, 
												Messages.AssetHeaderPart_ServerAssetChanged_Dialog_Title,
												MessageDialog.QUESTION, 
												new String [] { 
													Messages.AssetHeaderPart_ServerAssetChanged_Dialog_UseServerContent,
													Messages.AssetHeaderPart_ServerAssetChanged_Dialog_UseLocalContent,
													Messages.AssetHeaderPart_ServerAssetChanged_Dialog_ViewDifferences }, 
											2);
									// The result is the index of the pressed button; any other
									// value falls through the switch and does nothing.
									switch (dialog.open()) {
										case 0:
											editor.doSyncReplaceWithServer(false);
											break;
										case 1:
											// Keeping local content adopts the last known server
											// revision count before saving, so the saved manifest
											// carries the server's revision. Then the
											// server-changed UI is refreshed.
											editor.getManifestBuilder().setRevisionCount(editor.getAssetCache().getLastKnownServerRevisionCount());
											editor.doSave(new NullProgressMonitor());
											editor.refreshServerAssetChangedUI();
											
											break;
										case 2:
											SynchronizeAssetsActionDelegate action = new SynchronizeAssetsActionDelegate();
											// The synchronize action works on a selection, so it
											// gets one holding just this workspace asset before it
											// runs.
											action.selectionChanged(null, new StructuredSelection(workspaceAsset));
											action.run();
											
											break;
									}
								}
							}
							else 
								if(editor.getEditorInput() instanceof AssetIdentifierInput) {
									if(!editor.isAssetFileInWorkspace() && editor.isExsitingOnServer()) {
										editor.reopenEditor();
									}
								}
							}
							else if(MSGKEY_ACTION_FAILED.equals(messages[mc].getKey())) 
							{
								// An action-failed message brings the editor's lifecycle page to
								// the front.
								String data = (String) messages[mc].getData();
								// switch the editor to the lifecycle page
								editor.editorSelectionChanged(editor.getLifecyclePage().getId());
							}
						}
					}
				}

				public void linkEntered(HyperlinkEvent e) {
				}
				public void linkExited(HyperlinkEvent e) {
				}
			};
			// registered on the main form, so a single listener serves all messages
			headerForm.getForm().getForm().addMessageHyperlinkListener(messageHyperlinkListener);
		}
		// The rating action exists only after a successful load has built the toolbar. Its
		// enablement is recomputed from the editor on every refresh.
		if (ratingAction != null) {
			ratingAction.setEnabled(RatingContribution.isRatingEnabled(editor));
		}
	}
	

	private Image getAssetTitleImage() {
		Image image =  ImageUtil.ASSET_ICON;
		// Until the input is loaded, the generic asset icon is shown. After that, the image comes
		// from the asset file, whether it is in the workspace, and its validation map.
		if (editor.isInputLoaded()) {
		image = RAMLabelProvider.getWorkspaceAssetImage(editor.getAssetFileObject(), editor.isInWorkspace(),editor.getValidationMap());
		}
		return image;
	}

	private String getAssetTitleText() {
		String title = null;
		// Before loading, the title reads as a loading message. Once loaded, it stays null unless
		// both the asset file and its manifest exist.
		if (editor.isInputLoaded()) {
		if (editor.getAssetFileObject() != null && editor.getAssetFileObject().getAssetManifest()!=null) {
				String assetName = editor.getAssetFileObject().getAssetManifest().getName();
				String assetVersion = editor.getAssetFileObject().getAssetManifest().getVersion();
				// A missing name or version is replaced with an empty string, so the formatted
				// title does not show the word "null".
				if(assetName == null) assetName = "";//$NON-NLS-1$
				if(assetVersion == null) assetVersion = "";//$NON-NLS-1$
				
				title = BidiUtilities.makeBidiCompliant(MessageFormat.format(Messages.ASSET_EXPLORER_ASSET_DISPLAY, 
						assetName,assetVersion));
			}
		} else {
			title = Messages.AbstractAssetPage_TitleLoadingAsset;
		}

		return title;
	}

	private void createMenu(IManagedForm headerForm) {
		IMenuManager menuManager = headerForm.getForm().getForm().getMenuManager();

		// Every time the menu is about to show, enablement is refreshed and the items are rebuilt.
		// This keeps the menu in step with the asset's current workspace and server state.
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				checkEnablement();
				fillContextMenu(manager);
			}
		});

		// The actions must exist before the first fill, because fillContextMenu adds the action
		// fields directly.
		makeActions(headerForm);
		fillContextMenu(menuManager);
	}

	private void makeActions(IManagedForm headerForm) {
		if (!actionsCreated) {
			exportAssetAction = new ExportAssetToFileSystemAction();
			exportAssetAction.setText(Messages.AssetExplorerView_ExportActionText);
			exportAssetAction.setImageDescriptor(ImageUtil.EXPORT_ENABLE_IMGDESC);
			
			// This assumes the asset file object and its manifest are present. The export action
			// receives a selection only when a workspace asset matches the manifest's id and
			// version, and checkEnablement refreshes that selection later.
			WorkspaceAsset wkspaceAsset = AssetFileUtilities.getWorkspaceAsset(editor.getAssetFileObject().getAssetManifest().getId(), editor.getAssetFileObject().getAssetManifest().getVersion(), false);
			if (wkspaceAsset != null)
				exportAssetAction.selectionChanged(new StructuredSelection(wkspaceAsset));
			
			// The navigator selection holds the editor's file only while the asset file is in the
			// workspace; otherwise it is null. The cast relies on workspace files having a
			// FileEditorInput.
			showInNavigatorAction = new RAMShowInNavigatorAction(editor.getSite().getPage(), new ISelectionProvider() {
				public ISelection getSelection() {
					IStructuredSelection selection = null;
					if(editor.isAssetFileInWorkspace()) {
						FileEditorInput fei = (FileEditorInput) editor.getEditorInput();
						selection = new StructuredSelection(fei.getFile());
					}
					return selection;
				}
				public void addSelectionChangedListener(ISelectionChangedListener listener) {
					// Do nothing
				}
				public void removeSelectionChangedListener(ISelectionChangedListener listener) {
					// Do nothing
				}
				public void setSelection(ISelection selection) {
					// Do nothing
				}

			});
			 
			 showInNavigatorAction.setImageDescriptor(ImageUtil.SHOW_IN_NAVIGATOR);

			// The duplicate action is bound to the asset file object and repository connection
			// current at creation time.
			duplicateAction = new DuplicateAssetAction(editor.getAssetFileObject(),
						editor.getRepositoryConnection(), headerForm.getForm().getShell());
			deleteAction = new DeleteAction(headerForm.getForm().getShell(), editor);
			helpAction = new HelpAction();
			copyURLAction = new CopyLinkAction();
			// Both link actions take the editor itself as their selection.
			copyURLAction.selectionChanged(new StructuredSelection(editor));

			openInBrowserAction = new OpenAssetInWebClientAction();
			openInBrowserAction.selectionChanged(new StructuredSelection(editor));

//			Synchronize
			synchronizeAction = new SynchronizeAssetsActionDelegate();
			synchronizeAction.setText(Messages.AssetHeaderPart_Synchronize);
			synchronizeAction.setImageDescriptor(ImageUtil.UPDATE_ENABLE_IMGDESC);
			// Synchronize gets a selection only for file inputs that map to a known workspace
			// asset.
			if (editor.getEditorInput() instanceof FileEditorInput)
			{
				FileEditorInput fileEI = (FileEditorInput)editor.getEditorInput();
				IFile file = fileEI.getFile();
				 WorkspaceAsset fileAsset = AssetManager.getInstance().getWorkspaceAsset(file);
				 if (fileAsset != null)
					 synchronizeAction.selectionChanged(null, new StructuredSelection(fileAsset));
			}
			

			// Get Server Contents
			getServerContentsAction = new Action(Messages.AssetHeaderPart_Action_GetServerContents, ImageUtil.SYNCHRONIZE_GETSERVERCONTENTS) {
				public void run() {
					if (editor != null)
						editor.doReplaceWithServer(false);
				}
			};
			
			actionsCreated = true;
		}
	}


	/**
	 * Clears and refills the menu on each call. Show in navigator, delete, synchronize and get
	 * server contents appear only when the asset file is in the workspace. Export needs the asset
	 * to exist on the server and to be in the workspace. Help always comes last.
	 */
	protected void fillContextMenu(IMenuManager menuManager) {
		menuManager.removeAll();

		if (editor.isAssetFileInWorkspace())
			menuManager.add(showInNavigatorAction); 

		menuManager.add(openInBrowserAction);

		menuManager.add(new Separator());

		menuManager.add(duplicateAction);

		menuManager.add(copyURLAction);

		if (editor.isAssetFileInWorkspace())
			menuManager.add(deleteAction);

		menuManager.add(new Separator());
//		Synchronize
		if (editor.isAssetFileInWorkspace()) {
			menuManager.add(new Separator());
			menuManager.add(synchronizeAction);
			menuManager.add(getServerContentsAction);
		}		
		if (editor.isExsitingOnServer() && editor.isInWorkspace())
			menuManager.add(exportAssetAction);

		menuManager.add(new Separator());
		menuManager.add(helpAction);
	}

	private void checkEnablement() {
		// This method as the function says checks whether any actions need to be enabled/disabled based upon other state.
		boolean onServer = editor.isExsitingOnServer();
		boolean inWorkspace = editor.isAssetFileInWorkspace();
		// Counts as logged in only when a repository connection exists and is not logged off.
		boolean loggedIn = ((editor.getRepositoryConnection() != null) && !editor.getRepositoryConnection().isLoggedOff());
		
		// Copying a link and opening in the web client both need the asset on the server; server
		// content actions also need a login.
		copyURLAction.setEnabled(onServer);
		openInBrowserAction.setEnabled(onServer);		
		synchronizeAction.setEnabled(onServer && loggedIn);
		getServerContentsAction.setEnabled(onServer && loggedIn);

		if(inWorkspace) 
		{
			// Inside this branch the asset file is in the workspace, so the input is taken to be a
			// FileEditorInput.
			FileEditorInput fei = (FileEditorInput) editor.getEditorInput();
			
			WorkspaceAsset workspaceAsset = AssetManager.getInstance().getWorkspaceAsset(fei.getFile());
			if(workspaceAsset != null) {
				exportAssetAction.selectionChanged(new StructuredSelection(workspaceAsset));
				// Export is disabled when the workspace asset reports problems.
				if(workspaceAsset.isHasProblems()) exportAssetAction.setEnabled(false);
			}
		}
	}

	/**
	 * Creates the toolbar contributions from the editor's asset file, cache and connection. They
	 * are added in this order: policy results, separator, asset state, separator, refresh, then
	 * submit or update.
	 */
	private void createToolbarActions(IManagedForm headerForm) {

		ratingAction = new RatingContribution(editor.getAssetFileObject(), editor.getAssetCache(), editor.getRepositoryConnection() );
		ratingAction.hookIntoModel(editor);
		
		submitUpdateImportAction = new AssetContribution(editor.getAssetFileObject(), editor);
		
		refreshAction = new RefreshAssetMetadataAction(editor.getAssetFileObject(), editor.getAssetCache() , editor.isInWorkspace(), editor, null, -1L);
		
		stateContribution = new AssetStateContribution(editor);
		policyResultsContribution = new PolicyResultsContribution(editor);

		IToolBarManager toolBarManager = headerForm.getForm().getToolBarManager();

		toolBarManager.add(policyResultsContribution);
		toolBarManager.add(new Separator());
		toolBarManager.add(stateContribution);
		toolBarManager.add(new Separator());
		
		toolBarManager.add(refreshAction);
		
		toolBarManager.add(submitUpdateImportAction);

		headerForm.getForm().setBackground(null);

		// Renders the newly added toolbar items in the form header.
		headerForm.getForm().updateToolBar();
	}

	public void inputLoadStarted() {
		// Redraws the header so the loading title is shown while the input loads.
		refreshUI(getManagedForm());
	}

	public void inputLoadFinished(boolean successful) {
		// The toolbar is built before refreshUI so that the refresh can set the rating action's
		// enablement.
		if (successful && !getManagedForm().getForm().isDisposed()) {
			createToolbarActions(getManagedForm());
			createMenu(getManagedForm());
			refreshUI(getManagedForm());
		}
		// The listener is created once, but it is registered on every finished load, whether the
		// load succeeded or not.
		if (listener == null) {
			listener = new AssetManager.AssetInformationListener() {
				// A busy report with a non-blank reason adds an information message under
				// MSGKEY_BUSY, and a not-busy report removes that message. The form's busy
				// indicator is then updated through asyncExec on the display thread.
				public void setBusy(final boolean busy, final String reason) {
					if (busy) {
						//add a message ...
						if(!StringUtils.isBlank(reason)) 
						{
							IMessage reasonMsg = new IMessage(){
								public Control getControl() { return null;}
								public Object getData() { return null;}
								public Object getKey() {return MSGKEY_BUSY;}
								public String getPrefix() { return null;}
								public String getMessage() { return reason;}
								public int getMessageType() { return IMessageProvider.INFORMATION; }
								
							};
							editor.addMessage(reasonMsg);
						}
					} else {
						//remove message ...
						editor.removeMessage(MSGKEY_BUSY);
					}
					// Guard against the form having been disposed
					if (getManagedForm().getForm() != null && !getManagedForm().getForm().isDisposed()) {
						getManagedForm().getForm().getDisplay().asyncExec(new Runnable() {
							public void run() {
								// The form may have been disposed before this runs
								if (getManagedForm() != null && getManagedForm().getForm() != null && !getManagedForm().getForm().isDisposed())
									getManagedForm().getForm().setBusy(busy);
							}
						});
					}
				}
			};
		}
		// The same identification is derived again in dispose to unregister this listener.
		AssetIdentification identification = AssetFileUtilities.createAssetIdentification(editor.getAssetFileObject(), null).getIdentification();
		AssetManager.getInstance().addAssetInformationListener(identification, listener);
	}

	private AssetManager.AssetInformationListener listener = null;

	/**
	 * Refreshes the title and image, updates the submit or import button, and then posts a warning
	 * if validation itself failed.
	 */
	public void refreshValidations() {
		refreshUI(getManagedForm());
		updateSubmitImportButton();
		refreshValidationFinishMessage();
	}

	private void refreshValidationFinishMessage() {
		// The warning is added when the validation map holds the failure key; this method never
		// removes it.
		if(editor.getValidationMap().containsKey(RichClientValidationManager.VALIDATION_FAILED_ERROR))
		{
			getManagedForm().getMessageManager().addMessage(RichClientValidationManager.VALIDATION_FAILED_ERROR,Messages.AssetHeaderPart_UnableToValidateAsset,null,IMessageProvider.WARNING);
		}
	}

	public void updateSubmitImportButton() {
		// The contribution is null until a successful load has created the toolbar.
		if (submitUpdateImportAction != null)
			submitUpdateImportAction.update();
	}

	/**
	 * Package-level access to the rating contribution, which is null until the toolbar exists.
	 */
	RatingContribution getRatingsAction(){
		return ratingAction;
	}

	public void dispose() {
		// Clearing the field makes a second dispose call do nothing.
		if (listener != null) {
			AssetIdentification identification = AssetFileUtilities.createAssetIdentification(editor.getAssetFileObject(), null).getIdentification();
			AssetManager.getInstance().removeAssetInformationListener(identification, listener);
			listener = null;
		}
	}	
}
