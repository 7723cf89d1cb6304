package com.ibm.ram.repository.search.query;

import java.util.ArrayList;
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
				queries.add(artifactQuery ? new XMLQuery(m.group()) : new CustomAttributeQuery(m.group()));
			} catch (InvalidQuerySyntaxException e) {
				// not an attribute query: the text stays as it is
			}
		}
		return queries.toArray(new AbstractAttributeQuery[queries.size()]);
	}
}
