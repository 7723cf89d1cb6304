/*
 * Implements Activity by sending every accessor through EMF's reflective eGet and eSet, using the
 * feature descriptors taken from the DefaultprofilePackage singleton. eStaticClass ties each
 * instance to the Activity EClass, and that class is what those features belong to. Single-valued
 * features have a getter and a setter. Multi-valued features have only a getter, which returns the
 * model's own list.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.ActivityParameter;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.VariabilityPointBinding;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Activity of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ActivityImpl extends EObjectImpl implements Activity {

	/**
	 * Protected, so only code in this package or a subclass can create instances.
	 */
	protected ActivityImpl() {
		super();
	}

	/**
	 * The EClass returned here decides which structural features eGet and eSet accept for this
	 * object.
	 */
	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getActivity();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getTask() {
		// Passing true asks EMF to resolve a proxy before returning. For a plain String attribute
		// that has no effect, so the stored value comes back as is.
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getActivity_Task(), true);
	}

	public void setTask(String value) {
		// eSet stores the value and sends a change notification to any adapters attached to this
		// object.
		eSet(DefaultprofilePackage.eINSTANCE.getActivity_Task(), value);
	}

	public String getRole() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getActivity_Role(), true);
	}

	public void setRole(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getActivity_Role(), value);
	}

	public String getTaskType() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getActivity_TaskType(), true);
	}

	public void setTaskType(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getActivity_TaskType(), value);
	}

	/**
	 * A many-valued feature gives back the live EList, so adding or removing entries changes the
	 * model directly, and there is no setter.
	 */
	public EList getActivity() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getActivity_Activity(), true);
	}

	public EList getVariabilityPointBinding() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getActivity_VariabilityPointBinding(), true);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getActivity_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getActivity_Description(), value);
	}

	public Artifact getArtifact() {
		// With resolve set to true, a proxy Artifact is loaded and replaced by the real object
		// before the cast, so callers never get an unresolved proxy here.
		return (Artifact) eGet(DefaultprofilePackage.eINSTANCE.getActivity_Artifact(), true);
	}

	public void setArtifact(Artifact value) {
		eSet(DefaultprofilePackage.eINSTANCE.getActivity_Artifact(), value);
	}

	public EList getActivityParameter() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getActivity_ActivityParameter(), true);
	}
}
