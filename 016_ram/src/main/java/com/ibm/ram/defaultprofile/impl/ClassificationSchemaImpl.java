package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.Profile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ClassificationSchema of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ClassificationSchemaImpl extends EObjectImpl implements ClassificationSchema {

	protected ClassificationSchemaImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getClassificationSchema();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getClassificationSchema_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getClassificationSchema_Name(), value);
	}

	public EList getDescriptor() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getClassificationSchema_Descriptor(), true);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getClassificationSchema_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getClassificationSchema_Description(), value);
	}

	public Profile getProfile() {
		return (Profile) eGet(DefaultprofilePackage.eINSTANCE.getClassificationSchema_Profile(), true);
	}

	public void setProfile(Profile value) {
		eSet(DefaultprofilePackage.eINSTANCE.getClassificationSchema_Profile(), value);
	}
}
