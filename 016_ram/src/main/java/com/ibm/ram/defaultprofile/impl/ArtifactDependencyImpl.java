package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactDependency;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.DependencyKind;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ArtifactDependency of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ArtifactDependencyImpl extends EObjectImpl implements ArtifactDependency {

	protected ArtifactDependencyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getArtifactDependency();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getDependencyType() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifactDependency_DependencyType(), true);
	}

	public void setDependencyType(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifactDependency_DependencyType(), value);
	}

	public Artifact getArtifact() {
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getArtifactDependency_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifactDependency_Artifact(), value);
	}

	public DependencyKind getDependencyKind() {
		return (DependencyKind) eGet(DefaultprofilePackage.eINSTANCE.getArtifactDependency_DependencyKind(), true);
	}

	public void setDependencyKind(DependencyKind value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifactDependency_DependencyKind(), value);
	}
}
