/*
 * Maps a sort key and a direction to a Lucene Sort for search results, using a fixed table of
 * prebuilt single-field sorts. Each listed key has a SortField built twice, once in natural order
 * and once reversed, and each SortField is wrapped in a Sort. A static block then files those
 * Sorts in two maps keyed by field name, one per direction. getSort only reads the maps: it takes
 * the ascending map when asked for ascending and the key is there, otherwise the descending map,
 * and for a key in neither it builds a new text sort on the spot. All state is static and is
 * written only during class initialization.
 */
package com.ibm.ram.repository.search.cache;

import com.ibm.fsearch.search.VersionSortComparator;
import com.ibm.ram.internal.common.util.SearchUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;

/**
 * Holds no instance state; every member is static, so callers use the class through getSort or the
 * public constants directly.
 */
public class SortCache
{

  // *** Sort objects ascending ***
  // NAME
  public static final SortField NAME_FIELD_ASC       = new SortField("_name_", SortField.STRING);
  /**
   * Version order comes from the VersionSortComparator passed here rather than from a built-in
   * sort type, and the descending twin below builds its own instance of the same comparator.
   */
  public static final SortField VERSION_FIELD_ASC    = new SortField("_version_", new VersionSortComparator());
  public static final SortField SERVER_FIELD_ASC     = new SortField("_remoteservername_", SortField.STRING);
  public static final SortField TYPE_FIELD_ASC       = new SortField("_type_", SortField.STRING);
  public static final SortField STATE_FIELD_ASC      = new SortField("_state_", SortField.STRING);
  /**
   * The date-like fields here and below are sorted as STRING, so their order is the character
   * order of the indexed terms; it matches time order only as far as the indexed text is written
   * that way.
   */
  public static final SortField LAST_MODIFIED_FIELD_ASC  = new SortField("_lastModified_", SortField.STRING);
  public static final SortField  GROUP_FIELD_ASC      = new SortField("_group_", SortField.STRING);
  /**
   * FLOAT here and INT further down make Lucene read the terms as numbers, so "10" sorts after "9"
   * rather than before it as it would as text.
   */
  public static final SortField RATING_FIELD_ASC      = new SortField("_rating_", SortField.FLOAT);
  public static final SortField SUBMITTER_FIELD_ASC  = new SortField("_submitter_", SortField.STRING);
  public static final SortField SUBMIT_DATE_FIELD_ASC = new SortField("_submitDateTime_", SortField.STRING);
  public static final SortField APPROVE_DATE_FIELD_ASC = new SortField("_stateApproveDateTime_", SortField.STRING);
  public static final SortField ARCHIVE_DATE_FIELD_ASC = new SortField("_stateArchiveDateTime_", SortField.STRING);
  public static final SortField ASIS_DATE_FIELD_ASC   = new SortField("_stateAsIsDateTime_", SortField.STRING);
  public static final SortField DRAFT_DATE_FIELD_ASC  = new SortField("_stateDraftDateTime_", SortField.STRING);
  public static final SortField EVALREVIEW_DATE_FIELD_ASC = new SortField("_stateEvalReviewDateTime_", SortField.STRING);
  public static final SortField PLANREVIEW_DATE_FIELD_ASC = new SortField("_statePlanReviewDateTime_", SortField.STRING);
  public static final SortField RETIRE_DATE_FIELD_ASC = new SortField("_stateRetireDateTime_", SortField.STRING);
  public static final SortField REVIEW_DATE_FIELD_ASC = new SortField("_stateReviewDateTime_", SortField.STRING);
  public static final SortField GUID_FIELD_ASC        = new SortField("_guid_", SortField.STRING);
  /**
   * A SCORE or DOC sort ignores the field name, hence null; SCORE in its natural, unreversed order
   * already puts higher scores first, so this "ascending" Sort gives the usual best-match-first
   * ordering.
   */
  public static final SortField RELEVANCE_FIELD_ASC   = new SortField(null, SortField.SCORE);
  /**
   * DOC sorts by internal document number, that is index order, lowest first here; only the
   * descending twin reverses it.
   */
  public static final SortField LAST_INDEX_MODIFIED_FIELD_ASC = new SortField(null, SortField.DOC);
  /**
   * The name is the index's sortable form of the field, taken from SearchUtil, and the static
   * block must use the same call for its key so that lookups find this Sort.
   */
  public static final SortField DOWNLOADS_WEEK_ASC  = new SortField(SearchUtil.getSortableField("downloadsWeek"), SortField.INT);
  public static final SortField UPDATE_DATE_ASC  = new SortField(SearchUtil.getSortableField("lastModifiedSort"), SortField.STRING);
  

