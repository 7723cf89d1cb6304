package com.ibm.ram.common.util;

import com.ibm.ram.common.bundles.CommonMessages;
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
 * Provides asset validation information.
 */
@SuppressWarnings("unchecked")
public abstract class ValidationManager {

	/**
	 * Map key for accessing the array of ArtifactConstraintValidationError objects
	 * representing the artifact constraint violations.
	 */
	public static String ARTIFACT_CONSTRAINTS_ERRORS = "artifact_constraints_errors";
	/**
	 * Map key for accessing the array of custom attributes that are not filled out as required in the
	 * constraints.
	 */
	public static String CUSTOM_ATTRIBUTES_ERRORS = "custom_attributes_errors";
	/**
	 * Map key for accessing the array of RelationshipConstraintValidationError objects representing the relationship
	 * constraint violations.
	 */
	public static String RELATIONSHIP_CONSTRAINTS_ERRORS = "relationship_constraints_errors";
	/**
	 * Map key for accessing the array of FieldValidationError objects.
	 */
	public static String FIELD_ERRORS = "field_errors";
	
	/**
	 * Map key for accessing a boolean flag stating whether or not any errors exists in the input object.
	 */
	public static String ANY_ERRORS_FLAG = "any_errors_boolean_flag";

    private ManifestAccessor assetAcc;
    /**
     * The sentinel never equals a real type URI or null, so the first initialize() always builds
     * the caches. A null asset type is a separate, valid state meaning no type is set.
     */
    private String assetType = "*****NOT SET******"; //$NON-NLS-1$
    private List artifactConstraints, customAttributes, relationshipContraints, requiredAttributes, requiredAttributeURIs;
    
    /**
     * Returns the {@link ManifestAccessor}.
     * @return the {@link ManifestAccessor}
     */
    protected ManifestAccessor getAccessor() {
    	return this.assetAcc;
    }
    
    /**
     * Returns the {@link ArtifactAccessor}.
     * @return the {@link ArtifactAccessor}
     */
    protected abstract ArtifactAccessor getArtifactAccessor();
    
    /**
     * Validates the constraints and returns all error information in a map with the keys: 
     * {@link #ARTIFACT_CONSTRAINTS_ERRORS}, {@link #CUSTOM_ATTRIBUTES_ERRORS}, 
     * {@link #RELATIONSHIP_CONSTRAINTS_ERRORS} and {@link #FIELD_ERRORS}, and boolean flag {@link #ANY_ERRORS_FLAG}.
     * @return a map of errors
     */
    public Map validate () {
    	// initialize() runs once up front. Each validator below calls it again, which is cheap
    	// while the type is unchanged.
    	initialize();
    	Map result = new HashMap(3);
    	boolean anyErrors = false;
    	
    	ArtifactConstraintValidationError [] validateArtifactConstraints = validateArtifactConstraints();
		// Once any validator returns a non-empty array, the flag stays true. It is stored
		// autoboxed as a Boolean.
		anyErrors |= validateArtifactConstraints.length > 0;
    	result.put(ARTIFACT_CONSTRAINTS_ERRORS, validateArtifactConstraints);
    
		CustomAttibuteValidationError[] validateCustomAttributes = validateCustomAttributes();
    	anyErrors |= validateCustomAttributes.length > 0;
    	result.put(CUSTOM_ATTRIBUTES_ERRORS, validateCustomAttributes);
    	
    	RelationshipConstraintValidationError [] validateRelationshipConstraints = validateRelationshipConstraints();
		anyErrors |= validateRelationshipConstraints.length > 0;
    	result.put(RELATIONSHIP_CONSTRAINTS_ERRORS, validateRelationshipConstraints);
    	
    	FieldValidationError[] fieldValidationErrors = validateFields();
		anyErrors |= fieldValidationErrors.length > 0;
    	result.put(FIELD_ERRORS, fieldValidationErrors);
    	
    	result.put(ANY_ERRORS_FLAG, anyErrors);
    	return result;
    }
    
    /**
     * Returns all category URIs. If no classifications are specified 
     * by the assets constraints, then this list is used to find category compliance.
     * @return all category URIs.
     */
    protected abstract Collection getAllCategoryURIs();
    
    /**
     * This must be called before any validate method, because initialize() dereferences the
     * accessor right away.
     */
    void setAccessor(ManifestAccessor accessor) {
    	assetAcc = accessor;
    }
    
