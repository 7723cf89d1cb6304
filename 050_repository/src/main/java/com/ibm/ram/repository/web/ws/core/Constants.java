package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.search.query.AbstractAttributeQuery;

/**
 * The values that the service's calls take, as the repository uses them: the search query fields
 * and sort fields, the activity types that the audit records, the subscription types, and the
 * search flags of RAM1#search (2 artifacts and 4 forums, as the clients' search modes give them; the flag 8,
 * remote assets, is RAM1Impl's own), the attribute query field and
 * the sharing type of a global category schema.
 */
public class Constants implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public String getQUERY_ARTIFACT() {
		return AssetManager.QUERY_ARTIFACT;
	}

	public String getQUERY_DATE() {
		return AssetManager.QUERY_DATE;
	}

	public String getQUERY_DBID() {
		return AssetManager.QUERY_DBID;
	}

	public String getQUERY_DESCRIPTION() {
		return AssetManager.QUERY_DESCRIPTION;
	}

	public String getQUERY_GUID() {
		return AssetManager.QUERY_GUID;
	}

	public String getQUERY_NAME() {
		return AssetManager.QUERY_NAME;
	}

	public String getQUERY_OWNER() {
		return AssetManager.QUERY_OWNER;
	}

	public String getQUERY_RATING() {
		return AssetManager.QUERY_RATING;
	}

	public String getQUERY_STATE() {
		return AssetManager.QUERY_STATE;
	}

	public String getQUERY_VERSION() {
		return AssetManager.QUERY_VERSION;
	}

	public String getSORT_GROUP() {
		return AssetManager.SORT_GROUP;
	}

	public String getSORT_LAST_MODIFIED() {
		return AssetManager.SORT_LAST_MODIFIED;
	}

	public String getSORT_NAME() {
		return AssetManager.SORT_NAME;
	}

	public String getSORT_RATING() {
		return AssetManager.SORT_RATING;
	}

	public String getSORT_RELEVANCE() {
		return AssetManager.SORT_RELEVANCE;
	}

	public String getSORT_STATE() {
		return AssetManager.SORT_STATE;
	}

	public String getSORT_VERSION() {
		return AssetManager.SORT_VERSION;
	}

	public int getACTIVITY_TYPE_ANON_RATE() {
		return 380;
	}

	public int getACTIVITY_TYPE_ASSET_DOWNLOAD() {
		return 610;
	}

	public int getACTIVITY_TYPE_GENERIC_RATE() {
		return 350;
	}

	public int getACTIVITY_TYPE_REVIEW_INSTANCE() {
		return 240;
	}

	public int getACTIVITY_TYPE_REVIEWER_RATE() {
		return 310;
	}

	public int getACTIVITY_TYPE_REVIEWER_REVIEW() {
		return 280;
	}

	public int getACTIVITY_TYPE_SEARCH_VIEW() {
		return 560;
	}

	public int getACTIVITY_TYPE_STATE_CHANGE() {
		return 220;
	}

	public int getACTIVITY_TYPE_SUBMIT_ASSET() {
		return 675;
	}

	public int getACTIVITY_TYPE_TODO_COMPLETE() {
		return 720;
	}

	public int getACTIVITY_TYPE_TODO_SUBMIT() {
		return 710;
	}

	public int getACTIVITY_TYPE_UPDATE() {
		return 680;
	}

	public int getACTIVITY_TYPE_DELETE_REVIEW_PROCESS() {
		return 277;
	}

	public int getSUBSCRIPTION_TYPE_ASSET() {
		return SubscriptionType.ASSET;
	}

	public int getSUBSCRIPTION_TYPE_FORUM() {
		return SubscriptionType.FORUM;
	}

	public int getSUBSCRIPTION_TYPE_SEARCH() {
		return SubscriptionType.SEARCH;
	}

	public int getSUBSCRIPTION_TYPE_TOPIC() {
		return SubscriptionType.TOPIC;
	}

	public int getSEARCH_FLAG_ARTIFACTS() {
		return 2;
	}

	public int getSEARCH_FLAG_FORUMS() {
		return 4;
	}

	public String getQUERY_ATTRIBUTE_SEARCH() {
		return AbstractAttributeQuery.QUERY_ATTRIBUTE_SEARCH;
	}

	public int getSHARING_TYPE_GLOBAL() {
		return ClassificationSchemaShare.GLOBAL;
	}
}
