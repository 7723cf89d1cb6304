package com.ibm.ram.repository.rest;

import com.google.gson.Gson;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.extension.CategoryConfigurationDetails;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.MultiValuesConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernorAccessor;
import com.ibm.ram.extension.RelationshipConfigurationDetails;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.ArtifactType;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetAttribute;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.AssetType;
import com.ibm.ram.internal.jaxb.AttributeType;
import com.ibm.ram.internal.jaxb.AttributeValue;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.CommunityAssetType;
import com.ibm.ram.internal.jaxb.ConfigurationDetail;
import com.ibm.ram.internal.jaxb.ConfigurationDetailType;
import com.ibm.ram.internal.jaxb.CustomReturnCode;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Option;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyGovernor;
import com.ibm.ram.internal.jaxb.RelatedAsset;
import com.ibm.ram.internal.jaxb.RelationshipLink;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.RuleType;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Subscription;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.ArtifactPropOptions;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.GovernorPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXBRichLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.PolicyPropOptions;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.RepositoryValidationManager;
import com.ibm.ram.repository.internal.preview.user.ExternalProfilesManager;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.logging.PerformanceLoggingUtil;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.util.SDOUtility;
import com.ibm.ram.repository.search.query.AdvancedQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IInternalUserGroupInformation;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.UserGroupResultEntry;
import com.ibm.ram.repository.security.UserResultEntry;
import com.ibm.ram.repository.util.POJODataUtilities;

import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.melmezo.asset.internal.ResourceRef;

/**
 * This is a util class that returns JAXB objects from RAM query command objects
 */

public class RestUtils {
	
	/**
	 * Shared logger for the whole class. It is public and not final, so other code can read it or
	 * replace it.
	 */
	public static Logger LOGGER = Logger.getLogger(RestUtils.class);
	/**
	 * A separate logger for timings. copy and copyInformation only measure and write through it
	 * when its INFO level is enabled, so timing costs nothing when that level is off.
	 */
	private static final Logger PERFORMANCE_LOGGER = Logger.getLogger(PerformanceLoggingUtil.getLoggerName(RestUtils.class));

	/**
	 * The address that a request came to the web services at (scheme, host, port and context
	 * path), which their links take in place of the configured path when the setting
	 * com.ibm.ram.requestBase is on: the web services filter hands it to the thread's session
	 * handler.
	 */
	public static class UseDirectBaseExtension {

		/**
		 * Holds the assembled request prefix. getRequestBase reads this private field directly,
		 * which works because the class is nested in RestUtils.
		 */
		private final String base;

		public UseDirectBaseExtension(HttpServletRequest request) {
			// Joins scheme, "://", server name, ':', port and context path. The port is always
			// written, even when it is the scheme's default, so the prefix always has an explicit
			// port.
			base = new StringBuilder(request.getScheme()).append("://").append(request.getServerName()).append(':')
					.append(request.getServerPort()).append(request.getContextPath()).toString();
		}
	}

	/**
	 * The base URL of the web services, ending in "/".
	 */
	public static String getRequestBase() {
		// Uses the trailing-slash form, so callers can append a relative resource path directly.
		return getRequestBase(true);
	}

	/**
	 * The base URL of the web services: the address of the request being served when the thread
	 * has a UseDirectBaseExtension, else the configured web services path (com.ibm.ram.ws.path).
	 * 
	 * @param trailingSlash whether it ends in "/"
	 */
	public static String getRequestBase(boolean trailingSlash) {
		// getExtension returns null when the current thread's session handler has no
		// UseDirectBaseExtension registered; in that case the configured path is used. If the
		// setting is not configured either, base is null and the endsWith call below fails.
		UseDirectBaseExtension direct = SessionHandler.getSessionHandler().getExtension(UseDirectBaseExtension.class);
		String base = direct != null ? direct.base : ConfigurationManager.getInstance().getProperty(
				ConfigurationManager.WEB_SERVICES_PATH_KEY);
		// Strips one trailing slash so that both the slashed and unslashed forms are built from
		// the same value. Only one slash is removed, so "x//" becomes "x/" and then "x//" again
		// when trailingSlash is true.
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return trailingSlash ? base + '/' : base;
	}

	/**
	 * get the base URL for the server, ie http://serverPath
	 * @return
	 */
	public static String getServerBaseURL()
	{
	    // Read on every call, with no caching. setAssetLinks uses it as the prefix of an asset's
	    // HTML page link and content link, and getNewManifestBuilder uses it to build the user for
	    // community lookups.
	    return ConfigurationManager.getInstance().getProperty("ram.serverPath");
	}
	

    /**
     * Decides whether the search hit alone can answer the request. Subject, type, community, state
     * and modified are left out of this test because getAsset fills them from the hit. Any other
     * requested flag forces a full asset load.
     */
    private static boolean needToLoadFullAsset(AssetPropOptions loadOps){
        // if only the id was requested then the search object will have all the properties
        if(loadOps.shouldLoadArtifacts() || loadOps.shouldLoadAttributes() || loadOps.shouldLoadCategories() ||
                loadOps.shouldLoadDescription() || loadOps.shouldLoadForums() || loadOps.shouldLoadLifecycle() ||
                loadOps.shouldLoadOwners() || loadOps.shouldLoadRatings() || loadOps.shouldLoadRelationships() ||
                loadOps.shouldLoadStateHistories() || loadOps.shouldLoadTags() || loadOps.shouldLoadWorkflow()){
            return true;
        }
        return false;
    }
	    
	/**
	 * Get the REST Asset Object from the search information.
	 *  
	 * @param searchInfo
	 * @param iUser
	 * @param loadOps
	 * @param baseURL
	 * @return
	 */
	public static Asset getAsset(AbstractSearchAsset searchInfo, IUser iUser, AssetPropOptions loadOps, String baseURL)
	{
		// Stays null until a full load succeeds. While it is null, the fallback branch below
		// builds the asset from the search hit.
		Asset asset = null;
		
		//if there are some properties that are not avialble from the search index,
		//then load the full asset object
		if(needToLoadFullAsset(loadOps)){
			try {
				IAsset iAsset = AssetManager.getInstance().getAsset(iUser, searchInfo.getAssetIdentification().getGUID(), searchInfo.getAssetIdentification().getVersion(), searchInfo.getAssetIdentification().isPendingAsset());
				User user = RestUtils.getUser(iUser, baseURL);
				//only load the properties requested in the loadOps
				asset = getAsset(iAsset, user, loadOps, baseURL);
			} 
			catch (IRepositoryAccess.AssetNotFoundException e) {
			        // A missing asset is not treated as an error. The stack trace is logged only
			        // at DEBUG, and the method then falls through to build the asset from the
			        // search hit.
			        if(LOGGER.isDebugEnabled()) {
			            LOGGER.debug("Failed to load asset detail : " + e.getLocalizedMessage(), e);
			        }
			        else {
			            LOGGER.warn("Failed to load asset detail : " + e.getLocalizedMessage());
			        }
			}
		}
		
		// Reached both when the options need nothing beyond the index and when the full load
		// failed.
		if(asset == null){
			asset = new Asset();
			
			asset.setTitle(JAXButil.getSimpleLiteral(searchInfo.getName()));
			AssetID id = new AssetID();
			id.setGUID(searchInfo.getId());
			id.setVersion(searchInfo.getVersion());
			// The migrate fields get the same GUID and version as the main id, which every
			// converter in this class does when it builds an AssetID.
			id.setMigrateInvalidGUID(searchInfo.getId());
			id.setMigrateInvalidVersion(searchInfo.getVersion());
			asset.setId(id);
			
	        // Sets base, href, HTML link and content link together, so the asset is addressable
	        // before any optional fields are added.
	        setAssetLinks(asset, baseURL);
			
			if(loadOps.shouldLoadSubject())
			    asset.setSubject(JAXButil.getSimpleLiteral(searchInfo.getShortDescription()));
			
			if(loadOps.shouldLoadRatings())
			    asset.setAvgRating(searchInfo.getAvgRating());

			//create an asset type with the info the search result has
			if(loadOps.shouldLoadType() && searchInfo.getTypeId() != -1){
				AssetType assetType = new AssetType();
				assetType.setDbid(searchInfo.getTypeId());
				assetType.setIdentifier(searchInfo.getTypeUri());
				assetType.setName(searchInfo.getTypeStr());
				asset.setType(JAXBLinksUtil.getLink(assetType));
			}
			
			if(loadOps.shouldLoadCommunity()){
				Community community = new Community();
				community.setDbid(searchInfo.getCommunityId());
				community.setIdentifier(Integer.toString(searchInfo.getCommunityId()));
				community.setName(searchInfo.getGroupStr());
				asset.setCommunity(JAXBLinksUtil.getLink(community));
			}
			
			if(loadOps.shouldLoadState()){
				State s = new State();
			    String identifier = null;
			    // With a workflow id, the state identifier combines the workflow and the state.
			    // For example, workflow "w1" and state "s2" give "w1/s2"; without a workflow it is
			    // just "s2".
			    if (searchInfo.getWorkflowId() != null) {
			        identifier = searchInfo.getWorkflowId() + "/" + searchInfo.getJazzStateId();
			    }
			    else {
			        identifier = searchInfo.getJazzStateId(); 
			    }
			    s.setIdentifier(identifier);
			    s.setName(searchInfo.getStateStr());
			    s.setDbid(searchInfo.getStateId());
			    
			    Link<State> stateRef = JAXBLinksUtil.getLink(s);
			    asset.setState(stateRef);
            }
			
            if (loadOps.shouldLoadModified()) {
                asset.setLastModified(JAXButil.getXMLCalendar(searchInfo.getLastModified()));
            }

			//add the link for the download
			asset.setContent(JAXBLinksUtil.getAssetDownloadLink(asset).getHref());
		}
		
		return asset;
	}
	
	/**
	 * Get the REST Asset information, or details you need to open the asset in the browser.
	 * This information is stored in the search index
	 * @param user
	 * @param locale
	 * @param guid
	 * @param version
	 * @param baseURL
	 * @return
	 * @throws InvalidQueryException 
	 */
	public static Asset getAssetCompactRenderingInformationFromIndex(IUser user, Locale locale, String guid, String version, String baseURL) throws InvalidQueryException{
		// Returns null when the index has no hit for the GUID and version, so callers must handle
		// null rather than expect an exception.
		Asset asset = null;
		//query the search index for the asset with the specified id
		QueryBuilder qb = new QueryBuilder(user);
		qb.setLocale(locale);
		AdvancedQuery aq = new AdvancedQuery();
		aq.setGuid(guid);
		aq.setVersion(version);
		qb.addQuery(aq);
		SearchResults searchResults = AssetManager.getInstance().searchAssets(qb);
		
		// Only the first hit is used. The id comes from the arguments rather than the hit, and the
		// etag is the revision count as text, so a count of 7 gives the etag "7".
		if (searchResults.getTotalMatches() > 0) {
		    asset = new Asset();
		    AbstractSearchAsset searchAsset = searchResults.getAssetList().get(0);
		    AssetID id = new AssetID();
		    id.setGUID(guid);
		    id.setVersion(version);
		    id.setMigrateInvalidGUID(guid);
		    id.setMigrateInvalidVersion(version);
		    asset.setId(id);
		    asset.setRevisionCount(searchAsset.getRevisionCount());
		    asset.setLastModified(JAXButil.getXMLCalendar(searchAsset.getLastModified()));
		    asset.setEtag(String.valueOf(searchAsset.getRevisionCount()));
		    asset.setTitle(JAXButil.getSimpleLiteral(searchAsset.getName()));
		    
	        setAssetLinks(asset, baseURL);
		}
		
        return asset;
	}
    
	/**
	 * Fills the four link fields an asset needs, and returns the asset's own Link so callers can
	 * build sub-resource hrefs from it, such as relatedAssets and the lifecycle link.
	 */
	private static Link<Asset> setAssetLinks(Asset asset, String baseURL) {
        // add the links
        Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
        asset.setBase(baseURL);
        asset.setHref(assetRef.getHref());
        // Both the HTML page link and the content link are prefixed with the configured server
        // path, not with baseURL.
        asset.setHtmlRef(getServerBaseURL() + JAXBLinksUtil.getAssetGeneralDetailsURL(asset.getId()));
        asset.setContent(getServerBaseURL() + JAXBLinksUtil.getAssetDownloadLink(asset).getHref());
        return assetRef;
    }

