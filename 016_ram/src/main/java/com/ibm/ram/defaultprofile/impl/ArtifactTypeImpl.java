package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.ArtifactType;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ArtifactType of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ArtifactTypeImpl extends EObjectImpl implements ArtifactType {

	protected ArtifactTypeImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getArtifactType();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getType() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifactType_Type(), true);
	}

	public void setType(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifactType_Type(), value);
	}
}
