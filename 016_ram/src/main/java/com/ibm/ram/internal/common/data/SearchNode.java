package com.ibm.ram.internal.common.data;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A search as the clients keep and send it: its text queries, its facet selections and the extra
 * scopes (artifacts, forums, remote assets). Its text form is "1", then the entries joined by "$":
 * "txt,QUERY" for a text query, "FACET,ITEM" for a facet selection, "art", "frm" and "sdw" for the
 * scopes. A string "ramSearch:(...)" holds that text URL-encoded; the form of older clients
 * ("|" between entries, no "1") is read too.
 */
public class SearchNode {

	public static final String VERSION_ONE = "1"; //$NON-NLS-1$

	public static final String PARAM_ASSIGNEMENT = ","; //$NON-NLS-1$

	public static final String TEXT_PARAM = "txt" + PARAM_ASSIGNEMENT; //$NON-NLS-1$

	public static final String ARTIFACT_PARAM = "art"; //$NON-NLS-1$

	public static final String FORUM_PARAM = "frm"; //$NON-NLS-1$

	public static final String SHADOW_PARAM = "sdw"; //$NON-NLS-1$

	public static final String DELIM = "$"; //$NON-NLS-1$

	private static final String ESCAPED_DELIM = "\\" + DELIM; //$NON-NLS-1$

	private static final String OLD_ESCAPED_DELIM = "\\|"; //$NON-NLS-1$

	private static final String RAM_SEARCH_PREFIX = "ramSearch:("; //$NON-NLS-1$

	/** The facet of the assets' tags. */
	public static final String TAG_FACET = "fTag"; //$NON-NLS-1$

	private List textQueries;

	/** The last selection of each facet. */
	private List facetSelections;

	/** Every selection, in the order of the text. */
	private List allSelections;

	private boolean searchArtifacts;

	private boolean searchForums;

	private boolean searchShadowAssets;

	public SearchNode(String node) {
		textQueries = new ArrayList();
		facetSelections = new ArrayList();
		allSelections = new ArrayList();
		if (node == null || node.length() == 0) {
			return;
		}
		if (node.startsWith(RAM_SEARCH_PREFIX) && node.endsWith(")")) { //$NON-NLS-1$
			node = node.substring(RAM_SEARCH_PREFIX.length(), node.length() - 1);
			try {
				node = URLDecoder.decode(node, "UTF-8"); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				// keep the text as it is
			} catch (IllegalArgumentException e) {
				// keep the text as it is
			}
		}
		String[] entries;
		if (node.startsWith(VERSION_ONE)) {
			entries = node.substring(VERSION_ONE.length()).split(ESCAPED_DELIM);
		} else {
			entries = node.split(OLD_ESCAPED_DELIM);
		}
		for (int i = 0; i < entries.length; i++) {
			String entry = entries[i];
			if (entry.startsWith(TEXT_PARAM)) {
				textQueries.add(entry.substring(TEXT_PARAM.length()));
			} else if (entry.equals(ARTIFACT_PARAM)) {
				searchArtifacts = true;
			} else if (entry.equals(FORUM_PARAM)) {
				searchForums = true;
			} else if (entry.equals(SHADOW_PARAM)) {
				searchShadowAssets = true;
			} else {
				String[] tokens = entry.split(PARAM_ASSIGNEMENT, 2);
				if (tokens.length == 2) {
					addSelection(new FacetSelectionSO(tokens[0], tokens[1]));
				}
			}
		}
	}

	/**
	 * The facet selections are taken from allSelections; facetSelections is not read.
	 */
	public SearchNode(List textQueries, List facetSelections, List allSelections, boolean searchArtifacts,
			boolean searchForums, boolean searchShadowAssets) {
		this.textQueries = new ArrayList(textQueries);
		this.facetSelections = new ArrayList();
		this.allSelections = new ArrayList();
		for (Iterator iter = allSelections.iterator(); iter.hasNext();) {
			addSelection((FacetSelectionSO) iter.next());
		}
		this.searchArtifacts = searchArtifacts;
		this.searchForums = searchForums;
		this.searchShadowAssets = searchShadowAssets;
	}

	/**
	 * @return true for a search in the "ramSearch:(...)" form
	 */
	public static boolean isRAMSearchQuery(String query) {
		return query != null && query.startsWith(RAM_SEARCH_PREFIX) && query.endsWith(")"); //$NON-NLS-1$
	}

	/**
	 * The text form of a search for the assets that carry a tag.
	 */
	public static String getTagNode(String tag) {
		List selections = new ArrayList();
		selections.add(new FacetSelectionSO(TAG_FACET, tag));
		return new SearchNode(new ArrayList(), selections, selections, false, false, false).toString();
	}

	private void addSelection(FacetSelectionSO selection) {
		allSelections.add(selection);
		for (Iterator iter = facetSelections.iterator(); iter.hasNext();) {
			if (((FacetSelectionSO) iter.next()).getFacetName().equals(selection.getFacetName())) {
				iter.remove();
			}
		}
		facetSelections.add(selection);
	}

	public List getTextQueries() {
		return textQueries;
	}

	public List getFacetSelections() {
		return facetSelections;
	}

	public List getAllSelections() {
		return allSelections;
	}

	public boolean isSearchArtifacts() {
		return searchArtifacts;
	}

	public boolean isSearchForums() {
		return searchForums;
	}

	public boolean isSearchShadowAssets() {
		return searchShadowAssets;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for (Iterator iter = textQueries.iterator(); iter.hasNext();) {
			append(buffer, TEXT_PARAM + iter.next());
		}
		for (Iterator iter = allSelections.iterator(); iter.hasNext();) {
			FacetSelectionSO selection = (FacetSelectionSO) iter.next();
			append(buffer, selection.getFacetName() + PARAM_ASSIGNEMENT + selection.getItem());
		}
		if (searchArtifacts) {
			append(buffer, ARTIFACT_PARAM);
		}
		if (searchForums) {
			append(buffer, FORUM_PARAM);
		}
		if (searchShadowAssets) {
			append(buffer, SHADOW_PARAM);
		}
		if (buffer.length() > 0) {
			buffer.insert(0, VERSION_ONE);
		}
		return buffer.toString();
	}

	private static void append(StringBuffer buffer, String entry) {
		if (buffer.length() > 0) {
			buffer.append(DELIM);
		}
		buffer.append(entry);
	}
}
