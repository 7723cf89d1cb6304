/*
 * Holds one link between a problem tracking configuration and a user group: two int ids and the
 * two objects they point at. Each is kept as its own feature in the EMF store whose class the
 * constructor sets, and every accessor reads or writes that store through one of SDOPackage's
 * feature objects. Nothing here keeps either id in step with its object; each changes only through
 * its own setter.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.UserGroup;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'ProblemTrackingConfigurationUserGroup'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class ProblemTrackingConfigurationUserGroupImpl extends EDataObjectImpl implements ProblemTrackingConfigurationUserGroup {

	private static final long serialVersionUID = 1L;

	protected ProblemTrackingConfigurationUserGroupImpl() {
		super();
		// Binds the object to its EClass; every feature that the accessors below name belongs to
		// that class, so this has to happen before any eGet or eSet.
		eSetClass(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup());
	}

	public int getPtrConfigId() {
		// Unboxes the Integer held for the feature, so the store must hold an Integer there rather
		// than null, or this line throws.
		return ((Integer) eGet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_PtrConfigId())).intValue();
	}

	public void setPtrConfigId(int value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_PtrConfigId(), new Integer(value));
	}

	public int getUserGroupId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_UserGroupId())).intValue();
	}

	public void setUserGroupId(int value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_UserGroupId(), new Integer(value));
	}

	public ProblemTrackingConfiguration getConfig() {
		return (ProblemTrackingConfiguration) eGet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_Config());
	}

	public void setConfig(ProblemTrackingConfiguration value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_Config(), value);
	}

	public UserGroup getUsergroup() {
		return (UserGroup) eGet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_Usergroup());
	}

	public void setUsergroup(UserGroup value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUserGroup_Usergroup(), value);
	}
}