    void initialize () {
		URI assetTypeURI = getAccessor().getAssetTypeURI();
    	String currentType = (assetTypeURI != null) ? assetTypeURI.toString() : null;
    	
    	// The caches are keyed on the asset type string. Every public validate method calls
    	// initialize(), so repeated calls reuse the constraint lists and only rebuild them after
    	// the manifest's type changes.
    	if (com.ibm.ram.defaultprofile.util.Utilities.objectsEqual(assetType, currentType))
    		return;
    	
    	assetType = currentType;
    	requiredAttributeURIs = null;
    	requiredAttributes = null;
    	// Reset before scanning so that grouping kinds the new type lacks do not keep lists from
    	// the previous type. If a type has several groupings of one kind, the last one wins.
    	relationshipContraints = customAttributes = artifactConstraints = null;
    	
    	List categories = null;
    	
    	if (assetType != null) {
    		Iterator iter = getAssetTypeGroupings(assetType).iterator();

    		while (iter.hasNext()) {
    			ConstraintGrouping cg = (ConstraintGrouping)iter.next();
    			
    			if (cg instanceof ArtifactGrouping) {
    				artifactConstraints = ((ArtifactGrouping)cg).getConstraints();
    			} else if (cg instanceof AttributeGrouping) {
    				customAttributes = ((AttributeGrouping)cg).getConstraints();
    			} else if (cg instanceof RelationshipGrouping) {
    				relationshipContraints = ((RelationshipGrouping)cg).getConstraints();
    			} else if (cg instanceof CategoryGrouping) {
    				categories = ((CategoryGrouping)cg).getClassificationSchemaURIs();
    			}
    		}
    	}
    	
    	
    	ResourceSet rset = getAccessor().getManifestResourceSet();

    	Collection allValidCategories;
    	
    	boolean allClassifications;
    	// if categories not defined in this asset category, then allow all as valid categories
    	// and tell manifest accessor to allow all
    	if (categories != null) {
    		allClassifications = false;
    		if (!categories.isEmpty()) {
    			allValidCategories = new ArrayList (categories.size());
    			Iterator iter = categories.iterator();
    			while (iter.hasNext()) {
    				String schema = (String)iter.next();
    				// A schema without a fragment is pointed at its root, e.g. "x.xmi" becomes
    				// "x.xmi#/", before it is resolved against the manifest resource set.
    				if (schema.indexOf('#') == -1) {
    					schema += "#/"; //$NON-NLS-1$
    				}
    				allValidCategories.add(com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURI(schema, rset));
    			}
    		} else {
    			allValidCategories = Collections.EMPTY_LIST;
    		}
    	} else {
    		allValidCategories = null;
    		allClassifications = true;
    	}
    	
    	List allValidCustomAttributes;
    	
    	if (customAttributes != null) {
    		requiredAttributes = new ArrayList(customAttributes.size());
    		requiredAttributeURIs = new ArrayList(customAttributes.size());
    		allValidCustomAttributes = new ArrayList(customAttributes.size());
    		Iterator iter = customAttributes.iterator();
    		while (iter.hasNext()) {
    			AttributeConstraint constraint = (AttributeConstraint)iter.next();
    			
    			String uri = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(constraint.getAttributeName(), rset);
    			allValidCustomAttributes.add(uri);
    			if (constraint.isRequired()) {
    				requiredAttributes.add(constraint);
    				// requiredAttributes and requiredAttributeURIs are filled together and stay
    				// index-aligned. validateCustomAttributes depends on that pairing.
    				requiredAttributeURIs.add(uri);
    			}
    		}
    	} else {
    		// requiredAttributes stays null here. That is fine because validateCustomAttributes
    		// only reads it when customAttributes is non-null.
    		allValidCustomAttributes = Collections.EMPTY_LIST;
    		requiredAttributeURIs = Collections.EMPTY_LIST;
    	}

    	// allow subclasses to do further initialization, if necessary
    	initialized();
    	
    	// The full category list is fetched only after the initialized() hook, so a subclass can
    	// prepare whatever getAllCategoryURIs() needs.
    	if (allClassifications)
    		allValidCategories = getAllCategoryURIs();
    	
    	// The accessor is notified last, once categories and attribute URIs are final.
    	getAccessor().validationManagerReinit(allValidCategories, allClassifications, allValidCustomAttributes, requiredAttributeURIs);
    }
    
    /**
     * Invoked after initialization is done, but before the {@link ManifestAccessor} is notified.
     * The default does nothing.
     */
    protected void initialized() {

	}

