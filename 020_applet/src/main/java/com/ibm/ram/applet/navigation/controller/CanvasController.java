/*
 * Drives the navigation applet's search canvas. It turns the search text, the filter selections
 * and the selected canvas element into search requests, runs them, and pushes the results into the
 * result table, the facet lists, the category tree and the clouds. Calls to search() arm a 500 ms
 * Swing timer. When the timer fires, the tokens are captured and prim_search runs on its own
 * thread; the cancel flag and currentSearchResponse, guarded by this object's lock, let newer
 * requests abandon older ones. Clicks and drags arrive through elementClicked, canvasClicked and
 * handleDragEvent, which add or remove elements and bonds via updateCanvas and keep the selection
 * state. Requests go through a SearchServletAccessor or to URLs built from a server URL, depending
 * on the constructor, and a setCanvasModel call must come before searches or clicks are handled.
 */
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
import com.ibm.ram.applet.navigation.net.JSONSearchResponse;
import com.ibm.ram.applet.navigation.net.RestSearchResponse;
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
import javax.swing.Timer;

/**
 * The CanvasController controlls most of the applets main
 * functionality. It is used to add assets to the canvas,
 * run searches and apply filters to the search.
 */
public class CanvasController implements Observer {

	/**
	 * Set only by the first constructor. When it is non-null, every search, schema and user
	 * request and the details link go through it instead of URLs built from serverURL.
	 */
	private SearchServletAccessor searchServletAccessor;
	/**
	 * Set only by the second constructor. getServerURL may overwrite it with DEBUGURI when its
	 * protocol does not start with http.
	 */
	private URL serverURL;
	/**
	 * Canvas model kept for later use through getSavedModel and setSavedModel; this class only
	 * stores and returns it.
	 */
	private CanvasModel savedModel;
    /**
     * search() sets it for every new request and the timer clears it when it fires. prim_search
     * returns before contacting the server if it is true, and restartIfNeeded uses it to re-arm
     * the timer. Every access here is under this object's lock.
     */
    private boolean cancel = false;
	/**
	 * Fallback repository address that getServerURL uses when the server URL's protocol is not
	 * HTTP.
	 */
	private static final String DEBUGURI = "http://localhost:8080/com.ibm.ram.repository.web";

    /**
     * Holds and paints the canvas elements. It is null until setCanvasModel is called, and most
     * methods here dereference it without a check.
     */
    private CanvasModel         canvasModel;
    /**
     * Static, so the static size getters can reach it. Each constructor overwrites it, so all
     * instances share the panel of the most recently constructed controller.
     */
    private static NavigationPanel      searchPanel;
    /**
     * Cloud currently added to the search canvas by showCanvasCloud, or null when none is shown.
     */
    private TagPanel 			visibleCloud = null;
    /**
     * Cloud type 1 in createCloud and showCanvasCloud, built from the tags. It is rebuilt after
     * each search, or first created from the cached empty search.
     */
    private TagPanel 			tagCanvas = null;
    /**
     * Cloud type 2, built from the facet named fType.
     */
    private TagPanel 			typeCloud = null;
    /**
     * Cloud type 3, built from the facet named fGroup.
     */
    private TagPanel 			communityCloud = null;
    /**
     * Cloud type 4, built from the facet named fState.
     */
    private TagPanel 			stateCloud = null;
    
    /**
     * Result table model taken from the panel. This controller observes it, so its notifications
     * reach update.
     */
    private SearchModel         searchModel = null;
    /**
     * Built once by getCategoryTreeModel. updateAllModels uses it directly, so it must have been
     * built before the first search completes.
     */
    private CategoryTreeModel   categoryTreeModel = null;
    /**
     * Query list captured when the timer fires. prim_search appends element or filter queries to
     * it, hands it to the request and then resets it to null.
     */
    private List				searchToken = null;
    /**
     * Response of the search being prepared or run, kept so search() can cancel it.
     * restartIfNeeded clears it when the timer is re-armed.
     */
    private SearchResponse		currentSearchResponse = null;
    
    private JApplet				applet = null;
    
    /**
     * Element whose related items the table shows. elementClicked only ever stores elements of
     * type 4 or 6 here, and those are the two cases prim_search builds queries for.
     */
    private CanvasElement 		selectedElement = null;
    /**
     * Snapshot of the table rows taken after each completed search, for restoreSavedSearchResults.
     */
    private SearchAssetInformationSO [] savedSearchResults = null;
    /**
     * Context menu currently on the canvas, or null. At most one exists, because every new menu is
     * preceded by a deleteCurrentMenu call.
     */
    private MenuElement			currentMenu = null;
    /**
     * Time in milliseconds of the last menu deletion. canvasClicked keeps the selection for 30 ms
     * after it.
     */
    private long				currentMenuDeletionTime = 0;
    
    /**
     * Result of the facet-count-only empty search, refreshed at most every ten minutes by
     * getCachedEmptySearch.
     */
    private SearchResultSO 		cachedSearch = null;
    /**
     * Time of the last refresh attempt. It is set before the request, so a failed refresh with an
     * older result cached waits another full ten minutes.
     */
    private long 				lastCacheRefresh = 0;
    
    /**
     * Link shown in the table status while an element is selected. getBackToSearchResultsURL
     * creates it once, so its listener is added only once.
     */
    private JURL                backToSearch;
    
    /**
     * This timer is used to add a delay on searches so that when a 
     * user is typing into the search box, not every keystroke causes
     * a search to occur.
     */
    private Timer timer = new Timer(500, new ActionListener() {
        // Runs on the Swing event thread when the 500 ms delay ends. Clearing cancel and reading
        // the text happen under the controller lock, so a concurrent search() lands either before
        // the capture, and its text is included, or after it, leaving cancel true.
        public void actionPerformed(ActionEvent e) {
        	try {
        		synchronized (CanvasController.this) {
        			cancel = false;
        			searchToken = getSearchTokens();
        		}
	        	if ( searchToken != null ) {
	        		// The server work runs on its own thread at maximum priority so the event
	        		// thread is not blocked while waiting for the response.
	        		Thread searchThread = new Thread(new Runnable() {
	        			public void run() {
	        				prim_search();
	        			}});
	        		searchThread.setPriority(Thread.MAX_PRIORITY);
	        		searchThread.start();
	        	}
	        } finally {
	        	// A Swing timer repeats by default. This call either stops it, so it fires once
	        	// per burst of requests, or re-arms it when search() ran again while this firing
	        	// was being handled.
	        	CanvasController.this.restartIfNeeded();
	        }
        }
    });
    
    /**
     * Routes every request through the servlet accessor; serverURL stays null.
     */
    public CanvasController(NavigationPanel searchPanel, SearchServletAccessor searchServletAccessor) {
    	this.searchServletAccessor = searchServletAccessor;
    	initialize(searchPanel);
    }
    
    /**
     * Builds request URLs from the given server URL.
     */
    public CanvasController(NavigationPanel searchPanel, URL serverURL) {
    	System.out.println("Canvas Controller Init");
    	this.serverURL = serverURL;
        initialize(searchPanel);        
    }
    
    /**
     * Stores the panel in the static field, subscribes to the panel's search model and primes the
     * empty-search cache. That makes a blocking server call during construction, which may show an
     * error dialog.
     */
    private void initialize(NavigationPanel searchPanel) {
        this.searchPanel = searchPanel;
        this.searchModel = searchPanel.getSearchModel();
        this.searchModel.addObserver(this);
        getCachedEmptySearch();
    }
    
