package com.ibm.ram.common.util;

import com.ibm.ram.common.bundles.CommonMessages;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.ArtifactConstraint;
import com.ibm.ram.common.emf.ArtifactGrouping;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Provides for validation of original attributes of Asset manifest.
 */
public abstract class ValidationManager {

	/**
	 * Key to use to get artifact constraint validation errors
	 */
	public static String ARTIFACT_CONSTRAINTS_ERRORS = "artifact_constraints_errors"; //$NON-NLS-1$
	/**
	 * Key to use to get custom attribute validation errors
	 */
	public static String CUSTOM_ATTRIBUTES_ERRORS = "custom_attributes_errors"; //$NON-NLS-1$
	/**
	 * Key to use to get relationship validation errors
	 */
	public static String RELATIONSHIP_CONSTRAINTS_ERRORS = "relationship_constraints_errors"; //$NON-NLS-1$
	/**
	 * Key to use to get field validation errors
	 */
	public static String FIELD_ERRORS = "field_errors"; //$NON-NLS-1$
	/**
	 * Key to use to get flag indicating any errors exist
	 */
	public static String ANY_ERRORS_FLAG = "any_errors_boolean_flag"; //$NON-NLS-1$

	/**
	 * Whether a map that validate() returned holds any error.
	 */
	public static boolean isAnyErrors(Map<?, ?> validationMap) {
		return validationMap != null && Boolean.TRUE.equals(validationMap.get(ANY_ERRORS_FLAG));
	}

	/**
	 * Whether a map that validate() returned holds an error that overriding the validation cannot
	 * pass: an error in the asset's own fields (an asset type that does not exist). Constraint
	 * errors of the asset type (artifacts, attributes, relationships) are not blockers.
	 */
	public static boolean isAnyBlockers(Map<?, ?> validationMap) {
		Object fieldErrors = validationMap != null ? validationMap.get(FIELD_ERRORS) : null;
		if (fieldErrors instanceof FieldValidationError[]) {
			FieldValidationError[] errors = (FieldValidationError[]) fieldErrors;
			for (int i = 0; i < errors.length; i++) {
				if (errors[i].isBlocker()) {
					return true;
				}
			}
		}
		return false;
	}
	
	private ManifestAccessor assetAcc;
	/**
	 * Sentinel that no real type URI or null should equal, so the first initialize() never takes
	 * the early return and always loads the constraints.
	 */
	private String assetType = "*****NOT SET******"; //$NON-NLS-1$
	private List /*ArtifactConstraint*/ artifactConstraints;
	private List /*AttributeConstraint*/ customAttributes;
	private List /*RelationshipConstraint*/ relationshipContraints;
	/*
	 * Parallel Lists containing the required attribute constraints and their URIs for a particular asset type
	 */
	private List requiredAttributes;
	private List requiredAttributeURIs;
	/** The error that setAssetType returned for the current asset type, if any. */
	private FieldValidationError assetTypeError;
	
	/**
	 * Get Assets Manifest Accessor that is being validated
	 * @return ManifestAccessor for the asset being validated
	 */
	protected ManifestAccessor getAccessor() {
		return assetAcc;
	}

	/**
	 * Get the builder of the manifest that is being validated
	 * @return ManifestBuilder for the asset being validated
	 */
	protected ManifestBuilder getBuilder() {
		return (ManifestBuilder) assetAcc;
	}

	/**
	 * @return the community of the manifest being validated, or null
	 */
	protected CommunityInformation getCommunity() {
		return assetAcc != null ? assetAcc.getCommunity() : null;
	}

	/**
	 * Called when the manifest's community is set.
	 * @return an error for the community, or null
	 */
	protected FieldValidationError setCommunity(CommunityInformation community) {
		return null;
	}

	/**
	 * Called when the asset type to validate against changes, before its groupings are read.
	 * @return an error for the asset type, or null
	 */
	protected FieldValidationError setAssetType(String assetTypeURIString) {
		return null;
	}

	/**
	 * Forgets the current asset type, so that the next validation loads its constraints again.
	 */
	protected void unsetAssetType() {
		assetType = "*****NOT SET******"; //$NON-NLS-1$
	}

