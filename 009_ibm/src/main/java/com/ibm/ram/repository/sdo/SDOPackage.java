/*
 * Describes an EMF package of repository records as metadata a program can query at run time,
 * covering users, groups, roles, assets, forums, problem-tracking setups, subscriptions, to-dos
 * and a family of role tests. Plain int constants give each classifier an id from 0 to 66, and
 * give each class's features ids from 0 up to one less than that class's FEATURE_COUNT. Getter
 * methods return the matching Ecore objects (EClass, EAttribute, EReference, EEnum, EDataType).
 * The nested Literals interface caches one getter result per field. Reading eINSTANCE, or any
 * Literals field, first runs SDOPackageImpl.init(), so the metadata exists before any getter is
 * called through that instance.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.impl.SDOPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extending EPackage gives callers the standard EMF package API, such as getEClassifiers, getNsURI
 * and getEFactoryInstance, alongside the getters declared here. Every int constant below is a
 * compile-time constant, and Java copies its value into each class that reads it. Renumbering one
 * therefore means recompiling every reader, or stale copies of the old number survive in them. The
 * getters and Literals fields are resolved at run time and are not copied this way.
 */
public interface SDOPackage extends EPackage{

	/**
	 * Package name. Like the two strings after it, it is a compile-time constant inlined into
	 * callers. The trailing NON-NLS marker tells Eclipse tooling not to flag the literal as text
	 * needing translation.
	 */
	public static final String eNAME = "sdo"; //$NON-NLS-1$

	/**
	 * Namespace URI for this package. EMF looks packages up by namespace URI when it reads
	 * serialized data, so data written under one value does not find this package under another.
	 * Treat this string as fixed once any data has been saved with it.
	 */
	public static final String eNS_URI = "http:///com/ibm/ram/repository/sdo.ecore"; //$NON-NLS-1$

	/**
	 * Prefix EMF uses for this namespace when it writes XML. It repeats the Java package name
	 * declared at the top of the file, not a short tag.
	 */
	public static final String eNS_PREFIX = "com.ibm.ram.repository.sdo"; //$NON-NLS-1$

	/**
	 * Single package instance, set once by SDOPackageImpl.init(). Java runs that call when this
	 * interface is initialized, which happens on the first read of this field or of another member
	 * that is not a compile-time constant. Reading an int constant such as USER does not trigger
	 * it. Each Literals field is filled by calling a getter on this object, and being static final
	 * it cannot be replaced afterwards.
	 */
	public static final SDOPackage eINSTANCE = SDOPackageImpl.init();

	/**
	 * Classifier ids start here. The 53 classes take 0 to 52 and the 14 data types and enums take
	 * 53 to 66, with each number used exactly once. The constants are not declared in numeric
	 * order; RESOURCE_GROUP (4), for example, appears before REPOSITORY_ROLE (2). Scan the whole
	 * list before choosing a number for a new classifier.
	 */
	public static final int USER = 0;

	/**
	 * Feature ids are counted per class and restart at 0 for each class. USER__ID and
	 * GROUP_USER_ROLE__USER_ID therefore both equal 0, and a feature id means nothing without its
	 * class. In EMF a feature id is the int passed to reflective calls such as
	 * EClass.getEStructuralFeature(int).
	 */
	public static final int USER__ID = 0;

	public static final int USER__USERID = 1;

	public static final int USER__NAME = 2;

	public static final int USER__EMAIL = 3;

	public static final int USER__PHONE = 4;

	/**
	 * Attributes and references share one numbering within a class. For USER, the getters show
	 * that ids 0 to 4 are attributes, 5 to 11 and 14 are references, and 12, 13 and 15 to 17 are
	 * attributes again. The kind of feature cannot be read from its id.
	 */
	public static final int USER__GROUP_USER_ROLES = 5;

	public static final int USER__USER_RELATIONSHIPS_USER = 6;

	public static final int USER__USERGROUP_USERS = 7;

	public static final int USER__FORUMS = 8;

	public static final int USER__TOPICS = 9;

	public static final int USER__POSTS = 10;

	public static final int USER__SUBSCRIPTION = 11;

	public static final int USER__EMAIL_FORMAT_ID = 12;

	public static final int USER__SUBSCRIPTION_FREQUENCY_ID = 13;

	public static final int USER__TODO_USER = 14;
	
	public static final int USER__USER_STATUS_ID = 15;
	
	/**
	 * Feature id 16 of USER, an attribute according to getUser_UserStatus. It is a different thing
	 * from the classifier USER_STATUS (66), a data type, even though the names nearly match.
	 */
	public static final int USER__USER_STATUS = 16;

	public static final int USER__LOGINID = 17;
	
	/**
	 * USER has 18 features, ids 0 to 17, so this count is 18. The getters below are declared in
	 * another order: getUser_Subscription (id 11) comes before getUser_UsergroupUsers (id 7). Take
	 * an id from these constants, never from where its getter sits.
	 */
	public static final int USER_FEATURE_COUNT = 18;

	/**
	 * Classifier 1, returned by getGroupUserRole. It is a different class from USER_GROUP_ROLE
	 * (13), which getUserGroup_Role returns. The two constant names differ only in word order, so
	 * check which one a call needs.
	 */
	public static final int GROUP_USER_ROLE = 1;

	public static final int GROUP_USER_ROLE__USER_ID = 0;

	public static final int GROUP_USER_ROLE__REPOSITORY_ROLE_ID = 1;

	public static final int GROUP_USER_ROLE__REPOSITORY_ROLE = 2;

	/**
	 * Reference at id 3, with getter getGroupUserRole_User_GroupUserRole. Ids 0 and 1 are
	 * attributes and 2 and 3 are references, which gives the count of 4 below.
	 */
	public static final int GROUP_USER_ROLE__USER_GROUP_USER_ROLE = 3;

	public static final int GROUP_USER_ROLE_FEATURE_COUNT = 4;

	/**
	 * Classifier id 4, declared here ahead of REPOSITORY_ROLE (2) and REPOS_ROLE_ENTITLEMENT (3).
	 * Its feature ids do not follow it; they start at RESOURCE_GROUP__ID, after the blocks for
	 * those two classes.
	 */
	public static final int RESOURCE_GROUP = 4;

	public static final int REPOSITORY_ROLE = 2;

	public static final int REPOSITORY_ROLE__ID = 0;

	public static final int REPOSITORY_ROLE__RESOURCE_GROUP_ID = 1;

	public static final int REPOSITORY_ROLE__NAME = 2;

	public static final int REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT = 3;

	public static final int REPOSITORY_ROLE__RESOURCE_GROUP = 4;

	/**
	 * Reference at id 5. Its getter, getRepositoryRole_UserGroupRoles, is declared after
	 * getRepositoryRole_GroupUserRoles, which is id 9. USER_GROUP_ROLES (5) and GROUP_USER_ROLES
	 * (9) are two separate features of this class.
	 */
	public static final int REPOSITORY_ROLE__USER_GROUP_ROLES = 5;

	public static final int REPOSITORY_ROLE__TEST_DATA = 6;

	public static final int REPOSITORY_ROLE__DESCRIPTION = 7;
	
	public static final int REPOSITORY_ROLE__ROLE_TYPE = 8;
	
	public static final int REPOSITORY_ROLE__GROUP_USER_ROLES = 9;

	/**
	 * Attribute, according to getRepositoryRole_RelationshipKinds. It is the highest
	 * REPOSITORY_ROLE id, 10, so the count below is 10 + 1 = 11.
	 */
	public static final int REPOSITORY_ROLE__RELATIONSHIP_KINDS = 10;

	public static final int REPOSITORY_ROLE_FEATURE_COUNT = 11;

	public static final int REPOS_ROLE_ENTITLEMENT = 3;

	public static final int REPOS_ROLE_ENTITLEMENT__REPOS_ROLE_ID = 0;

	public static final int REPOS_ROLE_ENTITLEMENT__ENTITLE_ID = 1;

	/**
	 * Reference at id 2, with getter getReposRoleEntitlement_Role_entitlement. Ids 0 and 1 are
	 * attributes, so this class has three features in total.
	 */
	public static final int REPOS_ROLE_ENTITLEMENT__ROLE_ENTITLEMENT = 2;

	public static final int REPOS_ROLE_ENTITLEMENT_FEATURE_COUNT = 3;

	/**
	 * RESOURCE_GROUP's feature ids start here, well away from its classifier constant. The getters
	 * are declared in a different order: getResourceGroup_Usergroups (id 4) comes after
	 * getResourceGroup_Schemas (id 8). Take ids from these constants.
	 */
	public static final int RESOURCE_GROUP__ID = 0;

	public static final int RESOURCE_GROUP__NAME = 1;

	public static final int RESOURCE_GROUP__ASSET_RESOURCE_GROUP = 2;

	public static final int RESOURCE_GROUP__COMMUNITY_ASSET_TYPE_RELATIONSHIPS = 3;

	public static final int RESOURCE_GROUP__USERGROUPS = 4;

	public static final int RESOURCE_GROUP__DESCRIPTION = 5;

	public static final int RESOURCE_GROUP__REVIEW_PROCESSES = 6;

	public static final int RESOURCE_GROUP__COMMUNITY_ASSET_ID = 7;

	public static final int RESOURCE_GROUP__SCHEMAS = 8;

	public static final int RESOURCE_GROUP__REPOSITORY_ROLES = 9;

	/**
	 * The highest id above is RESOURCE_GROUP__REPOSITORY_ROLES at 9, so the count is 10. Of the
	 * ten features, ids 0, 1, 5 and 7 are attributes and the rest are references.
	 */
	public static final int RESOURCE_GROUP_FEATURE_COUNT = 10;

	/**
	 * Classifier id 34, declared early, although its 37 feature ids come much later, starting at
	 * RAM_DATA_ROOT__USERS. The getters show that every one of those 37 features is a reference.
	 */
	public static final int RAM_DATA_ROOT = 34;

	/**
	 * Classifier 28. Its getter is getClassificationSchema_sdo, and each of its feature getters
	 * carries the same _sdo_ infix, as in getClassificationSchema_sdo_URI. Its feature ids start
	 * at CLASSIFICATION_SCHEMA_SDO__URI.
	 */
	public static final int CLASSIFICATION_SCHEMA_SDO = 28;

	/**
	 * Classifier 5, returned by getAsset_sdo. With 27 features it is the largest class after
	 * RAM_DATA_ROOT. According to its getters, 7 of those features are references (ids 7, 8, 11,
	 * 12, 14, 15 and 25) and 20 are attributes.
	 */
	public static final int ASSET_SDO = 5;

	public static final int ASSET_SDO__ID = 0;

	public static final int ASSET_SDO__ASSET_TYPE_ID = 1;

	public static final int ASSET_SDO__STATE_ID = 2;

	public static final int ASSET_SDO__NAME = 3;

	public static final int ASSET_SDO__VERSION = 4;

	public static final int ASSET_SDO__LAST_MODIFIED = 5;

	public static final int ASSET_SDO__EXTERNAL_ID = 6;

	public static final int ASSET_SDO__ASSET_TYPE = 7;

	public static final int ASSET_SDO__STATE = 8;

	public static final int ASSET_SDO__STORAGE_URI = 9;

	public static final int ASSET_SDO__RESOURCE_GROUP_ID = 10;

	/**
	 * Reference at id 11. The getters are declared out of order: getAsset_sdo_ResourceGroup (25)
	 * and getAsset_sdo_LifecycleId (26) come before getAsset_sdo_UserRelationships (11), and
	 * getAsset_sdo_Forums (15) comes last. Read ids here, not from the position of a getter.
	 */
	public static final int ASSET_SDO__USER_RELATIONSHIPS = 11;

	public static final int ASSET_SDO__TAGS = 12;

	public static final int ASSET_SDO__LAST_DIRTY = 13;

	public static final int ASSET_SDO__USER_GROUP_RELATIONSHIPS = 14;

	public static final int ASSET_SDO__FORUMS = 15;

	public static final int ASSET_SDO__LAST_ARTIFACTS_DIRTY = 16;

	public static final int ASSET_SDO__MGMT_STYLE = 17;

	public static final int ASSET_SDO__REVISION_COUNT = 18;

	/**
	 * Attribute at id 19. The interface also declares getCurrentAssetRowVersion(), which returns a
	 * plain int. That method is separate and is not a feature id.
	 */
	public static final int ASSET_SDO__ROW_VERSION = 19;

	public static final int ASSET_SDO__PERSIST_COUNT = 20;

	/**
	 * Ids 21 to 24 are four attributes according to their getters. The classifier
	 * ASSET_PENDING_CONTROL (55) is an enum in the classifier id space, not a feature of this
	 * class.
	 */
	public static final int ASSET_SDO__PENDING_CONTROL_FLAG_ID = 21;

	public static final int ASSET_SDO__PENDING_CONTROL = 22;

	public static final int ASSET_SDO__PENDING_ID = 23;

	public static final int ASSET_SDO__PENDING = 24;

	/**
	 * ASSET_SDO has two separate features here: attribute 10 (getAsset_sdo_ResourceGroupId) and
	 * reference 25 (getAsset_sdo_ResourceGroup). A feature id picks exactly one of them.
	 */
	public static final int ASSET_SDO__RESOURCE_GROUP = 25;

	public static final int ASSET_SDO__LIFECYCLE_ID = 26;

	/**
	 * The highest id is ASSET_SDO__LIFECYCLE_ID at 26, so the count is 26 + 1 = 27. A new feature
	 * would take id 27 and raise this count to 28.
	 */
	public static final int ASSET_SDO_FEATURE_COUNT = 27;

	/**
	 * Classifier 6. Its getters are split into two groups. getAssetType_Id, _Name, _Version and
	 * _Asset_assetType (id 12) come first. The AssetTypeCommunityRelationship getters follow, and
	 * then getAssetType_URI (3) through getAssetType_ContainerURI (11).
	 */
	public static final int ASSET_TYPE = 6;

	public static final int ASSET_TYPE__ID = 0;

	public static final int ASSET_TYPE__NAME = 1;

	public static final int ASSET_TYPE__VERSION = 2;

	public static final int ASSET_TYPE__URI = 3;

	public static final int ASSET_TYPE__DESCRIPTION = 4;

	public static final int ASSET_TYPE__CONFIGURATION = 5;

	public static final int ASSET_TYPE__RESTRICTED_COL = 6;

	public static final int ASSET_TYPE__RESTRICTED = 7;

	/**
	 * The only reference among ids 0 to 11 of ASSET_TYPE, according to
	 * getAssetType_CommunityRelationships. ASSET_TYPE__ASSET_ASSET_TYPE at 12 is the class's other
	 * reference.
	 */
	public static final int ASSET_TYPE__COMMUNITY_RELATIONSHIPS = 8;

	public static final int ASSET_TYPE__COLLISION_COUNT = 9;

	public static final int ASSET_TYPE__PRIVATE = 10;

	public static final int ASSET_TYPE__CONTAINER_URI = 11;

	public static final int ASSET_TYPE__ASSET_ASSET_TYPE = 12;

	public static final int ASSET_TYPE_FEATURE_COUNT = 13;

	/**
	 * Classifier 7, returned by getAssetTypeCommunityRelationship. According to its getters,
	 * feature 7 (COMMUNITY) and feature 9 (ASSET_TYPE_RELATIONSHIP_ASSET_TYPE) are references, and
	 * the other eight features are attributes.
	 */
	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP = 7;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__ASSET_TYPE_ID = 0;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__COMMUNITY_ID = 1;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__DESCRIPTION = 2;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__CONFIGURATION = 3;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__LOCAL_COL = 4;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__LOCAL = 5;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__COLLISION_COUNT = 6;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__COMMUNITY = 7;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__CONTAINER_URI = 8;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP__ASSET_TYPE_RELATIONSHIP_ASSET_TYPE = 9;

	public static final int ASSET_TYPE_COMMUNITY_RELATIONSHIP_FEATURE_COUNT = 10;

	/**
	 * Classifier 8. According to the getters, features 0, 1 and 3 are attributes, and feature 2
	 * (ASSET_STATE, getter getState_Asset_state) is a reference.
	 */
	public static final int STATE = 8;

	public static final int STATE__ID = 0;

	public static final int STATE__NAME = 1;

	public static final int STATE__ASSET_STATE = 2;

	public static final int STATE__WORKFLOW_ID = 3;

	public static final int STATE_FEATURE_COUNT = 4;

	/**
	 * Classifier 9. Its getters are declared out of id order:
	 * getUserRelationship_Asset_UserRelationship (4) comes before getUserRelationship_User (2) and
	 * getUserRelationship_Kind (3).
	 */
	public static final int USER_RELATIONSHIP = 9;

	public static final int USER_RELATIONSHIP__USER_ID = 0;

	public static final int USER_RELATIONSHIP__ASSET_ID = 1;

	public static final int USER_RELATIONSHIP__USER = 2;

	public static final int USER_RELATIONSHIP__KIND = 3;

