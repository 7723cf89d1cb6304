/*
 * Builds the emf metamodel in two phases that must run in this order. createPackageContents makes
 * each class, feature, enum and data type from its ID constant. initializePackageContents then
 * gives them supertypes, names, types, bounds, flags and enum literals. The feature getters find a
 * feature by its position in its class's own feature list, which follows the order of the create
 * calls, so that method and the getters have to change together. init runs both phases once,
 * freezes the package and registers it under its namespace URI; the fields below are filled by the
 * first phase and read by all later steps.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactConstraint;
import com.ibm.ram.common.emf.ArtifactConstraintType;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.ArtifactGrouping;
import com.ibm.ram.common.emf.ArtifactMatch;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.Attribute751Grouping;
import com.ibm.ram.common.emf.AttributeConfig;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSection;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.common.emf.FileSelection;
import com.ibm.ram.common.emf.FileSelectionType;
import com.ibm.ram.common.emf.IndexingRuleType;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.NamespaceMapping;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.common.emf.XMLArtifactCategoryConstraint;
import com.ibm.ram.common.emf.XMLArtifactConstraintGrouping;
import com.ibm.ram.common.emf.XMLArtifactIndexingRule;
import com.ibm.ram.common.emf.XMLElementIndexingEntry;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package of the emf model: it builds the classes, features, enums and data types that
 * EMFPackage names, with the IDs that EMFFactoryImpl switches on.
 */
public class EMFPackageImpl extends EPackageImpl implements EMFPackage {

	/**
	 * Each EClass field is null until createPackageContents assigns it from createEClass with the
	 * matching ID. The getters below read these fields, so before that phase a class getter
	 * returns null and a feature getter throws a NullPointerException when it dereferences the
	 * class.
	 */
	private EClass artifactDetailEClass = null;
	private EClass artifactDetailsEClass = null;
	private EClass artifactConstraintEClass = null;
	private EClass artifactGroupingEClass = null;
	private EClass constraintGroupingEClass = null;
	private EClass attributeGroupingEClass = null;
	private EClass attributeConstraintEClass = null;
	private EClass attributeConfigEClass = null;
	private EClass categoryGroupingEClass = null;
	private EClass relationshipConstraintEClass = null;
	private EClass relationshipGroupingEClass = null;
	private EClass attributeEClass = null;
	private EClass assetTypeConfigurationEClass = null;
	private EClass fileSelectionEClass = null;
	private EClass attributeUnrestrictedEClass = null;
	private EClass attributeRestrictedEClass = null;
	private EClass attributeSettingEClass = null;
	private EClass xMLArtifactConstraintGroupingEClass = null;
	private EClass xMLArtifactCategoryConstraintEClass = null;
	private EClass namespaceMappingEClass = null;
	private EClass artifactMatchEClass = null;
	private EClass xMLArtifactIndexingRuleEClass = null;
	private EClass xMLElementIndexingEntryEClass = null;
	private EClass attribute751GroupingEClass = null;
	private EClass attributeSectionEClass = null;
	/**
	 * Enum fields are created after all the classes, and they hold no literals until
	 * initializePackageContents adds them.
	 */
	private EEnum constraintMatchEEnum = null;
	private EEnum artifactConstraintTypeEEnum = null;
	private EEnum subscriptionTypeEEnum = null;
	private EEnum subscriptionFrequencyEEnum = null;
	private EEnum managementStyleEEnum = null;
	private EEnum assetRelationshipKindEEnum = null;
	private EEnum classificationSchemaShareEEnum = null;
	private EEnum classificationSchemaCommunityAccessEEnum = null;
	private EEnum indexingRuleTypeEEnum = null;
	private EEnum fileSelectionTypeEEnum = null;
	private EEnum userStatusEEnum = null;
	private EEnum favoriteTypeEEnum = null;
	private EEnum assetPendingStatusEEnum = null;
	/**
	 * The data type fields get their Java classes, Timestamp and the defaultprofile Asset and
	 * Artifact, in initializePackageContents; here they type attributes, not references.
	 */
	private EDataType timestampEDataType = null;
	private EDataType assetEDataType = null;
	private EDataType artifactEDataType = null;