	/**
	 * @return the ArtifactAccessor that reads the content of the asset's artifacts, or null
	 */
	protected ArtifactAccessor getArtifactAccessor() {
		return null;
	}

	/**
	 * @return the attributes (com.ibm.ram.common.emf.Attribute) of the given URIs that exist
	 */
	protected List getAttributes(String[] uris) {
		return Collections.EMPTY_LIST;
	}

	/**
	 * Validates only what overriding the validation cannot pass: the asset's own fields.
	 * 
	 * @return Map with the FIELD_ERRORS and ANY_ERRORS_FLAG entries
	 */
	public Map validateBlockerOnly() {
		Map result = new HashMap(2);
		FieldValidationError[] ferrs = validateFields();
		result.put(FIELD_ERRORS, ferrs);
		result.put(ANY_ERRORS_FLAG, ferrs.length > 0);
		return result;
	}

	/**
	 * Validates an Assets manifest
	 * 
	 * @return Map containing constraint errors
	 * Array of CustomAttibuteValidationError objects will be returned in the CUSTOM_ATTRIBUTES_ERRORS entry<br/>
	 * Array of RelationshipConstraintValidationError objects will be returned in the RELATIONSHIP_CONSTRAINTS_ERRORS entry<br/>
	 * Array of ArtifactConstraintValidationError objects will be returned in the ARTIFACT_CONSTRAINTS_ERRORS entry<br/>
	 * Array of FieldValidationError objects will be returned in the FIELD_ERRORS entry<br/>
	 * <code>ANY_ERRORS_FLAG</code>, if true, indicates constraint errors exist
	 * 
	 * Exact details of Relationship and Artifact Constraint Errors can be retrieved by looking at the 
	 * constraint object returned from each contraint validation error.
	 * 
	 * @see CustomAttibuteValidationError
	 * @see RelationshipConstraintValidationError
	 * @see ArtifactConstraintValidationError
	 */
	public Map validate() {
		initialize();
		Map result = new HashMap(3);
		
		boolean anyErrors = false;
		
		// Each validate method calls initialize() again. After the call above, those calls return
		// early unless the asset type changes in between.
		ArtifactConstraintValidationError[] verrs = validateArtifactConstraints();
		anyErrors |= (verrs.length > 0);
		result.put(ARTIFACT_CONSTRAINTS_ERRORS, verrs);
		
		CustomAttibuteValidationError[] cverrs = validateCustomAttributes();
		anyErrors |= (cverrs.length > 0);
		result.put(CUSTOM_ATTRIBUTES_ERRORS, cverrs);
		
		RelationshipConstraintValidationError[] rverrs = validateRelationshipConstraints();
		anyErrors |= (rverrs.length > 0);
		result.put(RELATIONSHIP_CONSTRAINTS_ERRORS, rverrs);
		
		FieldValidationError[] ferrs = validateFields();
		anyErrors |= (ferrs.length > 0);
		result.put(FIELD_ERRORS, ferrs);
		
		// Stored as a Boolean, so callers must cast the map value to Boolean, not to an array.
		result.put(ANY_ERRORS_FLAG, anyErrors);
		return result;
	}
	
	/**
	 * Must be called before any validate method, since initialize() dereferences the accessor.
	 */
	void setAccessor(ManifestAccessor accessor) {
		assetAcc = accessor;
	}
	
