/*
 * Wizard page that shows the assets picked for download as roots of a checkbox tree and lets the
 * user also tick the assets related to them, to a chosen depth and filtered by relationship type.
 * When the page is shown, setVisible builds the root nodes and sets them as viewer input. The
 * content provider's first getElements call after the validRelatedAssetHierarchy flag is cleared
 * runs refreshRelatedAssets in the wizard container's background runnable. That walk fetches
 * children through the caching getRelatedAssets, then asks the UI thread to refresh. Check changes
 * spread down subtrees, skipping grayed nodes (no download permission, or roots).
 * updateSelectedRelatedAssets then hands the distinct checked assets to the contributor.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetRelationshipType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Page that provides the user with the ability to select the related assets that they wish to download.
 * 
 */
public class RelatedAssetSelectionPage extends AbstractRAMDownloadAssetPage {

	/**
	 * Object structure that we use in the viewer to support access to 'parent'
	 * objects in tree relationships
	 */
	public static class RelatedAssetNode {

		/**
		 * The asset this node displays; for root nodes it is built locally from the selected
		 * asset's GUID, version and name, with no relationship type set.
		 */
		public RelatedAsset relatedAsset;

		public RelatedAssetNode parent = null;

		public RepositoryConnection connection = null;

		/**
		 * Distance from the selected asset: root nodes are 0 and each fetched generation adds 1,
		 * compared against relatedAssetsDepth to decide what is fetched and shown.
		 */
		public int level = -1;

		/**
		 * Null means not fetched yet, or pruned because the node sits at the depth limit; an empty
		 * array means the node was fetched and has no related assets.
		 */
		public RelatedAssetNode[] children = null;

		public RelatedAssetNode(RelatedAsset relatedAsset, RepositoryConnection connection, RelatedAssetNode parent, int level, RelatedAssetNode[] children) {
			this.relatedAsset = relatedAsset;
			this.connection = connection;
			this.parent = parent;
			this.level = level;
			this.children = children;
		}

	}

	/**
	 * Checkbox tree viewer that can check whole subtrees while leaving grayed (disabled or
	 * no-permission) nodes unchecked.
	 */
	private class RelatedAssetCheckboxTreeViewer extends CheckboxTreeViewer {

		public RelatedAssetCheckboxTreeViewer(Composite parent, int style) {
			super(parent, style);
		}

		/**
		 * Sets the checked state of all elements in the viewer
		 * 
		 * @param state
		 */
		public void setAllChecked(boolean state) {
			// Works on the node model rather than on tree items, so it also reaches nodes whose
			// items have not been created yet.
			Object object = relatedAssetViewer.getInput();
			if (object instanceof RelatedAssetNode[]) {
				RelatedAssetNode[] nodes = (RelatedAssetNode[]) object;
				// Depth-first walk over every node in the input, including all descendants held in
				// children arrays.
				Stack<RelatedAssetNode> stack = new Stack<RelatedAssetNode>();
				for (int nc = 0; nc < nodes.length; nc++) {
					stack.push(nodes[nc]);
				}
				List<RelatedAssetNode> disabledOnes = new ArrayList<RelatedAssetNode>();
				while (!stack.isEmpty()) {
					RelatedAssetNode pop = stack.pop();
					// Root nodes (in disabledNodes) and assets without download permission are
					// collected instead of being set to the requested state.
					if (noDownloadPermissionRelatedAssets.contains(pop.relatedAsset) || disabledNodes.contains(pop)) {
						disabledOnes.add(pop);
					} else {
						relatedAssetViewer.setChecked(pop, state);
					}
					if (pop.children != null) {
						for (int cc = 0; cc < pop.children.length; cc++) {
							stack.push(pop.children[cc]);
						}
					}
				}
				// Done after the walk so that disabled nodes end up unchecked even when they were
				// checked before, whether state is true or false.
				for (RelatedAssetNode relatedAssetNode : disabledOnes) {
					relatedAssetViewer.setChecked(relatedAssetNode, false);
				}
			}
		}

		/**
		 * Returns true only when the element's item exists and is not grayed, in which case the
		 * item and its non-grayed descendants take the given state; otherwise nothing changes and
		 * false is returned.
		 */
		public boolean setSubtreeChecked(Object element, boolean state) {
			// Passing false expands nothing; it only finds or creates the tree item for the
			// element.
			Widget widget = internalExpand(element, false);
			if (widget instanceof TreeItem) {
				TreeItem item = (TreeItem) widget;

				Event event = new Event();
				event.item = item;
				event.widget = widget;
				// Grays the element's children before they are visited, so setCheckedChildren
				// skips those without permission.
				refreshGrayedElements(new TreeEvent(event));

				if (!item.getGrayed()) {
					item.setChecked(state);
					setCheckedChildren(item, state);
					return true;
				}
			}
			return false;
		}

