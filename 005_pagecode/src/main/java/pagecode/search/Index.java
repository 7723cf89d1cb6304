/*
 * Backs a JSF search page for repository assets: it reads search state from the request, turns it
 * into a SearchNode, runs the query through AssetManager, and exposes to the page the results,
 * sort headers, column visibility, feed link, suggestions and subscription data. The constructor
 * only copies request values into fields. initializeSelections runs lazily, once, guarded by the
 * initialized flag; it is reached from search, isRenderResults or getTxtSearch, and it merges the
 * node string, the add/remove parameters and the text fields into a new node. search then asks for
 * full results when there are text queries or facets, and for facet counts only otherwise, and it
 * recovers from over-large or invalid queries. A GET without an artifact id searches afresh;
 * otherwise restoreResults reads the node and sort back from view-root attributes that saveResults
 * wrote after the previous search.
 */
package pagecode.search;

import com.ibm.faces.component.UIRequest;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.suggest.search.SearchSuggest;
import com.ibm.ram.repository.web.DownloadArtifact;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.search.SearchSessionHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.lucene.search.BooleanQuery.TooManyClauses;

import pagecode.PageCodeBase;
import pagecode.myAssets.WebUISearchResults;

public class Index extends PageCodeBase {
    /**
     * Logs only the warning for an unparseable "from" or "to" date in the constructor.
     */
    private static final Logger logger                  = org.apache.log4j.Logger.getLogger(Index.class);

    /**
     * Name of the view root attribute used to store the search tree
     */
    private static final String SEARCH_NODE_KEY         = "searchNode";

    /**
     * Name of the view root attribute used to store the sort field
     */
    private static final String SEARCH_SORT_KEY         = "searchSort";

    /**
     * Name of the view root attribute used to store the sort direction
     */
    private static final String SEARCH_SORT_DIRECTION_KEY = "searchSortDirection";

    /**
     * Name of the view root attribute used to determine which type of artifact to search (assets or attached artifacts)
     */
    private static final String SEARCH_ARTIFACTS_KEY    = "searchArtifacts";

    /**
     * The url of the feed.  The feed is used to obtain search results.
     */
    public static final String  ANON_FEED_URL           = "/feed/search/";

    /**
     * The URL for an authenticated feed.
     */
    public static final String  SECURE_FEED_URL         = "/feed/secure/search/";


    /**
     * Stores the search results.
     */
    private SearchResults       results;

    /**
     * The sort to apply to the search
     */
    private String              sort;

    /**
     * The sort direction to apply to the search.  This is either 'asc' (ascending) or 'desc' (descending)
     */
    private String              sortDirection;

    /**
     * The node containing the saved search.
     */
    private SearchNode          node;

    /**
     * The co-called base search.  This is the full text search.
     */
    private String              txtSearch;

    /**
     * If a request was sent to add facets or constraints to the search, those constraints are in this parameter.
     * This is a facet id and facet value seperated by a comma.
     */
    private String              addSearch;

    /**
     * If a request was sent to remove facets or constraints to the search, those constraints are in this parameter.
     * This is a facet id and facet value seperated by a comma.
     */
    private String              removeSearch;

    /**
     * Stores the column sort order for the name column
     */
    private ColumnSort          nameSort;

    /**
     * Stores the column sort order for the VERSION column
     */
    private ColumnSort          versionSort;

    /**
     * Stores the column sort order for the TYPE column
     */
    private ColumnSort          typeSort;

    /**
     * Stores the column sort order for the STATE column
     */
    private ColumnSort          stateSort;


    /**
     * Column sort state for the group column, on the "_group_" field; getGroupSort creates it on
     * first use, like the other ColumnSort fields.
     */
    private ColumnSort          groupSort;

    /**
     * Stores the column sort order for the RATING column
     */
    private ColumnSort          ratingSort;

    /**
     * Stores the column sort order for the LAST_MODIFIED_TIME column
     */
    private ColumnSort          lastModifiedSort;

    /**
     * Stores the column sort order for the RELEVANCE column.
     */
    private ColumnSort          relevanceSort;

    /**
     * Stores the column sort order for the SUBMIT_DATE_TIME column
     */
    private ColumnSort          submitDateSort;

    /**
     * Stores the column sort order for the SUBMITTER column
     */
    private ColumnSort          submitterSort;

    /**
     * Stores the column sort order for the APPROVE_DATE_TIME column
     */
    private ColumnSort          approveDateSort;

    /**
     * Stores the column sort order for the ARCHIVE_DATE_TIME column
     */
    private ColumnSort          archiveDateSort;

    /**
     * Stores the column sort order for the AS_IS_DATE_TIME column
     */
    private ColumnSort          asIsDateSort;

    /**
     * Stores the column sort order for the DRAFT_DATE_TIME column
     */
    private ColumnSort          draftDateSort;

    /**
     * Stores the column sort order for the EVALUATE_REVIEW_DATE_TIME column
     */
    private ColumnSort          evalReviewDateSort;

    /**
     * Stores the column sort order for the PLAN_REVIEW_DATE_TIME column
     */
    private ColumnSort          planReviewDateSort;

    /**
     * Stores the column sort order for the RETIRE_DATE_TIME column
     */
    private ColumnSort          retireDateSort;

    /**
     * Stores the column sort order for the REVIEW_DATE_TIME column
     */
    private ColumnSort          reviewDateSort;

    /**
     * The master facet mapping set.
     */
    private FacetMappings       mappings;

    /**
     * The full feed url, including the search terms.
     */
    private String              feedUrl;

    /**
     * Stores the dynamic search suggestions
     */
    private Map                 suggestions;

    /**
     * Stores the search node in the form of a query parameter string
     */
    private String              nodeString;

    /**
     * Advanced-search clause for the id field, taken from the "id" request parameter;
     * buildAdvancedSearchQuery escapes it and emits id:(...).
     */
    private String              idSearch;

    /**
     * Clause for the name field, from "name", emitted as name:(...) with query special characters
     * escaped.
     */
    private String              nameSearch;

    /**
     * Clause for the version field, from "ver", emitted as version:(...).
     */
    private String            versionSearch;

    /**
     * Clause for the description field, from "desc", emitted as description:(...).
     */
    private String            descriptionSearch;

    /**
     * Clause for the owner field, from "owner", emitted as owner:(...).
     */
    private String              ownerSearch;

    /**
     * Clause for the artifact field, from "art", emitted as artifact:(...); unlike the other
     * fields, setting it from the request does not set textSearch.
     */
    private String              artifactSearch;

    /**
     * Words from "all", copied into the advanced query unchanged, so each word stays a separate
     * term.
     */
    private String              andSearch;

    /**
     * Phrase from "exact", wrapped in double quotes in the advanced query.
     */
    private String              exactSearch;

    /**
     * Words from "or"; several space-separated words become one parenthesised OR group.
     */
    private String              orSearch;

    /**
     * Words from "not", each prefixed with "-" so it is excluded.
     */
    private String              notSearch;

    /**
     * Minimum rating as a digit string: "5" matches exactly 5.00, and any other value n gives the
     * range n.00 to 5.00. The constructor fills it from no request parameter.
     */
    private String              ratingSearch;

    /**
     * Value of the "aid" request parameter; when present, getResults restores the previous search
     * instead of running a fresh GET search.
     */
    private String              artifactId;

    /**
     * Value of the "aver" request parameter, exposed to the page unchanged.
     */
    private String              artifactVersion;


    /**
     * The action methods set this just before search(); when true, initializeSelections replaces
     * txtSearch with the query built from the advanced fields.
     */
    private boolean             advancedSearch          = false;

    /**
     * Whether artifacts rather than assets are searched. It is set from "sart", or turned on by an
     * art flag in a versioned node string, and saveResults stores it in the view root.
     */
    private boolean             searchArtifacts         = false;

