package com.ibm.ram.client;

import com.ibm.ram.common.util.ValidationError;

/**
 * An artifact of the asset whose file cannot be found.
 */
public class ArtifactValidationError extends ValidationError {

	private final String errorMessage;

	public ArtifactValidationError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
