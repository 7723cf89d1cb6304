package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactActivity;
import com.ibm.ram.defaultprofile.Context;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ArtifactActivity of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ArtifactActivityImpl extends EObjectImpl implements ArtifactActivity {

	protected ArtifactActivityImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getArtifactActivity();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getActivity() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getArtifactActivity_Activity(), true);
	}

	public Context getContext() {
		return (Context) eGet(DefaultprofilePackage.eINSTANCE.getArtifactActivity_Context(), true);
	}

	public void setContext(Context value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifactActivity_Context(), value);
	}

	public Artifact getArtifact() {
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getArtifactActivity_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifactActivity_Artifact(), value);
	}
}
