package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Runtime metamodel for the repository's SDO types. Each feature getter reads a fixed position in
 * its class's feature list. Those positions, not the order of the getters, decide which feature
 * comes back. If the list order changes, the getters silently return other features, or throw
 * ClassCastException where an attribute and a reference swap places.
 */
public class SDOPackageImpl extends EPackageImpl implements SDOPackage {

	/**
	 * Every classifier field starts null and is only filled in when init() builds the package
	 * contents. Before that, the class getters return null and the feature getters throw
	 * NullPointerException.
	 */
	private EClass userEClass = null;

	private EClass groupUserRoleEClass = null;

	private EClass resourceGroupEClass = null;

	private EClass repositoryRoleEClass = null;

	private EClass reposRoleEntitlementEClass = null;

	private EClass ramDataRootEClass = null;

	private EClass classificationSchema_sdoEClass = null;

	private EClass asset_sdoEClass = null;

	private EClass assetTypeEClass = null;

	private EClass assetTypeCommunityRelationshipEClass = null;

	private EClass stateEClass = null;

	private EClass userRelationshipEClass = null;

	private EClass abstractRoleTestEClass = null;

	private EClass entitlementTestEClass = null;

	private EClass assetAttributeTestEClass = null;

	private EClass assetOwnerTestEClass = null;

	private EClass artifactAttributeTestEClass = null;

	private EClass artifactTypeTestEClass = null;

	private EClass assetTypeTestEClass = null;

	private EClass classificationTestEClass = null;

	private EClass aggregationTestEClass = null;

	private EClass configurationEClass = null;

	private EClass assetRelationshipTestEClass = null;

	private EClass reviewerTestEClass = null;

	private EClass reviewBoardTestEClass = null;

	private EClass fixedRelationshipTestEClass = null;

	private EClass publishedStateFixedTestEClass = null;

	private EClass stateFixedTestEClass = null;

	private EClass assetRelationTypeEClass = null;

	private EClass extensionPointEClass = null;

	private EClass favoriteEClass = null;

	private EClass reviewProcessEClass = null;

	private EClass classificationSchemaCommunityEClass = null;

	private EClass userGroupEClass = null;

	private EClass userGroup_RoleEClass = null;

	private EClass userGroup_UserEClass = null;

	private EClass userGroupRelationshipEClass = null;

	private EClass forumEClass = null;

	private EClass topicEClass = null;

	private EClass attachmentEClass = null;

	private EClass postEClass = null;

	private EClass forumAssetEClass = null;

	private EClass problemTrackingQueryForumEClass = null;

	private EClass subscriptionEClass = null;

	private EClass tagEClass = null;

	private EClass toDoEClass = null;

	private EClass toDo_TargetUserEClass = null;

	private EClass toDo_TargetUserGroupEClass = null;

	private EClass problemTrackingRepositoryEClass = null;

	private EClass problemTrackingConfigurationEClass = null;

	private EClass problemTrackingConfigurationUserEClass = null;

	private EClass problemTrackingConfigurationUserGroupEClass = null;

	private EClass problemTrackingQueryEClass = null;

	/**
	 * Enum and data-type classifiers follow the same rule: null until init() has built the
	 * contents.
	 */
	private EEnum entitlementEEnum = null;

	private EEnum bindingTypeEEnum = null;

	private EEnum assetPendingControlEEnum = null;

	private EEnum emailFormatEEnum = null;

	private EEnum extensionPointKindEEnum = null;

	private EEnum subscriptionFrequencyRetrievalTypeEEnum = null;

	private EDataType timestampEDataType = null;

	private EDataType assetRelationshipKindEDataType = null;

	private EDataType managementStyleEDataType = null;

	private EDataType classificationSchemaCommunityAccessEDataType = null;

	private EDataType classificationSchemaShareEDataType = null;

	private EDataType subscriptionTypeEDataType = null;

	private EDataType subscriptionFrequencyEDataType = null;

	private EDataType userStatusEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with {@link org.eclipse.emf.ecore.EPackage.Registry
	 * EPackage.Registry} by the package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private SDOPackageImpl() {
		// This URI must be the same string init() uses for the registry, which repeats it three
		// times. If the copies differ, init() cannot find the registered instance.
		super("http:///com/ibm/ram/repository/sdo.ecore", SDOFactory.eINSTANCE);
	}

	/**
	 * Static, so the whole class loader shares it. Once it is true, init() only reads the registry
	 * and never rebuilds the package.
	 */
	private static boolean isInited = false;

