package com.ibm.ram.repository.assets;

import com.ibm.ram.repository.search.query.AbstractAttributeQuery;

/**
 * An artifact found by a search of the artifact index.
 */
public interface ISearchArtifact extends IArtifact {

	/**
	 * @return the XML elements and attributes of the artifact that the query's attribute terms matched
	 */
	AbstractAttributeQuery[] getElements();

	/**
	 * @return the artifact's MIME type
	 */
	String getType();

}
