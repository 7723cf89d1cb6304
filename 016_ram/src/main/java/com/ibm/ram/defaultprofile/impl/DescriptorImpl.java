package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Descriptor of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public abstract class DescriptorImpl extends EObjectImpl implements Descriptor {

	protected DescriptorImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getDescriptor();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getDescriptor_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getDescriptor_Name(), value);
	}

	public ClassificationSchema getClassificationSchema() {
		return (ClassificationSchema) eGet(DefaultprofilePackage.eINSTANCE.getDescriptor_ClassificationSchema(), true);
	}

	public void setClassificationSchema(ClassificationSchema value) {
		eSet(DefaultprofilePackage.eINSTANCE.getDescriptor_ClassificationSchema(), value);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getDescriptor_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getDescriptor_Description(), value);
	}
}
