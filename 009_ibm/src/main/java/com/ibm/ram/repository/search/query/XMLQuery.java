package com.ibm.ram.repository.search.query;

import com.ibm.ram.repository.fsearch.artifacts.IndexConfigImpl;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An attribute query over XML artifacts: an element's path and attributes, in the form that the
 * artifact index's XML search field holds them; also one element as the artifact index stores it.
 */
public class XMLQuery extends AbstractAttributeQuery {

	public XMLQuery(String query) throws InvalidQuerySyntaxException {
		super(query);
	}

	public XMLQuery(String path, QueryAttribute[] attributes) {
		super(path, attributes);
	}

	public String getLuceneSyntax() {
		return QueryUtilities.createLuceneFieldQuery(IndexConfigImpl.XML_SEARCH_DATA,
				XMLQueryUtilities.buildXMLSearchField(getPath(), new ArrayList<QueryAttribute>(Arrays.asList(getAttributes()))));
	}
}
