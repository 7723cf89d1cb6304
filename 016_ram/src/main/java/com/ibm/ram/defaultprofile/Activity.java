package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An activity (task) of an asset's usage, with nested activities and parameters.
 * @model
 */
public interface Activity extends EObject {

	String getTask();

	void setTask(String value);

	String getRole();

	void setRole(String value);

	String getTaskType();

	void setTaskType(String value);

	EList getActivity();

	EList getVariabilityPointBinding();

	Description getDescription();

	void setDescription(Description value);

	Artifact getArtifact();

	void setArtifact(Artifact value);

	EList getActivityParameter();
}
