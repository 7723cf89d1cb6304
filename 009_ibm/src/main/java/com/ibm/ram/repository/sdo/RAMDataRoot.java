package com.ibm.ram.repository.sdo;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * Root holding one list per kind of repository record. The lists are raw EList, so callers cast
 * each element.
 */
public interface RAMDataRoot extends EDataObject {
	EList getUsers();

	EList getGroupUserRoles();

	EList getResourceGroups();

	EList getRepositoryRoles();

	EList getReposRoleEntitlements();

	EList getUserRelationships();

	EList getStates();

	EList getAssetTypes();

	EList getAssets();

	EList getClassificationSchemas();

	EList getConfigurations();

	EList getAssetRelationTypes();

	EList getReviewProcesses();

	EList getSubscriptions();

	EList getTags();

	EList getToDos();

	EList getToDoTargetUsers();

	EList getToDoTargetUserGroups();

	EList getProblemTrackingRepositories();

	EList getProblemTrackingConfigurations();

	EList getProblemTrackingConfigurationUsers();

	EList getProblemTrackingQueries();

	EList getUsergroupRoles();

	EList getUsergroups();

	EList getUsergroupUsers();

	EList getUserGroupRelationships();

	EList getProblemTrackingConfigurationUserGroups();

	EList getForums();

	EList getTopics();

	EList getPosts();

	EList getAttachments();

	EList getProblemTrackingQueryForums();

	EList getAssettypeCommunityRelationships();

	EList getSchemaCommunities();

	EList getExtensionPoints();

	EList getForumAssets();

	EList getFavorites();

}
