/*
 * Defines the Ecore metadata contract for the emf model: integer IDs for its classes, enums and
 * data types and for each class's features, plus accessors that return the matching EClass,
 * EAttribute, EReference, EEnum and EDataType objects. The singleton eINSTANCE is built once by
 * EMFPackageImpl.init() when the interface is first initialized, and each accessor and each field
 * of the nested Literals interface is read through it. EMFFactoryImpl switches on the same
 * classifier IDs to build objects and convert values, so both sides must agree on each number.
 */
package com.ibm.ram.common.emf;

import com.ibm.ram.common.emf.impl.EMFPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Ecore metadata for the emf model. Classifier IDs run 0 to 25 for classes, 26 to 38 for enums and
 * 39 to 41 for data types. EMFFactoryImpl switches on these same numbers, so renumbering one here
 * means changing it there too.
 */
public interface EMFPackage extends EPackage{

	/**
	 * EMF identifies a package by its namespace URI, so eNS_URI must stay stable for anything
	 * already stored or registered under it; eNAME and eNS_PREFIX go with it.
	 */
	public static final String eNAME = "emf";

	public static final String eNS_URI = "http:///com/ibm/ram/common/emf.ecore";

	public static final String eNS_PREFIX = "com.ibm.ram.common.emf";

	/**
	 * Evaluated once, when EMFPackage is first initialized; each later use, including
	 * EMFFactoryImpl.getPackage() and the Literals fields, sees this same object.
	 */
	public static final EMFPackage eINSTANCE = EMFPackageImpl.init();

	/**
	 * Class IDs and feature indices share the same small numbers: ARTIFACT_DETAIL is classifier 0
	 * and ARTIFACT_DETAIL__SIZE is feature 0. A value is a classifier ID when compared with
	 * getClassifierID(), as EMFFactoryImpl does, and a feature index only within its own class.
	 */
	public static final int ARTIFACT_DETAIL = 0;

	/**
	 * Feature indices restart at 0 for each class, so ARTIFACT_DETAIL__SIZE,
	 * ARTIFACT_DETAILS__ARTIFACT_DETAILS and ARTIFACT_CONSTRAINT__COUNT_TYPE are all 0 yet name
	 * different features.
	 */
	public static final int ARTIFACT_DETAIL__SIZE = 0;

	public static final int ARTIFACT_DETAIL__CREATION_DATE = 1;

	public static final int ARTIFACT_DETAIL__NAME = 2;

	public static final int ARTIFACT_DETAIL__PATH = 3;

	/**
	 * Index 4 is a reference, since getArtifactDetail_DetailsContainer() returns an EReference,
	 * while its neighbours are attributes; attributes and references share one index sequence per
	 * class.
	 */
	public static final int ARTIFACT_DETAIL__DETAILS_CONTAINER = 4;

	public static final int ARTIFACT_DETAIL__ARTIFACT = 5;

	/**
	 * One past the last feature index: features 0 to 5 give a count of 6.
	 */
	public static final int ARTIFACT_DETAIL_FEATURE_COUNT = 6;

	/**
	 * Class constants are not declared in ID order: ARTIFACT_CONSTRAINT is 2, ARTIFACT_GROUPING 3,
	 * CONSTRAINT_GROUPING 4, and more class IDs appear in the later block. Check every class
	 * constant before choosing a number, because two classes with one ID would collide as case
	 * labels in EMFFactoryImpl.create.
	 */
	public static final int ARTIFACT_CONSTRAINT = 2;

	public static final int CONSTRAINT_GROUPING = 4;

	public static final int ARTIFACT_GROUPING = 3;

	public static final int ATTRIBUTE_GROUPING = 5;

	public static final int CATEGORY_GROUPING = 8;

	public static final int RELATIONSHIP_CONSTRAINT = 9;

	public static final int RELATIONSHIP_GROUPING = 10;

	public static final int ATTRIBUTE_CONSTRAINT = 6;

	/**
	 * ArtifactDetails (1) and ArtifactDetail (0) differ in name only by the plural; the factory
	 * tells them apart solely by this number.
	 */
	public static final int ARTIFACT_DETAILS = 1;

	public static final int ARTIFACT_DETAILS__ARTIFACT_DETAILS = 0;

	public static final int ARTIFACT_DETAILS__MANIFEST = 1;

