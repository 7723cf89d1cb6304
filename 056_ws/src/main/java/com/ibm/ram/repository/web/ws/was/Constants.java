/*
 * Plain JavaBean holding named query keys, sort keys, activity type codes and subscription type
 * codes, each behind its own getter and setter. The String properties start as null and the int
 * properties as 0, since neither the constructor nor the field declarations assign anything.
 * Nothing is validated or derived: each setter stores its argument unchanged and the matching
 * getter returns it. The object therefore carries only what a caller or deserializer has put into
 * it. Constants_Deser in this package creates instances of it.
 */
package com.ibm.ram.repository.web.ws.was;

public class Constants {
	/**
	 * Although named like constants, these are ordinary instance fields, neither static nor final,
	 * so each Constants object holds its own values and they can change after creation. The QUERY_
	 * fields are Strings and read null until their setters run.
	 */
	private String QUERY_ARTIFACT;

	private String QUERY_DATE;

	private String QUERY_DBID;

	private String QUERY_DESCRIPTION;

	private String QUERY_GUID;

	private String QUERY_NAME;

	private String QUERY_OWNER;

	private String QUERY_RATING;

	private String QUERY_STATE;

	private String QUERY_VERSION;

	/**
	 * The SORT_ fields are also Strings with the same null default.
	 */
	private String SORT_GROUP;

	private String SORT_LAST_MODIFIED;

	private String SORT_NAME;

	private String SORT_RATING;

	private String SORT_RELEVANCE;

	private String SORT_STATE;

	private String SORT_VERSION;

	/**
	 * The ACTIVITY_TYPE_ fields are ints, so an unset one reads 0 and cannot be told apart from a
	 * value explicitly set to 0.
	 */
	private int ACTIVITY_TYPE_ANON_RATE;

	private int ACTIVITY_TYPE_ASSET_DOWNLOAD;

	private int ACTIVITY_TYPE_GENERIC_RATE;

	private int ACTIVITY_TYPE_REVIEW_INSTANCE;

	private int ACTIVITY_TYPE_REVIEWER_RATE;

	private int ACTIVITY_TYPE_DELETE_REVIEW_PROCESS;

	private int ACTIVITY_TYPE_REVIEWER_REVIEW;

	private int ACTIVITY_TYPE_SEARCH_VIEW;

	private int ACTIVITY_TYPE_STATE_CHANGE;

	private int ACTIVITY_TYPE_SUBMIT_ASSET;

	private int ACTIVITY_TYPE_TODO_COMPLETE;

	private int ACTIVITY_TYPE_TODO_SUBMIT;

	private int ACTIVITY_TYPE_UPDATE;

	/**
	 * The SUBSCRIPTION_TYPE_ fields are ints with the same 0 default.
	 */
	private int SUBSCRIPTION_TYPE_ASSET;

	private int SUBSCRIPTION_TYPE_FORUM;

	private int SUBSCRIPTION_TYPE_SEARCH;

	private int SUBSCRIPTION_TYPE_TOPIC;

	/**
	 * Leaves every field at its Java default; callers must use the setters to give the fields
	 * values.
	 */
	public Constants() {
	}

	/**
	 * Returns the stored reference as is, or null if setQUERY_ARTIFACT has not been called.
	 */
	public String getQUERY_ARTIFACT() {
		return this.QUERY_ARTIFACT;
	}

	/**
	 * Any String is accepted, null included, and a later call replaces the earlier value.
	 */
	public void setQUERY_ARTIFACT(String QUERY_ARTIFACT) {
		this.QUERY_ARTIFACT = QUERY_ARTIFACT;
	}

	public String getQUERY_DATE() {
		return this.QUERY_DATE;
	}

	public void setQUERY_DATE(String QUERY_DATE) {
		this.QUERY_DATE = QUERY_DATE;
	}

	public String getQUERY_DBID() {
		return this.QUERY_DBID;
	}

	public void setQUERY_DBID(String QUERY_DBID) {
		this.QUERY_DBID = QUERY_DBID;
	}

	public String getQUERY_DESCRIPTION() {
		return this.QUERY_DESCRIPTION;
	}

	public void setQUERY_DESCRIPTION(String QUERY_DESCRIPTION) {
		this.QUERY_DESCRIPTION = QUERY_DESCRIPTION;
	}

	public String getQUERY_GUID() {
		return this.QUERY_GUID;
	}

	public void setQUERY_GUID(String QUERY_GUID) {
		this.QUERY_GUID = QUERY_GUID;
	}

	public String getQUERY_NAME() {
		return this.QUERY_NAME;
	}

	public void setQUERY_NAME(String QUERY_NAME) {
		this.QUERY_NAME = QUERY_NAME;
	}

	public String getQUERY_OWNER() {
		return this.QUERY_OWNER;
	}

	public void setQUERY_OWNER(String QUERY_OWNER) {
		this.QUERY_OWNER = QUERY_OWNER;
	}

