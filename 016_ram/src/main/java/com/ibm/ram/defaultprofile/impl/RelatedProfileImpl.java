/*
 * Holds a related profile's name, id, parent id, two version numbers, description and artifact as
 * an EMF object. Each accessor hands the matching feature from the DefaultprofilePackage singleton
 * to the inherited reflective eGet or eSet, so values live in EMF's per-object settings rather
 * than in fields of this class.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedProfile;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The RelatedProfile of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class RelatedProfileImpl extends EObjectImpl implements RelatedProfile {

	protected RelatedProfileImpl() {
		super();
	}

	/**
	 * The reflective calls below look up their features on the EClass returned here, so it must be
	 * the class that owns the RelatedProfile features.
	 */
	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getRelatedProfile();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Name(), value);
	}

	public String getId() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Id(), true);
	}

	public void setId(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Id(), value);
	}

	public int getVersionMajor() {
		// The stored value comes back boxed and is cast to Integer, then unboxed, so a null stored
		// value would throw NullPointerException here.
		return ((Integer) eGet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_VersionMajor(), true)).intValue();
	}

	public void setVersionMajor(int value) {
		// The int is autoboxed to Integer before eSet stores it.
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_VersionMajor(), value);
	}

	public int getVersionMinor() {
		// Unboxes the same way as getVersionMajor.
		return ((Integer) eGet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_VersionMinor(), true)).intValue();
	}

	public void setVersionMinor(int value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_VersionMinor(), value);
	}

	public String getParentId() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_ParentId(), true);
	}

	public void setParentId(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_ParentId(), value);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Description(), value);
	}

	public Artifact getArtifact() {
		// Passing true asks EMF to resolve a proxy artifact before it is returned.
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedProfile_Artifact(), value);
	}
}