	public static final int USER_RELATIONSHIP__ASSET_USER_RELATIONSHIP = 4;

	public static final int USER_RELATIONSHIP__RESTRICT = 5;

	public static final int USER_RELATIONSHIP_FEATURE_COUNT = 6;

	/**
	 * The test classes use classifier ids 29 and 39 to 52. They are declared out of numeric order:
	 * 39, 40, 42, 41, 43 and onward. Every one of them has a NOT feature at id 0, the same slot as
	 * ABSTRACT_ROLE_TEST__NOT.
	 */
	public static final int ABSTRACT_ROLE_TEST = 29;

	public static final int ENTITLEMENT_TEST = 39;

	public static final int ASSET_ATTRIBUTE_TEST = 40;

	public static final int ASSET_RELATIONSHIP_TEST = 42;

	public static final int ASSET_OWNER_TEST = 41;

	public static final int ARTIFACT_ATTRIBUTE_TEST = 43;

	public static final int ARTIFACT_TYPE_TEST = 44;

	public static final int ASSET_TYPE_TEST = 45;

	public static final int CLASSIFICATION_TEST = 46;

	public static final int AGGREGATION_TEST = 47;

	/**
	 * Classifier 35, declared among the test ids. It has two attributes, KEY (0) and VALUE (1). It
	 * shares no ids with the CONFIGURATION features of ASSET_TYPE (5) or EXTENSION_POINT (3).
	 */
	public static final int CONFIGURATION = 35;

	public static final int REVIEWER_TEST = 48;

	public static final int REVIEW_BOARD_TEST = 49;

	/**
	 * Classifier 36, a class with three attributes. Do not confuse it with ASSET_RELATIONSHIP_KIND
	 * (60), which is a data type, or with ASSET_RELATIONSHIP_TEST (42).
	 */
	public static final int ASSET_RELATION_TYPE = 36;

	public static final int REVIEW_PROCESS = 26;

	/**
	 * Classifier 30, the subscription class. SUBSCRIPTION_TYPE (64) and SUBSCRIPTION_FREQUENCY
	 * (65) are data types, and SUBSCRIPTION_FREQUENCY_RETRIEVAL_TYPE (58) is an enum. They are
	 * separate classifiers with no feature ids.
	 */
	public static final int SUBSCRIPTION = 30;

	/**
	 * Classifier 10. Its feature TAG__TAG (4) is an attribute of this class. The nested name does
	 * not make that feature id equal to this classifier id.
	 */
	public static final int TAG = 10;

	public static final int TAG__ID = 0;

	public static final int TAG__ASSET_ID = 1;

	public static final int TAG__USER_ID = 2;

	public static final int TAG__LABEL = 3;

	public static final int TAG__TAG = 4;

	public static final int TAG__CREATED = 5;

	public static final int TAG__ASSET = 6;

	public static final int TAG_FEATURE_COUNT = 7;
	
	/**
	 * Ids 31 to 33 cover the to-do class and its two target classes. TO_DO_TARGET_USER_GROUP (33)
	 * is declared much further down, beside CLASSIFICATION_SCHEMA_COMMUNITY.
	 */
	public static final int TO_DO = 31;
	
	public static final int TO_DO_TARGET_USER = 32;
	
	/**
	 * The problem-tracking classifiers take ids 15 to 20 but are declared in the order 17, 16, 18,
	 * 19, 15. PROBLEM_TRACKING_QUERY_FORUM (20) appears later, after POST.
	 */
	public static final int PROBLEM_TRACKING_REPOSITORY = 17;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION = 16;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER = 18;
	
	public static final int PROBLEM_TRACKING_QUERY = 19;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER_GROUP = 15;
	
	public static final int USER_GROUP = 12;
	
	/**
	 * Classifier 13. Its getter is getUserGroup_Role, not getUserGroupRole, and
	 * Literals.USER_GROUP_ROLE is filled from that getter. GROUP_USER_ROLE (1) is a different
	 * class.
	 */
	public static final int USER_GROUP_ROLE = 13;
	
	/**
	 * Classifier 14, returned by getUserGroup_User. Its feature getters use the UserGroup_User_
	 * infix, as in getUserGroup_User_Userid.
	 */
	public static final int USER_GROUP_USER = 14;
	
	public static final int USER_GROUP_RELATIONSHIP = 11;
		
	public static final int FORUM = 21;
	
	public static final int TOPIC = 22;
	
	public static final int ATTACHMENT = 23;
	
	public static final int POST = 24;
	
	public static final int PROBLEM_TRACKING_QUERY_FORUM = 20;
	
	/**
	 * USER_GROUP_RELATIONSHIP's features start here. Ids 0 to 2 and 5 are attributes, and 3 and 4
	 * are references. getUserGroupRelationship_Asset (4) is declared before
	 * getUserGroupRelationship_Usergroup (3).
	 */
	public static final int USER_GROUP_RELATIONSHIP__ASSET_ID = 0;
	
	public static final int USER_GROUP_RELATIONSHIP__KIND = 1;
	
	public static final int USER_GROUP_RELATIONSHIP__USER_GROUP_ID = 2;
	
	public static final int USER_GROUP_RELATIONSHIP__USERGROUP = 3;
	
	public static final int USER_GROUP_RELATIONSHIP__ASSET = 4;
	
	public static final int USER_GROUP_RELATIONSHIP__RESTRICT = 5;
	
	public static final int USER_GROUP_RELATIONSHIP_FEATURE_COUNT = 6;
	
	public static final int USER_GROUP__ID = 0;
	
	public static final int USER_GROUP__NAME = 1;
	
	public static final int USER_GROUP__DESCRIPTION = 2;
	
	public static final int USER_GROUP__BINDING_TYPE_ID = 3;
	
	public static final int USER_GROUP__BINDING_ID = 4;
	
	public static final int USER_GROUP__RESOURCE_GROUP_ID = 5;
	
	/**
	 * USER_GROUP has references at 6 to 9 and 11, according to its getters. Ids 0 to 5 and 10 are
	 * attributes, which gives 12 features in total.
	 */
	public static final int USER_GROUP__USERGROUP_ROLES = 6;
	
	public static final int USER_GROUP__USERGROUP_USERS = 7;
	
	public static final int USER_GROUP__RESOURCE_GROUP = 8;
	
	public static final int USER_GROUP__PROBLEM_TRACKING_CONFIGS = 9;
	
	public static final int USER_GROUP__COLLISION_COUNT = 10;
	
	public static final int USER_GROUP__USER_GROUP_RELATIONSHIPS = 11;
	
	public static final int USER_GROUP_FEATURE_COUNT = 12;
	
	/**
	 * Feature ids of classifier 13. Ids 0 and 1 are attributes, and 2 (REPOSITORYROLE) and 3
	 * (USERGROUP) are references. Their getters are named getUserGroup_Role_*.
	 */
	public static final int USER_GROUP_ROLE__USERGROUP_ID = 0;
		
	public static final int USER_GROUP_ROLE__ROLE_ID = 1;
	
	public static final int USER_GROUP_ROLE__REPOSITORYROLE = 2;
	
	public static final int USER_GROUP_ROLE__USERGROUP = 3;
	
	public static final int USER_GROUP_ROLE_FEATURE_COUNT = 4;
	
	public static final int USER_GROUP_USER__USERID = 0;
	
	public static final int USER_GROUP_USER__USERGROUP_ID = 1;
	
	public static final int USER_GROUP_USER__USER = 2;

	/**
	 * Attribute at id 3 (getUserGroup_User_ControlCounter), placed between the references USER (2)
	 * and USER_GROUP (4).
	 */
	public static final int USER_GROUP_USER__CONTROL_COUNTER = 3;

	public static final int USER_GROUP_USER__USER_GROUP = 4;
		
	public static final int USER_GROUP_USER_FEATURE_COUNT = 5;
	
	/**
	 * PROBLEM_TRACKING_CONFIGURATION_USER_GROUP's features start here. Ids 0 and 1 are attributes,
	 * and 2 and 3 are references. getProblemTrackingConfigurationUserGroup_Usergroup (3) is
	 * declared before _Config (2).
	 */
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__PTR_CONFIG_ID = 0;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__USER_GROUP_ID = 1;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__CONFIG = 2;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__USERGROUP = 3;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER_GROUP_FEATURE_COUNT = 4;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__ID = 0;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__NAME = 1;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__DESCRIPTION = 2;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__REPO_ID = 3;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__METADATA = 4;
	
	/**
	 * PROBLEM_TRACKING_CONFIGURATION has five attributes at 0 to 4 and five references at 5 to 9.
	 * getProblemTrackingConfiguration_ConfigUserGroups (9) is declared before _Forums (8).
	 */
	public static final int PROBLEM_TRACKING_CONFIGURATION__PROBLEM_REPOSITORY = 5;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__CONFIG_USERS = 6;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__QUERIES = 7;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION__FORUMS = 8;

	public static final int PROBLEM_TRACKING_CONFIGURATION__CONFIG_USER_GROUPS = 9;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_FEATURE_COUNT = 10;
	
	public static final int PROBLEM_TRACKING_REPOSITORY__ID = 0;
	
	public static final int PROBLEM_TRACKING_REPOSITORY__NAME = 1;
	
	public static final int PROBLEM_TRACKING_REPOSITORY__DESCRIPTION = 2;
	
	/**
	 * Attribute at id 3. Its getter is spelled getProblemTrackingRepository_Connection_type, with
	 * an underscore that the constant name does not show.
	 */
	public static final int PROBLEM_TRACKING_REPOSITORY__CONNECTION_TYPE = 3;
	
	public static final int PROBLEM_TRACKING_REPOSITORY__GROUP_ID = 4;
	
	public static final int PROBLEM_TRACKING_REPOSITORY__OWNER_ID = 5;
	
	public static final int PROBLEM_TRACKING_REPOSITORY__METADATA = 6;
	
	public static final int PROBLEM_TRACKING_REPOSITORY__CONFIGURATIONS = 7;
	
	public static final int PROBLEM_TRACKING_REPOSITORY_FEATURE_COUNT = 8;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER__USER_ID = 0;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER__PTR_CONFIG_ID = 1;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER__CONFIG = 2;
	
	public static final int PROBLEM_TRACKING_CONFIGURATION_USER_FEATURE_COUNT = 3;
	
	public static final int PROBLEM_TRACKING_QUERY__ID = 0;
	
	public static final int PROBLEM_TRACKING_QUERY__NAME = 1;
	
	public static final int PROBLEM_TRACKING_QUERY__DESCRIPTION = 2;
	
	public static final int PROBLEM_TRACKING_QUERY__CONFIG_ID = 3;
	
	public static final int PROBLEM_TRACKING_QUERY__METADATA = 4;
	
	/**
	 * Reference at id 5. The getters of PROBLEM_TRACKING_QUERY put _Config (6) before
	 * _ForumQueries (5), while Literals follows id order.
	 */
	public static final int PROBLEM_TRACKING_QUERY__FORUM_QUERIES = 5;
	
	public static final int PROBLEM_TRACKING_QUERY__CONFIG = 6;
	
	public static final int PROBLEM_TRACKING_QUERY_FEATURE_COUNT = 7;
	
	public static final int PROBLEM_TRACKING_QUERY_FORUM__QUERY_ID = 0;
	
	public static final int PROBLEM_TRACKING_QUERY_FORUM__FORUM_ID = 1;
	
	/**
	 * Attribute at id 2, placed before the two references FORUM (3) and QUERY (4).
	 * getProblemTrackingQueryForum_Query is declared before _Forum, the reverse of their ids.
	 */
	public static final int PROBLEM_TRACKING_QUERY_FORUM__ORDER = 2;
	
	public static final int PROBLEM_TRACKING_QUERY_FORUM__FORUM = 3;
	
	public static final int PROBLEM_TRACKING_QUERY_FORUM__QUERY = 4;
	
	public static final int PROBLEM_TRACKING_QUERY_FORUM_FEATURE_COUNT = 5;
	
	public static final int FORUM__ID = 0;
	
	public static final int FORUM__NAME = 1;
	
	public static final int FORUM__OWNER_ID = 2;
	
	public static final int FORUM__LAST_UPDATED = 3;
	
	public static final int FORUM__PROBLEM_CONFIG_ID = 4;
	
	public static final int FORUM__DESCRIPTION = 5;
	
	public static final int FORUM__METADATA = 6;
	
	/**
	 * Reference at id 7. Its getter, getForum_ProblemConfig, is the last Forum getter declared,
	 * after getForum_ProblemTrackingQueries (14).
	 */
	public static final int FORUM__PROBLEM_CONFIG = 7;
	
	public static final int FORUM__OWNER = 8;
	
	public static final int FORUM__TOPICS = 9;

	public static final int FORUM__FORUM_ASSETS = 10;

	public static final int FORUM__COLLISION = 11;
	
	/**
	 * Ids 12 (PRIVATE_FLAG) and 13 (PRIVATE) are two separate attributes according to their
	 * getters. A reflective call has to choose between them by id.
	 */
	public static final int FORUM__PRIVATE_FLAG = 12;

	public static final int FORUM__PRIVATE = 13;

	public static final int FORUM__PROBLEM_TRACKING_QUERIES = 14;
	
	public static final int FORUM_FEATURE_COUNT = 15;
	
	public static final int TOPIC__ID = 0;

	public static final int TOPIC__SUBJECT = 1;

	public static final int TOPIC__FORUM_ID = 2;

	public static final int TOPIC__AUTHOR_ID = 3;
		
	public static final int TOPIC__LAST_UPDATED = 4;
		
	public static final int TOPIC__BODY = 5;
		
	public static final int TOPIC__METADATA = 6;
		
	/**
	 * Attribute at id 7. TOPIC__TOPIC_ATTACHMENT (10) is a separate reference, so this class has
	 * two attachment-related features.
	 */
	public static final int TOPIC__ATTACHMENT_ID = 7;
	
	public static final int TOPIC__COLLISION = 8;

	public static final int TOPIC__AUTHOR = 9;

	public static final int TOPIC__TOPIC_ATTACHMENT = 10;

	public static final int TOPIC__POSTS = 11;

	public static final int TOPIC__FORUM = 12;

	public static final int TOPIC_FEATURE_COUNT = 13;

	public static final int ATTACHMENT__ID = 0;

	public static final int ATTACHMENT__NAME = 1;
	
	public static final int ATTACHMENT__DESCRIPTION = 2;
	
	/**
	 * Reference at id 3, placed between attributes. ATTACHMENT__TOPICS (5) is the class's other
	 * reference, and ids 0, 1, 2 and 4 are attributes.
	 */
	public static final int ATTACHMENT__POSTS = 3;
		
	public static final int ATTACHMENT__FILE_URI = 4;
	
	public static final int ATTACHMENT__TOPICS = 5;

	public static final int ATTACHMENT_FEATURE_COUNT = 6;

	public static final int POST__ID = 0;

	public static final int POST__BODY = 1;

	/**
	 * Attribute at id 2. POST__REPLY_TO_POST (12) and POST__REPLIES (13) are references. Ids 0 to
	 * 9 of POST are attributes and 10 to 14 are references.
	 */
	public static final int POST__REPLY_TO_ID = 2;
	
	public static final int POST__AUTHOR_ID = 3;

	public static final int POST__CREATED = 4;
		
	public static final int POST__LAST_UPDATED = 5;
	
	public static final int POST__TOPIC_ID = 6;
		
	public static final int POST__METADATA = 7;
		
	public static final int POST__ATTACHMENT_ID = 8;
	
	public static final int POST__COLLISION = 9;
	
	public static final int POST__TOPIC = 10;
	
	public static final int POST__AUTHOR = 11;
	
	public static final int POST__REPLY_TO_POST = 12;
	
	public static final int POST__REPLIES = 13;

	public static final int POST__POST_ATTACHMENT = 14;
	
	public static final int POST_FEATURE_COUNT = 15;

	/**
	 * Classifier 25, declared after the POST block. It has two attributes (0 and 1) and two
	 * references (2 and 3).
	 */
	public static final int FORUM_ASSET = 25;
	
	public static final int FORUM_ASSET__FORUM_ID = 0;
	
	public static final int FORUM_ASSET__ASSET_ID = 1;
	
	public static final int FORUM_ASSET__ASSET = 2;
	
	public static final int FORUM_ASSET__FORUM = 3;
	
	public static final int FORUM_ASSET_FEATURE_COUNT = 4;
	
	public static final int CLASSIFICATION_SCHEMA_COMMUNITY = 27;

	public static final int TO_DO_TARGET_USER_GROUP = 33;
	
	/**
	 * Classifier 37. Its seven features are all attributes according to its getters.
	 * EXTENSION_POINT_KIND (57) is a separate enum classifier.
	 */
	public static final int EXTENSION_POINT = 37;

	public static final int REVIEW_PROCESS__ID = 0;

	public static final int REVIEW_PROCESS__GROUP_ID = 1;

	public static final int REVIEW_PROCESS__ORDER = 2;