	/**
     * Returns a List of {@link ConstraintGrouping}s for this Asset Type.
     * @param assetTypeUri the URI of the Asset Type.
     * @return a List of {@link ConstraintGrouping}s.
     */
	protected abstract List getAssetTypeGroupings(String assetTypeUri);
	
    /**
     * Validate the values entered in fields, such as version
     * @return a {@link com.ibm.ram.common.util.FieldValidationError}[] or empty array 
     */
    public FieldValidationError[] validateFields () {
    	initialize();
    	ArrayList fieldErrors = new ArrayList();
    	if (this.assetType != null) {
    		String assetTypeName = getAssetTypeName(assetType);
    		
			// an unknown asset type is only reported when it points into the default asset type schema
			if (assetTypeName == null) {
				String localizedAssetTypeURI = com.ibm.ram.defaultprofile.util.Utilities.getClassificationSchemaURIString(assetType, getAccessor().getManifestResourceSet());
				// A type whose name cannot be resolved is reported only when its localized URI
				// points into the default asset types schema. Other unknown types pass.
				if (localizedAssetTypeURI.startsWith("classif/assetTypesSchema.xmi")) //$NON-NLS-1$
					fieldErrors.add(new FieldValidationError(1, // invalid asset type
								CommonMessages.getString("validation.invalidassettype"))); //$NON-NLS-1$
			}
    	}

    	String version = (getAccessor().getManifest().getVersion());
    	// A missing version and a version made only of whitespace are both reported with error
    	// code 2.
    	if (version == null || version.trim().length() == 0) {         
        	    fieldErrors.add(new com.ibm.ram.common.util.FieldValidationError(
  					2, // version required
  					CommonMessages.getString("validation.version.required")));
        }
       
        return (FieldValidationError[])
                    fieldErrors.toArray(new FieldValidationError[fieldErrors.size()]);   
    }  
    
//  constants for artifact count messages
    private static final int ARTIFACT_EXACTLY_INDEX = 0;
    private static final int ARTIFACT_ATLEAST_INDEX = 1;
	private static final int ARTIFACT_UPTO_INDEX = 2;
	private static final int ARTIFACT_EXACTLY_ONE_INDEX = 3;
	
	/**
	 * Rows are indexed by match type value (0 format, 1 label, 2 file extension). Columns are
	 * indexed by the ARTIFACT_*_INDEX constants.
	 */
	private static String [][] ARTIFACT_ERRORS = {
		{ 	"validation.format.exactly", "validation.format.atleast", "validation.format.upto", "validation.format.exactly.one", 	}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ 	"validation.label.exactly", "validation.label.atleast", "validation.label.upto", "validation.label.exactly.one", 	}, //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		{ 	"validation.ext.exactly", "validation.ext.atleast", "validation.ext.upto", "validation.ext.exactly.one" 		}, //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	};
	
    /**
     * Compliance testing for the artifact constraints
     * @return array of ArtifactConstraintValidationError objects with error messages filled in
     */
    public ArtifactConstraintValidationError[] validateArtifactConstraints() {
    	initialize();
    	List errors = new ArrayList();
    	
        if (artifactConstraints != null && !artifactConstraints.isEmpty()) {
        	List initialErrs = new ArrayList(artifactConstraints.size());
        	
        	Iterator iter = artifactConstraints.iterator();
        	while (iter.hasNext()) {
				ArtifactConstraint constraint = (ArtifactConstraint) iter.next();
				// One error object is created per constraint and collects a match count. Only the
				// objects that fail their count rule are returned.
				initialErrs.add(new com.ibm.ram.common.util.ArtifactConstraintValidationError(constraint));
        	}
		    
		    Solution sol =  getAccessor().getSolution();
		    if (sol != null) {
		    	List details = sol.getArtifact();
		    	// With no solution, every count stays 0. "Exactly 0" and "up to" then pass, and
		    	// "at least n" with n above 0 fails.
		    	validateArtifactConstraints(initialErrs, details);
		    }
		    
		    iter = initialErrs.iterator();
        	while (iter.hasNext()) {
        		ArtifactConstraintValidationError constraintError = (ArtifactConstraintValidationError)iter.next();
				ArtifactConstraint constraint = constraintError.getConstraint();
				
				// Count type values 0, 1 and 2 are handled. Any other value produces no error.
				switch (constraint.getCountType().getValue()) {
				case 0: // exactly
					if (constraint.getCount() != constraintError.totalCount) {
						// A count of exactly 1 selects the singular message key. All other counts
						// use the numbered form, formatted with the count and the constraint type.
						constraintError.setErrorMessage(MessageFormat.format(
								CommonMessages.getString(ARTIFACT_ERRORS[constraint.getMatchType().getValue()][
								(constraint.getCount() != 1) ? ARTIFACT_EXACTLY_INDEX : ARTIFACT_EXACTLY_ONE_INDEX]),
								String.valueOf(constraint.getCount()), 
								constraint.getType()));
						errors.add(constraintError);
					}
					break;
				
				case 1: // at least
					if (constraintError.totalCount < constraint.getCount() ) {
						constraintError.setErrorMessage(MessageFormat.format(
								CommonMessages.getString(ARTIFACT_ERRORS[constraint.getMatchType().getValue()][ARTIFACT_ATLEAST_INDEX]),
								String.valueOf(constraint.getCount()), 
								constraint.getType()));
						errors.add(constraintError);
					}
					break;

				case 2: // up to
					if (constraintError.totalCount > constraint.getCount() ) {
						constraintError.setErrorMessage(MessageFormat.format(
								CommonMessages.getString(ARTIFACT_ERRORS[constraint.getMatchType().getValue()][ARTIFACT_UPTO_INDEX]),
								String.valueOf(constraint.getCount()), 
								constraint.getType()));
						errors.add(constraintError);
					}
					break;
				}
			}        	
        }
		return (ArtifactConstraintValidationError[])errors.toArray(new ArtifactConstraintValidationError[errors.size()]);
    }
    