	/**
	 * Initializes this package and returns the package instance,
	 * or returns the registered package if it was already initialized.
	 * It creates meta-model objects for the types and freezes the package.
	 * @see #createPackageContents
	 * @see #initializePackageContents
	 */
	public static SDOPackage init() {
		// Only reached after an earlier init() set the flag. The registry entry under this URI is
		// returned as it stands.
		if (isInited)
			return (SDOPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/repository/sdo.ecore");

		// A registered SDOPackageImpl is reused, so the package is built onto the instance other
		// code may already hold. If anything else is registered under the URI, a new instance is
		// constructed instead.
		SDOPackageImpl theSdoPackage = EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/repository/sdo.ecore") instanceof SDOPackageImpl ? (SDOPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/ram/repository/sdo.ecore")
				: new SDOPackageImpl();

		// The flag is set before the contents are built. A nested init() call made while building
		// then returns the registry entry instead of starting a second build.
		isInited = true;

		// Touching EMFPackage forces that package to load before this one builds its contents on
		// top of it.
		EMFPackage.eINSTANCE.eClass();

		// Creation has to come first, because it assigns the classifier fields that the next step
		// fills in.
		theSdoPackage.createPackageContents();

		// Setting up the contents needs every classifier created by the previous call, since
		// features can refer to any classifier in the package.
		theSdoPackage.initializePackageContents();

		// Freezing comes last; after this, the metamodel is treated as read-only.
		theSdoPackage.freeze();

		return theSdoPackage;
	}

	public EClass getUser() {
		return userEClass;
	}

