package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.ArtifactContext;
import com.ibm.ram.defaultprofile.Context;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ArtifactContext of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ArtifactContextImpl extends EObjectImpl implements ArtifactContext {

	protected ArtifactContextImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getArtifactContext();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public Context getContext() {
		return (Context) eGet(DefaultprofilePackage.eINSTANCE.getArtifactContext_Context(), true);
	}

	public void setContext(Context value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifactContext_Context(), value);
	}
}