		/**
		 * Sets the checked state of all children of the given item.
		 * 
		 * @param item
		 *            The item to set the children of.
		 * @param state
		 *            The state to set the children to.
		 */
		protected void setCheckedChildren(Item item, boolean state) {
			// Forces the child items to exist so that unexpanded branches can be checked too.
			createChildren(item);
			Item[] items = getChildren(item);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					Item it = items[i];
					if (it.getData() != null && it instanceof TreeItem) {
						TreeItem treeItem = (TreeItem) it;

						Event event = new Event();
						// The event carries the parent item, so refreshGrayedElements re-grays the
						// parent's children, which include the item tested next.
						event.item = item;
						event.widget = item;
						refreshGrayedElements(new TreeEvent(event));

						// A grayed child is left as it is, and its whole subtree is skipped.
						if (!treeItem.getGrayed()) {
							treeItem.setChecked(state);
							setCheckedChildren(treeItem, state);
						}
					}
				}
			}
		}

	}

	/**
	 * Receives warnings when related assets, or the next page, cannot be computed.
	 */
	private static final Logger logger = Logger.getLogger(RelatedAssetSelectionPage.class.getName());

	private RelatedAssetCheckboxTreeViewer relatedAssetViewer;

	/**
	 * Collection to keep track of the relationship between Asset Identification keys and the repository connection data objects.
	 * This allows the system to correctly determine the repository that is associated with a related asset that is being displayed to the user
	 */
	private HashMap assetToConnectionMap = new HashMap();

	/**
	 * Collection use to hold related assets that the user does not have download permission for
	 */
	private List noDownloadPermissionRelatedAssets = new ArrayList();

	/**
	 * Section in the page that is used to display the list of selected assets
	 */
	private ExpandableComposite selectedAssetsArea;

	/**
	 * Table viewer that is used to view the selected assets.
	 */
	private TableViewer selectedAssetsTable = null;

	/**
	 * Collection used to hold the identifier keys for the assets that the user has
	 * selected to be downloaded.
	 */
	private List rootSelectedAssetsKeyList = new ArrayList();

	/**
	 * Cache from the concatenated asset ID and version to the List of RelatedAsset read from that
	 * asset's manifest, so each asset is fetched from the repository at most once.
	 */
	private HashMap assetToRelatedAssetsMap = new HashMap();

	private RelatedAssetNode[] relatedAssetsInput;

	private Combo depthCombo;

	/**
	 * Deepest node level whose children are fetched and shown; with the default of 1 only the
	 * directly related assets appear under each root.
	 */
	private int relatedAssetsDepth = 1;

	/**
	 * The list of relationships to show in the table
	 */
	private List toShowRelationships = new ArrayList();

	/**
	 * Union of the relationship names and reverse names offered by the repositories of the
	 * selected assets, with no duplicates; it is the choice list of the relationship dialog.
	 */
	private List availableRelationships = new ArrayList();

	/**
	 * Holds the current root nodes; nodes in this list are grayed and can never be checked.
	 */
	private List<RelatedAssetNode> disabledNodes = new ArrayList<RelatedAssetNode>();

	/**
	 * False means the next getElements call rebuilds the related asset hierarchy; it is cleared
	 * whenever the page is shown or the depth changes.
	 */
	private boolean validRelatedAssetHierarchy = false;

	/**
	 * Constructor for creating an instance of this WizardPage class
	 * 
	 * @param contributor
	 *            The download contributor providing the user interface components that this wizard page represents.
	 */
	public RelatedAssetSelectionPage(RAMDownloadAssetContributor contributor) {
		super(RelatedAssetSelectionPage.class.getName(), contributor);
		setTitle(Messages.RelatedAssetDownloadPage_Title);
		setDescription(Messages.RelatedAssetDownloadPage_Desc);
	}

	/**
	 * Displays the download related assets help page
	 */
	public void performHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(HelpIds.CONTEXT_DOWNLDRELATED_DIALOG);
	}

	/**
	 * Builds one level-0 root node per asset selected in the contributor and registers each as
	 * disabled; it returns an empty array when the contributor has no selection, and then leaves
	 * disabledNodes untouched.
	 */
	public RelatedAssetNode[] getSelectedAssets() {
		RelatedAssetNode[] nodes = new RelatedAssetNode[0];
		AssetInformation[] selectedAssets = getContributor().getSelectedAssets();
		if (selectedAssets != null) {
			// Roots from an earlier showing are dropped here, so only the current roots stay
			// disabled.
			disabledNodes.clear();
			nodes = new RelatedAssetNode[selectedAssets.length];
			for (int i = 0; i < selectedAssets.length; i++) {
				RelatedAsset ra = DefaultprofileFactory.eINSTANCE.createRelatedAsset();
				ra.setAssetId(selectedAssets[i].getIdentification().getGUID());
				ra.setAssetVersion(selectedAssets[i].getIdentification().getVersion());
				ra.setName(selectedAssets[i].getName());

				RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(
						selectedAssets[i].getIdentification().getRepositoryIdentification());

				// collect the names and reverse names of all relationship types offered by the repository
				EList<AssetRelationshipType> relationTypes = connection.getAssetRelationTypes();
				// Each relationship type contributes both directions, so a repository with "a"/"b"
				// and "b"/"c" yields the list a, b, c.
				if (relationTypes != null && !relationTypes.isEmpty()) {
					for (AssetRelationshipType type : relationTypes) {
						if (!availableRelationships.contains(type.getName())) {
							availableRelationships.add(type.getName());
						}
						if (!availableRelationships.contains(type.getReverseName())) {
							availableRelationships.add(type.getReverseName());
						}

					}
				}

				// Parent and children both null make hasChildren report an expander for the root
				// before anything has been fetched.
				nodes[i] = new RelatedAssetNode(ra, connection, null, 0, null);
				disabledNodes.add(nodes[i]);
			}
			return nodes;
		}
		return nodes;
	}

	/**
	 * Each time the page becomes visible the hierarchy is marked stale and the roots are rebuilt,
	 * so changes to the selection on earlier pages are picked up.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			validRelatedAssetHierarchy = false;
			// Setting the input refreshes the viewer, and the refresh calls getElements, which
			// starts the background fetch because the flag was just cleared.
			relatedAssetViewer.setInput(getSelectedAssets());
			toShowRelationships.addAll(availableRelationships);
			relatedAssetViewer.refresh();
			// Grays the root nodes, which are all in disabledNodes.
			refreshGrayedElements(null);
		}
	}

	/**
	 * Gather all of related assets to the depth of 'depthCombo'
	 * 
	 * @param monitor
	 */
	private void refreshRelatedAssets(RelatedAssetNode[] rootNodes, IProgressMonitor monitor) {
		// Runs on the container's worker thread; each node fetched from the repository uses one
		// unit of the 100-unit task.
		monitor.beginTask(Messages.RelatedAssetSelectionPage_DeterminingRelatedAssets, 100);

		if (relatedAssetsDepth > 0) {

			Stack relatedStack = new Stack();

			if (rootNodes != null && rootNodes.length > 0) {
				for (int tc = 0; tc < rootNodes.length; tc++) {
					relatedStack.push(rootNodes[tc]);
				}
			}

			try {
				// Depth-first walk from the roots; a cancel stops it and leaves the rest of the
				// tree as it is.
				while (!relatedStack.empty() && !monitor.isCanceled()) {
					RelatedAssetNode node = (RelatedAssetNode) relatedStack.pop();
					// With depth 2, a root (level 0) and its children (level 1) are expanded,
					// while level-2 nodes get their children cleared so the tree stops there.
					if (node.level < relatedAssetsDepth) {
						// We cannot determine related assets that the user does not have Download Asset permission for in the related that they are related to
						if (!noDownloadPermissionRelatedAssets.contains(node.relatedAsset)) {
							// Nodes fetched on an earlier pass are reused, so raising the depth
							// only fetches the new bottom level.
							if (node.children != null) {
								for (int rc = 0; rc < node.children.length; rc++) {
									if (!inCycle(node.children[rc])) {
										relatedStack.push(node.children[rc]);
									}
								}
							} else {
								// Children are always searched in the parent's repository
								// connection.
								RelatedAsset[] related = getRelatedAssets(node.relatedAsset.getName(), node.relatedAsset.getAssetId(), node.relatedAsset
										.getAssetVersion(), false, node.connection, new SubProgressMonitor(monitor, 1));
								if (related == null) {
									related = new RelatedAsset[0];
								}
								ArrayList<RelatedAssetNode> nodes = new ArrayList<RelatedAssetNode>();
								for (int rc = 0; rc < related.length; rc++) {
									RelatedAssetNode newNode = new RelatedAssetNode(related[rc], node.connection, node, node.level + 1, null);
									if (!inCycle(newNode)) {
										nodes.add(newNode);
										relatedStack.push(newNode);
									}
								}
								// An empty array here records that the node was fetched and has no
								// children, so it is not fetched again.
								node.children = nodes.toArray(new RelatedAssetNode[nodes.size()]);
							}
						}
					} else {
						// Pruning below the depth limit leaves these nodes unfetched; if the depth
						// is raised again they are fetched anew, from the cache when possible.
						node.children = null;
					}
				}

			} catch (final RAMServiceException e) {
				logger.warn("Unable to retrieve related assets", e);
				// The error dialog must be opened on the UI thread because this method runs in the
				// background; syncExec waits for it to be dismissed.
				this.selectedAssetsTable.getTable().getDisplay().syncExec(new Runnable() {
					public void run() {
						ErrorReporter.openErrorDialog(selectedAssetsTable.getTable().getDisplay(), e);
					}
				});
			}
		}
		monitor.done();
	}

	/**
	 * Reports a two-step loop: the new node names the same asset and version as its grandparent,
	 * reached back through the reverse relationship or through the same relationship. Longer loops
	 * are not detected. newNode must have a parent; when the grandparent is null the result is
	 * false.
	 */
	private boolean inCycle(RelatedAssetNode newNode) {

		if (newNode != null) {
			RelatedAssetNode parentNode = newNode.parent;
			RelatedAssetNode grandParentNode = parentNode.parent;
			if (grandParentNode != null) {

				// Looks up the reverse name of the new node's relationship type in the parent's
				// repository; when several types share the name, the last one wins.
				List relTypes = parentNode.connection.getAssetRelationTypes();
				Iterator relIter = relTypes.iterator();
				String newNodeRelType = newNode.relatedAsset.getRelationshipType();
				String reverseName = null;
				while (relIter.hasNext()) {
					AssetRelationshipType relType = (AssetRelationshipType) relIter.next();
					if (relType.getName().equals(newNodeRelType)) {
						reverseName = relType.getReverseName();
					}
				}

				// Example: grandparent G links to parent P by type R, and P lists G by type T
				// whose reverse is R; same ID and version plus P's type equal to the reverse of T
				// gives true, so G is not shown again under P.
				return grandParentNode.relatedAsset.getAssetId().equals(newNode.relatedAsset.getAssetId())
						&& grandParentNode.relatedAsset.getAssetVersion().equals(newNode.relatedAsset.getAssetVersion())
						&& (parentNode.relatedAsset.getRelationshipType().equals(reverseName) || newNodeRelType.equals(grandParentNode.relatedAsset
								.getRelationshipType()));
			}
		}
		return false;
	}

	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		// Five columns: depth label, depth combo, relationship button, select all and deselect
		// all; the tree and the summary area span all five.
		container.setLayout(new GridLayout(5, false));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, HelpIds.CONTEXT_DOWNLDRELATED_DIALOG);

		// Label for the number of relationship levels to retrieve
		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.RelatedAssetSelectionPage_RelationshipDepthLabel);

		// Combo box for selecting the relationship depth to retrieve
		depthCombo = new Combo(container, SWT.DROP_DOWN);
		// Offers depths 1 to 10; the initial selection is index relatedAssetsDepth - 1, so depth 1
		// selects "1".
		String[] items = new String[10];
		for (int i = 1; i <= items.length; i++) {
			items[i - 1] = Integer.toString(i);
		}
		depthCombo.setItems(items);
		depthCombo.select(relatedAssetsDepth - 1);
		depthCombo.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (depthCombo.getText() != null) {
					try {
						// The combo is editable, so typed text that is not a number is caught
						// below and only logged.
						int depth = Integer.parseInt(depthCombo.getText());
						// Zero and negative values leave the depth unchanged.
						if (depth > 0) {
							relatedAssetsDepth = depth;
							try {
								// The runnable only resets state; the real fetch happens when the
								// refresh it schedules calls getElements and finds the flag
								// cleared.
								getContainer().run(true, true, new IRunnableWithProgress() {

									public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
										validRelatedAssetHierarchy = false;
										toShowRelationships.addAll(availableRelationships);
										// Viewer refresh must run on the UI thread, and the
										// runnable itself runs on a worker thread.
										relatedAssetViewer.getControl().getDisplay().asyncExec(new Runnable() {
											public void run() {
												relatedAssetViewer.refresh();
											}
										});
									}


								});
							} catch (InvocationTargetException e1) {
								logger.warn("Unable to retrieve related assets", e1);
								ErrorReporter.openErrorDialog(selectedAssetsTable.getTable().getDisplay(), e1);
							} catch (InterruptedException e1) {
								logger.warn("Unable to retrieve related assets", e1);
							}
						}
					} catch (NumberFormatException e1) {
						logger.warn("Unable to refresh related assets", e1);
					}
				}
			}

		});

		final Button selectRelationshipsButton = new Button(container, SWT.PUSH);
		selectRelationshipsButton.setText(Messages.RelatedAssetSelectionPage_SelectRelationships);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
		selectRelationshipsButton.setLayoutData(data);
		selectRelationshipsButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// The dialog lists availableRelationships and starts with the relationships
				// currently shown already selected.
				ListSelectionDialog dialog = new ListSelectionDialog(selectRelationshipsButton.getShell(), availableRelationships,
						new IStructuredContentProvider() {
							public Object[] getElements(Object inputElement) {
								if (inputElement instanceof List) {
									List list = (List) inputElement;
									return list.toArray();
								}
								return new Object[0];
							}

							public void dispose() {
							}

							public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
							}
						}, new LabelProvider() {
							@Override
							public Image getImage(Object element) {
								return ImageUtil.RTE_RELATED_ASSETS;
							}

							@Override
							public String getText(Object element) {
								return element.toString();
							}
						}, Messages.RelatedAssetSelectionPage_SelectRelationshipsDialogTitle) {

					@Override
					protected Control createContents(Composite parent) {
						Control c = super.createContents(parent);
						PlatformUI.getWorkbench().getHelpSystem().setHelp(c, HelpIds.CONTEXT_DOWNLDRELATED_SELECT_RELS_DIALOG);
						return c;
					}

				};
				dialog.setTitle(Messages.RelatedAssetSelectionPage_SelectRelationships);
				dialog.setMessage(Messages.RelatedAssetSelectionPage_SelectRelationshipsDialogMessage);
				dialog.setInitialElementSelections(toShowRelationships);
				if (dialog.open() == Window.OK) {
					Object[] selected = dialog.getResult();
					// The dialog result replaces the shown set, and the refresh re-applies the
					// viewer filter.
					toShowRelationships.clear();
					toShowRelationships.addAll(Arrays.asList(selected));
					relatedAssetViewer.refresh();
				}

			}
		});

		Button selAllBtn = new Button(container, SWT.PUSH);
		selAllBtn.setText(Messages.RelatedAssetSelectionPage_SelectAllButton);
		selAllBtn.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (relatedAssetsDepth > -1) {
					// Creates the tree items down to the current depth so the whole visible
					// hierarchy exists before checking.
					relatedAssetViewer.expandToLevel(relatedAssetsDepth);
				}
				refreshGrayedElements(null);
				// Disabled nodes are forced unchecked, so the roots and no-permission assets stay
				// unchecked.
				relatedAssetViewer.setAllChecked(true);
				updateSelectedRelatedAssets();
			}

		});

		Button deselAllBtn = new Button(container, SWT.PUSH);
		deselAllBtn.setText(Messages.RelatedAssetDownloadPage_DeselectAllBtn);
		deselAllBtn.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Clears every non-disabled node and pushes the now empty selection to the
				// contributor.
				relatedAssetViewer.setAllChecked(false);
				updateSelectedRelatedAssets();
			}

		});

		Composite treeContainer = new Composite(container, SWT.NONE);
		// Create the layout
		TreeColumnLayout layout = new TreeColumnLayout();
		treeContainer.setLayout(layout);

		// Create the viewer
		relatedAssetViewer = new RelatedAssetCheckboxTreeViewer(treeContainer, SWT.BORDER | SWT.FULL_SELECTION);
		Tree relatedAssetTree = relatedAssetViewer.getTree();

		// Create the first column
		TreeColumn relationColumn = new TreeColumn(relatedAssetTree, SWT.LEFT);
		relationColumn.setText(Messages.RelatedAssetSelectionPage_Relationship);
		// The relationship and asset columns share the width equally and can be resized.
		layout.setColumnData(relationColumn, new ColumnWeightData(50, true));

		// Create the second column
		TreeColumn assetColumn = new TreeColumn(relatedAssetTree, SWT.LEFT);
		assetColumn.setText(Messages.RelatedAssetSelectionPage_Asset);
		layout.setColumnData(assetColumn, new ColumnWeightData(50, true));

		relatedAssetTree.setHeaderVisible(true);
		relatedAssetTree.setLinesVisible(true);

		relatedAssetTree.addTreeListener(new TreeAdapter() {
			public void treeExpanded(TreeEvent e) {
				// Items for a node's children only exist after expansion, so graying has to be
				// applied again on each expand.
				refreshGrayedElements(e);
			}
		});

		relatedAssetViewer.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof RelatedAssetNode) {
					RelatedAssetNode node = (RelatedAssetNode) element;
					// Root nodes always pass; other nodes pass only when their relationship type
					// is one the user chose to show.
					boolean show = isRootAssetNode(node) || toShowRelationships.contains(node.relatedAsset.getRelationshipType());
					if (show) {
						// Hides a related asset whose key matches an asset in
						// rootSelectedAssetsKeyList; the key is built with pending false and the
						// node's connection.
						if (rootSelectedAssetsKeyList.contains(generateAssetIdentifierKey(node.relatedAsset.getAssetId(), node.relatedAsset.getAssetVersion(),
								false, node.connection))) {
							show = false;
						}
					}
					return show;
				}
				return false;
			}
		});

		relatedAssetViewer.setContentProvider(new ITreeContentProvider() {

			// Children are hidden for nodes at or below the depth limit, even when they are still
			// cached.
			public Object[] getChildren(Object parentElement) {
				Object[] children = new Object[0];
				if (parentElement instanceof RelatedAssetNode) {

					RelatedAssetNode relatedAsset = (RelatedAssetNode) parentElement;
					if (relatedAsset.children != null) {
						if (relatedAsset.level < relatedAssetsDepth) {
							children = relatedAsset.children;
						}
					}
				}
				return children;
			}

			public Object getParent(Object element) {
				if (element instanceof RelatedAssetNode) {
					RelatedAssetNode relatedAsset = (RelatedAssetNode) element;
					return relatedAsset.parent;
				}
				return null;
			}

			public boolean hasChildren(Object element) {
				if (element instanceof RelatedAssetNode) {
					RelatedAssetNode node = (RelatedAssetNode) element;
					// An unfetched root claims to have children so it can be expanded before the
					// fetch completes.
					if (node.parent == null && node.children == null) {
						return true;
					}
				}
				Object[] children = getChildren(element);
				if (children.length > 0) {
					return true;
				}
				return false;
			}

			public Object[] getElements(Object inputElement) {
				// The flag is set before the fetch, so the refresh scheduled at the end of the
				// fetch returns the roots without starting another fetch.
				if(!validRelatedAssetHierarchy) {
					validRelatedAssetHierarchy = true;
					try {
						// Forked and cancelable, so the UI stays responsive while repositories are
						// queried; the roots are returned at once and the fetched children appear
						// on the later refresh.
						getContainer().run(true, true, new IRunnableWithProgress() {

							public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
								refreshRelatedAssets((RelatedAssetNode[]) relatedAssetViewer.getInput(), monitor);
								relatedAssetViewer.getTree().getDisplay().asyncExec(new Runnable() {
									public void run() {
										//make sure the assets table isn't currently refreshing
										//otherwise we get an exception
										if (!relatedAssetViewer.isBusy()) {
											relatedAssetViewer.refresh();
										}
									}
								});
							}

						});
					} catch (InvocationTargetException e1) {
						logger.warn("Unable to determine related assets", e1);
					} catch (InterruptedException e1) {
						logger.warn("Unable to determine related assets", e1);
					}
				}
				Object[] children = new Object[0];
				if (inputElement instanceof RelatedAssetNode[]) {
					RelatedAssetNode[] relatedAssets = (RelatedAssetNode[]) inputElement;
					children = relatedAssets;
				}
				return children;
			}

			public void dispose() {

			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

			}
		});

		relatedAssetViewer.setLabelProvider(new ITableLabelProvider() {

			RAMLabelProvider ramLabelProvider = new RAMLabelProvider();

			// Column 0 shows the asset icon for roots and the relationship image for related
			// nodes; column 1 marks related assets without download permission with a different
			// icon.
			public Image getColumnImage(Object element, int columnIndex) {
				Image image = null;
				switch (columnIndex) {
				case 0:
					RelatedAssetNode asset1 = (RelatedAssetNode) element;
					if (isRootAssetNode(asset1)) {
						image = ImageUtil.ASSET_ICON;
					} else {
						image = ramLabelProvider.getImage(asset1.relatedAsset);
					}
					break;
				case 1:
					RelatedAssetNode asset = (RelatedAssetNode) element;
					if (!isRootAssetNode(asset)) {
						if (!noDownloadPermissionRelatedAssets.contains(asset.relatedAsset)) {
							image = ImageUtil.ASSET_ICON;
						} else {
							image = ImageUtil.NO_DOWNLOAD_PERMISSION;
						}
					}
					break;
				}
				return image;
			}

			public String getColumnText(Object element, int columnIndex) {
				String text = "";//$NON-NLS-1$
				RelatedAssetNode asset1 = (RelatedAssetNode) element;
				switch (columnIndex) {
				case 0:
					// For roots, column 0 carries the asset's own label; for related nodes it
					// shows the relationship type, and column 1 carries the asset's label.
					if (isRootAssetNode(asset1))
						text = ramLabelProvider.getText(asset1.relatedAsset);
					else
						text = asset1.relatedAsset.getRelationshipType();
					break;
				case 1:
					if (!isRootAssetNode(asset1))
						text = ramLabelProvider.getText(asset1.relatedAsset);
					break;
				}
				return text;
			}

			public void addListener(ILabelProviderListener listener) {

			}

			public void dispose() {

			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {

			}

		});

		// Set the layout of the table
		treeContainer.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 5, 1));

		// The clicked item has already toggled; this listener either spreads the new state or
		// undoes it.
		relatedAssetViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				RelatedAssetNode assetNode = (RelatedAssetNode) event.getElement();
				RelatedAsset asset = assetNode.relatedAsset;
				// Roots have no parent and so can never be checked; assets without download
				// permission are refused in the same way.
				if (assetNode.parent != null && !noDownloadPermissionRelatedAssets.contains(asset)) {
					relatedAssetViewer.setChecked(assetNode, event.getChecked());
					// Spreads the state to the descendants, skipping grayed subtrees, then
					// recomputes the summary.
					relatedAssetViewer.setSubtreeChecked(assetNode, event.getChecked());
					updateSelectedRelatedAssets();
				} else {
					relatedAssetViewer.setChecked(assetNode, false);
				}
			}
		});

		// Create the selected related asset area
		selectedAssetsArea = new ExpandableComposite(container, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 5;
		gd.minimumHeight = 100;
		selectedAssetsArea.setText(Messages.RelatedAssetSelectionPage_No_Related_Assets_Selected);
		// Set the section collapsed
		selectedAssetsArea.setExpanded(false);
		selectedAssetsArea.setLayoutData(gd);
		selectedAssetsArea.setLayout(new FillLayout());

		// Create the table area where the selected assets will be displayed.
		selectedAssetsTable = new TableViewer(selectedAssetsArea);
		selectedAssetsTable.setLabelProvider(new RAMLabelProvider());
		selectedAssetsTable.setContentProvider(new IStructuredContentProvider() {

			public void dispose() {

			}

			public Object[] getElements(Object inputElement) {
				Object[] elements = new Object[0];
				if (inputElement instanceof AssetInformation[]) {
					AssetInformation[] assets = (AssetInformation[]) inputElement;
					elements = assets;
				}
				return elements;
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

			}

		});

		selectedAssetsArea.setClient(selectedAssetsTable.getTable());

		// Re-layout the page when switching between expanded and collapsed modes for the section.
		selectedAssetsArea.addExpansionListener(new IExpansionListener() {

			public void expansionStateChanged(ExpansionEvent e) {
				// The parent grid must lay out again so the tree gives up or takes back the space
				// of the table.
				selectedAssetsArea.getParent().layout();
			}

			public void expansionStateChanging(ExpansionEvent e) {
			}
		});

		// Each step may be null: no active window, no part service, or no active part; the hover
		// is then installed with a null service locator.
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPart part = activeWorkbenchWindow == null ? null : activeWorkbenchWindow.getPartService() == null ? null : activeWorkbenchWindow.getPartService()
				.getActivePart();
		IServiceLocator locator = part == null ? null : part.getSite();
		RAMHoverInformationControlManager.installHover(selectedAssetsTable.getTable(), locator, null);

		relatedAssetViewer.getTree().setFocus();

		setControl(container);
	}

	/**
	 * Returns the assets directly related to the specified asset.
	 * 
	 * @param assetID
	 *            The identifier of the Asset.
	 * @param assetVersion
	 *            The version of the Asset.
	 * @param monitor
	 *            A progress monitor
	 * @return an array of RelatedAssets.
	 * 
	 * @throws RAMServiceException
	 */
	private RelatedAsset[] getRelatedAssets(String assetName, String assetID, String assetVersion, boolean pendingAsset, RepositoryConnection connection,
			IProgressMonitor monitor) throws RAMServiceException {
		// Returns an empty array without starting the task when the monitor is already cancelled.
		RelatedAsset[] related = new RelatedAsset[0];
		if (monitor.isCanceled()) {
			return related;
		}

		// Four units: one for the manifest, two for the permission checks and one for caching, or
		// all four at once on a cache hit.
		monitor.beginTask(BidiUtilities.makeBidiCompliant(MessageFormat.format(Messages.RelatedAssetSelectionPage_DeterminingRelatedAssetsFor, new Object[] {
				assetName, assetVersion })), 4);

		List relatedAssetsChildren = null;
		// Cache key is the plain concatenation, so ID "x" and version "1.0" give "x1.0"; the
		// connection and pending flag are not part of it.
		String assetKey = assetID + assetVersion;
		// A cached null list is treated as an empty list.
		if (assetToRelatedAssetsMap.containsKey(assetKey)) {
			relatedAssetsChildren = (List) assetToRelatedAssetsMap.get(assetKey);
			if (relatedAssetsChildren == null) {
				relatedAssetsChildren = new ArrayList();
			}
			related = (RelatedAsset[]) relatedAssetsChildren.toArray(new RelatedAsset[relatedAssetsChildren.size()]);
			monitor.worked(4);
		} else {
			if (!monitor.isCanceled()) {
				// A RAMServiceException thrown here propagates to the caller, and nothing is
				// cached for this asset.
				Asset relatedAssetManifest = RAMServiceUtilities.getAssetManifest(connection, new AssetIdentification(assetID, assetVersion, pendingAsset));
				monitor.worked(1);
				List unFilteredChildren = relatedAssetManifest.getRelatedAsset();
				List relatedAssetsList = new ArrayList();
				for (int rac = 0; rac < unFilteredChildren.size(); rac++) {
					RelatedAsset relatedAssetChild = (RelatedAsset) unFilteredChildren.get(rac);
					String relatedAssetKey = relatedAssetChild.getAssetId() + relatedAssetChild.getAssetVersion();
					relatedAssetsList.add(relatedAssetChild);
					// Records the connection under the same ID-plus-version key, so
					// updateSelectedRelatedAssets can later build the asset's identification.
					assetToConnectionMap.put(relatedAssetKey, connection);
					// determine if the user has download permission for the related asset
					if (!RepositoryUtilities.hasDownloadAssetPermission(connection, relatedAssetChild.getAssetId(), relatedAssetChild.getAssetVersion())) {
						noDownloadPermissionRelatedAssets.add(relatedAssetChild);
					}
				}
				monitor.worked(2);
				// The unfiltered list is cached; relationship filtering happens later in the
				// viewer filter.
				assetToRelatedAssetsMap.put(assetKey, relatedAssetsList);
				related = (RelatedAsset[]) relatedAssetsList.toArray(new RelatedAsset[relatedAssetsList.size()]);
				monitor.worked(1);
			}
		}
		monitor.done();
		return related;
	}

	/**
	 * Generates a unique string representation of an asset identifier that is used as a key
	 * in rootSelectedAssetsKeyList
	 * 
	 * @param assetID
	 * @param assetVersion
	 * @param repository
	 * @return generated string that is well suited to being a key to a hashmap.
	 */
	private String generateAssetIdentifierKey(String assetID, String assetVersion, boolean pending, IRepositoryIdentifier repository) {
		// Null ID and version become empty strings, so the key never contains the text "null" for
		// them.
		if (assetID == null) {
			assetID = "";//$NON-NLS-1$
		}

		if (assetVersion == null) {
			assetVersion = "";//$NON-NLS-1$
		}

		String url = "";//$NON-NLS-1$
		String uid = "";//$NON-NLS-1$
		if (repository != null) {
			url = repository.getURL();
			uid = repository.getLoginID();
		}

		// Example: ID "G", version "1.0", pending false, URL "U" and login "L" give "G1.0falseUL".
		return assetID + assetVersion + pending + url + uid;
	}

	/**
	 * Generates a unique string representation of an asset identifier that is used as a key
	 * in rootSelectedAssetsKeyList
	 * 
	 * @param assetID
	 * @param assetVersion
	 * @param repository
	 * @return generated string that is well suited to being a key to a hashmap.
	 */
	private String generateAssetIdentifierKey(String assetID, String assetVersion, boolean pending, RepositoryConnection repository) {
		if (assetID == null) {
			assetID = "";//$NON-NLS-1$
		}

		if (assetVersion == null) {
			assetVersion = "";//$NON-NLS-1$
		}

		String url = "";//$NON-NLS-1$
		String uid = "";//$NON-NLS-1$
		// Same key format as the other overload, but the user ID is read from the connection's
		// user and stays empty when the user or its UID is null.
		if (repository != null) {
			url = repository.getUrl();
			if (repository.getUser() != null) {
				if (repository.getUser().getUID() != null) {
					uid = repository.getUser().getUID();
				}
			}
		}

		return assetID + assetVersion + pending + url + uid;
	}

	/**
	 * Updates the view of the selected related assets in the page
	 */
	private void updateSelectedRelatedAssets() {
		// Rebuilds the selection from scratch from every currently checked node.
		Object[] checkedElements = relatedAssetViewer.getCheckedElements();
		List<String> uniqueAssets = new ArrayList<String>();
		AssetInformation[] selectedRelated = null;
		List<AssetInformation> uniqueAssetIdentifierList = new ArrayList<AssetInformation>();
		if (checkedElements != null) {
			for (int ac = 0; ac < checkedElements.length; ac++) {
				RelatedAssetNode relatedNode = (RelatedAssetNode) checkedElements[ac];
				RelatedAsset related = relatedNode.relatedAsset;
				// The same asset reached through several paths counts once, compared by ID plus
				// version.
				if (!uniqueAssets.contains(related.getAssetId() + related.getAssetVersion())) {
					// The connection comes from the map filled in getRelatedAssets under the same
					// ID-plus-version key.
					RepositoryConnection connection = (RepositoryConnection) assetToConnectionMap.get(related.getAssetId() + related.getAssetVersion());
					uniqueAssetIdentifierList.add(AssetUtilities.createAssetIdentification(related, connection));
					uniqueAssets.add(related.getAssetId() + related.getAssetVersion());
				}
			}
			selectedRelated = uniqueAssetIdentifierList.toArray(new AssetInformation[uniqueAssetIdentifierList.size()]);

		}
		if (selectedAssetsArea != null && !selectedAssetsArea.isDisposed()) {
			// The title shows the count followed by the localised suffix, and the table shows the
			// same distinct assets.
			selectedAssetsArea.setText(uniqueAssetIdentifierList.size() + Messages.RelatedAssetSelectionPage_Related_Assets_Selected);
			selectedAssetsTable.setInput(selectedRelated);
		}
		// The contributor gets the full replacement set each time; the wizard buttons are then
		// re-evaluated.
		getContributor().setRelatedAssets(selectedRelated);
		getContainer().updateButtons();
	}

	/**
	 * For each selected asset, records its root key and returns its directly related assets as
	 * level-1 nodes without a parent. A failing asset does not stop the loop: the last exception
	 * is thrown after all assets are processed and then only logged, so the result holds whatever
	 * was fetched.
	 */
	private RelatedAssetNode[] getTopRelatedAssets(IProgressMonitor monitor) {

		List relatedAssetsList = new ArrayList();
		AssetInformation[] assets = getContributor().getSelectedAssets();

		try {
			// We use this array as a pointer to an exception without having to have multiple exception classes declared as finals.
			final RAMServiceException[] exc = new RAMServiceException[1];

			// One unit per selected asset, handed to getRelatedAssets through a sub-monitor.
			monitor.beginTask(Messages.RelatedAssetSelectionPage_Determining_Related_Assets, assets.length);
			for (int ac = 0; ac < assets.length; ac++) {
				try {
					AssetIdentification identification = assets[ac].getIdentification();
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(identification.getRepositoryIdentification());
					// Registers the selected asset's key so the viewer filter hides it wherever it
					// shows up as a related asset.
					rootSelectedAssetsKeyList.add(generateAssetIdentifierKey(identification.getGUID(), identification.getVersion(), identification
							.isPendingAsset(), connection));

					RelatedAsset[] relatedAssets = getRelatedAssets(assets[ac].getName(), identification.getGUID(), identification.getVersion(),
							identification.isPendingAsset(), connection, new SubProgressMonitor(monitor, 1));
					if (relatedAssets != null) {
						for (int rac = 0; rac < relatedAssets.length; rac++) {
							// These nodes are level 1 but have a null parent, so the check
							// listener treats them like roots and will not check them.
							RelatedAssetNode node = new RelatedAssetNode(relatedAssets[rac], connection, null, 1, null);
							relatedAssetsList.add(node);
						}
					}
				} catch (RAMServiceException e) {
					// The exception is kept and the loop moves on to the next asset.
					exc[0] = e;
				}
			}
			if (exc[0] != null) {
				throw exc[0];
			}
		} catch (RAMServiceException e) {
			logger.warn("Unable to retrieve related assets", e);
		}
		monitor.done();
		return (RelatedAssetNode[]) relatedAssetsList.toArray(new RelatedAssetNode[relatedAssetsList.size()]);
	}

	public boolean isPageComplete() {
		// The user can always move on without selecting any related assets.
		return true;
	}

	/**
	 * Runs getNextPage, which asks the contributor to compute the next page in a container
	 * runnable, so this check does that work each time it is called.
	 */
	public boolean canFlipToNextPage() {
		if (getNextPage() != null) {
			return true;
		}
		return false;
	}

	/**
	 * A root node has no parent and a blank relationship type; fetched nodes carry a relationship
	 * type from the manifest.
	 */
	protected boolean isRootAssetNode(RelatedAssetNode node) {
		if (node != null) {
			if (node.parent == null && StringUtils.isBlank(node.relatedAsset.getRelationshipType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With an expand event, starts at the expanded node's children; with null, starts at the
	 * viewer's roots.
	 */
	protected void refreshGrayedElements(TreeEvent e) {
		RelatedAssetNode[] relatedNodes = null;
		if (e != null) {
			// Expects each tree item's data to be a RelatedAssetNode.
			RelatedAssetNode expandedNode = (RelatedAssetNode) e.item.getData();
			relatedNodes = expandedNode.children;
		} else {
			relatedNodes = (RelatedAssetNode[]) relatedAssetViewer.getInput();
		}

		Stack<RelatedAssetNode> nodes = new Stack<RelatedAssetNode>();
		if (relatedNodes != null) {
			nodes.addAll(Arrays.asList(relatedNodes));
		}
		while (!nodes.isEmpty()) {
			RelatedAssetNode node = nodes.pop();
			if (node != null) {
				// Grayed nodes stop the descent, so their children keep their current gray state.
				if (noDownloadPermissionRelatedAssets.contains(node.relatedAsset) || disabledNodes.contains(node)) {
					relatedAssetViewer.setGrayed(node, true);
				} else {
					// Only children that are already fetched are visited; null entries are
					// skipped.
					if (node.children != null) {
						for (int i = 0; i < node.children.length; i++) {
							if (node.children[i] != null) {
								nodes.push(node.children[i]);
							}
						}
					}
				}
			}
		}
	}

	public IWizardPage getNextPage() {
		// One-element array so the anonymous runnable can hand its result back; it stays null if
		// the run fails or is interrupted.
		final IWizardPage[] page = new IWizardPage[1];
		try {
			getContainer().run(true, true, new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					// The contributor decides the next page, and may do longer work reported
					// through the monitor.
					page[0] = getContributor().calculateNextWizardPage(RelatedAssetSelectionPage.this, monitor);
				}
			});
		} catch (InvocationTargetException e) {
			logger.warn("Unable to determine next page", e);
		} catch (InterruptedException e) {
			logger.warn("Unable to determine next page", e);
		}
		// A null result means there is no next page, which also makes canFlipToNextPage return
		// false.
		return page[0];
	}
}
