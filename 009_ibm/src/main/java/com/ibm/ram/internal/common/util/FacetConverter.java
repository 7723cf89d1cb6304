package com.ibm.ram.internal.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the names of facets and facet items (asset types, states, communities, tags, categories)
 * into the single tokens under which the search index keeps them: lower-case letters, digits, '-' and '_'
 * stay, an upper-case letter becomes its lower-case letter and '-', every other character becomes '_', its
 * code in hexadecimal and '_', so that names differing in case or punctuation give different tokens, a token
 * stays itself (the applets convert the facet items that the server hands them), the index's analyzer, which
 * puts facet paths in lower case, keeps each as it is, and a facet's field does not begin with the
 * '_' of the index's own fields. A category's facet is named in either form (the index and its facets by
 * name, the REST and Yum searches and the submit pages' links by value), so the two give one token,
 * and a category Type or Community keeps a field of its own beside the index's fields type and
 * community.
 */
public class FacetConverter {

	/** The message key of the title of each built-in facet. */
	public static final Map<String, String> FACET_TITLE_KEY_MAP = new HashMap<String, String>();

	/** The message key of each value of the rating facet. */
	public static final Map<String, String> RATING_FACET_KEY_MAP = new HashMap<String, String>();

	static {
		FACET_TITLE_KEY_MAP.put("Classification", "facet_category"); //$NON-NLS-1$ //$NON-NLS-2$
		FACET_TITLE_KEY_MAP.put("fState", "facet_state"); //$NON-NLS-1$ //$NON-NLS-2$
		FACET_TITLE_KEY_MAP.put("fType", "facet_type"); //$NON-NLS-1$ //$NON-NLS-2$
		FACET_TITLE_KEY_MAP.put("fGroup", "facet_team_space"); //$NON-NLS-1$ //$NON-NLS-2$
		FACET_TITLE_KEY_MAP.put("fTag", "facet_tag"); //$NON-NLS-1$ //$NON-NLS-2$
		FACET_TITLE_KEY_MAP.put("fRate", "facet_rating"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int rating = 1; rating <= 4; rating++) {
			RATING_FACET_KEY_MAP.put(String.valueOf(rating), "facet_rating_" + rating); //$NON-NLS-1$
		}
	}

	private FacetConverter() {
	}

	/**
	 * @return the token of a facet item's name; null for null
	 */
	public static String convertFacetValue(String value) {
		return value == null ? null : convert(value);
	}

	/**
	 * @return the token of a facet's name, which names its field in the index; null for null
	 */
	public static String convertFacetName(String name) {
		return convertFacetValue(name);
	}

	private static String convert(String text) {
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c) && Character.toLowerCase(c) == c || c == '-' || c == '_') {
				result.append(c);
			} else if (Character.isLetterOrDigit(c)) {
				result.append(Character.toLowerCase(c)).append('-');
			} else {
				result.append('_').append(Integer.toHexString(c)).append('_');
			}
		}
		return result.toString();
	}

}