    /**
     * Name for a new search subscription; it reads as "" when never set.
     */
    private String              subscriptionName;

    /**
     * Chosen subscription frequency; it defaults lazily to the user's own frequency.
     */
    private SubscriptionFrequency subscriptionFrequency;

    /**
     * Frequency choices for the subscribe form, loaded on first access.
     */
    private List                subscriptionFrequencies;

    /**
     * Asset under the pointer, looked up from the "id" and "version" UI request parameters.
     */
    private IAssetInformation   hoveredAsset;

    /**
     * Lower bound of the last-modified range, parsed from "from" with fromToFormat.
     */
    private Date                fromDate;

    /**
     * Upper bound, parsed from "to"; when the range is built, a missing bound becomes the epoch or
     * the current time.
     */
    private Date                toDate;

    /**
     * Clause for the lastModifiedBy field, from "mod".
     */
    private String              modifierSearch;

    /**
     * Turns a Date into the eight-digit year-month-day form used in the lastModified range, in the
     * default time zone.
     */
    private SimpleDateFormat    lastModifiedFormat;

    /**
     * Default-locale date format, so "from" and "to" must be written the way that locale prints
     * dates; any other text throws ParseException.
     */
    private DateFormat          fromToFormat;

    /**
     * Results table bound from the page; saveResults moves it back to its first row after each
     * search.
     */
    private UIData              searchResults;

    /**
     * Page size of the results table, 25 unless the page sets another value.
     */
    private int                 rowsPerPage             = 25;

    private String              artifactLink;

    /**
     * Cached visibility of the name column: null means not yet read from columnPref; the isShow
     * getter fills it and the setter overwrites it. The Boolean fields below follow the same rule.
     */
    private Boolean             showColumnName;

    private Boolean             showVersionColumn;

    private Boolean             showStateColumn;

    private Boolean             showTypeColumn;

    private Boolean             showTeamspaceColumn;

    private Boolean             showRatingColumn;

    private Boolean             showDateModifiedColumn;

    private Boolean             showSubmitDateColumn;

    private Boolean             showSubmitterColumn;

    private Boolean             showApproveDateColumn;

    private Boolean             showArchiveDateColumn;

    private Boolean             showAsIsDateColumn;

    private Boolean             showDraftDateColumn;

    private Boolean             showEvalReviewDateColumn;

    private Boolean             showPlanReviewDateColumn;

    private Boolean             showRetireDateColumn;

    private Boolean             showReviewDateColumn;

    /**
     * Column-visibility preference of the current user, loaded while the bean is built. For each
     * column it holds ":id," followed by a single flag, '1' to show and '0' to hide; for example,
     * ":0,1:1,0" shows column 0 and hides column 1.
     */
    private String              columnPref              = PreferenceManager
                                                                .getSearchResultColumns(getRAMUser());

    /**
     * SearchSessionHelper managed bean, looked up by getSessionHelper on first use.
     */
    private SearchSessionHelper searchSessionHelper;

    /**
     * True once initializeSelections has built the node or restoreResults has restored it, so the
     * lazy getters build it only once.
     */
    private boolean             initialized             = false;

    /**
     * True when any text-type request parameter was given. initializeSelections then ignores text
     * entries in the node string and uses txtSearch instead; "art" and "sart" do not set it.
     */
    private boolean             textSearch              = false;

    public Index() {
        // Setup suggestions to have a value for every string
        suggestions = new SuggestionMap();

        // The constructor only copies request state into fields; nothing is searched until search,
        // getResults or a lazy getter runs initializeSelections.
        lastModifiedFormat = new SimpleDateFormat("yyyyMMdd");
        fromToFormat = DateFormat.getDateInstance();

        // The node string, sort field and sort direction come through getRAMContext; the remaining
        // values come straight from the request parameter map.
        if (getRAMContext("n") != null)
            nodeString = getRAMContext("n");
        // "a" and "r" each hold one "facetId,value" pair to add to or remove from the node.
        if (getRequestParam().get("a") != null)
            addSearch = getRequestParam().get("a");
        if (getRequestParam().get("r") != null)
            removeSearch = getRequestParam().get("r");
        if (getRAMContext("s") != null)
            setSort(getRAMContext("s"));
        if (getRAMContext("d") != null)
            setSortDirection(getRAMContext("d"));

        // Each of these text-type parameters also sets textSearch, so the request's text takes
        // precedence over any text stored in the node string.
        if (getRequestParam().get("txt") != null) {
            setTxtSearch(getRequestParam().get("txt"));
            textSearch = true;
        }
        if (getRequestParam().get("all") != null) {
            setAndSearch(getRequestParam().get("all"));
            textSearch = true;
        }

        if (getRequestParam().get("exact") != null) {
            setExactSearch(getRequestParam().get("exact"));
            textSearch = true;
        }

        if (getRequestParam().get("or") != null) {
            setOrSearch(getRequestParam().get("or"));
            textSearch = true;
        }

        if (getRequestParam().get("not") != null) {
            setNotSearch(getRequestParam().get("not"));
            textSearch = true;
        }

        if (getRequestParam().get("id") != null) {
            setIdSearch(getRequestParam().get("id"));
            textSearch = true;
        }
        if (getRequestParam().get("name") != null) {
            setNameSearch(getRequestParam().get("name"));
            textSearch = true;
        }
        if (getRequestParam().get("ver") != null) {
            setVersionSearch(getRequestParam().get("ver"));
            textSearch = true;
        }

        if (getRequestParam().get("desc") != null) {
            setDescriptionSearch(getRequestParam().get("desc"));
            textSearch = true;
        }
        if (getRequestParam().get("owner") != null) {
            setOwnerSearch(getRequestParam().get("owner"));
            textSearch = true;
        }

        // No textSearch here: an artifact clause alone does not cause the node's text entries to
        // be ignored.
        if (getRequestParam().get("art") != null) {
            setArtifactSearch(getRequestParam().get("art"));
        }

        // Only the exact value "true" turns artifact search on, and any other value turns it off;
        // an explicit value also keeps a node's art flag from overriding it.
        if (getRequestParam().get("sart") != null)
            setSearchArtifacts(getRequestParam().get("sart").equals("true"));

        if (getRequestParam().get("mod") != null) {
            setModifierSearch(getRequestParam().get("mod"));
            textSearch = true;
        }

        // One try covers both dates: if "from" fails to parse, "to" is never read, and if only
        // "to" fails, fromDate stays set. Either way the request continues, with only a logged
        // warning.
        try {
            if (getRequestParam().get("from") != null) {
                setFromDate(fromToFormat.parse(getRequestParam().get("from")));
                textSearch = true;
            }
            if (getRequestParam().get("to") != null) {
                setToDate(fromToFormat.parse(getRequestParam().get("to")));
                textSearch = true;
            }
        } catch (ParseException e) {
            logger.warn("Invalid date passed in via parameters", e);
        }

        // Both stay null when the parameters are absent; getResults tests artifactId.
        artifactId = getRequestParam().get("aid");
        artifactVersion = getRequestParam().get("aver");

        // Facet display mappings, loaded once per bean and passed to every SearchNode built here
        // and to getFacetLabels.
        mappings = AssetManager.getInstance().getFacetMappingsSet().getMappings();
    }

    /**
     * Performs a basic search.  This is a redirect to the search action, with
     * the addition of setting the advanced serach boolean to false.
     *
     * @return The ID of the component to display.
     */
    public String basicSearch() {

        // Must be set before search(), because initializeSelections reads it when it builds the
        // node.
        advancedSearch = false;

        return search();

    }

    /**
     * Performs an advanced search.  This is a redirect to the search action, with
     * the addition of setting the advanced serach boolean to true.
     *
     * @return The ID of the component to display.
     */
    public String advancedSearch() {

        advancedSearch = true;

        return search();

    }

