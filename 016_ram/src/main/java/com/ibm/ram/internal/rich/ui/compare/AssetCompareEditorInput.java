/*
 * Builds and shows a compare editor for two versions of an asset: a workspace copy against a
 * repository copy, or two repository copies. prepareInput loads both sides, wraps each in a
 * ManifestStructureComparator and lets a Differencer build the DiffNode tree. It attaches a
 * listener to each node so that a change to any node saves the left asset. saveChanges writes the
 * left asset, refreshes the workspace, reruns the comparison and pushes the new tree into the
 * structure pane kept by createStructureInputPane. createDiffViewer replaces the usual structure
 * viewer with two side-by-side trees, local and remote, that mirror each other's selection and
 * expansion. When the overview lists a revision difference, createContents adds a Mark as merged
 * button that copies the remote revision count into the local manifest, saves and closes the
 * editor.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.icu.text.MessageFormat;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;
import com.ibm.ram.rich.ui.RichClientUI;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareViewerPane;
import org.eclipse.compare.CompareViewerSwitchingPane;
import org.eclipse.compare.Splitter;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.compare.structuremergeviewer.ICompareInputChangeListener;
import org.eclipse.compare.structuremergeviewer.IDiffContainer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;

/**
 * Asset comparison editor input. The comparison is either between an asset
 * found in a project in the workspace and a remote asset stored in a
 * community, or between two remote assets.
 */
public class AssetCompareEditorInput extends CompareEditorInput {

	/**
	 * Receives the warnings for failed loads, saves and recalculations before they are rethrown,
	 * shown in a dialog or dropped.
	 */
	private static final Logger logger = Logger
			.getLogger(AssetCompareEditorInput.class.getName());

	/** Centralized label provider */
	private ILabelProvider labelProvider = RichClientUI.getInstance()
			.getRAMLabelProvider();

	/** Title of the comparsion */
	private String title;

	/** The workspace asset to compare */
	private WorkspaceAsset leftWorkspaceAsset = null;

	/** Repository asset to be used in the comparison as left */
	private AssetIdentification leftAssetIdentifier = null;

	/** Repository based asset to compare */
	private AssetIdentification rightAssetIdentifier = null;

	/** Loaded left asset */
	private AssetFileObject left;

	/** Indicates if mark as merge button should be visible */
	private boolean markMerge;

	/** Left manifest builder */
	private ManifestBuilder leftManifestBuilder;

	/** Right manifest builder */
	private ManifestBuilder rightManifestBuilder;

	/**
	 * The viewer pane containing the structure, created only once, an re-used
	 * during merges
	 */
	private CompareViewerPane compareViewerPane;

	/**
	 * Comparison between a remote/local version. This requires the left asset
	 * identifier to be null.
	 * 
	 * @param left The workspace asset to compare. Cannot be null.
	 */
	public AssetCompareEditorInput(WorkspaceAsset left) {
		// Local/remote mode: only the left, workspace side may be edited. markMerge starts true so
		// that prepareInput can decide whether to offer the Mark as merged button.
		super(CompareUtilities.createCompareConfiguration(true));
		getCompareConfiguration().setLeftEditable(true);
		getCompareConfiguration().setRightEditable(false);
		this.leftWorkspaceAsset = left;
		// The title comes from the label provider's text for the workspace asset and is what
		// getTitle returns.
		this.title = labelProvider.getText(leftWorkspaceAsset);
		this.markMerge = true;
	}

	/**
	 * Comparison between a remote/local version. This requires the left asset
	 * identifier to be null.
	 * 
	 * @param left The workspace asset to compare. Cannot be null.
	 * @param right
	 */
	public AssetCompareEditorInput(WorkspaceAsset left,
			AssetIdentification right) {
		// Delegates to the workspace constructor, then sets the remote side. Passing null here
		// leaves prepareInput to derive the right identification from the left manifest.
		this(left);
		this.rightAssetIdentifier = right;
	}

	/**
	 * Remote/remote comparison. This requires the left workspace asset to be
	 * null
	 * 
	 * @param leftAssetIdentifier
	 * @param rightAssetIdentifier
	 */
	public AssetCompareEditorInput(AssetIdentification leftAssetIdentifier,
			AssetIdentification rightAssetIdentifier) {
		// Remote/remote mode: neither side can be edited. prepareInput therefore passes
		// leftEditable as false, and markMerge stays false, so createContents adds no Mark as
		// merged button.
		super(CompareUtilities.createCompareConfiguration(false));
		getCompareConfiguration().setLeftEditable(false);
		getCompareConfiguration().setRightEditable(false);
		this.leftAssetIdentifier = leftAssetIdentifier;
		this.rightAssetIdentifier = rightAssetIdentifier;
		this.title = labelProvider.getText(leftAssetIdentifier);
		this.markMerge = false;
	}

