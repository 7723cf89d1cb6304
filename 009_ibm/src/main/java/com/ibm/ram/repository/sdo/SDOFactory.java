package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.impl.SDOFactoryImpl;

import com.ibm.ram.common.emf.AssetRelationshipKind;

import java.util.Set;

import org.eclipse.emf.ecore.EFactory;

/**
 * This is the Service Data Object (SDO) factory. It provides factory methods for creating instances of all
 * SDOs.
 * 
 * @see SDOPackage
 */
public interface SDOFactory extends EFactory
{
    /**
     * The singleton instance of the factory.
     */
	SDOFactory eINSTANCE = SDOFactoryImpl.init();


	/**
	 * Returns a new object of class '<em>User</em>'.
	 * @return a new object of class '<em>User</em>'.
	 */
	User createUser();

	/**
	 * Returns a new object of class '<em>Group User Role</em>'.
	 * @return a new object of class '<em>Group User Role</em>'.
	 */
	GroupUserRole createGroupUserRole();

	/**
	 * Returns a new object of class '<em>Resource Group</em>'.
	 * @return a new object of class '<em>Resource Group</em>'.
	 */
	ResourceGroup createResourceGroup();

	/**
	 * Returns a new object of class '<em>Repository Role</em>'.
	 * @return a new object of class '<em>Repository Role</em>'.
	 */
	RepositoryRole createRepositoryRole();

	/**
	 * Returns a new object of class '<em>Repos Role Entitlement</em>'.
	 * @return a new object of class '<em>Repos Role Entitlement</em>'.
	 */
	ReposRoleEntitlement createReposRoleEntitlement();

	/**
	 * Returns a new object of class '<em>RAM Data Root</em>'.
	 * @return a new object of class '<em>RAM Data Root</em>'.
	 */
	RAMDataRoot createRAMDataRoot();

	/**
	 * Returns a new object of class '<em>Classification Schema sdo</em>'.
	 * @return a new object of class '<em>Classification Schema sdo</em>'.
	 */
	ClassificationSchema_sdo createClassificationSchema_sdo();

	/**
	 * Returns a new object of class '<em>Asset sdo</em>'.
	 * @return a new object of class '<em>Asset sdo</em>'.
	 */
	Asset_sdo createAsset_sdo();

	/**
	 * Returns a new object of class '<em>Asset Type</em>'.
	 * @return a new object of class '<em>Asset Type</em>'.
	 */
	AssetType createAssetType();

	/**
	 * Returns an asset type for the given ID.
	 *  
	 * @param id The ID of the asset type
	 * @return The asset type object.
	 */
	AssetType createAssetType(String id);
	
	/**
	 * Returns a new object of class '<em>Asset Type Community Relationship</em>'.
	 * @return a new object of class '<em>Asset Type Community Relationship</em>'.
	 */
	AssetTypeCommunityRelationship createAssetTypeCommunityRelationship();

	/**
	 * Returns a new object of class '<em>State</em>'.
	 * @return a new object of class '<em>State</em>'.
	 */
	State createState();

	/**
	 * Returns a new object of class '<em>User Relationship</em>'.
	 * @return a new object of class '<em>User Relationship</em>'.
	 */
	UserRelationship createUserRelationship();

	/**
	 * A relationship of the kind between the asset and the user, with its ids.
	 */
	UserRelationship createUserRelationship(Asset_sdo asset, User user, AssetRelationshipKind kind);

	/**
	 * As createUserRelationship(asset, user, kind), not giving the user the restricted entitlements.
	 */
	UserRelationship createUserRelationship(Asset_sdo asset, User user, AssetRelationshipKind kind, Set<Entitlement> restricted);

	/**
	 * Returns a new object of class '<em>Entitlement Test</em>'.
	 * @return a new object of class '<em>Entitlement Test</em>'.
	 */
	EntitlementTest createEntitlementTest();

