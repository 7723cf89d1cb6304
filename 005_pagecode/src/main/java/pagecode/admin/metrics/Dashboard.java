package pagecode.admin.metrics;

import com.ibm.faces.component.UISortHeader;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.metrics.CSVExporter;
import com.ibm.ram.repository.metrics.MetricResults;
import com.ibm.ram.repository.metrics.RepositoryMetricsManager;
import com.ibm.ram.repository.metrics.RepositoryMetricsManager.RepositorySearchMetrics;
import com.ibm.ram.repository.metrics.UserStatistics;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.faces.model.SelectItem;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import pagecode.PageCodeBase;

/**
 * Controller for the dashboard metrics page.
 */
public class Dashboard extends PageCodeBase {
  
  public static final String REPORT_ID_PARAM = "reportId";
  
  // IDs of the available reports
  private final String REPORT_SEARCH = "searchReport";
  private final String REPORT_DOWNLOADS = "downloadsReport";
  private final String REPORT_USERS = "usersReport";
  private final String REPORT_REPOSITORY_CONTENTS = "repositoryContentsReport";
  private final String REPORT_AUDIT = "activityAudit";
  private final String REPORT_AUDIT_RESET = "activityAuditReset";
  
  // Stores the selected date range to display
  private String dateRange;
  
  // Instance data for date range selection
  private Date fromDate;   // the starting date for the custom range
  private Date toDate;   // the ending date for the custom range
  
  // Store metrics
  private MetricResults assetActivityMetrics;
  private UserStatistics userActivityMetrics;
  private List searchList;
 
  // Keep counts of the number of downloads and searches
  private long numberOfSearches;
  private long numberOfDownloads = -1;
  private long numberOfSubscriptions = -1;
  
  private int searchPieKey = 0;
  private int downloadsPieKey = 0;
  private int groupsPieKey = 0;
  private int typesPieKey = 0;
  private int statesPieKey = 0;
  
  // List of the facet items with mapped values
  private List mappedGroupList;
  private List mappedTypeList;
  private List mappedStateList;

  private TableEntry[] tableEntries;  // Table entries for each activity type
  private int[] activityTypes;  // List of activity types
  private IActivity[] audit; // List of audit items
  
  private String reportId;  // The currently selected report ID
 
  public static final String RESULT_KEY = "auditResults";
  
  // sort fields
  private static String[] sortIDs = new String[]{"sortUser", 
                                                 "sortAction", 
                                                 "sortTarget", 
                                                 "sortDescription", 
                                                 "sortTime"};
  private static String[] sortHeader = new String[] { WebMessages.getString("column_user"), 
                                                         WebMessages.getString("column_action"), 
                                                         WebMessages.getString("column_target"), 
                                                         WebMessages.getString("column_description"),
                                                         WebMessages.getString("column_time")};
  
  public class MetricMappedFacetItem {
    
    private String facetName;
    private FacetItem item;
    private FacetMappings mappingSet;
    
    public MetricMappedFacetItem(String facetName, FacetItem item) {
      this.facetName = facetName;
      this.item = item;
      // The mapping set is captured when the item is built. getItemName translates the raw item
      // name through the facet named by facetName.
      mappingSet = AssetManager.getInstance().getFacetMappingsSet().getMappings();
    }
    
    public String getItemName() {
      return mappingSet.getMapping(facetName, item.getItemName());
    }
    
    public int getCount() {
      return item.getCount();
    }
    
  }
  
  /**
   * Gets the ID for the report to show
   * 
   * @return
   */
  public String getReportId() {
    // A request parameter takes precedence over the session value. Only setReportId writes the
    // session, so an ID read from the request lasts only for this instance.
    if (reportId == null) {
      if (getFacesContext().getExternalContext().getRequestParameterMap().containsKey(REPORT_ID_PARAM)) {
        reportId = getFacesContext().getExternalContext().getRequestParameterMap().get(REPORT_ID_PARAM);
      } else if (getFacesContext().getExternalContext().getSessionMap().containsKey(REPORT_ID_PARAM)) {
        reportId = (String)getFacesContext().getExternalContext().getSessionMap().get(REPORT_ID_PARAM);
      } else {
        // default
        reportId = REPORT_AUDIT;
      }
    }
    return reportId;
  }
  
  public void setReportId(String reportId) {
    // The reset ID is never stored. It clears the session audit and then is saved as the plain
    // audit report. reportId must not be null.
    if (reportId.equals(REPORT_AUDIT_RESET)) {
      // Reset the stored activity audit results
      getFacesContext().getExternalContext().getSessionMap().remove(RESULT_KEY);
      reportId = REPORT_AUDIT;
    }
    this.reportId = reportId;
    getFacesContext().getExternalContext().getSessionMap().put(REPORT_ID_PARAM, reportId);
  }
  
  /**
   * Gets the list of pre-defined date ranges the user can select from.
   * 
   * @return
   */
  public SelectItem[] getDateRanges() {
    return new SelectItem[]{new SelectItem("week", WebMessages.getString("admin_metrics_lastWeek")),
                                       new SelectItem("month", WebMessages.getString("admin_metrics_lastMonth")),
                                       new SelectItem("quarter", WebMessages.getString("admin_metrics_lastQuarter")),
                                       new SelectItem("year", WebMessages.getString("admin_metrics_lastYear"))};
  }
  