	/**
	 * Attribute at id 3, with getter getReviewProcess_ReviewInfoXML.
	 * REVIEW_PROCESS__RESOURCE_GROUP (4) is the class's only reference.
	 */
	public static final int REVIEW_PROCESS__REVIEW_INFO_XML = 3;

	public static final int REVIEW_PROCESS__RESOURCE_GROUP = 4;

	public static final int REVIEW_PROCESS_FEATURE_COUNT = 5;

	public static final int CLASSIFICATION_SCHEMA_COMMUNITY__URI = 0;

	public static final int CLASSIFICATION_SCHEMA_COMMUNITY__COMMUNITY_ID = 1;

	public static final int CLASSIFICATION_SCHEMA_COMMUNITY__ACCESS_KIND_ID = 2;

	/**
	 * Attribute at id 3. CLASSIFICATION_SCHEMA_COMMUNITY_ACCESS (62) is a data type classifier
	 * with its own id, not this feature.
	 */
	public static final int CLASSIFICATION_SCHEMA_COMMUNITY__ACCESS = 3;

	/**
	 * Reference at id 4, with getter getClassificationSchemaCommunity_SchemaSDO. COMMUNITY at 6 is
	 * the class's other reference.
	 */
	public static final int CLASSIFICATION_SCHEMA_COMMUNITY__SCHEMA_SDO = 4;

	public static final int CLASSIFICATION_SCHEMA_COMMUNITY__COLLISION_COUNT = 5;

	public static final int CLASSIFICATION_SCHEMA_COMMUNITY__COMMUNITY = 6;

	public static final int CLASSIFICATION_SCHEMA_COMMUNITY_FEATURE_COUNT = 7;

	public static final int CLASSIFICATION_SCHEMA_SDO__URI = 0;

	public static final int CLASSIFICATION_SCHEMA_SDO__FRAGMENT = 1;

	public static final int CLASSIFICATION_SCHEMA_SDO__NAME = 2;

	public static final int CLASSIFICATION_SCHEMA_SDO__LAST_MODIFIED = 3;

	public static final int CLASSIFICATION_SCHEMA_SDO__COLLISION_COUNT = 4;
	
	public static final int CLASSIFICATION_SCHEMA_SDO__SHARED_ID = 5;
	
	/**
	 * Attribute at id 6. CLASSIFICATION_SCHEMA_SHARE (63) is a separate data type classifier.
	 */
	public static final int CLASSIFICATION_SCHEMA_SDO__SHARING = 6;
	
	public static final int CLASSIFICATION_SCHEMA_SDO__COMMUNITIES = 7;

	public static final int CLASSIFICATION_SCHEMA_SDO_FEATURE_COUNT = 8;

	/**
	 * getAbstractRoleTest_Not is the only getter for a NOT feature, and Literals holds only
	 * ABSTRACT_ROLE_TEST__NOT. The NOT ids of the other test classes also equal 0.
	 */
	public static final int ABSTRACT_ROLE_TEST__NOT = 0;

	public static final int ABSTRACT_ROLE_TEST_FEATURE_COUNT = 1;

	/**
	 * SUBSCRIPTION's features start here. Its getter is spelled getSubscription_UserID. DBID (8)
	 * and ID (9) are two distinct attributes, and USER (10) is the only reference.
	 */
	public static final int SUBSCRIPTION__USER_ID = 0;

	public static final int SUBSCRIPTION__CREATED = 1;

	public static final int SUBSCRIPTION__SUBSCRIPTION_TYPE_ID = 2;

	public static final int SUBSCRIPTION__NAME = 3;

	public static final int SUBSCRIPTION__LAST_RUN = 4;

	public static final int SUBSCRIPTION__PARAMETERS = 5;

	public static final int SUBSCRIPTION__FREQUENCY_ID = 6;

	public static final int SUBSCRIPTION__FREQ_DEFAULTS_FLAG = 7;
	
	public static final int SUBSCRIPTION__DBID = 8;

	public static final int SUBSCRIPTION__ID = 9;

	public static final int SUBSCRIPTION__USER = 10;

	public static final int SUBSCRIPTION_FEATURE_COUNT = 11;
	
	/**
	 * TO_DO has seven attributes at 0 to 6 and three references at 7 to 9. REQUESTING_USER_ID (0)
	 * and REQUEST_USER (9) are separate features.
	 */
	public static final int TO_DO__REQUESTING_USER_ID = 0;

	public static final int TO_DO__TYPE = 1;

	public static final int TO_DO__ACTION_LINK = 2;
	
	public static final int TO_DO__DESCRIPTION = 3;

	public static final int TO_DO__CREATED = 4;
		
	public static final int TO_DO__COMPLETED = 5;
	
	public static final int TO_DO__COMPLETED_COMMENT = 6;
		
	public static final int TO_DO__TARGET_USERS = 7;
			
	public static final int TO_DO__TARGET_USER_GROUPS = 8;
	
	public static final int TO_DO__REQUEST_USER = 9;
	
	public static final int TO_DO_FEATURE_COUNT = 10;
	
	public static final int TO_DO_TARGET_USER__TODO_REQUEST_USER = 0;
	
	public static final int TO_DO_TARGET_USER__TODO_TYPE = 1;
	
	public static final int TO_DO_TARGET_USER__TODO_LINK = 2;
	
	public static final int TO_DO_TARGET_USER__USER_ID = 3;
	
	public static final int TO_DO_TARGET_USER__TODO = 4;
	
	public static final int TO_DO_TARGET_USER_FEATURE_COUNT = 5;
	
	public static final int TO_DO_TARGET_USER_GROUP__TODO_REQUEST_USER = 0;
	
	public static final int TO_DO_TARGET_USER_GROUP__TODO_TYPE = 1;
	
	public static final int TO_DO_TARGET_USER_GROUP__TODO_LINK = 2;
	
	public static final int TO_DO_TARGET_USER_GROUP__USERGROUP_ID = 3;
	
	public static final int TO_DO_TARGET_USER_GROUP__TO_DO = 4;
	
	public static final int TO_DO_TARGET_USER_GROUP_FEATURE_COUNT = 5;
	
	/**
	 * The 37 root references are numbered 0 to 36, in the same order as the getRAMDataRoot_*
	 * getters and the Literals fields.
	 */
	public static final int RAM_DATA_ROOT__USERS = 0;

	public static final int RAM_DATA_ROOT__GROUP_USER_ROLES = 1;

	public static final int RAM_DATA_ROOT__RESOURCE_GROUPS = 2;

	public static final int RAM_DATA_ROOT__REPOSITORY_ROLES = 3;

	public static final int RAM_DATA_ROOT__REPOS_ROLE_ENTITLEMENTS = 4;

	public static final int RAM_DATA_ROOT__USER_RELATIONSHIPS = 5;

	public static final int RAM_DATA_ROOT__STATES = 6;

	public static final int RAM_DATA_ROOT__ASSET_TYPES = 7;

	public static final int RAM_DATA_ROOT__ASSETS = 8;

	public static final int RAM_DATA_ROOT__CLASSIFICATION_SCHEMAS = 9;

	public static final int RAM_DATA_ROOT__CONFIGURATIONS = 10;

	public static final int RAM_DATA_ROOT__ASSET_RELATION_TYPES = 11;

	public static final int RAM_DATA_ROOT__REVIEW_PROCESSES = 12;

	public static final int RAM_DATA_ROOT__SUBSCRIPTIONS = 13;

	public static final int RAM_DATA_ROOT__TAGS = 14;

	public static final int RAM_DATA_ROOT__TO_DOS = 15;
	
	public static final int RAM_DATA_ROOT__TO_DO_TARGET_USERS = 16;
	
	public static final int RAM_DATA_ROOT__TO_DO_TARGET_USER_GROUPS = 17;
	
	public static final int RAM_DATA_ROOT__PROBLEM_TRACKING_REPOSITORIES = 18;
	
	public static final int RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATIONS = 19;
	
	public static final int RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATION_USERS = 20;

	public static final int RAM_DATA_ROOT__PROBLEM_TRACKING_QUERIES = 21;
	
	public static final int RAM_DATA_ROOT__USERGROUP_ROLES = 22;
	
	public static final int RAM_DATA_ROOT__USERGROUPS = 23;
	
	public static final int RAM_DATA_ROOT__USERGROUP_USERS = 24;
	
	public static final int RAM_DATA_ROOT__USER_GROUP_RELATIONSHIPS = 25;
	
	public static final int RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATION_USER_GROUPS = 26;
	
	public static final int RAM_DATA_ROOT__FORUMS = 27;
	
	public static final int RAM_DATA_ROOT__TOPICS = 28;
	
	public static final int RAM_DATA_ROOT__POSTS = 29;
	
	public static final int RAM_DATA_ROOT__ATTACHMENTS = 30;

	public static final int RAM_DATA_ROOT__PROBLEM_TRACKING_QUERY_FORUMS = 31;
	
	public static final int RAM_DATA_ROOT__ASSETTYPE_COMMUNITY_RELATIONSHIPS = 32;

	public static final int RAM_DATA_ROOT__SCHEMA_COMMUNITIES = 33;
	
	public static final int RAM_DATA_ROOT__EXTENSION_POINTS = 34;
	
	public static final int RAM_DATA_ROOT__FORUM_ASSETS = 35;
	
	/**
	 * The last root id, 36, so RAM_DATA_ROOT_FEATURE_COUNT is 36 + 1 = 37. A new root reference
	 * would take 37 and raise the count to 38.
	 */
	public static final int RAM_DATA_ROOT__FAVORITES = 36;

	public static final int RAM_DATA_ROOT_FEATURE_COUNT = 37;

	public static final int CONFIGURATION__KEY = 0;

	public static final int CONFIGURATION__VALUE = 1;

	public static final int CONFIGURATION_FEATURE_COUNT = 2;

	public static final int ASSET_RELATION_TYPE__NAME = 0;

	public static final int ASSET_RELATION_TYPE__DISPLAY_NAME = 1;

	public static final int ASSET_RELATION_TYPE__REVERSE_NAME = 2;

	public static final int ASSET_RELATION_TYPE_FEATURE_COUNT = 3;

	public static final int EXTENSION_POINT__ID = 0;
	
	/**
	 * Ids 1 (TYPE_ID) and 2 (TYPE) are both attributes according to getExtensionPoint_TypeId and
	 * getExtensionPoint_Type.
	 */
	public static final int EXTENSION_POINT__TYPE_ID = 1;
	
	public static final int EXTENSION_POINT__TYPE = 2;

	public static final int EXTENSION_POINT__CONFIGURATION = 3;

	public static final int EXTENSION_POINT__COLLISION = 4;
	
	public static final int EXTENSION_POINT__NAME = 5;

	public static final int EXTENSION_POINT__EXT_ASSET_ID = 6;

	public static final int EXTENSION_POINT_FEATURE_COUNT = 7;

	/**
	 * Classifier 38, declared after the EXTENSION_POINT features. According to its getters, all
	 * nine of its features (0 to 8) are attributes.
	 */
	public static final int FAVORITE = 38;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int FAVORITE__ID = 0;

	/**
	 * The feature id for the '<em><b>User Id</b></em>' attribute.
	 */
	public static final int FAVORITE__USER_ID = 1;

	/**
	 * The feature id for the '<em><b>Title</b></em>' attribute.
	 */
	public static final int FAVORITE__TITLE = 2;

	/**
	 * The feature id for the '<em><b>Order</b></em>' attribute.
	 */
	public static final int FAVORITE__ORDER = 3;

	/**
	 * The feature id for the '<em><b>Type Id</b></em>' attribute.
	 */
	public static final int FAVORITE__TYPE_ID = 4;

	/**
	 * The feature id for the '<em><b>Favorite Type</b></em>' attribute.
	 */
	public static final int FAVORITE__FAVORITE_TYPE = 5;

	/**
	 * The feature id for the '<em><b>Image Mime Type</b></em>' attribute.
	 */
	public static final int FAVORITE__IMAGE_MIME_TYPE = 6;

	/**
	 * The feature id for the '<em><b>Data Mime Type</b></em>' attribute.
	 */
	public static final int FAVORITE__DATA_MIME_TYPE = 7;

	/**
	 * The feature id for the '<em><b>Collision</b></em>' attribute.
	 */
	public static final int FAVORITE__COLLISION = 8;

	/**
	 * The number of structural features of the '<em>Favorite</em>' class.
	 */
	public static final int FAVORITE_FEATURE_COUNT = 9;

	/**
	 * Entitlement test features begin. Like every test class except those listed later, it has
	 * only the NOT slot, so its count is 1.
	 */
	public static final int ENTITLEMENT_TEST__NOT = 0;

	public static final int ENTITLEMENT_TEST_FEATURE_COUNT = 1;

	public static final int ASSET_ATTRIBUTE_TEST__NOT = 0;

	public static final int ASSET_ATTRIBUTE_TEST_FEATURE_COUNT = 1;

	public static final int ASSET_RELATIONSHIP_TEST__NOT = 0;

	public static final int ASSET_RELATIONSHIP_TEST_FEATURE_COUNT = 1;

	public static final int ASSET_OWNER_TEST__NOT = 0;

	public static final int ASSET_OWNER_TEST_FEATURE_COUNT = 1;

	public static final int ARTIFACT_ATTRIBUTE_TEST__NOT = 0;

	public static final int ARTIFACT_ATTRIBUTE_TEST_FEATURE_COUNT = 1;

	public static final int ARTIFACT_TYPE_TEST__NOT = 0;

	/**
	 * Attribute at id 1, with getter getArtifactTypeTest_Type. It follows NOT at 0, giving a count
	 * of 2.
	 */
	public static final int ARTIFACT_TYPE_TEST__TYPE = 1;

	public static final int ARTIFACT_TYPE_TEST_FEATURE_COUNT = 2;

	public static final int ASSET_TYPE_TEST__NOT = 0;

	public static final int ASSET_TYPE_TEST__TYPE_URI = 1;

	public static final int ASSET_TYPE_TEST_FEATURE_COUNT = 2;

	public static final int CLASSIFICATION_TEST__NOT = 0;

	public static final int CLASSIFICATION_TEST__NODE_DESCRIPTOR_URI = 1;

	public static final int CLASSIFICATION_TEST_FEATURE_COUNT = 2;

	public static final int AGGREGATION_TEST__NOT = 0;

	/**
	 * Ids 1 (AND) and 2 (TESTS) are an attribute and a reference, according to
	 * getAggregationTest_And and getAggregationTest_Tests. NOT holds slot 0.
	 */
	public static final int AGGREGATION_TEST__AND = 1;

	public static final int AGGREGATION_TEST__TESTS = 2;

	public static final int AGGREGATION_TEST_FEATURE_COUNT = 3;

	public static final int REVIEWER_TEST__NOT = 0;

	public static final int REVIEWER_TEST_FEATURE_COUNT = 1;

	public static final int REVIEW_BOARD_TEST__NOT = 0;

	public static final int REVIEW_BOARD_TEST_FEATURE_COUNT = 1;

	/**
	 * Classifier 50. Its ids 1 to 3 (KIND, KINDS, ON_HAS_PENDING) are the attributes returned by
	 * the getFixedRelationshipTest_* getters.
	 */
	public static final int FIXED_RELATIONSHIP_TEST = 50;

	public static final int FIXED_RELATIONSHIP_TEST__NOT = 0;

	public static final int FIXED_RELATIONSHIP_TEST__KIND = 1;

	public static final int FIXED_RELATIONSHIP_TEST__KINDS = 2;

	public static final int FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING = 3;

	public static final int FIXED_RELATIONSHIP_TEST_FEATURE_COUNT = 4;

	/**
	 * Classifier 51. Its feature ids 0 to 3 repeat FIXED_RELATIONSHIP_TEST's names and numbers
	 * exactly. The interface declares no getters for them on this class, only
	 * getPublishedStateFixedTest.
	 */
	public static final int PUBLISHED_STATE_FIXED_TEST = 51;

	public static final int PUBLISHED_STATE_FIXED_TEST__NOT = 0;

	public static final int PUBLISHED_STATE_FIXED_TEST__KIND = 1;

	public static final int PUBLISHED_STATE_FIXED_TEST__KINDS = 2;

	public static final int PUBLISHED_STATE_FIXED_TEST__ON_HAS_PENDING = 3;

	public static final int PUBLISHED_STATE_FIXED_TEST_FEATURE_COUNT = 4;

	/**
	 * Classifier 52. It repeats ids 0 to 3 of FIXED_RELATIONSHIP_TEST and adds STATE_IDS at 4,
	 * which is its only getter-backed feature (getStateFixedTest_StateIds). That gives a count of
	 * 5.
	 */
	public static final int STATE_FIXED_TEST = 52;

	public static final int STATE_FIXED_TEST__NOT = 0;

	public static final int STATE_FIXED_TEST__KIND = 1;

	public static final int STATE_FIXED_TEST__KINDS = 2;

	public static final int STATE_FIXED_TEST__ON_HAS_PENDING = 3;

