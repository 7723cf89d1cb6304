package com.ibm.fsearch;

import java.util.List;

import org.apache.lucene.document.Document;

/**
 * One document of a search index: the one being built (IndexDoc) or one found by a search (SearchDoc).
 */
public interface Doc {

	List getFields();

	/**
	 * @return the value of the field, or null when the document has none
	 */
	String getField(String fieldName);

	int getScore();

	Document getDocuement();

	/**
	 * @return the other versions of the same asset that a search grouped under this document, or null
	 */
	Doc[] getGroupedVersions();

}