  // *** Sort objects descending ***
  // NAME
  public static final SortField NAME_FIELD_DSC        = new SortField("_name_", SortField.STRING, true);
  /**
   * The third argument true reverses the field's natural order; apart from it, each descending
   * field repeats its ascending twin.
   */
  public static final SortField VERSION_FIELD_DSC     = new SortField("_version_", new VersionSortComparator(), true);
  public static final SortField SERVER_FIELD_DSC      = new SortField("_remoteservername_", SortField.STRING, true);
  public static final SortField TYPE_FIELD_DSC        = new SortField("_type_", SortField.STRING, true);
  public static final SortField STATE_FIELD_DSC       = new SortField("_state_", SortField.STRING, true);
  public static final SortField LAST_MODIFIED_FIELD_DSC = new SortField("_lastModified_", SortField.STRING, true);
  public static final SortField  GROUP_FIELD_DSC      = new SortField("_group_", SortField.STRING, true);
  public static final SortField RATING_FIELD_DSC      = new SortField("_rating_", SortField.FLOAT, true);
  public static final SortField SUBMITTER_FIELD_DSC   = new SortField("_submitter_", SortField.STRING, true);
  public static final SortField SUBMIT_DATE_FIELD_DSC = new SortField("_submitDateTime_", SortField.STRING, true);
  public static final SortField APPROVE_DATE_FIELD_DSC = new SortField("_stateApproveDateTime_", SortField.STRING, true);
  public static final SortField ARCHIVE_DATE_FIELD_DSC = new SortField("_stateArchiveDateTime_", SortField.STRING, true);
  public static final SortField ASIS_DATE_FIELD_DSC   = new SortField("_stateAsIsDateTime_", SortField.STRING, true);
  public static final SortField DRAFT_DATE_FIELD_DSC  = new SortField("_stateDraftDateTime_", SortField.STRING, true);
  public static final SortField EVALREVIEW_DATE_FIELD_DSC = new SortField("_stateEvalReviewDateTime_", SortField.STRING, true);
  public static final SortField PLANREVIEW_DATE_FIELD_DSC = new SortField("_statePlanReviewDateTime_", SortField.STRING, true);
  public static final SortField RETIRE_DATE_FIELD_DSC = new SortField("_stateRetireDateTime_", SortField.STRING, true);
  public static final SortField REVIEW_DATE_FIELD_DSC = new SortField("_stateReviewDateTime_", SortField.STRING, true);
  public static final SortField GUID_FIELD_DSC        = new SortField("_guid_", SortField.STRING, true);
  /**
   * There is no descending relevance field; the "score" key in the descending map holds null
   * instead.
   */
  public static final SortField LAST_INDEX_MODIFIED_FIELD_DSC = new SortField(null, SortField.DOC, true);
  public static final SortField DOWNLOADS_WEEK_DSC  = new SortField(SearchUtil.getSortableField("downloadsWeek"), SortField.INT, true);
  public static final SortField UPDATE_DATE_DSC  = new SortField(SearchUtil.getSortableField("lastModifiedSort"), SortField.STRING, true);
  
