/*
 * Deserializer paired with the Constants bean. createValue gives the inherited value field a new
 * Constants with every String null and every int 0. None of its try methods calls a Constants
 * setter, so the fields stay at those defaults whatever the incoming elements hold. Text,
 * attribute and list content is always refused with false, and an object child counts as handled
 * only when it is null. The QName constants pair each Constants property with an empty-namespace
 * name spelled exactly like the property, upper case included.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Constants_Deser extends BeanDeserializer {
	/**
	 * Constructor
	 */
	public Constants_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	/**
	 * Create the value
	 */
	public void createValue() {
		// The new instance is the object every later try method would work on, so this has to run
		// before them.
		value = new Constants();
	}

	/**
	 * Try to set from a string
	 * 
	 * @param qName
	 */
	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue) {
		// Returns false for every element name, so no string content is copied into the Constants
		// bean here.
		return false;
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue) {
		return false;
	}

	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue) {
		// Null is the only case reported as handled, and even then nothing is written; a non-null
		// object of any type falls through to false.
		if (objValue == null) {
			return true;
		}

		return false;
	}

	/**
	 * Lists are refused for every QName as well.
	 */
	protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, List listValue) {
		return false;
	}

	//
	// Constant declarations
	//
	private static final QName SORT_GROUP_QNAME = QNameTable.createQName("", "SORT_GROUP");

	private static final QName ACTIVITY_TYPE_STATE_CHANGE_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_STATE_CHANGE");

	private static final QName QUERY_GUID_QNAME = QNameTable.createQName("", "QUERY_GUID");

	private static final QName SORT_RELEVANCE_QNAME = QNameTable.createQName("", "SORT_RELEVANCE");

	private static final QName QUERY_DBID_QNAME = QNameTable.createQName("", "QUERY_DBID");

	private static final QName ACTIVITY_TYPE_TODO_SUBMIT_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_TODO_SUBMIT");

	private static final QName SORT_NAME_QNAME = QNameTable.createQName("", "SORT_NAME");

	private static final QName ACTIVITY_TYPE_DELETE_REVIEW_PROCESS_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_DELETE_REVIEW_PROCESS");

	private static final QName ACTIVITY_TYPE_REVIEW_INSTANCE_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_REVIEW_INSTANCE");

	private static final QName QUERY_DATE_QNAME = QNameTable.createQName("", "QUERY_DATE");

	private static final QName SORT_LAST_MODIFIED_QNAME = QNameTable.createQName("", "SORT_LAST_MODIFIED");

	private static final QName QUERY_STATE_QNAME = QNameTable.createQName("", "QUERY_STATE");

	/**
	 * SUBSCRIPTION_TYPE_ and ACTIVITY_TYPE_ names correspond to int properties of Constants, while
	 * the QUERY_ and SORT_ names correspond to String properties.
	 */
	private static final QName SUBSCRIPTION_TYPE_ASSET_QNAME = QNameTable.createQName("", "SUBSCRIPTION_TYPE_ASSET");

	private static final QName ACTIVITY_TYPE_UPDATE_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_UPDATE");

	private static final QName QUERY_NAME_QNAME = QNameTable.createQName("", "QUERY_NAME");

	private static final QName ACTIVITY_TYPE_ASSET_DOWNLOAD_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_ASSET_DOWNLOAD");

	private static final QName SORT_VERSION_QNAME = QNameTable.createQName("", "SORT_VERSION");

	private static final QName QUERY_DESCRIPTION_QNAME = QNameTable.createQName("", "QUERY_DESCRIPTION");

	private static final QName SUBSCRIPTION_TYPE_SEARCH_QNAME = QNameTable.createQName("", "SUBSCRIPTION_TYPE_SEARCH");

	private static final QName SUBSCRIPTION_TYPE_TOPIC_QNAME = QNameTable.createQName("", "SUBSCRIPTION_TYPE_TOPIC");

	private static final QName ACTIVITY_TYPE_ANON_RATE_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_ANON_RATE");

	private static final QName ACTIVITY_TYPE_TODO_COMPLETE_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_TODO_COMPLETE");

	private static final QName ACTIVITY_TYPE_SUBMIT_ASSET_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_SUBMIT_ASSET");

	private static final QName QUERY_ARTIFACT_QNAME = QNameTable.createQName("", "QUERY_ARTIFACT");

	private static final QName ACTIVITY_TYPE_REVIEWER_RATE_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_REVIEWER_RATE");

	private static final QName QUERY_OWNER_QNAME = QNameTable.createQName("", "QUERY_OWNER");

	private static final QName SORT_RATING_QNAME = QNameTable.createQName("", "SORT_RATING");

	private static final QName QUERY_VERSION_QNAME = QNameTable.createQName("", "QUERY_VERSION");

	private static final QName ACTIVITY_TYPE_GENERIC_RATE_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_GENERIC_RATE");

	private static final QName ACTIVITY_TYPE_SEARCH_VIEW_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_SEARCH_VIEW");

	private static final QName SORT_STATE_QNAME = QNameTable.createQName("", "SORT_STATE");

	private static final QName SUBSCRIPTION_TYPE_FORUM_QNAME = QNameTable.createQName("", "SUBSCRIPTION_TYPE_FORUM");

	private static final QName ACTIVITY_TYPE_REVIEWER_REVIEW_QNAME = QNameTable.createQName("", "ACTIVITY_TYPE_REVIEWER_REVIEW");

	private static final QName QUERY_RATING_QNAME = QNameTable.createQName("", "QUERY_RATING");
}