	public String getQUERY_RATING() {
		return this.QUERY_RATING;
	}

	public void setQUERY_RATING(String QUERY_RATING) {
		this.QUERY_RATING = QUERY_RATING;
	}

	public String getQUERY_STATE() {
		return this.QUERY_STATE;
	}

	public void setQUERY_STATE(String QUERY_STATE) {
		this.QUERY_STATE = QUERY_STATE;
	}

	public String getQUERY_VERSION() {
		return this.QUERY_VERSION;
	}

	public void setQUERY_VERSION(String QUERY_VERSION) {
		this.QUERY_VERSION = QUERY_VERSION;
	}

	/**
	 * Like the QUERY_ getters, returns null until setSORT_GROUP stores something.
	 */
	public String getSORT_GROUP() {
		return this.SORT_GROUP;
	}

	public void setSORT_GROUP(String SORT_GROUP) {
		this.SORT_GROUP = SORT_GROUP;
	}

	public String getSORT_LAST_MODIFIED() {
		return this.SORT_LAST_MODIFIED;
	}

	public void setSORT_LAST_MODIFIED(String SORT_LAST_MODIFIED) {
		this.SORT_LAST_MODIFIED = SORT_LAST_MODIFIED;
	}

	public String getSORT_NAME() {
		return this.SORT_NAME;
	}

	public void setSORT_NAME(String SORT_NAME) {
		this.SORT_NAME = SORT_NAME;
	}

	public String getSORT_RATING() {
		return this.SORT_RATING;
	}

	public void setSORT_RATING(String SORT_RATING) {
		this.SORT_RATING = SORT_RATING;
	}

	public String getSORT_RELEVANCE() {
		return this.SORT_RELEVANCE;
	}

	public void setSORT_RELEVANCE(String SORT_RELEVANCE) {
		this.SORT_RELEVANCE = SORT_RELEVANCE;
	}

	public String getSORT_STATE() {
		return this.SORT_STATE;
	}

	public void setSORT_STATE(String SORT_STATE) {
		this.SORT_STATE = SORT_STATE;
	}

	public String getSORT_VERSION() {
		return this.SORT_VERSION;
	}

	public void setSORT_VERSION(String SORT_VERSION) {
		this.SORT_VERSION = SORT_VERSION;
	}

	/**
	 * Reads 0 when setACTIVITY_TYPE_ANON_RATE has never been called.
	 */
	public int getACTIVITY_TYPE_ANON_RATE() {
		return this.ACTIVITY_TYPE_ANON_RATE;
	}

	/**
	 * Stores the int unchecked; negative numbers and 0 are kept as given.
	 */
	public void setACTIVITY_TYPE_ANON_RATE(int ACTIVITY_TYPE_ANON_RATE) {
		this.ACTIVITY_TYPE_ANON_RATE = ACTIVITY_TYPE_ANON_RATE;
	}

	public int getACTIVITY_TYPE_ASSET_DOWNLOAD() {
		return this.ACTIVITY_TYPE_ASSET_DOWNLOAD;
	}

	public void setACTIVITY_TYPE_ASSET_DOWNLOAD(int ACTIVITY_TYPE_ASSET_DOWNLOAD) {
		this.ACTIVITY_TYPE_ASSET_DOWNLOAD = ACTIVITY_TYPE_ASSET_DOWNLOAD;
	}

	public int getACTIVITY_TYPE_GENERIC_RATE() {
		return this.ACTIVITY_TYPE_GENERIC_RATE;
	}

	public void setACTIVITY_TYPE_GENERIC_RATE(int ACTIVITY_TYPE_GENERIC_RATE) {
		this.ACTIVITY_TYPE_GENERIC_RATE = ACTIVITY_TYPE_GENERIC_RATE;
	}

	public int getACTIVITY_TYPE_REVIEW_INSTANCE() {
		return this.ACTIVITY_TYPE_REVIEW_INSTANCE;
	}

	public void setACTIVITY_TYPE_REVIEW_INSTANCE(int ACTIVITY_TYPE_REVIEW_INSTANCE) {
		this.ACTIVITY_TYPE_REVIEW_INSTANCE = ACTIVITY_TYPE_REVIEW_INSTANCE;
	}

	public int getACTIVITY_TYPE_REVIEWER_RATE() {
		return this.ACTIVITY_TYPE_REVIEWER_RATE;
	}

	public void setACTIVITY_TYPE_REVIEWER_RATE(int ACTIVITY_TYPE_REVIEWER_RATE) {
		this.ACTIVITY_TYPE_REVIEWER_RATE = ACTIVITY_TYPE_REVIEWER_RATE;
	}

	public int getACTIVITY_TYPE_DELETE_REVIEW_PROCESS() {
		return this.ACTIVITY_TYPE_DELETE_REVIEW_PROCESS;
	}