	public static final int ARTIFACT_DETAILS_FEATURE_COUNT = 2;

	public static final int ARTIFACT_CONSTRAINT__COUNT_TYPE = 0;

	public static final int ARTIFACT_CONSTRAINT__COUNT = 1;

	public static final int ARTIFACT_CONSTRAINT__MATCH_TYPE = 2;

	public static final int ARTIFACT_CONSTRAINT__TYPE = 3;

	public static final int ARTIFACT_CONSTRAINT_FEATURE_COUNT = 4;

	/**
	 * Zero because ConstraintGrouping declares no features here; EMFFactoryImpl.create also has no
	 * case for its ID 4, so asking the factory for one throws IllegalArgumentException.
	 */
	public static final int CONSTRAINT_GROUPING_FEATURE_COUNT = 0;

	public static final int ARTIFACT_GROUPING__CONSTRAINTS = 0;

	public static final int ARTIFACT_GROUPING_FEATURE_COUNT = 1;

	public static final int ATTRIBUTE_GROUPING__CONSTRAINTS = 0;

	public static final int ATTRIBUTE_GROUPING_FEATURE_COUNT = 1;

	public static final int ATTRIBUTE_CONSTRAINT__ATTRIBUTE_NAME = 0;

	public static final int ATTRIBUTE_CONSTRAINT__REQUIRED = 1;

	/**
	 * Counts three features, not two: the third, ATTRIBUTE_CONSTRAINT__AUTHORIZED_UPDATE_USER_IDS
	 * = 2, is declared in the later block. A new AttributeConstraint feature would take index 3
	 * and raise this count to 4.
	 */
	public static final int ATTRIBUTE_CONSTRAINT_FEATURE_COUNT = 3;

	public static final int CATEGORY_GROUPING__CLASSIFICATION_SCHEMA_UR_IS = 0;

	public static final int CATEGORY_GROUPING_FEATURE_COUNT = 1;

	/**
	 * RelationshipConstraint numbers count type and count as 0 and 1, the same indices
	 * ArtifactConstraint uses; the values coincide but belong to different classes.
	 */
	public static final int RELATIONSHIP_CONSTRAINT__COUNT_TYPE = 0;

	public static final int RELATIONSHIP_CONSTRAINT__COUNT = 1;

	public static final int RELATIONSHIP_CONSTRAINT__RELATIONSHIP = 2;

	public static final int RELATIONSHIP_CONSTRAINT__REQUIRED_ASSET_TYPE = 3;

	public static final int RELATIONSHIP_CONSTRAINT_FEATURE_COUNT = 4;

	public static final int RELATIONSHIP_GROUPING__CONSTRAINTS = 0;

	/**
	 * An attribute placed after the constraints reference, which gives RelationshipGrouping its
	 * two features.
	 */
	public static final int RELATIONSHIP_GROUPING__ONLY_THESE = 1;

	public static final int RELATIONSHIP_GROUPING_FEATURE_COUNT = 2;

	/**
	 * Enum IDs start at 26 and are also out of declaration order: CONSTRAINT_MATCH is 26 and
	 * ARTIFACT_CONSTRAINT_TYPE 27. These four are the only enums EMFFactoryImpl.createFromString
	 * parses.
	 */
	public static final int ARTIFACT_CONSTRAINT_TYPE = 27;

	public static final int CONSTRAINT_MATCH = 26;

	public static final int SUBSCRIPTION_TYPE = 28;

	public static final int SUBSCRIPTION_FREQUENCY = 29;

	/**
	 * Data type IDs are TIMESTAMP 39, ASSET 40 and ARTIFACT 41; EMFFactoryImpl maps TIMESTAMP to
	 * java.sql.Timestamp and ASSET and ARTIFACT to the defaultprofile Asset and Artifact types.
	 */
	public static final int ARTIFACT = 41;

	public static final int TIMESTAMP = 39;

	public static final int ASSET = 40;

	/**
	 * Accessors come in groups: a class accessor such as getArtifactDetail() followed by
	 * Class_Feature accessors whose EAttribute or EReference return type tells whether that
	 * feature holds plain values or model objects.
	 */
	public EClass getArtifactDetail();

	public EAttribute getArtifactDetail_Size();

	public EAttribute getArtifactDetail_CreationDate();

