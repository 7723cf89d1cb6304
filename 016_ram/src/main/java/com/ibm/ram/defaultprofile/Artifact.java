package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An artifact of an asset, with its reference, nested artifacts and what it depends on.
 * @model
 */
public interface Artifact extends EObject {

	String getName();

	void setName(String value);

	String getType();

	void setType(String value);

	Reference getReference();

	void setReference(Reference value);

	String getVersion();

	void setVersion(String value);

	String getDigestName();

	void setDigestName(String value);

	String getDigestValue();

	void setDigestValue(String value);

	String getAccessRights();

	void setAccessRights(String value);

	EList getArtifactContext();

	EList getArtifactDependency();

	EList getArtifact();

	EList getVariabilityPoint();

	Description getDescription();

	void setDescription(Description value);

	EList getArtifactType();

	/**
	 * The path of this artifact from the solution: the names of its folders and its own name,
	 * joined by the separator.
	 */
	String computePathInSolution(String separator);
}
