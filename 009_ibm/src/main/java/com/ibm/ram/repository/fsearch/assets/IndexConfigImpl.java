/*
 * Declares the field names of the asset search index and registers each one, in a fixed order, in
 * the results collection inherited from AbstractIndexConfig. Each field becomes the primary key, a
 * facet, a searchable text field or a stored field. The constructor keeps the given classification
 * schemas and then runs load. load adds the primary key, a Classification facet, one facet per
 * node descriptor of every schema, five fixed facets, the searchable text fields and finally the
 * stored fields. The public arrays tell readers of query results which fields to fetch at once and
 * which to fetch later, and getTranslatedField forms the per-locale names of the name and short
 * description fields.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.IndexField;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.util.FacetConverter;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Defines the searchable, facetable and storable fields
 * that are necessary for the ram index.
 */
public class IndexConfigImpl extends AbstractIndexConfig {

	/**
	 * These constants are the field names that load passes to IndexField, so changing a value
	 * renames that field in the config built here.
	 */
	public static final String PARENT_ASSET_ID = "_parent_id_";
	public static final String PARENT_ASSET_GUID = "_parent_guid_";
	public static final String PARENT_ASSET_VERSION = "_parent_version_";
	public static final String ASSET_ID = "_id_";
	public static final String ASSET_GUID = "_guid_";
	public static final String ASSET_NAME = "_name_";
	public static final String ASSET_VERSION = "_version_";
	public static final String ASSET_GUID_VERSION = "guidVersion";
	public static final String ASSET_SHORT_DESCRIPTION = "_shortDescription_";
	public static final String ASSET_STATE = "_state_";
	public static final String ASSET_STATE_ID = "_stateId_";
	/**
	 * ASSET_DATE is registered as searchable text while ASSET_DATE_TIME is registered as a stored
	 * field; the same split into a searchable _DATE field and a stored _DATE_TIME field holds for
	 * the submit date and for each state date below.
	 */
	public static final String ASSET_DATE = "_lastModifiedDate_";
	public static final String ASSET_DATE_TIME = "_lastModified_";
	public static final String ASSET_DESCRIPTION = "_description_";
	public static final String ASSET_ROLES = "_roles_";
	public static final String ASSET_SEARCH_ROLES = "_searchRoles_";
	public static final String ASSET_DETAIL_ROLES = "_detailRoles_";
	public static final String ASSET_DOWNLOAD_ROLES = "_downloadRoles_";
	public static final String ASSET_GROUP = "_group_";
	public static final String CLASSIFICATION_METADATA = "_classifMetadata_";
	public static final String SOLUTION_METADATA = "_solutionMetadata_";
	public static final String USAGE_METADATA = "_usageMetadata_";
	public static final String PROFILE_METADATA = "_profileMetadata_";
	public static final String ASSET_OWNERS = "_owners_";
	public static final String STORED_OWNERS = "_storedOwners_";
	public static final String ASSET_RATING = "_rating_";
	public static final String ASSET_TYPE = "_type_";
	public static final String ASSET_LAST_MODIFIER = "_lastModifiedBy_";
	public static final String ASSET_SUBMITTER = "_submitter_";
	public static final String ASSET_SUBMIT_DATE = "_submitDate_";
	public static final String ASSET_SUBMIT_DATE_TIME = "_submitDateTime_";
	public static final String ASSET_CUSTOM_ATTRIBUTE_NAMES = "_customAttributesNames_";
	public static final String ASSET_CUSTOM_ATTRIBUTE_VALUES = "_customAttributesValues_";
	public static final String ASSET_CUSTOM_ATTRIBUTE_PAIRS = "_customAttributesPairs_";
	public static final String COMMUNITY_ID = "_communityId_";
	