	public static final int STATE_FIXED_TEST__STATE_IDS = 4;

	public static final int STATE_FIXED_TEST_FEATURE_COUNT = 5;

	/**
	 * Data type ids begin at 53. ENTITLEMENT is an enum according to getEntitlement and is
	 * unrelated to ENTITLEMENT_TEST (39). From here to 66 the ids are declared out of order: 53,
	 * 60, 54, 55, 64 and so on.
	 */
	public static final int ENTITLEMENT = 53;

	public static final int ASSET_RELATIONSHIP_KIND = 60;

	public static final int BINDING_TYPE = 54;

	public static final int ASSET_PENDING_CONTROL = 55;

	public static final int SUBSCRIPTION_TYPE = 64;

	public static final int EMAIL_FORMAT = 56;

	public static final int EXTENSION_POINT_KIND = 57;

	public static final int SUBSCRIPTION_FREQUENCY_RETRIEVAL_TYPE = 58;

	public static final int SUBSCRIPTION_FREQUENCY = 65;

	public static final int USER_STATUS = 66;

	
	/**
	 * Data type 59, returned as an EDataType by getTimestamp. Like the other data types, it has no
	 * feature ids.
	 */
	public static final int TIMESTAMP = 59;
	
	public static final int MANAGEMENT_STYLE = 61;
	
	public static final int CLASSIFICATION_SCHEMA_COMMUNITY_ACCESS = 62;
	
	public static final int CLASSIFICATION_SCHEMA_SHARE = 63;
	
	/**
	 * Returns the class metadata that shares its name with the int USER. Literals.USER caches the
	 * result of this same call.
	 */
	public EClass getUser();
	
	public EAttribute getUser_Id();
	
	public EAttribute getUser_Userid();
	
	public EAttribute getUser_Name();
	
	public EAttribute getUser_Email();
	
	public EAttribute getUser_Phone();
	
	/**
	 * First USER reference getter. From here the getter order drifts from the ids: Subscription
	 * (11) and the attributes 12 to 17 come before UsergroupUsers (7).
	 */
	public EReference getUser_GroupUserRoles();
	
	public EReference getUser_UserRelationships_User();
	
	public EReference getUser_Subscription();

	public EAttribute getUser_EmailFormatId();

	public EAttribute getUser_SubscriptionFrequencyId();

	public EReference getUser_Todo_User();

	public EAttribute getUser_UserStatusId();

	public EAttribute getUser_UserStatus();

	public EAttribute getUser_Loginid();
	
	public EReference getUser_UsergroupUsers();
	
	public EReference getUser_Forums();
	
	public EReference getUser_Topics();
	
	public EReference getUser_Posts();
	
	/**
	 * Returns classifier 1's metadata. Its four feature getters follow directly and match the
	 * GROUP_USER_ROLE__* ids in order.
	 */
	public EClass getGroupUserRole();
	
	public EAttribute getGroupUserRole_UserId();
	
	public EAttribute getGroupUserRole_RepositoryRoleId();
	
	public EReference getGroupUserRole_RepositoryRole();

	public EReference getGroupUserRole_User_GroupUserRole();

	public EClass getResourceGroup();

	public EAttribute getResourceGroup_Id();
			
	public EAttribute getResourceGroup_Name();
	
	public EReference getResourceGroup_Asset_resourceGroup();
	
	public EReference getResourceGroup_Community_assetTypeRelationships();
	
	public EAttribute getResourceGroup_Description();
	
	public EReference getResourceGroup_ReviewProcesses();
	
	public EAttribute getResourceGroup_CommunityAssetId();
	
	public EReference getResourceGroup_Schemas();
	
	/**
	 * Declared after getResourceGroup_Schemas, although its id, RESOURCE_GROUP__USERGROUPS, is 4.
	 */
	public EReference getResourceGroup_Usergroups();
	
	public EReference getResourceGroup_RepositoryRoles();
	
	public EClass getRepositoryRole();

	public EAttribute getRepositoryRole_Id();

	public EAttribute getRepositoryRole_ResourceGroupId();
	
	public EAttribute getRepositoryRole_Name();
	
	public EReference getRepositoryRole_ReposRoleEntitlement();
	
	public EReference getRepositoryRole_ResourceGroup();
			
	public EAttribute getRepositoryRole_TestData();
	
	public EAttribute getRepositoryRole_Description();
	
	public EAttribute getRepositoryRole_RoleType();
	
	public EReference getRepositoryRole_GroupUserRoles();
	
	/**
	 * Id 5, declared after getRepositoryRole_GroupUserRoles (9).
	 * Literals.REPOSITORY_ROLE__USER_GROUP_ROLES reads this getter.
	 */
	public EReference getRepositoryRole_UserGroupRoles();

	public EAttribute getRepositoryRole_RelationshipKinds();

	public EClass getReposRoleEntitlement();
	
	public EAttribute getReposRoleEntitlement_ReposRoleId();
	
	public EAttribute getReposRoleEntitlement_EntitleId();
			
	public EReference getReposRoleEntitlement_Role_entitlement();
			
	/**
	 * Returns classifier 34's metadata. The 37 getters that follow return EReference and are
	 * declared in the root's id order, 0 to 36.
	 */
	public EClass getRAMDataRoot();
	
	public EReference getRAMDataRoot_Users();
		
	public EReference getRAMDataRoot_GroupUserRoles();
		
	public EReference getRAMDataRoot_ResourceGroups();
	
	public EReference getRAMDataRoot_RepositoryRoles();
		
	public EReference getRAMDataRoot_ReposRoleEntitlements();
		
	public EReference getRAMDataRoot_UserRelationships();
		
	public EReference getRAMDataRoot_States();
		
	public EReference getRAMDataRoot_AssetTypes();
		
	public EReference getRAMDataRoot_Assets();
		
	public EReference getRAMDataRoot_ClassificationSchemas();
	
	public EReference getRAMDataRoot_Configurations();
	
	public EReference getRAMDataRoot_AssetRelationTypes();
	
	public EReference getRAMDataRoot_ReviewProcesses();
	
	public EReference getRAMDataRoot_Subscriptions();
	
	public EReference getRAMDataRoot_Tags();

	public EReference getRAMDataRoot_ToDos();

	public EReference getRAMDataRoot_ToDoTargetUsers();
	
	public EReference getRAMDataRoot_ToDoTargetUserGroups();
	
	public EReference getRAMDataRoot_ProblemTrackingRepositories();
	
	public EReference getRAMDataRoot_ProblemTrackingConfigurations();
	
	public EReference getRAMDataRoot_ProblemTrackingConfigurationUsers();
		
	public EReference getRAMDataRoot_ProblemTrackingQueries();
	
	public EReference getRAMDataRoot_UsergroupRoles();
	
	public EReference getRAMDataRoot_Usergroups();
	
	public EReference getRAMDataRoot_UsergroupUsers();
		
	public EReference getRAMDataRoot_UserGroupRelationships();

	public EReference getRAMDataRoot_ProblemTrackingConfigurationUserGroups();

	public EReference getRAMDataRoot_Forums();

	public EReference getRAMDataRoot_Topics();

	public EReference getRAMDataRoot_Posts();

	public EReference getRAMDataRoot_Attachments();

	public EReference getRAMDataRoot_ProblemTrackingQueryForums();
	
	public EReference getRAMDataRoot_AssettypeCommunityRelationships();

	public EReference getRAMDataRoot_SchemaCommunities();

	public EReference getRAMDataRoot_ExtensionPoints();

	public EReference getRAMDataRoot_ForumAssets();
	
	public EReference getRAMDataRoot_Favorites();
	
	/**
	 * Returns classifier 28's metadata. Unlike most classes, the feature getters repeat the _sdo
	 * part of the class getter name.
	 */
	public EClass getClassificationSchema_sdo();

	public EAttribute getClassificationSchema_sdo_URI();

	public EAttribute getClassificationSchema_sdo_Fragment();

	public EAttribute getClassificationSchema_sdo_Name();

	public EAttribute getClassificationSchema_sdo_LastModified();

	public EAttribute getClassificationSchema_sdo_CollisionCount();

	public EAttribute getClassificationSchema_sdo_SharedId();

	public EAttribute getClassificationSchema_sdo_Sharing();

	public EReference getClassificationSchema_sdo_Communities();

	public EClass getAsset_sdo();

	public EAttribute getAsset_sdo_Id();

	public EAttribute getAsset_sdo_AssetTypeId();

	public EAttribute getAsset_sdo_StateId();

	public EAttribute getAsset_sdo_Name();

	public EAttribute getAsset_sdo_Version();

	public EAttribute getAsset_sdo_LastModified();

	public EAttribute getAsset_sdo_ExternalId();

	public EReference getAsset_sdo_AssetType();

	public EReference getAsset_sdo_State();

	public EAttribute getAsset_sdo_StorageURI();

	public EAttribute getAsset_sdo_ResourceGroupId();

	/**
	 * Id 25 (ASSET_SDO__RESOURCE_GROUP), declared here among the lower ids, just before
	 * getAsset_sdo_LifecycleId (26).
	 */
	public EReference getAsset_sdo_ResourceGroup();

	public EAttribute getAsset_sdo_LifecycleId();

	public EReference getAsset_sdo_UserRelationships();

	public EReference getAsset_sdo_Tags();
	
	public EAttribute getAsset_sdo_LastDirty();
	
	public EReference getAsset_sdo_UserGroupRelationships();
	
	public EAttribute getAsset_sdo_LastArtifactsDirty();
	
	public EAttribute getAsset_sdo_MgmtStyle();
	
	public EAttribute getAsset_sdo_RevisionCount();
	
	public EAttribute getAsset_sdo_RowVersion();
	
	public EAttribute getAsset_sdo_PersistCount();
	
	public EAttribute getAsset_sdo_PendingControlFlagId();
	
	public EAttribute getAsset_sdo_PendingControl();
	
	public EAttribute getAsset_sdo_PendingId();
	
	public EAttribute getAsset_sdo_Pending();

	/**
	 * Id 15 (ASSET_SDO__FORUMS), declared last among the Asset_sdo getters.
	 */
	public EReference getAsset_sdo_Forums();

	public EClass getAssetType();
	
	public EAttribute getAssetType_Id();

	public EAttribute getAssetType_Name();

	public EAttribute getAssetType_Version();

	/**
	 * Id 12 of ASSET_TYPE. The other AssetType attribute getters (ids 3 to 11) resume after the
	 * AssetTypeCommunityRelationship block below.
	 */
	public EReference getAssetType_Asset_assetType();	

	/**
	 * Returns classifier 7's metadata. This block sits between the two halves of the AssetType
	 * getters.
	 */
	public EClass getAssetTypeCommunityRelationship();

	public EAttribute getAssetTypeCommunityRelationship_AssetTypeId();

	public EAttribute getAssetTypeCommunityRelationship_CommunityId();

	public EAttribute getAssetTypeCommunityRelationship_Description();

	public EAttribute getAssetTypeCommunityRelationship_Configuration();

	public EAttribute getAssetTypeCommunityRelationship_LocalCol();

	public EAttribute getAssetTypeCommunityRelationship_Local();

	public EAttribute getAssetTypeCommunityRelationship_CollisionCount();

	public EReference getAssetTypeCommunityRelationship_Community();

	public EAttribute getAssetTypeCommunityRelationship_ContainerURI();

	public EReference getAssetTypeCommunityRelationship_AssetTypeRelationship_assetType();

	/**
	 * AssetType getters resume here, at id 3, after the interruption above.
	 */
	public EAttribute getAssetType_URI();

	public EAttribute getAssetType_Description();

	public EAttribute getAssetType_Configuration();

	public EAttribute getAssetType_RestrictedCol();

	public EAttribute getAssetType_Restricted();

	public EReference getAssetType_CommunityRelationships();

	public EAttribute getAssetType_CollisionCount();

	public EAttribute getAssetType_Private();

	public EAttribute getAssetType_ContainerURI();

	public EClass getState();

	public EAttribute getState_Id();

	public EAttribute getState_Name();

	public EReference getState_Asset_state();

	public EAttribute getState_WorkflowId();

	public EClass getUserRelationship();

	public EAttribute getUserRelationship_UserId();

	public EAttribute getUserRelationship_AssetId();

	/**
	 * Id 4 of USER_RELATIONSHIP, declared before the getters for ids 2 and 3.
	 */
	public EReference getUserRelationship_Asset_UserRelationship();

	public EReference getUserRelationship_User();

	public EAttribute getUserRelationship_Kind();

	public EAttribute getUserRelationship_Restrict();
	
	/**
	 * Returns classifier 29's metadata. Its NOT attribute getter is the only NOT getter in the
	 * interface.
	 */
	public EClass getAbstractRoleTest();

	public EAttribute getAbstractRoleTest_Not();

	/**
	 * The test class getters from here return only EClass objects, apart from the few attributes
	 * and the reference declared after them.
	 */
	public EClass getEntitlementTest();

	public EClass getAssetAttributeTest();

	public EClass getAssetOwnerTest();

	public EClass getArtifactAttributeTest();

	public EClass getArtifactTypeTest();

	public EAttribute getArtifactTypeTest_Type();

	public EClass getAssetTypeTest();

	public EAttribute getAssetTypeTest_TypeURI();

	public EClass getClassificationTest();

	public EAttribute getClassificationTest_NodeDescriptorURI();

	public EClass getAggregationTest();

	public EAttribute getAggregationTest_And();

	/**
	 * Returns AGGREGATION_TEST's reference at id 2. It is the only reference among the test class
	 * features.
	 */
	public EReference getAggregationTest_Tests();

	public EClass getConfiguration();

	public EAttribute getConfiguration_Key();

	public EAttribute getConfiguration_Value();
	
	public EClass getAssetRelationshipTest();
	
	public EClass getReviewerTest();
	
	public EClass getReviewBoardTest();

	public EClass getFixedRelationshipTest();

	public EAttribute getFixedRelationshipTest_Kind();

	public EAttribute getFixedRelationshipTest_Kinds();

	public EAttribute getFixedRelationshipTest_OnHasPending();

	/**
	 * No attribute getters follow for this class. Its feature ids 0 to 3 mirror
	 * FIXED_RELATIONSHIP_TEST's ids.
	 */
	public EClass getPublishedStateFixedTest();

	public EClass getStateFixedTest();

	/**
	 * Returns the feature with id 4, STATE_FIXED_TEST__STATE_IDS, the one feature that
	 * STATE_FIXED_TEST adds over the fixed relationship layout.
	 */
	public EAttribute getStateFixedTest_StateIds();
	
	public EClass getAssetRelationType();

	public EAttribute getAssetRelationType_Name();

	public EAttribute getAssetRelationType_DisplayName();

	public EAttribute getAssetRelationType_ReverseName();

	public EClass getExtensionPoint();

	public EAttribute getExtensionPoint_Id();
	
	public EAttribute getExtensionPoint_TypeId();
	
	public EAttribute getExtensionPoint_Type();

	public EAttribute getExtensionPoint_Configuration();

	public EAttribute getExtensionPoint_Collision();
	
	public EAttribute getExtensionPoint_Name();

	public EAttribute getExtensionPoint_ExtAssetID();

	/**
	 * Returns classifier 38's metadata. All nine Favorite getters that follow return EAttribute.
	 */
	public EClass getFavorite();

	public EAttribute getFavorite_Id();

	public EAttribute getFavorite_UserId();

	public EAttribute getFavorite_Title();

	public EAttribute getFavorite_Order();

	public EAttribute getFavorite_TypeId();

	public EAttribute getFavorite_FavoriteType();

	public EAttribute getFavorite_ImageMimeType();

	public EAttribute getFavorite_DataMimeType();

	public EAttribute getFavorite_Collision();

	public EClass getReviewProcess();

	public EAttribute getReviewProcess_Id();

	public EAttribute getReviewProcess_GroupId();

	public EAttribute getReviewProcess_Order();

	public EAttribute getReviewProcess_ReviewInfoXML();

	public EReference getReviewProcess_ResourceGroup();

	public EClass getClassificationSchemaCommunity();

	public EAttribute getClassificationSchemaCommunity_URI();

	public EAttribute getClassificationSchemaCommunity_CommunityId();

	public EAttribute getClassificationSchemaCommunity_AccessKindId();

	public EAttribute getClassificationSchemaCommunity_Access();

	/**
	 * Returns CLASSIFICATION_SCHEMA_COMMUNITY's reference at id 4. The getter for the collision
	 * count (5) follows, and then the one for COMMUNITY (6).
	 */
	public EReference getClassificationSchemaCommunity_SchemaSDO();
	
	public EAttribute getClassificationSchemaCommunity_CollisionCount();
	
	public EReference getClassificationSchemaCommunity_Community();
	
	public EClass getUserGroup();
	
	public EAttribute getUserGroup_Id();
	
	public EAttribute getUserGroup_Name();
	
	public EAttribute getUserGroup_Description();
	
	public EAttribute getUserGroup_BindingTypeId();
	
