package com.ibm.ram.common.util;

import com.ibm.ram.common.emf.ArtifactConstraint;

/**
 * An artifact constraint of the asset type that the asset does not meet (see ValidationManager).
 */
public class ArtifactConstraintValidationError extends ValidationError {

	private final ArtifactConstraint constraint;

	private String errorMessage;

	/** The artifacts of the asset that match the constraint, as ValidationManager counts them. */
	int totalCount;

	public ArtifactConstraintValidationError(ArtifactConstraint constraint) {
		this.constraint = constraint;
	}

	public ArtifactConstraint getConstraint() {
		return constraint;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