	/**
	 * Re-use the same viewer pane, if possible.
	 * 
	 * @see org.eclipse.compare.CompareEditorInput#createStructureInputPane(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected CompareViewerPane createStructureInputPane(Composite parent) {
		// A new pane is made only when none exists or the previous one was disposed. Keeping the
		// instance in the field lets saveChanges push a recalculated result into the same pane.
		if (compareViewerPane == null || compareViewerPane.isDisposed()) {
			compareViewerPane = super.createStructureInputPane(parent);
		}

		return compareViewerPane;
	}

	/**
	 * @return Returns the title.
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Prepare asset comparison. This relies on the
	 * {@link ManifestStructureComparator} to generate the input to feed into
	 * the structured viewer
	 * 
	 * @param monitor
	 * @see org.eclipse.compare.CompareEditorInput#prepareInput(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected Object prepareInput(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {

		// Five units in all: one for retrieving each side and three handed to generateDifferences
		// through a sub-monitor.
		monitor.beginTask(Messages.AssetCompareEditorInput_ComparingAssets, 5);

		// The ancestor stays null throughout, so generateDifferences builds no ancestor comparator
		// and the Differencer runs a two-way comparison.
		AssetFileObject ancestor = null;
		// These fields are reset because saveChanges reruns this method through run(), and each
		// run reloads both sides from scratch.
		left = null;
		AssetFileObject right = null;

		leftManifestBuilder = null;
		rightManifestBuilder = null;

		boolean leftEditable = false;
		String leftAssetText;

		// Left workspace project
		monitor.subTask(Messages.AssetCompareEditorInput_RetrievingLeftAsset);
		RepositoryConnection repositoryConnection;
		// The workspace asset takes precedence over a left identification. When neither is set,
		// the input cannot be prepared and an IllegalStateException is thrown.
		if (leftWorkspaceAsset != null) {
			IFile file = AssetManager.getInstance().getAssetFile(
					leftWorkspaceAsset);
			// The left side is read from its asset file in the workspace, and its repository is
			// looked up from the loaded asset. That same connection is reused below to fetch the
			// right side.
			left = AssetFileUtilities.loadAsset(file);
			repositoryConnection = RepositoriesManager.getInstance()
					.findRepository(left);

			if (leftManifestBuilder == null) {
				// The community is resolved from the asset's teamspace id. The builder is given a
				// validation manager that runs at once, so the manifest is validated before the
				// comparators read it.
				CommunityInformation community = RepositoryUtilities
						.getCommunity(repositoryConnection,
								left.getTeamspaceId());
				leftManifestBuilder = new ManifestBuilder(
						left.getAssetManifest(), null, community);
				RichClientValidationManager leftRichClientValidationManager = new RichClientValidationManager(
						repositoryConnection, left);
				leftManifestBuilder
						.setValidationManager(leftRichClientValidationManager);
				leftRichClientValidationManager.validate();
			}

			// Only this branch makes the left side editable. Its label is the Local message
			// formatted with the asset's text.
			leftEditable = true;
			leftAssetText = MessageFormat.format(
					Messages.AssetCompareEditorInput_Local,
					new Object[] { labelProvider.getText(left) });
		} else if (leftAssetIdentifier != null) {
			// Remote left side: the repository comes from the identification, and both the asset
			// and its builder are fetched from the server.
			repositoryConnection = RepositoriesManager.getInstance()
					.findRepository(
							leftAssetIdentifier.getRepositoryIdentification());
			AssetFileUtilities.LoadedAsset loaded = createAssetFileObject(
					leftAssetIdentifier, repositoryConnection);
			left = loaded.asset;
			leftManifestBuilder = loaded.builder;
			leftAssetText = labelProvider.getText(left);
		} else {
			throw new IllegalStateException(
					Messages.AssetCompareEditorInput_UnableToDetermineAsset);
		}

		monitor.worked(1);

		monitor.subTask(Messages.AssetCompareEditorInput_RetrievingRightAsset);
		// Without an explicit right side, the remote counterpart is identified from the left
		// manifest's id, version, name and state in the same repository. Storing it in the field
		// means later reruns from saveChanges compare against the same identification.
		if (rightAssetIdentifier == null) {
			rightAssetIdentifier = AssetFileUtilities.createAssetIdentification(
					repositoryConnection, left.getAssetManifest().getId(), left
							.getAssetManifest().getVersion(), false, left
							.getAssetManifest().getName(), left
							.getAssetManifest().getState()).getIdentification();
		}

		// Any service, I/O or core failure while fetching surfaces here as the
		// InvocationTargetException thrown by createAssetFileObject.
		AssetFileUtilities.LoadedAsset rightLoaded = createAssetFileObject(
				rightAssetIdentifier, repositoryConnection);
		right = rightLoaded.asset;
		rightManifestBuilder = rightLoaded.builder;

		monitor.worked(1);

		if (left == null || right == null)
			throw new IllegalStateException(
					Messages.AssetCompareEditorInput_UnableToDetermineAssets);

		// The right label is the Remote message followed by the asset text, while the left label
		// is the text chosen in the branch above.
		getCompareConfiguration().setLeftImage(labelProvider.getImage(left));
		getCompareConfiguration().setLeftLabel(leftAssetText);
		getCompareConfiguration().setRightImage(labelProvider.getImage(right));
		getCompareConfiguration().setRightLabel(
				Messages.AssetCompareEditorInput_Remote
						+ labelProvider.getText(right));
		getCompareConfiguration().setAncestorLabel(
				Messages.AssetCompareEditorInput_Foobar);

		// create listener to react to changes made in asset structure comparator
		ICompareInputChangeListener saveListener = new ICompareInputChangeListener() {
			public void compareInputChanged(ICompareInput source) {
				try {
					saveChanges(new NullProgressMonitor());
				} catch (CoreException e) {
					logger.warn("Unable to save asset", e); //$NON-NLS-1$
					ErrorDialog.openError(
							getWorkbenchPart() != null ? getWorkbenchPart()
									.getSite().getShell() : null,
							Messages.AssetCompareEditorInput_SavingAssetMerges,
							e.getMessage(), e.getStatus());
				}
			}
		};

		// generate differences
		Object differences = generateDifferences(left, leftManifestBuilder,
				right, rightManifestBuilder, ancestor, null, leftEditable,
				saveListener, repositoryConnection, new SubProgressMonitor(
						monitor, 3));

		// Mark as merged is only offered when the overview lists a revision
		// difference
		if (markMerge && differences instanceof DiffNode) {
			// The flag is cleared and set again only on a match, and only if it started true.
			// Example: a tree whose Overview node has children named Name and Revision turns it
			// back on. An Overview with only Name, no Overview node at all, or a null result
			// leaves it false.
			markMerge = false;
			DiffNode topNode = (DiffNode) differences;
			IDiffElement overviewNode = topNode
					.findChild(Messages.AssetStructureComparator_Overview);
			if (overviewNode != null) {
				IDiffElement[] overviewChildren = ((IDiffContainer) overviewNode)
						.getChildren();
				if (overviewChildren != null) {
					for (int oc = 0; oc < overviewChildren.length; oc++) {
						if (Messages.AssetCompareEditorInput_Revision
								.equals(overviewChildren[oc].getName())) {
							markMerge = true;
							break;
						}
					}
				}
			}

		}
		// The returned tree is the compare result that CompareEditorInput keeps, and saveChanges
		// later reads it back through getCompareResult.
		return differences;
	}

	/**
	 * Retrieve the difference tree node
	 * 
	 * @param left The left asset.
	 * @param leftBuilder The left asset builder
	 * @param right The right asset to compare to
	 * @param rightBuilder The right asset builder
	 * @param ancestor The asset ancestor, relative to the local version.
	 * @param ancestorBuilder The ancestor asset builder
	 * @param leftEditable Indicates if the left asset is editable
	 * @param repositoryConnection 
	 * @param monitor Progress monitor
	 * @return Tree difference root node.
	 */
	public static Object generateDifferences(AssetFileObject left,
			ManifestBuilder leftBuilder, AssetFileObject right,
			ManifestBuilder rightBuilder, AssetFileObject ancestor,
			ManifestBuilder ancestorBuilder, boolean leftEditable,
			RepositoryConnection repositoryConnection, 
			IProgressMonitor monitor) {
		// Convenience overload that attaches no change listener, so edits to the resulting nodes
		// trigger no save.
		return generateDifferences(left, leftBuilder, right, rightBuilder, 
				ancestor, ancestorBuilder, leftEditable, null, repositoryConnection, monitor);
	}

