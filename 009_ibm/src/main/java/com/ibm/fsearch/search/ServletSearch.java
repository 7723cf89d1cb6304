/*
 * Static helpers behind the asset search servlet, plus the request beans it fills from JSON.
 * doSearch sends a SearchRequest to AssetManager, either as a full ranked search or as a
 * facet-count-only search. It converts the result with the facet mappings for the session locale.
 * getCategorySchemas walks every classification schema's descriptor tree recursively through
 * getSchema, getCategories and getSubCategories, building a CategorySchema per schema. getUsers
 * resolves user ids, getCategoryTable prints the same descriptor tree to standard output, and
 * getJsonClassMap names the element class for the two facet-selection list properties.
 */
package com.ibm.fsearch.search;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.config.FacetMappingsSet;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.util.DataUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServletSearch {
	
	private static final Logger logger = Logger.getLogger(ServletSearch.class);
	
	public static final String ASSET_URI = "/findAssets/";

	public static final String JSON_TYPE = "application/json";
	
	public static class SearchRequest {		
		/**
		 * The default is a one-element list holding "*"; Arrays.asList gives a fixed-size list, so
		 * callers must replace it through setTextQueries rather than add to it.
		 */
		private List textQueries = Arrays.asList(new String[] {"*"});
		private List facetSelections = new ArrayList();
		private List allSelections = new ArrayList();
		/**
		 * Without setters, results are sorted by score, highest first.
		 */
		private String sort = "score";
		private String sortDirection = "desc";
		private boolean searchArtifacts = false;
		/**
		 * The default page is the first 100 hits: offset 0 with a limit of 100.
		 */
		private int offset = 0;
		private int maxResults = 100;
		/**
		 * When true, doSearch takes the facet-count path, which does not pass sort, direction,
		 * offset, maxResults or searchRecords.
		 */
		private boolean searchFacetCountsOnly = false;
		private boolean searchRecords = false;
		private boolean searchForums = false;
		private boolean searchShadowAssets = false;
		private boolean publishedArtifactAsChildren = false;
		
		
		public SearchRequest() {
		}

		/**
		 * The text queries to perform
		 */
		public List getTextQueries() {
			return textQueries;
		}

		/**
		 * The text queries to perform 
		 */
		public void setTextQueries(List textQueries) {
			this.textQueries = textQueries;
		}

		/**
		 * The selected facets
		 */
		public List getFacetSelections() {
			return facetSelections;
		}

		/**
		 * The selected facets 
		 */
		public void setFacetSelections(List facetSelections) {
			this.facetSelections = facetSelections;
		}
				
		public List getAllSelections() {
			return allSelections;
		}
		
		public void setAllSelections(List allSelections) {
			this.allSelections = allSelections;
		}

		public String getSort() {
			return sort;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		
		public String getSortDirection() {
			return sortDirection;
		}
		
		public void setSortDirection(String sortDirection) {
			this.sortDirection = sortDirection;
		}		

		/**
		 * Whether to search for artifacts or not
		 */
		public boolean isSearchArtifacts() {
			return searchArtifacts;
		}
		
		/**
		 * Whether to search for artifacts or not
		 */
		public void setSearchArtifacts(boolean searchArtifacts) {
			this.searchArtifacts = searchArtifacts;
		}

		
		/**
		 * The offset of the first result
		 */
		public int getOffset() {
			return offset;
		}

		/**
		 * The offset of the first result
		 */
		public void setOffset(int offset) {
			this.offset = offset;
		}

		public int getMaxResults() {
			return maxResults;
		}

		public void setMaxResults(int maxResults) {
			this.maxResults = maxResults;
		}

		public boolean isSearchRecords() {
			return searchRecords;
		}

		public void setSearchRecords(boolean searchRecords) {
			this.searchRecords = searchRecords;
		}

		public boolean isSearchForums() {
			return searchForums;
		}

		public void setSearchForums(boolean searchForums) {
			this.searchForums = searchForums;
		}

		public boolean isSearchShadowAssets() {
			return searchShadowAssets;
		}

		public void setSearchShadowAssets(boolean searchShadowAssets) {
			this.searchShadowAssets = searchShadowAssets;
		}
		
		public boolean isPublishedArtifactAsChildren() {
			return publishedArtifactAsChildren;
		}

		public void setPublishedArtifactAsChildren(boolean publishedArtifactAsChildren) {
			this.publishedArtifactAsChildren = publishedArtifactAsChildren;
		}
		
		public boolean isSearchFacetCountsOnly() {
			return searchFacetCountsOnly;
		}

		public void setSearchFacetCountsOnly(boolean searchFacetCountsOnly) {
			this.searchFacetCountsOnly = searchFacetCountsOnly;
		}


	}
	
	/**
	 * Unlike the other two request beans this class is not static, so each instance needs an
	 * enclosing ServletSearch instance.
	 */
	public class SearchSchemaRequest {
		private String schema;
		public String getSchema() {
			return schema;
		}
		public void setSchema(String schema) {
			this.schema = schema;
		}		
	}
	
	public static class UserSearchRequest {
		/**
		 * getUsers loops over this array without a null check, so it must be set before that call.
		 */
		private String[] uid;

		public String[] getUid() {
			return uid;
		}

		public void setUid(String[] uid) {
			this.uid = uid;
		}
	}
	
	/**
	 * Returns null when the query is rejected with InvalidQueryException; any other exception
	 * propagates to the caller. The three trailing boolean arguments are the same literals on both
	 * paths.
	 */
	public static SearchResultSO doSearch(IUser user, SearchRequest searchRequest) {
		
		SearchResultSO retVal = null;
		
		try {
			SearchResults sr = null;

			if (!searchRequest.isSearchFacetCountsOnly()){
				sr = AssetManager.getInstance().searchAssets(user, searchRequest.getTextQueries(),
						searchRequest.getFacetSelections(), searchRequest
								.getAllSelections(), searchRequest.getSort(),
								searchRequest.getSortDirection(), searchRequest
										.getOffset(), searchRequest.getMaxResults(),
								searchRequest.isSearchArtifacts(), 
								searchRequest.isSearchRecords(), true, false, false);
				
			}
			else {
				// Only the text queries, facet selections, all-selections and the artifact flag
				// reach the facet-count search.
				sr = AssetManager.getInstance().searchForFacetCountsOnly(user, 
						searchRequest.getTextQueries(), searchRequest.getFacetSelections(),
						searchRequest.getAllSelections(), searchRequest.isSearchArtifacts(), 
						true, false, false);	
			}
			FacetMappingsSet facetMappingSet = AssetManager.getInstance().getFacetMappingsSet();
			// The mapping key is the locale's toString form, for example "en_US" for US English,
			// so a locale without an entry gets whatever getMappings returns for an unknown key.
			FacetMappings fm = facetMappingSet.getMappings(SessionHandler.getSessionHandler().getLocale().toString());
			// The same conversion runs for both search paths, so callers get one result type
			// either way.
			retVal = DataUtilities.copySearchResultSO(sr, fm);			
		} catch (InvalidQueryException iqe) {
			logger.error("Invalid query", iqe);
			retVal = null;
		}
		
		return retVal;
	}	
	
	/**
	 * Produces one CategorySchema per schema in the order the manager lists them, taking the URI
	 * from the stored schema object and the name and categories from the parsed schema.
	 */
	public static CategorySchema[] getCategorySchemas() {		
		List schemas = new ArrayList();
		ClassificationSchemaManager manager = ClassificationSchemaManager
				.getInstance(IRepositoryAccess.FACTORY.getInstance());
		List allSchemas = manager.getAllClassificationSchemas();
		for (Iterator iter = allSchemas.iterator(); iter.hasNext();) {
			ClassificationSchema_sdo sdo = (ClassificationSchema_sdo) iter.next();
			ClassificationSchema schema = manager.getSchema(sdo);
			schemas.add(getSchema(schema,sdo.getURI()));
		}
		return (CategorySchema[])schemas.toArray(new CategorySchema[schemas.size()]);
	}
	
	/**
	 * Ids with no user information are skipped, so the result can be shorter than the request; the
	 * order of the ids that resolve is kept.
	 */
	public static UserInformation[] getUsers(UserSearchRequest request) {
		List users = new ArrayList();
		IUserInformation user;
		com.ibm.ram.repository.security.SecurityManager manager = com.ibm.ram.repository.security.SecurityManager.getManager();
		String[] ids = request.getUid();
		for (int i=0; i<ids.length; i++) {
			user = manager.getUserInfo(ids[i]);
			if (user != null)
				users.add(user);
		}
		IUserInformation[] array = (IUserInformation[])users.toArray(new IUserInformation[users.size()]);
		return DataUtilities.copy(array);
	}

	private static CategorySchema getSchema(ClassificationSchema schema, String uri) {
		CategorySchema schemaData = new CategorySchema();
		schemaData.setName(schema.getName());
		schemaData.setURI(uri);
		schemaData.setCategories(getCategories(schema.getDescriptor()));
		return schemaData;
	}

	/**
	 * Only NodeDescriptor entries become categories and others are dropped. For example,
	 * descriptors [N1, X, N2] where X is not a node yield two categories, N1 and N2. A node with
	 * null specifics gets no subcategories set, rather than an empty array.
	 */
	private static Category[] getCategories(List descriptors) {
		List categories = new ArrayList();
		for (Iterator iter = descriptors.iterator(); iter.hasNext();) {
			Descriptor descriptor = (Descriptor) iter.next();
			if (descriptor instanceof NodeDescriptor) {
				Category category = new Category();
				category.setName(descriptor.getName());
				NodeDescriptor d = (NodeDescriptor) descriptor;
				List specifics = d.getSpecific();
				if (specifics != null  ) {
					category.setSubCategories(getSubCategories(specifics));
				}
				categories.add(category);
			}
		}
		return (Category[])categories.toArray(new Category[categories.size()]);
	}
	
	/**
	 * Applies the same filtering recursively, so the SubCategory nesting depth matches the
	 * descriptor tree depth; recursion ends at nodes whose specifics are null or contain no nodes.
	 */
	private static SubCategory[] getSubCategories(List descriptors) {
		List subCategories = new ArrayList();
		for (Iterator iter = descriptors.iterator(); iter.hasNext();) {
			Descriptor descriptor = (Descriptor) iter.next();
			if (descriptor instanceof NodeDescriptor) {
				SubCategory subCategory = new SubCategory();
				subCategory.setName(descriptor.getName());
				NodeDescriptor d = (NodeDescriptor) descriptor;
				List specifics = d.getSpecific();
				if (specifics != null  ) {
					subCategory.setSubCategories(getSubCategories(specifics));
				}
				subCategories.add(subCategory);
			}
		}
		return (SubCategory[])subCategories.toArray(new SubCategory[subCategories.size()]);		
	}	

	/**
	 * Prints each schema name, then its node tree indented by tabs. The user argument is not read
	 * by this method.
	 */
	public static void getCategoryTable(IUser user) {
		ClassificationSchemaManager manager = ClassificationSchemaManager
				.getInstance(IRepositoryAccess.FACTORY.getInstance());
		List schemas = manager.getAllClassificationSchemas();

		for (Iterator iter = schemas.iterator(); iter.hasNext();) {
			ClassificationSchema_sdo sdo = (ClassificationSchema_sdo) iter
					.next();
			ClassificationSchema schema = manager.getSchema(sdo);
			System.out.println("SCHEMA= " + schema.getName());
			
			descriptors(schema.getDescriptor(),"\t");
		}

	}

	/**
	 * Indentation grows by one tab per level: top-level nodes get "\t", their children "\t\t", and
	 * so on. Non-node descriptors and their subtrees are not printed.
	 */
	private static void descriptors(List descriptors, String prefix) {
		for (Iterator iter = descriptors.iterator(); iter.hasNext();) {
			Descriptor descriptor = (Descriptor) iter.next();
			if (descriptor instanceof NodeDescriptor) {
				System.out.println(prefix + descriptor.getName());
				NodeDescriptor d = (NodeDescriptor) descriptor;
				List specifics = d.getSpecific();
				if (specifics != null  ) {
					descriptors((d.getSpecific()), "\t" + prefix);
				}
			}
		}
	}
	
	/**
	 * JSON property names whose list elements are to be read as FacetSelection objects; they match
	 * the SearchRequest facetSelections and allSelections properties.
	 */
	public static final String FACET_SELECTIONS_VARIABLE = "facetSelections";
	public static final String ALL_FACET_SELECTIONS_VARIABLE = "allSelections";
	public static final Class FACET_SELECTIONS_CLASS = FacetSelection.class;	

	
	private static Map jsonClassMap = null;
	/**
	 * Built lazily on the first call; synchronized on the class so concurrent first calls cannot
	 * each build a map. The same HashMap is returned to every caller afterwards, so changes made
	 * by one caller are seen by all.
	 */
	public static synchronized Map getJsonClassMap() {
		if (jsonClassMap == null) {
			jsonClassMap = new HashMap();
			jsonClassMap.put(FACET_SELECTIONS_VARIABLE, FACET_SELECTIONS_CLASS);
			jsonClassMap.put(ALL_FACET_SELECTIONS_VARIABLE, FACET_SELECTIONS_CLASS);
		}

		return jsonClassMap;
	}
}