	/**
	 * Get the REST Asset Object from a Manifest object
	 * 
	 * @param manifest
	 * @return
	 */
	public static Asset getAsset(ManifestAccessor manifest, AssetPropOptions assetProps, String baseURL)
	{
		// Builds an asset entirely from the manifest, with no user and no load options except the
		// artifact options. The database id is taken from the manifest.
		Asset asset = new Asset();
		
		asset.setTitle(JAXButil.getSimpleLiteral(manifest.getName()));
		AssetID id = new AssetID();
		id.setGUID(manifest.getId());
		id.setVersion(manifest.getVersion());
		id.setMigrateInvalidGUID(manifest.getId());
		id.setMigrateInvalidVersion(manifest.getVersion());
		asset.setId(id);
		asset.setDbid(manifest.getAssetDBID());
		
		// The returned link is kept so that the related-assets href below can be derived from it.
		Link<Asset> assetRef = setAssetLinks(asset, baseURL);
		
		asset.setDescription(JAXButil.getSimpleLiteral(manifest.getShortDescription()));
        
		// Sets the type link and falls back to a placeholder type when the type URI is not
		// registered.
		processAssetType(manifest, asset);
		
		if (manifest.getCommunity() != null) {
	        asset.setCommunity(JAXBLinksUtil.getLink(manifest.getCommunity()));
		}
		
		if (manifest.getState() != null) {
	        State s = new State();
	        s.setName(manifest.getState());
	        String msid = manifest.getStateId();
	        s.setIdentifier(msid != null ? msid : "TODO - Get the state ids");
	        Link<State> stateRef = JAXBLinksUtil.getLink(s);
	        asset.setState(stateRef);
		}

		// A single link to the related-assets collection rather than the relationships themselves.
		// An asset href H gives "H/relatedAssets", titled "Related Assets" with rel "related".
		RelationshipLink rlink = new RelationshipLink();
		rlink.setTitle(JAXButil.getSimpleLiteral("Related Assets"));
		rlink.setRel("related");
		rlink.setHref(assetRef.getHref() + "/relatedAssets");
		
		addCategorizationLinks(manifest, asset);
		
		asset.getRelationships().add(rlink);
		
		// The artifact links depend on the artifact options nested inside assetProps and on
		// baseURL.
		asset.getArtifacts().addAll(JAXBRichLinksUtil.getArtifactLinks(manifest.getManifest(), assetProps.getArtifactPropOptions(), baseURL));
		
		return asset;
	}
	
	/**
	 * Copy data from the ResourceObject to a new Asset Object, filters result based on the option
	 * @param iAsset - Resource object to copy asset data from
	 * @param user
	 * @param loadOptions - options object to filter the result
	 * @param baseURL
	 */
	public static Asset getAsset(IAsset iAsset, User user, AssetPropOptions loadOptions, String baseURL)
	{
	    // A fresh Asset, so nothing from a previous conversion can carry over into the list fields
	    // that copy appends to.
	    Asset asset = new Asset();
		return copy(iAsset, asset, user, loadOptions, baseURL);
	}
	
	/**
	 * Copies subset of information, as the IAssetInformation does not contain all the detail the IAsset has.
	 * @param fromAssetInfo
	 * @param toAsset
	 * @param baseURL
	 */
	public static Asset copyInformation(IAssetInformation fromAssetInfo, Asset toAsset, String baseURL){
        // Start time for the performance log written at the end of the method.
        long startTime = System.currentTimeMillis();
        AssetID id = new AssetID();
        id.setGUID(fromAssetInfo.getId());
        id.setVersion(fromAssetInfo.getVersion());
        id.setMigrateInvalidGUID(fromAssetInfo.getId());
        id.setMigrateInvalidVersion(fromAssetInfo.getVersion());
        toAsset.setId(id);
        toAsset.setRevisionCount(fromAssetInfo.getRevisionCount());
        toAsset.setEtag(String.valueOf(fromAssetInfo.getRevisionCount()));
        toAsset.setTitle(JAXButil.getSimpleLiteral(fromAssetInfo.getName()));
        // Casts to the internal interface to read the database id, so fromAssetInfo must implement
        // IInternalAssetInformation or a ClassCastException is thrown.
        toAsset.setDbid(((IInternalAssetInformation)fromAssetInfo).getDbId());

        setAssetLinks(toAsset, baseURL);
        
        //set subject (short description)
        toAsset.setSubject(JAXButil.getSimpleLiteral(fromAssetInfo.getShortDescription()));
        // Unlike copy, subject and last-modified are set with no option check, because this method
        // takes no options.
        toAsset.setLastModified(JAXButil.getXMLCalendar(fromAssetInfo.getLastModified()));
                                                                                       
        if (PERFORMANCE_LOGGER.isInfoEnabled())
            PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: " + toAsset.toString() + " Load options: copyInformation");
        return toAsset;
	}
	
	/**
	 * Copy data from the ResourceObject to the Asset Object, filters result based on the option
	 * @param fromAsset - Resource object to copy asset data from
	 * @param toAsset - asset to copy the data to
	 * @param loadOptions - options object to filter the result
	 */
	public static Asset copy(IAsset fromAsset, Asset toAsset, User user, AssetPropOptions loadOptions, String baseURL){
        // Start time for the performance log written before the method returns.
        long startTime = System.currentTimeMillis();
		AssetID id = new AssetID();
        id.setGUID(fromAsset.getId());
        id.setVersion(fromAsset.getVersion());
        id.setMigrateInvalidGUID(fromAsset.getId());
        id.setMigrateInvalidVersion(fromAsset.getVersion());
		toAsset.setId(id);
		toAsset.setRevisionCount(fromAsset.getRevisionCount());
		toAsset.setEtag(String.valueOf(fromAsset.getRevisionCount()));
		toAsset.setTitle(JAXButil.getSimpleLiteral(fromAsset.getName()));
		// Requires the IInternalAsset implementation for the database id, and again later for the
		// lifecycle id.
		toAsset.setDbid(((IInternalAsset)fromAsset).getDbId());

        // assetRef is needed later to derive the lifecycle link from the asset's own href.
        Link<Asset> assetRef = setAssetLinks(toAsset, baseURL);

		//check the options mask for what should be initalized
		if(loadOptions.shouldLoadSubject()){
			toAsset.setSubject(JAXButil.getSimpleLiteral(fromAsset.getShortDescription()));
		}

		// A null description is skipped, so any description already on toAsset stays unchanged.
		if(loadOptions.shouldLoadDescription() && fromAsset.getDescription() != null){
			toAsset.setDescription(JAXButil.getSimpleLiteral(fromAsset.getDescription()));
		}

		if(loadOptions.shouldLoadRatings()){
			toAsset.setAvgRating(fromAsset.getAvgRating());
		}
		
		// When the asset has no type, no type link is set and any existing link is left in place.
		if(loadOptions.shouldLoadType()){
			com.ibm.ram.repository.sdo.AssetType iType = fromAsset.getType();
			if (iType != null) {
				AssetType assetType = new AssetType();
				assetType.setDbid(iType.getId());
				assetType.setIdentifier(iType.getURI());
				assetType.setName(iType.getName());
			    Link<AssetType> assetTypeRef = JAXBLinksUtil.getLink(assetType);
				toAsset.setType(assetTypeRef);
			}
		}
		if (loadOptions.shouldLoadCommunity()){
			ResourceGroup iCommunity = fromAsset.getGroup();
			Community community = getCommunity(iCommunity, baseURL);
	        Link<Community> communityRef = JAXBLinksUtil.getLink(community);
			toAsset.setCommunity(communityRef);
		}
		if(loadOptions.shouldLoadOwners()){
			// Each owner becomes a User link added to whatever owner list toAsset already holds;
			// the list is not cleared first.
			IUserInformation[] owners = fromAsset.getOwners();
			for(int i = 0; i < owners.length; i++){
				User userI = getUser(owners[i], baseURL);
		        Link<User> ownerRef = JAXBLinksUtil.getLink(userI);
				toAsset.getOwners().add(ownerRef);
			}
		}
		
		if(loadOptions.shouldLoadState()){
		    
		    // the asset may have no state
			if (fromAsset.getState() == null) {
				toAsset.setState(null);
			}
			else {
			    com.ibm.ram.repository.sdo.State iState = fromAsset.getState();
        		State s = getState(iState);
                
                //create the state link
                Link<State> stateRef = JAXBLinksUtil.getLink(s);
        		toAsset.setState(stateRef);
			}
		}
				
		//if loading the workflow option then the state history is needed for the display name in the lifecycle view
		//if getting a single history then we need to load the lifecycle so we can filter the state histories
		if(loadOptions.shouldLoadWorkflow() || loadOptions.shouldLoadLifecycle() || loadOptions.shouldLoadCurrentStateHistory()){
			IInternalAsset internalFromAsset = (IInternalAsset)fromAsset;
			
			//add the workflow link without loading the whole workflow resource
			String lifecycleid = internalFromAsset.getAssetSDO().getLifecycleId();
			toAsset.setLifecycleId(lifecycleid);
			// Assets with no lifecycle id get no lifecycle link, and the lifecycle manager is
			// never created for them.
			if(lifecycleid != null){
                Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLifecyleLink(assetRef);
                toAsset.setLifecycle(lifecycleRef);
				try{
			        // The manager is given fromAsset, keyed by toAsset, before getLifecycle runs;
			        // getLifecycle is called with false when the workflow is requested and with
			        // true otherwise.
			        AssetLifecycleManager alm  = new AssetLifecycleManager(baseURL);
				    alm.cacheIAsset(toAsset, fromAsset);
				    Lifecycle lifecycle  = null;
					if(loadOptions.shouldLoadWorkflow()){
					    lifecycle = alm.getLifecycle(toAsset, user, false);                        
					}
					else{
					    lifecycle = alm.getLifecycle(toAsset, user, true);
					}
					lifecycleRef.setValue(lifecycle);

				} catch(Exception e){
					LOGGER.error("Failed to load asset workflow " + lifecycleid, e);
				}
			}
		}
				
		if(loadOptions.shouldLoadModified()){
			toAsset.setLastModified(JAXButil.getXMLCalendar(fromAsset.getLastModified()));                                                                                       
		}
		
		// The manifest accessor is only fetched when one of its four derived sections is
		// requested.
		if(loadOptions.shouldLoadArtifacts() || loadOptions.shouldLoadCategories() || loadOptions.shouldLoadAttributes() || loadOptions.shouldLoadRelationships()){
			ManifestAccessor manifestAccessor = fromAsset.getManifestAccessor();
			// load the artifact adapter
			manifestAccessor.getArtifactAdapter();
			
			if(loadOptions.shouldLoadCategories()){
				//clear the categories, they will be re-added below
				toAsset.getCategories().clear();
				
				addCategorizationLinks(manifestAccessor, toAsset);
			}
			
			if(loadOptions.shouldLoadAttributes()){
				toAsset.getAttributeValues().clear();

				addCustomAttributeLinks(manifestAccessor, toAsset);
			}
			
			if(loadOptions.shouldLoadRelationships()){
			    toAsset.getRelationships().clear();
			    populateRelationships(manifestAccessor, toAsset);
			}
			
			if(loadOptions.shouldLoadArtifacts()){
			    toAsset.getArtifacts().clear();
			    toAsset.getArtifacts().addAll(JAXBRichLinksUtil.getArtifactLinks(manifestAccessor.getManifest(), loadOptions.getArtifactPropOptions(), baseURL));
			}
		}
		
		//if loading all state histories or just the active one
		if(loadOptions.shouldLoadStateHistories()){

		    AssetLifecycleManager alm  = new AssetLifecycleManager(baseURL);
		    StateHistory[] histories = alm.getStateHistory(toAsset, user);
		    for (StateHistory history : histories) {
                toAsset.getStateHistories().add(JAXBLinksUtil.getLink(history));
            }
		}
		else if(loadOptions.shouldLoadCurrentStateHistory()){
            AssetLifecycleManager alm  = new AssetLifecycleManager(baseURL);
            StateHistory history = alm.getActiveStateHistory(toAsset, user);
            // When there is no active history, nothing is added.
            if (history != null) {
                toAsset.getStateHistories().add(JAXBLinksUtil.getLink(history));
            }
		}
        // The performance log line includes the asset and the options, so slow conversions can be
        // traced to what was requested.
        if (PERFORMANCE_LOGGER.isInfoEnabled())
            PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: " + toAsset.toString() + " Load options: " + loadOptions.toString());
		return toAsset;
	}
	