    /**
     * Returns the result of an empty search, which holds the
     * counts for all the facets and the tags.
     * 
     * The result is cached and only queried again when it
     * is older than ten minutes.
     * 
     * @return
     */
    public SearchResultSO getCachedEmptySearch() {
        // 600000 ms is ten minutes: a cache filled at t=0 is reused until a call after t=600000
        // sends a new request. An IOException leaves any older cachedSearch in place, while a null
        // result replaces it.
        if ( cachedSearch == null ||  System.currentTimeMillis() - lastCacheRefresh > 600000 ) {
            lastCacheRefresh = System.currentTimeMillis();
            SearchResponse searchResponse = getSearchResponse();
            SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
            // Asks the server only for facet and tag counts, not for a result list.
            searchRequest.setSearchFacetCountsOnly(true);
            try {
                cachedSearch = searchResponse.getSearchResult();
            } catch (IOException e) {
                displaySearchError();
                e.printStackTrace();
            }
            // When nothing is cached the caller gets an empty result object instead of null. The
            // next call tries again, because cachedSearch is still null.
            if ( cachedSearch == null )
            	return new SearchResultSO();
        }
        return cachedSearch;
    }
    
    /**
     * This returns the model for the categories tree.
     * The first time this is called a search is made
     * to get all the categories.
     * 
     * @return
     */
    public CategoryTreeModel getCategoryTreeModel() {
        // Built only once; later changes reach it through updateAllModels. It needs the cached
        // empty search for the facet counts and a separate schema request. If the schema request
        // fails, the error dialog is shown and the model is built with null schemas.
        if ( categoryTreeModel == null ) {
            SearchFilter[] filters = getCachedEmptySearch().getFacets();
            
            CategorySchema [] schemas = (CategorySchema[])null;
            SchemaSearchResponse schemaSearchRespose = getSchemaSearchResponse();
            schemaSearchRespose.getSearchSchemaRequest();
                
	        try {
		        schemas = schemaSearchRespose.getSearchResult();
			} catch (IOException e) {
				displaySearchError();
				e.printStackTrace();
			}
            categoryTreeModel = new CategoryTreeModel(filters, schemas);
        } 
        return categoryTreeModel;
    }
    
    
    /**
     * Returns the server URL of the repository. 
     * If the URL isn't an HTTP url the debug URL
     * http://localhost:8080/com.ibm.ram.repository.web
     * is used instead.
     * 
     * @return
     */
    private URL getServerURL() {
        // Protocols starting with http, such as http and https, are kept. Anything else, for
        // example file, is replaced by DEBUGURI permanently, because the field itself is
        // overwritten. Only reached when no accessor is set.
        if ( !serverURL.getProtocol().startsWith("http") ) {
            try {
                serverURL = new URL(DEBUGURI);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return serverURL;
        
    }

    /**
     * Returns the proper search URL based on the URL of the 
     * repository and the relative path.
     * 
     * @param relativePath
     * @return
     */
    private URL getSearchURL(String relativePath) {
    	URL url = null;
        try { 
        	// With an accessor, relativePath is ignored and the servlet's findAssets path is used.
        	if (this.searchServletAccessor !=null) {
        		url = new URL(searchServletAccessor.getServerPath()+"/findAssets/");
        	} else {
        		// A server URL will look like http://host/context root 
        		if ( getServerURL().getPath().endsWith("/") && relativePath.startsWith("/") ){
        			relativePath = relativePath.substring(1);
        		}
        		url = new URL(new StringBuffer().append(getServerURL()).append(relativePath).toString()); 
        	}
        } catch (MalformedURLException e) {
            // Callers get null instead of an exception for a malformed address.
            return null;
        }
        return url;
    }
    
    /**
     * Returns a list of search tokens. This is needed because
     * each word in the search text field is a token but if the
     * search text equals the default message of the field
     * then the token is empty. 
     * 
     * @return
     */
    private List getSearchTokens() {
        String searchText = searchPanel.getSearchTextField().getText();
        // The field's placeholder text counts as an empty query.
        if ( searchText.equals(NavigationApplet.messages.getString("search_field_start"))){
        	searchText = "";
        }
        // Splits on spaces only and appends * to each word, so the text foo bar becomes foo* and
        // bar*. An empty field gives an empty list rather than null.
        StringTokenizer stk = new StringTokenizer(searchText," ");
        List tokens = new ArrayList(stk.countTokens());
        while ( stk.hasMoreTokens() )
            tokens.add(new StringBuffer(stk.nextToken().trim()).append("*").toString());
        return tokens;
    }
    
    /**
     * Asks the timer to run the search after it's delay, which is
     * currently set to 500 ms.
     */
    public synchronized void search() {
        // With no delay pending, this is the first request of a burst, so the table is cleared and
        // the busy indicators are shown at once. Later calls during the delay only print a
        // message.
        if ( !timer.isRunning() ) {
            System.out.println("search");
            searchModel.clearResultTable();
        	searchPanel.getSearchStatus().setStatusSearching();
        	searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.BUSY);
        } else
            System.out.println("done search");
        
    	// Marks any earlier work as superseded. While a delay is pending it is not extended, and
    	// only the response still in currentSearchResponse is told to cancel. For example, calls
    	// at 0 and 300 ms give one firing at about 500 ms that reads the text as it stands then. A
    	// call made while prim_search is running restarts the timer, and that search returns early
    	// if it has not yet passed its cancel check.
    	this.cancel = true;
    	if ( !timer.isRunning() ) 
    		timer.restart();
    	else if ( currentSearchResponse != null )
    		currentSearchResponse.setCancel(true);
    }

    /**
     * Sorts the assets listed in the result table
     * by the current column that was clicked.
     * 
     * @param sortIndex
     */
    public void sortBy(int sortIndex) {
    	// Delegates to the canvas model, which must already be set.
    	this.canvasModel.sortBy(sortIndex);
    }

    /**
     * Sorts the assets listed in the result table 
     * in decending order depending on the results
     * of the columns comparitor.
     * 
     * @param flag
     */
	public void setDecending(boolean flag) {
		this.canvasModel.setDescending(flag);
	}
    
    /**
     * Called from the timer's finally block. If search() ran again since the timer fired, it drops
     * the old response, re-arms the full 500 ms delay and returns true; otherwise it stops the
     * timer.
     */
    private synchronized boolean restartIfNeeded() {
    	if ( cancel ) {
    		cancel  = false;
    		this.currentSearchResponse = null;
    		timer.restart();
    		return true;
    	} else {
    		timer.stop();
    		return false;
    	}
    }

    /**
     * Runs off the event thread. It builds the request under the controller lock from the selected
     * element or the panel's filters, then sends it without the lock and updates the table,
     * status, facet models and clouds. The processing flag is cleared in the finally block on
     * every exit, including the early cancel return.
     */
    private void prim_search() {
    	canvasModel.setProcessing(true);
        SearchResponse response;
        CanvasElement selected;
        try { 
        	synchronized (this) {
				String[] textQueries = (String[])null;	        	
				// A new response object for each search, published so search() can cancel it.
				// Local copies of it and of the selection are used after the lock is released,
				// because both fields may change meanwhile.
				currentSearchResponse = getSearchResponse();
				response = currentSearchResponse;
				selected = selectedElement;
				SearchResponse.SearchRequest req = currentSearchResponse.getSearchRequest();
	            // With no selection, the panel's facet selections and filter text queries join the
	            // typed tokens.
	            if ( selectedElement == null ) {
	                List facetSelectsions = searchPanel.getFilterModel().getAllFacetSelections();
	                req.setFacetSelections(facetSelectsions);
	                req.setAllSelections(facetSelectsions);        
	                textQueries = searchPanel.getFilterModel().getAllTextQueries();
	            } else if ( selectedElement.getType() == 4){
					ExplorerAssetElement ea = (ExplorerAssetElement) selectedElement;
		            JFilter obj = createAssetFilter(ea.getInfo());
		            textQueries = new String[]{obj.getFilter().getTextQuery()};
	            	if (textQueries[0].length()==0){
	            		textQueries = new String[0];
	            		searchPanel.getSearchStatus().setStatus(0, selectedElement.toString());
	            	}
					searchToken.clear();
	            } else if (selectedElement.getType() == 6){
					UserElement userElement = (UserElement) selectedElement;
		            JFilter obj = createUserFilter(userElement.getUser());
		            textQueries = new String[]{obj.getFilter().getTextQuery()};
					searchToken.clear();
	            }
	            // Appends the extra queries to the tokens; for example, typed foo with one filter
	            // query q gives foo* and q.
	            for (int i =0; i<textQueries.length; i++)
	            	searchToken.add(textQueries[i]);
	            
	            req.setTextQueries(searchToken);
	            // Resets the shared list so the next timer firing captures a new one.
	            searchToken = null;
	            // A search() call made since the timer fired makes this search return before any
	            // server call.
	            if ( cancel )
	            	return;
        	}
        	
        	// With no facet selections and no text queries, the cached empty search supplies the
        	// counts, the result table is cleared and no server request is sent.
        	boolean displayResultTable = true;
            SearchResultSO sr;
            if(response.getSearchRequest().getFacetSelections().isEmpty() 
            		&& response.getSearchRequest().getTextQueries().isEmpty()){
            	sr = getCachedEmptySearch();
            	displayResultTable = false;
            } else {
            	sr = response.getSearchResult();
            }
            
            if ( sr != null ){
            	SearchAssetInformationSO[] info = sr.getSearchAssets();
            	if (info != null) {
            		canvasModel.setProcessingMessage("found " + info.length + " assets");
            		System.out.println("Search returned: " + info.length + " assets");

            		// With no selection, an empty query clears the status and otherwise the count
            		// is shown. With a selection, the element's name is shown too, and a query
            		// that fell back to the cache shows zero.
            		if ( selected == null ) {
            			if(response.getSearchRequest().getFacetSelections().isEmpty() 
            					&& response.getSearchRequest().getTextQueries().isEmpty())
            				searchPanel.getSearchStatus().clearStatus();
            			else
            				searchPanel.getSearchStatus().setStatus(info.length);
            		}
            		else {
            			if(displayResultTable)
            				searchPanel.getSearchStatus().setStatus(info.length, selected.toString());
            			else{
            				searchPanel.getSearchStatus().setStatus(0, selected.toString());
            			}
            		}
            		// Rows are set only while the remembered element is still selected, passing it
            		// as the related asset or user. If it has been deselected meanwhile, the table
            		// is left as it was.
            		if(displayResultTable){
        				if (selected != null){
        					if (selected.isAssetType() && selected.isSelected()){
        						IAssetElement iae = (IAssetElement)selected;
        						searchModel.setResults(info, isAssetOnCanvas(info),iae.getSearchAssetInformation(),null);
        					} else if (selected.getType() == 6 && selected.isSelected()){
        						UserElement userElement = (UserElement)selected;
        						searchModel.setResults(info, isAssetOnCanvas(info),null,userElement.getUser());
        					}
        				} else {
        					searchModel.setResults(info, isAssetOnCanvas(info),null,null);
        				}
        				
            		} else {
            			searchModel.clearResultTable();
            		}
	            	
	            	    // The new rows are snapshotted, observers are notified, and the facet
	            	    // lists and clouds are rebuilt from the same result.
	            	    saveCurrentSearchResults();
	            	    searchModel.notifyObservers();
	            	    updateAllModels(sr);
	            }
	            canvasModel.setProcessing(false);
            }

        	// Restores the ready icon that search() replaced with the busy one.
        	searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.READY);
            repaintTypeLegend();    
            
        } catch ( IOException e ) {
        	displaySearchError();
            e.printStackTrace();
		} finally {
			canvasModel.setProcessing(false);
		}
    }
    