    /**
     * Same as basicSearch, but returns the outcome "search", so navigation goes to the search view
     * instead of keeping the current one as a null outcome would.
     */
    public String globalSearch() {

        advancedSearch = false;

        search();

        return "search";
    }

    /**
     * Advanced counterpart of globalSearch, with the same fixed "search" outcome.
     */
    public String globalAdvancedSearch() {

        advancedSearch = true;

        search();

        return "search";
    }

    /**
     * Searches using the current search system
     *
     * @return The ID of the component to display.
     */
    public String search() {
        // Builds the node from request state if nothing has built or restored it yet.
        if (!initialized) {
            initializeSelections();
        }
        try {
            // With no facets and no text queries, only facet counts are fetched, so the page can
            // show the facet list without a results table.
            if (this.isRenderResults()) {
                // cast WebUISearchResults
                this.results = new WebUISearchResults(AssetManager.getInstance().searchAssets(getRAMUser(),
                            this.getTextQueries(), this.getFacetSelections(), this.getAllSelections(), this.getSort(),
                            this.getSortDirection(), isSearchArtifacts(), true, true, false, false));
            } else
                this.results = AssetManager.getInstance().searchForFacetCountsOnly(getRAMUser(), 
                        this.getTextQueries(), this.getFacetSelections(), this.getAllSelections(), isSearchArtifacts(), true, false, false);
        } catch (RAMRuntimeException e) {
            // Lucene throws TooManyClauses when a query expands beyond its clause limit, for
            // example a broad wildcard. That case gives empty results and an error message; any
            // other runtime failure is rethrown.
            if (e.getCause() instanceof TooManyClauses) {
                this.results = new WebUISearchResults(SearchResults.EMPTY_RESULTS);
                // display error message
                FacesMessage msg = new FacesMessage();
                msg.setSummary(e.getLocalizedMessage());
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                // A null client id makes this a global message rather than one tied to a
                // component.
                facesContext.addMessage(null, msg);
            } else {
                throw e;
            }
        } catch (InvalidQueryException e) {
            // An invalid query is reported, the offending part is dropped from the inputs, the
            // node is rebuilt, and the search runs once more.
            String lastQuery;
            FacesMessage msg;
            msg = new FacesMessage();

            // No invalid facet selection means the text query was at fault; the two cases get
            // different summary messages.
            if (e.getInvalidFacetSelection() == null) // Invalid text query
                msg.setSummary(WebMessages.getString("search_bean_47")); 
            else
                // Invalid facet selection
                msg.setSummary(WebMessages.getString("search_bean_48"));

            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setDetail(e.getLocalizedMessage());
            facesContext.addMessage(null, msg);

            // For a bad text query, the last text query is taken off the node, and removeSearch is
            // set so the rebuild drops it too; for example, if the last query is "web",
            // removeSearch becomes "txt,web".
            if (e.getInvalidFacetSelection() == null && this.getTextQueries().size() > 0) {
                // Invalid text query
                // Remove last query and continue
                lastQuery = (String) this.getTextQueries().remove(getTextQueries().size() - 1);
                removeSearch = "txt," + lastQuery;
            } else {
                // Invalid facet selection
                addSearch = null;
                // For a bad facet, or a text error with no text queries, every facet input is
                // cleared, so the rebuild keeps only the text given in the request.
                removeSearch = null;
                node = null;
                nodeString = null;
            }

            // Reinitialize selections, which should drop invalid facet selection or text query added above.
            initializeSelections();

            // Try the search again
            try {
                // Same call as above. On this retry, TooManyClauses and a second
                // InvalidQueryException both give empty results with no further message, while
                // other runtime exceptions are rethrown.
                if (this.isRenderResults()) {
                    // cast WebUISearchResults
                    this.results = new WebUISearchResults(AssetManager.getInstance().searchAssets(getRAMUser(),
                                this.getTextQueries(), this.getFacetSelections(), this.getAllSelections(),
                                this.getSort(), this.getSortDirection(), isSearchArtifacts(), true, true, false, false));
                } else {
                    this.results = AssetManager.getInstance().searchForFacetCountsOnly(getRAMUser(), 
                            this.getTextQueries(), this.getFacetSelections(), this.getAllSelections(),
                            isSearchArtifacts(), true, false, false);
                }
            } catch (RAMRuntimeException rre) {
                if (rre.getCause() instanceof TooManyClauses) {
                    this.results = new WebUISearchResults(SearchResults.EMPTY_RESULTS);
                    
                } else {
                    throw rre;
                }
            } catch (InvalidQueryException e1) {
                // Satisfy compiler
                this.results = new WebUISearchResults(SearchResults.EMPTY_RESULTS);
            }
        }

        // Reached when the search returned null; the page then shows an error and an empty result
        // set instead of nothing.
        if (this.results == null) {
            // add jsf rror
            FacesMessage msg = new FacesMessage();
            msg.setSummary(WebMessages.getString("search_bean_50")); 
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            this.facesContext.addMessage(null, msg);
            this.results = new WebUISearchResults(SearchResults.EMPTY_RESULTS);

        }

        // save results
        this.saveResults();
        // A null outcome keeps JSF on the current view.
        return null;
    }

    /**
     * Delegates to the node; before initializeSelections has run, getNode gives an empty node, so
     * the list is empty.
     */
    public List getAllSelections() {
        return this.getNode().getAllSelections();
    }

    /**
     * For a signed-in user, saves columnPref and redirects back to the search page with the
     * current n, s, d and sart values, so the page is rebuilt with the new columns; anonymous
     * users get a RAMEntitlementException instead.
     */
    public void persistSearchResultColumns() throws CollisionDetectedException, UserSynchronizeWarningException {
        IUser user = getRAMUser();
        if (!getRAMUser().isAnonymous()) {
            PreferenceManager.setSearchResultColumns(user, columnPref);
            com.ibm.ram.repository.security.SecurityManager.getManager().modifyUser(user);
            String n = getRAMContext("n");
            String s = getRAMContext("s");
            String d = getRAMContext("d");
            String sart = getRAMContext("sart");
            StringBuffer url = new StringBuffer("/search/index.faces");
            Utilities.appendQueryParm("n", n, true, url);
            Utilities.appendQueryParm("s", s, false, url);
            Utilities.appendQueryParm("d", d, false, url);
            Utilities.appendQueryParm("sart", sart, false, url);
            redirectToPage(url.toString());
            return;
        }

        // Only reached for anonymous users, since the signed-in branch returns.
        throw new RAMEntitlementException(user.getUid(), com.ibm.ram.repository.security.SecurityManager.ID_CONSOLE_GROUP,
                    CoreMessages.getString("exp_securitymgr.nomodify"));
    }

    /**
     * Returns the index of the flag character after ":id,", or -1 if absent. The trailing comma
     * keeps ids apart: id "1" looks for ":1," and so does not match ":10,". Example: in
     * ":0,1:1,0:5,1", id "5" is found at index 8, and 8 + 3 = 11 is the index of its '1'.
     */
    private int getColumnPrefIndex(String id) {
        String s = ":" + id + ",";
        int i = this.columnPref.indexOf(s);
        if (i == -1) {
            return -1;
        }
        i += s.length();

        return i;
    }

    /**
     * Rewrites the single flag character in place; for example, ":5,1" becomes ":5,0" for false.
     * An id missing from the string leaves it unchanged, though the setters still update their
     * cached Boolean.
     */
    private void setColumnPref(String id, boolean value) {
        int i = getColumnPrefIndex(id);
        if (i < 0) {
            return;
        }
        String pref = value ? "1" : "0";
        this.columnPref = new StringBuffer(this.columnPref.substring(0, i)).append(pref)
                    .append(this.columnPref.substring(i + 1)).toString();
    }