	public EAttribute getUserGroup_BindingId();
	
	public EAttribute getUserGroup_ResourceGroupId();
	
	public EReference getUserGroup_UsergroupRoles();
	
	public EReference getUserGroup_UsergroupUsers();
	
	public EReference getUserGroup_ResourceGroup();
	
	public EReference getUserGroup_ProblemTrackingConfigs();
	
	public EAttribute getUserGroup_CollisionCount();
	
	public EReference getUserGroup_UserGroupRelationships();

	/**
	 * Returns classifier 13's metadata (USER_GROUP_ROLE). The name places an underscore where the
	 * constant places none.
	 */
	public EClass getUserGroup_Role();
	
	public EAttribute getUserGroup_Role_UsergroupId();
	
	public EAttribute getUserGroup_Role_RoleId();
	
	public EReference getUserGroup_Role_Repositoryrole();
	
	public EReference getUserGroup_Role_Usergroup();
	
	/**
	 * Returns classifier 14's metadata (USER_GROUP_USER). Its getters below cover ids 0 to 4 in
	 * order.
	 */
	public EClass getUserGroup_User();
	
	public EAttribute getUserGroup_User_Userid();
	
	public EAttribute getUserGroup_User_UsergroupId();
	
	public EReference getUserGroup_User_User();
		
	public EAttribute getUserGroup_User_ControlCounter();
		
	public EReference getUserGroup_User_UserGroup();
	
	public EClass getUserGroupRelationship();
	
	public EAttribute getUserGroupRelationship_AssetId();
	
	public EAttribute getUserGroupRelationship_Kind();
	
	public EAttribute getUserGroupRelationship_UserGroupId();
	
	/**
	 * Id 4 of USER_GROUP_RELATIONSHIP, declared before getUserGroupRelationship_Usergroup (3).
	 */
	public EReference getUserGroupRelationship_Asset();
	
	public EReference getUserGroupRelationship_Usergroup();
	
	public EAttribute getUserGroupRelationship_Restrict();

	public EClass getForum();

	public EAttribute getForum_Id();

	public EAttribute getForum_Name();

	public EAttribute getForum_OwnerId();

	public EAttribute getForum_LastUpdated();

	public EAttribute getForum_ProblemConfigId();

	public EAttribute getForum_Description();

	public EAttribute getForum_Metadata();

	public EReference getForum_Owner();

	public EReference getForum_Topics();

	public EReference getForum_ForumAssets();

	public EAttribute getForum_Collision();

	public EAttribute getForum_PrivateFlag();

	public EAttribute getForum_Private();

	public EReference getForum_ProblemTrackingQueries();

	/**
	 * Id 7 of FORUM, declared last among the Forum getters.
	 */
	public EReference getForum_ProblemConfig();

	public EClass getTopic();

	public EAttribute getTopic_Id();

	public EAttribute getTopic_Subject();

	public EAttribute getTopic_ForumId();

	public EAttribute getTopic_AuthorId();
	
	public EAttribute getTopic_LastUpdated();
	
	public EAttribute getTopic_Body();
	
	public EAttribute getTopic_Metadata();
	
	public EAttribute getTopic_AttachmentId();

	public EAttribute getTopic_Collision();

	public EReference getTopic_Author();

	/**
	 * Id 10 of TOPIC, a reference. It is distinct from getTopic_AttachmentId (7), which is an
	 * attribute.
	 */
	public EReference getTopic_Topic_attachment();

	public EReference getTopic_Posts();

	public EReference getTopic_Forum();

	public EClass getAttachment();

	public EAttribute getAttachment_Id();

	public EAttribute getAttachment_Name();
	
	public EAttribute getAttachment_Description();
	
	public EReference getAttachment_Posts();
	
	public EAttribute getAttachment_FileURI();
	
	public EReference getAttachment_Topics();

	public EClass getPost();

	public EAttribute getPost_Id();

	public EAttribute getPost_Body();

	public EAttribute getPost_ReplyToId();

	public EAttribute getPost_AuthorId();

	public EAttribute getPost_Created();

	public EAttribute getPost_LastUpdated();

	public EAttribute getPost_TopicId();

	public EAttribute getPost_Metadata();

	public EAttribute getPost_AttachmentId();

	public EAttribute getPost_Collision();

	public EReference getPost_Topic();
	
	public EReference getPost_Author();

	/**
	 * Reference at id 12. getPost_ReplyToId (2) is the attribute counterpart, and getPost_Replies
	 * (13) is another reference.
	 */
	public EReference getPost_ReplyToPost();

	public EReference getPost_Replies();

	public EReference getPost_Post_attachment();

	public EClass getForumAsset();
	
	public EAttribute getForumAsset_ForumId();
	
	public EAttribute getForumAsset_AssetId();
	
	public EReference getForumAsset_Asset();
	
	public EReference getForumAsset_Forum();
	
	public EClass getProblemTrackingQueryForum();
	
	public EAttribute getProblemTrackingQueryForum_QueryId();
	
	public EAttribute getProblemTrackingQueryForum_ForumId();
	
	public EAttribute getProblemTrackingQueryForum_Order();
	
	/**
	 * Id 4, declared before getProblemTrackingQueryForum_Forum (3).
	 */
	public EReference getProblemTrackingQueryForum_Query();
	
	public EReference getProblemTrackingQueryForum_Forum();
	
	
	public EClass getSubscription();

	/**
	 * Id 0 of SUBSCRIPTION. The getter ends in UserID, while the constant is
	 * SUBSCRIPTION__USER_ID.
	 */
	public EAttribute getSubscription_UserID();

	public EAttribute getSubscription_Created();

	public EAttribute getSubscription_SubscriptionTypeId();

	public EAttribute getSubscription_Name();

	public EAttribute getSubscription_LastRun();

	public EAttribute getSubscription_Parameters();

	public EAttribute getSubscription_FrequencyId();

	public EAttribute getSubscription_FreqDefaultsFlag();

	public EAttribute getSubscription_Dbid();

	public EAttribute getSubscription_Id();

	public EReference getSubscription_User();
	
	public EClass getTag();
	
	public EAttribute getTag_Id();
	
	public EAttribute getTag_AssetId();
	
	public EAttribute getTag_UserId();
	
	public EAttribute getTag_Label();
	
	public EAttribute getTag_Tag();
	
	public EAttribute getTag_Created();
	
	public EReference getTag_Asset();
	
	public EClass getToDo();
	
	public EAttribute getToDo_RequestingUserId();
	
	public EAttribute getToDo_Type();
	
	public EAttribute getToDo_ActionLink();
	
	public EAttribute getToDo_Description();
	
	public EAttribute getToDo_Created();
	
	public EAttribute getToDo_Completed();
	
	public EAttribute getToDo_CompletedComment();
	
	public EReference getToDo_TargetUsers();
	
	public EReference getToDo_TargetUserGroups();
	
	public EReference getToDo_RequestUser();

	/**
	 * Returns classifier 32's metadata. The TO_DO_TARGET_USER_GROUP getters (class 33) are
	 * declared before the feature getters of this class.
	 */
	public EClass getToDo_TargetUser();
	
	public EClass getToDo_TargetUserGroup();
	
	public EAttribute getToDo_TargetUserGroup_TodoRequestUser();
	
	public EAttribute getToDo_TargetUserGroup_TodoType();
	
	public EAttribute getToDo_TargetUserGroup_TodoLink();
	
	public EAttribute getToDo_TargetUserGroup_UsergroupId();
	
	public EReference getToDo_TargetUserGroup_ToDo();
	
	/**
	 * Feature getters of TO_DO_TARGET_USER, ids 0 to 4, declared after those of
	 * TO_DO_TARGET_USER_GROUP.
	 */
	public EAttribute getToDo_TargetUser_TodoRequestUser();
	
	public EAttribute getToDo_TargetUser_TodoType();
	
	public EAttribute getToDo_TargetUser_TodoLink();
	
	public EAttribute getToDo_TargetUser_UserId();
	
	public EReference getToDo_TargetUser_Todo();

	public EClass getProblemTrackingRepository();

	public EAttribute getProblemTrackingRepository_Id();
	
	public EAttribute getProblemTrackingRepository_Name();
	
	public EAttribute getProblemTrackingRepository_Description();
	
	public EAttribute getProblemTrackingRepository_Connection_type();
	
	public EAttribute getProblemTrackingRepository_GroupId();
	
	public EAttribute getProblemTrackingRepository_OwnerId();
	
	public EAttribute getProblemTrackingRepository_Metadata();
	
	public EReference getProblemTrackingRepository_Configurations();

	public EClass getProblemTrackingConfiguration();
	
	public EAttribute getProblemTrackingConfiguration_Id();
	
	public EAttribute getProblemTrackingConfiguration_Name();
	
	public EAttribute getProblemTrackingConfiguration_Description();
	
	public EAttribute getProblemTrackingConfiguration_RepoId();
	
	public EAttribute getProblemTrackingConfiguration_Metadata();
	
	public EReference getProblemTrackingConfiguration_ProblemRepository();
	
	public EReference getProblemTrackingConfiguration_ConfigUsers();
	
	public EReference getProblemTrackingConfiguration_Queries();

	/**
	 * Id 9, declared before getProblemTrackingConfiguration_Forums (8).
	 */
	public EReference getProblemTrackingConfiguration_ConfigUserGroups();
	
	public EReference getProblemTrackingConfiguration_Forums();


	public EClass getProblemTrackingConfigurationUser();
	
	public EAttribute getProblemTrackingConfigurationUser_UserId();
	
	public EAttribute getProblemTrackingConfigurationUser_PtrConfigId();
	
	public EReference getProblemTrackingConfigurationUser_Config();

	public EClass getProblemTrackingConfigurationUserGroup();
	
	public EAttribute getProblemTrackingConfigurationUserGroup_PtrConfigId();
	
	public EAttribute getProblemTrackingConfigurationUserGroup_UserGroupId();
	
	/**
	 * Id 3, declared before getProblemTrackingConfigurationUserGroup_Config (2).
	 */
	public EReference getProblemTrackingConfigurationUserGroup_Usergroup();
		
	public EReference getProblemTrackingConfigurationUserGroup_Config();

	public EClass getProblemTrackingQuery();
	
	public EAttribute getProblemTrackingQuery_Id();
	
	public EAttribute getProblemTrackingQuery_Name();
	
	public EAttribute getProblemTrackingQuery_Description();
	
	public EAttribute getProblemTrackingQuery_ConfigId();
	
	public EAttribute getProblemTrackingQuery_Metadata();
	
	/**
	 * Id 6, declared before getProblemTrackingQuery_ForumQueries (5).
	 */
	public EReference getProblemTrackingQuery_Config();

	public EReference getProblemTrackingQuery_ForumQueries();


	/**
	 * Returns classifier 53's metadata. EEnum is a subtype of EDataType in EMF, so it can be
	 * passed wherever the EDataType results of the getters below are accepted.
	 */
	public EEnum getEntitlement();

	/**
	 * Returns data type 60 as a plain EDataType, not an EEnum. The same applies to
	 * SubscriptionType, SubscriptionFrequency, UserStatus, Timestamp, ManagementStyle and the two
	 * classification schema types.
	 */
	public EDataType getAssetRelationshipKind();

	public EEnum getBindingType();

	public EEnum getAssetPendingControl();

	public EDataType getSubscriptionType();
	
	public EEnum getEmailFormat();

	public EEnum getExtensionPointKind();

	public EEnum getSubscriptionFrequencyRetrievalType();

	public EDataType getSubscriptionFrequency();
	
	public EDataType getUserStatus();
	
	public EDataType getTimestamp();
	
	public EDataType getManagementStyle();

	public EDataType getClassificationSchemaCommunityAccess();

	public EDataType getClassificationSchemaShare();
	
	/**
	 * Returns the SDOFactory type declared alongside this interface. It is not Ecore metadata, and
	 * Literals has no field for it.
	 */
	public SDOFactory getSDOFactory();
	
	/**
	 * Caches getter results in static final fields, so callers can write
	 * SDOPackage.Literals.USER__NAME instead of eINSTANCE.getUser_Name(). Java initializes this
	 * interface on the first read of any of its fields and runs the initializers below in textual
	 * order. Each initializer reads eINSTANCE, which runs SDOPackageImpl.init() first if it has
	 * not run yet. An exception from any getter aborts that initialization, and every later use of
	 * Literals then fails with NoClassDefFoundError.
	 */
	public static interface Literals {
		/**
		 * Literals reuses the outer int names but with Ecore types. Inside this nested interface,
		 * USER means this EClass and not the int 0, because the inner field hides the outer one.
		 * Outside it, SDOPackage.USER is still the int.
		 */
		public static final EClass USER = eINSTANCE.getUser();
		public static final EAttribute USER__ID = eINSTANCE.getUser_Id();
		public static final EAttribute USER__USERID = eINSTANCE.getUser_Userid();
		public static final EAttribute USER__NAME = eINSTANCE.getUser_Name();
		public static final EAttribute USER__EMAIL = eINSTANCE.getUser_Email();
		public static final EAttribute USER__PHONE = eINSTANCE.getUser_Phone();
		public static final EReference USER__GROUP_USER_ROLES = eINSTANCE.getUser_GroupUserRoles();
		public static final EReference USER__USER_RELATIONSHIPS_USER = eINSTANCE.getUser_UserRelationships_User();
		/**
		 * Here the USER literals follow id order from 0 to 17, unlike the getter declarations, so
		 * Literals.USER__USERGROUP_USERS (id 7) comes right after id 6.
		 */
		public static final EReference USER__USERGROUP_USERS = eINSTANCE.getUser_UsergroupUsers();
		public static final EReference USER__FORUMS = eINSTANCE.getUser_Forums();
		public static final EReference USER__TOPICS = eINSTANCE.getUser_Topics();
		public static final EReference USER__POSTS = eINSTANCE.getUser_Posts();
		public static final EReference USER__SUBSCRIPTION = eINSTANCE.getUser_Subscription();
		public static final EAttribute USER__EMAIL_FORMAT_ID = eINSTANCE.getUser_EmailFormatId();
		public static final EAttribute USER__SUBSCRIPTION_FREQUENCY_ID = eINSTANCE.getUser_SubscriptionFrequencyId();
		public static final EReference USER__TODO_USER = eINSTANCE.getUser_Todo_User();
		public static final EAttribute USER__USER_STATUS_ID = eINSTANCE.getUser_UserStatusId();
		public static final EAttribute USER__USER_STATUS = eINSTANCE.getUser_UserStatus();
		public static final EAttribute USER__LOGINID = eINSTANCE.getUser_Loginid();
		
		/**
		 * GROUP_USER_ROLE literals come from getGroupUserRole and its four feature getters, in id
		 * order 0 to 3.
		 */
		public static final EClass GROUP_USER_ROLE = eINSTANCE.getGroupUserRole();
		public static final EAttribute GROUP_USER_ROLE__USER_ID = eINSTANCE.getGroupUserRole_UserId();
		public static final EAttribute GROUP_USER_ROLE__REPOSITORY_ROLE_ID = eINSTANCE.getGroupUserRole_RepositoryRoleId();
		public static final EReference GROUP_USER_ROLE__REPOSITORY_ROLE = eINSTANCE.getGroupUserRole_RepositoryRole();
		public static final EReference GROUP_USER_ROLE__USER_GROUP_USER_ROLE = eINSTANCE.getGroupUserRole_User_GroupUserRole();
		
		public static final EClass REPOSITORY_ROLE = eINSTANCE.getRepositoryRole();
		public static final EAttribute REPOSITORY_ROLE__ID = eINSTANCE.getRepositoryRole_Id();
		public static final EAttribute REPOSITORY_ROLE__RESOURCE_GROUP_ID = eINSTANCE.getRepositoryRole_ResourceGroupId();
		public static final EAttribute REPOSITORY_ROLE__NAME = eINSTANCE.getRepositoryRole_Name();
		public static final EReference REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT = eINSTANCE.getRepositoryRole_ReposRoleEntitlement();
		public static final EReference REPOSITORY_ROLE__RESOURCE_GROUP = eINSTANCE.getRepositoryRole_ResourceGroup();
		public static final EReference REPOSITORY_ROLE__USER_GROUP_ROLES = eINSTANCE.getRepositoryRole_UserGroupRoles();
		public static final EAttribute REPOSITORY_ROLE__TEST_DATA = eINSTANCE.getRepositoryRole_TestData();
		public static final EAttribute REPOSITORY_ROLE__DESCRIPTION = eINSTANCE.getRepositoryRole_Description();
		public static final EAttribute REPOSITORY_ROLE__ROLE_TYPE = eINSTANCE.getRepositoryRole_RoleType();
		public static final EReference REPOSITORY_ROLE__GROUP_USER_ROLES = eINSTANCE.getRepositoryRole_GroupUserRoles();
		