	/**
	 * Retrieve the difference tree node
	 * 
	 * @param left The left asset.
	 * @param leftBuilder The left asset builder
	 * @param right The right asset to compare to
	 * @param rightBuilder The right asset builder
	 * @param ancestor The asset ancestor, relative to the local version.
	 * @param ancestorBuilder The ancestor asset builder
	 * @param leftEditable Indicates if the left asset is editable
	 * @param changeListsner Compare input change listener. Can be null
	 * @param repositoryConnection
	 * @param monitor Progress monitor
	 * @return Tree difference root node.
	 */
	public static Object generateDifferences(AssetFileObject left,
			ManifestBuilder leftBuilder, AssetFileObject right,
			ManifestBuilder rightBuilder, AssetFileObject ancestor,
			ManifestBuilder ancestorBuilder, boolean leftEditable,
			final ICompareInputChangeListener changeListsner, 
			final RepositoryConnection repositoryConnection, 
			final IProgressMonitor monitor) {

		// Progress is reported on a scale of 100: three units for each comparator built, three for
		// the Differencer's sub-monitor, and the rest once it has finished.
		monitor.beginTask(
				Messages.AssetCompareEditorInput_ComparingLeftAndRightAssets,
				100);

		ManifestStructureComparator ancestorAssetStructureComparator = null;
		if (ancestor != null) {
			// The ancestor and right comparators are never editable themselves, while the left
			// comparator's editability follows leftEditable. Every comparator also receives
			// leftEditable as its last argument.
			ancestorAssetStructureComparator = new ManifestStructureComparator(
					ancestor, ancestorBuilder, repositoryConnection, false, leftEditable);
		}

		monitor.worked(3);

		ManifestStructureComparator leftAssetStructureComparator = new ManifestStructureComparator(
				left, leftBuilder, repositoryConnection, leftEditable, leftEditable);

		monitor.worked(3);

		ManifestStructureComparator rightAssetStructureComparator = new ManifestStructureComparator(
				right, rightBuilder, repositoryConnection, false, leftEditable);

		monitor.worked(3);

		// Two NonTextualNode values are compared with isContentEquals. Any other pair falls back
		// to the Differencer's default content comparison.
		Differencer differencer = new Differencer() {
			@Override
			protected boolean contentsEqual(Object input1, Object input2) {

				if (input1 instanceof NonTextualNode
						&& input2 instanceof NonTextualNode) {
					return ((NonTextualNode) input1)
							.isContentEquals((NonTextualNode) input2);
				}

				return super.contentsEqual(input1, input2);
			}

			@Override
			protected Object visit(Object data, int result, Object ancestor,
					Object left, Object right) {

				// The default visit creates the tree node for the pair. Each DiffNode it creates
				// gets the change listener, which is how an edit anywhere in the tree reaches
				// saveChanges.
				Object o = super.visit(data, result, ancestor, left, right);

				if (changeListsner != null && o instanceof DiffNode) {
					DiffNode dn = (DiffNode) o;
					dn.addCompareInputChangeListener(changeListsner);
				}

				return o;
			}
		};

		// threeWay is true only when an ancestor exists. The null data gives the root node no
		// parent container. The Differencer returns null when nothing differs, which
		// prepareInput's instanceof check tolerates.
		Object differences = differencer.findDifferences(ancestor != null,
				new SubProgressMonitor(monitor, 3), null,
				ancestorAssetStructureComparator, leftAssetStructureComparator,
				rightAssetStructureComparator);

		monitor.worked(91);
		monitor.done();

		return differences;
	}

