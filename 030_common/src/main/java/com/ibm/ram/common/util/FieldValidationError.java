package com.ibm.ram.common.util;

/**
 * FieldValidationError
 * 
 */
public class FieldValidationError {

	/**
	 * Asset Type Field
	 */
	public static final int ASSET_TYPE_FIELD = 1;
	
	// Store the field Id
	private int fieldId;
	
	// Store the error message
	private String errorMessage;

	/**
	 * Constructor
	 * 
	 * @param fieldId The Id of the field to report an error for
	 * @param errorMessage The error message
	 */
	public FieldValidationError(int fieldId, String errorMessage) {

		// Neither value is checked. fieldId may be any int, not only ASSET_TYPE_FIELD, and
		// errorMessage may be null.
		this.fieldId = fieldId;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * @return the fieldId of the error
	 */
	public int getFieldId() {
		return fieldId;
	}
	
	/**
	 * @return the errorMessage of the error
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
