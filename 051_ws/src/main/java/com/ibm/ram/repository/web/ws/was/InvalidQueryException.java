package com.ibm.ram.repository.web.ws.was;

/**
 * Keeps its own message field. getMessage returns that field, since nothing is passed to the
 * Exception constructor.
 */
public class InvalidQueryException extends Exception {

	private FacetSelectionSO invalidFacetSelection;
	private java.lang.String message;

	public InvalidQueryException(
			FacetSelectionSO invalidFacetSelection, 
			java.lang.String message) {
		this.invalidFacetSelection = invalidFacetSelection;
		this.message = message;
	}

	/**
	 * Gets the invalidFacetSelection value for this InvalidQueryException.
	 * 
	 * @return invalidFacetSelection
	 */
	public FacetSelectionSO getInvalidFacetSelection() {
		return invalidFacetSelection;
	}


	/**
	 * Gets the message value for this InvalidQueryException.
	 * 
	 * @return message
	 */
	public java.lang.String getMessage() {
		return message;
	}
}