	//metric metadata
	public static final String ASSET_STATE_APPROVE_DATE = "_stateApproveDate_";	  
	public static final String ASSET_STATE_ARCHIVE_DATE = "_stateArchiveDate_";	  
	public static final String ASSET_STATE_ASIS_DATE = "_stateAsIsDate_";		
	public static final String ASSET_STATE_DRAFT_DATE = "_stateDraftDate_";		
	public static final String ASSET_STATE_EVALREVIEW_DATE = "_stateEvalReviewDate_";	
	public static final String ASSET_STATE_PLANREVIEW_DATE = "_statePlanReviewDate_";	
	public static final String ASSET_STATE_RETIRE_DATE = "_stateRetireDate_";	  
	public static final String ASSET_STATE_REVIEW_DATE = "_stateReviewDate_";	  
	/**
	 * All eight of these are passed to createStoredField with true, unlike the parent, submission
	 * and other-version fields, which load registers with false.
	 */
	public static final String ASSET_STATE_APPROVE_DATE_TIME = "_stateApproveDateTime_";	  
	public static final String ASSET_STATE_ARCHIVE_DATE_TIME = "_stateArchiveDateTime_";	  
	public static final String ASSET_STATE_ASIS_DATE_TIME = "_stateAsIsDateTime_";		
	public static final String ASSET_STATE_DRAFT_DATE_TIME = "_stateDraftDateTime_";		
	public static final String ASSET_STATE_EVALREVIEW_DATE_TIME = "_stateEvalReviewDateTime_";	
	public static final String ASSET_STATE_PLANREVIEW_DATE_TIME = "_statePlanReviewDateTime_";	
	public static final String ASSET_STATE_RETIRE_DATE_TIME = "_stateRetireDateTime_";	  
	public static final String ASSET_STATE_REVIEW_DATE_TIME = "_stateReviewDateTime_";	  
	/**
	 * Listed in FIELDS_TO_LOAD, and registered in load as searchable text with true then false
	 * rather than as a stored field.
	 */
	public static final String ASSET_MANAGEMENT_STYLE = "_shadowfromserver_";
	/**
	 * Lazily loaded, and registered in load as a stored field with true.
	 */
	public static final String ASSET_REMOTE_SERVER_NAME = "_remoteservername_";
	/** Whether the asset is a submission copy (a draft of an update) and, if so, its main asset's version. */
	public static final String ASSET_SUBMISSION = "_submission_";
	/**
	 * ASSET_SUBMISSION and ASSET_OTHER_VERSION are both in FIELDS_TO_LOAD and are both registered
	 * as stored fields with false.
	 */
	public static final String ASSET_OTHER_VERSION = "_otherVersion_";
	//constant field name and fixed values
	public static final String CONSTANT = "_constantValue_";
	/**
	 * CONSTANT_VALUE and CONSTANT_VALUE_2 are fixed values kept beside the CONSTANT field name;
	 * load registers only CONSTANT itself, as searchable text.
	 */
	public static final String CONSTANT_VALUE = "\u0132\u0132\u0132\u0132\u0132";
	public static final String CONSTANT_VALUE_2 = "=";
	
	//relationships
	public static final String ASSET_RELATIONSHIP_TYPES= "_relationshipTypes_";
	/**
	 * Of the four relationship fields, only ASSET_RELATIONSHIPS is registered in load with its
	 * first flag true; all four are in FIELDS_TO_LAZY_LOAD.
	 */
	public static final String ASSET_RELATIONSHIP_GUIDS= "_relationshipGuids_";
	public static final String ASSET_RELATIONSHIP_NAMES= "relationshipNames_";
	public static final String ASSET_RELATIONSHIPS = "_relationships_";
	
	public static final String IS_ASSET_MANAGER_SEARCHABLE = "_userSearchableAsset_";
	//discussion forums
	public static final String ASSET_FORUM_IDS= "_forumId_";
	
	/**
	 * These fields will be loaded into the query results.
	 */
	public static final String[] FIELDS_TO_LOAD = {ASSET_ID, ASSET_GUID, ASSET_NAME, ASSET_VERSION, ASSET_STATE, ASSET_STATE_ID, ASSET_GROUP, 
							 					   ASSET_RATING, ASSET_DATE_TIME, ASSET_DETAIL_ROLES, ASSET_DOWNLOAD_ROLES, 
							 					   PARENT_ASSET_ID, PARENT_ASSET_GUID, PARENT_ASSET_VERSION, ASSET_MANAGEMENT_STYLE, COMMUNITY_ID,
							 					   ASSET_SUBMISSION, ASSET_OTHER_VERSION};
	