	/**
	 * User features sit at indices 0 to 16, each getter naming one fixed slot.
	 */
	public EAttribute getUser_Id() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUser_Userid() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getUser_Name() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getUser_Email() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getUser_Phone() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(4);
	}

	public EReference getUser_GroupUserRoles() {
		return (EReference) userEClass.getEStructuralFeatures().get(5);
	}

	public EReference getUser_UserRelationships_User() {
		return (EReference) userEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Subscription is at 11, although it is declared above Posts (10). Indices 7 to 10 belong to
	 * the getters further down, so the declaration order here says nothing about the list order.
	 */
	public EReference getUser_Subscription() {
		return (EReference) userEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getUser_EmailFormatId() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getUser_SubscriptionFrequencyId() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(13);
	}

	public EReference getUser_Todo_User() {
		return (EReference) userEClass.getEStructuralFeatures().get(14);
	}

	public EAttribute getUser_UserStatusId() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(15);
	}

	/**
	 * UserStatus at 16 is a separate attribute from UserStatusId at 15; the two do not share a
	 * slot.
	 */
	public EAttribute getUser_UserStatus() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(16);
	}

	/**
	 * Slots 7 to 10 hold UsergroupUsers, Forums, Topics and Posts, in that order.
	 */
	public EReference getUser_UsergroupUsers() {
		return (EReference) userEClass.getEStructuralFeatures().get(7);
	}

	public EReference getUser_Forums() {
		return (EReference) userEClass.getEStructuralFeatures().get(8);
	}

	public EReference getUser_Topics() {
		return (EReference) userEClass.getEStructuralFeatures().get(9);
	}

	public EReference getUser_Posts() {
		return (EReference) userEClass.getEStructuralFeatures().get(10);
	}

	public EClass getGroupUserRole() {
		return groupUserRoleEClass;
	}

	/**
	 * GroupUserRole has positions 0 to 3: two id attributes, then two references.
	 */
	public EAttribute getGroupUserRole_UserId() {
		return (EAttribute) groupUserRoleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getGroupUserRole_RepositoryRoleId() {
		return (EAttribute) groupUserRoleEClass.getEStructuralFeatures().get(1);
	}

	public EReference getGroupUserRole_RepositoryRole() {
		return (EReference) groupUserRoleEClass.getEStructuralFeatures().get(2);
	}

	public EReference getGroupUserRole_User_GroupUserRole() {
		return (EReference) groupUserRoleEClass.getEStructuralFeatures().get(3);
	}

	public EClass getResourceGroup() {
		return resourceGroupEClass;
	}

	public EAttribute getResourceGroup_Id() {
		return (EAttribute) resourceGroupEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getResourceGroup_Name() {
		return (EAttribute) resourceGroupEClass.getEStructuralFeatures().get(1);
	}

	public EReference getResourceGroup_Asset_resourceGroup() {
		return (EReference) resourceGroupEClass.getEStructuralFeatures().get(2);
	}

	public EReference getResourceGroup_Community_assetTypeRelationships() {
		return (EReference) resourceGroupEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Description is at 5 because slot 4 holds Usergroups, whose getter is declared further down.
	 */
	public EAttribute getResourceGroup_Description() {
		return (EAttribute) resourceGroupEClass.getEStructuralFeatures().get(5);
	}

	public EReference getResourceGroup_ReviewProcesses() {
		return (EReference) resourceGroupEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getResourceGroup_CommunityAssetId() {
		return (EAttribute) resourceGroupEClass.getEStructuralFeatures().get(7);
	}

	public EReference getResourceGroup_Schemas() {
		return (EReference) resourceGroupEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Index 4, between Community_assetTypeRelationships (3) and Description (5).
	 */
	public EReference getResourceGroup_Usergroups() {
		return (EReference) resourceGroupEClass.getEStructuralFeatures().get(4);
	}

	public EReference getResourceGroup_RepositoryRoles() {
		return (EReference) resourceGroupEClass.getEStructuralFeatures().get(9);
	}

	public EClass getRepositoryRole() {
		return repositoryRoleEClass;
	}

	/**
	 * RepositoryRole indices run 0 to 9, but the getters do not follow that order.
	 */
	public EAttribute getRepositoryRole_Id() {
		return (EAttribute) repositoryRoleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRepositoryRole_ResourceGroupId() {
		return (EAttribute) repositoryRoleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRepositoryRole_Name() {
		return (EAttribute) repositoryRoleEClass.getEStructuralFeatures().get(2);
	}

	public EReference getRepositoryRole_ReposRoleEntitlement() {
		return (EReference) repositoryRoleEClass.getEStructuralFeatures().get(3);
	}

	public EReference getRepositoryRole_ResourceGroup() {
		return (EReference) repositoryRoleEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * TestData is at 6 because slot 5 is UserGroupRoles.
	 */
	public EAttribute getRepositoryRole_TestData() {
		return (EAttribute) repositoryRoleEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getRepositoryRole_Description() {
		return (EAttribute) repositoryRoleEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getRepositoryRole_RoleType() {
		return (EAttribute) repositoryRoleEClass.getEStructuralFeatures().get(8);
	}

	public EReference getRepositoryRole_GroupUserRoles() {
		return (EReference) repositoryRoleEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Index 5, between ResourceGroup (4) and TestData (6).
	 */
	public EReference getRepositoryRole_UserGroupRoles() {
		return (EReference) repositoryRoleEClass.getEStructuralFeatures().get(5);
	}

	public EClass getReposRoleEntitlement() {
		return reposRoleEntitlementEClass;
	}

	/**
	 * Three features: two id attributes and the entitlement reference at 2.
	 */
	public EAttribute getReposRoleEntitlement_ReposRoleId() {
		return (EAttribute) reposRoleEntitlementEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getReposRoleEntitlement_EntitleId() {
		return (EAttribute) reposRoleEntitlementEClass.getEStructuralFeatures().get(1);
	}

	public EReference getReposRoleEntitlement_Role_entitlement() {
		return (EReference) reposRoleEntitlementEClass.getEStructuralFeatures().get(2);
	}

	public EClass getRAMDataRoot() {
		return ramDataRootEClass;
	}

	/**
	 * RAMDataRoot holds only references, at indices 0 to 36 in getter order, one for each kind of
	 * top-level object.
	 */
	public EReference getRAMDataRoot_Users() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(0);
	}

	public EReference getRAMDataRoot_GroupUserRoles() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(1);
	}

	public EReference getRAMDataRoot_ResourceGroups() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(2);
	}

	public EReference getRAMDataRoot_RepositoryRoles() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(3);
	}

	public EReference getRAMDataRoot_ReposRoleEntitlements() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(4);
	}

	public EReference getRAMDataRoot_UserRelationships() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(5);
	}

	public EReference getRAMDataRoot_States() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(6);
	}

	public EReference getRAMDataRoot_AssetTypes() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(7);
	}

	public EReference getRAMDataRoot_Assets() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(8);
	}

	public EReference getRAMDataRoot_ClassificationSchemas() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(9);
	}

	public EReference getRAMDataRoot_Configurations() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(10);
	}

	public EReference getRAMDataRoot_AssetRelationTypes() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(11);
	}

	public EReference getRAMDataRoot_ReviewProcesses() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(12);
	}

	public EReference getRAMDataRoot_Subscriptions() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(13);
	}

	public EReference getRAMDataRoot_Tags() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(14);
	}

	public EReference getRAMDataRoot_ToDos() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(15);
	}

	public EReference getRAMDataRoot_ToDoTargetUsers() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(16);
	}

	public EReference getRAMDataRoot_ToDoTargetUserGroups() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(17);
	}

	public EReference getRAMDataRoot_ProblemTrackingRepositories() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(18);
	}

	public EReference getRAMDataRoot_ProblemTrackingConfigurations() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(19);
	}

	public EReference getRAMDataRoot_ProblemTrackingConfigurationUsers() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(20);
	}

	public EReference getRAMDataRoot_ProblemTrackingQueries() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(21);
	}

	public EReference getRAMDataRoot_UsergroupRoles() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(22);
	}

	public EReference getRAMDataRoot_Usergroups() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(23);
	}

	public EReference getRAMDataRoot_UsergroupUsers() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(24);
	}

	public EReference getRAMDataRoot_UserGroupRelationships() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(25);
	}

	/**
	 * Index 26, after the user-group references at 22 to 25, not next to the user variant at 20.
	 */
	public EReference getRAMDataRoot_ProblemTrackingConfigurationUserGroups() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(26);
	}

	public EReference getRAMDataRoot_Forums() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(27);
	}

	public EReference getRAMDataRoot_Topics() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(28);
	}

	public EReference getRAMDataRoot_Posts() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(29);
	}

	public EReference getRAMDataRoot_Attachments() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(30);
	}

	public EReference getRAMDataRoot_ProblemTrackingQueryForums() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(31);
	}

	public EReference getRAMDataRoot_AssettypeCommunityRelationships() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(32);
	}

	public EReference getRAMDataRoot_SchemaCommunities() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(33);
	}

	public EReference getRAMDataRoot_ExtensionPoints() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(34);
	}

	public EReference getRAMDataRoot_ForumAssets() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(35);
	}

	public EReference getRAMDataRoot_Favorites() {
		return (EReference) ramDataRootEClass.getEStructuralFeatures().get(36);
	}

	public EClass getClassificationSchema_sdo() {
		return classificationSchema_sdoEClass;
	}

	/**
	 * ClassificationSchema_sdo features occupy 0 to 7: seven attributes, then the Communities
	 * reference.
	 */
	public EAttribute getClassificationSchema_sdo_URI() {
		return (EAttribute) classificationSchema_sdoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getClassificationSchema_sdo_Fragment() {
		return (EAttribute) classificationSchema_sdoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getClassificationSchema_sdo_Name() {
		return (EAttribute) classificationSchema_sdoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getClassificationSchema_sdo_LastModified() {
		return (EAttribute) classificationSchema_sdoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getClassificationSchema_sdo_CollisionCount() {
		return (EAttribute) classificationSchema_sdoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getClassificationSchema_sdo_SharedId() {
		return (EAttribute) classificationSchema_sdoEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getClassificationSchema_sdo_Sharing() {
		return (EAttribute) classificationSchema_sdoEClass.getEStructuralFeatures().get(6);
	}

	public EReference getClassificationSchema_sdo_Communities() {
		return (EReference) classificationSchema_sdoEClass.getEStructuralFeatures().get(7);
	}

	public EClass getAsset_sdo() {
		return asset_sdoEClass;
	}

	/**
	 * Asset_sdo getters are not laid out in index order. Compare ResourceGroup at 25 with
	 * ResourceGroupId at 10.
	 */
	public EAttribute getAsset_sdo_Id() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAsset_sdo_AssetTypeId() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAsset_sdo_StateId() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAsset_sdo_Name() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAsset_sdo_Version() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getAsset_sdo_LastModified() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAsset_sdo_ExternalId() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(6);
	}

	public EReference getAsset_sdo_AssetType() {
		return (EReference) asset_sdoEClass.getEStructuralFeatures().get(7);
	}

	public EReference getAsset_sdo_State() {
		return (EReference) asset_sdoEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getAsset_sdo_StorageURI() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getAsset_sdo_ResourceGroupId() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * Index 25, far from ResourceGroupId at 10. Keep the two in step by name, not by nearness in
	 * the list.
	 */
	public EReference getAsset_sdo_ResourceGroup() {
		return (EReference) asset_sdoEClass.getEStructuralFeatures().get(25);
	}

	/**
	 * UserRelationships at 11 and Tags at 12 come straight after ResourceGroupId.
	 */
	public EReference getAsset_sdo_UserRelationships() {
		return (EReference) asset_sdoEClass.getEStructuralFeatures().get(11);
	}

	public EReference getAsset_sdo_Tags() {
		return (EReference) asset_sdoEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getAsset_sdo_LastDirty() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(13);
	}

	public EReference getAsset_sdo_UserGroupRelationships() {
		return (EReference) asset_sdoEClass.getEStructuralFeatures().get(14);
	}

	/**
	 * LastArtifactsDirty is at 16, not 15. Its neighbours run on from 17 to 20.
	 */
	public EAttribute getAsset_sdo_LastArtifactsDirty() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(16);
	}

	public EAttribute getAsset_sdo_MgmtStyle() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(17);
	}

	public EAttribute getAsset_sdo_RevisionCount() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(18);
	}

	/**
	 * RowVersion at 19 and PersistCount at 20 come straight after RevisionCount at 18.
	 */
	public EAttribute getAsset_sdo_RowVersion() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(19);
	}

	public EAttribute getAsset_sdo_PersistCount() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(20);
	}

}