	public EAttribute getArtifactDetail_Name();

	public EAttribute getArtifactDetail_Path();

	public EReference getArtifactDetail_DetailsContainer();

	public EAttribute getArtifactDetail_Artifact();

	public EClass getArtifactConstraint();

	public EAttribute getArtifactConstraint_CountType();

	public EAttribute getArtifactConstraint_Count();

	public EAttribute getArtifactConstraint_MatchType();

	public EAttribute getArtifactConstraint_Type();

	public EClass getArtifactGrouping();

	public EReference getArtifactGrouping_Constraints();

	public EClass getAttributeGrouping();

	public EReference getAttributeGrouping_Constraints();

	public EClass getCategoryGrouping();

	public EAttribute getCategoryGrouping_ClassificationSchemaURIs();

	public EClass getConstraintGrouping();

	public EClass getRelationshipConstraint();

	public EAttribute getRelationshipConstraint_CountType();

	public EAttribute getRelationshipConstraint_Count();

	public EAttribute getRelationshipConstraint_Relationship();

	public EAttribute getRelationshipConstraint_RequiredAssetType();

	public EClass getRelationshipGrouping();

	public EReference getRelationshipGrouping_Constraints();

	public EAttribute getRelationshipGrouping_OnlyThese();

	public EClass getAttributeConstraint();

	public EAttribute getAttributeConstraint_AttributeName();

	public EAttribute getAttributeConstraint_Required();

	public EClass getArtifactDetails();

	public EReference getArtifactDetails_ArtifactDetails();

	public EAttribute getArtifactDetails_Manifest();

	public EEnum getArtifactConstraintType();

	public EEnum getConstraintMatch();

	public EEnum getSubscriptionType();

	public EEnum getSubscriptionFrequency();

	/**
	 * Accessors for the non-enum value types; their IDs route conversion in
	 * EMFFactoryImpl.createFromString and convertToString.
	 */
	public EDataType getArtifact();

	public EDataType getTimestamp();

	public EDataType getAsset();

	/**
	 * In EMFFactoryImpl, create builds instances for nine of the classes above and throws
	 * IllegalArgumentException for the rest.
	 */
	public EMFFactory getEMFFactory();