	void initialize() {
		URI assetTypeURI = getAccessor().getAssetTypeURI();
		
		String currentType = (assetTypeURI != null) ? assetTypeURI.toString() : null;
		// Constraints are cached per asset type. Every public validate method calls this, so
		// validate() runs it five times but reloads only when the manifest's type URI has changed.
		// Constraints that change for the same type are not picked up.
		if (Utilities.objectsEqual(assetType, currentType)) {
			return;
		}
		
		assetType = currentType;
		
		// Clear everything first so a type lacking some grouping does not keep the previous type's
		// constraints.
		requiredAttributeURIs = null;
		requiredAttributes = null;
		relationshipContraints = null;
		customAttributes = null;
		artifactConstraints = null;
		
		List categories = null;
		assetTypeError = setAssetType(currentType);
		
		if (currentType != null) {
			List groupings = getAssetTypeGroupings(currentType);
			// If several groupings of the same kind are returned, the last one wins.
			for (Iterator iter = groupings.iterator(); iter.hasNext();) {
				ConstraintGrouping cg = (ConstraintGrouping) iter.next();
				if (cg instanceof ArtifactGrouping) {				
				    artifactConstraints = ((ArtifactGrouping)cg).getConstraints();
				}
				else if (cg instanceof AttributeGrouping) {
					customAttributes = ((AttributeGrouping)cg).getConstraints();
				}
				else if (cg instanceof RelationshipGrouping) {
					relationshipContraints = ((RelationshipGrouping)cg).getConstraints();
				}
				else if (cg instanceof CategoryGrouping) {
					categories = ((CategoryGrouping)cg).getClassificationSchemaURIs();
				}
			}
		}
		
		ResourceSet rset = getAccessor().getManifestResourceSet();
		
		boolean allClassifications;
		Collection allValidCategories;
		// A null list means the type has no category grouping, so every classification is allowed.
		// An empty list means a category grouping exists but allows none.
		if (categories != null) {
			allClassifications = false;
			if (!categories.isEmpty()) {
				allValidCategories = new ArrayList(categories.size());
				for (Iterator iter = categories.iterator(); iter.hasNext();) {
					String schema = (String) iter.next();
					// A schema with no fragment gets "#/", so "x.xmi" becomes "x.xmi#/", which
					// names the root object of that resource.
					if (schema.indexOf('#') == -1) {
						schema = schema + "#/"; //$NON-NLS-1$
					}
					
					URI uri = Utilities.createClassificationSchemaURI(schema, rset);
					allValidCategories.add(uri);
				}
			} else {
				allValidCategories = Collections.EMPTY_LIST;
			}
		} else {
			allClassifications = true;
			allValidCategories = null;
		}
		
		List allValidCustomAttributes;
		if (customAttributes != null) {
			// requiredAttributes and requiredAttributeURIs are parallel: index i in one matches
			// index i in the other. They must only ever be added to together.
			requiredAttributes = new ArrayList(customAttributes.size());
			requiredAttributeURIs = new ArrayList(customAttributes.size());
			allValidCustomAttributes = new ArrayList(customAttributes.size());
			
			
			for (Iterator iter = customAttributes.iterator(); iter.hasNext();) {
				AttributeConstraint constraint = (AttributeConstraint) iter.next();
		        String uri = Utilities.createClassificationSchemaURIString(constraint.getAttributeName(), rset);
		        allValidCustomAttributes.add(uri);
				
				if (constraint.isRequired()) {
					requiredAttributes.add(constraint);
					requiredAttributeURIs.add(uri);
				}
			}
		} else {
			// requiredAttributes stays null here. That is only safe because
			// validateCustomAttributes returns early when customAttributes is null.
			allValidCustomAttributes = Collections.EMPTY_LIST;
			requiredAttributeURIs = Collections.EMPTY_LIST; 
		}
		
		// Subclass hook, run after the constraint fields are loaded but before
		// getAllCategoryURIs() and the accessor reinit.
		initialized();
		
		// getAllCategoryURIs() is only consulted when the type has no category grouping.
		if (allClassifications) {
			allValidCategories = getAllCategoryURIs();
		}

		// Hands the accessor the allowed categories and attribute URIs computed above, so it can
		// restrict what it offers.
		getAccessor().validationManagerReinit(allValidCategories, allClassifications, allValidCustomAttributes, requiredAttributeURIs);
	}
	
	/**
	 * Override to set additional non-restriction values on the Accessor
	 * 
	 * @see #getAccessor()
	 */
	protected void initialized() {
		
	}
	
	/**
	 * Must be implemented to return valid category URIs
	 *
	 * @return list of URI objects
	 */
	protected abstract Collection getAllCategoryURIs();
	
	/**
	 * Must be implemented to return the constraint groupings for the given assetType
	 * 
	 * @param assetTypeURIString
	 * @return List<ConstraintGrouping> for AssetType
	 */
	protected List getAssetTypeGroupings(String assetTypeURIString) {
		return getAssetTypeGroupings();
	}