  /**
   * Gets the pre-defined date range that was selected for the report.
   * 
   * @return
   */
  public String getDateRange() {
    // The range comes only from the request, with "week" as the default, and is cached for the
    // life of this instance.
    if (dateRange == null) {
      if (getFacesContext().getExternalContext().getRequestParameterMap().containsKey("dateRange")) {
        dateRange = getFacesContext().getExternalContext().getRequestParameterMap().get("dateRange");        
      } else {
        dateRange = "week";
      }
    }
    return dateRange;
  }
  
  /**
   * Sets the date range for the report.
   * 
   * @param range
   */
  public void setDateRange(String range) {
    // A new range drops every date-dependent cache so the getters fetch again. The facet lists are
    // not cleared because they are fetched without a range. dateRange must already be set, for
    // example by getDateRange, before this is called.
    if (!dateRange.equals(range)) {
      dateRange = range;
      assetActivityMetrics = null;  // reset report
      userActivityMetrics = null;
      searchList = null;
      numberOfSearches = 0;
      numberOfSubscriptions = -1;
      numberOfDownloads = -1;
      fromDate = null;
      toDate = null;
    }
  }
  
  /**
   * Sets the from date in the custom date range
   * 
   * @param date
   */
  public void setFromDate(Date date) {
    fromDate = date;
  }
  
  /**
   * Gets the from date in the custom date range
   * 
   * @return
   */
  public Date getFromDate() {
    // An unrecognised range leaves fromDate null, so it is evaluated again on every call. For
    // example, "quarter" gives midnight three months before today.
    if (fromDate == null) {
      if (getDateRange().equals("week")) {
        fromDate = getDate(Calendar.DAY_OF_YEAR, -7);              
      } else if (getDateRange().equals("month")) {
        fromDate = getDate(Calendar.MONTH, -1);
      } else if (getDateRange().equals("quarter")) {
        fromDate = getDate(Calendar.MONTH, -3);
      } else if (getDateRange().equals("year")) {
        fromDate = getDate(Calendar.YEAR, -1);
      } else {
        fromDate = null;
      }
    }
    return fromDate;
  }
  
