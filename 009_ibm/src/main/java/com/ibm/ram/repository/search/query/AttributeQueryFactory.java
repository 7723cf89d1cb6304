package com.ibm.ram.repository.search.query;

import com.ibm.ram.repository.fsearch.artifacts.IndexConfigImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds the attribute queries in a search text ("attribute:(...)" or
 * "_customAttributesPairs_:(...)"), so that each can be replaced by its Lucene syntax. In an asset
 * search they ask for the assets' custom attributes; in an artifact search, for the elements and
 * attributes of XML artifacts.
 */
public class AttributeQueryFactory {

	private AttributeQueryFactory() {
	}

	/**
	 * @param artifactQuery whether the text searches artifacts rather than assets
	 * @return the attribute queries in the order they stand in the text; text that only looks like
	 *         one is left out
	 */
	public static AbstractAttributeQuery[] getAttributeQueries(String query, boolean artifactQuery) {
		List<AbstractAttributeQuery> queries = new ArrayList<AbstractAttributeQuery>();
		Matcher m = AbstractAttributeQuery.ATTRIBUTE_SEARCH_PATTERN.matcher(query);
		while (m.find()) {
			try {
				queries.add(artifactQuery ? new XMLAttributeQuery(m.group()) : new CustomAttributeQuery(m.group()));
			} catch (InvalidQuerySyntaxException e) {
				// not an attribute query: the text stays as it is
			}
		}
		return queries.toArray(new AbstractAttributeQuery[queries.size()]);
	}

	/**
	 * An attribute query over XML artifacts: the element path and attributes, in the form that the
	 * artifact index's XML search field holds them.
	 */
	private static class XMLAttributeQuery extends AbstractAttributeQuery {

		XMLAttributeQuery(String query) throws InvalidQuerySyntaxException {
			super(query);
		}

		public String getLuceneSyntax() {
			return QueryUtilities.createLuceneFieldQuery(IndexConfigImpl.XML_SEARCH_DATA,
					XMLQueryUtilities.buildXMLSearchField(getPath(), new ArrayList<QueryAttribute>(Arrays.asList(getAttributes()))));
		}
	}
}
