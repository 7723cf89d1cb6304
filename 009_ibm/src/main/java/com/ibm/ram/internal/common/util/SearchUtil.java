package com.ibm.ram.internal.common.util;

import com.ibm.ram.common.data.AssetIdentification;

import org.apache.lucene.analysis.StopAnalyzer;
import org.apache.lucene.queryParser.QueryParser;

/**
 * The rules that the search index and its queries share: the names of the extra fields that the
 * index keeps for a field (to sort by, to search in as text, to count facets by), the escaping of
 * query text, the field that tells one version of an asset from the others, and the rewriting of
 * plain text into OR and fuzzy queries.
 */
public class SearchUtil {

	public static final String[] ENGLISH_STOP_WORDS = StopAnalyzer.ENGLISH_STOP_WORDS;

	/** The characters that Lucene's query syntax gives a meaning. */
	private static final String SPECIAL_CHARACTERS = "+-&|!(){}[]^\"~*?:\\"; //$NON-NLS-1$

	private static final String UNIQUE_ASSET_FIELD = "uniqueAssetId"; //$NON-NLS-1$

	private SearchUtil() {
	}

	/**
	 * @return the field of the index that sorts by the field of that name
	 */
	public static String getSortableField(String fieldName) {
		return "sort" + fieldName; //$NON-NLS-1$
	}

	/**
	 * @return the field of the index in which a stored field of that name is searched as text
	 */
	public static String getSearchableField(String fieldName) {
		return "text" + fieldName; //$NON-NLS-1$
	}

	/**
	 * @return the field of the index that holds the item paths of the facet of that name: the
	 *         name after an underscore, which the facet data (and so the index's analyzer) takes as
	 *         the facet's own, so that the paths are kept whole as the facet selections ask for them
	 */
	public static String getDenormalizedField(String facetName) {
		return "_" + facetName; //$NON-NLS-1$
	}

	/**
	 * @return the text with a backslash before each character that the query syntax gives a meaning
	 */
	public static String escapeLuceneCharacters(String text) {
		return QueryParser.escape(text);
	}

	public static String escapeGUIDCharacters(String guid) {
		return escapeLuceneCharacters(guid);
	}

	/**
	 * @return true when the text holds a character that the query syntax gives a meaning
	 */
	public static boolean hasSpecialCharacter(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (SPECIAL_CHARACTERS.indexOf(text.charAt(i)) != -1)
				return true;
		}
		return false;
	}

	/**
	 * @return a query clause that the field has exactly that value
	 */
	public static String getExactFieldQuery(String field, String value) {
		return getExactFieldQuery(field, value, false);
	}

	/**
	 * The value stands in parentheses, as field queries do: the search takes any other colon as
	 * text.
	 * @param required true to mark the clause as one that every result must meet
	 */
	public static String getExactFieldQuery(String field, String value, boolean required) {
		return (required ? "+" : "") + field + ":(\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	/**
	 * @return a query clause that the field matches the value, whose * and ? stand for any characters
	 */
	public static String getFuzzyFieldQuery(String field, String value, boolean required) {
		StringBuilder query = new StringBuilder(required ? "+" : "").append(field).append(":("); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c != '*' && c != '?' && SPECIAL_CHARACTERS.indexOf(c) != -1)
				query.append('\\');
			query.append(c);
		}
		return query.append(')').toString();
	}

	/**
	 * @return the value of the index's field that names one version of an asset, as its pending copy or not
	 */
	public static String getUniqueAssetQueryValue(String guid, String version, boolean submission) {
		return guid + '_' + version + (submission ? "_pending" : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getUniqueAssetQueryValue(AssetIdentification identification) {
		return getUniqueAssetQueryValue(identification.getGUID(), identification.getVersion(), identification.isPendingAsset());
	}

	/**
	 * @return a query clause for that one version of an asset
	 */
	public static String getUniqueAssetQuery(String guid, String version, boolean submission) {
		return getExactFieldQuery(UNIQUE_ASSET_FIELD, getUniqueAssetQueryValue(guid, version, submission));
	}

	public static String getUniqueAssetQuery(AssetIdentification identification) {
		return getUniqueAssetQuery(identification.getGUID(), identification.getVersion(), identification.isPendingAsset());
	}

	/**
	 * @return true when the text is several plain words, which an OR search may join
	 */
	public static boolean doOrSearch(String text) {
		return isPlainText(text) && text.trim().indexOf(' ') != -1;
	}

	/**
	 * @return the words of the text joined by OR
	 */
	public static String getOrSearch(String text) {
		return text.trim().replaceAll("\\s+", " OR "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return true when the text is plain words, each of which a fuzzy search may widen
	 */
	public static boolean doFuzzySearch(String text) {
		return isPlainText(text.replace(" OR ", " ")) && text.trim().length() > 0; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the text with each word made a fuzzy term, except the operators OR, AND and NOT
	 */
	public static String getFuzzySearch(String text) {
		StringBuilder result = new StringBuilder();
		for (String word : text.trim().split("\\s+")) { //$NON-NLS-1$
			if (result.length() > 0)
				result.append(' ');
			result.append(word);
			if (!word.matches("OR|AND|NOT")) //$NON-NLS-1$
				result.append('~');
		}
		return result.toString();
	}

	private static boolean isPlainText(String text) {
		return !hasSpecialCharacter(text) && text.indexOf(" AND ") == -1 && text.indexOf(" NOT ") == -1; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
