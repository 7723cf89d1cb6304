package com.ibm.ram.repository.search.query;

import com.ibm.ram.internal.common.util.SearchUtil;

/**
 * The asset index's field of custom attribute pairs ("_customAttributesPairs_") holds each set
 * attribute value as "name=value", the form that its queries search for.
 */
public class CustomAttributeQueryUtilities {

	/**
	 * @param escape whether the pair goes into a query, where Lucene's special characters of the
	 *            name and value are escaped
	 * @return "name=value", or null when the name or the value is missing
	 */
	public static String buildCustomAttributePairField(String name, String value, boolean escape) {
		if (name == null || value == null)
			return null;
		if (escape)
			return SearchUtil.escapeLuceneCharacters(name) + "=" + SearchUtil.escapeLuceneCharacters(value); //$NON-NLS-1$
		return name + "=" + value; //$NON-NLS-1$
	}
}
