/*
 * Declares the search index fields for artifacts, each under a short string name that serves as
 * the field's key. The constructor registers every field into the inherited results collection by
 * calling load(). Each of the 22 name constants is added exactly once there, using either an
 * IndexField factory method or the eight-flag IndexField constructor. The two public arrays split
 * the same 22 names between eager and lazy retrieval, with no overlap and no name left out.
 */
package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.IndexField;

public class IndexConfigImpl extends AbstractIndexConfig {

	public final static String	ARTIFACT_ID				= "id";
	public final static String	NAME					= "name";
	public final static String	EXTENSION				= "extension";
	public final static String	PATH					= "path";
	public final static String	ASSET_ID				= "assetId";
	public final static String	SIZE					= "size";
	public final static String	ASSET_SUBMISSION		= "submission";
	public final static String	CREATION_DATE			= "creationDate";
	public final static String	CREATION_TIME			= "creationTime";
	public final static String	PRIMARY_TYPE			= "primaryType";
	public final static String	GENRE					= "genre";
	public final static String	CONTENTS				= "content";
	public final static String	TITLE					= "title";
	public final static String	TYPE					= "type";
	public final static String	URL						= "url";
	public final static String	CACHE_NAME				= "cacheName";
	public final static String	ELEMENTS				= "elements";
	public final static String	ATTRIBUTES				= "attributes";
	public final static String	VALUES					= "values";
	public final static String	ATTRIBUTE_VALUE_COMBO	= "attributeValueCombo";
	public final static String	XML_SEARCH_DATA			= "xmlSearchData";
	public final static String	XML_STORED_DATA			= "xmlStoredData";

	/**
	 * Seven names meant to be read straight away; together with FIELDS_TO_LAZY_LOAD it covers
	 * every name constant above exactly once.
	 */
	public static final String[] FIELDS_TO_LOAD = new String[] {ASSET_ID, ASSET_SUBMISSION, PATH, NAME, TYPE, URL, CACHE_NAME};
	
	/**
	 * The remaining fifteen names, including the large CONTENTS and XML fields, so a new field
	 * constant belongs in exactly one of the two arrays.
	 */
	public static final String[] FIELDS_TO_LAZY_LOAD = new String[] {ARTIFACT_ID, SIZE, CREATION_DATE, CREATION_TIME, PRIMARY_TYPE,
		GENRE, CONTENTS, TITLE, ELEMENTS, ATTRIBUTES, VALUES, ATTRIBUTE_VALUE_COMBO, XML_SEARCH_DATA, XML_STORED_DATA, EXTENSION};

	
	/**
	 * super() runs before load(), so whatever the parent sets up is in place before fields are
	 * appended to results.
	 */
	public IndexConfigImpl() {
		super();
		load();
	}

	public void load() {
		// ARTIFACT_ID is registered as the primary key, and it is the only field created that way.
		results.add(IndexField.createPrimaryKey(ARTIFACT_ID, false));
		// NAME is the only text field given 3.0F where every other text field gets 1.0F.
		results.add(IndexField.createDefaultSearchableText(NAME, true, true, 3.0F));
		results.add(IndexField.createDefaultSearchableText(EXTENSION, true, true, 1.0F));
		results.add(IndexField.createDefaultSearchableText(PATH, true, true, 1.0F));
		// CONTENTS and XML_SEARCH_DATA are the text fields created with both flags false, unlike
		// every other text field here.
		results.add(IndexField.createDefaultSearchableText(CONTENTS, false, false,
				1.0F));
		results.add(IndexField
				.createDefaultSearchableText(PRIMARY_TYPE, true, true, 1.0F));
		results.add(IndexField.createDefaultSearchableText(GENRE, true, true,
				1.0F));
		results.add(IndexField.createDefaultSearchableText(TITLE, true, false, 1.0F));
		

		// TYPE and CACHE_NAME are built with the same flag pattern, first flag true and all others
		// false; URL differs in several flags.
		results.add(new IndexField(TYPE, true, false, false, false,
				false, false, false));
		results.add(new IndexField(URL, true, true, false, true, true, false,
				false));
		// Plain stored fields: SIZE and CREATION_TIME pass true, while the other four pass false.
		results.add(IndexField.createStoredField(ASSET_ID, false));
		results.add(IndexField.createStoredField(ASSET_SUBMISSION, false));
		results.add(IndexField.createStoredField(SIZE, true));
		results.add(IndexField.createStoredField(CREATION_DATE, false));
		results.add(IndexField.createStoredField(CREATION_TIME, true));
		results.add(new IndexField(CACHE_NAME, true, false, false, false, false, false, false));
		results.add(IndexField.createDefaultSearchableText(ELEMENTS, true, false, 1.0F));
		results.add(IndexField.createDefaultSearchableText(ATTRIBUTES, true, false, 1.0F));
		results.add(IndexField.createDefaultSearchableText(VALUES, true, false, 1.0F));
		results.add(IndexField.createDefaultSearchableText(ATTRIBUTE_VALUE_COMBO, true, false, 1.0F));
		results.add(IndexField.createDefaultSearchableText(XML_SEARCH_DATA, false, false, 1.0F));
		results.add(IndexField.createStoredField(XML_STORED_DATA, false));
		
	}

}
