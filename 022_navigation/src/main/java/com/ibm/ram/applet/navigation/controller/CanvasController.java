package com.ibm.ram.applet.navigation.controller;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.container.TagPanel;
import com.ibm.ram.applet.navigation.model.AccordionItem;
import com.ibm.ram.applet.navigation.model.CanvasModel;
import com.ibm.ram.applet.navigation.model.CategoryTreeModel;
import com.ibm.ram.applet.navigation.model.FacetModel;
import com.ibm.ram.applet.navigation.model.FilterSelection;
import com.ibm.ram.applet.navigation.model.SearchModel;
import com.ibm.ram.applet.navigation.model.TypeLegend;
import com.ibm.ram.applet.navigation.net.SchemaSearchResponse;
import com.ibm.ram.applet.navigation.net.SearchResponse;
import com.ibm.ram.applet.navigation.net.UserSearchResponse;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.swing.JFilter;
import com.ibm.ram.applet.navigation.swing.JURL;
import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.ibm.ram.applet.navigation.ui.BondElement;
import com.ibm.ram.applet.navigation.ui.CanvasElement;
import com.ibm.ram.applet.navigation.ui.ContextMenu;
import com.ibm.ram.applet.navigation.ui.ExplorerAssetElement;
import com.ibm.ram.applet.navigation.ui.IAssetElement;
import com.ibm.ram.applet.navigation.ui.MenuElement;
import com.ibm.ram.applet.navigation.ui.UserElement;
import com.ibm.ram.applet.navigation.util.FilterUtilities;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.SearchServletAccessor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class manages all of the search communication that is sent from the UI to the search REST service.
 */
public class CanvasController implements Observer {

	private SearchServletAccessor searchServletAccessor; // needed when launched within a client

	private URL serverURL; // needed when launched in a browser

	private CanvasModel savedModel;

	private boolean cancel = false;

	private static final String DEBUGURI = "http://localhost:8080/com.ibm.ram.repository.web";

	private CanvasModel canvasModel;

	/**
	 * The main search PaneL.
	 */
	static NavigationPanel searchPanel;

	// tag clouds for the accordion and the canvas
	private TagPanel visibleCloud = null;
	private TagPanel tagCanvas = null;
	private TagPanel typeCloud = null;
	private TagPanel communityCloud = null;
	private TagPanel stateCloud = null;

	private SearchModel searchModel = null;

	private CategoryTreeModel categoryTreeModel = null;

	private List searchToken = null;

	private SearchResponse currentSearchResponse = null;

	private JApplet applet = null;

	private CanvasElement selectedElement = null;

	/** Saved search results **/
	private SearchAssetInformationSO[] savedSearchResults = null;

	/** The current menu on the canvas */
	private MenuElement currentMenu = null;

	/** Time that the menu div was last deleted. */
	private long currentMenuDeletionTime = 0;

	/** Cached empty search for tag cloud and facets */
	private SearchResultSO cachedSearch = null;

	/** last time the cache was updated. */
	private long lastCacheRefresh = 0;

