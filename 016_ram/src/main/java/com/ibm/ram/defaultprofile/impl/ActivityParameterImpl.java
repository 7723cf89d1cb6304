package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.ActivityParameter;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ActivityParameter of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ActivityParameterImpl extends EObjectImpl implements ActivityParameter {

	protected ActivityParameterImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getActivityParameter();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getActivityParameter_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getActivityParameter_Name(), value);
	}

	public String getValue() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getActivityParameter_Value(), true);
	}

	public void setValue(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getActivityParameter_Value(), value);
	}

	public String getDefaultValue() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getActivityParameter_DefaultValue(), true);
	}

	public void setDefaultValue(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getActivityParameter_DefaultValue(), value);
	}
}
