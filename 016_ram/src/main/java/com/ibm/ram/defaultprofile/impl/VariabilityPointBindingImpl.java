package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.VariabilityPoint;
import com.ibm.ram.defaultprofile.VariabilityPointBinding;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The VariabilityPointBinding of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class VariabilityPointBindingImpl extends EObjectImpl implements VariabilityPointBinding {

	protected VariabilityPointBindingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getVariabilityPointBinding();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getBindingRule() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getVariabilityPointBinding_BindingRule(), true);
	}

	public void setBindingRule(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getVariabilityPointBinding_BindingRule(), value);
	}

	public VariabilityPoint getVariabilityPoint() {
		return (VariabilityPoint) eGet(DefaultprofilePackage.eINSTANCE.getVariabilityPointBinding_VariabilityPoint(), true);
	}

	public void setVariabilityPoint(VariabilityPoint value) {
		eSet(DefaultprofilePackage.eINSTANCE.getVariabilityPointBinding_VariabilityPoint(), value);
	}
}
