package com.ibm.ram.common.util;

import com.ibm.ram.common.emf.AttributeConstraint;

/**
 * A required attribute of the asset type that the asset has no value for (see ValidationManager),
 * with the attribute's URI.
 */
public class CustomAttibuteValidationError extends ValidationError {

	private final AttributeConstraint constraint;

	private final String errorMessage;

	private final String uriString;

	public CustomAttibuteValidationError(AttributeConstraint constraint, String errorMessage, String uriString) {
		this.constraint = constraint;
		this.errorMessage = errorMessage;
		this.uriString = uriString;
	}

	public AttributeConstraint getConstraint() {
		return constraint;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getURIString() {
		return uriString;
	}
}