    /**
     * After a search is finished all the models for the filter compoents
     * are updated. These are the Tags, Types, Communities, Ratings, 
     * States and Categories.
     * 
     * @param sr
     */
    public void updateAllModels(SearchResultSO sr){
    	// Every facet model is refreshed from one result: the category tree, the four list models
    	// picked by facet name, and the tags list from all tag items. The four clouds are then
    	// rebuilt and placed into the accordion. updateCanvasCloud takes the previously shown
    	// cloud off the canvas, since it is no longer the current instance.
    	this.categoryTreeModel.update(sr.getFacets(), searchPanel.getFilterModel().getFilters());
       searchPanel.getTypesModel().update(getFacetModelURLs(sr.getFacets(), "fType"));
       searchPanel.getCommunitiesModel().update(getFacetModelURLs(sr.getFacets(), "fGroup"));
       searchPanel.getRatingsModel().update(getFacetModelURLs(sr.getFacets(), "fRate"));
       searchPanel.getStatesModel().update(getFacetModelURLs(sr.getFacets(), "fState"));
       searchPanel.getTagsModel().update(getFacetModelURLs(new SearchFilter[]{sr.getTags()}, null));
        
       searchPanel.getCategoriesModel().forceUpdate();
       
       this.tagCanvas = createCloud(sr.getTags(), 1, FacetModel.getFacetModel(4));
       this.typeCloud = createCloud(getSearchFilter(sr.getFacets(), "fType"), 2, FacetModel.getFacetModel(0));
       this.communityCloud = createCloud(getSearchFilter(sr.getFacets(), "fGroup"), 3, FacetModel.getFacetModel(1));
       this.stateCloud = createCloud(getSearchFilter(sr.getFacets(), "fState"), 4, FacetModel.getFacetModel(3));
       updateCanvasCloud();
    }
    