    /**
     * Validation for ArtifactConstraints
     * @param constraints the constraints
     * @param artifacts the list of artifacts
     */
    private void validateArtifactConstraints(List constraints, List artifacts) {
	    // Folders are not counted themselves. Their children are descended into recursively, and
	    // null entries are skipped.
	    if (!artifacts.isEmpty()) {

	        Iterator itr2 = artifacts.iterator();
	        while (itr2.hasNext()) {
	            Artifact artifact = (Artifact) itr2.next();
	            if (artifact == null)
	                continue;
	            
	            if (ArtifactAdapter.isFolder(artifact)) {
	                validateArtifactConstraints(constraints, artifact.getArtifact());
	            } else {
	            	Iterator iter = constraints.iterator();
	            	while (iter.hasNext()) {
	            		ArtifactConstraintValidationError constraintError = (ArtifactConstraintValidationError)iter.next();
	    				ArtifactConstraint constraint = constraintError.getConstraint();
		                String constraintType = constraint.getType();
		                
		                // A constraint with an empty type never matches, so its total stays 0.
		                if (constraintType.length() == 0)
		                    continue;
		                
		                switch (constraint.getMatchType().getValue()) {
		                case 0: // format
		                    // Format and label matches are exact and case-sensitive. Extension
		                    // matches below ignore case.
		                    if (constraintType.equals(getAccessor().getFormat(artifact))) {
		                    	constraintError.totalCount++;
		                    }
		                    break;
		                case 1: // label
		                    if (constraintType.equals(getAccessor().getLabel(artifact))) {
		                    	constraintError.totalCount++;
		                    }
		                    break;
		                case 2: // file extension
		                	// The extension comes from the artifact name, or from the reference
		                	// value when there is no name. For example, "lib.tar.gz" gives "gz".
		                	String extName = artifact.getName();
		                    if (extName == null) {
		                        Reference ref = artifact.getReference();
		                        // Leaves the switch without counting: an artifact with neither a
		                        // name nor a reference value cannot match an extension.
		                        if (ref == null || ref.getValue() == null)
		                            break;
		                        extName = ref.getValue();
		                    }
		                    int periodIndex = extName.lastIndexOf('.');
		                    if (periodIndex != -1) {
		                        extName = extName.substring(periodIndex + 1);
		                    } else {
		                    	// A name without a period gets an empty extension. Because empty
		                    	// constraint types are skipped above, it never matches.
		                    	extName = ""; //$NON-NLS-1$
		                    }
		                    if (constraintType.equalsIgnoreCase(extName)) {
			                    constraintError.totalCount++;
		                    }
		                    break;
		                }
	            	}
	            }
	        }
	    }
	}

