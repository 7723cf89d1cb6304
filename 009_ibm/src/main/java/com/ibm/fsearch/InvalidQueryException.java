package com.ibm.fsearch;

import com.ibm.fsearch.search.FacetSelection;

/**
 * Thrown when a search cannot run: the text query does not parse, or a facet selection names a facet
 * or item that the index does not have. In the second case the selection is kept, so that the page
 * can tell the user which one; for a bad text query it is null.
 */
public class InvalidQueryException extends Exception {

	private static final long serialVersionUID = 1L;

	private final FacetSelection invalidFacetSelection;

	public InvalidQueryException(String message) {
		this(message, null);
	}

	public InvalidQueryException(String message, FacetSelection invalidFacetSelection) {
		super(message);
		this.invalidFacetSelection = invalidFacetSelection;
	}

	public FacetSelection getInvalidFacetSelection() {
		return invalidFacetSelection;
	}

}
