package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.search.FacetSelection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents a node of search criteria in the search breadcrumb trail.
 */
public class SearchNode {
	
	private static final Logger logger = Logger.getLogger(SearchNode.class);

	
	public static final String VERSION_ONE = "1";
	
	public static final String PARAM_ASSIGNEMENT = ",";
	public static final String TEXT_PARAM = "txt,";
	
	public static final String ARTIFACT_PARAM = "art";
	public static final String FORUM_PARAM = "frm";
	public static final String SHADOW_PARAM = "sdw";
	
	public static final String DELIM = "$";
	public static final String ESCAPED_DELIM = "\\"+DELIM;
	public static final String OLD_DELIM = "|";
	public static final String OLD_ESCAPED_DELIM = "\\|";


	
	
	
	private List textQueries;
	private List facetSelections;
	private List allSelections;
	private List currentFacets;
	private boolean searchArtifacts = false;
	private boolean searchForums = false;
	private boolean searchShadowAssets = false;

	/**
	 * Create a new search node based on a string representation of the node.
	 * The string is defined by this class's <code>toString</code> method.
	 *
	 * @param node the string representation of the node to be created.
	 */
	public SearchNode(String node, FacetMappings mappings) {
		// A "ramSearch:(" wrapper is removed along with the last character, which is taken to be
		// the closing parenthesis.
		if (node != null && node.startsWith("ramSearch:(")) {
			node = node.substring("ramSearch:(".length(), node.length()-1);
		}
		
		this.facetSelections = new ArrayList();
		this.textQueries = new ArrayList();
		this.allSelections = new ArrayList();
		this.currentFacets = new ArrayList();
		
		List peerFacetSelections = new ArrayList();
		HashMap primarySelections = new HashMap();
		List textParameters = new ArrayList();
		List facetParameters = new ArrayList();

		String[] facets = null;
		
		if (node != null && node.length() > 0) {
			// A leading VERSION_ONE marks the "$" separated form, and anything else is split on
			// the older "|". Both separators are escaped because split takes a regular expression
			// and both characters are regex metacharacters.
			if (node.startsWith(VERSION_ONE)) {
				node = node.substring(VERSION_ONE.length());
				facets = node.split(ESCAPED_DELIM);
			} else {
				facets = node.split(OLD_ESCAPED_DELIM);
			}

			for (int i=0;i<facets.length;i++) {
				// The "txt," check comes first. A part that is exactly "art", "frm" or "sdw"
				// only sets a flag, so a facet whose name begins with one of these is still read
				// as a selection.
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

		Iterator iter = facetParameters.iterator();
		while (iter.hasNext()) {
			String param = (String)iter.next();
			// The limit of 2 splits only on the first comma, so an item may itself contain commas.
			String[] tokens = param.split(PARAM_ASSIGNEMENT,2);
			if (tokens.length <2) {
				logger.warn("Invalid facet selection: "+param+". Search node string: "+node);
				continue;
			}

			FacetSelection selection = new FacetSelection(tokens[0],tokens[1]);
			// Non-peer selections are keyed by facet name, so a later one for the same facet
			// replaces the earlier one in facetSelections. allSelections keeps every selection.
			if (!selection.isPeer()) {
				primarySelections.put(selection.getFacetName(), selection);
			} else {
				peerFacetSelections.add(selection);
			}

			allSelections.add(selection);

			// Add the selection to the search path:
			boolean addFacet = true;
			SearchEntry peerFacet = null;

			// Only the first entry with a matching facet name counts. A non-peer selection is
			// appended to it, and a peer selection records it and stops.
			Iterator facetIter = currentFacets.iterator();
			while (facetIter.hasNext() && addFacet) {
				SearchEntry searchEntry = (SearchEntry)facetIter.next();
				if (searchEntry.getFacetName().equals(selection.getFacetName())) {
					if (selection.isPeer()) {
						peerFacet = searchEntry;
						break;
					}
					
					searchEntry.addFacetSelection(selection);
					addFacet = false;
				}
			}

			if (addFacet) {
				SearchEntry newFacet = null;
				// A peer selection becomes a new entry that copies the matched entry's selections,
				// drops the last one and appends this one. For example, a match holding [a, b]
				// plus peer c adds [a, c], and the matched entry is left as it was.
				if (peerFacet != null) {
					// List containing the list of selected items and a reference for the last element that matches the passed
					// facet selection:
					newFacet = new SearchEntry(selection.getFacetName(), mappings, true);
					newFacet.getFacetSelections().addAll(peerFacet.getFacetSelections());
					
					// Is there something that we are replacing from the original?
					if (newFacet.getFacetSelections().size() > 0) { // Replace
						// The size check keeps remove from throwing when the copied list is empty.
						newFacet.getFacetSelections().remove(newFacet.getFacetSelections().size()-1);
					}
					
					newFacet.addFacetSelection(selection);
				} else {
					newFacet = new SearchEntry(selection, mappings);
				}
				
				this.currentFacets.add(newFacet);
			}

		}
		
		// Primary selections come first, in HashMap iteration order, which is unspecified. Peer
		// selections follow in parse order.
		this.facetSelections.addAll(primarySelections.values());
		this.facetSelections.addAll(peerFacetSelections);
		
		
		iter = textParameters.iterator();
		while (iter.hasNext()) {
			String param = (String)iter.next();
			String[] tokens = param.split(PARAM_ASSIGNEMENT,2);
			// The "txt," prefix guarantees a comma, so tokens[1] exists. It is everything after
			// the first comma and may be empty.
			this.textQueries.add(tokens[1]);
		}
	}
	
	/**
	 * Creates a new search node.
	 * 
	 * @param textQueries the list of text queries that will be used for searching
	 * @param facetSelections the list of facet selections that will be used to create the categorical facet selection search configuration
	 * @param mappings the mappings that will be used to create the search configuration 
	 */
	public SearchNode(List textQueries, List facetSelections, List allFacetSelections, FacetMappings mappings, boolean searchArtifacts, boolean searchForums, boolean searchShadowAssets) {
		// These lists are kept by reference, so later changes by the caller show through this
		// node.
		this.textQueries = textQueries;
		this.facetSelections = facetSelections;
		this.allSelections = allFacetSelections;
		this.searchArtifacts = searchArtifacts;
		this.searchForums = searchForums;
		this.searchShadowAssets = searchShadowAssets;
		



		// currentFacets is rebuilt with the same grouping rules as the string constructor.
		// mappings may be null, as it is from the static helpers.
		this.currentFacets = new ArrayList();
		
		Iterator iter = allFacetSelections.iterator();
		while (iter.hasNext()) {
			FacetSelection selection = (FacetSelection)iter.next();
			
			// Add the selection to the search path:
			boolean addFacet = true;
			SearchEntry peerFacet = null;

			Iterator facetIter = currentFacets.iterator();
			while (facetIter.hasNext() && addFacet) {
				SearchEntry searchEntry = (SearchEntry)facetIter.next();
				if (searchEntry.getFacetName().equals(selection.getFacetName())) {
					if (selection.isPeer()) {
						peerFacet = searchEntry;
						break;
					}
					
					searchEntry.addFacetSelection(selection);
					addFacet = false;
				}
			}

			if (addFacet) {
				SearchEntry newFacet = null;
				if (peerFacet != null) {
					newFacet = new SearchEntry(selection.getFacetName(), mappings, true);
					newFacet.getFacetSelections().addAll(peerFacet.getFacetSelections());
					
					// Is there something that we are replacing from the original?
					if (newFacet.getFacetSelections().size() > 0) { // Replace
						newFacet.getFacetSelections().remove(newFacet.getFacetSelections().size()-1);
					}
					
					newFacet.addFacetSelection(selection);
				} else {
					newFacet = new SearchEntry(selection, mappings);
				}
				this.currentFacets.add(newFacet);
			}
		}
	}
	
	/**
	 * Creates a new search node and returns the string encoded representation of it.
	 * 
	 * @param textQueries the list of text queries that will be used for searching
	 * @param facetSelections the list of facet selections that will be used to create the categorical facet selection search configuration
	 * @return SearchNode a new search node string representation
	 */
	public static String toString(List textQueries, List peerFacetSelections, List allFacetSelections, boolean searchArtifacts, boolean searchForums, boolean searchShadowAssets) {
		// No mappings are needed because only the string form is produced.
		return new SearchNode(textQueries, peerFacetSelections, allFacetSelections, null, searchArtifacts, searchForums, searchShadowAssets).toString();
	}

	/**
	 * Creates a new search node and returns the URL encoded string representation of it.
	 * 
	 * @param textQueries the list of text queries that will be used for searching
	 * @param facetSelections the list of facet selections that will be used to create the categorical facet selection search configuration
	 * @return SearchNode a new search node string representation
	 */
	public static String toURLEncodedString(List textQueries, List peerFacetSelections, List allFacetSelections, boolean searchArtifacts, boolean searchForums, boolean searchShadowAssets) {
		String retVal = null;
		
		try {
			retVal = URLEncoder.encode(new SearchNode(textQueries, peerFacetSelections, allFacetSelections, null, searchArtifacts, searchForums, searchShadowAssets).toString(), "UTF-8");		
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 encoding fails, the unencoded string is returned instead.
			retVal = new SearchNode(textQueries, peerFacetSelections, allFacetSelections, null, searchArtifacts, searchForums, searchShadowAssets).toString();
			logger.error("Unable to encode search node URL "+retVal, e);
		}
		
		return retVal;
	}	

	/*
	 * Return the list of facet selections defined on this node
	 */
	public List getFacetSelections() {
		// The list constructor may store null, so the list is created on first use.
		if (this.facetSelections == null) {
			this.facetSelections = new ArrayList();
		}
		
		return this.facetSelections;
	}

	/**
	 * Return the list of string text queries that are defined on this node
	 */
	public List getTextQueries() {
		if (this.textQueries == null) {
			this.textQueries = new ArrayList();
		}
		
		return this.textQueries;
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
		return toString(true);
	}
	
	/**
	 * The output is VERSION_ONE, then "txt,query" parts, then "name,item" selections (peer names
	 * via getPeerFacetName), then the art, frm and sdw flags, all joined by "$". For example,
	 * query foo, selection color/red and artifacts give "1txt,foo$color,red$art". An empty node
	 * gives "" with no version prefix. Queries and items are written as they are, so any "$"
	 * inside one becomes an extra part when parsed.
	 */
	public String toString(boolean includeTextSearch) {
		StringBuffer buffer = new StringBuffer();
		
		if (includeTextSearch) {
			Iterator iter = textQueries.iterator();
			while (iter.hasNext()) {
				String query = (String)iter.next();
				buffer.append(TEXT_PARAM);
				buffer.append(query);
				// A delimiter is written only when more parts follow.
				if (iter.hasNext() || allSelections.size()>0) {
					buffer.append(DELIM);
				}
			}
		}
		
		Iterator iter = allSelections.iterator();
		
		while (iter.hasNext()) {
			FacetSelection selection = (FacetSelection)iter.next();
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
		
		
		if (buffer.length() >0) {
			buffer.insert(0, VERSION_ONE);
		}
		
		return buffer.toString();
	}
	
	/**
	 * One breadcrumb step holding a facet name and the selections made on it, in order.
	 */
	public class SearchEntry {
		
		public SearchEntry (FacetSelection selection, FacetMappings mappings) {
			this(selection.getFacetName(), mappings, selection.isPeer());
			this.facetSelections.add(selection);
		}
		
		private List facetSelections = new ArrayList();
		private String facetName;
		private FacetMappings mappings;
		private boolean peer;
		
		public SearchEntry(String facetName, FacetMappings mappings, boolean peer) {
			this.facetName = facetName;
			this.mappings = mappings;
			this.peer = peer;
		}
		
		public String getFacetName() {
			return facetName;
		}
		
		/**
		 * When no mapping exists, the facet name itself is the default.
		 */
		public String getFacetNameMapping() {
			if (mappings != null) {
				return mappings.getMapping(facetName,facetName);
			} else {
				return facetName;
			}
		}
		
		public void addFacetSelection(FacetSelection newSelection) {
			facetSelections.add(newSelection);
		}
		
		public List getItemList() {
			List itemList = new ArrayList();
			Iterator iter = facetSelections.iterator();
			while (iter.hasNext()) {
				FacetSelection selection = (FacetSelection)iter.next();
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

		/**
		 * This returns the live list, which the SearchNode constructors edit in place.
		 */
		public List getFacetSelections() {
			return facetSelections;
		}	
	}

	public List getCurrentFacets() {
		return currentFacets;
	}
	
	public List getAllSelections() {
		return allSelections;
	}
}
