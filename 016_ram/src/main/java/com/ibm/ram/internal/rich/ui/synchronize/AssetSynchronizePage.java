package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.team.ui.synchronize.ISynchronizePage;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ISynchronizePageSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.part.Page;

/**
 * Sync results page in the synchronize view
 * 
 */
public class AssetSynchronizePage extends Page implements ISynchronizePage {

	static final Logger logger = Logger.getLogger(AssetSynchronizePage.class.getName());

	/**
	 * id of the context menu
	 */
	public static final String MENU_ID = "com.ibm.ram.rich.ui.asset.synchronize.menu"; //$NON-NLS-1$

	private StackLayout topStackLayout;
	private Composite emptyComposite;
	private Composite top;
	private AssetDiffTreeViewer localChangesViewer;
	private AssetDiffTreeViewer remoteChangesViewer;
	private ISynchronizePageConfiguration configuration;
	private IJobChangeListener jobChangeListener;
	private AssetSynchronizePageContentAdapter contentAdapter;
	/**
	 * Both maps are keyed by AssetFileUtilities.getKey and are written from the synchronize job's
	 * thread, which is why they are synchronized wrappers.
	 */
	private Map<String, WorkspaceAsset> shownWSAssets = Collections
			.synchronizedMap(new HashMap<String, WorkspaceAsset>());
	// Workspace assets may refresh individually so keep track of the
	// differences for each asset
	private Map<String, IDiffElement> wsAssetToDifferencesMap = Collections
			.synchronizedMap(new HashMap<String, IDiffElement>());
	/**
	 * Holds the keys of assets whose refresh has started but not yet ended. Each key appears at
	 * most once.
	 */
	private List<String> refreshingAssets = new ArrayList<String>();
	private AssetCompareInput assetCompareInput; // the input for the
	// AssetDiffTreeViewer
	private Job synchronizeAssetsJob;
	private IStatusLineManager statusLineManager;

	/**
	 * Shown until the first synchronize result arrives.
	 */
	private String emptyViewerMessage = Messages.AssetSynchronizePage_NotSyncd;
	private Label emptyViewerLabel;
	private SashForm diffSashform;
	private ISynchronizePageSite site;

	/**
	 * Constructor
	 * 
	 * @param configuration
	 *            configuration information needed by the {@link ISynchronizePageConfiguration}
	 */
	public AssetSynchronizePage(ISynchronizePageConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * This is used to create the ui for the asset synchronize page. An 'empty' viewer and a tree viewer are created, only one is
	 * ever shown at a time. See {@link #showEmptyViewer()} and {@link #showTreeViewer()}.
	 * 
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.IPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());

		top = toolkit.createComposite(parent);
		top.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		topStackLayout = new StackLayout();
		top.setLayout(topStackLayout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(top, HelpIds.CONTEXT_EXPLORER_VIEW);

		// create the message label and hyperlink
		emptyComposite = toolkit.createComposite(top);
		emptyComposite.setLayout(new GridLayout());
		emptyViewerLabel = toolkit.createLabel(emptyComposite, emptyViewerMessage, SWT.WRAP);
		emptyViewerLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ImageHyperlink createAssetLink = toolkit.createImageHyperlink(emptyComposite, SWT.NONE);
		createAssetLink.setText(Messages.AssetSynchronizePage_SyncAssets);
		createAssetLink.setImage(ImageUtil.REFRESH_ENABLE);
		createAssetLink.setUnderlined(true);
		createAssetLink.addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent e) {
				SynchronizeAssetsActionDelegate action = new SynchronizeAssetsActionDelegate();
				// Corrupt assets, and entries that are not WorkspaceAssets, are left out of the
				// synchronize request. The delegate is handed the collected assets as its
				// selection before it runs, because it acts on the last selection it received.
				EList workspaceAssets = AssetManager.getInstance().getAssetModel().getWorkspaceAssets();
				List<WorkspaceAsset> assets = new ArrayList<WorkspaceAsset>();

				if (workspaceAssets != null) {
					for (Object object : workspaceAssets) {

						if (object instanceof WorkspaceAsset) {
							WorkspaceAsset wsa = (WorkspaceAsset) object;

							if (wsa != null && !wsa.isCorrupt()) {
								assets.add(wsa);
							}
						}
					}
				}
				StructuredSelection s = new StructuredSelection(assets);
				action.selectionChanged(action, s);
				action.run();
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
		});

