package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser;
import com.ibm.ram.repository.sdo.SDOPackage;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'ProblemTrackingConfigurationUser'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class ProblemTrackingConfigurationUserImpl extends EDataObjectImpl implements ProblemTrackingConfigurationUser {

	private static final long serialVersionUID = 1L;

	protected ProblemTrackingConfigurationUserImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUser());
	}

	public int getUserId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUser_UserId())).intValue();
	}

	public void setUserId(int value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUser_UserId(), new Integer(value));
	}

	public int getPtrConfigId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUser_PtrConfigId())).intValue();
	}

	public void setPtrConfigId(int value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUser_PtrConfigId(), new Integer(value));
	}

	public ProblemTrackingConfiguration getConfig() {
		return (ProblemTrackingConfiguration) eGet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUser_Config());
	}

	public void setConfig(ProblemTrackingConfiguration value) {
		eSet(SDOPackage.eINSTANCE.getProblemTrackingConfigurationUser_Config(), value);
	}
}
