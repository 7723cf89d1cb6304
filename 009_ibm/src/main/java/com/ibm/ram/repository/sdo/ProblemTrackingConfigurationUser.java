package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ProblemTrackingConfigurationUser' of SDOPackage: the accessors of its features.
 */
public interface ProblemTrackingConfigurationUser extends EDataObject {

	int getUserId();

	void setUserId(int value);

	int getPtrConfigId();

	void setPtrConfigId(int value);

	ProblemTrackingConfiguration getConfig();

	void setConfig(ProblemTrackingConfiguration value);

}
