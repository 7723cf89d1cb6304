/*
 * Declares the field names of the artifact index and registers one IndexField for each of them in
 * the inherited results collection. The same constants are used elsewhere in this package.
 * ExtractXML appends to XML_SEARCH_DATA and XML_STORED_DATA, and ExtractSearchML reads ASSET_ID,
 * PATH and NAME for its log messages and attaches its content reader under "content", the value of
 * CONTENTS. Every field constant appears in exactly one of FIELDS_TO_LOAD and FIELDS_TO_LAZY_LOAD
 * and is registered exactly once by load.
 */
package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.IndexField;

/**
 * Search instance configuration.  
 */
public class IndexConfigImpl extends AbstractIndexConfig {

    /** field */
    public static final String ARTIFACT_ID = "id";
    /** field */
    public static final String NAME = "name";
    /** field */
    public static final String PATH = "path";
    /** field */
    public static final String ASSET_ID = "assetId";
    /** field */
    public static final String ASSET_GUID = "guid";
    /** field */
    public static final String ASSET_VERSION = "version";
    /** field */
    public static final String ASSET_SUBMISSION = "submission";
    /** field */
    public static final String SIZE = "size";
    /** field */
    public static final String CREATION_DATE = "creationDate";
    /** field */
    public static final String CREATION_TIME = "creationTime";
    /** field */
    public static final String PRIMARY_TYPE = "primaryType";
    /** field */
    public static final String GENRE = "genre";
    /** field */
    public static final String CONTENTS = "content";
    /** field */
    public static final String TITLE = "title";
    /** field */
    public static final String TYPE = "type";
    /** field */
    public static final String URL = "url";
    /** field */
    public static final String CACHE_NAME = "cacheName";
    /** field */
    public static final String ELEMENTS = "elements";
    /** field */
    public static final String ATTRIBUTES = "attributes";
    /** field */
    public static final String VALUES = "values";
    /** field */
    public static final String ATTRIBUTE_VALUE_COMBO = "attributeValueCombo";
    /** field */
    public static final String XML_SEARCH_DATA = "xmlSearchData";
    /** field */
    public static final String XML_STORED_DATA = "xmlStoredData";

    /** fields to load */
    public static final String FIELDS_TO_LOAD[] = new String[]{
        ASSET_ID,
        ASSET_GUID,
        ASSET_VERSION,
        ASSET_SUBMISSION,
        PATH,
        NAME,
        TYPE,
        URL,
        CACHE_NAME
    };

    /** fields to lazy load */
    public static final String FIELDS_TO_LAZY_LOAD[] = new String[]{
        ARTIFACT_ID,
        SIZE,
        CREATION_DATE,
        CREATION_TIME,
        PRIMARY_TYPE,
        GENRE,
        CONTENTS,
        TITLE,
        ELEMENTS,
        ATTRIBUTES,
        VALUES,
        ATTRIBUTE_VALUE_COMBO,
        XML_SEARCH_DATA,
        XML_STORED_DATA
    };

    /**
     * load runs inside the constructor, so a subclass that overrides load has its override run
     * before that subclass's own field initialisers.
     */
    public IndexConfigImpl() {
        load();
    }

    /**
     * @see com.ibm.fsearch.config.AbstractIndexConfig#load()
     */
    @Override
    public void load() {
        // Indexed and searchable
        results.add(IndexField.createPrimaryKey(ARTIFACT_ID, false));
        // NAME is the only field registered with an extra numeric argument, 3.0f.
        results.add(IndexField.createSearchableText(NAME, true, true, 3.0f));
        results.add(IndexField.createSearchableText(PATH, true, true));
        // CONTENTS has the same name, content, that ExtractSearchML uses when it attaches the
        // reader for a document's streamed text.
        results.add(IndexField.createSearchableText(CONTENTS, false, false));
        results.add(IndexField.createSearchableText(PRIMARY_TYPE, true, true));
        results.add(IndexField.createSearchableText(GENRE, true, true));
        results.add(IndexField.createSearchableText(TITLE, true, false));
        // TYPE, URL and CACHE_NAME are built with the full constructor rather than a factory
        // method, and their flags are passed by position.
        results.add(new IndexField(TYPE, true, false, false, false, false, false, false));
        results.add(new IndexField(URL, true, true, false, true, true, false, false));

        // Non-indexed but stored
        results.add(IndexField.createStoredField(ASSET_ID, false));
        // These four asset fields are in FIELDS_TO_LOAD, while SIZE, CREATION_DATE and
        // CREATION_TIME below are in FIELDS_TO_LAZY_LOAD.
        results.add(IndexField.createStoredField(ASSET_GUID, false));
        results.add(IndexField.createStoredField(ASSET_VERSION, false));
        results.add(IndexField.createStoredField(ASSET_SUBMISSION, false));
        results.add(IndexField.createStoredField(SIZE, true));
        results.add(IndexField.createStoredField(CREATION_DATE, false));
        results.add(IndexField.createStoredField(CREATION_TIME, true));
        results.add(new IndexField(CACHE_NAME, true, false, false, false, false, false, false));

        //advanced searching fields
        results.add(IndexField.createSearchableText(ELEMENTS, true, false));
        // ELEMENTS, ATTRIBUTES, VALUES and ATTRIBUTE_VALUE_COMBO are all registered with the same
        // arguments.
        results.add(IndexField.createSearchableText(ATTRIBUTES, true, false));
        results.add(IndexField.createSearchableText(VALUES, true, false));
        results.add(IndexField.createSearchableText(ATTRIBUTE_VALUE_COMBO, true, false));

        //Xml searching fields
        results.add(IndexField.createSearchableText(XML_SEARCH_DATA, false, false));
        // XML_STORED_DATA receives the strings that ExtractXML builds with buildXMLStoreField,
        // while XML_SEARCH_DATA above receives those from buildXMLSearchFieldForIndex.
        results.add(IndexField.createStoredField(XML_STORED_DATA, false));

    }
}