		/**
		 * Three literals for classifier 3. The only reference is ROLE_ENTITLEMENT, from
		 * getReposRoleEntitlement_Role_entitlement.
		 */
		public static final EClass REPOS_ROLE_ENTITLEMENT	= eINSTANCE.getReposRoleEntitlement();
		public static final EAttribute REPOS_ROLE_ENTITLEMENT__REPOS_ROLE_ID = eINSTANCE.getReposRoleEntitlement_ReposRoleId();
		public static final EAttribute REPOS_ROLE_ENTITLEMENT__ENTITLE_ID = eINSTANCE.getReposRoleEntitlement_EntitleId();
		public static final EReference REPOS_ROLE_ENTITLEMENT__ROLE_ENTITLEMENT = eINSTANCE.getReposRoleEntitlement_Role_entitlement();
		
		/**
		 * RESOURCE_GROUP literals follow id order 0 to 9, with USERGROUPS at 4, although
		 * getResourceGroup_Usergroups is declared later among the getters.
		 */
		public static final EClass RESOURCE_GROUP = eINSTANCE.getResourceGroup();
		public static final EAttribute RESOURCE_GROUP__ID = eINSTANCE.getResourceGroup_Id();
		public static final EAttribute RESOURCE_GROUP__NAME = eINSTANCE.getResourceGroup_Name();
		public static final EReference RESOURCE_GROUP__ASSET_RESOURCE_GROUP = eINSTANCE.getResourceGroup_Asset_resourceGroup();
		public static final EReference RESOURCE_GROUP__COMMUNITY_ASSET_TYPE_RELATIONSHIPS = eINSTANCE.getResourceGroup_Community_assetTypeRelationships();
		public static final EReference RESOURCE_GROUP__USERGROUPS = eINSTANCE.getResourceGroup_Usergroups();
		public static final EAttribute RESOURCE_GROUP__DESCRIPTION = eINSTANCE.getResourceGroup_Description();
		public static final EReference RESOURCE_GROUP__REVIEW_PROCESSES = eINSTANCE.getResourceGroup_ReviewProcesses();
		public static final EAttribute RESOURCE_GROUP__COMMUNITY_ASSET_ID = eINSTANCE.getResourceGroup_CommunityAssetId();
		public static final EReference RESOURCE_GROUP__SCHEMAS = eINSTANCE.getResourceGroup_Schemas();
		public static final EReference RESOURCE_GROUP__REPOSITORY_ROLES = eINSTANCE.getResourceGroup_RepositoryRoles();
		
		/**
		 * The 27 ASSET_SDO literals follow ids 0 to 26. RESOURCE_GROUP (25) and LIFECYCLE_ID (26)
		 * come last here, unlike among the getters.
		 */
		public static final EClass ASSET_SDO = eINSTANCE.getAsset_sdo();
		public static final EAttribute ASSET_SDO__ID = eINSTANCE.getAsset_sdo_Id();
		public static final EAttribute ASSET_SDO__ASSET_TYPE_ID = eINSTANCE.getAsset_sdo_AssetTypeId();
		public static final EAttribute ASSET_SDO__STATE_ID = eINSTANCE.getAsset_sdo_StateId();
		public static final EAttribute ASSET_SDO__NAME = eINSTANCE.getAsset_sdo_Name();
		public static final EAttribute ASSET_SDO__VERSION = eINSTANCE.getAsset_sdo_Version();
		public static final EAttribute ASSET_SDO__LAST_MODIFIED = eINSTANCE.getAsset_sdo_LastModified();
		public static final EAttribute ASSET_SDO__EXTERNAL_ID = eINSTANCE.getAsset_sdo_ExternalId();
		public static final EReference ASSET_SDO__ASSET_TYPE = eINSTANCE.getAsset_sdo_AssetType();
		public static final EReference ASSET_SDO__STATE = eINSTANCE.getAsset_sdo_State();
		public static final EAttribute ASSET_SDO__STORAGE_URI = eINSTANCE.getAsset_sdo_StorageURI();
		public static final EAttribute ASSET_SDO__RESOURCE_GROUP_ID = eINSTANCE.getAsset_sdo_ResourceGroupId();
		public static final EReference ASSET_SDO__USER_RELATIONSHIPS = eINSTANCE.getAsset_sdo_UserRelationships();
		public static final EReference ASSET_SDO__TAGS = eINSTANCE.getAsset_sdo_Tags();
		public static final EAttribute ASSET_SDO__LAST_DIRTY = eINSTANCE.getAsset_sdo_LastDirty();
		public static final EReference ASSET_SDO__USER_GROUP_RELATIONSHIPS = eINSTANCE.getAsset_sdo_UserGroupRelationships();
		public static final EReference ASSET_SDO__FORUMS = eINSTANCE.getAsset_sdo_Forums();
		public static final EAttribute ASSET_SDO__LAST_ARTIFACTS_DIRTY = eINSTANCE.getAsset_sdo_LastArtifactsDirty();
		public static final EAttribute ASSET_SDO__MGMT_STYLE = eINSTANCE.getAsset_sdo_MgmtStyle();
		public static final EAttribute ASSET_SDO__REVISION_COUNT = eINSTANCE.getAsset_sdo_RevisionCount();
		public static final EAttribute ASSET_SDO__ROW_VERSION = eINSTANCE.getAsset_sdo_RowVersion();
		public static final EAttribute ASSET_SDO__PERSIST_COUNT = eINSTANCE.getAsset_sdo_PersistCount();
		public static final EAttribute ASSET_SDO__PENDING_CONTROL_FLAG_ID = eINSTANCE.getAsset_sdo_PendingControlFlagId();
		public static final EAttribute ASSET_SDO__PENDING_CONTROL = eINSTANCE.getAsset_sdo_PendingControl();
		public static final EAttribute ASSET_SDO__PENDING_ID = eINSTANCE.getAsset_sdo_PendingId();
		public static final EAttribute ASSET_SDO__PENDING = eINSTANCE.getAsset_sdo_Pending();
		public static final EReference ASSET_SDO__RESOURCE_GROUP = eINSTANCE.getAsset_sdo_ResourceGroup();
		public static final EAttribute ASSET_SDO__LIFECYCLE_ID = eINSTANCE.getAsset_sdo_LifecycleId();

		/**
		 * Brings the split AssetType getters back together in id order, 0 to 12.
		 */
		public static final EClass ASSET_TYPE = eINSTANCE.getAssetType();
		public static final EAttribute ASSET_TYPE__ID = eINSTANCE.getAssetType_Id();
		public static final EAttribute ASSET_TYPE__NAME = eINSTANCE.getAssetType_Name();
		public static final EAttribute ASSET_TYPE__VERSION = eINSTANCE.getAssetType_Version();
		public static final EAttribute ASSET_TYPE__URI = eINSTANCE.getAssetType_URI();
		public static final EAttribute ASSET_TYPE__DESCRIPTION = eINSTANCE.getAssetType_Description();
		public static final EAttribute ASSET_TYPE__CONFIGURATION = eINSTANCE.getAssetType_Configuration();
		public static final EAttribute ASSET_TYPE__RESTRICTED_COL = eINSTANCE.getAssetType_RestrictedCol();
		public static final EAttribute ASSET_TYPE__RESTRICTED = eINSTANCE.getAssetType_Restricted();
		public static final EReference ASSET_TYPE__COMMUNITY_RELATIONSHIPS = eINSTANCE.getAssetType_CommunityRelationships();
		public static final EAttribute ASSET_TYPE__COLLISION_COUNT = eINSTANCE.getAssetType_CollisionCount();
		public static final EAttribute ASSET_TYPE__PRIVATE = eINSTANCE.getAssetType_Private();
		public static final EAttribute ASSET_TYPE__CONTAINER_URI = eINSTANCE.getAssetType_ContainerURI();
		public static final EReference ASSET_TYPE__ASSET_ASSET_TYPE = eINSTANCE.getAssetType_Asset_assetType();

		public static final EClass ASSET_TYPE_COMMUNITY_RELATIONSHIP = eINSTANCE.getAssetTypeCommunityRelationship();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__ASSET_TYPE_ID = eINSTANCE.getAssetTypeCommunityRelationship_AssetTypeId();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__COMMUNITY_ID = eINSTANCE.getAssetTypeCommunityRelationship_CommunityId();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__DESCRIPTION = eINSTANCE.getAssetTypeCommunityRelationship_Description();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__CONFIGURATION = eINSTANCE.getAssetTypeCommunityRelationship_Configuration();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__LOCAL_COL = eINSTANCE.getAssetTypeCommunityRelationship_LocalCol();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__LOCAL = eINSTANCE.getAssetTypeCommunityRelationship_Local();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__COLLISION_COUNT = eINSTANCE.getAssetTypeCommunityRelationship_CollisionCount();
		public static final EReference ASSET_TYPE_COMMUNITY_RELATIONSHIP__COMMUNITY = eINSTANCE.getAssetTypeCommunityRelationship_Community();
		public static final EAttribute ASSET_TYPE_COMMUNITY_RELATIONSHIP__CONTAINER_URI = eINSTANCE.getAssetTypeCommunityRelationship_ContainerURI();
		public static final EReference ASSET_TYPE_COMMUNITY_RELATIONSHIP__ASSET_TYPE_RELATIONSHIP_ASSET_TYPE = eINSTANCE.getAssetTypeCommunityRelationship_AssetTypeRelationship_assetType();

		/**
		 * STATE literals: three attributes and ASSET_STATE (2), which is the reference.
		 */
		public static final EClass STATE = eINSTANCE.getState();
		public static final EAttribute STATE__ID = eINSTANCE.getState_Id();
		public static final EAttribute STATE__NAME = eINSTANCE.getState_Name();
		public static final EReference STATE__ASSET_STATE = eINSTANCE.getState_Asset_state();
		public static final EAttribute STATE__WORKFLOW_ID = eINSTANCE.getState_WorkflowId();

		public static final EClass USER_RELATIONSHIP = eINSTANCE.getUserRelationship();
		public static final EAttribute USER_RELATIONSHIP__USER_ID = eINSTANCE.getUserRelationship_UserId();
		public static final EAttribute USER_RELATIONSHIP__ASSET_ID = eINSTANCE.getUserRelationship_AssetId();
		public static final EReference USER_RELATIONSHIP__USER = eINSTANCE.getUserRelationship_User();
		public static final EAttribute USER_RELATIONSHIP__KIND = eINSTANCE.getUserRelationship_Kind();
		public static final EReference USER_RELATIONSHIP__ASSET_USER_RELATIONSHIP = eINSTANCE.getUserRelationship_Asset_UserRelationship();

		public static final EClass TAG = eINSTANCE.getTag();
		public static final EAttribute TAG__ID = eINSTANCE.getTag_Id();
		public static final EAttribute TAG__ASSET_ID = eINSTANCE.getTag_AssetId();
		public static final EAttribute TAG__USER_ID = eINSTANCE.getTag_UserId();
		public static final EAttribute TAG__LABEL = eINSTANCE.getTag_Label();
		public static final EAttribute TAG__TAG = eINSTANCE.getTag_Tag();
		public static final EAttribute TAG__CREATED = eINSTANCE.getTag_Created();
		public static final EReference TAG__ASSET = eINSTANCE.getTag_Asset();
		
		/**
		 * USER_GROUP_RELATIONSHIP literals, taken from getUserGroupRelationship and its feature
		 * getters.
		 */
		public static final EClass USER_GROUP_RELATIONSHIP = eINSTANCE.getUserGroupRelationship();
		public static final EAttribute USER_GROUP_RELATIONSHIP__ASSET_ID = eINSTANCE.getUserGroupRelationship_AssetId();
		public static final EAttribute USER_GROUP_RELATIONSHIP__KIND = eINSTANCE.getUserGroupRelationship_Kind();
		public static final EAttribute USER_GROUP_RELATIONSHIP__USER_GROUP_ID = eINSTANCE.getUserGroupRelationship_UserGroupId();
		public static final EReference USER_GROUP_RELATIONSHIP__USERGROUP = eINSTANCE.getUserGroupRelationship_Usergroup();
		public static final EReference USER_GROUP_RELATIONSHIP__ASSET = eINSTANCE.getUserGroupRelationship_Asset();
		
		/**
		 * The USER_GROUP literals cover ids 0 to 11 in order.
		 */
		public static final EClass USER_GROUP = eINSTANCE.getUserGroup();
		public static final EAttribute USER_GROUP__ID = eINSTANCE.getUserGroup_Id();
		public static final EAttribute USER_GROUP__NAME = eINSTANCE.getUserGroup_Name();
		public static final EAttribute USER_GROUP__DESCRIPTION = eINSTANCE.getUserGroup_Description();
		public static final EAttribute USER_GROUP__BINDING_TYPE_ID = eINSTANCE.getUserGroup_BindingTypeId();
		public static final EAttribute USER_GROUP__BINDING_ID = eINSTANCE.getUserGroup_BindingId();
		public static final EAttribute USER_GROUP__RESOURCE_GROUP_ID = eINSTANCE.getUserGroup_ResourceGroupId();
		public static final EReference USER_GROUP__USERGROUP_ROLES = eINSTANCE.getUserGroup_UsergroupRoles();
		public static final EReference USER_GROUP__USERGROUP_USERS = eINSTANCE.getUserGroup_UsergroupUsers();
		public static final EReference USER_GROUP__RESOURCE_GROUP = eINSTANCE.getUserGroup_ResourceGroup();
		public static final EReference USER_GROUP__PROBLEM_TRACKING_CONFIGS = eINSTANCE.getUserGroup_ProblemTrackingConfigs();
		public static final EAttribute USER_GROUP__COLLISION_COUNT = eINSTANCE.getUserGroup_CollisionCount();
		public static final EReference USER_GROUP__USER_GROUP_RELATIONSHIPS = eINSTANCE.getUserGroup_UserGroupRelationships();

		/**
		 * Filled from getUserGroup_Role (classifier 13). Literals.GROUP_USER_ROLE above comes from
		 * getGroupUserRole (classifier 1).
		 */
		public static final EClass USER_GROUP_ROLE = eINSTANCE.getUserGroup_Role();
		public static final EAttribute USER_GROUP_ROLE__USERGROUP_ID = eINSTANCE.getUserGroup_Role_UsergroupId();
		public static final EAttribute USER_GROUP_ROLE__ROLE_ID = eINSTANCE.getUserGroup_Role_RoleId();
		public static final EReference USER_GROUP_ROLE__REPOSITORYROLE = eINSTANCE.getUserGroup_Role_Repositoryrole();
		public static final EReference USER_GROUP_ROLE__USERGROUP = eINSTANCE.getUserGroup_Role_Usergroup();
		
		/**
		 * Filled from getUserGroup_User (classifier 14) and its five feature getters, in id order.
		 */
		public static final EClass USER_GROUP_USER = eINSTANCE.getUserGroup_User();
		public static final EAttribute USER_GROUP_USER__USERID = eINSTANCE.getUserGroup_User_Userid();
		public static final EAttribute USER_GROUP_USER__USERGROUP_ID = eINSTANCE.getUserGroup_User_UsergroupId();
		public static final EReference USER_GROUP_USER__USER = eINSTANCE.getUserGroup_User_User();
		public static final EAttribute USER_GROUP_USER__CONTROL_COUNTER = eINSTANCE.getUserGroup_User_ControlCounter();
		public static final EReference USER_GROUP_USER__USER_GROUP = eINSTANCE.getUserGroup_User_UserGroup();
		
		/**
		 * PROBLEM_TRACKING_CONFIGURATION_USER_GROUP literals. CONFIG (2) is listed before
		 * USERGROUP (3), following the ids rather than the getter order.
		 */
		public static final EClass PROBLEM_TRACKING_CONFIGURATION_USER_GROUP = eINSTANCE.getProblemTrackingConfigurationUserGroup();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__PTR_CONFIG_ID = eINSTANCE.getProblemTrackingConfigurationUserGroup_PtrConfigId();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__USER_GROUP_ID = eINSTANCE.getProblemTrackingConfigurationUserGroup_UserGroupId();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__CONFIG = eINSTANCE.getProblemTrackingConfigurationUserGroup_Config();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION_USER_GROUP__USERGROUP = eINSTANCE.getProblemTrackingConfigurationUserGroup_Usergroup();
		
		/**
		 * These literals follow ids 0 to 9 for PROBLEM_TRACKING_CONFIGURATION, with FORUMS (8)
		 * before CONFIG_USER_GROUPS (9).
		 */
		public static final EClass PROBLEM_TRACKING_CONFIGURATION = eINSTANCE.getProblemTrackingConfiguration();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION__ID = eINSTANCE.getProblemTrackingConfiguration_Id();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION__NAME = eINSTANCE.getProblemTrackingConfiguration_Name();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION__DESCRIPTION = eINSTANCE.getProblemTrackingConfiguration_Description();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION__REPO_ID = eINSTANCE.getProblemTrackingConfiguration_RepoId();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION__METADATA = eINSTANCE.getProblemTrackingConfiguration_Metadata();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION__PROBLEM_REPOSITORY = eINSTANCE.getProblemTrackingConfiguration_ProblemRepository();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION__CONFIG_USERS = eINSTANCE.getProblemTrackingConfiguration_ConfigUsers();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION__QUERIES = eINSTANCE.getProblemTrackingConfiguration_Queries();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION__FORUMS = eINSTANCE.getProblemTrackingConfiguration_Forums();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION__CONFIG_USER_GROUPS = eINSTANCE.getProblemTrackingConfiguration_ConfigUserGroups();
		