	/**
	 * Returns a new object of class '<em>Asset Owner Test</em>'.
	 * @return a new object of class '<em>Asset Owner Test</em>'.
	 */
	AssetOwnerTest createAssetOwnerTest();

	/**
	 * Returns a new object of class '<em>Artifact Type Test</em>'.
	 * @return a new object of class '<em>Artifact Type Test</em>'.
	 */
	ArtifactTypeTest createArtifactTypeTest();

	/**
	 * Returns a new object of class '<em>Asset Type Test</em>'.
	 * @return a new object of class '<em>Asset Type Test</em>'.
	 */
	AssetTypeTest createAssetTypeTest();

	/**
	 * Returns a new object of class '<em>Classification Test</em>'.
	 * @return a new object of class '<em>Classification Test</em>'.
	 */
	ClassificationTest createClassificationTest();

	/**
	 * Returns a new object of class '<em>Aggregation Test</em>'.
	 * @return a new object of class '<em>Aggregation Test</em>'.
	 */
	AggregationTest createAggregationTest();

	/**
	 * Returns a new object of class '<em>Configuration</em>'.
	 * @return a new object of class '<em>Configuration</em>'.
	 */
	Configuration createConfiguration();

	/**
	 * Returns a new object of class '<em>Reviewer Test</em>'.
	 * @return a new object of class '<em>Reviewer Test</em>'.
	 */
	ReviewerTest createReviewerTest();

	/**
	 * Returns a new object of class '<em>Review Board Test</em>'.
	 * @return a new object of class '<em>Review Board Test</em>'.
	 */
	ReviewBoardTest createReviewBoardTest();

	/**
	 * Returns a new object of class '<em>Published State Fixed Test</em>'.
	 * @return a new object of class '<em>Published State Fixed Test</em>'.
	 */
	PublishedStateFixedTest createPublishedStateFixedTest();

	/**
	 * Returns a new object of class '<em>State Fixed Test</em>'.
	 * @return a new object of class '<em>State Fixed Test</em>'.
	 */
	StateFixedTest createStateFixedTest();

	/**
	 * Returns a new object of class '<em>Asset Relation Type</em>'.
	 * @return a new object of class '<em>Asset Relation Type</em>'.
	 */
	AssetRelationType createAssetRelationType();

	/**
	 * Returns a new object of class '<em>Extension Point</em>'.
	 * @return a new object of class '<em>Extension Point</em>'.
	 */
	ExtensionPoint createExtensionPoint();

	/**
	 * Returns a new object of class '<em>Favorite</em>'.
	 * @return a new object of class '<em>Favorite</em>'.
	 */
	Favorite createFavorite();

	/**
	 * Returns a new object of class '<em>Review Process</em>'.
	 * @return a new object of class '<em>Review Process</em>'.
	 */
	ReviewProcess createReviewProcess();

	/**
	 * Returns a new object of class '<em>Classification Schema Community</em>'.
	 * @return a new object of class '<em>Classification Schema Community</em>'.
	 */
	ClassificationSchemaCommunity createClassificationSchemaCommunity();

	/**
	 * Returns a new object of class '<em>User Group</em>'.
	 * @return a new object of class '<em>User Group</em>'.
	 */
	UserGroup createUserGroup();

	/**
	 * Returns a new object of class '<em>User Group Role</em>'.
	 * @return a new object of class '<em>User Group Role</em>'.
	 */
	UserGroup_Role createUserGroup_Role();

	/**
	 * Returns a new object of class '<em>User Group User</em>'.
	 * @return a new object of class '<em>User Group User</em>'.
	 */
	UserGroup_User createUserGroup_User();

	/**
	 * Returns a new object of class '<em>User Group Relationship</em>'.
	 * @return a new object of class '<em>User Group Relationship</em>'.
	 */
	UserGroupRelationship createUserGroupRelationship();

