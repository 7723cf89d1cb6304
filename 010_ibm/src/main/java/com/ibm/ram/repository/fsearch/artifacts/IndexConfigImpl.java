/*
 * Defines the fields of the artifact search index. The string constants name each field, and the
 * two arrays split those names into fields loaded up front and fields loaded on demand. load()
 * registers one IndexField per constant into the inherited results collection. The constructor
 * runs load() right after the parent constructor, so a new instance already holds its full field
 * list. load() adds to results without clearing it first.
 */
package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.IndexField;

public class IndexConfigImpl extends AbstractIndexConfig {
	
	public static final String ARTIFACT_ID = "id"; //$NON-NLS-1$
	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String PATH = "path"; //$NON-NLS-1$
	public static final String ASSET_ID = "assetId"; //$NON-NLS-1$
	public static final String SIZE = "size"; //$NON-NLS-1$
	public static final String ASSET_SUBMISSION = "submission"; //$NON-NLS-1$
	public static final String CREATION_DATE = "creationDate"; //$NON-NLS-1$	
	public static final String CREATION_TIME = "creationTime"; //$NON-NLS-1$
	public static final String PRIMARY_TYPE = "primaryType"; //$NON-NLS-1$
	public static final String GENRE = "genre"; //$NON-NLS-1$
	public static final String CONTENTS = "content"; //$NON-NLS-1$
	public static final String TITLE = "title"; //$NON-NLS-1$
	public static final String TYPE = "type"; //$NON-NLS-1$
	public static final String URL = "url"; //$NON-NLS-1$
	public static final String CACHE_NAME = "cacheName"; //$NON-NLS-1$
	public static final String ELEMENTS = "elements"; //$NON-NLS-1$
	public static final String ATTRIBUTES = "attributes";	 //$NON-NLS-1$
	public static final String VALUES = "values"; //$NON-NLS-1$
	public static final String ATTRIBUTE_VALUE_COMBO = "attributeValueCombo"; //$NON-NLS-1$
	public static final String XML_SEARCH_DATA = "xmlSearchData"; //$NON-NLS-1$
	public static final String XML_STORED_DATA = "xmlStoredData"; //$NON-NLS-1$
	
	/**
	 * Each of the 21 field constants appears in exactly one of these two arrays: 7 here and 14 in
	 * FIELDS_TO_LAZY_LOAD. A new field constant belongs in one of the arrays as well as in load().
	 */
	public static final String[] FIELDS_TO_LOAD = new String[]{ASSET_ID, ASSET_SUBMISSION, PATH, NAME, TYPE, URL, CACHE_NAME};
	public static final String[] FIELDS_TO_LAZY_LOAD = new String[]{ARTIFACT_ID, SIZE, CREATION_DATE, 
		CREATION_TIME, PRIMARY_TYPE, GENRE, CONTENTS, TITLE, ELEMENTS, ATTRIBUTES, VALUES, 
		ATTRIBUTE_VALUE_COMBO, XML_SEARCH_DATA, XML_STORED_DATA};
	
	public IndexConfigImpl() {
		super();
		load();	
	}
	
	/**
	 * Adds 21 fields, one for each constant. The only field marked as the primary key is
	 * ARTIFACT_ID.
	 */
	public void load() {
		
		//the primary key
		results.add(IndexField.createPrimaryKey(ARTIFACT_ID, false));

		//fields used for default search
		results.add(IndexField.createDefaultSearchableText(NAME, true, true, 3));
		results.add(IndexField.createDefaultSearchableText(PATH, true, true, 1));
		// CONTENTS passes false for both flags, unlike the other default search fields here.
		results.add(IndexField.createDefaultSearchableText(CONTENTS, false, false, 1));
		results.add(IndexField.createDefaultSearchableText(PRIMARY_TYPE, true, true, 1));
		results.add(IndexField.createDefaultSearchableText(GENRE, true, true, 1));
		results.add(IndexField.createDefaultSearchableText(TITLE, true, false, 1));
		
		//field used to store the asset type
		results.add(new IndexField(TYPE, true, false, false, false, false, false, false));	
		
		//field used to store the key identifying / accessing the resource outside of the index
		results.add(new IndexField(URL, true, true, false, true, true, false, false));
				
		//stored fields
		results.add(IndexField.createStoredField(ASSET_ID, false));
		results.add(IndexField.createStoredField(ASSET_SUBMISSION, false));
		// SIZE and CREATION_TIME are the only stored fields created with true.
		results.add(IndexField.createStoredField(SIZE, true));
		results.add(IndexField.createStoredField(CREATION_DATE, false));	
		results.add(IndexField.createStoredField(CREATION_TIME, true));
		results.add(new IndexField(CACHE_NAME, true, false, false, false, false, false, false));

		//fields used for advance search
		results.add(IndexField.createDefaultSearchableText(ELEMENTS, true, false, 1));
		results.add(IndexField.createDefaultSearchableText(ATTRIBUTES, true, false, 1));
		results.add(IndexField.createDefaultSearchableText(VALUES, true, false, 1));
		results.add(IndexField.createDefaultSearchableText(ATTRIBUTE_VALUE_COMBO, true, false, 1));
		
		//XML data of an artifact
		results.add(IndexField.createDefaultSearchableText(XML_SEARCH_DATA, false, false, 1));		
		results.add(IndexField.createStoredField(XML_STORED_DATA, false));
		
	
	}

}
