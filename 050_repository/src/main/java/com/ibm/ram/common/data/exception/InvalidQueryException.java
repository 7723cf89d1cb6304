package com.ibm.ram.common.data.exception;

import com.ibm.ram.internal.common.data.FacetSelectionSO;

/**
 * A search query that the repository cannot run, with the facet selection at fault when there is one.
 */
public class InvalidQueryException extends RAMException {

	private static final long serialVersionUID = 1L;

	private FacetSelectionSO invalidFacetSelection;

	public InvalidQueryException(FacetSelectionSO invalidFacetSelection, String message) {
		super(message, true);
		this.invalidFacetSelection = invalidFacetSelection;
	}

	public FacetSelectionSO getInvalidFacetSelection() {
		return invalidFacetSelection;
	}
}