	/**
	 * @return List<ConstraintGrouping> for the asset type that setAssetType last set
	 */
	protected List getAssetTypeGroupings() {
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * @return AssetType name given an asset type URI
	 */
	protected abstract String getAssetTypeName(String assetTypeURIString);
	
	/**
	 * @return String containing the asset type URI for given Asset
	 */
	protected abstract String getAssetTypeURIString(String assetId, String assetVersion);
	
	/**
	 * @return String containing the display name for given RelationshipTypeURI string
	 */
	protected abstract String getRelationshipDisplayName(String relTypeURI);
	
	/**
	 * Error message to use when an Artifact Constraint (existence) error occurs.
	 * </br> - 1st table is indexed by MatchType Value (format, label, ext)
	 * </br> - 2nd table is indexed by Count Type Value (exactly, atleast, upto), index 3 is used for exactly one
	 * </br> - arg0 == count, arg1 == constraint value
	 */
	private static String[][] ARTIFACT_ERRORS = {
		{
		"validation.format.exactly", //$NON-NLS-1$
		"validation.format.atleast", //$NON-NLS-1$
		"validation.format.upto", //$NON-NLS-1$
		"validation.format.exactly.one", //$NON-NLS-1$
		},
		{
		"validation.label.exactly", //$NON-NLS-1$
		"validation.label.atleast", //$NON-NLS-1$
		"validation.label.upto", //$NON-NLS-1$
		"validation.label.exactly.one", //$NON-NLS-1$
		},
		{
		"validation.ext.exactly", //$NON-NLS-1$
		"validation.ext.atleast", //$NON-NLS-1$
		"validation.ext.upto", //$NON-NLS-1$
		"validation.ext.exactly.one", //$NON-NLS-1$
		},
	};
	
	/**
	 * Validates the artifact constraints. 
	 * 
	 * @return an array of constraint errors
	 */
	public ArtifactConstraintValidationError[] validateArtifactConstraints() {
		initialize();
		
		if (artifactConstraints == null || artifactConstraints.isEmpty()) {
			return new ArtifactConstraintValidationError[0];
		}
		
		// This list will contain all validation errors in their initial form.
		List initialErrs = new ArrayList(artifactConstraints.size());
		
		// One entry per constraint is created up front so every constraint gets a hit count, even
		// one with no matching artifact.
		for (Iterator iter = artifactConstraints.iterator(); iter.hasNext();) {
			initialErrs.add(new ArtifactConstraintValidationError((ArtifactConstraint) iter.next()));
		}
		
		Solution sol = getAccessor().getSolution();
		if (sol != null) {
			List details = sol.getArtifact();
			validateArtifactConstraints(initialErrs, details);
		}
		
		List errors = new ArrayList();	// Contains the actual errors that are returned.
		for (Iterator errorIterator = initialErrs.iterator(); errorIterator.hasNext();) {
			ArtifactConstraintValidationError constraintError = (ArtifactConstraintValidationError) errorIterator.next();
			ArtifactConstraint constraint = constraintError.getConstraint();
			// Count type values are 0 = exactly, 1 = at least, 2 = up to. Any other value never
			// yields an error.
			switch (constraint.getCountType().getValue()) {
			case 0: // exactly
				if (constraint.getCount() != constraintError.totalCount) {	// An error exists
					constraintError.setErrorMessage(
						MessageFormat.format(
							CommonMessages.getString(
								ARTIFACT_ERRORS[constraint.getMatchType().getValue()][constraint.getCount() != 1 ? 0 : 3]),
								String.valueOf(constraint.getCount()),
								constraint.getType()));
					errors.add(constraintError);
				}
				break;
			case 1: // at least
				if (constraintError.totalCount < constraint.getCount()) {	// An error exists
					constraintError.setErrorMessage(
						MessageFormat.format(
							CommonMessages.getString(
								ARTIFACT_ERRORS[constraint.getMatchType().getValue()][1]),
								String.valueOf(constraint.getCount()),
								constraint.getType()));
					errors.add(constraintError);
				}
				break;
			case 2: // up to
				if (constraintError.totalCount > constraint.getCount()) {	// An error exists
					constraintError.setErrorMessage(
							MessageFormat.format(
								CommonMessages.getString(
									ARTIFACT_ERRORS[constraint.getMatchType().getValue()][2]),
									String.valueOf(constraint.getCount()),
									constraint.getType()));
					errors.add(constraintError);
				}
				break;
			}
		}
		return (ArtifactConstraintValidationError[])	// Return required format
				errors.toArray(new ArtifactConstraintValidationError[errors.size()]);
	}
	
	/**
	 * Using the supplied list of artifacts, this method will check the given constraints
	 * and update each of their constraint error entries with a count hit(s) in this list of artifacts.
	 * 
	 * Recursion is used to dig deep into folders.
	 * 
	 * @param constraints List<ArtifactConstraintValidationError>
	 * @param artifacts List<Artifact>
	 */
	private void validateArtifactConstraints(List /* ArtifactConstraintValidationError */ constraints, List /* Artifact */ artifacts) {
		// Folders are never counted themselves, but every artifact's children are recursed into,
		// folder or not. Null entries are skipped.
		if (!artifacts.isEmpty()) {
			for (Iterator itr = artifacts.iterator(); itr.hasNext();) {
				Artifact artifact = (Artifact) itr.next();
				if (artifact == null) {
					continue;
				}
				if (!ArtifactAdapter.isFolder(artifact)) {
					for (Iterator iter = constraints.iterator(); iter.hasNext();) {
						ArtifactConstraintValidationError constraintError = (ArtifactConstraintValidationError) iter.next();
						ArtifactConstraint constraint = constraintError.getConstraint();
						String constraintType = constraint.getType();
						// A constraint with an empty type never gets a hit, so an "exactly 0" or
						// "up to" rule on it always passes.
						if (constraintType.length() == 0) {
							// Skip constraints with an empty type
							continue;
						}
						switch (constraint.getMatchType().getValue()) {
						case 0: // format
							// Format and label matches are case-sensitive. Extension matches below
							// are not.
							if (constraintType.equals(getAccessor().getFormat(artifact))) {
									++constraintError.totalCount;
							}
							break;
						case 1: // label
							if (constraintType.equals(getAccessor().getLabel(artifact))) {
								++constraintError.totalCount;
							}
							break;
						case 2:	// Extension as the last part of the artifact name
							// The name is preferred. The reference value is the fallback when the
							// name is null.
							String extName = artifact.getName();
							if (extName == null) {
								Reference ref = artifact.getReference();
								if (ref == null || ref.getValue() == null) {
									// This continue applies to the constraint loop. Only this
									// constraint is skipped for this artifact, and recursion into
									// the children still happens.
									continue;
								}	// Can't do anymore, no more information
								extName = ref.getValue();	// Otherwise use the value attribute
							}
							// Only the text after the last dot counts: "lib.tar.gz" gives "gz",
							// and "JAR" matches "jar". No dot, or a trailing dot, gives "", which
							// never matches because empty types are skipped.
							int periodIndex = extName.lastIndexOf('.');
							if (periodIndex != -1) {
								extName = extName.substring(periodIndex + 1);
							} else {
								extName = ""; //$NON-NLS-1$
							}
							if (constraintType.equalsIgnoreCase(extName)) {
								++constraintError.totalCount;
							}
							break;
						}
					}
				}
				// Recurse into the child artifacts
				validateArtifactConstraints(constraints, artifact.getArtifact());
			}
		}
	}
	
	/**
	 * Validates the custom attribute constraints. 
	 * 
	 * @return an array of constraint errors
	 */
	public CustomAttibuteValidationError[] validateCustomAttributes() {
		initialize();
		
		if (customAttributes == null || customAttributes.isEmpty()) {
			return new CustomAttibuteValidationError[0];
		}
		
		Map attrMap = assetAcc.getCustomAttributes();
		
		List errors = new ArrayList();
		
		// Only required attributes are checked. Optional constraints never produce an error here.
		for (ListIterator iterator = requiredAttributes.listIterator(); iterator.hasNext();) {
			AttributeConstraint constraint = (AttributeConstraint) iterator.next();
			// After next(), previousIndex() is the index of the element just returned, which
			// selects the matching entry in the parallel URI list.
			String attributeURI = (String) requiredAttributeURIs.get(iterator.previousIndex());
			ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute)
					attrMap.get(attributeURI);
			
			// A value must be set for each required attribute
			if (ca == null || ! ca.isAttributeSet()) {
				// When the attribute is absent from the map, the constraint's own name and the URI
				// computed in initialize() are reported instead.
				String name = ca != null ? ca.getName() : constraint.getAttributeName();
				String uriString = ca != null ? ca.getURIString() : attributeURI;
				errors.add(new CustomAttibuteValidationError(
						constraint,
						MessageFormat.format(CommonMessages.getString("validation.customattibute"), name), //$NON-NLS-1$
						uriString));
			}
		}
		return (CustomAttibuteValidationError[])
				errors.toArray(new CustomAttibuteValidationError[errors.size()]);
	}
	
