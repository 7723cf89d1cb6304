package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'DescriptorGroup' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface DescriptorGroup extends EObject {

	String getName();

	void setName(String value);

	Description getDescription();

	void setDescription(Description value);

	DescriptorGroup getContainer();

	void setContainer(DescriptorGroup value);

	EList<DescriptorGroup> getContains();

	EList getNodeDescriptor();

	EList<FreeFormValue> getFreeFormValue();

	EList<FreeFormDescriptor> getFreeFormDescriptor();

	Artifact getArtifact();

	void setArtifact(Artifact value);

	EList<ClassificationSchema> getClassificationSchema();
}
