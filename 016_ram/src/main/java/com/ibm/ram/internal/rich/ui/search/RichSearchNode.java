/*
 * Extends SearchNode with a display name, a result count, a bookmark flag and an ID. It can be
 * built either from query strings and facet selections or from a serialized form that the
 * superclass parses.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;

public class RichSearchNode extends SearchNode {

	private int resultsCount;
	private String name;
	private boolean bookmark = false;
	private String ID;

	public RichSearchNode(String[] queries, FacetSelectionSO[] facetSelections, String name, int resultsCount, boolean bookmark, String ID, boolean searchArtifacts, boolean searchForums, boolean searchShadowAssets) {
		// Null query or facet arrays become empty lists. The second list passed to super is always
		// empty.
		super(queries==null ? new ArrayList() : Arrays.asList(queries),new ArrayList(),facetSelections==null ? new ArrayList() : Arrays.asList(facetSelections),searchArtifacts, searchForums, searchShadowAssets);
		this.resultsCount = resultsCount;
		// With no name given, one is built from the first query cut to 10 characters. For example,
		// query "repositoryassets" with 42 results gives "'repository' - 42" followed by the
		// Matches message. With no queries it gives "'' - 42" and the same suffix.
		if (name == null) {
			String queryText = ""; //$NON-NLS-1$
			if (queries != null && queries.length > 0) {
				queryText = queries[0];
			}
			if (queryText.length() > 10) {
				queryText = queryText.substring(0,10);
			}
			name = "'" + queryText + "' - " + resultsCount + Messages.RichSearchNode_Matches; //$NON-NLS-1$ //$NON-NLS-2$
			this.name = name;
		} else {
			this.name = name;
		}
		this.bookmark = bookmark;
		// A null ID is replaced by a newly generated unique ID; a given ID is kept as is.
		this.ID = ID==null ? UniqueIDGenerator.getUniqueID() : ID;
	}

	public RichSearchNode(String serialized, String name, int resultsCount, boolean bookmark, String ID) {
		// Unlike the other constructor, this one builds no default name, so the name stays null
		// when none is given.
		super(serialized);
		this.resultsCount = resultsCount;
		this.name = name;
		this.bookmark = bookmark;
		this.ID = ID==null ? UniqueIDGenerator.getUniqueID() : ID;
	}	

	public int getResultsCount() {
		return resultsCount;
	}

	public void setResultsCount(int resultsCount) {
		this.resultsCount = resultsCount;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the bookmark.
	 */
	public boolean isBookmark() {
		return bookmark;
	}

	/**
	 * @param bookmark The bookmark to set.
	 */
	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}

	/**
	 * @return Returns the ID.
	 */
	public String getID() {
		return ID;
	}
}
