package com.ibm.ram.applet.visualbrowse.controller;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.controller.AbstractCanvasController;
import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.container.TagPanel;
import com.ibm.ram.applet.visualbrowse.model.CategoryTreeModel;
import com.ibm.ram.applet.visualbrowse.model.FacetModel;
import com.ibm.ram.applet.visualbrowse.model.FilterSelection;
import com.ibm.ram.applet.visualbrowse.model.SearchModel;
import com.ibm.ram.applet.visualbrowse.model.SelectionItem;
import com.ibm.ram.applet.visualbrowse.model.TypeLegend;
import com.ibm.ram.applet.visualbrowse.net.DeleteFavoriteResponse;
import com.ibm.ram.applet.visualbrowse.net.GetFavoriteResponse;
import com.ibm.ram.applet.visualbrowse.net.JSONSearchResponse;
import com.ibm.ram.applet.visualbrowse.net.MyFavoritesResponse;
import com.ibm.ram.applet.visualbrowse.net.RestSearchResponse;
import com.ibm.ram.applet.visualbrowse.net.SaveFavoriteResponse;
import com.ibm.ram.applet.visualbrowse.net.SchemaSearchResponse;
import com.ibm.ram.applet.visualbrowse.net.SearchResponse;
import com.ibm.ram.applet.visualbrowse.net.UserSearchResponse;
import com.ibm.ram.applet.visualbrowse.pojo.PojoUtilities;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.sprite.BondElement;
import com.ibm.ram.applet.visualbrowse.sprite.ColorMenu;
import com.ibm.ram.applet.visualbrowse.sprite.ContextMenu;
import com.ibm.ram.applet.visualbrowse.sprite.DirectedBondElement;
import com.ibm.ram.applet.visualbrowse.sprite.ElementTypes;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerAssetElement;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerLayout;
import com.ibm.ram.applet.visualbrowse.sprite.FavoriteElement;
import com.ibm.ram.applet.visualbrowse.sprite.FavoritesLayout;
import com.ibm.ram.applet.visualbrowse.sprite.IAssetElement;
import com.ibm.ram.applet.visualbrowse.sprite.InOutRelationType;
import com.ibm.ram.applet.visualbrowse.sprite.MenuElement;
import com.ibm.ram.applet.visualbrowse.sprite.RelatedAssetsMenu;
import com.ibm.ram.applet.visualbrowse.sprite.RelationSelectionElement;
import com.ibm.ram.applet.visualbrowse.sprite.UserElement;
import com.ibm.ram.applet.visualbrowse.swing.JFilter;
import com.ibm.ram.applet.visualbrowse.swing.JURL;
import com.ibm.ram.applet.visualbrowse.swing.NavigationPanel;
import com.ibm.ram.applet.visualbrowse.swing.RelationshipAssetPanel;
import com.ibm.ram.applet.navigation.util.FileFilterRegistry;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;
import com.ibm.ram.applet.visualbrowse.util.ImageIOUtilities;
import com.ibm.ram.client.RAMBasicCredentials;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.client.JNLPRAMClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.VisualBrowseAbstractElement;
import com.ibm.ram.internal.common.data.VisualBrowseAssetElementSO;
import com.ibm.ram.internal.common.data.VisualBrowseCanvasSO;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.data.VisualBrowseUserElementSO;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.json.JsonUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.protocol.HttpContext;

public class CanvasController extends AbstractCanvasController implements Observer {
	
	private static boolean isDebug = false;

	/**
	 * Per asset identification, the relation types (each with a direction of 1 or -1) chosen for
	 * it, mapped to an integer count. The expansion threads treat negative counts as marks and
	 * later turn them back into positive counts. The map is wrapped as synchronized so that single
	 * get and put calls from worker threads and the event thread do not interleave; multi-step
	 * updates are not atomic.
	 */
	private Map<AssetIdentification, Map<InOutRelationType, Integer>> relationSelectionMap = Collections.synchronizedMap(new HashMap<AssetIdentification, Map<InOutRelationType, Integer>>());
	/**
	 * Set when the relation selection element is opened from the menu: the asset's stored
	 * selection map, or a new empty map if the asset has none yet.
	 */
	private Map<InOutRelationType,Integer> currentSelectedRelationMap=null;
	/**
	 * Asset currently being expanded by InOutAssetThreadMutableLayer; it is reset to null at the
	 * end of that thread's run.
	 */
	private ExplorerAssetElement eae=null; 
	/**
	 * When non-null, every server URL and request is built from this accessor; when null, URLs
	 * come from serverURL and requests carry creds. isRichClient reports exactly this choice.
	 */
	private VisualBrowseServletAccessor searchServletAccessor;
	/**
	 * Starts as the web application path passed to the constructor, and is replaced by the
	 * repository's web services path once validate succeeds.
	 */
	private URL serverURL;
	/**
	 * Web server root, always stored with a trailing slash by validate; details links and favorite
	 * links are appended to it.
	 */
	private URL ramURL;
	
	
	public URL getRamURL() {
		return ramURL;
	}


	public void setRamURL(URL ramURL) {
		this.ramURL = ramURL;
	}

	/**
	 * Read once per controller; getSearchResponse uses it to choose between the REST search
	 * response and the JSON findAssets response.
	 */
	private boolean restProtocol = VisualBrowseApplet.isRestParameter();

	private AbstractCanvasModel savedModel;

	/**
	 * Null until login; every response object created without a servlet accessor receives this
	 * value.
	 */
	private RAMCredentials creds = null;
	/**
	 * Set by search() and cleared at the start of each timer tick. If it is true again when the
	 * tick finishes, restartIfNeeded arms the timer once more, and prim_search gives up before
	 * contacting the server.
	 */
	private boolean cancel = false;
	private static final String DEBUGURI = "http://localhost:8080/ram/";
	public static final String FAVORITE_PATH = "secure/visualBrowse.faces";
	public static final String FAVORITE_PARAM = "?favorite=";
	/**
	 * Sentinel returned by calculatePosFactor when no direction is selected; Integer.MIN_VALUE
	 * cannot be confused with the real factors -1, 0 and 1.
	 */
	private static final int NO_POSFACTOR = Integer.MIN_VALUE;
	/**
	 * Static, so it is shared by every controller and can be read by the static getAppletWidth and
	 * getAppletHeight.
	 */
	private static NavigationPanel searchPanel;
	/**
	 * The cloud currently added to the search canvas, or null; the four fields below hold the
	 * clouds rebuilt by the latest updateAllModels call.
	 */
	private TagPanel visibleCloud = null;
	private TagPanel tagCanvas = null;
	private TagPanel typeCloud = null;
	private TagPanel communityCloud = null;
	private TagPanel stateCloud = null;
	private SearchModel searchModel = null;
	private CategoryTreeModel categoryTreeModel = null;
	/**
	 * Query text captured by a timer tick; prim_search appends filter or selection queries to it,
	 * hands it to the request and then sets it back to null.
	 */
	private List<String> searchToken = null;
	/**
	 * Newest search in flight. prim_search compares its own response with this field after the
	 * server answers, so results of a replaced search are ignored, and search() cancels it when
	 * called during a running tick.
	 */
	private SearchResponse currentSearchResponse = null;
	private static JApplet applet = null;

