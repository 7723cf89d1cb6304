package com.ibm.ram.common.util;

/**
 * FieldValidationError
 * 
 */
public class FieldValidationError extends ValidationError {

	/**
	 * Asset Type Field
	 */
	public static final int ASSET_TYPE_FIELD = 1;
	
	// Store the field Id
	private int fieldId;
	
	// Store the error message
	private String errorMessage;

	// Whether overriding the validation cannot pass the error
	private boolean blocker;

	/**
	 * Constructor
	 * 
	 * @param fieldId The Id of the field to report an error for
	 * @param errorMessage The error message
	 */
	public FieldValidationError(int fieldId, String errorMessage) {
		this(fieldId, errorMessage, true);
	}

	/**
	 * Constructor
	 * 
	 * @param fieldId The Id of the field to report an error for
	 * @param errorMessage The error message
	 * @param blocker Whether overriding the validation cannot pass the error
	 */
	public FieldValidationError(int fieldId, String errorMessage, boolean blocker) {

		// Neither value is checked. fieldId may be any int, not only ASSET_TYPE_FIELD, and
		// errorMessage may be null.
		this.fieldId = fieldId;
		this.errorMessage = errorMessage;
		this.blocker = blocker;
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

	/**
	 * @return whether overriding the validation cannot pass the error
	 */
	public boolean isBlocker() {
		return blocker;
	}
}
