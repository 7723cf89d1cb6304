package com.ibm.ram.repository.web.ws.core;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetRatings;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.InvalidQueryException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.data.AssetAttributeSO;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetMetricsSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.policy.Result;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.impl.AssetRelationTypeImpl;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class RAM1Impl extends RAM1{
	public static int version[] = {11,1,0,1};
	public static String versionString = new StringBuilder().append(version[0]).append(".").append(version[1]).append(".").append(version[2]).append(".").append(version[3]).toString(); //$NON-NLS-1$ //$NON-NLS-2$ 
	public static int MAX_USER_SEARCH_RESULTS = 2000;
	private IUser currentUser;
	private ProblemService problemService;
	private boolean licenseAvailable = false;
	private HttpSession httpSession;
	private static Logger logger = Logger.getLogger(RAM1Impl.class);
	
	
	
	public RAM1Impl(IUser currentUser, boolean licenseAvailable,HttpSession httpSession) {
		super();
		this.currentUser = currentUser;
		this.licenseAvailable = licenseAvailable;
		this.httpSession = httpSession;
	}

	/**
	 * Every public method reaches this before any repository work, either directly or through the
	 * private overload it delegates to. When the flag given to the constructor is false, each call
	 * fails here.
	 */
	private void checkLicense() throws RAMException{
	
		if(!licenseAvailable){
			throw new RAMException("Failed to get license for Rational Asset Manager", false); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns null when the user has no member communities. Otherwise it returns a new array
	 * without repository communities, keeping the original order.
	 */
	public CommunityInformation[] getMemberGroups() throws RAMException {
		checkLicense();
		CommunityInformation[] memberGroups = getCurrentUser().getMemberCommunities();
		if (memberGroups != null) {
			List<CommunityInformation> list = new ArrayList<CommunityInformation>();
			// Filter the repository communities out of this list
			for (int index = 0; index < memberGroups.length; index++) {
				if (!com.ibm.ram.repository.security.SecurityManager.isRepositoryCommunity(memberGroups[index].getId())) {
					list.add(memberGroups[index]);
				}
			}
			memberGroups = list.toArray(new CommunityInformation[list.size()]);
	 
		}
		return memberGroups;
	}
	

	public UserInformation getUser() throws RAMException {
		checkLicense();
		IUser user = getCurrentUser();
		return DataUtilities.copy(user);
	 
	}


	/**
	 * A null ID array gives an empty result. Entry i belongs to userIDs[i].
	 */
	public UserInformation[] getUsers(String[] userIDs) throws RAMException {
		checkLicense();
		IUserUpdate[] users = new IUserUpdate[userIDs == null ? 0 : userIDs.length];
		if (userIDs != null) {
			for (int index = 0; index < userIDs.length; index++) {
				IUserUpdate userUpdate = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(userIDs[index]);
				users[index] = userUpdate;
			}
		}
		// Casting through Object lets the compiler accept the array conversion. It succeeds at
		// runtime only if an IUserUpdate array is assignable to IUserInformation[].
		return DataUtilities.copy((IUserInformation[]) (Object) users);
	}
	
	
	private IUser getCurrentUser() {
		return currentUser;
	}

	public SearchResultSO search(String[] queries,
			FacetSelectionSO[] facetSelections, boolean sortAscending,
			String sortVariable, int index, int maxResults, int searchFlags,
			boolean recordSearch, String locale) throws InvalidQueryException,
			RAMException {

		checkLicense();
		SearchResults ramResults = null;
		IFacetMappingsSet facetMappingSet = AssetManager.getInstance().getFacetMappingsSet();
		FacetMappings facetMappings = null;
		// A null query or facet-selection array becomes an empty, mutable list.
		List queryTexts = queries==null? new ArrayList():new ArrayList(Arrays.asList(queries));
		FacetSelection[] realFS = DataUtilities.copy(facetSelections);
		List facetSelectionList = realFS==null? new ArrayList():new ArrayList(Arrays.asList(realFS));
		boolean searchArtifacts = false;
		boolean searchRemoteAssets = false;
		boolean searchForums = false;

		// Look for other flags
		if (searchFlags > 0) {
			if ((searchFlags & new Constants().getSEARCH_FLAG_ARTIFACTS()) != 0) {
				searchArtifacts = true;
			}
			// Flag for remote assets
			if ((searchFlags & 8) != 0) {
				searchRemoteAssets = true;
			}
			if ((searchFlags & new Constants().getSEARCH_FLAG_FORUMS()) != 0) {
				searchForums = true;
			}
		}

		try {
			// The same facet-selection list is passed in both facet-selection positions. The
			// boolean sort direction becomes the strings "asc" or "desc".
			ramResults = AssetManager.getInstance().searchAssets(
					getCurrentUser(), queryTexts, facetSelectionList,
					facetSelectionList, sortVariable,
					sortAscending ? "asc" : "desc", //$NON-NLS-1$ //$NON-NLS-2$
					index, maxResults, searchArtifacts, recordSearch,
					searchRemoteAssets, false, searchForums);

		} catch (com.ibm.fsearch.InvalidQueryException e) {
			logger.warn(e.getMessage(),e);
			throw new InvalidQueryException(DataUtilities.copy(e.getInvalidFacetSelection()), e.getMessage());
		}
		// The next line reads the locale back from the session handler to pick facet mappings, so
		// it must be set here first.
		SessionHandler.getSessionHandler().setLocale(getLocale(locale));
		facetMappings = facetMappingSet.getMappings(SessionHandler.getSessionHandler().getLocale().toString());
		return DataUtilities.copy(ramResults, facetMappings, false, -1);

	}
	
	private Locale getLocale(String locale) {
		return CommonMessages.getSupportedLocale(locale);
	}


	public CommunityInformation[] getAdminGroups() throws RAMException {
		checkLicense();
		return DataUtilities.copy(getCurrentUser().getAdminGroups());
	}
	
	/**
	 * The array has one more slot than there are stored schemas, and the asset-types schema fills
	 * that slot. Two stored schemas give a three-element array, so the result is never empty.
	 */
	public String[] getAllClassificationSchemaURI() throws RAMException {
		checkLicense();
		IRepositoryAccess repaccess = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot rdr = repaccess.getAllClassificationSchemas();
		ResourceSet rset = repaccess.getResourceSet();

		List schemasList = rdr.getClassificationSchemas();
		String[] stringSchemaURIs = new String[schemasList.size() +1];

		Iterator itr = schemasList.iterator();
		int i = 0;
		while (itr.hasNext()) {
			ClassificationSchema_sdo sdo = (ClassificationSchema_sdo) itr
					.next();
			stringSchemaURIs[i++] = Utilities
					.createClassificationSchemaURIString(
							sdo.getSchemaURI(), rset);
		}

		// Asset Types are serviced as a dynamically generated classification
		// schema
		stringSchemaURIs[i++] = Utilities
				.createClassificationSchemaURIString(
						"classif/assetTypesSchema.xmi#/", //$NON-NLS-1$
						rset);
		return stringSchemaURIs;
	}


	/**
	 * Saves the manifest to memory and decodes it as UTF-8. A placeholder URI is set on the
	 * resource before saving. An IOException yields null, so the asset is still returned without a
	 * manifest.
	 */
	private String getAssetManifest(IAsset asset) {
		 
		ManifestBuilder bldr = asset.getManifestBuilder(false);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			bldr.getManifestResource().setURI(URI.createURI("dummyuri")); //$NON-NLS-1$
			bldr.getManifestResource().save(os, Collections.EMPTY_MAP);
			return os.toString("UTF-8"); //$NON-NLS-1$
		} catch (IOException e) {
			logger.warn(e.getMessage(),e);
			// op failed
			logger.error("Unable to serialize asset manifest", e); //$NON-NLS-1$
			return null;
		}

	}

	/**
	 * Passes the identification's pending-asset flag through; the public string-based overload
	 * always passes false.
	 */
	public AssetSO getAssetByID(AssetIdentification asset,
			boolean includeManifest, boolean includeTags,
			boolean includeDiscussions, boolean includeRatings,
			boolean includePermissions, boolean includeMetrics,
			boolean includeEvents, boolean includeArtifactDetails,
			boolean includeVersions, boolean includePolicyResults, String locale)
			throws AssetNotFoundException, EntitlementException, RAMException {
		return getAsset(asset.getGUID(),asset.getVersion(), includeManifest, includeTags, includeDiscussions, includeRatings, includePermissions,
				includeMetrics, includeEvents, includeArtifactDetails, includeVersions, includePolicyResults, asset.isPendingAsset(), locale);
	}

	public AssetSO getAsset(String assetID,String assetVersion, boolean includeManifest,
			boolean includeTags, boolean includeDiscussions,
			boolean includeRatings, boolean includePermissions,
			boolean includeMetrics, boolean includeEvents,
			boolean includeArtifactDetails, boolean includeVersions,
			boolean includePolicyResults, String locale) 
			throws AssetNotFoundException, EntitlementException, RAMException {
		return getAsset(assetID, assetVersion, includeManifest, includeTags, includeDiscussions, includeRatings, includePermissions, includeMetrics, includeEvents, includeArtifactDetails, includeVersions, includePolicyResults, false, locale);
	}

	/**
	 * Each include flag fetches one optional part, and parts not asked for stay null in the
	 * returned copy. Repository not-found and entitlement errors become their public exceptions;
	 * anything else propagates as thrown.
	 */
	private AssetSO getAsset(String assetID,String assetVersion, boolean includeManifest,
			boolean includeTags, boolean includeDiscussions,
			boolean includeRatings, boolean includePermissions,
			boolean includeMetrics, boolean includeEvents,
			boolean includeArtifactDetails, boolean includeVersions,
			boolean includePolicyResults, boolean submissionAsset, String locale) 
			throws AssetNotFoundException, EntitlementException, RAMException {

		checkLicense();
		try {
			// Set before any part is fetched or copied.
			SessionHandler.getSessionHandler().setLocale(getLocale(locale));
			IUser user = getCurrentUser();
			AssetManager manager = AssetManager.getInstance();
			IAsset iAsset = manager.getAsset(user, assetID, assetVersion, submissionAsset);
			String manifest = null;
			AssetTag[] tags = null;
			Forum[] forums = null;
			AssetRatings ratings = null;
			AssetPermissionSO permission = null;
			AssetMetricsSO metrics = null;
			Artifact[] artifacts = null;
			AssetEventSO[] events = null;
			AssetInformation[] assetVersions = null;
			Result[] policyResults = null;

			if (includeManifest) {
				manifest = getAssetManifest(iAsset);
			}
			if (includeTags) {
				tags = getAssetTags(iAsset, user);
			}
			if (includeDiscussions) {
				forums = getAssetForums(iAsset, user);
			}
			if (includeRatings) {
				ratings = getAssetRatings(iAsset, user);

			}
			if (includePermissions) {
				permission = getAssetPermission(manager, user, iAsset);
			}
			if (includeMetrics) {
				metrics = getAssetMetrics(iAsset, user);
			}
			if (includeEvents) {
				// Uses the currentUser field, which is the same object the getCurrentUser call
				// returned as user.
				events = getAssetEvents(iAsset, currentUser, -1, null);
			}
			if (includeArtifactDetails) {
				artifacts = getArtifactDetails(iAsset);
			}

			if (includeVersions) {
				assetVersions = getAssetVersions(iAsset, user);
			}

			if (includePolicyResults) {
				policyResults = getAssetPolicyResults(iAsset, user);
			}

			return DataUtilities.copy(iAsset, manifest, tags, forums,
					ratings, permission, metrics, null, null,
					null, null, artifacts, events,
					assetVersions, policyResults, getAssetExpirationDate(iAsset));

		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(),e);
			throw new AssetNotFoundException(assetID, assetVersion, e.getMessage());

		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
		}
	}

	/**
	 * Always returns an array, empty when the asset, its reviews or their results are null.
	 * Compliance entries with no Result are skipped.
	 */
	private Result[] getAssetPolicyResults(IAsset asset, IUser user) throws IRepositoryAccess.AssetNotFoundException {
		List results = new ArrayList();

		if (asset != null) {
			AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
			if (assetReviews != null) {
				AssetReviews.AssetPolicyComplianceResult[] complianceResults = assetReviews.getAssetPolicyComplianceResultMetrics();
				if (complianceResults != null) {
					for (int index = 0; index < complianceResults.length; index++) {
						Result result = complianceResults[index].getResult();
						if (result != null) {
							results.add(result);
						}
					}
				}
			}
		}
		return (Result[]) results.toArray(new Result[results.size()]);
	}


	/**
	 * Returns -1 when no metric row exists; otherwise it returns the first row's timestamp in
	 * epoch milliseconds. The asset must be an IInternalAsset or the cast fails.
	 */
	private long getAssetExpirationDate(IAsset asset){
		long expiration = -1;
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		// Metric 150 holds the asset's expiration date
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null, ((IInternalAsset)asset).getAssetSDO().getId(), false, new int[]{150});
		try {
			if (itr.hasNext()){
				IRepositoryAccess.MetricsQueryResult qresult = (IRepositoryAccess.MetricsQueryResult) itr.next();
				expiration = qresult.getTimestamp().getTime();
			}
		} finally {
			itr.close();
		}
		return expiration;
	}
	
	private AssetInformation[] getAssetVersions(IAsset asset, IUser user) {
		return  DataUtilities.copy((IAssetInformation[]) (Object) AssetManager.getInstance().getAssetVersions(asset, user));
	}
	
	public void deleteAssetByID(AssetIdentification asset)
			throws AssetNotFoundException, EntitlementException, RAMException {
		// Passes the identification's pending-asset flag through; the public string-based overload
		// always passes false.
		deleteAsset(asset.getGUID(),asset.getVersion(), asset.isPendingAsset());
	}

	public void deleteAsset(String assetID,String assetVersion) throws AssetNotFoundException,
			EntitlementException, RAMException {
		deleteAsset( assetID,assetVersion, false);
	}

	/**
	 * Repository not-found and entitlement errors become their public exceptions. Any other
	 * exception becomes a RAMRuntimeException: one that already is passes through unchanged, and
	 * others are wrapped. The license check sits outside the try, so its RAMException is not
	 * wrapped.
	 */
	private void deleteAsset(String assetID,String assetVersion, boolean submissionAsset) throws AssetNotFoundException,
			EntitlementException, RAMException {
		checkLicense();
		try {
			IUser user = getCurrentUser();
			AssetManager manager = AssetManager.getInstance();
			IAsset iAsset = manager.getAsset(user, assetID,assetVersion, submissionAsset);
			manager.deleteAsset(user, iAsset);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(),e);
			throw new AssetNotFoundException(assetID,assetVersion, e.getMessage());
		}  catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
		}catch(Exception e){
			logger.warn(e.getMessage(),e);
			if (e instanceof RAMRuntimeException){
				throw (RAMRuntimeException)e;
			}else{
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}

	}


	/**
	 * Returns null, not an empty array, when the asset is null, has no solution, or the solution's
	 * artifact list is null. Otherwise it returns one copied entry per root artifact, in list
	 * order.
	 */
	private Artifact[] getArtifactDetails(IAsset asset) {
		Artifact[] artifactDetails = null;

		if (asset != null){
			if (asset.getManifestAccessor().getSolution() != null){
				List rootArtifacts = asset.getManifestAccessor().getSolution().getArtifact();
				if (rootArtifacts != null){
					artifactDetails = new Artifact[rootArtifacts.size()];
					int i = 0;
					for (Iterator it=rootArtifacts.iterator(); it.hasNext();){
						com.ibm.ram.defaultprofile.Artifact artifact = (com.ibm.ram.defaultprofile.Artifact) it.next();
						artifactDetails[i] = DataUtilities.copy(artifact, asset);
						i++;
					}
				}
			}
		}
		return artifactDetails;
	}

	public CommunityInformation[] getCreateGroups() throws RAMException {
		checkLicense();
		return DataUtilities.copy(AssetManager.getInstance().getSubmitGroups(getCurrentUser()));
	}

	public AssetTypeSO[] getAllAssetTypes() throws RAMException {
		checkLicense();
		List assetTypes = AssetTypeManager.getInstance().getAssetTypes();

		return DataUtilities.copy((com.ibm.ram.repository.sdo.AssetType[])assetTypes.toArray(new AssetType[assetTypes.size()]),IRepositoryAccess.FACTORY.getInstance().getResourceSet());
	}

	public AssetAttributeSO[] getAllAttributes() throws RAMException {
		checkLicense();
		Attribute[] attributes = AssetTypeManager.getInstance().getAttributes();
		return DataUtilities.copy(Arrays.asList(attributes), IRepositoryAccess.FACTORY.getInstance().getResourceSet());
	}
	
	public String getServerPath() throws RAMException
	{
		checkLicense();
		return ConfigurationManager.getInstance().getProperty("ram.serverPath");
	} 
	
	/**
	 * Reverse names are filled in both directions. The lookup maps each name to its reverse and
	 * each reverse back to its name. So if type "uses" has reverse "usedBy", a type named "usedBy"
	 * with no reverse of its own gets "uses". When two types share a name or reverse name, the
	 * later one in the list wins.
	 */
	public RelationshipType[] getAllAssetRelationTypes() throws RAMException {
		checkLicense();
		List types =  AssetRelationshipManager.getInstance().getAssetRelationshipTypes();
		// Loop through the types to fill in missing reverse names
		HashMap reverseNameLookUp = new HashMap();
		for (int i=0; i < types.size(); i++){
			AssetRelationType sdoType = (AssetRelationType) types.get(i);
			if (sdoType.getReverseName() != null){
				reverseNameLookUp.put(sdoType.getName(), sdoType.getReverseName());
				reverseNameLookUp.put(sdoType.getReverseName(), sdoType.getName());
			}
		}
		AssetRelationType[] ret = new AssetRelationType[types.size()];
		for (int i=0; i < ret.length; i++){
			AssetRelationType sdoType = (AssetRelationType) types.get(i);
			if (sdoType.getReverseName() == null && reverseNameLookUp.containsKey(sdoType.getName())){
				((AssetRelationTypeImpl)sdoType).setReverseName((String) reverseNameLookUp.get(sdoType.getName()));
			}
			ret[i] = sdoType;
		}
	 
		return(DataUtilities.copy(ret));
	}
	
	public State[] getAllStates() throws RAMException {
		checkLicense();
		List states = IRepositoryAccess.FACTORY.getInstance().getAssetStates();
		return (DataUtilities.copy((com.ibm.ram.repository.sdo.State[])states.toArray(new com.ibm.ram.repository.sdo.State[states.size()])));
	}
}
