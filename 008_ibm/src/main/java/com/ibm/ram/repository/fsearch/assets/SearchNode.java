/*
 * Parses and builds the string form of a search: text queries, facet selections and three flags
 * for artifacts, forums and shadow assets. The string may be wrapped as "ramSearch:(...)" with
 * URL-encoded contents; the current format begins with "1" and separates entries with "$", and any
 * other string is split on "|". Each entry is "txt,<query>", one of the exact flags "art", "frm"
 * or "sdw", or "<facet>,<item>". Both constructors group the selections by facet name into
 * SearchEntry objects, and toString(boolean) writes the "1"-prefixed "$" form back out.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.search.FacetSelection;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SearchNode {

	private static final Logger logger = Logger.getLogger(SearchNode.class);

	public static final String VERSION_ONE = "1";

	/**
	 * Separates a key from its value inside one entry, as in "txt,java" or "Type,Component".
	 */
	public static final String PARAM_ASSIGNEMENT = ",";

	public static final String TEXT_PARAM = "txt" + PARAM_ASSIGNEMENT;

	public static final String ARTIFACT_PARAM = "art";

	public static final String FORUM_PARAM = "frm";

	public static final String SHADOW_PARAM = "sdw";

	public static final String DELIM = "$";

	/**
	 * String.split takes a regular expression, and a bare "$" would match only the end of input,
	 * so the escaped form is used for splitting.
	 */
	public static final String ESCAPED_DELIM = "\\" + DELIM;

	public static final String OLD_DELIM = "|";

	public static final String OLD_ESCAPED_DELIM = "\\|";

	/**
	 * Holds each parsed text query without its "txt," prefix.
	 */
	private List<String> textQueries;

	/**
	 * Holds one non-peer selection per facet name, in HashMap order, followed by every peer
	 * selection in parse order.
	 */
	private List facetSelections;

	/**
	 * Holds every selection in the order parsed; toString writes from this list.
	 */
	private List allSelections;

	private List<SearchEntry> currentFacets;

	private boolean searchArtifacts = false;

	private boolean searchForums = false;

	private boolean searchShadowAssets = false;

	/**
	 * Example: "1txt,java$Type,Component$Type,Service$art" drops the "1" and splits into four
	 * entries. "txt,java" becomes a text query and "art" sets searchArtifacts. If neither Type
	 * selection is a peer, allSelections holds both, facetSelections keeps only the last
	 * (Service), and currentFacets has one "Type" entry holding both.
	 */
	public SearchNode(String node, FacetMappings mappings) {
		if (node != null && node.length() > 0) {
			// The wrapper is removed before decoding, so only the inner text is URL-decoded.
			if (node.startsWith("ramSearch:(") && node.endsWith(")")) {
				node = node.substring("ramSearch:(".length(), node.length() - 1);
				try {
					// If the text is not valid URL encoding, decode throws
					// IllegalArgumentException and the raw text is kept.
					node = URLDecoder.decode(node, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// keep the undecoded node
				} catch (IllegalArgumentException e) {
					// keep the undecoded node
				}

			}
		}
		facetSelections = new ArrayList();
		textQueries = new ArrayList<String>();
		allSelections = new ArrayList();
		currentFacets = new ArrayList<SearchEntry>();
		List peerFacetSelections = new ArrayList();
		HashMap primarySelections = new HashMap();
		List textParameters = new ArrayList();
		List facetParameters = new ArrayList();
		String[] facets;
		if (node != null && node.length() > 0) {
			// Any string that begins with "1" is treated as the current format.
			if (node.startsWith(VERSION_ONE)) {
				node = node.substring(VERSION_ONE.length());
				facets = node.split(ESCAPED_DELIM);
			} else {
				facets = node.split(OLD_ESCAPED_DELIM);
			}

			for (int i = 0; i < facets.length; i++) {
				// Text is checked first. Only an entry that is exactly "art", "frm" or "sdw" sets a
				// flag; any other entry is taken as a facet selection.
				if (facets[i].startsWith(TEXT_PARAM)) {
					textParameters.add(facets[i]);
				} else if (facets[i].equals(ARTIFACT_PARAM)) {
					searchArtifacts = true;
				} else if (facets[i].equals(FORUM_PARAM)) {
					searchForums = true;
				} else if (facets[i].equals(SHADOW_PARAM)) {
					searchShadowAssets = true;
				} else {
					facetParameters.add(facets[i]);
				}
			}

		}
		// A facet entry is split at its first comma only, so "Tag,a,b" gives facet "Tag" and item
		// "a,b".
		Iterator iter = facetParameters.iterator();
		while (iter.hasNext()) {
			String param = (String) iter.next();
			String[] tokens = param.split(PARAM_ASSIGNEMENT, 2);
			// An entry with no comma is logged and skipped, so it adds no selection.
			if (tokens.length < 2) {
				logger.warn("Invalid facet selection: " + param + ". Search node string: " + node);
				continue;
			}

			FacetSelection selection = new FacetSelection(tokens[0], tokens[1]);
			// A later non-peer selection for the same facet name replaces the earlier one in this
			// map.
			if (!selection.isPeer()) {
				primarySelections.put(selection.getFacetName(), selection);
			} else {
				peerFacetSelections.add(selection);
			}
			allSelections.add(selection);
			boolean addFacet = true;
			SearchEntry peerFacet = null;
			Iterator iterator = currentFacets.iterator();
			// Looks for an entry with the same facet name. A non-peer selection joins the first
			// one found, and a peer selection records the first one found and stops looking.
			while (iterator.hasNext() && addFacet) {
				SearchEntry searchEntry = (SearchEntry) iterator.next();
				if (!searchEntry.getFacetName().equals(selection.getFacetName())) {
					continue;
				}
				if (selection.isPeer()) {
					peerFacet = searchEntry;
					break;
				}
				searchEntry.addFacetSelection(selection);
				addFacet = false;
			}

			if (addFacet) {
				SearchEntry newFacet = null;
				// A peer gets a new entry that copies the matched entry's selections minus the
				// last one, then adds the peer. For example, a matched entry holding [A, B] and
				// peer C give a new entry holding [A, C].
				if (peerFacet != null) {
					newFacet = new SearchEntry(selection.getFacetName(), mappings, true);
					newFacet.getFacetSelections().addAll(peerFacet.getFacetSelections());
					if (newFacet.getFacetSelections().size() > 0) {
						newFacet.getFacetSelections().remove(newFacet.getFacetSelections().size() - 1);
					}
					newFacet.addFacetSelection(selection);
				} else {
					newFacet = new SearchEntry(selection, mappings);
				}
				currentFacets.add(newFacet);
			}
		}
		// Primary selections come first in facetSelections and peers come after them.
		facetSelections.addAll(primarySelections.values());
		facetSelections.addAll(peerFacetSelections);

		Iterator iter1 = textParameters.iterator();
		while (iter1.hasNext()) {
			String param = (String) iter1.next();
			// TEXT_PARAM already ends in a comma, so two tokens always come back and a query may
			// itself contain commas.
			String[] tokens = param.split(PARAM_ASSIGNEMENT, 2);
			textQueries.add(tokens[1]);
		}
	}

	/**
	 * Keeps the given lists themselves rather than copies, then rebuilds currentFacets from
	 * allSelections using the same grouping as the parsing constructor. allSelections must not be
	 * null.
	 */
	public SearchNode(List textQueries, List facetSelections, List allSelections, FacetMappings mappings,
			boolean searchArtifacts, boolean searchForums, boolean searchShadowAssets) {
		this.textQueries = textQueries;
		this.facetSelections = facetSelections;
		this.allSelections = allSelections;
		this.searchArtifacts = searchArtifacts;
		this.searchForums = searchForums;
		this.searchShadowAssets = searchShadowAssets;
		currentFacets = new ArrayList<SearchEntry>();
		Iterator iter = allSelections.iterator();
		while (iter.hasNext()) {
			FacetSelection selection = (FacetSelection) iter.next();
			boolean addFacet = true;
			SearchEntry peerFacet = null;
			Iterator iterator = currentFacets.iterator();
			while (iterator.hasNext() && addFacet) {
				SearchEntry searchEntry = (SearchEntry) iterator.next();
				if (!searchEntry.getFacetName().equals(selection.getFacetName())) {
					continue;
				}
				if (selection.isPeer()) {
					peerFacet = searchEntry;
					break;
				}
				searchEntry.addFacetSelection(selection);
				addFacet = false;
			}

			if (addFacet) {
				SearchEntry newFacet = null;
				if (peerFacet != null) {
					newFacet = new SearchEntry(selection.getFacetName(), mappings, true);
					newFacet.getFacetSelections().addAll(peerFacet.getFacetSelections());
					if (newFacet.getFacetSelections().size() > 0) {
						newFacet.getFacetSelections().remove(newFacet.getFacetSelections().size() - 1);
					}
					newFacet.addFacetSelection(selection);
				} else {
					newFacet = new SearchEntry(selection, mappings);
				}
				currentFacets.add(newFacet);
			}
		}
	}

	public static String toString(List textQueries, List facetSelections, List allSelections, boolean searchArtifacts,
			boolean searchForums, boolean searchShadowAssets) {
		// Mappings are passed as null here because toString does not use them.
		return new SearchNode(textQueries, facetSelections, allSelections, null, searchArtifacts, searchForums,
				searchShadowAssets).toString();
	}

	public static String toURLEncodedString(List textQueries, List facetSelections, List allSelections,
			boolean searchArtifacts, boolean searchForums, boolean searchShadowAssets) {
		String retVal = null;
		try {
			retVal = URLEncoder.encode(new SearchNode(textQueries, facetSelections, allSelections, null,
					searchArtifacts, searchForums, searchShadowAssets).toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			retVal = new SearchNode(textQueries, facetSelections, allSelections, null, searchArtifacts, searchForums,
					searchShadowAssets).toString();
			logger.error("Unable to encode search node URL " + retVal, e);
		}

		return retVal;
	}

	/**
	 * Created lazily because the list constructor may have been given null.
	 */
	public List getFacetSelections() {
		if (facetSelections == null) {
			facetSelections = new ArrayList();
		}
		return facetSelections;
	}

	public List<String> getTextQueries() {
		if (textQueries == null) {
			textQueries = new ArrayList<String>();
		}
		return textQueries;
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

	@Override
	public String toString() {
		return toString(true);
	}

	/**
	 * Example: text ["java"], one selection Type=Component and the artifact flag give
	 * "1txt,java$Type,Component$art". If nothing is written, the result is "" with no version
	 * prefix. Passing false leaves out the text queries.
	 */
	public String toString(boolean includeTextSearch) {
		StringBuffer buffer = new StringBuffer();
		Iterator iter;
		if (includeTextSearch) {
			iter = textQueries.iterator();
			while (iter.hasNext()) {
				String query = (String) iter.next();
				buffer.append(TEXT_PARAM);
				buffer.append(query);
				// A text query is followed by "$" only if another text query or a selection comes
				// after it.
				if (iter.hasNext() || allSelections.size() > 0) {
					buffer.append(DELIM);
				}
			}
		}
		iter = allSelections.iterator();
		while (iter.hasNext()) {
			FacetSelection selection = (FacetSelection) iter.next();
			// Peer selections are written under the name that FacetSelection.getPeerFacetName
			// returns for their facet name.
			if (selection.isPeer()) {
				buffer.append(FacetSelection.getPeerFacetName(selection.getFacetName()));
			} else {
				buffer.append(selection.getFacetName());
			}
			buffer.append(PARAM_ASSIGNEMENT);
			buffer.append(selection.getItem());
			if (iter.hasNext()) {
				buffer.append(DELIM);
			}
		}
		// Each flag gets a leading "$" only when something is already in the buffer.
		if (isSearchArtifacts()) {
			if (buffer.length() > 0) {
				buffer.append(DELIM);
			}
			buffer.append(ARTIFACT_PARAM);
		}

		if (isSearchForums()) {
			if (buffer.length() > 0) {
				buffer.append(DELIM);
			}
			buffer.append(FORUM_PARAM);
		}

		if (isSearchShadowAssets()) {
			if (buffer.length() > 0) {
				buffer.append(DELIM);
			}
			buffer.append(SHADOW_PARAM);
		}

		// The "1" is added last so that the parser treats the string as the "$"-separated format.
		if (buffer.length() > 0) {
			buffer.insert(0, VERSION_ONE);
		}

		return buffer.toString();
	}

	/**
	 * Groups the selections for one facet name; peer entries are separate from the non-peer entry
	 * of the same name.
	 */
	public static class SearchEntry {
		private List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();

		private String facetName;

		private String encodedFacetName;

		private FacetMappings mappings;

		private boolean peer;

		/**
		 * The entry takes its name and peer flag from the selection and starts out holding that
		 * one selection.
		 */
		public SearchEntry(FacetSelection selection, FacetMappings mappings) {
			this(selection.getFacetName(), mappings, selection.isPeer());
			facetSelections.add(selection);
		}

		public SearchEntry(String facetName, FacetMappings mappings, boolean peer) {
			this.facetName = facetName;
			this.mappings = mappings;
			this.peer = peer;
		}

		public String getFacetName() {
			return facetName;
		}

		/**
		 * Computed once and cached; if UTF-8 encoding fails, the raw name is cached instead.
		 */
		public String getEncodedFacetName() {
			if (encodedFacetName == null) {
				try {
					encodedFacetName = URLEncoder.encode(getFacetName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					encodedFacetName = getFacetName();
				}
			}
			return encodedFacetName;
		}

		/**
		 * Passes the facet name to mappings as both arguments; with no mappings, the raw name is
		 * returned.
		 */
		public String getFacetNameMapping() {
			if (mappings != null) {
				return mappings.getMapping(facetName, facetName);
			}
			return facetName;
		}

		public void addFacetSelection(FacetSelection newSelection) {
			this.facetSelections.add(newSelection);
		}

		/**
		 * Builds a new list each time; each item is mapped under this entry's facet name when
		 * mappings exist.
		 */
		public List<String> getItemList() {
			List<String> itemList = new ArrayList<String>();
			for (FacetSelection selection : facetSelections) {
				if (mappings != null) {
					itemList.add(mappings.getMapping(facetName, selection.getItem()));
				} else {
					itemList.add(selection.getItem());
				}
			}
			return itemList;
		}

		public boolean isPeer() {
			return peer;
		}

		public List<FacetSelection> getFacetSelections() {
			return facetSelections;
		}
	}

	/**
	 * Returns the grouped entries built by the constructor, in the order each facet name or peer
	 * was first seen.
	 */
	public List<SearchEntry> getCurrentFacets() {
		return currentFacets;
	}

	/**
	 * Returns the live list, so changes made to it show up in the next toString.
	 */
	public List getAllSelections() {
		return allSelections;
	}

}
