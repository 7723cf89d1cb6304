/*
 * Runs the search input panel: a query box, a strip of removable filter tiles, a facet tree and a
 * tag cloud, all of which feed one list of selected filters. Every search path (typing, clicking a
 * facet, clicking a tag, removing a tile, or an external search call) updates
 * selectedRepositoryFilters and then calls doSearch. doSearch turns that list into facet
 * selections, extra query text and the repository set, then starts a SearchResultJob. When the job
 * finishes, showResultsFromJob refills the facet tree and tag cloud on the UI thread, keeping the
 * tree's expansion state. A static map of classification names to schema and descriptor objects,
 * rebuilt after repository changes, lets classification facets expand into category trees.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.search.AbstractSearchResultJob;
import com.ibm.ram.internal.rich.core.search.RepositoryFilter;
import com.ibm.ram.internal.rich.core.search.RepositoryFilterItem;
import com.ibm.ram.internal.rich.core.search.RichSearchResult;
import com.ibm.ram.internal.rich.core.search.SearchResultJob;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.dnd.SearchNodeDragSource;
import com.ibm.ram.internal.rich.ui.editor.AllCategoriesContentProvider;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;
import com.ibm.ram.rich.ui.RichClientUI;

import java.io.IOException;
import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.TextControlCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.part.ViewPart;

/**
 * View where the UI input fields exist for performing a search of a catalog(s).
 * 
 */
public class SearchInputView extends ViewPart {
	
	/**
	 * Name given to every SearchResultJob that doSearch creates.
	 */
	public static final String SEARCH_INPUT_VIEW_SEARCH_JOB_NAME = Messages.SearchInputView_SearchJobName;

	/**
	 * Unique identifier for the view.
	 */
	public static final String ID = "com.ibm.ram.rich.ui.search.SearchInputView"; //$NON-NLS-1$
	
	/**
	 * Facet name of the synthetic "repositories" node that getElements adds. getImage and
	 * getChildren match on this name, so it must stay distinct from the fixed facet names.
	 */
	private static final String FACET_REPOSITORIES_ID = "com.ibm.ram.rich.ui.search.face.repositories";	
	
	private static final Logger logger = Logger.getLogger(SearchInputView.class.getName());

	/**
	 * The group where additional menu entries will be placed for selecting repositories for the search.
	 */
	public static final String DROP_DOWN_GROUP_REPOSITORIES = "additions/repositoriesGroup"; //$NON-NLS-1$

	/**
	 * Shared by all instances of the view because it is static. It stays null until
	 * getCategoryNameToSchemaMap builds it, and it is set back to null by repositoryModelListener
	 * so that the next lookup rebuilds it.
	 */
	private static HashMap nameToSchemaMap;
	/**
	 * Created and attached to the repositories model at most once, on the first call to
	 * getCategoryNameToSchemaMap.
	 */
	private static EContentAdapter repositoryModelListener = null;

	private Text searchText;
	/**
	 * The most recently created search job. doSearch cancels it before starting a new one, and
	 * doSelectFacetTreeItem reads its settings to repeat a search.
	 */
	private AbstractSearchResultJob currentJob = null;
	private TagsField tagsField = null;
	private FormToolkit toolkit;

	/**
	 * A collection of {@link RepositoryFilterItem} and {@link RepositoryConnection} objects that are used as a filters during the search.
	 */
	private List selectedRepositoryFilters = new ArrayList();
	
	/**
	 * Holds one hyperlink tile for each entry in selectedRepositoryFilters. Its GridData
	 * heightHint is 0 while there are no filters, which keeps the row hidden.
	 */
	private Composite selectedRepositoryFiltersComposite; 
	
	/**
	 * Foreground colour that the paint listener uses for facet item text and its underline. The
	 * view owns it and disposes it in dispose().
	 */
	private Color linkColor;
	private Composite viewComposite;

	/**
	 * Used to track the what was last used: alphabetical or size based for the sorted order of tags in the TagsField. 
	 */
	private boolean showTagsAlphabetical = true;
	/**
	 * Shows the facets of the latest RichSearchResult. Its comparer matches elements by name so
	 * that expanded paths can be restored after each new result.
	 */
	private TreeViewer facetTreeViewer;
	/**
	 * Shown over selectable tree items. It is created in createPartControl and disposed in
	 * dispose().
	 */
	private Cursor handCursor;
	/**
	 * Cached rating star images, indexed by rating and created on demand. Each star is 18px wide, 5 stars = 90px.
	 */
	private Image[] ratingStars = new Image[6];
	
	/**
	 * Label provider that works against RepositoryFilterItem and RepositoryFilter.
	 */
	private ILabelProvider searchFacetsLabelProvider = null;
	private SearchHistoryAction historyAction = null;
	private ToolBar toolbar;
	
	/**
	 * The query of the last search that finished successfully. doSearch sets it to null while a
	 * new job runs, so it is null until that job succeeds.
	 */
	private RichSearchNode currentSearchNode;
	private Constants constants = null;
	/**
	 * Filled in lazily by getDefaultSortVariable. Once it has been set, even to "", it is never
	 * computed again.
	 */
	private String defaultSortVariable = null;
	
	/**
	 * Builds the widgets, then creates linkColor and searchFacetsLabelProvider. Both must exist
	 * before the start-up search runs, because doSearch and the tree's paint listener call them.
	 */
	public void createPartControl(Composite parent) {
		
		this.handCursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HAND);
		
		this.toolkit = new FormToolkit(parent.getDisplay());
		this.viewComposite = toolkit.createComposite(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this.viewComposite, HelpIds.CONTEXT_SEARCH_VIEW);
		viewComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout containerLayout = new GridLayout();
		containerLayout.marginWidth = 0;
		containerLayout.marginTop = 0;
		containerLayout.marginRight = 0;
		containerLayout.marginLeft = 0;
		containerLayout.marginHeight = 0;
		containerLayout.marginBottom = 0;
		containerLayout.horizontalSpacing = 0;

		viewComposite.setLayout(containerLayout);

		// The search text row goes above the tabbed filters area because both are added to the
		// same one-column grid.
		createSearchTextArea(viewComposite, toolkit);

		createFiltersArea(viewComposite, toolkit);
		
		hookRepositorySelectionActions();
		
		
		
		// Created here rather than next to its use because the paint listener only reads it when
		// painting, which happens after this method returns.
		linkColor = new Color(parent.getDisplay(), 0, 51, 153); 
		
