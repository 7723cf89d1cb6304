/*
 * Implements a descriptor group: a named, described node of the classification model. It links to
 * a parent group and to child groups, to node and free-form descriptors and values, to an artifact
 * and to classification schemas. Every accessor passes a feature from the package singleton to
 * EMF's reflective eGet or eSet, so changes raise the usual notifications.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The DescriptorGroup of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class DescriptorGroupImpl extends EObjectImpl implements DescriptorGroup {

	protected DescriptorGroupImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getDescriptorGroup();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Name(), value);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Description(), value);
	}

	/**
	 * The container is a single DescriptorGroup reference, resolved from a proxy when possible
	 * because the flag is true; null means no parent group is set.
	 */
	public DescriptorGroup getContainer() {
		return (DescriptorGroup) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Container(), true);
	}

	public void setContainer(DescriptorGroup value) {
		eSet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Container(), value);
	}

	/**
	 * Many-valued features have no setter: the live list that EMF returns is edited in place, and
	 * an untouched feature yields an empty list rather than null.
	 */
	public EList getContains() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Contains(), true);
	}

	public EList getNodeDescriptor() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_NodeDescriptor(), true);
	}

	public EList getFreeFormValue() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_FreeFormValue(), true);
	}

	public EList getFreeFormDescriptor() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_FreeFormDescriptor(), true);
	}

	/**
	 * Artifact is a single reference, and the cast limits the result to an Artifact or null.
	 */
	public Artifact getArtifact() {
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_Artifact(), value);
	}

	/**
	 * A Descriptor holds a single schema, but a group holds a list of classification schemas.
	 */
	public EList getClassificationSchema() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getDescriptorGroup_ClassificationSchema(), true);
	}
}