    /**
     * False when the id is absent, when its flag would lie past the end of the string, or when the
     * flag is anything but '1'.
     */
    private Boolean getColumnPref(String id) {
        int i = getColumnPrefIndex(id);
        if (i >= 0 && i < this.columnPref.length() && this.columnPref.charAt(i) == '1')
            return new Boolean(true);
        return new Boolean(false);
    }

    /**
     * Every column pair works the same way: the getter reads and caches the flag for its fixed id
     * ("0" to "16" below), and the setter writes both the preference string and the cache. The
     * user's stored preference changes only through persistSearchResultColumns.
     */
    public boolean isShowNameColumn() {
        if (this.showColumnName == null) {
            this.showColumnName = getColumnPref("0");
        }
        return this.showColumnName;
    }

    public void setShowNameColumn(boolean value) {
        setColumnPref("0", value);
        this.showColumnName = new Boolean(value);
    }

    public boolean isShowVersionColumn() {
        if (this.showVersionColumn == null) {
            this.showVersionColumn = getColumnPref("1");
        }
        return this.showVersionColumn;
    }

    public void setShowVersionColumn(boolean value) {
        setColumnPref("1", value);
        this.showVersionColumn = new Boolean(value);
    }

    public boolean isShowStateColumn() {
        if (this.showStateColumn == null) {
            this.showStateColumn = getColumnPref("2");
        }
        return this.showStateColumn;
    }

    public void setShowStateColumn(boolean value) {
        setColumnPref("2", value);
        this.showStateColumn = new Boolean(value);
    }

    public boolean isShowTypeColumn() {
        if (this.showTypeColumn == null) {
            this.showTypeColumn = getColumnPref("3");
        }
        return this.showTypeColumn;
    }

    public void setShowTypeColumn(boolean value) {
        setColumnPref("3", value);
        this.showTypeColumn = new Boolean(value);
    }

    public boolean isShowTeamspaceColumn() {
        if (this.showTeamspaceColumn == null) {
            this.showTeamspaceColumn = getColumnPref("4");
        }
        return this.showTeamspaceColumn;
    }

    public void setShowTeamspaceColumn(boolean value) {
        setColumnPref("4", value);
        this.showTeamspaceColumn = new Boolean(value);
    }

    public boolean isShowRatingColumn() {
        if (this.showRatingColumn == null) {
            this.showRatingColumn = getColumnPref("5");
        }
        return this.showRatingColumn;
    }

    public void setShowRatingColumn(boolean value) {
        setColumnPref("5", value);
        this.showRatingColumn = new Boolean(value);
    }

    public boolean isShowDateModifiedColumn() {
        if (this.showDateModifiedColumn == null) {
            this.showDateModifiedColumn = getColumnPref("6");
        }
        return this.showDateModifiedColumn;
    }

    public void setShowDateModifiedColumn(boolean value) {
        setColumnPref("6", value);
        this.showDateModifiedColumn = new Boolean(value);
    }

    public boolean isShowSubmitDateColumn() {
        if (this.showSubmitDateColumn == null) {
            this.showSubmitDateColumn = getColumnPref("7");
        }
        return this.showSubmitDateColumn;
    }

    public void setShowSubmitDateColumn(boolean value) {
        setColumnPref("7", value);
        this.showSubmitDateColumn = new Boolean(value);
    }

    public boolean isShowSubmitterColumn() {
        if (this.showSubmitterColumn == null) {
            this.showSubmitterColumn = getColumnPref("8");
        }
        return this.showSubmitterColumn;
    }

    public void setShowSubmitterColumn(boolean value) {
        setColumnPref("8", value);
        this.showSubmitterColumn = new Boolean(value);
    }

    public boolean isShowApproveDateColumn() {
        if (this.showApproveDateColumn == null) {
            this.showApproveDateColumn = getColumnPref("9");
        }
        return this.showApproveDateColumn;
    }

    public void setShowApproveDateColumn(boolean value) {
        setColumnPref("9", value);
        this.showApproveDateColumn = new Boolean(value);
    }

    public boolean isShowArchiveDateColumn() {
        if (this.showArchiveDateColumn == null) {
            // Two-digit ids rely on the comma after the id in getColumnPrefIndex to stay distinct
            // from "1".
            this.showArchiveDateColumn = getColumnPref("10");
        }
        return this.showArchiveDateColumn;
    }

    public void setShowArchiveDateColumn(boolean value) {
        setColumnPref("10", value);
        this.showArchiveDateColumn = new Boolean(value);
    }

    public boolean isShowAsIsDateColumn() {
        if (this.showAsIsDateColumn == null) {
            this.showAsIsDateColumn = getColumnPref("11");
        }
        return this.showAsIsDateColumn;
    }

    public void setShowAsIsDateColumn(boolean value) {
        setColumnPref("11", value);
        this.showAsIsDateColumn = new Boolean(value);
    }

    public boolean isShowDraftDateColumn() {
        if (this.showDraftDateColumn == null) {
            this.showDraftDateColumn = getColumnPref("12");
        }
        return this.showDraftDateColumn;
    }

    public void setShowDraftDateColumn(boolean value) {
        setColumnPref("12", value);
        this.showDraftDateColumn = new Boolean(value);
    }

    public boolean isShowEvalReviewDateColumn() {
        if (this.showEvalReviewDateColumn == null) {
            this.showEvalReviewDateColumn = getColumnPref("13");
        }
        return this.showEvalReviewDateColumn;
    }

    public void setShowEvalReviewDateColumn(boolean value) {
        setColumnPref("13", value);
        this.showEvalReviewDateColumn = new Boolean(value);
    }

    public boolean isShowPlanReviewDateColumn() {
        if (this.showPlanReviewDateColumn == null) {
            this.showPlanReviewDateColumn = getColumnPref("14");
        }
        return this.showPlanReviewDateColumn;
    }

    public void setShowPlanReviewDateColumn(boolean value) {
        setColumnPref("14", value);
        this.showPlanReviewDateColumn = new Boolean(value);
    }

    public boolean isShowRetireDateColumn() {
        if (this.showRetireDateColumn == null) {
            this.showRetireDateColumn = getColumnPref("15");
        }
        return this.showRetireDateColumn;
    }

    public void setShowRetireDateColumn(boolean value) {
        setColumnPref("15", value);
        this.showRetireDateColumn = new Boolean(value);
    }

    public boolean isShowReviewDateColumn() {
        if (this.showReviewDateColumn == null) {
            this.showReviewDateColumn = getColumnPref("16");
        }
        return this.showReviewDateColumn;
    }

    public void setShowReviewDateColumn(boolean value) {
        setColumnPref("16", value);
        this.showReviewDateColumn = new Boolean(value);
    }

    /**
     * Delegates to the node, like getAllSelections and getTextQueries.
     */
    public List getFacetSelections() {
        return this.getNode().getFacetSelections();
    }

    /**
     * Stores node, sort, direction and artifact flag as view-root attributes, so a later postback
     * can restore them without request parameters; nothing is stored when results is null.
     */
    private void saveResults() {
        if (this.results != null) {
            getFacesContext().getViewRoot().getAttributes().put(Index.SEARCH_NODE_KEY, this.getNode());
            getFacesContext().getViewRoot().getAttributes().put(Index.SEARCH_SORT_KEY, this.getSort());
            getFacesContext().getViewRoot().getAttributes().put(Index.SEARCH_SORT_DIRECTION_KEY,
                        this.getSortDirection());
            getFacesContext().getViewRoot().getAttributes().put(Index.SEARCH_ARTIFACTS_KEY,
                        new Boolean(this.isSearchArtifacts()));
            // A new search starts on the first page of the table.
            if (this.searchResults != null)
                searchResults.setFirst(0);
        }
    }

