package com.ibm.ram.repository.web.ws.core;

/**
 * A search that cannot run, with the facet selection at fault.
 * An exception of the web services' core.
 */
public class InvalidQueryException extends RAMException {

	private static final long serialVersionUID = 1L;

	private FacetSelection invalidFacetSelection;

	public InvalidQueryException() {
	}

	public InvalidQueryException(FacetSelection invalidFacetSelection, String message) {
		super(true, message);
		this.invalidFacetSelection = invalidFacetSelection;
	}

	public FacetSelection getInvalidFacetSelection() {
		return invalidFacetSelection;
	}
}
