/*
 * Defines the field names and field set of a search index for repository metrics: asset details,
 * per-period activity counters, user license counts and totals. The string constants name the
 * fields. load() turns most of them into IndexField definitions and appends them to the results
 * collection inherited from AbstractIndexConfig. The constructor runs load() once, so a new
 * instance is already filled. Two name arrays split the field constants into a load group and a
 * lazy-load group. The DOC_TYPE_ strings are not registered as fields.
 */
package com.ibm.ram.repository.fsearch.metrics;

import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.IndexField;

/**
 * Holds no state of its own: every definition goes into the results collection of
 * AbstractIndexConfig.
 */
public class IndexConfigImpl extends AbstractIndexConfig {

	/**
	 * Name of the primary-key field, which load() registers through createPrimaryKey before any
	 * other field.
	 */
	public static final java.lang.String ID = "id";
	public static final java.lang.String ASSET_GUID = "guid";
	public static final java.lang.String NAME = "name";
	public static final java.lang.String ASSET_VERSION = "version";
	public static final java.lang.String ASSET_SHORT_DESCRIPTION = "shortDescription";

	public static final java.lang.String ASSET_STATE = "state";
	public static final java.lang.String ASSET_STATE_ID = "stateId";
	/**
	 * lastModified and lastModifiedSort are separate stored fields; load() passes false as the
	 * flag for the first and true for the second.
	 */
	public static final java.lang.String ASSET_DATE = "lastModified";
	public static final java.lang.String ASSET_DATE_SORT = "lastModifiedSort";

	/**
	 * Both role fields become searchable text with the same flags, true then false.
	 */
	public static final java.lang.String ASSET_ROLES = "roles";
	public static final java.lang.String ASSET_SEARCH_ROLES = "searchRoles";
	public static final java.lang.String ASSET_GROUP = "group";
	public static final java.lang.String ASSET_GROUP_ID = "groupId";
	/**
	 * The owners field is the only searchable text field whose second argument to
	 * createSearchableText is false.
	 */
	public static final java.lang.String ASSET_OWNERS = "owners";

	/**
	 * Each of the six counter families (downloads, artifact browse, subscriptions, search, browse,
	 * popularity) has week, month, quarter, year and total variants. load() registers all 30 as
	 * stored fields with the flag true.
	 */
	public static final java.lang.String ASSET_DOWNLOADS_WEEK = "downloadsWeek";
	public static final java.lang.String ASSET_DOWNLOADS_MONTH = "downloadsMonth";
	public static final java.lang.String ASSET_DOWNLOADS_QUARTER = "downloadsQuarter";
	public static final java.lang.String ASSET_DOWNLOADS_YEAR = "downloadsYear";
	public static final java.lang.String ASSET_DOWNLOADS_TOTAL = "downloadsTotal";

	public static final java.lang.String ASSET_ARTIFACT_BROWSE_WEEK = "artifactBrowseWeek";
	public static final java.lang.String ASSET_ARTIFACT_BROWSE_MONTH = "artifactBrowseMonth";
	public static final java.lang.String ASSET_ARTIFACT_BROWSE_QUARTER = "artifactBrowseQuarter";
	public static final java.lang.String ASSET_ARTIFACT_BROWSE_YEAR = "artifactBrowseYear";
	public static final java.lang.String ASSET_ARTIFACT_BROWSE_TOTAL = "artifactBrowseTotal";

	public static final java.lang.String ASSET_SUBSCRIPTIONS_WEEK = "subscriptionsWeek";
	public static final java.lang.String ASSET_SUBSCRIPTIONS_MONTH = "subscriptionsMonth";
	public static final java.lang.String ASSET_SUBSCRIPTIONS_QUARTER = "subscriptionsQuarter";
	public static final java.lang.String ASSET_SUBSCRIPTIONS_YEAR = "subscriptionsYear";
	public static final java.lang.String ASSET_SUBSCRIPTIONS_TOTAL = "subscriptionsTotal";