		/**
		 * PROBLEM_TRACKING_REPOSITORY literals. CONNECTION_TYPE comes from
		 * getProblemTrackingRepository_Connection_type.
		 */
		public static final EClass PROBLEM_TRACKING_REPOSITORY = eINSTANCE.getProblemTrackingRepository();
		public static final EAttribute PROBLEM_TRACKING_REPOSITORY__ID = eINSTANCE.getProblemTrackingRepository_Id();
		public static final EAttribute PROBLEM_TRACKING_REPOSITORY__NAME = eINSTANCE.getProblemTrackingRepository_Name();
		public static final EAttribute PROBLEM_TRACKING_REPOSITORY__DESCRIPTION = eINSTANCE.getProblemTrackingRepository_Description();
		public static final EAttribute PROBLEM_TRACKING_REPOSITORY__CONNECTION_TYPE = eINSTANCE.getProblemTrackingRepository_Connection_type();
		public static final EAttribute PROBLEM_TRACKING_REPOSITORY__GROUP_ID = eINSTANCE.getProblemTrackingRepository_GroupId();
		public static final EAttribute PROBLEM_TRACKING_REPOSITORY__OWNER_ID = eINSTANCE.getProblemTrackingRepository_OwnerId();
		public static final EAttribute PROBLEM_TRACKING_REPOSITORY__METADATA = eINSTANCE.getProblemTrackingRepository_Metadata();
		public static final EReference PROBLEM_TRACKING_REPOSITORY__CONFIGURATIONS = eINSTANCE.getProblemTrackingRepository_Configurations();
		
		public static final EClass PROBLEM_TRACKING_CONFIGURATION_USER = eINSTANCE.getProblemTrackingConfigurationUser();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION_USER__USER_ID = eINSTANCE.getProblemTrackingConfigurationUser_UserId();
		public static final EAttribute PROBLEM_TRACKING_CONFIGURATION_USER__PTR_CONFIG_ID = eINSTANCE.getProblemTrackingConfigurationUser_PtrConfigId();
		public static final EReference PROBLEM_TRACKING_CONFIGURATION_USER__CONFIG = eINSTANCE.getProblemTrackingConfigurationUser_Config();
		
		/**
		 * PROBLEM_TRACKING_QUERY literals follow ids 0 to 6: FORUM_QUERIES (5) and then CONFIG
		 * (6).
		 */
		public static final EClass PROBLEM_TRACKING_QUERY = eINSTANCE.getProblemTrackingQuery();
		public static final EAttribute PROBLEM_TRACKING_QUERY__ID = eINSTANCE.getProblemTrackingQuery_Id();
		public static final EAttribute PROBLEM_TRACKING_QUERY__NAME = eINSTANCE.getProblemTrackingQuery_Name();
		public static final EAttribute PROBLEM_TRACKING_QUERY__DESCRIPTION = eINSTANCE.getProblemTrackingQuery_Description();
		public static final EAttribute PROBLEM_TRACKING_QUERY__CONFIG_ID = eINSTANCE.getProblemTrackingQuery_ConfigId();
		public static final EAttribute PROBLEM_TRACKING_QUERY__METADATA = eINSTANCE.getProblemTrackingQuery_Metadata();
		public static final EReference PROBLEM_TRACKING_QUERY__FORUM_QUERIES = eINSTANCE.getProblemTrackingQuery_ForumQueries();
		public static final EReference PROBLEM_TRACKING_QUERY__CONFIG = eINSTANCE.getProblemTrackingQuery_Config();
		
		/**
		 * FORUM (3) is listed before QUERY (4) here, in id order.
		 */
		public static final EClass PROBLEM_TRACKING_QUERY_FORUM = eINSTANCE.getProblemTrackingQueryForum();
		public static final EAttribute PROBLEM_TRACKING_QUERY_FORUM__QUERY_ID = eINSTANCE.getProblemTrackingQueryForum_QueryId();
		public static final EAttribute PROBLEM_TRACKING_QUERY_FORUM__FORUM_ID = eINSTANCE.getProblemTrackingQueryForum_ForumId();
		public static final EAttribute PROBLEM_TRACKING_QUERY_FORUM__ORDER = eINSTANCE.getProblemTrackingQueryForum_Order();
		public static final EReference PROBLEM_TRACKING_QUERY_FORUM__FORUM = eINSTANCE.getProblemTrackingQueryForum_Forum();
		public static final EReference PROBLEM_TRACKING_QUERY_FORUM__QUERY = eINSTANCE.getProblemTrackingQueryForum_Query();
		
		/**
		 * FORUM literals in id order, with PROBLEM_CONFIG at 7 here, although its getter is the
		 * last one declared.
		 */
		public static final EClass FORUM = eINSTANCE.getForum();
		public static final EAttribute FORUM__ID = eINSTANCE.getForum_Id();
		public static final EAttribute FORUM__NAME = eINSTANCE.getForum_Name();
		public static final EAttribute FORUM__OWNER_ID = eINSTANCE.getForum_OwnerId();
		public static final EAttribute FORUM__LAST_UPDATED = eINSTANCE.getForum_LastUpdated();
		public static final EAttribute FORUM__PROBLEM_CONFIG_ID = eINSTANCE.getForum_ProblemConfigId();
		public static final EAttribute FORUM__DESCRIPTION = eINSTANCE.getForum_Description();
		public static final EAttribute FORUM__METADATA = eINSTANCE.getForum_Metadata();
		public static final EReference FORUM__PROBLEM_CONFIG = eINSTANCE.getForum_ProblemConfig();
		public static final EReference FORUM__OWNER = eINSTANCE.getForum_Owner();
		public static final EReference FORUM__TOPICS = eINSTANCE.getForum_Topics();
		public static final EReference FORUM__FORUM_ASSETS = eINSTANCE.getForum_ForumAssets();
		public static final EAttribute FORUM__COLLISION = eINSTANCE.getForum_Collision();
		public static final EAttribute FORUM__PRIVATE_FLAG = eINSTANCE.getForum_PrivateFlag();
		public static final EAttribute FORUM__PRIVATE = eINSTANCE.getForum_Private();
		public static final EReference FORUM__PROBLEM_TRACKING_QUERIES = eINSTANCE.getForum_ProblemTrackingQueries();
		
		/**
		 * TOPIC literals: nine attributes and then four references, ids 0 to 12.
		 */
		public static final EClass TOPIC = eINSTANCE.getTopic();
		public static final EAttribute TOPIC__ID = eINSTANCE.getTopic_Id();
		public static final EAttribute TOPIC__SUBJECT = eINSTANCE.getTopic_Subject();
		public static final EAttribute TOPIC__FORUM_ID = eINSTANCE.getTopic_ForumId();
		public static final EAttribute TOPIC__AUTHOR_ID = eINSTANCE.getTopic_AuthorId();
		public static final EAttribute TOPIC__LAST_UPDATED = eINSTANCE.getTopic_LastUpdated();
		public static final EAttribute TOPIC__BODY = eINSTANCE.getTopic_Body();
		public static final EAttribute TOPIC__METADATA = eINSTANCE.getTopic_Metadata();
		public static final EAttribute TOPIC__ATTACHMENT_ID = eINSTANCE.getTopic_AttachmentId();
		public static final EAttribute TOPIC__COLLISION = eINSTANCE.getTopic_Collision();
		public static final EReference TOPIC__AUTHOR = eINSTANCE.getTopic_Author();
		public static final EReference TOPIC__TOPIC_ATTACHMENT = eINSTANCE.getTopic_Topic_attachment();
		public static final EReference TOPIC__POSTS = eINSTANCE.getTopic_Posts();
		public static final EReference TOPIC__FORUM = eINSTANCE.getTopic_Forum();
		
		public static final EClass ATTACHMENT = eINSTANCE.getAttachment();
		public static final EAttribute ATTACHMENT__ID = eINSTANCE.getAttachment_Id();
		public static final EAttribute ATTACHMENT__NAME = eINSTANCE.getAttachment_Name();
		public static final EAttribute ATTACHMENT__DESCRIPTION = eINSTANCE.getAttachment_Description();
		public static final EReference ATTACHMENT__POSTS = eINSTANCE.getAttachment_Posts();
		public static final EAttribute ATTACHMENT__FILE_URI = eINSTANCE.getAttachment_FileURI();
		public static final EReference ATTACHMENT__TOPICS = eINSTANCE.getAttachment_Topics();
		
		/**
		 * POST literals: ten attributes and then five references, ids 0 to 14.
		 */
		public static final EClass POST = eINSTANCE.getPost();
		public static final EAttribute POST__ID = eINSTANCE.getPost_Id();
		public static final EAttribute POST__BODY = eINSTANCE.getPost_Body();
		public static final EAttribute POST__REPLY_TO_ID = eINSTANCE.getPost_ReplyToId();
		public static final EAttribute POST__AUTHOR_ID = eINSTANCE.getPost_AuthorId();
		public static final EAttribute POST__CREATED = eINSTANCE.getPost_Created();
		public static final EAttribute POST__LAST_UPDATED = eINSTANCE.getPost_LastUpdated();
		public static final EAttribute POST__TOPIC_ID = eINSTANCE.getPost_TopicId();
		public static final EAttribute POST__METADATA = eINSTANCE.getPost_Metadata();
		public static final EAttribute POST__ATTACHMENT_ID = eINSTANCE.getPost_AttachmentId();
		public static final EAttribute POST__COLLISION = eINSTANCE.getPost_Collision();
		public static final EReference POST__TOPIC = eINSTANCE.getPost_Topic();
		public static final EReference POST__AUTHOR = eINSTANCE.getPost_Author();
		public static final EReference POST__REPLY_TO_POST = eINSTANCE.getPost_ReplyToPost();
		public static final EReference POST__REPLIES = eINSTANCE.getPost_Replies();
		public static final EReference POST__POST_ATTACHMENT = eINSTANCE.getPost_Post_attachment();

		public static final EClass FORUM_ASSET = eINSTANCE.getForumAsset();
		public static final EAttribute FORUM_ASSET__FORUM_ID = eINSTANCE.getForumAsset_ForumId();
		public static final EAttribute FORUM_ASSET__ASSET_ID = eINSTANCE.getForumAsset_AssetId();
		public static final EReference FORUM_ASSET__ASSET = eINSTANCE.getForumAsset_Asset();
		public static final EReference FORUM_ASSET__FORUM = eINSTANCE.getForumAsset_Forum();
		
		/**
		 * The 37 root reference literals run in id order 0 to 36. For example,
		 * Literals.RAM_DATA_ROOT__ASSETS pairs with the int RAM_DATA_ROOT__ASSETS, which is 8.
		 */
		public static final EClass RAM_DATA_ROOT = eINSTANCE.getRAMDataRoot();
		public static final EReference RAM_DATA_ROOT__USERS = eINSTANCE.getRAMDataRoot_Users();
		public static final EReference RAM_DATA_ROOT__GROUP_USER_ROLES = eINSTANCE.getRAMDataRoot_GroupUserRoles();
		public static final EReference RAM_DATA_ROOT__RESOURCE_GROUPS = eINSTANCE.getRAMDataRoot_ResourceGroups();
		public static final EReference RAM_DATA_ROOT__REPOSITORY_ROLES = eINSTANCE.getRAMDataRoot_RepositoryRoles();
		public static final EReference RAM_DATA_ROOT__REPOS_ROLE_ENTITLEMENTS = eINSTANCE.getRAMDataRoot_ReposRoleEntitlements();
		public static final EReference RAM_DATA_ROOT__USER_RELATIONSHIPS = eINSTANCE.getRAMDataRoot_UserRelationships();
		public static final EReference RAM_DATA_ROOT__STATES = eINSTANCE.getRAMDataRoot_States();
		public static final EReference RAM_DATA_ROOT__ASSET_TYPES = eINSTANCE.getRAMDataRoot_AssetTypes();
		public static final EReference RAM_DATA_ROOT__ASSETS = eINSTANCE.getRAMDataRoot_Assets();
		public static final EReference RAM_DATA_ROOT__CLASSIFICATION_SCHEMAS = eINSTANCE.getRAMDataRoot_ClassificationSchemas();
		public static final EReference RAM_DATA_ROOT__CONFIGURATIONS = eINSTANCE.getRAMDataRoot_Configurations();
		public static final EReference RAM_DATA_ROOT__ASSET_RELATION_TYPES = eINSTANCE.getRAMDataRoot_AssetRelationTypes();
		public static final EReference RAM_DATA_ROOT__REVIEW_PROCESSES = eINSTANCE.getRAMDataRoot_ReviewProcesses();
		public static final EReference RAM_DATA_ROOT__SUBSCRIPTIONS = eINSTANCE.getRAMDataRoot_Subscriptions();
		public static final EReference RAM_DATA_ROOT__TAGS = eINSTANCE.getRAMDataRoot_Tags();
		public static final EReference RAM_DATA_ROOT__TO_DOS = eINSTANCE.getRAMDataRoot_ToDos();
		public static final EReference RAM_DATA_ROOT__TO_DO_TARGET_USERS = eINSTANCE.getRAMDataRoot_ToDoTargetUsers();
		public static final EReference RAM_DATA_ROOT__TO_DO_TARGET_USER_GROUPS = eINSTANCE.getRAMDataRoot_ToDoTargetUserGroups();
		public static final EReference RAM_DATA_ROOT__PROBLEM_TRACKING_REPOSITORIES = eINSTANCE.getRAMDataRoot_ProblemTrackingRepositories();
		public static final EReference RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATIONS = eINSTANCE.getRAMDataRoot_ProblemTrackingConfigurations();
		public static final EReference RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATION_USERS = eINSTANCE.getRAMDataRoot_ProblemTrackingConfigurationUsers();
		public static final EReference RAM_DATA_ROOT__PROBLEM_TRACKING_QUERIES = eINSTANCE.getRAMDataRoot_ProblemTrackingQueries();
		public static final EReference RAM_DATA_ROOT__USERGROUP_ROLES = eINSTANCE.getRAMDataRoot_UsergroupRoles();
		public static final EReference RAM_DATA_ROOT__USERGROUPS = eINSTANCE.getRAMDataRoot_Usergroups();
		public static final EReference RAM_DATA_ROOT__USERGROUP_USERS = eINSTANCE.getRAMDataRoot_UsergroupUsers();
		public static final EReference RAM_DATA_ROOT__USER_GROUP_RELATIONSHIPS = eINSTANCE.getRAMDataRoot_UserGroupRelationships();
		public static final EReference RAM_DATA_ROOT__PROBLEM_TRACKING_CONFIGURATION_USER_GROUPS = eINSTANCE.getRAMDataRoot_ProblemTrackingConfigurationUserGroups();
		public static final EReference RAM_DATA_ROOT__FORUMS = eINSTANCE.getRAMDataRoot_Forums();
		public static final EReference RAM_DATA_ROOT__TOPICS = eINSTANCE.getRAMDataRoot_Topics();
		public static final EReference RAM_DATA_ROOT__POSTS = eINSTANCE.getRAMDataRoot_Posts();
		public static final EReference RAM_DATA_ROOT__ATTACHMENTS = eINSTANCE.getRAMDataRoot_Attachments();
		public static final EReference RAM_DATA_ROOT__PROBLEM_TRACKING_QUERY_FORUMS = eINSTANCE.getRAMDataRoot_ProblemTrackingQueryForums();
		public static final EReference RAM_DATA_ROOT__ASSETTYPE_COMMUNITY_RELATIONSHIPS = eINSTANCE.getRAMDataRoot_AssettypeCommunityRelationships();
		public static final EReference RAM_DATA_ROOT__SCHEMA_COMMUNITIES = eINSTANCE.getRAMDataRoot_SchemaCommunities();
		public static final EReference RAM_DATA_ROOT__EXTENSION_POINTS = eINSTANCE.getRAMDataRoot_ExtensionPoints();
		public static final EReference RAM_DATA_ROOT__FORUM_ASSETS = eINSTANCE.getRAMDataRoot_ForumAssets();
		public static final EReference RAM_DATA_ROOT__FAVORITES = eINSTANCE.getRAMDataRoot_Favorites();
		
