/*
 * Declares the container for the whole repository model. Each getter exposes the list of one
 * record type, from users and roles to forums and favorites.
 */
package com.ibm.ram.repository.sdo;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * Root holding one list per kind of repository record, each typed by the record it holds.
 */
public interface RAMDataRoot extends EDataObject {
	/**
	 * RoleTestUtility.addOverrideUserToRoot passes this root, together with the override user, to
	 * IRepositoryAccess.addUserToRoot.
	 */
	EList<User> getUsers();

	EList<GroupUserRole> getGroupUserRoles();

	EList<ResourceGroup> getResourceGroups();

	EList<RepositoryRole> getRepositoryRoles();

	/**
	 * Link records that pair a role with one entitlement. RepositoryRole also reaches them through
	 * getReposRoleEntitlement.
	 */
	EList<ReposRoleEntitlement> getReposRoleEntitlements();

	EList<UserRelationship> getUserRelationships();

	EList<State> getStates();

	EList<AssetType> getAssetTypes();

	/**
	 * The list element type is Asset_sdo, the data object whose state and relationships the role
	 * checks read.
	 */
	EList<Asset_sdo> getAssets();

	EList<ClassificationSchema_sdo> getClassificationSchemas();

	EList<Configuration> getConfigurations();

	EList<AssetRelationType> getAssetRelationTypes();

	EList<ReviewProcess> getReviewProcesses();

	EList<Subscription> getSubscriptions();

	EList<Tag> getTags();

	EList<ToDo> getToDos();

	EList<ToDo_TargetUser> getToDoTargetUsers();

	EList<ToDo_TargetUserGroup> getToDoTargetUserGroups();

	EList<ProblemTrackingRepository> getProblemTrackingRepositories();

	EList<ProblemTrackingConfiguration> getProblemTrackingConfigurations();

	EList<ProblemTrackingConfigurationUser> getProblemTrackingConfigurationUsers();

	EList<ProblemTrackingQuery> getProblemTrackingQueries();

	EList<UserGroup_Role> getUsergroupRoles();

	EList<UserGroup> getUsergroups();

	EList<UserGroup_User> getUsergroupUsers();

	EList<UserGroupRelationship> getUserGroupRelationships();

	EList<ProblemTrackingConfigurationUserGroup> getProblemTrackingConfigurationUserGroups();

	EList<Forum> getForums();

	EList<Topic> getTopics();

	EList<Post> getPosts();

	EList<Attachment> getAttachments();

	EList<ProblemTrackingQueryForum> getProblemTrackingQueryForums();

	EList<AssetTypeCommunityRelationship> getAssettypeCommunityRelationships();

	EList<ClassificationSchemaCommunity> getSchemaCommunities();

	EList<ExtensionPoint> getExtensionPoints();

	EList<ForumAsset> getForumAssets();

	EList<Favorite> getFavorites();

}
