package com.ibm.ram.common.util;

/**
 * A categorization constraint of the asset type that the asset does not meet.
 */
public class CategorizationConstraintValidationError extends ValidationError {

	private final String errorMessage;

	public CategorizationConstraintValidationError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
