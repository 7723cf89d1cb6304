/*
 * Builds the repository's model objects and converts its data-type values to and from strings, on
 * behalf of the model package they belong to. Generic callers pass an EClass or EDataType, and the
 * three dispatch methods switch on its classifier ID to reach one typed create or convert method.
 * Typed callers can also call those methods directly, including convenience overloads that build a
 * relationship already wired to an asset and a user or user group. Enum-like values are parsed in
 * one of three ways: through their own static lookup, through the shared common factory, or
 * through the base factory's generic conversion. A shared instance is obtained through init, which
 * prefers whatever factory the global package registry already holds for this package's namespace
 * URI.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.ArtifactTypeTest;
import com.ibm.ram.repository.sdo.AssetOwnerTest;
import com.ibm.ram.repository.sdo.AssetPendingControl;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.EntitlementTest;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingQueryForum;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.PublishedStateFixedTest;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewBoardTest;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.ReviewerTest;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.StateFixedTest;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.SubscriptionFrequencyRetrievalType;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUser;
import com.ibm.ram.repository.sdo.ToDo_TargetUserGroup;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.UserRelationship;

import java.sql.Timestamp;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Stateless apart from what the base factory holds, so the shared instance returned by init can be
 * reused for every create and convert call.
 */
public class SDOFactoryImpl extends EFactoryImpl implements SDOFactory 
{
    /**
     * Returns the registry's factory when one is registered for the namespace URI. Otherwise it
     * returns a fresh instance that this method does not register, so repeated calls before
     * registration yield distinct factories.
     */
    public static SDOFactory init() 
    {
        try 
        {
            // The cast sits inside the try, so a registered factory of some other type throws
            // ClassCastException here and is logged instead of propagating.
            SDOFactory theSDOFactory = (SDOFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/ram/repository/sdo.ecore"); 
            // A null lookup means nothing is registered yet for this URI, and control falls
            // through to constructing a new factory.
            if (theSDOFactory != null) {
                return theSDOFactory;
            }
        }
        catch (Exception exception) {
          // Any lookup failure is only logged; the caller still gets a usable factory from the
          // line below.
          EcorePlugin.INSTANCE.log(exception);
        }
        return new SDOFactoryImpl();
    }

    public SDOFactoryImpl() {
        super();
    }

    /**
     * Classifier IDs must match the package's numbering; every case returns a new, empty instance
     * of the matching implementation class.
     */
    public EObject create(EClass eClass) 
    {
        // The listed IDs are not contiguous. An ID with no case here, such as 29, 40, 42, 43 or
        // 50, reaches the default branch and throws rather than returning null.
        switch (eClass.getClassifierID()) 
        {
            case 0: return createUser();
            case 1: return createGroupUserRole();
            case 2: return createRepositoryRole();
            case 3: return createReposRoleEntitlement();
            case 4: return createResourceGroup();
            case 5: return createAsset_sdo();
            case 6: return createAssetType();
            case 7: return createAssetTypeCommunityRelationship();
            case 8: return createState();
            case 9: return createUserRelationship();
            case 10: return createTag();
            case 11: return createUserGroupRelationship();
            case 12: return createUserGroup();
            case 13: return createUserGroup_Role();
            case 14: return createUserGroup_User();
            case 15: return createProblemTrackingConfigurationUserGroup();
            case 16: return createProblemTrackingConfiguration();
            case 17: return createProblemTrackingRepository();
            case 18: return createProblemTrackingConfigurationUser();
            case 19: return createProblemTrackingQuery();
            case 20: return createProblemTrackingQueryForum();
            case 21: return createForum();
            case 22: return createTopic();
            case 23: return createAttachment();
            case 24: return createPost();
            case 25: return createForumAsset();
            case 26: return createReviewProcess();
            case 27: return createClassificationSchemaCommunity();
            case 28: return createClassificationSchema_sdo();
            case 30: return createSubscription();
            case 31: return createToDo();
            case 32: return createToDo_TargetUser();
            case 33: return createToDo_TargetUserGroup();
            case 34: return createRAMDataRoot();
            case 35: return createConfiguration();
            case 36: return createAssetRelationType();
            case 37: return createExtensionPoint();
            case 38: return createFavorite();
            case 39: return createEntitlementTest();
            case 41: return createAssetOwnerTest();
            case 44: return createArtifactTypeTest();
            case 45: return createAssetTypeTest();
            case 46: return createClassificationTest();
            case 47: return createAggregationTest();
            case 48: return createReviewerTest();
            case 49: return createReviewBoardTest();
            case 51: return createPublishedStateFixedTest();
            case 52: return createStateFixedTest();
            default:
                // Also thrown for an EClass from another package whose ID happens to fall in a
                // gap, or when the null eClass name prints as "null".
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Data-type IDs continue after the class IDs, from 53 to 66. Each case forwards both the data
     * type and the raw string to its typed parser, which decides how null and unknown literals are
     * handled.
     */
    public Object createFromString(EDataType eDataType, String initialValue) 
    {
        switch (eDataType.getClassifierID()) 
        {
            case 53:
                return createEntitlementFromString(eDataType, initialValue);
            case 54:
                return createBindingTypeFromString(eDataType, initialValue);
            case 55:
                return createAssetPendingControlFromString(eDataType, initialValue);
            case 56:
                return createEmailFormatFromString(eDataType, initialValue);
            case 57:
                return createExtensionPointKindFromString(eDataType, initialValue);
            case 58:
                return createSubscriptionFrequencyRetrievalTypeFromString(eDataType, initialValue);
            case 59:
                return createTimestampFromString(eDataType, initialValue);
            case 60:
                return createAssetRelationshipKindFromString(eDataType, initialValue);
            case 61:
                return createManagementStyleFromString(eDataType, initialValue);
            case 62:
                return createClassificationSchemaCommunityAccessFromString(eDataType, initialValue);
            case 63:
                return createClassificationSchemaShareFromString(eDataType, initialValue);
            case 64:
                return createSubscriptionTypeFromString(eDataType, initialValue);
            case 65:
                return createSubscriptionFrequencyFromString(eDataType, initialValue);
            case 66:
                return createUserStatusFromString(eDataType, initialValue);
            default:
                // Unlike the typed parsers, this rejects the data type itself, not its value, so
                // an unknown ID fails before the string is examined.
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Mirror of createFromString over the same 53 to 66 range; each branch must pair with the
     * parser of the same ID so that a value written here can be read back there.
     */
    public String convertToString(EDataType eDataType, Object instanceValue) 
    {
        switch (eDataType.getClassifierID()) 
        {
            case 53:
                return convertEntitlementToString(eDataType, instanceValue);
            case 54:
                return convertBindingTypeToString(eDataType, instanceValue);
            case 55:
                return convertAssetPendingControlToString(eDataType, instanceValue);
            case 56:
                return convertEmailFormatToString(eDataType, instanceValue);
            case 57:
                return convertExtensionPointKindToString(eDataType, instanceValue);
            case 58:
                return convertSubscriptionFrequencyRetrievalTypeToString(eDataType, instanceValue);
            case 59:
                return convertTimestampToString(eDataType, instanceValue);
            case 60:
                return convertAssetRelationshipKindToString(eDataType, instanceValue);
            case 61:
                return convertManagementStyleToString(eDataType, instanceValue);
            case 62:
                return convertClassificationSchemaCommunityAccessToString(eDataType, instanceValue);
            case 63:
                return convertClassificationSchemaShareToString(eDataType, instanceValue);
            case 64:
                return convertSubscriptionTypeToString(eDataType, instanceValue);
            case 65:
                return convertSubscriptionFrequencyToString(eDataType, instanceValue);
            case 66:
                return convertUserStatusToString(eDataType, instanceValue);
            default:
                // Reached for any data type outside this package's range, even when instanceValue
                // is null.
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * One of the no-argument creators used by create(EClass); each returns a new implementation
     * object with no fields set and no container.
     */
    public User createUser() 
    {
        UserImpl user = new UserImpl();
        return user;
    }

    public GroupUserRole createGroupUserRole() 
    {
        GroupUserRoleImpl groupUserRole = new GroupUserRoleImpl();
        return groupUserRole;
    }

    public ResourceGroup createResourceGroup() 
    {
        ResourceGroupImpl resourceGroup = new ResourceGroupImpl();
        return resourceGroup;
    }

    public RepositoryRole createRepositoryRole() 
    {
        RepositoryRoleImpl repositoryRole = new RepositoryRoleImpl();
        return repositoryRole;
    }

    public ReposRoleEntitlement createReposRoleEntitlement() 
    {
        ReposRoleEntitlementImpl reposRoleEntitlement = new ReposRoleEntitlementImpl();
        return reposRoleEntitlement;
    }

    public RAMDataRoot createRAMDataRoot() 
    {
        RAMDataRootImpl ramDataRoot = new RAMDataRootImpl();
        return ramDataRoot;
    }

    public ClassificationSchema_sdo createClassificationSchema_sdo() 
    {
        ClassificationSchema_sdoImpl classificationSchema_sdo = new ClassificationSchema_sdoImpl();
        return classificationSchema_sdo;
    }

    public Asset_sdo createAsset_sdo() 
    {
        Asset_sdoImpl asset_sdo = new Asset_sdoImpl();
        return asset_sdo;
    }

    public AssetType createAssetType() 
    {
        AssetTypeImpl assetType = new AssetTypeImpl();
        return assetType;
    }
    
    /**
     * Overload not reachable through create(EClass). It stores the given id as the new type's URI,
     * so a null argument leaves the URI null just as the plain creator does.
     */
    public AssetType createAssetType(String initialAssetTypeId) 
    {
    	AssetTypeImpl assetType = new AssetTypeImpl();
    	assetType.setURI(initialAssetTypeId);
    	return assetType;
    }

    public AssetTypeCommunityRelationship createAssetTypeCommunityRelationship() 
    {
        AssetTypeCommunityRelationshipImpl assetTypeCommunityRelationship = new AssetTypeCommunityRelationshipImpl();
        return assetTypeCommunityRelationship;
    }

    public State createState() 
    {
        StateImpl state = new StateImpl();
        return state;
    }

    public UserRelationship createUserRelationship() 
    {
        UserRelationshipImpl userRelationship = new UserRelationshipImpl();
        return userRelationship;
    }

    /**
     * Wires a new relationship both by reference and by id: the asset and user objects are
     * attached, and their ids are copied alongside them.
     */
    public UserRelationship createUserRelationship(Asset_sdo asset, User user, AssetRelationshipKind kind)
    {
        UserRelationship userRelationship = createUserRelationship();
        userRelationship.setAsset_UserRelationship(asset);
        // asset must be non-null, because getId is called on it, and its id is read once here. An
        // asset without an id yet gives the relationship that same empty id.
        userRelationship.setAssetId(asset.getId());
        userRelationship.setUser(user);
        // user has the same precondition as asset: a null user throws NullPointerException after
        // the asset fields are already set on the unreturned object.
        userRelationship.setUserId(user.getId());
        // kind is stored as given, with no null check.
        userRelationship.setRelationship(kind);
        return userRelationship;
    }

    /**
     * Builds the fully wired relationship through the three-argument overload first, then attaches
     * the restricted entitlement set as passed, null included.
     */
    public UserRelationship createUserRelationship(Asset_sdo asset, User user, AssetRelationshipKind kind, Set<Entitlement> restricted)
    {
        UserRelationship userRelationship = createUserRelationship(asset, user, kind);
        userRelationship.setRestrictedEntitlements(restricted);
        return userRelationship;
    }

    public EntitlementTest createEntitlementTest() 
    {
        EntitlementTestImpl entitlementTest = new EntitlementTestImpl();
        return entitlementTest;
    }

    public AssetOwnerTest createAssetOwnerTest() 
    {
        AssetOwnerTestImpl assetOwnerTest = new AssetOwnerTestImpl();
        return assetOwnerTest;
    }

    public ArtifactTypeTest createArtifactTypeTest() 
    {
        ArtifactTypeTestImpl artifactTypeTest = new ArtifactTypeTestImpl();
        return artifactTypeTest;
    }

    public AssetTypeTest createAssetTypeTest() 
    {
        AssetTypeTestImpl assetTypeTest = new AssetTypeTestImpl();
        return assetTypeTest;
    }

    public ClassificationTest createClassificationTest() 
    {
        ClassificationTestImpl classificationTest = new ClassificationTestImpl();
        return classificationTest;
    }

    public AggregationTest createAggregationTest() 
    {
        AggregationTestImpl aggregationTest = new AggregationTestImpl();
        return aggregationTest;
    }

    public Configuration createConfiguration() 
    {
        ConfigurationImpl configuration = new ConfigurationImpl();
        return configuration;
    }

    public ReviewerTest createReviewerTest() 
    {
        ReviewerTestImpl reviewerTest = new ReviewerTestImpl();
        return reviewerTest;
    }

    public ReviewBoardTest createReviewBoardTest() 
    {
        ReviewBoardTestImpl reviewBoardTest = new ReviewBoardTestImpl();
        return reviewBoardTest;
    }

    public PublishedStateFixedTest createPublishedStateFixedTest() 
    {
        PublishedStateFixedTestImpl publishedStateFixedTest = new PublishedStateFixedTestImpl();
        return publishedStateFixedTest;
    }

    public StateFixedTest createStateFixedTest() 
    {
        StateFixedTestImpl stateFixedTest = new StateFixedTestImpl();
        return stateFixedTest;
    }

    /**
     * Parses a literal through the enum's own static get. A lookup that finds nothing returns
     * null, which this turns into IllegalArgumentException naming both the bad value and the data
     * type.
     */
    public Entitlement createEntitlementFromString(EDataType eDataType, String initialValue) 
    {
        Entitlement result = Entitlement.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertEntitlementToString(EDataType eDataType, Object instanceValue) 
    {
        // Inverse of the parser above, relying on toString producing the text that get accepts;
        // null converts to null instead of throwing.
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Same lookup-or-throw pattern as the entitlement parser, applied to BindingType literals.
     */
    public BindingType createBindingTypeFromString(EDataType eDataType, String initialValue) 
    {
        BindingType result = BindingType.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertBindingTypeToString(EDataType eDataType, Object instanceValue) 
    {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Same lookup-or-throw pattern for AssetPendingControl; an empty or mistyped string fails here
     * and is never stored as null.
     */
    public AssetPendingControl createAssetPendingControlFromString(EDataType eDataType, String initialValue) 
    {
        AssetPendingControl result = AssetPendingControl.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertAssetPendingControlToString(EDataType eDataType, Object instanceValue) 
    {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Same lookup-or-throw pattern for EmailFormat.
     */
    public EmailFormat createEmailFormatFromString(EDataType eDataType, String initialValue) 
    {
        EmailFormat result = EmailFormat.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertEmailFormatToString(EDataType eDataType, Object instanceValue) 
    {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Same lookup-or-throw pattern for ExtensionPointKind.
     */
    public ExtensionPointKind createExtensionPointKindFromString(EDataType eDataType, String initialValue) 
    {
        ExtensionPointKind result = ExtensionPointKind.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertExtensionPointKindToString(EDataType eDataType, Object instanceValue) 
    {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Same lookup-or-throw pattern for SubscriptionFrequencyRetrievalType; the converter below
     * writes the value back with toString.
     */
    public SubscriptionFrequencyRetrievalType createSubscriptionFrequencyRetrievalTypeFromString(EDataType eDataType,
            String initialValue) 
    {
        SubscriptionFrequencyRetrievalType result = SubscriptionFrequencyRetrievalType.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertSubscriptionFrequencyRetrievalTypeToString(EDataType eDataType, Object instanceValue) 
    {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Like the other no-argument creators; ID 36 in create(EClass) dispatches here.
     */
    public AssetRelationType createAssetRelationType() 
    {
        AssetRelationTypeImpl assetRelationType = new AssetRelationTypeImpl();
        return assetRelationType;
    }

    public ExtensionPoint createExtensionPoint() 
    {
        ExtensionPointImpl extensionPoint = new ExtensionPointImpl();
        return extensionPoint;
    }

    public Favorite createFavorite() 
    {
        FavoriteImpl favorite = new FavoriteImpl();
        return favorite;
    }

    public ReviewProcess createReviewProcess() 
    {
        ReviewProcessImpl reviewProcess = new ReviewProcessImpl();
        return reviewProcess;
    }

    public ClassificationSchemaCommunity createClassificationSchemaCommunity() 
    {
        ClassificationSchemaCommunityImpl classificationSchemaCommunity = new ClassificationSchemaCommunityImpl();
        return classificationSchemaCommunity;
    }

    public UserGroup createUserGroup() 
    {
        UserGroupImpl userGroup = new UserGroupImpl();
        return userGroup;
    }

    public UserGroup_Role createUserGroup_Role() 
    {
        UserGroup_RoleImpl userGroup_Role = new UserGroup_RoleImpl();
        return userGroup_Role;
    }

    public UserGroup_User createUserGroup_User() 
    {
        UserGroup_UserImpl userGroup_User = new UserGroup_UserImpl();
        return userGroup_User;
    }

    public UserGroupRelationship createUserGroupRelationship() 
    {
        UserGroupRelationshipImpl userGroupRelationship = new UserGroupRelationshipImpl();
        return userGroupRelationship;
    }

    /**
     * Group counterpart of the user relationship builder. The asset and group are attached by
     * reference, and their ids are copied so both forms agree at creation.
     */
    public UserGroupRelationship createUserGroupRelationship(Asset_sdo asset, UserGroup userGroup, AssetRelationshipKind kind)
    {
        UserGroupRelationship userGroupRelationship = createUserGroupRelationship();
        userGroupRelationship.setAsset(asset);
        // Both asset and userGroup must be non-null; ids are taken from them at this moment.
        userGroupRelationship.setAssetId(asset.getId());
        userGroupRelationship.setUsergroup(userGroup);
        userGroupRelationship.setUserGroupId(userGroup.getId());
        userGroupRelationship.setRelationship(kind);
        return userGroupRelationship;
    }

    /**
     * Delegates full wiring to the three-argument overload, then sets the restricted entitlements
     * exactly as passed.
     */
    public UserGroupRelationship createUserGroupRelationship(Asset_sdo asset, UserGroup userGroup, AssetRelationshipKind kind, Set<Entitlement> restricted)
    {
        UserGroupRelationship userGroupRelationship = createUserGroupRelationship(asset, userGroup, kind);
        userGroupRelationship.setRestrictedEntitlements(restricted);
        return userGroupRelationship;
    }

    public Forum createForum() 
    {
        ForumImpl forum = new ForumImpl();
        return forum;
    }

    public Topic createTopic() 
    {
        TopicImpl topic = new TopicImpl();
        return topic;
    }

    public Attachment createAttachment() 
    {
        AttachmentImpl attachment = new AttachmentImpl();
        return attachment;
    }

    public Post createPost() 
    {
        PostImpl post = new PostImpl();
        return post;
    }

    public ForumAsset createForumAsset() 
    {
        ForumAssetImpl forumAsset = new ForumAssetImpl();
        return forumAsset;
    }

    public ProblemTrackingQueryForum createProblemTrackingQueryForum() 
    {
        ProblemTrackingQueryForumImpl problemTrackingQueryForum = new ProblemTrackingQueryForumImpl();
        return problemTrackingQueryForum;
    }

    public Subscription createSubscription() 
    {
        SubscriptionImpl subscription = new SubscriptionImpl();
        return subscription;
    }

    public Tag createTag() 
    {
        TagImpl tag = new TagImpl();
        return tag;
    }

    public ToDo createToDo() 
    {
        ToDoImpl toDo = new ToDoImpl();
        return toDo;
    }

    public ToDo_TargetUser createToDo_TargetUser() 
    {
        ToDo_TargetUserImpl toDo_TargetUser = new ToDo_TargetUserImpl();
        return toDo_TargetUser;
    }

    public ToDo_TargetUserGroup createToDo_TargetUserGroup() 
    {
        ToDo_TargetUserGroupImpl toDo_TargetUserGroup = new ToDo_TargetUserGroupImpl();
        return toDo_TargetUserGroup;
    }

    public ProblemTrackingRepository createProblemTrackingRepository() 
    {
        ProblemTrackingRepositoryImpl problemTrackingRepository = new ProblemTrackingRepositoryImpl();
        return problemTrackingRepository;
    }

    public ProblemTrackingConfiguration createProblemTrackingConfiguration() 
    {
        ProblemTrackingConfigurationImpl problemTrackingConfiguration = new ProblemTrackingConfigurationImpl();
        return problemTrackingConfiguration;
    }

    public ProblemTrackingConfigurationUser createProblemTrackingConfigurationUser() 
    {
        ProblemTrackingConfigurationUserImpl problemTrackingConfigurationUser = new ProblemTrackingConfigurationUserImpl();
        return problemTrackingConfigurationUser;
    }

    public ProblemTrackingConfigurationUserGroup createProblemTrackingConfigurationUserGroup() 
    {
        ProblemTrackingConfigurationUserGroupImpl problemTrackingConfigurationUserGroup = new ProblemTrackingConfigurationUserGroupImpl();
        return problemTrackingConfigurationUserGroup;
    }

    public ProblemTrackingQuery createProblemTrackingQuery() 
    {
        ProblemTrackingQueryImpl problemTrackingQuery = new ProblemTrackingQueryImpl();
        return problemTrackingQuery;
    }
    
    /**
     * Null passes through as null. Any other string must be in the JDBC escape form yyyy-[m]m-[d]d
     * hh:mm:ss[.f...], or Timestamp.valueOf throws IllegalArgumentException, which this method
     * does not catch.
     */
    public Timestamp createTimestampFromString(EDataType eDataType, String initialValue) 
    {
    	return (initialValue != null) ? Timestamp.valueOf(initialValue) : null;
    }

    public String convertTimestampToString(EDataType eDataType, Object instanceValue) 
    {
        // Like the enum converters, null maps to null. A non-null
        // value is written by Timestamp.toString in the same escape form that Timestamp.valueOf
        // reads.
        return instanceValue != null ? instanceValue.toString() : null;
    }
    
    public AssetRelationshipKind createAssetRelationshipKindFromString(EDataType eDataType, String initialValue) 
    {
        // Ignores the eDataType it was given and parses against the common package's
        // AssetRelationshipKind data type instead, so valid literals and error behaviour come from
        // the common factory.
        return (AssetRelationshipKind)EMFFactory.eINSTANCE.createFromString(EMFPackage.eINSTANCE.getAssetRelationshipKind(), initialValue);
    }

    public String convertAssetRelationshipKindToString(EDataType eDataType, Object instanceValue) 
    {
        // Also writes through the common factory with the common package's data type, so strings
        // produced here can be read back by the parser above.
        return EMFFactory.eINSTANCE.convertToString(EMFPackage.eINSTANCE.getAssetRelationshipKind(), instanceValue);
    }
    
    public ManagementStyle createManagementStyleFromString(EDataType eDataType, String initialValue) 
	{
		// Handled by the base factory's generic conversion for the data type passed in, not by the
		// common package's factory; the cast assumes that conversion yields a ManagementStyle.
		return (ManagementStyle)super.createFromString(eDataType, initialValue);
	}
	
	public String convertManagementStyleToString(EDataType eDataType, Object instanceValue) 
	{
		// Base-factory conversion, paired with the generic parse above.
		return super.convertToString(eDataType, instanceValue);
	}
	
	public ClassificationSchemaCommunityAccess createClassificationSchemaCommunityAccessFromString(EDataType eDataType, String initialValue) 
	{
		// Same base-factory route as ManagementStyle, with the result cast to
		// ClassificationSchemaCommunityAccess.
		return (ClassificationSchemaCommunityAccess)super.createFromString(eDataType, initialValue);
	}
	
	public String convertClassificationSchemaCommunityAccessToString(EDataType eDataType, Object instanceValue) 
	{
		return super.convertToString(eDataType, instanceValue);
	}
	
	public ClassificationSchemaShare createClassificationSchemaShareFromString(EDataType eDataType, String initialValue) 
	{
		// Same base-factory route, cast to ClassificationSchemaShare.
		return (ClassificationSchemaShare)super.createFromString(eDataType, initialValue);
	}
	
	public String convertClassificationSchemaShareToString(EDataType eDataType, Object instanceValue) 
	{
		return super.convertToString(eDataType, instanceValue);
	}
	
	public SubscriptionType createSubscriptionTypeFromString(EDataType eDataType, String initialValue) 
	{
		// Like AssetRelationshipKind, this routes through the common factory and the common
		// package's SubscriptionType data type, not through the base factory used by the
		// neighbouring types.
		return (SubscriptionType)EMFFactory.eINSTANCE.createFromString(EMFPackage.eINSTANCE.getSubscriptionType(), initialValue);
	}
	
	public String convertSubscriptionTypeToString(EDataType eDataType, Object instanceValue) 
	{
		// Converts through the common factory so the output matches what the parser above expects.
		return EMFFactory.eINSTANCE.convertToString(EMFPackage.eINSTANCE.getSubscriptionType(), instanceValue);
	}
	
	public SubscriptionFrequency createSubscriptionFrequencyFromString(EDataType eDataType, String initialValue) 
	{
		// Base-factory route again, even though SubscriptionFrequency is imported from the common
		// package; only AssetRelationshipKind and SubscriptionType use the common factory.
		return (SubscriptionFrequency)super.createFromString(eDataType, initialValue);
	}
	
	public String convertSubscriptionFrequencyToString(EDataType eDataType, Object instanceValue) 
	{
		return super.convertToString(eDataType, instanceValue);
	}

	public UserStatus createUserStatusFromString(EDataType eDataType, String initialValue) 
	{
		// Base-factory route, cast to UserStatus, completing the ID 66 pair with the converter
		// below.
		return (UserStatus)super.createFromString(eDataType, initialValue);
	}
	
	public String convertUserStatusToString(EDataType eDataType, Object instanceValue) 
	{
		return super.convertToString(eDataType, instanceValue);
	}
    
    /**
     * Returns the package this factory instance is attached to, cast to the specific type, and
     * depends on that attachment having been made.
     */
    public SDOPackage getSDOPackage() 
    {
        return (SDOPackage)getEPackage();
    }

    /**
     * Static access to the package singleton that needs no factory instance and does not depend on
     * which factory init returned.
     */
    public static SDOPackage getPackage() 
    {
        return SDOPackage.eINSTANCE;
    }

}