	public static final java.lang.String ASSET_SEARCH_WEEK = "searchWeek";
	public static final java.lang.String ASSET_SEARCH_MONTH = "searchMonth";
	public static final java.lang.String ASSET_SEARCH_QUARTER = "searchQuarter";
	public static final java.lang.String ASSET_SEARCH_YEAR = "searchYear";
	public static final java.lang.String ASSET_SEARCH_TOTAL = "searchTotal";

	public static final java.lang.String ASSET_BROWSE_WEEK = "browseWeek";
	public static final java.lang.String ASSET_BROWSE_MONTH = "browseMonth";
	public static final java.lang.String ASSET_BROWSE_QUARTER = "browseQuarter";
	public static final java.lang.String ASSET_BROWSE_YEAR = "browseYear";
	public static final java.lang.String ASSET_BROWSE_TOTAL = "browseTotal";

	public static final java.lang.String ASSET_POPULARITY_WEEK = "popularityWeek";
	public static final java.lang.String ASSET_POPULARITY_MONTH = "popularityMonth";
	public static final java.lang.String ASSET_POPULARITY_QUARTER = "popularityQuarter";
	public static final java.lang.String ASSET_POPULARITY_YEAR = "popularityYear";
	public static final java.lang.String ASSET_POPULARITY_TOTAL = "popularityTotal";

	/**
	 * The uid becomes searchable text, while the license counters below are only stored fields.
	 */
	public static final java.lang.String USER_UID = "uid";
	/**
	 * The license counters have four periods and no total variant, unlike the six asset counter
	 * families.
	 */
	public static final java.lang.String USER_LICENSES_WEEK = "licensesWeek";
	public static final java.lang.String USER_LICENSES_MONTH = "licensesMonth";
	public static final java.lang.String USER_LICENSES_QUARTER = "licensesQuarter";
	public static final java.lang.String USER_LICENSES_YEAR = "licensesYear";
	/**
	 * Holds the same string as DOC_TYPE_TYPE, "type"; one names a stored field and the other is
	 * not registered as a field.
	 */
	public static final java.lang.String ASSET_TYPE = "type";
	public static final java.lang.String ASSET_TYPE_ID = "typeId";
	/**
	 * Registered as searchable text, so the docType field can be matched in queries.
	 */
	public static final java.lang.String DOC_TYPE = "docType";
	/**
	 * None of these three prefixes, nor GRAND_TOTAL_ID, is given an IndexField by load().
	 */
	public static final java.lang.String TYPE_ID_PREFIX = "t";
	public static final java.lang.String COMMUNITY_ID_PREFIX = "g";
	public static final java.lang.String USER_ID_PREFIX = "u";
	public static final java.lang.String GRAND_TOTAL_ID = "total";

	/**
	 * This list and FIELDS_TO_LOAD share no name. The four names in FIELDS_TO_LOAD are the only
	 * field constants left out here.
	 */
	public static final String[] FIELDS_TO_LAZY_LOAD = { ID, ASSET_SHORT_DESCRIPTION, ASSET_STATE, ASSET_STATE_ID,
			ASSET_DATE, ASSET_DATE_SORT, ASSET_ROLES, ASSET_SEARCH_ROLES, ASSET_GROUP, ASSET_GROUP_ID, ASSET_OWNERS,
			ASSET_DOWNLOADS_MONTH, ASSET_DOWNLOADS_QUARTER, ASSET_DOWNLOADS_YEAR, ASSET_DOWNLOADS_TOTAL,
			ASSET_ARTIFACT_BROWSE_WEEK, ASSET_ARTIFACT_BROWSE_MONTH, ASSET_ARTIFACT_BROWSE_QUARTER,
			ASSET_ARTIFACT_BROWSE_YEAR, ASSET_ARTIFACT_BROWSE_TOTAL, ASSET_SUBSCRIPTIONS_WEEK,
			ASSET_SUBSCRIPTIONS_MONTH, ASSET_SUBSCRIPTIONS_QUARTER, ASSET_SUBSCRIPTIONS_YEAR,
			ASSET_SUBSCRIPTIONS_TOTAL, USER_UID, USER_LICENSES_WEEK, USER_LICENSES_MONTH, USER_LICENSES_QUARTER,
			USER_LICENSES_YEAR, ASSET_TYPE, ASSET_TYPE_ID, DOC_TYPE, TYPE_ID_PREFIX, COMMUNITY_ID_PREFIX,
			USER_ID_PREFIX, GRAND_TOTAL_ID, ASSET_SEARCH_WEEK, ASSET_SEARCH_MONTH, ASSET_SEARCH_QUARTER,
			ASSET_SEARCH_YEAR, ASSET_SEARCH_TOTAL, ASSET_BROWSE_WEEK, ASSET_BROWSE_MONTH, ASSET_BROWSE_QUARTER, ASSET_BROWSE_YEAR,
			ASSET_BROWSE_TOTAL, ASSET_POPULARITY_WEEK, ASSET_POPULARITY_MONTH, ASSET_POPULARITY_QUARTER,
			ASSET_POPULARITY_YEAR, ASSET_POPULARITY_TOTAL };
	/**
	 * Each of these four names is registered by load(): guid, name and version as searchable text,
	 * and the weekly downloads as a stored field.
	 */
	public static final String[] FIELDS_TO_LOAD = { ASSET_GUID, NAME, ASSET_VERSION, ASSET_DOWNLOADS_WEEK };