		if (jobChangeListener != null) {
			Job.getJobManager().removeJobChangeListener(jobChangeListener);
		}

		AssetModel assetModel = AssetManager.getInstance().getAssetModel();

		// Set up two parts in the screen, the local changes viewer and the remote changes viewer.
		diffSashform = new SashForm(top, SWT.HORIZONTAL);

		Composite localViewerContainer = toolkit.createComposite(diffSashform);
		localViewerContainer.setLayout(new TreeColumnLayout());
		localChangesViewer = new AssetDiffTreeViewer(localViewerContainer, this, true);
		localChangesViewer.setUseHashlookup(true);
		// Both viewers get the same lazily created input, so they hold the same DiffNode elements.
		// That is what lets selection, expansion and collapse be mirrored by element from one tree
		// to the other.
		localChangesViewer.setInput(getCompareInput());
		localChangesViewer.refresh();

		Composite remoteViewerContainer = toolkit.createComposite(diffSashform);
		remoteViewerContainer.setLayout(new TreeColumnLayout());
		remoteChangesViewer = new AssetDiffTreeViewer(remoteViewerContainer, this, false);
		remoteChangesViewer.setUseHashlookup(true);
		remoteChangesViewer.setInput(getCompareInput());
		remoteChangesViewer.refresh();

		diffSashform.setWeights(new int[] { 1, 1 });

		assetModel.eAdapters().add(contentAdapter = new AssetSynchronizePageContentAdapter(this));

		try {
			// If the repositories model cannot be reached, the adapter stays on the asset model
			// only, and repository changes no longer update this page.
			RepositoriesManager.getInstance().getRepositoriesModel().eAdapters().add(contentAdapter);
		} catch (IOException e) {
			logger.error("Cannot add adapter to listen to repositories model", e); //$NON-NLS-1$
		}