	/**
	 * This block omits public static final, but interface fields are implicitly public, static and
	 * final, so these constants behave exactly like those above.
	 */
	int ATTRIBUTE_CONSTRAINT__AUTHORIZED_UPDATE_USER_IDS = 2;
	/**
	 * ATTRIBUTE_CONFIG takes class ID 7, between ATTRIBUTE_CONSTRAINT (6) and CATEGORY_GROUPING
	 * (8); it and ATTRIBUTE_SETTING through ARTIFACT_MATCH (17 to 21) have no feature constants
	 * here.
	 */
	int ATTRIBUTE_CONFIG = 7;
	int ATTRIBUTE = 11;
	int ATTRIBUTE__NAME = 0;
	int ATTRIBUTE__URI_STRING = 1;
	int ATTRIBUTE__DESCRIPTION = 2;
	int ATTRIBUTE__CONFIGURATION = 3;
	int ATTRIBUTE__ATTRIBUTE_TYPE_ID = 4;
	int ATTRIBUTE_FEATURE_COUNT = 5;
	/**
	 * AssetTypeConfiguration's three features, indexed 0 to 2, are all references according to the
	 * getters below.
	 */
	int ASSET_TYPE_CONFIGURATION = 12;
	int ASSET_TYPE_CONFIGURATION__CONSTRAINTS = 0;
	int ASSET_TYPE_CONFIGURATION__ATTRIBUTES = 1;
	int ASSET_TYPE_CONFIGURATION__INDEXING_RULES = 2;
	int FILE_SELECTION = 14;
	int FILE_SELECTION__PATTERN = 0;
	/**
	 * FILE_SELECTION__TYPE, with a double underscore, is feature 1 of FileSelection, while
	 * FILE_SELECTION_TYPE, with one underscore, is enum classifier 35; the underscore count is the
	 * only difference in the names.
	 */
	int FILE_SELECTION__TYPE = 1;
	int ATTRIBUTE_UNRESTRICTED = 15;
	/**
	 * Starts at 5, the value of ATTRIBUTE_FEATURE_COUNT, so this index sits just past ATTRIBUTE's
	 * indices 0 to 4; ATTRIBUTE_RESTRICTED below uses 5 and 6 the same way.
	 */
	int ATTRIBUTE_UNRESTRICTED__SINGLE_SETTING = 5;
	int ATTRIBUTE_RESTRICTED = 16;
	int ATTRIBUTE_RESTRICTED__SINGLE_SETTING = 5;
	int ATTRIBUTE_RESTRICTED__SETTINGS = 6;
	int ATTRIBUTE_SETTING = 17;
	int XML_ARTIFACT_CONSTRAINT_GROUPING = 18;
	int XML_ARTIFACT_CATEGORY_CONSTRAINT = 19;
	int NAMESPACE_MAPPING = 20;
	int ARTIFACT_MATCH = 21;
	int XML_ARTIFACT_INDEXING_RULE = 22;
	int XML_ARTIFACT_INDEXING_RULE__TYPE = 0;
	int XML_ARTIFACT_INDEXING_RULE__FILE_SELECTIONS = 1;
	int XML_ARTIFACT_INDEXING_RULE__ELEMENTS = 2;
	int XML_ELEMENT_INDEXING_ENTRY = 23;
	int XML_ELEMENT_INDEXING_ENTRY__ELEMENT = 0;
	int XML_ELEMENT_INDEXING_ENTRY__ENTRY = 1;
	int XML_ELEMENT_INDEXING_ENTRY__SELECTIONS = 2;
	int XML_ELEMENT_INDEXING_ENTRY__ALL_ATTRIBUTES = 3;
	int XML_ELEMENT_INDEXING_ENTRY__ATTRIBUTES = 4;
	/**
	 * All three features of this grouping are references, according to the getters below.
	 */
	int ATTRIBUTE751_GROUPING = 24;
	int ATTRIBUTE751_GROUPING__COLUMN1 = 0;
	int ATTRIBUTE751_GROUPING__COLUMN2 = 1;
	int ATTRIBUTE751_GROUPING__HIDDEN_COLUMN = 2;
	int ATTRIBUTE_SECTION = 25;
	int ATTRIBUTE_SECTION__NAME = 0;
	int ATTRIBUTE_SECTION__CONSTRAINTS = 1;
	/**
	 * Enums 30 to 38 have accessors and Literals entries, but EMFFactoryImpl.createFromString has
	 * no case for them, so parsing a value of one of these types through it throws
	 * IllegalArgumentException.
	 */
	int MANAGEMENT_STYLE = 30;
	int ASSET_RELATIONSHIP_KIND = 31;
	int CLASSIFICATION_SCHEMA_SHARE = 32;
	int CLASSIFICATION_SCHEMA_COMMUNITY_ACCESS = 33;
	int INDEXING_RULE_TYPE = 34;
	int FILE_SELECTION_TYPE = 35;
	int USER_STATUS = 36;
	int FAVORITE_TYPE = 37;
	int ASSET_PENDING_STATUS = 38;

	/**
	 * Methods in this block lack the public modifier; interface methods are implicitly public and
	 * abstract, so they belong to the same contract as those above.
	 */
	EAttribute getAttributeConstraint_AuthorizedUpdateUserIds();

	EClass getAttributeConfig();

	EClass getAttribute();

	EAttribute getAttribute_Name();

	EAttribute getAttribute_UriString();

	EAttribute getAttribute_Description();

	EAttribute getAttribute_Configuration();

	EAttribute getAttribute_AttributeTypeId();

	EClass getAssetTypeConfiguration();

	EReference getAssetTypeConfiguration_Constraints();

	EReference getAssetTypeConfiguration_Attributes();

	EReference getAssetTypeConfiguration_IndexingRules();

	EClass getFileSelection();

	EAttribute getFileSelection_Pattern();

	EAttribute getFileSelection_Type();

	EClass getAttributeUnrestricted();

	EAttribute getAttributeUnrestricted_SingleSetting();

	EClass getAttributeRestricted();

	EAttribute getAttributeRestricted_SingleSetting();

	EReference getAttributeRestricted_Settings();

	EClass getAttributeSetting();

	EClass getXMLArtifactConstraintGrouping();

	EClass getXMLArtifactCategoryConstraint();

	EClass getNamespaceMapping();

	EClass getArtifactMatch();

	EClass getXMLArtifactIndexingRule();

