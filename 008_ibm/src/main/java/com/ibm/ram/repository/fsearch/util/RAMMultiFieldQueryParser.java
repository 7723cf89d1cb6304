package com.ibm.ram.repository.fsearch.util;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.MultiFieldQueryParser;

/**
 * The query parser of the asset search: a text without a field name is searched in each of the
 * given fields.
 */
public class RAMMultiFieldQueryParser extends MultiFieldQueryParser {

	public RAMMultiFieldQueryParser(String[] fields, Analyzer analyzer) {
		super(fields, analyzer);
	}
}
