package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Context;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Context of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ContextImpl extends EObjectImpl implements Context {

	protected ContextImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getContext();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getContext_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getContext_Name(), value);
	}

	public EList getDescriptorGroup() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getContext_DescriptorGroup(), true);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getContext_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getContext_Description(), value);
	}
}