		/**
		 * Custom label provider for generating images and strings used by the search facets tree.
		 */
		searchFacetsLabelProvider = new LabelProvider() {
			
			// Fetched on first use so that creating this provider does not depend on RichClientUI
			// being ready.
			private ILabelProvider ramLabelProvider = null;
			
			// Chooses an icon for a facet parent or facet item by its facet name. Any other
			// object, such as a RepositoryConnection or Descriptor, goes to the shared RAM label
			// provider.
			public Image getImage(Object element) {
				Image image = null; 
				if(element instanceof RepositoryFilter) {
					RepositoryFilter filterParent = (RepositoryFilter) element;
					
					if("fType".equals(filterParent.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.ASSET_TYPES;
					} else if("Classification".equals(filterParent.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.CATEGORIES;
					} else if("fGroup".equals(filterParent.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.COMMUNITIES;
					} else if("fRate".equals(filterParent.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.BLUE_STAR_IMG;
					} else if("fState".equals(filterParent.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.ASSET_ICON;
					} else if(FACET_REPOSITORIES_ID.equals(filterParent.getFacetName())) {
						image = ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE;
					} else if(SearchInputView.this.isSearchFilterClassification(filterParent.getFacetName())){
						image = ImageUtil.CATEGORIES;
					}
				} else if(element instanceof RepositoryFilterItem) {
					RepositoryFilterItem filterItem = (RepositoryFilterItem) element; 
					
					if("fType".equals(filterItem.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.ASSET_TYPES;
					} else if("Classification".equals(filterItem.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.CATEGORY_IMAGE;
					} else if("fGroup".equals(filterItem.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.COMMUNITIES;
					} else if("fState".equals(filterItem.getFacetName())) { //$NON-NLS-1$
						image = ImageUtil.getStateImage(filterItem.getDisplayName());
					} else if(SearchInputView.this.isSearchFilterClassification(filterItem.getFacetName())){
						image = ImageUtil.CATEGORY_IMAGE;
					} else if("fRate".equals(filterItem.getFacetName())){ //$NON-NLS-1$
						// Rating item names are parsed as numbers. A non-numeric name throws
						// NumberFormatException, and a value outside 0–5 overruns the six-slot
						// ratingStars array.
						int rating = Integer.parseInt(filterItem.getItemName());
						image = getRatingStars(rating);
					} else if("fTag".equals(filterItem.getFacetName()) || "~fTag".equals(filterItem.getFacetName())) { //$NON-NLS-1$ //$NON-NLS-2$
						image = ImageUtil.TAGS_NAVIGATOR_IMAGE;
					}
					
				// Default delegate to the RAM label provider to provide the image if its not one of my objects
				} else {
					// Lazily fetched delegate, shared with getText.
					if(ramLabelProvider == null)
						ramLabelProvider = RichClientUI.getInstance().getRAMLabelProvider();
					image = ramLabelProvider.getImage(element);
				}
				return image;
			}

			// Gives facet parents their display name, items a "name (count)" string, descriptors
			// their slash-joined parent path, and anything else the RAM provider's text.
			public String getText(Object element) {
				String text = null;
				if(element instanceof RepositoryFilter) {
					RepositoryFilter repositoryFacet = (RepositoryFilter) element;
					text = repositoryFacet.getDisplayName();
				} else if(element instanceof RepositoryFilterItem) {
					RepositoryFilterItem filterItem = (RepositoryFilterItem) element;
					
					//translate the asset count in the user information display name
					//for ratings the stars image already shows the rating, hence the text is just the count
					if("fRate".equals(filterItem.getFacetName())) { //$NON-NLS-1$
						// For an fRate item with a count of 12 the text is " (12)", since the star
						// image already shows the rating.
						text = " (" + filterItem.getCount() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						text = MessageFormat.format(Messages.SearchInputView_FacetDisplayName, new String[] {
							filterItem.getDisplayName(), Integer.toString(filterItem.getCount()) 
						});
						// Applied after formatting so that the name and the count are handled as
						// one string.
						text = BidiUtilities.makeBidiCompliant(text);	
					}
					
				// Classification descriptor: show its parent/child path
				} else if(element instanceof Descriptor) {
					Descriptor descriptor = (Descriptor) element;
					// Index 2 of the returned array is the display name, for example
					// "lifecycle/requirements" for a child descriptor.
					Object[] outputs = getTextAndFacetSelectionAndDisplayName(descriptor);
					text = (String) outputs[2];
				// Default delegate to the RAM label provider to provide the text value if its not one of my objects
				} else {
					if(ramLabelProvider == null)
						ramLabelProvider = RichClientUI.getInstance().getRAMLabelProvider();
					text = ramLabelProvider.getText(element);
				}	
				return text;
			}
		};

		
		// The history action goes on the view toolbar before the first search runs.
		makeActions();
		//perform an empty search on start up
		this.search("", null, false); //$NON-NLS-1$
	}

	
	/**
	 * The null check means the history action is added to the toolbar only once, even if this is
	 * called again.
	 */
	private void makeActions() {
		if (this.historyAction == null) {
			this.historyAction = new SearchHistoryAction();

			IActionBars bars = getViewSite().getActionBars();
			IToolBarManager toolbarManager = bars.getToolBarManager();
			toolbarManager.add(this.historyAction);
		}

	}	
	
	/**
	 * Returns the map of facet names to {@link ClassificationSchema} and descriptor objects for the selected repositories.
	 */
	private static HashMap getCategoryNameToSchemaMap() {
		// Returns null when no repository is selected; in that case the map is not cached and is
		// rebuilt on the next call. Otherwise it builds the map once from every selected
		// connection's classification schemas and reuses it until the listener clears it.
		RepositoriesManager repositoriesManager = RepositoriesManager.getInstance();
		
		//listen to repository changes to reset the cached map
		if(repositoryModelListener == null) {
			// An EContentAdapter attaches itself to the whole containment tree, so changes deep
			// inside the repositories model reach notifyChanged. The super call keeps that
			// tracking working.
			repositoryModelListener = new EContentAdapter() {
				public void notifyChanged(Notification notification) {
					super.notifyChanged(notification);
					
					EObject notifier = (EObject) notification.getNotifier();
					
					// classifier 11 is the repository connection, feature 14 its category schemas
					if(notifier.eClass().getClassifierID() == 11) {
						switch(notification.getFeatureID(RepositoryConnection.class)) {
							case 14: 
								switch (notification.getEventType()) {
									//when the list is clear, reset the map
									case Notification.SET:
										// Only a SET whose new int value is 0 clears the cache.
										// Other event types and values leave the map unchanged.
										if(notification.getNewIntValue() == 0)
											nameToSchemaMap = null;
										break;
								}
							break;
						}
					}
				}
			};
			
			// If the model cannot be loaded the listener is not attached, so the map stays cached
			// for the rest of the session.
			try {
				repositoriesManager.getRepositoriesModel().eAdapters().add(repositoryModelListener);
			} catch (IOException e) {
				logger.warn("Unable to listen to repository refreshes", e); //$NON-NLS-1$
			}
		}
		
		// Facet names are stored after FacetConverter.convertFacetName, so lookups must use names
		// in the same converted form, as facet item names are.
		if(nameToSchemaMap == null) {
			RepositoryConnection[] connections = repositoriesManager.getSelectedRepositories();
			
			// With no selected connections the map is left null. Callers check for null before
			// calling get.
			if(connections != null && connections.length > 0) {
				nameToSchemaMap = new HashMap();
				
				for(int cc = 0; cc < connections.length; cc++) {
					ClassificationSchema[] schemas = repositoriesManager.getCategorySchemas(connections[cc]);
					if(schemas != null) {
						for(int sc = 0; sc < schemas.length; sc++) {
							visitToPopulate(schemas[sc], nameToSchemaMap);
						}
					}
				}
			}
		}
		return nameToSchemaMap;
	}
	
	/**
	 * Adds the schema under its converted name, then walks its top-level descriptors.
	 */
	private static void visitToPopulate(ClassificationSchema classificationSchema, Map nameToSchemaMap) {
		nameToSchemaMap.put(FacetConverter.convertFacetName(classificationSchema.getName()), classificationSchema);
	
		List descriptorList = classificationSchema.getDescriptor();
		if(descriptorList != null) {
			Descriptor[] descriptors = (Descriptor[]) descriptorList.toArray(new Descriptor[descriptorList.size()]);
			for(int dc = 0; dc < descriptors.length; dc++) {
				visitToPopulate(descriptors[dc], nameToSchemaMap);
			}
		}
	}
	
	/**
	 * Sends each descriptor to the overload for its concrete type. Descriptors of any other type
	 * are skipped.
	 */
	private static void visitToPopulate(Descriptor descriptor, Map nameToSchemaMap2) {
		if(descriptor instanceof NodeDescriptor) {
			NodeDescriptor nodeDescriptor = (NodeDescriptor) descriptor;
			visitToPopulate(nodeDescriptor, nameToSchemaMap);
		} else if(descriptor instanceof FreeFormDescriptor) {
			FreeFormDescriptor ffDesc = (FreeFormDescriptor) descriptor;
			visitToPopulate(ffDesc, nameToSchemaMap);
		}	
	}
	
	private static void visitToPopulate(FreeFormDescriptor ffDescriptor, Map nameToSchemaMap) {
		nameToSchemaMap.put(FacetConverter.convertFacetName(ffDescriptor.getName()), ffDescriptor);
	}
	
	/**
	 * Adds the node, then recurses into its specific child nodes, so every level of a category
	 * tree can be looked up by its converted name.
	 */
	private static void visitToPopulate(NodeDescriptor nodeDescriptor, Map nameToSchemaMap) {
		nameToSchemaMap.put(FacetConverter.convertFacetName(nodeDescriptor.getName()), nodeDescriptor);

		List nodeList = nodeDescriptor.getSpecific();
		if(nodeList != null) {
			NodeDescriptor[] nodes = (NodeDescriptor[]) nodeList.toArray(new NodeDescriptor[nodeList.size()]);
			for(int nc = 0; nc < nodes.length; nc++) {
				visitToPopulate(nodes[nc], nameToSchemaMap);
			}
		}		
	}
	
	
	/**
	 * Creates the area where the filter tabs for tags and facets are displayed.
	 * @param container
	 * @param toolkit
	 */
	protected void createFiltersArea(Composite container, FormToolkit toolkit) {
		// The facets tab is created first and is selected at the end of this method, so the facet
		// tree is what the user sees first.
		CTabFolder tabFolder = new CTabFolder(container, SWT.MULTI | SWT.FLAT | SWT.TOP);
		CTabItem facetsItem = new CTabItem(tabFolder, SWT.NONE);
		
		CTabItem tagsItem = new CTabItem(tabFolder, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		toolkit.adapt(tabFolder);
		facetsItem.setText(Messages.AssetSearchResultsView_Filters);
		tagsItem.setText(Messages.AssetSearchResultsView_TAG_CLOUD);
		tagsItem.setImage(ImageUtil.TAGS_NAVIGATOR_IMAGE);
		facetsItem.setImage(ImageUtil.CATEGORY_IMAGE);
		
		Composite facetsComposite = toolkit.createComposite(tabFolder, SWT.NONE);
		GridLayout facetsLayout = new GridLayout();
		facetsLayout.verticalSpacing = 0;
		facetsComposite.setLayout(facetsLayout);
		facetsItem.setControl(facetsComposite);
		
		// Filters only the facet tree on screen; it does not change the search query.
		final Text viewerFilterText = toolkit.createText(facetsComposite, "", SWT.SINGLE); //$NON-NLS-1$ 
		viewerFilterText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent event) {
				event.result = Messages.AssetSearchFilterTextTooltip;
			}
		});
		viewerFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		viewerFilterText.setToolTipText(Messages.SearchInputView_FilterBelow);
		
		// Each keystroke runs the tree filter again and expands two levels so that matching items
		// are visible under their facets.
		viewerFilterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				facetTreeViewer.refresh();
				facetTreeViewer.expandToLevel(2);
			}
		});
		
		// The border style is switched off only while the tree is created and then put back.
		// Widgets the toolkit creates later still get the old border.
		int oldBorderStyle = toolkit.getBorderStyle(); 
		toolkit.setBorderStyle(SWT.NULL);
		Tree facetTree = toolkit.createTree(facetsComposite, SWT.SINGLE);
		facetTree.getAccessible().addAccessibleListener(new AccessibleAdapter(){
			public void getName(AccessibleEvent event) {
				// Only child items get a name here, taken from the current selection's display
				// name. The tree itself keeps its default accessible name.
				if(event.childID != ACC.CHILDID_SELF) {
					TreeItem[] treeItems = facetTreeViewer.getTree().getSelection();
					if(treeItems.length > 0) {
						Object data = treeItems[0].getData();
						String result = null;
						if(data instanceof RepositoryFilterItem) {
							result = ((RepositoryFilterItem)data).getDisplayName();
						} else if(data instanceof RepositoryFilter) {
							result = ((RepositoryFilter)data).getDisplayName();
						}
						if(result != null) {
							event.result = result;
						}
					}
				}
			}
		});
		this.facetTreeViewer = new TreeViewer(facetTree);
		toolkit.setBorderStyle(oldBorderStyle);
		
		// Filters only RepositoryFilterItem elements. Facet parents, descriptors and connections
		// are always shown, so a facet heading stays visible even when all of its items are
		// hidden.
		facetTreeViewer.addFilter(new ViewerFilter() {
			
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {

				String filterText = viewerFilterText.getText();
				boolean select = true;

				if (filterText != null && filterText.trim().length()>0) {

					if(element instanceof RepositoryFilterItem) {
						RepositoryFilterItem fi = (RepositoryFilterItem) element;
						filterText = filterText.trim();
						
						// The match is a trimmed, case-insensitive substring test. For example,
						// filter "  Web " keeps an item named "WebSphere Tools".
						select = fi.getDisplayName().toLowerCase().indexOf(filterText.toLowerCase()) > -1;
					}
				}
				return select;
			}
		});
		// setInput receives new objects after each search, so matching by display name or
		// descriptor name lets getExpandedTreePaths from the old input work against the new one.
		// Objects of different kinds never match.
		facetTreeViewer.setComparer(new IElementComparer() {
			
			public boolean equals(Object first, Object second) {
				//compare by name so the expanded state survives a new search result
				if(first.equals(second)) {
					return true;
				} else if(first instanceof RepositoryFilter && second instanceof RepositoryFilter) {
					String aSegment = ((RepositoryFilter) first).getDisplayName();
					String bSegment = ((RepositoryFilter) second).getDisplayName();

					return aSegment.equals(bSegment);
				} else if(first instanceof RepositoryFilterItem && second instanceof RepositoryFilterItem) {
					String aSegment = ((RepositoryFilterItem) first).getDisplayName();
					String bSegment = ((RepositoryFilterItem) second).getDisplayName();
					
					return aSegment.equals(bSegment);	
				} else if(first instanceof NodeDescriptor && second instanceof NodeDescriptor) {
					String aSegment = ((NodeDescriptor) first).getName();
					String bSegment = ((NodeDescriptor) second).getName();
					
					return aSegment.equals(bSegment);
				} else if(first instanceof FreeFormDescriptor && second instanceof FreeFormDescriptor) {
					String aSegment = ((FreeFormDescriptor) first).getName();
					String bSegment = ((FreeFormDescriptor) second).getName();
					
					return aSegment.equals(bSegment);
				} else {
					return false;
				}
			}
			
			// Uses each element's own hashCode.
			public int hashCode(Object element) {
				return element == null ? 0:element.hashCode();
			}
		});
		/**
		 * Custom tree viewer for using my own label provider.
		 */
		facetTreeViewer.setLabelProvider(new LabelProvider() {
			
			// Only facet parents get an image from the tree. Items are drawn by the paint
			// listener, which draws their image itself.
			public Image getImage(Object element) {
				Image objectImage = null;
				if(element instanceof RepositoryFilter) {
					
					objectImage = searchFacetsLabelProvider.getImage(element);
				}
				return objectImage;
			}
	
			// For items, returns only spaces. The paint listener draws the real image and text,
			// and the spaces give the native item a width close to the painted content.
			public String getText(Object element) {
				
				String text = null;
				if(element instanceof RepositoryFilter) {
					text = searchFacetsLabelProvider.getText(element);
				} else {
					String sampleText;
					if(element instanceof Descriptor) {
						sampleText = ((Descriptor)element).getName();
					} else {
						sampleText = searchFacetsLabelProvider.getText(element);
					}

					Image image = searchFacetsLabelProvider.getImage(element);

					if(sampleText == null) {
						sampleText = ""; //$NON-NLS-1$
					}		

					//add spaces so the item is as wide as the custom painted label
					GC gc = new GC(facetTreeViewer.getTree().getDisplay());
					int imageWidth = image == null ? 0 : image.getBounds().width;

					int neededWidth = gc.textExtent(sampleText).x + imageWidth;
					String empty = ""; //$NON-NLS-1$
					// Adds one space at a time until the padding is wider than the measured text
					// and image. For a 120px label and 4px spaces it stops at 31 spaces (124px).
					// It never adds more than 50 spaces.
					for(int cc = 0; cc < 50; cc++) {
						empty += " "; //$NON-NLS-1$
						if(gc.textExtent(empty).x > neededWidth) {
							break;
						}
					}
					gc.dispose();
					text = empty.toString();
				}
				return text;
			}
		});
		
		// Path-based provider. A node's children depend on its own type and, for repositories, on
		// the current filter list, not on the path above it.
		facetTreeViewer.setContentProvider(new ITreePathContentProvider() {

			// Created on first need and then reused for every descriptor and classification
			// expansion.
			AllCategoriesContentProvider categoriesContentProvider = null;
			@Override
			public Object[] getChildren(TreePath element) {
				Object[] children = new Object[0];
				Object parent = element.getLastSegment();
				
				if(parent instanceof RepositoryFilter) {
					RepositoryFilter facet = (RepositoryFilter) parent;
					children = facet.getItems();

					//For ratings sort the list based on the rating
					if("fRate".equals(facet.getFacetName())) { //$NON-NLS-1$
						// Rating items are sorted in ascending numeric order, for example
						// "1","3","5". Names that cannot be parsed compare as equal, so their
						// order among themselves stays as it was.
						Arrays.sort(children, new Comparator() {

							public int compare(Object arg0, Object arg1) {

								if((arg0 instanceof RepositoryFilterItem) && (arg1 instanceof RepositoryFilterItem)) {
									String name0 = ((RepositoryFilterItem) arg0).getItemName();
									String name1 = ((RepositoryFilterItem) arg1).getItemName();
								
									try {
										int int0 = Integer.valueOf(name0).intValue();
										int int1 = Integer.valueOf(name1).intValue();
										
										if(int0 == int1) {
											return 0;
										} else {
											return int0 >= int1 ? 1 : -1;
										}
									} catch(NumberFormatException e) {
										return 0;
									}						
								} else {
									return 0;
								}
							}
						});
					} else if(!"fType".equals(facet.getFacetName()) //$NON-NLS-1$
							&& !"fGroup".equals(facet.getFacetName()) //$NON-NLS-1$
							&& !"fState".equals(facet.getFacetName()) //$NON-NLS-1$
							&& !"Classification".equals(facet.getFacetName())) { //$NON-NLS-1$
						// The synthetic repositories facet has no items of its own. Its children
						// are the selected connections, unless a connection is already among the
						// filters.
						if(FACET_REPOSITORIES_ID.equals(facet.getFacetName())){
							List<RepositoryConnection> validConns = new ArrayList<RepositoryConnection>();
							
							RepositoryConnection[] conns = RepositoriesManager.getInstance().getSelectedRepositories(); 
							// Written here and in getElements. The flag is shared instance state
							// of this provider.
							showConnections = true;
							if(conns != null){
								for(int cc=0; cc< conns.length; cc++){
									if(selectedRepositoryFilters.contains(conns[cc])){
										showConnections = false;
										break;
									}else{
										validConns.add(conns[cc]);
									}								
								}
							}
							if(showConnections){
								children = validConns.toArray();
							}
						}
					} else {
						//Sort the items by display name
						Arrays.sort(children, new Comparator() {

							// Items of the fixed facets are sorted alphabetically by lowercased
							// display name. Other classification facets keep the order the result
							// gave them.
							public int compare(Object arg0, Object arg1) {

								if((arg0 instanceof RepositoryFilterItem) && (arg1 instanceof RepositoryFilterItem)) {
									String name0 = ((RepositoryFilterItem) arg0).getDisplayName().toLowerCase() ;
									String name1 = ((RepositoryFilterItem) arg1).getDisplayName().toLowerCase() ;

									return name0.compareTo(name1);
								} else {
									return 0;
								}
							}
						});						
					}
				} else if(parent instanceof RepositoryFilterItem) {
					// A classification item is looked up by its item name in the name-to-schema
					// map. If a matching schema or descriptor is found, its categories become the
					// children.
					RepositoryFilterItem filterItem = (RepositoryFilterItem) parent;
					if(isSearchFilterClassification(filterItem.getFacetName())){
						String itemName = filterItem.getItemName();
						
						Map schemaMap = getCategoryNameToSchemaMap();
						// The map is null when no repository is selected. In that case, and when
						// there is no entry for the name, the item has no children.
						Object schemaObject = schemaMap == null ? null : schemaMap.get(itemName);
						if(schemaObject != null) {
							if(categoriesContentProvider == null){
								categoriesContentProvider = new AllCategoriesContentProvider();
							}
							
							children = categoriesContentProvider.getChildren(schemaObject);
						}			
					}
				// build the category tree children regardless where they are in the tree, classification tree
				} else {
					if(categoriesContentProvider == null){
						categoriesContentProvider = new AllCategoriesContentProvider();
					}
					
					// Descriptors and other nested objects are expanded the same way no matter
					// where they appear in the tree.
					children = categoriesContentProvider.getChildren(parent);
				}
				return children;	
			}
			
			// Declared after getChildren but set by both getChildren and getElements.
			private boolean showConnections = true;

			// Classification items always report children so that the expand arrow shows before
			// the schema map is loaded. For all other nodes, getChildren runs in full.
			@Override
			public boolean hasChildren(TreePath path) {

				//Note: this has poor performance since getChildren was just called; however, can't ask for children since the length property can change based on filter "criteria"
				
				Object lastParentSegment = path.getLastSegment();
				//classification items can always be expanded
				if(lastParentSegment instanceof RepositoryFilterItem) {
					RepositoryFilterItem filter = (RepositoryFilterItem) lastParentSegment;
					if(isSearchFilterClassification(filter.getFacetName())){
						return true;
					}
				}
                // The filtered length can differ from this raw count, so an item may show an arrow
                // yet expand to nothing visible.
                Object[] children = getChildren(path);
				if(children != null && children.length > 0) {
					return true;
				}
				return false;
			}
			
			// Top-level rows are the result's facets without fTag, which appears in the tag cloud
			// instead, plus a synthetic repositories facet. Any input that is not a
			// RichSearchResult gives an empty tree.
			public Object[] getElements(Object inputElement) {
				
				Object[] elements = new Object[0];
				
				if(inputElement instanceof RichSearchResult) {

					RichSearchResult result = (RichSearchResult) inputElement;
					RepositoryFilter[] filters = result.getFacets();
					List validFacets = new ArrayList();
					
					if(filters != null) {
						for(int fc = 0; fc < filters.length; fc++) {
							// Only the plain fTag facet is left out here. A "~fTag" facet would
							// still be listed.
							if(!"fTag".equals(filters[fc].getFacetName())) { //$NON-NLS-1$
								validFacets.add(filters[fc]);
							}
						}
					}
					// The repositories node is added only while no RepositoryConnection is among
					// the selected filters. Once one repository has been picked, the node
					// disappears.
					showConnections = true;
					
					Iterator sItr = selectedRepositoryFilters.iterator();
					while(sItr.hasNext()){
						Object type = sItr.next();
						if(type instanceof RepositoryConnection ){
							showConnections = false;
							break;
						}
					}
					if(showConnections){
	        			
	        			RepositoryFilter reps = new RepositoryFilter();
	        			reps.setDisplayName(Messages.SearchInputView_RepositoriesNodeText);
	        			reps.setFacetName(FACET_REPOSITORIES_ID);
	        			validFacets.add(reps);
	        		}
					
					elements = validFacets.toArray();
					
					//Do some simple sorting
					Arrays.sort(elements, new Comparator() {

						// Rank: fRate gets MIN_VALUE, fState 0, fGroup 1, fType 2, and every other
						// facet MAX_VALUE. The top order is therefore rating, state, group, type,
						// then the rest, which keep their relative order because Arrays.sort on
						// objects is stable.
						public int compare(Object arg0, Object arg1) {
							
							if((arg0 instanceof RepositoryFilter) && (arg1 instanceof RepositoryFilter)) {
								
								RepositoryFilter filter0 = (RepositoryFilter) arg0;
								RepositoryFilter filter1 = (RepositoryFilter) arg1;
								
								// The default rank sends classification facets and the
								// repositories node below the fixed facets.
								int value0 = Integer.MAX_VALUE;
								int value1 = Integer.MAX_VALUE;								
								
								if("fRate".equals(filter0.getFacetName())) { //$NON-NLS-1$
									value0 = Integer.MIN_VALUE;
								}
								
								if("fRate".equals(filter1.getFacetName())) { //$NON-NLS-1$
									value1 = Integer.MIN_VALUE;
								}
								
								//Take the special cases and put it at the top of the list
								if("fState".equals(filter0.getFacetName())) { //$NON-NLS-1$
									value0 = 0;
								}
								
								if("fState".equals(filter1.getFacetName())) { //$NON-NLS-1$
									value1 = 0;
								}

								if("fGroup".equals(filter0.getFacetName())) { //$NON-NLS-1$
									value0 = 1;
								}
								
								if("fGroup".equals(filter1.getFacetName())) { //$NON-NLS-1$
									value1 = 1;
								}
								
								if("fType".equals(filter0.getFacetName())) { //$NON-NLS-1$
									value0 = 2;
								}
								
								if("fType".equals(filter1.getFacetName())) { //$NON-NLS-1$
									value1 = 2;
								}
								
								if(value0 == value1) {
									return 0;
								} else {
									return value0 < value1 ? -1 : 1;
								}
								
							}
							
							
							return 0;
						}
					});
					return elements;
				} else {
					return elements;
				}
			}
			
			public void dispose() {
			}
			
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			@Override
			public TreePath[] getParents(Object element) {
				// Returns no parents because the viewer is only driven from the root down.
				return new TreePath[0];
			}
		});
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		facetTreeViewer.getTree().setLayoutData(gd);
		
		// The hand cursor appears only over clickable items. Facet parents and empty space use the
		// default cursor.
		facetTreeViewer.getTree().addMouseMoveListener(new MouseMoveListener() {
			
			public void mouseMove(MouseEvent e) {
				TreeItem treeItem = facetTreeViewer.getTree().getItem(new Point(e.x, e.y));
				
				//Don't show a hand for the facet parents, only for the children that are selectable
				if(treeItem == null || treeItem.getData() instanceof RepositoryFilter) {
					facetTreeViewer.getTree().setCursor(null);
				} else {
					facetTreeViewer.getTree().setCursor(handCursor);
				}
			}
		});

		// Enter on the selected item acts the same as a click. The tree is SWT.SINGLE, so there is
		// at most one such item.
		facetTreeViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				//Operate against the highlighted list
				if(e.keyCode == SWT.CR) {
					TreeItem[] treeItems =  facetTreeViewer.getTree().getSelection();
					if(treeItems != null) {
						for(int tic = 0; tic < treeItems.length; tic++) {
							doSelectFacetTreeItem(treeItems[tic]);
						}
						return;
					}
				}	
			}
		});
		