    /**
     * Validate that required custom attributes are set
     * @return array of CustomAttibuteValidationError with message field filled in
     */
    public CustomAttibuteValidationError[] validateCustomAttributes() {
    	initialize();
    	List errors = new ArrayList();
        if (customAttributes != null && !customAttributes.isEmpty()) {
	        // The map is keyed by attribute URI string, the same form built in initialize().
	        Map attrMap = assetAcc.getCustomAttributes();
	        
	        for (ListIterator iterator = requiredAttributes.listIterator(); iterator.hasNext(); ) {
	        	AttributeConstraint constraint = (AttributeConstraint)iterator.next();
	        	// After next(), previousIndex() is the index of the current constraint. It picks
	        	// the URI from the parallel list.
	        	String attributeURI = (String)requiredAttributeURIs.get(iterator.previousIndex());
	        	ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute)attrMap.get(attributeURI);
	        	
	        	// A missing attribute and one that exists but is unset are both errors. The
	        	// message uses the attribute's own name and URI when present, and otherwise the
	        	// constraint's name and its computed URI.
	        	if (ca == null || !ca.isAttributeSet()) {
	        		errors.add(new com.ibm.ram.common.util.CustomAttibuteValidationError(constraint, 
	        				MessageFormat.format(CommonMessages.getString("validation.customattibute"), //$NON-NLS-1$
	        						ca != null ? ca.getName() : constraint.getAttributeName()),
	        				ca != null ? ca.getURIString() : attributeURI));
	        	}
	        }
        }
		return (CustomAttibuteValidationError[])errors.toArray(new CustomAttibuteValidationError[errors.size()]);
    }
    
    /**
     * Returns the Asset Type URI String of an asset.
     * @param assetId the id of the Asset
     * @param assetVersion the version of the Asset
     * @return the Asset Type URI String
     */
    protected abstract String getAssetTypeURIString(String assetId, String assetVersion);
    
    /**
     * Returns the Asset Type name based on the URI encoded value.
     * @param assetTypeUri the URI encoded value of the Asset Type.
     * @return the Asset Type name
     */
    protected abstract String getAssetTypeName(String assetTypeUri);
    
    /**
     * Returns the asset relationship name based on the encoded value.
     * @param relationshipType the asset relationship value.
     * @return the asset relationship name
     */
    protected abstract String getRelationshipDisplayName(String relationshipType);
    
    /**
     * Validate the constraints relating to relationships to other assets.
     * @return the array of RelationshipConstraintValidationError objects with the messages set
     */
    public RelationshipConstraintValidationError[] validateRelationshipConstraints() {
    	initialize();
    	List errors = new ArrayList();
    	
    	if (this.relationshipContraints != null && !relationshipContraints.isEmpty()) {
	        ResourceSet rset = getAccessor().getManifestResourceSet();

	        List initialErrs = new ArrayList(relationshipContraints.size());

	        Iterator iter = relationshipContraints.iterator();
	        while (iter.hasNext()) {
	            RelationshipConstraint constraint = (RelationshipConstraint)iter.next();
	            
	            // The required asset type is resolved to a URI string once per constraint, so it
	            // can be compared with each related asset's type.
	            initialErrs.add(new RelationshipConstraintValidationError(constraint, com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(constraint.getRequiredAssetType(), rset)));
	        }
	        	        
	        List relatedAssets = assetAcc.getRelatedAssets();
	        if (relatedAssets.size() > 0) {
	        	iter = relatedAssets.iterator();
	            while (iter.hasNext()) {
	                RelatedAsset ra = (RelatedAsset)iter.next();
	                
	                Iterator iterator = initialErrs.iterator();
	            	while (iterator.hasNext()) {
	                	RelationshipConstraintValidationError constraintError = (RelationshipConstraintValidationError)iterator.next();
	            		RelationshipConstraint constraint = constraintError.getConstraint();

	            		// A related asset counts toward every constraint whose relationship
	            		// matches. When a required asset type is set, the asset's type URI must
	            		// also be equal.
	            		if (constraint.getRelationship().equals(ra.getRelationshipType())) {
	            			if (constraint.getRequiredAssetType() != null) {
	            				if (constraintError.getConstraintAssetTypeURI().equals(getAssetTypeURIString(ra.getAssetId(), ra.getAssetVersion()))) {
	            					constraintError.totalCount++;
	            				}
	            			} else {
            					constraintError.totalCount++;
	            			}
	            		}
	                }
	            }
	        }
	        // check compliance
	        
//	          constants for relationship count messages
	        final int RELATED_EXACTLY_INDEX = 0;
			final int RELATED_ATLEAST_INDEX = 1;
			final int RELATED_UPTO_INDEX = 2;
			final int RELATED_EXACTLY_ONE_INDEX = 3;
			// Row 0 holds messages without a required asset type and row 1 holds messages that
			// name one. Columns follow the RELATED_*_INDEX constants.
			String [][] RELATED_ERRORS = {
				{ 	"validation.related.exactly", "validation.related.atleast", "validation.related.upto", "validation.related.exactly.one", 	}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				{ 	"validation.related.exactly.reqAsset", "validation.related.atleast.reqAsset", "validation.related.upto.reqAsset", "validation.related.exactly.one.reqAsset", 	}, //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			};
			
	        // Reassigned on every pass, so a name from one constraint never carries into the next.
	        String rqdAssetType = null;
	        iter = initialErrs.iterator();
	        while (iter.hasNext()) {
	        	RelationshipConstraintValidationError constraintError = (RelationshipConstraintValidationError)iter.next();
	        	RelationshipConstraint constraint = constraintError.getConstraint();
	        	
	        	if (constraint.getRequiredAssetType() != null) {
	        		rqdAssetType = getAssetTypeName(constraintError.getConstraintAssetTypeURI());
	                // An empty type name is treated like no name, which selects the message form
	                // without the asset type.
	                if (rqdAssetType != null && rqdAssetType.length() == 0) {
	                	rqdAssetType = null;
	                }
	        	} else {
	        		rqdAssetType = null;
	        	}
	        	
	        	switch (constraint.getCountType().getValue()) {
		        case 0: // exactly
		            if (constraint.getCount() != constraintError.totalCount) {
	                	if (rqdAssetType == null) {
	                		// Counts other than 1 use the numbered message. A count of 1 uses the
	                		// single form, which passes null in place of the count.
	                		if (constraint.getCount() != 1) {
								constraintError.setErrorMessage( 
										MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[RELATED_EXACTLY_INDEX][0]), 
											  String.valueOf(constraint.getCount()), 
											  constraint.getRelationship())
								);
	                		} else {
								constraintError.setErrorMessage(
										MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[RELATED_EXACTLY_INDEX][RELATED_EXACTLY_ONE_INDEX]), 
											  new Object[] { null, 
											  constraint.getRelationship() })
								);	                			
	                		}
	                	} else {
	                		if (constraint.getCount() != 1) {
								constraintError.setErrorMessage( 
										MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[1][RELATED_EXACTLY_INDEX]), 
											  String.valueOf(constraint.getCount()), 
											  constraint.getRelationship(), 
											  rqdAssetType)
								);
	                		} else {
								constraintError.setErrorMessage(
										MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[1][RELATED_EXACTLY_ONE_INDEX]), 
											  new Object[] { null, 
											  constraint.getRelationship(),
											  rqdAssetType })
								);	                			
	                		}
	                	}
						errors.add(constraintError);
		            }		            
		            break;
		        case 1: // at least
		            // "At least" and "up to" always use the numbered form, with or without the
		            // required asset type name.
		            if (constraintError.totalCount < constraint.getCount() ) {
	                	if (rqdAssetType == null) {
	                		constraintError.setErrorMessage(
	                				MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[0][RELATED_ATLEAST_INDEX]), 
	                					  String.valueOf(constraint.getCount()), 
	                					  constraint.getRelationship())
	                		);
	                	} else {
	                		constraintError.setErrorMessage(
	                				MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[1][RELATED_ATLEAST_INDEX]), 
	                					  String.valueOf(constraint.getCount()), 
	                					  constraint.getRelationship(), 
	                					  rqdAssetType)
	                		);	                			                		
	                	}
						errors.add(constraintError);
		            }
		            break;
		        case 2: // up to
		            if (constraintError.totalCount > constraint.getCount() ) {
	                	if (rqdAssetType == null) {
			                constraintError.setErrorMessage(
			                		MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[0][RELATED_UPTO_INDEX]), 
			                			String.valueOf(constraint.getCount()), 
			                			constraint.getRelationship())
			                );
	                	} else {
			                constraintError.setErrorMessage(
			                		MessageFormat.format(CommonMessages.getString(RELATED_ERRORS[1][RELATED_UPTO_INDEX]), 
			                			    String.valueOf(constraint.getCount()), 
			                			    constraint.getRelationship(), 
			                			    rqdAssetType)
			                );	                		
	                	}
						errors.add(constraintError);
		            }
		            break;
		        }
	        }
    	}
		return (RelationshipConstraintValidationError[])errors.toArray(new RelationshipConstraintValidationError[errors.size()]);
    }
}