	/**
	 * Snapshot of the result table rows taken after each search, so restoreSavedSearchResults can
	 * put them back.
	 */
	private SearchAssetInformationSO[] savedSearchResults = null;
	private MenuElement currentMenu = null;
	private MenuElement relatedAssetMenu = null;
	private MenuElement colorMenu = null;
	private RelationSelectionElement currentRelationSelectionElement = null;
	/**
	 * Time of the last deleteCurrentMenu call that removed currentMenu; canvasClicked ignores the
	 * deselect step if it comes within 30 ms, so the click that closed a menu does not also clear
	 * the selection.
	 */
	private long currentMenuDeletionTime = 0l;
	/**
	 * Facet-count-only result for an empty query, shared under cachedSearchLock and refreshed by
	 * getCachedEmptySearch.
	 */
	private SearchResultSO cachedSearch = null;
	private Object cachedSearchLock = new Object();
	private long lastCacheRefresh = 0l;
	private JURL backToSearch;
	private JURL exitMyFavorites;
	/**
	 * Asset sprite glowing because its row is hovered in the result table.
	 */
	private ExplorerAssetElement glowAsset = null;
	private boolean animate = true;
	/**
	 * Debounce timer with a 500 ms delay. Each tick resets cancel and captures the search text
	 * under the controller lock, then runs prim_search on a new maximum-priority thread so the
	 * Swing thread is not blocked by the server call. The finally block always runs
	 * restartIfNeeded, which either stops the timer or re-arms it when search() set cancel again
	 * in the meantime.
	 */
	private Timer timer = new Timer(500, new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Synchronized with search(), so a call to search() lands either before the reset
				// of cancel or after the tokens are taken, never between them.
				synchronized (CanvasController.this) {
					cancel = false;
					searchToken = getSearchTokens();
				}
				if (searchToken != null) {
					Thread searchThread = new Thread(new Runnable() {

						@Override
						public void run() {
							prim_search();
						}
					});
					searchThread.setPriority(Thread.MAX_PRIORITY);
					searchThread.start();
				}
			} finally {
				// Runs even if building the tokens throws, so the timer never stays running
				// without being checked.
				restartIfNeeded();
			}
		}

	});

	/**
	 * Rich-client constructor: server access goes through the accessor, and serverURL stays null.
	 */
	public CanvasController(NavigationPanel nPanel, VisualBrowseServletAccessor serverAccessor) {
		this.searchServletAccessor = serverAccessor;
		initialize(nPanel);
	}

	/**
	 * Applet constructor: server URLs are built from webAppPath until validate replaces it.
	 */
	public CanvasController(NavigationPanel nPanel, URL webAppPath) {
		System.out.println("Visual browse controller initialized");
		this.serverURL = webAppPath;
		initialize(nPanel);
	}

	/**
	 * The controller observes the search model, so checkbox changes in the result table reach
	 * update().
	 */
	private void initialize(NavigationPanel nPanel) {
		searchPanel = nPanel;
		searchModel = nPanel.getSearchModel();
		searchModel.addObserver(this);
	}


	public void logout() {
		searchPanel.restart();
	}

	/**
	 * The credentials are stored before validation because validate passes them to the client it
	 * builds. The search panel is initialised only when validate returns; a service error shows a
	 * dialog, and an IOException is only printed.
	 */
	public void login(String uid, char[] pwd) {
		creds = new RAMBasicCredentials(uid, String.valueOf(pwd));
		try {
			validate(uid, String.valueOf(pwd));
			searchPanel.initialiseSearchPanel();
			searchPanel.updateUserStatus();

		} catch (RAMServiceException e) {
			System.out.println("uid=" + uid);
			System.out.println("Service error during validation. Valication for current user fail.");
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "Fail to log in", JOptionPane.ERROR_MESSAGE);
		} catch (IOException ioe) {
			System.out.println("Service error during validation. Valication for current User fail."
					+ ioe.getMessage());
		}

	}

	/**
	 * Returns an empty string rather than null before login.
	 */
	public String getUserId() {
		if (creds != null) {
			return creds.getuserID();
		} else {
			return "";
		}
	}
	
	final private String REPOSITORY_INFO = "/internal/repository";
	final private String RAMSECURE_PATH = "/RAMSecure";
	final private String APPLETS_PATH = "/applets";
	/**
	 * The visited assets of an inout expansion: the set gives fast membership tests, and the list
	 * is the breadth-first work queue with parent links. Both are replaced each time an
	 * InOutAssetThreadMutableLayer is constructed.
	 */
	private Set<AssetIdentification> visitedAssetsSet;
	private List<VisitedAsset> visitedAssets;

	/**
	 * Validate the given user using RAMSecure service
	 * 
	 * @param uid
	 * @param pwd
	 * @throws RAMServiceException
	 * @throws IOException
	 */
	private void validate(String uid, String pwd) throws RAMServiceException, IOException {
		//need our URL before we can do anything
		String codeBaseStr = getApplet().getCodeBase().toString();
		int webServerUrlIdx = codeBaseStr.indexOf(APPLETS_PATH);
		if(webServerUrlIdx < 0) {
			throw new IllegalArgumentException(new StringBuilder().append("URL in applet codebase is invalid: ").append(codeBaseStr).toString());
		}
		String webServerUrlStr = codeBaseStr.substring(0, webServerUrlIdx);
		try {
			// The URL object is created only to check that the text parses, so a malformed base
			// fails with a clear message.
			new URL(webServerUrlStr);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(new StringBuilder().append("URL in parsed RAM Web server is invalid: ").append(webServerUrlStr).toString(), e);
		}
		// Repository information is read from the base plus /internal/repository.
		String repositoryInfo = new StringBuilder(webServerUrlStr).append(REPOSITORY_INFO).toString();
		URL repositoryInfoURL = new URL(repositoryInfo);
		HttpGet urlGet = new HttpGet(repositoryInfo);
		JNLPRAMClient jnlpClient = new JNLPRAMClient(repositoryInfoURL, creds, null);
		CloseableHttpClient hcClient = jnlpClient.getHTTPClient();
		Repository repo = null;
		CloseableHttpResponse resp = null;
		try {
			// The repository information supplies both the web services path used for later
			// requests and the web server path used for links, so both setters must run before the
			// RAMSecure check below.
			repo = JNLPRAMClient.getRepositoryInformation(hcClient, jnlpClient.getHttpContext(), repositoryInfo, uid, pwd, false);
			//get web services path to use in call for requests
			setServerPath(new URL(repo.getWebServicesPath()));
			
			//go ahead and set the RamURL
			String webServerPath = repo.getWebServerPath();
			// A trailing slash is added so relative details links and the favorite path can be
			// appended directly.
			if (!webServerPath.endsWith("/")) {
				webServerPath = new StringBuilder(webServerPath).append("/").toString();
			}
			setRamURL(new URL(webServerPath));
			System.out.println(new StringBuilder().append("Validate user credentials using: ").append(getServerPath())
					.append(RAMSECURE_PATH).toString());
			// Validation itself is a GET on the web services path plus /RAMSecure; any status
			// other than 200 becomes a RAMServiceException carrying the HTTP status and reason.
			urlGet = new HttpGet(getServerPath() + RAMSECURE_PATH);
			resp = hcClient.execute(urlGet, (HttpContext) jnlpClient.getHttpClientContext());
			if (resp.getStatusLine().getStatusCode() != 200) {
				throw new RAMServiceException(resp.getStatusLine().getStatusCode(), resp
						.getStatusLine().getReasonPhrase());
			}
		} catch (java.net.ConnectException e) {
			// This catch must come before the IOException catch, because ConnectException is a
			// subclass of IOException; a refused connection maps to code 10001.
			throw new RAMServiceException(10001, e
					.getMessage(), e);
		} catch (java.io.IOException e) {
			// A null message is replaced first, so the comparison below cannot fail; the
			// logged-out message maps to code 10008 and every other transport error to 10002.
			String message = e.getMessage();
			if(message == null) {
				message = "Error in transport medium trying to communicate with server";
			}
			if(message.equals("The repository connection is currently logged out")) {
				throw new RAMServiceException(10008, message);
			} else {
				throw new RAMServiceException(10002, e
						.getMessage(), e);
			}
		} finally {
			// The response is closed on every path, including failures after execute returned.
			if (resp != null) {
				resp.close();
			}
		}
	}

	/**
	 * Facet counts for an empty query, cached for 10 minutes (10 × 60000 ms). lastCacheRefresh is
	 * set before the request; if the request fails while a result is already cached, the old
	 * result stays until the next expiry. If nothing has been cached yet, a new empty
	 * SearchResultSO is returned and the next call tries again.
	 */
	public SearchResultSO getCachedEmptySearch() {
		synchronized (cachedSearchLock) {
			if (cachedSearch == null || System.currentTimeMillis() - lastCacheRefresh > 10 * 60000) {
				// refreshes every 10 mins
				lastCacheRefresh = System.currentTimeMillis();
				final SearchResponse searchResponse = getSearchResponse();
				final SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
				searchRequest.setSearchFacetCountsOnly(true);
				try {
					cachedSearch = searchResponse.getSearchResult();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (cachedSearch == null) {
					return new SearchResultSO();
				}
			}
		}
		return cachedSearch;
	}

	/**
	 * Built lazily the first time it is asked for, from the facets of the cached empty search and
	 * the category schemas; if the schema request fails, the model is built with null schemas and
	 * is never rebuilt.
	 */
	public CategoryTreeModel getCategoryTreeModel() {
		if (categoryTreeModel == null) {
			SearchFilter[] filters = getCachedEmptySearch().getFacets();
			CategorySchema[] schemas = null;
			SchemaSearchResponse schemaSearchRespose = getSchemaSearchResponse();
			schemaSearchRespose.getSearchSchemaRequest();
			try {
				schemas = schemaSearchRespose.getSearchResult();
			} catch (IOException e) {
				e.printStackTrace();
			}
			categoryTreeModel = new CategoryTreeModel(filters, schemas);
		}
		return categoryTreeModel;
	}

	private URL getServerPath() {
		return serverURL;
	}

	private void setServerPath(URL value)
	{
		serverURL = value;
	}


	/**
	 * A non-http protocol, such as a local file code base, replaces serverURL with the local debug
	 * address; the field itself is overwritten, so the replacement lasts.
	 */
	private URL getServerURL() {
		if (!serverURL.getProtocol().startsWith("http")) {
			try {
				serverURL = new URL(DEBUGURI);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return serverURL;
	}

	/**
	 * With an accessor the path is appended to its web server path. Otherwise a doubled slash is
	 * avoided: a base ending in /ram/ plus /login gives /ram/login. A malformed result yields
	 * null.
	 */
	private URL getLoginURL(String path) {
		URL url = null;
		try {
			if (searchServletAccessor != null) {
				url = new URL(searchServletAccessor.getWebServerPath() + path);
			} else {
				if (getServerURL().getPath().endsWith("/") && path.startsWith("/")) {
					path = path.substring(1);
				}
				url = new URL(getServerURL() + path);
			}
			return url;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * With an accessor the path argument is ignored and the URL is the server path plus
	 * /rest/search or /findAssets/, depending on restProtocol. Without one, the path is joined to
	 * serverURL in the same way as getLoginURL.
	 */
	private URL getSearchURL(String path) {
		URL url = null;
		try {
			if (searchServletAccessor != null) {
				if (restProtocol) {
					url = new URL(searchServletAccessor.getServerPath() + "/rest/search");
				} else {
					url = new URL(searchServletAccessor.getServerPath() + "/findAssets/");
				}
			} else {
				if (getServerURL().getPath().endsWith("/") && path.startsWith("/")) {
					path = path.substring(1);
				}
				url = new URL(getServerURL() + path);
			}
			return url;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * The placeholder text counts as empty. The text is split on spaces and joined again with
	 * single spaces into a one-element list; "  foo   bar " gives ["foo bar"], and empty text
	 * gives a list holding one empty string.
	 */
	private List<String> getSearchTokens() {
		String searchText = searchPanel.getSearchTextField().getText();
		if (searchText.equals(VisualBrowseApplet.messages.getString("search_field_start"))) {
			searchText = "";
		}
		StringTokenizer stk = new StringTokenizer(searchText, " ");
		List<String> tokens = new ArrayList<String>(stk.countTokens());
		while (stk.hasMoreTokens()) {
			String nextToken = stk.nextToken().trim();
			tokens.add(nextToken);
		}
		List<String> retToken = new ArrayList<String>();
		StringBuilder searchBuilder = new StringBuilder();
		for (String s : tokens) {
			searchBuilder.append(s);
			searchBuilder.append(" ");
		}
		retToken.add(searchBuilder.toString().trim());
		return retToken;
	}

	/**
	 * While the timer is idle, the result table is cleared, the busy state is shown and the timer
	 * is started. While it is already running, only the search in flight is cancelled; cancel is
	 * set in both cases so the pending tick repeats.
	 */
	public synchronized void search() {
		if (!timer.isRunning()) {
			searchModel.clearResultTable();
			searchPanel.getSearchStatus().setStatus(VisualBrowseApplet.messages.getString("searching"));
			searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.BUSY);
		}
		cancel = true;
		if (!timer.isRunning()) {
			timer.restart();
		} else if (currentSearchResponse != null) {
			currentSearchResponse.setCancel(true);
		}
	}

	/**
	 * Called from the timer's finally block. If search() ran during the tick, the current response
	 * is forgotten and the timer restarts for a fresh 500 ms wait; otherwise the timer stops until
	 * the next search() call.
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
	 * Runs on the thread started by the timer. The request is built under the controller lock; the
	 * server call runs outside the lock so search() is never blocked by it; the result is applied
	 * only if this response is still current. The processing flag is set here and cleared in the
	 * finally block.
	 */
	private void prim_search() {
		final SearchResponse response;
		canvasModel.setProcessing(true);
		try {
			synchronized (this) {
				String[] textQueries = null;
				currentSearchResponse = getSearchResponse();
				response = currentSearchResponse;
				SearchResponse.SearchRequest req = currentSearchResponse.getSearchRequest();
				// With nothing selected, the request carries every facet selection and the filter
				// text queries next to the typed text.
				if (selectedElement == null) {
					List<FacetSelectionSO> facetSelectsions = searchPanel.getFilterModel()
							.getAllFacetSelections();
					req.setFacetSelections(facetSelectsions);
					req.setAllSelections(facetSelectsions);
					textQueries = searchPanel.getFilterModel().getAllTextQueries();
				} else if (selectedElement.getType() == 4) {
					ExplorerAssetElement asset = (ExplorerAssetElement) selectedElement;
					JFilter filter = createAssetFilter(asset.getInfo());
					textQueries = new String[] { filter.getFilter().getTextQuery() };
					if (textQueries[0].length() == 0) {
						textQueries = new String[0];
						searchPanel.getSearchStatus().setStatus(0, selectedElement.toString());
					}
					searchToken.clear();
				} else if (selectedElement.getType() == 6) {
					UserElement user = (UserElement) selectedElement;
					JFilter filter = createUserFilter(user.getUser());
					textQueries = new String[] { filter.getFilter().getTextQuery() };
					searchToken.clear();
				}
				// searchToken is set back to null after being handed to the request, so each
				// request gets its own list.
				Collections.addAll(searchToken, textQueries);
				req.setTextQueries(searchToken);
				searchToken = null;
				// A later search() call has set cancel, so this request is dropped before it
				// reaches the server; the re-armed timer will build a fresh one.
				if (cancel) {
					return;
				}
			}

			SearchResultSO sr;
			boolean displayResultTable = true;
			// A request with no facets and no text is answered from the cached empty search, and
			// the result table stays empty.
			if (response.getSearchRequest().getFacetSelections().isEmpty()
					&& response.getSearchRequest().getTextQueries().isEmpty()) {
				sr = getCachedEmptySearch();
				displayResultTable = false;
			} else {
				sr = response.getSearchResult();
			}
			synchronized (this) {
				// A newer search replaced this one while it waited on the server.
				if (response != currentSearchResponse) {
					return;
				}
			}
			// When the result has no asset array, the table, status and facet models keep their
			// previous content.
			if (sr != null) {
				SearchAssetInformationSO[] info = sr.getSearchAssets();
				if (info != null) {
					canvasModel.setProcessingMessage("found " + info.length
							+ " assets");
					// The status line counts results for a plain search, is cleared for an empty
					// search, and names the selected sprite when related results are shown.
					if (selectedElement == null) {
						if (response.getSearchRequest().getFacetSelections().isEmpty()
								&& response.getSearchRequest().getTextQueries().isEmpty()) {
							searchPanel.getSearchStatus().clearStatus();
						} else {
							searchPanel.getSearchStatus().setStatus(info.length);
						}
					} else {
						if (displayResultTable) {
							searchPanel.getSearchStatus().setStatus(info.length, selectedElement.toString());
						} else {
							searchPanel.getSearchStatus().setStatus(0, selectedElement.toString());
						}
					}
					// The selected asset or user is passed with the results so the table can show
					// rows in relation to it; a selection that is no longer marked selected leaves
					// the table unchanged.
					if (displayResultTable) {
						if (selectedElement != null) {
							if (ElementTypes.isAssetType(selectedElement) && selectedElement.isSelected()) {
								searchModel.setResults(info, isAssetOnCanvas(info),
										((IAssetElement) selectedElement).getSearchAssetInformation(), null);
							} else if (selectedElement.getType() == 6
									&& selectedElement.isSelected()) {
								searchModel.setResults(info, isAssetOnCanvas(info), null,
										((UserElement) selectedElement).getUser());
							}
						} else {
							searchModel.setResults(info, isAssetOnCanvas(info), null, null);
						}
					} else {
						searchModel.clearResultTable();
					}
					// The rows are saved before observers are notified, so the snapshot matches
					// what the table shows.
					saveCurrentSearchResults();
					searchModel.notifyObservers();
					updateAllModels(sr);

				}
				canvasModel.setProcessing(false);
			}
			searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.READY);
		} catch (IOException e) {
			displaySearchError();
			e.printStackTrace();
		} finally {
			canvasModel.setProcessing(false);
		}
	}

	/**
	 * Facets are looked up by name: fType, fGroup, fRate and fState feed the list models, and the
	 * tags filter is passed with a null name so all its items are used. The four clouds are then
	 * rebuilt with cloud types 1 to 4, paired with facet models 4, 0, 1 and 3. The category tree
	 * is updated only if it has been built.
	 */
	public void updateAllModels(SearchResultSO sr) {
		if (categoryTreeModel != null) {
			categoryTreeModel.update(sr.getFacets(), searchPanel.getFilterModel().getFilters());
		}
		searchPanel.getTypesModel().update(getFacetModelURLs(sr.getFacets(), "fType"));
		searchPanel.getCommunitiesModel().update(getFacetModelURLs(sr.getFacets(), "fGroup"));
		searchPanel.getRatingsModel().update(getFacetModelURLs(sr.getFacets(), "fRate"));
		searchPanel.getStatesModel().update(getFacetModelURLs(sr.getFacets(), "fState"));
		searchPanel.getTagsModel().update(getFacetModelURLs(new SearchFilter[] { sr.getTags() }, null));
		searchPanel.getCategoriesModel().forceUpdate();
		tagCanvas = createCloud(sr.getTags(), 1, FacetModel
				.getFacetModel(4));
		typeCloud = createCloud(getSearchFilter(sr.getFacets(), "fType"), 2,
				FacetModel.getFacetModel(0));
		communityCloud = createCloud(getSearchFilter(sr.getFacets(), "fGroup"),
				3, FacetModel.getFacetModel(1));
		stateCloud = createCloud(getSearchFilter(sr.getFacets(), "fState"),
				4, FacetModel.getFacetModel(3));
		updateCanvasCloud();

	}

	/**
	 * A null facetName matches every non-null filter. Each item becomes a link whose label is the
	 * display name and the formatted count, and a mouse release on it adds that item as a facet
	 * filter and searches again. Returns null, not an empty list, when filters is null.
	 */
	private List<JURL> getFacetModelURLs(SearchFilter[] filters, String facetName) {
		if (filters != null) {
			List<JURL> newFilters = new ArrayList<JURL>();
			SearchFilterItem[] items;
			for (int i = 0; i < filters.length; i++) {
				if (filters[i] != null && (filters[i].getName().equals(facetName) || facetName == null)) {
					items = filters[i].getItems();
					for (int j = 0; j < items.length; j++) {
						final JURL url = new JURL(MessageFormat.format(VisualBrowseApplet.messages.getString("common_name_count"), items[j]
								.getDisplayName(), FilterUtilities.getFilterCountSting(items[j].getCount())),
								null, items[j], false, true);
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
	 * Returns the first filter with the given name, or null; unlike getFacetModelURLs, the entries
	 * are not checked for null.
	 */
	private SearchFilter getSearchFilter(SearchFilter[] filters, String facetName) {
		if (filters != null) {
			for (int i = 0; i < filters.length; i++) {
				if (filters[i].getName().equals(facetName)) {
					return filters[i];
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Each call builds a new cloud and installs it in the matching accordion scroll pane; the
	 * caller stores the returned cloud in the field for that type.
	 */
	private TagPanel createCloud(SearchFilter tags, int cloudType, FacetModel model) {
		TagPanel newCloud = new TagPanel(tags, this, model);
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
		}
		return newCloud;
	}

	/**
	 * Cloud types 1 and 2 are installed only when non-null; types 3 and 4 are installed as given.
	 */
	private void updateAccordionCloud(TagPanel oldCloud, TagPanel newCloud, int cloudType) {
		switch (cloudType) {
		case 1:
			if (newCloud != null) {
				searchPanel.getFilterTagCloudScrollPane().setViewportView(newCloud);
			}
			break;
		case 2:
			if (newCloud != null) {
				searchPanel.getFilterTypeCloudScrollPane().setViewportView(newCloud);
			}
			break;
		case 3:
			searchPanel.getFilterCommunitiesCloudScrollPane().setViewportView(newCloud);
			break;
		case 4:
			searchPanel.getFilterStatesCloudScrollPane().setViewportView(newCloud);
			break;
		}

	}

	/**
	 * Detaches the visible cloud after the clouds are rebuilt. visibleCloud keeps its reference,
	 * so a later hideCanvasCloud still runs its remove and repaint.
	 */
	private void updateCanvasCloud() {
		if (visibleCloud != null && searchPanel != null && searchPanel.getSearchCanvas() != null) {
			searchPanel.getSearchCanvas().remove(visibleCloud);
		}
	}

	/**
	 * Any shown cloud is hidden first, so at most one cloud is on the canvas; an unknown type
	 * leaves none.
	 */
	public void showCanvasCloud(int cloudType) {
		hideCanvasCloud();
		switch (cloudType) {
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
		}
		if (visibleCloud != null) {
			searchPanel.getSearchCanvas().add(visibleCloud);
			searchPanel.getSearchCanvas().validate();
			searchPanel.getSearchCanvas().repaint();
		}
	}

	public void hideCanvasCloud() {
		if (visibleCloud != null && searchPanel != null && searchPanel.getSearchCanvas() != null) {
			searchPanel.getSearchCanvas().remove(visibleCloud);
			searchPanel.getSearchCanvas().validate();
			searchPanel.getSearchCanvas().repaint();
			visibleCloud = null;
		}
	}

	/**
	 * Handles mouse clicks on sprites. A left double click opens the details; a single left click
	 * on a menu sprite runs the chosen item; a click on another sprite may open its menu, select
	 * it or act on it by type. A right click on a sprite that has a menu opens that menu at the
	 * cursor.
	 */
	@Override
	public void elementClicked(final CanvasSprite ce, final MouseEvent event) {
		if (canvasModel != null) {
			canvasModel.setHovered(null);
		}
		if (event != null) {
			// The hover highlight has already been cleared; a double click opens the sprite's
			// details and skips everything else.
			if (event.getButton() == MouseEvent.BUTTON1) {
				// left click
				if (event.getClickCount() > 1) {
					showSpriteExternalDetails(ce);
					return;
				} else {
					// Type 5 is a menu sprite. The item id comes from the clicked y position of
					// whichever menu was hit: the related-assets submenu or the main menu.
					if (ce.getType() == 5) {
						int menuItem;
						if (ce.equals(relatedAssetMenu)) {
							menuItem = relatedAssetMenu.getMenuItem(event.getY()).getId();
						} else {
							menuItem = currentMenu.getMenuItem(event.getY()).getId();
						}
						MenuElement menu = (MenuElement) ce;
						// Every action closes the menus afterwards, except showing the
						// related-assets submenu, which must stay next to its parent menu.
						boolean deleteCurrentMenu = true;
						switch (menuItem) {
						// Removing from the canvas passes false for keeping table columns, so the
						// related-asset or user columns of the table are reset.
						case 0:
							// remove from canvas
							updateCanvas(menu.getCanvasElement(), false, false);
							break;
						case 1:
						case 10:
							// view details
							showSpriteExternalDetails(menu.getCanvasElement());
							break;
						// One user search fetches every owner of the asset by id. The user sprites
						// start at the asset's position, are laid out around it, and are each
						// added with the layout override; under an accessor they get a placeholder
						// image and the accessor's web server path.
						case 2:
							// view contributors
							if (ElementTypes.isAssetType(menu.getCanvasElement())) {
								IAssetElement ae = (IAssetElement) menu.getCanvasElement();
								final UserSearchResponse searchResponse = getUserSearchResponse();
								final UserSearchResponse.UserSearchRequest request = searchResponse.getSearchUserRequest();
								SearchOwnerInformationSO[] owners = ae.getSearchAssetInformation()
										.getSearchOwnerInformation();
								List<String> ownerIds = new ArrayList<String>();
								for (int i = 0; i < owners.length; i++) {
									ownerIds.add(owners[i].getId());
								}
								String[] array = (ownerIds.toArray(new String[ownerIds.size()]));
								request.setUid(array);
								try {
									UserInformation[] result = searchResponse.getSearchResult();
									UserElement[] elementsToAdd = new UserElement[result.length];
									for (int i = 0; i < result.length; i++) {
										UserElement element;
										if (searchServletAccessor == null) {
											element = new UserElement(result[i]);
										} else {
											element = new UserElement(ImageRegistry.DUMMY_IMAGE
													.getImage(), result[i], searchServletAccessor
													.getWebServerPath());
										}
										element.setX(menu.getCanvasElement().getX());
										element.setY(menu.getCanvasElement().getY());
										elementsToAdd[i] = element;
									}
									ExplorerLayout.calculateUserElementPoints(elementsToAdd,
											isAnimate());
									for (int i = 0; i < elementsToAdd.length; i++) {
										updateCanvas(elementsToAdd[i], true, true, true);
									}
								} catch (IOException e) {
									System.err.println(e.getMessage());
								}
							}
							break;
						case 3:
							// add user filter
							if (menu.getCanvasElement().getType() == 6) {
								UserElement ue = (UserElement) menu.getCanvasElement();
								addUserFilter(ue.getUser());
							}
							break;
						case 4:
							// add to asset filter
							if (ElementTypes.isAssetType(menu.getCanvasElement())) {
								IAssetElement ae = (IAssetElement) menu.getCanvasElement();
								addAssetFilter(ae.getSearchAssetInformation());
							}
							break;
						// The submenu is created only once per open menu and placed at the right
						// edge of the parent menu, 69 pixels lower; deleteCurrentMenu removes both
						// menus together.
						case 5:
							// show the related assets menu
							if (menu.getCanvasElement().getType() == 4) {
								if (relatedAssetMenu == null) {
									relatedAssetMenu = new MenuElement(RelatedAssetsMenu.getMenuItems(),
											menu.getCanvasElement());
									relatedAssetMenu.setX((int) (menu.getX() + menu.getWidth()));
									relatedAssetMenu.setY(menu.getY() + 69);
									relatedAssetMenu.setTargetX((int) (menu.getX() + menu.getWidth()));
									relatedAssetMenu.setTargetY(menu.getY() + 69);
									canvasModel.addElement(relatedAssetMenu, false);
									canvasModel.startPainting();
								}
								deleteCurrentMenu = false;
							}
							break;
						case 6:
							// clear the canvas
							clearCanvas();
							break;
						case 7:
							// hide relationships
							AbstractCanvasModel.setHideRelationships(true);
							canvasModel.startPainting();
							break;
						case 8:
							// show relationships
							AbstractCanvasModel.setHideRelationships(false);
							canvasModel.startPainting();
							break;
						// Grouping moves sprites, so the favorite link shown in the URL field is
						// cleared because the canvas has changed.
						case 9:
							canvasModel.groupElements(1, isAnimate());
							if (searchPanel.getUrlTextField().isInitialTextCleared()) {
								searchPanel.getUrlTextField().clear();
							}
							break;
						case 11:
							canvasModel.groupElements(0, isAnimate());
							break;
						case 21:
							// save the canvas as an image
							deleteCurrentMenu();
							saveViewer();
							break;
						// The copy waits on its own thread, polling every 20 ms until painting
						// stops, so the event thread is not blocked and the removed menu is no
						// longer painted when the image is taken.
						case 22:
							// copy the canvas to the clipboard once painting has finished
							deleteCurrentMenu();
							Thread t = new Thread() {
								@Override
								public void run() {
									while (canvasModel.isPainting()) {
										try {
											sleep(20);
										} catch (InterruptedException e) {
										}
									}
									copyViewer();
								}
							};
							t.start();
							break;
						// The colors menu opens at the lower right corner of the current menu.
						// deleteCurrentMenu does not remove this menu.
						case 23:
							// show the colors menu
							colorMenu = new MenuElement(ColorMenu.getMenuItems());
							colorMenu.setX(currentMenu.getX() + (int) currentMenu.getWidth());
							colorMenu.setY(currentMenu.getY() + (int) currentMenu.getHeight());
							colorMenu.setTargetX(currentMenu.getX() + (int) currentMenu.getWidth());
							colorMenu.setTargetY(currentMenu.getY() + (int) currentMenu.getHeight());
							canvasModel.addElement(colorMenu, false);
							canvasModel.startPainting();
							break;
						// The sprite is cast to an asset without a type check. An existing
						// selection map for the asset preselects the items; otherwise an empty map
						// is used.
						case 27:
							// show the relationship selection element
							ExplorerAssetElement ae = (ExplorerAssetElement) menu.getCanvasElement();
							currentSelectedRelationMap = relationSelectionMap.get(ae.getInfo()
									.getIdentification());
							RelationSelectionElement rse;
							if (currentSelectedRelationMap != null) {
								rse = new RelationSelectionElement(ae, SelectionItem
										.generateSeletionItems(ae, relationSelectionMap.get(ae.getInfo()
												.getIdentification())), menu.getX(), menu.getY(), menu
										.getX(), menu.getY());
							} else {
								currentSelectedRelationMap = new HashMap<InOutRelationType, Integer>(0);
								rse = new RelationSelectionElement(ae, SelectionItem
										.generateSeletionItems(ae), menu.getX(), menu.getY(), menu.getX(),
										menu.getY());
							}
							currentRelationSelectionElement = rse;
							canvasModel.addElement(rse, false);
							canvasModel.startPainting();
							break;
						// Cases 201 to 203 differ only in depth: each starts a RelatedAssetsThread
						// on the menu's asset, loading 1, 2 or 3 levels.
						case 201:
							// add one level of related assets to the canvas
							ExplorerAssetElement aeOne = (ExplorerAssetElement) menu.getCanvasElement();
							SearchAssetInformationSO[] assetOne = { aeOne.getInfo() };
							RelatedAssetsThread threadOne = new RelatedAssetsThread(assetOne, 1);
							threadOne.start();
							break;
						case 202:
							// add two levels of related assets to the canvas
							ExplorerAssetElement aeTwo = (ExplorerAssetElement) menu.getCanvasElement();
							SearchAssetInformationSO[] assetTwo = { aeTwo.getInfo() };
							RelatedAssetsThread threadTwo = new RelatedAssetsThread(assetTwo, 2);
							threadTwo.start();
							break;
						case 203:
							// add three levels of related assets to the canvas
							ExplorerAssetElement aeThree = (ExplorerAssetElement) menu.getCanvasElement();
							SearchAssetInformationSO[] assetThree = { aeThree.getInfo() };
							RelatedAssetsThread threadThree = new RelatedAssetsThread(assetThree, 3);
							threadThree.start();
							break;
						// The menu is removed before zooming so it is not drawn at the old scale.
						case 24:
							// zoom in
							deleteCurrentMenu();
							canvasModel.zoomIn(searchPanel.getExplorerScrollPane().getViewport());
							break;
						case 25:
							// zoom out
							deleteCurrentMenu();
							canvasModel.zoomOut(searchPanel.getExplorerScrollPane().getViewport());
							break;
						case 26:
							// restore the default zoom
							deleteCurrentMenu();
							canvasModel.restoreDefaultZoom(searchPanel.getExplorerScrollPane().getViewport());
							break;
						}
						if (deleteCurrentMenu) {
							deleteCurrentMenu();
						}
					} else {
						deleteCurrentMenu();
					}
					// After the menu handling, a click inside the sprite's menu hotspot opens its
					// menu and ends the handling.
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
					// Selecting an asset: a second click on the selected asset acts like a click
					// on the empty canvas and deselects it. Otherwise the previous selection is
					// cleared, the new one is marked, the table status gets a back link, and
					// search() queries for assets related to it, because prim_search reads
					// selectedElement.
					if (ce.getType() == 4) {
						if (searchPanel.getSearchCanvas().getDragElement() != null) {
							searchPanel.getSearchCanvas().getDragElement().setClipping(0);
						}
						if (selectedElement == ce) {
							// element already selected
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
						ce.setSelected(true);
						String status = MessageFormat.format(VisualBrowseApplet.messages.getString("table_view_related"), ce);
						searchPanel.getTableStatus().setStatus(
								new JLabel[] { new JLabel(status), new JLabel(" - "),
										getBackToSearchResultsURL() });
						searchPanel.getSearchTextField().setEnabled(false);
						search();
						canvasModel.startPainting();
					} else if (ce.getType() == 6) {
						if (searchPanel.getSearchCanvas().getDragElement() != null) {
							searchPanel.getSearchCanvas().getDragElement().setClipping(0);
						}
						if (selectedElement == ce) {
							// element already selected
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
						String status = MessageFormat.format(VisualBrowseApplet.messages.getString("table_view_related"), ce);
						searchPanel.getTableStatus().setStatus(
								new JLabel[] { new JLabel(status), new JLabel(" - "),
										getBackToSearchResultsURL() });
						searchPanel.getSearchTextField().setEnabled(false);
						search();
						canvasModel.startPainting();
					} else if (ce.getType() == 9) {
						FavoriteElement fe = (FavoriteElement) ce;
						if (fe.getCloseLocation().contains(new Point(event.getX(), event.getY()))) {
							int conf = JOptionPane.showConfirmDialog(searchPanel, MessageFormat.format(
									VisualBrowseApplet.messages.getString("confirm_favorite_delete"), fe.getFavorite()
											.getName()), MessageFormat.format(VisualBrowseApplet.messages
									.getString("confirm_favorite_delete_title"), fe.getFavorite()
									.getName()), JOptionPane.YES_NO_OPTION);
							if (conf == JOptionPane.YES_OPTION) {
								DeleteFavoriteResponse response = getDeleteFavoriteResponse();
								response.getRequest().setId(fe.getFavorite().getId());
								try {
									if (response.getResponse().equals(Boolean.toString(true))) {
										searchPanel.getFavoritesCanvas().getModel().delete(fe);
										searchPanel.getFavoritesCanvas().getModel().startPainting();
									}
								} catch (IOException e1) {
									displayError(MessageFormat.format(VisualBrowseApplet.messages
											.getString("confirm_favorite_delete_title"), fe.getFavorite().getName()), e1
											.getLocalizedMessage());
								}
							}
						} else {
							openFavorite(fe.getFavorite().getId());
						}
						return;
					} else if (ce.getType() == 12
							&& ce.equals(currentRelationSelectionElement)) {
						if (currentRelationSelectionElement.clickItems(event.getX(), event.getY())) {
							currentRelationSelectionElement.updateSelectionItem(event.getX(), event
									.getY());
							currentRelationSelectionElement.redrawImageOnNextPaint();
							canvasModel.startPainting();
						} else if (currentRelationSelectionElement.clickUpdate(event.getX(), event.getY())) {
							InOutAssetThreadMutableLayer threadInOut = new InOutAssetThreadMutableLayer(
									currentRelationSelectionElement, currentRelationSelectionElement
											.getDepth());
							threadInOut.start();
							deleteCurrentSelection();
						}
					}
				}
			} else if (event.getButton() == MouseEvent.BUTTON3 && ce.isElementWithMenu()) {
				// right click
				deleteCurrentMenu();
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
	}

	/**
	 * Dragging any sprite other than a menu closes the open menus. Position and target are both
	 * set to the drop point, keeping them equal as the other placement code here does, and the
	 * favorite link is cleared because the canvas has changed.
	 */
	@Override
	public void handleDragEvent(MouseEvent e, CanvasSprite ce, int dragXOffset, int dragYOffset) {
		if (ce.getType() != 5) {
			deleteCurrentMenu();
		}
		if (ce.isDragableElement()) {
			ce.setX(e.getX() - dragXOffset);
			ce.setY(e.getY() - dragYOffset);
			searchPanel.getSearchCanvas().repaint();

			ce.setTargetX(e.getX() - dragXOffset);
			ce.setTargetY(e.getY() - dragYOffset);
			if (searchPanel.getUrlTextField().isInitialTextCleared()) {
				searchPanel.getUrlTextField().clear();
			}
		}
	}

	public AbstractCanvasModel getCanvasModel() {
		return canvasModel;
	}

	/**
	 * Sets the current canvas model to the given model
	 * 
	 * @param model
	 * @param restore
	 */
	public void setCanvasModel(AbstractCanvasModel model, boolean restore) {
		// The old model is disposed before it is replaced. With restore false, the new model is
		// stored but not attached to the canvas or painted.
		if (canvasModel != null) {
			canvasModel.dispose();
		}
		canvasModel = model;
		if (restore) {
			canvasModel.setCanvas(searchPanel.getSearchCanvas());
			canvasModel.startPainting();
			searchPanel.getSearchCanvas().setModel(canvasModel);
		}
	}

	/**
	 * Each filter created here removes itself and searches again when released, which is how the
	 * filter chips in the panel are closed.
	 */
	private JFilter createCategoryFilter(SearchFilterItem filterInfo, TreePath treePath) {
		final JFilter filter = new JFilter(FilterSelection.getCategoryFilter(filterInfo, treePath));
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
	 * Path component 1, the first level below the root, names the filter; the item name is the
	 * last component and is set only for deeper paths. For a path of root, Cat, Sub the filter is
	 * Cat and the item is Sub; for root, Cat no item is set.
	 */
	private void addCategoryFilter(TreePath treePath, String filter) {
		SearchFilterItem item = new SearchFilterItem();
		item.setDisplayName(filter);
		item.setFilterName(treePath.getPathComponent(1).toString());
		if (treePath.getPathCount() > 2) {
			item.setItemName(treePath.getPathComponent(treePath.getPathCount() - 1).toString());
		}
		searchPanel.getFilterModel().addFilter(createCategoryFilter(item, treePath));
		search();
	}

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

	public void addFacetFilter(SearchFilterItem facet) {
		searchPanel.getFilterModel().addFilter(createFacetFilter(facet));
		search();
	}

	/**
	 * Unlike the other filter helpers, removal here reacts to mouseClicked, and adding the filter
	 * does not start a search.
	 */
	public void addJFilter(JFilter filter) {
		final JFilter filterToRemove = filter;
		filter.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				searchPanel.getFilterModel().deleteFilter(filterToRemove);
				search();
			}
		});
		searchPanel.getFilterModel().addFilter(filter);
	}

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

	private void addUserFilter(UserInformation user) {
		searchPanel.getFilterModel().addFilter(createUserFilter(user));
		search();
	}

	/**
	 * Without an accessor, the newer asset index key format is assumed.
	 */
	private JFilter createAssetFilter(SearchAssetInformationSO info) {
		final JFilter filter = new JFilter(FilterSelection.getAssetFilter(info,
				searchServletAccessor != null ? searchServletAccessor.isNewAssetIndexKeyCompatible()
						: true));
		filter.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				searchPanel.getFilterModel().deleteFilter(filter);
				search();
			}
		});
		return filter;
	}

	private void addAssetFilter(SearchAssetInformationSO info) {
		searchPanel.getFilterModel().addFilter(createAssetFilter(info));
		search();
	}

	/**
	 * Created once and reused. Releasing it clears the selection, then searches again with plain
	 * query rules, and drops its hover state.
	 */
	private JURL getBackToSearchResultsURL() {
		if (backToSearch == null) {
			backToSearch = new JURL(VisualBrowseApplet.messages.getString("back_to_search_results"), null, null, false,
					false);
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

	public JURL getExitMyFavoritesURL() {
		if (exitMyFavorites == null) {
			exitMyFavorites = new JURL(VisualBrowseApplet.messages.getString("back_to_search_results"), null, null, false,
					false);
			exitMyFavorites.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					showSearchView();
				}
			});
		}
		return exitMyFavorites;
	}

	/**
	 * @return A new SearchResponse containing search query
	 */
	private SearchResponse getSearchResponse() {
		// A new response object is returned on every call, so each search carries its own request
		// and cancel flag; the four cases come from restProtocol and whether an accessor exists.
		if (restProtocol) {
			return searchServletAccessor == null ? new RestSearchResponse(getSearchURL("/rest/search"),
					creds) : new RestSearchResponse(searchServletAccessor);
		} else {
			return searchServletAccessor == null ? new JSONSearchResponse(getSearchURL("/findAssets/"),
					creds) : new JSONSearchResponse(searchServletAccessor);
		}
	}

	/**
	 * @return A new SchemaSearchResponse containing search query
	 */
	private SchemaSearchResponse getSchemaSearchResponse() {
		return searchServletAccessor == null ? new SchemaSearchResponse(
				getSearchURL("/findAssets/schema"), creds) : new SchemaSearchResponse(
				searchServletAccessor);
	}

	/**
	 * @return A new UserSearchResponse containing search query
	 */
	private UserSearchResponse getUserSearchResponse() {
		return searchServletAccessor == null ? new UserSearchResponse(
				getSearchURL("/findAssets/user"), creds) : new UserSearchResponse(searchServletAccessor);
	}

	/**
	 * @return A new SaveFavoriteResponse
	 */
	private SaveFavoriteResponse getSaveFavoriteResponse() {
		return searchServletAccessor == null ? new SaveFavoriteResponse(getSearchURL("/findAssets/favorite/save"),
				creds) : new SaveFavoriteResponse(searchServletAccessor);
	}

	/**
	 * @return A new GetFavoriteResponse
	 */
	private GetFavoriteResponse getFavoriteResponse() {
		return searchServletAccessor == null ? new GetFavoriteResponse(getSearchURL("/findAssets/favorite"),
				creds) : new GetFavoriteResponse(searchServletAccessor);
	}

	/**
	 * @return A new DeleteFavoriteResponse
	 */
	private DeleteFavoriteResponse getDeleteFavoriteResponse() {
		return searchServletAccessor == null ? new DeleteFavoriteResponse(getSearchURL("/findAssets/favorite/delete"),
				creds) : new DeleteFavoriteResponse(searchServletAccessor);
	}

	/**
	 * @return A new MyFavoritesResponse
	 */
	private MyFavoritesResponse getMyFavoritesResponse() {
		return searchServletAccessor == null ? new MyFavoritesResponse(
				getSearchURL("/findAssets/myFavorites"), creds) : new MyFavoritesResponse(
				searchServletAccessor);
	}

	/**
	 * A click on the empty canvas. Outside the 30 ms window after a menu closed, a selected sprite
	 * triggers a search and is then deselected; the search runs only after the 500 ms timer, when
	 * selectedElement is already null, so the plain result list returns. A right click then opens
	 * the canvas context menu, whose relationship items depend on whether relationships are
	 * hidden.
	 */
	public void canvasClicked(MouseEvent e) {
		hideCanvasCloud();
		if (System.currentTimeMillis() - currentMenuDeletionTime > 30) {
			if (selectedElement != null) {
				search();
			}
			unselectCurrentSelection();
		}
		deleteCurrentMenu();
		deleteCurrentSelection();
		if (e.getButton() == MouseEvent.BUTTON3) {
			currentMenu = new MenuElement(ContextMenu.getMenuItems(!AbstractCanvasModel
					.isHideRelationships()));
			currentMenu.setX(e.getX());
			currentMenu.setY(e.getY());
			currentMenu.setTargetX(e.getX());
			currentMenu.setTargetY(e.getY());
			canvasModel.addElement(currentMenu, false);
			canvasModel.startPainting();
		}
	}

	/**
	 * Unselects the currently selected element (if any)
	 */
	protected void unselectCurrentSelection() {
		// Besides the base deselection, the table status returns to its default text and the
		// search field is enabled again.
		if (selectedElement != null) {
			super.unselectCurrentSelection();
			searchPanel.getTableStatus().setStatus(
					new JLabel[] { new JLabel(VisualBrowseApplet.messages.getString("table_view_default")) });
			searchPanel.getSearchTextField().setEnabled(true);
		}
	}

	/**
	 * Only removing the main menu records the deletion time that canvasClicked checks. Painting is
	 * started once, even if both menus were removed.
	 */
	private void deleteCurrentMenu() {
		boolean needPaint = false;
		if (currentMenu != null) {
			currentMenuDeletionTime = System.currentTimeMillis();
			canvasModel.delete(currentMenu);
			currentMenu = null;
			needPaint = true;
		}
		if (relatedAssetMenu != null) {
			canvasModel.delete(relatedAssetMenu);
			relatedAssetMenu = null;
			needPaint = true;
		}
		if (needPaint) {
			canvasModel.startPainting();
		}
	}

	private void deleteCurrentSelection() {
		if (currentRelationSelectionElement != null) {
			currentRelationSelectionElement.hideDepthField();
			canvasModel.delete(currentRelationSelectionElement);
			currentRelationSelectionElement = null;
			canvasModel.startPainting();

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

	public AbstractCanvasModel getSavedModel() {
		return savedModel;
	}

	public void setSavedModel(AbstractCanvasModel savedModel) {
		this.savedModel = savedModel;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof CategoryTreeModel) {
			String selectedFilter = getCategoryTreeModel().getSelectedComponent();
			if (selectedFilter != null)
				addCategoryFilter(getCategoryTreeModel().getSelectedPaths(), selectedFilter);
		} else if (arg instanceof SearchModel.ExplorerCheckboxValue) {
			SearchModel.ExplorerCheckboxValue checkboxValue = (SearchModel.ExplorerCheckboxValue) arg;
			updateCanvas(new ExplorerAssetElement(checkboxValue.getAssetInformation(),
					getStateIconServletURL()), checkboxValue.isOnCanvas(), true);
		} else if (arg instanceof SearchAssetInformationSO) {
		}
	}

	/**
	 * The list is copied because each updateCanvas call deletes from the model. Bonds are skipped
	 * because removing each end sprite already deletes them.
	 */
	public void clearCanvas() {
		List<CanvasSprite> elements = new ArrayList<CanvasSprite>(canvasModel.getVisibleElements());
		for (int i = 0; i < elements.size(); i++) {
			CanvasSprite ce = elements.get(i);
			if (!(ce instanceof BondElement)) {
				updateCanvas(ce, false, true);
			}
		}
		searchPanel.setEnabledToolbar(true);
		if (searchPanel.getUrlTextField().isInitialTextCleared()) {
			searchPanel.getUrlTextField().clear();
		}
	}

	/**
	 * Updates the canvas model according to the given information
	 * 
	 * @param ce
	 * @param isAssetOnCanvas
	 * @param resotreExistingTableColumns
	 * @param overrideLayoutManager
	 *            If set to true, it will override the layout manager's implicit
	 *            setting of the selected element. The selected element will be
	 *            remained the same while the position of the new element changes
	 *            relative to the selected element.
	 */
	private void updateCanvas(CanvasSprite ce, boolean isAssetOnCanvas,
			boolean resotreExistingTableColumns, boolean overrideLayoutManager) {
		// Adding does nothing without a model or when an equal sprite is already visible, so an
		// asset never appears twice.
		if (isAssetOnCanvas) {
			if (canvasModel == null) {
				return;
			}
			for (int i = 0; i < canvasModel.getVisibleElements().size(); i++) {
				CanvasSprite tmpSprite = canvasModel.getVisibleElements().get(i);
				if (ce.equals(tmpSprite)) {
					return;
				}
			}
			
			// A bond to another visible asset is drawn when either asset lists the other as
			// related. For example, if A lists B, the bond is made at once; if only B lists A, the
			// reverse scan over B's relationships finds A's id. Ids are compared as unique query
			// values with pending set to false.
			if (4 == ce.getType()) {
				ExplorerAssetElement eae = (ExplorerAssetElement) ce;
				SearchRelationshipInformationSO[] relationships = eae.getInfo().getRelationshipInformation();
				List<String> relatedAssetIds = new ArrayList<String>();
				for (int i = 0; i < relationships.length; i++) {
					relatedAssetIds.add(SearchUtil.getUniqueAssetQueryValue(new AssetIdentification(
							relationships[i].getRelatedAssetId(), relationships[i]
									.getRelatedAssetVersion(), false)));
				}
				// draw bonds (relationships)
				List<CanvasSprite> onCanvasElements = canvasModel.getVisibleElements();
				for (int i = 0; i < onCanvasElements.size(); i++) {
					if (onCanvasElements.get(i) instanceof ExplorerAssetElement) {
						ExplorerAssetElement onCanvasElement = (ExplorerAssetElement) onCanvasElements
								.get(i);
						if (!relatedAssetIds.contains(SearchUtil
								.getUniqueAssetQueryValue(onCanvasElement.getInfo().getIdentification()))) {
							String uniqueAssetId = SearchUtil.getUniqueAssetQueryValue(new AssetIdentification(
									eae.getInfo().getIdentification().getGUID(), eae.getInfo()
											.getIdentification().getVersion(), false));
							SearchRelationshipInformationSO[] oneWayRelationships = onCanvasElement
									.getInfo().getRelationshipInformation();
							for (int k = 0; k < oneWayRelationships.length; k++) {
								if (SearchUtil.getUniqueAssetQueryValue(
										new AssetIdentification(oneWayRelationships[k]
												.getRelatedAssetId(), oneWayRelationships[k]
												.getRelatedAssetVersion(), false)).equals(uniqueAssetId)) {
									canvasModel.addElement(new BondElement(eae, onCanvasElement), false);
								}
							}
						} else {
							canvasModel.addElement(new BondElement(eae, onCanvasElement), false);
						}
					} else if (onCanvasElements.get(i) instanceof UserElement) {
						UserElement ue = (UserElement) onCanvasElements.get(i);
						SearchOwnerInformationSO[] owners = eae.getSearchAssetInformation()
								.getSearchOwnerInformation();
						for (int j = 0; j < owners.length; j++) {
							if (owners[j].getId().equals(ue.getUser().getUid())) {
								canvasModel.addElement(new BondElement(eae, ue), false);
								break;
							}
						}
					}
				}
				// eae is set only while InOutAssetThreadMutableLayer runs. Assets added by that
				// thread also get a directed bond to the asset being expanded, and their relation
				// maps are stored.
				if (this.eae != null && Thread.currentThread() instanceof InOutAssetThreadMutableLayer) {
					// The stored map of the new asset is reused, or a new one is created, and a
					// directed bond links it to the asset being expanded; the map is stored even
					// when it stays empty.
					ExplorerAssetElement iog = (ExplorerAssetElement) ce;
					try {
						Map<InOutRelationType, Integer> tmpiogMap = (relationSelectionMap
								.containsKey(iog.getInfo().getIdentification()) ? relationSelectionMap
								.get(iog.getInfo().getIdentification())
								: new HashMap<InOutRelationType, Integer>());
						DirectedBondElement dbe = new DirectedBondElement(iog, this.eae, tmpiogMap,
								relationSelectionMap.get(this.eae.getInfo().getIdentification()), false,
								true);
						canvasModel.addElement(dbe, false);
						relationSelectionMap.put(iog.getInfo().getIdentification(), tmpiogMap);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// The sprite is added after its bonds, with the layout override passed through.
				canvasModel.addElement(eae, overrideLayoutManager);
			} else if (ce.getType() == 6) {
				UserElement ue = (UserElement) ce;
				List<CanvasSprite> onCanvasElements = canvasModel.getVisibleElements();
				for (int i = 0; i < onCanvasElements.size(); i++) {
					if (onCanvasElements.get(i) instanceof ExplorerAssetElement) {
						ExplorerAssetElement onCanvasElement = ((ExplorerAssetElement) onCanvasElements
								.get(i));
						SearchOwnerInformationSO[] owers = onCanvasElement.getSearchAssetInformation()
								.getSearchOwnerInformation();
						for (int j = 0; j < owers.length; j++) {
							if (owers[j].getId().equals(ue.getUser().getUid()) && isAssetOnCanvas) {
								canvasModel.addElement(new BondElement(ue, onCanvasElement), false);
							}
						}
					}
				}
				canvasModel.addElement(ue, overrideLayoutManager);
			}
		} else {
			deleteBonds(ce, 11);
			deleteBonds(ce);
			int ceIndex = canvasModel.getVisibleElements().indexOf(ce);
			if (ceIndex >= 0 && ceIndex < canvasModel.getVisibleElements().size()) {
				canvasModel.delete(canvasModel.getVisibleElements().get(ceIndex));
			}
		}
		// After any change the table's on-canvas flags are refreshed; keeping the table columns
		// preserves the related asset or user they were built for.
		canvasModel.startPainting();
		if (resotreExistingTableColumns) {
			searchModel.setResults(searchModel.getResults(), isAssetOnCanvas(searchModel.getResults()),
					searchModel.getRelatedAsset(), searchModel.getUser());
		} else {
			searchModel.setResults(searchModel.getResults(), isAssetOnCanvas(searchModel.getResults()),
					null, null);
		}
		searchPanel.setEnabledToolbar(true);
		if (searchPanel.getUrlTextField().isInitialTextCleared()) {
			searchPanel.getUrlTextField().clear();
		}
	}

	private void updateCanvas(CanvasSprite ce, boolean isAssetOnCanvas,
			boolean resotreExistingTableColumns) {
		updateCanvas(ce, isAssetOnCanvas, resotreExistingTableColumns, false);
	}

	/**
	 * Adds the asset with the given guid and version to the canvas
	 * 
	 * @param guid
	 * @param version
	 * @param pending
	 * @param relationshipLevels
	 *            the number of levels of related assets to include in the canvas
	 * @param centerAsset
	 */
	public void addAssetToCanvas(String guid, String version, boolean pending, int relationshipLevels,
			final boolean centerAsset) {
		// The asset is found by a query on its unique id, and only the first hit is used. With
		// centerAsset, it is placed 200 pixels right of and 100 pixels below the viewport's top
		// left corner. Related levels are loaded on a separate thread, and only if the asset has
		// relationships.
		SearchResultSO assetSearch = null;
		final SearchResponse searchResponse = getSearchResponse();
		final SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
		List<String> textQueries = new ArrayList<String>();
		textQueries.add(SearchUtil.getUniqueAssetQuery(new AssetIdentification(guid, version, pending)));
		searchRequest.setTextQueries(textQueries);
		try {
			assetSearch = searchResponse.getSearchResult();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SearchAssetInformationSO[] assets;
		if (assetSearch != null) {
			assets = assetSearch.getSearchAssets();
			if (assets.length > 0) {
				ExplorerAssetElement assetElement = new ExplorerAssetElement(assets[0], getStateIconServletURL());
				if(centerAsset) {
					assetElement.setX((int)(PanZoomCanvas.viewport.getViewPosition().getX()+200));
					assetElement.setTargetX((int)(PanZoomCanvas.viewport.getViewPosition().getX()+200));
					assetElement.setY((int)(PanZoomCanvas.viewport.getViewPosition().getY()+100));
					assetElement.setTargetY((int)(PanZoomCanvas.viewport.getViewPosition().getY()+100));
				}
				updateCanvas(assetElement, true, false, centerAsset);
				if (relationshipLevels > 0 && assets[0].getRelationshipInformation().length > 0) {
					SearchAssetInformationSO[] rootAsset = new SearchAssetInformationSO[] { assets[0] };
					RelatedAssetsThread threadOne = new RelatedAssetsThread(rootAsset,
							relationshipLevels);
					threadOne.start();
				}
			}
		}
	}

	/**
	 * Removes any bonds from the given element from the canvas
	 * 
	 * @param element
	 */
	private void deleteBonds(CanvasSprite element) {
		// The loop runs over a copy while the live list shrinks, so each bond's index is looked up
		// again before it is deleted.
		List<CanvasSprite> onCanvasElements = new ArrayList<CanvasSprite>(canvasModel
				.getVisibleElements());
		for (int i = 0; i < onCanvasElements.size(); i++) {
			if (onCanvasElements.get(i) instanceof BondElement) {
				BondElement be = (BondElement) onCanvasElements.get(i);
				if (element.equals(be.getElementA()) || element.equals(be.getElementB())) {
					int index = canvasModel.getVisibleElements().indexOf(be);
					if (index != -1) {
						canvasModel.delete(canvasModel.getVisibleElements().get(index));
					}
				}
			}
		}
	}

	/**
	 * Removes any bond of the given type connected to the given element from
	 * the canvas
	 * 
	 * @param element
	 * @param type
	 */
	private void deleteBonds(CanvasSprite element, int type) {
		// Bonds of type 11 are directed bonds between two asset sprites. Before one is deleted,
		// the relation maps of both ends are updated, and a map that becomes empty is removed from
		// relationSelectionMap.
		List<CanvasSprite> onCanvasElements = new ArrayList<CanvasSprite>(canvasModel
				.getVisibleElements());
		for (int i = 0; i < onCanvasElements.size(); i++) {
			if (type == onCanvasElements.get(i).getType()) {
				BondElement be = (BondElement) onCanvasElements.get(i);
				if (element.equals(be.getElementA()) || element.equals(be.getElementB())) {
					int index = canvasModel.getVisibleElements().indexOf(be);
					if (index != -1) {
						if (11 == type) {
							DirectedBondElement dbe = (DirectedBondElement) be;
							Map<InOutRelationType, Integer> mapA = relationSelectionMap.get(((ExplorerAssetElement) dbe
									.getElementA()).getInfo().getIdentification());
							Map<InOutRelationType, Integer> mapB = relationSelectionMap.get(((ExplorerAssetElement) dbe
									.getElementB()).getInfo().getIdentification());
							dbe.updateRelationMapWhenDeleteDirectedBond(false, false, mapA, mapB);
							if (!mapA.isEmpty()) {
								relationSelectionMap.put(((ExplorerAssetElement) dbe.getElementA())
										.getInfo().getIdentification(), mapA);
							} else {
								relationSelectionMap.remove(((ExplorerAssetElement) dbe.getElementA())
										.getInfo().getIdentification());
							}
							if (!mapB.isEmpty()) {
								relationSelectionMap.put(((ExplorerAssetElement) dbe.getElementB())
										.getInfo().getIdentification(), mapB);
							} else {
								relationSelectionMap.remove(((ExplorerAssetElement) dbe.getElementB())
										.getInfo().getIdentification());
							}
						}
						canvasModel.delete(canvasModel.getVisibleElements().get(index));
					}
				}
			}
		}
	}

	/**
	 * Wraps the array form for a single asset.
	 */
	private boolean isAssetOnCanvas(SearchAssetInformationSO info) {
		return isAssetOnCanvas(new SearchAssetInformationSO[] { info })[0];
	}

	/**
	 * Each entry is true when any visible asset sprite has an equal identification; the inner
	 * break stops the reset to false once a match is found. A null or empty input gives an empty
	 * array.
	 */
	private boolean[] isAssetOnCanvas(SearchAssetInformationSO[] info) {
		boolean[] retVal = new boolean[0];
		if (info != null) {
			retVal = new boolean[info.length];
			List<CanvasSprite> visibleElements = canvasModel.getVisibleElements();
			for (int i = 0; i < info.length; i++) {
				for (int j = 0; j < visibleElements.size(); j++) {
					if (visibleElements.get(j) instanceof ExplorerAssetElement) {
						ExplorerAssetElement eae = (ExplorerAssetElement) visibleElements.get(j);
						if (eae.getInfo().getIdentification().equals(info[i].getIdentification())) {
							retVal[i] = true;
							break;
						}
					}
					retVal[i] = false;
				}
			}
			return retVal;
		}
		return retVal;
	}

	/**
	 * Returns the corresponding <code>ExplorerAssetElement</code> on the canvas
	 * for the given <code>SearchAssetInformationSO</code> model object.
	 * 
	 * @param info
	 * @return the corresponding element on the canvas
	 */
	private ExplorerAssetElement getAssetOnCanvas(SearchAssetInformationSO info) {
		ExplorerAssetElement retVal = null;
		if (info != null) {
			List<CanvasSprite> visibleElements = canvasModel.getVisibleElements();
			for (int j = 0; j < visibleElements.size(); j++) {
				if (visibleElements.get(j) instanceof ExplorerAssetElement) {
					ExplorerAssetElement eae = (ExplorerAssetElement) visibleElements.get(j);
					if (eae.getInfo().getIdentification().equals(info.getIdentification())) {
						retVal = eae;
						break;
					}
				}
			}
			return retVal;
		}
		return retVal;

	}

	@Override
	public MenuElement getCurrentMenu() {
		return currentMenu;
	}

	public JApplet getApplet() {
		return applet;
	}

	public void setApplet(JApplet applet) {
		CanvasController.applet = applet;
	}

	/**
	 * Width of the area right of the vertical split divider; the height below uses the result
	 * split divider in the same way.
	 */
	public static int getAppletWidth() {
		return searchPanel.getWidth() - searchPanel.getVerticalSplitPane().getDividerLocation();
	}

	public static int getAppletHeight() {
		return searchPanel.getHeight() - searchPanel.getResultSplitPane().getDividerLocation();
	}

	/**
	 * The search field icon goes back to ready, so a failed search does not leave it busy.
	 */
	private void displaySearchError() {
		displayError(VisualBrowseApplet.messages.getString("search_error_title"), VisualBrowseApplet.messages.getString("search_error_message"));
		if (searchPanel != null && searchPanel.getSearchTextField() != null) {
			searchPanel.getSearchTextField().setBackgroundImage(ImageRegistry.READY);
		}
	}

	private void displayError(String title, String message) {
		JOptionPane.showMessageDialog(searchPanel, message, title, JOptionPane.ERROR_MESSAGE);
	}

	private void displayWarning(String title, String message) {
		JOptionPane.showMessageDialog(searchPanel, message, title, JOptionPane.WARNING_MESSAGE);
	}

	public void titlePanelClicked(int facetModel) {
		FacetModel.getFacetModel(facetModel).setVisable(
				!FacetModel.getFacetModel(facetModel).isVisable());
	}

	/**
	 * The previous glow is removed when the hovered row maps to a different sprite, or to none,
	 * and painting starts once for both changes.
	 */
	public void resultTableHover(SearchAssetInformationSO asset) {
		boolean paint = false;
		ExplorerAssetElement eae = getAssetOnCanvas(asset);
		if (glowAsset != null && !glowAsset.equals(eae)) {
			glowAsset.setGlow(false);
			paint = true;
		}
		if (eae != null) {
			eae.setGlow(true);
			paint = true;
		}
		if (paint) {
			canvasModel.startPainting();
		}
		glowAsset = eae;
	}

	public void clearResultTableHoverElement() {
		if (glowAsset != null) {
			glowAsset.setGlow(false);
			canvasModel.startPainting();
		}
	}

	/**
	 * Only sprites that report themselves serializable are copied into transfer objects, in canvas
	 * order.
	 */
	public VisualBrowseAbstractElement[] getSerializableElementsOnCanvas() {
		List<VisualBrowseAbstractElement> retVal = new ArrayList<VisualBrowseAbstractElement>();
		List<CanvasSprite> visibleElements = canvasModel.getVisibleElements();
		for (int j = 0; j < visibleElements.size(); j++) {
			CanvasSprite ce = visibleElements.get(j);
			if (ce.isSerializable()) {
				VisualBrowseAbstractElement pojo = PojoUtilities.copy(ce);
				retVal.add(pojo);
			}
		}
		return retVal.toArray(new VisualBrowseAbstractElement[retVal
				.size()]);
	}

	/**
	 * Only asset (type 4) and user (type 6) elements are stored, together with the viewport
	 * position and the type color map; nothing is saved when the canvas has no serializable
	 * element. The thumbnail is a 500 by 500 image from the crop origin. On success, the URL field
	 * shows the link built from the returned id.
	 */
	public void addFavorite(String name) {
		SaveFavoriteResponse saveCanvasResponse = getSaveFavoriteResponse();
		VisualBrowseFavoriteSO favorite = saveCanvasResponse.getSaveFavoriteRequest();
		VisualBrowseCanvasSO canvas = new VisualBrowseCanvasSO();
		VisualBrowseAbstractElement[] elements = getSerializableElementsOnCanvas();
		if (elements.length > 0) {
			List<VisualBrowseAbstractElement> assetList = new ArrayList<VisualBrowseAbstractElement>();
			List<VisualBrowseAbstractElement> userList = new ArrayList<VisualBrowseAbstractElement>();
			for (int i = 0; i < elements.length; i++) {
				switch (elements[i].getType()) {
				case 4:
					assetList.add(elements[i]);
					break;
				case 6:
					userList.add(elements[i]);
					break;
				}
			}
			canvas.setAssetElement(assetList
					.toArray(new VisualBrowseAssetElementSO[assetList.size()]));
			canvas.setUserElement(userList
					.toArray(new VisualBrowseUserElementSO[userList.size()]));
			canvas.setViewportX(searchPanel.getSearchCanvas().getViewport().getViewPosition().x);
			canvas.setViewportY(searchPanel.getSearchCanvas().getViewport().getViewPosition().y);
			canvas.setTypeColorMap(TypeLegend.getSerializableTypeColorMap());
			favorite.setName(name);
			int[] cropValues = calculateCanvasCropValues();
			favorite.setThumbnail(ImageIOUtilities.getImageBytes(searchPanel.getSearchCanvas(),
					cropValues[0], cropValues[1], 500, 500));
			favorite.setCanvasData(JsonUtil.getGson().toJson(canvas));
			try {
				int id = saveCanvasResponse.getCanvasID();
				searchPanel.getUrlTextField().setText(buildVisualBrowseFavoriteServerPath(id));
			} catch (IOException e) {
				displayError(VisualBrowseApplet.messages.getString("favorite_create_error_message"), e
						.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens a favorite by numeric id without treating the text as a full link.
	 */
	public void openFavorite(int id) {
		openFavorite(String.valueOf(id), false);
	}

	/**
	 * A full link has its id read after the favorite parameter; otherwise the text must be an
	 * integer. The canvas is cleared before the server request. A server error shows a not-found
	 * warning, while an unparsable plain id is ignored silently.
	 */
	public void openFavorite(String uri, boolean fullPath) {
		if (uri != null && uri.length() > 0) {
			int id = -1;
			if (fullPath) {
				id = getFavoriteID(uri);
			} else {
				try {
					id = Integer.parseInt(uri);
				} catch (NumberFormatException e) {
					id = -1;
				}
			}
			if (id != -1) {
				clearCanvas();
				GetFavoriteResponse response = getFavoriteResponse();
				response.getFavoriteRequest().setId(id);
				try {
					openFavorite(response.getFavorite());
				} catch (IOException e) {
					// the server's error status: no such favorite
					displayWarning(VisualBrowseApplet.messages.getString("warning_favorite_not_found_title"), MessageFormat
							.format(VisualBrowseApplet.messages.getString("warning_favorite_not_found_message"), uri));
				}
			} else {
				if (fullPath) {
					displayWarning(VisualBrowseApplet.messages.getString("warning_favorite_not_found_title"), MessageFormat
							.format(VisualBrowseApplet.messages.getString("warning_favorite_not_found_message"), uri));
				}
			}
		}
	}

	/**
	 * The saved color map is restored before any sprite is rebuilt. Each stored element is copied
	 * back to a sprite and added with the layout override; the search view is then shown and the
	 * saved viewport position restored.
	 */
	public void openFavorite(VisualBrowseFavoriteSO favorite) {
		VisualBrowseCanvasSO canvas = (JsonUtil.getGson().fromJson(
				favorite.getCanvasData(), VisualBrowseCanvasSO.class));
		if (canvas.getTypeColorMap() != null) {
			TypeLegend.setSerializableTypeColorMap(canvas.getTypeColorMap());
		}
		VisualBrowseAbstractElement[] canvasElements = null;
		canvasElements = canvas.doGetAbstractElements();
		if (canvasElements != null) {
			clearCanvas();
			for (int i = 0; i < canvasElements.length; i++) {
				updateCanvas(PojoUtilities.copy(canvasElements[i], isRichClient(),
						getStateIconServletURL(), searchServletAccessor), true, false, true);
			}
			Point p = new Point(canvas.getViewportX(), canvas.getViewportY());
			searchPanel.getUrlTextField().setText(buildVisualBrowseFavoriteServerPath(favorite.getId()));
			showSearchView();
			searchPanel.getSearchCanvas().getViewport().setViewPosition(p);
			searchPanel.getSearchCanvas().repaint();
		}
	}

	/**
	 * The first registered format is the default and the all-files choice is removed. The format's
	 * extension is appended when the chosen name lacks it, and the cropped canvas region is
	 * written.
	 */
	public void saveViewer() {
		JFileChooser fc = new JFileChooser();
		fc.setAcceptAllFileFilterUsed(false);
		FileFilter[] filters = FileFilterRegistry.getSaveCanvasFileFilters();
		for (int i = 0; i < filters.length; i++) {
			if (i == 0) {
				fc.setFileFilter(filters[i]);
			}
			fc.addChoosableFileFilter(filters[i]);
		}
		int retVal = fc.showSaveDialog(searchPanel.getParent());
		if (retVal == JFileChooser.APPROVE_OPTION) {
			FileFilterRegistry.FileFormat f = (FileFilterRegistry.FileFormat) fc.getFileFilter();
			String format = f.getFileFormat();
			String extension = f.getFileFormatExtension();
			String path = fc.getSelectedFile().getPath();
			StringBuffer pathBuffer = new StringBuffer(path);
			if (!path.endsWith(extension)) {
				pathBuffer.append(extension);
			}
			try {
				int[] cropValues = calculateCanvasCropValues();
				ImageIOUtilities.writeImage(searchPanel.getSearchCanvas(), format, new File(pathBuffer
						.toString()), cropValues[0], cropValues[1], cropValues[2], cropValues[3]);
			} catch (IOException e) {
				displayError(VisualBrowseApplet.messages.getString("save_diagram_error_message"), e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the same crop region to the system clipboard.
	 */
	public void copyViewer() {
		int[] cropValues = calculateCanvasCropValues();
		ImageIOUtilities.writeImageToClipboard(searchPanel.getSearchCanvas(), cropValues[0],
				cropValues[1], cropValues[2], cropValues[3]);
	}

	/**
	 * Returns x, y, width and height around the visible sprites other than types 1, 2 and 3, with
	 * 10 pixels of padding left and top and 20 right and bottom. For a 1000-pixel-wide canvas with
	 * sprites at x=100 (width 50) and x=300 (width 80): cropX becomes 90 and the right edge 400,
	 * so the width is 400 − 90 = 310. With no sprites at all, a 50 by 50 box at the origin is
	 * used.
	 */
	private int[] calculateCanvasCropValues() {
		final int CROP_PADDING_NORMAL = 10;
		final int CROP_PADDING_SCROLLBAR = 20;
		final int TOP_LEFT_LIMIT = 0;

		List<CanvasSprite> visibleElements = canvasModel.getVisibleElements();
		int cropX = searchPanel.getSearchCanvas().getWidth();
		int cropY = searchPanel.getSearchCanvas().getHeight();
		int cropWidth = 0;
		int cropHeight = 0;

		if (visibleElements.size() > 0) {
			// get the asset dimensions from the model
			for (int i = 0; i < visibleElements.size(); i++) {
				CanvasSprite ce = visibleElements.get(i);
				if (ce.getType() != 2
						&& ce.getType() != 3
						&& ce.getType() != 1) {
					if (ce.getX() < cropX) {
						cropX = ce.getX() - CROP_PADDING_NORMAL;
					}
					if (ce.getX() + ce.getWidth() > cropWidth) {
						cropWidth = ce.getX() + (int) ce.getWidth() + CROP_PADDING_SCROLLBAR;
					}
					if (ce.getY() < cropY) {
						cropY = ce.getY() - CROP_PADDING_NORMAL;
					}
					if (ce.getY() + ce.getHeight() > cropHeight) {
						cropHeight = ce.getY() + (int) ce.getHeight() + CROP_PADDING_SCROLLBAR;
					}
				}
			}

			// Crop padding may have set the x/y to negative, so truncate top and
			// left edges.
			cropX = cropX < TOP_LEFT_LIMIT ? TOP_LEFT_LIMIT : cropX;
			// The right and bottom edges are clipped to the canvas, and each edge becomes a size
			// by subtracting the origin.
			cropY = cropY < TOP_LEFT_LIMIT ? TOP_LEFT_LIMIT : cropY;

			// keep the right and bottom edges inside the canvas
			cropWidth = (cropWidth > searchPanel.getSearchCanvas().getWidth()) ? (searchPanel
					.getSearchCanvas().getWidth() - cropX) : (cropWidth - cropX);
			cropHeight = (cropHeight > searchPanel.getSearchCanvas().getHeight()) ? (searchPanel
					.getSearchCanvas().getHeight() - cropY) : (cropHeight - cropY);

		} else {
			// no elements on canvas:
			// use default value of 50 for both width/height
			cropX = 0;
			cropY = 0;
			cropWidth = 50;
			cropHeight = 50;
		}

		return new int[] { cropX, cropY, cropWidth, cropHeight };
	}

	/**
	 * The favorites model is emptied before the request, so a failed request leaves it blank. The
	 * tiles are laid out together first and then added.
	 */
	public void viewFavorites() {
		searchPanel.getSearchStatus().setStatus(VisualBrowseApplet.messages.getString("favorite_option_status"));
		MyFavoritesResponse favoritesResponse = getMyFavoritesResponse();
		favoritesResponse.getFavoritesRequest();
		try {
			AbstractCanvasModel favoriesModel = searchPanel.getFavoritesCanvas().getModel();
			favoriesModel.getVisibleElements().clear();
			VisualBrowseFavoriteSO[] result = favoritesResponse.getMyFavoritesResult();
			if (result != null) {
				favoriesModel = searchPanel.getFavoritesCanvas().getModel();
				List<FavoriteElement> favoriteElements = new ArrayList<FavoriteElement>();
				for (int i = 0; i < result.length; i++) {
					FavoriteElement fe = new FavoriteElement(result[i]);
					favoriteElements.add(fe);
				}
				FavoritesLayout.calculateFavoriteElementPoints(favoriteElements
						.toArray(new FavoriteElement[favoriteElements.size()]));
				for (FavoriteElement fe : favoriteElements) {
					favoriesModel.addElement(fe, true);
				}
				favoriesModel.startPainting();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The search view is restored with a 150-pixel result divider, no vertical scroll bar, and the
	 * search canvas as the viewport's view.
	 */
	public void showSearchView() {
		searchPanel.getTableStatus().setStatus(
				new JLabel[] { new JLabel(VisualBrowseApplet.messages.getString("table_view_default")) });
		searchPanel.setEnabledToolbar(true);
		searchPanel.getResultCardPanel().setVisible(true);
		searchPanel.getSearchTextField().setEditable(true);
		searchPanel.getResultSplitPane().setDividerLocation(150);
		searchPanel.getExplorerScrollPane().setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		searchPanel.getExplorerScrollPane().getViewport().setView(searchPanel.getSearchCanvas());
		searchPanel.getSearchStatus().clearStatus();
	}

	public String buildVisualBrowseFavoriteServerPath(int id) {
		StringBuffer sb = new StringBuffer();
		if (searchServletAccessor != null) {
			sb.append(searchServletAccessor.getWebServerPath());
			if (!sb.toString().endsWith("/")) {
				sb.append("/");
			}
			sb.append(FAVORITE_PATH);
		} else if (getRamURL() != null) {
			sb.append(getRamURL().toString());
			sb.append(FAVORITE_PATH);
		} else {
			sb.append(getSearchURL(FAVORITE_PATH).toString());
		}
		sb.append(FAVORITE_PARAM);
		sb.append(id);
		return sb.toString();
	}

	/**
	 * Reads the integer after the first favorite parameter; the link above gives 7. Returns -1
	 * when the parameter is missing or nothing follows it.
	 */
	public int getFavoriteID(String fullPath) {
		int subIndex = fullPath.indexOf(FAVORITE_PARAM);
		if (subIndex > -1 && (subIndex + FAVORITE_PARAM.length()) < fullPath.length()) {
			return Integer.parseInt(fullPath.substring(subIndex + FAVORITE_PARAM.length()));
		}
		return -1;
	}

	/**
	 * State icons are served from internal/icons/states/ under the web server path, with a slash
	 * added when missing.
	 */
	public String getStateIconServletURL() {
		String serverURL = "";
		if (searchServletAccessor!=null) {
			serverURL = searchServletAccessor.getWebServerPath();
		} else {
			serverURL = getServerURL().toString();
		}
		StringBuffer iconServlet = new StringBuffer(serverURL);
		if (!serverURL.endsWith("/")) {
			iconServlet.append("/");
		}
		iconServlet.append("internal/icons/states/");
		return iconServlet.toString();
	}
	

	/**
	 * Related assets are looked up in the batch query result, and relationships whose target was
	 * not returned are skipped. Only the assets not yet visible get new sprites, laid out around
	 * ae; the returned array holds every related asset found, visible or not, and
	 * RelatedAssetsThread uses it as the next level.
	 */
	private SearchAssetInformationSO[] addRelatedAssetsToCanvas(
			ExplorerAssetElement ae,
			Map<AssetIdentification, SearchAssetInformationSO> cachedAssets) {
		SearchRelationshipInformationSO[] relatedAssets = ae.getInfo().getRelationshipInformation();
		SearchAssetInformationSO[] assets = new SearchAssetInformationSO[0];
		if (relatedAssets.length > 0) {
			List<SearchAssetInformationSO> relatedAssetList = new ArrayList<SearchAssetInformationSO>();
			for (int i = 0; i < relatedAssets.length; i++) {
				SearchAssetInformationSO asset = cachedAssets.get(new AssetIdentification(relatedAssets[i]
						.getRelatedAssetId(), relatedAssets[i].getRelatedAssetVersion()));
				if (asset != null) {
					relatedAssetList.add(asset);
				}
			}
			assets = relatedAssetList
					.toArray(new SearchAssetInformationSO[relatedAssetList.size()]);
			boolean[] onCanvas = isAssetOnCanvas(assets);
			List<ExplorerAssetElement> assetsToAdd = new ArrayList<ExplorerAssetElement>();
			for (int i = 0; i < onCanvas.length; i++) {
				if (!onCanvas[i]) {
					ExplorerAssetElement assetElement = new ExplorerAssetElement(assets[i],
							getStateIconServletURL());
					assetsToAdd.add(assetElement);
				}
			}
			ExplorerLayout.calculateRelatedAssetPoints(assetsToAdd, ae, isAnimate());
			for (ExplorerAssetElement e : assetsToAdd) {
				updateCanvas(e, true, false, true);
			}
		}
		return assets;
	}

	/**
	 * Calculates the position factor of a related asset from the selected
	 * relation options: 1 for outgoing only, -1 for incoming only, 0 for both
	 * and NO_POSFACTOR when neither is selected.
	 * 
	 * @param relationOption
	 * @param rel
	 * @return position factor
	 */
	private static int calculatePosFactor(Map<InOutRelationType, Integer> relationOption,
			SearchRelationshipInformationSO rel) {
		boolean flagIn = false;
		boolean flagOut = false;
		int posFactor = 0;
		// The outgoing key uses the reverse relationship type with direction 1, and the incoming
		// key uses the forward type with direction -1; when both are selected the factor is 1 − 1
		// = 0.
		if (relationOption.containsKey(new InOutRelationType(rel.getReverseRelationshipType(), rel
				.getDisplayReverseRelationshipType(), 1))) {
			flagOut = true;
		}
		if (relationOption.containsKey(new InOutRelationType(rel.getRelationshipType(), rel
				.getDisplayRelationshipType(), -1))) {
			flagIn = true;
		}
		if (!flagIn && !flagOut) {
			return NO_POSFACTOR;
		}

		if (flagOut) {
			posFactor++;
		}
		if (flagIn) {
			posFactor--;
		}
		return posFactor;
	}

	/**
	 * Opens a frame showing the relationship panel for the root asset, built with the controller's
	 * credentials.
	 */
	public class RelationshipTreeThread extends Thread {

		private SearchAssetInformationSO root;

		private URL serverURL;

		/**
		 * @param asset
		 *            the root asset of the relationship tree
		 * @param url
		 *            the server URL
		 */
		public RelationshipTreeThread(SearchAssetInformationSO asset, URL url) {
			root = asset;
			serverURL = url;
		}

		/**
		 * Performs the actual task in a thread
		 */
		public void run() {
			super.run();
			JFrame frame = new JFrame();
			RelationshipAssetPanel panel = new RelationshipAssetPanel(root, serverURL, creds);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		}
	}

	/**
	 * Entry in the breadth-first queue: type is the direction factor the asset was reached with
	 * (1, -1 or 0, with 0 for the root), parentIndex is the queue index of the asset it was
	 * reached from (-1 for the root), and layer is its distance from the root.
	 */
	class VisitedAsset {
		public ExplorerAssetElement asset;
		public int type;

		public VisitedAsset(ExplorerAssetElement asset, int type, int parentIndex, int layer) {
			this.asset = asset;
			this.layer = layer;
			this.type = type;
			this.parentIndex = parentIndex;
		}

		public int parentIndex;
		public int layer;
	}

	/**
	 * Expands the asset of a relation selection breadth first: for each queued asset it recomputes
	 * the relation choices, updates the directed bonds, then queries and adds the assets reached
	 * through the chosen relations, queueing them one layer deeper. The constructor resets the
	 * shared visited structures and queues the root at layer 0.
	 */
	public class InOutAssetThreadMutableLayer extends Thread {

		private RelationSelectionElement rse;
		private SearchAssetInformationSO targetAsset;
		/**
		 * Option map of the asset being processed; addInOutAssetsToCanvas changes its counts in
		 * place.
		 */
		private Map<InOutRelationType, Integer> relationOption;
		/**
		 * The root's new selection, computed in the first iteration and narrowed for every later
		 * asset.
		 */
		Map<InOutRelationType, Integer> updateRelationSelectionMap;
		int depth;
		/**
		 * layer, currentType, currentIndex and parentIndex are copied from the queue entry being
		 * processed; generateRelationSelectionMap and addInOutAssetsToCanvas read them, so they
		 * must be set before those calls.
		 */
		int layer;
		int currentType;
		int currentIndex;
		int parentIndex;

		public InOutAssetThreadMutableLayer(RelationSelectionElement rse, int depth) {
			this.rse = rse;
			this.depth = depth;
			visitedAssets = new ArrayList<VisitedAsset>();
			visitedAssetsSet = new HashSet<AssetIdentification>();
			storeVisitedAsset((ExplorerAssetElement) rse.getAssetElement(), 0, -1, 0);

		}

		/**
		 * An asset already visited keeps its first queue entry, so each asset is expanded at most
		 * once, at its shallowest layer.
		 */
		private void storeVisitedAsset(ExplorerAssetElement asset, Integer type, int index, int layer) {
			if (!visitedAssetsSet.contains(asset.getInfo().getIdentification())) {
				visitedAssetsSet.add(asset.getInfo().getIdentification());
				visitedAssets.add(new VisitedAsset(asset, type, index, layer));
			}
		}
		
		/**
		 * Update and delete and intersect the INOUT relationship with its parent.
		 */
		public Map<InOutRelationType, Integer> generateRelationSelectionMap(ExplorerAssetElement asset,
				Map<InOutRelationType, Integer> relationOption, Map<InOutRelationType, Integer> updateOption,
				Map<InOutRelationType, Integer> deletedMap, Integer type) {
			// relSet holds this asset's relations that point back to its parent, in the direction
			// fitting how it was reached: outgoing keys for type -1, incoming keys for 1, both for
			// 0. allRelSet holds every relation in both directions. A parent option survives,
			// reversed, only if it is in relSet and its direction times type is at most 0; its
			// forward key is then kept too, with a count of 0 if it is new. Every old entry not
			// kept goes into deletedMap.
			Map<InOutRelationType, Integer> newRelationOpt = new HashMap<InOutRelationType, Integer>();
			Set<InOutRelationType> relSet = new HashSet<InOutRelationType>();
			Set<InOutRelationType> allRelSet = new HashSet<InOutRelationType>();
			for (SearchRelationshipInformationSO relInfo : asset.getInfo().getRelationshipInformation()) {
				if (new AssetIdentification(relInfo.getRelatedAssetId(), relInfo.getRelatedAssetVersion())
						.equals(visitedAssets.get(parentIndex).asset.getInfo().getIdentification())) {
					switch (currentType) {
					case -1: {
						relSet.add(new InOutRelationType(relInfo.getReverseRelationshipType(), relInfo
								.getDisplayReverseRelationshipType(),
								1));
					}
						break;
					case 1: {
						relSet.add(new InOutRelationType(relInfo.getRelationshipType(), relInfo
								.getDisplayRelationshipType(), -1));
					}
						break;
					default: {
						relSet.add(new InOutRelationType(relInfo.getReverseRelationshipType(), relInfo
								.getDisplayReverseRelationshipType(),
								1));

						relSet.add(new InOutRelationType(relInfo.getRelationshipType(), relInfo
								.getDisplayRelationshipType(), -1));
					}
					}

				}
				allRelSet.add(new InOutRelationType(relInfo.getRelationshipType(), relInfo
						.getDisplayRelationshipType(), -1));
				allRelSet.add(new InOutRelationType(relInfo.getReverseRelationshipType(), relInfo
						.getDisplayReverseRelationshipType(), 1));
			}
			for (InOutRelationType ior : updateOption.keySet().toArray(new InOutRelationType[0])) {
				InOutRelationType iorRev = new InOutRelationType(ior.getRelationship(), ior
						.getDisplayRelationName(), -ior.getType());
				if (relSet.contains(iorRev) && iorRev.getType() * type <= 0) {
					newRelationOpt.put(iorRev, relationOption.get(iorRev));
					if (allRelSet.contains(ior)) {
						if (!relationOption.containsKey(ior)) {
							newRelationOpt.put(ior, 0);
						} else {
							newRelationOpt.put(ior, relationOption.get(ior));
						}
					}
				}
			}
			for (InOutRelationType ior : relationOption.keySet().toArray(new InOutRelationType[0])) {
				if (!newRelationOpt.keySet().contains(ior)) {
					deletedMap.put(ior, relationOption.get(ior));
				}
			}
			return newRelationOpt;
		}

		/**
		 * The queue grows while it is walked, and layers never decrease along it, so the loop
		 * stops at the first asset whose layer equals depth; with depth 2, the root and its
		 * children are expanded and the grandchildren are only added.
		 */
		public void run() {
			for (int i = 0; i < visitedAssets.size()
					&& Math.abs(visitedAssets.get(i).layer) != depth; i++) {
				currentIndex = i;
				parentIndex = visitedAssets.get(i).parentIndex;
				eae = visitedAssets.get(i).asset;
				layer = visitedAssets.get(i).layer;
				currentType = visitedAssets.get(i).type;
				// The sprite actually on the canvas is used when present, so bonds and equality
				// checks refer to the live object.
				int eaeIndex = canvasModel.getVisibleElements().indexOf(eae);
				if (eaeIndex != -1) {
					eae = (ExplorerAssetElement) canvasModel.getVisibleElements().get(eaeIndex);
				}

				Map<InOutRelationType, Integer> resRelationMap = relationSelectionMap.get(eae.getInfo()
						.getIdentification());
				if (resRelationMap == null) {
					resRelationMap = new HashMap<InOutRelationType, Integer>();
				}
				Map<InOutRelationType, Integer> deletedRelationSelectionMap = new HashMap<InOutRelationType, Integer>();
				Map<InOutRelationType, Integer> newRelationSelectionMap;

				if (i > 0) {
					// Update of a regular element of the chain (eae)
					newRelationSelectionMap = generateRelationSelectionMap(eae, resRelationMap,
							updateRelationSelectionMap, deletedRelationSelectionMap, visitedAssets.get(i).type);
				} else {
					// Update of the "selected root" element (rse)
					updateRelationSelectionMap = rse.generateRelationSelectionMap(resRelationMap,
							deletedRelationSelectionMap);
					newRelationSelectionMap = updateRelationSelectionMap;
				}
				List<CanvasSprite> elementsOnCanvas = new ArrayList<CanvasSprite>(canvasModel.getVisibleElements());
				// When relations were dropped, each directed bond touching this asset updates the
				// stored map of its other end, and a bond left with no relation is deleted.
				if (!deletedRelationSelectionMap.isEmpty()) {
					for (int k = 0; k < elementsOnCanvas.size(); k++) {
						if (elementsOnCanvas.get(k).getType() == 11) {
							DirectedBondElement dbe = (DirectedBondElement) elementsOnCanvas.get(k);
							if (dbe.getElementA().equals(eae)) {
								Map<InOutRelationType, Integer> tempMap = relationSelectionMap
										.get(((ExplorerAssetElement) dbe.getElementB()).getInfo()
												.getIdentification());
								dbe.updateRelationMapWhenDeleteDirectedBond(newRelationSelectionMap,
										tempMap, deletedRelationSelectionMap, true);

								if (!tempMap.isEmpty()) {
									relationSelectionMap.put(((ExplorerAssetElement) dbe.getElementB())
											.getInfo().getIdentification(), tempMap);
								} else {
									relationSelectionMap.remove(((ExplorerAssetElement) dbe.getElementB())
											.getInfo().getIdentification());
								}

								int index = canvasModel.getVisibleElements().indexOf(dbe);
								if (index != -1 && !dbe.hasRelation()) {
									canvasModel.delete((canvasModel.getVisibleElements()
											.get(index)));
								}
							} else if (dbe.getElementB().equals(eae)) {
								Map<InOutRelationType, Integer> tempMap = relationSelectionMap
										.get(((ExplorerAssetElement) dbe.getElementA()).getInfo()
												.getIdentification());
								dbe.updateRelationMapWhenDeleteDirectedBond(tempMap,
										newRelationSelectionMap, deletedRelationSelectionMap, false);
								if (!tempMap.isEmpty()) {
									relationSelectionMap.put(((ExplorerAssetElement) dbe.getElementA())
											.getInfo().getIdentification(), tempMap);
								} else {
									relationSelectionMap.remove(((ExplorerAssetElement) dbe.getElementA())
											.getInfo().getIdentification());
								}
								int index = canvasModel.getVisibleElements().indexOf(dbe);
								if (index != -1 && !dbe.hasRelation()) {
									canvasModel.delete((canvasModel.getVisibleElements()
											.get(index)));
								}
							}

						}
					}
				}
				// An empty selection is removed rather than stored, so a missing key means no
				// relation is chosen.
				if (!newRelationSelectionMap.isEmpty()) {
					relationSelectionMap.put(eae.getInfo().getIdentification(), newRelationSelectionMap);
				} else {
					relationSelectionMap.remove(eae.getInfo().getIdentification());
				}
				targetAsset = eae.getInfo();
				if (relationSelectionMap.get(targetAsset.getIdentification()) != null) {
					relationOption = relationSelectionMap.get(targetAsset.getIdentification());
				} else {
					relationOption = new HashMap<InOutRelationType, Integer>(0);
				}
				generateInOutGoingAssets();
			}
			// clean up unvisited assets:
			List<CanvasSprite> elementsOnCanvas = new ArrayList<CanvasSprite>(canvasModel.getVisibleElements());
			for(CanvasSprite cs:elementsOnCanvas) {
				if(cs.getType()==4 && !visitedAssetsSet.contains(((ExplorerAssetElement)cs).getInfo().getIdentification())) {
					deleteBonds(cs, 11);
					deleteBonds(cs);
					int csIndex = canvasModel.getVisibleElements().indexOf(cs);
					if (csIndex >= 0 && csIndex < canvasModel.getVisibleElements().size()) {
						canvasModel.delete(canvasModel.getVisibleElements().get(csIndex));
					}
				}
			}
			eae = null;
		}

		/**
		 * One text query covers the chosen relations, skipping visited assets; when it comes out
		 * empty, or the asset has no relationships, nothing is requested. The results are indexed
		 * by identification for addInOutAssetsToCanvas.
		 */
		private void generateInOutGoingAssets() {
			StringBuffer levelQuery = new StringBuffer();

			Set<InOutRelationType> relationSet = relationOption.keySet();
			if (targetAsset.getRelationshipInformation().length > 0) {
				if (searchServletAccessor != null) {
					levelQuery.append(FilterUtilities.getAssetFilterTextQuery(targetAsset,
									searchServletAccessor.isNewAssetIndexKeyCompatible(), relationSet,
									visitedAssetsSet, currentType));
				} else {
					levelQuery.append(FilterUtilities.getAssetFilterTextQuery(targetAsset, true, 
							relationSet, visitedAssetsSet, currentType));
				}
				if (levelQuery.length() > 0) {
					SearchResponse searchResponse = getSearchResponse();
					SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
					List<String> queryList = new ArrayList<String>();
					queryList.add(levelQuery.toString());
					searchRequest.setTextQueries(queryList);
					SearchResultSO results = null;
					try {
						results = searchResponse.getSearchResult();
					} catch (IOException e) {
						e.printStackTrace();
					}
					SearchAssetInformationSO[] inOutAssets = results != null ? results.getSearchAssets() : null;
					Map<AssetIdentification, SearchAssetInformationSO> cachedAssets = new HashMap<AssetIdentification, SearchAssetInformationSO>();
					if (inOutAssets != null) {
						ExplorerAssetElement asset = getAssetOnCanvas(targetAsset);
						if (asset == null) {
							asset = new ExplorerAssetElement(targetAsset, getStateIconServletURL());
						}
						for (int k = 0; k < inOutAssets.length; k++) {
							cachedAssets.put(inOutAssets[k].getIdentification(), inOutAssets[k]);
						}
						addInOutAssetsToCanvas(asset, relationOption, cachedAssets);
					}
				}
			}
			return;
		}
		/**
		 * First pass: each related asset is collected once, with its direction factor. A repeat
		 * merges the two factors: if either is 0 the result is 0, otherwise the sum is clamped to
		 * the range -1 to 1, so 1 and -1 give 0, and 1 and 1 give 1. Relationships with no
		 * selected direction are skipped.
		 */
		private SearchAssetInformationSO[] addInOutAssetsToCanvas(ExplorerAssetElement ae,
				Map<InOutRelationType, Integer> relationOption,
				Map<AssetIdentification, SearchAssetInformationSO> cachedAssets) {
			SearchRelationshipInformationSO[] relatedAssets = ae.getInfo().getRelationshipInformation();
			SearchAssetInformationSO[] assets = new SearchAssetInformationSO[0];
			Integer[] posFactors = new Integer[0];
			if (relatedAssets.length > 0) {
				List<SearchAssetInformationSO> relatedAssetList = new ArrayList<SearchAssetInformationSO>();
				List<Integer> posFactorList = new ArrayList<Integer>();
				for (int i = 0; i < relatedAssets.length; i++) {
					SearchAssetInformationSO asset = cachedAssets.get(new AssetIdentification(
							relatedAssets[i].getRelatedAssetId(), relatedAssets[i]
									.getRelatedAssetVersion()));
					InOutRelationType inIor = new InOutRelationType(relatedAssets[i].getRelationshipType(),
							relatedAssets[i].getDisplayRelationshipType(),
							-1);
					InOutRelationType outIor = new InOutRelationType(
							relatedAssets[i].getReverseRelationshipType(), relatedAssets[i]
									.getDisplayReverseRelationshipType(),
							1);
					if (asset != null) {
						int tempPosFactor = calculatePosFactor(relationOption, relatedAssets[i]);
						if (relatedAssetList.contains(asset) || tempPosFactor == NO_POSFACTOR) {
							if (tempPosFactor != NO_POSFACTOR) {
								int index = relatedAssetList.indexOf(asset);
								int oldPosFactor = posFactorList.get(index);
								int posPlus = 0;
								if (oldPosFactor == 0 || tempPosFactor == 0) {
									posPlus = 0;
								} else {
									posPlus = oldPosFactor + tempPosFactor;
									if (posPlus > 1) {
										posPlus = 1;
									} else if (posPlus < -1) {
										posPlus = -1;
									}
								}
								posFactorList.set(index, posPlus);
							}
						} else {
							relatedAssetList.add(asset);
							posFactorList.add(tempPosFactor);
						}
					}
				}
				assets = relatedAssetList
						.toArray(new SearchAssetInformationSO[relatedAssetList.size()]);
				posFactors = posFactorList.toArray(new Integer[posFactorList.size()]);
				boolean[] onCanvas = isAssetOnCanvas(assets);
				List<ExplorerAssetElement> assetsToAdd = new ArrayList<ExplorerAssetElement>();
				for (int i = 0; i < onCanvas.length; i++) {
					ExplorerAssetElement assetElement = new ExplorerAssetElement(assets[i],
							getStateIconServletURL());
					// An asset already on the canvas is not added again; instead its selected
					// relation counts that are zero or below are pushed one step lower.
					if (onCanvas[i]) {
						for (int k = 0; k < relatedAssets.length; k++) {
							AssetIdentification assetID = new AssetIdentification(relatedAssets[k]
									.getRelatedAssetId(), relatedAssets[k].getRelatedAssetVersion());
							if (assets[i].getIdentification().equals(assetID)) {
								// Mark relations to assets already on the canvas so that they
								// are not followed again
								switch(currentType) {
								case -1: {
									InOutRelationType ior = new InOutRelationType(relatedAssets[k]
											.getRelationshipType(), relatedAssets[k]
											.getDisplayRelationshipType(),
											-1);
									if (relationOption.containsKey(ior) && relationOption.get(ior) <= 0) {
										relationOption.put(ior, relationOption.get(ior) - 1);
									}
								}
									break;
								case 1: {
									InOutRelationType ior = new InOutRelationType(relatedAssets[k]
											.getReverseRelationshipType(), relatedAssets[k]
											.getDisplayReverseRelationshipType(),
											1);
									if (relationOption.containsKey(ior) && relationOption.get(ior) <= 0) {
										relationOption.put(ior, relationOption.get(ior) - 1);
									}
								}
									break;
								default: {
									InOutRelationType ior = new InOutRelationType(relatedAssets[k]
											.getRelationshipType(), relatedAssets[k]
											.getDisplayRelationshipType(),
											-1);
									if (relationOption.containsKey(ior) && relationOption.get(ior) <= 0) {
										relationOption.put(ior, relationOption.get(ior) - 1);
									}
									ior = new InOutRelationType(relatedAssets[k]
											.getReverseRelationshipType(), relatedAssets[k]
											.getDisplayReverseRelationshipType(),
											1);
									if (relationOption.containsKey(ior) && relationOption.get(ior) <= 0) {
										relationOption.put(ior, relationOption.get(ior) - 1);
									}
								}
									break;
								}
							}

						}
					} else {
						assetElement.setPosFactor(posFactors[i]);
						assetsToAdd.add(assetElement);
					}
					// Every asset found is queued one layer deeper under the current index,
					// whether or not it was already on the canvas.
					storeVisitedAsset(assetElement, posFactors[i], currentIndex, layer + 1);
				}
				// tmpMap keeps the positive size of each negative count; for example, a count of
				// -2 is stored as 2.
				Map<InOutRelationType, Integer> tmpMap = new HashMap<InOutRelationType, Integer>();
				Map<String, Set<InOutRelationType>> relatedAssetsMap = new HashMap<String, Set<InOutRelationType>>();
				SearchAssetInformationSO sai = eae.getInfo();
				for (SearchRelationshipInformationSO sri : sai.getRelationshipInformation()) {
					Integer countRel = relationOption.get(new InOutRelationType(sri.getRelationshipType(),
							sri.getDisplayRelationshipType(), -1));
					Integer countRevRel = relationOption.get(new InOutRelationType(sri
							.getReverseRelationshipType(), sri.getDisplayReverseRelationshipType(),
							1));
					Set<InOutRelationType> relSet = new HashSet<InOutRelationType>();
					if (countRel != null && countRel < 0) {
						relSet.add(new InOutRelationType(sri.getRelationshipType(), sri
								.getDisplayRelationshipType(), -1));
					}
					if (countRevRel != null && countRevRel < 0) {
						relSet.add(new InOutRelationType(sri.getReverseRelationshipType(), sri
								.getDisplayReverseRelationshipType(),
								1));
					}
					// relatedAssetsMap lists, per related asset id, the relations that were marked
					// negative above.
					if (!relSet.isEmpty()) {
						relatedAssetsMap.put(SearchUtil
								.getUniqueAssetQueryValue(new AssetIdentification(sri
										.getRelatedAssetId(), sri.getRelatedAssetVersion(), false)), relSet);
					}
				}
				for (InOutRelationType ior : relationOption.keySet().toArray(new InOutRelationType[0])) {
					if (relationOption.get(ior) < 0) {
						tmpMap.put(ior, -relationOption.get(ior));
					}
				}

				List<DirectedBondElement> directedBondsToAdd = new ArrayList<DirectedBondElement>();
				for (CanvasSprite cs : canvasModel.getVisibleElements()) {
					if (cs.getType() == 4) {
						ExplorerAssetElement ea = (ExplorerAssetElement) cs;
						Set<InOutRelationType> ioeSet = relatedAssetsMap.get(SearchUtil
								.getUniqueAssetQueryValue(ea.getInfo().getIdentification()));
						if (ioeSet != null) {
							try {
								Map<InOutRelationType, Integer> tmpeaMap = (relationSelectionMap
										.containsKey(ea.getInfo().getIdentification()) ? relationSelectionMap
										.get(ea.getInfo().getIdentification())
										: new HashMap<InOutRelationType, Integer>());
								// When the other asset already holds a reversed key of one of
								// these options, the existing directed bond between the two is
								// updated, with the flag telling which end this asset is on;
								// otherwise a new directed bond is queued.
								boolean addNew = true;
								for (InOutRelationType ior : relationOption.keySet().toArray(
										new InOutRelationType[0])) {
									InOutRelationType tmpior = new InOutRelationType(ior.getRelationship(),
											ior.getDisplayRelationName(), -ior.getType());
									if (tmpeaMap.containsKey(tmpior)) {
										addNew = false;
										break;
									}
								}

								if (!addNew) {
									for (CanvasSprite indexcs : canvasModel.getVisibleElements().toArray(
											new CanvasSprite[0])) {
										if (indexcs.getType() == 11) {
											DirectedBondElement dbe = (DirectedBondElement) indexcs;
											if (dbe.getElementA().equals(eae)
													&& dbe.getElementB().equals(ea)) {
												dbe.updateRelationMap(relationOption, tmpeaMap, false);
												break;
											} else if (dbe.getElementB().equals(eae)
													&& dbe.getElementA().equals(ea)) {
												dbe.updateRelationMap(relationOption, tmpeaMap, true);
												break;
											}

										}
									}
								} else {

									directedBondsToAdd.add(new DirectedBondElement(eae, ea, relationOption,
											tmpeaMap, true, false));
								}
								relationSelectionMap.put(ea.getInfo().getIdentification(), tmpeaMap);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// If the bond update reset a marked count to zero, the positive size
							// saved in tmpMap is written back.
							for (InOutRelationType tmpior : ioeSet.toArray(new InOutRelationType[0])) {
								if (relationOption.containsKey(tmpior)
										&& relationOption.get(tmpior) == 0) {
									relationOption.put(tmpior, tmpMap.get(tmpior));
								}
							}
						}
					}
				}
				// New bonds are added only after the loop over the live element list ends, so the
				// list is not changed while it is being iterated.
				for (DirectedBondElement dbe : directedBondsToAdd) {
					canvasModel.addElement(dbe, false);
				}
				// The new sprites are laid out around the expanded asset; updateCanvas also gives
				// each one a directed bond to it, because this runs on the expansion thread.
				ExplorerLayout.calculateInOutAssetPoints(assetsToAdd, ae, isAnimate());
				for (ExplorerAssetElement e : assetsToAdd) {
					updateCanvas(e, true, false, true);
				}
			}
			return assets;
		}
	}

	public class RelatedAssetsThread extends Thread {

		private SearchAssetInformationSO[] assets;

		private int depth;
		private int currentDepth = 0;
		/**
		 * Shared with the child threads for later levels, so an asset is expanded at most once
		 * across the whole run.
		 */
		private Set<AssetIdentification> visitedAssets = new HashSet<AssetIdentification>();

		/**
		 * @param assets the assets to be included in the canvas
		 * @param depth the number of levels to load
		 */
		public RelatedAssetsThread(SearchAssetInformationSO[] assets, int depth) {
			this.assets = assets;
			this.depth = depth;
		}

		/**
		 * Used for the recursive calls that load the next level.
		 * @param assets
		 * @param depth
		 * @param currentDepth
		 * @param visitedAssets
		 */
		private RelatedAssetsThread(SearchAssetInformationSO[] assets, int depth, int currentDepth,
				Set<AssetIdentification> visitedAssets) {
			this(assets,depth);
			this.currentDepth = currentDepth;
			this.visitedAssets = visitedAssets;
		}

		/**
		 * Performs the actual task in a thread
		 */
		public void run() {
			// Waits, polling every 20 ms, until the canvas stops painting; an interrupt ends the
			// wait early.
			super.run();
			while (canvasModel.isPainting()) {
				try {
					sleep(20);
				} catch (InterruptedException e) {
					break;
				}
			}
			List<SearchAssetInformationSO> relatedAssets = new ArrayList<SearchAssetInformationSO>();
			StringBuffer levelQuery = new StringBuffer();
			// One query joins, with OR, the filter queries of every asset on this level that has
			// relationships and has not been visited.
			for (int j = 0; j < assets.length; j++) {
				if(assets[j].getRelationshipInformation().length>0 && !visitedAssets.contains(assets[j].getIdentification())) {
					if (levelQuery.length()>0) {
						levelQuery.append(" OR ");
					}
					if (searchServletAccessor != null) {
						levelQuery.append(FilterUtilities.getAssetFilterTextQuery(assets[j],searchServletAccessor.isNewAssetIndexKeyCompatible()));
					} else {
						levelQuery.append(FilterUtilities.getAssetFilterTextQuery(assets[j],true));
					}
				}
			}
			if (levelQuery.length() > 0) {
				SearchResponse searchResponse = getSearchResponse();
				SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
				List<String> queryList = new ArrayList<String>();
				queryList.add(levelQuery.toString());
				searchRequest.setTextQueries(queryList);
				SearchResultSO results = null;
				try {
					results = searchResponse.getSearchResult();
				} catch (IOException e) {
					e.printStackTrace();
				}
				SearchAssetInformationSO[] levelAssets = results != null ? results.getSearchAssets() : null;
				SearchAssetInformationSO[] assetsAdded;
				if (levelAssets != null) {
					Map<AssetIdentification, SearchAssetInformationSO> cachedAssets = new HashMap<AssetIdentification, SearchAssetInformationSO>();
					for (int k = 0; k < levelAssets.length; k++) {
						cachedAssets.put(levelAssets[k].getIdentification(), levelAssets[k]);
					}
					// Each qualifying asset is expanded with the shared results and then marked
					// visited; a missing sprite is created only to supply the position and info
					// for the layout.
					for (int j = 0; j < assets.length; j++) {
						if(assets[j].getRelationshipInformation().length>0 &&  !visitedAssets.contains(assets[j].getIdentification())) {
							ExplorerAssetElement asset = getAssetOnCanvas(assets[j]);
							if (asset == null) {
								asset = new ExplorerAssetElement(assets[j], getStateIconServletURL());
							}
							assetsAdded = addRelatedAssetsToCanvas(asset, cachedAssets);
							relatedAssets.addAll(Arrays.asList(assetsAdded));
							visitedAssets.add(asset.getInfo().getIdentification());
						}
						
					}
				}
			}
			// The next level starts on a new thread while related assets remain; with depth 2, the
			// first thread moves currentDepth from 0 to 1 and starts a child, which reaches 2 and
			// stops.
			currentDepth++;
			if (relatedAssets.size() > 0 && currentDepth < depth) {
				SearchAssetInformationSO[] returnedAssets = (relatedAssets
						.toArray(new SearchAssetInformationSO[relatedAssets.size()]));
				RelatedAssetsThread t = new RelatedAssetsThread(returnedAssets, depth, currentDepth, visitedAssets);
				t.start();
			}
		}
	}

	@Override
	public boolean isAnimate() {
		return animate;
	}

	/**
	 * Toggles the animation state
	 */
	public void toggleAnimation() {
		animate = !animate;
	}

	/**
	 * Shows the details of the given sprite: in a browser window when running as
	 * an applet, or through the servlet accessor for assets otherwise
	 * 
	 * @param sprite
	 */
	private void showSpriteExternalDetails(final CanvasSprite sprite) {
		// Runs on a new thread, and only for asset and user sprites with a details link. Without
		// an accessor, the link is opened under ramURL in the primary window, with the page's
		// showDetails script called, when running inside a window; otherwise it opens in a new
		// window after painting stops. With an accessor, only assets are opened, through
		// browseAsset.
		Thread t = new Thread() {
			public void run() {
				if (sprite.getType() == 4
						|| sprite.getType() == 6) {
					String link = sprite.getDetailsURL();
					if (link != null) {
						try {
							if (searchServletAccessor == null) {
								URL u = new URL(getRamURL() + link);
								if (VisualBrowseApplet.isWindow()) {
									deleteCurrentMenu();
									getApplet().getAppletContext().showDocument(u, "primaryWindow");
									if (VisualBrowseApplet.getJsWin() != null) {
										VisualBrowseApplet.getJsWin().call("showDetails", null);
									}
								} else {
									canvasModel.setHovered(null);
									canvasModel.stopPainting();
									getApplet().getAppletContext().showDocument(u, "_blank");
								}
							} else {
								if (ElementTypes.isAssetType(sprite)) {
									IAssetElement ae = (IAssetElement) sprite;
									deleteCurrentMenu();
									searchServletAccessor.browseAsset(ae.getSearchAssetInformation()
											.getName(), ae.getSearchAssetInformation().getIdentification()
											.getGUID(), ae.getSearchAssetInformation().getIdentification()
											.getVersion(), ae.getSearchAssetInformation().getIdentification()
											.isPendingAsset(), ae.getSearchAssetInformation().getStateName());
								} else if (sprite.getType() == 6) {
									// not enabled
								}
							}
							canvasModel.setProcessing(false);
							return;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * True exactly when a servlet accessor was given.
	 */
	public boolean isRichClient() {
		if (searchServletAccessor != null) {
			return true;
		} else {
			return false;
		}
	}

}