	/**
	 * Validates all the fields (category, asset dependency etc).
	 * 
	 * @return an array of field validation errors
	 */
	public FieldValidationError[] validateFields() {
		initialize();
		List fieldErrors = new ArrayList();
		if (assetTypeError != null) {
			fieldErrors.add(assetTypeError);
		}
		// Check the validity of the AssetType field
		if (assetType != null) {
			String assetTypeName = getAssetTypeName(assetType);
			if (assetTypeName == null) {
				// an unknown asset type is only reported when it belongs to the built-in asset type schema
				String localizedAssetTypeURI = Utilities.getClassificationSchemaURIString(assetType, getAccessor().getManifestResourceSet());
				// An unknown type is only reported when its URI lies in the built-in asset type
				// schema. Types from other schemas pass silently.
				if (localizedAssetTypeURI.startsWith("classif/assetTypesSchema.xmi")) { //$NON-NLS-1$
					fieldErrors.add(new FieldValidationError(1, 
							CommonMessages.getString("validation.invalidassettype"))); //$NON-NLS-1$
				}
			}
		}
		return (FieldValidationError[]) fieldErrors.toArray(new FieldValidationError[fieldErrors.size()]);
	}
	
	/**
	 * Validates the relationship constraints. 
	 * 
	 * @return an array of constraint errors
	 */
	public RelationshipConstraintValidationError[] validateRelationshipConstraints() {
		initialize();
		
		if (relationshipContraints == null || relationshipContraints.isEmpty()) {
			return new RelationshipConstraintValidationError[0];
		}
		
		String requiredAssetType;
		
		ResourceSet rset = getAccessor().getManifestResourceSet();
		
		// Initialization
		List initialErrs = new ArrayList(relationshipContraints.size());
		for (Iterator iter = relationshipContraints.iterator(); iter.hasNext();) {
			RelationshipConstraint constraint = (RelationshipConstraint) iter.next();
			// Each constraint's required asset type is resolved to a URI string once, then
			// compared against each related asset's type below.
			initialErrs.add(new RelationshipConstraintValidationError(constraint,
					Utilities.createClassificationSchemaURIString(constraint.getRequiredAssetType(), rset)));
		}
		
		List relatedAssets = assetAcc.getRelatedAssets();
		if (relatedAssets.size() > 0) {
			// Count Reference Hits
			for (Iterator relatedIterator = relatedAssets.iterator(); 
				relatedIterator.hasNext();) {
				RelatedAsset ra = (RelatedAsset) relatedIterator.next();
				// One related asset can add to several constraints if they share the relationship
				// type.
				for (Iterator iterator = initialErrs.iterator(); iterator.hasNext();) {
					RelationshipConstraintValidationError constraintError = 
						(RelationshipConstraintValidationError) iterator.next();
					RelationshipConstraint constraint = constraintError.getConstraint();
					if (constraint.getRelationship().equals(ra.getRelationshipType())) {
						if (constraint.getRequiredAssetType() != null) {
							// The related asset's type is looked up by asset id and version and
							// must equal the constraint's resolved type URI exactly.
							if (constraintError.getConstraintAssetTypeURI().equals(getAssetTypeURIString(ra.getAssetId(), ra.getAssetVersion()))) {
								// if constraint has required type, and this asset matches required type,
								// then the relationship constraint is matched
								++constraintError.totalCount;
							}
						}
						else {
							// if constraint has no required type, relationship constraint is matched
							// as long as the relationship matches
							++constraintError.totalCount;
						}
					}
				}
			}
		}
		
		List errors = new ArrayList();	// Contains the actual errors that are returned.
		requiredAssetType = null;
		
		for (Iterator errorIterator = initialErrs.iterator(); errorIterator.hasNext();) {
			RelationshipConstraintValidationError constraintError = 
				(RelationshipConstraintValidationError) errorIterator.next();
			RelationshipConstraint constraint = constraintError.getConstraint();
			if (constraint.getRequiredAssetType() != null) {
				requiredAssetType = getAssetTypeName(constraintError.getConstraintAssetTypeURI());
				// An empty type name is treated like an unknown one, so the message falls back to
				// the form without an asset type.
				if (requiredAssetType != null && requiredAssetType.length() == 0) {
					requiredAssetType = null;
				}
			}
			else {
				requiredAssetType = null;
			}
			switch (constraint.getCountType().getValue()) {
			case 0: // exactly
				if (constraint.getCount() != constraintError.totalCount) {	// An error exists
					if (requiredAssetType == null) {
						// A count of 1 uses the single-item message. Its first argument is
						// passed as null, and only the relationship (and asset type) are supplied,
						// at indexes 1 and 2.
						if (constraint.getCount() != 1) {
							constraintError.setErrorMessage(
								MessageFormat.format(
									CommonMessages.getString("validation.related.exactly"), //$NON-NLS-1$
										String.valueOf(constraint.getCount()),
										constraint.getRelationship()));
						}
						else {
							constraintError.setErrorMessage(
							MessageFormat.format(
									CommonMessages.getString("validation.related.exactly.one"), //$NON-NLS-1$
									new Object[] {null, constraint.getRelationship()}));
						}
					}
					else { // required asset type specified
						if (constraint.getCount() != 1) {
							constraintError.setErrorMessage(
								MessageFormat.format(
									CommonMessages.getString("validation.related.exactly.reqAsset"), //$NON-NLS-1$
										String.valueOf(constraint.getCount()),
										constraint.getRelationship(),
										requiredAssetType));
						}
						else {
							constraintError.setErrorMessage(
							MessageFormat.format(
									CommonMessages.getString("validation.related.exactly.one.reqAsset"), //$NON-NLS-1$
									new Object[] {null, constraint.getRelationship(), requiredAssetType}));
						}
					}
					errors.add(constraintError);
				}
				break;
			case 1: // at least
				if (constraintError.totalCount < constraint.getCount()) {	// An error exists
					if (requiredAssetType == null) {
						constraintError.setErrorMessage(
								MessageFormat.format(
										CommonMessages.getString("validation.related.atleast"), //$NON-NLS-1$
										String.valueOf(constraint.getCount()),
										constraint.getRelationship()));
					}
					else {
						constraintError.setErrorMessage(
							MessageFormat.format(
								CommonMessages.getString("validation.related.atleast.reqAsset"), //$NON-NLS-1$
									String.valueOf(constraint.getCount()),
									constraint.getRelationship(),
									requiredAssetType));
					}
					errors.add(constraintError);
				}
				break;
			case 2: // up to
				if (constraintError.totalCount > constraint.getCount()) {	// An error exists
					if (requiredAssetType == null) {
						constraintError.setErrorMessage(
							MessageFormat.format(
									CommonMessages.getString("validation.related.upto"), //$NON-NLS-1$
									String.valueOf(constraint.getCount()),
									constraint.getRelationship()));
					}
					else {
						constraintError.setErrorMessage(
							MessageFormat.format(
									CommonMessages.getString("validation.related.upto.reqAsset"), //$NON-NLS-1$
									String.valueOf(constraint.getCount()),
									constraint.getRelationship(),
									requiredAssetType));
					}
					errors.add(constraintError);
				}
				break;
			}
		}
		
		return (RelationshipConstraintValidationError[])	// Return required format
				errors.toArray(new RelationshipConstraintValidationError[errors.size()]);
	}
}
