/*
 * Builds the Content page of the asset editor: a form section holding a tree of the asset's
 * artifacts, plus Add and Delete buttons when the asset is editable. The tree input comes from the
 * solution artifacts in the asset DTO's manifest, through createTreeInput. The add dialog, delete
 * and the dynamic flag actions each change the model, then refresh the tree and call needSave to
 * mark the editor dirty. The viewer must exist before makeActions runs, and the actions must exist
 * before the context menu or a double-click fires. Labels are saved before the tree is reloaded
 * and put back afterwards.
 */
package com.ibm.ram.rich.ui.extension.editor.content;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.rich.ui.extension.assetexplorer.ArtifactAdapter;
import com.ibm.ram.rich.ui.extension.assetexplorer.actions.OpenDefaultEditorAction;
import com.ibm.ram.rich.ui.extension.core.wsmodel.ArtifactDetail;
import com.ibm.ram.rich.ui.extension.core.wsmodel.impl.WsmodelFactoryImpl;
import com.ibm.ram.rich.ui.extension.dto.AssetDTO;
import com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage;
import com.ibm.ram.rich.ui.extension.editor.AssetEditor;
import com.ibm.ram.rich.ui.extension.editor.action.DownloadAndPreviewArtifactAction;
import com.ibm.ram.rich.ui.extension.editor.action.DownloadAndSaveArtifactAction;
import com.ibm.ram.rich.ui.extension.editor.action.DownloadArtifactAction;
import com.ibm.ram.rich.ui.extension.editor.table.CustomFieldsAction;
import com.ibm.ram.rich.ui.extension.exceptions.RepositoryException;
import com.ibm.ram.rich.ui.extension.exceptions.RichClientException;
import com.ibm.ram.rich.ui.extension.help.HelpIds;
import com.ibm.ram.rich.ui.extension.permissionmanagement.PermissionManager;
import com.ibm.ram.rich.ui.extension.plugin.UIExtensionPlugin;
import com.ibm.ram.rich.ui.extension.util.ErrorReporter;
import com.ibm.ram.rich.ui.extension.util.ImageUtil;
import com.ibm.ram.rich.ui.extension.util.Messages;
import com.ibm.ram.rich.ui.extension.util.WorkspaceUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.navigator.ShowInNavigatorAction;

/**
 * The content page of the asset editor. It contains the asset files information
 * 
 */
public class AssetContentPage extends AssetAbstractPage {

	/**
	 * Used both to name the logger and as the class name in the FINER entering and exiting trace
	 * calls.
	 */
	private static String CLASS_NAME = AssetContentPage.class.getName();
	
	private Logger logger = Logger.getLogger(CLASS_NAME);
	
	/**
	 * The Id that identifies this page
	 */
	public static final String PAGE_ID = "AssetContentPage"; //$NON-NLS-1$
		
	/**
	 * Both buttons are created only when the asset is editable at page creation, so they stay null
	 * otherwise; refreshUISatus checks for null before touching them.
	 */
	private Button addBtn; 
	private Button delBtn; 
	/**
	 * Set in createContentSection, so it is null until the form content exists; inputChanged and
	 * refreshUIData guard against that.
	 */
	private ArtifactTableViewer artifactTableViewer;
	/**
	 * These actions are built in makeActions and shared by the context menu and the double-click
	 * handler; each acts on the first selected artifact at the moment it runs.
	 */
	private OpenDefaultEditorAction openInEditorAction;
	private ShowInNavigatorAction showInNavigatorAction;
	private DownloadAndPreviewArtifactAction previewArtifactAction;
	private DownloadAndSaveArtifactAction downloadArtifactAction;
	private CustomFieldsAction customFieldsAction;
	private ContentFilterAction contentFilterAction;
	private Action importProjectAction;
	private Action dynamicAction;
	private Action nonDynamicAction;
	/**
	 * Kept only so switchFocus can give it focus; it stays null until the content section has been
	 * built.
	 */
	private Composite contentPane;
	
	

	/**
	 * Constructor for the asset content page.
	 * @param editor the editor to which this page belongs
	 */
	public AssetContentPage(FormEditor editor) {		
		super(editor, PAGE_ID, Messages.ASSET_CONTENT_PAGE_TITLE);
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createFormContent(IManagedForm managedForm) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, "createFormContent");		 //$NON-NLS-1$
		// The superclass builds its part of the form first; this page then fills in the form body.
		super.createFormContent(managedForm);
		