	/**
	 * These fields will be lazy loaded when asked for query results. These fields are 
	 * indexed to be searched on, but are not directly added to the query results. 
	 */
	public static final String[] FIELDS_TO_LAZY_LOAD = {ASSET_SHORT_DESCRIPTION, ASSET_DATE, ASSET_DESCRIPTION, ASSET_ROLES, ASSET_SEARCH_ROLES, 
														CLASSIFICATION_METADATA, SOLUTION_METADATA, USAGE_METADATA, PROFILE_METADATA, ASSET_OWNERS, 
														ASSET_TYPE, ASSET_LAST_MODIFIER, ASSET_SUBMITTER, ASSET_SUBMIT_DATE, ASSET_SUBMIT_DATE_TIME,
														ASSET_STATE_APPROVE_DATE, ASSET_STATE_ARCHIVE_DATE, ASSET_STATE_ASIS_DATE,		
														ASSET_STATE_DRAFT_DATE, ASSET_STATE_EVALREVIEW_DATE, ASSET_STATE_PLANREVIEW_DATE,	
														ASSET_STATE_RETIRE_DATE, ASSET_STATE_REVIEW_DATE,	
														ASSET_STATE_APPROVE_DATE_TIME, ASSET_STATE_ARCHIVE_DATE_TIME, ASSET_STATE_ASIS_DATE_TIME,		
														ASSET_STATE_DRAFT_DATE_TIME, ASSET_STATE_EVALREVIEW_DATE_TIME, ASSET_STATE_PLANREVIEW_DATE_TIME,	
														ASSET_STATE_RETIRE_DATE_TIME, ASSET_STATE_REVIEW_DATE_TIME,	
														ASSET_REMOTE_SERVER_NAME, CONSTANT, ASSET_CUSTOM_ATTRIBUTE_NAMES, ASSET_CUSTOM_ATTRIBUTE_VALUES,
														ASSET_CUSTOM_ATTRIBUTE_PAIRS, ASSET_RELATIONSHIPS, ASSET_RELATIONSHIP_TYPES, 
														ASSET_RELATIONSHIP_GUIDS, ASSET_RELATIONSHIP_NAMES, IS_ASSET_MANAGER_SEARCHABLE, 
														 STORED_OWNERS,ASSET_FORUM_IDS, ASSET_GUID_VERSION};


	/**
	 * Fields whose value may also be indexed per locale, under getTranslatedField's name: the
	 * first are loaded into the query results, the others lazy loaded, as their untranslated forms.
	 */
	public static final String[] TRANSLATED_FIELDS_TO_LOAD = {ASSET_NAME};
	public static final String[] TRANSLATED_FIELDS_TO_LAZY_LOAD = {ASSET_SHORT_DESCRIPTION};

	/**
	 * The name of a field's translation into the locale.
	 */
	public static String getTranslatedField(String field, Locale locale) {
		// Appends Locale.toString() directly with no separator, so ASSET_NAME with Locale.FRANCE
		// yields "_name_fr_FR" and with Locale.ENGLISH yields "_name_en"; writers and readers of a
		// translation have to build the name the same way to meet on one field.
		return field + locale;
	}

	/**
	 * Returns a new array on each call, so a caller that changes it affects no other caller; it
	 * holds the same two fields as the two TRANSLATED arrays together, and adding a translated
	 * field means updating both places.
	 */
	public String[] getTranslatedFields() {
		return new String[] {ASSET_NAME, ASSET_SHORT_DESCRIPTION};
	}
	
	/**
	 * Raw list expected to hold ClassificationSchema objects; load casts each element, so any
	 * other element type makes load throw ClassCastException.
	 */
	private List classificationSchemas;
	
	public IndexConfigImpl(List classificationSchemas) {
		this.classificationSchemas = classificationSchemas;
		// The schemas must be assigned before this call because load iterates them; a null list
		// makes construction fail with NullPointerException inside load.
		load();
	}
	