	/**
	 * Private, so init is the only way to obtain a new package; the factory passed here is the one
	 * getEMFFactory later casts and returns.
	 */
	private EMFPackageImpl() {
		super(eNS_URI, EMFFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by every use of this class, unlike the per-instance isCreated and
	 * isInitialized flags.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package (once); later calls return the registered one.
	 */
	public static EMFPackage init() {
		// After the first run, returns whatever the global registry holds for this namespace URI
		// instead of building again.
		if (isInited) return (EMFPackage)EPackage.Registry.INSTANCE.getEPackage(EMFPackage.eNS_URI);
		// An EMFPackageImpl already placed in the registry is reused; any other entry, such as a
		// descriptor, or no entry at all leads to a new package.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		EMFPackageImpl theEMFPackage = registered instanceof EMFPackageImpl ? (EMFPackageImpl)registered : new EMFPackageImpl();
		// Set before the contents are built, so a call to init made while they are being built
		// takes the early return above.
		isInited = true;
		// Creation must come first: initializePackageContents reads the classifier fields and the
		// feature positions that this call sets up.
		theEMFPackage.createPackageContents();
		// Runs on the same instance; its own isInitialized flag turns a repeat call into a no-op.
		theEMFPackage.initializePackageContents();
		// Called only once both phases are done, when every class, feature and literal is in
		// place.
		theEMFPackage.freeze();
		// Registering here is what lets later init calls, and any other lookup by eNS_URI, find
		// this package.
		EPackage.Registry.INSTANCE.put(EMFPackage.eNS_URI, theEMFPackage);
		return theEMFPackage;
	}

	/**
	 * Class getters return their field. The feature getters below index into that class's
	 * getEStructuralFeatures(), which lists only the features the class itself declares, in the
	 * order they were created.
	 */
	public EClass getArtifactDetail() {
		return artifactDetailEClass;
	}

	/**
	 * Positions 0 to 3 of ArtifactDetail's features are size, creationDate, name and path,
	 * following the create calls for that class. Moving or inserting a call there shifts every
	 * index after it.
	 */
	public EAttribute getArtifactDetail_Size() {
		return (EAttribute)artifactDetailEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArtifactDetail_CreationDate() {
		return (EAttribute)artifactDetailEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getArtifactDetail_Name() {
		return (EAttribute)artifactDetailEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getArtifactDetail_Path() {
		return (EAttribute)artifactDetailEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Position 4 was made with createEReference, so the cast here is to EReference while its
	 * neighbours are EAttribute; a wrong cast would fail with ClassCastException.
	 */
	public EReference getArtifactDetail_DetailsContainer() {
		return (EReference)artifactDetailEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Position 5 is an attribute typed by the Artifact data type, so the Artifact is held as a
	 * plain data value, not as a reference to a model object.
	 */
	public EAttribute getArtifactDetail_Artifact() {
		return (EAttribute)artifactDetailEClass.getEStructuralFeatures().get(5);
	}

	public EClass getArtifactDetails() {
		return artifactDetailsEClass;
	}

	/**
	 * Position 0 is the containment list of details and position 1 the manifest attribute, in the
	 * order they are created.
	 */
	public EReference getArtifactDetails_ArtifactDetails() {
		return (EReference)artifactDetailsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArtifactDetails_Manifest() {
		return (EAttribute)artifactDetailsEClass.getEStructuralFeatures().get(1);
	}

	public EClass getArtifactConstraint() {
		return artifactConstraintEClass;
	}

	/**
	 * countType, count, matchType and type are at positions 0 to 3. RelationshipConstraint uses
	 * the same first two names at the same positions, but those are separate feature objects.
	 */
	public EAttribute getArtifactConstraint_CountType() {
		return (EAttribute)artifactConstraintEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArtifactConstraint_Count() {
		return (EAttribute)artifactConstraintEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getArtifactConstraint_MatchType() {
		return (EAttribute)artifactConstraintEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getArtifactConstraint_Type() {
		return (EAttribute)artifactConstraintEClass.getEStructuralFeatures().get(3);
	}

	public EClass getArtifactGrouping() {
		return artifactGroupingEClass;
	}

	/**
	 * Indexes count only the features a class declares itself, so the ConstraintGrouping supertype
	 * puts nothing ahead of this one feature.
	 */
	public EReference getArtifactGrouping_Constraints() {
		return (EReference)artifactGroupingEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * ConstraintGrouping declares no features, so it has no feature getters; it is the shared
	 * supertype of six grouping classes set up in initializePackageContents.
	 */
	public EClass getConstraintGrouping() {
		return constraintGroupingEClass;
	}

	public EClass getAttributeGrouping() {
		return attributeGroupingEClass;
	}

	/**
	 * Same position as ArtifactGrouping's constraints, but this list is typed by
	 * AttributeConstraint.
	 */
	public EReference getAttributeGrouping_Constraints() {
		return (EReference)attributeGroupingEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAttributeConstraint() {
		return attributeConstraintEClass;
	}

	/**
	 * attributeName, required and authorizedUpdateUserIds are at positions 0 to 2; the last has no
	 * upper bound, so its value is a list of strings.
	 */
	public EAttribute getAttributeConstraint_AttributeName() {
		return (EAttribute)attributeConstraintEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAttributeConstraint_Required() {
		return (EAttribute)attributeConstraintEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAttributeConstraint_AuthorizedUpdateUserIds() {
		return (EAttribute)attributeConstraintEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * AttributeConfig declares no features. AttributeConstraint and AttributeSection take it as
	 * their supertype, so both can fill the columns of Attribute751Grouping.
	 */
	public EClass getAttributeConfig() {
		return attributeConfigEClass;
	}

	public EClass getCategoryGrouping() {
		return categoryGroupingEClass;
	}

	/**
	 * The class's only feature, a string attribute with no upper bound, so its value is a list of
	 * URIs as strings.
	 */
	public EAttribute getCategoryGrouping_ClassificationSchemaURIs() {
		return (EAttribute)categoryGroupingEClass.getEStructuralFeatures().get(0);
	}

	public EClass getRelationshipConstraint() {
		return relationshipConstraintEClass;
	}

	/**
	 * countType, count, relationship and requiredAssetType are at positions 0 to 3, all
	 * attributes.
	 */
	public EAttribute getRelationshipConstraint_CountType() {
		return (EAttribute)relationshipConstraintEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRelationshipConstraint_Count() {
		return (EAttribute)relationshipConstraintEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRelationshipConstraint_Relationship() {
		return (EAttribute)relationshipConstraintEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getRelationshipConstraint_RequiredAssetType() {
		return (EAttribute)relationshipConstraintEClass.getEStructuralFeatures().get(3);
	}

	public EClass getRelationshipGrouping() {
		return relationshipGroupingEClass;
	}

	/**
	 * The contained constraints are at position 0 and the onlyThese boolean at position 1.
	 */
	public EReference getRelationshipGrouping_Constraints() {
		return (EReference)relationshipGroupingEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRelationshipGrouping_OnlyThese() {
		return (EAttribute)relationshipGroupingEClass.getEStructuralFeatures().get(1);
	}

	public EClass getAttribute() {
		return attributeEClass;
	}

	/**
	 * Attribute's five features, name, uriString, description, configuration and attributeTypeId,
	 * are at positions 0 to 4. Its three subclasses inherit them but number their own features
	 * from 0.
	 */
	public EAttribute getAttribute_Name() {
		return (EAttribute)attributeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAttribute_UriString() {
		return (EAttribute)attributeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAttribute_Description() {
		return (EAttribute)attributeEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * configuration is the only attribute in this package declared unsettable.
	 */
	public EAttribute getAttribute_Configuration() {
		return (EAttribute)attributeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAttribute_AttributeTypeId() {
		return (EAttribute)attributeEClass.getEStructuralFeatures().get(4);
	}

	public EClass getAssetTypeConfiguration() {
		return assetTypeConfigurationEClass;
	}

	/**
	 * constraints, attributes and indexingRules are at positions 0 to 2, all containment
	 * references.
	 */
	public EReference getAssetTypeConfiguration_Constraints() {
		return (EReference)assetTypeConfigurationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAssetTypeConfiguration_Attributes() {
		return (EReference)assetTypeConfigurationEClass.getEStructuralFeatures().get(1);
	}

	public EReference getAssetTypeConfiguration_IndexingRules() {
		return (EReference)assetTypeConfigurationEClass.getEStructuralFeatures().get(2);
	}

	public EClass getFileSelection() {
		return fileSelectionEClass;
	}

	/**
	 * pattern is at 0 and type at 1.
	 */
	public EAttribute getFileSelection_Pattern() {
		return (EAttribute)fileSelectionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getFileSelection_Type() {
		return (EAttribute)fileSelectionEClass.getEStructuralFeatures().get(1);
	}

	public EClass getAttributeUnrestricted() {
		return attributeUnrestrictedEClass;
	}

	/**
	 * Index 0 even though Attribute's five features are inherited, because getEStructuralFeatures
	 * lists only the features this class declares.
	 */
	public EAttribute getAttributeUnrestricted_SingleSetting() {
		return (EAttribute)attributeUnrestrictedEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAttributeRestricted() {
		return attributeRestrictedEClass;
	}

	/**
	 * singleSetting is at 0 and settings at 1; the singleSetting of AttributeUnrestricted has the
	 * same name but is a separate feature object.
	 */
	public EAttribute getAttributeRestricted_SingleSetting() {
		return (EAttribute)attributeRestrictedEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAttributeRestricted_Settings() {
		return (EReference)attributeRestrictedEClass.getEStructuralFeatures().get(1);
	}

	public EClass getAttributeSetting() {
		return attributeSettingEClass;
	}

	/**
	 * This class and the next three declare no features in this package, so only their class
	 * getters exist.
	 */
	public EClass getXMLArtifactConstraintGrouping() {
		return xMLArtifactConstraintGroupingEClass;
	}

	public EClass getXMLArtifactCategoryConstraint() {
		return xMLArtifactCategoryConstraintEClass;
	}

	public EClass getNamespaceMapping() {
		return namespaceMappingEClass;
	}

	public EClass getArtifactMatch() {
		return artifactMatchEClass;
	}

	public EClass getXMLArtifactIndexingRule() {
		return xMLArtifactIndexingRuleEClass;
	}

	/**
	 * type, fileSelections and elements are at positions 0 to 2.
	 */
	public EAttribute getXMLArtifactIndexingRule_Type() {
		return (EAttribute)xMLArtifactIndexingRuleEClass.getEStructuralFeatures().get(0);
	}

	public EReference getXMLArtifactIndexingRule_FileSelections() {
		return (EReference)xMLArtifactIndexingRuleEClass.getEStructuralFeatures().get(1);
	}

	public EReference getXMLArtifactIndexingRule_Elements() {
		return (EReference)xMLArtifactIndexingRuleEClass.getEStructuralFeatures().get(2);
	}

	public EClass getXMLElementIndexingEntry() {
		return xMLElementIndexingEntryEClass;
	}

	/**
	 * element, entry, selections, allAttributes and attributes are at positions 0 to 4;
	 * selections, at 2, is the only reference among them.
	 */
	public EAttribute getXMLElementIndexingEntry_Element() {
		return (EAttribute)xMLElementIndexingEntryEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getXMLElementIndexingEntry_Entry() {
		return (EAttribute)xMLElementIndexingEntryEClass.getEStructuralFeatures().get(1);
	}

	public EReference getXMLElementIndexingEntry_Selections() {
		return (EReference)xMLElementIndexingEntryEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getXMLElementIndexingEntry_AllAttributes() {
		return (EAttribute)xMLElementIndexingEntryEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getXMLElementIndexingEntry_Attributes() {
		return (EAttribute)xMLElementIndexingEntryEClass.getEStructuralFeatures().get(4);
	}

	public EClass getAttribute751Grouping() {
		return attribute751GroupingEClass;
	}

	/**
	 * column1, column2 and hiddenColumn are at positions 0 to 2, each a containment list typed by
	 * AttributeConfig.
	 */
	public EReference getAttribute751Grouping_Column1() {
		return (EReference)attribute751GroupingEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAttribute751Grouping_Column2() {
		return (EReference)attribute751GroupingEClass.getEStructuralFeatures().get(1);
	}

	public EReference getAttribute751Grouping_HiddenColumn() {
		return (EReference)attribute751GroupingEClass.getEStructuralFeatures().get(2);
	}

	public EClass getAttributeSection() {
		return attributeSectionEClass;
	}

	/**
	 * name is at 0 and constraints at 1.
	 */
	public EAttribute getAttributeSection_Name() {
		return (EAttribute)attributeSectionEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAttributeSection_Constraints() {
		return (EReference)attributeSectionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Each enum getter returns the EEnum built in createPackageContents; its literals are added in
	 * initializePackageContents.
	 */
	public EEnum getConstraintMatch() {
		return constraintMatchEEnum;
	}

	public EEnum getArtifactConstraintType() {
		return artifactConstraintTypeEEnum;
	}

	public EEnum getSubscriptionType() {
		return subscriptionTypeEEnum;
	}

	public EEnum getSubscriptionFrequency() {
		return subscriptionFrequencyEEnum;
	}

	public EEnum getManagementStyle() {
		return managementStyleEEnum;
	}

	public EEnum getAssetRelationshipKind() {
		return assetRelationshipKindEEnum;
	}

	public EEnum getClassificationSchemaShare() {
		return classificationSchemaShareEEnum;
	}

	public EEnum getClassificationSchemaCommunityAccess() {
		return classificationSchemaCommunityAccessEEnum;
	}

	public EEnum getIndexingRuleType() {
		return indexingRuleTypeEEnum;
	}

	public EEnum getFileSelectionType() {
		return fileSelectionTypeEEnum;
	}

	public EEnum getUserStatus() {
		return userStatusEEnum;
	}

	public EEnum getFavoriteType() {
		return favoriteTypeEEnum;
	}

	public EEnum getAssetPendingStatus() {
		return assetPendingStatusEEnum;
	}

	/**
	 * These data types are the attribute types of ArtifactDetail.creationDate,
	 * ArtifactDetails.manifest and ArtifactDetail.artifact.
	 */
	public EDataType getTimestamp() {
		return timestampEDataType;
	}

	public EDataType getAsset() {
		return assetEDataType;
	}

	public EDataType getArtifact() {
		return artifactEDataType;
	}

	/**
	 * Casts back to its typed interface the factory given to the constructor,
	 * EMFFactory.eINSTANCE.
	 */
	public EMFFactory getEMFFactory() {
		return (EMFFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance flag, so contents are built at most once even if this method is called directly
	 * as well as through init.
	 */
	private boolean isCreated = false;

	/**
	 * Within each class, the order of createEAttribute and createEReference calls fixes the
	 * positions that the feature getters above hard-code; the ID constants passed in come from
	 * EMFPackage.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;
		// ArtifactDetail gets six features, with the detailsContainer reference placed between
		// path and artifact, matching the getters' indexes 4 and 5.
		artifactDetailEClass = createEClass(ARTIFACT_DETAIL);
		createEAttribute(artifactDetailEClass, ARTIFACT_DETAIL__SIZE);
		createEAttribute(artifactDetailEClass, ARTIFACT_DETAIL__CREATION_DATE);
		createEAttribute(artifactDetailEClass, ARTIFACT_DETAIL__NAME);
		createEAttribute(artifactDetailEClass, ARTIFACT_DETAIL__PATH);
		createEReference(artifactDetailEClass, ARTIFACT_DETAIL__DETAILS_CONTAINER);
		createEAttribute(artifactDetailEClass, ARTIFACT_DETAIL__ARTIFACT);
		artifactDetailsEClass = createEClass(ARTIFACT_DETAILS);
		createEReference(artifactDetailsEClass, ARTIFACT_DETAILS__ARTIFACT_DETAILS);
		createEAttribute(artifactDetailsEClass, ARTIFACT_DETAILS__MANIFEST);
		artifactConstraintEClass = createEClass(ARTIFACT_CONSTRAINT);
		createEAttribute(artifactConstraintEClass, ARTIFACT_CONSTRAINT__COUNT_TYPE);
		createEAttribute(artifactConstraintEClass, ARTIFACT_CONSTRAINT__COUNT);
		createEAttribute(artifactConstraintEClass, ARTIFACT_CONSTRAINT__MATCH_TYPE);
		createEAttribute(artifactConstraintEClass, ARTIFACT_CONSTRAINT__TYPE);
		artifactGroupingEClass = createEClass(ARTIFACT_GROUPING);
		createEReference(artifactGroupingEClass, ARTIFACT_GROUPING__CONSTRAINTS);
		// A class with no create calls after it, such as this one, declares no features of its
		// own.
		constraintGroupingEClass = createEClass(CONSTRAINT_GROUPING);
		attributeGroupingEClass = createEClass(ATTRIBUTE_GROUPING);
		createEReference(attributeGroupingEClass, ATTRIBUTE_GROUPING__CONSTRAINTS);
		attributeConstraintEClass = createEClass(ATTRIBUTE_CONSTRAINT);
		createEAttribute(attributeConstraintEClass, ATTRIBUTE_CONSTRAINT__ATTRIBUTE_NAME);
		createEAttribute(attributeConstraintEClass, ATTRIBUTE_CONSTRAINT__REQUIRED);
		createEAttribute(attributeConstraintEClass, ATTRIBUTE_CONSTRAINT__AUTHORIZED_UPDATE_USER_IDS);
		attributeConfigEClass = createEClass(ATTRIBUTE_CONFIG);
		categoryGroupingEClass = createEClass(CATEGORY_GROUPING);
		createEAttribute(categoryGroupingEClass, CATEGORY_GROUPING__CLASSIFICATION_SCHEMA_UR_IS);
		relationshipConstraintEClass = createEClass(RELATIONSHIP_CONSTRAINT);
		createEAttribute(relationshipConstraintEClass, RELATIONSHIP_CONSTRAINT__COUNT_TYPE);
		createEAttribute(relationshipConstraintEClass, RELATIONSHIP_CONSTRAINT__COUNT);
		createEAttribute(relationshipConstraintEClass, RELATIONSHIP_CONSTRAINT__RELATIONSHIP);
		createEAttribute(relationshipConstraintEClass, RELATIONSHIP_CONSTRAINT__REQUIRED_ASSET_TYPE);
		relationshipGroupingEClass = createEClass(RELATIONSHIP_GROUPING);
		createEReference(relationshipGroupingEClass, RELATIONSHIP_GROUPING__CONSTRAINTS);
		createEAttribute(relationshipGroupingEClass, RELATIONSHIP_GROUPING__ONLY_THESE);
		// Attribute's five attributes are created here. AttributeUnrestricted, AttributeRestricted
		// and AttributeSetting, created below, add only their own features.
		attributeEClass = createEClass(ATTRIBUTE);
		createEAttribute(attributeEClass, ATTRIBUTE__NAME);
		createEAttribute(attributeEClass, ATTRIBUTE__URI_STRING);
		createEAttribute(attributeEClass, ATTRIBUTE__DESCRIPTION);
		createEAttribute(attributeEClass, ATTRIBUTE__CONFIGURATION);
		createEAttribute(attributeEClass, ATTRIBUTE__ATTRIBUTE_TYPE_ID);
		assetTypeConfigurationEClass = createEClass(ASSET_TYPE_CONFIGURATION);
		createEReference(assetTypeConfigurationEClass, ASSET_TYPE_CONFIGURATION__CONSTRAINTS);
		createEReference(assetTypeConfigurationEClass, ASSET_TYPE_CONFIGURATION__ATTRIBUTES);
		createEReference(assetTypeConfigurationEClass, ASSET_TYPE_CONFIGURATION__INDEXING_RULES);
		fileSelectionEClass = createEClass(FILE_SELECTION);
		createEAttribute(fileSelectionEClass, FILE_SELECTION__PATTERN);
		createEAttribute(fileSelectionEClass, FILE_SELECTION__TYPE);
		attributeUnrestrictedEClass = createEClass(ATTRIBUTE_UNRESTRICTED);
		createEAttribute(attributeUnrestrictedEClass, ATTRIBUTE_UNRESTRICTED__SINGLE_SETTING);
		attributeRestrictedEClass = createEClass(ATTRIBUTE_RESTRICTED);
		createEAttribute(attributeRestrictedEClass, ATTRIBUTE_RESTRICTED__SINGLE_SETTING);
		createEReference(attributeRestrictedEClass, ATTRIBUTE_RESTRICTED__SETTINGS);
		// AttributeSetting and the four classes after it get no features here, so each stays an
		// empty class apart from what its supertype brings.
		attributeSettingEClass = createEClass(ATTRIBUTE_SETTING);
		xMLArtifactConstraintGroupingEClass = createEClass(XML_ARTIFACT_CONSTRAINT_GROUPING);
		xMLArtifactCategoryConstraintEClass = createEClass(XML_ARTIFACT_CATEGORY_CONSTRAINT);
		namespaceMappingEClass = createEClass(NAMESPACE_MAPPING);
		artifactMatchEClass = createEClass(ARTIFACT_MATCH);
		xMLArtifactIndexingRuleEClass = createEClass(XML_ARTIFACT_INDEXING_RULE);
		createEAttribute(xMLArtifactIndexingRuleEClass, XML_ARTIFACT_INDEXING_RULE__TYPE);
		createEReference(xMLArtifactIndexingRuleEClass, XML_ARTIFACT_INDEXING_RULE__FILE_SELECTIONS);
		createEReference(xMLArtifactIndexingRuleEClass, XML_ARTIFACT_INDEXING_RULE__ELEMENTS);
		xMLElementIndexingEntryEClass = createEClass(XML_ELEMENT_INDEXING_ENTRY);
		createEAttribute(xMLElementIndexingEntryEClass, XML_ELEMENT_INDEXING_ENTRY__ELEMENT);
		createEAttribute(xMLElementIndexingEntryEClass, XML_ELEMENT_INDEXING_ENTRY__ENTRY);
		createEReference(xMLElementIndexingEntryEClass, XML_ELEMENT_INDEXING_ENTRY__SELECTIONS);
		createEAttribute(xMLElementIndexingEntryEClass, XML_ELEMENT_INDEXING_ENTRY__ALL_ATTRIBUTES);
		createEAttribute(xMLElementIndexingEntryEClass, XML_ELEMENT_INDEXING_ENTRY__ATTRIBUTES);
		attribute751GroupingEClass = createEClass(ATTRIBUTE751_GROUPING);
		createEReference(attribute751GroupingEClass, ATTRIBUTE751_GROUPING__COLUMN1);
		createEReference(attribute751GroupingEClass, ATTRIBUTE751_GROUPING__COLUMN2);
		createEReference(attribute751GroupingEClass, ATTRIBUTE751_GROUPING__HIDDEN_COLUMN);
		attributeSectionEClass = createEClass(ATTRIBUTE_SECTION);
		createEAttribute(attributeSectionEClass, ATTRIBUTE_SECTION__NAME);
		createEReference(attributeSectionEClass, ATTRIBUTE_SECTION__CONSTRAINTS);
		// Enums and data types come after all the classes; their order does not affect any feature
		// position.
		constraintMatchEEnum = createEEnum(CONSTRAINT_MATCH);
		artifactConstraintTypeEEnum = createEEnum(ARTIFACT_CONSTRAINT_TYPE);
		subscriptionTypeEEnum = createEEnum(SUBSCRIPTION_TYPE);
		subscriptionFrequencyEEnum = createEEnum(SUBSCRIPTION_FREQUENCY);
		managementStyleEEnum = createEEnum(MANAGEMENT_STYLE);
		assetRelationshipKindEEnum = createEEnum(ASSET_RELATIONSHIP_KIND);
		classificationSchemaShareEEnum = createEEnum(CLASSIFICATION_SCHEMA_SHARE);
		classificationSchemaCommunityAccessEEnum = createEEnum(CLASSIFICATION_SCHEMA_COMMUNITY_ACCESS);
		indexingRuleTypeEEnum = createEEnum(INDEXING_RULE_TYPE);
		fileSelectionTypeEEnum = createEEnum(FILE_SELECTION_TYPE);
		userStatusEEnum = createEEnum(USER_STATUS);
		favoriteTypeEEnum = createEEnum(FAVORITE_TYPE);
		assetPendingStatusEEnum = createEEnum(ASSET_PENDING_STATUS);
		timestampEDataType = createEDataType(TIMESTAMP);
		assetEDataType = createEDataType(ASSET);
		artifactEDataType = createEDataType(ARTIFACT);
	}

	/**
	 * Per-instance guard, as for isCreated, so supertypes and literals are not added twice.
	 */
	private boolean isInitialized = false;

	/**
	 * Assumes createPackageContents has already run on this instance, since every step here reads
	 * the fields and features it made.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;
		// Name, prefix and namespace URI come from the EMFPackage constants.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Supertypes are added before any initEClass call. From these lines, six classes extend
		// ConstraintGrouping, three extend Attribute and two extend AttributeConfig.
		attributeSectionEClass.getESuperTypes().add(this.getAttributeConfig());
		attribute751GroupingEClass.getESuperTypes().add(this.getConstraintGrouping());
		xMLArtifactConstraintGroupingEClass.getESuperTypes().add(this.getConstraintGrouping());
		attributeSettingEClass.getESuperTypes().add(this.getAttribute());
		attributeRestrictedEClass.getESuperTypes().add(this.getAttribute());
		attributeUnrestrictedEClass.getESuperTypes().add(this.getAttribute());
		relationshipGroupingEClass.getESuperTypes().add(this.getConstraintGrouping());
		categoryGroupingEClass.getESuperTypes().add(this.getConstraintGrouping());
		attributeConstraintEClass.getESuperTypes().add(this.getAttributeConfig());
		attributeGroupingEClass.getESuperTypes().add(this.getConstraintGrouping());
		artifactGroupingEClass.getESuperTypes().add(this.getConstraintGrouping());
		// After the class come its Java interface, its name, then the abstract, interface and
		// generated-instance-class flags; ArtifactDetail is concrete.
		initEClass(artifactDetailEClass, ArtifactDetail.class, "ArtifactDetail", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// After the type come the name, default literal, lower and upper bounds, and owning
		// interface. Then follow the transient, volatile, changeable, unsettable, ID, unique,
		// derived and ordered flags. size is a long with no default literal.
		initEAttribute(getArtifactDetail_Size(), ecorePackage.getELong(), "size", null, 0, 1, ArtifactDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArtifactDetail_CreationDate(), this.getTimestamp(), "creationDate", null, 0, 1, ArtifactDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArtifactDetail_Name(), ecorePackage.getEString(), "name", null, 0, 1, ArtifactDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The "/" default makes an unset path read as "/", which ArtifactDetailImpl.getPath
		// returns unchanged.
		initEAttribute(getArtifactDetail_Path(), ecorePackage.getEString(), "path", "/", 0, 1, ArtifactDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A single-valued, non-containment reference whose opposite is
		// ArtifactDetails.artifactDetails, so it points back to the owning container. It is
		// transient, so it is not saved on its own; the containment list records the same link.
		initEReference(getArtifactDetail_DetailsContainer(), this.getArtifactDetails(), this.getArtifactDetails_ArtifactDetails(), "detailsContainer", null, 0, 1, ArtifactDetail.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Transient, so the Artifact value is left out when the model is saved.
		initEAttribute(getArtifactDetail_Artifact(), this.getArtifact(), "artifact", null, 0, 1, ArtifactDetail.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(artifactDetailsEClass, ArtifactDetails.class, "ArtifactDetails", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An upper bound of -1 means unbounded. As a containment whose opposite is
		// detailsContainer, the list owns its details and each detail can find its owner.
		initEReference(getArtifactDetails_ArtifactDetails(), this.getArtifactDetail(), this.getArtifactDetail_DetailsContainer(), "artifactDetails", null, 0, -1, ArtifactDetails.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Like artifact, manifest is transient and typed by a data type, so it stays out of saved
		// output.
		initEAttribute(getArtifactDetails_Manifest(), this.getAsset(), "manifest", null, 0, 1, ArtifactDetails.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(artifactConstraintEClass, ArtifactConstraint.class, "ArtifactConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed by the ConstraintMatch enum, whose literals are exactly, same or more and same or
		// less; no default literal is given.
		initEAttribute(getArtifactConstraint_CountType(), this.getConstraintMatch(), "countType", null, 0, 1, ArtifactConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArtifactConstraint_Count(), ecorePackage.getEInt(), "count", null, 0, 1, ArtifactConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArtifactConstraint_MatchType(), this.getArtifactConstraintType(), "matchType", null, 0, 1, ArtifactConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArtifactConstraint_Type(), ecorePackage.getEString(), "type", null, 0, 1, ArtifactConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(artifactGroupingEClass, ArtifactGrouping.class, "ArtifactGrouping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A containment list of ArtifactConstraint with no opposite (null), so a constraint has no
		// feature pointing back to its grouping.
		initEReference(getArtifactGrouping_Constraints(), this.getArtifactConstraint(), null, "constraints", null, 0, -1, ArtifactGrouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Marked abstract, so only its subclasses are meant to be instantiated.
		initEClass(constraintGroupingEClass, ConstraintGrouping.class, "ConstraintGrouping", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(attributeGroupingEClass, AttributeGrouping.class, "AttributeGrouping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAttributeGrouping_Constraints(), this.getAttributeConstraint(), null, "constraints", null, 0, -1, AttributeGrouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(attributeConstraintEClass, AttributeConstraint.class, "AttributeConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttributeConstraint_AttributeName(), ecorePackage.getEString(), "attributeName", null, 0, 1, AttributeConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeConstraint_Required(), ecorePackage.getEBoolean(), "required", null, 0, 1, AttributeConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Lower bound 0 and upper bound -1: any number of user IDs, including none.
		initEAttribute(getAttributeConstraint_AuthorizedUpdateUserIds(), ecorePackage.getEString(), "authorizedUpdateUserIds", null, 0, -1, AttributeConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(attributeConfigEClass, AttributeConfig.class, "AttributeConfig", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(categoryGroupingEClass, CategoryGrouping.class, "CategoryGrouping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCategoryGrouping_ClassificationSchemaURIs(), ecorePackage.getEString(), "classificationSchemaURIs", null, 0, -1, CategoryGrouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(relationshipConstraintEClass, RelationshipConstraint.class, "RelationshipConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRelationshipConstraint_CountType(), this.getConstraintMatch(), "countType", null, 0, 1, RelationshipConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRelationshipConstraint_Count(), ecorePackage.getEInt(), "count", null, 0, 1, RelationshipConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRelationshipConstraint_Relationship(), ecorePackage.getEString(), "relationship", null, 0, 1, RelationshipConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRelationshipConstraint_RequiredAssetType(), ecorePackage.getEString(), "requiredAssetType", null, 0, 1, RelationshipConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(relationshipGroupingEClass, RelationshipGrouping.class, "RelationshipGrouping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRelationshipGrouping_Constraints(), this.getRelationshipConstraint(), null, "constraints", null, 0, -1, RelationshipGrouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRelationshipGrouping_OnlyThese(), ecorePackage.getEBoolean(), "onlyThese", null, 0, 1, RelationshipGrouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Abstract; the concrete attribute kinds are AttributeUnrestricted, AttributeRestricted
		// and AttributeSetting.
		initEClass(attributeEClass, Attribute.class, "Attribute", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttribute_Name(), ecorePackage.getEString(), "name", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttribute_UriString(), ecorePackage.getEString(), "uriString", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttribute_Description(), ecorePackage.getEString(), "description", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The only attribute declared unsettable, so it tells a configuration that was never set
		// apart from one set to its default.
		initEAttribute(getAttribute_Configuration(), ecorePackage.getEString(), "configuration", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An unset attributeTypeId reads as "text".
		initEAttribute(getAttribute_AttributeTypeId(), ecorePackage.getEString(), "attributeTypeId", "text", 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(assetTypeConfigurationEClass, AssetTypeConfiguration.class, "AssetTypeConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed by the abstract ConstraintGrouping, so the list can hold any of its six
		// subclasses. It is unsettable, which AssetTypeConfigurationImpl.unsetConstraints and
		// isSetConstraints rely on.
		initEReference(getAssetTypeConfiguration_Constraints(), this.getConstraintGrouping(), null, "constraints", null, 0, -1, AssetTypeConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Not unsettable, which is why AssetTypeConfigurationImpl has no unset or isSet pair for
		// attributes.
		initEReference(getAssetTypeConfiguration_Attributes(), this.getAttribute(), null, "attributes", null, 0, -1, AssetTypeConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unsettable like constraints, backing unsetIndexingRules and isSetIndexingRules.
		initEReference(getAssetTypeConfiguration_IndexingRules(), this.getXMLArtifactIndexingRule(), null, "indexingRules", null, 0, -1, AssetTypeConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(fileSelectionEClass, FileSelection.class, "FileSelection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFileSelection_Pattern(), ecorePackage.getEString(), "pattern", null, 0, 1, FileSelection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// FileSelectionType has only the extension literal, so this is the one type a selection
		// can take.
		initEAttribute(getFileSelection_Type(), this.getFileSelectionType(), "type", null, 0, 1, FileSelection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(attributeUnrestrictedEClass, AttributeUnrestricted.class, "AttributeUnrestricted", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttributeUnrestricted_SingleSetting(), ecorePackage.getEBoolean(), "singleSetting", null, 0, 1, AttributeUnrestricted.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(attributeRestrictedEClass, AttributeRestricted.class, "AttributeRestricted", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttributeRestricted_SingleSetting(), ecorePackage.getEBoolean(), "singleSetting", null, 0, 1, AttributeRestricted.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Contains the AttributeSetting objects that a restricted attribute's values are limited
		// to.
		initEReference(getAttributeRestricted_Settings(), this.getAttributeSetting(), null, "settings", null, 0, -1, AttributeRestricted.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(attributeSettingEClass, AttributeSetting.class, "AttributeSetting", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(xMLArtifactConstraintGroupingEClass, XMLArtifactConstraintGrouping.class, "XMLArtifactConstraintGrouping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(xMLArtifactCategoryConstraintEClass, XMLArtifactCategoryConstraint.class, "XMLArtifactCategoryConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(namespaceMappingEClass, NamespaceMapping.class, "NamespaceMapping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(artifactMatchEClass, ArtifactMatch.class, "ArtifactMatch", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEClass(xMLArtifactIndexingRuleEClass, XMLArtifactIndexingRule.class, "XMLArtifactIndexingRule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// IndexingRuleType has only the element literal.
		initEAttribute(getXMLArtifactIndexingRule_Type(), this.getIndexingRuleType(), "type", null, 0, 1, XMLArtifactIndexingRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The rule contains its file selections; this is the only containment reference typed by
		// FileSelection here.
		initEReference(getXMLArtifactIndexingRule_FileSelections(), this.getFileSelection(), null, "fileSelections", null, 0, -1, XMLArtifactIndexingRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getXMLArtifactIndexingRule_Elements(), this.getXMLElementIndexingEntry(), null, "elements", null, 0, -1, XMLArtifactIndexingRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(xMLElementIndexingEntryEClass, XMLElementIndexingEntry.class, "XMLElementIndexingEntry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getXMLElementIndexingEntry_Element(), ecorePackage.getEString(), "element", null, 0, 1, XMLElementIndexingEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getXMLElementIndexingEntry_Entry(), ecorePackage.getEString(), "entry", null, 0, 1, XMLElementIndexingEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Not a containment and resolving proxies, so the entry points at FileSelection objects
		// without owning them. Those objects can therefore belong to a rule's fileSelections list
		// while this entry refers to them.
		initEReference(getXMLElementIndexingEntry_Selections(), this.getFileSelection(), null, "selections", null, 0, -1, XMLElementIndexingEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getXMLElementIndexingEntry_AllAttributes(), ecorePackage.getEBoolean(), "allAttributes", null, 0, 1, XMLElementIndexingEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Not unique, so the same attribute name may appear more than once in the list.
		initEAttribute(getXMLElementIndexingEntry_Attributes(), ecorePackage.getEString(), "attributes", null, 0, -1, XMLElementIndexingEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(attribute751GroupingEClass, Attribute751Grouping.class, "Attribute751Grouping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The three columns are containment lists typed by AttributeConfig. Since containment
		// gives each object a single container, adding an AttributeConfig to column2 or
		// hiddenColumn takes it out of column1.
		initEReference(getAttribute751Grouping_Column1(), this.getAttributeConfig(), null, "column1", null, 0, -1, Attribute751Grouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAttribute751Grouping_Column2(), this.getAttributeConfig(), null, "column2", null, 0, -1, Attribute751Grouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAttribute751Grouping_HiddenColumn(), this.getAttributeConfig(), null, "hiddenColumn", null, 0, -1, Attribute751Grouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(attributeSectionEClass, AttributeSection.class, "AttributeSection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttributeSection_Name(), ecorePackage.getEString(), "name", null, 0, 1, AttributeSection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAttributeSection_Constraints(), this.getAttributeConstraint(), null, "constraints", null, 0, -1, AttributeSection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Literals are added in the listed order, which becomes the order of the EEnum's literals.
		initEEnum(constraintMatchEEnum, ConstraintMatch.class, "ConstraintMatch");
		addEEnumLiteral(constraintMatchEEnum, ConstraintMatch.EXACTLY_LITERAL);
		addEEnumLiteral(constraintMatchEEnum, ConstraintMatch.SAME_OR_MORE_LITERAL);
		addEEnumLiteral(constraintMatchEEnum, ConstraintMatch.SAME_OR_LESS_LITERAL);
		initEEnum(artifactConstraintTypeEEnum, ArtifactConstraintType.class, "ArtifactConstraintType");
		addEEnumLiteral(artifactConstraintTypeEEnum, ArtifactConstraintType.FORMAT_LITERAL);
		addEEnumLiteral(artifactConstraintTypeEEnum, ArtifactConstraintType.LABEL_LITERAL);
		addEEnumLiteral(artifactConstraintTypeEEnum, ArtifactConstraintType.EXTENSION_LITERAL);
		// The order asset, forum, topic, search matches SubscriptionType's VALUES_ARRAY, not the
		// order of the numeric values.
		initEEnum(subscriptionTypeEEnum, SubscriptionType.class, "SubscriptionType");
		addEEnumLiteral(subscriptionTypeEEnum, SubscriptionType.ASSET_LITERAL);
		addEEnumLiteral(subscriptionTypeEEnum, SubscriptionType.FORUM_LITERAL);
		addEEnumLiteral(subscriptionTypeEEnum, SubscriptionType.TOPIC_LITERAL);
		addEEnumLiteral(subscriptionTypeEEnum, SubscriptionType.SEARCH_LITERAL);
		initEEnum(subscriptionFrequencyEEnum, SubscriptionFrequency.class, "SubscriptionFrequency");
		addEEnumLiteral(subscriptionFrequencyEEnum, SubscriptionFrequency.DEFAULT_LITERAL);
		addEEnumLiteral(subscriptionFrequencyEEnum, SubscriptionFrequency.IMMEDIATE_LITERAL);
		addEEnumLiteral(subscriptionFrequencyEEnum, SubscriptionFrequency.DAILY_LITERAL);
		addEEnumLiteral(subscriptionFrequencyEEnum, SubscriptionFrequency.WEEKLY_LITERAL);
		addEEnumLiteral(subscriptionFrequencyEEnum, SubscriptionFrequency.MONTHLY_LITERAL);
		// ManagementStyle gets seven literals and AssetRelationshipKind, below, six.
		initEEnum(managementStyleEEnum, ManagementStyle.class, "ManagementStyle");
		addEEnumLiteral(managementStyleEEnum, ManagementStyle.STANDARD_LITERAL);
		addEEnumLiteral(managementStyleEEnum, ManagementStyle.REMOTE_LITERAL);
		addEEnumLiteral(managementStyleEEnum, ManagementStyle.SHADOW_LITERAL);
		addEEnumLiteral(managementStyleEEnum, ManagementStyle.COMMUNITY_LITERAL);
		addEEnumLiteral(managementStyleEEnum, ManagementStyle.COMMUNITY_RESOURCE_LITERAL);
		addEEnumLiteral(managementStyleEEnum, ManagementStyle.READ_ONLY_LITERAL);
		addEEnumLiteral(managementStyleEEnum, ManagementStyle.LOCKED_LITERAL);
		initEEnum(assetRelationshipKindEEnum, AssetRelationshipKind.class, "AssetRelationshipKind");
		addEEnumLiteral(assetRelationshipKindEEnum, AssetRelationshipKind.OWNER_LITERAL);
		addEEnumLiteral(assetRelationshipKindEEnum, AssetRelationshipKind.REVIEWER_LITERAL);
		addEEnumLiteral(assetRelationshipKindEEnum, AssetRelationshipKind.SEARCH_OBSOLETE_LITERAL);
		addEEnumLiteral(assetRelationshipKindEEnum, AssetRelationshipKind.STANDARD_LITERAL);
		addEEnumLiteral(assetRelationshipKindEEnum, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
		addEEnumLiteral(assetRelationshipKindEEnum, AssetRelationshipKind.PENDING_READ_LITERAL);
		initEEnum(classificationSchemaShareEEnum, ClassificationSchemaShare.class, "ClassificationSchemaShare");
		addEEnumLiteral(classificationSchemaShareEEnum, ClassificationSchemaShare.PRIVATE_LITERAL);
		addEEnumLiteral(classificationSchemaShareEEnum, ClassificationSchemaShare.RESTRICTED_LITERAL);
		addEEnumLiteral(classificationSchemaShareEEnum, ClassificationSchemaShare.GLOBAL_LITERAL);
		addEEnumLiteral(classificationSchemaShareEEnum, ClassificationSchemaShare.SYSTEM_LITERAL);
		initEEnum(classificationSchemaCommunityAccessEEnum, ClassificationSchemaCommunityAccess.class, "ClassificationSchemaCommunityAccess");
		addEEnumLiteral(classificationSchemaCommunityAccessEEnum, ClassificationSchemaCommunityAccess.READ_LITERAL);
		addEEnumLiteral(classificationSchemaCommunityAccessEEnum, ClassificationSchemaCommunityAccess.UPDATE_LITERAL);
		// IndexingRuleType, FileSelectionType and FavoriteType each get a single literal.
		initEEnum(indexingRuleTypeEEnum, IndexingRuleType.class, "IndexingRuleType");
		addEEnumLiteral(indexingRuleTypeEEnum, IndexingRuleType.ELEMENT_LITERAL);
		initEEnum(fileSelectionTypeEEnum, FileSelectionType.class, "FileSelectionType");
		addEEnumLiteral(fileSelectionTypeEEnum, FileSelectionType.EXTENSION_LITERAL);
		initEEnum(userStatusEEnum, UserStatus.class, "UserStatus");
		addEEnumLiteral(userStatusEEnum, UserStatus.DEFAULT_LITERAL);
		addEEnumLiteral(userStatusEEnum, UserStatus.CUSTOMIZED_LITERAL);
		initEEnum(favoriteTypeEEnum, FavoriteType.class, "FavoriteType");
		addEEnumLiteral(favoriteTypeEEnum, FavoriteType.SEARCH_RESULT_LITERAL);
		initEEnum(assetPendingStatusEEnum, AssetPendingStatus.class, "AssetPendingStatus");
		addEEnumLiteral(assetPendingStatusEEnum, AssetPendingStatus.NOT_PENDING_LITERAL);
		addEEnumLiteral(assetPendingStatusEEnum, AssetPendingStatus.PENDING_LITERAL);
		addEEnumLiteral(assetPendingStatusEEnum, AssetPendingStatus.PENDING_COPY_LITERAL);
		// The instance classes come from outside this model, hence not generated; IS_SERIALIZABLE
		// marks values of these types as ones EMF may convert to and from strings.
		initEDataType(timestampEDataType, java.sql.Timestamp.class, "Timestamp", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(assetEDataType, com.ibm.ram.defaultprofile.Asset.class, "Asset", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(artifactEDataType, com.ibm.ram.defaultprofile.Artifact.class, "Artifact", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// Places the package in a resource whose URI is the namespace URI, giving the package and
		// its classifiers an address that saved models can refer to.
		createResource(eNS_URI);
	}

} //EMFPackageImpl