	/**
	 * A relationship of the kind between the asset and the user group, with its ids.
	 */
	UserGroupRelationship createUserGroupRelationship(Asset_sdo asset, UserGroup userGroup, AssetRelationshipKind kind);

	/**
	 * As createUserGroupRelationship(asset, userGroup, kind), not giving the group the restricted
	 * entitlements.
	 */
	UserGroupRelationship createUserGroupRelationship(Asset_sdo asset, UserGroup userGroup, AssetRelationshipKind kind, Set<Entitlement> restricted);

	/**
	 * Returns a new object of class '<em>Forum</em>'.
	 * @return a new object of class '<em>Forum</em>'.
	 */
	Forum createForum();

	/**
	 * Returns a new object of class '<em>Topic</em>'.
	 * @return a new object of class '<em>Topic</em>'.
	 */
	Topic createTopic();

	/**
	 * Returns a new object of class '<em>Attachment</em>'.
	 * @return a new object of class '<em>Attachment</em>'.
	 */
	Attachment createAttachment();

	/**
	 * Returns a new object of class '<em>Post</em>'.
	 * @return a new object of class '<em>Post</em>'.
	 */
	Post createPost();

	/**
	 * Returns a new object of class '<em>Forum Asset</em>'.
	 * @return a new object of class '<em>Forum Asset</em>'.
	 */
	ForumAsset createForumAsset();

	/**
	 * Returns a new object of class '<em>Problem Tracking Query Forum</em>'.
	 * @return a new object of class '<em>Problem Tracking Query Forum</em>'.
	 */
	ProblemTrackingQueryForum createProblemTrackingQueryForum();

	/**
	 * Returns a new object of class '<em>Subscription</em>'.
	 * @return a new object of class '<em>Subscription</em>'.
	 */
	Subscription createSubscription();

	/**
	 * Returns a new object of class '<em>Tag</em>'.
	 * @return a new object of class '<em>Tag</em>'.
	 */
	Tag createTag();

	/**
	 * Returns a new object of class '<em>To Do</em>'.
	 * @return a new object of class '<em>To Do</em>'.
	 */
	ToDo createToDo();

	/**
	 * Returns a new object of class '<em>To Do Target User</em>'.
	 * @return a new object of class '<em>To Do Target User</em>'.
	 */
	ToDo_TargetUser createToDo_TargetUser();

	/**
	 * Returns a new object of class '<em>To Do Target User Group</em>'.
	 * @return a new object of class '<em>To Do Target User Group</em>'.
	 */
	ToDo_TargetUserGroup createToDo_TargetUserGroup();

	/**
	 * Returns a new object of class '<em>Problem Tracking Repository</em>'.
	 * @return a new object of class '<em>Problem Tracking Repository</em>'.
	 */
	ProblemTrackingRepository createProblemTrackingRepository();

	/**
	 * Returns a new object of class '<em>Problem Tracking Configuration</em>'.
	 * @return a new object of class '<em>Problem Tracking Configuration</em>'.
	 */
	ProblemTrackingConfiguration createProblemTrackingConfiguration();

	/**
	 * Returns a new object of class '<em>Problem Tracking Configuration User</em>'.
	 * @return a new object of class '<em>Problem Tracking Configuration User</em>'.
	 */
	ProblemTrackingConfigurationUser createProblemTrackingConfigurationUser();

	/**
	 * Returns a new object of class '<em>Problem Tracking Configuration User Group</em>'.
	 * @return a new object of class '<em>Problem Tracking Configuration User Group</em>'.
	 */
	ProblemTrackingConfigurationUserGroup createProblemTrackingConfigurationUserGroup();

	/**
	 * Returns a new object of class '<em>Problem Tracking Query</em>'.
	 * @return a new object of class '<em>Problem Tracking Query</em>'.
	 */
	ProblemTrackingQuery createProblemTrackingQuery();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 */
	SDOPackage getSDOPackage();

} //SDOFactory
