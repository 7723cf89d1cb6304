package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.Context;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Classification of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ClassificationImpl extends EObjectImpl implements Classification {

	protected ClassificationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getClassification();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getDescriptorGroup() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getClassification_DescriptorGroup(), true);
	}

	public EList getContext() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getClassification_Context(), true);
	}
}
