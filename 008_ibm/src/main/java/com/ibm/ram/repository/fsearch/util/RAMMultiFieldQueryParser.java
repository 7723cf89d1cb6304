package com.ibm.ram.repository.fsearch.util;

import com.ibm.ram.internal.common.util.SearchUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.Query;

/**
 * The query parser of the asset and artifact searches: a text without a field name is searched in each of the
 * given fields. A field name marked with "{" (written \{name:(...) in a query) names a stored
 * field, whose text is searched in its searchable copy where that is one of the given fields.
 */
public class RAMMultiFieldQueryParser extends MultiFieldQueryParser {

	private final List<String> searchedFields;

	public RAMMultiFieldQueryParser(String[] fields, Analyzer analyzer) {
		super(fields, analyzer);
		searchedFields = Arrays.asList(fields);
	}

	private String field(String field) {
		if (field == null || !field.startsWith("{")) //$NON-NLS-1$
			return field;
		String searchable = SearchUtil.getSearchableField(field.substring(1));
		return searchedFields.contains(searchable) ? searchable : field.substring(1);
	}

	protected Query getFieldQuery(String field, String queryText, int slop) throws ParseException {
		return super.getFieldQuery(field(field), queryText, slop);
	}

	protected Query getFuzzyQuery(String field, String termStr, float minSimilarity) throws ParseException {
		return super.getFuzzyQuery(field(field), termStr, minSimilarity);
	}

	protected Query getPrefixQuery(String field, String termStr) throws ParseException {
		return super.getPrefixQuery(field(field), termStr);
	}

	protected Query getWildcardQuery(String field, String termStr) throws ParseException {
		return super.getWildcardQuery(field(field), termStr);
	}

	protected Query getRangeQuery(String field, String part1, String part2, boolean inclusive) throws ParseException {
		return super.getRangeQuery(field(field), part1, part2, inclusive);
	}
}