	/**
	 * A ManifestBuilder is only initialized when it has no validation manager yet, using the
	 * three-argument form. Any other accessor is initialized on every call.
	 */
	private static void addCategorizationLinks(ManifestAccessor ma, Asset toAsset) {
        // if the validation manager is not set, then we need to create
        // it otherwise we can't get the classification infos
        if (ma instanceof ManifestBuilder) {
            // initialize if it hasn't been initialized yet
            if (((ManifestBuilder) ma).getValidationManager() == null) {
                ((ManifestBuilder) ma).initializeClassifications(true, Collections.EMPTY_LIST, false);
            }
        }
        else {
            ma.initializeClassifications(true, Collections.EMPTY_LIST);
		}
        // Each classification becomes a POJO CategorySchema. Its URI then loses one trailing "/"
        // and after that one trailing "#", so "s#/" becomes "s" but "s/#" becomes "s/".
        for (ManifestAccessor.ClassificationInfo classInfo : (Collection<ManifestAccessor.ClassificationInfo>) ma.getClassificationInfos().values()) {
            CategorySchema schema = POJODataUtilities.copy(classInfo);
            String URI = schema.getURI();
            com.ibm.ram.internal.jaxb.CategorySchema jaxSchema = new com.ibm.ram.internal.jaxb.CategorySchema();
			if (URI.endsWith("/")) {
				URI = URI.substring(0, URI.length()-1);
			}
			if (URI.endsWith("#")) {
				URI = URI.substring(0, URI.length()-1);  //remove the # from the url
			}
			jaxSchema.setIdentifier(URI);
			
			jaxSchema.setName(schema.getName());
			jaxSchema.setSource(JAXBLinksUtil.getResourceRef(URI, "XMI Source"));
			
			// One schema link is shared by every category built from this schema.
			Link<com.ibm.ram.internal.jaxb.CategorySchema> schemaRef = JAXBLinksUtil.getLink(jaxSchema);
			for (Category category : schema.getCategories()) {
				com.ibm.ram.internal.jaxb.Category jaxCategory = new com.ibm.ram.internal.jaxb.Category();
				jaxCategory.setCategorySchema(schemaRef);
				jaxCategory.setDisplayPath(jaxSchema.getName() + "/" + category.getName());
				jaxCategory.setName(category.getName());
				// Top-level categories get the identifier URI#name but are not added to the asset
				// themselves. Only leaf subcategories are added, so a top-level category with no
				// subcategories adds nothing.
				jaxCategory.setIdentifier(URI + "#" + category.getName());
				
				Link<com.ibm.ram.internal.jaxb.Category> catRef = JAXBLinksUtil.getLink(jaxCategory);
				for (SubCategory subCategory : category.getSubCategories()) {
					createSubCategoryLinks(toAsset, schemaRef, catRef, subCategory); 
				}
			}
        }
	}

	/**
	 * The schema id is recovered from the schema link's href, and the category identifier is
	 * schemaId#subCategoryId. The display path is the subcategory's full path rather than one
	 * built here.
	 */
	private static void createSubCategoryLinks(Asset toAsset, Link<com.ibm.ram.internal.jaxb.CategorySchema> schemaRef, Link<com.ibm.ram.internal.jaxb.Category> parent, SubCategory subCategory) {
		String schemaID = JAXBLinksUtil.getCategorySchemaIdentifier(schemaRef.getHref());
		String URIPath = schemaID + "#" + subCategory.getId();
		com.ibm.ram.internal.jaxb.Category category = new com.ibm.ram.internal.jaxb.Category();
		category.setCategorySchema(schemaRef);
		category.setDisplayPath(subCategory.getFullPath()); //use the full path for the display path
		category.setIdentifier(URIPath);
		category.setName(subCategory.getName());
		category.setParentCategory(parent);
		Link<com.ibm.ram.internal.jaxb.Category> catRef = JAXBLinksUtil.getLink(category);
		// Recurses until a subcategory has no children. Only leaves are added to the asset, and
		// each leaf reaches its ancestors through the chain of parentCategory links.
		if (subCategory.getSubCategories() != null && subCategory.getSubCategories().length != 0) {
			for (SubCategory subSubCategory : subCategory.getSubCategories()) {
				createSubCategoryLinks(toAsset, schemaRef, catRef, subSubCategory);
			}
		}
		else {
			//no more children, add the category to the list
			toAsset.getCategories().add(catRef);
		}
	}

	/**
	 * Uses the same initialization rule as addCategorizationLinks. Builders that already have a
	 * validation manager are used as they are.
	 */
	private static void addCustomAttributeLinks(ManifestAccessor ma, Asset toAsset) {
		// if the validation manager is not set, then we need to create
        // it otherwise we can't get the custom attributes
        if (ma instanceof ManifestBuilder) {
            // initialize if it hasn't been initialized yet
            if (((ManifestBuilder) ma).getValidationManager() == null) {
                ((ManifestBuilder) ma).initializeCustomAttributes(true, Collections.EMPTY_LIST, false);
            }
        }
        else {
            ma.initializeCustomAttributes(true, Collections.EMPTY_LIST);
		}

		for (ManifestAccessor.CustomAttribute customAttribute : (Collection<ManifestAccessor.CustomAttribute>) ma.getCustomAttributes().values()) {
			AssetAttribute attribute = null;
			// Only attributes defined by the asset type are looked up. Self-defined ones always
			// use the text fallback below.
			if (!customAttribute.isSelfDefined()) {
				try {
					Attribute emfAttribute = AssetTypeManager.getInstance().getAttribute(customAttribute.getURIString());
					attribute = JAXBRichLinksUtil.getAttribute(emfAttribute, ma.getManifestResourceSet());
				}
				catch (AssetTypeManager.AttributeNotFoundException e) {
					if (LOGGER.isDebugEnabled())
					    LOGGER.debug("Can't find Attribute for: " + customAttribute.getURIString());
					// nothing to do, the attribute doesn't exist
				}
			}
			
			// The fallback identifier is the attribute URI localized against the manifest's
			// resource set, and the type defaults to TEXT because nothing else is known about it.
			if (attribute == null) {
				attribute = new AssetAttribute();
				attribute.setName(customAttribute.getName());
				attribute.setDescription(customAttribute.getDescription());
				String localizedURI = Utilities.getClassificationSchemaURIString(customAttribute.getURIString(), ma.getManifestResourceSet());
				attribute.setIdentifier(localizedURI); 
                //we don't know yet what the types is, so we have to default
				attribute.setType(AttributeType.TEXT);
			}
			
			Link<AssetAttribute> attributeRef = JAXBLinksUtil.getLink(attribute);
			AttributeValue attributeValue = new AttributeValue();
			attributeValue.setAttribute(attributeRef);

			// Restricted attributes carry both lists: the allowed value names go on the attribute,
			// and the chosen names go on the value.
			if (customAttribute.isRestrictedValues()) {
				// displays a select box or check box, so we need all the possible values
				for (NodeDescriptor node : customAttribute.getRestrictedValidAttributeValues()) {
					attribute.getValidValues().add(node.getName());
				}

				// and the value for each of them
				for (NodeDescriptor node : customAttribute.getRestrictedAttributeValues()) {
					attributeValue.getValues().add(node.getName());
				}
			}
			else {
				for (String value : customAttribute.getUnrestrictedAttributeValues()) {
					attributeValue.getValues().add(value);
				}
			}
			// Each custom attribute produces exactly one AttributeValue, even when it has no
			// values.
			toAsset.getAttributeValues().add(attributeValue);
		}
	}

	/**
	 * Create a JAXB object that represents the SDO state
	 * @param state
	 * @return
	 */
	public static State getState(com.ibm.ram.repository.sdo.State state){
			// A null state gives null, so callers can pass an asset's optional state straight in.
			State copy = null;
			if(state != null){
				copy = new State();
				// The name comes from SDOUtility's display name rather than the raw SDO field, and
				// the identifier is the jazz state id.
				copy.setName(SDOUtility.getStateDisplayName(state));
				copy.setDbid(state.getId());
				//create the jazz state id
				copy.setIdentifier(state.getJazzStateId());
				String jazzWorkflowId = state.getJazzWorkflowId();
				//if there is a jazzWorkflowId for this state then lets create a Workflow link
				if(!JAXButil.isEmptyString(jazzWorkflowId)){
					Workflow workflow = new Workflow();
					workflow.setIdentifier(jazzWorkflowId);
					//the workflow name is not known here
					workflow.setName("Unknown");
					Link<Workflow> workflowRef = JAXBLinksUtil.getLink(workflow);
					copy.setWorkflow(workflowRef);
				}
			}
			return copy;
	}
	
	/**
	 * Create a JAXB object that represents the SDO community
	 * @param community
	 * @return
	 */
	public static Community getCommunity(ResourceGroup community, String baseURL){
		// Returns null for a null community. The identifier is the id in decimal, so 42 becomes
		// "42".
		Community copy = null;
		if(community != null){
		    copy = new Community();
		    copy.setDbid(community.getId());
		    copy.setIdentifier(Integer.toString(community.getId()));
		    copy.setName(community.getName());
		    copy.setDescription(community.getDescription());
		    copy.setBase(baseURL);
		    // The href is derived from the link before the two sub-resource references are built
		    // from it. For a community href C they point to "C/types" and "C/categorySchemas".
		    copy.setHref(JAXBLinksUtil.getLink(copy).getHref());
	        copy.setAssetTypes(JAXBLinksUtil.getResourceRef(copy.getHref() + "/" + "types", "Accessible Asset Types"));
	        copy.setCategorySchemas(JAXBLinksUtil.getResourceRef(copy.getHref() + "/" + "categorySchemas", "Accessible Category Schemas"));
		}
		return copy;
	}
	
	/**
	 * Create a JAXB object that represents the Information community
	 * @param community
	 * @return
	 */
	public static Community getCommunity(CommunityInformation community, String baseURL){
	    // Same construction as the ResourceGroup overload, reading from the common
	    // CommunityInformation instead, and returning null for null input.
	    Community copy = null;
	    if(community != null){
	        copy = new Community();
	        copy.setDbid(community.getId());
	        copy.setIdentifier(Integer.toString(community.getId()));
	        copy.setName(community.getName());
	        copy.setDescription(community.getDescription());
	        copy.setBase(baseURL);
	        copy.setHref(JAXBLinksUtil.getLink(copy).getHref());
	        copy.setAssetTypes(JAXBLinksUtil.getResourceRef(copy.getHref() + "/" + "types", "Accessible Asset Types"));
	        copy.setCategorySchemas(JAXBLinksUtil.getResourceRef(copy.getHref() + "/" + "categorySchemas", "Accessible Category Schemas"));
	    }
	    return copy;
	}
	
	/**
	 * Create a JAXB object using a search index object community info
	 * @param result
	 * @return
	 */
	public static Community getCommunity(AbstractSearchAsset result, String baseURL){
	    // The community is built from a search hit: the id and name come from the hit's community
	    // fields, while the description is the hit's short description.
	    Community copy = null;
	    if(result != null){
            copy = new Community();
            copy.setDbid(result.getCommunityId());
            copy.setIdentifier(Integer.toString(result.getCommunityId()));
            copy.setName(result.getGroupStr());
            copy.setDescription(result.getShortDescription());
            copy.setBase(baseURL);
            copy.setHref(JAXBLinksUtil.getLink(copy).getHref());
            copy.setAssetTypes(JAXBLinksUtil.getResourceRef(copy.getHref() + "/" + "types", "Accessible Asset Types"));
            copy.setCategorySchemas(JAXBLinksUtil.getResourceRef(copy.getHref() + "/" + "categorySchemas", "Accessible Category Schemas"));
	    }
        return copy;
	}
	
	/**
	 * The JAXB user is resolved back to an IUser, reusing the session user when the ids match.
	 * That IUser is used to fetch the community, which throws ResourceGroupNotFoundException when
	 * it cannot be found.
	 */
	public static List<AssetType> getAssetTypesForACommunity(int communityId, User user, String baseURL) throws IRepositoryAccess.ResourceGroupNotFoundException {
		 List<AssetType> ret = new ArrayList<AssetType>();
		 CommunityAssetManager cam = CommunityAssetManager.getInstance();
		 // get the community
		 IUser iUser = RestUtils.getIUser(user);
		 ResourceGroup community = cam.getCommunity(iUser, communityId);	
		 List<com.ibm.ram.repository.sdo.AssetType> typeList = AssetTypeManager.getInstance().getAssetTypes(community);

		 // Every type that AssetTypeManager lists for the community is converted in list order.
		 for (com.ibm.ram.repository.sdo.AssetType type : typeList) {
			   AssetType restType = getAssetType(type, baseURL);
			   ret.add(restType);
		 }
		 
		 return ret;		
	}
	
