/*
 * Shows repository search results in a multi-column tree view whose top level holds assets and
 * whose children are child assets, matching artifacts, discussions, artifact results and the XML
 * matches inside them. doSearch listens on a search job and, once it ends, showResultsFromJob sets
 * the tree input and writes a status line built from counts and per-repository errors. Columns
 * come from the allColumns table, filtered and ordered by shownColumns: populateTable builds the
 * tree columns from them, and the label provider and mouse handler map column positions back
 * through the same arrays. Pinned assets live in pinnedAssets and are merged ahead of every new
 * result set by the content provider. Enter or double-click opens the selected entry, a quick
 * filter narrows rows by name, and a context menu, drag source and toolbar pin toggle act on the
 * current selection.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.ArtifactSearchResult;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.data.ArtifactInformationSO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.internal.common.util.XMLUtility;
import com.ibm.ram.internal.common.util.XMLUtility.XMLResult;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.search.AbstractSearchResultJob;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.search.RichSearchResult;
import com.ibm.ram.internal.rich.core.search.SearchResultJob;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.actions.CreateAssetSubscriptionAction;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.actions.RequestPermissionsAssetsAction;
import com.ibm.ram.internal.rich.ui.compare.AssetCompareEditorInput;
import com.ibm.ram.internal.rich.ui.dnd.RAMDragSource;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.editor.QuickFilter;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadAndPreviewArtifactAction;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadArtifactAction;
import com.ibm.ram.internal.rich.ui.handler.SubscriptionsHandler;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.RichClientTreeViewerSorter;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.ui.RichClientUI;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.compare.CompareUI;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class SearchResultsView extends ViewPart {
	/**
	 * View identifier; createPartControl also stores it on the tree widget as both data key and
	 * value, so the tree carries this id.
	 */
	public static final String ID = "com.ibm.ram.rich.ui.search.SearchResultsView"; //$NON-NLS-1$

	/**
	 * Shared by every instance; fillContextMenu uses it to log subscription lookup failures.
	 */
	final static Logger logger = Logger.getLogger(SearchResultsView.class.getName()); 

	/**
	 * Text for the name column and its sorter, chosen by element type: asset name, the string
	 * itself, the shared RAM label provider for artifacts and discussions, the element name for
	 * XML matches and the value for XML attributes. Any other type yields "" rather than null, so
	 * the name comparator can compare mixed rows.
	 */
	static String getDisplayText(Object element) {
		if (element instanceof RepositorySearchAsset) {
			RepositorySearchAsset asset = (RepositorySearchAsset)element;
			return asset.getAsset().getName();
		} else if (element instanceof String) {
			return (String)element;
		} else if (element instanceof Artifact) {
			Artifact artifact = (Artifact)element;
			return ramLabelProvider.getText(artifact);
		} else if (element instanceof SearchDiscussionInformationSO) {
			return ramLabelProvider.getText(element);
		} else if (element instanceof XMLResult) {
			XMLResult xmlResult = (XMLResult)element;
			return xmlResult.getElement();
		} else if (element instanceof XMLAttribute) {
			XMLAttribute attr = (XMLAttribute)element;
			return attr.getAttributeValue();
		}
		return "";
	}

	/**
	 * One column description: id identifies the column in mouse handling, columnData is a weight
	 * when isColumnDataWeight is true and a pixel width otherwise, imageProvider supplies both
	 * cell image and cell text, and comparator drives that column's sorter in populateTable.
	 */
	static class ColumnData {
		public String id;
		public String columnName;
		public String columnTooltip;
		public int columnData;
		public boolean isColumnDataWeight;
		public ILabelProvider imageProvider;
		public Comparator comparator;
		public Image columnImage;

		public ColumnData(String columnID, String columnName, String columnTooltip, int columnData, boolean isColumnDataWeight, ILabelProvider imageProvider, Comparator comparator, Image columnImage) {
			this.id = columnID;
			this.columnTooltip = columnTooltip;
			this.columnData = columnData;
			this.columnName = columnName;
			this.isColumnDataWeight = isColumnDataWeight;
			this.imageProvider = imageProvider;
			this.comparator = comparator;
			this.columnImage = columnImage;
		}
	}

	/**
	 * Column ids stored in ColumnData.id; mouseUp compares the clicked column's id against
	 * COLUMN_PIN.
	 */
	private static String COLUMN_EXPAND = "COLUMN_EXPAND"; //$NON-NLS-1$
	private static String COLUMN_PIN = "COLUMN_PIN"; //$NON-NLS-1$
	private static String COLUMN_NAME = "COLUMN_NAME"; //$NON-NLS-1$
	private static String COLUMN_VERSION = "COLUMN_VERSION"; //$NON-NLS-1$
	private static String COLUMN_STATE = "COLUMN_STATE"; //$NON-NLS-1$
	private static String COLUMN_REPOSITORY = "COLUMN_REPOSITORY"; //$NON-NLS-1$
	private static String COLUMN_COMMUNITY = "COLUMN_COMMUNITY"; //$NON-NLS-1$
	private static String COLUMN_RATING = "COLUMN_RATING"; //$NON-NLS-1$
	private static String COLUMN_LASTMOD = "COLUMN_LASTMOD"; //$NON-NLS-1$
	private static String COLUMN_RELEVANCE = "COLUMN_RELEVANCE"; //$NON-NLS-1$
	private static String COLUMN_SUBMITTER = "COLUMN_SUBMITTER"; //$NON-NLS-1$
	private static String COLUMN_ASSETTYPE = "COLUMN_ASSETTYPE"; //$NON-NLS-1$
	private static String COLUMN_ASSETID = "COLUMN_ASSETID"; //$NON-NLS-1$

	/**
	 * Maps getPinAssetKey strings to pinned RepositorySearchAsset objects. getElements puts these
	 * values first and drops any new result with the same key, so a pinned asset shows once and
	 * survives later searches.
	 */
	private HashMap pinnedAssets = new HashMap();
	/**
	 * Created once by makeToolbarActions; the null check there keeps a second call from adding
	 * another toolbar button.
	 */
	private TogglePushPinActionDelegate togglePushPinAction = null;

	private CLabel statusLabel;
	private TreeViewer resultsViewer;
	private ITreeContentProvider resultsContentProvider;
	/**
	 * Static and fetched once when the class loads; getDisplayText and several column providers
	 * share it.
	 */
	private static ILabelProvider ramLabelProvider = RichClientUI.getInstance().getRAMLabelProvider();

	/**
	 * Concatenates GUID, version, pending flag, repository URL and login id with no separator, so
	 * the same asset version seen by the same user in the same repository gives one key across
	 * searches. For GUID "A1", version "1.0", not pending, URL "repoUrl" and login "user1" the key
	 * is "A11.0falserepoUrluser1". A null asset gives null.
	 */
	private static String getPinAssetKey(RepositorySearchAsset asset) {
		if (asset != null) {
			return asset.getAsset().getIdentification().getGUID() +
					asset.getAsset().getIdentification().getVersion() + asset.getAsset().getIdentification().isPendingAsset()
					+ asset.getRepository().getUrl() + asset.getRepository().getUser().getLoginID();
		}
		return null;
	}

	/**
	 * Builds the view in this order: status label above the tree, columns, drag source, content
	 * and label providers, key, mouse and paint listeners, quick filter, hover, a second column
	 * build, context menu, toolbar, and finally the selection provider.
	 */
	public void createPartControl(Composite parent) {
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout topLayout = new GridLayout();
		topLayout.marginHeight = 0;
		topLayout.marginWidth = 0;
		topLayout.verticalSpacing = 0;
		topLayout.horizontalSpacing = 0;
		top.setLayout(topLayout);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(top, HelpIds.CONTEXT_ASSET_VIEW);

		statusLabel = new CLabel(top, SWT.LEFT);
		statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Starts with the no-results text; doSearch and showResultsFromJob overwrite it later.
		statusLabel.setText(Messages.SearchResultsView_StatusNoResults);

		// SWT.MULTI allows multi-selection, which the drag source, context menu and artifact
		// preview all iterate over.
		resultsViewer = new TreeViewer(top, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		resultsViewer.getTree().setData(ID, ID);
		resultsViewer.getTree().setHeaderVisible(true);
		resultsViewer.getTree().setLinesVisible(true);
		resultsViewer.getTree().setEnabled(true);

		resultsViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Each populateTable call disposes existing columns first, so this call and the later one
		// after the providers are set do not duplicate columns.
		populateTable();

		// The drag source is created once and kept for the view's life; dragStart refills its
		// asset list and artifact map from the selection at the moment each drag begins.
		new RAMDragSource(resultsViewer) {
			@Override
			public void dragStart(DragSourceEvent event) {
				// Both collections are fields of this reused instance, so they are cleared first;
				// otherwise items from an earlier drag would be carried into this one.
				this.assetInfoToArtifactInfoMap.clear();
				assets.clear();
				IStructuredSelection structuredSelection = (IStructuredSelection)resultsViewer.getSelection();
				Iterator iter = structuredSelection.iterator();
				while (iter.hasNext()) {
					Object element = iter.next();
					if (element instanceof Artifact) {
						Artifact artifact = (Artifact)element;
						IContentProvider provider = resultsViewer.getContentProvider();
						if (provider instanceof ITreeContentProvider) {
							ITreeContentProvider treeProvider = (ITreeContentProvider)provider;
							// getParent only finds direct children of top-level rows, which is
							// where artifacts sit; an artifact whose parent is not an asset is
							// left out of the drag.
							Object parent = treeProvider.getParent(element);
							if (parent != null && parent instanceof RepositorySearchAsset) {
								RepositorySearchAsset searchAsset = (RepositorySearchAsset) parent;
								String guid = searchAsset.getAsset().getIdentification().getGUID();
								String version = searchAsset.getAsset().getIdentification().getVersion();
								String assetName = searchAsset.getAsset().getName();
								String connectionName = searchAsset.getRepository().getUrl();
								// Groups artifacts by owning asset using
								// "guid#version#name#url;id". For GUID "G", version "2.0", name
								// "Lib", URL "repoUrl" and repository id 3 the key is
								// "G#2.0#Lib#repoUrl;3".
								String assetInfoKey = guid + "#" + version + "#" + assetName + "#" + connectionName + ";" + searchAsset.getRepository().getId();
								// Path and name joined by a slash, e.g. path "docs" and name
								// "a.txt" give "docs/a.txt".
								String artifactPath = artifact.getPath() + '/'
										+ artifact.getName();

								// Get-or-create: several selected artifacts of one asset collect
								// in a single list under the same key.
								ArrayList<String> artifactInfos = null;
								if (this.assetInfoToArtifactInfoMap.get(assetInfoKey) != null) {
									artifactInfos = this.assetInfoToArtifactInfoMap.get(assetInfoKey);
								} else {
									artifactInfos = new ArrayList<String>();
								}
								artifactInfos.add(artifactPath);
								this.assetInfoToArtifactInfoMap.put(assetInfoKey, artifactInfos);
							}
						}
					} else if (element instanceof IAssetIdentifier) {
						IAssetIdentifier asset = (IAssetIdentifier) element;
						this.assets.add(asset);
					} else {
						// Other elements are adapted to IAssetIdentifier, first through their own
						// getAdapter and then through the platform adapter manager; elements that
						// adapt to neither are left out of the drag.
						IAssetIdentifier asset = null;
						
						if (element instanceof IAdaptable) {
							IAdaptable adaptable = (IAdaptable) element;
							Object adapted = adaptable.getAdapter(IAssetIdentifier.class);
							if (adapted instanceof IAssetIdentifier) {
								asset = (IAssetIdentifier) adapted;
							}
						}
						
						if (asset == null) {
							Object adapted = Platform.getAdapterManager().getAdapter(element, IAssetIdentifier.class);
							if (adapted instanceof IAssetIdentifier) {
								asset = (IAssetIdentifier) adapted;
							}
						}
						
						if (asset != null) {
							this.assets.add(asset);
						}
					}
				}
				// Runs after both collections are filled from this drag's selection.
				super.dragStart(event);
			}
		};

		// Top-level rows come from getElements; only assets and XML match results have children,
		// and everything else is a leaf.
		resultsContentProvider = new ITreeContentProvider() {
			public Object[] getChildren(Object parentElement) {
				// Default empty array makes every other element type a leaf.
				Object[] children = new Object[0];
				if (parentElement instanceof RepositorySearchAsset) {
					RepositorySearchAsset asset = (RepositorySearchAsset)parentElement;
					List childrenList = new ArrayList();
					SearchAssetInformationSO searchAsset = asset.getAsset();
					// Each source array may be null and is skipped when it is; the order here sets
					// child order: child assets, matching artifacts, discussions, then artifact
					// results.
					if (searchAsset.getChildrenAssets() != null) {
						childrenList.addAll(Arrays.asList(searchAsset.getChildrenAssets()));
					}

					if (searchAsset.getMatchingArtifacts() != null) {
						childrenList.addAll(Arrays.asList(searchAsset.getMatchingArtifacts()));
					}

					if (searchAsset.getMatchingDiscussions() != null) {
						childrenList.addAll(Arrays.asList(searchAsset.getMatchingDiscussions()));
					}

					// For each artifact result the artifact row comes first, followed by its match
					// strings; each string is parsed into an XMLResult on every call, so repeated
					// calls return new XMLResult objects.
					if (asset.getArtifactResults() != null && asset.getArtifactResults().length > 0) {
						ArtifactSearchResult[] results = asset.getArtifactResults();
						for (int i = 0; i < results.length; i++) {
							if (results[i].getArtifact() != null) {
								childrenList.add(results[i].getArtifact());
							}
							if (results[i].getMatches() != null && results[i].getMatches().length > 0) {
								String[] xmlMatches = results[i].getMatches();
								for (int j = 0; j < xmlMatches.length; j++) {
									XMLResult xmlResult = XMLUtility.hydrateResult(xmlMatches[j]);
									childrenList.add(xmlResult);
								}
							}
						}
					}
					children = childrenList.toArray();
				}
				// One XMLAttribute child per attribute row, built from the row's second entry
				// (index 1) and the owning result.
				if (parentElement instanceof XMLResult) {
					XMLResult xmlResult = (XMLResult)parentElement;
					String[][] attrs = xmlResult.getAttributes();
					List attrList = new ArrayList();
					for (int i = 0; i < attrs.length; i++) {
						attrList.add(new XMLAttribute(attrs[i][1], xmlResult));
					}
					children = attrList.toArray();
					return children;
				}
				return children;
			}

			// Linear search over top-level rows, comparing children by reference; it returns null
			// for top-level rows and for anything deeper than one level below them, and its cost
			// grows with the number of results.
			public Object getParent(Object element) {
				Object[] elements = getElements(resultsViewer.getInput());
				for (int i = 0; i < elements.length; i++) {
					if (hasChildren(elements[i])) {
						Object[] children = getChildren(elements[i]);
						for (int j = 0; j < children.length; j++) {
							if (children[j] == element) {
								return elements[i];
							}
						}
					}
				}
				return null;
			}

			// Mirrors the sources read by getChildren, but counts an array only when it has at
			// least one entry, so an asset with only empty arrays shows no expand arrow.
			public boolean hasChildren(Object element) {
				if (element instanceof RepositorySearchAsset) {
					RepositorySearchAsset asset = (RepositorySearchAsset)element;
					SearchAssetInformationSO searchAsset = asset.getAsset();
					return (searchAsset.getChildrenAssets() != null && searchAsset.getChildrenAssets().length > 0)
							|| (searchAsset.getMatchingArtifacts() != null && searchAsset.getMatchingArtifacts().length > 0)
							|| (searchAsset.getMatchingDiscussions() != null && searchAsset.getMatchingDiscussions().length > 0)
							|| (asset.getArtifactResults() != null && asset.getArtifactResults().length > 0);
				} else if (element instanceof XMLResult) {
					XMLResult xmlResult = (XMLResult)element;
					if (xmlResult.getAttributes() != null && xmlResult.getAttributes().length > 0) {
						return true;
					}
					return false;
				}
				return false;
			}

			// A RichSearchResult input yields its assets, a String input becomes a single row, and
			// any other input yields nothing before pinned assets are merged in.
			public Object[] getElements(Object inputElement) {
				Object[] elements = new Object[0];
				if (inputElement instanceof RichSearchResult) {
					RichSearchResult result = (RichSearchResult)inputElement;
					if (result.getAssets() != null) {
						elements = result.getAssets();
					}
				} else if(inputElement instanceof String) {
					elements = new Object[] {inputElement};
				}
				
				// Pinned assets go first and matching results are skipped. With pinned {P} and
				// results [A, P2, B], where P2 has P's key, the rows are [P, A, B]. Order among
				// pinned assets follows HashMap iteration, and non-asset rows such as a String
				// input are always kept.
				if (pinnedAssets.size() > 0) {
					List nowElements = new ArrayList();
					nowElements.addAll(pinnedAssets.values());
					if (elements != null) {
						for (int ec = 0; ec < elements.length; ec++) {
							if (elements[ec] instanceof RepositorySearchAsset) {
								RepositorySearchAsset asset = (RepositorySearchAsset)elements[ec];
								if (!pinnedAssets.keySet().contains(getPinAssetKey(asset))) {
									nowElements.add(elements[ec]);
								}
							} else {
								nowElements.add(elements[ec]);
							}
						}
					}
					elements = nowElements.toArray();
				}

				return elements;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		};

		resultsViewer.setContentProvider(resultsContentProvider);
		// columnIndex is a position among shown columns and is mapped through shownColumns to an
		// allColumns entry. With shownColumns {0,1,2,4,5,7}, index 3 reads allColumns[4], the
		// community column; indexes out of range give null.
		resultsViewer.setLabelProvider(new ITableLabelProvider() {
			public Image getColumnImage(Object element, int columnIndex) {
				if (columnIndex > -1 && columnIndex < shownColumns.length) {
					return allColumns[shownColumns[columnIndex]].imageProvider.getImage(element);
				}
				return null;
			}

			public String getColumnText(Object element, int columnIndex) {
				if (columnIndex > -1 && columnIndex < shownColumns.length) {
					return allColumns[shownColumns[columnIndex]].imageProvider.getText(element);
				}
				return null;
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			// Returning false means property changes never trigger a label update on their own;
			// labels change only through the refresh calls made elsewhere in this view.
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}
		});

		resultsViewer.getTree().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Enter opens the selection the same way as a double-click.
				if (e.character == '\r') {
					showSearchResultEntry();
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		resultsViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
				showSearchResultEntry();
			}

			public void mouseDown(MouseEvent e) {
			}

			// Finds the clicked column by adding widths in creation order until the sum passes the
			// click x. With widths 100, 50 and 80 and x = 120, the sum reaches 150 at the second
			// column, so columnIndex is 1; a click past all columns leaves -1.
			public void mouseUp(MouseEvent e) {
				TreeColumn[] columns = resultsViewer.getTree().getColumns();
				if (columns != null) {
					Point p = new Point(e.x, e.y);
					int x = 0;
					int columnIndex = -1;
					for (int cc = 0; cc < columns.length; cc++) {
						x += columns[cc].getWidth();
						if (columnIndex < 0) {
							if (p.x < x) {
								columnIndex = cc;
							}
						}
					}
					if (columnIndex > -1 && columnIndex < shownColumns.length) {
						int columnDataIndex = shownColumns[columnIndex];
						ColumnData cdata = allColumns[columnDataIndex];
						// A new toggle delegate is built for this view on each click, and only
						// when the clicked row holds an asset.
						if (COLUMN_PIN.equals(cdata.id)) {
							TreeItem item = resultsViewer.getTree().getItem(new Point(e.x, e.y));
							if (item != null && item.getData() instanceof RepositorySearchAsset) {
								TogglePushPinActionDelegate actionDelegate = new TogglePushPinActionDelegate(SearchResultsView.this);
								actionDelegate.run();
							}
						}
					}
				}
			}
		});

		// Draws graphics over cells, picking the column by comparing its header text with the
		// relevance and rating message strings rather than by column id.
		resultsViewer.getTree().addListener(SWT.PaintItem, new Listener() {
			public void handleEvent(Event event) {
				// Star drawing starts 40 pixels to the right of the cell's left edge.
				int offset = 40;
				TreeItem item = (TreeItem)event.item;
				TreeColumn column = resultsViewer.getTree().getColumn(event.index);
				if (column != null && item != null && item.getData() instanceof RepositorySearchAsset) {
					RepositorySearchAsset asset = (RepositorySearchAsset)item.getData();
					GC gc = event.gc;
					// Colors are saved here and restored after drawing so later painting with the
					// same GC keeps its settings.
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					if (Messages.SearchResultsView_Relevance.equals(column.getText())) {
						// Relevance is used directly as a pixel width: for 70, a 70-pixel bar in
						// the foreground color and a 30-pixel remainder in the background color,
						// both 2 pixels inset top and bottom; at 100 or more no remainder is
						// drawn.
						int relavance = asset.getAsset().getRelevance();
						gc.setBackground(ColorUtil.SEARCH_RELAVANCE_FG);
						gc.fillRectangle(event.x, event.y + 2, relavance, event.height - 4);
						gc.setBackground(ColorUtil.SEARCH_RELAVANCE_BG);
						if (relavance < 100) {
							gc.fillRectangle(event.x + relavance, event.y + 2, (100 - relavance), event.height - 4);
						}
					} else if (Messages.SearchResultsView_Rating.equals(column.getText())) {
						// The average is truncated, so 3.7 draws 3 full stars then 2 empty ones,
						// 10 pixels apart; a value above 5 draws that many full stars and no empty
						// ones.
						int rating = (int)asset.getAsset().getAverageRating();
						int i = 0;
						for (i = 0; i < rating; i++) {
							event.gc.drawImage(ImageUtil.RATE_STAR_SMALL, offset + event.x + (10 * i), event.y);
						}
						for (; i < 5; i++) {
							event.gc.drawImage(ImageUtil.NO_RATE_STAR_SMALL, offset + event.x + (10 * i), event.y);
						}
					}
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);
				}
			}
		});

		 // The quick filter starts hidden; filterText is a one-element array so the anonymous
		 // filter and runnable below can share and update the current text.
		 final QuickFilter fQuickFilter = new QuickFilter(top, resultsViewer.getControl(), null);
		 fQuickFilter.hideQuickFilterArea();
		 final String[] filterText = new String[1];
		 
		 // Keeps a row when its own text matches, or for artifacts and discussions when their
		 // parent asset's name matches.
		 final ViewerFilter filter = new ViewerFilter() {
			 public boolean select(Viewer viewer, Object parentElement, Object element) {
				 if (nameMatches(filterText[0], element, true)) {
					 return true;
				 } else {
					 return false;
				 }
			 }
			 
			 //check whether the parent asset matches
			 public boolean ancestorNameMatches(String filter, Object element) {
				 // Relies on getParent, so only artifacts and discussions directly under a
				 // top-level asset can match through their ancestor.
				 ITreeContentProvider treeContentProvider = (ITreeContentProvider) resultsViewer.getContentProvider();
				 Object parentElement = treeContentProvider.getParent(element);
				 
				 //if the parent is not an asset, don't check it
				 if (parentElement != null && parentElement instanceof RepositorySearchAsset) {
					 if (nameMatches(filter, parentElement, false)) {
						 return true;
					 }
				 }
				 return false;
			 }
			 
			 // The filter text must already be lower case; the runnable below lowercases it. An
			 // asset matches by its name or by any matching artifact or discussion, so with filter
			 // "log" an asset named "Core" holding "log.txt" stays visible and its matching child
			 // stays reachable. Types other than the three checked here return false and are
			 // hidden while a filter is set.
			 public boolean nameMatches(String filter, Object element, boolean checkAncestor) {
				 if (element instanceof RepositorySearchAsset) {
					 RepositorySearchAsset searchAsset = (RepositorySearchAsset) element;
					 String lowerAssetName = searchAsset.getAsset().getName().toLowerCase();
					 if (lowerAssetName.indexOf(filter) != -1) {
						 return true;
					 }
					 
					 //step through artifact elements
					 ArtifactInformationSO[] artifactInfos = searchAsset.getAsset().getMatchingArtifacts();
					 if (artifactInfos != null) {
						 for (int i = 0; i < artifactInfos.length; i++) {
							 // Children are checked with checkAncestor false, since the asset
							 // being examined is their ancestor.
							 if (nameMatches(filter, artifactInfos[i], false)) {
								 return true;
							 }
						 }
					 }
					 //step through discussion elements
					 SearchDiscussionInformationSO[] discussionInfos = searchAsset.getAsset().getMatchingDiscussions();
					 if (discussionInfos != null) {
						 for (int i = 0; i < discussionInfos.length; i++) {
							 if (nameMatches(filter, discussionInfos[i], false)) {
								 return true;
							 }
						 }
					 }
				 }
				 
				 if (element instanceof ArtifactInformationSO) {
					 ArtifactInformationSO artifactInfo = (ArtifactInformationSO) element;
					 String lowerName = artifactInfo.getName().toLowerCase();
					 if (lowerName.indexOf(filter) != -1) {
						 return true;
					 }
					 
					 //if no match so far and we may need to, check the ancestor
					 if (checkAncestor) {
						 if (ancestorNameMatches(filter, element)) {
							 return true;
						 }
					 }
				 }
				 if (element instanceof SearchDiscussionInformationSO) {
					 SearchDiscussionInformationSO searchDiscussionSO = (SearchDiscussionInformationSO) element;
					 // A discussion matches on its display message, forum name or topic name.
					 String lowerDisplay = searchDiscussionSO.getDisplayMessage().toLowerCase();
					 String lowerForumName = searchDiscussionSO.getForumName().toLowerCase();
					 String lowerTopicName = searchDiscussionSO.getTopicName().toLowerCase();
					 if (lowerDisplay.indexOf(filter) != -1 || lowerForumName.indexOf(filter) != -1 || lowerTopicName.indexOf(filter)!= -1) {
						 return true;
					 }
					 
					 //if no match so far and we may need to, check the ancestor
					 if (checkAncestor) {
						 if (ancestorNameMatches(filter, element)) {
							 return true;
						 }
					 }
				 }
				 
				 return false;
			 }
		 };
		 
		 // Runs when Enter is pressed in the quick filter. The filter is removed before being
		 // added again so it is never registered twice and the viewer re-applies it with the new
		 // text; empty text just removes it and every row shows again.
		 fQuickFilter.setRunOnEnter(new Runnable() {
			public void run() {
				filterText[0] = fQuickFilter.getFilterText().toLowerCase();
				if (filterText[0] != null && filterText[0].length() > 0) {
					resultsViewer.removeFilter(filter);
					resultsViewer.addFilter(filter);
				} else {
					resultsViewer.removeFilter(filter);
				}
			}
		 });

		 // Installs the hover control on the tree for this view's site.
		 RAMHoverInformationControlManager.installHover(resultsViewer.getControl(), getViewSite(), null);
		 populateTable();

		 hookContextMenu();
		 makeToolbarActions();

		 //Be sure to call this method to make the selection events work
		 getViewSite().setSelectionProvider(resultsViewer);
	}

	/**
	 * Adds the pin toggle to the view's toolbar the first time only.
	 */
	private void makeToolbarActions() {
		if (this.togglePushPinAction == null) {
			this.togglePushPinAction = new TogglePushPinActionDelegate(this);

			IActionBars bars = getViewSite().getActionBars();
			IToolBarManager toolbarManager = bars.getToolBarManager();
			toolbarManager.add(togglePushPinAction);
		}
	}

	/**
	 * Indexes into allColumns; their order is the on-screen column order. The current values show
	 * name, version, state, community, rating and relevance, leaving repository, last modified,
	 * submitter, asset type and asset id defined but hidden.
	 */
	int[] shownColumns = { 0, 1, 2, 4, 5, 7 };
	/**
	 * Instance field initializers run when the view is constructed, before createPartControl, so
	 * this table and shownColumns exist when the providers read them. Every entry is weight-based;
	 * the name column weighs 2 and the others 1. Column providers return null text for non-asset
	 * rows, so child rows fill only the name column.
	 */
	ColumnData[] allColumns = {
			new ColumnData(COLUMN_NAME, Messages.SearchResultsView_Name, Messages.SearchResultsView_NameColumnTooltip, 2, true,
					new DecoratingLabelProvider(new LabelProvider() {
						public Image getImage(Object element) {
							if (element instanceof Artifact) {
								Artifact artifact = (Artifact)element;
								return ramLabelProvider.getImage(artifact);
							} else if(element instanceof SearchDiscussionInformationSO) {
								return ramLabelProvider.getImage(element);
							} else if (element instanceof RepositorySearchAsset) {
								RepositorySearchAsset asset = (RepositorySearchAsset)element;
								// Icon priority: both details and download denied, then details
								// denied, then download denied, then management style values 1 or
								// 2, then the plain asset icon.
								if (!asset.getAsset().isAssetDetailsAllowed() && !asset.getAsset().isAssetDownloadAllowed()) {
									return ImageUtil.NO_PERMISSION;
								} else if (!asset.getAsset().isAssetDetailsAllowed()) {
									return ImageUtil.NO_PREVIEW_PERMISSION;
								} else if (!asset.getAsset().isAssetDownloadAllowed()) {
									return ImageUtil.NO_DOWNLOAD_PERMISSION;
								} else if ((1 == asset.getAsset().getManagementStyle())
											|| (2 == asset.getAsset().getManagementStyle())) {
									return ImageUtil.ASSET_REMOTE;
								} else {
									return ImageUtil.ASSET_ICON;
								}
							} else if (element instanceof XMLResult) {
								return ImageUtil.IMAGE_XML_ELEMENT;
							} else if (element instanceof XMLAttribute) {
								return ImageUtil.IMAGE_XML_ATTRIBUTE;
							} else {
								return null;
							}
						}

						public String getText(Object element) {
							return getDisplayText(element);
						}
					}, PlatformUI.getWorkbench().getDecoratorManager()), new Comparator() {
						public int compare(Object o1, Object o2) {
							String s1 = getDisplayText(o1);
							String s2 = getDisplayText(o2);
							return s1.compareTo(s2);
						}

						public boolean equals(Object o) {
							return false;
						}
					}, null),
					new ColumnData(COLUMN_VERSION, Messages.SearchResultsView_Version, Messages.SearchResultsView_Version, 1, true,
							new LabelProvider() {
								public Image getImage(Object element) {
									return null;
								}
								public String getText(Object element) {
									if (element instanceof RepositorySearchAsset) {
										RepositorySearchAsset asset = (RepositorySearchAsset)element;
										return asset.getAsset().getIdentification().getVersion();
									} else {
										return null;
									}
								}
							}, new Comparator() {
								public int compare(Object o1, Object o2) {
									// Non-asset rows compare as "", so they sort before assets in
									// ascending order.
									String v1 = "";
									String v2 = "";
									if (o1 instanceof RepositorySearchAsset) {
										RepositorySearchAsset asset = (RepositorySearchAsset)o1;
										v1 = asset.getAsset().getIdentification().getVersion();
									}
									if (o2 instanceof RepositorySearchAsset) {
										RepositorySearchAsset asset = (RepositorySearchAsset)o2;
										v2 = asset.getAsset().getIdentification().getVersion();
									}
									return v1.compareTo(v2);
								}

								public boolean equals(Object o) {
									return false;
								}
							}, null),
							new ColumnData(COLUMN_STATE, Messages.SearchResultsView_State, Messages.SearchResultsView_StateColumnTooltip, 1,
									true, new LabelProvider() {
										public Image getImage(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return ImageUtil.getStateImage(asset.getAsset().getStateName());
											} else {
												return null;
											}
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return asset.getAsset().getStateName();
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											String v1 = "";
											String v2 = "";
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												v1 = asset.getAsset().getStateName();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												v2 = asset.getAsset().getStateName();
											}
											return v1.compareTo(v2);
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null),
									new ColumnData(COLUMN_REPOSITORY, Messages.SearchResultsView_Repository,
											Messages.SearchResultsView_Repository, 1, true, new LabelProvider() {
												public Image getImage(Object element) {
													if (element instanceof RepositorySearchAsset) {
														RepositorySearchAsset asset = (RepositorySearchAsset)element;
														return ramLabelProvider.getImage(asset.getRepository());
													} else {
														return null;
													}
												}
												public String getText(Object element) {
													if (element instanceof RepositorySearchAsset) {
														RepositorySearchAsset asset = (RepositorySearchAsset)element;
														return ramLabelProvider.getText(asset.getRepository());
													} else {
														return null;
													}
												}
											}, new Comparator() {
												public int compare(Object o1, Object o2) {
													String v1 = "";
													String v2 = "";
													if (o1 instanceof RepositorySearchAsset) {
														RepositorySearchAsset asset = (RepositorySearchAsset)o1;
														v1 = ramLabelProvider.getText(asset.getRepository());
													}
													if (o2 instanceof RepositorySearchAsset) {
														RepositorySearchAsset asset = (RepositorySearchAsset)o2;
														v2 = ramLabelProvider.getText(asset.getRepository());
													}
													return v1.compareTo(v2);
												}

												public boolean equals(Object o) {
													return false;
												}
											}, null),
							new ColumnData(COLUMN_COMMUNITY, Messages.SearchResultsView_Community,
									Messages.SearchResultsView_Community, 1, true,
									new LabelProvider() {
										public Image getImage(Object element) {
											return null;
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return asset.getAsset().getCommunityName();
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											String v1 = "";
											String v2 = "";
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												v1 = asset.getAsset().getCommunityName();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												v2 = asset.getAsset().getCommunityName();
											}
											return v1.compareTo(v2);
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null),
							new ColumnData(COLUMN_RATING, Messages.SearchResultsView_Rating, Messages.SearchResultsView_Rating, 1, true,
									new LabelProvider() {
										public Image getImage(Object element) {
											return null;
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return Double.toString(asset.getAsset().getAverageRating());
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											// Double.MIN_VALUE is the smallest positive double,
											// not the most negative one, so non-asset rows sort
											// just above a zero rating and below any positive
											// rating.
											double rating1 = Double.MIN_VALUE;
											double rating2 = Double.MIN_VALUE;
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												rating1 = asset.getAsset().getAverageRating();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												rating2 = asset.getAsset().getAverageRating();
											}
											if (rating1 == rating2) {
												return 0;
											}
											if (rating1 < rating2) {
												return -1;
											}
											return 1;
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null),
							new ColumnData(COLUMN_LASTMOD, Messages.SearchResultsView_LastModified, Messages.SearchResultsView_LastModified,
									1, true, new LabelProvider() {
										public Image getImage(Object element) {
											return null;
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												// Last-modified is read as epoch milliseconds and
												// formatted in the default locale's date-time style.
												return DateFormat.getDateTimeInstance().format(new Date(asset.getAsset().getLastModified()));
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											// Long.MIN_VALUE makes non-asset rows sort before
											// every asset in ascending order.
											long rating1 = Long.MIN_VALUE;
											long rating2 = Long.MIN_VALUE;
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												rating1 = asset.getAsset().getLastModified();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												rating2 = asset.getAsset().getLastModified();
											}
											if (rating1 == rating2) {
												return 0;
											}
											if (rating1 < rating2) {
												return -1;
											}
											return 1;
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null),
							new ColumnData(COLUMN_RELEVANCE, Messages.SearchResultsView_Relevance, Messages.SearchResultsView_Relevance, 1,
									true, new LabelProvider() {
										public Image getImage(Object element) {
											return null;
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return Integer.toString(asset.getAsset().getRelevance());
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											// Integer.MIN_VALUE makes non-asset rows sort before
											// every asset in ascending order.
											int rating1 = Integer.MIN_VALUE;
											int rating2 = Integer.MIN_VALUE;
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												rating1 = asset.getAsset().getRelevance();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												rating2 = asset.getAsset().getRelevance();
											}
											if (rating1 == rating2) {
												return 0;
											}
											if (rating1 < rating2) {
												return -1;
											}
											return 1;
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null),
							new ColumnData(COLUMN_SUBMITTER, Messages.SearchResultsView_Submitter, Messages.SearchResultsView_Submitter, 1,
									true, new LabelProvider() {
										public Image getImage(Object element) {
											return null;
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return asset.getAsset().getSubmitterName();
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											String v1 = "";
											String v2 = "";
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												v1 = asset.getAsset().getSubmitterName();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												v2 = asset.getAsset().getSubmitterName();
											}
											return v1.compareTo(v2);
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null),
							new ColumnData(COLUMN_ASSETTYPE, Messages.SearchResultsView_AssetType, Messages.SearchResultsView_AssetType, 1,
									true, new LabelProvider() {
										public Image getImage(Object element) {
											return null;
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return asset.getAsset().getTypeName();
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											String v1 = "";
											String v2 = "";
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												v1 = asset.getAsset().getTypeName();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												v2 = asset.getAsset().getTypeName();
											}
											return v1.compareTo(v2);
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null),
							new ColumnData(COLUMN_ASSETID, Messages.SearchResultsView_AssetId, Messages.SearchResultsView_AssetId, 1, true,
									new LabelProvider() {
										public Image getImage(Object element) {
											return null;
										}
										public String getText(Object element) {
											if (element instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)element;
												return asset.getAsset().getIdentification().getGUID();
											} else {
												return null;
											}
										}
									}, new Comparator() {
										public int compare(Object o1, Object o2) {
											String v1 = "";
											String v2 = "";
											if (o1 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o1;
												v1 = asset.getAsset().getIdentification().getGUID();
											}
											if (o2 instanceof RepositorySearchAsset) {
												RepositorySearchAsset asset = (RepositorySearchAsset)o2;
												v2 = asset.getAsset().getIdentification().getGUID();
											}
											return v1.compareTo(v2);
										}

										public boolean equals(Object o) {
											return false;
										}
									}, null) };

	/**
	 * Rebuilds the tree columns from shownColumns: old columns are disposed, then each shown entry
	 * gets a column, a sorter and layout data. With weights 2,1,1,1,1,1 the name column gets 2/7
	 * of the width. It does nothing when the tree is missing or disposed.
	 */
	void populateTable() {
		if (resultsViewer != null && !resultsViewer.getTree().isDisposed()) {

			TreeColumn[] exisitingColumns = resultsViewer.getTree().getColumns();
			if (exisitingColumns != null) {
				for (int cc = 0; cc < exisitingColumns.length; cc++) {
					exisitingColumns[cc].dispose();
				}
			}

			TableLayout tableLayout = new TableLayout();
			for (int cc = 0; cc < shownColumns.length; cc++) {
				// cdata is final per iteration, so each sorter uses its own column's comparator.
				final ColumnData cdata = allColumns[shownColumns[cc]];
				TreeColumn tc = new TreeColumn(resultsViewer.getTree(), SWT.LEFT);
				new RichClientTreeViewerSorter(resultsViewer, tc) {
					@Override
					protected int doCompare(Viewer viewer, Object e1, Object e2) {
						return cdata.comparator.compare(e1, e2);
					}
				};

				tc.setAlignment(SWT.LEFT);
				if (cdata.columnImage != null) {
					tc.setImage(cdata.columnImage);
				}
				if (cdata.columnTooltip != null) {
					tc.setToolTipText(cdata.columnTooltip);
				}
				if (cdata.columnName != null) {
					tc.setText(cdata.columnName);
				}
				if (cdata.isColumnDataWeight) {
					// Minimum width 0 lets weighted columns shrink without limit; pixel columns
					// are added without extra trim.
					tableLayout.addColumnData(new ColumnWeightData(cdata.columnData, 0));
				} else {
					ColumnPixelData columnPixelData = new ColumnPixelData(cdata.columnData);
					columnPixelData.addTrim = false;
					tableLayout.addColumnData(columnPixelData);
				}
			}
			// Layout is set before refresh so the new columns are sized when the rows are redrawn.
			resultsViewer.getTree().setLayout(tableLayout);
			resultsViewer.refresh();
			resultsViewer.getTree().layout();
		}
	}

	public void setFocus() {
		if (resultsViewer != null && !resultsViewer.getTree().isDisposed()) {
			resultsViewer.getTree().setFocus();
		}
	}

	/**
	 * Sets the searching status and registers a completion listener; the job itself is not
	 * scheduled here, and the status label must already exist, so createPartControl has to have
	 * run.
	 */
	public void doSearch(AbstractSearchResultJob job) {
		this.statusLabel.setImage(null);
		this.statusLabel.setText(Messages.SearchResultsView_Searching);
		job.addJobChangeListener(new JobChangeAdapter() {
			public void done(final IJobChangeEvent event) {
				Job job = event.getJob();
				// Any result but a cancelled one is passed on, and showResultsFromJob decides how to
				// show it: a search that a newer one cancelled leaves that one's results in place.
				// done runs on the job's thread, so the tree update is posted to the display thread.
				if (job.getResult().getSeverity() != IStatus.CANCEL) {
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						public void run() {
							// The view may have been closed between the job ending and this
							// runnable running on the display thread.
							if (resultsViewer == null || resultsViewer.getTree().isDisposed()) {
								return;
							}
							// Old results are cleared first, so an empty search or an error result
							// leaves the tree empty.
							resultsViewer.setInput(null);
							if (event.getJob() instanceof AbstractSearchResultJob) {
								showResultsFromJob((AbstractSearchResultJob)event.getJob());
							}
						}
					});
				}
			}
		});
	}

	/**
	 * An OK result sets the status message and tree input, a WARNING result shows the job's
	 * message with a warning icon, and any other severity leaves the label and tree as they were.
	 */
	public void showResultsFromJob(AbstractSearchResultJob job) {
		if (job != null && resultsViewer != null && !resultsViewer.getTree().isDisposed()) {
			IStatus result = job.getResult();
			if (result.isOK()) {
				RichSearchResult searchResult = job.getSearchResult();
				boolean isWarning = false;
				boolean needSearchResult = true;
				// A null asset array counts as zero results.
				int assetCount = (searchResult.getAssets() == null) ? 0 : searchResult.getAssets().length;
				long time = searchResult.getSearchTime();

				// change message based on success
				String message = "";
				// For an empty search the message stays "", so the status label is cleared and no
				// input is set.
				if (!isEmptySearch(job)) {
					Map exceptionMap = searchResult.getExceptionToRepositoryMap();
					// Keys are exceptions and values the repository connections that raised them.
					// Every exception message is appended, but each repository name only once
					// through the visited list; the separator message wraps the text built so far
					// as its argument. Two exceptions from one repository R give both messages but
					// R's name once.
					if (!exceptionMap.isEmpty()) {
						isWarning = true;
						// Result counts are added only when the job searched more than one
						// connection.
						needSearchResult = ((SearchResultJob)job).getConnections().length > 1;
						String repositoryNames = "";
						String problemMessage = "";
						List visited = new ArrayList();
						Collection allExceptions = exceptionMap.keySet();
						int repCount = 0;
						int problemCount = 0;
						Iterator repItr = allExceptions.iterator();
						while (repItr.hasNext()) {
							Exception e = (Exception)repItr.next();
							RepositoryConnection rep = (RepositoryConnection)exceptionMap.get(e);
							if (problemCount > 0) {
								problemMessage = MessageFormat.format(Messages.SearchResultsView_MessageSeparator, problemMessage);
							}
							problemMessage = problemMessage + StringUtils.cleanNewLines(e.getMessage());
							problemCount++;
							if (!visited.contains(rep)) {
								if (repCount > 0) {
									repositoryNames = MessageFormat.format(Messages.SearchResultsView_MessageSeparator, repositoryNames);
								}
								repositoryNames = repositoryNames + MessageFormat.format(Messages.SearchResultsView_RepositoryName, rep.getName());
								repCount++;
								visited.add(rep);
							}
						}
						visited.clear();
						visited = null;
						message = message +
								MessageFormat.format(Messages.SearchResultsView_StatusProblemSearchRepositoriesWithMessage, repositoryNames,
										problemMessage);
					}
					if (needSearchResult) {
						// Returned 25 of a total 25 uses the plain message; returned 25 of a total
						// 100 uses the partial message with both numbers and the search time.
						if (assetCount == searchResult.getTotalAssetCount()) {
							message = message +
									MessageFormat.format(Messages.SearchResultsView_StatusSearchReturnedAssets, new Integer(assetCount),
											new Long(time));
						} else {
							message = message +
									MessageFormat.format(Messages.SearchResultsView_StatusSearchReturnedPartialAssets,
											new Integer(assetCount), new Integer(searchResult.getTotalAssetCount()), new Long(time));
						}
					}
					resultsViewer.setInput(searchResult);
					resultsViewer.refresh();
				}
				statusLabel.setText(message);
				statusLabel.setImage((isWarning) ? ImageUtil.WARNING_DECORATOR_IMAGE : null);
			} else if (result.getSeverity() == IStatus.WARNING) {
				statusLabel.setImage(ImageUtil.WARNING_DECORATOR_IMAGE);
				String warningMessage = MessageFormat.format(Messages.SearchResultsView_StatusProblemsSearchAssets, result.getMessage());
				statusLabel.setText(warningMessage);
			}
		}
	}

	/**
	 * Only a SearchResultJob can be empty: one whose queries array is null and whose facets are
	 * null or empty. An empty but non-null queries array counts as a real search, and other job
	 * types never count as empty.
	 */
	private boolean isEmptySearch(AbstractSearchResultJob job) {
		if (job != null && job instanceof SearchResultJob) {
			SearchResultJob searchJob = (SearchResultJob)job;
			String[] queries = searchJob.getQueries();
			FacetSelectionSO[] facets = searchJob.getFacets();
			if (queries == null && (facets == null || facets.length == 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * setRemoveAllWhenShown makes fillContextMenu rebuild the menu for the current selection each
	 * time it opens; registering it with the site lets other contributions join the named groups.
	 */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(resultsViewer.getControl());
		resultsViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, resultsViewer);
	}

	/**
	 * Builds, in order: the import-with submenu, the core and additions groups, then compare when
	 * exactly two assets are selected, subscribe when exactly one is, request-permissions for any
	 * non-empty selection, and the final additions group. An empty or non-structured selection
	 * gets no menu items.
	 */
	protected void fillContextMenu(IMenuManager manager) {
		ISelection selection = resultsViewer.getSelection();
		if (!(selection instanceof IStructuredSelection) || selection.isEmpty()) {
			return;
		}

		IStructuredSelection strSel = (IStructuredSelection)selection;

		createImportAssetWithSubMenu(manager, strSel, resultsViewer.getTree().getDisplay(), this);

		manager.add(new Separator("com.ibm.ram.core")); //$NON-NLS-1$
		manager.add(new Separator("com.ibm.ram.additions")); //$NON-NLS-1$

		Object[] selected = strSel.toArray();
		if (selected != null && selected.length > 0) {
			// Asset-only actions appear only when every selected row is an asset; a mixed
			// selection gets only the request-permissions action.
			boolean allAssets = true;
			for (int sc = 0; sc < selected.length; sc++) {
				if (!(selected[sc] instanceof RepositorySearchAsset)) {
					allAssets = false;
					break;
				}
			}
			if (allAssets) {
				RepositorySearchAsset[] assets = new RepositorySearchAsset[selected.length];
				for (int sc = 0; sc < selected.length; sc++) {
					if (selected[sc] instanceof RepositorySearchAsset) {
						RepositorySearchAsset rd = (RepositorySearchAsset)selected[sc];
						assets[sc] = rd;
					}
				}
				final AssetInformation[] assetIdentifiers = AssetUtilities.createAssetIdentifications(assets);
				// Compare needs exactly two assets and opens the compare editor on their
				// identifications.
				if (assetIdentifiers.length == 2) {
					Action compareAction = new Action() {
						public void run() {
							CompareUI.openCompareEditor(new AssetCompareEditorInput(assetIdentifiers[0].getIdentification(),
									assetIdentifiers[1].getIdentification()));

							super.run();
						}
					};
					compareAction.setImageDescriptor(ImageUtil.COMPARE_ENABLE);
					compareAction.setText(Messages.SearchResultsView_CompareAssets);
					manager.add(compareAction);
				}

				manager.add(new Separator());

				// Subscribe is enabled only for a connection that is not logged off and when no
				// subscription exists for that connection name and asset name; a
				// RepositoryException is logged and shown in a dialog, and the action stays
				// disabled.
				if (assets.length == 1) {
					RepositoryConnection connection = assets[0].getRepository();
					CreateAssetSubscriptionAction createSubscriptionAction = new CreateAssetSubscriptionAction(
							assetIdentifiers[0].getIdentification(), assetIdentifiers[0].getName());
					manager.add(createSubscriptionAction);
					boolean isEnabled = false;
					try {
						if (!connection.isLoggedOff()) {
							isEnabled = !SubscriptionsHandler.hasSubscription(connection.getName(), assetIdentifiers[0].getName());
						}
					} catch (RepositoryException e) {
						logger.error(e.getMessage(), e);
						ErrorReporter.openErrorDialog(Display.getCurrent(), e);
					}
					createSubscriptionAction.setEnabled(isEnabled);
				}
			}

			RequestPermissionsAssetsAction requestPermissionAction = new RequestPermissionsAssetsAction(Display.getCurrent()
					.getActiveShell());
			// The action is passed itself as the action argument so it can update from the current
			// selection.
			requestPermissionAction.selectionChanged(requestPermissionAction, selection);
			manager.add(requestPermissionAction);
		}

		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	/**
	 * The empty action gives the submenu an item before it first opens; setRemoveAllWhenShown
	 * clears it each time the submenu opens so ImportWithMenuListener can fill it for the given
	 * selection.
	 */
	public static void createImportAssetWithSubMenu(IMenuManager manager, IStructuredSelection strSel, Display display, IWorkbenchPart wbPart) {
		MenuManager importWithSubMenu = new MenuManager(Messages.SearchResultsView_ImportWith, "importWithMenu"); //$NON-NLS-1$
		importWithSubMenu.add(new Action() {
		});
		importWithSubMenu.setRemoveAllWhenShown(true);
		importWithSubMenu.addMenuListener(new ImportWithMenuListener(display, strSel, wbPart));
		manager.add(importWithSubMenu);
	}

	/**
	 * Membership is decided by key, so a different RepositorySearchAsset object for the same
	 * asset, version, repository and user also counts as pinned.
	 */
	public boolean isPinned(RepositorySearchAsset asset) {
		boolean pinned = false;
		if (asset != null) {
			String key = getPinAssetKey(asset);
			pinned = pinnedAssets.keySet().contains(key);
		}
		return pinned;
	}

	/**
	 * Putting under an existing key replaces the earlier object; the refresh updates only that
	 * asset's subtree and labels.
	 */
	public void doPinAsset(RepositorySearchAsset asset) {
		if (asset != null) {
			String key = getPinAssetKey(asset);
			pinnedAssets.put(key, asset);
			if (resultsViewer != null && !resultsViewer.getTree().isDisposed()) {
				resultsViewer.refresh(asset, true);
			}
		}
	}

	/**
	 * Removes by key, updates the pinned decorator, then refreshes that asset's labels.
	 */
	public void doUnPinAsset(RepositorySearchAsset asset) {
		if (asset != null) {
			String key = getPinAssetKey(asset);
			pinnedAssets.remove(key);
			refreshPinned();
			if (resultsViewer != null && !resultsViewer.getTree().isDisposed()) {
				resultsViewer.refresh(asset, true);
			}
		}
	}

	/**
	 * The pinned assets are copied before clearing so each can still be refreshed afterwards.
	 */
	public void doUnPinAllAssets() {
		if (pinnedAssets.size() > 0) {
			Collection allUnpinned = new ArrayList();
			allUnpinned.addAll(pinnedAssets.values());

			pinnedAssets.clear();
			refreshPinned();
			if (resultsViewer != null && !resultsViewer.getTree().isDisposed()) {
				for (Iterator itr = allUnpinned.iterator(); itr.hasNext();) {
					RepositorySearchAsset asset = (RepositorySearchAsset)itr.next();
					resultsViewer.refresh(asset, true);
				}
			}
		}
	}

	/**
	 * Posts the refresh to the display thread, so it can be called from any thread; a null asset
	 * or a closed view makes it do nothing.
	 */
	protected void refreshSearchAsset(final RepositorySearchAsset asset) {
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (asset != null && resultsViewer != null && !resultsViewer.getTree().isDisposed()) {
					resultsViewer.refresh(asset, true);
				}
			}
		});
	}

	/**
	 * syncExec blocks the caller until the decorator manager has updated the pinned decorator on
	 * the display thread.
	 */
	protected void refreshPinned() {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().getDecoratorManager().update("com.ibm.ram.internal.rich.ui.PinnedSearchResultDecorator"); //$NON-NLS-1$
			}
		});
	}

	/**
	 * If the current selected item is an asset, call the preview asset action
	 * If the current selected item is an artifact, call the download and preview artifact action
	 * If the current selected item is a discussion, call the preview asset action, then go to discussion page
	 */
	private void showSearchResultEntry() {
		ISelection selection = resultsViewer.getSelection();
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		final IStructuredSelection structured = (IStructuredSelection)selection;
		// The first selected element decides which branch runs.
		Object object = structured.getFirstElement();
		if (object instanceof RepositorySearchAsset) {
			previewSearchAsset(structured, object);
		} else if (object instanceof Artifact) {
			IStructuredSelection strSelection = (IStructuredSelection)selection;
			final List artifactsList = new ArrayList();

			// Only Artifact rows are gathered; other selected rows are ignored for the download.
			Iterator aItr = strSelection.iterator();
			while (aItr.hasNext()) {
				Object obj = aItr.next();
				if (obj instanceof Artifact) {
					Artifact artifact = (Artifact)obj;
					artifactsList.add(artifact);
				}
			}

			DownloadAndPreviewArtifactAction previewArtifactAction =
				new DownloadAndPreviewArtifactAction(
					new DownloadArtifactAction.IProvider() {
						// Copies label, name, path and type of each selected artifact into new
						// model objects, one per artifact and in selection order.
						public ArtifactInformation[] getResourceArtifacts() {
							ArtifactInformation[] artifactInformation = null;
							Artifact[] artifactSOInfos = (Artifact[])artifactsList.toArray(new Artifact[artifactsList.size()]);
							artifactInformation = new ArtifactInformation[artifactSOInfos.length];

							for (int i = 0; i < artifactSOInfos.length; i++) {
								artifactInformation[i] = WsmodelFactory.eINSTANCE.createArtifactInformation();
								artifactInformation[i].setLabel(artifactSOInfos[i].getLabel());
								artifactInformation[i].setName(artifactSOInfos[i].getName());
								artifactInformation[i].setPath(artifactSOInfos[i].getPath());
								artifactInformation[i].setType(artifactSOInfos[i].getType());
							}
							return artifactInformation;
						}

						public AssetInformation getAssetInformation() {

							// The owning asset is the first segment of the first selected path's
							// parent path, the top-level row above that artifact.
							TreeSelection treeSelection = (TreeSelection)structured;
							TreePath[] paths = treeSelection.getPaths();
							TreePath parentPath = paths[0].getParentPath();
							RepositorySearchAsset searchAsset = (RepositorySearchAsset)parentPath.getFirstSegment();
							return AssetFileUtilities.createAssetIdentification(searchAsset);
						}
					}, false);
			previewArtifactAction.run();
		} else if (object instanceof SearchDiscussionInformationSO) {
			SearchDiscussionInformationSO so = (SearchDiscussionInformationSO)object;
			// The parent asset is previewed through a selection built from the discussion's parent
			// path. A listener then goes on whichever editor is active right after that call and
			// switches it to "DiscussionPage" once loading succeeds and the page exists.
			if (structured instanceof TreeSelection) {
				TreeSelection treeSelection = (TreeSelection)structured;
				TreePath[] paths = treeSelection.getPaths();
				Object firstObj = paths[0].getFirstSegment();
				if (firstObj instanceof RepositorySearchAsset) {
					TreePath parentPath = paths[0].getParentPath();
					TreeSelection selectedAsset = new TreeSelection(parentPath);
					previewSearchAsset(selectedAsset, firstObj);
					IEditorPart activeEditor = getSite().getPage().getActiveEditor();
					if (activeEditor instanceof AssetEditor) {
						final AssetEditor assetEditor = (AssetEditor)activeEditor;
						assetEditor.addInputListener(new AssetEditor.IAssetEditorInputListener() {
							public void inputLoadStarted() {
							}

							public void inputLoadFinished(boolean successful) {
								if(successful){
									if (assetEditor.findPage("DiscussionPage") != null) { //$NON-NLS-1$
										assetEditor.setActivePage("DiscussionPage"); //$NON-NLS-1$
									}
	
								}
							}
	
							public void refreshValidations() {	
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Previews only when the asset allows details; otherwise it does nothing. The empty Action
	 * exists only to satisfy the delegate's selectionChanged and run signatures.
	 */
	private void previewSearchAsset(IStructuredSelection structured, Object object) {
		RepositorySearchAsset searchAsset = (RepositorySearchAsset)object;
		SearchAssetInformationSO assetInfo = searchAsset.getAsset();
		if (assetInfo != null && assetInfo.isAssetDetailsAllowed()) {
			PreviewAssetActionDelegate aPreviewAssetAction = new PreviewAssetActionDelegate();
			Action action = new Action() {
			};
			aPreviewAssetAction.selectionChanged(action, structured);
			aPreviewAssetAction.run(action);
		}
	}
}