	public void setACTIVITY_TYPE_DELETE_REVIEW_PROCESS(int ACTIVITY_TYPE_DELETE_REVIEW_PROCESS) {
		this.ACTIVITY_TYPE_DELETE_REVIEW_PROCESS = ACTIVITY_TYPE_DELETE_REVIEW_PROCESS;
	}

	public int getACTIVITY_TYPE_REVIEWER_REVIEW() {
		return this.ACTIVITY_TYPE_REVIEWER_REVIEW;
	}

	public void setACTIVITY_TYPE_REVIEWER_REVIEW(int ACTIVITY_TYPE_REVIEWER_REVIEW) {
		this.ACTIVITY_TYPE_REVIEWER_REVIEW = ACTIVITY_TYPE_REVIEWER_REVIEW;
	}

	public int getACTIVITY_TYPE_SEARCH_VIEW() {
		return this.ACTIVITY_TYPE_SEARCH_VIEW;
	}

	public void setACTIVITY_TYPE_SEARCH_VIEW(int ACTIVITY_TYPE_SEARCH_VIEW) {
		this.ACTIVITY_TYPE_SEARCH_VIEW = ACTIVITY_TYPE_SEARCH_VIEW;
	}

	public int getACTIVITY_TYPE_STATE_CHANGE() {
		return this.ACTIVITY_TYPE_STATE_CHANGE;
	}

	public void setACTIVITY_TYPE_STATE_CHANGE(int ACTIVITY_TYPE_STATE_CHANGE) {
		this.ACTIVITY_TYPE_STATE_CHANGE = ACTIVITY_TYPE_STATE_CHANGE;
	}

	public int getACTIVITY_TYPE_SUBMIT_ASSET() {
		return this.ACTIVITY_TYPE_SUBMIT_ASSET;
	}

	public void setACTIVITY_TYPE_SUBMIT_ASSET(int ACTIVITY_TYPE_SUBMIT_ASSET) {
		this.ACTIVITY_TYPE_SUBMIT_ASSET = ACTIVITY_TYPE_SUBMIT_ASSET;
	}

	public int getACTIVITY_TYPE_TODO_COMPLETE() {
		return this.ACTIVITY_TYPE_TODO_COMPLETE;
	}

	public void setACTIVITY_TYPE_TODO_COMPLETE(int ACTIVITY_TYPE_TODO_COMPLETE) {
		this.ACTIVITY_TYPE_TODO_COMPLETE = ACTIVITY_TYPE_TODO_COMPLETE;
	}

	public int getACTIVITY_TYPE_TODO_SUBMIT() {
		return this.ACTIVITY_TYPE_TODO_SUBMIT;
	}

	public void setACTIVITY_TYPE_TODO_SUBMIT(int ACTIVITY_TYPE_TODO_SUBMIT) {
		this.ACTIVITY_TYPE_TODO_SUBMIT = ACTIVITY_TYPE_TODO_SUBMIT;
	}

	public int getACTIVITY_TYPE_UPDATE() {
		return this.ACTIVITY_TYPE_UPDATE;
	}

	public void setACTIVITY_TYPE_UPDATE(int ACTIVITY_TYPE_UPDATE) {
		this.ACTIVITY_TYPE_UPDATE = ACTIVITY_TYPE_UPDATE;
	}

	/**
	 * Same 0 default as the activity codes.
	 */
	public int getSUBSCRIPTION_TYPE_ASSET() {
		return this.SUBSCRIPTION_TYPE_ASSET;
	}

	public void setSUBSCRIPTION_TYPE_ASSET(int SUBSCRIPTION_TYPE_ASSET) {
		this.SUBSCRIPTION_TYPE_ASSET = SUBSCRIPTION_TYPE_ASSET;
	}

	public int getSUBSCRIPTION_TYPE_FORUM() {
		return this.SUBSCRIPTION_TYPE_FORUM;
	}

	public void setSUBSCRIPTION_TYPE_FORUM(int SUBSCRIPTION_TYPE_FORUM) {
		this.SUBSCRIPTION_TYPE_FORUM = SUBSCRIPTION_TYPE_FORUM;
	}

	public int getSUBSCRIPTION_TYPE_SEARCH() {
		return this.SUBSCRIPTION_TYPE_SEARCH;
	}

	public void setSUBSCRIPTION_TYPE_SEARCH(int SUBSCRIPTION_TYPE_SEARCH) {
		this.SUBSCRIPTION_TYPE_SEARCH = SUBSCRIPTION_TYPE_SEARCH;
	}

	public int getSUBSCRIPTION_TYPE_TOPIC() {
		return this.SUBSCRIPTION_TYPE_TOPIC;
	}

	/**
	 * Last of the setters; like the others it writes one field and touches no other state.
	 */
	public void setSUBSCRIPTION_TYPE_TOPIC(int SUBSCRIPTION_TYPE_TOPIC) {
		this.SUBSCRIPTION_TYPE_TOPIC = SUBSCRIPTION_TYPE_TOPIC;
	}
}