    @SuppressWarnings("unchecked")
    private void restoreResults() {
        // Any missing attribute comes back null; for sort and direction, null falls back to the
        // defaults in getSort and getSortDirection.
        node = (SearchNode) getFacesContext().getViewRoot().getAttributes().get(Index.SEARCH_NODE_KEY);
        sort = (String) getFacesContext().getViewRoot().getAttributes().get(Index.SEARCH_SORT_KEY);
        sortDirection = (String) getFacesContext().getViewRoot().getAttributes().get(Index.SEARCH_SORT_DIRECTION_KEY);
        Boolean searchArtifactsBool = (Boolean) getFacesContext().getViewRoot().getAttributes().get(Index.SEARCH_ARTIFACTS_KEY);

        // A restored node counts as initialized, so the search below reuses it; with no stored
        // node, search builds one from the request as on a GET.
        if (node != null) {
            initialized = true;
            if (searchArtifactsBool != null)
                searchArtifacts = searchArtifactsBool;
            // Puts the first text query back into the search box.
            if (node.getTextQueries().size() > 0)
                setTxtSearch(node.getTextQueries().get(0));
        }

        // Runs the query again; the results themselves are not kept in the view root, only what is
        // needed to recompute them.
        search();
    }

    public SearchSessionHelper getSessionHelper() {
        if (this.searchSessionHelper == null) {
            // Resolved once through its EL expression and cached.
            this.searchSessionHelper = (SearchSessionHelper) getManagedBean("#{searchSessionHelper}");
        }
        return this.searchSessionHelper;
    }

    /**
     * Works together with getTagsClass: when results are shown and the session does not ask for
     * more tags, the short tag list shows and the long one is hidden; otherwise the reverse.
     */
    public String getMoreTagsClass() {
        if (!getSessionHelper().isShowMoreTags() && isRenderResults()) {
            return "moreTagsHidden";
        } else {
            return "moreTagsShow";
        }
    }