		/**
		 * CLASSIFICATION_SCHEMA_SDO literals, filled from the _sdo_-infixed getters.
		 */
		public static final EClass CLASSIFICATION_SCHEMA_SDO = eINSTANCE.getClassificationSchema_sdo();
		public static final EAttribute CLASSIFICATION_SCHEMA_SDO__URI = eINSTANCE.getClassificationSchema_sdo_URI();
		public static final EAttribute CLASSIFICATION_SCHEMA_SDO__FRAGMENT = eINSTANCE.getClassificationSchema_sdo_Fragment();
		public static final EAttribute CLASSIFICATION_SCHEMA_SDO__NAME = eINSTANCE.getClassificationSchema_sdo_Name();
		public static final EAttribute CLASSIFICATION_SCHEMA_SDO__LAST_MODIFIED = eINSTANCE.getClassificationSchema_sdo_LastModified();
		public static final EAttribute CLASSIFICATION_SCHEMA_SDO__COLLISION_COUNT = eINSTANCE.getClassificationSchema_sdo_CollisionCount();
		public static final EAttribute CLASSIFICATION_SCHEMA_SDO__SHARED_ID = eINSTANCE.getClassificationSchema_sdo_SharedId();
		public static final EAttribute CLASSIFICATION_SCHEMA_SDO__SHARING = eINSTANCE.getClassificationSchema_sdo_Sharing();
		public static final EReference CLASSIFICATION_SCHEMA_SDO__COMMUNITIES = eINSTANCE.getClassificationSchema_sdo_Communities();
		
		/**
		 * The only NOT literal, since getAbstractRoleTest_Not is the only NOT getter.
		 */
		public static final EClass ABSTRACT_ROLE_TEST = eINSTANCE.getAbstractRoleTest();
		public static final EAttribute ABSTRACT_ROLE_TEST__NOT = eINSTANCE.getAbstractRoleTest_Not();
		
		/**
		 * SUBSCRIPTION__USER_ID is filled from getSubscription_UserID. DBID and ID stay separate
		 * literals.
		 */
		public static final EClass SUBSCRIPTION = eINSTANCE.getSubscription();
		public static final EAttribute SUBSCRIPTION__USER_ID = eINSTANCE.getSubscription_UserID();
		public static final EAttribute SUBSCRIPTION__CREATED = eINSTANCE.getSubscription_Created();
		public static final EAttribute SUBSCRIPTION__SUBSCRIPTION_TYPE_ID = eINSTANCE.getSubscription_SubscriptionTypeId();
		public static final EAttribute SUBSCRIPTION__NAME = eINSTANCE.getSubscription_Name();
		public static final EAttribute SUBSCRIPTION__LAST_RUN = eINSTANCE.getSubscription_LastRun();
		public static final EAttribute SUBSCRIPTION__PARAMETERS = eINSTANCE.getSubscription_Parameters();
		public static final EAttribute SUBSCRIPTION__FREQUENCY_ID = eINSTANCE.getSubscription_FrequencyId();
		public static final EAttribute SUBSCRIPTION__FREQ_DEFAULTS_FLAG = eINSTANCE.getSubscription_FreqDefaultsFlag();
		public static final EAttribute SUBSCRIPTION__DBID = eINSTANCE.getSubscription_Dbid();
		public static final EAttribute SUBSCRIPTION__ID = eINSTANCE.getSubscription_Id();
		public static final EReference SUBSCRIPTION__USER = eINSTANCE.getSubscription_User();
		
		/**
		 * TO_DO literals: seven attributes (0 to 6) and three references (7 to 9).
		 */
		public static final EClass TO_DO = eINSTANCE.getToDo();
		public static final EAttribute TO_DO__REQUESTING_USER_ID = eINSTANCE.getToDo_RequestingUserId();
		public static final EAttribute TO_DO__TYPE = eINSTANCE.getToDo_Type();
		public static final EAttribute TO_DO__ACTION_LINK = eINSTANCE.getToDo_ActionLink();
		public static final EAttribute TO_DO__DESCRIPTION = eINSTANCE.getToDo_Description();
		public static final EAttribute TO_DO__CREATED = eINSTANCE.getToDo_Created();
		public static final EAttribute TO_DO__COMPLETED = eINSTANCE.getToDo_Completed();
		public static final EAttribute TO_DO__COMPLETED_COMMENT = eINSTANCE.getToDo_CompletedComment();
		public static final EReference TO_DO__TARGET_USERS = eINSTANCE.getToDo_TargetUsers();
		public static final EReference TO_DO__TARGET_USER_GROUPS = eINSTANCE.getToDo_TargetUserGroups();
		public static final EReference TO_DO__REQUEST_USER = eINSTANCE.getToDo_RequestUser();
		
		/**
		 * TO_DO_TARGET_USER literals, in id order 0 to 4, filled from the getToDo_TargetUser_*
		 * getters.
		 */
		public static final EClass TO_DO_TARGET_USER = eINSTANCE.getToDo_TargetUser();
		public static final EAttribute TO_DO_TARGET_USER__TODO_REQUEST_USER = eINSTANCE.getToDo_TargetUser_TodoRequestUser();
		public static final EAttribute TO_DO_TARGET_USER__TODO_TYPE = eINSTANCE.getToDo_TargetUser_TodoType();
		public static final EAttribute TO_DO_TARGET_USER__TODO_LINK = eINSTANCE.getToDo_TargetUser_TodoLink();
		public static final EAttribute TO_DO_TARGET_USER__USER_ID = eINSTANCE.getToDo_TargetUser_UserId();
		public static final EReference TO_DO_TARGET_USER__TODO = eINSTANCE.getToDo_TargetUser_Todo();
		
		/**
		 * Same shape as the block above, with USERGROUP_ID in the place of USER_ID and the
		 * reference spelled TO_DO.
		 */
		public static final EClass TO_DO_TARGET_USER_GROUP = eINSTANCE.getToDo_TargetUserGroup();
		public static final EAttribute TO_DO_TARGET_USER_GROUP__TODO_REQUEST_USER = eINSTANCE.getToDo_TargetUserGroup_TodoRequestUser();
		public static final EAttribute TO_DO_TARGET_USER_GROUP__TODO_TYPE = eINSTANCE.getToDo_TargetUserGroup_TodoType();
		public static final EAttribute TO_DO_TARGET_USER_GROUP__TODO_LINK = eINSTANCE.getToDo_TargetUserGroup_TodoLink();
		public static final EAttribute TO_DO_TARGET_USER_GROUP__USERGROUP_ID = eINSTANCE.getToDo_TargetUserGroup_UsergroupId();
		public static final EReference TO_DO_TARGET_USER_GROUP__TO_DO = eINSTANCE.getToDo_TargetUserGroup_ToDo();
		
		/**
		 * Test class literals. A literal exists only where a getter does, so
		 * PUBLISHED_STATE_FIXED_TEST and STATE_FIXED_TEST get no KIND, KINDS or ON_HAS_PENDING
		 * literals of their own.
		 */
		public static final EClass ENTITLEMENT_TEST = eINSTANCE.getEntitlementTest();
		public static final EClass ASSET_ATTRIBUTE_TEST = eINSTANCE.getAssetAttributeTest();
		public static final EClass ASSET_OWNER_TEST = eINSTANCE.getAssetOwnerTest();
		public static final EClass ASSET_RELATIONSHIP_TEST = eINSTANCE.getAssetRelationshipTest();
		public static final EClass ARTIFACT_ATTRIBUTE_TEST = eINSTANCE.getArtifactAttributeTest();
		public static final EClass ARTIFACT_TYPE_TEST = eINSTANCE.getArtifactTypeTest();
		public static final EAttribute ARTIFACT_TYPE_TEST__TYPE = eINSTANCE.getArtifactTypeTest_Type();
		public static final EClass ASSET_TYPE_TEST = eINSTANCE.getAssetTypeTest();
		public static final EAttribute ASSET_TYPE_TEST__TYPE_URI = eINSTANCE.getAssetTypeTest_TypeURI();
		public static final EClass CLASSIFICATION_TEST = eINSTANCE.getClassificationTest();
		public static final EAttribute CLASSIFICATION_TEST__NODE_DESCRIPTOR_URI = eINSTANCE.getClassificationTest_NodeDescriptorURI();
		public static final EClass AGGREGATION_TEST = eINSTANCE.getAggregationTest();
		public static final EAttribute AGGREGATION_TEST__AND = eINSTANCE.getAggregationTest_And();
		public static final EReference AGGREGATION_TEST__TESTS = eINSTANCE.getAggregationTest_Tests();
		public static final EClass REVIEWER_TEST = eINSTANCE.getReviewerTest();
		public static final EClass REVIEW_BOARD_TEST = eINSTANCE.getReviewBoardTest();
		public static final EClass FIXED_RELATIONSHIP_TEST = eINSTANCE.getFixedRelationshipTest();
		public static final EAttribute FIXED_RELATIONSHIP_TEST__KIND = eINSTANCE.getFixedRelationshipTest_Kind();
		public static final EAttribute FIXED_RELATIONSHIP_TEST__KINDS = eINSTANCE.getFixedRelationshipTest_Kinds();
		public static final EAttribute FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING = eINSTANCE.getFixedRelationshipTest_OnHasPending();
		/**
		 * Only the class itself is cached for classifier 51. Its ids 1 to 3 share numbers with the
		 * FIXED_RELATIONSHIP_TEST literals above.
		 */
		public static final EClass PUBLISHED_STATE_FIXED_TEST = eINSTANCE.getPublishedStateFixedTest();
		public static final EClass STATE_FIXED_TEST = eINSTANCE.getStateFixedTest();
		public static final EAttribute STATE_FIXED_TEST__STATE_IDS = eINSTANCE.getStateFixedTest_StateIds();
		
		/**
		 * CONFIGURATION and ASSET_RELATION_TYPE literals: two attributes and three attributes
		 * respectively.
		 */
		public static final EClass CONFIGURATION = eINSTANCE.getConfiguration();
		public static final EAttribute CONFIGURATION__KEY = eINSTANCE.getConfiguration_Key();
		public static final EAttribute CONFIGURATION__VALUE = eINSTANCE.getConfiguration_Value();
		public static final EClass ASSET_RELATION_TYPE = eINSTANCE.getAssetRelationType();
		public static final EAttribute ASSET_RELATION_TYPE__NAME = eINSTANCE.getAssetRelationType_Name();
		public static final EAttribute ASSET_RELATION_TYPE__DISPLAY_NAME = eINSTANCE.getAssetRelationType_DisplayName();
		public static final EAttribute ASSET_RELATION_TYPE__REVERSE_NAME = eINSTANCE.getAssetRelationType_ReverseName();
		
		/**
		 * The EXTENSION_POINT literals are all EAttribute, matching their getters.
		 */
		public static final EClass EXTENSION_POINT = eINSTANCE.getExtensionPoint();
		public static final EAttribute EXTENSION_POINT__ID = eINSTANCE.getExtensionPoint_Id();
		public static final EAttribute EXTENSION_POINT__TYPE_ID = eINSTANCE.getExtensionPoint_TypeId();
		public static final EAttribute EXTENSION_POINT__TYPE = eINSTANCE.getExtensionPoint_Type();
		public static final EAttribute EXTENSION_POINT__CONFIGURATION = eINSTANCE.getExtensionPoint_Configuration();
		public static final EAttribute EXTENSION_POINT__COLLISION = eINSTANCE.getExtensionPoint_Collision();
		public static final EAttribute EXTENSION_POINT__NAME = eINSTANCE.getExtensionPoint_Name();
		public static final EAttribute EXTENSION_POINT__EXT_ASSET_ID = eINSTANCE.getExtensionPoint_ExtAssetID();
		/**
		 * The nine FAVORITE literals, ids 0 to 8, are all attributes.
		 */
		public static final EClass FAVORITE = eINSTANCE.getFavorite();
		public static final EAttribute FAVORITE__ID = eINSTANCE.getFavorite_Id();
		public static final EAttribute FAVORITE__USER_ID = eINSTANCE.getFavorite_UserId();
		public static final EAttribute FAVORITE__TITLE = eINSTANCE.getFavorite_Title();
		public static final EAttribute FAVORITE__ORDER = eINSTANCE.getFavorite_Order();
		public static final EAttribute FAVORITE__TYPE_ID = eINSTANCE.getFavorite_TypeId();
		public static final EAttribute FAVORITE__FAVORITE_TYPE = eINSTANCE.getFavorite_FavoriteType();
		public static final EAttribute FAVORITE__IMAGE_MIME_TYPE = eINSTANCE.getFavorite_ImageMimeType();
		public static final EAttribute FAVORITE__DATA_MIME_TYPE = eINSTANCE.getFavorite_DataMimeType();
		public static final EAttribute FAVORITE__COLLISION = eINSTANCE.getFavorite_Collision();
		public static final EClass REVIEW_PROCESS = eINSTANCE.getReviewProcess();
		public static final EAttribute REVIEW_PROCESS__ID = eINSTANCE.getReviewProcess_Id();
		public static final EAttribute REVIEW_PROCESS__GROUP_ID = eINSTANCE.getReviewProcess_GroupId();
		public static final EAttribute REVIEW_PROCESS__ORDER = eINSTANCE.getReviewProcess_Order();
		public static final EAttribute REVIEW_PROCESS__REVIEW_INFO_XML = eINSTANCE.getReviewProcess_ReviewInfoXML();
		public static final EReference REVIEW_PROCESS__RESOURCE_GROUP = eINSTANCE.getReviewProcess_ResourceGroup();
		/**
		 * CLASSIFICATION_SCHEMA_COMMUNITY literals. SCHEMA_SDO (4) and COMMUNITY (6) are the
		 * references.
		 */
		public static final EClass CLASSIFICATION_SCHEMA_COMMUNITY = eINSTANCE.getClassificationSchemaCommunity();
		public static final EAttribute CLASSIFICATION_SCHEMA_COMMUNITY__URI = eINSTANCE.getClassificationSchemaCommunity_URI();
		public static final EAttribute CLASSIFICATION_SCHEMA_COMMUNITY__COMMUNITY_ID = eINSTANCE.getClassificationSchemaCommunity_CommunityId();
		public static final EAttribute CLASSIFICATION_SCHEMA_COMMUNITY__ACCESS_KIND_ID = eINSTANCE.getClassificationSchemaCommunity_AccessKindId();
		public static final EAttribute CLASSIFICATION_SCHEMA_COMMUNITY__ACCESS = eINSTANCE.getClassificationSchemaCommunity_Access();
		public static final EReference CLASSIFICATION_SCHEMA_COMMUNITY__SCHEMA_SDO = eINSTANCE.getClassificationSchemaCommunity_SchemaSDO();
		public static final EAttribute CLASSIFICATION_SCHEMA_COMMUNITY__COLLISION_COUNT = eINSTANCE.getClassificationSchemaCommunity_CollisionCount();
		public static final EReference CLASSIFICATION_SCHEMA_COMMUNITY__COMMUNITY = eINSTANCE.getClassificationSchemaCommunity_Community();
		/**
		 * The data type literals are typed to match their getters. Six are EEnum (ENTITLEMENT,
		 * BINDING_TYPE, ASSET_PENDING_CONTROL, EMAIL_FORMAT, EXTENSION_POINT_KIND,
		 * SUBSCRIPTION_FREQUENCY_RETRIEVAL_TYPE) and eight are plain EDataType, covering the 14
		 * classifier ids from 53 to 66.
		 */
		public static final EEnum ENTITLEMENT = eINSTANCE.getEntitlement();
		public static final EDataType ASSET_RELATIONSHIP_KIND = eINSTANCE.getAssetRelationshipKind();
		public static final EEnum BINDING_TYPE = eINSTANCE.getBindingType();
		public static final EEnum ASSET_PENDING_CONTROL = eINSTANCE.getAssetPendingControl();
		public static final EEnum EMAIL_FORMAT = eINSTANCE.getEmailFormat();
		public static final EEnum EXTENSION_POINT_KIND = eINSTANCE.getExtensionPointKind();
		public static final EEnum SUBSCRIPTION_FREQUENCY_RETRIEVAL_TYPE = eINSTANCE.getSubscriptionFrequencyRetrievalType();
		public static final EDataType SUBSCRIPTION_TYPE = eINSTANCE.getSubscriptionType();
		public static final EDataType TIMESTAMP = eINSTANCE.getTimestamp();
		public static final EDataType MANAGEMENT_STYLE = eINSTANCE.getManagementStyle();
		public static final EDataType CLASSIFICATION_SCHEMA_COMMUNITY_ACCESS = eINSTANCE.getClassificationSchemaCommunityAccess();
        public static final EDataType CLASSIFICATION_SCHEMA_SHARE = eINSTANCE.getClassificationSchemaShare();
		public static final EDataType SUBSCRIPTION_FREQUENCY = eINSTANCE.getSubscriptionFrequency();
		/**
		 * Data type 66. The USER attribute with a similar name is Literals.USER__USER_STATUS.
		 */
		public static final EDataType USER_STATUS = eINSTANCE.getUserStatus();
		
	}
	
	/**
	 * The only method here that returns a plain int rather than Ecore metadata or the factory, and
	 * Literals has no field for it. The interface fixes only the return type; the value comes from
	 * the implementing class.
	 */
	public int getCurrentAssetRowVersion();	

}