    /**
     * Creates JURL elements for the the search text on the filter
     * components ie the Tags, Types, Communities, Ratings, States 
     * and Categories
     * 
     * @param filters
     * @param facetName
     * @return
     */
    private List getFacetModelURLs(SearchFilter [] filters, String facetName) {
        // Builds one clickable label per item of each facet whose name matches, or of every facet
        // when facetName is null. Each label reads the display name plus the formatted count in
        // brackets, and releasing the mouse on it adds that item as a facet filter and searches.
        // Null facets are skipped; a null array yields null rather than an empty list.
        if (filters != null ) {
            List newFilters = new ArrayList();
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] != null && (filters[i].getName().equals(facetName) || facetName == null )){
                    for (SearchFilterItem fi : filters[i].getItems() ) {
						JURL obj = new JURL(fi.getDisplayName()+" ["+FilterUtilities.getFilterCountSting(fi.getCount())+"]",null,fi,false,true);
						newFilters.add(obj);
						obj.addMouseListener(new MouseAdapter(){
							public void mouseReleased(MouseEvent e) {
								super.mouseReleased(e);
								addFacetFilter((SearchFilterItem) obj.getData());
							};
						});
                    }
                }                
            }            
            return newFilters;
        }
        return null;
    }
    
    /**
     * This returns the SearchFilter item for the facet name
     * 
     * @param filters
     * @param facetName
     * @return
     */
    private SearchFilter getSearchFilter(SearchFilter[] filters, String facetName) {
        // Returns the first facet with the given name, or null when none matches or the array is
        // null. Unlike getFacetModelURLs, it expects no null entries.
        if ( filters != null ) {
            for ( int i =0; i < filters.length; i++ ){
                if ( filters[i].getName().equals(facetName) ) {
                    return filters[i];
                }
            }
            return null;
        }
        return null;
    }
    
    /**
     * Generates a new CanvasCloud for the filter type. A filter type
     * is currently Tags, Types, Communities and States.
     * 
     * @param filter
     * @param cloudType
     * @param typeModel
     * @return
     */
    private TagPanel createCloud(SearchFilter filter, int cloudType, FacetModel typeModel) {
        // Builds a new cloud bound to this controller and installs it in the accordion pane for
        // its type: 1 tags, 2 types, 3 communities, 4 states. The caller stores the returned cloud
        // in the matching field. Other type values build the cloud without installing it.
        TagPanel newCloud = new TagPanel(filter, this, typeModel);
        switch (cloudType) {
            case 1:
                updateAccordionCloud(tagCanvas, newCloud, cloudType);
                break;
            case 2:
                updateAccordionCloud(typeCloud, newCloud, cloudType);
                break;
            case 3:
                updateAccordionCloud(communityCloud, newCloud, cloudType);
                break;
            case 4:
                updateAccordionCloud(stateCloud, newCloud, cloudType);
                break;
            default:
                break;
        }
        return newCloud;
    };
    
    /**
     * Updates the accordion with the new cloud component. A cloud
     * being the terms to select for Tags, Types, Communities and States
     * 
     * @param old
     * @param newCloud
     * @param cloudType
     */
    private void updateAccordionCloud(TagPanel old, TagPanel newCloud, int cloudType) {
        // Sets newCloud as the pane's viewport. A Swing component has a single parent, so showing
        // a cloud on the canvas takes it out of its pane; handleAccordionButtonClicked passes an
        // existing cloud here to put it back.
        switch (cloudType) {
            case 1:
                if ( newCloud != null )
                	searchPanel.getFilterTagCloudScrollPane().setViewportView(newCloud);
                break;
            case 2:
            	if ( newCloud != null )
            		searchPanel.getFilterTypeCloudScrollPane().setViewportView(newCloud);
                break;
            case 3:
            	searchPanel.getFilterCommunitiesCloudScrollPane().setViewportView(newCloud);
                break;
            case 4:
            	searchPanel.getFilterStatesCloudScrollPane().setViewportView(newCloud);
                break;
            default:
                break;
        }
    }
    
    /**
     * Removes the old cloud component from the canvas panel
     */
    private void updateCanvasCloud() {
        // Takes the previously shown cloud off the canvas after updateAllModels replaced the
        // clouds. It is skipped when no cloud is shown or the panel has no canvas.
        if ( visibleCloud != null && searchPanel != null && searchPanel.getSearchCanvas() != null  )
        	searchPanel.getSearchCanvas().remove(visibleCloud);
    }
    
    /**
     * Displays the cloud component on the canvas panel
     * 
     * @param type
     */
    public void showCanvasCloud( final int type ) {
        // Replaces any shown cloud with the one for the type, 1 tags, 2 types, 3 communities, 4
        // states. Adding it to the canvas moves it out of its accordion pane. Other values, or a
        // cloud not built yet, leave the canvas without a cloud.
        hideCanvasCloud();
        switch (type) {
            case 1:
                visibleCloud = tagCanvas;
                break;
            case 2:
                visibleCloud = typeCloud;
                break;
            case 3:
                visibleCloud = communityCloud;
                break;
            case 4:
                visibleCloud = stateCloud;
                break;
            default:
                visibleCloud = null;
                break;
        }
        if ( visibleCloud != null ) {
        	searchPanel.getSearchCanvas().add(visibleCloud);
        	searchPanel.getSearchCanvas().validate();
        	searchPanel.getSearchCanvas().repaint();
        }
    }    
    
    /**
     * Deletes the hidden cloud component from the canvas
     *
     */
    public void hideCanvasCloud() {
        // Removes the shown cloud and repaints. It does nothing when no cloud is shown or the
        // panel has no canvas.
        if ( visibleCloud != null && searchPanel != null && searchPanel.getSearchCanvas() != null ) {
        	searchPanel.getSearchCanvas().remove(visibleCloud);
        	searchPanel.getSearchCanvas().validate();
        	searchPanel.getSearchCanvas().repaint();
        	visibleCloud = null;
        }
    }
    
    /**
     * Handles a click on a canvas element or on an item
     * of the current context menu.
     * 
     * @param ce
     * @param me
     */
    public void elementClicked(CanvasElement ce, MouseEvent me) {
        canvasModel.setHovered(null);
        
        // Type 5 elements are menus. The clicked item is picked by its y coordinate from
        // currentMenu, which must be non-null here.
        if ( ce.getType() == 5  ) {            

        	int menuItem = currentMenu.getMenuItem(me.getY()).getId();
        	MenuElement menu = (MenuElement)ce;
            switch (menuItem) {
            	case 0:
            		// Removes the element the menu belongs to and resets the table's related asset
            		// and user.
            		updateCanvas(menu.getCanvasElement(),false,false);            		
            		break;
	            case 1:
	            case 10:
	                // Opens the element's details page. Without an accessor, the link is resolved
	                // against the server URL and shown in the primaryWindow frame when the applet
	                // runs in a window, otherwise in the whole page after painting stops. With an
	                // accessor, asset elements are browsed by name, GUID and version. The return
	                // skips the menu deletion below, so the window and accessor paths delete the
	                // menu themselves; a malformed URL falls through to that deletion.
	                String link = menu.getCanvasElement().getDetailsURL();
	                if ( link != null ) {
	                	URL u;
						try {
							if (searchServletAccessor ==null){
								u = new URL(new StringBuffer().append(getServerURL()).append(link).toString());
								if (NavigationApplet.isWindow()){
									deleteCurrentMenu();
									getApplet().getAppletContext().showDocument(u,"primaryWindow");
								}else{
									canvasModel.setHovered(null);
									canvasModel.stopPainting();
									getApplet().getAppletContext().showDocument(u,"_top");
								}
							} else {
								if (menu.getCanvasElement().isAssetType()) {
									IAssetElement ae = ((IAssetElement)menu.getCanvasElement());
									deleteCurrentMenu();
									searchServletAccessor.browseAsset(
											ae.getSearchAssetInformation().getName(), 
											ae.getSearchAssetInformation().getGUID(), 
											ae.getSearchAssetInformation().getVersion());
								} else {
									menu.getCanvasElement().getType();
								}
							}
							this.canvasModel.setProcessing(false);
							return;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
	                    
	                }
	                break;
	            case 2:
	            	// Looks up the asset's owners and adds one user element per returned user at
	            	// the asset's position. With an accessor, the placeholder image is used
	            	// instead of the server URL. updateCanvas ignores users already on the canvas.
	            	if (menu.getCanvasElement().isAssetType()) {
		            	IAssetElement ae = ((IAssetElement)menu.getCanvasElement());
		                UserSearchResponse searchResponse = getUserSearchResponse();
		                UserSearchResponse.UserSearchRequest request = searchResponse.getSearchUserRequest();
		                SearchOwnerInformationSO [] owners = ae.getSearchAssetInformation().getSearchOwnerInformation();
		                List ownerIds = new ArrayList();
		                for (int i=0; i<owners.length; i++){
		                	ownerIds.add(owners[i].getId());
		                }
		                String [] array= (String[])ownerIds.toArray(new String[ownerIds.size()]);
		                request.setUid(array);
		                try {
			                UserInformation [] result = searchResponse.getSearchResult();
			                for (int i=0; i< result.length; i++){
			                	UserElement element;
			                	if(searchServletAccessor == null)
			                		element = new UserElement(getServerURL(), result[i]);
			                	else
			                		element = new UserElement(ImageRegistry.DUMMY_IMAGE.getImage(), result[i]);
			                	element.setX(menu.getCanvasElement().getX());
			                	element.setY(menu.getCanvasElement().getY());
			                	updateCanvas(element,true,true);
			                }
		                } catch (IOException e) {
		                	displaySearchError();
		                	e.printStackTrace();
		                }
	            	}
	                break; 
	                
	            case 3:
	            	if (menu.getCanvasElement().getType() == 6) {
	            		UserElement ue = (UserElement)menu.getCanvasElement();
	            		// Adds a filter for the user and searches.
	            		addUserFilter(ue.getUser());
	            	}
	                break; 
	            case 4:
	            	if (menu.getCanvasElement().isAssetType()) {
	            		IAssetElement ae = ((IAssetElement)menu.getCanvasElement());
	            		// Adds a filter for the asset and searches.
	            		addAssetFilter(ae.getSearchAssetInformation());
	            	}
	                break; 
	            case 5:
	            	// Sends a blocking search for the asset's filter query and adds each result
	            	// not yet on the canvas at the asset's position, so updateCanvas draws bonds
	            	// to related elements. A failed request leaves results null, which gives an
	            	// empty flag array and no additions.
	            	if (menu.getCanvasElement().getType() == 4) {
	            		ExplorerAssetElement ae = ((ExplorerAssetElement)menu.getCanvasElement());
	            		String query = createAssetFilter(ae.getSearchAssetInformation()).getFilter().getTextQuery();
	            		SearchResponse searchResponse = getSearchResponse();
                        SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
                        List <String> queryList = new ArrayList<String>(); 
                        queryList.add(query);
                        searchRequest.setTextQueries(queryList);
                        SearchResultSO results =null;
						try {
							results = searchResponse.getSearchResult();
						} catch (IOException e) {
							e.printStackTrace();
						}
                        
                        
		                SearchAssetInformationSO [] assets = results == null ? null : results.getSearchAssets();
		                boolean [] onCanvas = isAssetOnCanvas(assets);
		                for (int i =0; i< onCanvas.length; i++){  
		                	if (!onCanvas[i]) {
			                	ExplorerAssetElement assetElement = new ExplorerAssetElement(assets[i]); 
			                	assetElement.setX(ae.getX());
			                	assetElement.setY(ae.getY());
			                	updateCanvas(assetElement,true,false);
		                	}
		                }
	            	}
	                break;              
	            case 6:
	                // Removes every non-bond element, and with it their bonds.
	                clearCanvas();
	                break;
	            case 7:
	            	// Relationship visibility is a static CanvasModel flag, shared by all models;
	            	// painting restarts to show the change.
	            	CanvasModel.setHideRelationships(true);
	            	canvasModel.startPainting();
	                break;
	            case 8:
	            	CanvasModel.setHideRelationships(false);
	            	canvasModel.startPainting();
	                break;
	            case 9:
	                canvasModel.groupAssets(1);
	                break;
	            case 11:
	            	canvasModel.groupAssets(0);
	                break;
            }
            // Each handled item ends by removing the menu, except the details path that returns
            // early.
            deleteCurrentMenu();
        } else {
            // A click on any other element first dismisses an open menu.
            deleteCurrentMenu();                
        }
        // A click inside the element's menu area opens a context menu for that element at the
        // click point. The handling ends there, so this click does not select the element.
        if(ce.isElementWithMenu()){
        	Rectangle r = ce.getMenuLocation();
        	if( me != null && r.contains(new Point(me.getX(), me.getY())) ){
        		currentMenu = new MenuElement(ce);
        		currentMenu.setX(me.getX());
        		currentMenu.setY(me.getY());
        		currentMenu.setTargetX(me.getX());
        		currentMenu.setTargetY(me.getY());
        		canvasModel.addElement(currentMenu, false);
        		canvasModel.startPainting();
        		
        		return;
        	}
        }
        
        // For asset elements, clicking the selected one again acts like a canvas click, which
        // reruns the search and deselects it. Selecting another element unhighlights the previous
        // one, shows the related status with the back link, disables the text field and starts a
        // search that prim_search restricts to this element.
        if ( ce.getType() == 4 ) {
            if ( searchPanel.getSearchCanvas().getDragElement() != null ) {
                searchPanel.getSearchCanvas().getDragElement().setClipping(0);
            }
        	if ( selectedElement ==  ce ) {
        		canvasClicked(me);
        	}
        	else {
        		if (selectedElement != null ) {
        			selectedElement.setSelected(false);
        			selectedElement.redrawImageOnNextPaint();
                    selectedElement.setClipping(0);
                }
        		selectedElement = ce;
        		selectedElement.setClipping(1);
        		ce.redrawImageOnNextPaint();
        		ce.setSelected(true);
        		String status = MessageFormat.format(NavigationApplet.messages.getString("table_view_related"),new String[]{ce.toString()});
				searchPanel.getTableStatus().setStatus(new JLabel[]{ new JLabel(status), new JLabel(" - "),getBackToSearchResultsURL() }, false );
				searchPanel.getSearchTextField().setEnabled(false);
			
				search();
				canvasModel.startPainting();
			}
        } 
     else if ( ce.getType() == 6 ) {
        	 // User elements go through the same selection steps, with the search restricted to
        	 // the user.
        	 if ( searchPanel.getSearchCanvas().getDragElement() != null ) {
       	         searchPanel.getSearchCanvas().getDragElement().setClipping(0);
            }
        	if ( selectedElement ==  ce ) {
        		canvasClicked(me);
        	}
        	else {
        		if (selectedElement != null ) {
        			selectedElement.setSelected(false);
        			selectedElement.redrawImageOnNextPaint();
        			selectedElement.setClipping(0);
        		}
        		selectedElement = ce;
        		selectedElement.setClipping(1);
        		ce.redrawImageOnNextPaint();
        		UserElement ue = (UserElement)ce;
        		
        		ue.setSelected(true);
        		String status = MessageFormat.format(NavigationApplet.messages.getString("table_view_related"),new String[]{ce.toString()});
        		searchPanel.getTableStatus().setStatus(new JLabel[]{ new JLabel(status), new JLabel(" - "),getBackToSearchResultsURL() }, false );
        		searchPanel.getSearchTextField().setEnabled(false);
        		
        		search();

        		canvasModel.startPainting();
        	}
        }
    }
    
    /**
     * This method moves the asset around the canvas panel.
     * 
     * @param e
     * @param ce
     * @param dragXOffset
     * @param dragYOffset
     */
    public void handleDragEvent(MouseEvent e, CanvasElement ce, int dragXOffset, int dragYOffset) {

    	// Dragging anything but a menu closes the open menu.
    	if ( ce.getType() != 5 )
    		deleteCurrentMenu();
    	
        // The offsets keep the grab point under the cursor: grabbing 10 px right of the element's
        // x and moving to x=110 puts the element at 100. The target is set to the same point as
        // the position.
        if ( ce.isDragableElement() ) {
        	ce.setX(e.getX() - dragXOffset);
        	ce.setY(e.getY() - dragYOffset);
        	searchPanel.getSearchCanvas().repaint();
        	ce.setTargetX(e.getX() - dragXOffset);
	        ce.setTargetY(e.getY() - dragYOffset);
        }
    }
    
    /**
     * Returns the canvas model. The canvas model is used
     * to paint and access the different elements on the 
     * canvas window.
     * 
     * @return
     */
    public CanvasModel getCanvasModel() {
        return canvasModel;
    }

    /**
     * Set the canvas model. The previous model is disposed.
     * 
     * @param model
     * @param restore
     */
    public void setCanvasModel ( CanvasModel model, boolean restore ) {
    	// The previous model is disposed before the new one is stored. Only with restore is the
    	// new model attached to the canvas, started and installed in it.
    	if ( canvasModel != null )
    		canvasModel.dispose();
    	
    	canvasModel = model;
    	if ( restore ) {
    		model.setCanvas(searchPanel.getSearchCanvas());
    		model.startPainting();
    		searchPanel.getSearchCanvas().setModel(model);
    	}
    }
    
    /**
     * Resets the visible types of the type legend.
     *
     */
    private void repaintTypeLegend() {
        List elements = canvasModel.getVisibleElements();
        Set <String> types = new HashSet<String>();
        for (int i=0; i<elements.size(); i++){
        }
        TypeLegend.setVisibleTypes(types);
    }
    
    /**
     * Creates the category filter that will be displayed on the 
     * top panel box. This also sets the click action that 
     * causes the filter to be removed.
     * 
     * @param filterInfo
     * @return
     */
	private JFilter createCategoryFilter(SearchFilterItem filterInfo) {
        // The filter removes itself from the filter model and reruns the search when the mouse is
        // released on it. The facet, user and asset filters below follow the same pattern.
        JFilter filter = new JFilter(FilterSelection.getCategoryFilter(filterInfo.getDisplayName()));
    	filter.addMouseListener(new MouseAdapter(){            	
    		public void mouseReleased(MouseEvent e) {
    			super.mouseReleased(e);
    			searchPanel.getFilterModel().deleteFilter(filter);
            	search();
    		};
    	});
    	return filter;     
    }
    
	/**
	 * Creates the category filter and adds the filter
	 * 
	 * @param filterInfo
	 */
    private void addCategoryFilter(String filterInfo) {
        // Only the display name is set on the item; createCategoryFilter builds the selection from
        // that name.
        SearchFilterItem item= new SearchFilterItem();
        item.setDisplayName(filterInfo);
        searchPanel.getFilterModel().addFilter(createCategoryFilter(item));
        search();
    }

    /**
     * Creates the facet filter that will be displayed on the 
     * top panel box. This also sets the click action that 
     * causes the filter to be removed.
     * 
     * @param facet
     * @return
     */
    private JFilter createFacetFilter ( SearchFilterItem facet ) {
    	JFilter filter = new JFilter(FilterSelection.getTypeFilter(facet));
    	filter.addMouseListener(new MouseAdapter(){            	
    		public void mouseReleased(MouseEvent e) {
    			super.mouseReleased(e);
    			searchPanel.getFilterModel().deleteFilter(filter);
            	search();
    		};
    	});
    	return filter;    	
    }

    
	/**
	 * Creates the facet filter and adds the filter
	 * 
	 * @param facet
	 */
    public void addFacetFilter(SearchFilterItem facet) {
        // Called by the facet list labels; the search that follows makes the results reflect the
        // new filter.
        searchPanel.getFilterModel().addFilter(createFacetFilter(facet));
        search();
    }
    
    /**
     * Adds the JFilter with a click action that removes it again.
     * @param filter
     */
    public void addJFilter(final JFilter filter) {
    	// Unlike the other filters, removal is bound to a full click rather than a mouse release,
    	// and adding the filter starts no search.
    	filter.addMouseListener(new MouseAdapter(){            	
    		public void mouseClicked(MouseEvent e) {
    			super.mouseClicked(e);
    			searchPanel.getFilterModel().deleteFilter(filter);
    			search();
    		};
    	});
        searchPanel.getFilterModel().addFilter(filter);
      }    
    
    /**
     * Creates the user filter that will be displayed on the 
     * top panel box. This also sets the click action that 
     * causes the filter to be removed.
     * 
     * @param user
     * @return
     */
    private JFilter createUserFilter( UserInformation user ){
    	JFilter filter = new JFilter(FilterSelection.getUserFilter(user));
    	filter.addMouseListener(new MouseAdapter(){            	
    		public void mouseReleased(MouseEvent e) {
    			super.mouseReleased(e);
    			searchPanel.getFilterModel().deleteFilter(filter);
            	search();
    		};
    	});
    	return filter;
    }

    /**
	 * Creates the user filter and adds the filter
	 * 
	 * @param user
	 */
    private void addUserFilter(UserInformation user) {
        searchPanel.getFilterModel().addFilter(createUserFilter(user));
        search();
    }

    /**
     * Creates the asset filter that will be displayed on the 
     * top panel box. This also sets the click action that 
     * causes the filter to be removed.
     * 
     * @param asset
     * @return
     */
    private JFilter createAssetFilter( SearchAssetInformationSO asset ){
    	// prim_search and the menu's related-assets item also build this filter just to read its
    	// text query; those instances are not added to the panel.
    	JFilter filter = new JFilter(FilterSelection.getAssetFilter(asset));
    	filter.addMouseListener(new MouseAdapter(){            	
    		public void mouseReleased(MouseEvent e) {
    			super.mouseReleased(e);
    			searchPanel.getFilterModel().deleteFilter(filter);
            	search();
    		};
    	});
    	return filter;
    }
    
    /**
	 * Creates the asset filter and adds the filter
	 * 
	 * @param asset
	 */
    private void addAssetFilter(SearchAssetInformationSO asset) {
    	searchPanel.getFilterModel().addFilter(createAssetFilter(asset));
        search();
    }    

	/**
	 * Created on first use and then reused. Releasing the mouse on it clears the selection, reruns
	 * the unrestricted search and drops its hover state.
	 */
	private JURL getBackToSearchResultsURL(){
		if(backToSearch == null){
			backToSearch = new JURL(NavigationApplet.messages.getString("back_to_search_results"), null, null, false,false);
			backToSearch.addMouseListener(
					new MouseAdapter(){
						public void mouseReleased(MouseEvent e) {
							unselectCurrentSelection();
							search();
							backToSearch.setHover(false);
						}});
		}
		return backToSearch;
	}
	 
	/**
	 * Each call builds a new response object, so every search has its own request. The REST form,
	 * with path /rest/search, is chosen when the applet's REST parameter is set.
	 */
	private SearchResponse getSearchResponse(){
		if (NavigationApplet.isRestParameter()) {
			return (searchServletAccessor == null)?
		    		new RestSearchResponse(getSearchURL("/rest/search")):
		    			new RestSearchResponse(searchServletAccessor);
		}
		return (searchServletAccessor == null)?
	    		new JSONSearchResponse(getSearchURL("/findAssets/")):
	    			new JSONSearchResponse(searchServletAccessor);
    }
    
	/**
	 * Schema and user lookups use fixed paths under findAssets and do not depend on the REST
	 * setting.
	 */
	private SchemaSearchResponse getSchemaSearchResponse(){
		return (searchServletAccessor == null)?
    		new SchemaSearchResponse(getSearchURL("/findAssets/schema")):
    			new SchemaSearchResponse(searchServletAccessor);
    }
    
    private UserSearchResponse getUserSearchResponse(){ 
    	return (searchServletAccessor == null)?
	    		new UserSearchResponse(getSearchURL("/findAssets/user")):
	    			new UserSearchResponse(searchServletAccessor);
    }
    
    /**
     * Handles when the canvas is clicked
     * 
     * @param e
     */
    public void canvasClicked(MouseEvent e) {
        hideCanvasCloud();
        // A click within 30 ms of a menu deletion keeps the selection: with the menu deleted at
        // t=1000, a click at t=1020 keeps it and a click at t=1040 clears it. search() is called
        // before the selection is dropped, but its tokens are only read when the timer fires, by
        // which time the selection is null.
        if ( System.currentTimeMillis() - currentMenuDeletionTime > 30 ) {
        	if ( selectedElement != null ) {
        		search();
        	}
	        unselectCurrentSelection();
        }
        deleteCurrentMenu();
        // The right button opens the canvas context menu, whose items depend on whether
        // relationships are currently shown.
        if ( e.getButton() == MouseEvent.BUTTON3 ) { 
            currentMenu = new MenuElement(ContextMenu.getMenuItems(!CanvasModel.isHideRelationships()));
            currentMenu.setX(e.getX());
            currentMenu.setY(e.getY());
            currentMenu.setTargetX(e.getX());
            currentMenu.setTargetY(e.getY());
            canvasModel.addElement(currentMenu, false);
            canvasModel.startPainting();
        }
    }
    
    /**
     * Removes the highlighted asset if one exists.
     *
     */
    private void unselectCurrentSelection() {
        // Restores the default table status and re-enables the text field that selection disabled.
        // It does nothing without a selection.
        if ( selectedElement != null ) {
			selectedElement.setSelected(false);
			selectedElement.redrawImageOnNextPaint();
			selectedElement.setClipping(0);
			canvasModel.startPainting();
			selectedElement = null;
			searchPanel.getTableStatus().setStatus(new JLabel[]{ new JLabel(NavigationApplet.messages.getString("table_view_default") )}, true );
			searchPanel.getSearchTextField().setEnabled(true);
			
		}
    }
    
    /**
     * Deletes the context menu.
     *
     */
    private void deleteCurrentMenu(){
    	if ( currentMenu != null ) {
    		// Records the deletion time for canvasClicked's 30 ms window.
    		currentMenuDeletionTime = System.currentTimeMillis();
    		canvasModel.delete(currentMenu);
    		currentMenu = null;
    		canvasModel.startPainting();
    	}
    }
    
    /**
     * Saves the current results of the search model.
     *
     */
    private void saveCurrentSearchResults() {
        savedSearchResults = searchModel.getResults();
    }

    /**
     * Restores the saved search results.
     *
     */
    private void restoreSavedSearchResults() {
        // Restored rows get fresh on-canvas flags and no related asset or user.
        if ( savedSearchResults != null )
        	searchModel.setResults(savedSearchResults, isAssetOnCanvas(savedSearchResults),null,null);
    }
    
    /**
     * Saves the current model.
     *
     */
    private void saveCurrentModel() {
    	savedModel = canvasModel;
    }
    
    /**
     * Gets the saved model is one exist.
     * 
     * @return
     */
	public CanvasModel getSavedModel() {
		return savedModel;
	}

	/**
	 * Sets the saved model.
	 *  
	 * @param savedModel
	 */
	public void setSavedModel(CanvasModel savedModel) {
		this.savedModel = savedModel;
	}
    
    /**
     * This is call each time a observed model is updated.
     */
    public void update ( Observable o, Object arg ) {
        // Observer callback. A category tree notification adds its selected category as a filter
        // and searches. A checkbox value from the search model adds or removes the asset's
        // element, keeping the table's related asset and user.
        if (o instanceof CategoryTreeModel) {
            final String selectedFilter = getCategoryTreeModel().getSelectedComponent();
            if ( selectedFilter != null ) {
                addCategoryFilter(selectedFilter);
            }
        } else {
            if ( arg instanceof SearchModel.ExplorerCheckboxValue ) {
            	SearchModel.ExplorerCheckboxValue checkboxValue = (SearchModel.ExplorerCheckboxValue)arg;
            	updateCanvas(new ExplorerAssetElement(checkboxValue.getAssetInformation()),checkboxValue.isOnCanvas(), true);
            } else if ( arg instanceof SearchAssetInformationSO) {
            	SearchAssetInformationSO asset = (SearchAssetInformationSO)arg;
                System.out.println(asset.getName());
                List oncanvasElements = canvasModel.getVisibleElements();
                for (int j=0; j< oncanvasElements.size(); j++){
                	if(oncanvasElements.get(j) instanceof ExplorerAssetElement) {
                		ExplorerAssetElement eae = (ExplorerAssetElement)oncanvasElements.get(j);
                		if (eae.getInfo().getGUID().equals(asset.getGUID())) {
                			eae.getVersion().equals(asset.getVersion());
                		}
                	}
                }
            }
        }
    }
    
    /**
     * Clears the current canvas of assets
     *
     */
    private void clearCanvas() {
        // Iterates over a copy, because updateCanvas deletes from the visible list.
        List elements =  new ArrayList(canvasModel.getVisibleElements());
        for (int i = 0; i < elements.size(); i++){
        	CanvasElement ce = (CanvasElement)elements.get(i);
        	// bonds are removed together with the elements they connect
        	if (!(ce instanceof BondElement)) {
            	updateCanvas(ce,false,true);
        	}
        }
    }
    
    /**
     * Adds the element to the canvas together with bonds to the
     * related elements already on it, or removes the element
     * and its bonds.
     * 
     * @param ce
     * @param isAssetOnCanvas
     * @param resotreExistingTableColumns
     */
    private void updateCanvas(CanvasElement ce, boolean isAssetOnCanvas, boolean resotreExistingTableColumns) {
    	// When adding, an element equal to one already visible is ignored, and the method returns
    	// without repainting or refreshing the table.
    	if (isAssetOnCanvas) {
    		Iterator iter = canvasModel.getVisibleElements().iterator();
    		while(iter.hasNext()){
    			if (ce.equals(iter.next())) return;
    		}
            // For an asset, each relationship is keyed by related id plus version, so id A and
            // version 2 give A2. The key is matched against the GUID plus version of each visible
            // asset, and each match gets a bond. A visible user listed among the asset's owners
            // also gets a bond; the break limits it to one per user.
            if (ce.getType()==4) {

                ExplorerAssetElement eae = (ExplorerAssetElement) ce;
                SearchRelationshipInformationSO[] relationships = eae.getInfo().getRelationshipInformation();
                List relatedAssetIds = new ArrayList();
                for (int i = 0; i < relationships.length; i++)
                    relatedAssetIds.add(relationships[i].getRelatedAssetId() + relationships[i].getRelatedAssetVersion());

                List onCanvasElements = canvasModel.getVisibleElements();
                for (int i = 0; i < onCanvasElements.size(); i++){
                	if ( onCanvasElements.get(i) instanceof ExplorerAssetElement){
                		ExplorerAssetElement onCanvasElement = (ExplorerAssetElement) onCanvasElements.get(i);                
	                    if (relatedAssetIds.contains(
	                        onCanvasElement.getInfo().getGUID()
	                                + onCanvasElement.getInfo().getVersion())) {
	                        canvasModel.addElement(new BondElement(eae, onCanvasElement), false);
	                    }
                	} 
                	else if ( onCanvasElements.get(i) instanceof UserElement){
                		UserElement ue = (UserElement)onCanvasElements.get(i);
                		SearchOwnerInformationSO[] owners = eae.getSearchAssetInformation().getSearchOwnerInformation();
                		for (int j = 0; j<owners.length; j++) {
	                		if (owners[j].getId().equals(ue.getUser().getUid())){
	                			canvasModel.addElement(new BondElement(eae, ue), false);
	                			break;
	                		}
                		}
                	}
                }
                canvasModel.addElement(eae, false);
                
            } else if (ce.getType()==6) {
            	// For a user, a bond is added to each visible asset that lists the user's uid
            	// among its owners.
            	UserElement ue = (UserElement)ce;
            	List onCanvasElements = canvasModel.getVisibleElements();
            	for (int i = 0; i < onCanvasElements.size(); i++){
            		if ( onCanvasElements.get(i) instanceof ExplorerAssetElement){
            			ExplorerAssetElement onCanvasElement = (ExplorerAssetElement) onCanvasElements.get(i);  
            			SearchOwnerInformationSO[] owers = onCanvasElement.getSearchAssetInformation().getSearchOwnerInformation();
            			for (int j=0; j< owers.length; j++){
            				if (owers[j].getId().equals(ue.getUser().getUid())){
            					if (isAssetOnCanvas)
            						canvasModel.addElement(new BondElement(ue, onCanvasElement), false);
            				}
            			}
            		}
            	}
            	canvasModel.addElement(ue, false);
            }
        } else {
            // When removing, bonds go first. Then the visible element equal to ce is deleted,
            // which also works when ce is a new object equal to the one on the canvas, such as the
            // element built from a checkbox value.
            deleteBonds(ce); 
            int ceIndex = canvasModel.getVisibleElements().indexOf(ce);
            if ( ceIndex >=0 && ceIndex < canvasModel.getVisibleElements().size() ) {
                canvasModel.delete(((CanvasElement) canvasModel.getVisibleElements().get(ceIndex)));
            }            
        }
        // The table is shown again with updated on-canvas flags. resotreExistingTableColumns keeps
        // the current related asset and user; otherwise both are cleared.
        canvasModel.startPainting();
        if(resotreExistingTableColumns)
        	searchModel.setResults(searchModel.getResults(), isAssetOnCanvas(searchModel.getResults()),searchModel.getRelatedAsset(),searchModel.getUser());
        else
        	searchModel.setResults(searchModel.getResults(), isAssetOnCanvas(searchModel.getResults()),null,null);
    }
    
    /**
     * Deletes all relationships for a element
     * 
     * @param element
     */
    private void deleteBonds(CanvasElement element) {
        // Works on a copy, since deleting changes the visible list. Each matching bond is looked
        // up again by equality, and the stored instance is deleted.
        List onCanvasElements = new ArrayList(canvasModel.getVisibleElements());
        for (int i = 0; i < onCanvasElements.size(); i++) {
            if ( onCanvasElements.get(i) instanceof BondElement) {
                BondElement be = (BondElement) onCanvasElements.get(i);
                if (element.equals(be.getElementA()) || element.equals(be.getElementB())) {
                    int index = canvasModel.getVisibleElements().indexOf(be);
                    if ( index != -1 )
                    	canvasModel.delete(((CanvasElement) canvasModel.getVisibleElements().get(index)));
                }
            }
        }
    }
    
    /**
     * Determins if the asset information is on the canvas.
     * 
     * @param info
     * @return
     */
    private boolean isAssetOnCanvas(SearchAssetInformationSO info) {
        // Wraps the single asset in a one-element array and returns its flag.
        return isAssetOnCanvas(new SearchAssetInformationSO[] {info})[0];
    }
    
    /**
     * Determins if each asset information is on the canvas.
     * 
     * @param info
     * @return
     */
    private boolean[] isAssetOnCanvas(SearchAssetInformationSO[] info) {
        // Returns one flag per input asset, true when a visible asset element has the same GUID
        // and version. A null input gives an empty array, so callers that loop over it do nothing.
        boolean[] retVal = new boolean[0];
        if (info != null) { 
            retVal = new boolean[info.length];
            List visibleElements = canvasModel.getVisibleElements();
            for (int i = 0; i < info.length; i++) {
                for (int j = 0; j < visibleElements.size(); j++) {
                	if ( visibleElements.get(j) instanceof ExplorerAssetElement ) {
	                    ExplorerAssetElement eae = (ExplorerAssetElement) visibleElements.get(j);
	                    if (eae.getInfo().getGUID().equals(info[i].getGUID()) 
	                            && eae.getVersion().equals(info[i].getVersion()) ) {
	                        
	                        retVal[i] = true;
	                        break;
	                    } 
                	}
                    retVal[i] = false;
                }                
            }
        }
        return retVal;
    }

    /**
     * Returns the current menu
     * 
     * @return
     */
	public MenuElement getCurrentMenu() {
		return currentMenu;
	}
	
	/**
	 * Returns the asset browser container
	 * 
	 * @return
	 */
	public JApplet getApplet() {
		return applet;
	}
	
	/**
	 * Sets the asset browser container
	 * 
	 * @param applet
	 */
	public void setApplet(JApplet applet) {
		this.applet = applet;
	}
	
	/**
	 * This translates the button clicked with a cloud
	 * type, creates the cloud if needed and hides it
	 * if it is visable on the canvas
	 * 
	 * @param button
	 */
	public void handleAccordionButtonClicked(int button) {
		// Buttons 1 to 5 are types, tags, communities, ratings and states; button 0 only selects
		// its accordion item. A missing cloud is built from the cached empty search, and an
		// existing one is put back into its pane and taken off the canvas if shown there. List
		// models are filled only while they have no facets. The accordion item at index button is
		// selected, so button must be a valid item index.
		switch (button) {
		  case 0:
			  break;
		  case 1:
			  // types
			  if ( typeCloud == null ) {
	                typeCloud = createCloud(getSearchFilter(getCachedEmptySearch().getFacets(), "fType"), 2, FacetModel.getFacetModel(0));
	            } else {
	            	updateAccordionCloud(typeCloud, typeCloud, 2);
	                if ( typeCloud.equals(visibleCloud) )
	                    hideCanvasCloud();
	            }
			  if(searchPanel.getTypesModel().getFacets() == null)
				  searchPanel.getTypesModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fType"));
			  break;
		  case 2:
			  //tags
			  if ( tagCanvas == null ) {
				  tagCanvas = createCloud(getCachedEmptySearch().getTags(), 1,FacetModel.getFacetModel(4));
	            } else {
	                updateAccordionCloud(tagCanvas, tagCanvas, 1);
	                if ( tagCanvas.equals(visibleCloud) )
	                	hideCanvasCloud();
	            }
			  if(searchPanel.getTagsModel().getFacets() == null)
				  searchPanel.getTagsModel().update(getFacetModelURLs(new SearchFilter[]{getCachedEmptySearch().getTags()}, null));
			  break;
		  case 3:
			  //communities
			  if ( communityCloud == null ) {
	                communityCloud = createCloud(getSearchFilter(getCachedEmptySearch().getFacets(), "fGroup"), 3,FacetModel.getFacetModel(1));
	            } else {
	                updateAccordionCloud(communityCloud, communityCloud, 3);
	                if ( communityCloud.equals(visibleCloud) )
	                	hideCanvasCloud();
	            }
			  if(searchPanel.getCommunitiesModel().getFacets() == null)
				  searchPanel.getCommunitiesModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fGroup"));
			  break;
		  case 4:
			  //ratings
			  if(searchPanel.getRatingsModel().getFacets() == null)
				  searchPanel.getRatingsModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fRate"));
			  break;
		  case 5:
			  //states
			  if ( stateCloud == null ) {
	                stateCloud = createCloud(getSearchFilter(getCachedEmptySearch().getFacets(), "fState" ), 4,FacetModel.getFacetModel(3));
	            } else {
	            	updateAccordionCloud(stateCloud, stateCloud, 4);
	                if ( stateCloud.equals(visibleCloud) )
	                	hideCanvasCloud();
	            }
			  if(searchPanel.getStatesModel().getFacets() == null)
				  searchPanel.getStatesModel().update(getFacetModelURLs(getCachedEmptySearch().getFacets(), "fState"));
			  break;
		  default:
				  break;
		  }
		searchPanel.getAccordianModel().setSeletedItem(
				(AccordionItem) searchPanel.getAccordianModel().getAllItems()
						.get(button));
	}

    /**
     * Returns the width of the applet.
     * @return
     */
	public static int getAppletWidth(){
		// Panel width past the vertical divider: a 1000 px panel with the divider at 300 gives
		// 700. Static, so it reads the panel of the most recently constructed controller.
		return searchPanel.getWidth() - searchPanel.getVerticalSplitPane().getDividerLocation();
	}
	
    /**
     * Returns the height of the applet.
     * @return
     */
	public static int getAppletHeight(){
		// Panel height past the result split pane's divider, computed the same way.
		return searchPanel.getHeight() - searchPanel.getResultSplitPane().getDividerLocation();
	}
	
	/**
	 * Displays message dialog box with the error
	 */
	private void displaySearchError() {
		// Shows a modal error dialog, then restores the ready icon so the field stops showing
		// busy.
		displayError(NavigationApplet.messages.getString("search_error_title"), NavigationApplet.messages.getString("search_error_message"));
		if ( searchPanel != null && searchPanel.getSearchTextField() != null )
			searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.READY);
	}
	
	private void displayError( String title, String message ) { 
		JOptionPane.showMessageDialog(this.searchPanel.getParent(), message, title, JOptionPane.ERROR_MESSAGE);
	}

	public void titlePanelClicked(int facetModel) {
  	  // Flips the visibility flag of the facet model with the given index.
  	  FacetModel.getFacetModel(facetModel).setVisable(!FacetModel.getFacetModel(facetModel).isVisable());
	}
	

}