	/**
	 * DOC_TYPE_COMMUNITY and ASSET_GROUP are both "group", so matching on the string alone cannot
	 * tell a field name from one of these values.
	 */
	public static final String DOC_TYPE_ASSET = "asset";
	public static final String DOC_TYPE_COMMUNITY_ASSET = "communityAsset";
	public static final String DOC_TYPE_USER = "user";
	public static final String DOC_TYPE_COMMUNITY = "group";
	public static final String DOC_TYPE_TYPE = "type";
	public static final String DOC_TYPE_TOTALS = "totals";

	/**
	 * load() runs after super(), so it appends to whatever AbstractIndexConfig has already set up
	 * in results.
	 */
	public IndexConfigImpl() {
		super();
		load();
	}

	/**
	 * Create index fields
	 */
	public void load() {

		// define fields
		this.results.add(IndexField.createPrimaryKey(ID, false));

		// create the facets for this document
		this.results.add(IndexField.createFacet("fState", false));
		// The facet names fState, fType and fGroup are literals, not class constants, and appear
		// in neither name array. fState is added just above, and all three pass false.
		this.results.add(IndexField.createFacet("fType", false));
		this.results.add(IndexField.createFacet("fGroup", false));

		// create the index fields for search and display
		this.results.add(IndexField.createSearchableText(NAME, true, true));
		// Among the searchable text fields from name to docType, only name and version pass true
		// as the third argument.
		this.results.add(IndexField.createSearchableText(ASSET_GUID, true, false));
		this.results.add(IndexField.createSearchableText(ASSET_VERSION, true, true));
		this.results.add(IndexField.createSearchableText(ASSET_ROLES, true, false));
		this.results.add(IndexField.createSearchableText(ASSET_SEARCH_ROLES, true, false));
		this.results.add(IndexField.createSearchableText(ASSET_OWNERS, false, false));
		this.results.add(IndexField.createSearchableText(USER_UID, true, false));
		// docType is searchable, so queries can filter the document types held in this one index.
		this.results.add(IndexField.createSearchableText(DOC_TYPE, true, false));

		// output fields
		this.results.add(IndexField.createStoredField(ASSET_STATE, true));
		// The state pair passes true for both entries, whereas the type and group pairs pass false
		// for their id field.
		this.results.add(IndexField.createStoredField(ASSET_STATE_ID, true));
		this.results.add(IndexField.createStoredField(ASSET_TYPE, true));
		// The type id gets false while the type name above gets true; the group pair below follows
		// the same split.
		this.results.add(IndexField.createStoredField(ASSET_TYPE_ID, false));
		// lastModified passes false and its sort companion passes true, the reverse of the
		// name-then-id pattern.
		this.results.add(IndexField.createStoredField(ASSET_DATE, false));
		this.results.add(IndexField.createStoredField(ASSET_DATE_SORT, true));
		this.results.add(IndexField.createStoredField(ASSET_GROUP, true));
		this.results.add(IndexField.createStoredField(ASSET_GROUP_ID, false));
		// The short description is stored only and not registered as searchable text.
		this.results.add(IndexField.createStoredField(ASSET_SHORT_DESCRIPTION, true));

		// The weekly download count is the only counter that appears in FIELDS_TO_LOAD; the other
		// 29 counters are in FIELDS_TO_LAZY_LOAD.
		this.results.add(IndexField.createStoredField(ASSET_DOWNLOADS_WEEK, true));
		this.results.add(IndexField.createStoredField(ASSET_DOWNLOADS_MONTH, true));
		this.results.add(IndexField.createStoredField(ASSET_DOWNLOADS_QUARTER, true));
		this.results.add(IndexField.createStoredField(ASSET_DOWNLOADS_YEAR, true));
		this.results.add(IndexField.createStoredField(ASSET_DOWNLOADS_TOTAL, true));

		this.results.add(IndexField.createStoredField(ASSET_ARTIFACT_BROWSE_WEEK, true));
		this.results.add(IndexField.createStoredField(ASSET_ARTIFACT_BROWSE_MONTH, true));
		this.results.add(IndexField.createStoredField(ASSET_ARTIFACT_BROWSE_QUARTER, true));
		this.results.add(IndexField.createStoredField(ASSET_ARTIFACT_BROWSE_YEAR, true));
		this.results.add(IndexField.createStoredField(ASSET_ARTIFACT_BROWSE_TOTAL, true));

		this.results.add(IndexField.createStoredField(ASSET_SUBSCRIPTIONS_WEEK, true));
		this.results.add(IndexField.createStoredField(ASSET_SUBSCRIPTIONS_MONTH, true));
		this.results.add(IndexField.createStoredField(ASSET_SUBSCRIPTIONS_QUARTER, true));
		this.results.add(IndexField.createStoredField(ASSET_SUBSCRIPTIONS_YEAR, true));
		this.results.add(IndexField.createStoredField(ASSET_SUBSCRIPTIONS_TOTAL, true));

		// Four license fields follow, with no total variant.
		this.results.add(IndexField.createStoredField(USER_LICENSES_WEEK, true));
		this.results.add(IndexField.createStoredField(USER_LICENSES_MONTH, true));
		this.results.add(IndexField.createStoredField(USER_LICENSES_QUARTER, true));
		this.results.add(IndexField.createStoredField(USER_LICENSES_YEAR, true));

		this.results.add(IndexField.createStoredField(ASSET_SEARCH_WEEK, true));
		this.results.add(IndexField.createStoredField(ASSET_SEARCH_MONTH, true));
		this.results.add(IndexField.createStoredField(ASSET_SEARCH_QUARTER, true));
		this.results.add(IndexField.createStoredField(ASSET_SEARCH_YEAR, true));
		this.results.add(IndexField.createStoredField(ASSET_SEARCH_TOTAL, true));

		this.results.add(IndexField.createStoredField(ASSET_BROWSE_WEEK, true));
		this.results.add(IndexField.createStoredField(ASSET_BROWSE_MONTH, true));
		this.results.add(IndexField.createStoredField(ASSET_BROWSE_QUARTER, true));
		this.results.add(IndexField.createStoredField(ASSET_BROWSE_YEAR, true));
		this.results.add(IndexField.createStoredField(ASSET_BROWSE_TOTAL, true));

		// Popularity is the last counter family registered.
		this.results.add(IndexField.createStoredField(ASSET_POPULARITY_WEEK, true));
		this.results.add(IndexField.createStoredField(ASSET_POPULARITY_MONTH, true));
		this.results.add(IndexField.createStoredField(ASSET_POPULARITY_QUARTER, true));
		this.results.add(IndexField.createStoredField(ASSET_POPULARITY_YEAR, true));
		// After a single load(), results has gained 55 definitions: one primary key, three facets,
		// eight searchable text fields and 43 stored fields.
		this.results.add(IndexField.createStoredField(ASSET_POPULARITY_TOTAL, true));
	}
}
