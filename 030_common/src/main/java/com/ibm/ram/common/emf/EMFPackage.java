package com.ibm.ram.common.emf;

import com.ibm.ram.common.emf.impl.EMFPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Ecore metadata for the emf model. Classifier IDs run 0 to 9 for classes, 10 to 13 for enums and
 * 14 to 16 for data types. EMFFactoryImpl switches on these same numbers, so renumbering one here
 * means changing it there too.
 */
public interface EMFPackage extends EPackage{

	public static final String eNAME = "emf";

	/**
	 * The namespace URI identifies this package in the EMF package registry and in serialized
	 * models. Changing it means models saved under the old URI no longer match this package.
	 */
	public static final String eNS_URI = "http:///com/ibm/ram/common/emf.ecore";

	public static final String eNS_PREFIX = "com.ibm.ram.common.emf";

	/**
	 * Set once from EMFPackageImpl.init() when this interface is first initialized, so the first
	 * read of any constant here triggers package setup.
	 */
	public static final EMFPackage eINSTANCE = EMFPackageImpl.init();

	public static final int ARTIFACT_DETAIL = 0;

	/**
	 * Feature IDs count from 0 within their own class, which is why ARTIFACT_DETAIL__SIZE and
	 * ARTIFACT_CONSTRAINT__COUNT_TYPE are both 0. A feature ID means nothing without its class ID.
	 */
	public static final int ARTIFACT_DETAIL__SIZE = 0;

	public static final int ARTIFACT_DETAIL__CREATION_DATE = 1;

	public static final int ARTIFACT_DETAIL__NAME = 2;

	public static final int ARTIFACT_DETAIL__PATH = 3;

	public static final int ARTIFACT_DETAIL__DETAILS_CONTAINER = 4;

	/**
	 * One past the last feature index: features 0 to 4 give a count of 5.
	 */
	public static final int ARTIFACT_DETAIL_FEATURE_COUNT = 5;

	public static final int ARTIFACT_CONSTRAINT = 2;

	/**
	 * CONSTRAINT_GROUPING has no features of its own (count 0), and EMFFactoryImpl.create has no
	 * case for it, so creating it by ID throws IllegalArgumentException.
	 */
	public static final int CONSTRAINT_GROUPING = 4;

	public static final int ARTIFACT_GROUPING = 3;

	public static final int ATTRIBUTE_GROUPING = 5;

	public static final int CATEGORY_GROUPING = 7;

	public static final int RELATIONSHIP_CONSTRAINT = 8;

	public static final int RELATIONSHIP_GROUPING = 9;

	public static final int ATTRIBUTE_CONSTRAINT = 6;

	public static final int ARTIFACT_DETAILS = 1;

	public static final int ARTIFACT_DETAILS__ARTIFACT_DETAILS = 0;

	public static final int ARTIFACT_DETAILS_FEATURE_COUNT = 1;

	public static final int ARTIFACT_CONSTRAINT__COUNT_TYPE = 0;

	public static final int ARTIFACT_CONSTRAINT__COUNT = 1;

	public static final int ARTIFACT_CONSTRAINT__MATCH_TYPE = 2;

	public static final int ARTIFACT_CONSTRAINT__TYPE = 3;

	public static final int ARTIFACT_CONSTRAINT_FEATURE_COUNT = 4;

	public static final int CONSTRAINT_GROUPING_FEATURE_COUNT = 0;

	public static final int ARTIFACT_GROUPING__CONSTRAINTS = 0;

	public static final int ARTIFACT_GROUPING_FEATURE_COUNT = 1;

	public static final int ATTRIBUTE_GROUPING__CONSTRAINTS = 0;

	public static final int ATTRIBUTE_GROUPING_FEATURE_COUNT = 1;

	public static final int ATTRIBUTE_CONSTRAINT__ATTRIBUTE_NAME = 0;

	public static final int ATTRIBUTE_CONSTRAINT__REQUIRED = 1;

	public static final int ATTRIBUTE_CONSTRAINT_FEATURE_COUNT = 2;

	public static final int CATEGORY_GROUPING__CLASSIFICATION_SCHEMA_UR_IS = 0;

	public static final int CATEGORY_GROUPING_FEATURE_COUNT = 1;

	public static final int RELATIONSHIP_CONSTRAINT__COUNT_TYPE = 0;

	public static final int RELATIONSHIP_CONSTRAINT__COUNT = 1;

	public static final int RELATIONSHIP_CONSTRAINT__RELATIONSHIP = 2;

	public static final int RELATIONSHIP_CONSTRAINT__REQUIRED_ASSET_TYPE = 3;

	public static final int RELATIONSHIP_CONSTRAINT_FEATURE_COUNT = 4;

	public static final int RELATIONSHIP_GROUPING__CONSTRAINTS = 0;

	public static final int RELATIONSHIP_GROUPING_FEATURE_COUNT = 1;

	public static final int ARTIFACT_CONSTRAINT_TYPE = 11;

	public static final int CONSTRAINT_MATCH = 10;

	public static final int SUBSCRIPTION_TYPE = 12;

	public static final int SUBSCRIPTION_FREQUENCY = 13;

	public static final int ARTIFACT = 16;

	public static final int TIMESTAMP = 14;

	public static final int ASSET = 15;

	public EClass getArtifactDetail();

	public EAttribute getArtifactDetail_Size();

	public EAttribute getArtifactDetail_CreationDate();

	public EAttribute getArtifactDetail_Name();

	public EAttribute getArtifactDetail_Path();

	public EReference getArtifactDetail_DetailsContainer();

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

	public EClass getAttributeConstraint();

	public EAttribute getAttributeConstraint_AttributeName();

	public EAttribute getAttributeConstraint_Required();

	public EClass getArtifactDetails();

	public EReference getArtifactDetails_ArtifactDetails();

	public EEnum getArtifactConstraintType();

	public EEnum getConstraintMatch();

	public EEnum getSubscriptionType();

	public EEnum getSubscriptionFrequency();

	public EDataType getArtifact();

	public EDataType getTimestamp();

	public EDataType getAsset();

	public EMFFactory getEMFFactory();

}
