/*
 * Implements a profile, which holds a name, an id history, major and minor version numbers, a
 * description, and references to an artifact and an element. It also holds lists of related
 * profiles, classification schemas, required elements and attributes, semantic constraints and
 * dependency kinds. Strings and references are read and written through EMF's reflective eGet and
 * eSet with features from the package singleton. The two version numbers are boxed on the way in
 * and unboxed on the way out.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.DependencyKind;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Profile;
import com.ibm.ram.defaultprofile.RelatedProfile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Profile of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ProfileImpl extends EObjectImpl implements Profile {

	protected ProfileImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getProfile();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getProfile_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getProfile_Name(), value);
	}

	public String getIdHistory() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getProfile_IdHistory(), true);
	}

	public void setIdHistory(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getProfile_IdHistory(), value);
	}

	public int getVersionMajor() {
		// The reflective value is unboxed, so the feature must yield a non-null Integer; a major
		// version stored as 3 comes back as the primitive 3.
		return ((Integer) eGet(DefaultprofilePackage.eINSTANCE.getProfile_VersionMajor(), true)).intValue();
	}

	public void setVersionMajor(int value) {
		// The int is autoboxed to an Integer before eSet, which matches the unboxing in
		// getVersionMajor.
		eSet(DefaultprofilePackage.eINSTANCE.getProfile_VersionMajor(), value);
	}

	public int getVersionMinor() {
		// The same unboxing rule applies as for the major version: the feature must hold a
		// non-null Integer.
		return ((Integer) eGet(DefaultprofilePackage.eINSTANCE.getProfile_VersionMinor(), true)).intValue();
	}

	public void setVersionMinor(int value) {
		eSet(DefaultprofilePackage.eINSTANCE.getProfile_VersionMinor(), value);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getProfile_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getProfile_Description(), value);
	}

	/**
	 * Related profiles are edited through this live list, since no setter exists for them.
	 */
	public EList getRelatedProfile() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getProfile_RelatedProfile(), true);
	}

	public Artifact getArtifact() {
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getProfile_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getProfile_Artifact(), value);
	}

	public EList getClassificationSchema() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getProfile_ClassificationSchema(), true);
	}

	/**
	 * Element is typed only as EObject, so the reference can hold any model object, and callers
	 * must cast it to the type they expect.
	 */
	public EObject getElement() {
		return (EObject) eGet(DefaultprofilePackage.eINSTANCE.getProfile_Element(), true);
	}

	public void setElement(EObject value) {
		eSet(DefaultprofilePackage.eINSTANCE.getProfile_Element(), value);
	}

	/**
	 * This list, like the required attribute, semantic constraint and dependency kind lists, is
	 * returned as a raw EList, so its element type is fixed by the feature in the package and not
	 * by Java generics.
	 */
	public EList getRequiredElement() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getProfile_RequiredElement(), true);
	}

	public EList getRequiredAttribute() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getProfile_RequiredAttribute(), true);
	}

	public EList getSemanticConstraint() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getProfile_SemanticConstraint(), true);
	}

	/**
	 * Returns the dependency kinds of this profile; DependencyKindImpl.getProfile gives a list of
	 * profiles in the other direction.
	 */
	public EList getDependencyKind() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getProfile_DependencyKind(), true);
	}
}