	/**
	 * Debounce timer for searches, firing 500 ms after the last search() call. As a
	 * javax.swing.Timer it fires on the Swing event thread and repeats until stopped. Each firing
	 * runs at most one search, and restartIfNeeded() in the finally block either stops it or
	 * schedules one more firing.
	 */
	private Timer timer = new Timer(500, new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			try {
				synchronized (CanvasController.this) {
					// search() sets cancel to true before restarting the timer. Clearing it here,
					// under the same lock, means only a search() that arrives after this point
					// marks the run as stale.
					cancel = false; // reset if flag was set before handler go a chance to run
					searchToken = getSearchTokens();
				}
				if (searchToken != null) {

					// perform search in separate thread
					Thread searchThread = new Thread(new Runnable() {

						public void run() {
							prim_search();
						}
					});
					// The search runs off the event thread so the UI keeps painting. prim_search()
					// takes the controller lock itself while it builds the request.
					searchThread.setPriority(Thread.MAX_PRIORITY);
					searchThread.start();
				}

			} finally {
				// verify if some one called search
				// while we were still in the handler
				restartIfNeeded();
			}
		}
	});

	/**
	 * Performs searches
	 * @param panel
	 * @param searchServletAccessor 
	 */
	public CanvasController(NavigationPanel panel, SearchServletAccessor searchServletAccessor) {
		this.searchServletAccessor = searchServletAccessor;
		initialize(panel);
	}

	/**
	 * Performs searches
	 * @param panel
	 * @param serverURL
	 */
	public CanvasController(NavigationPanel panel, URL serverURL) {
		System.out.println("Canvas Controller Init");
		this.serverURL = serverURL;
		initialize(panel);
	}

	/**
	 * Initializes the CanvasController
	 * @param panel
	 */
	private void initialize(NavigationPanel panel) {
		searchPanel = panel;
		searchModel = searchPanel.getSearchModel();
		searchModel.addObserver(this);
		// Fetches the facet cache during construction, so building a controller performs a network
		// call and may show the error dialog.
		getCachedEmptySearch();
	}

	/**
	 * Return the cached empty search, refreshing it when it is missing or
	 * older than 10 minutes. If the cache cannot be made a new search result
	 * SO is returned.
	 * 
	 * @return SearchResultSO an empty search result 
	 */
	public SearchResultSO getCachedEmptySearch() {

		// The cache expires after 10 * 60 * 1000 = 600,000 ms, which is 10 minutes. The refresh
		// time is set before the fetch. A failed fetch therefore keeps any older cached result for
		// another 10 minutes, but with no cache at all the next call tries again.
		if (cachedSearch == null || (System.currentTimeMillis() - lastCacheRefresh) > (10 * 60 * 1000)) {
			lastCacheRefresh = System.currentTimeMillis();
			SearchResponse searchResponse = getSearchResponse();
			SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();

			// Only the facet counts are needed, so perform this empty search
			// and store it for future use.
			searchRequest.setSearchFacetCountsOnly(true);
			// Only facet counts are requested, which is enough for the tag clouds and facet lists.
			try {
				cachedSearch = searchResponse.getSearchResult();
			} catch (IOException e) {
				displaySearchError();
				e.printStackTrace();
			}
			// The empty SearchResultSO is returned but not cached, so callers never get null.
			if (cachedSearch == null) {
				return new SearchResultSO();
			}
		}
		return cachedSearch;
	}

	/**
	 * Create and return a category tree model object.
	 * @return CategoryTreeModel
	 */
	public CategoryTreeModel getCategoryTreeModel() {
		// Built once, from the cached facets and the category schemas. Later search results reach
		// it through update() in updateAllModels. If the schema fetch fails, schemas stay null.
		if (this.categoryTreeModel == null) {
			SearchFilter[] filters = getCachedEmptySearch().getFacets();
			CategorySchema[] schemas = (CategorySchema[]) null;
			SchemaSearchResponse schemaSearchRespose = getSchemaSearchResponse();
			schemaSearchRespose.getSearchSchemaRequest();
			try {
				schemas = schemaSearchRespose.getSearchResult();
			} catch (IOException e) {
				displaySearchError();
				e.printStackTrace();
			}
			this.categoryTreeModel = new CategoryTreeModel(filters, schemas);
		}
		return this.categoryTreeModel;
	}

	/**
	 * Checks to see if the serverURL points to a valid resource.
	 * If not then a test URL is returned pointing to the debug dir of a local RAM web server.
	 * @return
	 */
	private URL getServerURL() {
		// A serverURL that does not use http or https, as when the page is opened from a file, is
		// replaced by DEBUGURI for good. Later calls then skip the check.
		if (!serverURL.getProtocol().startsWith("http")) {
			try {
				serverURL = new URL(DEBUGURI);
			} catch (MalformedURLException e) {	e.printStackTrace(); }
		}
		return serverURL;
	}

	/**
	 * Returns the url for the search servlet
	 * @param path
	 * @return url
	 */
	private URL getSearchURL(String path) {
		URL url = null;
		try {
			if (searchServletAccessor != null) {
				url = new URL(searchServletAccessor.getServerPath() + "/findAssets/");
			} else {
				if (getServerURL().getPath().endsWith("/") && path.startsWith("/"))
					path = path.substring(1);
				url = new URL(getServerURL() + path);
			}
		} catch (MalformedURLException e) {
			return null;
		}

		return url;
	}

	/**
	 * Splits the search text on spaces and adds a trailing wildcard to each word, so "foo bar"
	 * gives ["foo*", "bar*"]. The field's placeholder text counts as empty and gives an empty
	 * list, never null. The list is mutable because prim_search() appends to it.
	 */
	private List getSearchTokens() {
		String searchText = searchPanel.getSearchTextField().getText();
		if (searchText.equals(NavigationApplet.messages.getString("search_field_start"))) { //$NON-NLS-1$
			searchText = ""; //$NON-NLS-1$
		}
		StringTokenizer stk = new StringTokenizer(searchText, " ");
		List tokens = new ArrayList(stk.countTokens());
		while (stk.hasMoreTokens()) {
			tokens.add(stk.nextToken().trim() + "*");
		}
		return tokens;
	}

	/**
	 * Entry point for every search, such as typing, filter changes or selection changes. Only the
	 * first call of a burst, made while the timer is idle, clears the table and shows the busy
	 * state. Later calls in the burst only push the timer back and ask the in-flight response to
	 * cancel.
	 */
	public synchronized void search() {

		if (!timer.isRunning()) {
			System.out.println("search"); //$NON-NLS-1$
			searchModel.clearResultTable();
			searchPanel.getSearchStatus().setStatusSearching();
			searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.BUSY);
		} else {
			System.out.println("done search"); //$NON-NLS-1$
		}
		// Always set, so that a handler or prim_search() already running sees that a newer search
		// is pending.
		cancel = true;

		if (!timer.isRunning()) {
			timer.restart();
		} else {
			if (currentSearchResponse != null)
				currentSearchResponse.setCancel(true);
		}
	}

	public void sortBy(int sortIndex) {
		canvasModel.sortBy(sortIndex);
	}

	public void setDecending(boolean flag) {
		canvasModel.setDescending(flag);
	}

	/**
	 * Called when each timer firing ends. If search() ran while the handler was busy, cancel is
	 * set, so the stale response is dropped and the timer fires again 500 ms later. Otherwise the
	 * timer is stopped so it does not repeat.
	 */
	private synchronized boolean restartIfNeeded() {
		if (cancel) {
			cancel = false;
			currentSearchResponse = null;
			timer.restart();
			return true;
		} else {
			timer.stop();
			return false;
		}
	}

	/**
	 * Runs on the background search thread. The request is built under the controller lock, so
	 * search() calls wait until the tokens, filters and selection have been read as one consistent
	 * set. The network call itself happens outside the lock.
	 */
	private void prim_search() {

		canvasModel.setProcessing(true);

		try {
			final SearchResponse response;
			synchronized (this) {
				// An overlapping search thread may already have run the latest tokens.
				if (searchToken == null) {
					return;
				}

				String[] textQueries = null;

				// Call the search servlet
				currentSearchResponse = response = getSearchResponse();

				// Set the appropriate search text queries on the request  
				SearchResponse.SearchRequest req = currentSearchResponse.getSearchRequest();

				// if no asset explorer is selected just perform the search.
				if (selectedElement == null) {

					List facetSelectsions = searchPanel.getFilterModel().getAllFacetSelections();
					req.setFacetSelections(facetSelectsions);
					req.setAllSelections(facetSelectsions);
					textQueries = searchPanel.getFilterModel().getAllTextQueries();

				} else if (selectedElement.getType() == 4) {

					// otherwise modify the search based on the selected asset
					ExplorerAssetElement asset = (ExplorerAssetElement) selectedElement;

					//	modify search text
					JFilter filter = createAssetFilter(asset.getInfo());
					textQueries = new String[] { filter.getFilter().getTextQuery() };
					// An asset whose filter has no text query sends no text query at all, and the
					// status reports 0 items related to the selection.
					if (textQueries[0].length() == 0) {
						textQueries = new String[] {};
						searchPanel.getSearchStatus().setStatus(0, selectedElement.toString());
					}

					searchToken.clear();

				} else if (selectedElement.getType() == 6) {
					UserElement user = (UserElement) selectedElement;
					JFilter filter = createUserFilter(user.getUser());
					textQueries = new String[] { filter.getFilter().getTextQuery() };
					searchToken.clear();
				}

				for (int i = 0; i < textQueries.length; i++) {
					searchToken.add(textQueries[i]);
				}
				req.setTextQueries(searchToken);
				// Cleared so the next timer firing reads fresh tokens from the text field instead
				// of appending to this list again.
				searchToken = null;

				// if new search request has occurred (caused by user typing, return now
				if (cancel) {
					return;
				}
			}

			//	 actually do the search
			final SearchResultSO sr;
			boolean displayResultTable = true;

			// If the search is empty then we want to use the cached search results so we
			// don't have to repeat an expensive search.
			if (response.getSearchRequest().getFacetSelections().isEmpty() && response.getSearchRequest().getTextQueries().isEmpty()) {
				sr = getCachedEmptySearch();
				displayResultTable = false;
			} else {
				sr = response.getSearchResult();
			}
			final boolean showResultTable = displayResultTable;

			// Results are applied on the event thread, and only if no newer search has started.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					synchronized (CanvasController.this) {
						if (response != currentSearchResponse) {
							return;
						}
					}
					if (sr != null) {
						SearchAssetInformationSO[] info = sr.getSearchAssets();

						if (info != null) {
							canvasModel.setProcessingMessage("found " + info.length + " assets");
							System.out.println("Search returned: " + info.length + " assets");
							if (selectedElement == null) {
								if (response.getSearchRequest().getFacetSelections().isEmpty() && response.getSearchRequest().getTextQueries().isEmpty()) {
									searchPanel.getSearchStatus().clearStatus();
								} else {
									searchPanel.getSearchStatus().setStatus(info.length);
								}

							} else {
								// When the cached empty search was used, the status shows 0 related items
								// instead of the cached asset count.
								if (showResultTable)
									searchPanel.getSearchStatus().setStatus(info.length, selectedElement.toString());
								else
									searchPanel.getSearchStatus().setStatus(0, selectedElement.toString());
							}

							if (showResultTable) {
								if (selectedElement != null) {
									// The table is filled only while the selected element is still
									// selected. Each case passes the asset or user the results relate to.
									if (selectedElement.isAssetType() && selectedElement.isSelected())
										searchModel.setResults(info, isAssetOnCanvas(info), ((IAssetElement) selectedElement).getSearchAssetInformation(), null);
									else if (selectedElement.getType() == 6 && selectedElement.isSelected())
										searchModel.setResults(info, isAssetOnCanvas(info), null, ((UserElement) selectedElement).getUser());
								} else {
									searchModel.setResults(info, isAssetOnCanvas(info), null, null);
								}
							} else {
								searchModel.clearResultTable();
							}
							// save the current search results
							saveCurrentSearchResults();
							searchModel.notifyObservers();

							// update models
							updateAllModels(sr);
						}
						// Processing is switched off only when a result arrived. After an IOException the
						// catch block shows the error dialog instead.
						canvasModel.setProcessing(false);
					}
					searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.READY);
					repaintTypeLegend();
				}
			});
		} catch (IOException e) {
			displaySearchError();
			e.printStackTrace();
		}
	}

	/**
	 * Update all the filter lists and tabs when a new search result is received.
	 * 
	 * @param sr Search result with updated facets.
	 */
	public void updateAllModels(SearchResultSO sr) {
		// Refreshes every facet list and rebuilds the four clouds from one result. The facet names
		// "fType", "fGroup", "fRate" and "fState" must match the names the search service returns.
		categoryTreeModel.update(sr.getFacets(), searchPanel.getFilterModel().getFilters());
		searchPanel.getTypesModel().update(getFacetModelURLs(sr.getFacets(), "fType"));
		searchPanel.getCommunitiesModel().update(getFacetModelURLs(sr.getFacets(), "fGroup"));
		searchPanel.getRatingsModel().update(getFacetModelURLs(sr.getFacets(), "fRate"));
		searchPanel.getStatesModel().update(getFacetModelURLs(sr.getFacets(), "fState"));
		searchPanel.getTagsModel().update(getFacetModelURLs(new SearchFilter[] { sr.getTags() }, null));
		searchPanel.getCategoriesModel().forceUpdate();
		tagCanvas = createCloud(sr.getTags(), 1, FacetModel.getFacetModel(4));
		typeCloud = createCloud(getSearchFilter(sr.getFacets(), "fType"), 2, FacetModel.getFacetModel(0));
		communityCloud = createCloud(getSearchFilter(sr.getFacets(), "fGroup"), 3, FacetModel.getFacetModel(1));
		stateCloud = createCloud(getSearchFilter(sr.getFacets(), "fState"), 4, FacetModel.getFacetModel(3));
		// The cloud shown on the canvas belongs to the previous result, so it is taken off the
		// canvas.
		updateCanvasCloud();
	}

	/**
	 * Utility method to generate the facet model object for the given field.
	 * 
	 * @param filters SearchFilter[] all available filters
	 * @param facetName String the specific facet name to retrieve, or null for all facets
	 * @return List the filters for the model. null for empty filter
	 */
	private List getFacetModelURLs(SearchFilter[] filters, String facetName) {
		// A null facetName matches every filter, which the tag list uses. Each item becomes a link
		// labelled "Name [count]", and releasing the mouse on it adds that facet as a filter and
		// searches again. A null filters array gives null, and no matches gives an empty list.
		if (filters != null) {
			List newFilters = new ArrayList();
			for (int i = 0; i < filters.length; i++) {
				if (filters[i] != null && (filters[i].getName().equals(facetName) || facetName == null)) {
					SearchFilterItem[] items = filters[i].getItems();
					for (int j = 0; j < items.length; j++) {
						final JURL url = new JURL(items[j].getDisplayName() + " [" + FilterUtilities.getFilterCountSting(items[j].getCount()) + "]", null, items[j], false, true);
						newFilters.add(url);
						url.addMouseListener(new MouseAdapter() {

							public void mouseReleased(MouseEvent e) {
								super.mouseReleased(e);
								addFacetFilter((SearchFilterItem) url.getData());
							}
						});
					}
				}
			}
			return newFilters;
		}
		return null;
	}

	/**
	 * Get the searchFilter for the given field 
	 * 
	 * @param filters SearchFilter[] list of available filters
	 * @param facetName String the facet field name
	 * @return SearchFilter the filter o object for the specified facet name or null
	 */
	private SearchFilter getSearchFilter(SearchFilter[] filters, String facetName) {
		if (filters != null) {
			for (int i = 0; i < filters.length; i++) {
				if (filters[i].getName().equals(facetName)) {
					return filters[i];
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Create a new tag colud for the cloud type
	 * 
	 * @param tags SearchFilter the tags to create the tag cloud from
	 * @param cloudItem int the cloud type: 1 tags, 2 types, 3 communities, 4 states
	 * @param model FacetModel the facet model associated with this cloud.
	 * @return TagPanel the tagcloud panel created
	 */
	private TagPanel createCloud(SearchFilter tags, int cloudItem, FacetModel model) {
		// Cloud codes are 1 tags, 2 types, 3 communities and 4 states. The new panel also replaces
		// the view in the matching accordion scroll pane.
		TagPanel newCloud = new TagPanel(tags, this, model);
		switch (cloudItem) {
			case 1 :
				updateAccordionCloud(tagCanvas, newCloud, cloudItem);
				break;
			case 2 :
				updateAccordionCloud(typeCloud, newCloud, cloudItem);
				break;
			case 3 :
				updateAccordionCloud(communityCloud, newCloud, cloudItem);
				break;
			case 4 :
				updateAccordionCloud(stateCloud, newCloud, cloudItem);
				break;
		}
		return newCloud;
	}

	/**
	 * Upadte the tag clouds in the accordian.
	 * 
	 * @param oldCloud TagPanel old cloud
	 * @param newCloud TagPanel new cloud
	 * @param cloudType int the cloud type: 1 tags, 2 types, 3 communities, 4 states
	 */
	private void updateAccordionCloud(TagPanel oldCloud, TagPanel newCloud, int cloudType) {
		switch (cloudType) {
			case 1 :
				if (newCloud != null) {
					searchPanel.getFilterTagCloudScrollPane().setViewportView(newCloud);
				}
				break;
			case 2 :
				if (newCloud != null) {
					searchPanel.getFilterTypeCloudScrollPane().setViewportView(newCloud);
				}
				break;
			case 3 :
				searchPanel.getFilterCommunitiesCloudScrollPane().setViewportView(newCloud);
				break;
			case 4 :
				searchPanel.getFilterStatesCloudScrollPane().setViewportView(newCloud);
				break;
		}
	}

	/**
	 * Removes the currently selected cloud from the canvas.
	 */
	private void updateCanvasCloud() {
		if (visibleCloud == null || searchPanel == null || searchPanel.getSearchCanvas() == null) {
			return;
		} else {
			searchPanel.getSearchCanvas().remove(visibleCloud);
		}
	}

	/**
	 * Show the currently selected cloud in the canvas.
	 * 
	 * @param cloudItem
	 */
	public void showCanvasCloud(int cloudItem) {
		// Only one cloud is on the canvas at a time. Any code other than 1 to 4 just hides the
		// current one.
		hideCanvasCloud();
		switch (cloudItem) {
			case 1 :
				visibleCloud = tagCanvas;
				break;
			case 2 :
				visibleCloud = typeCloud;
				break;
			case 3 :
				visibleCloud = communityCloud;
				break;
			case 4 :
				visibleCloud = stateCloud;
				break;
			default :
				visibleCloud = null;
				break;
		}
		if (visibleCloud != null) {
			searchPanel.getSearchCanvas().add(visibleCloud);
			searchPanel.getSearchCanvas().validate();
			searchPanel.getSearchCanvas().repaint();
		}
	}

	/**
	 * Remove the currently selected cloud from the panel. 
	 */
	public void hideCanvasCloud() {
		if (visibleCloud == null || searchPanel == null || searchPanel.getSearchCanvas() == null) {
			return;
		} else {
			searchPanel.getSearchCanvas().remove(visibleCloud);
			searchPanel.getSearchCanvas().validate();
			searchPanel.getSearchCanvas().repaint();
			visibleCloud = null;
		}
	}

	/**
	 * Called when an element is clicked on the canvas.
	 * 
	 * NOTE: Code in this method is VERY sensitive to changes in the ContextMenu class. 
	 * 
	 * @param ce CanvasElement element that was clicked on
	 * @param event The mouse event that occured
	 */
	public void elementClicked(CanvasElement ce, MouseEvent event) {
		// Type 5 is a context menu element. The row under the click picks the action. Menu ids: 0
		// removes the element, 1 and 10 open details, 2 adds owners, 3 filters by user, 4 filters
		// related assets, 5 adds related assets, 6 clears the canvas, 7 and 8 hide and show
		// relationships, 9 and 11 group.
		canvasModel.setHovered(null);

		if (ce.getType() == 5) {

			// Determine which item was clicked.
			int menuItem = currentMenu.getMenuItem(event.getY()).getId();
			MenuElement menu = (MenuElement) ce;

			switch (menuItem) {
				case 0 :
					updateCanvas(menu.getCanvasElement(), false, false);
					break;
				case 1 :
				case 10 :
					String link = menu.getCanvasElement().getDetailsURL();
					if (link != null) {
						try {
							// In a browser, the details page opens in the "primaryWindow" frame
							// when NavigationApplet.isWindow() is true. Otherwise it replaces the
							// top page, so painting is stopped first. Inside a client, the
							// accessor browses the asset by name, GUID and version.
							if (!(searchServletAccessor != null)) {
								URL u = new URL(getServerURL() + link);
								if (NavigationApplet.isWindow()) {
									deleteCurrentMenu();
									applet.getAppletContext().showDocument(u, "primaryWindow");
								} else {
									canvasModel.setHovered(null);
									canvasModel.stopPainting();
									applet.getAppletContext().showDocument(u, "_top");
								}
							} else {
								// browse the asset through the servlet accessor
								if (menu.getCanvasElement().isAssetType()) {
									IAssetElement ae = (IAssetElement) menu.getCanvasElement();
									deleteCurrentMenu();
									searchServletAccessor.browseAsset(ae.getSearchAssetInformation().getName(), ae.getSearchAssetInformation().getGUID(), ae.getSearchAssetInformation().getVersion());
								}
							}
							canvasModel.setProcessing(false);
							// Returns so the click cannot also open a menu or change the
							// selection.
							return; // return immediately
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
					break;

				case 2 :
					// Related users
					if (menu.getCanvasElement().isAssetType()) {
						IAssetElement ae = (IAssetElement) menu.getCanvasElement();
						UserSearchResponse searchResponse = getUserSearchResponse();
						UserSearchResponse.UserSearchRequest request = searchResponse.getSearchUserRequest();
						SearchOwnerInformationSO[] owners = ae.getSearchAssetInformation().getSearchOwnerInformation();
						List ownerIds = new ArrayList();
						for (int i = 0; i < owners.length; i++) {
							ownerIds.add(owners[i].getId());
						}
						String[] array = (String[]) ownerIds.toArray(new String[ownerIds.size()]);
						request.setUid(array);
						try {
							// Each owner is placed at the asset's position and bonded to assets
							// already on the canvas. A failed user lookup adds nobody and shows no
							// error.
							UserInformation[] result = searchResponse.getSearchResult();
							for (int i = 0; i < result.length; i++) {
								UserElement element;
								if (!(searchServletAccessor != null)) {
									element = new UserElement(getServerURL(), result[i]);
								} else {
									element = new UserElement(ImageRegistry.DUMMY_IMAGE.getImage(), result[i]);
								}
								element.setX(menu.getCanvasElement().getX());
								element.setY(menu.getCanvasElement().getY());
								updateCanvas(element, true, true);
							}
						} catch (IOException e) {}
					}
					break;

				case 3 :
					if (menu.getCanvasElement().getType() == 6) {
						UserElement ue = (UserElement) menu.getCanvasElement();
						addUserFilter(ue.getUser());
					}
					break;

				case 4 :
					// Related Assets
					if (menu.getCanvasElement().isAssetType()) {
						IAssetElement ae = (IAssetElement) menu.getCanvasElement();
						addAssetFilter(ae.getSearchAssetInformation());
					}
					break;

				case 5 :
					// selection related
					if (menu.getCanvasElement().getType() == 4) {

						ExplorerAssetElement ae = (ExplorerAssetElement) menu.getCanvasElement();
						String query = createAssetFilter(ae.getSearchAssetInformation()).getFilter().getTextQuery();
						SearchResponse searchResponse = getSearchResponse();
						SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
						List queryList = new ArrayList();
						queryList.add(query);
						searchRequest.setTextQueries(queryList);
						SearchResultSO results = null;
						try {
							results = searchResponse.getSearchResult();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (results != null) {
							SearchAssetInformationSO[] assets = results.getSearchAssets();
							boolean[] onCanvas = isAssetOnCanvas(assets);
							// Only related assets not already on the canvas are added, each
							// starting at the explorer element's position.
							for (int i = 0; i < onCanvas.length; i++) {
								if (!onCanvas[i]) {
									ExplorerAssetElement assetElement = new ExplorerAssetElement(assets[i]);
									assetElement.setX(ae.getX());
									assetElement.setY(ae.getY());
									updateCanvas(assetElement, true, false);
								}
							}
						}
					}
					break;

				case 6 :
					// remove all elements
					clearCanvas();
					break;

				case 7 :
					// This has to be called before the startPainting() call to work
					CanvasModel.setHideRelationships(true);
					canvasModel.startPainting();
					break;
				case 8 :
					CanvasModel.setHideRelationships(false);
					canvasModel.startPainting();
					break;
				case 9 :
					// Group assets
					canvasModel.groupAssets(1);
					break;
				case 11 :
					// Group owners
					canvasModel.groupAssets(0);
					break;
			}
			deleteCurrentMenu();

		} else {
			deleteCurrentMenu();
		}

		// A click inside the element's menu area opens its context menu at the click point. The
		// return keeps that click from also changing the selection.
		if (ce.isElementWithMenu()) {
			Rectangle r = ce.getMenuLocation();
			if (event != null && r.contains(new Point(event.getX(), event.getY()))) {
				currentMenu = new MenuElement(ce);
				currentMenu.setX(event.getX());
				currentMenu.setY(event.getY());
				currentMenu.setTargetX(event.getX());
				currentMenu.setTargetY(event.getY());
				canvasModel.addElement(currentMenu, false);
				canvasModel.startPainting();
				return;
			}
		}

		// ASSET EXPLORER CLICKED!
		if (ce.getType() == 4) {
			if (searchPanel.getSearchCanvas().getDragElement() != null) {
				searchPanel.getSearchCanvas().getDragElement().setClipping(0);
			}
			// Clicking the selected element again acts as a canvas click, which searches again and
			// clears the selection.
			if (selectedElement == ce) {
				canvasClicked(event);
				return;
			}
			if (selectedElement != null) {
				selectedElement.setSelected(false);
				selectedElement.redrawImageOnNextPaint();
				selectedElement.setClipping(0);
			}
			// The new selection drives the search. The text field is disabled until
			// unselectCurrentSelection() turns it back on, and the table status offers the way
			// back to the plain results.
			selectedElement = ce;
			selectedElement.setClipping(1);
			ce.redrawImageOnNextPaint();
			ce.setSelected(true);
			String status = MessageFormat.format(NavigationApplet.messages.getString("table_view_related"), new String[] { ce.toString() });
			searchPanel.getTableStatus().setStatus(new JLabel[] { new JLabel(status), new JLabel(" - "), getBackToSearchResultsURL() }, false);
			searchPanel.getSearchTextField().setEnabled(false);
			search();
			canvasModel.startPainting();

		} else if (ce.getType() == 6) {
			if (searchPanel.getSearchCanvas().getDragElement() != null) {
				searchPanel.getSearchCanvas().getDragElement().setClipping(0);
			}
			if (selectedElement == ce) {
				canvasClicked(event);
				return;
			}
			if (selectedElement != null) {
				selectedElement.setSelected(false);
				selectedElement.redrawImageOnNextPaint();
				selectedElement.setClipping(0);
			}
			selectedElement = ce;
			selectedElement.setClipping(1);
			ce.redrawImageOnNextPaint();
			UserElement ue = (UserElement) ce;
			ue.setSelected(true);
			String status = MessageFormat.format(NavigationApplet.messages.getString("table_view_related"), new String[] { ce.toString() });
			searchPanel.getTableStatus().setStatus(new JLabel[] { new JLabel(status), new JLabel(" - "), getBackToSearchResultsURL() }, false);
			searchPanel.getSearchTextField().setEnabled(false);
			search();
			canvasModel.startPainting();
		}
	}

	/**
	 * Called when a mouse is dragged on the canvas. The position of the elements location is updated here.
	 * @param e
	 * @param ce
	 * @param dragXOffset
	 * @param dragYOffset
	 */
	public void handleDragEvent(MouseEvent e, CanvasElement ce, int dragXOffset, int dragYOffset) {
		// Dragging anything but a menu closes the open menu. Position and target are both set so
		// the element stays where it was dropped.
		if (ce.getType() != 5) {
			deleteCurrentMenu();
		}
		if (ce.isDragableElement()) {
			ce.setX(e.getX() - dragXOffset);
			ce.setY(e.getY() - dragYOffset);
			searchPanel.getSearchCanvas().repaint();
			ce.setTargetX(e.getX() - dragXOffset);
			ce.setTargetY(e.getY() - dragYOffset);
		}
	}

	public CanvasModel getCanvasModel() {
		return canvasModel;
	}

	/**
	 * The old model is disposed before it is replaced. Only when restore is true is the new model
	 * attached to the canvas and started.
	 */
	public void setCanvasModel(CanvasModel canvasModel, boolean restore) {
		if (this.canvasModel != null) {
			this.canvasModel.dispose();
		}
		this.canvasModel = canvasModel;
		if (restore) {
			canvasModel.setCanvas(searchPanel.getSearchCanvas());

			canvasModel.startPainting();

			searchPanel.getSearchCanvas().setModel(canvasModel);
		}
	}

	/**
	 * Update the type legend with only the visible type legends on the canvas.
	 */
	private void repaintTypeLegend() {
		List elements = canvasModel.getVisibleElements();
		Set types = new HashSet();
		for (int i = 0; i < elements.size(); i++) {
		}
		TypeLegend.setVisibleTypes(types);
	}

	/**
	 * Create a category filter for the given category and return the jfilter.
	 * 
	 * @param filterInfo SearchFilterItem the category to filter 
	 * @return JFilter the filter represents the category
	 */
	private JFilter createCategoryFilter(SearchFilterItem filterInfo) {
		// Releasing the mouse on the filter removes it and searches again. The facet, user and
		// asset filters below behave the same way.
		final JFilter filter = new JFilter(FilterSelection.getCategoryFilter(filterInfo.getDisplayName()));
		filter.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				searchPanel.getFilterModel().deleteFilter(filter);
				search();
			}

		});
		return filter;
	}

	/**
	 * Adds a category filter to the filter list and performs a search.
	 * 
	 * @param filterInfo String name of the selected filter.
	 */
	private void addCategoryFilter(String filterInfo) {
		// Only the display name is set, which is all getCategoryFilter reads here.
		SearchFilterItem item = new SearchFilterItem();
		item.setDisplayName(filterInfo);
		searchPanel.getFilterModel().addFilter(createCategoryFilter(item));
		search();
	}

	/**
	 * Create a facet filter and return it.
	 * 
	 * @param facet the search filter item to remove filter.
	 * @return JFilter jfilter for the given facet 
	 */
	private JFilter createFacetFilter(SearchFilterItem facet) {
		final JFilter filter = new JFilter(FilterSelection.getTypeFilter(facet));
		filter.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				searchPanel.getFilterModel().deleteFilter(filter);
				search();
			}

		});
		return filter;
	}

	/**
	 * Adds the given facet to the filter model and performs a search.
	 * @param facet SearchFilterItem the facet to search on and filter.
	 */
	public void addFacetFilter(SearchFilterItem facet) {
		searchPanel.getFilterModel().addFilter(createFacetFilter(facet));
		search();
	}

	/**
	 * Add the jfilter to the filter model. Clicking the filter removes it
	 * and performs a search.
	 * @param filter JFilter the filter to add to the model.
	 */
	public void addJFilter(final JFilter filter) {
		// Unlike the filters created here, this one is removed on mouseClicked rather than
		// mouseReleased.
		filter.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				searchPanel.getFilterModel().deleteFilter(filter);
				search();
			}

		});
		searchPanel.getFilterModel().addFilter(filter);
	}

	/**
	 * Create and return a jfilter for the given user info.
	 * 
	 * @param user UserInformation the user information that want to filter on.
	 * @return JFilter created filter object
	 */
	private JFilter createUserFilter(UserInformation user) {
		final JFilter filter = new JFilter(FilterSelection.getUserFilter(user));
		filter.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				searchPanel.getFilterModel().deleteFilter(filter);
				search();
			}

		});
		return filter;
	}

	/**
	 * Add the a filter for the given user.
	 * 
	 * @param user UserInformation the user information used to create a filter.
	 */
	private void addUserFilter(UserInformation user) {
		searchPanel.getFilterModel().addFilter(createUserFilter(user));
		search();
	}

	/**
	 * Create an asset filter for the given asset
	 * @param info SearchAssetInformationSO the asset information
	 * @return JFilter the jfilter object
	 */
	private JFilter createAssetFilter(SearchAssetInformationSO info) {
		final JFilter filter = new JFilter(FilterSelection.getAssetFilter(info));
		filter.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				searchPanel.getFilterModel().deleteFilter(filter);
				search();
			}

		});
		return filter;
	}

	/**
	 * Add the asset the filters in the left panel
	 * This will set the text to the asset name/version and perform a search
	 * @param info the asset information to create the filter object
	 */
	private void addAssetFilter(SearchAssetInformationSO info) {
		searchPanel.getFilterModel().addFilter(createAssetFilter(info));
		search();
	}

	JURL backToSearch;

	/**
	 * One shared link is created on first use. Releasing the mouse on it drops the selection and
	 * searches the plain results again.
	 */
	private JURL getBackToSearchResultsURL() {
		if (backToSearch == null) {
			backToSearch = new JURL(NavigationApplet.messages.getString("back_to_search_results"), null, null, false, false);
			backToSearch.addMouseListener(new MouseAdapter() {

				public void mouseReleased(MouseEvent e) {
					unselectCurrentSelection();
					search();

					backToSearch.setHover(false);
				}

			});
		}
		return backToSearch;
	}

	/**
	 * A new SearchResponse is created for each search because it is not reusable.
	 */
	private SearchResponse getSearchResponse() {
		// A new response is created for every call because a SearchResponse cannot be reused.
		// Without an accessor, the servlet URL is derived from serverURL.
		return searchServletAccessor == null ? new SearchResponse(getSearchURL("/findAssets/")) : new SearchResponse(searchServletAccessor);
	}

	/**
	 * Same as searchResponse - it's not reusable.
	 */
	private SchemaSearchResponse getSchemaSearchResponse() {
		return searchServletAccessor == null ? new SchemaSearchResponse(getSearchURL("/findAssets/schema")) : new SchemaSearchResponse(searchServletAccessor);
	}

	/**
	 * Same as searchResponse - it's not reusable.
	 */
	private UserSearchResponse getUserSearchResponse() {
		return searchServletAccessor == null ? new UserSearchResponse(getSearchURL("/findAssets/user")) : new UserSearchResponse(searchServletAccessor);
	}

	/**
	 * Called when the canvas is clicked and the adds/removes the context menu from the canvas
	 * @param e MouseEvent
	 */
	public void canvasClicked(MouseEvent e) {
		hideCanvasCloud();
		// deleteCurrentMenu() records when a menu was removed. A canvas click within 30 ms of that
		// comes from the same gesture, so it closes the menu without searching again or dropping
		// the selection.
		if ((System.currentTimeMillis() - currentMenuDeletionTime) > 30) {
			if (selectedElement != null) {
				search();
			}
			unselectCurrentSelection();
		}
		deleteCurrentMenu();
		if (e.getButton() == MouseEvent.BUTTON3) {
			// The right button opens the canvas context menu. Its items depend on whether
			// relationships are hidden.
			currentMenu = new MenuElement(ContextMenu.getMenuItems(!CanvasModel.isHideRelationships()));
			currentMenu.setX(e.getX());
			currentMenu.setY(e.getY());
			currentMenu.setTargetX(e.getX());
			currentMenu.setTargetY(e.getY());
			canvasModel.addElement(currentMenu, false);
			canvasModel.startPainting(); // If incoming search requires repaint
		}
	}

	/*
	 * Removes the current selected Element.
	 * 
	 */
	final void unselectCurrentSelection() {
		if (selectedElement != null) {
			selectedElement.setSelected(false);
			selectedElement.redrawImageOnNextPaint();
			selectedElement.setClipping(0);
			canvasModel.startPainting();
			selectedElement = null;
			searchPanel.getTableStatus().setStatus(new JLabel[] { new JLabel(NavigationApplet.messages.getString("table_view_default")) }, true);
			searchPanel.getSearchTextField().setEnabled(true);
		}
	}

	/**
	 * Delete the current menu from the canvas. 
	 */
	private void deleteCurrentMenu() {
		// The deletion time is what the 30 ms check in canvasClicked() compares against.
		if (currentMenu != null) {
			currentMenuDeletionTime = System.currentTimeMillis(); // this menu was just deleted, don't deleted next event
			canvasModel.delete(currentMenu);
			currentMenu = null;
			canvasModel.startPainting(); // If incomming search requires repaint
		}
	}

	private void saveCurrentSearchResults() {
		savedSearchResults = searchModel.getResults();
	}

	private void restoreSavedSearchResults() {
		if (savedSearchResults != null) {
			searchModel.setResults(savedSearchResults, isAssetOnCanvas(savedSearchResults), null, null);
		}
	}

	private void saveCurrentModel() {
		savedModel = canvasModel;
	}

	public CanvasModel getSavedModel() {
		return savedModel;
	}

	public void setSavedModel(CanvasModel savedModel) {
		this.savedModel = savedModel;
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {

		// Selecting in the category tree adds a category filter and searches. Toggling an explorer
		// checkbox adds or removes that asset on the canvas.
		if (o instanceof CategoryTreeModel) {
			String selectedFilter = getCategoryTreeModel().getSelectedComponent();
			if (selectedFilter != null) {
				addCategoryFilter(selectedFilter);
			}
		} else if (arg instanceof SearchModel.ExplorerCheckboxValue) {
			SearchModel.ExplorerCheckboxValue checkboxValue = (SearchModel.ExplorerCheckboxValue) arg;
			updateCanvas(new ExplorerAssetElement(checkboxValue.getAssetInformation()), checkboxValue.isOnCanvas(), true);
		} else if (arg instanceof SearchAssetInformationSO) {
			SearchAssetInformationSO asset = (SearchAssetInformationSO) arg;
			System.out.println(asset.getName());
			List visibleElements = canvasModel.getVisibleElements();
			boolean onCanvas = false;
			for (int j = 0; j < visibleElements.size(); j++) {
				if (visibleElements.get(j) instanceof ExplorerAssetElement) {
					ExplorerAssetElement eae = (ExplorerAssetElement) visibleElements.get(j);
					if (eae.getInfo().getGUID().equals(asset.getGUID())) {
						if (eae.getVersion().equals(asset.getVersion())) {
							onCanvas = true;
						}
					}
				}
			}
		}
	}

	private void clearCanvas() {
		// Works on a copy because updateCanvas() deletes from the live list. Bonds are skipped
		// since they are removed together with their end elements.
		List elements = new ArrayList(canvasModel.getVisibleElements());
		for (int i = 0; i < elements.size(); i++) {
			CanvasElement ce = (CanvasElement) elements.get(i);
			if (!(ce instanceof BondElement)) {
				updateCanvas(ce, false, true);
			}
		}
	}

	/**
	 * When isAssetOnCanvas is true, the element is added unless an equal one is already visible.
	 * Bonds to related assets and to owners on the canvas are added before the element. When it is
	 * false, the element's bonds are removed and then the element. Either way the table is
	 * refreshed so its on-canvas flags match the canvas.
	 */
	private void updateCanvas(CanvasElement ce, boolean isAssetOnCanvas, boolean resotreExistingTableColumns) {
		if (isAssetOnCanvas) {
			Iterator iter = canvasModel.getVisibleElements().iterator();
			while (iter.hasNext()) {
				if (ce.equals(iter.next())) {
					return;
				}
			}
			if (ce.getType() == 4) {
				ExplorerAssetElement eae = (ExplorerAssetElement) ce;
				SearchRelationshipInformationSO[] relationships = eae.getInfo().getRelationshipInformation();
				List relatedAssetIds = new ArrayList();
				for (int i = 0; i < relationships.length; i++) {
					// The key is the related asset id followed directly by its version, so id
					// "abc" and version "1.0" give "abc1.0". Line 1203 builds the same form from
					// GUID and version.
					relatedAssetIds.add(String.valueOf(relationships[i].getRelatedAssetId()) + relationships[i].getRelatedAssetVersion());
				}
				List onCanvasElements = canvasModel.getVisibleElements();
				for (int i = 0; i < onCanvasElements.size(); i++) {
					if (onCanvasElements.get(i) instanceof ExplorerAssetElement) {
						ExplorerAssetElement onCanvasElement = ((ExplorerAssetElement) onCanvasElements.get(i));
						if (relatedAssetIds.contains(String.valueOf(onCanvasElement.getInfo().getGUID()) + onCanvasElement.getInfo().getVersion())) {
							canvasModel.addElement(new BondElement(eae, onCanvasElement), false);
						}
					} else if (onCanvasElements.get(i) instanceof UserElement) {
						UserElement ue = (UserElement) onCanvasElements.get(i);
						SearchOwnerInformationSO[] owners = eae.getSearchAssetInformation().getSearchOwnerInformation();
						for (int j = 0; j < owners.length; j++) {
							if (owners[j].getId().equals(ue.getUser().getUid())) {
								canvasModel.addElement(new BondElement(eae, ue), false);
								break;
							}
						}
					}
				}
				canvasModel.addElement(eae, false);
			} else if (ce.getType() == 6) {
				UserElement ue = (UserElement) ce;
				List onCanvasElements = canvasModel.getVisibleElements();
				for (int i = 0; i < onCanvasElements.size(); i++) {
					if (onCanvasElements.get(i) instanceof ExplorerAssetElement) {
						ExplorerAssetElement onCanvasElement = ((ExplorerAssetElement) onCanvasElements.get(i));
						SearchOwnerInformationSO[] owers = onCanvasElement.getSearchAssetInformation().getSearchOwnerInformation();
						for (int j = 0; j < owers.length; j++) {
							if (owers[j].getId().equals(ue.getUser().getUid())) {
								if (isAssetOnCanvas) {
									canvasModel.addElement(new BondElement(ue, onCanvasElement), false);
								}
							}
						}
					}
				}
				canvasModel.addElement(ue, false);
			}
		} else {
			deleteBonds(ce);
			int ceIndex = canvasModel.getVisibleElements().indexOf(ce);
			if (ceIndex >= 0 && ceIndex < canvasModel.getVisibleElements().size()) {
				canvasModel.delete((CanvasElement) canvasModel.getVisibleElements().get(ceIndex));
			}
		}
		canvasModel.startPainting();
		if (resotreExistingTableColumns) {
			searchModel.setResults(searchModel.getResults(), isAssetOnCanvas(searchModel.getResults()), searchModel.getRelatedAsset(), searchModel.getUser());
		} else {
			searchModel.setResults(searchModel.getResults(), isAssetOnCanvas(searchModel.getResults()), null, null);
		}
	}

	private void deleteBonds(CanvasElement element) {
		// Iterates a copy while deleting. Each bond's index is looked up again in the live list
		// because earlier deletions shift it.
		List onCanvasElements = new ArrayList(canvasModel.getVisibleElements());
		for (int i = 0; i < onCanvasElements.size(); i++) {
			if (onCanvasElements.get(i) instanceof BondElement) {
				BondElement be = (BondElement) onCanvasElements.get(i);
				if (element.equals(be.getElementA()) || element.equals(be.getElementB())) {
					int index = canvasModel.getVisibleElements().indexOf(be);
					if (index != -1) {
						canvasModel.delete((CanvasElement) canvasModel.getVisibleElements().get(index));
					}
				}
			}
		}
	}

	private boolean isAssetOnCanvas(SearchAssetInformationSO info) {
		boolean[] onCanvas = isAssetOnCanvas(new SearchAssetInformationSO[] { info });
		return onCanvas[0];
	}

	/**
	 * Returns one flag per entry of info, in the same order. A null input gives an empty array.
	 */
	private boolean[] isAssetOnCanvas(SearchAssetInformationSO[] info) {
		boolean[] retVal = new boolean[0];
		if (info != null) {
			retVal = new boolean[info.length];
			List visibleElements = canvasModel.getVisibleElements();
			for (int i = 0; i < info.length; i++) {
				for (int j = 0; j < visibleElements.size(); j++) {
					if (visibleElements.get(j) instanceof ExplorerAssetElement) {
						ExplorerAssetElement eae = (ExplorerAssetElement) visibleElements.get(j);
						if (eae.getInfo().getGUID().equals(info[i].getGUID())) {
							if (eae.getVersion().equals(info[i].getVersion())) {
								retVal[i] = true;
								break;
							}
						}
					}
					retVal[i] = false;
				}
			}
		}
		return retVal;
	}

	public MenuElement getCurrentMenu() {
		return currentMenu;
	}

	public JApplet getApplet() {
		return applet;
	}

	public void setApplet(JApplet applet) {
		this.applet = applet;
	}

	/**
	 * Called when the accordian button is clicked. 
	 * 
	 */
	public void handleAccordionButtonClicked(int button) {
		switch (button) {
			case 1 :
				if (typeCloud == null) {
					typeCloud = createCloud(getSearchFilter(getCachedEmptySearch().getFacets(), "fType"), 2, FacetModel.getFacetModel(0));
				} else {
					updateAccordionCloud(typeCloud, typeCloud, 2);
					if (typeCloud.equals(visibleCloud)) {
						hideCanvasCloud();
					}
				}
				if (searchPanel.getTypesModel().getFacets() == null) {
					searchPanel.getTypesModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fType"));
				}
				break;
			case 2 :
				if (tagCanvas == null) {
					tagCanvas = createCloud(getCachedEmptySearch().getTags(), 1, FacetModel.getFacetModel(4));
				} else {
					updateAccordionCloud(tagCanvas, tagCanvas, 1);
					if (tagCanvas.equals(visibleCloud)) {
						hideCanvasCloud();
					}
				}
				if (searchPanel.getTagsModel().getFacets() == null) {
					searchPanel.getTagsModel().update(getFacetModelURLs(new SearchFilter[] { getCachedEmptySearch().getTags() }, null));
				}
				break;
			case 3 :
				if (communityCloud == null) {
					communityCloud = createCloud(getSearchFilter(getCachedEmptySearch().getFacets(), "fGroup"), 3, FacetModel.getFacetModel(1));
				} else {
					updateAccordionCloud(communityCloud, communityCloud, 3);
					if (communityCloud.equals(visibleCloud)) {
						hideCanvasCloud();
					}
				}
				if (searchPanel.getCommunitiesModel().getFacets() == null) {
					searchPanel.getCommunitiesModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fGroup"));
				}
				break;
			case 4 :
				if (searchPanel.getRatingsModel().getFacets() == null) {
					searchPanel.getRatingsModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fRate"));
				}
				break;
			case 5 :
				if (stateCloud == null) {
					stateCloud = createCloud(getSearchFilter(getCachedEmptySearch().getFacets(), "fState"), 4, FacetModel.getFacetModel(3));
				} else {
					updateAccordionCloud(stateCloud, stateCloud, 4);
					if (stateCloud.equals(visibleCloud)) {
						hideCanvasCloud();
					}
				}
				if (searchPanel.getStatesModel().getFacets() == null) {
					searchPanel.getStatesModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fState"));
				}
				break;
		}
		// The button number also indexes the accordion items, so item order must match the codes 1
		// to 5 used above.
		searchPanel.getAccordianModel().setSeletedItem((AccordionItem) searchPanel.getAccordianModel().getAllItems().get(button));
	}

	/**
	 * The canvas width is the panel width minus the divider's position.
	 */
	public static int getAppletWidth() {
		return searchPanel.getWidth() - searchPanel.getVerticalSplitPane().getDividerLocation();
	}

	public static int getAppletHeight() {
		return searchPanel.getHeight() - searchPanel.getResultSplitPane().getDividerLocation();
	}

	private void displaySearchError() {
		displayError(NavigationApplet.messages.getString("search_error_title"), NavigationApplet.messages.getString("search_error_message"));
		if (searchPanel != null && searchPanel.getSearchTextField() != null) {
			searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.READY);
		}
	}

	private void displayError(String title, String message) {
		JOptionPane.showMessageDialog(searchPanel.getParent(), message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Toggles the visibility of the facet model with this index.
	 */
	public void titlePanelClicked(int facetModel) {
		FacetModel.getFacetModel(facetModel).setVisable(!FacetModel.getFacetModel(facetModel).isVisable());
	}
}