  // *** Sort ascending ***
  // NAME
  public static final Sort SORT_NAME_ASC                 = new Sort(NAME_FIELD_ASC);
  /**
   * Each Sort wraps one field with no tie-breaker, and getSort returns these same instances on
   * every matching call, so callers share them.
   */
  public static final Sort SORT_VERSION_ASC              = new Sort(VERSION_FIELD_ASC);
  public static final Sort SORT_SERVER_ASC               = new Sort(SERVER_FIELD_ASC);
  public static final Sort SORT_TYPE_ASC                 = new Sort(TYPE_FIELD_ASC);
  public static final Sort SORT_STATE_ASC                = new Sort(STATE_FIELD_ASC);
  public static final Sort SORT_LAST_MODIFIED_ASC        = new Sort(LAST_MODIFIED_FIELD_ASC);
  public static final Sort SORT_GROUP_ASC                = new Sort(GROUP_FIELD_ASC);
  public static final Sort SORT_RATING_ASC               = new Sort(RATING_FIELD_ASC);
  public static final Sort SORT_SUBMITTER_ASC            = new Sort(SUBMITTER_FIELD_ASC);
  public static final Sort SORT_SUBMIT_DATE_ASC          = new Sort(SUBMIT_DATE_FIELD_ASC);
  public static final Sort SORT_APPROVE_DATE_ASC         = new Sort(APPROVE_DATE_FIELD_ASC);
  public static final Sort SORT_ARCHIVE_DATE_ASC         = new Sort(ARCHIVE_DATE_FIELD_ASC);
  public static final Sort SORT_ASIS_DATE_ASC            = new Sort(ASIS_DATE_FIELD_ASC);
  public static final Sort SORT_DRAFT_DATE_ASC           = new Sort(DRAFT_DATE_FIELD_ASC);
  public static final Sort SORT_EVALREVIEW_DATE_ASC      = new Sort(EVALREVIEW_DATE_FIELD_ASC);
  public static final Sort SORT_PLANREVIEW_DATE_ASC      = new Sort(PLANREVIEW_DATE_FIELD_ASC);
  public static final Sort SORT_RETIRE_DATE_ASC          = new Sort(RETIRE_DATE_FIELD_ASC);
  public static final Sort SORT_REVIEW_DATE_ASC          = new Sort(REVIEW_DATE_FIELD_ASC);
  public static final Sort SORT_GUID_ASC                 = new Sort(GUID_FIELD_ASC);
  public static final Sort SORT_RELEVANCE_ASC            = new Sort(RELEVANCE_FIELD_ASC);
  public static final Sort SORT_DOC_ASC                  = new Sort(LAST_INDEX_MODIFIED_FIELD_ASC);
  public static final Sort SORT_DOWNLOADS_WEEK_ASC       = new Sort(DOWNLOADS_WEEK_ASC);
  public static final Sort SORT_UPDATE_DATE_ASC          = new Sort(UPDATE_DATE_ASC);
  
  // *** Sort descending ***
  // NAME
  public static final Sort SORT_NAME_DSC                = new Sort(NAME_FIELD_DSC);
  public static final Sort SORT_VERSION_DSC             = new Sort(VERSION_FIELD_DSC);
  public static final Sort SORT_SERVER_DSC              = new Sort(SERVER_FIELD_DSC);
  public static final Sort SORT_TYPE_DSC                = new Sort(TYPE_FIELD_DSC);
  public static final Sort SORT_STATE_DSC               = new Sort(STATE_FIELD_DSC);
  public static final Sort SORT_LAST_MODIFIED_DSC       = new Sort(LAST_MODIFIED_FIELD_DSC);
  public static final Sort SORT_GROUP_DSC               = new Sort(GROUP_FIELD_DSC);
  public static final Sort SORT_RATING_DSC              = new Sort(RATING_FIELD_DSC);
  public static final Sort SORT_SUBMITTER_DSC           = new Sort(SUBMITTER_FIELD_DSC);
  public static final Sort SORT_SUBMIT_DATE_DSC         = new Sort(SUBMIT_DATE_FIELD_DSC);
  public static final Sort SORT_APPROVE_DATE_DSC        = new Sort(APPROVE_DATE_FIELD_DSC);
  public static final Sort SORT_ARCHIVE_DATE_DSC        = new Sort(ARCHIVE_DATE_FIELD_DSC);
  public static final Sort SORT_ASIS_DATE_DSC           = new Sort(ASIS_DATE_FIELD_DSC);
  public static final Sort SORT_DRAFT_DATE_DSC          = new Sort(DRAFT_DATE_FIELD_DSC);
  public static final Sort SORT_EVALREVIEW_DATE_DSC     = new Sort(EVALREVIEW_DATE_FIELD_DSC);
  public static final Sort SORT_PLANREVIEW_DATE_DSC     = new Sort(PLANREVIEW_DATE_FIELD_DSC);
  public static final Sort SORT_RETIRE_DATE_DSC         = new Sort(RETIRE_DATE_FIELD_DSC);
  public static final Sort SORT_REVIEW_DATE_DSC         = new Sort(REVIEW_DATE_FIELD_DSC);
  public static final Sort SORT_GUID_DSC                = new Sort(GUID_FIELD_DSC);
  public static final Sort SORT_DOC_DSC                 = new Sort(LAST_INDEX_MODIFIED_FIELD_DSC);
  public static final Sort SORT_DOWNLOADS_WEEK_DSC      = new Sort(DOWNLOADS_WEEK_DSC);
  public static final Sort SORT_UPDATE_DATE_DSC         = new Sort(UPDATE_DATE_DSC);
  
