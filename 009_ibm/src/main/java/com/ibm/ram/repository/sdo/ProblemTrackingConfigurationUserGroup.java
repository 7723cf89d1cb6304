package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ProblemTrackingConfigurationUserGroup' of SDOPackage: the accessors of its features.
 */
public interface ProblemTrackingConfigurationUserGroup extends EDataObject {

	int getPtrConfigId();

	void setPtrConfigId(int value);

	int getUserGroupId();

	void setUserGroupId(int value);

	ProblemTrackingConfiguration getConfig();

	void setConfig(ProblemTrackingConfiguration value);

	UserGroup getUsergroup();

	void setUsergroup(UserGroup value);

}