	/**
	 * Each call passes the full set of fields to results.add again, and the constructor already
	 * makes one call; additions follow the order of the code below.
	 */
	public void load() {
		//the primary key
		results.add(IndexField.createPrimaryKey(ASSET_ID, false));
		
		//fields to search on and facet results on
		results.add(IndexField.createFacet("Classification", false));
		//get all of the classification schemas
		Iterator iter = classificationSchemas.iterator();
		
		// For example, two schemas with three node descriptors each add six facets, in schema
		// order and then descriptor order; a node name present in both schemas is passed to
		// createFacet twice.
		while (iter.hasNext()) {
			ClassificationSchema schema = (ClassificationSchema)iter.next();
			// getDescriptor returns a raw collection, and each of its elements is cast to
			// Descriptor.
			Iterator iterator = schema.getDescriptor().iterator();
			while(iterator.hasNext()) {
				Descriptor descriptor = (Descriptor)iterator.next();
				// Only node descriptors become facets; any other descriptor kind is skipped.
				if (descriptor instanceof NodeDescriptor) {
					String name = descriptor.getName();
					// The facet is registered under the converted name rather than the
					// descriptor's own name, so code that queries these facets has to apply the
					// same conversion.
					name = FacetConverter.convertFacetName(name);
					//add all of the node names from the classification schemas
					results.add(IndexField.createFacet(name, false));
				}
			}
		}
		
		// Five fixed facets follow the schema facets; fTag is the only one of them created with
		// true.
		results.add(IndexField.createFacet("fState", false));
		results.add(IndexField.createFacet("fType", false));
		results.add(IndexField.createFacet("fGroup", false));
		results.add(IndexField.createFacet("fTag", true));
		results.add(IndexField.createFacet("fRate", false));
		
		//searchable fields
		
		//magnitude of 3
		results.add(IndexField.createSearchableText(ASSET_NAME, true, true, 3f));
		// With 3f, name and GUID matches carry 3 / 0.8 = 3.75 times the magnitude of a description
		// match.
		results.add(IndexField.createSearchableText(ASSET_GUID, true, true, 3f));
		// Uses the overload without a magnitude argument, as do most fields below.
		results.add(IndexField.createSearchableText(ASSET_VERSION, true, true));
		//magnitude of 2
		results.add(IndexField.createSearchableText(ASSET_SHORT_DESCRIPTION, true, false, 2f));
		//magnitude of 0.8
		results.add(IndexField.createSearchableText(ASSET_DESCRIPTION, false, false, 0.8f));
		
		// Of the four role fields, the two in FIELDS_TO_LOAD (detail and download roles) take true
		// as their first flag, and the two in FIELDS_TO_LAZY_LOAD take false.
		results.add(IndexField.createSearchableText(ASSET_ROLES, false, false));
		results.add(IndexField.createSearchableText(ASSET_SEARCH_ROLES, false, false));
		results.add(IndexField.createSearchableText(ASSET_DETAIL_ROLES, true, false));
		results.add(IndexField.createSearchableText(ASSET_DOWNLOAD_ROLES, true, false));
		//magnitude 1.5
		results.add(IndexField.createSearchableText(ASSET_OWNERS, false, false, 1.5f));
		// The four metadata fields all take both flags false and no magnitude.
		results.add(IndexField.createSearchableText(CLASSIFICATION_METADATA, false, false));
		results.add(IndexField.createSearchableText(SOLUTION_METADATA, false, false));
		results.add(IndexField.createSearchableText(USAGE_METADATA, false, false));
		results.add(IndexField.createSearchableText(PROFILE_METADATA, false, false));

		// Rating and state take true for both flags, like name and GUID, but carry no magnitude.
		results.add(IndexField.createSearchableText(ASSET_RATING, true, true));	
		results.add(IndexField.createSearchableText(ASSET_STATE, true, true));
		results.add(IndexField.createSearchableText(ASSET_DATE, true, false));
		results.add(IndexField.createSearchableText(ASSET_LAST_MODIFIER, false, false));
		// Shares the 1.5 magnitude of ASSET_OWNERS, and is the only searchable field in
		// FIELDS_TO_LAZY_LOAD created with both flags true.
		results.add(IndexField.createSearchableText(ASSET_SUBMITTER, true, true, 1.5f));
		results.add(IndexField.createSearchableText(ASSET_SUBMIT_DATE, false, false));
		
		//metric metadata
		results.add(IndexField.createSearchableText(ASSET_STATE_APPROVE_DATE, false, false));	  
		results.add(IndexField.createSearchableText(ASSET_STATE_ARCHIVE_DATE, false, false));	  
		results.add(IndexField.createSearchableText(ASSET_STATE_ASIS_DATE, false, false));		
		results.add(IndexField.createSearchableText(ASSET_STATE_DRAFT_DATE, false, false));		
		results.add(IndexField.createSearchableText(ASSET_STATE_EVALREVIEW_DATE, false, false));	
		results.add(IndexField.createSearchableText(ASSET_STATE_PLANREVIEW_DATE, false, false));	
		results.add(IndexField.createSearchableText(ASSET_STATE_RETIRE_DATE, false, false));	  
		results.add(IndexField.createSearchableText(ASSET_STATE_REVIEW_DATE, false, false));

		results.add(IndexField.createSearchableText(ASSET_MANAGEMENT_STYLE, true, false));
		
		//custom attributes
		results.add(IndexField.createSearchableText(ASSET_CUSTOM_ATTRIBUTE_NAMES, false, false));
		// Names, values and pairs of custom attributes are indexed as three separate fields, all
		// with both flags false.
		results.add(IndexField.createSearchableText(ASSET_CUSTOM_ATTRIBUTE_VALUES, false, false));
		results.add(IndexField.createSearchableText(ASSET_CUSTOM_ATTRIBUTE_PAIRS, false, false));
		
		//community access control
		results.add(IndexField.createSearchableText(COMMUNITY_ID, true, false));

		//relationship support	
		results.add(IndexField.createSearchableText(ASSET_RELATIONSHIP_TYPES, false, false));
		results.add(IndexField.createSearchableText(ASSET_RELATIONSHIP_GUIDS, false, false));
		results.add(IndexField.createSearchableText(ASSET_RELATIONSHIP_NAMES, false, false));
		results.add(IndexField.createSearchableText(ASSET_RELATIONSHIPS, true, false));

		results.add(IndexField.createSearchableText(IS_ASSET_MANAGER_SEARCHABLE, false, false));
		//discussion forums
		results.add(IndexField.createSearchableText(ASSET_FORUM_IDS, true, false));
		//fields to store
		
		results.add(IndexField.createStoredField(ASSET_DATE_TIME, true));
		// The stored fields mix load groups: ASSET_GROUP and ASSET_STATE_ID are in FIELDS_TO_LOAD
		// while ASSET_TYPE and ASSET_SUBMIT_DATE_TIME are lazily loaded, although all take true.
		results.add(IndexField.createStoredField(ASSET_GROUP, true));
		results.add(IndexField.createStoredField(ASSET_TYPE, true));
		results.add(IndexField.createStoredField(ASSET_STATE_ID, true));
		results.add(IndexField.createStoredField(ASSET_SUBMIT_DATE_TIME, true));
				
		//metric metadata
		results.add(IndexField.createStoredField(ASSET_STATE_APPROVE_DATE_TIME, true));	  
		results.add(IndexField.createStoredField(ASSET_STATE_ARCHIVE_DATE_TIME, true));	  
		results.add(IndexField.createStoredField(ASSET_STATE_ASIS_DATE_TIME, true));		
		results.add(IndexField.createStoredField(ASSET_STATE_DRAFT_DATE_TIME, true));		
		results.add(IndexField.createStoredField(ASSET_STATE_EVALREVIEW_DATE_TIME, true));	
		results.add(IndexField.createStoredField(ASSET_STATE_PLANREVIEW_DATE_TIME, true));	
		results.add(IndexField.createStoredField(ASSET_STATE_RETIRE_DATE_TIME, true));	  
		results.add(IndexField.createStoredField(ASSET_STATE_REVIEW_DATE_TIME, true));
		results.add(IndexField.createStoredField(ASSET_REMOTE_SERVER_NAME, true));
		results.add(IndexField.createStoredField(ASSET_SUBMISSION, false));
		results.add(IndexField.createStoredField(ASSET_OTHER_VERSION, false));
		
		// The parent id, GUID and version are in FIELDS_TO_LOAD, while ASSET_GUID_VERSION and
		// STORED_OWNERS are lazily loaded.
		results.add(IndexField.createStoredField(PARENT_ASSET_ID, false));
		results.add(IndexField.createStoredField(PARENT_ASSET_GUID, false));
		results.add(IndexField.createStoredField(PARENT_ASSET_VERSION, false));
		results.add(IndexField.createStoredField(ASSET_GUID_VERSION, false));
		// Owners are thus indexed twice, here as a stored field and earlier as the searchable
		// ASSET_OWNERS field with magnitude 1.5.
		results.add(IndexField.createStoredField(STORED_OWNERS, false));
		// CONSTANT is the last registration and the only searchable text field added after the
		// stored fields.
		results.add(IndexField.createSearchableText(CONSTANT, false, false));
	}
}