	/**
	 * Returns null for a null type. Otherwise it copies the basic fields and the private,
	 * restricted and configuration settings, then adds one community asset type reference per
	 * community relationship.
	 */
	public static AssetType getAssetType(com.ibm.ram.repository.sdo.AssetType type, String baseURL){
	    AssetType copy = null;
	    if(type != null){
	        copy = new AssetType();
	        copy.setDbid(type.getId());
	        copy.setIdentifier(type.getURI());
	        copy.setName(type.getName());
	        copy.setDescription(type.getDescription());
	        copy.setBase(baseURL);
	        copy.setHref(JAXBLinksUtil.getLink(copy).getHref());
	        
	        copy.setPrivate(type.isPrivate());
			copy.setRestricted(type.isRestricted());
			copy.setConfiguration(type.getConfiguration());
	        
	        //get all the community specific type objects
	        if(!type.getCommunityRelationships().isEmpty()){
	            Iterator itr = type.getCommunityRelationships().iterator();
	            while (itr.hasNext()) {
	                AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship) itr.next();
	                //add the link for this specific community asset type
	                ResourceRef comTypeRef = JAXBLinksUtil.getCommunityAssetTypeRef(copy, rel.getCommunity().getName(), rel.getCommunityId());
	                copy.getCommunityAssetTypes().add(comTypeRef);
	            }
	        }
	    }
	    return copy;
	}
	
	/**
	 * Finds the first relationship whose community id matches. It returns null when the type has
	 * none, and getAssetType throws when the URI is unknown.
	 */
	public static CommunityAssetType getCommunityAssetType(String typeURI, int communityId, String baseURL) throws IRepositoryAccess.AssetTypeNotFoundException {
        AssetTypeManager atm = AssetTypeManager.getInstance();
		com.ibm.ram.repository.sdo.AssetType sdoType = atm.getAssetType(typeURI);
        
		AssetTypeCommunityRelationship comRel = null;
		CommunityAssetType copy = null;
		if(sdoType != null){
		    if(!sdoType.getCommunityRelationships().isEmpty()){
		        Iterator itr = sdoType.getCommunityRelationships().iterator();
		        while (itr.hasNext()) {
		            AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship) itr.next();
		            if (communityId == rel.getCommunityId()) {
		                comRel = rel;
		                break;
		            }
		        }
		        
		    }
		    if (comRel != null) {
		        copy = new CommunityAssetType();
		        // Every field comes from the type and the matching relationship, and the etag is
		        // that relationship's collision count as text.
		        copy.setAbout(JAXBLinksUtil.getCommunityAssetTypeAbout(typeURI, communityId));
		        copy.setAssetType(JAXBLinksUtil.getResourceRef(JAXBLinksUtil.getAssetTypeAbout(typeURI), sdoType.getName()));
		        copy.setBase(baseURL);
		        copy.setCommunity(JAXBLinksUtil.getResourceRef(JAXBLinksUtil.getCommunityAbout(comRel.getCommunityId()), comRel.getCommunity().getName()));
		        copy.setConfiguration(comRel.getConfiguration());
		        copy.setDescription(comRel.getDescription());
		        copy.setEtag(String.valueOf(comRel.getCollisionCount()));
		        copy.setTitle(sdoType.getName());
		    }
		}
	    return copy;
	}
	
    /**
     * Resolves the user and community the same way as getAssetTypesForACommunity, then converts
     * each schema SDO the schema manager returns for that community.
     */
    public static List<com.ibm.ram.internal.jaxb.CategorySchema> getCategorySchemasForCommunity(int communityId, User user, String baseURL) throws IRepositoryAccess.ResourceGroupNotFoundException {
        IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
        List<com.ibm.ram.internal.jaxb.CategorySchema> ret = new ArrayList<com.ibm.ram.internal.jaxb.CategorySchema>();
        CommunityAssetManager cam = CommunityAssetManager.getInstance();
        // get the community
        IUser iUser = RestUtils.getIUser(user);
        ResourceGroup community = cam.getCommunity(iUser, communityId);
        ClassificationSchemaManager schemaManager = ClassificationSchemaManager.getInstance(repositoryAccess);
        List<ClassificationSchema_sdo> schemas = schemaManager.getSchemaSDOs(community);

        for (ClassificationSchema_sdo schema : schemas) {
            com.ibm.ram.internal.jaxb.CategorySchema copy = getCategorySchema(schema, baseURL);
            ret.add(copy);
        }
        return ret;
    }

	/**
	 * Adds only a non-empty description, without an etag or categories. The cs null check matters
	 * because getCategorySchema returns null for a null SDO.
	 */
	public static com.ibm.ram.internal.jaxb.CategorySchema getCategorySchemaWithDescription(ClassificationSchema_sdo schemaSDO, ClassificationSchema schema, String baseURL) {
		com.ibm.ram.internal.jaxb.CategorySchema cs = getCategorySchema(schemaSDO, baseURL);
        if (cs != null && schema.getDescription() != null && !UtilitiesCommon.isEmptyString(schema.getDescription().getValue())) {
            cs.setDescription(schema.getDescription().getValue());
        }
        return cs;
	}
	
    /**
     * The full schema: description, an etag encoded from the SDO, and the whole category tree
     * under each top-level NodeDescriptor.
     */
    public static com.ibm.ram.internal.jaxb.CategorySchema getCategorySchema(ClassificationSchema_sdo schemaSDO, ClassificationSchema schema, String baseURL) {
        com.ibm.ram.internal.jaxb.CategorySchema cs = getCategorySchema(schemaSDO, baseURL);
        if (cs != null) {
            if (schema.getDescription() != null && !UtilitiesCommon.isEmptyString(schema.getDescription().getValue())) {
                cs.setDescription(schema.getDescription().getValue());
            }
            cs.setEtag(ClassificationSchemaManager.encodeETag(schemaSDO));
            
			// One StringBuilder is shared by the whole tree and starts with the schema name. For
			// schema "Domain", node "Finance" gets "Domain/Finance" and its child "Tax" gets
			// "Domain/Finance/Tax".
			StringBuilder path = new StringBuilder(cs.getName());
			for (Descriptor ds : schema.getDescriptor()) {
				if (ds instanceof NodeDescriptor) {
					NodeDescriptor nd = (NodeDescriptor) ds;
					cs.getCategories().add(createCategory(nd, path, true, schemaSDO.getURI()));
				}
			}
        }

        return cs;
    }
    
    public static com.ibm.ram.internal.jaxb.Category getCategory(ClassificationSchema_sdo schemaSDO, ClassificationSchema schema, String catId, String baseURL) throws RAMRestException {
        // catId is treated as a URI fragment inside the schema's resource. No match throws
        // ResourceNotFoundException naming schemaURI#catId.
        EObject desc = schema.eResource().getEObject(catId);
        if (desc == null) {
            throw new ResourceNotFoundException(schemaSDO.getURI() + '#' + catId);
        }
		if (desc instanceof NodeDescriptor) {
			NodeDescriptor nd = (NodeDescriptor) desc;
			StringBuilder path = new StringBuilder(schemaSDO.getName());
			NodeDescriptor pnd = nd.getGeneral();
			Link<com.ibm.ram.internal.jaxb.Category> plink = null;
			// Only the immediate parent gets a link, and that parent's own parentCategory is left
			// unset. For chain A > B > C with C requested, the path becomes "S/A", B's display
			// path is "S/A/B", and C's is "S/A/B/C".
			if (pnd != null) {
				buildDisplayPath(path,pnd.getGeneral());
            	plink = JAXBLinksUtil.getLink(createCategory(pnd, path, false, schemaSDO.getURI()));
				path.append('/').append(pnd.getName());
			}
			// Built without subcategories, and given base, href and a link to the schema.
			com.ibm.ram.internal.jaxb.Category category = createCategory(nd, path, false, schemaSDO.getURI());
            category.setBase(baseURL);
            category.setHref(JAXBLinksUtil.getLink(category).getHref());
            category.setCategorySchema(JAXBLinksUtil.getLink(getCategorySchema(schemaSDO, baseURL)));
            category.setParentCategory(plink);
            return category;
        }
        // Reached when the fragment resolves to something other than a NodeDescriptor.
        throw new RAMRestException("Invalid object for id: " + desc.getClass());
    }

	/**
	 * Recurses to the root first so that names are appended in root-to-leaf order. A null node
	 * ends the recursion.
	 */
	private static void buildDisplayPath(StringBuilder sb, NodeDescriptor nd) {
		if (nd == null)
			return;
		buildDisplayPath(sb, nd.getGeneral());
		sb.append('/').append(nd.getName());
	}
	
	private static com.ibm.ram.internal.jaxb.Category createCategory(NodeDescriptor nd, StringBuilder parentPath, boolean children, String schemaURI) {
		// The length is saved so that the finally block can restore the shared builder and sibling
		// categories start from the parent's path.
		int pplen = parentPath.length();
		try {
			com.ibm.ram.internal.jaxb.Category category = new com.ibm.ram.internal.jaxb.Category();
			category.setName(nd.getName());
			if (nd.getDescription() != null && !UtilitiesCommon.isEmptyString(nd.getDescription().getValue())) {
	        	category.setDescription(nd.getDescription().getValue());
			}
            // The identifier uses the node's fragment within its own resource, joined to the
            // schema URI with '#'.
            category.setIdentifier(schemaURI + '#' + nd.eResource().getURIFragment(nd));
            category.setDisplayPath(parentPath.append('/').append(nd.getName()).toString());
            category.setExclusive(nd.isExclusive());
			// With children set, the whole subtree is built recursively. Without it, the category
			// has no subcategories.
			if (children) {
				for (NodeDescriptor child : nd.getSpecific()) {
					category.getSubCategories().add(createCategory(child, parentPath, children, schemaURI));
				}
			}
			return category;
		}
		finally {
			parentPath.setLength(pplen);
		}
	}
    
	
	/**
	 * Returns null for a null schema. Otherwise the identifier and the source reference are both
	 * the schema URI, and the href is derived from the link.
	 */
	public static com.ibm.ram.internal.jaxb.CategorySchema getCategorySchema(ClassificationSchema_sdo schema, String baseURL) {
		if (schema != null) {
			com.ibm.ram.internal.jaxb.CategorySchema copy = new com.ibm.ram.internal.jaxb.CategorySchema();
			copy.setBase(baseURL);
			copy.setIdentifier(schema.getURI());
			copy.setName(schema.getName());
			copy.setHref(JAXBLinksUtil.getLink(copy).getHref());
			copy.setSource(JAXBLinksUtil.getResourceRef(schema.getURI(), "XMI Source"));
			copy.setLastModified(JAXButil.getXMLCalendar(schema.getLastModified()));
			return copy;
		}
		return null;
	}
    
    /**
     * If the group SDO has no community loaded, it is fetched by its resource group id and the
     * first resource group in the result is used.
     */
    private static UserGroup getUserGroup(com.ibm.ram.repository.sdo.UserGroup userGroupInfo, String baseURL) throws IRepositoryAccess.ResourceGroupNotFoundException {
    	UserGroup group = new UserGroup();
		group.setIdentifier(Integer.toString(userGroupInfo.getId()));
		group.setDbid(userGroupInfo.getId());
		group.setName(userGroupInfo.getName());
		
        ResourceGroup community = userGroupInfo.getResourceGroup();
        
        if (community == null) {
            community = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(userGroupInfo.getResourceGroupId()).getResourceGroups().get(0);
        }
        
        Community jaxCommunity = RestUtils.getCommunity(community, baseURL);
		Link<Community> communityLink = JAXBLinksUtil.getLink(jaxCommunity);
    	group.setCommunity(communityLink);
    	
    	return group;
    }
    
    public static UserGroup getUserGroup(IUserGroupInformation userGroupInfo, String baseURL) {
        UserGroup group = new UserGroup();
        group.setIdentifier(Integer.toString(userGroupInfo.getUserGroupId()));
        group.setDbid(userGroupInfo.getUserGroupId());
        group.setName(userGroupInfo.getName());
        
        // Only the internal implementation exposes the database group, so other implementations
        // get no community link.
        if (userGroupInfo instanceof IInternalUserGroupInformation) {
            IInternalUserGroupInformation instance = (IInternalUserGroupInformation)userGroupInfo;
            ResourceGroup community = instance.getDBUserGroup().getResourceGroup();
            Community jaxCommunity = RestUtils.getCommunity(community, baseURL);
            Link<Community> communityLink = JAXBLinksUtil.getLink(jaxCommunity);
            group.setCommunity(communityLink);
        }
        
        return group;
    }
    
	/**
	 * The community is passed in by the caller rather than read from the result entry.
	 */
	public static UserGroup getUserGroup(UserGroupResultEntry userGroupResultEntry, ResourceGroup community, String baseURL) {
		UserGroup group = new UserGroup();
		group.setIdentifier(Integer.toString(userGroupResultEntry.getUserGroupId()));
		group.setDbid(userGroupResultEntry.getUserGroupId());
		group.setName(userGroupResultEntry.getName());
		group.setDescription(userGroupResultEntry.getDescription());
		
        Community jaxCommunity = RestUtils.getCommunity(community, baseURL);
		Link<Community> communityLink = JAXBLinksUtil.getLink(jaxCommunity);
    	group.setCommunity(communityLink);
    	
		return group;
	}

	public static UserGroup getUserGroup(com.ibm.ram.repository.sdo.UserGroup ug, ResourceGroup community, String baseURL) {
		UserGroup group = new UserGroup();
		group.setIdentifier(Integer.toString(ug.getId()));
		group.setDbid(ug.getId());
		group.setName(ug.getName());
        group.setDescription(ug.getDescription());
		
        Community jaxCommunity = RestUtils.getCommunity(community, baseURL);
		Link<Community> communityLink = JAXBLinksUtil.getLink(jaxCommunity);
    	group.setCommunity(communityLink);
    	
		return group;
	}
	
	/**
	 * Starts from the information-based conversion, then adds a link for each group the IUser
	 * reports. A group that fails to convert is logged and skipped instead of failing the whole
	 * user.
	 */
	public static User getUser(IUser iUser, String baseURL) {
		User ret = getUser((IUserInformation)iUser, baseURL);
		
		for (com.ibm.ram.repository.sdo.UserGroup group : iUser.getUserGroups()) {
			try {
				UserGroup jaxGroup = getUserGroup(group, baseURL);
				Link<UserGroup> groupRef = JAXBLinksUtil.getLink(jaxGroup);
				ret.getUserGroups().add(groupRef);
			}
			catch (Exception e) {
				LOGGER.error("Unable to load user group", e);
			}
		}
		return ret;
	}
	
	/**
	 * The about path is "internal/subscriptions/" plus the id, and the user reference is
	 * "internal/users/" plus the user id, carrying the user's name.
	 */
	public static Subscription getSubscription(com.ibm.ram.repository.sdo.Subscription sdoSubscription, String baseURL) {
		Subscription jaxSub = new Subscription();
		jaxSub.setTitle(sdoSubscription.getName());
		jaxSub.setCreated(sdoSubscription.getCreated());
		jaxSub.setAbout("internal/subscriptions/" + sdoSubscription.getId());
		jaxSub.setIdentifier(String.valueOf(sdoSubscription.getId()));
		jaxSub.setBase(baseURL);

		com.ibm.ram.repository.sdo.User user = sdoSubscription.getUser();
		ResourceRef ref = new ResourceRef("internal/users/" + user.getUserid());
		ref.setValue(user.getName());
		jaxSub.setUser(ref);
		
		
		// map the stored frequency value to the JAXB frequency
		SubscriptionFrequency freq = sdoSubscription.getFrequency();
		// The stored frequency maps as 0 to WEEKLY, 1 to DAILY, 2 to MONTHLY and 3 to IMMEDIATE;
		// any other value gives DEFAULT.
		switch (freq.getValue()) {
			case 0: {
				jaxSub.setFrequency(Subscription.Frequency.WEEKLY);
				break;
			}
			case 1: {
				jaxSub.setFrequency(Subscription.Frequency.DAILY);
				break;
			}
			case 2: {
				jaxSub.setFrequency(Subscription.Frequency.MONTHLY);
				break;
			}
			case 3: {
				jaxSub.setFrequency(Subscription.Frequency.IMMEDIATE);
				break;
			}
			default: {
				jaxSub.setFrequency(Subscription.Frequency.DEFAULT);
				break;
			}
		}
		
		
		return jaxSub;
	}

	/**
	 * The reverse mapping, by enum constant. A null frequency gives DEFAULT_LITERAL.
	 */
	public static SubscriptionFrequency getSubscriptionFrequency(Subscription.Frequency frequency){
		if( frequency == null ){
			return SubscriptionFrequency.DEFAULT_LITERAL;
		}
		switch( frequency ){
			case IMMEDIATE: return SubscriptionFrequency.IMMEDIATE_LITERAL;
			case DAILY: return SubscriptionFrequency.DAILY_LITERAL;
			case WEEKLY: return SubscriptionFrequency.WEEKLY_LITERAL;
			case MONTHLY: return SubscriptionFrequency.MONTHLY_LITERAL;
			case DEFAULT: 
				default: return SubscriptionFrequency.DEFAULT_LITERAL;
		}
	}
	
	public static User getUser(IUserInformation iUser, String baseURL) {
		User user = new User();
		user.setBase(baseURL);
		user.setAnonymous(iUser.isAnonymous());
		user.setEmail(iUser.getEmail());
		user.setIdentifier(iUser.getUid());
		
		// get the user update if available
		IUserUpdate uupdate;
		// The update record is found in one of three ways: the object itself, the security manager
		// by database user, or the security manager by uid.
		if (iUser instanceof IUserUpdate)
			uupdate = (IUserUpdate) iUser;
		else if (iUser instanceof IInternalUserInformation)
			uupdate = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(((IInternalUserInformation) iUser).getDBUser());
		else
			uupdate = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(iUser.getUid());
		
		if (uupdate != null) {
			// One leading slash is removed from the image URL so that it is relative, so
			// "/images/u.png" becomes "images/u.png".
			String url = PreferenceManager.getUserImageURL(uupdate);
			
			//if the url starts with / then remove it
			if (url.startsWith("/")) {
				user.setImageURL(url.substring(1));
			}
			else {
				user.setImageURL(url);
			}
		}
		
		// Only internal users get group links here, one per group id from the repository. Those
		// links are built from the ids alone, without loading the groups.
		if (iUser instanceof IInternalUserInformation) {
		    com.ibm.ram.repository.sdo.User dbUser = ((IInternalUserInformation)iUser).getDBUser();	    
		    IRepositoryAccess access = IRepositoryAccess.FACTORY.createInstance();
		    List<Integer> groupIds = access.getUserGroupIdsForUser(dbUser.getId());
		    
		    if(groupIds != null) {
		        for(Integer groupId : groupIds) {
		            Link<UserGroup> groupRef = JAXBLinksUtil.getUserGroupLink(groupId);
                    user.getUserGroups().add(groupRef);
		        }
		    }
		}
		
		user.setName(iUser.getName());
		user.setPhone(iUser.getPhone());
		user.setRegistered(iUser.isRegistered());
		
        Link<User> userRef = JAXBLinksUtil.getLink(user);
        user.setHref(userRef.getHref());
        
        ExternalProfilesManager man = ExternalProfilesManager.getInstance();
        
        // A profile reference is only added when the external profiles manager returns a URL for
        // the user.
        String lcProfileURL = man.getExternalProfileUserURL(iUser);
        
        if( lcProfileURL != null ){
        	user.setLCProfile(new ResourceRef(lcProfileURL));
        }
        		
		return user;
	}
		
	public static User getUser(UserResultEntry iUser, String baseURL) {
		User user = new User();
		user.setBase(baseURL);
		
		// When the entry has no user information, anonymous defaults to true, phone to "" and
		// registered to false.
		user.setAnonymous(iUser.getUserInformation() == null ? true: iUser.getUserInformation().isAnonymous());		
		user.setEmail(iUser.getEmail());
		user.setIdentifier(iUser.getUid());

		// This branch depends on the entry object itself implementing IInternalUserInformation.
		// Otherwise the update is looked up by uid, and a null update leaves the image URL unset.
		if (iUser instanceof IInternalUserInformation) {
			IUserUpdate userUpdate = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(((IInternalUserInformation) iUser).getDBUser());
			user.setImageURL(PreferenceManager.getUserImageURL(userUpdate));
		}
		else{
			
			IUserUpdate userUpdate = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(iUser.getUid());
			if (userUpdate != null) {
				user.setImageURL(PreferenceManager.getUserImageURL(userUpdate));
			}
		}
		//if the url starts with / then remove it
		if (user.getImageURL() != null && user.getImageURL().startsWith("/")) {
			String URL = user.getImageURL().substring(1);
			user.setImageURL(URL);
		}
				
		user.setName(iUser.getName());		
		user.setPhone(iUser.getUserInformation() == null ? "": iUser.getUserInformation().getPhone());		
		user.setRegistered(iUser.getUserInformation() == null ? false: iUser.getUserInformation().isRegistered());		
    
        Link<User> userRef = JAXBLinksUtil.getLink(user);
        user.setHref(userRef.getHref());
		
		return user;
	}
		
	
	/**
	 * Fills display names on the lifecycle's selection condition and on every exit condition rule
	 * of every state configuration. Null rules are skipped.
	 */
	public static void populateRuleDisplayNames(Lifecycle lifecycle) {
		IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		ResourceSet rSet = repoAccess.getResourceSet();
		
		if (lifecycle.getSelectionCondition() != null) {
			RestUtils.populateRuleDisplayName(lifecycle, lifecycle.getSelectionCondition(), repoAccess, rSet);
		}
		
		for (StateConfiguration stateConfig : lifecycle.getStateConfigurations()) {
			for (ExitCondition exitCondition : stateConfig.getExitConditions()) {
				if (exitCondition.getRule() !=null) {
					RestUtils.populateRuleDisplayName(lifecycle, exitCondition.getRule(), repoAccess, rSet);
				}
			}
		}
	}
	
	private static void populateRuleDisplayName(Lifecycle lifecycle, Rule rule, IRepositoryAccess repoAccess, ResourceSet rSet) {
		// Compound rules carry no value of their own, so only their child rules are processed,
		// recursively.
		if (RuleType.COMPOUND ==  rule.getType()) {
			if (rule.isSetChildRules()) {
				for (Rule child : rule.getChildRules()) {
					RestUtils.populateRuleDisplayName(lifecycle, child, repoAccess, rSet);
				}
			}
		}
		else if (RuleType.ASSET_TYPE == rule.getType()) {
			if (rule.isSetStringValue()) {
				try {
					AssetTypeManager typeManager = AssetTypeManager.getInstance();
					// The stored type URI is localized against the repository resource set before
					// the lookup. Any failure is logged and leaves the display name unset.
					String localizedTypeURI = Utilities.getClassificationSchemaURIString(rule.getStringValue(), rSet);
					com.ibm.ram.repository.sdo.AssetType type = typeManager.getAssetType(localizedTypeURI);
					rule.setValueDisplayName(type.getName());
				} catch (Exception e) {
					LOGGER.error("Could not find asset type : ", e);
				}
			}
		}
		else if (RuleType.CATEGORIZATION.equals(rule.getType())) {
			if (rule.isSetStringValue()) {
				try {
					String name = rule.getStringValue();

					// The category value is resolved to an EObject. If it is not a NodeDescriptor,
					// the raw stored string is used as the display name.
					URI uri = Utilities.createClassificationSchemaURI(rule.getStringValue(), rSet);
					EObject eObject = rSet.getEObject(uri, true);
					if (eObject instanceof NodeDescriptor) {
						NodeDescriptor nd = (NodeDescriptor)eObject;
						StringBuffer buffer = new StringBuffer();
						ClassificationSchema cs = nd.getClassificationSchema();
						buffer.append(nd.getName());
						// Walks up to the root, putting each ancestor in front followed by ": ",
						// and keeps the schema of the highest ancestor that has one. Leaf "Tax"
						// under "Finance" in schema "Domain" gives "Domain > Finance: Tax".
						while (nd.getGeneral() != null) {
							nd = nd.getGeneral();
							if (nd.getClassificationSchema() != null) {
								cs = nd.getClassificationSchema();
							}
							buffer.insert(0, nd.getName() + ": ");
						}
						buffer.insert(0, cs.getName() + " > ");
						name = buffer.toString();
					}
					rule.setValueDisplayName(name);
					
				} catch (Exception e) {
					LOGGER.error("Could not find category schema : ", e);
				}				
			}
		}
		else if (RuleType.MANUAL_ACTION.equals(rule.getType())) {
			if (rule.isSetStringValue()) {
				// The action is looked up in the lifecycle's workflow value. If no action matches,
				// the stored id is shown as it is.
				Action action = LifecycleUtilities.getAction(lifecycle.getWorkflow().getValue(), rule.getStringValue());
				if (action != null) {
					rule.setValueDisplayName(action.getName());
				}
				else {
					rule.setValueDisplayName(rule.getStringValue());
				}
			}			
		}
		else if (RuleType.POLICY_RESULT.equals(rule.getType())) {
			if(rule.isSetTarget()){
				//TODO fetch policy name
				rule.setTargetDisplayName("TODO fetch policy name");
			}
		}
		else if (RuleType.INDIVIDUAL_VOTES.equals(rule.getType())){
			if(rule.isSetTarget()){
				//TODO fetch user name
				rule.setTargetDisplayName("TODO fetch user name");
			}
		}
		else if (RuleType.GROUP_VOTES.equals(rule.getType())){
			if(rule.isSetTarget()){
				//TODO fetch user group name
				rule.setTargetDisplayName("TODO fetch user group name");
			}
		}
	}
		
	/**
	 * Uses an Asset object and a user object to get an AssetObject
	 * @param asset
	 * @param iUser
	 * @return
	 * @throws AssetNotFoundException
	 */
	public static IAsset getIAsset(Asset asset, IUser iUser) throws IRepositoryAccess.AssetNotFoundException{
    	// Always asks for the non-pending version of the asset.
    	AssetManager aMan = AssetManager.getInstance();
    	return aMan.getAsset(iUser, asset.getId().getGUID(), asset.getId().getVersion(), false);
	}

	public static ManifestBuilder getNewManifestBuilder(Asset asset, boolean create, IUser iUser) throws RAMRestException {
		try {
			// An update from this entry point applies every property, through the FULL options.
			AssetPropOptions updateOpts = AssetPropOptions.FULL;
			// if this is an update, fetch the manifest builder of the existing
            IAsset existingAsset = null;
			// For a create there is no existing asset, so the builder is built from scratch. For
			// an update a missing asset becomes a RAMRestException.
			if (!create) {
                existingAsset = AssetManager.getInstance().getAsset(iUser, asset.getId().getGUID(), asset.getId().getVersion(), false);
			}
			return getNewManifestBuilder(asset, iUser, existingAsset
					, null, updateOpts);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
		    if (LOGGER.isDebugEnabled())
		        LOGGER.debug("Failed to fetch existing asset : " + e.getLocalizedMessage(), e);
			throw new RAMRestException(e);
		}
	}

	/**
	 * Takes an Asset object and create a new ManifestBuilder, then updates that with non-null data
	 * @param asset - non null modified asset object to get the data from
	 * @param iAssetToUpdate - Optional null asset that is updated with the non-null data from the ResourceObject, if null our new manifest builder is updated
	 * @param propOpts - Options mask for what properties of the ManifestBuilder got updated with data from the ResourceObject 
	 * @return
	 */
	public static ManifestBuilder getNewManifestBuilder(Asset asset, IUser iUser, IAsset iAssetToUpdate, DeltaAssetFileBuilder dab, AssetPropOptions propOpts) throws RAMRestException{

        IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		ResourceSet rSet = repoAccess.getResourceSet();
		LifecycleManager lManager = new LifecycleManager();
    	// The JAXB user is built against the server base URL and is needed to resolve the posted
    	// community link.
    	User user = getUser(iUser, RestUtils.getServerBaseURL());
		try {
			ManifestBuilder builder;
			//if updating an existing asset
			if(iAssetToUpdate != null){
				IAsset iAsset = iAssetToUpdate;
				//create the manifest builder
				builder = iAsset.getManifestBuilder(0);
				// The validation manager gets the existing asset so that validation can compare
				// against it.
				initManifestBuilder(builder, iAsset, iUser, dab, true);
				builder.manageDetails();
			}
            else {
                CommunityInformation community = null;
                if (asset.getCommunity() != null) {
                    community = JAXButil.getCommonCommunity(lManager.getCommunity(asset.getCommunity(), user));
                }
                builder = new ManifestBuilder(rSet, true, community);
                initManifestBuilder(builder, null, iUser, dab, true);
            }
            
			//save any schema nodes after all categories have been unset
			List<NodeDescriptor> classificationNodes = new ArrayList<NodeDescriptor>();
			List<URI> classificationURIs = new ArrayList<URI>();
			if (asset.getCategories() != null) {
    			// Category links are resolved to schema nodes before any categories are unset, so
    			// the nodes can be added back after the reset below.
    			for(Link<com.ibm.ram.internal.jaxb.Category> category : asset.getCategories()) {
    			    String identifier = JAXBLinksUtil.getCategoryIdentifier(category.getHref());
    				NodeDescriptor curNode = (NodeDescriptor) builder.getManifestResourceSet().getEObject(Utilities.createClassificationSchemaURI(identifier, rSet), true);
        				if (curNode != null) {
        					classificationNodes.add(curNode);
        				}

        				ClassificationSchema schema = null;
        				EObject tempNode = curNode;
        				while (tempNode != null) {
        					// if we hit the schema, exit immediately
        					if (tempNode instanceof ClassificationSchema) {
        						schema = (ClassificationSchema) tempNode;
        						break;
        					}
        					tempNode = tempNode.eContainer();
        				}
        				if (schema != null) {
							URI schemaURI = EcoreUtil.getURI(schema);
							if (!classificationURIs.contains(schemaURI)) {
								classificationURIs.add(schemaURI);
							}
        				}
    			}
    		}
			
			//set the local id and version
			if (asset.getId() != null) {
    			// The id and version are only overwritten when the posted asset supplies them.
    			if (asset.getId().getGUID() != null) {
    			    builder.setId(asset.getId().getGUID());
    			}
    			if (asset.getId().getVersion() != null) {
    			    builder.setVersion(asset.getId().getVersion());
    			}
			}
			
			// The revision count is copied unconditionally, including on a create.
			builder.setRevisionCount(asset.getRevisionCount());

			if(propOpts.shouldLoadTitle() && asset.getTitle() != null) {
			    builder.setName(JAXButil.toString(asset.getTitle()));
			}

			// initialize the simple values if we haven't already
			if (asset.getId() != null && asset.getId().getVersion() != null) {
			    builder.setVersion(asset.getId().getVersion());
			}
			if (propOpts.shouldLoadCommunity() && asset.getCommunity() != null) {
			    builder.setCommunity(JAXButil.getCommonCommunity(lManager.getCommunity(asset.getCommunity(), user)));
			}
			if (propOpts.shouldLoadType() && asset.getType() != null) {
				// The type link's href is reduced to the type identifier, which the builder stores
				// as a localized URI.
				builder.setAssetTypeLocalized(JAXBLinksUtil.getAssetTypeIdentifier(asset.getType().getHref()));
			}
			
			if (propOpts.shouldLoadSubject() && asset.getSubject() != null) {
			    builder.setShortDescription(JAXButil.toString(asset.getSubject()));
            }
            
			if (propOpts.shouldLoadDescription() && asset.getDescription() != null) {
			    builder.setDescription(JAXButil.toString(asset.getDescription()));
            }
			
			if (propOpts.shouldLoadState() && asset.getState() != null) {
			    // The builder's state is the title of the posted state link, not its identifier.
			    builder.setState(JAXButil.toString(asset.getState().getTitle()));
			}
			
			//remove categories that no longer exist
			if(propOpts.shouldLoadCategories()){
				//unset all categories that aren't in the classification updates
				for(ManifestBuilder.ClassificationUpdate classification : (Collection<ManifestBuilder.ClassificationUpdate>) builder.getClassificationUpdates().values()){
					classification.unsetSchema();
				}
				
	            for (NodeDescriptor curNode : classificationNodes) {
	                if (builder.getClassificationInfo(curNode) != null) {
	                    builder.addNodeDescriptorToManifest(curNode);
	                }
	                else {
	                    logMissingClassificationError(builder, curNode);
	                }
	            }
			}
			// Uses the same replace-all approach as categories: every attribute is removed, then
			// the posted ones are added back.
			if (propOpts.shouldLoadAttributes()) {
				//remove all attributes that aren't in the custom attribute update
				for (ManifestBuilder.CustomAttributeUpdate attribute : (Collection<ManifestBuilder.CustomAttributeUpdate>) builder.getCustomAttributeUpdates().values()) {
					attribute.removeAttribute();
				}
				
				for (AttributeValue attribute : asset.getAttributeValues()) {
					if (attribute.getAttribute() == null) {
						continue;
					}
					String attributeId;
					ManifestBuilder.CustomAttributeUpdate attributeUpdate;
					boolean selfDefined = false;
					// An attribute with an href must match an update that the builder knows about;
					// otherwise it is logged and skipped. An attribute without an href is treated
					// as self-defined.
					if (attribute.getAttribute().getHref() != null) {
                        attributeId = Utilities.createClassificationSchemaURIString(JAXBLinksUtil.getAttributeIdentifier(attribute.getAttribute().getHref()), rSet);
                        attributeUpdate = (ManifestBuilder.CustomAttributeUpdate)builder.getCustomAttributeUpdates().get(attributeId);
                        if (attributeUpdate == null) {
                            logMissingAttributeError(builder, attributeId);
                            continue;
                        }
                        selfDefined = attributeUpdate.isSelfDefined();
					}
					else {
                        attributeId = null;
                        attributeUpdate = null;
                        selfDefined = true;
					}
						
					if (selfDefined) {
						if(attribute.getAttribute().isValueSet()){
							// Self-defined attributes store only the first posted value. The name
							// comes from the attribute link's value when it is set, and from its
							// title otherwise.
							builder.addSelfDefinedCustomAttribute(attribute.getAttribute().getValue().getName() , attribute.getValues().get(0));
						}
						else{
							builder.addSelfDefinedCustomAttribute(JAXButil.toString(attribute.getAttribute().getTitle()),attribute.getValues().get(0));
						}
					}
					else {
					    
						if (attributeUpdate.isRestrictedValues()) {
							NodeDescriptor[] validValues = attributeUpdate.getRestrictedValidAttributeValues();
							// Single select matches only the first posted value by name. No match
							// sets null, which clears the attribute.
							if (!attributeUpdate.isManySelect()) {
								NodeDescriptor value = null;
								for (int j=0; j < validValues.length; j++) {
									if (attribute.getValues().get(0).equals(validValues[j].getName())) {
										value = validValues[j];
										break;
									}
								}						
								attributeUpdate.setRestrictedAttributeValue(value);
							}
							else {
								// need to find all because we don't have ids
								// if no matches are found then we don't want to add it. We want to delete it
								List<NodeDescriptor> values = new ArrayList<NodeDescriptor>();
								// Multi select keeps each posted value that names a valid node and
								// silently drops the others. If none match, an empty array is set.
								for(int i = 0; i < attribute.getValues().size() ; i++){
									for (int j = 0; j < validValues.length; j++) {
										if (attribute.getValues().get(i).equals(validValues[j].getName())) {
											//there is a match within the valid values
											values.add(validValues[j]);
											break;
										}
									}
								}
								attributeUpdate.setRestrictedAttributeValues(values.toArray(new NodeDescriptor[values.size()]));
							}
						}
						else {
                            if (attribute.getValues() != null) {
                                // Unrestricted values are appended to the update's list, which was
                                // emptied by the removal above.
                                attributeUpdate.getUnrestrictedAttributeValues().addAll(attribute.getValues());
                            } 
						}
					}
				}
			}					
			
			if(propOpts.shouldLoadArtifacts()){
			    // this is a list of all the current artifacts (Links)
			    List<Link<Artifact>> existingArtifacts = Collections.emptyList();
			    if (iAssetToUpdate != null) {
		                // load the artifact adapter before reading the artifacts
		                iAssetToUpdate.getManifestAccessor().getArtifactAdapter();
		                // For a create the existing list stays empty; for an update it lists the
		                // stored artifacts with full detail, so they can be compared with the
		                // posted ones.
		                existingArtifacts = JAXBRichLinksUtil.getArtifactLinks(iAssetToUpdate.getManifestAccessor().getManifest(), ArtifactPropOptions.FULL, asset.getBase());
			    }
			    
			    if (existingArtifacts != null) {
			        for (Link<Artifact> linkArtifact : existingArtifacts) {
				        boolean found = false;
				        
			            for (Link<Artifact> artifact : asset.getArtifacts()) {
			                // A stored artifact survives only if an equal posted link carries a
			                // value of the same type. A posted link with no value counts as not
			                // found.
			                if (linkArtifact.equals(artifact)) {
			                    Artifact a1 = linkArtifact.getValue();
			                    Artifact a2 = artifact.getValue();
			                    
			                    if(a2 != null && a2.getType().equals(a1.getType())) {
		                            
			                        found = true;
			                        break;
			                    }
			                }
			            }
			                    
			            // not found when the artifact was removed, or its
			            // type or folder changed
			            if(!found) {
			                // The artifact is located by normalized path and name from the root.
			                // If the builder has no such artifact, nothing is removed.
			                String path = getArtifactPath(linkArtifact.getValue());
			                
			                // we start at the root and need to find where the
			                // artifact was which is path + name
			                com.ibm.ram.defaultprofile.Artifact artifact = builder.getArtifact(path, linkArtifact.getValue().getName());			                
			                if (artifact != null) {
			                    builder.removeArtifact(artifact);
			                }
			            }
			        }
			    }


				// now that we have removed artifacts, update the
				// details of the ones that we know about and add
				// new ones.
				if (!asset.getArtifacts().isEmpty()) {
					for (Link<Artifact> artifactRef : asset.getArtifacts()) {
						Artifact detail = artifactRef.getValue();
						// A posted link without a value borrows the detail of the matching stored
						// artifact. If it has neither, it is logged and skipped.
						if(detail == null && existingArtifacts.contains(artifactRef)){
	                        Link<Artifact> existing = existingArtifacts.get(existingArtifacts.indexOf(artifactRef));
	                        detail = existing.getValue();
						}
	                    if (detail == null) {
	                        LOGGER.error("Failed to find detail resource for " + artifactRef);
	                        continue;
	                    }
						String artifactPath = getArtifactPath(detail);
						
						// Folders are only ensured to exist at the path, with no other details
						// applied.
						if (detail.getType() == ArtifactType.FOLDER) {
							builder.addArtifactFolder(artifactPath);
						}
						else if (detail.getType() == ArtifactType.URL) {
                            com.ibm.ram.defaultprofile.Artifact existingUrlArtifact = builder.getArtifact(artifactPath, detail.getName());
							// A new URL artifact is added under its folder, which is created if
							// needed, with its reference value and label.
							if (existingUrlArtifact == null) {
								com.ibm.ram.defaultprofile.Artifact parent = builder.addArtifactFolder(artifactPath);
								com.ibm.ram.defaultprofile.Artifact newArtifact = builder.addArtifactUrl(parent, detail.getName(), detail.getReference().getValue());
								builder.setLabel(detail.getLabel(), newArtifact);
							}
							else {
								Reference reference = existingUrlArtifact.getReference();
								//this is used to see if we are changing a file/folders type an url
								if (reference == null) {
									builder.removeArtifact(existingUrlArtifact);
									com.ibm.ram.defaultprofile.Artifact parent = builder.addArtifactFolder(artifactPath);
									com.ibm.ram.defaultprofile.Artifact newArtifact = builder.addArtifactUrl(parent, detail.getName(), detail.getReference().getValue());
									builder.setLabel(detail.getLabel(), newArtifact);
								}
								else {
									// For an existing URL, only the reference value and the label
									// are updated, and only when they differ.
									if (!UtilitiesCommon.objectsEqual(reference.getValue(), detail.getReference().getValue())) {
										reference.setValue(detail.getReference().getValue());
									}
									
									// if the label has changed, then we need to modify it
									if (!UtilitiesCommon.objectsEqual(builder.getLabel(existingUrlArtifact), detail.getLabel())) {
										builder.setLabel(detail.getLabel(), existingUrlArtifact);
									}
								}
					
							}
						}
						else {
                            com.ibm.ram.defaultprofile.Artifact existingFileArtifact = builder.getArtifact(artifactPath, detail.getName());
							Timestamp lastModified = null;		
							
							if (existingFileArtifact == null) {
								// The timestamp for a new file comes from the artifact's own date,
								// else the asset's date, else the current repository time.
								if (detail.getLastModified() != null) {
									lastModified = new Timestamp(JAXButil.getDate(detail.getLastModified()).getTime());
								}
								else if (asset.getLastModified() != null) {
									lastModified = new Timestamp(JAXButil.getDate(asset.getLastModified()).getTime());
								}
		                        else {
		                            lastModified = new Timestamp(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
		                        }
				                com.ibm.ram.defaultprofile.Artifact parent = builder.addArtifactFolder(artifactPath);
				                // A missing size is passed as -1.
				                com.ibm.ram.defaultprofile.Artifact newArtifact = builder.addArtifact(parent, detail.getName(), detail.getDescription(), detail.getSize() == null ? -1 : detail.getSize(), lastModified);
				                builder.setLabel(detail.getLabel(), newArtifact);
								// The reference is rebuilt as a new EMF object with its kind and
								// description, each set only when present in the posted detail.
								if (detail.getReference() != null) {
									Reference ref = DefaultprofileFactory.eINSTANCE.createReference();
									ref.setValue(detail.getReference().getValue());
									if (detail.getReference().getKind() != null) {
										ref.setReferenceKind(DefaultprofileFactory.eINSTANCE.createReferenceKind());
										ref.getReferenceKind().setName(detail.getReference().getKind());
									}
									if (detail.getReference().getDescription() != null) {
										ref.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
										ref.getDescription().setValue(detail.getReference().getDescription());
									}
									newArtifact.setReference(ref);
								}
			                }
							else {
								// For an existing file, a posted reference replaces the stored
								// one, and the label is always set.
								if (detail.getReference() != null) {
									Reference ref = DefaultprofileFactory.eINSTANCE.createReference();
									ref.setValue(detail.getReference().getValue());
									if (detail.getReference().getKind() != null) {
										ref.setReferenceKind(DefaultprofileFactory.eINSTANCE.createReferenceKind());
										ref.getReferenceKind().setName(detail.getReference().getKind());
									}
									if (detail.getReference().getDescription() != null) {
										ref.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
										ref.getDescription().setValue(detail.getReference().getDescription());
									}
									existingFileArtifact.setReference(ref);
								}
								
								builder.setLabel(detail.getLabel(), existingFileArtifact);
							}
						}
					}
				}
			}
			// Relationships are cleared and rebuilt from the posted list. Entries without a
			// RelatedAsset are skipped, and the relationship type is the first content item of the
			// link title.
			if(propOpts.shouldLoadRelationships()){
	            //remove all and re-add those in the JAXB object
			    builder.getRelatedAssets().clear();
	            if(asset.getRelationships() !=null) {
	                for (int i = 0; i < asset.getRelationships().size(); i++) {
	                    RelatedAsset relatedAsset = asset.getRelationships().get(i).getRelationship();
	                    
	                    if (relatedAsset != null) {
	                        builder.addRelatedAsset(relatedAsset.getAssetName(), relatedAsset.getAssetId().getGUID(), relatedAsset.getAssetId().getVersion(), asset.getRelationships().get(i).getTitle().getContent().get(0));
	                    }
	                }
				}
			}
			return builder;
		} catch (URISyntaxException e) {
			// URI parsing failures are rethrown as RAMRestException with the same message.
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Gets the path of an artifact.  Normalizes if for the root folder
	 * @param artifact
	 * @return
	 */
    private static String getArtifactPath(Artifact artifact) {
        // The path is normalized to start at the root: an empty path becomes "/", "lib" becomes
        // "/lib", and "/lib" is unchanged.
        String path = artifact.getPath();
        if (UtilitiesCommon.isEmptyString(path)) {
            path = "/";
        }
        else if(!path.startsWith("/")) {
            path = "/" + path;
        }
        return path;
    }

    private static void logMissingAttributeError(ManifestBuilder builder, String attributeId) {
        // Only logs. The asset type name is used when it can be resolved, else the raw type URI,
        // and any failure while building the message becomes a short warning.
        try {
            com.ibm.ram.repository.sdo.AssetType assetType = null;
            try {
                assetType = AssetTypeManager.getInstance().getAssetType(builder.getAssetTypeLocalized());
            }
            catch (IRepositoryAccess.AssetTypeNotFoundException e) {
                //ignore
            }
            LOGGER.warn("Attribute: "
                                + attributeId
                                + " not found or not permitted for asset: "
                                + builder.getName()
                                + " of type: "
                                + (assetType == null ? (Object)builder.getAssetTypeURI() : (Object)assetType.getName()));
        } catch (Exception e) {
            LOGGER.warn("Invalid attribute added to asset: " + e.getMessage());
        }
    }

    private static void logMissingClassificationError(ManifestBuilder builder,
            NodeDescriptor curNode) {
        try {
            // Walks up to the root node to find the schema. The message uses the schema name when
            // there is one, and the node name otherwise.
            NodeDescriptor parent = curNode;
            while (parent.getGeneral() != null) {
                parent = parent.getGeneral();
            }
            ClassificationSchema schema = parent.getClassificationSchema();
            com.ibm.ram.repository.sdo.AssetType assetType = null;
            try {
                assetType = AssetTypeManager.getInstance().getAssetType(builder.getAssetTypeLocalized());
            }
            catch (IRepositoryAccess.AssetTypeNotFoundException e) {
                //ignore
            }
            LOGGER.warn("Category schema: "
                        + (schema == null ? (Object)curNode.getName() : (Object)schema.getName())
                        + " not found or not permitted for asset: "
                        + builder.getName()
                        + " of type: "
                        + (assetType == null ? (Object)builder.getAssetTypeURI() : (Object)assetType.getName()));
        } catch (Exception e) {
            LOGGER.warn("Invalid schema added to asset: " + e.getMessage());
        }
    }
	
	/**
	 * Adds a folder artifact for the path of the given artifact, and for each of its parent folders,
	 * to the folders map
	 * @param artifact
	 * @param folders
	 */
	private static void createFolderArtifactIfNeeded(Artifact artifact, Map<String, Artifact> folders){
		
		String artPath = artifact.getPath();
		if( UtilitiesCommon.isEmptyString(artPath) ){
			return;
		}
		if( folders.containsKey(artPath) ){
			return;
		}
		//if the parent folder doesn't exist then create all parents
		Artifact folder = new Artifact();
		folder.setType(ArtifactType.FOLDER);
		
		int split = artPath.lastIndexOf('/');
		
		if( split == -1 ){
			folder.setPath("");
			folder.setName(artPath);
		} else{
			folder.setPath(artPath.substring(0, split));
			folder.setName(artPath.substring(split + 1));
			createFolderArtifactIfNeeded(folder, folders);
		}
		
        String id = JAXBLinksUtil.getArtifactIdentifier(folder);

        // if the map doesn't contain the key for this artifact, add it
        if (!folders.containsKey(id)) {
            folders.put(id, folder);
        }
	}

    private static void initManifestBuilder(ManifestBuilder manifestBuilder, IAsset asset, IUser iuser, DeltaAssetFileBuilder dab, boolean update) {
        // Initializes both attributes and classifications with empty lists before the validation
        // manager is set. The update loops in getNewManifestBuilder read the builder's
        // classification and custom attribute updates after this runs.
        manifestBuilder.initializeCustomAttributes(true, Collections.emptyList(), false);
        manifestBuilder.initializeClassifications(true, Collections.emptyList(), false);
        // The validation manager is built from the user, the existing asset (null for a new one)
        // and the delta builder.
        manifestBuilder.setValidationManager(new RepositoryValidationManager(iuser, asset, dab));
    }

	/**
	 * Convenience method to get an IUser, checks the current session before going to the security manager
	 * @param user
	 * @return
	 */
    public static IUser getIUser(User user) {
    	IUser currentUser = RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser();
    	
    	// Reuses the session's user when its uid equals the JAXB user's identifier, and otherwise
    	// asks the security manager.
    	if(currentUser.getUid().equals(user.getIdentifier())) {
    		return currentUser;
    	}
    	
    	return com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getIdentifier());
    }
    
	/**
	 * Convenience method to get an IUser from a resouce ref, checks the current session before going to the security manager
	 * @param userRef
	 * @return
	 */
    public static IUser getIUser(ResourceRef userRef) {
        String href = userRef.getResource();
        // The user id is parsed from the reference's resource href before the same session check.
        String id = JAXBLinksUtil.getUserIdentifier(href);
        IUser currentUser = RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser();
        
        if(currentUser.getUid().equals(id)) {
            return currentUser;
        }
        
        return com.ibm.ram.repository.security.SecurityManager.getManager().getUser(id);
    }
	
	/**
	 * Convenience method to get an IUser, checks if actual User object is set before going to href and finally checks the current session before going to the security manager
	 * @param user
	 * @return
	 */
    public static IUser getIUser(Link<User> user) {
        // A link that carries a User value delegates to the User overload. Otherwise the id is
        // parsed from the link's href.
        if(user.getValue() != null) {
            return getIUser(user.getValue());
        }
            
        IUser currentUser = RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser();
        String href = user.getHref();
        String id = JAXBLinksUtil.getUserIdentifier(href);
        
        if(currentUser.getUid().equals(id)) {
            return currentUser;
        }
        
        return com.ibm.ram.repository.security.SecurityManager.getManager().getUser(id);
    }
    
	public static IUserInformation getUserInformation(User user) {
		return com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(user.getIdentifier());
	}	

	public static PolicyGovernor getPolicyGovernor(com.ibm.ram.extension.PolicyGovernor governor, String baseURL, Locale locale, GovernorPropOptions loadOptions) {
		// Returns null for a null governor. A null locale falls back to the JVM default for every
		// localized name and description.
		if (governor == null) {
			return null;
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		PolicyGovernor ret = new PolicyGovernor();
		// The extension id is used for the dbid and, as decimal text, for the identifier.
		int id = PolicyGovernorAccessor.getExtensionID(governor);
		ret.setDbid(id);
		ret.setBase(baseURL);
		ret.setIdentifier(Integer.toString(id));
		

		if (loadOptions.shouldLoadName())
			ret.setName(governor.getName(locale));

		if (loadOptions.shouldLoadDescription())
			ret.setDescription(governor.getDescription(locale));

		if (loadOptions.shouldLoadClassName())
			ret.setClassName(governor.getClass().getName());

		loadOptions.shouldLoadModified();
		
		Link<PolicyGovernor> govRef = JAXBLinksUtil.getLink(ret);
		ret.setHref(govRef.getHref());
		
		if (loadOptions.shouldLoadPolicies()) {
			AssetPolicy[] policies = governor.getAssetPolicies();
			// Each policy is converted with the nested policy options, linked, and given its href.
			// The link is then added to ret's list, which getPolicy scans for an already-converted
			// policy with the same id.
			for (int i=0; i < policies.length; i ++) {
				Policy jaxPolicy = getPolicy(ret, policies[i], baseURL, locale, loadOptions.getPolicyPropOptions());
				Link<Policy> policyRef = JAXBLinksUtil.getLink(jaxPolicy);
				jaxPolicy.setHref(policyRef.getHref());
				ret.getPolicies().add(policyRef);
			}
		}
        return ret;
	}
	
	public static com.ibm.ram.internal.jaxb.Policy getPolicy(PolicyGovernor policyGovernor, com.ibm.ram.policy.Policy policy, String baseURL, Locale locale, PolicyPropOptions loadOptions) {
		return getPolicy(policyGovernor, policy, baseURL, locale, loadOptions, false);
	}
    
	private static com.ibm.ram.internal.jaxb.Policy getPolicy(PolicyGovernor policyGovernor, com.ibm.ram.policy.Policy policy, String baseURL, Locale locale, PolicyPropOptions loadOptions, boolean skipCheck) {
		if (policyGovernor == null || policy == null) {
			return null;
		}
		
		// Without skipCheck, a policy whose id already has a link with a set value in the governor
		// is returned as it is, instead of being rebuilt.
		if (!skipCheck) {
			//check to see if this policy has already been added
			for (Link<Policy> policyRef : policyGovernor.getPolicies()) {
				String id = JAXBLinksUtil.getPolicyIdentifier(policyRef.getHref());
				if (policy.getID().equals(id) && policyRef.isValueSet()) {
					return policyRef.getValue();
				}
			}
		}
		
		if (locale == null)
			locale = Locale.getDefault();
			
		com.ibm.ram.internal.jaxb.Policy ret = new Policy();
		
		ret.setIdentifier(policy.getID());
		ret.setBase(baseURL);
		
		if (loadOptions.shouldLoadName())
			ret.setName(policy.getName(locale));

		if (loadOptions.shouldLoadDescription())
			ret.setDescription(policy.getDescription(locale));

		loadOptions.shouldLoadModified();
		
		Link<PolicyGovernor> govRef = JAXBLinksUtil.getLink(policyGovernor);
		ret.setGovernor(govRef);
		ret.setHref(JAXBLinksUtil.getLink(ret).getHref());
		
		if (loadOptions.shouldLoadCustomReturnCodes()) {
			com.ibm.ram.policy.Policy.CustomReturnCode[] crc = null;
			// A failure to read the custom return codes is logged, and the policy is returned
			// without them.
			try {
				crc = policy.getCustomReturnCodes(locale);
			} catch (Exception e) {
				LOGGER.error("Error fetching policy custom return codes: ", e);
			}
			if (crc != null) {
				for (int i=0; i < crc.length; i++) {
					com.ibm.ram.internal.jaxb.CustomReturnCode customReturnCode = new CustomReturnCode();
					customReturnCode.setIdentifier(crc[i].getID());
					customReturnCode.setDescription(crc[i].getDescription());
					ret.getCustomReturnCodes().add(customReturnCode);
				}
			}
		}
		
		if (loadOptions.shouldLoadConfigurationDetails()) {
			ConfigurationDetails[] details = null;
			try {
				details = policy.getConfigurationDetails(locale);
			} catch (Exception e) {
				LOGGER.error("Error fetching policy configuration details: ", e);
			}
			if (details != null) {
				for (int i=0; i < details.length; i++) {
					ConfigurationDetail detail = new ConfigurationDetail();
					detail.setDescription(details[i].getDescription());
					detail.setKey(details[i].getKey());
					detail.setLabel(details[i].getLabel());
					String defaultValue = details[i].getDefaultValue();
					// The default value is split on ';' into several defaults, so "a;b" gives
					// ["a", "b"].
					String[] defaultValues = defaultValue.split(";");
					detail.getDefaultValues().addAll(Arrays.asList(defaultValues));

					if (details[i].isPassword()) { // this is password info
						detail.setPassword(true);
					}

					if (details[i] instanceof SelectBoxConfigurationDetails) {
						SelectBoxConfigurationDetails temp =(SelectBoxConfigurationDetails)details[i];
						String[] names = temp.getSelectBoxLabels();
						String[] values = temp.getSelectBoxValues();
						// Labels and values are paired by index, so the values array must be at
						// least as long as the labels array.
						for (int j = 0; j < names.length; j++) {
							Option option = new Option();
							option.setName(names[j]);
							option.setValue(values[j]);
							detail.getOptions().add(option);
						}
						detail.setType(ConfigurationDetailType.COMBOBOX); 
					} 
					else if( details[i] instanceof MultiValuesConfigurationDetails){
						MultiValuesConfigurationDetails temp = (MultiValuesConfigurationDetails)details[i];
						String[] names = temp.getLabels();
						String[] values = temp.getValues();
						for (int j = 0; j < names.length; j++) {
							Option option = new Option();
							option.setName(names[j]);
							option.setValue(values[j]);
							detail.getOptions().add(option);
						}
						// The control type is chosen in order: checkbox first, then listbox for
						// multi-select, else combobox.
						if (((MultiValuesConfigurationDetails) details[i]).isCheckbox()) {
							detail.setType(ConfigurationDetailType.CHECKBOX);
						}
						else if (((MultiValuesConfigurationDetails) details[i]).isMultiSelect()) {
							detail.setType(ConfigurationDetailType.LISTBOX);
						}
						else{
							detail.setType(ConfigurationDetailType.COMBOBOX);
						}
					}
					else if (details[i] instanceof RelationshipConfigurationDetails) { // this is relationship
						List relationshipTypes = AssetRelationshipManager.getInstance().getAssetRelationshipTypes();
						// we need to sort these, need to clone
						List temp = new ArrayList(relationshipTypes.size());
				        temp.addAll(relationshipTypes);
				        Collections.sort(temp, new Comparator()
				        {
				        	private Collator c = Collator.getInstance();
				        		
				        	public int compare(Object o1, Object o2)
				        	{
				        		return c.compare(((AssetRelationType)o1).getName(), ((AssetRelationType)o2).getName());
				        	}
				        });		
				        for (int j = 0; j < temp.size(); j++) {
				        	Option option = new Option();
							option.setName(((AssetRelationType)temp.get(j)).getName());
							option.setValue(((AssetRelationType)temp.get(j)).getName());
							detail.getOptions().add(option);
				        }
				        detail.setType(ConfigurationDetailType.RELATIONSHIP);
					}
					else if (details[i] instanceof CategoryConfigurationDetails){
						detail.setType(ConfigurationDetailType.CATEGORY); 
					}
					else {
						// Any remaining detail becomes a text area or a single text field.
						if (details[i].isTextArea()) {
							detail.setType(ConfigurationDetailType.TEXTAREA); 
						}
						else {
							detail.setType(ConfigurationDetailType.TEXT); 
						}
					}
					ret.getConfigurationDetails().add(detail);
				}
			}
		}
		return ret;
	}
	
	private static void processAssetType(ManifestAccessor manifestAccessor, Asset asset) {
        // No type URI on the manifest means no type link is set.
        String atURI = manifestAccessor.getAssetTypeLocalized();
		if (atURI != null) {
			try {
				com.ibm.ram.repository.sdo.AssetType srvAssetType = AssetTypeManager.getInstance().getAssetType(atURI);
				asset.setType(JAXBLinksUtil.getLink(RestUtils.getAssetType(srvAssetType, asset.getBase())));
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				AssetType type = new AssetType();
				type.setDbid(-1);
				type.setBase(asset.getBase());
				type.setName(createNameFromURI(atURI));
				type.setIdentifier(atURI);
                type.setHref(JAXBLinksUtil.getLink(type).getHref());
				asset.setType(JAXBLinksUtil.getLink(type));
			}
		}
	}

	private static String createNameFromURI(String uri) {
		return MessageFormat.format(CoreMessages.getString("POJODataUtilities.notfound"), uri); //$NON-NLS-1$
	}
	
	public static void populateRelationships(Asset asset, User user) throws IRepositoryAccess.AssetNotFoundException {
        // get the IAsset
        IUser iUser = getIUser(user);
	    // The user is resolved back to an IUser and the non-pending asset is loaded. If the
	    // manager returns null, the method logs at INFO and returns.
	    IAsset iAsset = getIAsset(asset, iUser);
		
		if(iAsset == null) {
			if(LOGGER.isEnabledFor(Level.INFO)) {
			    LOGGER.info("No Asset Found: " + asset.getId().getGUID() + ":" + asset.getId().getVersion());
			}
			return;
		}
		
		populateRelationships(iAsset.getManifestAccessor(), asset);
	}
	
	private static void populateRelationships(ManifestAccessor manifestAccessor, Asset asset) {
		// Appends one RelationshipLink per related asset without clearing the list first. The link
		// title is the relationship type.
		if (manifestAccessor.getRelatedAssets () != null) {
			for (com.ibm.ram.defaultprofile.RelatedAsset relatedAssetSDO : manifestAccessor.getRelatedAssets()) {
		        AssetID id = new AssetID();
		        id.setGUID(relatedAssetSDO.getAssetId());
		        id.setVersion(relatedAssetSDO.getAssetVersion());
		        id.setMigrateInvalidGUID(relatedAssetSDO.getAssetId());
		        id.setMigrateInvalidVersion(relatedAssetSDO.getAssetVersion());
		        
		        RelatedAsset relatedAsset = new RelatedAsset();
				relatedAsset.setAssetId(id);
				relatedAsset.setAssetName(relatedAssetSDO.getName());
				RelationshipLink relationshipLink = new RelationshipLink();
				relationshipLink.setTitle(JAXButil.getSimpleLiteral(relatedAssetSDO.getRelationshipType()));
				relationshipLink.setRelationship(relatedAsset);
				asset.getRelationships().add(relationshipLink);
			}
		}
	}

	public static Gson getGsonWithPrefixMapper(Request request) {
		// The default namespace prefix mapper is used when the request link's href contains
		// "/oslc/" or the "prefixes" parameter equals "true". Otherwise null is returned and the
		// caller chooses its own Gson.
		if(request != null  && 
			((request.getLink() != null  && request.getLink().getHref() != null && 
					request.getLink().getHref().contains("/oslc/"))
			|| (request.getParameterMap() != null && "true".equals(request.getParameterMap().get("prefixes"))))){

			return JsonUtil.getGsonWithDefaultNamespacePrefixMapper();
		}
		return null;
	}
}