		// Both mouseUp and mouseDoubleClick go to doSelectFacetTreeItem. Clicking empty space
		// gives a null item, which that method ignores.
		facetTreeViewer.getTree().addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
				selectItemAtEvent(e);
			}

			private void selectItemAtEvent(MouseEvent e) {
				TreeItem item =  facetTreeViewer.getTree().getItem(new Point(e.x, e.y));
				doSelectFacetTreeItem(item);
			}

			public void mouseDown(MouseEvent e2) {
			}

			public void mouseUp(MouseEvent e) {
				selectItemAtEvent(e);
			}
			
		});
		
		/**
		 * Paint listener for drawing the custom label for each tree item.  Handles both the text measurement (MeasureItem) and the drawing (PaintItem).
		 *   Note:
		 *   - event.height and event.width CAN be set
		 *   - event.x and event.y CAN NOT be set (un-mutable)
		 */
		Listener paintMeasureListener = new Listener() {
			//tree image to text offset is 5 pixels.
			private final int IMAGE_TEXT_GAP = 5;

			// Measured again on every event instead of being cached per item, because one listener
			// instance handles every row.
			private Point textExtents = null;
			
			private Rectangle imageSize = null;
			
			// Draws every non-parent row as an underlined link: the image, a 5px gap, then the
			// text. Facet parents are left to native drawing with the label provider's text and
			// image.
			public void handleEvent(Event event) {
				//getData is the tree "facet" object, not the label provider object.
						
				if(event.item instanceof TreeItem) {
					TreeItem treeItem = (TreeItem) event.item;
					
					Object data = treeItem.getData();
					// RepositoryFilter rows are skipped so that the tree draws them from the
					// viewer's label provider.
					if(! (data instanceof RepositoryFilter)) {
						
						Image image = searchFacetsLabelProvider.getImage(data);
						String text;
						if(data instanceof Descriptor) {
							text = ((Descriptor)data).getName();
						} else {
							text = searchFacetsLabelProvider.getText(data);
						}
						
						if(text == null) {
							text = ""; //$NON-NLS-1$
						}
						
						switch(event.type) {
							// Reports image width + 5 + text width. For a 90px star strip and 30px
							// text that is 125px. The height is the taller of the text and the
							// image.
							case SWT.MeasureItem: {
								this.textExtents = event.gc.textExtent(text);
								this.imageSize = image == null ? new Rectangle(0, 0, 0, 0) : image.getBounds();
								event.width = imageSize.width + IMAGE_TEXT_GAP + this.textExtents.x; 
								event.height = Math.max(this.textExtents.y, imageSize.height); 
								break;
							}
							
							// The layout is measured again here because event.x and event.y are
							// fixed; only the drawing offset can move.
							case SWT.PaintItem: {
								
								this.textExtents = event.gc.textExtent(text);
								this.imageSize = image == null ? new Rectangle(0, 0, 0, 0) : image.getBounds();
								
								int currentX = event.x;
								
								//draw the image
								if(image != null) {
									event.gc.drawImage(image, currentX, event.y);
	
									currentX += imageSize.width;
									currentX += IMAGE_TEXT_GAP;
								}
								
								//draw the text
								int textStartX = currentX;
								
								//draw the text underlined in the link color
								event.gc.setForeground(linkColor);
								event.gc.drawText(text, textStartX, event.y);
								// The underline is drawn at the text's baseline extent, across the
								// measured text width.
								event.gc.drawLine(textStartX, event.y + this.textExtents.y, textStartX + this.textExtents.x, event.y + this.textExtents.y);
								break;
							}
						}
					}
				}
			}
		};

		/**
		 * Both PaintItem and MeasureItem must be handled.
		 */
		facetTreeViewer.getTree().addListener(SWT.MeasureItem, paintMeasureListener);
		// SWT only lets custom drawing replace the label when both events are handled. Measuring
		// alone sets the size, and painting alone draws over default text.
		facetTreeViewer.getTree().addListener(SWT.PaintItem, paintMeasureListener);
		
		Composite tagsRootComposite = toolkit.createComposite(tabFolder, SWT.NONE);
		// create a new GridLayout
		GridLayout gridLayout = new GridLayout();
		tagsRootComposite.setLayout(gridLayout);
		
		// Passes each edit straight to TagsField.filter; the query is not changed.
		final Text tagsFilterText = toolkit.createText(tagsRootComposite, "", SWT.BORDER | SWT.SINGLE); //$NON-NLS-1$
		tagsFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tagsFilterText.setToolTipText(Messages.SearchInputView_FilterBelow);

		// Shared with showResultsFromJob, which fills it with the tag facet's items after each
		// search.
		tagsField = new TagsField(tagsRootComposite, toolkit);
	
		tagsFilterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				tagsField.filter(tagsFilterText.getText());
			}
		});
		
		tagsItem.setControl(tagsRootComposite);
		
		// Selected explicitly, because CTabFolder does not choose a tab by itself.
		tabFolder.setSelection(facetsItem);
	}
		
	/**
	 * Builds and caches one 90×16 image per rating: ratingCount blue stars followed by gray ones.
	 * For rating 3 that is stars at x=0,18,36 in blue and at x=54,72 in gray. Valid ratings are
	 * 0–5, matching the array slots.
	 */
	private Image getRatingStars(int ratingCount) {
		if(ratingStars[ratingCount] == null) {
			// Each cached image is disposed in dispose().
			ratingStars[ratingCount] = new Image(facetTreeViewer.getTree().getDisplay(), 5*18, 16);
			GC gc = new GC(ratingStars[ratingCount]);
			int x = 0;
			for(int c = 0; c < 5; c++) {
				if(c < ratingCount) {
					gc.drawImage(ImageUtil.BLUE_STAR_IMG,x,0);	//blue star for each rated point
				} else {
					gc.drawImage(ImageUtil.GRAY_STAR_IMG,x,0);	//gray star for the remaining points
				}
				x += 18;
			}
			gc.dispose();
		}
		return ratingStars[ratingCount];
	}

	/**
	 * Creates the search text field area.
	 * @param container
	 * @param toolkit
	 */
	protected void createSearchTextArea(Composite container, FormToolkit toolkit) {
		Composite textComposite = toolkit.createComposite(container);
		// Two columns: the decorated text field, which takes the spare width, and the scope
		// toolbar. The filter tile composite added later goes to the next row.
		GridLayout textCompositeLayout = new GridLayout(2, false); 
		textComposite.setLayout(textCompositeLayout);
		textCompositeLayout.marginWidth = 0;
		textCompositeLayout.marginTop = 0;
		textCompositeLayout.marginRight = 0;
		textCompositeLayout.marginLeft = 0;
		textCompositeLayout.marginBottom = 0;
		textCompositeLayout.horizontalSpacing = 0;
		textCompositeLayout.marginHeight = 2;
		
		textComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// A DecoratedField wraps the Text so that the content-assist cue icon can be shown beside
		// it.
		DecoratedField field = new DecoratedField(textComposite, SWT.BORDER, new TextControlCreator());
		field.getLayoutControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		searchText = (Text) field.getControl();
		searchText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent event) {
				event.result = Messages.SEARCH_LABEL;
			}
		});
		toolkit.adapt(field.getLayoutControl(), false, false);
		
		final FieldDecorationRegistry registry = FieldDecorationRegistry.getDefault();
		// Registers, under the id "required.field", a decoration whose icon and tooltip signal
		// content assist, then attaches it.
		registry.registerFieldDecoration("required.field", Messages.SearchContentProposal_InfoToolTip, UIExtensionPlugin.getImage("obj16/content_assist_cue.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		FieldDecoration controlDecoration = registry.getFieldDecoration("required.field"); //$NON-NLS-1$
		field.addFieldDecoration(controlDecoration, SWT.TOP | SWT.LEAD, true);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		field.getLayoutControl().setLayoutData(data);
		
        // Pressing Enter in the field starts a search that is saved to history, using the current
        // scope preferences and default sort.
        searchText.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				doSearch(true, isSearchArtifacts(), isSearchRemoteAssets(), isSearchForums(), true, 0, -1, getDefaultSortVariable(), false);
					
			}
			public void widgetSelected(SelectionEvent e) {}
		});
        
        //install the autocompletion
        AssetSearchContentAssistHelper contentAssistHelper = new AssetSearchContentAssistHelper(searchText);
        contentAssistHelper.installSearchTextContentProposalAdapter();
        
        // The push button runs the same search as pressing Enter.
        toolbar = new ToolBar(textComposite, SWT.FLAT | SWT.HORIZONTAL);
        ToolItem searchScopeToolItem = new ToolItem(toolbar, SWT.PUSH);
        
        toolkit.adapt(searchScopeToolItem.getParent());
        searchScopeToolItem.setImage(ImageUtil.SEARCH_VIEW_SELECT_SCOPE); 
        
		GridData gd = new GridData();
		toolbar.setLayoutData(gd);
		
        searchScopeToolItem.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				doSearch(true, isSearchArtifacts(), isSearchRemoteAssets(), isSearchForums(), true, 0, -1, getDefaultSortVariable(), false);
			}
        });
        // Dragging from the toolbar offers the search node that doSearch's completion handler
        // stores with toolbar.setData.
        new SearchNodeDragSource(toolbar); 
        
        // Filled by doSearch with one removable tile per selected filter.
        selectedRepositoryFiltersComposite = toolkit.createComposite(textComposite);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        // Hidden until doSearch sets the hint back to SWT.DEFAULT because at least one filter
        // exists.
        gd.heightHint = 0;
        selectedRepositoryFiltersComposite.setLayoutData(gd);

		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		selectedRepositoryFiltersComposite.setLayout(layout);
	}
	

	/**
	 * Starts a new search from plain text and optional tags. Earlier filters and repository
	 * choices are dropped; each tag becomes an fTag filter item.
	 */
	public void search(String queryText, String[] tags, boolean recordSearch) {
		if(queryText == null) {
			queryText = ""; //$NON-NLS-1$
		}
		
		if(this.searchText != null && !this.searchText.isDisposed()) {
			this.searchText.setText( queryText);			
		}
		
		// Clearing comes first so that the new tags are the only filters.
		this.selectedRepositoryFilters.clear();

		if(tags != null && tags.length > 0) {
			for(int tc = 0; tc < tags.length; tc++) {
				//generate tag filters
				RepositoryFilterItem tagFilter = new RepositoryFilterItem();
				tagFilter.setFacetName("fTag"); //$NON-NLS-1$
				tagFilter.setItemName(tags[tc]);
				tagFilter.setDisplayName(tags[tc]);

				this.selectedRepositoryFilters.add(tagFilter);
			}
		}
		// recordSearch is passed as the saveSearch argument, which decides history saving. The job
		// itself is always created with recordSearch true.
		this.doSearch(recordSearch, this.isSearchArtifacts(), this.isSearchRemoteAssets(), this.isSearchForums(), true, 0, -1, this.getDefaultSortVariable(), false);
	}
	
	/**
	 * Always saves the search to history.
	 */
	public void search(String queryText, String[] tags) {
		search(queryText,tags, true);
	}
	
	/**
	 * Populates the search field with the specified SearchNode and searches based on other UI configuration settings contained in this view. 
	 * @param searchNode SearchNode containing raw data
	 */
	public void search(SearchNode searchNode) {
		// connection = null so search all repositories, other search UI settings
		this.search(searchNode, null,
						   this.isSearchArtifacts(),
						   this.isSearchRemoteAssets(),
						   this.isSearchForums(), 
						   true,      // want to record search
						   0, -1,     // fromIndex, maxResults 
						   this.getDefaultSortVariable(), 
						   false);  // sortAscending
	}
	/**
	 * Populates the search field with the specified SearchNode and searches based on the passed in search settings
	 * @param searchNode SearchNode containing raw data
	 * @param onlyConnection the repository connection to search against (optional)
	 * @param searchArtifacts whether to search assets against asset repositories (blue icon)
	 * @param searchRemoteAssets whether to search assets against external repositories (red icon)
	 * @param searchForums whether to search wikis and forums
	 * @param recordSearch whether this search gets recorded for future examination
	 * @param fromIndex the first index of data to include in the returned results
	 * @param maxResults the maximum number of returned results to display
	 * @param sortVariable the asset property to sort by
	 * @param sortAscending whether to sort ascending or descending 
	 */
	protected void search(SearchNode searchNode, 
			           RepositoryConnection onlyConnection, 
					   boolean searchArtifacts, 
					   boolean searchRemoteAssets, 
					   boolean searchForums, 
					   boolean recordSearch, 
					   int fromIndex, int maxResults, 
					   String sortVariable, 
					   boolean sortAscending) {
		
		// A null searchNode does nothing. Otherwise the node's text, its selections and an
		// optional connection replace the current filters.
		if(searchNode != null) {
			//Add the text to the search query
			String text = ""; //$NON-NLS-1$
			List textQueries = searchNode.getTextQueries();
			if(textQueries != null && textQueries.size() > 0) {
				// Each text query is followed by a space, so ["java","ejb"] gives "java ejb ".
				for(int tc = 0; tc < textQueries.size(); tc++) {
					text += ((String)textQueries.get(tc));
					text += " "; //$NON-NLS-1$
				}
			}
			if(this.searchText != null && !this.searchText.isDisposed()) {
				this.searchText.setText( text);			
			}
			
			// Clearing comes before the connection is added, so the connection is the first
			// filter.
			this.selectedRepositoryFilters.clear();

			if(onlyConnection != null) {
				//push the repository onto the stack to be used during creating a search job
				this.selectedRepositoryFilters.add(onlyConnection);
			}
			
			//Convert filters into RepositoryFilterItem
			List allSelections = searchNode.getAllSelections();
			if(allSelections != null && allSelections.size() > 0) {
				for(int fc = 0; fc < allSelections.size(); fc++) {
					FacetSelectionSO facet = (FacetSelectionSO) allSelections.get(fc);
					
					RepositoryFilterItem repositoryFilter = new RepositoryFilterItem();
					repositoryFilter.setFacetName(facet.getFacetName());
					repositoryFilter.setItemName(facet.getItem());
					
					String displayName = facet.getItem();
					//Hack around the fact that the friendly name of classification based facets are not available for preferences
					if(this.isSearchFilterClassification(facet.getFacetName())) {
						displayName = facet.getFacetName()+" : "+displayName;  //$NON-NLS-1$
					}
									
					//Convert to title case
					StringBuffer newDisplayName = new StringBuffer();
					// Turns underscores into spaces and capitalises the first character and each
					// character after whitespace. "domain : web_tools" becomes "Domain : Web
					// Tools".
					StringCharacterIterator itr = new StringCharacterIterator(displayName);
					char prev = CharacterIterator.DONE;
					for(char c = itr.first(); c != CharacterIterator.DONE; c = itr.next()) {
						if(c == '_')
							c = ' ';
						
						if(Character.isWhitespace(prev) || prev == CharacterIterator.DONE) {
							c = Character.toUpperCase(c);
						}	
						newDisplayName.append(c);
						prev = c;
						
					}
					displayName = newDisplayName.toString();					
					repositoryFilter.setDisplayName(displayName);
					
					//push the filter onto the stack to be used during creating a search job
					this.selectedRepositoryFilters.add(repositoryFilter);
				}
			}

			//Perform the search
			this.doSearch(false, searchArtifacts, searchRemoteAssets, searchForums, recordSearch, fromIndex, maxResults, sortVariable, sortAscending);
		}
	}

	/**
	 * Computes the search text addition, facet selection and display name for a classification descriptor.
	 * @return Object[0] = text :: String, 
	 * 				   1 = {@link FacetSelectionSO FacetSelection} 
	 * 				   2 = display name preserves text parent.child descriptor information"=lifecycle/requirements"
	 * @param descriptor
	 */
	protected Object[] getTextAndFacetSelectionAndDisplayName(Descriptor descriptor) {
		// Set to the topmost descriptor directly under a ClassificationSchema. The else branch
		// below needs it to be non-null, so the descriptor must sit inside a schema.
		Descriptor rootDescriptorParent = null;
		//build display name 
		String displayName = null;
		Object current = descriptor;

        //join the parent descriptor names into a display name 
		displayName = descriptor.getName();
		// Walks up the containers, prefixing each parent descriptor's name. For schema S > A > B,
		// starting at B gives "A/B" and stops at S with root A. Starting at A gives root A
		// straight away.
		for(EObject parent = descriptor.eContainer(); parent != null; parent = ((EObject) current).eContainer()){
			if(parent instanceof Descriptor){
				Descriptor parentDescriptor = (Descriptor) parent;
				displayName = parentDescriptor.getName()+"/"+displayName; //$NON-NLS-1$
			} else if(parent instanceof ClassificationSchema) {
				rootDescriptorParent = (Descriptor) current;
				break;
			}
			current = parent;
		}

		String textAddition = null;	
		String filterName = null;
		String filterItemName = null;
		FacetSelectionSO facetSelectionSO = null;
		//the top most descriptor is searched as text
		if(descriptor == rootDescriptorParent) {
			// A top-level descriptor is shown by its own name only, without a path.
			displayName = descriptor.getName();
			// A top-level category becomes extra query text meaning any value in that facet, for
			// example " lifecycle:(*) " for a descriptor named after the facet lifecycle, using
			// the converted name.
			textAddition = " "+FacetConverter.convertFacetName(descriptor.getName())+":(*) "; //$NON-NLS-1$ //$NON-NLS-2$
			facetSelectionSO = null;
		//this is a facet item/value thing
		} else {
			textAddition = null;
			// For a nested descriptor, the root's converted name is the facet and the descriptor's
			// converted name is the value, for example lifecycle=requirements.
			filterName = FacetConverter.convertFacetName(rootDescriptorParent.getName());
			filterItemName = FacetConverter.convertFacetName(descriptor.getName());
			facetSelectionSO = new FacetSelectionSO(filterName, filterItemName);
		}
		
		return new Object[]{textAddition, facetSelectionSO, displayName};
	}

	/**
	 * Runs a search with the current scope preferences, the first page, no result limit and the
	 * default sort order, descending.
	 */
	protected void doSearch(boolean saveSearch) {
		this.doSearch(saveSearch, this.isSearchArtifacts(), this.isSearchRemoteAssets(), this.isSearchForums(),  true, 0, -1, this.getDefaultSortVariable(), false);
	}
	
	/**
	 * Cancels any running job, redraws the filter tiles, turns the filter list into query inputs,
	 * shows the results view and schedules the new job. The parameters are captured by the tile
	 * listeners, so removing a tile repeats the search with the same settings.
	 */
	protected void doSearch(boolean saveSearch, boolean searchArtifacts, final boolean searchRemoteAssets, final boolean searchForums, boolean recordSearch, int fromIndex, int maxResults, String sortVariable, boolean sortAscending) {
		//if there is an existing job running then be nice and cancel it.
		if(this.currentJob != null) {
			// Cancelling only requests a stop. The old job's done listener ignores a non-OK
			// status, so only successful results reach the UI.
			this.currentJob.cancel();
		}

		// Read on the UI thread before the job starts, because the job must not touch the widget.
		String text = this.searchText.getText();

		/**
		 * Updates the UI tiles displayed for the selected search filters.
		 */
		if(this.selectedRepositoryFiltersComposite != null && !this.selectedRepositoryFiltersComposite.isDisposed()) {
			//wipe out the previous children
			Control[] controls = this.selectedRepositoryFiltersComposite.getChildren();
			// Every old tile is disposed and rebuilt from the list, so the tiles always match
			// selectedRepositoryFilters.
			if(controls != null) {
				for(int cc = 0; cc < controls.length; cc++) {
					controls[cc].dispose();
				}
			}
			
			//Show all the clicked tiles
			for(int rc = 0; rc < this.selectedRepositoryFilters.size(); rc++) {
				((GridData)this.selectedRepositoryFiltersComposite.getLayoutData()).heightHint = SWT.DEFAULT;
				
				// Captured by the tile's listener so that a click removes this exact object from
				// the list.
				final Object filter = this.selectedRepositoryFilters.get(rc);
				final Composite linkComposite = toolkit.createComposite(this.selectedRepositoryFiltersComposite);
				GridLayout gl = new GridLayout();
				gl.numColumns = 2;
				gl.marginWidth = 0;
				gl.marginHeight = 0;
				linkComposite.setLayout(gl);
				final ImageHyperlink link = toolkit.createImageHyperlink(linkComposite, SWT.LEFT);
				
				// Starts without an image. On hover the remove icon is shown in this label.
				final Label xLabel = toolkit.createLabel(linkComposite, " "); //$NON-NLS-1$
				xLabel.setImage(null);

				final int imageWidth = ImageUtil.REMOVE_FACET_ICON.getBounds().width;
				final int imageHeight = ImageUtil.REMOVE_FACET_ICON.getBounds().height;

				GridData rd = new GridData();
				rd.verticalAlignment = GridData.FILL;
				rd.horizontalAlignment = GridData.FILL;
				// Keeps the label as wide as the remove icon so that the tile does not jump when
				// the icon appears.
				rd.widthHint = imageWidth;

				xLabel.setLayoutData(rd);
				
				
				// Activating a tile removes its filter and searches again. When the list becomes
				// empty the tile row is hidden by setting its height to 0.
				IHyperlinkListener listener = new IHyperlinkListener() {
					public void linkActivated(HyperlinkEvent e) {
						//remove the filter from the list, refresh screen + search
						SearchInputView.this.selectedRepositoryFilters.remove(filter);
						if(SearchInputView.this.selectedRepositoryFilters.size() == 0) {
							((GridData)SearchInputView.this.selectedRepositoryFiltersComposite.getLayoutData()).heightHint = 0;
						}
						
						// Repaint the search criteria
						SearchInputView.this.doSearch(true, searchArtifacts, searchRemoteAssets, searchForums, recordSearch, fromIndex, maxResults, sortVariable, sortAscending);
					}	
					
					// Shows the remove icon while the pointer is over the link. linkExited clears
					// it again.
					public void linkEntered(HyperlinkEvent e) {
						xLabel.setImage(ImageUtil.REMOVE_FACET_ICON);
						xLabel.computeSize(imageWidth,imageHeight,true);
						xLabel.pack();
						linkComposite.layout(true,true);
					}
	
					public void linkExited(HyperlinkEvent e) {
						xLabel.setImage(null);
						linkComposite.layout(true,true);
					}
				};				
				
				// Only the three filter types get text, an image and a listener. A tile for any
				// other object would be empty and not clickable.
				if(filter instanceof RepositoryFilterItem) {
					RepositoryFilterItem filterItem = (RepositoryFilterItem) filter;
					link.setText(filterItem.getDisplayName());
					if("fRate".equals(filterItem.getFacetName())){ //$NON-NLS-1$
						link.setImage(ImageUtil.BLUE_STAR_IMG);
					}else{
						link.setImage(this.searchFacetsLabelProvider.getImage(filterItem));
					}
					link.addHyperlinkListener(listener);
					
				} else if(filter instanceof Descriptor) {
					Descriptor descriptor = (Descriptor) filter;
					
					link.setText(this.searchFacetsLabelProvider.getText(descriptor));
					link.setImage(this.searchFacetsLabelProvider.getImage(descriptor));
					link.addHyperlinkListener(listener);
				} else if(filter instanceof RepositoryConnection) {
					RepositoryConnection repository = (RepositoryConnection) filter;
					
					link.setText(this.searchFacetsLabelProvider.getText(repository));
					link.setImage(this.searchFacetsLabelProvider.getImage(repository));
					link.addHyperlinkListener(listener);
				}
			}	
			// Both the view and the tile row are laid out again because the row's heightHint may
			// have just changed.
			this.viewComposite.layout(true);
			this.viewComposite.redraw();
			
			this.selectedRepositoryFiltersComposite.layout(true);
			this.selectedRepositoryFiltersComposite.redraw();
		}
		
		/**
		 * Search all selected repositories unless a single repository was chosen as a filter
		 */
		RepositoryConnection[] selectedRepositories = RepositoriesManager.getInstance().getSelectedRepositories();
		
		// Item filters and nested descriptors become FacetSelectionSO objects. Top-level
		// descriptors add query text, and a connection narrows the repositories searched.
		List facetSelections = new ArrayList();
		if(this.selectedRepositoryFilters.size() > 0) {
			for(int sc = 0; sc < this.selectedRepositoryFilters.size(); sc++) {
				Object object = this.selectedRepositoryFilters.get(sc);
				if(object instanceof RepositoryFilterItem) {
					RepositoryFilterItem item = (RepositoryFilterItem) object; 
					facetSelections.add(new FacetSelectionSO(item.getFacetName(), item.getItemName()));
				} else if(object instanceof Descriptor) {

					Descriptor descriptor = (Descriptor) object;
					Object[] outputs = getTextAndFacetSelectionAndDisplayName(descriptor);
					
					//a top level descriptor adds to the search text, any other adds a facet selection
					String textAddition = (String) outputs[0];
					FacetSelectionSO select = (FacetSelectionSO) outputs[1];

					if(textAddition != null) {
						// Descriptor text is put before the typed text, so typed "ejb" with top
						// descriptor "lifecycle" gives " lifecycle:(*) ejb".
						text = text == null ? textAddition : textAddition + text;
					}
					if(select != null) {
						facetSelections.add(select);
					}
				} else if(object instanceof RepositoryConnection) {
					RepositoryConnection connection = (RepositoryConnection) object;
					
					// Replaces all selected repositories. If more than one connection were in the
					// list, the last one would win.
					selectedRepositories = new RepositoryConnection[]{connection};
				}
					
			}
		}
		FacetSelectionSO[] sels = (FacetSelectionSO[]) facetSelections.toArray(new FacetSelectionSO[facetSelections.size()]);
		
		// Blank text, whether empty or only spaces, is sent as null rather than as an empty query.
		final String[] strings = text == null || text.trim().length() < 1 ? null : new String[]{text};

		// Cleared so that getCurrentSearchNode returns null until this job succeeds.
		this.currentSearchNode = null;
		this.currentJob = new SearchResultJob(SEARCH_INPUT_VIEW_SEARCH_JOB_NAME, selectedRepositories, strings, 
				sels, searchArtifacts, searchRemoteAssets, searchForums, sortVariable, sortAscending, recordSearch, fromIndex, maxResults);

		// Runs on the job thread when the job ends, so all widget work is posted to the display
		// thread.
		this.currentJob.addJobChangeListener(new JobChangeAdapter() {
			
			public void done(IJobChangeEvent event) {

				// Checked here and again inside the runnable, because the view can be closed
				// between posting and running.
				if(SearchInputView.this.searchText.isDisposed()) {
					return;
				}
				// asyncExec makes the UI updates run on the display thread without blocking the
				// job thread.
				SearchInputView.this.searchText.getDisplay().asyncExec(new Runnable() {
					
					public void run() {

						if(SearchInputView.this.searchText.isDisposed()) {
							return;
						}
						IStatus result = event.getResult();
						if(result.isOK()) {
							if(event.getJob() instanceof AbstractSearchResultJob) {
								AbstractSearchResultJob searchResultJob = (AbstractSearchResultJob)event.getJob();
	
								//cache the latest search
								int assetCount = ((searchResultJob.getSearchResult()!=null) && (searchResultJob.getSearchResult().getAssets()!=null)) ? searchResultJob.getSearchResult().getAssets().length : 0;
								// The node reuses the strings and selections sent to the job. Its
								// scope flags are read from the preferences as they are when the
								// job finishes.
								SearchInputView.this.currentSearchNode = new RichSearchNode(strings, sels, null, assetCount, false,null, SearchInputView.this.isSearchArtifacts(),SearchInputView.this.isSearchForums(),SearchInputView.this.isSearchRemoteAssets());
								
								//Save the search filters
								if(saveSearch){
									// Only searches started with saveSearch true are added to the
									// saved history.
									SavedSearchesHelper helper = new SavedSearchesHelper();
									helper.saveSearchItem(SearchInputView.this.currentSearchNode);
								}
								//store it on the toolbar view for later use					
								if (SearchInputView.this.toolbar!=null)
									SearchInputView.this.toolbar.setData(SearchInputView.this.currentSearchNode);
								
								SearchInputView.this.showResultsFromJob(searchResultJob);
							}
						}
					}
				});
			}
		});
		
		/**
		 * Do the search and "show" the results view
		 */
		try {
			// Any PartInitException is only logged, and the job is still scheduled below.
			IWorkbenchPage page = this.getViewSite().getPage();
			// VIEW_CREATE creates the results view without bringing it to the front. The page is
			// activated below only for non-empty searches.
			SearchResultsView view = (SearchResultsView) page.showView("com.ibm.ram.rich.ui.search.SearchResultsView", null, IWorkbenchPage.VIEW_CREATE); //$NON-NLS-1$
			
			//for an empty search the results view is created but not given the job
			if(! isEmptySearch(strings,sels)) {
				if(view != null)
					view.doSearch(this.currentJob);
				
				page.activate(view);
			}
		} catch (PartInitException e) {
			//not fatal, the search still runs
			logger.warn(Messages.SearchInputView_UnableToShowSearchResultsView, e);
		}		
		// Scheduled last, after the listener and results view are set up, so completion cannot be
		// missed.
		this.currentJob.schedule();
	}
	
	/**
	 * Checks for empty text and no facets selected.
	 * @param queries
	 * @param facets
	 */
	private boolean isEmptySearch(String[] queries, FacetSelectionSO[] facets) {
		// A search is empty only when there is no text and there are no facet selections. For
		// example, a repository filter alone still counts as empty.
		if(queries == null && (facets == null || facets.length == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the filter tree, as well as the tag cloud
	 * @param job
	 */
	private void showResultsFromJob(AbstractSearchResultJob job) {

		// Replaces the facet tree input while keeping the user's expanded branches and selection,
		// then refills the tag cloud from the tag facet.
		RichSearchResult result = job.getSearchResult();
		
		if(this.facetTreeViewer != null && !this.facetTreeViewer.getTree().isDisposed()) {
			
			//Update the facets viewer input, but keep its state from the last search
			TreePath[] treePaths = this.facetTreeViewer.getExpandedTreePaths();
			// Only the first selected path is kept and revealed after the refresh.
			IStructuredSelection selection = (IStructuredSelection) this.facetTreeViewer.getSelection(); 
			TreePath selected = null;
			if(!selection.isEmpty()) {
				ITreeSelection treeSelection = (ITreeSelection) selection;
				selected = treeSelection.getPaths()[0];
			}
			
			// setInput rebuilds every item. The saved paths work again only because the comparer
			// matches by name.
			this.facetTreeViewer.setInput(result);
			
			// Paths whose names no longer appear in the new result are ignored by the viewer.
			for(int i=0; i < treePaths.length; i++) {
				this.facetTreeViewer.setExpandedState(treePaths[i], true);
			}
			this.facetTreeViewer.expandToLevel(2);			
			
			if(selected != null) {
				this.facetTreeViewer.reveal(selected);
			}
			
			
			//Update the tags view
			RepositoryFilter[] facets = result.getFacets();
			// Stays false when the result has no tag facet; the cloud is then cleared below.
			boolean foundTagsFacet = false;
			if(facets != null) {
				for(int cc = 0; cc < facets.length; cc++) {
					if("fTag".equals(facets[cc].getFacetName()) || "~fTag".equals(facets[cc].getFacetName())) { //$NON-NLS-1$ //$NON-NLS-2$
						foundTagsFacet = true;
						final RepositoryFilter tagsfacet = facets[cc];
						final SearchResultJob sj = (SearchResultJob)job;
						
						// The callback adds the clicked tag as a filter and repeats the search
						// with this job's settings. If both fTag and ~fTag facets are present, the
						// last one's items are the ones left showing.
						tagsField.showTags(tagsfacet.getItems(),new TagsField.TagClickCallback() {
							
							public void tagClicked(RepositoryFilterItem tag) {
								
								//push the tag onto the stack to be used during searching
								SearchInputView.this.selectedRepositoryFilters.add(tag);
								//Initiate the search again
								SearchInputView.this.doSearch(true, sj.isSearchArtifacts(), sj.isSearchRemoteAssets(), sj.isSearchForums(), sj.isRecordSearch(), sj.getIndex(), sj.getMaxResults(), sj.getSortVariable(), sj.isSortAscending());
							}
						},this.showTagsAlphabetical);
					}
				}
			}
			// Clears the cloud so that tags from an earlier result do not stay on screen.
			if(!foundTagsFacet) {
					//clear out the current tags
					this.tagsField.showTags(null,null,this.showTagsAlphabetical);
				}
		}
	}	
	
	/**
	 * True for "Classification" and for any name that is not one of the six fixed facet names.
	 * This includes the repositories facet name and null, so callers that need to tell those apart
	 * must test them first.
	 */
	private boolean isSearchFilterClassification(String facetName) {
		boolean isClassificationBasedFacet = "Classification".equals(facetName); //$NON-NLS-1$
		//don't let the hard coded facets that are not configurable be displayed in the category facet list
		isClassificationBasedFacet |= (!"fType".equals(facetName) //$NON-NLS-1$
									   && !"fGroup".equals(facetName) //$NON-NLS-1$
									   && !"fRate".equals(facetName) //$NON-NLS-1$
									   && !"fState".equals(facetName) //$NON-NLS-1$
									   && !"fTag".equals(facetName) //$NON-NLS-1$
									   && !"~fTag".equals(facetName)); //$NON-NLS-1$
		
		return isClassificationBasedFacet;
	}
	
	/**
	 * Gives focus to the query field while it still exists.
	 */
	public void setFocus() {
		if(this.searchText != null && !this.searchText.isDisposed()) {
			this.searchText.setFocus();
		}
	}
	
	/**
	 * Preference accessor: Whether to search asset repositories
	 */
	public boolean isSearchArtifacts() {
		// The scope preferences are read every time, so changes made through the view menu apply
		// to the next search.
		return RichClientCorePlugin.getDefault().getPluginPreferences().getBoolean("PREF_KEY_SEARCH_SCOPE_ARTIFACT"); //$NON-NLS-1$
	}
	
	/**
	 * Preference mutator: Whether to search asset repositories
	 */
	public void setSearchArtifacts(boolean isSearchArtifacts) {
		// Only sets the preference value; no search is started.
		RichClientCorePlugin.getDefault().getPluginPreferences().setValue("PREF_KEY_SEARCH_SCOPE_ARTIFACT",isSearchArtifacts); //$NON-NLS-1$
	}
	
	/**
	 * Preference accessor: Whether to search remote repositories
	 */
	public boolean isSearchRemoteAssets() {
		return RichClientCorePlugin.getDefault().getPluginPreferences().getBoolean("PREF_KEY_SEARCH_SCOPE_REMOTEASSETS"); //$NON-NLS-1$
	}
	
	/**
	 * Preference mutator: Whether to search remote repositories
	 */
	public void setSearchRemoteAssets(boolean isSearchRemoteAssets) {
		RichClientCorePlugin.getDefault().getPluginPreferences().setValue("PREF_KEY_SEARCH_SCOPE_REMOTEASSETS",isSearchRemoteAssets); //$NON-NLS-1$
	}
	
	/**
	 * Preference accessor: Whether to search forums
	 */
	public boolean isSearchForums() {
		return RichClientCorePlugin.getDefault().getPluginPreferences().getBoolean("PREF_KEY_SEARCH_SCOPE_FORUMS"); //$NON-NLS-1$
	}
	
	/**
	 * Preference mutator: Whether to search forums
	 */
	public void setSearchForums(boolean isSearchForums) {
		RichClientCorePlugin.getDefault().getPluginPreferences().setValue("PREF_KEY_SEARCH_SCOPE_FORUMS",isSearchForums); //$NON-NLS-1$
	}
	
	/**
	 * Frees the resources this view created. The label provider, the static map and the static
	 * model listener are not released here.
	 */
	public void dispose() {
		super.dispose();
		
		if(handCursor != null && !handCursor.isDisposed()) {
			handCursor.dispose();
		}
		
		if(this.linkColor != null && !this.linkColor.isDisposed()) {
			this.linkColor.dispose();
		}
		
		if(this.toolkit != null) {
			this.toolkit.dispose();
		}
		
		if(ratingStars != null) {
			for(int rsc = 0; rsc < this.ratingStars.length; rsc++) {
				if(this.ratingStars[rsc] != null && !this.ratingStars[rsc].isDisposed()) {					
					this.ratingStars[rsc].dispose();
				}
			}
			// After this, getRatingStars can no longer be used.
			this.ratingStars = null;
		}
	}

	/**
	 * @return Returns the currentSearchNode.
	 */
	public RichSearchNode getCurrentSearchNode() {
		return currentSearchNode;
	}
		
	
	/**
	 * Add an action for selecting the container(s) to search.
	 */
	protected void hookRepositorySelectionActions() {
		
		// Rebuilds the repository choices every time the view menu opens, so the list follows the
		// current active and selected repositories.
		IActionBars actionBars = this.getViewSite().getActionBars();
		IMenuManager menu = actionBars.getMenuManager();
		
		menu.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				// Prefix that marks the actions this listener added, so the next time the menu
				// opens it can find and remove them.
				String ID_PREFIX = "@@REPOSITORY_SELECT_ACTION"; //$NON-NLS-1$ 
				
				// Get rid of all previous repository selections
				IContributionItem[] items = manager.getItems();
				if(items != null) {
					for(int ic = 0; ic < items.length; ic++) {
						// Repository actions from the last opening are removed. Other action items
						// have their check state synced with the scope preferences.
						if(items[ic].getId() != null && items[ic].getId().startsWith(ID_PREFIX)) {
							manager.remove(items[ic].getId());
						} else if(items[ic] instanceof ActionContributionItem) {
							ActionContributionItem actionContributionItem = (ActionContributionItem) items[ic];
							
							// Each scope action is matched by its contributed id and ticked to
							// match its preference.
							if("com.ibm.ram.rich.ui.search.SearchInputView.viewActions.scope.remoteAssets".equals(items[ic].getId())) { //$NON-NLS-1$
								//set the checked current state for search remote assets
								actionContributionItem.getAction().setChecked(RichClientCorePlugin.getDefault().getPluginPreferences().getBoolean("PREF_KEY_SEARCH_SCOPE_REMOTEASSETS")); //$NON-NLS-1$
							} else if("com.ibm.ram.rich.ui.search.SearchInputView.viewActions.scope.Artifacts".equals(items[ic].getId())) { //$NON-NLS-1$
								//set the checked current state for search artifacts
								actionContributionItem.getAction().setChecked(RichClientCorePlugin.getDefault().getPluginPreferences().getBoolean("PREF_KEY_SEARCH_SCOPE_ARTIFACT")); //$NON-NLS-1$
							} else if("com.ibm.ram.rich.ui.search.SearchInputView.viewActions.scope.forums".equals(items[ic].getId())) { //$NON-NLS-1$
								//set the checked current state for search forums
								actionContributionItem.getAction().setChecked(RichClientCorePlugin.getDefault().getPluginPreferences().getBoolean("PREF_KEY_SEARCH_SCOPE_FORUMS")); //$NON-NLS-1$
							}
						}
					}
				}
				
				//Recreate
				if(manager.find(DROP_DOWN_GROUP_REPOSITORIES) == null) {
					// The group is created once. Later openings reuse it for appendToGroup.
					manager.add(new Separator(DROP_DOWN_GROUP_REPOSITORIES));					
				}		
				
				final ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
				final RepositoriesManager repositoriesManager = RepositoriesManager.getInstance();
				RepositoryConnection[] allConnections = repositoriesManager.getActiveRepositories();
				// With one active repository or none, no repository entries are added.
				if(allConnections != null && allConnections.length > 1) {
						RepositoryConnection[] selectedArray = repositoriesManager.getSelectedRepositories();
						// A copy of the selection taken when the menu opens. isChecked reads this
						// copy, not the live model.
						final List selectedList = selectedArray == null ? new ArrayList() : new ArrayList(Arrays.asList(selectedArray));
						
						for(int rc = 0; rc < allConnections.length; rc++) {
							// The suffix is the index in the active list, so ids are unique within
							// one menu opening.
							final String ACTION_ID = ID_PREFIX+Integer.toString(rc);
							
							final RepositoryConnection repositoryConnection = allConnections[rc];
							String actionText = labelProvider.getText(repositoryConnection);
							actionText += "\t"; //$NON-NLS-1$
							Action repositoryAction = new Action(actionText,IAction.AS_CHECK_BOX) {
								
								// Toggles the connection's selection and saves it. If saving
								// fails, an error dialog opens and the toggle is reversed, so the
								// model matches what was stored.
								public void run() {
									repositoryConnection.setSelected(! repositoryConnection.isSelected());									
									try {
										repositoriesManager.save();
									} catch (IOException e) {
										ErrorReporter.openErrorDialog(getSite().getShell().getDisplay(), Messages.SearchInputView_UnableToSaveSelection, e);
										//reset
										repositoryConnection.setSelected(!repositoryConnection.isSelected());
									}
								}
	
								public String getId() {
									return ACTION_ID;
								}
	
								// Overridden so that the check mark comes from the snapshot list
								// instead of the action's own state.
								public boolean isChecked() {
									return selectedList.contains(repositoryConnection);
								}
	
								public ImageDescriptor getImageDescriptor() {
									return ImageDescriptor.createFromImage(labelProvider.getImage(repositoryConnection));
								}
							};
							repositoryAction.setToolTipText(actionText);
							
							manager.appendToGroup(SearchInputView.DROP_DOWN_GROUP_REPOSITORIES,repositoryAction);
						}
					}
			}
		});
			
	}
		
	/**
	 * Runs a query made outside this view. Its mode bits choose the scopes, and its paging, sort
	 * and record settings are passed through. A null query does nothing.
	 */
	public void search(SearchQuery query, RepositoryConnection repository) {
		if(query != null) {
			
			// Only the query string is carried over into the node, so the node has no facet
			// selections.
			SearchNode node = new SearchNode(query.getQueryString());

			this.search(node, repository,
							   this.isSearchArtifacts(query.getSearchModes()),
							   this.isSearchRemoteAssets(query.getSearchModes()),
							   this.isSearchForums(query.getSearchModes()), 
							   query.isThisSearchRecorded(),
							   query.getResultsStartIndex(), query.getMaxResults(),     // fromIndex, maxResults
							   query.getSortByField(), 
							   query.isSortAscending());  // sortAscending
			if(repository != null) {
				// The connection is marked selected only after the search has been started.
				repository.setSelected(true);
			}
		}
	}

	/**
	 * Caches the Constants of the first selected repository. While no repository is selected it
	 * returns null and tries again on the next call.
	 */
	private Constants getWSConstants(){
		if (this.constants==null){
			RepositoryConnection[] selected = RepositoriesManager.getInstance().getSelectedRepositories();
			// uses the constants of the first selected repository
			if (selected!=null && selected.length>0){
				this.constants = RepositoryUtilities.getRepositoryConstants(selected[0]);
			}
		}
		
		return this.constants;
	}
	
	/**
	 * Uses the relevance sort from the repository constants. When no constants are available it
	 * caches "", and that value is then kept for the life of the view.
	 */
	private String getDefaultSortVariable() {
		if(this.defaultSortVariable == null) {
			this.defaultSortVariable = ""; //$NON-NLS-1$
			
			Constants constants = getWSConstants();
			if(constants != null){
				this.defaultSortVariable = constants.getSORT_RELEVANCE();
			}
		}
		
		return this.defaultSortVariable;
	}
	
	/**
	 * True only when every bit of the artifacts mask is set in flag. With a mask of 1, flag 5
	 * passes (5&1==1) and flag 4 fails. Without constants the answer is false.
	 */
	private boolean isSearchArtifacts(int flag) {
		Constants constants = getWSConstants();
		if(constants != null){
			//asset flag
			 if(((constants.getSEARCH_FLAG_ARTIFACTS()&flag) == constants.getSEARCH_FLAG_ARTIFACTS())){
				 return true;
			 }
			 return false;
		}else{
			return false;
		}
	}
	private boolean isSearchForums(int flag) {
		Constants constants = getWSConstants();
		if(constants != null){
			//forums flag
			if(((constants.getSEARCH_FLAG_FORUMS()&flag)== constants.getSEARCH_FLAG_FORUMS())){
				return true;
			}
			return false;
		}else{
			return false;
		}
	}

	/**
	 * Tests a fixed mask of 8 instead of a Constants value, so it does not need a selected
	 * repository. Flag 12 passes and flag 4 does not.
	 */
	private boolean isSearchRemoteAssets(int flag) {
		//remote assets flag
		if((8&flag)==8){
			return true;
		}
		return false;
	}


	/**
	 * Adds the clicked item, descriptor or connection to the filters and repeats the last job's
	 * search with the same scope, paging and sort. Clicking a facet parent adds nothing but still
	 * repeats the search.
	 */
	private void doSelectFacetTreeItem(TreeItem item){
		if(item != null) {
			Object selected = item.getData();
			if(selected instanceof RepositoryFilterItem) {
				selectedRepositoryFilters.add(selected);
			} else if(selected instanceof Descriptor) {
				Descriptor descriptor = (Descriptor) selected;
				selectedRepositoryFilters.add(descriptor);
			} else if(selected instanceof RepositoryConnection){
				RepositoryConnection conn = (RepositoryConnection) selected;
				RepositoryConnection existing = null;

				/** 
				 * Only one repository can be selected as a filter at a time
				 */
				Iterator sItr = selectedRepositoryFilters.iterator();
				while(sItr.hasNext()){
					Object type = sItr.next();
					// Removes the connection already in the filters, so at most one
					// RepositoryConnection is ever in the list.
					if(type instanceof RepositoryConnection){
						existing = (RepositoryConnection) type;
						break;
					}
				}
				if(existing != null){
					selectedRepositoryFilters.remove(existing);
				}
				
				selectedRepositoryFilters.add(conn);
			}
			// Without a previous job nothing is searched, and the new filter waits in the list for
			// the next search.
			if(this.currentJob != null) {
				SearchResultJob sj = (SearchResultJob)this.currentJob;
				this.doSearch(true, sj.isSearchArtifacts(), sj.isSearchRemoteAssets(), sj.isSearchForums(), sj.isRecordSearch(), sj.getIndex(), sj.getMaxResults(), sj.getSortVariable(), sj.isSortAscending());
			}							
		}				
	}
}
