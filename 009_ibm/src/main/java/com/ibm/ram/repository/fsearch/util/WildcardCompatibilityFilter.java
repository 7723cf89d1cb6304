package com.ibm.ram.repository.fsearch.util;

/**
 * Puts the text of the XML search field in the form that a wildcard query finds: the query parser
 * hands wildcard terms on lower cased and without analysis, so the indexed and the queried forms
 * are both lower cased here.
 */
public class WildcardCompatibilityFilter {

	private static final WildcardCompatibilityFilter INSTANCE = new WildcardCompatibilityFilter();

	public static WildcardCompatibilityFilter getInstance() {
		return INSTANCE;
	}

	public String filter(String text) {
		return text == null ? null : text.toLowerCase();
	}
}
