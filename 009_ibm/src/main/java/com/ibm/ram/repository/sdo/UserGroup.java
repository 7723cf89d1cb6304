/*
 * Declares the accessors of a user group: its id, name, description and collision count. It has a
 * binding, given both as an int type id with a string binding id and as a BindingType, and a
 * resource group, given both as an id and as an object. It also lists its links to roles, users,
 * relationships and problem tracking configurations.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'UserGroup' that UserGroupImpl implements: its features' accessors.
 */
public interface UserGroup extends EDataObject {

	int getId();

	void setId(int newId);

	String getName();

	void setName(String newName);

	String getDescription();

	void setDescription(String newDescription);

	/**
	 * BindingType.get(int) turns such an id into its literal: 0 into Local, 1 into Registry, and
	 * anything else into null.
	 */
	int getBindingTypeId();

	void setBindingTypeId(int newBindingTypeId);

	String getBindingId();

	void setBindingId(String newBindingId);

	int getResourceGroupId();

	void setResourceGroupId(int newResourceGroupId);

	int getCollisionCount();

	void setCollisionCount(int newCollisionCount);

	List<UserGroup_Role> getUsergroupRoles();

	List<UserGroup_User> getUsergroupUsers();

	ResourceGroup getResourceGroup();

	void setResourceGroup(ResourceGroup newResourceGroup);

	List<UserGroupRelationship> getUserGroupRelationships();

	List<ProblemTrackingConfigurationUserGroup> getProblemTrackingConfigs();

	BindingType getBindingType();

	void setBindingType(BindingType value);
}