	EAttribute getXMLArtifactIndexingRule_Type();

	EReference getXMLArtifactIndexingRule_FileSelections();

	EReference getXMLArtifactIndexingRule_Elements();

	EClass getXMLElementIndexingEntry();

	EAttribute getXMLElementIndexingEntry_Element();

	EAttribute getXMLElementIndexingEntry_Entry();

	EReference getXMLElementIndexingEntry_Selections();

	EAttribute getXMLElementIndexingEntry_AllAttributes();

	EAttribute getXMLElementIndexingEntry_Attributes();

	EClass getAttribute751Grouping();

	EReference getAttribute751Grouping_Column1();

	EReference getAttribute751Grouping_Column2();

	EReference getAttribute751Grouping_HiddenColumn();

	EClass getAttributeSection();

	EAttribute getAttributeSection_Name();

	EReference getAttributeSection_Constraints();

	EEnum getManagementStyle();

	EEnum getAssetRelationshipKind();

	EEnum getClassificationSchemaShare();

	EEnum getClassificationSchemaCommunityAccess();

	EEnum getIndexingRuleType();

	EEnum getFileSelectionType();

	EEnum getUserStatus();

	EEnum getFavoriteType();

	EEnum getAssetPendingStatus();

	/**
	 * The meta objects of the model: each class, its features, each enum and data type.
	 */
	interface Literals {
		/**
		 * Literals fields are set when Literals is first used, each by calling an eINSTANCE
		 * accessor, so EMFPackageImpl.init() has run before any of them is read. Holding them as
		 * constants lets callers refer to a meta object without a method call on each use.
		 */
		EClass ARTIFACT_DETAIL = eINSTANCE.getArtifactDetail();
		EAttribute ARTIFACT_DETAIL__SIZE = eINSTANCE.getArtifactDetail_Size();
		EAttribute ARTIFACT_DETAIL__CREATION_DATE = eINSTANCE.getArtifactDetail_CreationDate();
		EAttribute ARTIFACT_DETAIL__NAME = eINSTANCE.getArtifactDetail_Name();
		EAttribute ARTIFACT_DETAIL__PATH = eINSTANCE.getArtifactDetail_Path();
		EReference ARTIFACT_DETAIL__DETAILS_CONTAINER = eINSTANCE.getArtifactDetail_DetailsContainer();
		EAttribute ARTIFACT_DETAIL__ARTIFACT = eINSTANCE.getArtifactDetail_Artifact();
		EClass ARTIFACT_DETAILS = eINSTANCE.getArtifactDetails();
		EReference ARTIFACT_DETAILS__ARTIFACT_DETAILS = eINSTANCE.getArtifactDetails_ArtifactDetails();
		EAttribute ARTIFACT_DETAILS__MANIFEST = eINSTANCE.getArtifactDetails_Manifest();
		EClass ARTIFACT_CONSTRAINT = eINSTANCE.getArtifactConstraint();
		EAttribute ARTIFACT_CONSTRAINT__COUNT_TYPE = eINSTANCE.getArtifactConstraint_CountType();
		EAttribute ARTIFACT_CONSTRAINT__COUNT = eINSTANCE.getArtifactConstraint_Count();
		EAttribute ARTIFACT_CONSTRAINT__MATCH_TYPE = eINSTANCE.getArtifactConstraint_MatchType();
		EAttribute ARTIFACT_CONSTRAINT__TYPE = eINSTANCE.getArtifactConstraint_Type();
		EClass ARTIFACT_GROUPING = eINSTANCE.getArtifactGrouping();
		EReference ARTIFACT_GROUPING__CONSTRAINTS = eINSTANCE.getArtifactGrouping_Constraints();
		EClass CONSTRAINT_GROUPING = eINSTANCE.getConstraintGrouping();
		EClass ATTRIBUTE_GROUPING = eINSTANCE.getAttributeGrouping();
		EReference ATTRIBUTE_GROUPING__CONSTRAINTS = eINSTANCE.getAttributeGrouping_Constraints();
		EClass ATTRIBUTE_CONSTRAINT = eINSTANCE.getAttributeConstraint();
		EAttribute ATTRIBUTE_CONSTRAINT__ATTRIBUTE_NAME = eINSTANCE.getAttributeConstraint_AttributeName();
		EAttribute ATTRIBUTE_CONSTRAINT__REQUIRED = eINSTANCE.getAttributeConstraint_Required();
		EAttribute ATTRIBUTE_CONSTRAINT__AUTHORIZED_UPDATE_USER_IDS = eINSTANCE.getAttributeConstraint_AuthorizedUpdateUserIds();
		EClass ATTRIBUTE_CONFIG = eINSTANCE.getAttributeConfig();
		EClass CATEGORY_GROUPING = eINSTANCE.getCategoryGrouping();
		EAttribute CATEGORY_GROUPING__CLASSIFICATION_SCHEMA_UR_IS = eINSTANCE.getCategoryGrouping_ClassificationSchemaURIs();
		EClass RELATIONSHIP_CONSTRAINT = eINSTANCE.getRelationshipConstraint();
		EAttribute RELATIONSHIP_CONSTRAINT__COUNT_TYPE = eINSTANCE.getRelationshipConstraint_CountType();
		EAttribute RELATIONSHIP_CONSTRAINT__COUNT = eINSTANCE.getRelationshipConstraint_Count();
		EAttribute RELATIONSHIP_CONSTRAINT__RELATIONSHIP = eINSTANCE.getRelationshipConstraint_Relationship();
		EAttribute RELATIONSHIP_CONSTRAINT__REQUIRED_ASSET_TYPE = eINSTANCE.getRelationshipConstraint_RequiredAssetType();
		EClass RELATIONSHIP_GROUPING = eINSTANCE.getRelationshipGrouping();
		EReference RELATIONSHIP_GROUPING__CONSTRAINTS = eINSTANCE.getRelationshipGrouping_Constraints();
		EAttribute RELATIONSHIP_GROUPING__ONLY_THESE = eINSTANCE.getRelationshipGrouping_OnlyThese();
		EClass ATTRIBUTE = eINSTANCE.getAttribute();
		EAttribute ATTRIBUTE__NAME = eINSTANCE.getAttribute_Name();
		EAttribute ATTRIBUTE__URI_STRING = eINSTANCE.getAttribute_UriString();
		EAttribute ATTRIBUTE__DESCRIPTION = eINSTANCE.getAttribute_Description();
		EAttribute ATTRIBUTE__CONFIGURATION = eINSTANCE.getAttribute_Configuration();
		EAttribute ATTRIBUTE__ATTRIBUTE_TYPE_ID = eINSTANCE.getAttribute_AttributeTypeId();
		EClass ASSET_TYPE_CONFIGURATION = eINSTANCE.getAssetTypeConfiguration();
		EReference ASSET_TYPE_CONFIGURATION__CONSTRAINTS = eINSTANCE.getAssetTypeConfiguration_Constraints();
		EReference ASSET_TYPE_CONFIGURATION__ATTRIBUTES = eINSTANCE.getAssetTypeConfiguration_Attributes();
		EReference ASSET_TYPE_CONFIGURATION__INDEXING_RULES = eINSTANCE.getAssetTypeConfiguration_IndexingRules();
		EClass FILE_SELECTION = eINSTANCE.getFileSelection();
		EAttribute FILE_SELECTION__PATTERN = eINSTANCE.getFileSelection_Pattern();
		EAttribute FILE_SELECTION__TYPE = eINSTANCE.getFileSelection_Type();
		EClass ATTRIBUTE_UNRESTRICTED = eINSTANCE.getAttributeUnrestricted();
		EAttribute ATTRIBUTE_UNRESTRICTED__SINGLE_SETTING = eINSTANCE.getAttributeUnrestricted_SingleSetting();
		EClass ATTRIBUTE_RESTRICTED = eINSTANCE.getAttributeRestricted();
		EAttribute ATTRIBUTE_RESTRICTED__SINGLE_SETTING = eINSTANCE.getAttributeRestricted_SingleSetting();
		EReference ATTRIBUTE_RESTRICTED__SETTINGS = eINSTANCE.getAttributeRestricted_Settings();
		EClass ATTRIBUTE_SETTING = eINSTANCE.getAttributeSetting();
		EClass XML_ARTIFACT_CONSTRAINT_GROUPING = eINSTANCE.getXMLArtifactConstraintGrouping();
		EClass XML_ARTIFACT_CATEGORY_CONSTRAINT = eINSTANCE.getXMLArtifactCategoryConstraint();
		EClass NAMESPACE_MAPPING = eINSTANCE.getNamespaceMapping();
		EClass ARTIFACT_MATCH = eINSTANCE.getArtifactMatch();
		EClass XML_ARTIFACT_INDEXING_RULE = eINSTANCE.getXMLArtifactIndexingRule();
		EAttribute XML_ARTIFACT_INDEXING_RULE__TYPE = eINSTANCE.getXMLArtifactIndexingRule_Type();
		EReference XML_ARTIFACT_INDEXING_RULE__FILE_SELECTIONS = eINSTANCE.getXMLArtifactIndexingRule_FileSelections();
		EReference XML_ARTIFACT_INDEXING_RULE__ELEMENTS = eINSTANCE.getXMLArtifactIndexingRule_Elements();
		EClass XML_ELEMENT_INDEXING_ENTRY = eINSTANCE.getXMLElementIndexingEntry();
		EAttribute XML_ELEMENT_INDEXING_ENTRY__ELEMENT = eINSTANCE.getXMLElementIndexingEntry_Element();
		EAttribute XML_ELEMENT_INDEXING_ENTRY__ENTRY = eINSTANCE.getXMLElementIndexingEntry_Entry();
		EReference XML_ELEMENT_INDEXING_ENTRY__SELECTIONS = eINSTANCE.getXMLElementIndexingEntry_Selections();
		EAttribute XML_ELEMENT_INDEXING_ENTRY__ALL_ATTRIBUTES = eINSTANCE.getXMLElementIndexingEntry_AllAttributes();
		EAttribute XML_ELEMENT_INDEXING_ENTRY__ATTRIBUTES = eINSTANCE.getXMLElementIndexingEntry_Attributes();
		EClass ATTRIBUTE751_GROUPING = eINSTANCE.getAttribute751Grouping();
		EReference ATTRIBUTE751_GROUPING__COLUMN1 = eINSTANCE.getAttribute751Grouping_Column1();
		EReference ATTRIBUTE751_GROUPING__COLUMN2 = eINSTANCE.getAttribute751Grouping_Column2();
		EReference ATTRIBUTE751_GROUPING__HIDDEN_COLUMN = eINSTANCE.getAttribute751Grouping_HiddenColumn();
		EClass ATTRIBUTE_SECTION = eINSTANCE.getAttributeSection();
		EAttribute ATTRIBUTE_SECTION__NAME = eINSTANCE.getAttributeSection_Name();
		EReference ATTRIBUTE_SECTION__CONSTRAINTS = eINSTANCE.getAttributeSection_Constraints();
		/**
		 * Enums and data types follow the classes here in an order unlike their IDs; declaration
		 * order in Literals does not affect any number.
		 */
		EEnum CONSTRAINT_MATCH = eINSTANCE.getConstraintMatch();
		EEnum ARTIFACT_CONSTRAINT_TYPE = eINSTANCE.getArtifactConstraintType();
		EEnum SUBSCRIPTION_TYPE = eINSTANCE.getSubscriptionType();
		EEnum SUBSCRIPTION_FREQUENCY = eINSTANCE.getSubscriptionFrequency();
		EEnum MANAGEMENT_STYLE = eINSTANCE.getManagementStyle();
		EEnum ASSET_RELATIONSHIP_KIND = eINSTANCE.getAssetRelationshipKind();
		EEnum CLASSIFICATION_SCHEMA_SHARE = eINSTANCE.getClassificationSchemaShare();
		EEnum CLASSIFICATION_SCHEMA_COMMUNITY_ACCESS = eINSTANCE.getClassificationSchemaCommunityAccess();
		EEnum INDEXING_RULE_TYPE = eINSTANCE.getIndexingRuleType();
		EEnum FILE_SELECTION_TYPE = eINSTANCE.getFileSelectionType();
		EEnum USER_STATUS = eINSTANCE.getUserStatus();
		EEnum FAVORITE_TYPE = eINSTANCE.getFavoriteType();
		EEnum ASSET_PENDING_STATUS = eINSTANCE.getAssetPendingStatus();
		EDataType TIMESTAMP = eINSTANCE.getTimestamp();
		EDataType ASSET = eINSTANCE.getAsset();
		EDataType ARTIFACT = eINSTANCE.getArtifact();
	}

}