    public String getTagsClass() {
        if (isRenderResults() && !getSessionHelper().isShowMoreTags()) {
            return "tagsShow";
        } else {
            return "tagsHidden";
        }
    }
    /**
     * Determines if there is a search string.  This method is used to determine whether to display the search results
     * or the search page.
     *
     * @return true if we need to display some search results, false otherwise.
     */
    public boolean isRenderResults() {
        // Building the selections first makes the check see the request's facets and text rather
        // than an empty placeholder node.
        if (!initialized) {
            initializeSelections();
        }
        if (this.getCurrentFacets().isEmpty() && this.getTextQueries().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Returns the pre-existing results or a new set of results if no pre-existing results were found.
     *
     * @return The search results
     */
    public SearchResults getResults() {
        // If there are no results but we are not on a postback then do a search.
        if (this.results == null) {
            // A plain GET without "aid" runs a fresh search from the request; a postback, or a
            // request carrying "aid", restores the previous search from the view root. Later calls
            // return the cached results.
            if (((HttpServletRequest) getFacesContext().getExternalContext().getRequest()).getMethod().equals("GET")
                        && this.artifactId == null) {
                search();
            } else {
                restoreResults();
            }
        }
        return this.results;
    }

    /**
     * Copies the suggestion array into a mutable list.
     */
    private ArrayList searchSuggestions(String searchStr) {        
        return new ArrayList(Arrays.asList(SearchSuggest.getSuggestions(searchStr)));
    }

    /**
     * Keeps results as WebUISearchResults, wrapping any other SearchResults.
     */
    public void setResults(SearchResults results) {
        if (results instanceof WebUISearchResults) {
            this.results = (WebUISearchResults) results;
        } else {
            this.results = new WebUISearchResults(results);
        }
    }

    /**
     * With no explicit sort, text queries sort by relevance ("score") and facet-only searches by
     * name.
     */
    public String getSort() {
        if (this.sort == null) {
            if (this.getTextQueries() != null && this.getTextQueries().size() > 0) {
                return "score";
            }
            return "_name_";
        } else
            return this.sort;
    }

    /**
     * Only "score" and "_lastModified_" get friendly labels; other fields show their raw name.
     */
    public String getSortLabel() {
        if (getSort().equals("score")) {
            return "relevance";
        } else if (getSort().equals("_lastModified_")) {
            return "last modified";
        } else {
            return getSort();
        }
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public List getTextQueries() {
    	return this.getNode().getTextQueries();
    }

    /**
     * Rebuilds the node from request state in a fixed order: node-string entries first, then the
     * request's text, then addSearch, then removeSearch applied, before the strings become
     * FacetSelection objects.
     */
    private void initializeSelections() {
        List facetSelections = new ArrayList();
        List textQueries = new ArrayList();
        List allSelections = new ArrayList();
        HashMap primarySelections = new HashMap();
        // The peer chosen to become primary when its primary facet is removed.
        String upgradedPeerParam = null;
        List peerFacetSelections = new ArrayList();
        List textParameters = new ArrayList();
        List facetParameters = new ArrayList();
        // Set before any getter runs, because getTxtSearch below would otherwise call back into
        // this method without end.
        initialized = true;
        
        // nodeString holds "|"-separated entries of the form "facetId,value". Entries starting
        // with "txt," are text queries and all others are facets. For example, "txt,java|tag,web"
        // gives one text query, "java", and one facet, "tag" = "web". It may also be in SearchNode's
        // own form, as getFeedUrl writes it and the feed hands it back: "1" and "$"-separated
        // entries, e.g. "1txt,java$tag,web$sdw", whose flags art, frm and sdw are no facets.
        if (nodeString != null && nodeString.length() > 0) {                  
            // The versioned form has its own prefix and delimiter; the other form is split on "|".
            boolean versionOne = nodeString.startsWith(SearchNode.VERSION_ONE);
            String[] facets = versionOne ? nodeString.substring(SearchNode.VERSION_ONE.length()).split(SearchNode.ESCAPED_DELIM) : nodeString.split("\\|");
            for(int i=0;i<facets.length;i++) {
            	// The flags are matched as one regex of alternatives. art turns on artifact search
            	// unless the request gave "sart"; the other flags are dropped.
            	if (versionOne && facets[i].matches(SearchNode.ARTIFACT_PARAM + "|" + SearchNode.FORUM_PARAM + "|" + SearchNode.SHADOW_PARAM)) {
            	    if (facets[i].equals(SearchNode.ARTIFACT_PARAM) && getRequestParam().get("sart") == null)
            	        setSearchArtifacts(true);
            	} else if (facets[i].startsWith("txt,")) {
                    // When the request has text, the node's text entries are skipped. Otherwise
                    // each becomes a text parameter, and txtSearch ends up holding the last one,
                    // for display.
                    if (!textSearch) {
                        textParameters.add(facets[i]);
                        setTxtSearch(facets[i].substring("txt,".length()));
                    }
                } else {
                    facetParameters.add(facets[i]);
                }            	
            }
        }
        // Overwrites txtSearch with the query built from the advanced fields.
        if (advancedSearch) {
            buildAdvancedSearchQuery();
        }

        // The request text joins the text parameters as a single "txt," entry; without textSearch
        // nothing is added here, because the node's entries were kept above.
        if (textSearch && getTxtSearch() != null && getTxtSearch().length() > 0) {
            textParameters.add("txt," + getTxtSearch());
        }

        // addSearch goes after the node's facets, so it is applied last.
        if (addSearch != null && addSearch.length() > 0) {
            facetParameters.add(addSearch);
        }

        if (removeSearch != null && removeSearch.length() > 0) {
            // Limit 2 keeps commas in the value; for example, "tag,a,b" gives facet "tag" and
            // value "a,b". A "txt" removal takes out the first text parameter equal to the whole
            // removeSearch string, such as "txt,java".
            String[] tokens = removeSearch.split(",", 2);
            /**
             * | name is removed.  All subsequent peers are then deleted.
             * | name/xx is removed.  All subsequent peers are then deleted.
             * | name/xx/ is removed.  The same facet, but not the peers are then deleted. 
             */
            
            if(!tokens[0].equals("txt")) {
                // Holds the removed facet's name once its exact facet,value match is found; later
                // entries of that facet are then removed too. All collected entries are removed
                // together after the scan.
                String primaryFacetRemoved = null;
                List removedParams = new ArrayList();

                // Loop through all of the applied facets
                for (Iterator iter = facetParameters.iterator(); iter.hasNext();) {
                    // Every facet parameter needs a comma; one without a comma would fail at
                    // paramTokens[1].
                    String param = (String) iter.next();
                    String[] paramTokens = param.split(",", 2);

                    // We have found the facet we want to remove
                    if (paramTokens[0].equals(tokens[0]) && paramTokens[1].equals(tokens[1])) {
                        // Add the facet we wish to removed
                        removedParams.add(param);
                        primaryFacetRemoved = paramTokens[0];
                    } else if (primaryFacetRemoved != null && paramTokens[0].equals(tokens[0])) 
                        // Cascade delete all the children nodes
                        removedParams.add(param);
                    else if (paramTokens[0].equals(FacetSelection.getPeerFacetName(tokens[0]))) {
                        // A peer of the named facet with a different value, met before any match,
                        // is removed on its own, and the scan stops.
                        if (!paramTokens[1].equals(tokens[1])) {
                            if (primaryFacetRemoved != null) {
                                // Remove All peer nodes                        

                                // Neither of these are used, but they are needed to determine where the parent facet is located.
                                // Later on it is used to upgrade a peer to a primary
                                if (removedParams.size() > 1) {
                                    // All peers are removed.
                                    // There are already at least two peers selected.
                                    // One is the primary parent selection, but the others need to be moved to be 
                                    // peer to the new primary parent selection.
                                    Object lastParam = removedParams.get(removedParams.size() - 1);
                                    removedParams.clear();
                                    removedParams.add(lastParam);
                                }

                                // Only the first peer after the removed primary is recorded; the
                                // build loop below turns it into a primary.
                                if (upgradedPeerParam == null) {
                                    // Upgrade the first peer to be the primary selection, all subsequent peers will be
                                    // peer to this new primary.
                                    upgradedPeerParam = param;
                                }
                            }
                            }
                            else {
                                //Remove first peer.
                                iter.remove();
                                break;
                            }
                    }
                }
                // Do Remove of parent and its child nodes
                facetParameters.removeAll(removedParams);
            }
            else
                textParameters.remove(removeSearch);
        }

        // Now go through the list of parameters and turn into actual selections
        Iterator iter = facetParameters.iterator();
        // Each remaining "facetId,value" string becomes a FacetSelection.
        while (iter.hasNext()) {
            String param = (String) iter.next();
            String[] tokens = param.split(",", 2);
            FacetSelection selection = new FacetSelection(tokens[0], tokens[1]);
            // Peers go into their own list unless this is the peer being upgraded, which is made
            // primary.
            if (selection.isPeer() && (upgradedPeerParam == null || !upgradedPeerParam.equals(param))) {
                peerFacetSelections.add(selection);
            } else {
                selection.setPeer(false);
                // Keyed by facet name, so a later primary of the same facet replaces an earlier
                // one here, though both stay in allSelections; HashMap order means primaries do
                // not keep their input order.
                primarySelections.put(selection.getFacetName(), selection);
            }
            allSelections.add(selection);
        }

        // Put peers after all primary selections, so they get added in the correct order
        facetSelections.addAll(primarySelections.values());
        // Peers follow all primaries in the facet list.
        facetSelections.addAll(peerFacetSelections);

        iter = textParameters.iterator();
        while (iter.hasNext()) {
            String param = (String) iter.next();
            String[] tokens = param.split(",", 2);
            // The text query is everything after "txt,", commas included.
            textQueries.add(tokens[1]);
        }

        // Replaces the node; from here on every getter that delegates to getNode sees the rebuilt
        // selections.
        this.setNode(new SearchNode(textQueries, facetSelections, allSelections, this.mappings, isSearchArtifacts(), false, true));       
    }

    /**
     * Assembles one query string from the advanced fields, each clause followed by a space. For
     * example, all "web", or "java xml" and not "old" give "web (java OR xml) -old ".
     */
    private void buildAdvancedSearchQuery() {
        StringBuffer advancedSearch = new StringBuffer();
        if (getAndSearch() != null && getAndSearch().length() > 0) {
            advancedSearch.append(getAndSearch());
            advancedSearch.append(" ");
        }
        if (getOrSearch() != null && getOrSearch().length() > 0) {
            // A single word needs no group. The test is index > 0, so a value that starts with a
            // space is treated as a single term.
            if (getOrSearch().indexOf(" ") > 0) {
                advancedSearch.append("(");
                advancedSearch.append(getOrSearch().replaceAll(" ", " OR "));
                advancedSearch.append(") ");
            } else {
                advancedSearch.append(getOrSearch());
                advancedSearch.append(" ");
            }
        }
        if (getExactSearch() != null && getExactSearch().length() > 0) {
            advancedSearch.append("\"");
            advancedSearch.append(getExactSearch());
            advancedSearch.append("\"");
            advancedSearch.append(" ");
        }
        if (getNotSearch() != null && getNotSearch().length() > 0) {
            advancedSearch.append("-");
            // Inner spaces are replaced so that each word gets its own minus: "old beta" becomes
            // "-old -beta".
            advancedSearch.append(getNotSearch().trim().replaceAll(" ", " -"));
            advancedSearch.append(" ");
        }

        // Field clauses have their query special characters escaped, so user text is matched
        // literally.
        if (getIdSearch() != null && getIdSearch().length() > 0)
            buildFieldSearch(advancedSearch, "id", getIdSearch(), true);

        if (getNameSearch() != null && getNameSearch().length() > 0)
            buildFieldSearch(advancedSearch, "name", getNameSearch(), true);

        if (getVersionSearch() != null && getVersionSearch().length() > 0)
            buildFieldSearch(advancedSearch, "version", getVersionSearch(), true);

        if (getDescriptionSearch() != null && getDescriptionSearch().length() > 0)
            buildFieldSearch(advancedSearch, "description", getDescriptionSearch(), true);

        if (getOwnerSearch() != null && getOwnerSearch().length() > 0)
            buildFieldSearch(advancedSearch, "owner", getOwnerSearch(), true);

        if (getArtifactSearch() != null && getArtifactSearch().length() > 0)
            buildFieldSearch(advancedSearch, "artifact", getArtifactSearch(), true);

        // A missing bound is filled in: the end with the current time, the start with the epoch.
        // The range text is passed unescaped because its brackets are range syntax.
        if (getFromDate() != null || getToDate() != null) {
            Date fromDate = getFromDate();
            Date toDate = getToDate();

            if (toDate == null) {
                toDate = new Date();
            }

            if (fromDate == null) {
                fromDate = new Date(0);
            }

            StringBuffer dateSearch = new StringBuffer();

            dateSearch.append("[");
            dateSearch.append(lastModifiedFormat.format(fromDate));
            dateSearch.append(" TO ");
            dateSearch.append(lastModifiedFormat.format(toDate));
            dateSearch.append("] ");

            // Yields, for example, lastModified:([start TO end] ) with both dates written as eight
            // digits.
            buildFieldSearch(advancedSearch, "lastModified", dateSearch.toString(), false);
        }

        if (getRatingSearch() != null && getRatingSearch().length() > 0) {
            // "5" gives rating:(5.00), and "3" gives rating:([3.00 TO 5.00]).
            if (getRatingSearch().equals("5"))
                buildFieldSearch(advancedSearch, "rating", "5.00", false);
            else {
                StringBuffer rateSearch = new StringBuffer();
                rateSearch.append("[");
                rateSearch.append(getRatingSearch());
                rateSearch.append(".00 TO 5.00]");

                buildFieldSearch(advancedSearch, "rating", rateSearch.toString(), false);
            }
        }

        if (getModifierSearch() != null && getModifierSearch().length() > 0)
            buildFieldSearch(advancedSearch, "lastModifiedBy", getModifierSearch(), true);

        // The built query replaces whatever text search was set before.
        this.setTxtSearch(advancedSearch.toString());

    }

    /**
     * Appends field:(text) followed by a space; text that is empty after trimming adds nothing.
     */
    private void buildFieldSearch(StringBuffer advancedSearch, String field, String searchTxt, boolean escape) {
        if (searchTxt.trim().length() > 0) {
            advancedSearch.append(field);
            advancedSearch.append(":(");
            if (escape) {
                // Prefixes each Lucene special character or operator with a backslash; for
                // example, name "c++" gives name:(c\+\+).
                advancedSearch.append(searchTxt.replaceAll("(\\+|\\-|\\&\\&|\\|\\||\\!|\\(|\\)|\\{|\\}|\\[|\\]|\\^|\\\"|\\~|\\*|\\?|\\:|\\\\)", "\\\\$1"));
            }
            else {
                advancedSearch.append(searchTxt);
            }
            advancedSearch.append(") ");
        }
    }

    /**
     * The page shows the search text before its results: a text carried in the node ("n") is read
     * first.
     */
    public String getTxtSearch() {
        // Triggers the node build, which may take the text from the node string, so the page sees
        // it.
        if (!initialized) {
            initializeSelections();
        }
        return txtSearch;
    }

    public void setTxtSearch(String addSearch) {
        this.txtSearch = addSearch;
    }

    public String getAndSearch() {
        return andSearch;
    }

    public void setAndSearch(String andSearch) {
        this.andSearch = andSearch;
    }

    public String getExactSearch() {
        return exactSearch;
    }

    public void setExactSearch(String exactSearch) {
        this.exactSearch = exactSearch;
    }

    public String getNotSearch() {
        return notSearch;
    }

    public void setNotSearch(String notSearch) {
        this.notSearch = notSearch;
    }

    public String getOrSearch() {
        return orSearch;
    }

    public void setOrSearch(String orSearch) {
        this.orSearch = orSearch;
    }

    public SearchNode getNode() {
        if (this.node == null) {
            // An empty node without mappings, stored so callers get a node even before one is
            // built; initializeSelections and restoreResults replace it.
            this.node = new SearchNode(Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST, null, false, false, true);
        }
        return this.node;
    }

    public void setNode(SearchNode node) {
        this.node = node;
    }

    public String getFullNode() {
        return this.getNode().toString(true);
    }

    /**
     * Discards the value; getFullNode always derives its text from the node.
     */
    public void setFullNode(String fullNode) {
    }

    public String getFacetNode() {
        return this.getNode().toString(false);
    }

    public List getCurrentFacets() {
        return this.getNode().getCurrentFacets();
    }

    /**
     * The display names of the facets and their items, by facet name and item as the search gives
     * them: facetLabels["fType"]["b-ook"] is "Book", facetLabels["fType"]["fType"] "Type".
     */
    public Map getFacetLabels() {
        // The maps are empty but override get, so each EL lookup goes straight to
        // mappings.getMapping(facet, item); size and iteration report nothing.
        return new HashMap() {
            public Object get(final Object facetName) {
                return new HashMap() {
                    public Object get(Object item) {
                        return mappings.getMapping((String) facetName, (String) item);
                    }
                };
            }
        };
    }

    public String getSortDirection() {
        if (this.sortDirection == null) {
            // The default for the current sort is cached in the field.
            sortDirection = AssetManager.getDefaultSortDirection(getSort());
        }
        // Relevance is always descending, whatever direction was requested.
        if (getSort().equals("score")) {
            sortDirection = "desc";
        }
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * Header state for one sortable column: whether it is the current sort, which registry image
     * to show, and which direction a click should request.
     */
    public class ColumnSort {
        private boolean active;

        private String  sortField;

        private String  sortImage;

        private String  sortDirection;

        private Index   page;

        public ColumnSort(String sortField, Index page) {
            // Worked out once here against the page's sort, so later sort changes are not seen
            // unless setActive is called.
            this.active = sortField.equals(page.getSort());
            this.page = page;
            this.sortField = sortField;
            initialize();
        }

        private void initialize() {
            if (active) {
                // The active column offers the opposite direction: ascending now gives "desc"
                // next, and anything else gives "asc". Each of the three cases shows its own
                // image.
                if (page.getSortDirection().equals("asc")) {
                    this.sortImage = RAMImageRegistry.getImagePath(9);
                    this.sortDirection = "desc";
                } else {
                    this.sortImage = RAMImageRegistry.getImagePath(10);
                    this.sortDirection = "asc";
                }
            } else {
                this.sortImage = RAMImageRegistry.getImagePath(11);
                // An inactive column offers its field's default direction.
                this.sortDirection = AssetManager.getDefaultSortDirection(this.sortField);
            }
        }

        public String getSortField() {
            return this.sortField;
        }

        public String getSortImage() {
            return this.sortImage;
        }

        public String getSortDirection() {
            return this.sortDirection;
        }

        public void setActive(boolean active) {
            this.active = active;
            initialize();
        }
    }

    /**
     * Each ColumnSort getter builds its object once per bean, on first use.
     */
    public ColumnSort getGroupSort() {
        if (groupSort == null) {
            groupSort = new ColumnSort("_group_", this);
        }
        return groupSort;
    }

    public ColumnSort getRatingSort() {
        if (ratingSort == null) {
            ratingSort = new ColumnSort("_rating_", this);
        }
        return ratingSort;
    }

    public ColumnSort getLastModifiedSort() {
        if (lastModifiedSort == null) {
            lastModifiedSort = new ColumnSort("_lastModified_", this);
        }
        return lastModifiedSort;
    }

    public ColumnSort getNameSort() {
        if (nameSort == null) {
            nameSort = new ColumnSort("_name_", this);
        }
        return nameSort;
    }

    public ColumnSort getRelevanceSort() {
        if (relevanceSort == null) {
            // Relevance sorts on "score", the sort that getSort picks for text searches.
            relevanceSort = new ColumnSort("score", this);
        }
        return relevanceSort;
    }

    public ColumnSort getStateSort() {
        if (stateSort == null) {
            stateSort = new ColumnSort("_state_", this);
        }
        return stateSort;
    }

    public ColumnSort getVersionSort() {
        if (versionSort == null) {
            versionSort = new ColumnSort("_version_", this);
        }
        return versionSort;
    }

    public ColumnSort getTypeSort() {
        if (typeSort == null) {
            typeSort = new ColumnSort("_type_", this);
        }
        return typeSort;
    }

    public ColumnSort getSubmitDateSort() {
        if (submitDateSort == null) {
            submitDateSort = new ColumnSort("_submitDateTime_", this);
        }
        return submitDateSort;
    }

    public ColumnSort getSubmitterSort() {
        if (submitterSort == null) {
            submitterSort = new ColumnSort("_submitter_", this);
        }
        return submitterSort;
    }

    public ColumnSort getApproveDateSort() {
        if (approveDateSort == null) {
            approveDateSort = new ColumnSort("_stateApproveDateTime_", this);
        }
        return approveDateSort;
    }

    public ColumnSort getArchiveDateSort() {
        if (archiveDateSort == null) {
            archiveDateSort = new ColumnSort("_stateArchiveDateTime_", this);
        }
        return archiveDateSort;
    }

    public ColumnSort getAsIsDateSort() {
        if (asIsDateSort == null) {
            asIsDateSort = new ColumnSort("_stateAsIsDateTime_", this);
        }
        return asIsDateSort;
    }

    public ColumnSort getDraftDateSort() {
        if (draftDateSort == null) {
            draftDateSort = new ColumnSort("_stateDraftDateTime_", this);
        }
        return draftDateSort;
    }

    public ColumnSort getEvaluateReviewDateSort() {
        if (evalReviewDateSort == null) {
            evalReviewDateSort = new ColumnSort("_stateEvalReviewDateTime_", this);
        }
        return evalReviewDateSort;
    }

    public ColumnSort getPlanReviewDateSort() {
        if (planReviewDateSort == null) {
            planReviewDateSort = new ColumnSort("_statePlanReviewDateTime_", this);
        }
        return planReviewDateSort;
    }

    public ColumnSort getRetireDateSort() {
        if (retireDateSort == null) {
            retireDateSort = new ColumnSort("_stateRetireDateTime_", this);
        }
        return retireDateSort;
    }

    public ColumnSort getReviewDateSort() {
        if (reviewDateSort == null) {
            reviewDateSort = new ColumnSort("_stateReviewDateTime_", this);
        }
        return reviewDateSort;
    }

    /**
     * Built once per bean. The path prefix comes from configuration, and anonymous users get the
     * anonymous feed. The node string is URL-encoded as UTF-8, which every Java platform supports,
     * so the fallback branch is not reached in practice; it is a path segment, where a space is
     * "%20" (a "+" stays a plus).
     */
    public String getFeedUrl() {
        if (feedUrl == null) {
            StringBuffer urlBuffer = new StringBuffer();
            // The URL is the configured service path, then the anonymous or secure feed path, then
            // the encoded node string.
            urlBuffer.append(ConfigurationManager.getInstance().getProperty("com.ibm.ram.ws.path"));
            if (getRAMUser().isAnonymous()) {
                urlBuffer.append(ANON_FEED_URL);
            } else {
                urlBuffer.append(SECURE_FEED_URL);
            }
            try {
                // For example, a node string "1txt,java" becomes "1txt%2Cjava".
                urlBuffer.append(URLEncoder.encode(getNode().toString(), "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                urlBuffer.append(this.getNode());
            }

            feedUrl = urlBuffer.toString();
        }

        return feedUrl;
    }

    /**
     * Map for EL lookups of suggestions: any key counts as present, and get returns suggestions
     * for that key, which must be a String. Writes are ignored, the set views are null and size is
     * a fixed 25, so the map cannot be listed.
     */
    public class SuggestionMap implements Map {
        public void clear() {}

        public boolean containsKey(Object key) {
            return true;
        }

        public boolean containsValue(Object value) {
            return false;
        }

        public Set entrySet() {
            return null;
        }

        /**
         * Computed on every lookup; nothing is cached.
         */
        public Object get(Object key) {
            return searchSuggestions((String) key);
        }

        public boolean isEmpty() {
            return false;
        }

        public Set keySet() {
            return null;
        }

        public Object put(Object key, Object value) {
            return null;
        }

        public void putAll(Map arg0) {}

        public Object remove(Object key) {
            return null;
        }

        public int size() {
            return 25;
        }

        public Collection values() {
            return null;
        }
    }

    public Map getSuggestions() {
        return this.suggestions;
    }

    public String getArtifactSearch() {
        return artifactSearch;
    }

    public void setArtifactSearch(String artifactSearch) {
        this.artifactSearch = artifactSearch;
    }

    public String getDescriptionSearch() {
        return descriptionSearch;
    }

    public void setDescriptionSearch(String descriptionSearch) {
        this.descriptionSearch = descriptionSearch;
    }

    public String getNameSearch() {
        return nameSearch;
    }

    public void setNameSearch(String nameSearch) {
        this.nameSearch = nameSearch;
    }

    public String getOwnerSearch() {
        return ownerSearch;
    }

    public void setOwnerSearch(String ownerSearch) {
        this.ownerSearch = ownerSearch;
    }

    public String getVersionSearch() {
        return versionSearch;
    }

    public void setVersionSearch(String versionSearch) {
        this.versionSearch = versionSearch;
    }

    public String getSubscriptionName() {
        // Never null once read.
        if (subscriptionName == null) {
            subscriptionName = ""; //$NON-NLS-1$
        }
        return subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    /**
     * Only signed-in users may subscribe.
     */
    public boolean isSubscribeAllowed() {
        if (this.getRAMUser().isAnonymous()) {
            return false;
        }
        return true;
    }

    /**
     * Ignores the value; permission follows the user.
     */
    public void setSubscribeAllowed(boolean b) {
    }

    /**
     * Subscribes to the current node's queries and selections under the chosen name and frequency,
     * then stays on the page.
     */
    public String doSubscribeAction() {
        SubscriptionManager.getInstance().addSearchSubscription(getRAMUser(), this.getSubscriptionName(), this.getTextQueries(),
                    this.getFacetSelections(), this.getAllSelections(), isSearchArtifacts(), false, true, this.getSubscriptionFrequency());
        return null;
    }

    public IAssetInformation getHoveredAsset() {
        if (hoveredAsset == null) {
            // Without an "id" parameter nothing is looked up and null is returned.
            if (UIRequest.getParameter("id") != null) {
                try {
                    // A missing asset leaves the field null, so the next call tries the lookup
                    // again.
                    hoveredAsset = AssetManager.getInstance().getAssetInformation(getRAMUser(), (String) UIRequest.getParameter("id"), (String) UIRequest.getParameter("version"), false);
                } catch (AssetNotFoundException e) {
                }
            }
        }
        return hoveredAsset;
    }

    public String getIdSearch() {
        return idSearch;
    }

    public void setIdSearch(String idSearch) {
        this.idSearch = idSearch;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public String getRatingSearch() {
        return ratingSearch;
    }

    public void setRatingSearch(String ratingSearch) {
        this.ratingSearch = ratingSearch;
    }

    public UIData getSearchResults() {
        return this.searchResults;
    }

    public void setSearchResults(UIData searchResults) {
        this.searchResults = searchResults;
    }

    public boolean isSearchArtifacts() {
        return this.searchArtifacts;
    }

    public void setSearchArtifacts(boolean searchArtifacts) {
        this.searchArtifacts = searchArtifacts;
    }

    public String getArtifactId() {
        return this.artifactId;
    }

    public String getArtifactVersion() {
        return this.artifactVersion;
    }

    public int getRowsPerPage() {
        return this.rowsPerPage;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public String getArtifactLink() {
        if (this.artifactLink == null) {
            // Built once from the request context path plus the download URI.
            StringBuffer buf = new StringBuffer(FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath());
            buf.append(DownloadArtifact.downloadURI);
            this.artifactLink = buf.toString();
        }
        return artifactLink;
    }

    public String getModifierSearch() {
        return modifierSearch;
    }

    public void setModifierSearch(String modifierSearch) {
        this.modifierSearch = modifierSearch;
    }

    /**
     * Loaded on first use and cached.
     */
    public List getSubscriptionFrequencies() {
        if (subscriptionFrequencies == null) {
            subscriptionFrequencies = com.ibm.ram.repository.web.jsf.Utilities.getSubscriptionFrequencies(getRAMUser(), true, false);
        }
        return subscriptionFrequencies;
    }

    /**
     * Falls back to the user's frequency only when none was chosen.
     */
    public SubscriptionFrequency getSubscriptionFrequency() {
        if (subscriptionFrequency == null) {
            subscriptionFrequency = getRAMUser().getSubscriptionFrequency();
        }
        return subscriptionFrequency;
    }

    public void setSubscriptionFrequency(SubscriptionFrequency subscriptionFrequency) {
        this.subscriptionFrequency = subscriptionFrequency;
    }
}
