package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The FreeFormValue of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class FreeFormValueImpl extends EObjectImpl implements FreeFormValue {

	protected FreeFormValueImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getFreeFormValue();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getValue() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getFreeFormValue_Value(), true);
	}

	public void setValue(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getFreeFormValue_Value(), value);
	}

	public FreeFormDescriptor getFreeFormDescriptor() {
		return (FreeFormDescriptor) eGet(DefaultprofilePackage.eINSTANCE.getFreeFormValue_FreeFormDescriptor(), true);
	}

	public void setFreeFormDescriptor(FreeFormDescriptor value) {
		eSet(DefaultprofilePackage.eINSTANCE.getFreeFormValue_FreeFormDescriptor(), value);
	}
}
