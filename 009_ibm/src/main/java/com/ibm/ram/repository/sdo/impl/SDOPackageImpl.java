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

	public EAttribute getUser_Loginid() {
		return (EAttribute) userEClass.getEStructuralFeatures().get(17);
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

	public EAttribute getRepositoryRole_RelationshipKinds() {
		return (EAttribute) repositoryRoleEClass.getEStructuralFeatures().get(10);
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

	public EAttribute getAsset_sdo_LifecycleId() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(26);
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

	public EReference getAsset_sdo_Forums() {
		return (EReference) asset_sdoEClass.getEStructuralFeatures().get(15);
	}

	public EAttribute getAsset_sdo_PendingControlFlagId() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(21);
	}

	public EAttribute getAsset_sdo_PendingControl() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(22);
	}

	public EAttribute getAsset_sdo_PendingId() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(23);
	}

	public EAttribute getAsset_sdo_Pending() {
		return (EAttribute) asset_sdoEClass.getEStructuralFeatures().get(24);
	}

	public EClass getAssetType() {
		return assetTypeEClass;
	}

	public EAttribute getAssetType_Id() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetType_Name() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetType_Version() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAssetType_URI() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAssetType_Description() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getAssetType_Configuration() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAssetType_RestrictedCol() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getAssetType_Restricted() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(7);
	}

	public EReference getAssetType_CommunityRelationships() {
		return (EReference) assetTypeEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getAssetType_CollisionCount() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getAssetType_Private() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getAssetType_ContainerURI() {
		return (EAttribute) assetTypeEClass.getEStructuralFeatures().get(11);
	}

	public EReference getAssetType_Asset_assetType() {
		return (EReference) assetTypeEClass.getEStructuralFeatures().get(12);
	}

	public EClass getAssetTypeCommunityRelationship() {
		return assetTypeCommunityRelationshipEClass;
	}

	public EAttribute getAssetTypeCommunityRelationship_AssetTypeId() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetTypeCommunityRelationship_CommunityId() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetTypeCommunityRelationship_Description() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAssetTypeCommunityRelationship_Configuration() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAssetTypeCommunityRelationship_LocalCol() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getAssetTypeCommunityRelationship_Local() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAssetTypeCommunityRelationship_CollisionCount() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(6);
	}

	public EReference getAssetTypeCommunityRelationship_Community() {
		return (EReference) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getAssetTypeCommunityRelationship_ContainerURI() {
		return (EAttribute) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(8);
	}

	public EReference getAssetTypeCommunityRelationship_AssetTypeRelationship_assetType() {
		return (EReference) assetTypeCommunityRelationshipEClass.getEStructuralFeatures().get(9);
	}

	public EClass getState() {
		return stateEClass;
	}

	public EAttribute getState_Id() {
		return (EAttribute) stateEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getState_Name() {
		return (EAttribute) stateEClass.getEStructuralFeatures().get(1);
	}

	public EReference getState_Asset_state() {
		return (EReference) stateEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getState_WorkflowId() {
		return (EAttribute) stateEClass.getEStructuralFeatures().get(3);
	}

	public EClass getUserRelationship() {
		return userRelationshipEClass;
	}

	public EAttribute getUserRelationship_UserId() {
		return (EAttribute) userRelationshipEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserRelationship_AssetId() {
		return (EAttribute) userRelationshipEClass.getEStructuralFeatures().get(1);
	}

	public EReference getUserRelationship_User() {
		return (EReference) userRelationshipEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getUserRelationship_Kind() {
		return (EAttribute) userRelationshipEClass.getEStructuralFeatures().get(3);
	}

	public EReference getUserRelationship_Asset_UserRelationship() {
		return (EReference) userRelationshipEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getUserRelationship_Restrict() {
		return (EAttribute) userRelationshipEClass.getEStructuralFeatures().get(5);
	}

	public EClass getTag() {
		return tagEClass;
	}

	public EAttribute getTag_Id() {
		return (EAttribute) tagEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTag_AssetId() {
		return (EAttribute) tagEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getTag_UserId() {
		return (EAttribute) tagEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getTag_Label() {
		return (EAttribute) tagEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getTag_Tag() {
		return (EAttribute) tagEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getTag_Created() {
		return (EAttribute) tagEClass.getEStructuralFeatures().get(5);
	}

	public EReference getTag_Asset() {
		return (EReference) tagEClass.getEStructuralFeatures().get(6);
	}

	public EClass getUserGroupRelationship() {
		return userGroupRelationshipEClass;
	}

	public EAttribute getUserGroupRelationship_AssetId() {
		return (EAttribute) userGroupRelationshipEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserGroupRelationship_Kind() {
		return (EAttribute) userGroupRelationshipEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getUserGroupRelationship_UserGroupId() {
		return (EAttribute) userGroupRelationshipEClass.getEStructuralFeatures().get(2);
	}

	public EReference getUserGroupRelationship_Usergroup() {
		return (EReference) userGroupRelationshipEClass.getEStructuralFeatures().get(3);
	}

	public EReference getUserGroupRelationship_Asset() {
		return (EReference) userGroupRelationshipEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getUserGroupRelationship_Restrict() {
		return (EAttribute) userGroupRelationshipEClass.getEStructuralFeatures().get(5);
	}

	public EClass getUserGroup() {
		return userGroupEClass;
	}

	public EAttribute getUserGroup_Id() {
		return (EAttribute) userGroupEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserGroup_Name() {
		return (EAttribute) userGroupEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getUserGroup_Description() {
		return (EAttribute) userGroupEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getUserGroup_BindingTypeId() {
		return (EAttribute) userGroupEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getUserGroup_BindingId() {
		return (EAttribute) userGroupEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getUserGroup_ResourceGroupId() {
		return (EAttribute) userGroupEClass.getEStructuralFeatures().get(5);
	}

	public EReference getUserGroup_UsergroupRoles() {
		return (EReference) userGroupEClass.getEStructuralFeatures().get(6);
	}

	public EReference getUserGroup_UsergroupUsers() {
		return (EReference) userGroupEClass.getEStructuralFeatures().get(7);
	}

	public EReference getUserGroup_ResourceGroup() {
		return (EReference) userGroupEClass.getEStructuralFeatures().get(8);
	}

	public EReference getUserGroup_ProblemTrackingConfigs() {
		return (EReference) userGroupEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getUserGroup_CollisionCount() {
		return (EAttribute) userGroupEClass.getEStructuralFeatures().get(10);
	}

	public EReference getUserGroup_UserGroupRelationships() {
		return (EReference) userGroupEClass.getEStructuralFeatures().get(11);
	}

	public EClass getUserGroup_Role() {
		return userGroup_RoleEClass;
	}

	public EAttribute getUserGroup_Role_UsergroupId() {
		return (EAttribute) userGroup_RoleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserGroup_Role_RoleId() {
		return (EAttribute) userGroup_RoleEClass.getEStructuralFeatures().get(1);
	}

	public EReference getUserGroup_Role_Repositoryrole() {
		return (EReference) userGroup_RoleEClass.getEStructuralFeatures().get(2);
	}

	public EReference getUserGroup_Role_Usergroup() {
		return (EReference) userGroup_RoleEClass.getEStructuralFeatures().get(3);
	}

	public EClass getUserGroup_User() {
		return userGroup_UserEClass;
	}

	public EAttribute getUserGroup_User_Userid() {
		return (EAttribute) userGroup_UserEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserGroup_User_UsergroupId() {
		return (EAttribute) userGroup_UserEClass.getEStructuralFeatures().get(1);
	}

	public EReference getUserGroup_User_User() {
		return (EReference) userGroup_UserEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getUserGroup_User_ControlCounter() {
		return (EAttribute) userGroup_UserEClass.getEStructuralFeatures().get(3);
	}

	public EReference getUserGroup_User_UserGroup() {
		return (EReference) userGroup_UserEClass.getEStructuralFeatures().get(4);
	}

	public EClass getProblemTrackingConfigurationUserGroup() {
		return problemTrackingConfigurationUserGroupEClass;
	}

	public EAttribute getProblemTrackingConfigurationUserGroup_PtrConfigId() {
		return (EAttribute) problemTrackingConfigurationUserGroupEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProblemTrackingConfigurationUserGroup_UserGroupId() {
		return (EAttribute) problemTrackingConfigurationUserGroupEClass.getEStructuralFeatures().get(1);
	}

	public EReference getProblemTrackingConfigurationUserGroup_Config() {
		return (EReference) problemTrackingConfigurationUserGroupEClass.getEStructuralFeatures().get(2);
	}

	public EReference getProblemTrackingConfigurationUserGroup_Usergroup() {
		return (EReference) problemTrackingConfigurationUserGroupEClass.getEStructuralFeatures().get(3);
	}

	public EClass getProblemTrackingConfiguration() {
		return problemTrackingConfigurationEClass;
	}

	public EAttribute getProblemTrackingConfiguration_Id() {
		return (EAttribute) problemTrackingConfigurationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProblemTrackingConfiguration_Name() {
		return (EAttribute) problemTrackingConfigurationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProblemTrackingConfiguration_Description() {
		return (EAttribute) problemTrackingConfigurationEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getProblemTrackingConfiguration_RepoId() {
		return (EAttribute) problemTrackingConfigurationEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getProblemTrackingConfiguration_Metadata() {
		return (EAttribute) problemTrackingConfigurationEClass.getEStructuralFeatures().get(4);
	}

	public EReference getProblemTrackingConfiguration_ProblemRepository() {
		return (EReference) problemTrackingConfigurationEClass.getEStructuralFeatures().get(5);
	}

	public EReference getProblemTrackingConfiguration_ConfigUsers() {
		return (EReference) problemTrackingConfigurationEClass.getEStructuralFeatures().get(6);
	}

	public EReference getProblemTrackingConfiguration_Queries() {
		return (EReference) problemTrackingConfigurationEClass.getEStructuralFeatures().get(7);
	}

	public EReference getProblemTrackingConfiguration_Forums() {
		return (EReference) problemTrackingConfigurationEClass.getEStructuralFeatures().get(8);
	}

	public EReference getProblemTrackingConfiguration_ConfigUserGroups() {
		return (EReference) problemTrackingConfigurationEClass.getEStructuralFeatures().get(9);
	}

	public EClass getProblemTrackingRepository() {
		return problemTrackingRepositoryEClass;
	}

	public EAttribute getProblemTrackingRepository_Id() {
		return (EAttribute) problemTrackingRepositoryEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProblemTrackingRepository_Name() {
		return (EAttribute) problemTrackingRepositoryEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProblemTrackingRepository_Description() {
		return (EAttribute) problemTrackingRepositoryEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getProblemTrackingRepository_Connection_type() {
		return (EAttribute) problemTrackingRepositoryEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getProblemTrackingRepository_GroupId() {
		return (EAttribute) problemTrackingRepositoryEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getProblemTrackingRepository_OwnerId() {
		return (EAttribute) problemTrackingRepositoryEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getProblemTrackingRepository_Metadata() {
		return (EAttribute) problemTrackingRepositoryEClass.getEStructuralFeatures().get(6);
	}

	public EReference getProblemTrackingRepository_Configurations() {
		return (EReference) problemTrackingRepositoryEClass.getEStructuralFeatures().get(7);
	}

	public EClass getProblemTrackingConfigurationUser() {
		return problemTrackingConfigurationUserEClass;
	}

	public EAttribute getProblemTrackingConfigurationUser_UserId() {
		return (EAttribute) problemTrackingConfigurationUserEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProblemTrackingConfigurationUser_PtrConfigId() {
		return (EAttribute) problemTrackingConfigurationUserEClass.getEStructuralFeatures().get(1);
	}

	public EReference getProblemTrackingConfigurationUser_Config() {
		return (EReference) problemTrackingConfigurationUserEClass.getEStructuralFeatures().get(2);
	}

	public EClass getProblemTrackingQuery() {
		return problemTrackingQueryEClass;
	}

	public EAttribute getProblemTrackingQuery_Id() {
		return (EAttribute) problemTrackingQueryEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProblemTrackingQuery_Name() {
		return (EAttribute) problemTrackingQueryEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProblemTrackingQuery_Description() {
		return (EAttribute) problemTrackingQueryEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getProblemTrackingQuery_ConfigId() {
		return (EAttribute) problemTrackingQueryEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getProblemTrackingQuery_Metadata() {
		return (EAttribute) problemTrackingQueryEClass.getEStructuralFeatures().get(4);
	}

	public EReference getProblemTrackingQuery_ForumQueries() {
		return (EReference) problemTrackingQueryEClass.getEStructuralFeatures().get(5);
	}

	public EReference getProblemTrackingQuery_Config() {
		return (EReference) problemTrackingQueryEClass.getEStructuralFeatures().get(6);
	}

	public EClass getProblemTrackingQueryForum() {
		return problemTrackingQueryForumEClass;
	}

	public EAttribute getProblemTrackingQueryForum_QueryId() {
		return (EAttribute) problemTrackingQueryForumEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProblemTrackingQueryForum_ForumId() {
		return (EAttribute) problemTrackingQueryForumEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProblemTrackingQueryForum_Order() {
		return (EAttribute) problemTrackingQueryForumEClass.getEStructuralFeatures().get(2);
	}

	public EReference getProblemTrackingQueryForum_Forum() {
		return (EReference) problemTrackingQueryForumEClass.getEStructuralFeatures().get(3);
	}

	public EReference getProblemTrackingQueryForum_Query() {
		return (EReference) problemTrackingQueryForumEClass.getEStructuralFeatures().get(4);
	}

	public EClass getForum() {
		return forumEClass;
	}

	public EAttribute getForum_Id() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getForum_Name() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getForum_OwnerId() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getForum_LastUpdated() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getForum_ProblemConfigId() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getForum_Description() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getForum_Metadata() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(6);
	}

	public EReference getForum_ProblemConfig() {
		return (EReference) forumEClass.getEStructuralFeatures().get(7);
	}

	public EReference getForum_Owner() {
		return (EReference) forumEClass.getEStructuralFeatures().get(8);
	}

	public EReference getForum_Topics() {
		return (EReference) forumEClass.getEStructuralFeatures().get(9);
	}

	public EReference getForum_ForumAssets() {
		return (EReference) forumEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getForum_Collision() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getForum_PrivateFlag() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getForum_Private() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(13);
	}

	public EReference getForum_ProblemTrackingQueries() {
		return (EReference) forumEClass.getEStructuralFeatures().get(14);
	}

	public EClass getTopic() {
		return topicEClass;
	}

	public EAttribute getTopic_Id() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTopic_Subject() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getTopic_ForumId() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getTopic_AuthorId() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getTopic_LastUpdated() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getTopic_Body() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getTopic_Metadata() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getTopic_AttachmentId() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getTopic_Collision() {
		return (EAttribute) topicEClass.getEStructuralFeatures().get(8);
	}

	public EReference getTopic_Author() {
		return (EReference) topicEClass.getEStructuralFeatures().get(9);
	}

	public EReference getTopic_Topic_attachment() {
		return (EReference) topicEClass.getEStructuralFeatures().get(10);
	}

	public EReference getTopic_Posts() {
		return (EReference) topicEClass.getEStructuralFeatures().get(11);
	}

	public EReference getTopic_Forum() {
		return (EReference) topicEClass.getEStructuralFeatures().get(12);
	}

	public EClass getAttachment() {
		return attachmentEClass;
	}

	public EAttribute getAttachment_Id() {
		return (EAttribute) attachmentEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAttachment_Name() {
		return (EAttribute) attachmentEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAttachment_Description() {
		return (EAttribute) attachmentEClass.getEStructuralFeatures().get(2);
	}

	public EReference getAttachment_Posts() {
		return (EReference) attachmentEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAttachment_FileURI() {
		return (EAttribute) attachmentEClass.getEStructuralFeatures().get(4);
	}

	public EReference getAttachment_Topics() {
		return (EReference) attachmentEClass.getEStructuralFeatures().get(5);
	}

	public EClass getPost() {
		return postEClass;
	}

	public EAttribute getPost_Id() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPost_Body() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getPost_ReplyToId() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getPost_AuthorId() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getPost_Created() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getPost_LastUpdated() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getPost_TopicId() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getPost_Metadata() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getPost_AttachmentId() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getPost_Collision() {
		return (EAttribute) postEClass.getEStructuralFeatures().get(9);
	}

	public EReference getPost_Topic() {
		return (EReference) postEClass.getEStructuralFeatures().get(10);
	}

	public EReference getPost_Author() {
		return (EReference) postEClass.getEStructuralFeatures().get(11);
	}

	public EReference getPost_ReplyToPost() {
		return (EReference) postEClass.getEStructuralFeatures().get(12);
	}

	public EReference getPost_Replies() {
		return (EReference) postEClass.getEStructuralFeatures().get(13);
	}

	public EReference getPost_Post_attachment() {
		return (EReference) postEClass.getEStructuralFeatures().get(14);
	}

	public EClass getForumAsset() {
		return forumAssetEClass;
	}

	public EAttribute getForumAsset_ForumId() {
		return (EAttribute) forumAssetEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getForumAsset_AssetId() {
		return (EAttribute) forumAssetEClass.getEStructuralFeatures().get(1);
	}

	public EReference getForumAsset_Asset() {
		return (EReference) forumAssetEClass.getEStructuralFeatures().get(2);
	}

	public EReference getForumAsset_Forum() {
		return (EReference) forumAssetEClass.getEStructuralFeatures().get(3);
	}

	public EClass getAbstractRoleTest() {
		return abstractRoleTestEClass;
	}

	public EAttribute getAbstractRoleTest_Not() {
		return (EAttribute) abstractRoleTestEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSubscription() {
		return subscriptionEClass;
	}

	public EAttribute getSubscription_UserID() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSubscription_Created() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSubscription_SubscriptionTypeId() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSubscription_Name() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSubscription_LastRun() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSubscription_Parameters() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSubscription_FrequencyId() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getSubscription_FreqDefaultsFlag() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getSubscription_Dbid() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getSubscription_Id() {
		return (EAttribute) subscriptionEClass.getEStructuralFeatures().get(9);
	}

	public EReference getSubscription_User() {
		return (EReference) subscriptionEClass.getEStructuralFeatures().get(10);
	}

	public EClass getToDo() {
		return toDoEClass;
	}

	public EAttribute getToDo_RequestingUserId() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getToDo_Type() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getToDo_ActionLink() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getToDo_Description() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getToDo_Created() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getToDo_Completed() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getToDo_CompletedComment() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(6);
	}

	public EReference getToDo_TargetUsers() {
		return (EReference) toDoEClass.getEStructuralFeatures().get(7);
	}

	public EReference getToDo_TargetUserGroups() {
		return (EReference) toDoEClass.getEStructuralFeatures().get(8);
	}

	public EReference getToDo_RequestUser() {
		return (EReference) toDoEClass.getEStructuralFeatures().get(9);
	}

	public EClass getToDo_TargetUser() {
		return toDo_TargetUserEClass;
	}

	public EAttribute getToDo_TargetUser_TodoRequestUser() {
		return (EAttribute) toDo_TargetUserEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getToDo_TargetUser_TodoType() {
		return (EAttribute) toDo_TargetUserEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getToDo_TargetUser_TodoLink() {
		return (EAttribute) toDo_TargetUserEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getToDo_TargetUser_UserId() {
		return (EAttribute) toDo_TargetUserEClass.getEStructuralFeatures().get(3);
	}

	public EReference getToDo_TargetUser_Todo() {
		return (EReference) toDo_TargetUserEClass.getEStructuralFeatures().get(4);
	}

	public EClass getToDo_TargetUserGroup() {
		return toDo_TargetUserGroupEClass;
	}

	public EAttribute getToDo_TargetUserGroup_TodoRequestUser() {
		return (EAttribute) toDo_TargetUserGroupEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getToDo_TargetUserGroup_TodoType() {
		return (EAttribute) toDo_TargetUserGroupEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getToDo_TargetUserGroup_TodoLink() {
		return (EAttribute) toDo_TargetUserGroupEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getToDo_TargetUserGroup_UsergroupId() {
		return (EAttribute) toDo_TargetUserGroupEClass.getEStructuralFeatures().get(3);
	}

	public EReference getToDo_TargetUserGroup_ToDo() {
		return (EReference) toDo_TargetUserGroupEClass.getEStructuralFeatures().get(4);
	}

	public EClass getEntitlementTest() {
		return entitlementTestEClass;
	}

	public EClass getAssetAttributeTest() {
		return assetAttributeTestEClass;
	}

	public EClass getAssetOwnerTest() {
		return assetOwnerTestEClass;
	}

	public EClass getAssetRelationshipTest() {
		return assetRelationshipTestEClass;
	}

	public EClass getArtifactAttributeTest() {
		return artifactAttributeTestEClass;
	}

	public EClass getArtifactTypeTest() {
		return artifactTypeTestEClass;
	}

	public EAttribute getArtifactTypeTest_Type() {
		return (EAttribute) artifactTypeTestEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAssetTypeTest() {
		return assetTypeTestEClass;
	}

	public EAttribute getAssetTypeTest_TypeURI() {
		return (EAttribute) assetTypeTestEClass.getEStructuralFeatures().get(0);
	}

	public EClass getClassificationTest() {
		return classificationTestEClass;
	}

	public EAttribute getClassificationTest_NodeDescriptorURI() {
		return (EAttribute) classificationTestEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAggregationTest() {
		return aggregationTestEClass;
	}

	public EAttribute getAggregationTest_And() {
		return (EAttribute) aggregationTestEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAggregationTest_Tests() {
		return (EReference) aggregationTestEClass.getEStructuralFeatures().get(1);
	}

	public EClass getReviewerTest() {
		return reviewerTestEClass;
	}

	public EClass getReviewBoardTest() {
		return reviewBoardTestEClass;
	}

	public EClass getFixedRelationshipTest() {
		return fixedRelationshipTestEClass;
	}

	public EAttribute getFixedRelationshipTest_Kind() {
		return (EAttribute) fixedRelationshipTestEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getFixedRelationshipTest_Kinds() {
		return (EAttribute) fixedRelationshipTestEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getFixedRelationshipTest_OnHasPending() {
		return (EAttribute) fixedRelationshipTestEClass.getEStructuralFeatures().get(2);
	}

	public EClass getPublishedStateFixedTest() {
		return publishedStateFixedTestEClass;
	}

	public EClass getStateFixedTest() {
		return stateFixedTestEClass;
	}

	public EAttribute getStateFixedTest_StateIds() {
		return (EAttribute) stateFixedTestEClass.getEStructuralFeatures().get(0);
	}

	public EClass getConfiguration() {
		return configurationEClass;
	}

	public EAttribute getConfiguration_Key() {
		return (EAttribute) configurationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getConfiguration_Value() {
		return (EAttribute) configurationEClass.getEStructuralFeatures().get(1);
	}

	public EClass getAssetRelationType() {
		return assetRelationTypeEClass;
	}

	public EAttribute getAssetRelationType_Name() {
		return (EAttribute) assetRelationTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetRelationType_DisplayName() {
		return (EAttribute) assetRelationTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetRelationType_ReverseName() {
		return (EAttribute) assetRelationTypeEClass.getEStructuralFeatures().get(2);
	}

	public EClass getExtensionPoint() {
		return extensionPointEClass;
	}

	public EAttribute getExtensionPoint_Id() {
		return (EAttribute) extensionPointEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getExtensionPoint_TypeId() {
		return (EAttribute) extensionPointEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getExtensionPoint_Type() {
		return (EAttribute) extensionPointEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getExtensionPoint_Configuration() {
		return (EAttribute) extensionPointEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getExtensionPoint_Collision() {
		return (EAttribute) extensionPointEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getExtensionPoint_Name() {
		return (EAttribute) extensionPointEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getExtensionPoint_ExtAssetID() {
		return (EAttribute) extensionPointEClass.getEStructuralFeatures().get(6);
	}

	public EClass getFavorite() {
		return favoriteEClass;
	}

	public EAttribute getFavorite_Id() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getFavorite_UserId() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getFavorite_Title() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getFavorite_Order() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getFavorite_TypeId() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getFavorite_FavoriteType() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getFavorite_ImageMimeType() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getFavorite_DataMimeType() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getFavorite_Collision() {
		return (EAttribute) favoriteEClass.getEStructuralFeatures().get(8);
	}

	public EClass getReviewProcess() {
		return reviewProcessEClass;
	}

	public EAttribute getReviewProcess_Id() {
		return (EAttribute) reviewProcessEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getReviewProcess_GroupId() {
		return (EAttribute) reviewProcessEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getReviewProcess_Order() {
		return (EAttribute) reviewProcessEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getReviewProcess_ReviewInfoXML() {
		return (EAttribute) reviewProcessEClass.getEStructuralFeatures().get(3);
	}

	public EReference getReviewProcess_ResourceGroup() {
		return (EReference) reviewProcessEClass.getEStructuralFeatures().get(4);
	}

	public EClass getClassificationSchemaCommunity() {
		return classificationSchemaCommunityEClass;
	}

	public EAttribute getClassificationSchemaCommunity_URI() {
		return (EAttribute) classificationSchemaCommunityEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getClassificationSchemaCommunity_CommunityId() {
		return (EAttribute) classificationSchemaCommunityEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getClassificationSchemaCommunity_AccessKindId() {
		return (EAttribute) classificationSchemaCommunityEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getClassificationSchemaCommunity_Access() {
		return (EAttribute) classificationSchemaCommunityEClass.getEStructuralFeatures().get(3);
	}

	public EReference getClassificationSchemaCommunity_SchemaSDO() {
		return (EReference) classificationSchemaCommunityEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getClassificationSchemaCommunity_CollisionCount() {
		return (EAttribute) classificationSchemaCommunityEClass.getEStructuralFeatures().get(5);
	}

	public EReference getClassificationSchemaCommunity_Community() {
		return (EReference) classificationSchemaCommunityEClass.getEStructuralFeatures().get(6);
	}

	public EEnum getEntitlement() {
		return entitlementEEnum;
	}

	public EDataType getAssetRelationshipKind() {
		return assetRelationshipKindEDataType;
	}

	public EEnum getBindingType() {
		return bindingTypeEEnum;
	}

	public EEnum getAssetPendingControl() {
		return assetPendingControlEEnum;
	}

	public EEnum getEmailFormat() {
		return emailFormatEEnum;
	}

	public EEnum getExtensionPointKind() {
		return extensionPointKindEEnum;
	}

	public EEnum getSubscriptionFrequencyRetrievalType() {
		return subscriptionFrequencyRetrievalTypeEEnum;
	}

	public EDataType getSubscriptionType() {
		return subscriptionTypeEDataType;
	}

	public EDataType getTimestamp() {
		return timestampEDataType;
	}

	public EDataType getManagementStyle() {
		return managementStyleEDataType;
	}

	public EDataType getClassificationSchemaCommunityAccess() {
		return classificationSchemaCommunityAccessEDataType;
	}

	public EDataType getClassificationSchemaShare() {
		return classificationSchemaShareEDataType;
	}

	public EDataType getSubscriptionFrequency() {
		return subscriptionFrequencyEDataType;
	}

	public EDataType getUserStatus() {
		return userStatusEDataType;
	}

	private boolean isCreated = false;

	/**
	 * Creates the package's classes with their features, and its enums and data types, in the order of
	 * their ids in SDOPackage; initializePackageContents then gives them their names, types and bounds.
	 * It runs once.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		userEClass = createEClass(USER);
		createEAttribute(userEClass, USER__ID);
		createEAttribute(userEClass, USER__USERID);
		createEAttribute(userEClass, USER__NAME);
		createEAttribute(userEClass, USER__EMAIL);
		createEAttribute(userEClass, USER__PHONE);
		createEReference(userEClass, USER__GROUP_USER_ROLES);
		createEReference(userEClass, USER__USER_RELATIONSHIPS_USER);
		createEReference(userEClass, USER__USERGROUP_USERS);
		createEReference(userEClass, USER__FORUMS);
		createEReference(userEClass, USER__TOPICS);
		createEReference(userEClass, USER__POSTS);
		createEReference(userEClass, USER__SUBSCRIPTION);
		createEAttribute(userEClass, USER__EMAIL_FORMAT_ID);
		createEAttribute(userEClass, USER__SUBSCRIPTION_FREQUENCY_ID);
		createEReference(userEClass, USER__TODO_USER);
		createEAttribute(userEClass, USER__USER_STATUS_ID);
		createEAttribute(userEClass, USER__USER_STATUS);
		createEAttribute(userEClass, USER__LOGINID);

		groupUserRoleEClass = createEClass(GROUP_USER_ROLE);
		createEAttribute(groupUserRoleEClass, GROUP_USER_ROLE__USER_ID);
		createEAttribute(groupUserRoleEClass, GROUP_USER_ROLE__REPOSITORY_ROLE_ID);
		createEReference(groupUserRoleEClass, GROUP_USER_ROLE__REPOSITORY_ROLE);
		createEReference(groupUserRoleEClass, GROUP_USER_ROLE__USER_GROUP_USER_ROLE);

		repositoryRoleEClass = createEClass(REPOSITORY_ROLE);
		createEAttribute(repositoryRoleEClass, REPOSITORY_ROLE__ID);
		createEAttribute(repositoryRoleEClass, REPOSITORY_ROLE__RESOURCE_GROUP_ID);
		createEAttribute(repositoryRoleEClass, REPOSITORY_ROLE__NAME);
		createEReference(repositoryRoleEClass, REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT);
		createEReference(repositoryRoleEClass, REPOSITORY_ROLE__RESOURCE_GROUP);
		createEReference(repositoryRoleEClass, REPOSITORY_ROLE__USER_GROUP_ROLES);
		createEAttribute(repositoryRoleEClass, REPOSITORY_ROLE__TEST_DATA);
		createEAttribute(repositoryRoleEClass, REPOSITORY_ROLE__DESCRIPTION);
		createEAttribute(repositoryRoleEClass, REPOSITORY_ROLE__ROLE_TYPE);
		createEReference(repositoryRoleEClass, REPOSITORY_ROLE__GROUP_USER_ROLES);
		createEAttribute(repositoryRoleEClass, REPOSITORY_ROLE__RELATIONSHIP_KINDS);

		reposRoleEntitlementEClass = createEClass(REPOS_ROLE_ENTITLEMENT);
		createEAttribute(reposRoleEntitlementEClass, REPOS_ROLE_ENTITLEMENT__REPOS_ROLE_ID);
		createEAttribute(reposRoleEntitlementEClass, REPOS_ROLE_ENTITLEMENT__ENTITLE_ID);
		createEReference(reposRoleEntitlementEClass, REPOS_ROLE_ENTITLEMENT__ROLE_ENTITLEMENT);

		resourceGroupEClass = createEClass(RESOURCE_GROUP);
		createEAttribute(resourceGroupEClass, RESOURCE_GROUP__ID);
		createEAttribute(resourceGroupEClass, RESOURCE_GROUP__NAME);
		createEReference(resourceGroupEClass, RESOURCE_GROUP__ASSET_RESOURCE_GROUP);
		createEReference(resourceGroupEClass, RESOURCE_GROUP__COMMUNITY_ASSET_TYPE_RELATIONSHIPS);
		createEReference(resourceGroupEClass, RESOURCE_GROUP__USERGROUPS);
		createEAttribute(resourceGroupEClass, RESOURCE_GROUP__DESCRIPTION);
		createEReference(resourceGroupEClass, RESOURCE_GROUP__REVIEW_PROCESSES);
		createEAttribute(resourceGroupEClass, RESOURCE_GROUP__COMMUNITY_ASSET_ID);
		createEReference(resourceGroupEClass, RESOURCE_GROUP__SCHEMAS);
		createEReference(resourceGroupEClass, RESOURCE_GROUP__REPOSITORY_ROLES);

		asset_sdoEClass = createEClass(ASSET_SDO);
		createEAttribute(asset_sdoEClass, ASSET_SDO__ID);
		createEAttribute(asset_sdoEClass, ASSET_SDO__ASSET_TYPE_ID);
		createEAttribute(asset_sdoEClass, ASSET_SDO__STATE_ID);
		createEAttribute(asset_sdoEClass, ASSET_SDO__NAME);
		createEAttribute(asset_sdoEClass, ASSET_SDO__VERSION);
		createEAttribute(asset_sdoEClass, ASSET_SDO__LAST_MODIFIED);
		createEAttribute(asset_sdoEClass, ASSET_SDO__EXTERNAL_ID);
		createEReference(asset_sdoEClass, ASSET_SDO__ASSET_TYPE);
		createEReference(asset_sdoEClass, ASSET_SDO__STATE);
		createEAttribute(asset_sdoEClass, ASSET_SDO__STORAGE_URI);
		createEAttribute(asset_sdoEClass, ASSET_SDO__RESOURCE_GROUP_ID);
		createEReference(asset_sdoEClass, ASSET_SDO__USER_RELATIONSHIPS);
		createEReference(asset_sdoEClass, ASSET_SDO__TAGS);
		createEAttribute(asset_sdoEClass, ASSET_SDO__LAST_DIRTY);
		createEReference(asset_sdoEClass, ASSET_SDO__USER_GROUP_RELATIONSHIPS);
		createEReference(asset_sdoEClass, ASSET_SDO__FORUMS);
		createEAttribute(asset_sdoEClass, ASSET_SDO__LAST_ARTIFACTS_DIRTY);
		createEAttribute(asset_sdoEClass, ASSET_SDO__MGMT_STYLE);
		createEAttribute(asset_sdoEClass, ASSET_SDO__REVISION_COUNT);
		createEAttribute(asset_sdoEClass, ASSET_SDO__ROW_VERSION);
		createEAttribute(asset_sdoEClass, ASSET_SDO__PERSIST_COUNT);
		createEAttribute(asset_sdoEClass, ASSET_SDO__PENDING_CONTROL_FLAG_ID);
		createEAttribute(asset_sdoEClass, ASSET_SDO__PENDING_CONTROL);
		createEAttribute(asset_sdoEClass, ASSET_SDO__PENDING_ID);
		createEAttribute(asset_sdoEClass, ASSET_SDO__PENDING);
		createEReference(asset_sdoEClass, ASSET_SDO__RESOURCE_GROUP);
		createEAttribute(asset_sdoEClass, ASSET_SDO__LIFECYCLE_ID);

		assetTypeEClass = createEClass(ASSET_TYPE);
		createEAttribute(assetTypeEClass, ASSET_TYPE__ID);
		createEAttribute(assetTypeEClass, ASSET_TYPE__NAME);
		createEAttribute(assetTypeEClass, ASSET_TYPE__VERSION);
		createEAttribute(assetTypeEClass, ASSET_TYPE__URI);
		createEAttribute(assetTypeEClass, ASSET_TYPE__DESCRIPTION);
		createEAttribute(assetTypeEClass, ASSET_TYPE__CONFIGURATION);
		createEAttribute(assetTypeEClass, ASSET_TYPE__RESTRICTED_COL);
		createEAttribute(assetTypeEClass, ASSET_TYPE__RESTRICTED);
		createEReference(assetTypeEClass, ASSET_TYPE__COMMUNITY_RELATIONSHIPS);
		createEAttribute(assetTypeEClass, ASSET_TYPE__COLLISION_COUNT);
		createEAttribute(assetTypeEClass, ASSET_TYPE__PRIVATE);
		createEAttribute(assetTypeEClass, ASSET_TYPE__CONTAINER_URI);
		createEReference(assetTypeEClass, ASSET_TYPE__ASSET_ASSET_TYPE);

		assetTypeCommunityRelationshipEClass = createEClass(ASSET_TYPE_COMMUNITY_RELATIONSHIP);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__ASSET_TYPE_ID);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__COMMUNITY_ID);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__DESCRIPTION);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__CONFIGURATION);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__LOCAL_COL);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__LOCAL);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__COLLISION_COUNT);
		createEReference(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__COMMUNITY);
		createEAttribute(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__CONTAINER_URI);
		createEReference(assetTypeCommunityRelationshipEClass, ASSET_TYPE_COMMUNITY_RELATIONSHIP__ASSET_TYPE_RELATIONSHIP_ASSET_TYPE);

		stateEClass = createEClass(STATE);
		createEAttribute(stateEClass, STATE__ID);
		createEAttribute(stateEClass, STATE__NAME);
		createEReference(stateEClass, STATE__ASSET_STATE);
		createEAttribute(stateEClass, STATE__WORKFLOW_ID);

		userRelationshipEClass = createEClass(USER_RELATIONSHIP);
		createEAttribute(userRelationshipEClass, USER_RELATIONSHIP__USER_ID);
		createEAttribute(userRelationshipEClass, USER_RELATIONSHIP__ASSET_ID);
		createEReference(userRelationshipEClass, USER_RELATIONSHIP__USER);
		createEAttribute(userRelationshipEClass, USER_RELATIONSHIP__KIND);
		createEReference(userRelationshipEClass, USER_RELATIONSHIP__ASSET_USER_RELATIONSHIP);
		createEAttribute(userRelationshipEClass, USER_RELATIONSHIP__RESTRICT);

		tagEClass = createEClass(TAG);
		createEAttribute(tagEClass, TAG__ID);
		createEAttribute(tagEClass, TAG__ASSET_ID);
		createEAttribute(tagEClass, TAG__USER_ID);
		createEAttribute(tagEClass, TAG__LABEL);
		createEAttribute(tagEClass, TAG__TAG);
		createEAttribute(tagEClass, TAG__CREATED);
		createEReference(tagEClass, TAG__ASSET);

		userGroupRelationshipEClass = createEClass(USER_GROUP_RELATIONSHIP);
		createEAttribute(userGroupRelationshipEClass, USER_GROUP_RELATIONSHIP__ASSET_ID);
		createEAttribute(userGroupRelationshipEClass, USER_GROUP_RELATIONSHIP__KIND);
		createEAttribute(userGroupRelationshipEClass, USER_GROUP_RELATIONSHIP__USER_GROUP_ID);
		createEReference(userGroupRelationshipEClass, USER_GROUP_RELATIONSHIP__USERGROUP);
		createEReference(userGroupRelationshipEClass, USER_GROUP_RELATIONSHIP__ASSET);
		createEAttribute(userGroupRelationshipEClass, USER_GROUP_RELATIONSHIP__RESTRICT);

		userGroupEClass = createEClass(USER_GROUP);
		createEAttribute(userGroupEClass, USER_GROUP__ID);
		createEAttribute(userGroupEClass, USER_GROUP__NAME);
		createEAttribute(userGroupEClass, USER_GROUP__DESCRIPTION);
		createEAttribute(userGroupEClass, USER_GROUP__BINDING_TYPE_ID);
		createEAttribute(userGroupEClass, USER_GROUP__BINDING_ID);
		createEAttribute(userGroupEClass, USER_GROUP__RESOURCE_GROUP_ID);
		createEReference(userGroupEClass, USER_GROUP__USERGROUP_ROLES);
		createEReference(userGroupEClass, USER_GROUP__USERGROUP_USERS);
		createEReference(userGroupEClass, USER_GROUP__RESOURCE_GROUP);
		createEReference(userGroupEClass, USER_GROUP__PROBLEM_TRACKING_CONFIGS);
		createEAttribute(userGroupEClass, USER_GROUP__COLLISION_COUNT);
		createEReference(userGroupEClass, USER_GROUP__USER_GROUP_RELATIONSHIPS);

		userGroup_RoleEClass = createEClass(USER_GROUP_ROLE);
		createEAttribute(userGroup_RoleEClass, USER_GROUP_ROLE__USERGROUP_ID);
		createEAttribute(userGroup_RoleEClass, USER_GROUP_ROLE__ROLE_ID);
		createEReference(userGroup_RoleEClass, USER_GROUP_ROLE__REPOSITORYROLE);
		createEReference(userGroup_RoleEClass, USER_GROUP_ROLE__USERGROUP);

		userGroup_UserEClass = createEClass(USER_GROUP_USER);
		createEAttribute(userGroup_UserEClass, USER_GROUP_USER__USERID);
		createEAttribute(userGroup_UserEClass, USER_GROUP_USER__USERGROUP_ID);
		createEReference(userGroup_UserEClass, USER_GROUP_USER__USER);
		createEAttribute(userGroup_UserEClass, USER_GROUP_USER__CONTROL_COUNTER);
		createEReference(userGroup_UserEClass, USER_GROUP_USER__USER_GROUP);

		problemTrackingConfigurationUserGroupEClass = createEClass(PROBLEM_TRACKING_CONFIGURATION_USER_GROUP);
		createEAttribute(problemTrackingConfigurationUserGroupEClass, PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__PTR_CONFIG_ID);
		createEAttribute(problemTrackingConfigurationUserGroupEClass, PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__USER_GROUP_ID);
		createEReference(problemTrackingConfigurationUserGroupEClass, PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__CONFIG);
		createEReference(problemTrackingConfigurationUserGroupEClass, PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__USERGROUP);

		problemTrackingConfigurationEClass = createEClass(PROBLEM_TRACKING_CONFIGURATION);
		createEAttribute(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__ID);
		createEAttribute(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__NAME);
		createEAttribute(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__DESCRIPTION);
		createEAttribute(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__REPO_ID);
		createEAttribute(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__METADATA);
		createEReference(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__PROBLEM_REPOSITORY);
		createEReference(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__CONFIG_USERS);
		createEReference(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__QUERIES);
		createEReference(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__FORUMS);
		createEReference(problemTrackingConfigurationEClass, PROBLEM_TRACKING_CONFIGURATION__CONFIG_USER_GROUPS);

		problemTrackingRepositoryEClass = createEClass(PROBLEM_TRACKING_REPOSITORY);
		createEAttribute(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__ID);
		createEAttribute(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__NAME);
		createEAttribute(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__DESCRIPTION);
		createEAttribute(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__CONNECTION_TYPE);
		createEAttribute(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__GROUP_ID);
		createEAttribute(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__OWNER_ID);
		createEAttribute(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__METADATA);
		createEReference(problemTrackingRepositoryEClass, PROBLEM_TRACKING_REPOSITORY__CONFIGURATIONS);

		problemTrackingConfigurationUserEClass = createEClass(PROBLEM_TRACKING_CONFIGURATION_USER);
		createEAttribute(problemTrackingConfigurationUserEClass, PROBLEM_TRACKING_CONFIGURATION_USER__USER_ID);
		createEAttribute(problemTrackingConfigurationUserEClass, PROBLEM_TRACKING_CONFIGURATION_USER__PTR_CONFIG_ID);
		createEReference(problemTrackingConfigurationUserEClass, PROBLEM_TRACKING_CONFIGURATION_USER__CONFIG);

		problemTrackingQueryEClass = createEClass(PROBLEM_TRACKING_QUERY);
		createEAttribute(problemTrackingQueryEClass, PROBLEM_TRACKING_QUERY__ID);
		createEAttribute(problemTrackingQueryEClass, PROBLEM_TRACKING_QUERY__NAME);
		createEAttribute(problemTrackingQueryEClass, PROBLEM_TRACKING_QUERY__DESCRIPTION);
		createEAttribute(problemTrackingQueryEClass, PROBLEM_TRACKING_QUERY__CONFIG_ID);
		createEAttribute(problemTrackingQueryEClass, PROBLEM_TRACKING_QUERY__METADATA);
		createEReference(problemTrackingQueryEClass, PROBLEM_TRACKING_QUERY__FORUM_QUERIES);
		createEReference(problemTrackingQueryEClass, PROBLEM_TRACKING_QUERY__CONFIG);

		problemTrackingQueryForumEClass = createEClass(PROBLEM_TRACKING_QUERY_FORUM);
		createEAttribute(problemTrackingQueryForumEClass, PROBLEM_TRACKING_QUERY_FORUM__QUERY_ID);
		createEAttribute(problemTrackingQueryForumEClass, PROBLEM_TRACKING_QUERY_FORUM__FORUM_ID);
		createEAttribute(problemTrackingQueryForumEClass, PROBLEM_TRACKING_QUERY_FORUM__ORDER);
		createEReference(problemTrackingQueryForumEClass, PROBLEM_TRACKING_QUERY_FORUM__FORUM);
		createEReference(problemTrackingQueryForumEClass, PROBLEM_TRACKING_QUERY_FORUM__QUERY);

		forumEClass = createEClass(FORUM);
		createEAttribute(forumEClass, FORUM__ID);
		createEAttribute(forumEClass, FORUM__NAME);
		createEAttribute(forumEClass, FORUM__OWNER_ID);
		createEAttribute(forumEClass, FORUM__LAST_UPDATED);
		createEAttribute(forumEClass, FORUM__PROBLEM_CONFIG_ID);
		createEAttribute(forumEClass, FORUM__DESCRIPTION);
		createEAttribute(forumEClass, FORUM__METADATA);
		createEReference(forumEClass, FORUM__PROBLEM_CONFIG);
		createEReference(forumEClass, FORUM__OWNER);
		createEReference(forumEClass, FORUM__TOPICS);
		createEReference(forumEClass, FORUM__FORUM_ASSETS);
		createEAttribute(forumEClass, FORUM__COLLISION);
		createEAttribute(forumEClass, FORUM__PRIVATE_FLAG);
		createEAttribute(forumEClass, FORUM__PRIVATE);
		createEReference(forumEClass, FORUM__PROBLEM_TRACKING_QUERIES);

		topicEClass = createEClass(TOPIC);
		createEAttribute(topicEClass, TOPIC__ID);
		createEAttribute(topicEClass, TOPIC__SUBJECT);
		createEAttribute(topicEClass, TOPIC__FORUM_ID);
		createEAttribute(topicEClass, TOPIC__AUTHOR_ID);
		createEAttribute(topicEClass, TOPIC__LAST_UPDATED);
		createEAttribute(topicEClass, TOPIC__BODY);
		createEAttribute(topicEClass, TOPIC__METADATA);
		createEAttribute(topicEClass, TOPIC__ATTACHMENT_ID);
		createEAttribute(topicEClass, TOPIC__COLLISION);
		createEReference(topicEClass, TOPIC__AUTHOR);
		createEReference(topicEClass, TOPIC__TOPIC_ATTACHMENT);
		createEReference(topicEClass, TOPIC__POSTS);
		createEReference(topicEClass, TOPIC__FORUM);

		attachmentEClass = createEClass(ATTACHMENT);
		createEAttribute(attachmentEClass, ATTACHMENT__ID);
		createEAttribute(attachmentEClass, ATTACHMENT__NAME);
		createEAttribute(attachmentEClass, ATTACHMENT__DESCRIPTION);
		createEReference(attachmentEClass, ATTACHMENT__POSTS);
		createEAttribute(attachmentEClass, ATTACHMENT__FILE_URI);
		createEReference(attachmentEClass, ATTACHMENT__TOPICS);

		postEClass = createEClass(POST);
		createEAttribute(postEClass, POST__ID);
		createEAttribute(postEClass, POST__BODY);
		createEAttribute(postEClass, POST__REPLY_TO_ID);
		createEAttribute(postEClass, POST__AUTHOR_ID);
		createEAttribute(postEClass, POST__CREATED);
		createEAttribute(postEClass, POST__LAST_UPDATED);
		createEAttribute(postEClass, POST__TOPIC_ID);
		createEAttribute(postEClass, POST__METADATA);
		createEAttribute(postEClass, POST__ATTACHMENT_ID);
		createEAttribute(postEClass, POST__COLLISION);
		createEReference(postEClass, POST__TOPIC);
		createEReference(postEClass, POST__AUTHOR);
		createEReference(postEClass, POST__REPLY_TO_POST);
		createEReference(postEClass, POST__REPLIES);
		createEReference(postEClass, POST__POST_ATTACHMENT);

		forumAssetEClass = createEClass(FORUM_ASSET);
		createEAttribute(forumAssetEClass, FORUM_ASSET__FORUM_ID);
		createEAttribute(forumAssetEClass, FORUM_ASSET__ASSET_ID);
		createEReference(forumAssetEClass, FORUM_ASSET__ASSET);
		createEReference(forumAssetEClass, FORUM_ASSET__FORUM);

		reviewProcessEClass = createEClass(REVIEW_PROCESS);
		createEAttribute(reviewProcessEClass, REVIEW_PROCESS__ID);
		createEAttribute(reviewProcessEClass, REVIEW_PROCESS__GROUP_ID);
		createEAttribute(reviewProcessEClass, REVIEW_PROCESS__ORDER);
		createEAttribute(reviewProcessEClass, REVIEW_PROCESS__REVIEW_INFO_XML);
		createEReference(reviewProcessEClass, REVIEW_PROCESS__RESOURCE_GROUP);

		classificationSchemaCommunityEClass = createEClass(CLASSIFICATION_SCHEMA_COMMUNITY);
		createEAttribute(classificationSchemaCommunityEClass, CLASSIFICATION_SCHEMA_COMMUNITY__URI);
		createEAttribute(classificationSchemaCommunityEClass, CLASSIFICATION_SCHEMA_COMMUNITY__COMMUNITY_ID);
		createEAttribute(classificationSchemaCommunityEClass, CLASSIFICATION_SCHEMA_COMMUNITY__ACCESS_KIND_ID);
		createEAttribute(classificationSchemaCommunityEClass, CLASSIFICATION_SCHEMA_COMMUNITY__ACCESS);
		createEReference(classificationSchemaCommunityEClass, CLASSIFICATION_SCHEMA_COMMUNITY__SCHEMA_SDO);
		createEAttribute(classificationSchemaCommunityEClass, CLASSIFICATION_SCHEMA_COMMUNITY__COLLISION_COUNT);
		createEReference(classificationSchemaCommunityEClass, CLASSIFICATION_SCHEMA_COMMUNITY__COMMUNITY);

		classificationSchema_sdoEClass = createEClass(CLASSIFICATION_SCHEMA_SDO);
		createEAttribute(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__URI);
		createEAttribute(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__FRAGMENT);
		createEAttribute(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__NAME);
		createEAttribute(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__LAST_MODIFIED);
		createEAttribute(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__COLLISION_COUNT);
		createEAttribute(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__SHARED_ID);
		createEAttribute(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__SHARING);
		createEReference(classificationSchema_sdoEClass, CLASSIFICATION_SCHEMA_SDO__COMMUNITIES);

		abstractRoleTestEClass = createEClass(ABSTRACT_ROLE_TEST);
		createEAttribute(abstractRoleTestEClass, ABSTRACT_ROLE_TEST__NOT);

		subscriptionEClass = createEClass(SUBSCRIPTION);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__USER_ID);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__CREATED);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__SUBSCRIPTION_TYPE_ID);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__NAME);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__LAST_RUN);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__PARAMETERS);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__FREQUENCY_ID);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__FREQ_DEFAULTS_FLAG);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__DBID);
		createEAttribute(subscriptionEClass, SUBSCRIPTION__ID);
		createEReference(subscriptionEClass, SUBSCRIPTION__USER);

		toDoEClass = createEClass(TO_DO);
		createEAttribute(toDoEClass, TO_DO__REQUESTING_USER_ID);
		createEAttribute(toDoEClass, TO_DO__TYPE);
		createEAttribute(toDoEClass, TO_DO__ACTION_LINK);
		createEAttribute(toDoEClass, TO_DO__DESCRIPTION);
		createEAttribute(toDoEClass, TO_DO__CREATED);
		createEAttribute(toDoEClass, TO_DO__COMPLETED);
		createEAttribute(toDoEClass, TO_DO__COMPLETED_COMMENT);
		createEReference(toDoEClass, TO_DO__TARGET_USERS);
		createEReference(toDoEClass, TO_DO__TARGET_USER_GROUPS);
		createEReference(toDoEClass, TO_DO__REQUEST_USER);

		toDo_TargetUserEClass = createEClass(TO_DO_TARGET_USER);
		createEAttribute(toDo_TargetUserEClass, TO_DO_TARGET_USER__TODO_REQUEST_USER);
		createEAttribute(toDo_TargetUserEClass, TO_DO_TARGET_USER__TODO_TYPE);
		createEAttribute(toDo_TargetUserEClass, TO_DO_TARGET_USER__TODO_LINK);
		createEAttribute(toDo_TargetUserEClass, TO_DO_TARGET_USER__USER_ID);
		createEReference(toDo_TargetUserEClass, TO_DO_TARGET_USER__TODO);

		toDo_TargetUserGroupEClass = createEClass(TO_DO_TARGET_USER_GROUP);
		createEAttribute(toDo_TargetUserGroupEClass, TO_DO_TARGET_USER_GROUP__TODO_REQUEST_USER);
		createEAttribute(toDo_TargetUserGroupEClass, TO_DO_TARGET_USER_GROUP__TODO_TYPE);
		createEAttribute(toDo_TargetUserGroupEClass, TO_DO_TARGET_USER_GROUP__TODO_LINK);
		createEAttribute(toDo_TargetUserGroupEClass, TO_DO_TARGET_USER_GROUP__USERGROUP_ID);
		createEReference(toDo_TargetUserGroupEClass, TO_DO_TARGET_USER_GROUP__TO_DO);

		ramDataRootEClass = createEClass(RAM_DATA_ROOT);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__USERS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__GROUP_USER_ROLES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__RESOURCE_GROUPS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__REPOSITORY_ROLES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__REPOS_ROLE_ENTITLEMENTS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__USER_RELATIONSHIPS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__STATES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__ASSET_TYPES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__ASSETS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__CLASSIFICATION_SCHEMAS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__CONFIGURATIONS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__ASSET_RELATION_TYPES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__REVIEW_PROCESSES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__SUBSCRIPTIONS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__TAGS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__TO_DOS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__TO_DO_TARGET_USERS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__TO_DO_TARGET_USER_GROUPS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__PROBLEM_TRACKING_REPOSITORIES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATIONS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATION_USERS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__PROBLEM_TRACKING_QUERIES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__USERGROUP_ROLES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__USERGROUPS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__USERGROUP_USERS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__USER_GROUP_RELATIONSHIPS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATION_USER_GROUPS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__FORUMS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__TOPICS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__POSTS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__ATTACHMENTS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__PROBLEM_TRACKING_QUERY_FORUMS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__ASSETTYPE_COMMUNITY_RELATIONSHIPS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__SCHEMA_COMMUNITIES);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__EXTENSION_POINTS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__FORUM_ASSETS);
		createEReference(ramDataRootEClass, RAM_DATA_ROOT__FAVORITES);

		configurationEClass = createEClass(CONFIGURATION);
		createEAttribute(configurationEClass, CONFIGURATION__KEY);
		createEAttribute(configurationEClass, CONFIGURATION__VALUE);

		assetRelationTypeEClass = createEClass(ASSET_RELATION_TYPE);
		createEAttribute(assetRelationTypeEClass, ASSET_RELATION_TYPE__NAME);
		createEAttribute(assetRelationTypeEClass, ASSET_RELATION_TYPE__DISPLAY_NAME);
		createEAttribute(assetRelationTypeEClass, ASSET_RELATION_TYPE__REVERSE_NAME);

		extensionPointEClass = createEClass(EXTENSION_POINT);
		createEAttribute(extensionPointEClass, EXTENSION_POINT__ID);
		createEAttribute(extensionPointEClass, EXTENSION_POINT__TYPE_ID);
		createEAttribute(extensionPointEClass, EXTENSION_POINT__TYPE);
		createEAttribute(extensionPointEClass, EXTENSION_POINT__CONFIGURATION);
		createEAttribute(extensionPointEClass, EXTENSION_POINT__COLLISION);
		createEAttribute(extensionPointEClass, EXTENSION_POINT__NAME);
		createEAttribute(extensionPointEClass, EXTENSION_POINT__EXT_ASSET_ID);

		favoriteEClass = createEClass(FAVORITE);
		createEAttribute(favoriteEClass, FAVORITE__ID);
		createEAttribute(favoriteEClass, FAVORITE__USER_ID);
		createEAttribute(favoriteEClass, FAVORITE__TITLE);
		createEAttribute(favoriteEClass, FAVORITE__ORDER);
		createEAttribute(favoriteEClass, FAVORITE__TYPE_ID);
		createEAttribute(favoriteEClass, FAVORITE__FAVORITE_TYPE);
		createEAttribute(favoriteEClass, FAVORITE__IMAGE_MIME_TYPE);
		createEAttribute(favoriteEClass, FAVORITE__DATA_MIME_TYPE);
		createEAttribute(favoriteEClass, FAVORITE__COLLISION);

		entitlementTestEClass = createEClass(ENTITLEMENT_TEST);

		assetAttributeTestEClass = createEClass(ASSET_ATTRIBUTE_TEST);

		assetOwnerTestEClass = createEClass(ASSET_OWNER_TEST);

		assetRelationshipTestEClass = createEClass(ASSET_RELATIONSHIP_TEST);

		artifactAttributeTestEClass = createEClass(ARTIFACT_ATTRIBUTE_TEST);

		artifactTypeTestEClass = createEClass(ARTIFACT_TYPE_TEST);
		createEAttribute(artifactTypeTestEClass, ARTIFACT_TYPE_TEST__TYPE);

		assetTypeTestEClass = createEClass(ASSET_TYPE_TEST);
		createEAttribute(assetTypeTestEClass, ASSET_TYPE_TEST__TYPE_URI);

		classificationTestEClass = createEClass(CLASSIFICATION_TEST);
		createEAttribute(classificationTestEClass, CLASSIFICATION_TEST__NODE_DESCRIPTOR_URI);

		aggregationTestEClass = createEClass(AGGREGATION_TEST);
		createEAttribute(aggregationTestEClass, AGGREGATION_TEST__AND);
		createEReference(aggregationTestEClass, AGGREGATION_TEST__TESTS);

		reviewerTestEClass = createEClass(REVIEWER_TEST);

		reviewBoardTestEClass = createEClass(REVIEW_BOARD_TEST);

		fixedRelationshipTestEClass = createEClass(FIXED_RELATIONSHIP_TEST);
		createEAttribute(fixedRelationshipTestEClass, FIXED_RELATIONSHIP_TEST__KIND);
		createEAttribute(fixedRelationshipTestEClass, FIXED_RELATIONSHIP_TEST__KINDS);
		createEAttribute(fixedRelationshipTestEClass, FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING);

		publishedStateFixedTestEClass = createEClass(PUBLISHED_STATE_FIXED_TEST);

		stateFixedTestEClass = createEClass(STATE_FIXED_TEST);
		createEAttribute(stateFixedTestEClass, STATE_FIXED_TEST__STATE_IDS);

		entitlementEEnum = createEEnum(ENTITLEMENT);

		bindingTypeEEnum = createEEnum(BINDING_TYPE);

		assetPendingControlEEnum = createEEnum(ASSET_PENDING_CONTROL);

		emailFormatEEnum = createEEnum(EMAIL_FORMAT);

		extensionPointKindEEnum = createEEnum(EXTENSION_POINT_KIND);

		subscriptionFrequencyRetrievalTypeEEnum = createEEnum(SUBSCRIPTION_FREQUENCY_RETRIEVAL_TYPE);

		timestampEDataType = createEDataType(TIMESTAMP);

		assetRelationshipKindEDataType = createEDataType(ASSET_RELATIONSHIP_KIND);

		managementStyleEDataType = createEDataType(MANAGEMENT_STYLE);

		classificationSchemaCommunityAccessEDataType = createEDataType(CLASSIFICATION_SCHEMA_COMMUNITY_ACCESS);

		classificationSchemaShareEDataType = createEDataType(CLASSIFICATION_SCHEMA_SHARE);

		subscriptionTypeEDataType = createEDataType(SUBSCRIPTION_TYPE);

		subscriptionFrequencyEDataType = createEDataType(SUBSCRIPTION_FREQUENCY);

		userStatusEDataType = createEDataType(USER_STATUS);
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
		initEAttribute(getUser_Loginid(), ecorePackage.getEString(), "loginid", null, 1, 1,
				com.ibm.ram.repository.sdo.User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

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
		initEAttribute(getRepositoryRole_RelationshipKinds(), ecorePackage.getELong(), "relationshipKinds", "8", 1, 1,
				com.ibm.ram.repository.sdo.RepositoryRole.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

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
		initEAttribute(getAsset_sdo_LifecycleId(), ecorePackage.getEString(), "lifecycleId", null, 0, 1,
				com.ibm.ram.repository.sdo.Asset_sdo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		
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
		initEAttribute(getState_WorkflowId(), ecorePackage.getEString(), "workflowId", " ", 1, 1,
				com.ibm.ram.repository.sdo.State.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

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
		initEAttribute(getUserRelationship_Restrict(), ecorePackage.getELong(), "restrict", null, 0, 1,
				UserRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, !IS_ORDERED);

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
		initEAttribute(getUserGroupRelationship_Restrict(), ecorePackage.getELong(), "restrict", null, 0, 1,
				UserGroupRelationship.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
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
