package com.ibm.ram.repository.web.ws.was;

/**
 * Mutable holder filled through setters while reading. convert then turns it into an
 * InvalidQueryException.
 */
public class InvalidQueryException_DeserProxy extends Exception {

	private com.ibm.ram.repository.web.ws.was.FacetSelectionSO invalidFacetSelection;
	private java.lang.String message;

	/**
	 * Gets the invalidFacetSelection value for this InvalidQueryException.
	 * 
	 * @return invalidFacetSelection
	 */
	public com.ibm.ram.repository.web.ws.was.FacetSelectionSO getInvalidFacetSelection() {
		return invalidFacetSelection;
	}

	/**
	 * Sets the invalidFacetSelection value for this InvalidQueryException.
	 * 
	 * @param invalidFacetSelection
	 */
	public void setInvalidFacetSelection(com.ibm.ram.repository.web.ws.was.FacetSelectionSO invalidFacetSelection) {
		this.invalidFacetSelection = invalidFacetSelection;
	}

	/**
	 * Gets the message value for this InvalidQueryException.
	 * 
	 * @return message
	 */
	public java.lang.String getMessage() {
		return message;
	}

	/**
	 * Sets the message value for this InvalidQueryException.
	 * 
	 * @param message
	 */
	public void setMessage(java.lang.String message) {
		this.message = message;
	}

	public Object convert() {
		// Builds a new exception from the current field values, so setter calls made afterwards do
		// not affect it.
		return new InvalidQueryException(this.getInvalidFacetSelection(), this.getMessage());
	}
}
