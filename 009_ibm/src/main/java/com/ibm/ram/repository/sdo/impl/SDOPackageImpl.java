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
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.ArtifactAttributeTest;
import com.ibm.ram.repository.sdo.ArtifactTypeTest;
import com.ibm.ram.repository.sdo.AssetAttributeTest;
import com.ibm.ram.repository.sdo.AssetOwnerTest;
import com.ibm.ram.repository.sdo.AssetPendingControl;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.EntitlementTest;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.FixedRelationshipTest;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.PublishedStateFixedTest;
import com.ibm.ram.repository.sdo.ReviewBoardTest;
import com.ibm.ram.repository.sdo.ReviewerTest;
import com.ibm.ram.repository.sdo.StateFixedTest;
import com.ibm.ram.repository.sdo.SubscriptionFrequencyRetrievalType;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.UserRelationship;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EParameter;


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

	public SDOFactory getSDOFactory() {
		return (SDOFactory) getEFactoryInstance();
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

	private boolean isInitialized = false;

	/**
     * Run-time package initialisation.
     * @generated NOT 
     */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		// Set package names and namespace URIs
		setName("sdo");
		setNsPrefix("com.ibm.ram.repository.sdo");
		setNsURI("http:///com/ibm/ram/repository/sdo.ecore");

		// Obtain other dependent packages
		EMFPackage theEMFPackage = (EMFPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/common/emf.ecore");

		// Add supertypes to classes
		entitlementTestEClass.getESuperTypes().add(getAbstractRoleTest());
		assetAttributeTestEClass.getESuperTypes().add(getAbstractRoleTest());
		assetOwnerTestEClass.getESuperTypes().add(getAssetRelationshipTest());
		assetRelationshipTestEClass.getESuperTypes().add(getAbstractRoleTest());
		artifactAttributeTestEClass.getESuperTypes().add(getAbstractRoleTest());
		artifactTypeTestEClass.getESuperTypes().add(getArtifactAttributeTest());
		assetTypeTestEClass.getESuperTypes().add(getAssetAttributeTest());
		classificationTestEClass.getESuperTypes().add(getAssetAttributeTest());
		aggregationTestEClass.getESuperTypes().add(getAbstractRoleTest());
		reviewerTestEClass.getESuperTypes().add(getAssetRelationshipTest());
		reviewBoardTestEClass.getESuperTypes().add(getAssetRelationshipTest());
		fixedRelationshipTestEClass.getESuperTypes().add(getAssetRelationshipTest());
		publishedStateFixedTestEClass.getESuperTypes().add(getFixedRelationshipTest());
		stateFixedTestEClass.getESuperTypes().add(getFixedRelationshipTest());

		// Initialize classes and features; add operations and parameters
		initEClass(userEClass, com.ibm.ram.repository.sdo.User.class, "User", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUser_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUser_Userid(), ecorePackage.getEString(), "userid", null, 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUser_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUser_Email(), ecorePackage.getEString(), "email", null, 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUser_Phone(), ecorePackage.getEString(), "phone", null, 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_GroupUserRoles(), this.getGroupUserRole(),
				this.getGroupUserRole_User_GroupUserRole(), "groupUserRoles", null, 0, -1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_UserRelationships_User(), this.getUserRelationship(),
				this.getUserRelationship_User(), "userRelationships_User", null, 0, -1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_UsergroupUsers(), this.getUserGroup_User(), this.getUserGroup_User_User(),
				"usergroupUsers", null, 0, -1, com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_Forums(), this.getForum(), this.getForum_Owner(), "forums", null, 0, -1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_Topics(), this.getTopic(), this.getTopic_Author(), "topics", null, 0, -1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_Posts(), this.getPost(), this.getPost_Author(), "posts", null, 0, -1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_Subscription(), this.getSubscription(), this.getSubscription_User(),
				"subscription", null, 0, -1, com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getUser_EmailFormatId(), ecorePackage.getEInt(), "emailFormatId", "1", 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUser_SubscriptionFrequencyId(), ecorePackage.getEInt(),
				"subscriptionFrequencyId", null, 1, 1, com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUser_Todo_User(), this.getToDo(), this.getToDo_RequestUser(), "todo_User",
				null, 0, -1, com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUser_UserStatusId(), ecorePackage.getEShort(), "userStatusId", null, 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUser_UserStatus(), this.getUserStatus(), "userStatus", null, 1, 1,
				com.ibm.ram.repository.sdo.User.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, IS_DERIVED, !IS_ORDERED);

		addEOperation(userEClass, this.getEmailFormat(), "getEmailFormat", 1, 1, IS_UNIQUE,
                 !IS_ORDERED);

		EOperation op = addEOperation(userEClass, null, "setEmailFormat");
		addEParameter(op, this.getEmailFormat(), "emailFormat", 1, 1, IS_UNIQUE, !IS_ORDERED);

		addEOperation(userEClass, this.getSubscriptionFrequency(), "getSubscriptionFrequency", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(userEClass, null, "setSubscriptionFrequency");
		addEParameter(op, this.getSubscriptionFrequency(), "subscriptionFrequency", 1, 1, IS_UNIQUE,
				!IS_ORDERED);

		initEClass(groupUserRoleEClass, com.ibm.ram.repository.sdo.GroupUserRole.class, "GroupUserRole", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getGroupUserRole_UserId(), ecorePackage.getEInt(), "userId", null, 1, 1,
				com.ibm.ram.repository.sdo.GroupUserRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getGroupUserRole_RepositoryRoleId(), ecorePackage.getEInt(), "repositoryRoleId", null,
				1, 1, com.ibm.ram.repository.sdo.GroupUserRole.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getGroupUserRole_RepositoryRole(), this.getRepositoryRole(),
				this.getRepositoryRole_GroupUserRoles(), "repositoryRole", null, 1, 1,
				com.ibm.ram.repository.sdo.GroupUserRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getGroupUserRole_User_GroupUserRole(), this.getUser(), this.getUser_GroupUserRoles(),
				"user_GroupUserRole", null, 1, 1, com.ibm.ram.repository.sdo.GroupUserRole.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(repositoryRoleEClass, com.ibm.ram.repository.sdo.RepositoryRole.class, "RepositoryRole", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRepositoryRole_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getRepositoryRole_ResourceGroupId(), ecorePackage.getEInt(), "resourceGroupId", null,
				1, 1, com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getRepositoryRole_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRepositoryRole_ReposRoleEntitlement(), this.getReposRoleEntitlement(),
				this.getReposRoleEntitlement_Role_entitlement(), "reposRoleEntitlement", null, 0, -1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRepositoryRole_ResourceGroup(), this.getResourceGroup(),
				this.getResourceGroup_RepositoryRoles(), "resourceGroup", null, 1, 1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRepositoryRole_UserGroupRoles(), this.getUserGroup_Role(),
				this.getUserGroup_Role_Repositoryrole(), "userGroupRoles", null, 0, -1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getRepositoryRole_TestData(), ecorePackage.getEString(), "testData", null, 1, 1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getRepositoryRole_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getRepositoryRole_RoleType(), ecorePackage.getEInt(), "roleType", null, 1, 1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRepositoryRole_GroupUserRoles(), this.getGroupUserRole(),
				this.getGroupUserRole_RepositoryRole(), "groupUserRoles", null, 0, -1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		addEOperation(repositoryRoleEClass, this.getAbstractRoleTest(), "getRoleTest", 1, 1, IS_UNIQUE,
                 !IS_ORDERED);

		op = addEOperation(repositoryRoleEClass, null, "setRoleTest");
		addEParameter(op, this.getAbstractRoleTest(), "test", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(reposRoleEntitlementEClass, com.ibm.ram.repository.sdo.ReposRoleEntitlement.class, "ReposRoleEntitlement",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReposRoleEntitlement_ReposRoleId(), ecorePackage.getEInt(), "reposRoleId", null, 1,
				1, com.ibm.ram.repository.sdo.ReposRoleEntitlement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getReposRoleEntitlement_EntitleId(), ecorePackage.getEInt(), "entitleId", null, 1, 1,
				com.ibm.ram.repository.sdo.ReposRoleEntitlement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getReposRoleEntitlement_Role_entitlement(), this.getRepositoryRole(),
				this.getRepositoryRole_ReposRoleEntitlement(), "role_entitlement", null, 1, 1,
				com.ibm.ram.repository.sdo.ReposRoleEntitlement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		addEOperation(reposRoleEntitlementEClass, this.getEntitlement(), "getEntitlement", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(reposRoleEntitlementEClass, null, "setEntitlement");
		addEParameter(op, this.getEntitlement(), "entitlement", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(resourceGroupEClass, com.ibm.ram.repository.sdo.ResourceGroup.class, "ResourceGroup", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getResourceGroup_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getResourceGroup_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getResourceGroup_Asset_resourceGroup(), this.getAsset_sdo(),
				this.getAsset_sdo_ResourceGroup(), "asset_resourceGroup", null, 0, -1,
				com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getResourceGroup_Community_assetTypeRelationships(),
				this.getAssetTypeCommunityRelationship(), this.getAssetTypeCommunityRelationship_Community(),
				"community_assetTypeRelationships", null, 0, -1, com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getResourceGroup_Usergroups(), this.getUserGroup(), this.getUserGroup_ResourceGroup(),
				"usergroups", null, 0, -1, com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getResourceGroup_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getResourceGroup_ReviewProcesses(), this.getReviewProcess(),
				this.getReviewProcess_ResourceGroup(), "reviewProcesses", null, 0, -1,
				com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getResourceGroup_CommunityAssetId(), ecorePackage.getEIntegerObject(), "communityAssetId",
				null, 0, 1, com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getResourceGroup_Schemas(), this.getClassificationSchemaCommunity(),
				this.getClassificationSchemaCommunity_Community(), "schemas", null, 0, -1,
				com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getResourceGroup_RepositoryRoles(), this.getRepositoryRole(),
				this.getRepositoryRole_ResourceGroup(), "repositoryRoles", null, 0, -1,
				com.ibm.ram.repository.sdo.ResourceGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(asset_sdoEClass, com.ibm.ram.repository.sdo.Asset_sdo.class, "Asset_sdo", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAsset_sdo_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_AssetTypeId(), ecorePackage.getEInt(), "assetTypeId", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_StateId(), ecorePackage.getEInt(), "stateId", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_Version(), ecorePackage.getEString(), "version", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);	
		initEAttribute(getAsset_sdo_LastModified(), this.getTimestamp(), "lastModified", null, 1, 1, 
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getAsset_sdo_ExternalId(), ecorePackage.getEString(), "externalId", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEReference(getAsset_sdo_AssetType(), this.getAssetType(), this.getAssetType_Asset_assetType(),
				"assetType", null, 0, 1, com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAsset_sdo_State(), this.getState(), this.getState_Asset_state(), "state", null, 0,
				1, com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_StorageURI(), ecorePackage.getEString(), "storageURI", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_ResourceGroupId(), ecorePackage.getEInt(), "resourceGroupId", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAsset_sdo_UserRelationships(), this.getUserRelationship(),
				this.getUserRelationship_Asset_UserRelationship(), "userRelationships", null, 0, -1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAsset_sdo_Tags(), this.getTag(), this.getTag_Asset(), "tags", null, 0, -1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_LastDirty(), this.getTimestamp(), "lastDirty", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAsset_sdo_UserGroupRelationships(), this.getUserGroupRelationship(),
				this.getUserGroupRelationship_Asset(), "userGroupRelationships", null, 0, -1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAsset_sdo_Forums(), this.getForumAsset(), this.getForumAsset_Asset(), "forums",
				null, 0, -1, com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_LastArtifactsDirty(), this.getTimestamp(), "lastArtifactsDirty", null, 1,
				1, com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_MgmtStyle(), ecorePackage.getEInt(), "mgmtStyle", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_RevisionCount(), ecorePackage.getEInt(), "revisionCount", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_RowVersion(), ecorePackage.getEInt(), "rowVersion", "1", 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAsset_sdo_PersistCount(), ecorePackage.getEInt(), "persistCount", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEAttribute(getAsset_sdo_PendingControlFlagId(), ecorePackage.getEShort(), "pendingControlFlagId", "0", 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEAttribute(getAsset_sdo_PendingControl(), this.getAssetPendingControl(), "pendingControl", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		
		initEAttribute(getAsset_sdo_PendingId(), ecorePackage.getEShort(), "pendingId", "0", 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEAttribute(getAsset_sdo_Pending(), theEMFPackage.getAssetPendingStatus(), "pending", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		
		initEReference(getAsset_sdo_ResourceGroup(), this.getResourceGroup(),
				this.getResourceGroup_Asset_resourceGroup(), "resourceGroup", null, 1, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		addEOperation(asset_sdoEClass, this.getManagementStyle(), "getManagementStyle", 1, 1, IS_UNIQUE,
		        !IS_ORDERED);
		
		op = addEOperation(asset_sdoEClass, null, "setManagementStyle");
		addEParameter(op, this.getManagementStyle(), "managementStyle", 1, 1, IS_UNIQUE, !IS_ORDERED);
		
		
		initEClass(assetTypeEClass, com.ibm.ram.repository.sdo.AssetType.class, "AssetType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAssetType_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_Version(), ecorePackage.getEString(), "version", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_URI(), ecorePackage.getEString(), "URI", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_Configuration(), ecorePackage.getEString(), "configuration", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_RestrictedCol(), ecorePackage.getEString(), "restrictedCol", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_Restricted(), ecorePackage.getEBoolean(), "restricted", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAssetType_CommunityRelationships(), this.getAssetTypeCommunityRelationship(),
				this.getAssetTypeCommunityRelationship_AssetTypeRelationship_assetType(),
				"communityRelationships", null, 0, -1, com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_CollisionCount(), ecorePackage.getEInt(), "collisionCount", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetType_Private(), ecorePackage.getEBoolean(), "private", null, 1, 1,
		        com.ibm.ram.repository.sdo.AssetType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
		        !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		
		initEAttribute(getAssetType_ContainerURI(), ecorePackage.getEString(), "containerURI", null, 0, 1,
		        com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
		        !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getAssetType_Asset_assetType(), this.getAsset_sdo(), this.getAsset_sdo_AssetType(),
				"asset_assetType", null, 0, -1, com.ibm.ram.repository.sdo.AssetType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(assetTypeCommunityRelationshipEClass,
				com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, "AssetTypeCommunityRelationship",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAssetTypeCommunityRelationship_AssetTypeId(), ecorePackage.getEInt(), "assetTypeId",
				null, 1, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetTypeCommunityRelationship_CommunityId(), ecorePackage.getEInt(), "communityId",
				null, 1, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetTypeCommunityRelationship_Description(), ecorePackage.getEString(), "description",
				null, 1, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetTypeCommunityRelationship_Configuration(), ecorePackage.getEString(),
				"configuration", null, 1, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetTypeCommunityRelationship_LocalCol(), ecorePackage.getEString(), "localCol",
				null, 1, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetTypeCommunityRelationship_Local(), ecorePackage.getEBoolean(), "local", null, 1,
				1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetTypeCommunityRelationship_CollisionCount(), ecorePackage.getEInt(),
				"collisionCount", null, 1, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAssetTypeCommunityRelationship_Community(), this.getResourceGroup(),
				this.getResourceGroup_Community_assetTypeRelationships(), "community", null, 1, 1,
				com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetTypeCommunityRelationship_ContainerURI(), ecorePackage.getEString(), "containerURI",
		        null, 0, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class, !IS_TRANSIENT, !IS_VOLATILE,
		        IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAssetTypeCommunityRelationship_AssetTypeRelationship_assetType(),
				this.getAssetType(), this.getAssetType_CommunityRelationships(),
				"assetTypeRelationship_assetType", null, 1, 1, com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(stateEClass, com.ibm.ram.repository.sdo.State.class, "State", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getState_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.State.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getState_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.State.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getState_Asset_state(), this.getAsset_sdo(), this.getAsset_sdo_State(), "asset_state",
				null, 0, -1, com.ibm.ram.repository.sdo.State.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(userRelationshipEClass, UserRelationship.class, "UserRelationship", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUserRelationship_UserId(), ecorePackage.getEInt(), "userId", null, 1, 1,
				UserRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserRelationship_AssetId(), ecorePackage.getEInt(), "assetId", null, 1, 1,
				UserRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getUserRelationship_User(), this.getUser(), this.getUser_UserRelationships_User(),
				"user", null, 1, 1, UserRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserRelationship_Kind(), ecorePackage.getEInt(), "kind", null, 1, 1,
				UserRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getUserRelationship_Asset_UserRelationship(), this.getAsset_sdo(),
				this.getAsset_sdo_UserRelationships(), "asset_UserRelationship", null, 1, 1,
				UserRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		addEOperation(userRelationshipEClass, this.getAssetRelationshipKind(), "getRelationship", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(userRelationshipEClass, null, "setRelationship");
		addEParameter(op, this.getAssetRelationshipKind(), "OwnedParameter1", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(tagEClass, com.ibm.ram.repository.sdo.Tag.class, "Tag", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTag_Id(), ecorePackage.getEInt(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTag_AssetId(), ecorePackage.getEInt(), "assetId", null, 1, 1,
				com.ibm.ram.repository.sdo.Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTag_UserId(), ecorePackage.getEInt(), "userId", null, 1, 1,
				com.ibm.ram.repository.sdo.Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTag_Label(), ecorePackage.getEString(), "label", null, 1, 1,
				com.ibm.ram.repository.sdo.Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTag_Tag(), ecorePackage.getEString(), "tag", null, 1, 1,
				com.ibm.ram.repository.sdo.Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTag_Created(), this.getTimestamp(), "created", null, 1, 1,
				com.ibm.ram.repository.sdo.Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTag_Asset(), this.getAsset_sdo(), this.getAsset_sdo_Tags(), "asset", null, 1, 1,
				com.ibm.ram.repository.sdo.Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(userGroupRelationshipEClass, UserGroupRelationship.class, "UserGroupRelationship",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUserGroupRelationship_AssetId(), ecorePackage.getEInt(), "assetId", null, 1, 1,
				UserGroupRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroupRelationship_Kind(), ecorePackage.getEInt(), "kind", null, 1, 1,
				UserGroupRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroupRelationship_UserGroupId(), ecorePackage.getEInt(), "userGroupId", null,
				1, 1, UserGroupRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroupRelationship_Usergroup(), this.getUserGroup(),
				this.getUserGroup_UserGroupRelationships(), "usergroup", null, 1, 1,
				UserGroupRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroupRelationship_Asset(), this.getAsset_sdo(),
				this.getAsset_sdo_UserGroupRelationships(), "asset", null, 1, 1, UserGroupRelationship.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		addEOperation(userGroupRelationshipEClass, this.getAssetRelationshipKind(), "getRelationship", 1,
				1, IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(userGroupRelationshipEClass, null, "setRelationship");
		addEParameter(op, this.getAssetRelationshipKind(), "kind", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(userGroupEClass, UserGroup.class, "UserGroup", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUserGroup_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_BindingTypeId(), ecorePackage.getEInt(), "bindingTypeId", null, 1, 1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_BindingId(), ecorePackage.getEString(), "bindingId", null, 1, 1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_ResourceGroupId(), ecorePackage.getEInt(), "resourceGroupId", null, 1, 1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_UsergroupRoles(), this.getUserGroup_Role(),
				this.getUserGroup_Role_Usergroup(), "usergroupRoles", null, 0, -1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_UsergroupUsers(), this.getUserGroup_User(),
				this.getUserGroup_User_UserGroup(), "usergroupUsers", null, 0, -1, UserGroup.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_ResourceGroup(), this.getResourceGroup(), this.getResourceGroup_Usergroups(),
				"resourceGroup", null, 1, 1, UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_ProblemTrackingConfigs(), this.getProblemTrackingConfigurationUserGroup(),
				this.getProblemTrackingConfigurationUserGroup_Usergroup(), "problemTrackingConfigs", null, 0, -1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_CollisionCount(), ecorePackage.getEInt(), "collisionCount", null, 1, 1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_UserGroupRelationships(), this.getUserGroupRelationship(),
				this.getUserGroupRelationship_Usergroup(), "userGroupRelationships", null, 0, -1,
				UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		addEOperation(userGroupEClass, this.getBindingType(), "getBindingType", 1, 1, IS_UNIQUE,
				!IS_ORDERED);

		op = addEOperation(userGroupEClass, null, "setBindingType");
		addEParameter(op, this.getBindingType(), "bindingType", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(userGroup_RoleEClass, UserGroup_Role.class, "UserGroup_Role", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUserGroup_Role_UsergroupId(), ecorePackage.getEInt(), "usergroupId", null, 1, 1,
				UserGroup_Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_Role_RoleId(), ecorePackage.getEInt(), "roleId", null, 1, 1,
				UserGroup_Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_Role_Repositoryrole(), this.getRepositoryRole(),
				this.getRepositoryRole_UserGroupRoles(), "repositoryrole", null, 1, 1, UserGroup_Role.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_Role_Usergroup(), this.getUserGroup(), this.getUserGroup_UsergroupRoles(),
				"usergroup", null, 1, 1, UserGroup_Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(userGroup_UserEClass, UserGroup_User.class, "UserGroup_User", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUserGroup_User_Userid(), ecorePackage.getEInt(), "userid", null, 1, 1,
				UserGroup_User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_User_UsergroupId(), ecorePackage.getEInt(), "usergroupId", null, 1, 1,
				UserGroup_User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_User_User(), this.getUser(), this.getUser_UsergroupUsers(), "user", null, 1,
				1, UserGroup_User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getUserGroup_User_ControlCounter(), ecorePackage.getEInt(), "controlCounter", null, 1,
				1, UserGroup_User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getUserGroup_User_UserGroup(), this.getUserGroup(), this.getUserGroup_UsergroupUsers(),
				"userGroup", null, 1, 1, UserGroup_User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(problemTrackingConfigurationUserGroupEClass,
				com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup.class,
				"ProblemTrackingConfigurationUserGroup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProblemTrackingConfigurationUserGroup_PtrConfigId(), ecorePackage.getEInt(),
				"ptrConfigId", null, 1, 1, com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEAttribute(getProblemTrackingConfigurationUserGroup_UserGroupId(), ecorePackage.getEInt(),
				"userGroupId", null, 1, 1, com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getProblemTrackingConfigurationUserGroup_Config(), this
				.getProblemTrackingConfiguration(), this.getProblemTrackingConfiguration_ConfigUserGroups(),
				"config", null, 1, 1, com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingConfigurationUserGroup_Usergroup(), this.getUserGroup(),
				this.getUserGroup_ProblemTrackingConfigs(), "usergroup", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(problemTrackingConfigurationEClass, ProblemTrackingConfiguration.class,
				"ProblemTrackingConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProblemTrackingConfiguration_Id(), ecorePackage.getEInt(), "id", null, 1, 1,
				ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingConfiguration_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingConfiguration_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingConfiguration_RepoId(), ecorePackage.getEInt(), "repoId", null, 1, 1,
				ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getProblemTrackingConfiguration_Metadata(), ecorePackage.getEString(), "metadata", null, 1, 1,
				ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getProblemTrackingConfiguration_ProblemRepository(), this.getProblemTrackingRepository(), this
				.getProblemTrackingRepository_Configurations(), "problemRepository", null, 1, 1,
				ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingConfiguration_ConfigUsers(),
				this.getProblemTrackingConfigurationUser(), this
						.getProblemTrackingConfigurationUser_Config(), "configUsers", null, 0, -1,
				ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingConfiguration_Queries(), this.getProblemTrackingQuery(), this
				.getProblemTrackingQuery_Config(), "queries", null, 0, -1, ProblemTrackingConfiguration.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingConfiguration_Forums(), this.getForum(), this
				.getForum_ProblemConfig(), "forums", null, 0, -1, ProblemTrackingConfiguration.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingConfiguration_ConfigUserGroups(),
				this.getProblemTrackingConfigurationUserGroup(), this
						.getProblemTrackingConfigurationUserGroup_Config(), "configUserGroups", null, 0,
				-1, ProblemTrackingConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(problemTrackingRepositoryEClass,
				com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, "ProblemTrackingRepository",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProblemTrackingRepository_Id(), ecorePackage.getEInt(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingRepository_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingRepository_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingRepository_Connection_type(), ecorePackage.getEInt(), "connection_type",
				null, 1, 1, com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingRepository_GroupId(), ecorePackage.getEInt(), "groupId", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingRepository_OwnerId(), ecorePackage.getEInt(), "ownerId", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingRepository_Metadata(), ecorePackage.getEString(), "metadata", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingRepository.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingRepository_Configurations(), this.getProblemTrackingConfiguration(),
				this.getProblemTrackingConfiguration_ProblemRepository(), "configurations", null, 0, -1, ProblemTrackingRepository.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(problemTrackingConfigurationUserEClass,
				com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser.class, "ProblemTrackingConfigurationUser",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProblemTrackingConfigurationUser_UserId(), ecorePackage.getEInt(), "userId", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingConfigurationUser_PtrConfigId(), ecorePackage.getEInt(), "ptrConfigId",
				null, 1, 1, com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingConfigurationUser_Config(), this.getProblemTrackingConfiguration(), this
				.getProblemTrackingConfiguration_ConfigUsers(), "config", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(problemTrackingQueryEClass, com.ibm.ram.repository.sdo.ProblemTrackingQuery.class,
				"ProblemTrackingQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProblemTrackingQuery_Id(), ecorePackage.getEInt(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingQuery_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingQuery_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingQuery_ConfigId(), ecorePackage.getEInt(), "configId", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getProblemTrackingQuery_Metadata(), ecorePackage.getEString(), "metadata", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		
		initEReference(getProblemTrackingQuery_ForumQueries(), this.getProblemTrackingQueryForum(), this
				.getProblemTrackingQueryForum_Query(), "forumQueries", null, 0, -1,
				com.ibm.ram.repository.sdo.ProblemTrackingQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingQuery_Config(), this.getProblemTrackingConfiguration(), this
				.getProblemTrackingConfiguration_Queries(), "config", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(problemTrackingQueryForumEClass, com.ibm.ram.repository.sdo.ProblemTrackingQueryForum.class,
				"ProblemTrackingQueryForum", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProblemTrackingQueryForum_QueryId(), ecorePackage.getEInt(), "queryId", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQueryForum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingQueryForum_ForumId(), ecorePackage.getEInt(), "forumId", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQueryForum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProblemTrackingQueryForum_Order(), ecorePackage.getEInt(), "order", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQueryForum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getProblemTrackingQueryForum_Forum(), this.getForum(), this.getForum_ProblemTrackingQueries(), "forum", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQueryForum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProblemTrackingQueryForum_Query(), this.getProblemTrackingQuery(), this.getProblemTrackingQuery_ForumQueries(), "query", null, 1, 1,
				com.ibm.ram.repository.sdo.ProblemTrackingQueryForum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(forumEClass, com.ibm.ram.repository.sdo.Forum.class, "Forum", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getForum_Id(), ecorePackage.getEInt(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getForum_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getForum_OwnerId(), ecorePackage.getEInt(), "ownerId", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getForum_LastUpdated(), this.getTimestamp(), "lastUpdated", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getForum_ProblemConfigId(), ecorePackage.getEInt(), "problemConfigId", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getForum_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEAttribute(getForum_Metadata(), ecorePackage.getEString(), "metadata", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		
		initEReference(getForum_ProblemConfig(), this.getProblemTrackingConfiguration(), this.getProblemTrackingConfiguration_Forums(), "problemConfig", null, 0, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getForum_Owner(), this.getUser(), this.getUser_Forums(), "owner", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getForum_Topics(), this.getTopic(), this.getTopic_Forum(), "topics", null, 0, -1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getForum_ForumAssets(), this.getForumAsset(), this.getForumAsset_Forum(), "forumAssets", null, 1, -1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getForum_Collision(), ecorePackage.getEInt(), "collision", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getForum_PrivateFlag(), ecorePackage.getEString(), "privateFlag", null, 1, 1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEAttribute(getForum_Private(), ecorePackage.getEBoolean(), "private", null, 1, 1,
		        com.ibm.ram.repository.sdo.Forum.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
		        IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		
		initEReference(getForum_ProblemTrackingQueries(), this.getProblemTrackingQueryForum(), this.getProblemTrackingQueryForum_Forum(), "problemTrackingQueries", null, 0, -1,
				com.ibm.ram.repository.sdo.Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		
		initEClass(topicEClass, com.ibm.ram.repository.sdo.Topic.class, "Topic", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTopic_Id(), ecorePackage.getEInt(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTopic_Subject(), ecorePackage.getEString(), "subject", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTopic_ForumId(), ecorePackage.getEInt(), "forumId", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTopic_AuthorId(), ecorePackage.getEInt(), "authorId", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTopic_LastUpdated(), this.getTimestamp(), "lastUpdated", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTopic_Body(), ecorePackage.getEString(), "body", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTopic_Metadata(), ecorePackage.getEString(), "metadata", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);	
		initEAttribute(getTopic_AttachmentId(), ecorePackage.getELong(), "attachmentId", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTopic_Collision(), ecorePackage.getEInt(), "collision", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getTopic_Author(), this.getUser(), this.getUser_Topics(), "author", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTopic_Topic_attachment(), this.getAttachment(), this.getAttachment_Topics(), "topic_attachment", null, 0, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTopic_Posts(), this.getPost(), this.getPost_Topic(), "posts", null, 0, -1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getTopic_Forum(), this.getForum(), this.getForum_Topics(), "forum", null, 1, 1,
				com.ibm.ram.repository.sdo.Topic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(attachmentEClass, com.ibm.ram.repository.sdo.Attachment.class, "Attachment", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttachment_Id(), ecorePackage.getELong(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.Attachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAttachment_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.Attachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAttachment_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.Attachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getAttachment_Posts(), this.getPost(), this.getPost_Post_attachment(), "posts", null, 0, -1,
				com.ibm.ram.repository.sdo.Attachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAttachment_FileURI(), ecorePackage.getEString(), "fileURI", null, 1, 1,
				com.ibm.ram.repository.sdo.Attachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getAttachment_Topics(), this.getTopic(), this.getTopic_Topic_attachment(), "topics", null, 0, -1,
				com.ibm.ram.repository.sdo.Attachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		addEOperation(attachmentEClass, this.getTopic(), "getTopic", 1, 1, IS_UNIQUE, !IS_ORDERED);
		op = addEOperation(attachmentEClass, null, "setTopic");
		addEParameter(op, this.getTopic(), "topic", 1, 1, IS_UNIQUE, !IS_ORDERED);
		
		addEOperation(attachmentEClass, this.getPost(), "getPost", 1, 1, IS_UNIQUE, !IS_ORDERED);
		op = addEOperation(attachmentEClass, null, "setPost");
		addEParameter(op, this.getPost(), "post", 1, 1, IS_UNIQUE, !IS_ORDERED);
		
		initEClass(postEClass, com.ibm.ram.repository.sdo.Post.class, "Post", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPost_Id(), ecorePackage.getELong(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_Body(), ecorePackage.getEString(), "body", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_ReplyToId(), ecorePackage.getELong(), "replyToId", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_AuthorId(), ecorePackage.getEInt(), "authorId", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_Created(), this.getTimestamp(), "created", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_LastUpdated(), this.getTimestamp(), "lastUpdated", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_TopicId(), ecorePackage.getEInt(), "topicId", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_Metadata(), ecorePackage.getEString(), "metadata", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_AttachmentId(), ecorePackage.getELong(), "attachmentId", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getPost_Collision(), ecorePackage.getEInt(), "collision", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getPost_Topic(), this.getTopic(), this.getTopic_Posts(), "topic", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getPost_Author(), this.getUser(), this.getUser_Posts(), "author", null, 1, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		//Bidirectional replyToPost -> replies
		initEReference(getPost_ReplyToPost(), this.getPost(), this.getPost_Replies(), "replyToPost", null, 0, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getPost_Replies(), this.getPost(), this.getPost_ReplyToPost(), "replies", null, 0, -1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getPost_Post_attachment(), this.getAttachment(), this.getAttachment_Posts(), "post_attachment", null, 0, 1,
				com.ibm.ram.repository.sdo.Post.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(forumAssetEClass, com.ibm.ram.repository.sdo.ForumAsset.class, "ForumAsset", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getForumAsset_ForumId(), ecorePackage.getEInt(), "forumId", "-1", 1, 1,
				com.ibm.ram.repository.sdo.ForumAsset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getForumAsset_AssetId(), ecorePackage.getEInt(), "assetId", "-1", 1, 1,
				com.ibm.ram.repository.sdo.ForumAsset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getForumAsset_Asset(), this.getAsset_sdo(), this.getAsset_sdo_Forums(), "asset", null, 1, 1,
				com.ibm.ram.repository.sdo.ForumAsset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getForumAsset_Forum(), this.getForum(), this.getForum_ForumAssets(), "forum", null, 1, 1,
				com.ibm.ram.repository.sdo.ForumAsset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEClass(reviewProcessEClass, com.ibm.ram.repository.sdo.ReviewProcess.class, "ReviewProcess", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReviewProcess_Id(), ecorePackage.getEInt(), "id", null, 1, 1,
				com.ibm.ram.repository.sdo.ReviewProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getReviewProcess_GroupId(), ecorePackage.getEInt(), "groupId", null, 1, 1,
				com.ibm.ram.repository.sdo.ReviewProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getReviewProcess_Order(), ecorePackage.getEDouble(), "order", null, 1, 1,
				com.ibm.ram.repository.sdo.ReviewProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getReviewProcess_ReviewInfoXML(), ecorePackage.getEString(), "reviewInfoXML", null, 1, 1,
				com.ibm.ram.repository.sdo.ReviewProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getReviewProcess_ResourceGroup(), this.getResourceGroup(),
				this.getResourceGroup_ReviewProcesses(), "resourceGroup", null, 1, 1,
				com.ibm.ram.repository.sdo.ReviewProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(classificationSchemaCommunityEClass, ClassificationSchemaCommunity.class,
				"ClassificationSchemaCommunity", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getClassificationSchemaCommunity_URI(), ecorePackage.getEString(), "URI", null, 1, 1,
				ClassificationSchemaCommunity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchemaCommunity_CommunityId(), ecorePackage.getEInt(), "communityId",
				null, 1, 1, ClassificationSchemaCommunity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchemaCommunity_AccessKindId(), ecorePackage.getEInt(), "accessKindId",
				null, 1, 1, ClassificationSchemaCommunity.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchemaCommunity_Access(), this.getClassificationSchemaCommunityAccess(),
				"access", null, 1, 1, ClassificationSchemaCommunity.class, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		initEReference(getClassificationSchemaCommunity_SchemaSDO(), this.getClassificationSchema_sdo(),
				this.getClassificationSchema_sdo_Communities(), "schemaSDO", null, 1, 1, ClassificationSchemaCommunity.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchemaCommunity_CollisionCount(), ecorePackage.getEInt(),
				"collisionCount", null, 1, 1, ClassificationSchemaCommunity.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getClassificationSchemaCommunity_Community(), this.getResourceGroup(),
				this.getResourceGroup_Schemas(), "community", null, 1, 1, ClassificationSchemaCommunity.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(classificationSchema_sdoEClass, com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class,
				"ClassificationSchema_sdo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getClassificationSchema_sdo_URI(), ecorePackage.getEString(), "URI", null, 1, 1,
				com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchema_sdo_Fragment(), ecorePackage.getEString(), "fragment", null, 1,
				1, com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchema_sdo_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchema_sdo_LastModified(), this.getTimestamp(), "lastModified",
				null, 1, 1, com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchema_sdo_CollisionCount(), ecorePackage.getEInt(), "collisionCount",
				null, 1, 1, com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchema_sdo_SharedId(), ecorePackage.getEInt(), "sharedId", null, 1,
				1, com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getClassificationSchema_sdo_Sharing(), this.getClassificationSchemaShare(),
				"sharing", null, 1, 1, com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, IS_TRANSIENT, IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		initEReference(getClassificationSchema_sdo_Communities(), this.getClassificationSchemaCommunity(),
				this.getClassificationSchemaCommunity_SchemaSDO(), "communities", null, 0, -1,
				com.ibm.ram.repository.sdo.ClassificationSchema_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(abstractRoleTestEClass, AbstractRoleTest.class, "AbstractRoleTest", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAbstractRoleTest_Not(), ecorePackage.getEBoolean(), "not", null, 1, 1, AbstractRoleTest.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);

		initEClass(subscriptionEClass, com.ibm.ram.repository.sdo.Subscription.class, "Subscription", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSubscription_UserID(), ecorePackage.getEInt(), "userID", null, 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_Created(), this.getTimestamp(), "created", null, 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_SubscriptionTypeId(), ecorePackage.getEInt(), "subscriptionTypeId",
				null, 1, 1, com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_LastRun(), this.getTimestamp(), "lastRun", null, 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_Parameters(), ecorePackage.getEString(), "parameters", null, 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_FrequencyId(), ecorePackage.getEInt(), "frequencyId", null, 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_FreqDefaultsFlag(), ecorePackage.getEString(), "freqDefaultsFlag",
				null, 1, 1, com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSubscription_Dbid(), ecorePackage.getELongObject(), "dbid", null, 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getSubscription_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getSubscription_User(), this.getUser(), this.getUser_Subscription(), "user", null, 1,
				1, com.ibm.ram.repository.sdo.Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		addEOperation(subscriptionEClass, this.getSubscriptionType(), "getSubscriptionType", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(subscriptionEClass, null, "setSubscriptionType");
		addEParameter(op, this.getSubscriptionType(), "subscriptionType", 1, 1, IS_UNIQUE, !IS_ORDERED);

		addEOperation(subscriptionEClass, this.getSubscriptionFrequency(), "getFrequency", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		addEOperation(subscriptionEClass, this.getSubscriptionFrequency(), "getActualFrequency", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(subscriptionEClass, null, "setFrequency");
		addEParameter(op, this.getSubscriptionFrequency(), "frequency", 1, 1, IS_UNIQUE, !IS_ORDERED);

		addEOperation(subscriptionEClass, ecorePackage.getEBoolean(), "isDefaultsFrequency", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(subscriptionEClass, null, "setDefaultsFrequency");
		addEParameter(op, ecorePackage.getEBoolean(), "defaultsFrequency", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(toDoEClass, com.ibm.ram.repository.sdo.ToDo.class, "ToDo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getToDo_RequestingUserId(), ecorePackage.getEInt(), "requestingUserId", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_Type(), ecorePackage.getEInt(), "type", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_ActionLink(), ecorePackage.getEString(), "actionLink", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_Description(), ecorePackage.getEString(), "description", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_Created(), this.getTimestamp(), "created", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_Completed(), this.getTimestamp(), "completed", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_CompletedComment(), ecorePackage.getEString(), "completedComment", null, 1,
				1, com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getToDo_TargetUsers(), this.getToDo_TargetUser(), this.getToDo_TargetUser_Todo(),
				"targetUsers", null, 0, -1, com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getToDo_TargetUserGroups(), this.getToDo_TargetUserGroup(), this
				.getToDo_TargetUserGroup_ToDo(), "targetUserGroups", null, 0, -1, com.ibm.ram.repository.sdo.ToDo.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getToDo_RequestUser(), this.getUser(), this.getUser_Todo_User(), "requestUser", null,
				1, 1, com.ibm.ram.repository.sdo.ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(toDo_TargetUserEClass, com.ibm.ram.repository.sdo.ToDo_TargetUser.class, "ToDo_TargetUser",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getToDo_TargetUser_TodoRequestUser(), ecorePackage.getEInt(), "todoRequestUser",
				null, 1, 1, com.ibm.ram.repository.sdo.ToDo_TargetUser.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_TargetUser_TodoType(), ecorePackage.getEInt(), "todoType", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo_TargetUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_TargetUser_TodoLink(), ecorePackage.getEString(), "todoLink", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo_TargetUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_TargetUser_UserId(), ecorePackage.getEInt(), "userId", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo_TargetUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getToDo_TargetUser_Todo(), this.getToDo(), this.getToDo_TargetUsers(), "todo", null,
				1, 1, com.ibm.ram.repository.sdo.ToDo_TargetUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		
		
		initEClass(toDo_TargetUserGroupEClass,
				com.ibm.ram.repository.sdo.ToDo_TargetUserGroup.class, "ToDo_TargetUserGroup", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getToDo_TargetUserGroup_TodoRequestUser(), ecorePackage.getEInt(), "todoRequestUser",
				null, 1, 1, com.ibm.ram.repository.sdo.ToDo_TargetUserGroup.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_TargetUserGroup_TodoType(), ecorePackage.getEInt(), "todoType", null, 1, 1,
				com.ibm.ram.repository.sdo.ToDo_TargetUserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_TargetUserGroup_TodoLink(), ecorePackage.getEString(), "todoLink", null, 1,
				1, com.ibm.ram.repository.sdo.ToDo_TargetUserGroup.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getToDo_TargetUserGroup_UsergroupId(), ecorePackage.getEInt(), "usergroupId",
				null, 1, 1, com.ibm.ram.repository.sdo.ToDo_TargetUserGroup.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getToDo_TargetUserGroup_ToDo(), this.getToDo(), this.getToDo_TargetUserGroups(),
				"toDo", null, 1, 1, com.ibm.ram.repository.sdo.ToDo_TargetUserGroup.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(ramDataRootEClass, com.ibm.ram.repository.sdo.RAMDataRoot.class, "RAMDataRoot", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRAMDataRoot_Users(), this.getUser(), null, "users", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_GroupUserRoles(), this.getGroupUserRole(), null, "groupUserRoles",
				null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_ResourceGroups(), this.getResourceGroup(), null, "resourceGroups",
				null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_RepositoryRoles(), this.getRepositoryRole(), null, "repositoryRoles",
				null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_ReposRoleEntitlements(), this.getReposRoleEntitlement(), null,
				"reposRoleEntitlements", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getRAMDataRoot_UserRelationships(), this.getUserRelationship(), null,
				"userRelationships", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_States(), this.getState(), null, "states", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getRAMDataRoot_AssetTypes(), this.getAssetType(), null, "assetTypes", null, 0, -1,
				com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_Assets(), this.getAsset_sdo(), null, "assets", null, 0, -1,
		        com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
		        !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ClassificationSchemas(), this.getClassificationSchema_sdo(), null,
				"classificationSchemas", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_Configurations(), this.getConfiguration(), null,
				"configurations", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_AssetRelationTypes(), this.getAssetRelationType(), null,
				"assetRelationTypes", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_ReviewProcesses(), this.getReviewProcess(), null,
				"reviewProcesses", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_Subscriptions(), this.getSubscription(), null, "subscriptions",
				null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getRAMDataRoot_Tags(), this.getTag(), null, "tags", null, 0, -1,
				com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_ToDos(), this.getToDo(), null, "toDos", null, 0, -1,
				com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_ToDoTargetUsers(), this.getToDo_TargetUser(), null,
				"toDoTargetUsers", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_ToDoTargetUserGroups(), this.getToDo_TargetUserGroup(), null,
				"toDoTargetUserGroups", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ProblemTrackingRepositories(), this.getProblemTrackingRepository(), null,
				"problemTrackingRepositories", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ProblemTrackingConfigurations(), this.getProblemTrackingConfiguration(), null,
				"problemTrackingConfigurations", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ProblemTrackingConfigurationUsers(), this.getProblemTrackingConfigurationUser(), null,
				"problemTrackingConfigurationUsers", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ProblemTrackingQueries(), this.getProblemTrackingQuery(), null,
				"problemTrackingQueries", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
				
		initEReference(getRAMDataRoot_UsergroupRoles(), this.getUserGroup_Role(), null, "usergroupRoles",
				null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_Usergroups(), this.getUserGroup(), null, "usergroups", null, 0, -1,
				com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getRAMDataRoot_UsergroupUsers(), this.getUserGroup_User(), null, "usergroupUsers",
				null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				!IS_ORDERED);
		initEReference(getRAMDataRoot_UserGroupRelationships(), this.getUserGroupRelationship(), null,
				"userGroupRelationships", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ProblemTrackingConfigurationUserGroups(), this.getProblemTrackingConfigurationUserGroup(), null,
				"problemTrackingConfigurationUserGroups", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_Forums(), this.getForum(), null,
				"forums", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_Topics(), this.getTopic(), null,
				"topics", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_Posts(), this.getPost(), null,
				"posts", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_Attachments(), this.getAttachment(), null,
				"attachments", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ProblemTrackingQueryForums(), this.getProblemTrackingQueryForum(), null,
				"problemTrackingQueryForums", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEReference(getRAMDataRoot_AssettypeCommunityRelationships(), this.getAssetTypeCommunityRelationship(), null,
				"assettypeCommunityRelationships", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEReference(getRAMDataRoot_SchemaCommunities(), this.getClassificationSchemaCommunity(), null,
				"schemaCommunities", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_ExtensionPoints(), this.getExtensionPoint(), null,
				"extensionPoints", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEReference(getRAMDataRoot_ForumAssets(), this.getForumAsset(), null, "forumAssets", null, 0, -1,
				com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
		initEReference(getRAMDataRoot_Favorites(), this.getFavorite(), null,
				"favorites", null, 0, -1, com.ibm.ram.repository.sdo.RAMDataRoot.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(configurationEClass, com.ibm.ram.repository.sdo.Configuration.class, "Configuration", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConfiguration_Key(), ecorePackage.getEString(), "key", null, 1, 1, com.ibm.ram.repository.sdo.Configuration.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getConfiguration_Value(), ecorePackage.getEString(), "value", null, 1, 1, com.ibm.ram.repository.sdo.Configuration.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(assetRelationTypeEClass, AssetRelationType.class, "AssetRelationType", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAssetRelationType_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				AssetRelationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetRelationType_DisplayName(), ecorePackage.getEString(), "displayName", null, 1,
				1, AssetRelationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getAssetRelationType_ReverseName(), ecorePackage.getEString(), "reverseName", null, 1,
				1, AssetRelationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		addEOperation(assetRelationTypeEClass, ecorePackage.getEBoolean(), "isPreferredEnd", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		addEOperation(assetRelationTypeEClass, this.getAssetRelationType(), "getPreferred", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(assetRelationTypeEClass, null, "setPreferred");
		addEParameter(op, this.getAssetRelationType(), "preferred", 1, 1, IS_UNIQUE, !IS_ORDERED);

		op = addEOperation(assetRelationTypeEClass, null, "setReverse");
		addEParameter(op, this.getAssetRelationType(), "reverse", 1, 1, IS_UNIQUE, !IS_ORDERED);

		addEOperation(assetRelationTypeEClass, this.getAssetRelationType(), "getReverse", 1, 1,
				IS_UNIQUE, !IS_ORDERED);

		initEClass(extensionPointEClass, ExtensionPoint.class, "ExtensionPoint", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExtensionPoint_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				ExtensionPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getExtensionPoint_TypeId(), ecorePackage.getEInt(), "typeId", null, 1, 1,
				ExtensionPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getExtensionPoint_Type(), this.getExtensionPointKind(), "type", null, 1, 1,
				ExtensionPoint.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				IS_DERIVED, !IS_ORDERED);
		initEAttribute(getExtensionPoint_Configuration(), ecorePackage.getEString(), "configuration", null, 1,
				1, ExtensionPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getExtensionPoint_Collision(), ecorePackage.getEInt(), "collision", null, 1, 1,
				ExtensionPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getExtensionPoint_Name(), ecorePackage.getEString(), "name", null, 1, 1,
				ExtensionPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEAttribute(getExtensionPoint_ExtAssetID(), ecorePackage.getEIntegerObject(), "extAssetID", null, 1, 1,
				ExtensionPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		
		
		initEClass(favoriteEClass, com.ibm.ram.repository.sdo.Favorite.class, "Favorite", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFavorite_Id(), ecorePackage.getEInt(), "id", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getFavorite_UserId(), ecorePackage.getEInt(), "userId", "-1", 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getFavorite_Title(), ecorePackage.getEString(), "title", null, 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getFavorite_Order(), ecorePackage.getEFloat(), "order", null, 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		
		initEAttribute(getFavorite_TypeId(), ecorePackage.getEInt(), "typeId", "0", 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getFavorite_FavoriteType(), theEMFPackage.getFavoriteType(), "favoriteType", null, 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		initEAttribute(getFavorite_ImageMimeType(), ecorePackage.getEString(), "imageMimeType", null, 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getFavorite_DataMimeType(), ecorePackage.getEString(), "dataMimeType", null, 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getFavorite_Collision(), ecorePackage.getEInt(), "collision", null, 1, 1,
				com.ibm.ram.repository.sdo.Favorite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);		

		initEClass(entitlementTestEClass, EntitlementTest.class, "EntitlementTest", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(assetAttributeTestEClass, AssetAttributeTest.class, "AssetAttributeTest", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(assetOwnerTestEClass, AssetOwnerTest.class, "AssetOwnerTest", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(assetRelationshipTestEClass, AssetRelationshipTest.class, "AssetRelationshipTest",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(artifactAttributeTestEClass, ArtifactAttributeTest.class, "ArtifactAttributeTest",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(artifactTypeTestEClass, ArtifactTypeTest.class, "ArtifactTypeTest", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getArtifactTypeTest_Type(), ecorePackage.getEString(), "type", null, 1, 1,
				ArtifactTypeTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(assetTypeTestEClass, AssetTypeTest.class, "AssetTypeTest", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAssetTypeTest_TypeURI(), ecorePackage.getEString(), "typeURI", null, 1, 1,
				AssetTypeTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		initEClass(classificationTestEClass, ClassificationTest.class, "ClassificationTest", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getClassificationTest_NodeDescriptorURI(), ecorePackage.getEString(),
				"nodeDescriptorURI", null, 1, 1, ClassificationTest.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(aggregationTestEClass, AggregationTest.class, "AggregationTest", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAggregationTest_And(), ecorePackage.getEBoolean(), "and", "true", 1, 1,
				AggregationTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);
		initEReference(getAggregationTest_Tests(), this.getAbstractRoleTest(), null, "tests", null, 1,
				-1, com.ibm.ram.repository.sdo.AggregationTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(reviewerTestEClass, ReviewerTest.class, "ReviewerTest", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(reviewBoardTestEClass, ReviewBoardTest.class, "ReviewBoardTest", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(fixedRelationshipTestEClass, FixedRelationshipTest.class, "FixedRelationshipTest",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFixedRelationshipTest_Kind(), this.getAssetRelationshipKind(), "kind", null, 1,
				1, FixedRelationshipTest.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		initEAttribute(getFixedRelationshipTest_Kinds(), this.getAssetRelationshipKind(), "kinds", null, 0,
				-1, FixedRelationshipTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getFixedRelationshipTest_OnHasPending(), ecorePackage.getEBoolean(), "onHasPending",
				null, 1, 1, FixedRelationshipTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(publishedStateFixedTestEClass, PublishedStateFixedTest.class, "PublishedStateFixedTest",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(stateFixedTestEClass, StateFixedTest.class, "StateFixedTest", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStateFixedTest_StateIds(), ecorePackage.getEInt(), "stateIds", null, 0, -1,
				StateFixedTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(entitlementEEnum, com.ibm.ram.repository.sdo.Entitlement.class, "Entitlement");
		addEEnumLiteral(entitlementEEnum, Entitlement.ADMIN_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.USE_SCHEMA_NO_USE_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.CREATE_ASSET_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.SEARCH_ASSET_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.UPDATE_ASSET_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.DELETE_ASSET_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.DOWNLOAD_ASSET_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.REVIEW_ASSET_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.SUBSCRIBE_TO_ASSET_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.REVIEW_BOARD_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.BROWSE_ARTIFACT_NO_USE_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.CREATE_SCHEMA_NO_USE_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.READ_ASSET_DETAIL_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.BROWSE_ASSET_NO_USE_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.FORUM_ADMIN_LITERAL);
		addEEnumLiteral(entitlementEEnum, Entitlement.PUBLISH_ADMIN_LITERAL);

		initEEnum(bindingTypeEEnum, com.ibm.ram.repository.sdo.BindingType.class, "BindingType");
		addEEnumLiteral(bindingTypeEEnum, BindingType.LOCAL_LITERAL);
		addEEnumLiteral(bindingTypeEEnum, BindingType.REGISTRY_LITERAL);
		
		initEEnum(assetPendingControlEEnum, AssetPendingControl.class, "AssetPendingControl");
		addEEnumLiteral(assetPendingControlEEnum, AssetPendingControl.DEFAULT_LITERAL);
		addEEnumLiteral(assetPendingControlEEnum, AssetPendingControl.PENDING_SAME_LITERAL);
		
		initEEnum(emailFormatEEnum, EmailFormat.class, "EmailFormat");
		addEEnumLiteral(emailFormatEEnum, EmailFormat.PLAIN_TEXT_LITERAL);
		addEEnumLiteral(emailFormatEEnum, EmailFormat.HTML_LITERAL);
		
		initEEnum(extensionPointKindEEnum, ExtensionPointKind.class, "ExtensionPointKind");
		addEEnumLiteral(extensionPointKindEEnum, ExtensionPointKind.CUSTOM_REVIEW_LITERAL);
		addEEnumLiteral(extensionPointKindEEnum, ExtensionPointKind.POLICY_GOVERNOR_LITERAL);
		addEEnumLiteral(extensionPointKindEEnum, ExtensionPointKind.THEME_LITERAL);
		
		initEEnum(subscriptionFrequencyRetrievalTypeEEnum, SubscriptionFrequencyRetrievalType.class, "SubscriptionFrequencyRetrievalType");
		addEEnumLiteral(subscriptionFrequencyRetrievalTypeEEnum, SubscriptionFrequencyRetrievalType.ALL_FREQUENCIES_LITERAL);
		addEEnumLiteral(subscriptionFrequencyRetrievalTypeEEnum, SubscriptionFrequencyRetrievalType.IMMEDIATE_ONLY_LITERAL);
		addEEnumLiteral(subscriptionFrequencyRetrievalTypeEEnum, SubscriptionFrequencyRetrievalType.NON_IMMEDIATE_ONLY_LITERAL);
		
		// Initialize data types
		initEDataType(timestampEDataType, java.sql.Timestamp.class, "Timestamp", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(assetRelationshipKindEDataType, AssetRelationshipKind.class, "AssetRelationshipKind",
				IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(managementStyleEDataType, ManagementStyle.class, "ManagementStyle",
		        IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(classificationSchemaCommunityAccessEDataType, ClassificationSchemaCommunityAccess.class, "ClassificationSchemaCommunityAccess",
		        IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(classificationSchemaShareEDataType, ClassificationSchemaShare.class, "ClassificationSchemaShare",
		        IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(subscriptionTypeEDataType, SubscriptionType.class, "SubscriptionType",
		        IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(subscriptionFrequencyEDataType, SubscriptionFrequency.class, "SubscriptionFrequency",
		        IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(userStatusEDataType, UserStatus.class, "UserStatus", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http:///com/ibm/ram/repository/sdo.ecore");

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
     * Create the annotations
     * @generated
     */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";	
		addAnnotation(getRepositoryRole_TestData(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getAssetType_Configuration(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getAssetTypeCommunityRelationship_Configuration(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getProblemTrackingConfiguration_Metadata(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getProblemTrackingRepository_Metadata(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getProblemTrackingQuery_Metadata(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getForum_Metadata(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getTopic_Body(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getTopic_Metadata(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getPost_Body(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getPost_Metadata(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getReviewProcess_ReviewInfoXML(), source, new String[] {
			"kind", "element"
		});	
		addAnnotation(getSubscription_Parameters(), source, new String[] {
			"kind", "element"
		});	
	}

	/**
     * Adds an operation to an EClass
     * @param owner an EClass
     * @param type return type of the operation
     * @param name operation name
     * @param lowerBound an int
     * @param upperBound an int
     * @param isUnique a boolean
     * @param isOrdered a boolean
     * @return the added operation
     * @generated
     */
	protected EOperation addEOperation(EClass owner, EClassifier type, String name, int lowerBound, 
			int upperBound, boolean isUnique, boolean isOrdered) {
		EOperation o = addEOperation(owner, type, name, lowerBound, upperBound);
		o.setUnique(isUnique);
		o.setOrdered(isOrdered);
		return o;
	}

	/**
     * Adds a parameter to an EOperation
     * @param owner an EOperation
     * @param type parameter type
     * @param name parameter name
     * @param lowerBound an int
     * @param upperBound an int
     * @param isUnique a boolean
     * @param isOrdered a boolean
     * @return a newly added parameter
     * @generated
     */
	protected EParameter addEParameter(EOperation owner, EClassifier type, String name, int lowerBound,
			int upperBound, boolean isUnique, boolean isOrdered) {
		EParameter p = ecoreFactory.createEParameter();
		p.setEType(type);
		p.setName(name);
		p.setLowerBound(lowerBound);
		p.setUpperBound(upperBound);
		p.setUnique(isUnique);
		p.setOrdered(isOrdered);
		owner.getEParameters().add(p);
		return p;
	}
	
	/**
     * Obtains the current asset row version
     * @return the current asset row version
     * @generated not
     */
    public int getCurrentAssetRowVersion() {
        return 1;
    }

}
