/*
 * Static helpers that turn visual browse request beans into repository calls and copy the
 * repository's objects into serializable result beans. doSearch runs either a full asset search or
 * a facet-count-only search, cuts the tag facet down to its highest-count items with
 * CompareFiltersByCount, and copies the result using the facet mappings for the session's locale.
 * The schema methods walk each classification schema's descriptor tree recursively into Category
 * and SubCategory arrays. The favorite methods move saved canvases between Favorite SDOs and
 * VisualBrowseFavoriteSO beans, and getJsonClassMap lazily builds one shared map from both
 * selection variable names to FacetSelection.
 */
package com.ibm.ram.repository.visualbrowse;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.favorite.FavoritesManager;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class VisualBrowseServletData 
{
	private static final Logger logger = Logger.getLogger(VisualBrowseServletData.class);	
	
	/**
	 * Upper bound on tag facet items kept in a search result; doSearch trims the list to this size
	 * and also passes it to DataUtilities.copy.
	 */
	public static final int MAX_TAGS = 200;
	public static final String ASSET_URI = "/findAssets/";	
	public static final String  JSON_TYPE = "application/json";	
	public static final String FACET_SELECTIONS_VARIABLE = "facetSelections";
	public static final String ALL_FACET_SELECTIONS_VARIABLE = "allSelections";  
	public static final Class FACET_SELECTIONS_CLASS = FacetSelection.class;	
	
	
	/**
	 * Mutable parameter bean read by doSearch; its defaults are a "*" text query, no selections,
	 * score sort descending, offset 0 and at most 100 results.
	 */
	public static class SearchRequest
	{
		/**
		 * Arrays.asList gives a fixed-size list, so callers must replace the default through
		 * setTextQueries; adding to it throws UnsupportedOperationException.
		 */
		private List textQueries = Arrays.asList(new String[]{"*"});
		private List facetSelections = new ArrayList();
		private List allSelections = new ArrayList();
		private String sort = "score";
		private String sortDirection = "desc";
		private boolean searchArtifacts = false;
		private int offset = 0;
		private int maxResults = 100;
		/**
		 * When true, doSearch uses the facet-count-only search, which is not given sort,
		 * sortDirection, offset or maxResults.
		 */
		private boolean searchFacetCountsOnly = false;
		
		private boolean searchRecords = false;
		private boolean searchForums = false;
		private boolean searchShadowAssets = false;
		private boolean publishedArtifactAsChildren = false;
		
		public List getTextQueries() {
			return textQueries;
		}
		public void setTextQueries(List textQueries) {
			this.textQueries = textQueries;
		}
		public List getFacetSelections() {
			return facetSelections;
		}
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
		public boolean isSearchArtifacts() {
			return searchArtifacts;
		}
		public void setSearchArtifacts(boolean searchArtifacts) {
			this.searchArtifacts = searchArtifacts;
		}
		public int getOffset() {
			return offset;
		}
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
	 * Holds the ids that getUsers looks up; getUsers reads the array's length directly, so uid
	 * must be set before the call.
	 */
	public static class UserSearchRequest
	{
		private String uid[];

		public String[] getUid() {
			return uid;
		}

		public void setUid(String[] uid) {
			this.uid = uid;
		}
	}

	/**
	 * Declared without static, so creating one needs an enclosing VisualBrowseServletData
	 * instance.
	 */
	public class SearchSchemaRequest
	{
		private String schema;

		public String getSchema() {
			return schema;
		}

		public void setSchema(String schema) {
			this.schema = schema;
		}
	}

	/**
	 * Performs a basic search on the repository assets using
	 * the given user and search parameters 
	 * @param user the user performing the request
	 * @param searchRequest the search parameters
	 * @return matching assets structure containing tags for
	 * visual browsing or null
	 */
	public static SearchResultSO doSearch( IUser user, final SearchRequest searchRequest ) 
	{
		SearchResultSO retVal = null;
		try
		{
			SearchResults sr = null;
			// Picks the search mode; both branches pass the same text queries, selections and
			// artifact flag, so the facet data in either result is built from the same criteria.
			if (!searchRequest.isSearchFacetCountsOnly()){
				// The full search is the only branch that gets the sort field and direction and
				// the paging window of offset and maxResults.
				sr = AssetManager.getInstance().searchAssets( user, searchRequest.getTextQueries(), searchRequest.getFacetSelections(), searchRequest.getAllSelections(),
						searchRequest.getSort(), searchRequest.getSortDirection(), searchRequest.getOffset(), searchRequest.getMaxResults(), 
						searchRequest.isSearchArtifacts(), searchRequest.isSearchRecords(), true, false, false);
			} else {
				sr = AssetManager.getInstance().searchForFacetCountsOnly(user, searchRequest.getTextQueries(), searchRequest.getFacetSelections(), 
						searchRequest.getAllSelections(), searchRequest.isSearchArtifacts(), true, false, false);
			}
		
			IFacetMappingsSet facetMappingSet = AssetManager.getInstance().getFacetMappingsSet();
			// Mappings are looked up by the locale's string form, for example "en_US", so the
			// copied facet labels follow the current session's language.
			FacetMappings fm = facetMappingSet.getMappings(SessionHandler.getSessionHandler().getLocale().toString());
			// Trimming happens only above MAX_TAGS: a list of exactly 200 items keeps its original
			// order, while a list of 250 is sorted and cut.
			if (sr.getTags()!= null && sr.getTags().getItems() != null && sr.getTags().getItems().size() > MAX_TAGS){				
				List items = sr.getTags().getItems();
				//now sort out top tags
				Collections.sort(items, new CompareFiltersByCount());
				// subList is a view backed by the sorted list; with 250 items the facet ends up
				// holding the 200 with the largest counts.
				List topItemsList = items.subList(0, MAX_TAGS); 
				sr.getTags().setItems(topItemsList);
				
			}
			retVal = DataUtilities.copy(sr, fm, true, MAX_TAGS);
		}
		catch( InvalidQueryException e )
		{
			// Only an invalid query is caught here, and it gives the caller null; any other
			// exception from the search propagates.
			logger.error( "Invalid query", e );
			retVal = null;
		}
		return retVal;
	}
	
	/**
	 * Retrieve all classification schemas
	 * @return array of category schemas, never null
	 */
	public static CategorySchema[] getCategorySchemas( )
	{
		// Each stored schema SDO is resolved to its parsed schema and converted with getSchema; a
		// schema whose lookup fails is logged and skipped, so the array can be shorter than the
		// stored list.
		List schemas = new ArrayList();
		ClassificationSchemaManager manager = ClassificationSchemaManager.getInstance(IRepositoryAccess.FACTORY.getInstance());
		List allSchemas = manager.getAllClassificationSchemas();
		Iterator iter = allSchemas.iterator();
		while( iter.hasNext())
		{
			ClassificationSchema_sdo sdo = (ClassificationSchema_sdo) iter.next();
			try
			{
				ClassificationSchema schema = manager.getSchema(sdo);
				schemas.add(
						getSchema( schema, sdo.getURI()));			
			}
			catch (FileNotFoundException e)
			{
				logger.warn("Shouldn't occur", e);
			}
			catch (IRepositoryAccess.CollisionDetectedException e)
			{
				logger.warn("Shouldn't occur", e);
			}
		}
		return (CategorySchema[]) schemas.toArray(new CategorySchema[schemas.size()]);
	}
	/**
	 * Retrieve a list of users matching a UID
	 * @param request UID of persistent assets
	 * @return array of users, never null
	 */
	public static UserInformation[] getUsers( final UserSearchRequest request)
	{
		// Ids for which getUserInfo returns null are dropped, so the result has at most as many
		// entries as ids, in the same order; a null uid array throws NullPointerException here.
		List users = new ArrayList();
		com.ibm.ram.repository.security.SecurityManager manager = com.ibm.ram.repository.security.SecurityManager.getManager();
		String[] ids = request.getUid();
		for( int i = 0; i < ids.length; i++)
		{
			IUserInformation user = manager.getUserInfo(ids[i]);
			if (user != null)
				users.add(user);
		}
		IUserInformation[] array = (IUserInformation[]) users.toArray(new IUserInformation[users.size()]);
		return DataUtilities.copy(array);		
	}

	/**
	 * Retrieve a favorite by the VisualBrowseFavoriteBean id, currently the
	 * ID of the Favorite.  
	 * @param request favorite bean
	 * @return favorite bean or null of unable to find
	 */
	public static VisualBrowseFavoriteSO getFavorite( final VisualBrowseFavoriteSO request )
	{
		try
		{
			// Both a null result and FavoriteNotFoundException lead to a null return, so callers
			// only need to check for null.
			Favorite sdoFavorite = FavoritesManager.getInstance().getFavorite( request.getId() );
			if( sdoFavorite == null )
				return null;
			VisualBrowseFavoriteSO favorite = new VisualBrowseFavoriteSO();
			favorite.setId(sdoFavorite.getId());
			favorite.setName(sdoFavorite.getTitle());
			// The canvas text is read into memory; if reading fails the error is logged and the
			// favorite is still returned, with no canvas data set.
			Reader reader = sdoFavorite.getData();
			StringWriter sw = new StringWriter();
			try
			{
				Utilities.copyReader(reader, sw, null, true, true);
				favorite.setCanvasData(sw.toString());
			}
			catch (IOException e)
			{
				logger.error("Can not read favorite data",e);
			}
			// The thumbnail is handled like the canvas: a read failure is logged and leaves the
			// thumbnail unset, without stopping the return.
			InputStream is = sdoFavorite.getImageData();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();				
			try
			{
				Utilities.copyStreams(is, bo, null, true, true);
				favorite.setThumbnail(bo.toByteArray());					
			}
			catch (IOException e)
			{
				logger.error("Can not read favorite image data",e);
			}			
			return favorite;
		} catch( IRepositoryAccess.FavoriteNotFoundException e ) {
			logger.error( "Can not find favorite "+ request.getId());
		}
		return null;
	}	
	/**
	 * Delete a favorite belonging to a user
	 * @param canvas favorite to delete
	 * @param user the user doing the delete
	 */
	public static boolean deleteFavorite(VisualBrowseFavoriteSO canvas,	IUser user)
	{
		// Only the id of the given bean is used; the boolean comes straight from the favorites
		// manager.
		return FavoritesManager.getInstance().deleteFavorite(canvas.getId(), user);
	}

	/**
	 * Get a list of favorites to associate with a user
	 * @param user the user the favorites should be associated with
	 * @return non-null array of visual browse favorite beans
	 */
	public static VisualBrowseFavoriteSO[] getMyFavorites(IUser user)
	{
		
		// Only search-result favorites are fetched, and the returned array has one entry per
		// stored favorite in the same order.
		Favorite[] sdoFavorites = FavoritesManager.getInstance().getFavorites( user, FavoriteType.SEARCH_RESULT_LITERAL);
		VisualBrowseFavoriteSO[] favorites = new VisualBrowseFavoriteSO[sdoFavorites.length];
		for( int i = 0; i < favorites.length; i++)
		{
			favorites[i] = new VisualBrowseFavoriteSO( );
			favorites[i].setName(sdoFavorites[i].getTitle());
			favorites[i].setId(sdoFavorites[i].getId());			
			// Only the name, id and thumbnail are filled in; the canvas data is not loaded here,
			// and getFavorite must be called to get it.
			InputStream is = sdoFavorites[i].getImageData();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();				
			try
			{
				Utilities.copyStreams(is, bo, null, true, true);
				favorites[i].setThumbnail(bo.toByteArray());					
			}
			catch( IOException e )
			{
				// A failed image copy is logged and leaves that entry's thumbnail unset, while the
				// loop goes on with the remaining favorites.
				logger.error("Unable to copy favorite image data",e );
			}
		}
		return favorites;
	}
	
	
	/**
	 * Builds a new search-result Favorite owned by the user's database id and returns the int from
	 * storeFavorite. The user must be an IInternalUser, or the cast throws ClassCastException.
	 * Null canvas data or a null thumbnail makes the StringReader or ByteArrayInputStream
	 * constructor throw NullPointerException.
	 */
	public static int saveFavorite( final VisualBrowseFavoriteSO favorite, final IUser user)
	{
		Favorite sdoFavorite = SDOFactory.eINSTANCE.createFavorite();
		sdoFavorite.setFavoriteType(FavoriteType.SEARCH_RESULT_LITERAL);
		sdoFavorite.setUserId(((IInternalUser) user).getDBUserId());
		sdoFavorite.setTitle(favorite.getName());			
		// The canvas is stored as JSON text and the thumbnail as PNG bytes; getFavorite and
		// getMyFavorites read these streams back.
		sdoFavorite.setDataMimeType("text/json"); //$NON-NLS-1$
		sdoFavorite.setData(new StringReader(favorite.getCanvasData()));
		sdoFavorite.setImageMimeType("image/png"); //$NON-NLS-1$
		sdoFavorite.setImageData(new ByteArrayInputStream(favorite.getThumbnail()));
		
		return FavoritesManager.getInstance().storeFavorite(sdoFavorite);
	}
	/**
	 * Convenience method to transfer the schema data to a CategorySchema
	 * @param schema the source
	 * @param uri the URI string
	 * @return a non-null category schema object
	 */
	private static CategorySchema getSchema( ClassificationSchema schema, String uri)
	{
		// The URI is passed in separately because the parsed schema is built from the SDO, which
		// is where getCategorySchemas reads the URI.
		CategorySchema schemaData = new CategorySchema();
		schemaData.setName(schema.getName());
		schemaData.setURI(uri);
		schemaData.setCategories(getCategories(schema.getDescriptor()));
		return schemaData;
	}
	/**
	 * Convenience method to transfer a list of descriptors to categories
	 * @param descriptors list of descriptors from the schema
	 * @return array of category objects, never null
	 */
	private static Category[] getCategories( List descriptors )
	{
		// Only NodeDescriptor entries become categories, and others are skipped; when a node has
		// no specific list, its subcategories are left unset rather than set to an empty array.
		List categories = new ArrayList();
		Iterator iter = descriptors.iterator();
		while( iter.hasNext())
		{
			Descriptor descriptor  = (Descriptor) iter.next();
			if( descriptor instanceof NodeDescriptor)
			{
				Category category = new Category();
				category.setName(descriptor.getName());
				NodeDescriptor d = (NodeDescriptor) descriptor;
				List specifics = d.getSpecific();
				if (specifics != null)
				{
					category.setSubCategories(getSubCategories(specifics));			
				}
				categories.add(category);
			}
		}
		return (Category[]) categories.toArray(new Category[categories.size()]);
	}
	/**
	 * Convenience method to transform a list of descriptors into an array 
	 * of sub-category objects
	 * @param descriptors descriptor list
	 * @return sub-category array, never null
	 */
	private static SubCategory[] getSubCategories( List descriptors)
	{
		// Recurses through each node's specific list, so the SubCategory nesting follows the
		// descriptor tree to its full depth, skipping any descriptor that is not a NodeDescriptor.
		List subCategories = new ArrayList();
		Iterator iter = descriptors.iterator();
		while( iter.hasNext())
		{
			Descriptor descriptor  = (Descriptor) iter.next();
			if( descriptor instanceof NodeDescriptor)
			{
				SubCategory subCategory = new SubCategory();
				subCategory.setName(descriptor.getName());
				NodeDescriptor d = (NodeDescriptor) descriptor;
				List specifics = d.getSpecific();
				if (specifics != null)
					subCategory.setSubCategories(getSubCategories( specifics));
				subCategories.add(subCategory);
			}
		}
		return (SubCategory[]) subCategories.toArray(new SubCategory[subCategories.size()]);		
	}
	/**
	 * Convenience method to dump a list of all categories to stdout
	 * @param user the user attempting to dump the category tree
	 */
	public static void getCategoryTable( IUser user)
	{
		// Logs each schema's name at debug level and prints its descriptor tree to standard
		// output, starting at one tab; a schema that fails to load is logged as a warning without
		// its exception.
		ClassificationSchemaManager manager = ClassificationSchemaManager.getInstance(IRepositoryAccess.FACTORY.getInstance());
		List schemas = manager.getAllClassificationSchemas();
		Iterator iter = schemas.iterator();
		while( iter.hasNext())
		{
			try
			{
				ClassificationSchema schema = manager.getSchema((ClassificationSchema_sdo) iter.next()); 
				if (logger.isDebugEnabled())
					logger.debug("SCHEMA= "+schema.getName()); //$NON-NLS-1$
				descriptors( schema.getDescriptor(), "\t"); //$NON-NLS-1$
			}
			catch (FileNotFoundException | IRepositoryAccess.CollisionDetectedException e)
			{
				logger.warn("Shouldn't occur"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Convenience method to print a descriptor tree to stdout
	 * @param descriptors descriptors to print
	 * @param string spacer
	 */
	private static void descriptors( List descriptors, String string )
	{
		// Each level of recursion adds one tab in front of the prefix, so a top-level node printed
		// with "\t" has its children printed with "\t\t".
		Iterator iter = descriptors.iterator();
		while( iter.hasNext())
		{
			Descriptor descriptor = (Descriptor) iter.next();
			if( descriptor instanceof NodeDescriptor)
			{
				System.out.println( string + descriptor.getName());
				NodeDescriptor d = (NodeDescriptor) descriptor;
				List specifics = d.getSpecific();
				if (specifics != null)
					descriptors( d.getSpecific(), "\t"+string);				 //$NON-NLS-1$
			}
		}
	}


	/**
	 * sort comparator
	 *
	 */
	public static class CompareFiltersByCount implements Comparator {
		/**
		 * Orders FacetItems by descending count, and any pair that is not two FacetItems compares
		 * as equal. For counts 5 and 12 the result is -1 * (5 - 12) = 7, which is positive, so the
		 * item with 12 sorts first.
		 */
		public int compare(Object o1, Object o2) {
			
			int retVal = 0;
			if(o1 instanceof FacetItem && o2 instanceof FacetItem){
				FacetItem i1 = (FacetItem) o1;
				FacetItem i2 = (FacetItem) o2;
				int item1 = i1.getCount();
				int item2 = i2.getCount();
				retVal = -1 * (item1 - item2);
			}
			return retVal;
		}

	}

	
	
	/**
	 * Built on the first call to getJsonClassMap and shared by all callers afterwards; the getter
	 * is synchronized, so only one map is ever created.
	 */
	private static Map jsonClassMap = null;
	
	public static synchronized Map getJsonClassMap(){
		if(jsonClassMap == null){
			jsonClassMap = new HashMap();
			jsonClassMap.put(FACET_SELECTIONS_VARIABLE, FACET_SELECTIONS_CLASS);
			jsonClassMap.put(ALL_FACET_SELECTIONS_VARIABLE, FACET_SELECTIONS_CLASS);
		}
		return jsonClassMap;
	}

	
}
