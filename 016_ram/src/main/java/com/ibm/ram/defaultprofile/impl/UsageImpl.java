package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactActivity;
import com.ibm.ram.defaultprofile.AssetActivity;
import com.ibm.ram.defaultprofile.ContextRef;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Usage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Usage of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class UsageImpl extends EObjectImpl implements Usage {

	protected UsageImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getUsage();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getContextRef() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getUsage_ContextRef(), true);
	}

	public EList getArtifactActivity() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getUsage_ArtifactActivity(), true);
	}

	public EList getAssetActivity() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getUsage_AssetActivity(), true);
	}

	public Artifact getArtifact() {
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getUsage_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getUsage_Artifact(), value);
	}
}
