package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The RelatedAsset of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class RelatedAssetImpl extends EObjectImpl implements RelatedAsset {

	protected RelatedAssetImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getRelatedAsset();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_Name(), value);
	}

	public String getRelationshipType() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_RelationshipType(), true);
	}

	public void setRelationshipType(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_RelationshipType(), value);
	}

	public String getAssetId() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_AssetId(), true);
	}

	public void setAssetId(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_AssetId(), value);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_Description(), value);
	}

	public Artifact getArtifact() {
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_Artifact(), value);
	}

	public String getAssetVersion() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_AssetVersion(), true);
	}

	public void setAssetVersion(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getRelatedAsset_AssetVersion(), value);
	}
}