  /**
   * Sets the to date in the custom date range
   * 
   * @param date
   */
  public void setToDate(Date date) {
    // Set to the end of the day selected
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    // The time becomes 23:59:59 of the chosen day, so the custom range includes that whole day.
    // Milliseconds are kept from the given date. date must not be null, because Calendar.setTime
    // dereferences it.
    cal.set(Calendar.HOUR_OF_DAY, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    toDate = cal.getTime();    
  }
  
  /**
   * Gets the to date in the custom date range
   * 
   * @return
   */
  public Date getToDate() {
    if (toDate == null) {
      // Defaults to the moment of the first call. Later calls return that same instant.
      toDate = new Date();
    }
    return toDate;
  }
  
  /**
   * Reads the metrics for asset activity 
   * 
   * @return
   */
  public MetricResults getAssetActivityMetrics() {
    if (assetActivityMetrics == null) {
      if (getDateRange().equals("week")) {
        assetActivityMetrics = RepositoryMetricsManager.getInstance().getDownloadsLastWeek();
      } else if (getDateRange().equals("month")) {
        assetActivityMetrics = RepositoryMetricsManager.getInstance().getDownloadsLastMonth();
      } else if (getDateRange().equals("quarter")) {
        assetActivityMetrics = RepositoryMetricsManager.getInstance().getDownloadsLastQuarter();
      } else if (getDateRange().equals("year")) {
        assetActivityMetrics = RepositoryMetricsManager.getInstance().getDownloadsLastYear();
      } else {
        assetActivityMetrics = RepositoryMetricsManager.getInstance().getTotalDownloadMetrics();
      }    
    }
    return assetActivityMetrics;    
  }
  
  /**
   * Reads the metrics for user activity
   * 
   * @return
   */
  public UserStatistics getUserActivityMetrics() {
    if (userActivityMetrics == null) {
      String sortDirection = "desc";
      int offset = 0;
      int maxResults = -1;
      if (getDateRange().equals("week")) {
        userActivityMetrics = RepositoryMetricsManager.getInstance().getUserStatistics("licensesWeek", sortDirection, offset, maxResults);
      } else if (getDateRange().equals("month")) {
        userActivityMetrics = RepositoryMetricsManager.getInstance().getUserStatistics("licensesMonth", sortDirection, offset, maxResults);
      } else if (getDateRange().equals("quarter")) {
        userActivityMetrics = RepositoryMetricsManager.getInstance().getUserStatistics("licensesQuarter", sortDirection, offset, maxResults);
      } else {
        // Any range other than week, month or quarter falls back to the yearly license column.
        // Results are sorted descending.
        userActivityMetrics = RepositoryMetricsManager.getInstance().getUserStatistics("licensesYear", sortDirection, offset, maxResults);
      }    
    }
    return userActivityMetrics;    
  }
  
  /**
   * Gets the number of downloads for the current display date range. 
   * 
   * @return
   */
  public long getDownloadCount() {
    // -1 marks "not fetched", because 0 is a valid count that must stay cached. setDateRange puts
    // this back to -1.
    if (numberOfDownloads < 0) {
      // not generated
      numberOfDownloads = RepositoryMetricsManager.getInstance().getDownloadCount(getDateRange());
    }
    return numberOfDownloads;
  }
  
  /**
   * Gets the number of subscriptions for the current display date range. 
   * 
   * @return
   */
  public long getSubscriptionCount() {
    // Same -1 sentinel as numberOfDownloads, reset by setDateRange.
    if (numberOfSubscriptions < 0) {
      // not generated
      numberOfSubscriptions = RepositoryMetricsManager.getInstance().getSubscriptionCount(getDateRange());
    }
    return numberOfSubscriptions;
  }
  
  /**
   * Reads the metrics for the repository search results.
   * 
   * @return
   */
  public List getSearchMetrics() {
    if (searchList == null) {
      // Use the exact custom date range when both dates are set
      if (fromDate != null && toDate != null) {
        searchList = RepositoryMetricsManager.getInstance().getRepositorySearchMetrics(getRAMUser(),
                                                                                       fromDate,
                                                                                       toDate);        
      } else {
        // Otherwise use the approximate pre-defined date range
        searchList = RepositoryMetricsManager.getInstance().getApproxRepositorySearchMetrics(getRAMUser(),
                                                                                             getDateRange());
      }
      
      // searchList stays null here, so every later call queries again and numberOfSearches keeps
      // its previous value.
      if (searchList == null) {
        return Collections.EMPTY_LIST;  // no searchList found for assets
      }
      
      // calculate the total number of searches
      numberOfSearches = 0;
      Iterator it = searchList.iterator();
      while (it.hasNext()) {
        // remove any entries without search terms or facets, as they are not searches
        RepositorySearchMetrics rsm = (RepositorySearchMetrics)it.next();
        // Entries with neither search terms nor facets are removed from the stored list itself.
        // numberOfSearches then counts only the entries that remain.
        if (rsm.getSearchTerms() == null && rsm.getFacets() == null) {
          it.remove();
        } else  {
          numberOfSearches = numberOfSearches + rsm.getSearchCount();            
        }
      }
    }
    return searchList;
  }
  
  /**
   * Get the total number of searches using the current date range.
   * 
   * @return
   */
  public long getTotalSearches() {
    if (searchList == null ) {
      // getTotalSearches relies on this side effect. The total is only correct after
      // getSearchMetrics has filled searchList.
      getSearchMetrics();  // numberOfSearches is computed whenever searchList is retrieved
    } 
    return numberOfSearches;
  }
  
  /**
   * Gets the total number of assets in the repository.
   * 
   * @return
   */
  public int getNumberOfAssets() {
    return RepositoryMetricsManager.getInstance().getNumberOfAssets(getRAMUser());     
  }
  
  /**
   * Gets the from date from the RAM context.
   * 
   * @return str from date formatted as a string
   */
  public String getFromDateParam() {
   return getRAMContext("sdt");
  }
  
  /**
   * Gets the to date from the RAM context.
   * 
   * @return str to date formatted as a string
   */
  public String getToDateParam() {
    return getRAMContext("edt");
  }
  
  /**
   * Gets a date based on the relative offset using the current date.
   * 
   * @param field
   * @param value
   * @return
   */
  private Date getDate(int field, int value) {
    Calendar cal = new GregorianCalendar();
    cal.add(field, value);
    // Subtracting each field's current value moves the time back to midnight of the day reached.
    // For example, 14:37:12.500 seven days on becomes 00:00:00.000 of that day.
    cal.add(Calendar.HOUR_OF_DAY, -cal.get(Calendar.HOUR_OF_DAY));
    cal.add(Calendar.MINUTE, -cal.get(Calendar.MINUTE));
    cal.add(Calendar.SECOND, -cal.get(Calendar.SECOND));
    cal.add(Calendar.MILLISECOND, -cal.get(Calendar.MILLISECOND));
    return cal.getTime();
  }
  
  /**
   * Returns the top 10 downloads for the current date range.
   * 
   * The download metrics MUST NOT be null.
   * 
   * @return
   */
  public List getDownloadMetricsTopTen() {
    
    List allList = getAssetActivityMetrics().getAssets();
    List topTen = new ArrayList();
    int i = 0;
    Iterator it = allList.iterator();
    
    // At most 9 names are taken. The loop stops early at the first zero count.
    while (it.hasNext() && i < 9) {
      MetricResults.AssetInformation asset = (MetricResults.AssetInformation)it.next();
      if (asset.getDownloadCount() == 0) {
        break;  //assets are sorted
      }
      topTen.add(asset.getName());            
      i++;
    }
    
    if (i == 9 && it.hasNext()) {
      // 9 assets were added; list a tenth, or add an entry for the rest if more follow
      MetricResults.AssetInformation tenth = (MetricResults.AssetInformation)it.next();
      if (tenth.getDownloadCount() > 0) {
        if (it.hasNext() && ((MetricResults.AssetInformation)it.next()).getDownloadCount() > 0) {
          topTen.add(WebMessages.getString("other"));
        } else {
          topTen.add(tenth.getName());
        }
      }
    }
    
    return topTen;
  }
  
  /**
   * Returns the top 10 search requests.
   * 
   * The first 9 search metrics are returned as they are. If there are exactly 10, the last one is added too;
   * if there are more than 10, null is added in its place.
   * 
   * @return
   */
  public List getSearchMetricsTopTen() {
    List allList = getSearchMetrics();
    List topTen = new ArrayList();
    Iterator it = allList.iterator();
    int i = 0;
    
    while (it.hasNext() && i < 9) {
      topTen.add(it.next());
      i++;
    }
    
    // allList is never null here, because getSearchMetrics returns an empty list instead. With
    // fewer than 10 items, the result holds them all.
    if (allList.size() == 10) {
      // There are exactly 10 items.  Display them all
      topTen.add(it.next());
    } else if (allList.size() > 10){
      topTen.add(null);
    }
    
    return topTen;
  } 
  
  /**
   * Gets the facet list into a list of mapped facet items.
   * 
   * @param facetName
   * @param facetItemList
   * @return
   */
  private List getMappedFacetList(String facetName, List facetItemList) {
    List mappedList = new ArrayList();
    Iterator it = facetItemList.iterator();
    while (it.hasNext()) {
      mappedList.add(new MetricMappedFacetItem(facetName,(FacetItem)it.next()));
    }
    return mappedList; 
  }
  
  /**
   * Gets the group facet list and caches it
   * 
   * @return
   */
  
  public List getGroupFacetList() {
    if (mappedGroupList == null) {
      mappedGroupList = getMappedFacetList("fGroup",RepositoryMetricsManager.getInstance().getGroupFacetList(getRAMUser()));
    }    
    return mappedGroupList;
  }
  
  public List getTopTenGroups() {
    return getFacetTopTen(getGroupFacetList());
  }
  
  /**
   * Get the types facet list and caches it
   * @return
   */
  
  public List getTypeFacetList() {
    if (mappedTypeList == null) {
      mappedTypeList = getMappedFacetList("fType",RepositoryMetricsManager.getInstance().getTypeFacetList(getRAMUser()));
    }
    return mappedTypeList;
  }
  
  public List getTopTenTypes() {
    return getFacetTopTen(getTypeFacetList());
  }
  
  /**
   * Gets the states facet list and caches it.
   * 
   * @return
   */
  
  public List getStateFacetList() {
    if (mappedStateList == null) {
      mappedStateList = getMappedFacetList("fState",RepositoryMetricsManager.getInstance().getStateFacetList(getRAMUser()));
    }
    return mappedStateList;
  }
  
  public List getTopTenStates() {
    return getFacetTopTen(getStateFacetList());
  }
  
  /**
   * Gets a top ten list for any Facet list.  The facetList MUST be MetricMappedFacetItems
   * 
   * @param allList
   * @return
   */
  private List getFacetTopTen(List allList) {
    if (allList == null) {
      return Collections.EMPTY_LIST;
    }
    
    List topTen = new ArrayList();
    Iterator it = allList.iterator();
    int i = 0;
    
    while (it.hasNext() && i < 9) {
      topTen.add(((MetricMappedFacetItem)it.next()).getItemName());
      i++;
    }
    
    // With more than 10 items, the result has 9 names plus "other". For example, 14 items give 10
    // entries. With 10 or fewer, every name is listed.
    if (allList.size() == 10) {
      // There are exactly 10 items.  Display them all
      topTen.add(((MetricMappedFacetItem)it.next()).getItemName());
    } else if (allList.size() > 10){
      topTen.add(WebMessages.getString("other"));
    }
    
    return topTen;
   
  }
  
  /**
   * Returns the string to use to column headers.
   * 
   * @return
   */
  public String getSearchViewsHeader() {
    return new StringBuffer("<a href=\"javascript:void(0)\" onClick=\"drawSearchViews(false)\";>Views</a>").toString();
  }
  
  /**
   * Returns the string to use to column headers.
   * 
   * @return
   */
  public String getSearchesHeader() {
    return new StringBuffer("<a href=\"javascript:void(0)\" onClick=\"drawSearches(false)\";>Searches</a>").toString();
  }
  
  /**
   * Generates a html canvas object to use to show the color of a chart item.
   * 
   * @return
   */
  private String getPieKey(String canvasId, int value) {
    // For example, getPieKey("groups", 3) gives a 10x10 canvas with id "groups3".
    return "<canvas id=\"" + canvasId
                                            + value
                                            + "\" width=\"10\" height=\"10\"></canvas>";
  }
  
  /**
   * Generates a html canvas object to use to show the color of the search item.
   * 
   * @return
   */
  public String getSearchPieKey() {
    // Each call advances the counter, so successive rows get searches0, searches1 and so on. The
    // counters are never reset on this instance.
    return getPieKey("searches", searchPieKey++);
  }
  
  /**
   * Generates a html canvas object to use to for the search pie chart.
   * 
   * @return
   */
  public String getSearchChart() {
    return "<canvas id=\"searches\" class=\"pieChart\" width=\"200\" height=\"200\"></canvas>";
  }
  
  /**
   * Generates a html canvas object to use to for the download pie chart.
   * 
   * @return
   */
  public String getDownloadsChart() {
    return "<canvas id=\"downloads\" class=\"pieChart\" width=\"200\" height=\"200\"></canvas>";
  }
  
  /**
   * Generates a html canvas object to use to show the color of the download item.
   * 
   * @return
   */
  public String getDownloadsPieKey() {
    return getPieKey("downloads", downloadsPieKey++);
  }
  
  /**
   * Generates a html canvas object to use to show the color of the group item.
   * 
   * @return
   */
  public String getGroupsPieKey() {
    return getPieKey("groups", groupsPieKey++);
  }
  
  /**
   * Generates a html canvas object to use to for the group pie chart.
   * 
   * @return
   */
  public String getGroupsChart() {
    return "<canvas id=\"groups\" class=\"pieChart\" width=\"200\" height=\"200\"></canvas>";
  }
  
  /**
   * Generates a html canvas object to use to show the color of the type item.
   * 
   * @return
   */
  public String getTypesPieKey() {
    return getPieKey("types", typesPieKey++);
  }
  
  /**
   * Generates a html canvas object to use to for the type pie chart.
   * 
   * @return
   */
  public String getTypesChart() {
    return "<canvas id=\"types\" class=\"pieChart\" width=\"200\" height=\"200\"></canvas>";
  }
  
  /**
   * Generates a html canvas object to use to show the color of the state item.
   * 
   * @return
   */
  public String getStatesPieKey() {
    return getPieKey("states", statesPieKey++);
  }
  
  /**
   * Generates a html canvas object to use to for the state pie chart.
   * 
   * @return
   */
  public String getStatesChart() {
    return "<canvas id=\"states\" class=\"pieChart\" width=\"200\" height=\"200\"></canvas>";
  }
  
  /**
   * Generates the audit for the selected activities in the date range
   */
  public void generateAudit() {
    int[] types = getSelectedItemsArray();
    // Only generate when at least one activity type is selected
    if (types.length > 0) {
      Timestamp from = new Timestamp(getFromDate().getTime());
      Timestamp to = new Timestamp(getToDate().getTime());
      audit = ActivityManager.getInstance().getActivityAudit(getRAMUser(), from, to, types);
      // The results stay in the session under RESULT_KEY across requests until setReportId is
      // called with the reset ID.
      getFacesContext().getExternalContext().getSessionMap().put(RESULT_KEY, audit);
    } 
  }
    
  /**
   * Gets the current active audit.
   * 
   * @return
   */
  public IActivity[] getAudit() {
    // The session copy always replaces the field. doSort then sorts that same array in place, so
    // the session array keeps the new order.
    audit = (IActivity[])getFacesContext().getExternalContext().getSessionMap().get(RESULT_KEY);
    if (audit == null) {
      // Not yet generated
      generateAudit();
    }
    
    //Always sort and preserve order
    doSort();

    return audit;
  }
  
  public int getNumberOfAuditResults() {
    // Each getAudit call rereads the session and sorts again. 0 is returned when no audit exists.
    return getAudit() == null ? 0 : getAudit().length;
  }
  
  /**
   * Gets the activity types of the selected table entries
   * 
   * @return
   */
  private List getSelectedItems() {
    List selectedTypes = new ArrayList();
    // getTableEntries builds the array on first use, so tableEntries is non-null when indexed
    // below. The selected types follow the order of ActivityManager.AUDIT_ACTIVITIES.
    for (int i = 0; i < getTableEntries().length; i++) {
      if (tableEntries[i].isSelected()) {
        selectedTypes.add(new Integer(tableEntries[i].getType()));
      }
    }
    return selectedTypes;
  }
  
  private int[] getSelectedItemsArray() {
    List list = getSelectedItems();
    int[] array = new int[list.size()];
    for (int i = 0; i < array.length; i++) {
      array[i] = ((Integer)list.get(i)).intValue();
    }
    return array;
  }
  
  /**
   * Returns the entire list of activity type in an array format.
   * 
   * @return
   */
  public int[] getActivityTypes() {
    if (activityTypes == null) {
      activityTypes = ActivityManager.AUDIT_ACTIVITIES;
    }
    return activityTypes;
  }
  
  
  /**
   * TableEntry entries represent a row in the activity type table.
   * 
   * Entries are mapped to activity type values of the ActivityManager.
   */
  public class TableEntry {
    
    private int type;
    private boolean selected;
    private String name;
    private String description;
    
    private TableEntry(int type) {
      this.type = type;
      ActivityManager am = ActivityManager.getInstance();
      name = am.getActivityName(type);
      description = am.getActivityDescription(type);
    }
    
    public boolean isSelected() {
      return selected;
    }
    
    public void setSelected(boolean selected) {
      this.selected = selected;
    }
    
    public int getType() {
      return type;
    }
    
    public void setType(int type) {
      this.type = type;
      name = ActivityManager.getInstance().getActivityName(type);
      description = "";
    }
    
    public String getName() {
      return name;
    }
    
    public String getDescription() {
      return description;
    }
    
 }
  
  /**
   * Gets all of the table entries for each of the activity items.
   * 
   * @return
   */
  public TableEntry[] getTableEntries() {
    if (tableEntries == null) {
      // There is one entry per activity type, in the same order as getActivityTypes.
      tableEntries = new TableEntry[getActivityTypes().length];
      for (int i = 0; i < tableEntries.length; i++) {
        tableEntries[i] = new TableEntry(getActivityTypes()[i]);
      }
    }
    return tableEntries;
  }
  
  /**
   * Sorts the audit based on user supplied method.
   */
  public void doSort() {
    if (audit == null)
      return;
    final String sortID = getSortID();
    final String sortType = getSortType();
    
    // A Collator gives locale-aware ordering of names, actions, targets and descriptions, rather
    // than raw character order.
    final Collator c = Collator.getInstance(getLocale());
    
    final String sType = sortType;
    
    // "sortbi" leaves the current order unchanged. "sortbiup" sorts ascending, and any other value
    // sorts descending.
    if (!sortType.equals("sortbi")) {
      
      Arrays.sort(audit, new Comparator() {
        
        private Object getVal(IActivity a) {
            // A missing user yields an empty string, so such rows sort as empty names.
            if (sortID.equals(sortIDs[0])) {
              try {
                return a.getUser().getName();
              } catch (NullPointerException e) {
                return "";
              }
            } else if (sortID.equals(sortIDs[1])) {
              return a.getName();
            } else if (sortID.equals(sortIDs[2])) {
              return a.getTarget();
            } else if (sortID.equals(sortIDs[3])) {
              return a.getDescription();                
            } else if (sortID.equals(sortIDs[4])) {
              return a.getTimestamp();
            }
            return null;
          }
        
        public int compare(Object o1, Object o2) {
            IActivity e1 = (IActivity) o1;
            IActivity e2 = (IActivity) o2;
            Object val1 = getVal(e1);
            Object val2 = getVal(e2);
          
          if (sType.equals("sortbiup")) {
            
            //ASC
            if (val1 instanceof String) {
              return c.compare(val1,val2);
            } else { //Timestamp
              return ((Timestamp)val1).compareTo((Timestamp)val2);
            }
            
          } else {
            
            //DESC
            if (val1 instanceof String) {
              return c.compare(val2,val1);
            } else { //Timestamp
              return((Timestamp)val2).compareTo((Timestamp)val1);
            }
          }
        }
      });
    }
  }
  
  private String getSortType() {
    // When no sort order has been chosen, the audit is sorted newest first, because the sort
    // column defaults to time and the order to descending.
    String type = UISortHeader.getCurrentSortOrder();
    if (type == null)
      type = "sortdesc";
    return type;
  }
  
  private String getSortID() {
    String ID = UISortHeader.getSortHeaderId();
    if (ID == null)
      ID = sortIDs[4]; //default to TIME
    return ID;
  }
  
  /**
   * Returns the name from sortHeader that is currently sorted; null if not found in array
   */
  public String getHeaderSorted() {
    String id = getSortID();
    for (int i = 0; i < sortIDs.length; i++) {
      if (id.equals(sortIDs[i]))
        return sortHeader[i];
    }
    return null;
  }
   
  /**
   * Indicate what clicking on the Name header should do.
   */
  public String getNameDefaultSortOrder() {
    // Returns "sortbiup" while time is the active sort column, and "sortbi" otherwise.
    if (sortIDs[4].equals(getSortID()))
      return "sortbiup";  //time
    else
      return "sortbi";
  }
  
  /**
	 * Sends a CSV file to the response.
	 * 
	 * @return
	 */
	public String doExportToCSV() {
		CSVExporter exporter = getExporter();
		// An unrecognised report ID writes nothing and stays on the same view.
		if (exporter == null) {
		  return null;
		}
		InputStream is = null;
		try {
			is = exporter.getFile();
			if (is == null) {
				throw new RAMmessageException(WebMessages.getString("error_export_csv")); 
			}
			HttpServletResponse response = (HttpServletResponse)facesContext
					.getExternalContext().getResponse();
			response.setContentType("text/csv;charset=utf-8");
			response.setHeader("Content-Disposition",
					"attachment; filename=\"ram_report.csv\"");
			ServletOutputStream sos = response.getOutputStream();
			try {
				// Copies the file in 8 KB chunks until read returns -1.
				byte[] bytes = new byte[8192];
				int read = is.read(bytes);
				while (read > -1) {
					sos.write(bytes, 0, read);
					read = is.read(bytes);
				}
			} finally {
				// Flushing, closing and calling responseComplete run even if a write fails.
				// responseComplete tells JSF to skip rendering the page after the file bytes.
				sos.flush();
				is.close();
				getFacesContext().responseComplete();
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * Generates the appropriate exporter based on the report ID requested.
	 * 
	 * @return
	 */
	private CSVExporter getExporter() {
	  // The reset ID never reaches here, because setReportId stores it as the audit ID.
	  if (getReportId().equals(REPORT_REPOSITORY_CONTENTS)) {
	    return getRepositoryContentsExporter();
	  } else if (getReportId().equals(REPORT_USERS)) {
	    return getUsersExporter();
	  } else if (getReportId().equals(REPORT_DOWNLOADS)) {
	    return getDownloadsExporter();
	  } else if (getReportId().equals(REPORT_SEARCH)) {
	    return getSearchExporter();
	  } else if (getReportId().equals(REPORT_AUDIT)) {
	    return getAuditExporter();
	  }
	  return null;
	}
	

	/**
	 * Generates the exporter for the user activity report.
	 * 
	 * @return
	 */
  private CSVExporter getUsersExporter() {
    List l = getUserActivityMetrics().getUserStatistics();
    CSVExporter exporter = new CSVExporter(new String[]{WebMessages.getString("column_user"),
                                                        WebMessages.getString("column_num_licenses")}
                                            );
    
    // An unrecognised range leaves switchVal at -1, which writes 0 licenses for every user.
    int switchVal = -1;
    if ("week".equals(getDateRange())) {
      switchVal = 0;
    } else if ("month".equals(getDateRange())) {
      switchVal = 1;
    } else if ("quarter".equals(getDateRange())) {
      switchVal = 2;
    } else if ("year".equals(getDateRange())) { 
      switchVal = 3;
    } 
        
    Iterator it = l.iterator();
    while (it.hasNext()) {
      UserStatistics.UserStatisticInformation si = (UserStatistics.UserStatisticInformation)it.next();
      int licenses = 0;
      switch (switchVal) {
      case 0:
        licenses = si.getNumberOfLicensesAcquiredLastWeek();
        break;
      case 1:
        licenses = si.getNumberOfLicensesAcquiredLastMonth();
        break;
      case 2:
        licenses = si.getNumberOfLicensesAcquiredLastQuarter();
        break;
      case 3:
        licenses = si.getNumberOfLicensesAcquiredLastYear();
        break;
      }
      exporter.appendRecord(new String[]{si.getName(),
                                         String.valueOf(licenses)}
                            );  
    }
    return exporter;
  }

  /**
   * Generates the exporter for the download activity report.
   * 
   * @return
   */
  private CSVExporter getDownloadsExporter() {
    
    List l = getAssetActivityMetrics().getAssets();
    CSVExporter exporter = new CSVExporter(new String[]{WebMessages.getString("column_asset"),
                                                        WebMessages.getString("column_downloads"),
                                                        WebMessages.getString("column_subscriptions")}
                                            );
    
    Iterator it = l.iterator();
    while (it.hasNext()) {
      MetricResults.AssetInformation asset = (MetricResults.AssetInformation)it.next();
      // Every asset is exported, including those with zero downloads, unlike the top-ten list.
      exporter.appendRecord(new String[]{asset.getName(),
                                         String.valueOf(asset.getDownloadCount()),
                                         String.valueOf(asset.getSubscriptionCount())}
                            );
    }
    return exporter;
  }

  /**
   * Generates the exporter for the searches report.
   * 
   * @return
   */
  private CSVExporter getSearchExporter() {
    
    List l = getSearchMetrics();
    CSVExporter exporter = new CSVExporter(new String[]{WebMessages.getString("column_search"),
                                                        WebMessages.getString("column_search_count"),
                                                        WebMessages.getString("column_views")}
                                            );
    
    Iterator it = l.iterator();
    while (it.hasNext()) {
      // The rows follow the filtered searchList, so entries without terms or facets are already
      // gone.
      RepositoryMetricsManager.RepositorySearchMetrics rsm = (RepositorySearchMetrics)it.next();
      // search terms and facets are combined into one column
      exporter.appendRecord(new String[]{formatSearchString(rsm.getSearchTerms(),rsm.getFacets()),
                                         String.valueOf(rsm.getSearchCount()),
                                         String.valueOf(rsm.getSearchViewCount())}
                            );
    }
    return exporter;
  }
  
  /**
   * Returns a formatted search string using both the search terms and facets.
   * 
   * @param searchTerms
   * @param facets
   * @return
   */
  private String formatSearchString(String searchTerms, String[] facets) {
    StringBuffer sb = new StringBuffer();
    if (searchTerms != null && searchTerms.length() >0) {
      sb.append(searchTerms);
    }
    if (facets != null && facets.length > 0) {
      // append all facets into a multi line string
      for (int i = 0; i < facets.length; i++) {
        sb.append("\n");
        sb.append(facets[i]);
      }
    }
    // Facets go on separate lines after the terms. The trim drops the leading line break when
    // there are no terms: terms "foo" with facets {"a","b"} gives "foo\na\nb", and no terms gives
    // "a\nb". Both null gives "".
    return sb.toString().trim();
  }
  
  /**
   * Generates the exporter for the user audit activity report.
   * 
   * @return
   */
  private CSVExporter getAuditExporter() {
    // Each getAudit call rereads the session and re-sorts. null means no audit exists yet and
    // nothing is exported.
    if (getAudit() == null) {
      // not yet generated
      return null;
    }
    IActivity[] array = getAudit();
    CSVExporter exporter = new CSVExporter(new String[]{WebMessages.getString("column_action"),
                                                        WebMessages.getString("column_target"),
                                                        WebMessages.getString("column_user"),
                                                        WebMessages.getString("column_date")}
                                            );
    
    for (int i = 0; i < array.length; i++) {
      exporter.appendRecord(new String[]{array[i].getName(),
                                         array[i].getTarget(),
                                         (array[i].getUser() == null) ? "" : array[i].getUser().getName(),
                                         DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.ENGLISH).format(array[i].getTimestamp())}
                            );
    }
    
    return exporter;
  }
  
  /**
   * Generates the exporter for the assets in the repository report.
   * @return
   */
  private CSVExporter getRepositoryContentsExporter() {
    CSVExporter exporter = new CSVExporter(2);
    exporter.appendSeparator(WebMessages.getString("section_assets_team_space"));
    exporter.appendRecord(new String[]{WebMessages.getString("column_teamspace"),WebMessages.getString("column_count")});
    // Each section is a separator, a header row, then one name/count row per facet item.
    appendFacetItems(exporter, getGroupFacetList());
    exporter.appendSeparator(WebMessages.getString("section_assets_type"));
    exporter.appendRecord(new String[]{WebMessages.getString("column_type"),WebMessages.getString("column_count")});
    appendFacetItems(exporter, getTypeFacetList());
    exporter.appendSeparator(WebMessages.getString("section_assets_state"));
    exporter.appendRecord(new String[]{WebMessages.getString("column_state"),WebMessages.getString("column_count")});
    appendFacetItems(exporter, getStateFacetList());
    return exporter;
  }
  
  private void appendFacetItems(CSVExporter exporter, List facetList) {
    Iterator it = facetList.iterator();
    while (it.hasNext()) {
      MetricMappedFacetItem item = (MetricMappedFacetItem)it.next();
      exporter.appendRecord(new String[]{item.getItemName(),String.valueOf(item.getCount())});
    }
  }
  
  /**
   * Returns a javascript block to be appended to the html
   * 
   * @return
   */
  public String getRepositoryContentsJavascriptBlock() {
    StringBuffer sb = new StringBuffer();
    sb.append("<script type=\"text/javascript\">");
    getFacetJavascriptBlock(getGroupFacetList(), "groupArray", sb);
    sb.append("drawPieChartKey('groups', groupArray);");
    sb.append("drawPieChart('groups', groupArray, true);");
    getFacetJavascriptBlock(getTypeFacetList(), "typeArray", sb);
    sb.append("drawPieChartKey('types', typeArray);");
    sb.append("drawPieChart('types', typeArray, true);");
    getFacetJavascriptBlock(getStateFacetList(), "stateArray", sb);
    sb.append("drawPieChartKey('states', stateArray);");
    sb.append("drawPieChart('states', stateArray, true);");
    sb.append("</script>");
    return sb.toString();  
  }
  
  private void getFacetJavascriptBlock(List list, String arrayName, StringBuffer sb) {
    sb.append("var ");
    sb.append(arrayName);
    sb.append("= new Array();");
    // Emits only counts, as in groupArray= new Array();groupArray[0]=5;groupArray[1]=2; so no item
    // name needs escaping.
    for (int i = 0; i < list.size(); i++) {
      MetricMappedFacetItem item = (MetricMappedFacetItem)list.get(i);
      sb.append(arrayName);
      sb.append("[");
      sb.append(i);
      sb.append("]=");
      sb.append(item.getCount());
      sb.append(";");
    }
  }
  
  /**
   * Builds the javascript block to draw the charts for the search report and keys for each item.
   * 
   * It is appended on the jsp page.
   * 
   * @return
   */
  public String getSearchJavascriptBlock() {
    StringBuffer sb = new StringBuffer();
    sb.append( "<script type=\"text/javascript\">");
    sb.append("var searchArray = new Array();");
    List list = getSearchMetrics();
    for (int i = 0; i < list.size(); i++) {
      RepositorySearchMetrics item = (RepositorySearchMetrics)list.get(i);
      sb.append("searchArray[");
      sb.append(i);
      sb.append("]=");
      sb.append(item.getSearchCount());
      sb.append(";");
    }
    sb.append("drawPieChartKey('searches', searchArray);");
    sb.append("drawPieChart('searches', searchArray, true);");
    sb.append("</script>");
    return sb.toString();
  }
    
  /**
   * Builds the javascript block to draw the charts for the download report and keys for each item.
   * 
   * It is appended on the jsp page.
   * 
   * @return
   */
  public String getDownloadJavascriptBlock() {
    // don't try to draw a chart if no downloads have occurred
    if (getDownloadCount() == 0) {
      return "";
    }
    
    StringBuffer sb = new StringBuffer();
    sb.append( "<script type=\"text/javascript\">");
    sb.append("var downloadsArray = new Array();");
    List list = getAssetActivityMetrics().getAssets();
    for (int i = 0; i < list.size(); i++) {
      MetricResults.AssetInformation item = (MetricResults.AssetInformation)list.get(i);
      sb.append("downloadsArray[");
      sb.append(i);
      sb.append("]=");
      sb.append(item.getDownloadCount());
      sb.append(";");
    }
    sb.append("drawPieChartKey('downloads', downloadsArray);");
    sb.append("drawPieChart('downloads', downloadsArray, true);");
    sb.append("</script>");
    return sb.toString();
  }
  
  /**
   * Generates the javascript for the activity auditing. 
   * 
   * It resets the current visibility based on the audit.
   * 
   * @return
   */
  public String getAuditJavascriptBlock() {
    StringBuffer sb = new StringBuffer();
    sb.append("<script type=\"text/javascript\">");
    // Toggle the download button
    sb.append("toggleDownloadButton('");
    // The report ID can come from a request parameter, so it is escaped before being placed in the
    // script.
    sb.append(escapeJavascript(getReportId()));
    sb.append("', ");
    // true when no audit exists, which is passed to toggleDownloadButton. Calling getAudit may
    // generate the audit as a side effect.
    sb.append(getAudit() == null);
    sb.append(");");
    // Make sure the appropriate date menu is visible
    sb.append("toggleDateMenu('");
    sb.append(escapeJavascript(getReportId()));
    sb.append("');");
    sb.append("</script>");
    return sb.toString();
  }
  
  /**
   * Escapes a value for use inside a quoted javascript string within an html script block.
   * 
   * @param value
   * @return
   */
  private static String escapeJavascript(String value) {
    // A null value stays null. StringBuffer.append would then write the text null inside the
    // quotes.
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      // Only these characters are escaped. Quotes, backslash, the HTML markup characters and line
      // breaks are the ones that could break the string or the block.
      if (ch == '\\' || ch == '\'' || ch == '"' || ch == '<' || ch == '>' || ch == '&' || ch == '\n' || ch == '\r') {
        sb.append(String.format("\\u%04x", new Object[]{Integer.valueOf(ch)}));
      } else {
        sb.append(ch);
      }
    }
    return sb.toString();
  }
  
  /**
   * Returns the image used for the auditing table header to indicate the default key to sort on.
   * 
   * @return
   */
  public String getSortBiImage() {
    return RAMImageRegistry.getAbsoluteImagePath(11);
  }
  
  /**
   * Returns the image used for the auditing table header to indicate the sort key is active and the direction is up.
   * 
   * @return
   */
  public String getSortBiUpImage() {
    return RAMImageRegistry.getAbsoluteImagePath(9);
  }
  
  /**
   * Returns the image used for the auditing table header to indicate the sort key is active and the direction is down.
   * 
   * @return
   */
  public String getSortBiDownImage() {
    return RAMImageRegistry.getAbsoluteImagePath(10);
  }
  
}