	/**
	 * Load the remote asset identified by the given information
	 * 
	 * @param asset Asset identification information
	 * @param repositoryConnection Current repository connection
	 * @return The loaded asset together with its manifest builder.
	 * @throws InvocationTargetException When an error occurs retrieving the
	 *           asset
	 */
	protected AssetFileUtilities.LoadedAsset createAssetFileObject(AssetIdentification asset,
			final RepositoryConnection repositoryConnection) 
			throws InvocationTargetException {

		try {
			// Fetches the full server asset, then turns it into a loaded AssetFileObject paired
			// with its ManifestBuilder. The loading is not reported to any caller's monitor.
			AssetSO serverAsset = RAMServiceUtilities.getFullRAMAsset(repositoryConnection, asset);
			
			return AssetFileUtilities.loadRemoteAsset(repositoryConnection, 
					serverAsset, ProgressMonitorHelperUtil
							.ensureValidMonitor(null));
		} catch (RAMServiceException e) {
			// Each checked failure is logged and rewrapped with its message as
			// InvocationTargetException, the exception prepareInput declares, so run() passes it
			// on to its caller.
			logger.warn(e.getMessage(), e);
			throw new InvocationTargetException(e, e.getMessage());
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			throw new InvocationTargetException(e, e.getMessage());
		} catch (CoreException e) {
			logger.warn(e.getMessage(), e);
			throw new InvocationTargetException(e, e.getMessage());
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.compare.CompareEditorInput#handleDispose()
	 */
	@Override
	protected void handleDispose() {
		super.handleDispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.compare.CompareEditorInput#createDiffViewer(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Viewer createDiffViewer(final Composite parent) {

		// Stands in for the structure viewer: a StructuredViewer whose control is a sash holding
		// two tree viewers, local on the left and remote on the right, both fed the same DiffNode
		// tree. Listeners, selection, refresh and reveal are forwarded to both trees. The
		// widget-level hooks are left empty because the inner trees manage their own items.
		Viewer containerViewer = new StructuredViewer() {
			private TreeViewer localViewer;
			private TreeViewer remoteViewer;
			private SashForm sash;

			@Override
			public Control getControl() {

				// The controls are built on the first request and reused afterwards. The content
				// provider is installed here so that each later input change is forwarded to both
				// trees.
				if (sash == null) {
					sash = new SashForm(parent, SWT.H_SCROLL);
					Composite localContainer = new Composite(sash, SWT.NONE);
					Composite remoteContainer = new Composite(sash, SWT.NONE);
					// The two trees start with equal widths.
					sash.setWeights(new int[] { 1, 1 });

					localViewer = createTreeViewer(localContainer, true);
					remoteViewer = createTreeViewer(remoteContainer, false);

					// A one-element array gives both anonymous listeners a shared, mutable flag.
					// Without it, setting the remote selection would fire the remote listener,
					// which would set the local selection again, and so on back and forth.
					final boolean[] selectionProcessing = new boolean[1];
					localViewer
							.addSelectionChangedListener(new ISelectionChangedListener() {
								public void selectionChanged(
										SelectionChangedEvent event) {
									if (selectionProcessing[0])
										return;

									selectionProcessing[0] = true;
									remoteViewer.setSelection(
											event.getSelection(), true);
									selectionProcessing[0] = false;
								}
							});

					remoteViewer
							.addSelectionChangedListener(new ISelectionChangedListener() {
								public void selectionChanged(
										SelectionChangedEvent event) {
									if (selectionProcessing[0])
										return;

									selectionProcessing[0] = true;
									localViewer.setSelection(
											event.getSelection(), true);
									selectionProcessing[0] = false;
								}
							});

					// Expanding or collapsing a node in one tree does the same, one level deep, to
					// that element in the other. Because both trees hold the same DiffNode
					// elements, their rows stay aligned.
					localViewer.addTreeListener(new ITreeViewerListener() {
						public void treeCollapsed(TreeExpansionEvent event) {
							if (remoteViewer != null)
								remoteViewer.collapseToLevel(event.getElement(),
										1);
						}

						public void treeExpanded(TreeExpansionEvent event) {
							if (remoteViewer != null)
								remoteViewer.expandToLevel(event.getElement(), 1);
						}
					});

					remoteViewer.addTreeListener(new ITreeViewerListener() {
						public void treeCollapsed(TreeExpansionEvent event) {
							if (localViewer != null)
								localViewer.collapseToLevel(event.getElement(),
										1);
						}

						public void treeExpanded(TreeExpansionEvent event) {
							if (localViewer != null)
								localViewer.expandToLevel(event.getElement(), 1);
						}
					});

					// Only inputChanged does any work: it hands the new input to both trees, and
					// each tree supplies its own tree content provider.
					this.setContentProvider(new IStructuredContentProvider() {
						public void dispose() {
						}

						public void inputChanged(Viewer viewer,
								Object oldInput, Object newInput) {
							if (localViewer != null) {
								localViewer.setInput(newInput);
							}

							if (remoteViewer != null) {
								remoteViewer.setInput(newInput);
							}
						}

						public Object[] getElements(Object inputElement) {
							return null;
						}
					});
				}

				return sash;
			}

			private TreeViewer createTreeViewer(Composite container,
					final boolean isLocal) {
				// Single selection with full-row highlighting, so one DiffNode at a time is
				// mirrored into the other tree.
				TreeViewer treeViewer = new TreeViewer(new Tree(container,
						SWT.SINGLE | SWT.FULL_SELECTION));
				// A TreeColumnLayout with weight 1 makes the single column fill the container's
				// width.
				TreeColumnLayout treeLayout = new TreeColumnLayout();
				container.setLayout(treeLayout);

				TreeColumn localColumn = new TreeColumn(treeViewer.getTree(),
						SWT.LEFT);
				localColumn
						.setText(isLocal ? Messages.AssetCompareEditorInput_LOCAL
								: Messages.AssetCompareEditorInput_REMOTE);
				treeLayout.setColumnData(localColumn, new ColumnWeightData(1));

				treeViewer.getTree().setLinesVisible(true);
				treeViewer.getTree().setHeaderVisible(true);
				// Both trees walk the same DiffNode structure. A root that is not an
				// IDiffContainer yields no rows.
				treeViewer.setContentProvider(new ITreeContentProvider() {

					public Object[] getChildren(Object element) {
						if (element instanceof IDiffContainer) {
							return ((IDiffContainer) element).getChildren();
						}
						return new Object[0];
					}

					public Object getParent(Object element) {
						if (element instanceof IDiffElement) {
							return ((IDiffElement) element).getParent();
						}
						return null;
					}

					public boolean hasChildren(Object element) {
						if (element instanceof IDiffContainer) {
							return ((IDiffContainer) element).hasChildren();
						}
						return false;
					}

					public Object[] getElements(Object inputElement) {
						return getChildren(inputElement);
					}

					public void dispose() {
					}

					public void inputChanged(Viewer viewer, Object oldInput,
							Object newInput) {
					}
				});

				// Each tree labels a node only from its own side: the local tree from getLeft and
				// the remote tree from getRight. A node that exists on one side only, such as one
				// added remotely, shows as a blank row in the other tree, which keeps the rows
				// aligned.
				treeViewer.setLabelProvider(new ITableLabelProvider() {

					public Image getColumnImage(Object element, int columnIndex) {
						Image image = null;
						if (element instanceof DiffNode) {
							DiffNode node = (DiffNode) element;
							if (isLocal && node.getLeft() != null) {
								image = node.getImage();
							} else if (!isLocal && node.getRight() != null) {
								image = node.getImage();
							}
						}
						return image;
					}

					public String getColumnText(Object element, int columnIndex) {
						String text = null;
						if (element instanceof DiffNode) {
							DiffNode node = (DiffNode) element;
							if (isLocal && node.getLeft() != null) {
								text = node.getLeft().getName();
							} else if (!isLocal && node.getRight() != null) {
								text = node.getRight().getName();
							}
						}
						return text;
					}

					public void addListener(ILabelProviderListener listener) {
					}

					public void dispose() {
					}

					public boolean isLabelProperty(Object element,
							String property) {
						return false;
					}

					public void removeListener(ILabelProviderListener listener) {
					}
				});

				ViewerComparator comparator = new ViewerComparator() {
					@Override
					public int compare(Viewer viewer, Object e1, Object e2) {

						// Nodes sort by the display priority of their left item, or of their right
						// item when the left is not an AbstractAssetNode. Nodes with neither keep
						// Integer.MAX_VALUE. Example: priorities 2 and 5 give -1, so the 2 comes
						// first, and a node with priority 5 precedes one with none. Equal
						// priorities, or two unprioritized nodes, fall back to the default
						// label-based ordering.
						int e1Priority = Integer.MAX_VALUE;
						int e2Priority = Integer.MAX_VALUE;

						if (e1 instanceof DiffNode) {
							DiffNode node = (DiffNode) e1;
							if (node.getLeft() instanceof AbstractAssetNode) {
								e1Priority = ((AbstractAssetNode) node
										.getLeft()).getDisplayPriority();
							} else if (node.getRight() instanceof AbstractAssetNode) {
								e1Priority = ((AbstractAssetNode) node
										.getRight()).getDisplayPriority();
							}
						}

						if (e2 instanceof DiffNode) {
							DiffNode node = (DiffNode) e2;
							if (node.getLeft() instanceof AbstractAssetNode) {
								e2Priority = ((AbstractAssetNode) node
										.getLeft()).getDisplayPriority();
							} else if (node.getRight() instanceof AbstractAssetNode) {
								e2Priority = ((AbstractAssetNode) node
										.getRight()).getDisplayPriority();
							}
						}

						if (e1Priority >= Integer.MAX_VALUE
								&& e2Priority >= Integer.MAX_VALUE) {
							return super.compare(viewer, e1, e2);
						}

						if (e1Priority == e2Priority) {
							return super.compare(viewer, e1, e2);
						}

						return (e1Priority < e2Priority) ? -1 : 1;
					}
				};

				// Each tree gets the same ordering logic, so sibling rows line up between the two
				// trees.
				treeViewer.setComparator(comparator);

				return treeViewer;
			}

			@Override
			public ISelection getSelection() {
				// The local selection wins when it is not empty; otherwise the remote one is used.
				// Null is returned when both are empty, and since the selections are mirrored,
				// both trees normally agree.
				if (localViewer != null && localViewer.getSelection() != null
						&& !localViewer.getSelection().isEmpty()) {
					return localViewer.getSelection();
				} else if (remoteViewer != null
						&& remoteViewer.getSelection() != null
						&& !remoteViewer.getSelection().isEmpty()) {
					return remoteViewer.getSelection();
				}
				return null;
			}

			@Override
			public void refresh() {
				if (localViewer != null)
					localViewer.refresh();

				if (remoteViewer != null)
					remoteViewer.refresh();
			}

			@Override
			public void setSelection(ISelection selection, boolean reveal) {
				if (localViewer != null)
					localViewer.setSelection(selection, reveal);

				if (remoteViewer != null)
					remoteViewer.setSelection(selection, reveal);
			}

			@Override
			public void addSelectionChangedListener(
					ISelectionChangedListener listener) {
				// A listener registered here is added to both trees, so one user selection can
				// notify it twice: once from the tree clicked and once from the tree whose
				// selection is set to match.
				if (localViewer != null)
					localViewer.addSelectionChangedListener(listener);

				if (remoteViewer != null)
					remoteViewer.addSelectionChangedListener(listener);
			}

			@Override
			public void removeSelectionChangedListener(
					ISelectionChangedListener listener) {
				if (localViewer != null)
					localViewer.removeSelectionChangedListener(listener);

				if (remoteViewer != null)
					remoteViewer.removeSelectionChangedListener(listener);
			}

			@Override
			public void addDoubleClickListener(IDoubleClickListener listener) {
				if (localViewer != null)
					localViewer.addDoubleClickListener(listener);

				if (remoteViewer != null)
					remoteViewer.addDoubleClickListener(listener);
			}

			@Override
			public void removeDoubleClickListener(IDoubleClickListener listener) {
				if (localViewer != null)
					localViewer.removeDoubleClickListener(listener);

				if (remoteViewer != null)
					remoteViewer.removeDoubleClickListener(listener);
			}

			@Override
			public void addOpenListener(IOpenListener listener) {
				if (localViewer != null)
					localViewer.addOpenListener(listener);

				if (remoteViewer != null)
					remoteViewer.addOpenListener(listener);
			}

			@Override
			public void removeOpenListener(IOpenListener listener) {
				if (localViewer != null)
					localViewer.removeOpenListener(listener);

				if (remoteViewer != null)
					remoteViewer.removeOpenListener(listener);
			}

			// Item lookup, widget selection and per-item updates are handled inside the two
			// TreeViewers, so these StructuredViewer hooks do nothing.
			@Override
			protected Widget doFindInputItem(Object element) {
				return null;
			}

			@Override
			protected Widget doFindItem(Object element) {
				return null;
			}

			@Override
			protected void doUpdateItem(Widget item, Object element,
					boolean fullMap) {
			}

			@Override
			protected List getSelectionFromWidget() {
				return null;
			}

			@Override
			protected void internalRefresh(Object element) {
			}

			@Override
			public void reveal(Object element) {
				if (localViewer != null)
					localViewer.reveal(element);

				if (remoteViewer != null)
					remoteViewer.reveal(element);
			}

			@Override
			protected void setSelectionToWidget(List l, boolean reveal) {
			}
		};

		return containerViewer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.compare.CompareEditorInput#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		if (c instanceof Splitter) {
			Splitter splitter = (Splitter) c;
			// The outer splitter is divided 60/40 between its first and second child.
			splitter.setWeights(new int[] { 60, 40 });

			Control child1 = splitter.getChildren()[0];
			if (child1 instanceof Splitter) { // We want to find the splitter of
				// folder view
				Splitter s1 = (Splitter) child1;
				Control sc1 = s1.getChildren()[0];
				if (sc1 instanceof CompareViewerPane) {
					CompareViewerPane cvp = (CompareViewerPane) sc1;
					// The pane title tells which mode is active: local against remote when a
					// workspace asset is set, otherwise two remotes.
					if (leftWorkspaceAsset != null) {
						cvp
								.setText(Messages.AssetCompareEditorInput_ComparingLocalWithRemote);
					} else {
						cvp
								.setText(Messages.AssetCompareEditorInput_ComparingTwoRemotes);
					}

					// markMerge holds the value prepareInput left when the contents are built, so
					// the button appears only in local mode when a revision difference is listed.
					if (markMerge) {
						// add mark as merged button
						ToolBarManager tbm = CompareViewerPane
								.getToolBarManager(cvp);
						tbm
								.add(new ControlContribution(
										"com.ibm.ram.compare.editor.markMerged") { //$NON-NLS-1$
											@Override
											protected Control createControl(
													Composite parent) {
												Button markMerged = new Button(
														parent, SWT.PUSH);
												markMerged
														.setText(Messages.AssetCompareEditorInput_MarkMerged);
												markMerged
														.addSelectionListener(new SelectionListener() {
															public void widgetDefaultSelected(
																	SelectionEvent e) {
																// A default selection, such as pressing Enter on the
																// focused button, acts like a click.
																widgetSelected(e);
															}

															public void widgetSelected(
																	SelectionEvent e) {
																doMarkAsMerged();
															}
														});
												return markMerged;
											}
										});
						// Forces the toolbar to rebuild so that the newly added button is shown.
						tbm.update(true);
					}
				}
			}
		}

		return c;
	}

	/**
	 * Do mark as merged
	 */
	protected void doMarkAsMerged() {
		// Copies the remote revision count onto the local manifest, so that the local manifest
		// records the same revision count as the remote one. This is skipped when either builder
		// is missing. The editor is closed in either case.
		if (leftManifestBuilder != null && rightManifestBuilder != null) {
			leftManifestBuilder.setRevisionCount(rightManifestBuilder
					.getRevisionCount());
			try {
				// Save immediately so we don't loose information
				left.save();
			} catch (AssetFileException e) {
				logger.warn("Unable to save the asset marked as merge", e); //$NON-NLS-1$
				MessageDialog
						.openError(
								getWorkbenchPart().getSite().getShell(),
								Messages.AssetCompareEditorInput_MarkMerged,
								Messages.AssetCompareEditorInput_EditorClose_MarkMergeDialog_ErrorDialogMsg);
			}
		}

		// The editor is closed with save set to true, so any pending edits are saved as it closes.
		if (getWorkbenchPart() instanceof IEditorPart) {
			IEditorPart compareEdtor = (IEditorPart) getWorkbenchPart();
			compareEdtor.getEditorSite().getPage().closeEditor(compareEdtor,
					true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.compare.CompareEditorInput#saveChanges(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void saveChanges(IProgressMonitor monitor) throws CoreException {
		// Fifteen units in all: five for the superclass save, three for writing the asset, two for
		// the resource refresh and five for recalculating the differences.
		monitor.beginTask(
				Messages.AssetCompareEditorInput_SavingAssetMerges, 15);
		// The superclass flushes the viewers' edits into the compare inputs first, so that
		// left.save writes the merged state.
		super.saveChanges(new SubProgressMonitor(monitor, 5));

		if (left != null) {
			left.save();
			monitor.worked(3);
			
			// Refreshing the resource makes the workspace see the files that save wrote, and
			// checkpoint(true) lets a build run on them.
			IResource resource = left
					.getAdapter(IResource.class);
			if (resource != null) {
				resource.refreshLocal(IResource.DEPTH_INFINITE,
						new SubProgressMonitor(monitor, 2));
				
				ResourcesPlugin.getWorkspace().checkpoint(true);
			}

			try {
				// run() calls prepareInput again, reloading the saved left file and fetching the
				// right side afresh. Failures are only logged, so the save itself still counts as
				// done.
				run(new SubProgressMonitor(monitor, 5));
			} catch (InterruptedException e) {
				logger.warn(
						"Unable to recalculate asset differences", e); //$NON-NLS-1$
			} catch (InvocationTargetException e) {
				logger.warn(
						"Unable to recalculate asset differences", e); //$NON-NLS-1$
			}

			// Refresh structure pane
			if (compareViewerPane != null && !compareViewerPane.isDisposed()
					&& compareViewerPane instanceof CompareViewerSwitchingPane) {
				CompareViewerSwitchingPane cvsp = (CompareViewerSwitchingPane) compareViewerPane;
				ISelection selection = cvsp.getViewer().getSelection();
				cvsp.setInput(getCompareResult());
				cvsp.getViewer().refresh();
				if (selection != null && !selection.isEmpty()) {
					cvsp.getViewer().setSelection(selection, true);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.compare.CompareEditorInput#findStructureViewer(org.eclipse.jface.viewers.Viewer,
	 *      org.eclipse.compare.structuremergeviewer.ICompareInput,
	 *      org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Viewer findStructureViewer(Viewer oldViewer, ICompareInput input,
			Composite parent) {
		return super.findStructureViewer(oldViewer, input, parent);
	}
}
