package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Reference of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ReferenceImpl extends EObjectImpl implements Reference {

	protected ReferenceImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getReference();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getValue() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getReference_Value(), true);
	}

	public void setValue(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getReference_Value(), value);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getReference_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getReference_Description(), value);
	}

	public EObject getElement() {
		return (EObject) eGet(DefaultprofilePackage.eINSTANCE.getReference_Element(), true);
	}

	public void setElement(EObject value) {
		eSet(DefaultprofilePackage.eINSTANCE.getReference_Element(), value);
	}

	public ReferenceKind getReferenceKind() {
		return (ReferenceKind) eGet(DefaultprofilePackage.eINSTANCE.getReference_ReferenceKind(), true);
	}

	public void setReferenceKind(ReferenceKind value) {
		eSet(DefaultprofilePackage.eINSTANCE.getReference_ReferenceKind(), value);
	}
}
