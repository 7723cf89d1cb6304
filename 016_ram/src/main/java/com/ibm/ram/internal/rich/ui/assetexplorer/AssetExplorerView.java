/*
 * A workbench view that shows the workspace asset model as a tree. It also has an empty-state
 * panel with links to create an asset, open the search view or add a repository connection.
 * createPartControl builds both panels in one stack layout, wires the content, label and sorter
 * providers, attaches one content adapter to both the asset model and the repository store, and
 * adds a job listener that refreshes decorators. When linking is on, tree selection brings a
 * matching open editor to the front, and editor activation selects the matching asset in the tree.
 * showEmptyViewer and showTreeViewer choose the visible panel, and dispose removes every listener
 * that createPartControl added.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RefreshAssetModelJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.validation.AssetValidationJob;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryStore;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.InformationBar;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.ConnectToRepositoryAction;
import com.ibm.ram.internal.rich.ui.actions.CopyLinkAction;
import com.ibm.ram.internal.rich.ui.actions.OpenAssetInWebClientAction;
import com.ibm.ram.internal.rich.ui.actions.RAMShowInNavigatorAction;
import com.ibm.ram.internal.rich.ui.createasset.NewAssetAction;
import com.ibm.ram.internal.rich.ui.editor.ArtifactsPage;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.editor.DuplicateAssetAction;
import com.ibm.ram.internal.rich.ui.repository.NewRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.synchronize.SynchronizeAssetsActionDelegate;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.OpenWithMenu;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.ide.ResourceUtil;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class AssetExplorerView extends ViewPart implements
		ITabbedPropertySheetPageContributor {
	
	/**
	 * Put in front of the label of any workspace asset that AssetFileUtilities reports as dirty;
	 * the sorter strips it again, so "> Beta" sorts as "Beta".
	 */
	public static final String DIRTY_MARKER = "> ";

	private static final Logger logger = Logger.getLogger(AssetExplorerView.class.getName());
	
	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView"; //$NON-NLS-1$

	/**
	 * Appended to the view site id to form the memento key, so views with different ids keep
	 * separate presentation-style values.
	 */
	private static final String TAG_PRESENTATION_STYLE = ".presentationStyle";  //$NON-NLS-1$

	/**
	 * Written to the memento by saveState under the key built from TAG_PRESENTATION_STYLE.
	 */
	private int currentPresentationStyle;

	private TreeViewer viewer;

	private DrillDownAdapter drillDownAdapter;

	private AssetExplorerActionGroup actionGrp;

	private NewAssetWizardAction newWizardAction;

	private OpenDefaultEditorAction openInEditorAction;

	private SubmitOrUpdateAssetAction submitAssetAction;

	private ImportAssetAction importAssetAction;

	private ExportAssetToFileSystemAction exportAssetAction;

	private Action showInNavigatorAction;

	private CopyLinkAction copyLinkAction;

	private OpenAssetInWebClientAction openAssetInWebAction;

	private ConnectToRepositoryAction connectToRepository;

	private DeleteAssetAction deleteAssetAction;

	private DuplicateAssetAction duplicateAssetAction;

	private Action showPropertiesAction;
	
	/**
	 * Mirrors the ASSET_EXPLORER_LINKING preference; while it is false, editorActivated and
	 * activateEditor return at once, so neither direction of editor linking happens.
	 */
	private boolean linkingEnabled = false;
	
	/**
	 * The same instance is attached to both the asset model and the repository store; dispose
	 * removes it from both and sets it to null, so null means it is not registered.
	 */
	private AssetExplorerContentAdapter contentAdapter = null;
	
	/**
	 * Kept so the listener can be taken off the global job manager; without removal it would keep
	 * receiving job events after the view is closed.
	 */
	private IJobChangeListener jobChangeListener = null;
	
	/**
	 * Preference key read by initLinkingEnabled and written by setLinkingEnabled.
	 */
	private static final String ASSET_EXPLORER_LINKING = "ASSET_EXPLORER_LINKING";
	
	private AssetExplorerContentProvider contentProvider = null;

	private SynchronizeAssetsActionDelegate synchronizeAction;
	
	private Composite contentComposite;
	
	/**
	 * Sits above the tree in contentComposite; refreshViewer appends the queued submit-state
	 * messages to it.
	 */
	private InformationBar informationBar;

	/**
	 * The constructor.
	 */
	public AssetExplorerView() {
		// Linking state is read from preferences here, before any control exists, so the listeners
		// see the stored value from the start.
		initLinkingEnabled();
	}

	private void initLinkingEnabled() {
		AbstractUIPlugin uiPlugin = UIExtensionPlugin.getDefault();
		// An IPreferenceStore returns false for a key that was never set, so linking starts off
		// until the user turns it on.
		linkingEnabled = uiPlugin.getPreferenceStore().getBoolean(ASSET_EXPLORER_LINKING);
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// The key is the site id plus ".presentationStyle".
		memento.putInteger(getViewSite().getId() + TAG_PRESENTATION_STYLE,
				currentPresentationStyle);
	}
	
	/**
	 * Shows either emptyComposite or contentComposite, never both; createPartControl does not pick
	 * one, and showEmptyViewer and showTreeViewer set topControl.
	 */
	private StackLayout topStackLayout; 
	private Composite emptyComposite;
	private Composite top;
	/**
	 * Creates every form widget of the view and is disposed in dispose, which also frees the
	 * controls it made.
	 */
	private FormToolkit toolkit;
	
	public Composite getEmptyComposite() {
		return emptyComposite;
	}
	
	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		
		// Everything is built on one FormToolkit: first the empty-state panel with a message and
		// three hyperlinks, then the content panel with the information bar above the tree.
		toolkit = new FormToolkit(parent.getDisplay());
		top = toolkit.createComposite(parent);
		topStackLayout = new StackLayout();
		top.setLayout(topStackLayout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(top, HelpIds.CONTEXT_EXPLORER_VIEW);

		
		emptyComposite = toolkit.createComposite(top);
		emptyComposite.setLayout(new GridLayout());
		
		Label label = toolkit.createLabel(emptyComposite, Messages.AssetExplorerView_EmptyViewMessage, SWT.WRAP);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final ImageHyperlink createAssetLink = toolkit.createImageHyperlink(emptyComposite, 0);
		createAssetLink.setText( Messages.AssetExplorerView_EmptyViewActionCreatenewAsset );
		createAssetLink.setImage( ImageUtil.CREATE_ASSET);
		createAssetLink.setUnderlined(true);
		createAssetLink.addHyperlinkListener( new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent event) {
				// The new-asset action starts from an empty selection, so the wizard opens with no
				// preselected context.
				new NewAssetAction( createAssetLink.getShell(), new StructuredSelection()).run();
			}

			public void linkEntered(HyperlinkEvent event) {
			}

			public void linkExited(HyperlinkEvent event) {
			}
		});
		
		
		final ImageHyperlink searchAssetsLink = toolkit.createImageHyperlink(emptyComposite, 0);
		searchAssetsLink.setText(Messages.AssetExplorerView_EmptyViewActionSearchRepositories);
		searchAssetsLink.setImage(ImageUtil.SEARCHRESULT_QUERY);
		searchAssetsLink.setUnderlined(true);
		searchAssetsLink.addHyperlinkListener( new IHyperlinkListener () {

			public void linkActivated(HyperlinkEvent e) {
				//Bring focus to the search view.
				WorkbenchUtilities.showView ("com.ibm.ram.rich.ui.search.SearchInputView");		 //$NON-NLS-1$
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
			
			
			
		});
		
		
		final ImageHyperlink createRepositoriesLink = toolkit.createImageHyperlink(emptyComposite, 0);
		createRepositoriesLink.setText(Messages.AssetExplorerView_EmptyViewActionCreateRepositories);
		createRepositoriesLink.setImage(ImageUtil.ADD_NEW_REPOSITORY_IMAGE);
		createRepositoriesLink.setUnderlined(true);
		createRepositoriesLink.addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent event) {
				NewRepositoryConnectionActionDelegate actionDelegate = new NewRepositoryConnectionActionDelegate();
				// The delegate needs the active workbench window before it runs; the empty Action
				// is only the action argument the delegate interface requires.
				actionDelegate.init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
				
				actionDelegate.run(new Action() {
					
				});
			}

			public void linkEntered(HyperlinkEvent event) {
			}

			public void linkExited(HyperlinkEvent event) {
			} });
		
		
		
		
		
		
		
		
		
		contentComposite = toolkit.createComposite(top);
		GridLayout contentGridLayout = new GridLayout();
		// Zero margins and spacing keep the information bar and the tree flush against each other
		// and against the view edges.
		contentGridLayout.marginWidth = 0;
		contentGridLayout.marginHeight = 0;
		contentGridLayout.verticalSpacing = 0;
		contentGridLayout.horizontalSpacing = 0;
		contentComposite.setLayout(contentGridLayout);
		
		// create information bar
		informationBar = new InformationBar(contentComposite);
		informationBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		viewer = new TreeViewer(contentComposite, SWT.H_SCROLL | SWT.V_SCROLL|
                SWT.MULTI);
		drillDownAdapter = new DrillDownAdapter(viewer);

		IContentProvider contentProvider = new AssetExplorerContentProvider(this);
		// The field is set in the same expression through the cast, so getContentProvider returns
		// the instance the viewer uses.
		viewer.setContentProvider(this.contentProvider = (AssetExplorerContentProvider)contentProvider);
		
		viewer.setLabelProvider(new DecoratingLabelProvider(RAMLabelProvider.getInstance(),PlatformUI
				.getWorkbench().getDecoratorManager()) {

					// Workspace assets get DIRTY_MARKER in front when dirty; all text comes from
					// the wrapped provider, not from the decorating chain.
					@Override
					public String getText(Object element) {
						if (element instanceof WorkspaceAsset) {
							return getSyncStatusPrefix((WorkspaceAsset)element) + getLabelProvider().getText(element);
						} else {
							return getLabelProvider().getText(element);
						}
					}

					private String getSyncStatusPrefix(WorkspaceAsset asset) {
						if (AssetFileUtilities.isDirty(asset) ) {
							return DIRTY_MARKER;
						} else {
						    return "";
						}
					}
					
		});
		
		viewer.setSorter(new ViewerSorter() {
			// Orders by category first and then by label text; null labels count as "" and the
			// dirty marker is stripped, so a change in dirty state does not move an asset.
			public int compare(Viewer viewer, Object e1, Object e2) {
				int cat1 = category(e1);
				int cat2 = category(e2);

				if (cat1 != cat2) {
					// category is not overridden in this sorter, so both values are 0 and ordering
					// always falls through to the name comparison.
					return cat1 - cat2;
				}

				String name1;
				String name2;

				// Label text is used only when the viewer is a ContentViewer with an
				// ILabelProvider; otherwise toString is used.
				if (viewer == null
						|| !(viewer instanceof ContentViewer)) {
					name1 = e1.toString();
					name2 = e2.toString();
				} else {
					IBaseLabelProvider prov = ((ContentViewer) viewer)
							.getLabelProvider();
					if (prov instanceof ILabelProvider) {
						ILabelProvider lprov = (ILabelProvider) prov;
						name1 = lprov.getText(e1);
						name2 = lprov.getText(e2);
					} else {
						name1 = e1.toString();
						name2 = e2.toString();
					}
				}
				if (name1 == null) {
					name1 = ""; //$NON-NLS-1$
				} 
				if (name2 == null) {
					name2 = ""; //$NON-NLS-1$
				}
				
				// remove dirty marker if it would mess with the sorting
				if ( name1.startsWith( DIRTY_MARKER )) {
					name1 = name1.substring( DIRTY_MARKER.length() );
				}
				if ( name2.startsWith( DIRTY_MARKER )) {
					name2 = name2.substring( DIRTY_MARKER.length() );
				}

				return getComparator().compare(name1, name2);
			}
		});
		// Hash lookup speeds up mapping elements to tree items, but it needs model elements whose
		// equals and hashCode stay consistent while they are shown.
		viewer.setUseHashlookup(true);
		
		// Removes an earlier listener if createPartControl runs again on this instance, so only
		// one listener is ever registered.
		if (jobChangeListener != null) {
			Job.getJobManager().removeJobChangeListener(jobChangeListener);
		}
		Job.getJobManager().addJobChangeListener(
				jobChangeListener = new JobChangeAdapter() {
					// Matches jobs by name only, so any finished job named like the validation job
					// or the refresh job triggers the decorator refresh.
					public void done(IJobChangeEvent event) {
						
						if ((AssetValidationJob.JOB_NAME.equals(event.getJob()
								.getName()))
								|| (RefreshAssetModelJob.JOB_NAME.equals(event
										.getJob().getName()))) {
							// Job notifications arrive on the job's thread, so the decorator
							// updates are handed to the UI thread; syncExec holds the job thread
							// until all three decorators are refreshed.
							PlatformUI.getWorkbench().getDisplay().syncExec(
									new Runnable() {
										public void run() {
											PlatformUI.getWorkbench()
													.getDecoratorManager().update(
															"com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerProblemsDecorator"); //$NON-NLS-1$
											PlatformUI.getWorkbench()
													.getDecoratorManager().update(
															"com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerSCMDecorator"); //$NON-NLS-1$
											PlatformUI.getWorkbench()
											.getDecoratorManager().update(
													"com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerDynamicDecorator"); //$NON-NLS-1$
										}
									});
						}

					}
				});
		
		AssetManager assetManager = AssetManager.getInstance();
		AssetModel assetModel = assetManager.getAssetModel();

		// The input is the shared asset model singleton, and dispose removes the adapter from that
		// same model.
		viewer.setInput( assetModel );
		
		viewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.refresh();

		// The adapter is attached after setInput, and the same instance goes on the repository
		// store below, so changes in either model reach this view.
		assetModel.eAdapters().add(contentAdapter = new AssetExplorerContentAdapter(this));
		
		try {
			RepositoryStore repositoriesModel = RepositoriesManager.getInstance()
					.getRepositoriesModel();
			repositoriesModel.eAdapters().add(contentAdapter);
		} catch (IOException ioe) {
			logger.error("Cannot add adapter to listen to repositories model", ioe); //$NON-NLS-1$
		}
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// openInEditorAction is created later by makeActions; this works because double
				// clicks can only arrive after createPartControl has returned.
				openInEditorAction.run();

			}
		});
		
		viewer.getControl().addKeyListener( new KeyListener() {

			public void keyPressed(KeyEvent event) {
				handleKeyPressed( event );
			}

			public void keyReleased(KeyEvent event) {
				handleKeyReleased(event);
			}});
		
		

		// makeActions must run before the next lines, because the delete and duplicate actions are
		// registered as selection listeners and would still be null before it.
		makeActions();
		viewer.addSelectionChangedListener( deleteAssetAction );
		viewer.addSelectionChangedListener( selectionListener );
		viewer.addSelectionChangedListener(duplicateAssetAction);
		new AssetExplorerDropTargetAdapter(viewer);
		// Publishing the tree as the site selection provider lets the properties view and other
		// parts follow the tree selection.
		getSite().setSelectionProvider(viewer);
		getSite().getPage().addPartListener(partListener );
		// The context menu is created here, and its items are rebuilt each time it opens, in
		// fillContextMenu.
		prepareForContextMenu();
		fillActionBars();

		// Built last, after the viewer and the local actions exist, and then allowed to add its
		// own contributions to the view's action bars.
		actionGrp = new AssetExplorerActionGroup(this);

		actionGrp.fillActionBars(getViewSite().getActionBars());

	}

	private void makeActions() {
		ISharedImages workbenchImages = UIExtensionPlugin.getDefault().getWorkbench().getSharedImages();
		connectToRepository= new ConnectToRepositoryAction(viewer);
		newWizardAction = new NewAssetWizardAction();
		newWizardAction.init(this);
		newWizardAction.getImageDescriptor().createImage().dispose();
		// Overridden so the open action always acts on this view's current tree selection.
		openInEditorAction = new OpenDefaultEditorAction() {
			
			protected IStructuredSelection getStructuredSelection() {
				return AssetExplorerView.this.getStructuredSelection();
			}
		};
		openInEditorAction.setImageDescriptor(ImageUtil.SHOW_IN_EDITOR);
		importAssetAction = new ImportAssetAction();
		importAssetAction.setText(Messages.REIMPORT_ASSET);
		importAssetAction.setImageDescriptor(ImageUtil.DOWNLOAD_ASSET_MENU_IMAGE_DESCRIPTOR);
		// A submit action built once with its text and image set; fillContextMenu later switches
		// the text between submit and update.
		submitAssetAction = new SubmitOrUpdateAssetAction(null);
		submitAssetAction.setText(Messages.AssetExplorerView_SubmitActionText);
		submitAssetAction.setImageDescriptor(ImageUtil.SUBMIT_ENABLE_IMGDESC );
		exportAssetAction = new ExportAssetToFileSystemAction();
		exportAssetAction.setText(Messages.AssetExplorerView_ExportActionText);
		exportAssetAction.setImageDescriptor(ImageUtil.EXPORT_ENABLE_IMGDESC);
		
		synchronizeAction = new SynchronizeAssetsActionDelegate();
		synchronizeAction.setText(Messages.AssetExplorerView_SyncActionText);
		synchronizeAction.setImageDescriptor(ImageUtil.UPDATE_ENABLE_IMGDESC);
		
		
		// This listener reads fields that are assigned further down in this method; it works
		// because selection events only come after makeActions has finished.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// The export action is given the raw viewer selection, while the other three get
				// it through getStructuredSelection.
				exportAssetAction.selectionChanged(viewer.getSelection());
				openAssetInWebAction.selectionChanged(getStructuredSelection());
				copyLinkAction.selectionChanged(getStructuredSelection());
				connectToRepository.selectionChanged(getStructuredSelection());
			}
		});
		showInNavigatorAction = new RAMShowInNavigatorAction(getSite()
				.getPage(), viewer);
		showInNavigatorAction.setImageDescriptor(ImageUtil.SHOW_IN_NAVIGATOR);
		copyLinkAction = new CopyLinkAction();
		openAssetInWebAction = new OpenAssetInWebClientAction();
		deleteAssetAction = new DeleteAssetAction(getSite().getShell(), (ILabelProvider)viewer.getLabelProvider());
		deleteAssetAction.setImageDescriptor(workbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		
		duplicateAssetAction = new DuplicateAssetAction(getSite().getShell());
		
		// Opens the standard properties view in the active page; a PartInitException is swallowed,
		// so the menu item then does nothing.
		showPropertiesAction = new Action() {
			public void run() {
				IWorkbenchPage workbenchPage = getSite()
						.getWorkbenchWindow().getActivePage();
				try {
					workbenchPage.showView(IPageLayout.ID_PROP_SHEET);
				} catch (PartInitException e) {

				}

			}
		};
		showPropertiesAction.setText(Messages.AssetExplorerView_ShowPropertiesActionText);
		showPropertiesAction.setImageDescriptor(ImageUtil.SHOW_PROPERTIES_IMGDESC);

	}

	/**
	 * setRemoveAllWhenShown empties the menu before each display, and the listener refills it from
	 * the selection of that moment, so items never pile up.
	 */
	private void prepareForContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				AssetExplorerView.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);

	}
	
	/**
	 * Adds the drill-down back, home and go-into buttons and a separator; the rest of the toolbar
	 * comes from actionGrp.
	 */
	private void fillActionBars() {
		IActionBars bars = getViewSite().getActionBars();		
		IToolBarManager toolbarMng = bars.getToolBarManager();
		drillDownAdapter.addNavigationActions(toolbarMng);
		toolbarMng.add(new Separator());
	}	

	/**
	 * The menu depends on the type of the first selected element and on whether exactly one is
	 * selected. For example, a single non-partial asset that is on the repository yields new, show
	 * in navigator, open, open in web, submit/update, copy link, delete, duplicate, import,
	 * export, synchronize and properties, with separators between groups.
	 */
	private void fillContextMenu(IMenuManager manager) {
		IStructuredSelection selection = getStructuredSelection();
		int numSelections = selection.size();
		boolean single = numSelections == 1;
		Object node = getStructuredSelection().getFirstElement();
		if (node instanceof WorkspaceAsset) {			
			WorkspaceAsset workspaceAsset = (WorkspaceAsset) node;
			// assetNode can be null; then no asset items are added and only the additions
			// separator at the end appears.
			AssetFileObject assetNode = AssetManager.getInstance().getAsset(workspaceAsset);
			boolean isAssociatedWithRepository = AssetFileUtilities.isAssetAssociatedWithRepository(assetNode);
			// Both flags are false whenever the asset is not associated with a repository, because
			// of the short-circuit on isAssociatedWithRepository.
			boolean isAssetOnRepository = isAssociatedWithRepository && AssetFileUtilities.isAssetOnServer(assetNode);
			boolean isAssetLocalOnly = isAssociatedWithRepository && AssetFileUtilities.isAssetLocalOnly(assetNode);
			boolean isPartial = assetNode != null && assetNode.isPartial();
			boolean hasProblems = workspaceAsset.isHasProblems();
			
			if (assetNode != null) {
				if ( !isPartial ) {
					manager.add(newWizardAction);
				}
				
				if (single) {
					manager.add(showInNavigatorAction);
				
				}
				
				if (!isPartial ) {
					manager.add(openInEditorAction);					
				}
				
				if ( single ) {
					if ( isAssetOnRepository ) {
						manager.add(openAssetInWebAction);
					}
				}
				manager.add(new Separator());
				
				if (isAssociatedWithRepository) {
					if ( !isPartial ) {
						manager.add(new Separator());
						
						if (single) {
							// Local-only assets are offered Submit, and assets already on the
							// server are offered Update; one action instance serves both labels.
							submitAssetAction.setText(isAssetLocalOnly?Messages.AssetExplorerView_SubmitActionText:Messages.AssetExplorerView_UpdateActionText);
							submitAssetAction.selectionChanged(viewer.getSelection());
							manager.add(submitAssetAction);				
						}
					} else {
						// A partial associated asset is offered only import here, and only when it
						// exists on the repository.
						if (isAssetOnRepository ) {
							importAssetAction.selectionChanged(viewer.getSelection());
							manager.add(importAssetAction);
						}						
					}
				}  else {
					//Visible only on local assets
					manager.add(connectToRepository);
				}
				
				if ( single && isAssociatedWithRepository) {				
					if ( isAssetOnRepository ) {
						manager.add(copyLinkAction);
					}
					if ( !isPartial ) {
						manager.add(deleteAssetAction);
						manager.add(duplicateAssetAction);
					}
					
					if ( isAssetOnRepository ) {
						manager.add(new Separator());
						importAssetAction.selectionChanged(viewer.getSelection());
						manager.add(importAssetAction);
						manager.add(exportAssetAction);
						// The enabled state is reset on every menu display, so export stays
						// disabled only while the workspace asset reports problems.
						exportAssetAction.setEnabled(!hasProblems);
					}
								
				} 
								
				// The synchronize delegate gets the current selection each time the menu opens,
				// with a null action argument.
				synchronizeAction.selectionChanged(null, viewer.getSelection());
				manager.add(synchronizeAction);
				manager.add(new Separator());
				manager.add(showPropertiesAction);
				manager.add(new Separator());
			}
		}
		else if (node instanceof ArtifactInformation) {
			ArtifactInformation artifact = (ArtifactInformation)node;
			IResource resource = ArtifactInformationBuilder.getIResource( artifact );
			// Open and Open With are offered only for accessible files, while Show in Navigator
			// needs only a resolved resource of any type.
			if (resource != null && resource.getType() == IResource.FILE && resource.isAccessible()) {	
				// Open
				manager.add(openInEditorAction);
				// Open With editor
				IMenuManager submenu = new MenuManager(Messages.AssetExplorerView_ActionMenuOpenWith);
				submenu.add(new OpenWithMenu(getSite().getPage(), resource));
				manager.add(submenu);
			}
			// Show in Navigator
			if (resource != null) {
				manager.add(new Separator());
				manager.add(showInNavigatorAction);		
			}
		}
		else if (node == null) {
			// With an empty selection the menu offers only the new-asset wizard before the
			// additions group.
			manager.add(newWizardAction);
		}
		// Other plug-ins can contribute their actions here
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	/**
	 * The cast holds because a TreeViewer always reports an IStructuredSelection.
	 */
	private IStructuredSelection getStructuredSelection() {
		return (IStructuredSelection) viewer.getSelection();
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	/**
	 * Stores the flag in the preferences, and when linking is turned on it syncs the tree right
	 * away to the active editor, if one exists.
	 */
	public void setLinkingEnabled(boolean linkingEnabled) {
		this.linkingEnabled = linkingEnabled;
		// set in prefs
		UIExtensionPlugin.getDefault().getPreferenceStore().setValue(ASSET_EXPLORER_LINKING, linkingEnabled);
		if (linkingEnabled) {
			IEditorPart editor = getSite().getPage().getActiveEditor();
			if (editor != null) {
				editorActivated(editor);
			}
		}
	}
	
	public boolean isLinkingEnabled() {
		return linkingEnabled;
	}
	
	/**
	 * Only editor activations matter, and they are forwarded to editorActivated; the listener is
	 * added in createPartControl and removed in dispose.
	 */
	private IPartListener partListener = new IPartListener() {
		public void partActivated(IWorkbenchPart part) {
			if (part instanceof IEditorPart) {
				editorActivated((IEditorPart)part);
			}
		}
		public void partBroughtToTop(IWorkbenchPart part) { }
		public void partClosed(IWorkbenchPart part) { }
		public void partDeactivated(IWorkbenchPart part) { }
		public void partOpened(IWorkbenchPart part) { }		
	};
	
	/**
	 * Forwards every tree selection change to activateEditor, which does nothing while linking is
	 * off.
	 */
	private ISelectionChangedListener selectionListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			activateEditor(event);
		}
	};	

	/**
	 * Returns early when linking is off, when the editor input has no file, or when the tree has
	 * no selection, so an empty tree selection is never filled from the editor.
	 */
	private void editorActivated(IEditorPart editor) {
		if (!isLinkingEnabled()) {
			return;
		}
		IFile newSelAssetFile = ResourceUtil.getFile(editor.getEditorInput());
		if ( newSelAssetFile == null ) {
			return;
		}
		IFile oldSelAssetFile = null;
		StructuredSelection oldSelection = (StructuredSelection) viewer.getSelection();
		Object oldSelObj = oldSelection.getFirstElement();
		if (oldSelObj == null) {
			return;
		}
		if (oldSelObj instanceof Artifact) {
			AssetFileObject oldAfo = null;
			// Walks up the containment chain to the first AssetFileObject that adapts to an IFile;
			// if none does, the loop ends at the root and the file stays null.
			for (EObject container = ((Artifact)oldSelObj).eContainer(); container != null; container = container.eContainer()){
				if (container instanceof AssetFileObject) {
					oldAfo = (AssetFileObject)container;
					Object resource = oldAfo.getAdapter( IFile.class );
					if ( resource != null ) {
						oldSelAssetFile = (IFile)resource;
						break;
					}
				}
			}
		} else if (oldSelObj instanceof WorkspaceAsset) {
			WorkspaceAsset asset = (WorkspaceAsset) oldSelObj;
			oldSelAssetFile = AssetManager.getInstance().getAssetFile(asset);
		} 
		
		
			// Example: the tree shows asset A and an editor on B is activated, so B's node is
			// selected and revealed; if the files are equal the selection stays, but showSelection
			// still scrolls it into view.
			if ( oldSelAssetFile != null && !oldSelAssetFile.equals( newSelAssetFile )) {
				ISelection newSelection = null;
				WorkspaceAsset assetNode = AssetManager.getInstance().getWorkspaceAsset(newSelAssetFile);
				if (assetNode != null) {
					newSelection = new StructuredSelection(assetNode);
					viewer.setSelection(newSelection, true);
				}
			}
			viewer.getTree().showSelection();

		
	}
	
	/**
	 * Works in the other direction from editorActivated: it brings an editor that is already open
	 * on the selected asset to the front and never opens a new one; for an artifact it also
	 * switches an AssetEditor to the artifacts page.
	 */
	private void activateEditor(SelectionChangedEvent event) {
		if (!isLinkingEnabled()) {
			return;
		}
		
		Object o = getStructuredSelection().getFirstElement();
		if (o instanceof WorkspaceAsset) {
			WorkspaceAsset asset = (WorkspaceAsset) o;
			IFile assetFile = AssetManager.getInstance().getAssetFile(asset);
			if (assetFile == null) {
				return;
			}
			IEditorPart editor = null;
			editor = ResourceUtil.findEditor(getSite().getPage(), assetFile);
			if (editor != null) {
				revealPart(editor);
			}
		} else if (o instanceof Artifact) {
			Artifact artifactNode = (Artifact) o;
			IFile assetFile = null;
			
			AssetFileObject oldAfo = null;
			for (EObject container = artifactNode.eContainer(); container != null; container = container.eContainer()){
				if (container instanceof AssetFileObject) {
					oldAfo = (AssetFileObject)container;
					Object resource = oldAfo.getAdapter( IFile.class );
					if ( resource != null ) {
						assetFile = (IFile)resource;
						break;
					}
				}
			}
			
			if (assetFile == null) {
				return;
			}
			IEditorPart editor = null;
			editor = ResourceUtil.findEditor(getSite().getPage(), assetFile);
			if (editor != null) {
				revealPart(editor);
			}
			// instanceof is also false for null, so when no editor is open on the file the method
			// returns here.
			if (!(editor instanceof AssetEditor)) {
				//Not asset editor open
				return;
			}
			
			AssetEditor assetEditor = (AssetEditor) editor;
			assetEditor.setActivePage(ArtifactsPage.PAGE_ID);
					
		}
		
	}
	
	/**
	 * Deferred with asyncExec, and checks that the viewer control still exists, because the view
	 * may be closed before the runnable runs.
	 */
	private void revealPart(final IWorkbenchPart part) {
		getViewSite().getShell().getDisplay().asyncExec(new Runnable() {

			public void run() {
				if (viewer == null || viewer.getControl() == null
						|| viewer.getControl().isDisposed()) {
					return;
				}
				getSite().getPage().bringToTop(part);
			}
		});
	}

	/**
	 * Each request gets a new tabbed property sheet page with this view as contributor, whose id
	 * is the site id.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySheetPage.class)
			return new TabbedPropertySheetPage(this);
		else
			return super.getAdapter(adapter);
	}

	public String getContributorId() {
		return getSite().getId();
	}

	protected void handleKeyPressed(KeyEvent event) {
		// Delete without modifiers runs the delete action only if it is enabled, but the key event
		// is consumed either way.
		if (event.character == SWT.DEL && event.stateMask == 0) {
			if (deleteAssetAction.isEnabled()) {
				deleteAssetAction.run();
			}
			event.doit=false;
		}
		
		// F5 without modifiers clears the cached artifact information and resource cache of each
		// selected workspace asset and then refreshes the whole tree with label updates. With two
		// assets and an artifact selected, only the two assets' caches are cleared.
		if ( event.keyCode == SWT.F5 && event.stateMask == 0 ) {
			ISelection selection = viewer.getSelection();
	    	if (selection instanceof IStructuredSelection) {
	    		IStructuredSelection strSel = (IStructuredSelection)selection;
	    		if (!strSel.isEmpty()) {
	    			for (Iterator iterator = strSel.iterator(); iterator.hasNext();) {
						Object object = iterator.next();
						if (object instanceof WorkspaceAsset) {
							WorkspaceAsset wsAsset = (WorkspaceAsset)object;
							AssetManager.getInstance().clearArtifactionInformationBuilder(wsAsset.getAssetFilePath());
							AssetManager.getInstance().clearCache(wsAsset.getAdapter(IResource.class));
						}
					}
	    		}
	    	}
	    	viewer.refresh(true);
		
		}
	}

	protected void handleKeyReleased(KeyEvent event) {
		
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	/**
	 * showView opens the view or activates it in the active page, using the same id as ID, and
	 * throws PartInitException if the view cannot be created.
	 */
	public static AssetExplorerView getActiveInstance() throws PartInitException {
		IWorkbenchPage activePage = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();

		return (AssetExplorerView) activePage.showView(
				"com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView"); //$NON-NLS-1$

	}

	public void dispose() {
		
		// Removes the adapter from each model and unsets it as target; setting the field to null
		// afterwards makes a second dispose skip this block.
		if ( contentAdapter != null) {
			AssetManager.getInstance().getAssetModel().eAdapters().remove(contentAdapter);
			contentAdapter.unsetTarget(AssetManager.getInstance().getAssetModel());
			try {
				RepositoryStore repositoriesModel = RepositoriesManager.getInstance()
						.getRepositoriesModel();
				if ( repositoriesModel != null) {
					repositoriesModel.eAdapters().remove(contentAdapter);
					contentAdapter.unsetTarget(repositoriesModel);
				}
			} catch (IOException ioe) {
				logger.error("Cannot remove adapter from repositories model", ioe); //$NON-NLS-1$
			}
			contentAdapter = null;
		}
		
		if (jobChangeListener != null) {
			Job.getJobManager().removeJobChangeListener(jobChangeListener);
		}
		
		// Removes the listener added in createPartControl; the toolkit is then disposed along with
		// the controls it created.
		getSite().getPage().removePartListener(partListener);
		
		if (toolkit != null) {
			toolkit.dispose();
		}
		
		super.dispose();
	}

	public AssetExplorerContentProvider getContentProvider() {
		return contentProvider;
	}

	/**
	 * Changes the top control and calls layout only when the panel actually changes, so repeated
	 * calls cost nothing.
	 */
	public void showEmptyViewer() {
		Control currentTopControl = topStackLayout.topControl;
		if (currentTopControl != getEmptyComposite()) {
			topStackLayout.topControl = getEmptyComposite();
			top.layout();
		}
		
	}
	
	public void showTreeViewer() {
		Control currentTopControl = topStackLayout.topControl;
		if (currentTopControl != contentComposite) {
			topStackLayout.topControl = contentComposite;
			top.layout();
		}
		
	}
	
	/**
	 * Moves any pending submit-state messages into the information bar and then refreshes the
	 * given element.
	 */
	public void refreshViewer(Object toRefresh) {
		List<String> submitStateChangeMessageList = AssetManager.getInstance().getSubmitStateChangeMessageList();
		if (submitStateChangeMessageList != null && submitStateChangeMessageList.size() > 0) {
				// display result(s) in information bar
				if (informationBar != null && !informationBar.isDisposed()) {
					for (Iterator iterator = submitStateChangeMessageList
							.iterator(); iterator.hasNext();) {
						String msg = (String) iterator.next();
						informationBar.addInformation(msg);		
					}
				}
			// clear messages
			submitStateChangeMessageList.clear();
		}
		getViewer().refresh(toRefresh);
	}
}
