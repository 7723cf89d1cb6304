package com.ibm.ram.common.util;

import com.ibm.ram.common.emf.RelationshipConstraint;

/**
 * A relationship constraint of the asset type that the asset does not meet (see
 * ValidationManager), with the URI of the asset type that the related assets must have, if any.
 */
public class RelationshipConstraintValidationError extends ValidationError {

	private final RelationshipConstraint constraint;

	private final String constraintAssetTypeURI;

	private String errorMessage;

	/** The related assets that match the constraint, as ValidationManager counts them. */
	int totalCount;

	public RelationshipConstraintValidationError(RelationshipConstraint constraint, String constraintAssetTypeURI) {
		this.constraint = constraint;
		this.constraintAssetTypeURI = constraintAssetTypeURI;
	}

	public RelationshipConstraint getConstraint() {
		return constraint;
	}

	public String getConstraintAssetTypeURI() {
		return constraintAssetTypeURI;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
