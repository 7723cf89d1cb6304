/*
 * Builds model objects and converts model values to and from strings for the emf package. create,
 * createFromString and convertToString each switch on the classifier ID of the meta object passed
 * in, using EMFPackage constants, and hand off to a per-type method; IDs with no case throw
 * IllegalArgumentException naming the classifier. Enum values are looked up by their own
 * get(String) methods, timestamps go through java.sql.Timestamp, and Asset and Artifact values use
 * the generic conversion inherited from EFactoryImpl.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactConstraint;
import com.ibm.ram.common.emf.ArtifactConstraintType;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.ArtifactGrouping;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class EMFFactoryImpl extends EFactoryImpl implements EMFFactory {

	/**
	 * Dispatches on eClass.getClassifierID() and returns a fresh instance of the matching Impl
	 * class. Only nine class IDs have a case: a class such as CONSTRAINT_GROUPING (4) or ATTRIBUTE
	 * (11) reaches default and throws.
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case EMFPackage.ARTIFACT_DETAIL :
				return createArtifactDetail();
			case EMFPackage.ARTIFACT_DETAILS :
				return createArtifactDetails();
			case EMFPackage.ARTIFACT_CONSTRAINT :
				return createArtifactConstraint();
			case EMFPackage.ARTIFACT_GROUPING :
				return createArtifactGrouping();
			case EMFPackage.ATTRIBUTE_GROUPING :
				return createAttributeGrouping();
			case EMFPackage.ATTRIBUTE_CONSTRAINT :
				return createAttributeConstraint();
			case EMFPackage.CATEGORY_GROUPING :
				return createCategoryGrouping();
			case EMFPackage.RELATIONSHIP_CONSTRAINT :
				return createRelationshipConstraint();
			case EMFPackage.RELATIONSHIP_GROUPING :
				return createRelationshipGrouping();
			default :
				throw new IllegalArgumentException(new StringBuffer(
						"The class '").append(eClass.getName()).append(
						"' is not a valid classifier").toString());
		}
	}

	/**
	 * Data type IDs 39 to 41 go to per-type methods; enum IDs 30 to 38 have no case and end in the
	 * default throw.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case EMFPackage.CONSTRAINT_MATCH : {
				ConstraintMatch result = ConstraintMatch.get(initialValue);
				// A null from get means the string matched no enumerator; it becomes
				// IllegalArgumentException quoting the value and type name, so the enum cases
				// never return null.
				if (result == null)
					throw new IllegalArgumentException(new StringBuffer(
							"The value '").append(initialValue).append(
							"' is not a valid enumerator of '").append(
							eDataType.getName()).append("'").toString());
				return result;
			}
			case EMFPackage.ARTIFACT_CONSTRAINT_TYPE : {
				ArtifactConstraintType result = ArtifactConstraintType
						.get(initialValue);
				if (result == null)
					throw new IllegalArgumentException(new StringBuffer(
							"The value '").append(initialValue).append(
							"' is not a valid enumerator of '").append(
							eDataType.getName()).append("'").toString());
				return result;
			}
			case EMFPackage.SUBSCRIPTION_TYPE : {
				SubscriptionType result = SubscriptionType.get(initialValue);
				if (result == null)
					throw new IllegalArgumentException(new StringBuffer(
							"The value '").append(initialValue).append(
							"' is not a valid enumerator of '").append(
							eDataType.getName()).append("'").toString());
				return result;
			}
			case EMFPackage.SUBSCRIPTION_FREQUENCY : {
				SubscriptionFrequency result = SubscriptionFrequency
						.get(initialValue);
				if (result == null)
					throw new IllegalArgumentException(new StringBuffer(
							"The value '").append(initialValue).append(
							"' is not a valid enumerator of '").append(
							eDataType.getName()).append("'").toString());
				return result;
			}
			case EMFPackage.TIMESTAMP :
				return createTimestampFromString(eDataType, initialValue);
			case EMFPackage.ASSET :
				return createAssetFromString(eDataType, initialValue);
			case EMFPackage.ARTIFACT :
				return createArtifactFromString(eDataType, initialValue);
			default :
				throw new IllegalArgumentException(new StringBuffer(
						"The datatype '").append(eDataType.getName()).append(
						"' is not a valid classifier").toString());
		}
	}

	/**
	 * Reverses createFromString: enum values print via toString() and a null value prints as null
	 * rather than failing, while timestamps and the two profile types go to their own converters.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case EMFPackage.CONSTRAINT_MATCH :
				return instanceValue == null ? null : instanceValue.toString();
			case EMFPackage.ARTIFACT_CONSTRAINT_TYPE :
				return instanceValue == null ? null : instanceValue.toString();
			case EMFPackage.SUBSCRIPTION_TYPE :
				return instanceValue == null ? null : instanceValue.toString();
			case EMFPackage.SUBSCRIPTION_FREQUENCY :
				return instanceValue == null ? null : instanceValue.toString();
			case EMFPackage.TIMESTAMP :
				return convertTimestampToString(eDataType, instanceValue);
			case EMFPackage.ASSET :
				return convertAssetToString(eDataType, instanceValue);
			case EMFPackage.ARTIFACT :
				return convertArtifactToString(eDataType, instanceValue);
			default :
				throw new IllegalArgumentException(new StringBuffer(
						"The datatype '").append(eDataType.getName()).append(
						"' is not a valid classifier").toString());
		}
	}

	/**
	 * Each create method returns a new, unshared instance on every call; the switch in create
	 * relies on these.
	 */
	public ArtifactDetail createArtifactDetail() {
		ArtifactDetailImpl artifactDetail = new ArtifactDetailImpl();
		return artifactDetail;
	}

	public ArtifactConstraint createArtifactConstraint() {
		ArtifactConstraintImpl artifactConstraint = new ArtifactConstraintImpl();
		return artifactConstraint;
	}

	public ArtifactGrouping createArtifactGrouping() {
		ArtifactGroupingImpl artifactGrouping = new ArtifactGroupingImpl();
		return artifactGrouping;
	}

	public AttributeGrouping createAttributeGrouping() {
		AttributeGroupingImpl attributeGrouping = new AttributeGroupingImpl();
		return attributeGrouping;
	}

	public CategoryGrouping createCategoryGrouping() {
		CategoryGroupingImpl categoryGrouping = new CategoryGroupingImpl();
		return categoryGrouping;
	}

	public RelationshipConstraint createRelationshipConstraint() {
		RelationshipConstraintImpl relationshipConstraint = new RelationshipConstraintImpl();
		return relationshipConstraint;
	}

	public RelationshipGrouping createRelationshipGrouping() {
		RelationshipGroupingImpl relationshipGrouping = new RelationshipGroupingImpl();
		return relationshipGrouping;
	}

	public AttributeConstraint createAttributeConstraint() {
		AttributeConstraintImpl attributeConstraint = new AttributeConstraintImpl();
		return attributeConstraint;
	}

	public ArtifactDetails createArtifactDetails() {
		ArtifactDetailsImpl artifactDetails = new ArtifactDetailsImpl();
		return artifactDetails;
	}

	/**
	 * Defers to EFactoryImpl's generic string conversion and casts the result; anything other than
	 * an Artifact makes the cast throw ClassCastException.
	 */
	public Artifact createArtifactFromString(EDataType eDataType,
			String initialValue) {
		return (Artifact) super.createFromString(eDataType, initialValue);
	}

	public String convertArtifactToString(EDataType eDataType,
			Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	public Timestamp createTimestampFromString(EDataType eDataType,
			String initialValue) {
		// Timestamp.valueOf expects the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
		// IllegalArgumentException otherwise; a null string gives a null value instead of reaching
		// valueOf.
		return (initialValue != null) ? Timestamp.valueOf(initialValue) : null;
	}

	public String convertTimestampToString(EDataType eDataType,
			Object instanceValue) {
		// A null timestamp becomes an empty string, unlike the enum cases in convertToString,
		// which return null; a Timestamp prints via toString in the JDBC escape form that
		// createTimestampFromString reads back.
		return (instanceValue != null) ? instanceValue.toString() : ""; //$NON-NLS-1$
	}

	/**
	 * Same pattern as the Artifact conversion: generic EFactoryImpl conversion, then a cast to
	 * Asset.
	 */
	public Asset createAssetFromString(EDataType eDataType, String initialValue) {
		return (Asset) super.createFromString(eDataType, initialValue);
	}

	public String convertAssetToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * Casts the package this factory is attached to; the cast fails if the factory is bound to a
	 * package that is not an EMFPackage.
	 */
	public EMFPackage getEMFPackage() {
		return (EMFPackage) getEPackage();
	}

	/**
	 * Static route to the singleton; touching EMFPackage.eINSTANCE runs EMFPackageImpl.init() if
	 * the interface has not yet been initialized.
	 */
	public static EMFPackage getPackage() {
		return EMFPackage.eINSTANCE;
	}

}