		FormToolkit toolkit = managedForm.getToolkit();		 
		ScrolledForm form = managedForm.getForm();		
		Composite formBody = form.getBody();		 
		form.setText(Messages.ASSET_CONTENT_PAGE_TITLE);		
		// A single column, so the content section gets the full width and, through its GridData,
		// the full height.
		formBody.setLayout(new GridLayout(1, false));	
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(),
				HelpIds.CONTEXT_ASSETCONTENT_PAGE);
		
		Section contentSection = createContentSection(formBody, toolkit);
		contentSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Runs after the buttons exist so their enabled state matches the DTO's editable flag from
		// the start.
		refreshUISatus();
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, "createFormContent");		 //$NON-NLS-1$
	} 
	
	private Section createContentSection(Composite pane, FormToolkit toolkit) {
		Section section = toolkit.createSection(pane, Section.TITLE_BAR); 
		section.setText(Messages.ASSET_CONTENT_PAGE_CONTENT_SECTION_TITLE);
		
		contentPane = toolkit.createComposite(section);
		// Two columns: the tree on the left and the buttons stacked on the right, with a bottom
		// margin below them.
		GridLayout layout = new GridLayout(2,false);
		layout.marginBottom=20;
		contentPane.setLayout(layout);
				
		section.setClient(contentPane);			
		
		ArtifactTree artifactTree = new ArtifactTree(contentPane);		
 		toolkit.adapt(artifactTree);
 		
 		// Vertical span 2 lets the tree sit beside both the Add and Delete rows in the second
 		// column; a minimum height of 100 keeps it visible in a small editor.
 		GridData treeGD = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
 		treeGD.minimumHeight=100;
 		artifactTree.setLayoutData(treeGD);
		
 		// Editability is checked only here for creating the buttons; later changes only enable or
 		// disable them in refreshUISatus.
 		if (getAssetDto().isEditable()) {
			addBtn = toolkit.createButton(contentPane, Messages.ASSET_CONTENT_PAGE_ADD_BTN_TXT, SWT.PUSH);
			GridData addBtnGD = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
			addBtnGD.minimumWidth=60;
			addBtn.setLayoutData(addBtnGD);
			addBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					final ManageAssetContentDialog assetMngDialog = new ManageAssetContentDialog(Display.getDefault().getActiveShell(), getAssetDto());
					
					final Runnable openAssetDialog = new Runnable() {
						public void run() {
							assetMngDialog.open();
						}
					};
					// showWhile runs the runnable on this thread and returns when it ends, so the
					// dialog has closed by the time the return code is read below.
					BusyIndicator.showWhile(Display.getDefault(), openAssetDialog);
					
					if (assetMngDialog.getReturnCode() == Window.CANCEL) {
						return;
					} else {
						// The reload below replaces every tree item, so the first artifact-type
						// entry of each item is kept beforehand, keyed by reference value.
						TreeItem[] oldItems = getArtifactTableViewer().getTree().getItems();				
						HashMap labelMap= new HashMap();
						savelabels(oldItems, labelMap);
						
				 		//  Reload artifacts from AssetDTO 
				 		if (getAssetDto() != null && getAssetDto().getArtifacts()!= null) {					 			
							// The DTO's artifacts are checked for null, but the tree input itself
							// is read from the manifest's solution.
							getArtifactTableViewer().setInput(createTreeInput());
						}				 		
				 		getArtifactTableViewer().initCellEditor();
				 		// Expanding everything makes the viewer create the nested items, so the
				 		// recursive resetLabels can reach child artifacts as well as top-level
				 		// ones.
				 		getArtifactTableViewer().expandAll();
				 		getArtifactTableViewer().refresh();				 		
				 		TreeItem[] newItems = getArtifactTableViewer().getTree().getItems();
				 		resetLabels(labelMap, newItems);
				 		getArtifactTableViewer().refresh();
				 		needSave();
				 	}
				}
			});
			
			delBtn = toolkit.createButton(contentPane, Messages.ASSET_CONTENT_PAGE_DEL_BTN_TXT, SWT.PUSH);
			GridData delBtnGD = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
			delBtnGD.minimumWidth=60;
			delBtn.setLayoutData(delBtnGD);
			delBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					try {
						// The model is marked dirty and the tree is reloaded only when the viewer
						// reports that something was deleted; any failure is just logged at
						// WARNING and never shown to the user.
						if (artifactTableViewer.deleteSelectedArtifacts()) {
							needSave();
							refreshArtifacts();
						}
					} catch(Exception ex) {
						logger.log(Level.WARNING, "Delete action could not be completed", ex);
					}
				}
			});
 		}
	
		artifactTableViewer = new ArtifactTableViewer(artifactTree, this);
		AssetEditor ae = (AssetEditor)getEditor();
		// The editor's selection facade listens to this viewer, so a tree selection reaches the
		// editor.
		this.artifactTableViewer.addSelectionChangedListener(ae.getSelectionChangedFacade());
		artifactTableViewer.setInput(createTreeInput());
		
		// Must follow the viewer's creation: the custom-fields and filter actions wrap the viewer,
		// and the presentation preference is keyed by the viewer's table name.
		makeActions();
		
		MenuManager menuMgr = new MenuManager("#ACPPopupMenu"); //$NON-NLS-1$		
 		// With remove-all-when-shown, the menu is cleared and rebuilt by the listener each time it
 		// opens, so its entries follow the current selection.
 		menuMgr.setRemoveAllWhenShown(true);
 		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new Separator());
				AssetContentPage.this.fillContextMenu(manager);
				manager.add(AssetContentPage.this.customFieldsAction);
				manager.add(AssetContentPage.this.contentFilterAction);
				
				// Add the content presentation submenu
				MenuManager sub = new MenuManager(Messages.MENU_CONTENT_PRESENTATION, "group.preview");
				manager.add(sub);
				
			}
 		});
 		Menu menu = menuMgr.createContextMenu(artifactTableViewer.getControl());
 		artifactTableViewer.getControl().setMenu(menu);
 		
 		// A double-click opens a workspace file in its editor and previews a non-folder artifact
 		// that is not from the workspace; any other selection is ignored.
 		artifactTableViewer.addDoubleClickListener(new IDoubleClickListener() {
 			public void doubleClick(DoubleClickEvent event) {
 				ArtifactAdapter artifactAdapter = getFirstArtifactInSelection();
 				if (artifactAdapter != null) {
 					
 					if (artifactAdapter.isWorkspaceFile()) {
 						openInEditorAction.run();
 					} else if (!artifactAdapter.isFromWorkspace() && !artifactAdapter.isFolderType()) {
 						previewArtifactAction.run();
 					}	
 				} 					
 			}
 		});
 		
 		section.setExpanded(true);
		
		return section;
	}
	
	
	/**
	 * Restores the saved labels onto the artifacts of the given tree items.
	 * 
	 * @param labelMap labels keyed by artifact reference value
	 * @param newItems the tree items to update
	 */
	protected void resetLabels(HashMap labelMap,
			TreeItem[] newItems) {
		// For each item whose artifact reference value is a key in the map, the saved label is
		// appended to that artifact's type list. Example: with the map holding "src/a.txt" mapped
		// to L, the item referring to "src/a.txt" gets L added. Recursion into child items happens
		// only when the artifact and its reference are non-null.
		if (newItems == null || labelMap == null)
			return;
		for (int i = 0; i<newItems.length;i++){
			if (newItems[i]!= null){ 
				Artifact art = (Artifact)newItems[i].getData();
				if (art != null && art.getReference()!=null) {
					Object label =labelMap.get(art.getReference().getValue());
					if (label != null)
					art.getArtifactType().add(label);
					if (newItems[i].getItems()!=null) {
						resetLabels(labelMap, newItems[i].getItems());
					}
				}
			}
		}
	}


	/**
	 * Creates every menu action and applies the saved presentation preference; it reads the
	 * viewer, so it runs only after artifactTableViewer is assigned.
	 */
	private void makeActions() {
		
		importProjectAction = new Action() {
			public void run() {
			}
		};		
		importProjectAction.setText(Messages.AssetContentPage_IMPORT_PROJECT_ARTIFACT);
		
		openInEditorAction = new OpenDefaultEditorAction() {
			// Wraps the first selected artifact in an adapter, so the default editor action gets
			// something it can adapt to a resource; with no artifact selected it gets an empty
			// selection.
			protected IStructuredSelection getStructuredSelection() {
				ArtifactAdapter artifactAdapter = getFirstArtifactInSelection();				
				if (artifactAdapter != null) {
					return new StructuredSelection(artifactAdapter);
				}
				return StructuredSelection.EMPTY;				
			}					
		};		
		openInEditorAction.setImageDescriptor(ImageUtil.SHOW_IN_EDITOR);
		
		// Marks the selected artifact as dynamic. It gives up silently if the artifact does not
		// adapt to a resource, and with a warning if a parent is already dynamic. If any child is
		// dynamic, the user must confirm clearing those flags first; declining leaves everything
		// unchanged.
		dynamicAction = new Action() {
			public void run() {
				ArtifactAdapter artifactAdapter = getFirstArtifactInSelection();
				if (artifactAdapter != null) {
					try {
						IResource resource = (IResource) artifactAdapter.getAdapter(IResource.class);
						if (resource == null) {
							return;
						}
						
						boolean hasDynamicParents = ContentUtil.areParentsDynamic(resource, artifactAdapter.getAssetFileObject(), false);
						if (hasDynamicParents) {
							MessageDialog.openWarning(getSite().getShell(),
									Messages.Cannot_Set_Dynamic_Parent_Child_Title,
									Messages.Cannot_Set_Dynamic_Parent_Child_Msg);
							return;
						}
						
						boolean proceed = true;

						if (ContentUtil.anyChildrenDynamic(artifactAdapter.getAssetFileObject(), artifactAdapter.getArtifact().getArtifact())) {
							proceed = MessageDialog.openConfirm(getSite().getShell(),
									Messages.Dynamic_Children_Remove_Title,
									Messages.Dynamic_Children_Remove_Msg);
							if (proceed) {
								ContentUtil.removeAllDynamicFlagFromChildren(
										artifactAdapter.getAssetFileObject(),
										artifactAdapter.getArtifact()
												.getArtifact());
							}

						}

						if (proceed) {

							// The dynamic flag is stored as an artifact detail keyed by the
							// resource's full workspace path, the same key that refreshArtifacts
							// and reloadParentArtifact look up.
							ArtifactDetail artifactDetail = WsmodelFactoryImpl.eINSTANCE
									.createArtifactDetail();
							artifactDetail.setDynamicArtifact(true);

							artifactAdapter.getAssetFileObject()
									.addArtifactDetail(
											resource.getFullPath().toString(),
											artifactDetail);

							// now load in children
							ArtifactTableContentProvider
									.loadDynamicArtifactChildren(artifactAdapter);

							refreshArtifacts();
							needSave();
						}

					} catch (RichClientException ex) {
						logger.log(
								Level.WARNING,
								"Counld not determine if artifact was dynamic", ex);
					}
				}
			}
		};
		dynamicAction.setImageDescriptor(ImageUtil.CONTENT_SET_DYNAMIC);
		dynamicAction.setText(Messages.AssetContentPage_SET_DYNAMIC);
		
		// Clears the dynamic flag on the artifact detail stored under the resource's full path; if
		// there is no detail, nothing changes and the editor is not marked dirty.
		nonDynamicAction = new Action() {
			public void run() {
				ArtifactAdapter artifactAdapter = getFirstArtifactInSelection();
				if (artifactAdapter != null) {
					try {
						IResource resource = (IResource) artifactAdapter.getAdapter(IResource.class);
						
						ArtifactDetail ad = artifactAdapter.getAssetFileObject().getArtifactDetail(resource.getFullPath().toString());
						if (ad != null) {
							ad.setDynamicArtifact(false);
						
							refreshArtifacts(); // Removes other children
							needSave();
						}
					} catch (RichClientException ex) {
						logger.log(
								Level.WARNING,
								"Counld not determine if artifact was dynamic", ex);
					}
				}
			}
		};
		nonDynamicAction.setText(Messages.AssetContentPage_UNSET_DYNAMIC);
		nonDynamicAction.setImageDescriptor(ImageUtil.CONTENT_UNSET_DYNAMIC);
		
		// ShowInNavigatorAction reads its selection from this provider, which turns the selected
		// artifact into its workspace resource.
		ISelectionProvider resSelProvider = createResourceSelectionProvider();
		showInNavigatorAction = new ShowInNavigatorAction(getSite().getPage(), resSelProvider);
		showInNavigatorAction.setImageDescriptor(ImageUtil.SHOW_IN_NAVIGATOR);
		
		
		// One provider feeds both download actions, so preview and save always use the current DTO
		// and the viewer's current selection, cast to TreeSelection.
		DownloadArtifactAction.IProvider daProvider = new DownloadArtifactAction.IProvider() {			
			public AssetDTO getAssetDTO() {
				return getAssetDto();
			}
			public TreeSelection getTreeSelection() {
				return (TreeSelection)getArtifactTableViewer().getSelection();
			}			
		}; 
		previewArtifactAction = new DownloadAndPreviewArtifactAction(daProvider);
		downloadArtifactAction = new DownloadAndSaveArtifactAction(daProvider);
		
		
		customFieldsAction= new CustomFieldsAction(artifactTableViewer);
		contentFilterAction= new ContentFilterAction(artifactTableViewer);
		contentFilterAction.runOnBack();
		// The saved presentation is stored under the table name plus "_presentation"; only a value
		// equal to the flat layout label switches to flat, and an empty or other value leaves the
		// viewer's default.
		Preferences preferences = UIExtensionPlugin.getDefault().getPluginPreferences();
		String tableName = artifactTableViewer.getTableName();
		String style = preferences.getString(tableName+"_presentation");
		if (style != null && style.length() > 0) {	
			if (style.equals(Messages.MENU_LAYOUT_FLAT))
				artifactTableViewer.showFlat();
		}
	}
	
	/**
	 * Entries depend on the first selected artifact: import for a project not in the workspace,
	 * one of the two dynamic actions, open for a workspace file, and then either show-in-navigator
	 * or preview and download. The "additions" separator is always added, even with nothing
	 * selected.
	 */
	private void fillContextMenu(IMenuManager manager) {
 		ArtifactAdapter artifactAdapter = getFirstArtifactInSelection();
 		if (artifactAdapter != null) {

 			
			if (artifactAdapter.isProject() && artifactAdapter.isInWorkspace() == false) {
				manager.add(importProjectAction);
			}
			
 			try {
 				// If the dynamic state cannot be read, the exception is logged and neither dynamic
 				// action is offered.
 				if (artifactAdapter.isDynamicArtifact() == false) {
 					manager.add(dynamicAction);
 				} else {
 					manager.add(nonDynamicAction);
 				}
 			} catch (Exception ex) {
 				logger.log(Level.WARNING, "Counld not determine if artifact was dynamic", ex);
 			}
 			
 			
 			if (artifactAdapter.isWorkspaceFile()) {
 				manager.add(openInEditorAction);
 			}
 			
	 		if (artifactAdapter.isFromWorkspace()) {
	 			manager.add(showInNavigatorAction);
	 		} else if (!artifactAdapter.isFolderType()) {
	 			AssetDTO assetDto = getAssetDto();
	 			// Preview and download are always added for non-folder repository artifacts, but
	 			// are enabled only when the connection grants browse permission on this asset.
	 			boolean browseAllowed = PermissionManager
	 					.hasBrowseArtifactPermission(assetDto.getRepositoryConnection(), assetDto);
	 			previewArtifactAction.setEnabled(browseAllowed);
	 			downloadArtifactAction.setEnabled(browseAllowed);
	 			manager.add(previewArtifactAction);
	 			manager.add(downloadArtifactAction);
	 		}		 		
 		}
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}
	
	private IStructuredSelection getTableViewerSelection() {
		ISelection selection = artifactTableViewer.getSelection();
		// Any selection that is not structured is treated as empty, so getFirstArtifactInSelection
		// then returns null.
		if (!(selection instanceof IStructuredSelection)) {
			return StructuredSelection.EMPTY;
		}
		
		return (IStructuredSelection)selection;		
	}
	
	/**
	 * Only the first element counts, and only if it is an Artifact; each call builds a new adapter
	 * bound to the DTO's current asset file object.
	 */
	private ArtifactAdapter getFirstArtifactInSelection() {
		IStructuredSelection structuredSelection = getTableViewerSelection();
		Object firstObj = structuredSelection.getFirstElement();
		if (firstObj instanceof Artifact) {
			return new ArtifactAdapter((Artifact)firstObj, getAssetDto().getAssetFileObject());
		}
		return null;
	}
	
	
	private ISelectionProvider createResourceSelectionProvider() {
		// Read-only and on demand: listener and setSelection calls are ignored, and getSelection
		// works out the resource from the tree selection at each call, returning empty when there
		// is none.
		return new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener listener) {}
			public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
			public void setSelection(ISelection selection) {}
			public ISelection getSelection() {
				ArtifactAdapter adapter = getFirstArtifactInSelection();
				if (adapter != null) {
					IResource res = (IResource)adapter.getAdapter(IResource.class);
					if (res != null) {
						return new StructuredSelection(res);
					}
				}
				return StructuredSelection.EMPTY;
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage#propertyChanged(java.lang.Object, int)
	 */
	public void propertyChanged(Object source, int propId) {
		super.propertyChanged(source, propId);
		
		refreshUISatus();
	}
	
	/**
	 * Button enablement follows the DTO's editable flag; the disposed checks prevent errors when
	 * the page has been torn down.
	 */
	protected void refreshUISatus() {
		super.refreshUISatus();
		
		boolean enable = getAssetDto().isEditable();
		if (addBtn != null && !addBtn.isDisposed())
			addBtn.setEnabled(enable);
		if (delBtn != null && !delBtn.isDisposed())
			delBtn.setEnabled(enable);
	}
	

	/**
	 * Returns the ArtifactTableViewer
	 * 
	 * @return the artifact table viewer of this page
	 */
	public ArtifactTableViewer getArtifactTableViewer() {
		return artifactTableViewer;
	}
	
	/**
	 * Reload the page perspective information when there is a change to the
	 * asset DTO.
	 */
	protected void inputChanged() {
		super.inputChanged();
		
		// Before the form content exists there is no viewer, and the new input is picked up later
		// by createContentSection.
		if (this.artifactTableViewer != null) {
			this.artifactTableViewer.setInput(createTreeInput());
			this.artifactTableViewer.refresh();
		}
	}
	
	/**
	 * Get the current selection in the page, which is the selection of the
	 * artifact table viewer.
	 * 
	 * @return the current selection in the page.
	 */
	public ISelection getCurrentPageSelection(){		
		return artifactTableViewer.getSelection();		
	}
	
	/**
	 * Refresh the artifacts of the page
	 */
	public void refreshArtifacts() {
		// Artifacts whose workspace resources no longer exist are left out of
		// the input.
		
		if(getArtifactTableViewer() != null){							
			// The new input array has the same length as the artifacts, and entries whose
			// workspace resource is missing stay null there. Example: for artifacts a, b, c where
			// b's resource no longer exists, the input becomes a, null, c.
			Object[] artifacts = createTreeInput();
			if (artifacts != null && artifacts.length > 0) {
				Object[] input = new Object[artifacts.length]; 
				for(int i=0; i<artifacts.length; i++) {
					Artifact artifact = (Artifact)artifacts[i];
					if(artifact != null) {
						String path = artifact.getReference().getValue();
						IResource res = WorkspaceUtil.findWorkspaceResourceForPath(path);
						
						if(res != null && res.exists()){
							
							boolean isDynamic = false;
							try {
								// Only a top-level artifact's own detail decides the dynamic flag
								// handed down to reloadParentArtifact for its whole subtree.
								ArtifactDetail ad = getAssetDto().getAssetFileObject().getArtifactDetail(path);
								if (ad != null && ad.isDynamicArtifact()) {
									isDynamic = true;
								}
							} catch (RepositoryException e) {
								logger.log(Level.SEVERE,e.getMessage());
								ErrorReporter.openErrorDialog(Display.getCurrent(), e);
							}
							// Update this artifact (or parent) folder artifact.							
							artifact = reloadParentArtifact(artifact, isDynamic);
							input[i] = artifact;
						}
					}
				}
				if (getArtifactTableViewer() != null)
					getArtifactTableViewer().setInput(input);
			} else {
				// Call setInput anyway to enforce a refresh for cases where the tree had artifacts but now does not.
				if (getArtifactTableViewer() != null)
					getArtifactTableViewer().setInput(new Object[0]);
			}			
		}
		if (getArtifactTableViewer() != null)
			getArtifactTableViewer().refresh();
	}

	/**
	 * Reloads the parent artifact to ensure that any deleted or added resources
	 * are refreshed Note: This will only reload folder artifacts
	 * 
	 * @param parent the artifact to reload
	 */
	private Artifact reloadParentArtifact(Artifact parent, boolean underDynamic) {
		// These asserts are checked only when assertions are enabled; refreshArtifacts calls this
		// only for artifacts whose resource exists.
		assert parent != null; // Should not be null
		String pathString = parent.getReference().getValue();
		IResource res = WorkspaceUtil.findWorkspaceResourceForPath(pathString);
		assert res != null && res.exists(); // Must be a valid res
		
		try {
			ArtifactDetail ad = getAssetDto().getAssetFileObject().getArtifactDetail(pathString);
			
			// A dynamic artifact gets its children reloaded through the content provider;
			// otherwise the existing children are walked one by one.
			if (ad != null && ad.isDynamicArtifact()) {
				
				ArtifactTableContentProvider.loadDynamicArtifactChildren(new ArtifactAdapter(parent, getAssetDto().getAssetFileObject()));
			} else {				
				if (parent.getArtifact() != null) {
					// Iterating over a copied array lets children be removed from the live list
					// during the loop without skipping any.
					Object[] childL = parent.getArtifact().toArray();
					if (childL != null && childL.length > 0) {
						for (int i = 0; i < childL.length; i++) {
							Artifact child = (Artifact) childL[i];
							if (child != null) {
								String childPath = child.getReference().getValue();
								IResource childRes = WorkspaceUtil.findWorkspaceResourceForPath(childPath);
								// A child whose resource is gone is removed only when under a
								// dynamic parent; otherwise it stays in the list but is not
								// recursed into.
								if (childRes == null || childRes.exists() == false) {
									// Remove this non-existent child when under a dynamic artifact
									if (underDynamic) {
										parent.getArtifact().remove(child);
									}
									continue;
								}
								// The index is looked up after any earlier removals, so the
								// reloaded child goes back into its current position.
								int location = parent.getArtifact().indexOf(child);
								child = reloadParentArtifact(child, underDynamic); // recurse
								parent.getArtifact().set(location, child);
							}
						}
					}
				}
			}
		} catch (RepositoryException e) {
			logger.log(Level.SEVERE, e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}
		
		return parent;
	}

	/**
	 * Create the added and modified artifacts to be rendered in the ArtifactTableViewer
	 */
	private Object[] createTreeInput() {		
		// Returns an empty array when the DTO, asset file object or manifest is missing, but null
		// when the manifest exists without a solution; refreshArtifacts treats both as no
		// artifacts.
		if (this.getAssetDto() != null && this.getAssetDto().getAssetFileObject() != null &&
				this.getAssetDto().getAssetFileObject().getAssetManifest() != null) {
			
			Object[] res = null;			
			if (getAssetDto().getAssetFileObject().getAssetManifest() != null && getAssetDto().getAssetFileObject().getAssetManifest().getSolution() != null)				
				res = getAssetDto().getAssetFileObject().getAssetManifest().getSolution().getArtifact().toArray();
			
			return res;			
		}
		return new Object[0];
	}


	/**
	 * Records the first artifact-type entry of each item under its reference value; if two items
	 * share a reference, the later one wins. The recursion into child items runs even for
	 * artifacts that had no label.
	 */
	private void savelabels(TreeItem[] oldItems, HashMap labelMap) {
		if(oldItems== null || labelMap == null)
		return;
		for (int i = 0; i < oldItems.length; i++) {
				if (oldItems[i] != null) {
				Artifact art = (Artifact) oldItems[i].getData();
	
				if( art != null) {
					if (art.getReference() != null && art.getArtifactType() != null && art.getArtifactType().size() != 0){ 
						Object label = art.getArtifactType().get(0);
						labelMap.put(art.getReference().getValue(), label);
					}
					if (oldItems[i].getItems() != null) {
						savelabels(oldItems[i].getItems(), labelMap);
					}
				}
			}
		}
	}


	/**
	 * This method is called when the model has been reloaded and the UI needs
	 * to resync with the model.
	 */
	public void refreshUIData() {
		if(artifactTableViewer == null)
			return;
		
 		// The input is replaced only when the DTO reports an artifact list; the refresh runs
 		// either way to redraw the current input.
 		if(getAssetDto().getArtifacts() != null) {					 			
			artifactTableViewer.setInput(createTreeInput());
		}				 		
 		
 		artifactTableViewer.refresh();				 		
	}
	
	/**
	 * Does nothing until createContentSection has built the content pane.
	 */
	public void switchFocus() {
		if ( contentPane != null )
			contentPane.setFocus();
	}
}
