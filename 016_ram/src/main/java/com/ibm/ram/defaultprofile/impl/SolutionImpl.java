package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Solution;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Solution of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class SolutionImpl extends EObjectImpl implements Solution {

	protected SolutionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getSolution();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getArtifact() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getSolution_Artifact(), true);
	}
}