		// add a selection changed listeners to each of the viewers in order to keep them sync'd up
		final boolean[] selectionProcessing = new boolean[1];
		// Both viewers' listeners share one flag so that mirroring a selection doesn't bounce
		// back. Setting the selection on the other viewer fires that viewer's listener, which
		// returns early while the flag is set. The flag is a one-element array because the
		// anonymous classes can only capture a final local, yet they need to change its value.
		localChangesViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// if the boolean is set to 'true' we are in the process of handling a selection change
				if (selectionProcessing[0])
					return;
				selectionProcessing[0] = true;
				remoteChangesViewer.setSelection(event.getSelection(), true);
				selectionProcessing[0] = false;

			}
		});

		remoteChangesViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// if the boolean is set to 'true' we are in the process of handling a selection change
				if (selectionProcessing[0])
					return;
				selectionProcessing[0] = true;
				localChangesViewer.setSelection(event.getSelection(), true);
				selectionProcessing[0] = false;
			}
		});

		// add tree listeners to each of the viewers in order to keep them sync'd up
		localChangesViewer.addTreeListener(new ITreeViewerListener() {
			// Expansion is mirrored one level at a time, for the same element, in the other
			// viewer.
			public void treeCollapsed(TreeExpansionEvent event) {
				// if remoteChangesViewer has not been set up yet - don't expand/collapse to level
				if (remoteChangesViewer != null) {
					remoteChangesViewer.collapseToLevel(event.getElement(), 1);
				}
			}

			public void treeExpanded(TreeExpansionEvent event) {
				// if remoteChangesViewer has not been set up yet - don't expand/collapse to level
				if (remoteChangesViewer != null) {
					remoteChangesViewer.expandToLevel(event.getElement(), 1);
				}
			}

		});

		remoteChangesViewer.addTreeListener(new ITreeViewerListener() {
			public void treeCollapsed(TreeExpansionEvent event) {
				// if localChangesViewer has not been set up yet - don't expand/collapse to level
				if (localChangesViewer != null) {
					localChangesViewer.collapseToLevel(event.getElement(), 1);
				}
			}

			public void treeExpanded(TreeExpansionEvent event) {
				// if localChangesViewer has not been set up yet - don't expand/collapse to level
				if (localChangesViewer != null) {
					localChangesViewer.expandToLevel(event.getElement(), 1);
				}
			}
		});

		// called when an item in the localChangesViewer is double clicked
		localChangesViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				OpenCompareActionDelegate action = new OpenCompareActionDelegate();
				action.selectionChanged(null, event.getSelection());
				action.run(new Action() {
				});
			}
		});

		// called when an item in the remoteChangesViewer is double clicked
		remoteChangesViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				OpenCompareActionDelegate action = new OpenCompareActionDelegate();
				action.selectionChanged(null, event.getSelection());
				action.run(new Action() {
				});
			}
		});

		// sets the comparator in the viewers
		ViewerComparator comparator = new ViewerComparator() {

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				// Every element in these viewers must be a DiffNode, since any other type fails
				// this cast. Nulls sort after non-null nodes. Manifest nodes come first. All other
				// nodes sort by name without regard to case, so "Alpha" sorts above "beta".
				DiffNode dn1 = (DiffNode) e1;
				DiffNode dn2 = (DiffNode) e2;

				// if either @e1 or @e2 is 'null'
				if (dn1 == null) {
					if (dn2 == null) {
						// if @e1 and @e2 are 'null' - return 0
						return 0;
					} else {
						// if @e1 is 'null' and @e2 isn't 'null' - return 1 so @e1 is placed below @e2
						return 1;
					}
				} else if (dn2 == null) {
					// if @e2 is 'null' and @e1 isn't 'null' - return -1 so @e1 is placed above @e2
					return -1;
				} else {
					// both @e1 and @e2 are non-null and to be sorted.

					// if either @e1 or @e2 are of type 'ManifestSynchronizeComparator' put these nodes at the top
					if (dn1.getLeft() instanceof ManifestSynchronizeComparator
							|| dn1.getRight() instanceof ManifestSynchronizeComparator) {
						// if @e1 is of type 'ManifestSynchronizeComparator' then @e1 should be placed above @e2
						return -1;
					} else if (dn2.getLeft() instanceof ManifestSynchronizeComparator
							|| dn2.getRight() instanceof ManifestSynchronizeComparator) {
						// if @e2 is of type 'ManifestSynchronizeComparator' then @e1 should be placed under @e2
						return 1;
					} else {
						// neither @e1 or @e2 are of type 'ManifestSynchronizeComparator' sort against the name
						return dn1.getName().compareToIgnoreCase(dn2.getName());
					}
				}
			}
		};

		// Both viewers use the same comparator instance so their rows come out in the same order
		// and stay side by side.
		localChangesViewer.setComparator(comparator);
		remoteChangesViewer.setComparator(comparator);

		RAMHoverInformationControlManager.installHover(localChangesViewer.getTree(), this.getSite(), null);
		RAMHoverInformationControlManager.installHover(remoteChangesViewer.getTree(), this.getSite(), null);

		// Register the selection provider so that the viewer can be updated with selection details
		getSite().setSelectionProvider(localChangesViewer);
		initContextMenu();

		// At creation nothing is selected, so no assets are collected and the job gets null, which
		// the refresh documentation says refreshes all assets.
		refresh(null);

		// The empty composite is made the top control on this thread, after refresh has scheduled
		// its job. showTreeViewer switches views through asyncExec, so the tree only replaces this
		// message once a refresh has actually started.
		topStackLayout.topControl = emptyComposite;
		top.layout();

	}

	/**
	 * Initialize the context menu for the viewer
	 */
	private void initContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied and rebuilt every time it opens. The separators act as the groups
		// that contributions registered under MENU_ID are placed into.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new Separator("com.ibm.ram.core")); //$NON-NLS-1$
				manager.add(new Separator("com.ibm.ram.additions")); //$NON-NLS-1$
				manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
			}
		});

		Menu localMenu = menuMgr.createContextMenu(localChangesViewer.getControl());
		localChangesViewer.getControl().setMenu(localMenu);

		// Only the local viewer gets the context menu and acts as the selection provider, so
		// contributions see the local viewer's selection.
		getSite().registerContextMenu(MENU_ID, menuMgr, localChangesViewer);

	}

	private AssetCompareInput getCompareInput() {
		if (assetCompareInput == null) {
			assetCompareInput = new AssetCompareInput();
		}
		return assetCompareInput;
	}

	/**
	 * Returns the top composite of this page
	 * 
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.IPage#getControl()
	 */
	public Control getControl() {
		return top;
	}

	/**
	 * Set the focus on the local changes viewer
	 * 
	 * (non-Javadoc)
	 * @see org.eclipse.team.ui.synchronize.ISynchronizePage#setFocus()
	 */
	public void setFocus() {
		localChangesViewer.getTree().setFocus();
	}

	// Public methods =============================================================

	/**
	 * Show a message to the user either initially or as a result of a workspace update. Place this viewer on the top of the
	 * composite.
	 */
	public void showEmptyViewer() {

		// This may be called from the synchronize job's thread, so the widget work is posted to
		// the display thread. The label text is only updated when switching away from the tree. If
		// the empty view is already on top, a new message is not applied.
		top.getDisplay().asyncExec(new Runnable() {

			public void run() {
				Control currentTopControl = topStackLayout.topControl;

				if (currentTopControl != emptyComposite) {

					if (emptyViewerMessage != null && !emptyViewerMessage.equals(emptyViewerLabel.getText())) {
						emptyViewerLabel.setText(emptyViewerMessage);
					}

					topStackLayout.topControl = emptyComposite;
					top.layout();
				}
			}
		});
	}

	/**
	 * Show the tree viewer that shows the differences of selected assets. It may need to be updated with the differences of an
	 * asset that has just been refreshed.
	 * 
	 */
	public void showTreeViewer() {

		// Posted to the display thread for the same reason as showEmptyViewer. The layout is only
		// redone when the top control actually changes.
		top.getDisplay().asyncExec(new Runnable() {

			public void run() {
				Control currentTopControl = topStackLayout.topControl;

				if (currentTopControl != diffSashform) {
					topStackLayout.topControl = diffSashform;
					top.layout();
				}

			}

		});
	}

	/**
	 * Refresh the list of assets that have been updated.
	 * 
	 * @param assets
	 *            the assets to be refreshed. If null - the current selection in the localChangesViewer is used. If there are no
	 *            selected assets in the localChangesViewer then all assets are refreshed.
	 * 
	 */
	public void refresh(List<WorkspaceAsset> assets) {

		// make sure that only the latest job is ever running
		if (synchronizeAssetsJob != null) {
			// Any earlier job is cancelled and forgotten, so the field only ever refers to the
			// latest scheduled job.
			synchronizeAssetsJob.cancel();
			synchronizeAssetsJob = null;
		}

		// If no asset is specified then check the current selection otherwise refresh all assets
		if (assets == null || assets.size() < 1) {

			ISelection selection = localChangesViewer.getSelection();

			if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
				Iterator iterator = ((StructuredSelection) selection).iterator();

				while (iterator.hasNext()) {
					Object sel = iterator.next();

					if (sel instanceof DiffNode) {
						DiffNode node = (DiffNode) sel;

						Object object = node.getLeft();

						if (object == null) {
							object = node.getRight();
						}
						// collect the assets associated with the selected items
						if (assets == null) {
							assets = new ArrayList<WorkspaceAsset>();
						}

						if (object instanceof WorkspaceAssetStructureComparator) {
							WorkspaceAssetStructureComparator ws = (WorkspaceAssetStructureComparator) object;
							assets.add(ws.getWsAsset());
						} else if (object instanceof ManifestSynchronizeComparator) {
							ManifestSynchronizeComparator ms = (ManifestSynchronizeComparator) object;
							assets.add(ms.getAssetComparator().getWsAsset());
						} else if (object instanceof ArtifactComparator) {
							ArtifactComparator a = (ArtifactComparator) object;
							assets.add(a.getAsset().getWsAsset());
						}
					}
				}
			}
		}

		synchronizeAssetsJob = new SynchronizeAssetsJob(Messages.AssetSynchronizePage_SyncingWSAssetJob, assets) {

			@Override
			protected void refreshEnded(WorkspaceAsset wsAsset) {

				if (wsAsset != null) {
					String key = AssetFileUtilities.getKey(wsAsset);
					if ((refreshingAssets.contains(key))) {
						refreshingAssets.remove(key);
					}
					if (localChangesViewer != null) {
						// syncExec makes the job thread wait until both viewers have redrawn
						// without the asset being marked as refreshing.
						localChangesViewer.getTree().getDisplay().syncExec(new Runnable() {
							public void run() {
								if (localChangesViewer != null) {
									localChangesViewer.refresh();
								}
								if (remoteChangesViewer != null) {
									remoteChangesViewer.refresh();
								}
							}
						});
					}
				}
			}

			@Override
			protected void refreshStarted(WorkspaceAsset wsAsset) {

				if (wsAsset != null) {
					String key = AssetFileUtilities.getKey(wsAsset);
					if (!refreshingAssets.contains(key)) {
						refreshingAssets.add(key);
					}

					// The first WorkspaceAsset instance recorded under a key is kept. Later
					// refreshes of the same key do not replace it.
					if (!shownWSAssets.keySet().contains(key)) {
						shownWSAssets.put(key, wsAsset);
					}

					// A placeholder row with the busy image stands in for the asset while it
					// refreshes. handleDifferences later replaces it with the real differences or
					// removes the asset.
					final DiffNode node = new DiffNode(Differencer.CHANGE);

					node.setLeft(new ITypedElement() {
						public String getType() {
							return "???"; //$NON-NLS-1$
						}

						public String getName() {
							return RAMLabelProvider.getAssetDisplayName(wsAsset.getName(), wsAsset.getVersion());
						}

						public Image getImage() {
							return ImageUtil.ANIMATED_BUSY_IMAGE;
						}
					});

					wsAssetToDifferencesMap.put(key, node);

					showTreeViewer();

					if (localChangesViewer != null) {
						// The viewers are refreshed and redrawn before the job goes on, so the
						// busy row is visible while the differences are computed.
						localChangesViewer.getTree().getDisplay().syncExec(new Runnable() {
							public void run() {

								if (localChangesViewer != null) {
									localChangesViewer.refresh();
									localChangesViewer.getTree().redraw();
								}
								if (remoteChangesViewer != null) {
									remoteChangesViewer.refresh();
									remoteChangesViewer.getTree().redraw();
								}
							}
						});
					}
				}
			}

			@Override
			protected void handleDifferences(SubProgressMonitor subProgressMonitor, WorkspaceAsset wsAsset,
					Object findDifferences, Exception exc) {
				// A null result means the asset has no differences. It is then dropped from both
				// maps, so it disappears from the viewers. Otherwise the result replaces the busy
				// placeholder.
				if (findDifferences != null) { // if there are differences - add the differences to the map
					wsAssetToDifferencesMap.put(AssetFileUtilities.getKey(wsAsset), (IDiffElement) findDifferences);
				} else if (exc != null) { // the differences could not be computed - keep the asset shown
					logger.error("Cannot compute the differences of the asset", exc); //$NON-NLS-1$
				} else { // no differences so remove the entry from wsAssetToDifferencesMap
					shownWSAssets.remove(AssetFileUtilities.getKey(wsAsset));
					wsAssetToDifferencesMap.remove(AssetFileUtilities.getKey(wsAsset));
				}
				if (localChangesViewer != null) {
					localChangesViewer.getTree().getDisplay().asyncExec(new Runnable() {
						public void run() {
							if (localChangesViewer != null) {
								localChangesViewer.refresh();
							}
							if (remoteChangesViewer != null) {
								remoteChangesViewer.refresh();
							}
						}
					});
				}

				// clean up any deleted assets
				if (shownWSAssets != null && shownWSAssets.size() > 0) {
					List<String> existingAssetKeys = new ArrayList<String>();
					EList workspaceAssets = AssetManager.getInstance().getAssetModel().getWorkspaceAssets();
					if (workspaceAssets != null && workspaceAssets.size() > 0) {
						for (Object object : workspaceAssets) {
							existingAssetKeys.add(AssetFileUtilities.getKey((WorkspaceAsset) object));
						}
					}
					Set<String> keySet = shownWSAssets.keySet();
					// iterate over a copy since entries are removed from the map
					for (String string : new ArrayList<String>(keySet)) {
						if (!existingAssetKeys.contains(string)) {
							shownWSAssets.remove(string);
							wsAssetToDifferencesMap.remove(string);
						}
					}
					existingAssetKeys.clear();
				}

				// Once no asset is left to show, the message changes to "no changes detected"
				// before the empty view is shown, because showEmptyViewer reads the message field.
				if (getShownWSAssets().isEmpty()) {
					setEmptyViewerMessage(Messages.AssetDiffTreeViewer_NoChangesDetected);
					showEmptyViewer();
				} else {
					showTreeViewer();
				}
			}
		};

		synchronizeAssetsJob.schedule();

	}

	/**
	 * This will get called when an Asset Sync Page needs to add all commands, actions, etc. to the SynchronizePageSite.
	 * 
	 * Do not call directly.
	 * 
	 * (non-Javadoc)
	 * @see org.eclipse.team.ui.synchronize.ISynchronizePage#makeContributions(org.eclipse.jface.action.IMenuManager,
	 *      org.eclipse.jface.action.IToolBarManager, org.eclipse.jface.action.IStatusLineManager)
	 */
	@Override
	public void makeContributions(IMenuManager menuManager, IToolBarManager toolBarManager,
			IStatusLineManager statusLineManager) {
		// Stays null until the site asks this page for its contributions.
		this.statusLineManager = statusLineManager;

		// "Collapse All" action
		Action collapseAllAction = new Action() {
			@Override
			public void run() {
				// The toolbar action can run after the trees are disposed, so disposal is checked
				// before collapsing.
				if (localChangesViewer != null && !localChangesViewer.getTree().isDisposed()) {
					localChangesViewer.collapseAll();
				}
				if (remoteChangesViewer != null && !remoteChangesViewer.getTree().isDisposed()) {
					remoteChangesViewer.collapseAll();
				}
			}
		};

		collapseAllAction.setImageDescriptor(ImageUtil.ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMGDESC);
		collapseAllAction.setToolTipText(Messages.AssetSynchronizePage_CollapseAll);
		toolBarManager.add(collapseAllAction);

		toolBarManager.update(true);

		super.makeContributions(menuManager, toolBarManager, statusLineManager);
	}

	public IStatusLineManager getStatusLineManager() {
		return statusLineManager;
	}

	/**
	 * Refreshes the viewer labels and contents
	 * 
	 * @param toRefresh
	 *            Object - the elements to refresh or null if the viewer should be refreshed.
	 */
	public void refreshViewers(final Object toRefresh) {
		// A null argument refreshes each whole viewer. Disposed or missing viewers are skipped.
		if (localChangesViewer != null && !localChangesViewer.getTree().isDisposed()) {
			localChangesViewer.refresh(toRefresh);
		}
		if (remoteChangesViewer != null && !remoteChangesViewer.getTree().isDisposed()) {
			remoteChangesViewer.refresh(toRefresh);
		}
	}

	// Getters and setters =============================================================
	public void setEmptyViewerMessage(final String emptyViewerMessage) {
		this.emptyViewerMessage = emptyViewerMessage;
	}

	/**
	 * This returns the live synchronized map, not a copy. Iterating over it must hold the map's
	 * lock.
	 */
	public Map<String, WorkspaceAsset> getShownWSAssets() {
		if (shownWSAssets == null) {
			shownWSAssets = new HashMap<String, WorkspaceAsset>();
		}
		return shownWSAssets;
	}

	/**
	 * Returns the busy placeholder while the asset is refreshing, and null if the asset has no
	 * differences or was never shown.
	 */
	public IDiffElement getDifferencesForAsset(WorkspaceAsset asset) {
		return wsAssetToDifferencesMap.get(AssetFileUtilities.getKey(asset));
	}

	// Other methods =============================================================

	public boolean aboutToChangeProperty(ISynchronizePageConfiguration configuration, String key, Object newValue) {
		// no op
		return true;
	}

	public Viewer getViewer() {
		return localChangesViewer;
	}

	public void init(ISynchronizePageSite site) throws PartInitException {
		this.site = site;
		IDialogSettings settings = getSettings();
		if (settings != null) {
			try {
				// A missing or non-numeric setting throws NumberFormatException and is ignored. A
				// stored mode of 0 leaves the configuration's mode unchanged.
				int mode = settings.getInt("org.eclipse.team.ui.P_SYNCVIEWPAGE_MODE"); //$NON-NLS-1$
				if (mode != 0) {
					configuration.setMode(mode);
				}
			} catch (NumberFormatException e) {
				// Ignore, invalid mode recorded
			}
		}

	}

	protected IDialogSettings getSettings() {
		return configuration.getSite().getPageSettings();
	}

	@Override
	public void dispose() {
		if (contentAdapter != null) {
			AssetManager.getInstance().getAssetModel().eAdapters().remove(contentAdapter);
			try {
				RepositoriesManager.getInstance().getRepositoriesModel().eAdapters().remove(contentAdapter);
			} catch (IOException e) {
				logger.error("Cannot remove adapter from repositories model", e); //$NON-NLS-1$
			}
			contentAdapter = null;
		}
		super.dispose();
	}
}