  /**
   * Raw maps from sort key to Sort; getSort casts what it reads back to Sort.
   */
  private static Map ascendingSorts = new HashMap();
  private static Map descendingSorts = new HashMap();
  
  static{
    // These puts rely on the constants above already being built, which holds because static
    // initializers run in the order written.
    ascendingSorts.put("_name_", SORT_NAME_ASC);
    ascendingSorts.put("_version_", SORT_VERSION_ASC);
    ascendingSorts.put("_remoteservername_", SORT_SERVER_ASC);
    ascendingSorts.put("_type_", SORT_TYPE_ASC);
    ascendingSorts.put("_state_", SORT_STATE_ASC);
    ascendingSorts.put("_lastModified_", SORT_LAST_MODIFIED_ASC);
    ascendingSorts.put("_group_", SORT_GROUP_ASC);
    ascendingSorts.put("_rating_", SORT_RATING_ASC);
    ascendingSorts.put("_submitter_", SORT_SUBMITTER_ASC);
    ascendingSorts.put("_submitDateTime_", SORT_SUBMIT_DATE_ASC);
    ascendingSorts.put("_stateApproveDateTime_", SORT_APPROVE_DATE_ASC);
    ascendingSorts.put("_stateArchiveDateTime_", SORT_ARCHIVE_DATE_ASC);
    ascendingSorts.put("_stateAsIsDateTime_", SORT_ASIS_DATE_ASC);
    ascendingSorts.put("_stateDraftDateTime_", SORT_DRAFT_DATE_ASC);
    ascendingSorts.put("_stateEvalReviewDateTime_", SORT_EVALREVIEW_DATE_ASC);
    ascendingSorts.put("_statePlanReviewDateTime_", SORT_PLANREVIEW_DATE_ASC);
    ascendingSorts.put("_stateRetireDateTime_", SORT_RETIRE_DATE_ASC);
    ascendingSorts.put("_stateReviewDateTime_", SORT_REVIEW_DATE_ASC);
    ascendingSorts.put("_guid_", SORT_GUID_ASC);
    // "score" has a real Sort only in this map; see the null stored for it in the descending map
    // below.
    ascendingSorts.put("score", SORT_RELEVANCE_ASC);
    // Index order is filed both under "doc" and under its sortable-field name, so either spelling
    // reaches the same Sort.
    ascendingSorts.put("doc", SORT_DOC_ASC); 
    ascendingSorts.put(SearchUtil.getSortableField("doc"), SORT_DOC_ASC);
    ascendingSorts.put(SearchUtil.getSortableField("downloadsWeek"), SORT_DOWNLOADS_WEEK_ASC); 
    ascendingSorts.put(SearchUtil.getSortableField("lastModifiedSort"), SORT_UPDATE_DATE_ASC); 
    

    descendingSorts.put("_name_", SORT_NAME_DSC);
    descendingSorts.put("_version_", SORT_VERSION_DSC);
    descendingSorts.put("_remoteservername_", SORT_SERVER_DSC);
    descendingSorts.put("_type_", SORT_TYPE_DSC);
    descendingSorts.put("_state_", SORT_STATE_DSC);
    descendingSorts.put("_lastModified_", SORT_LAST_MODIFIED_DSC);
    descendingSorts.put("_group_", SORT_GROUP_DSC);
    descendingSorts.put("_rating_", SORT_RATING_DSC);
    descendingSorts.put("_submitter_",SORT_SUBMITTER_DSC);
    descendingSorts.put("_submitDateTime_", SORT_SUBMIT_DATE_DSC);
    descendingSorts.put("_stateApproveDateTime_", SORT_APPROVE_DATE_DSC);
    descendingSorts.put("_stateArchiveDateTime_", SORT_ARCHIVE_DATE_DSC);
    descendingSorts.put("_stateAsIsDateTime_", SORT_ASIS_DATE_DSC);
    descendingSorts.put("_stateDraftDateTime_", SORT_DRAFT_DATE_DSC);
    descendingSorts.put("_stateEvalReviewDateTime_", SORT_EVALREVIEW_DATE_DSC);
    descendingSorts.put("_statePlanReviewDateTime_", SORT_PLANREVIEW_DATE_DSC);
    descendingSorts.put("_stateRetireDateTime_", SORT_RETIRE_DATE_DSC);
    descendingSorts.put("_stateReviewDateTime_", SORT_REVIEW_DATE_DSC);
    descendingSorts.put("_guid_", SORT_GUID_DSC);
    descendingSorts.put("doc", SORT_DOC_DSC);
    descendingSorts.put(SearchUtil.getSortableField("doc"), SORT_DOC_DSC);
    descendingSorts.put(SearchUtil.getSortableField("downloadsWeek"), SORT_DOWNLOADS_WEEK_DSC);
    // The users report's sorts, as ints: on an index without user documents Lucene finds no terms
    // to guess their type from.
    for (String licenses : new String[] { "licensesWeek", "licensesMonth", "licensesQuarter", "licensesYear" }) {
      // Unlike the other keys, these sorts are created inside the loop and have no public
      // constant; both maps get entries for the same four keys.
      String field = SearchUtil.getSortableField(licenses);
      ascendingSorts.put(field, new Sort(new SortField(field, SortField.INT)));
      descendingSorts.put(field, new Sort(new SortField(field, SortField.INT, true)));
    }
    descendingSorts.put(SearchUtil.getSortableField("lastModifiedSort"), SORT_UPDATE_DATE_DSC);
    // Storing null keeps "score" in the map, so containsKey succeeds and getSort("score", false)
    // returns null rather than falling through to the new STRING sort built for unlisted fields.
    descendingSorts.put("score", null);
  
  }
  
  /**
   * Returns null for a null field. Example: getSort("_rating_", false) skips the first branch,
   * finds the key in the descending map and returns SORT_RATING_DSC; getSort("title", true), a key
   * in neither map, gets a fresh ascending STRING sort on "title".
   */
  public static Sort getSort(String field, boolean ascending){
    if(field != null){
      // The ascending map is used only when ascending is requested and the key is listed there.
      if(ascending && ascendingSorts.containsKey(field)){
        return (Sort)ascendingSorts.get(field);
      }else if(descendingSorts.containsKey(field)){
        return (Sort)descendingSorts.get(field);
      }else{
        // For an unlisted field, the last argument is reverse, so ascending becomes false. Such a
        // field is a sort field that the index writes (the lowercased text of a sortable field), so
        // it sorts as text (Lucene's guess from the first term fails on "1" then "1.0"); the result
        // is built anew on each call rather than cached.
        SortField sortField = new SortField(field, SortField.STRING, !ascending);
        return new Sort(sortField);
        
      }
    }else{
      return null;
    }
  }
  
}
