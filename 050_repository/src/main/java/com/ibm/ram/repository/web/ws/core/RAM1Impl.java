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
import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.data.exception.InvalidRatingException;
import com.ibm.ram.common.data.exception.InvalidTextLengthException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.common.data.GroupPermissionSO;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.internal.common.data.RecentDownloadSO;
import com.ibm.ram.internal.common.util.Tag;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.TopicImpl;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import java.sql.Timestamp;
import com.ibm.ram.common.data.exception.AssetLockedException;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.ParseException;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.core.PermissionRequestManager;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.search.spell.SpellCheckerEngine;
import com.ibm.ram.repository.tasks.TODOManager;
import com.ibm.ram.repository.tasks.TODOObject;
import java.io.ByteArrayInputStream;
import org.eclipse.emf.ecore.xmi.XMLResource;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.problems.PostImpl;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.security.CustomUserInformationFactory;
import com.ibm.ram.repository.security.SearchUserResultEntry;
import com.ibm.ram.repository.security.UserResultEntry;
import com.ibm.ram.repository.security.UserSearchUtilities;
import java.util.Date;
import com.ibm.ram.common.data.CommunityAssetType;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.internal.common.data.CategorySchemaSO;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.web.ws.core.internal.util.URIUtil;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import org.eclipse.emf.ecore.resource.Resource;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.eclipse.emf.ecore.util.EcoreUtil;
import com.ibm.ram.internal.common.data.RoleSO;
import com.ibm.ram.internal.common.data.UserGroupSO;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserGroupInstance;
import com.ibm.ram.internal.common.data.LibraryInformationSO;
import com.ibm.ram.internal.common.data.LibrarySO;
import com.ibm.ram.repository.audit.ActivityFactory;
import com.ibm.ram.repository.core.ImportModelException;
import com.ibm.ram.repository.core.LibraryManager;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.security.IInternalUserInformation;
import org.apache.log4j.Level;

/**
 * Each instance is tied to one caller. currentUser is fixed at construction and is the identity
 * used for permission checks, unless an operation takes an asUserID or userId that resolves to
 * another user.
 */
public class RAM1Impl extends RAM1{
	/**
	 * The four version parts that getVersion reports through versionString.
	 */
	public static int version[] = {11,1,0,1};
	public static String versionString = new StringBuilder().append(version[0]).append(".").append(version[1]).append(".").append(version[2]).append(".").append(version[3]).toString(); //$NON-NLS-1$ //$NON-NLS-2$ 
	/**
	 * Upper bound that searchUsers passes to UserSearchUtilities.searchSpecificUsers.
	 * searchForUsers calls the overload without it and reports through its result whether more
	 * matches existed.
	 */
	public static int MAX_USER_SEARCH_RESULTS = 2000;
	/**
	 * The identity for every repository call this instance makes. It is read through
	 * getCurrentUser, except in getAsset's event branch, which reads the field directly.
	 */
	private IUser currentUser;
	/**
	 * Created on first use by getProblemService and then reused by the discussion calls on this
	 * instance. getAssetForums also makes an extra service through the factory when it reloads a
	 * topic's posts.
	 */
	private ProblemService problemService;
	/**
	 * Set by whoever builds the instance. checkLicense rejects calls while it is false, and
	 * nothing in the class changes it afterwards.
	 */
	private boolean licenseAvailable = false;
	/**
	 * May be null. releaseLicenses invalidates it only when it is present.
	 */
	private HttpSession httpSession;
	private static Logger logger = Logger.getLogger(RAM1Impl.class);
	
	
	
	/**
	 * Stores the three values as given and does no lookups, so a missing license shows up only on
	 * the first call that runs checkLicense.
	 */
	public RAM1Impl(IUser currentUser, boolean licenseAvailable,HttpSession httpSession) {
		super();
		this.currentUser = currentUser;
		this.licenseAvailable = licenseAvailable;
		this.httpSession = httpSession;
	}

	/**
	 * Guard at the top of nearly every operation, so an unlicensed instance fails before any
	 * manager or repository access. The exception is built with false as its second argument,
	 * while most other RAMException throws in this class pass true.
	 */
	private void checkLicense() throws RAMException{
	
		if(!licenseAvailable){
			throw new RAMException("Failed to get license for Rational Asset Manager", false); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns the communities the caller belongs to, leaving out those
	 * SecurityManager.isRepositoryCommunity flags. A null list from the user is returned as null,
	 * not as an empty array.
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
			// The remaining communities keep their order. For example, memberships [A, R, B],
			// where only R is a repository community, give [A, B].
			memberGroups = list.toArray(new CommunityInformation[list.size()]);
	 
		}
		return memberGroups;
	}
	

	/**
	 * Returns a transfer copy of the caller's own user information.
	 */
	public UserInformation getUser() throws RAMException {
		checkLicense();
		IUser user = getCurrentUser();
		return DataUtilities.copy(user);
	 
	}

	/**
	 * The result has one entry per requested ID, in the same order, and a null ID array gives an
	 * empty result. Each entry comes from its own SecurityManager.getUserUpdate call.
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
		return DataUtilities.copy((IUserInformation[]) (Object) users);
	}
	
	
	private IUser getCurrentUser() {
		return currentUser;
	}

	/**
	 * Runs a faceted asset search as the caller and returns a transfer copy whose facet labels
	 * follow the requested locale. Bits in searchFlags widen the search to artifacts, remote
	 * assets and forums.
	 */
	public SearchResultSO search(String[] queries,
			FacetSelectionSO[] facetSelections, boolean sortAscending,
			String sortVariable, int index, int maxResults, int searchFlags,
			boolean recordSearch, String locale) throws InvalidQueryException,
			RAMException {

		checkLicense();
		SearchResults ramResults = null;
		IFacetMappingsSet facetMappingSet = AssetManager.getInstance().getFacetMappingsSet();
		FacetMappings facetMappings = null;
		// Copies the queries into a modifiable ArrayList, so a null array still yields an empty
		// list and the manager gets an ArrayList rather than the fixed-size view from
		// Arrays.asList.
		List queryTexts = queries==null? new ArrayList():new ArrayList(Arrays.asList(queries));
		// Transfer facet selections are converted to search-engine FacetSelection objects before
		// they are listed the same way.
		FacetSelection[] realFS = DataUtilities.copy(facetSelections);
		List facetSelectionList = realFS==null? new ArrayList():new ArrayList(Arrays.asList(realFS));
		boolean searchArtifacts = false;
		boolean searchRemoteAssets = false;
		boolean searchForums = false;

		// Look for other flags
		if (searchFlags > 0) {
			// The flags are inspected only when searchFlags is positive, so zero or any negative
			// value leaves all three extra searches off. A new Constants object supplies each bit
			// value.
			if ((searchFlags & new Constants().getSEARCH_FLAG_ARTIFACTS()) != 0) {
				searchArtifacts = true;
			}
			// Flag for remote assets
			if ((searchFlags & 8) != 0) {
				// With searchFlags equal to 8 this branch is taken. Whether artifacts or forums
				// are searched as well depends on the bit values that Constants returns.
				searchRemoteAssets = true;
			}
			if ((searchFlags & new Constants().getSEARCH_FLAG_FORUMS()) != 0) {
				searchForums = true;
			}
		}

		try {
			// The same facet list is passed in two argument positions, the sort direction becomes
			// "asc" or "desc", and the trailing false is a fixed option of searchAssets that
			// callers cannot change here.
			ramResults = AssetManager.getInstance().searchAssets(
					getCurrentUser(), queryTexts, facetSelectionList,
					facetSelectionList, sortVariable,
					sortAscending ? "asc" : "desc", //$NON-NLS-1$ //$NON-NLS-2$
					index, maxResults, searchArtifacts, recordSearch,
					searchRemoteAssets, false, searchForums);

		} catch (com.ibm.fsearch.InvalidQueryException e) {
			// The search engine's exception is rethrown as the service InvalidQueryException. It
			// carries a transfer copy of the facet selection that was rejected, so clients can see
			// which facet failed.
			logger.warn(e.getMessage(),e);
			throw new InvalidQueryException(DataUtilities.copy(e.getInvalidFacetSelection()), e.getMessage());
		}
		// The locale is set only after the search finishes. The facet mappings are then chosen by
		// the session's supported locale rather than the raw string, so an unsupported language
		// falls back to whatever CommonMessages picks.
		SessionHandler.getSessionHandler().setLocale(getLocale(locale));
		facetMappings = facetMappingSet.getMappings(SessionHandler.getSessionHandler().getLocale().toString());
		return DataUtilities.copy(ramResults, facetMappings, false, -1);

	}
	
	/**
	 * Normalizes a client locale string to one the message bundles support. Every setLocale call
	 * in this class goes through it.
	 */
	private Locale getLocale(String locale) {
		return CommonMessages.getSupportedLocale(locale);
	}

	/**
	 * Returns copies of the communities the caller administers.
	 */
	public CommunityInformation[] getAdminGroups() throws RAMException {
		checkLicense();
		return DataUtilities.copy(getCurrentUser().getAdminGroups());
	}
	
	/**
	 * Returns the URIs of all stored classification schemas, followed by one more entry for the
	 * asset-types schema, which is generated rather than stored.
	 */
	public String[] getAllClassificationSchemaURI() throws RAMException {
		checkLicense();
		IRepositoryAccess repaccess = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot rdr = repaccess.getAllClassificationSchemas();
		ResourceSet rset = repaccess.getResourceSet();

		List schemasList = rdr.getClassificationSchemas();
		// Sized one larger than the stored list to leave room for the asset-types entry. With
		// three stored schemas the array has four slots: indexes 0 to 2 hold stored schemas and
		// index 3 holds asset types.
		String[] stringSchemaURIs = new String[schemasList.size() +1];

		Iterator itr = schemasList.iterator();
		int i = 0;
		while (itr.hasNext()) {
			ClassificationSchema_sdo sdo = (ClassificationSchema_sdo) itr
					.next();
			// Each schema's repository URI is turned into its external form against the shared
			// resource set.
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
	 * Serializes the asset's manifest model into a UTF-8 string for getAsset. When saving fails it
	 * logs and returns null, so callers get a result without a manifest instead of an error.
	 */
	private String getAssetManifest(IAsset asset) {
		 
		ManifestBuilder bldr = asset.getManifestBuilder(false);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			// A fixed URI is set on the manifest resource before the save. The save writes into
			// the in-memory stream, not to that URI, and the new URI stays on the resource
			// afterwards.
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
	 * Thin entry point that forwards every include flag, plus the identification's pending flag,
	 * to the private getAsset worker.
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

	/**
	 * Public form for an asset addressed by ID and version. It always treats the asset as
	 * non-pending.
	 */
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
	 * Loads the asset once as the caller, then gathers only the parts whose include flag is true.
	 * Parts not requested stay null in the copied AssetSO, while the expiration date is looked up
	 * on every call.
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
			// Set before any copying, so localized text inside the returned object follows the
			// requested locale.
			SessionHandler.getSessionHandler().setLocale(getLocale(locale));
			IUser user = getCurrentUser();
			AssetManager manager = AssetManager.getInstance();
			// Reading the asset first means a missing asset or a denied read fails the whole call
			// before any optional part is fetched. The catch blocks below map both cases.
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
				// Events use the currentUser field directly, a null start time so no lower time
				// bound applies, and -1 as the result limit.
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

			// The nulls fill DataUtilities.copy slots that this operation never supplies. The
			// argument order must match that method's parameter list.
			return DataUtilities.copy(iAsset, manifest, tags, forums,
					ratings, permission, metrics, null, null,
					null, null, artifacts, events,
					assetVersions, policyResults, getAssetExpirationDate(iAsset));

		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(),e);
			// The service exception is built from the requested id and version, not from the
			// repository exception, so clients see the values they sent.
			throw new AssetNotFoundException(assetID, assetVersion, e.getMessage());

		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			// Entitlement failures keep the user id and team space id carried by the internal
			// exception.
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
		}
	}

	/**
	 * Collects the policy Result of each compliance entry in the asset's reviews and skips null
	 * results. A null asset, null reviews or no entries all give an empty array, never null.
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
	 * Returns the time, in milliseconds, stored with the asset's expiration metric, or -1 when the
	 * metric has no row. Only the first row is read.
	 */
	private long getAssetExpirationDate(IAsset asset){
		long expiration = -1;
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		// Metric 150 holds the asset's expiration date
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null, ((IInternalAsset)asset).getAssetSDO().getId(), false, new int[]{150});
		// The query asks only for metric kind 150 on this asset's internal id, with the other
		// filters left null. The cast above requires the IAsset to be an IInternalAsset.
		try {
			if (itr.hasNext()){
				IRepositoryAccess.MetricsQueryResult qresult = itr.next();
				expiration = qresult.getTimestamp().getTime();
			}
		} finally {
			// Closed in finally, so the query is released even if reading the timestamp throws.
			itr.close();
		}
		return expiration;
	}
	
	/**
	 * Returns copies of the asset's versions that the user can see.
	 */
	private AssetInformation[] getAssetVersions(IAsset asset, IUser user) {
		return  DataUtilities.copy((IAssetInformation[]) (Object) AssetManager.getInstance().getAssetVersions(asset, user));
	}
	
	/**
	 * Forwards with the identification's pending flag.
	 */
	public void deleteAssetByID(AssetIdentification asset)
			throws AssetNotFoundException, EntitlementException, RAMException {
		deleteAsset(asset.getGUID(),asset.getVersion(), asset.isPendingAsset());
	}

	/**
	 * Public delete for a non-pending asset.
	 */
	public void deleteAsset(String assetID,String assetVersion) throws AssetNotFoundException,
			EntitlementException, RAMException {
		deleteAsset( assetID,assetVersion, false);
	}

	/**
	 * Resolves the asset as the caller and asks AssetManager to delete it. Not-found and
	 * entitlement failures map to service exceptions, and any other exception is rethrown
	 * unchecked.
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
			// A RAMRuntimeException passes through unchanged. Any other exception, checked or not,
			// is wrapped in a new RAMRuntimeException that keeps it as the cause.
			if (e instanceof RAMRuntimeException){
				throw (RAMRuntimeException)e;
			}else{
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}

	}

	/**
	 * Copies each artifact in the manifest's solution list. It returns null when the asset is
	 * null, has no solution, or the solution's artifact list is null, and an empty array when that
	 * list is empty.
	 */
	private Artifact[] getArtifactDetails(IAsset asset) {
		Artifact[] artifactDetails = null;

		if (asset != null){
			if (asset.getManifestAccessor().getSolution() != null){
				List rootArtifacts = asset.getManifestAccessor().getSolution().getArtifact();
				if (rootArtifacts != null){
					// Sized from the list, so index i fills slots 0 to size minus one in iteration
					// order.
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

	/**
	 * Returns copies of the communities the caller may submit assets to.
	 */
	public CommunityInformation[] getCreateGroups() throws RAMException {
		checkLicense();
		return DataUtilities.copy(AssetManager.getInstance().getSubmitGroups(getCurrentUser()));
	}

	/**
	 * Copies every asset type the type manager knows, resolving references against the shared
	 * resource set.
	 */
	public AssetTypeSO[] getAllAssetTypes() throws RAMException {
		checkLicense();
		List assetTypes = AssetTypeManager.getInstance().getAssetTypes();

		return DataUtilities.copy((com.ibm.ram.repository.sdo.AssetType[])assetTypes.toArray(new AssetType[assetTypes.size()]),IRepositoryAccess.FACTORY.getInstance().getResourceSet());
	}

	/**
	 * Copies every attribute definition, wrapping the array in a list for DataUtilities.
	 */
	public AssetAttributeSO[] getAllAttributes() throws RAMException {
		checkLicense();
		Attribute[] attributes = AssetTypeManager.getInstance().getAttributes();
		return DataUtilities.copy(Arrays.asList(attributes), IRepositoryAccess.FACTORY.getInstance().getResourceSet());
	}
	
	/**
	 * Returns the configured ram.serverPath property unchanged.
	 */
	public String getServerPath() throws RAMException
	{
		checkLicense();
		return ConfigurationManager.getInstance().getProperty("ram.serverPath");
	} 
	
	/**
	 * Returns all relationship types, filling in a reverse name for any type that lacks one but is
	 * named as the reverse of another type.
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
			// Example: "uses" declares the reverse "usedBy" and "usedBy" declares none. The lookup
			// holds uses→usedBy and usedBy→uses, so "usedBy" gets the reverse name "uses". The
			// setter acts on the object the manager returned, which requires it to be an
			// AssetRelationTypeImpl.
			if (sdoType.getReverseName() == null && reverseNameLookUp.containsKey(sdoType.getName())){
				((AssetRelationTypeImpl)sdoType).setReverseName((String) reverseNameLookUp.get(sdoType.getName()));
			}
			ret[i] = sdoType;
		}
	 
		return(DataUtilities.copy(ret));
	}
	
	/**
	 * Copies every asset state the repository defines.
	 */
	public State[] getAllStates() throws RAMException {
		checkLicense();
		List states = IRepositoryAccess.FACTORY.getInstance().getAssetStates();
		return (DataUtilities.copy((com.ibm.ram.repository.sdo.State[])states.toArray(new com.ibm.ram.repository.sdo.State[states.size()])));
	}

  /**
   * Returns the asset
   * 
   * @param assetId
   * @param assetVersion
   * @param submissionAsset
   * @param user
   * @throws AssetNotFoundException
   *             if the asset could not be found in the repository
   * @throws EntitlementException
   */
  private IAsset getAsset(String assetId, String assetVersion, boolean submissionAsset, IUser user)
      throws AssetNotFoundException, EntitlementException {
    IAsset assetSDO = null;
    try {
      assetSDO = AssetManager.getInstance().getAsset(user, assetId, assetVersion, submissionAsset);
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      throw new AssetNotFoundException(assetId, assetVersion, anfe.getMessage());
    } catch (com.ibm.ram.repository.security.RAMEntitlementException rme) {
      logger.warn(rme.getMessage(), rme);
      // Unlike most mappings in this class, the user id comes from the user passed in, not from
      // the exception.
      throw new EntitlementException(user.getUid(), rme.getTeamSpaceID(), rme.getMessage());
    }

    return assetSDO;
  }
  
  /**
   * Returns the ratings for a specific asset
   * 
   * @param assetSDO
   * @return Returns the AssetRatings for the specified asset
   * @throws AssetNotFoundException
   */
  private AssetRatings getAssetRatings(IAsset assetSDO, IUser user)
      throws AssetNotFoundException {

	  AssetRatings assetRatings = null;

	  try {
		  assetRatings = DataUtilities.copy(AssetManager.getInstance().getAssetRatings(user, assetSDO));
	  } catch (IRepositoryAccess.AssetNotFoundException anfe) {
		  logger.warn(anfe.getMessage(), anfe);
		  // The ids for the service exception come from the asset already in hand.
		  throw new AssetNotFoundException(assetSDO.getId(), assetSDO.getVersion(), anfe
				  .getMessage());
	  } 
	  return assetRatings;
  }

  /**
   * Rates an asset, storing the rating in the repository
   */
  @Override
  public AssetFeedback rateAssetByID(AssetIdentification asset, String feedback,
      int rating, boolean isAnonymous, String userId, long time)
      throws AssetNotFoundException, InvalidRatingException,
      InvalidTextLengthException, RAMException {
        // Passes the identification's pending flag, so pending assets can be rated through this
        // form.
        return rateAsset(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), feedback, rating, isAnonymous, userId, time);
  }
  
  /**
   * Rates an asset, storing the rating in the repository
   */
  @Override
  public AssetFeedback rateAsset(String assetId, String assetVersion, String feedback,
      int rating, boolean isAnonymous, String userId, long time)
      throws AssetNotFoundException, InvalidRatingException,
      InvalidTextLengthException, RAMException {
    // Public form that rates the non-pending asset.
    return rateAsset(assetId, assetVersion, false, feedback, rating, isAnonymous, userId, time);
  }
  
  /**
   * Rates the asset, then reloads the asset's ratings and returns the single feedback entry whose
   * id the rating call produced.
   */
  private AssetFeedback rateAsset(String assetId, String assetVersion, boolean isSubmissionAsset, String feedback,
	      int rating, boolean isAnonymous, String userId, long time)
	      throws AssetNotFoundException, InvalidRatingException,
	      InvalidTextLengthException, RAMException {
	  checkLicense();
    IUser user;
    IAsset assetSDO;
    AssetFeedback assetFeedback = null;
    AssetManager instance = AssetManager.getInstance();
    try {
      user = null;
      // A userId that resolves to a user records the rating as that user. A null userId, or one
      // that SecurityManager returns null for, falls back to the caller.
      if (userId != null)
        user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(userId);
      if (user == null)
    	  user = getCurrentUser();
      Timestamp timestamp = null;
      // Any time of zero or more becomes the recorded timestamp. A value of -1 or less leaves the
      // timestamp null.
      if (time > -1L)
        timestamp = new Timestamp(time);
      // The asset is read as the resolved rating user, not necessarily the caller, so that user's
      // read access applies.
      assetSDO = instance.getAsset(user, assetId, assetVersion, isSubmissionAsset);
      long assetFeedbackID = instance.rateAsset(isAnonymous,
    		  user, assetSDO, rating, feedback, timestamp);
        // The ratings are re-read after the write, and the returned feedback is the entry picked
        // out by assetFeedbackID.
        assetFeedback = DataUtilities
            .copy( instance.getAssetRatings(user, assetSDO)
            		.getFeedback(assetFeedbackID));
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      throw new AssetNotFoundException(assetId, assetVersion, anfe.getMessage());
    } catch (
        com.ibm.ram.repository.assets.InvalidRatingException ire) {
      logger.warn(ire.getMessage(), ire);
      throw new InvalidRatingException(rating, ire.getMessage());
    } catch (com.ibm.ram.repository.assets.InvalidTextLengthException itle) {
      logger.warn(itle.getMessage(), itle);
      throw new InvalidTextLengthException(itle.getMessage());
    } catch (RAMEntitlementException rme) {
      logger.warn(rme.getMessage(), rme);
      throw new RAMEntitlementException(rme.getUid(), rme.getTeamSpaceID(), rme.getMessage());
    }
    return assetFeedback;
  }

  /**
   * Lazy create the problem service
   * 
   * @return the problem service
   */
  protected ProblemService getProblemService() {
    if (problemService == null) {
      problemService = ProblemServiceFactory.soleInstance
          .createProblemService();
    }
    return problemService;
  }

  /**
   * Get a list of the forums associated with the asset
   * 
   * @param assetSDO
   * @return an array of forums that are associated with the asset
   * @throws AssetNotFoundException
   */
  private Forum[] getAssetForums(IAsset assetSDO, IUser user)
      throws AssetNotFoundException {
    // Get the list of forums for the asset
    com.ibm.ram.problems.Forum[] forums = getProblemService()
        .fetchAllForums(assetSDO);
    // Forums may arrive without topics, and topics without posts. The loops below load what is
    // missing and attach it to the objects, so the single copy at the end carries the whole tree.
    if (forums != null) {
      // Get the list of topics for each forum
      for (int c = 0; c < forums.length; c++) {
        Topic[] topics = forums[c].getTopics();
        // Topics are fetched only when the forum holds none, so a forum that already carries
        // topics is not reloaded.
        if (topics == null || topics.length < 1) {
          topics = getProblemService().fetchAllTopics(forums[c]);
        }

        // Get the list of posts for each topic
        if (topics != null) {
          for (int d = 0; d < topics.length; d++) {
            Post[] posts = topics[d].getPosts();
            if (posts == null || posts.length < 1) {
              // Posts are reloaded by fetching the topic again by its id, through a service newly
              // made by the factory rather than the cached one. The posts of that fresh topic are
              // then attached.
              Topic aTopic = ProblemServiceFactory.soleInstance
                  .createProblemService().fetchTopicById(topics[d].getID());
              posts = aTopic.getPosts();
            }
            // Set the posts for the topic
            ((TopicImpl) topics[d]).setPosts(posts);
          }
          // Set the topics for the forum
          ((ForumImpl) forums[c]).setTopics(topics);
        }
      }
    }
    // A null forum array is passed to the copy as null.
    return DataUtilities.copy(forums);
  }

  /**
   * Returns copies of the caller's recent downloads. A negative time gives a null timestamp, so no
   * start time is applied, and limit is passed through unchanged.
   */
  private RecentDownloadSO[] getMyRecentDownloads(long time, int limit) {
    RecentDownloadSO[] sos = (RecentDownloadSO[]) null;

    IUser user = getCurrentUser();

    Timestamp time2 = (time < 0) ? null : new Timestamp(time);
    sos = DataUtilities.copy(AssetManager.getInstance()
        .getUserRecentDownloads(user, time2, limit));

    return sos;
  }
  
  /**
   * Returns copies of the most recently updated assets the caller owns, up to maxResults.
   */
  private AssetInformation[] getMyRecentUpdatedAssets(int maxResults) {
    return DataUtilities.copy((IAssetInformation[]) AssetManager.getInstance()
        .getRecentlyUpdatedOwnedAssets(getCurrentUser(), maxResults).getAssets());
  }
  
  /**
   * Get the list of assets to be reviewed
   * @param maxResults
   * @param myInformation
   */
  private void updateMyAssetsToReview(int maxResults, MyInformationSO myInformation ) {
	  IUser user = getCurrentUser();

	  // All assets awaiting the caller's review are fetched first, so the total reflects the full
	  // list even when only a few are returned.
	  IAsset[] tempAssets = com.ibm.ram.repository.review.Utilities.getAssetsToReview(user);
	  IAsset[] recentAssets = tempAssets;
	  if (tempAssets != null) myInformation.setTotalAssetsToReview(tempAssets.length);
		  
      // A negative maxResults keeps the full array. Otherwise the count is clamped to the array
      // length: with 10 assets, maxResults 3 copies the first three and maxResults 20 copies all
      // ten.
      if ((maxResults > -1) && (tempAssets != null)) {
	        if (maxResults > tempAssets.length)
	          maxResults = tempAssets.length;
	        recentAssets = new IAsset[maxResults];
	        System.arraycopy(tempAssets, 0, recentAssets, 0, maxResults);
	  }		  
      
      // When the review list is null, the null array is passed to the copy and no total is set.
      myInformation.setRecentAssetsToReview(DataUtilities.copy(recentAssets));
  }	  

  /**
   * Returns the caller's tag counts with facet labels. The session locale is normalized, but the
   * mapping lookup uses the raw locale string, or the JVM default language when that string is
   * null.
   */
  private SearchFilter getMyTags(String locale) {
	SessionHandler.getSessionHandler().setLocale(getLocale(locale));
	IFacetMappingsSet mappedSet = AssetManager.getInstance().getFacetMappingsSet();
	FacetMappings mappings = null;
	if (locale != null) {		
		mappings = mappedSet.getMappings(locale);
	} else {
		// For example, with no locale and a JVM default of English, the mappings for "en" are
		// used.
		mappings = mappedSet.getMappings(Locale.getDefault().getLanguage());
	}
    return DataUtilities.copy(AssetManager.getInstance().getTagCountsByUser(getCurrentUser()), mappings, -1);
  }

  /**
   * Public form that tags the non-pending asset.
   */
  @Override
  public void addTag(String assetGUID, String assetVersion,
      String tagLabels, String asGroupOwnerID) 
      throws AssetNotFoundException,
      EntitlementException, RAMException {
	  addTag(assetGUID, assetVersion, false, tagLabels, asGroupOwnerID);
  }
  
  /**
   * Forwards with the identification's pending flag.
   */
  @Override
  public void addTagByID(AssetIdentification asset,
	  String tagLabels, String asGroupOwnerID) 
      throws AssetNotFoundException,
      EntitlementException, RAMException {
	  addTag(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), tagLabels, asGroupOwnerID);
  }
  	/**
  	 * Adds the labels as tags on the asset. The asset is read with the caller's access, while the
  	 * tagging runs as asGroupOwnerID's user when that id is given.
  	 */
  	private void addTag(String assetGUID, String assetVersion, boolean isSubmissionAsset,
  		String tagLabels, String asGroupOwnerID) 
  			throws AssetNotFoundException,
  			EntitlementException, RAMException {
	  checkLicense();
	// With asGroupOwnerID null the caller does the tagging. Otherwise SecurityManager resolves
	// that id and the result is used as it comes back.
	IUser user = (asGroupOwnerID != null)?com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asGroupOwnerID):getCurrentUser();
	IAsset assetSDO = getAsset(assetGUID, assetVersion, isSubmissionAsset, getCurrentUser());
	// getAsset throws rather than returning null on failure, so this test skips the work only if
	// the manager itself hands back null.
	if (assetSDO != null) {
		try {
			AssetManager.getInstance().tagAsset(user, assetSDO, tagLabels);
		} catch (IRepositoryAccess.AssetNotFoundException anfe) {
			logger.warn(anfe.getMessage(), anfe);
			throw new AssetNotFoundException(assetGUID, assetVersion, anfe
					.getMessage());
		} catch (com.ibm.ram.repository.security.RAMEntitlementException ee) {
			logger.warn(ee.getMessage(), ee);
			throw new EntitlementException(ee.getUid(), ee.getTeamSpaceID(), ee
					.getMessage());
		}
	}
}

  /**
   * Forwards with the identification's pending flag.
   */
  @Override
  public void deleteAssetTagsByID(AssetIdentification asset, String tagLabels) 
  	throws AssetNotFoundException,
  	EntitlementException, RAMException {
	  deleteAssetTags(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), tagLabels);
  }
  
  /**
   * Public form for a non-pending asset.
   */
  @Override
  public void deleteAssetTags(String assetGUID, String assetVersion,
	      String tagLabels)
  	throws AssetNotFoundException,
  	EntitlementException, RAMException {
		  deleteAssetTags(assetGUID, assetVersion, false, tagLabels);
	  }

  
  /**
   * Removes each tag parsed from tagLabels, with one manager call per tag. A null label string or
   * a null asset makes the call a no-op after the lookup.
   */
  private void deleteAssetTags(String assetGUID, String assetVersion, boolean isSubmissionAsset,
      String tagLabels)
      throws AssetNotFoundException,
      EntitlementException, RAMException {
	  checkLicense();
    IUser user = getCurrentUser();
    IAsset assetSDO = getAsset(assetGUID, assetVersion, isSubmissionAsset, user);
    if (assetSDO == null || tagLabels == null)
      return;
    try {
      // The label text is split into Tag objects by Tag.createTagsFromLabel. A null result means
      // there is nothing to delete.
      Tag[] tags = Tag.createTagsFromLabel(tagLabels);
      if (tags != null) {
        // Tags are deleted one at a time, so a failure part way through leaves the earlier
        // deletions in place.
        for (int c = 0; c < tags.length; c++) {
          AssetManager.getInstance().deleteTag(user, assetSDO,
              tags[c].getTag());
        }
      }
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      throw new AssetNotFoundException(assetGUID, assetVersion, anfe
          .getMessage());
    } catch (RAMEntitlementException ee) {
      logger.warn(ee.getMessage(), ee);
      throw new EntitlementException(ee.getUid(), ee.getTeamSpaceID(), ee.getMessage());
    }
  }

  /**
   * Removes the tag from all assets, acting as the caller.
   */
  @Override
  public void deleteTags(String tag) throws RAMException {
	  checkLicense();  
	  IUser user = getCurrentUser();
	  // Deleting the tag will remove all instances of that tag from all assets
	  AssetManager.getInstance().deleteAllTags(user, tag);
  }

/**
 * Renames the tag on all assets, acting as the caller.
 */
@Override
public void renameTag(String oldTag, String newTag) throws RAMException {
	  checkLicense();
	  IUser user = getCurrentUser();
	  // Renaming the tag will change the tag for all assets that had it
	  AssetManager.getInstance().renameAllTags(user, oldTag, newTag);
  }  
  
  /**
   * Get the tags associated with the asset
   * 
   * @param assetSDO
   * @return an array containing the tags associated with the asset
   * @throws AssetNotFoundException
   */
  private AssetTag[] getAssetTags(IAsset assetSDO, IUser user)
      throws AssetNotFoundException {
    AssetTag[] sos = (AssetTag[]) null;
    try {
      sos = DataUtilities.copy(AssetManager.getInstance().getAssetTags(user,
          assetSDO));
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      // The ids for the service exception come from the asset already in hand.
      throw new AssetNotFoundException(assetSDO.getId(), assetSDO.getVersion(), anfe
          .getMessage());
    }
    return sos;
  }

  /**
   * Set the recent subscriptions in the MyInformation object
   * 
   * @param maxResults
   *            Maximum number of subscriptions to return. If a value of -1 is
   *            specified, all subscriptions for the user are returned
   * @param myInformation
   */
  private void updateMySubscriptions(int maxResults,
      MyInformationSO myInformation) {
    IUser user = getCurrentUser();
    // The caller is passed in both user positions of getSubscriptions.
    List result = SubscriptionManager.getInstance().getSubscriptions(user, user);
    // The total is counted before truncation: with 7 subscriptions and maxResults 5, the total is
    // 7 and five entries are returned.
    int totalSubscriptions = (result != null) ? result.size() : 0;
    if ((maxResults > -1) && (result != null)) {
      if (maxResults > result.size()) {
        maxResults = result.size();
      }
      // subList gives a view of the manager's list, not a copy. The entries are copied out below.
      result = result.subList(0, maxResults);
    }

    Subscription[] sos = (Subscription[]) null;
    // A null list sets neither the total nor the entries. An empty list sets the total to 0 and
    // leaves the recent array null.
    if (result != null) {
      myInformation.setTotalSubscriptions(totalSubscriptions);
      if (result.size() > 0) {
    	  sos = new Subscription[result.size()];
    	  for (int c = 0; c < result.size(); c++) {
    		  sos[c] = DataUtilities.copy((com.ibm.ram.repository.sdo.Subscription) result
                  .get(c));
    	  }
      }
    }
    myInformation.setRecentSubscriptions(sos);
  }

  /**
   * Creates an asset subscription.
   */
  @Override
  public void createAssetSubscriptionByID( 
		  AssetIdentification asset,
		  String name) throws AssetNotFoundException, EntitlementException, RAMException {
	  // Forwards with the identification's pending flag.
	  createAssetSubscription(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), name);
  }

  @Override
  public void createAssetSubscription( 
		  String assetGUID, 
		  String assetVersion, 
		  String name)
      throws AssetNotFoundException, EntitlementException, RAMException {
	  // Public form for a non-pending asset.
	  createAssetSubscription(assetGUID, assetVersion, false, name);
  }  
  
  /**
   * Creates an asset subscription.
   */
  private void createAssetSubscription( 
		  String assetGUID, 
		  String assetVersion, 
		  boolean isSubmissionAsset, 
		  String name)
      throws AssetNotFoundException, EntitlementException, RAMException {
	  checkLicense();
	  // Make sure the asset exists
	  IUser user = getCurrentUser();
	  // The asset is read first as the caller, so a missing or unreadable asset fails with the
	  // matching service exception before any subscription is stored.
	  IAsset assetSDO = getAsset(assetGUID, assetVersion, isSubmissionAsset, user);
	  if (assetSDO != null) {
		  try {
			  SubscriptionManager instance = SubscriptionManager.getInstance();
			  // The subscription always uses the default frequency. Callers of this operation
			  // cannot choose another.
			  instance.addAssetSubscription(getCurrentUser(), assetSDO, name,
					  SubscriptionFrequency.DEFAULT_LITERAL);
		  } catch (RAMEntitlementException ee) {
			  logger.warn(ee.getMessage(), ee);
			  throw new EntitlementException(ee.getUid(), ee.getTeamSpaceID(), ee.getMessage());
		  }
	  }
 }

  
  /**
   * Stores a search subscription for the caller from free-text fields and facet selections, using
   * the default frequency.
   */
  @Override
  public void createSearchSubscription(
      String[] searchFields,
      FacetSelectionSO[] facetSelections, String name)
	      throws RAMException {
	  checkLicense();  
	  IUser user = getCurrentUser();
	    // A null array becomes an empty list. Otherwise Arrays.asList gives a fixed-size view of
	    // the caller's array.
	    List aQueriesList = (searchFields==null) ? new ArrayList() : Arrays.asList(searchFields);

	    List selectionsList = new ArrayList();
	    if (facetSelections != null) {
	      for (int i = 0; i < facetSelections.length; i++) {
	            // Only the facet name and item are carried over from each transfer selection.
	            FacetSelection wrapper = new FacetSelection(facetSelections[i].getFacetName(), facetSelections[i].getItem());
	            selectionsList.add(wrapper);
	        }
	    }

	    SubscriptionManager instance = SubscriptionManager.getInstance();
	    // The same selection list is passed in two argument positions, and the three false values
	    // are fixed options of addSearchSubscription.
	    instance.addSearchSubscription(user, name, 
	      aQueriesList, selectionsList, selectionsList, false, false, false, 
	      SubscriptionFrequency.DEFAULT_LITERAL);      
  }
  
  /**
   * Deletes a subscription by id on behalf of the user named in the subscription object, who is
   * not necessarily the caller.
   */
  @Override
  public void deleteSubscription(Subscription subscriptionSO)
  	throws RAMException {
	  checkLicense();
    // The acting user is resolved from the uid of the subscription's own user.
    IUser user = com.ibm.ram.repository.security.SecurityManager.getManager()
    	.getUser(subscriptionSO.getUser().getUid());

    // Build a SDO subscription carrying only the ID, which is all the
    // manager needs for the removal
    com.ibm.ram.repository.sdo.Subscription sdo = SDOFactory.eINSTANCE
        .createSubscription();
    sdo.setId(subscriptionSO.getId());
    SubscriptionManager.getInstance().removeSubscription(user, sdo);
  }
  
  /**
   * Get the group permissions based on the user and group
   * 
   * @param groupOID
   * @return the group permissions, or null if the community is not found
   */
  private GroupPermissionSO getGroupPermission(
      IRepositoryAccess repository, ResourceSet resourceSet,
      IUser user, int groupOID) throws ResourceGroupNotFoundException {
    try {
      ResourceGroup community = getCommunity(repository, groupOID);

      // The permission is computed at call time from three checks: the admin entitlement on the
      // community, AssetManager.canSubmit, and the types the user may create there. The cast
      // requires the user to be an IInternalUser.
      return new GroupPermissionSO(user.getUid(), groupOID,
          user.isEntitled(community, Entitlement.ADMIN_LITERAL),
          AssetManager.getInstance().canSubmit(user, community),
          ((IInternalUser) user).getValidTypesForCreate(community),resourceSet);

    } catch (com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException ess) {
      // A missing community is logged and reported as a null entry instead of an exception.
      logger.warn("Unable to find community with ID: " + groupOID);
    }
    return null;
  }
  
  /**
   * Get the community specified by the community ID
   * 
   * @param repository
   * @param id
   * @throws com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException
   */
  private ResourceGroup getCommunity(IRepositoryAccess repository, int id)
      throws com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException {
    
    // Loads the community with false as the second argument, the flag getCommunities uses for user
    // information, and takes the first group of the result. An unknown id throws
    // ResourceGroupNotFoundException.
    List resourceGroups = repository
        .getResourceGroup(id, false).getResourceGroups();
    return (ResourceGroup) resourceGroups.get(0);
  }
  
  /**
   * Get the community permissions for a set of communities
   * 
   * @param groupOIDs
   * @return an array of GroupPermissions
   * @throws RAMException
   */
  @Override
  public GroupPermissionSO[] getGroupPermission(
      int[] groupOIDs) throws ResourceGroupNotFoundException,
      RAMException {
	  checkLicense();  
	  
    // Null input gives null. Otherwise there is one entry per id, in order, with null where the
    // community is missing: ids [4, 99] with 99 unknown give [permission for 4, null].
    GroupPermissionSO[] gp = (GroupPermissionSO[]) null;
    if (groupOIDs != null) {
      IUser user = getCurrentUser();
      IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
      ResourceSet resourceSet = repository.getResourceSet();      
      gp = new GroupPermissionSO[groupOIDs.length];
      for (int i = 0; i < groupOIDs.length; i++) {
        gp[i] = getGroupPermission(repository, resourceSet, user, groupOIDs[i]);
      }    	
    }
    return gp;
  }  
  
  /**
   * Get the asset permissions based on the user and asset and version
   * 
   * @param asset
   * @return the asset permissions
   */
  private AssetPermissionSO getAssetPermission(AssetManager instance,
      IUser user, IAsset asset) {
    // The constructor's boolean arguments are positional, so each check must stay in its slot.
    // Each check is evaluated against the asset now, with one manager call per check.
    return new AssetPermissionSO(user.getUid(), asset.getId(), asset.getVersion(),
        instance.canBrowseArtifact(user, asset,
            null, null), instance.canReadDetails(user, asset), instance
            .canDelete(user, asset), instance.canDownload(user, asset), false,
        instance.canSubscribe(user, asset), instance.canReadDetails(
            user, asset), instance.canUpdate(user, asset), instance
            .canAdministerForums(user, asset), instance
            .canReadDiscussion(user, asset), instance.canCreateNewVersion(
            user, asset));
  }  
  
  /**
   * Builds a permission object for the given id and version with all eleven flags false. It is
   * used when the asset cannot be read.
   */
  private AssetPermissionSO getNoAccessPermissions(String assetOID, String assetVersion, String uid) {
	  return new AssetPermissionSO(uid, assetOID, assetVersion, 
			  false,false,false,false, false, false,false,
			  false, false, false, false);

  }  
  
  /**
   * Get the asset permissions for a set of assets
   * 
   * @param assets
   * @return an array of AssetPermissions
   * @throws RAMException
   */
  @Override
  public AssetPermissionSO[] getAssetPermissionsByID(AssetIdentification[] assets)
    throws RAMException {
  	// A null identification array leaves all three arrays null, which gives a null result.
  	// Otherwise the arrays are filled in parallel from each identification.
  	String[] assetIDs = (String[]) null;
  	String[] assetVersions = (String[]) null;
  	boolean[] submissionAssets = (boolean[]) null;
  	if (assets != null) {
  	    assetIDs = new String[assets.length];
  	    assetVersions = new String[assets.length];
  	    submissionAssets = new boolean[assets.length];
  	    for (int c = 0; c < assets.length; c++) {
  	        assetIDs[c] = assets[c].getGUID();	
  	        assetVersions[c] = assets[c].getVersion();
  	        submissionAssets[c] = assets[c].isPendingAsset();	
  	      }  		
  	}
  	return getAssetPermissions(assetIDs, assetVersions, submissionAssets);
  }

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getAssetPermissions(java.lang.String[], java.lang.String[])
	 */
	@Override
	public AssetPermissionSO[] getAssetPermissions(String[] assetIDs,
			String[] versionIDs) throws RAMException {

		// Marks every asset as non-pending and then calls the shared worker. When the id array is
		// null the flag array stays null, and the worker returns null without reading it.
		boolean[] isSubmissionAsset = null;
		if (assetIDs != null)
			isSubmissionAsset = new boolean[assetIDs.length];
		
		if (isSubmissionAsset != null) {
			Arrays.fill(isSubmissionAsset, false);
		}
		
		return getAssetPermissions(assetIDs, versionIDs, isSubmissionAsset);
	}

	/**
	 * Returns one permission object per asset id, in order. versionIDs and isSubmissionAsset must
	 * be at least as long as assetIDs.
	 */
	private AssetPermissionSO[] getAssetPermissions(String[] assetIDs,
			String[] versionIDs, boolean[] isSubmissionAsset) throws RAMException {
		checkLicense();
		IUser user = getCurrentUser();

		AssetPermissionSO[] ap = null;

		if (assetIDs != null) {
			ap = new AssetPermissionSO[assetIDs.length];
			AssetManager assetManager = AssetManager.getInstance();

			for (int i = 0; i < assetIDs.length; i++) {

				// A denied or missing asset yields an all-false entry in its slot instead of
				// failing the whole call. For ids [a, b, c] where b is missing, the result is
				// [permissions of a, all false, permissions of c].
				try {
					IAsset asset = assetManager.getAsset(user, assetIDs[i], versionIDs[i], isSubmissionAsset[i]);
					ap[i] = getAssetPermission(assetManager, user, asset);

				} catch (RAMEntitlementException e) {
					logger.warn(e.getMessage(), e);
					ap[i] = getNoAccessPermissions(assetIDs[i], versionIDs[i],
							user.getUid());
				} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException e) {
					logger.warn(e.getMessage(), e);
					ap[i] = getNoAccessPermissions(assetIDs[i], versionIDs[i],
							user.getUid());
				}
			}
		}
		return ap;
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getMyOriginatedToDos(java.lang.String)
	 */
	@Override
	public TaskSO[] getMyOriginatedToDos(String language)
			throws RAMException {

		checkLicense();
		SessionHandler.getSessionHandler().setLocale(getLocale(language));

		// Returns copies of the to-dos the caller created, after the session locale is set.
		return DataUtilities.copy(TODOManager.getInstance()
				.getMyOriginatedToDos(getCurrentUser()));
	}

	/**
	 * Fills in the caller's task count and up to maxTasksToDisplay tasks. The total is set only
	 * when the task array is non-null.
	 */
	private void updateMyToDos(int maxTasksToDisplay, MyInformationSO myInformation, String language) {
		TODOObject[] to_dos = TODOManager.getInstance().getMyToDos(getCurrentUser());
		if (to_dos != null) {
			myInformation.setTotalTasks(to_dos.length);
		}

		TODOObject[] limited_dos = to_dos;
		// A negative limit, or one at least as large as the array, keeps every task. With 12 tasks
		// and a limit of 5, the first five are copied.
		if (maxTasksToDisplay > -1 && to_dos != null && maxTasksToDisplay < to_dos.length) {
			limited_dos = new TODOObject[maxTasksToDisplay];
			System.arraycopy(to_dos, 0, limited_dos, 0, maxTasksToDisplay);
		}
		myInformation.setRecentTasks(DataUtilities.copy(limited_dos));
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#requestAccessTeamSpace(int, java.lang.String, java.lang.String)
	 */
	@Override
	public TaskSO requestAccessTeamSpace(int teamspaceId,
			String additionalComments, String language)
			throws ResourceGroupNotFoundException, RAMException {
		checkLicense();
		try {
			// Creates an access request for the caller on the team space with this id, using the
			// first group of the lookup. An unknown id becomes ResourceGroupNotFoundException.
			ResourceGroup resourceGroup = IRepositoryAccess.FACTORY
					.getInstance().getResourceGroup(teamspaceId, false)
					.getResourceGroups().get(0);
			return DataUtilities.copy(PermissionRequestManager
					.requestTeamSpaceAccess(resourceGroup, getCurrentUser(),
							additionalComments));
		} catch (com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException ex) {
			logger.warn(ex.getMessage(), ex);
			throw new ResourceGroupNotFoundException(teamspaceId, ex.getMessage());
		}
	}

	/**
	 * Reads the stored asset by its external id and version straight from IRepositoryAccess and
	 * returns the first asset of the result. Not-found becomes the service exception.
	 */
	private Asset_sdo getAssetSDO(String assetID, String versionID)
			throws AssetNotFoundException {
		Asset_sdo asset_sdo = null;

		try {
			RAMDataRoot data = IRepositoryAccess.FACTORY.getInstance()
					.getAssetForExternalId(assetID, versionID);
			asset_sdo = data.getAssets().get(0);
		} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetNotFoundException(assetID, versionID, e.getMessage());
		}
		return asset_sdo;
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#requestAssetAccessByID(com.ibm.ram.common.data.AssetIdentification, java.lang.String, java.lang.String)
	 */
	@Override
	public TaskSO requestAssetAccessByID(AssetIdentification asset,
			String additionalComments, String language)
			throws AssetNotFoundException, RAMException {
		
		// Forwards with the identification's pending flag.
		return requestAssetAccess(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), additionalComments, language);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#requestAssetAccess(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public TaskSO requestAssetAccess(String assetID, String versionID,
			String additionalComments, String language)
			throws AssetNotFoundException, RAMException {
		
		// Public form for a non-pending asset.
		return requestAssetAccess(assetID, versionID, false, additionalComments, language);
	}

	/**
	 * Requests access, for the caller, to the team space that owns the asset. The asset is located
	 * through getAssetSDO by id and version only.
	 */
	private TaskSO requestAssetAccess(String assetID, String versionID, boolean isSubmissionAsset,
			String additionalComments, String language)
			throws AssetNotFoundException, RAMException {

		checkLicense();
		Asset_sdo asset = getAssetSDO(assetID, versionID);
		ResourceGroup resourceGroup = asset.getResourceGroup();

		return DataUtilities.copy(PermissionRequestManager
				.requestTeamSpaceAccess(resourceGroup, getCurrentUser(),
						additionalComments));
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getConstants()
	 */
	@Override
	public Constants getConstants() throws RAMException {
		checkLicense();
		// Returns a new Constants object on each call.
		return new Constants();
	}

	/**
	 * Returns copied usage metrics for the asset; the user is passed to the copy as well.
	 */
	private AssetMetricsSO getAssetMetrics(IAsset asset, IUser user)
			throws AssetNotFoundException {
		try {
			AssetManager assetManager = AssetManager.getInstance();
			return DataUtilities.copy(assetManager
					.getAssetMetrics(user, asset), user);
		} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetNotFoundException(asset.getId(), asset.getVersion(), e.getMessage());
		}
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getAssetEventsByID(com.ibm.ram.common.data.AssetIdentification, int, long, java.lang.String)
	 */
	@Override
	public AssetEventSO[] getAssetEventsByID(AssetIdentification asset,
			int maxResults, long lastRun, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		
		// Forwards with the identification's pending flag.
		return getAssetEvents(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), maxResults, lastRun, language);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getAssetEvents(java.lang.String, java.lang.String, int, long, java.lang.String)
	 */
	@Override
	public AssetEventSO[] getAssetEvents(String assetID, String versionID,
			int maxResults, long lastRun, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		
		// Public form for a non-pending asset.
		return getAssetEvents(assetID, versionID, false, maxResults, lastRun, language);
	}

	/**
	 * Resolves the asset as the caller, turns lastRun into an optional lower time bound, and
	 * returns the asset's activity events as transfer objects.
	 */
	private AssetEventSO[] getAssetEvents(String assetID, String versionID, boolean isSubmissionAsset,
			int maxResults, long lastRun, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		checkLicense();
		try {
			SessionHandler.getSessionHandler().setLocale(getLocale(language));
			IUser user = getCurrentUser();

			IAsset asset = getAsset(assetID, versionID, isSubmissionAsset, user);
			// A negative lastRun means no lower bound. A lastRun of 0 is still kept, as a
			// timestamp at the epoch.
			Timestamp timestamp = lastRun < 0 ? null : new Timestamp(lastRun);
			return getAssetEvents(asset, user, maxResults, timestamp);
		} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetNotFoundException(assetID, versionID, e.getMessage());
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(), e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
		}
	}

	/**
	 * Reads this asset's audit, limited to the activity kinds in
	 * ActivityManager.DEFAULT_ASSET_ACTIVITIES and with no upper time bound, then converts the
	 * activities into event objects.
	 */
	private AssetEventSO[] getAssetEvents(IAsset asset, IUser user,
			int maxResults, Timestamp timestamp)
			throws com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException {

		IActivity[] events = (IActivity[]) ActivityManager.getInstance().getActivityAudit(
				user, timestamp, null, asset,
				ActivityManager.DEFAULT_ASSET_ACTIVITIES);
		return DataUtilities.copyActivitiesToEvents(events);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getMyInformation(int, int, long, int, int, int, boolean, String)
	 */
	@Override
	public MyInformationSO getMyInformation(int maxRecentAssetsToReview,
			int maxRecentDownloads, long downloadsSinceTimeStamp,
			int maxRecentUpdated, int maxRecentSubscriptions,
			int maxRecentTasks, boolean includeTags, String language)
			throws RAMException {
		// Builds the caller's dashboard. Each section is filled only when its count argument is
		// nonzero, and a negative count means no cap in the review, subscription and task helpers.
		checkLicense();
		
		// The locale is set once, up front, so every section copied below uses it.
		SessionHandler.getSessionHandler().setLocale(getLocale(language));
		
		MyInformationSO myInformationSO = new MyInformationSO();

		// Assets to review
		if (maxRecentAssetsToReview != 0) {
			updateMyAssetsToReview(maxRecentAssetsToReview, myInformationSO);
		}

		// Recent Download Assets
		if (maxRecentDownloads != 0) {
			// downloadsSinceTimeStamp is passed through unchanged; a negative value means no start
			// time.
			myInformationSO.setRecentDownloadedAssets(getMyRecentDownloads(downloadsSinceTimeStamp, maxRecentDownloads));
		}

		// Updated Assets
		if (maxRecentUpdated != 0) {
			myInformationSO.setRecentUpdatedAssets(getMyRecentUpdatedAssets(maxRecentUpdated));
		}

		// Subscriptions
		if (maxRecentSubscriptions != 0) {
			updateMySubscriptions(maxRecentSubscriptions, myInformationSO);
		}
			
		// Tasks
		if (maxRecentTasks != 0) {
			updateMyToDos(maxRecentTasks, myInformationSO, language);
		}

		// include tags
		if (includeTags) {
			// Tags are controlled by includeTags rather than by a count.
			myInformationSO.setTags(getMyTags(language));
		}
		return myInformationSO;
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getActivities(long, long, java.lang.String, java.lang.String, int[], java.lang.String)
	 */
	@Override
	public ActivitySO[] getActivities(long lastRun, long thisRun,
			String assetID, String versionID, int[] types, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		
		// Public form for a non-pending asset.
		return getActivities(lastRun, thisRun, assetID, versionID, false, types, language);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getActivitiesByID(long, long, com.ibm.ram.common.data.AssetIdentification, int[], java.lang.String)
	 */
	@Override
	public ActivitySO[] getActivitiesByID(long lastRun, long thisRun,
			AssetIdentification asset, int[] types, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		
		// Forwards with the identification's pending flag.
		return getActivities(lastRun, thisRun, asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), types, language);
	}

	/**
	 * Returns audit activities of the given types between two optional times. The audit is limited
	 * to one asset only when both id and version are given.
	 */
	private ActivitySO[] getActivities(long lastRun, long thisRun,
			String assetID, String versionID, boolean isSubmissionAsset, int[] types, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		checkLicense();

		SessionHandler.getSessionHandler().setLocale(getLocale(language));

		IUser user = getCurrentUser();
		ActivityManager activityManager = ActivityManager.getInstance();
		IActivity[] activities = null;

		// Negative times become null, leaving that side of the window open. lastRun -1 with
		// thisRun 5000 bounds only the end.
		Timestamp thatTime = lastRun < 0 ? null : new Timestamp(lastRun);
		Timestamp thisTime = thisRun < 0 ? null : new Timestamp(thisRun);

		try {
			if (assetID != null && versionID != null) {
				IAsset asset = getAsset(assetID, versionID, isSubmissionAsset, user);
				activities = (IActivity[]) activityManager.getActivityAudit(user, thatTime, thisTime, asset, types);
			} else {
				activities = activityManager.getActivityAudit(user, thatTime, thisTime, types);
			}
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(), e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
		}

		return DataUtilities.copy(activities);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getSearchSuggestions(java.lang.String)
	 */
	@Override
	public String[] getSearchSuggestions(String searchText) throws RAMException {
		// Offers at most one spelling suggestion. It is returned only when it is non-empty,
		// differs from the input ignoring case, and a search for it as the caller finds at least
		// one asset.
		checkLicense();
		// Starts as an empty array, so a null input or a rejected suggestion yields an empty
		// result rather than null.
		String[] ret = new String[0];
		if (searchText != null) {
			String suggestionText = SpellCheckerEngine.getInstance()
					.getSuggestion(searchText);
			if (suggestionText != null && suggestionText.length() > 0
					&& !suggestionText.equalsIgnoreCase(searchText)) {

				QueryBuilder qb = new QueryBuilder(getCurrentUser());
				qb.addQuery(new BasicQuery(suggestionText));

				try {
					// The suggestion is tested with a real asset search. For example, if input
					// "databse" is corrected to "database", the suggestion is returned only when
					// "database" matches an asset.
					if (AssetManager.getInstance().searchAssets(qb)
							.getAssetList().size() > 0) {
						ret = new String[] { suggestionText };
					}
				} catch (com.ibm.fsearch.InvalidQueryException e) {
					// An invalid query for the suggestion counts as no suggestion.
					ret = new String[0];
				}
			}
		}
		return ret;
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#shouldSubmitAskReviewOptions(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean shouldSubmitAskReviewOptions(String manifest,
			String assetTypeURI, int teamSpaceID, String originalAssetID,
			String originalAssetVersion)
			throws ResourceGroupNotFoundException, AssetNotFoundException,
			AssetTypeNotFoundException, ParseException, EntitlementException,
			RAMException {
		
		// Public form for a non-pending original asset.
		return shouldSubmitAskReviewOptions(manifest, assetTypeURI, teamSpaceID,
				originalAssetID, originalAssetVersion, false);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#shouldSubmitAskReviewOptionsByID(java.lang.String, java.lang.String, int, com.ibm.ram.common.data.AssetIdentification)
	 */
	@Override
	public boolean shouldSubmitAskReviewOptionsByID(String manifest,
			String assetTypeURI, int teamSpaceID,
			AssetIdentification originalAsset)
			throws ResourceGroupNotFoundException, AssetNotFoundException,
			AssetTypeNotFoundException, ParseException, EntitlementException,
			RAMException {
		
		// Forwards with the original asset's pending flag.
		return shouldSubmitAskReviewOptions(manifest, assetTypeURI, teamSpaceID,
				originalAsset.getGUID(), originalAsset.getVersion(), originalAsset.isPendingAsset());
	}

	/**
	 * Decides whether to ask the submitter about review options. It gathers the original asset,
	 * the target community, the parsed manifest and the asset type, then checks the options
	 * ReviewManager returns.
	 */
	private boolean shouldSubmitAskReviewOptions(String manifest,
			String assetTypeURI, int teamSpaceID, String originalAssetID,
			String originalAssetVersion, boolean isSubmissionAsset) throws ResourceGroupNotFoundException,
			AssetNotFoundException, AssetTypeNotFoundException,
			ParseException, EntitlementException, RAMException {
		checkLicense();
		boolean ret = false;
		IUser user = getCurrentUser();
		IAsset originalAsset = null;
		ManifestAccessor mf = null;
		ResourceGroup resourceGroup = null;
		AssetType assetType = null;

		// original asset
		if (originalAssetID != null
				&& originalAssetID.trim().length() > 0
				&& originalAssetVersion != null
				&& originalAssetVersion.trim().length() > 0) {
			// The original asset is looked up only when both id and version are non-blank after
			// trimming. Otherwise null is passed on.
			originalAsset = getAsset(originalAssetID, originalAssetVersion, isSubmissionAsset, user);
		}

		// The community is resolved before the manifest is parsed, so an unknown team space fails
		// early with ResourceGroupNotFoundException.
		try {
			// Get resource group SDO
			resourceGroup = getCommunity(IRepositoryAccess.FACTORY.getInstance(), teamSpaceID);
		} catch (com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(teamSpaceID, e.getMessage());
		}

		// Load the manifest
		long ts = System.currentTimeMillis();
		ResourceSet rs = IRepositoryAccess.FACTORY.getInstance()
				.getResourceSet();
		try {
			// The manifest is loaded into a new resource in the shared resource set, whose name is
			// built from the current time in milliseconds.
			URI uri = URI
					.createURI("ram://ram1impl/submitReviewOptions/" + ts + ".xmi");
			XMLResource res = (XMLResource) rs.createResource(uri);
			// The manifest text is encoded as UTF-8 before parsing. Load failures become
			// ParseException.
			res.load(new ByteArrayInputStream(manifest.getBytes("UTF-8")),
					Collections.EMPTY_MAP);
			// The first root object of the loaded resource must be a default-profile Asset.
			mf = new ManifestAccessor((com.ibm.ram.defaultprofile.Asset) res.getContents().get(0));

		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			throw new ParseException(
					"Unable to parse and load asset manifest: "
							+ e.getMessage());
		}

		try {
			// Load the assetType
			String localURI = Utilities.getClassificationSchemaURIString(assetTypeURI, rs);
			assetType = AssetTypeManager.getInstance().getAssetType(localURI);
		} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetTypeNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetTypeNotFoundException(assetTypeURI, e.getMessage());
		}

		// The options are computed for this user from the manifest, community, type and original
		// asset.
		int[] options = ReviewManager.getInstance().getSubmitReviewOptions(mf, resourceGroup, assetType, user, originalAsset);

		if (options != null && options.length > 0) {
			// either of these review option codes means the submitter is to be asked
			for (int oc = 0; oc < options.length; oc++) {
				// The loop scans every option without stopping early. Any occurrence of 272 or 274
				// makes the result true, and a null or empty array leaves it false.
				if (options[oc] == 272) {
					ret = true;
				} else if (options[oc] == 274) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getVersion()
	 */
	@Override
	public String getVersion() throws RAMException {
		// Returns versionString after the license check.
		checkLicense();
		return versionString;
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#changeAssetOwnersByID(com.ibm.ram.common.data.AssetIdentification, com.ibm.ram.common.data.UserInformation[])
	 */
	@Override
	public void changeAssetOwnersByID(AssetIdentification asset,
			UserInformation[] newOwners) throws AssetNotFoundException,
			EntitlementException, RAMException, AssetLockedException {
		// Forwards with the identification's pending flag.
		changeAssetOwners(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), newOwners);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#changeAssetOwners(java.lang.String, java.lang.String, com.ibm.ram.common.data.UserInformation[])
	 */
	@Override
	public void changeAssetOwners(String assetID, String versionID,
			UserInformation[] newOwners) throws AssetNotFoundException,
			EntitlementException, RAMException, AssetLockedException {

		// Public form for a non-pending asset.
		changeAssetOwners(assetID, versionID, false, newOwners);
	}

	/**
	 * Replaces owners only when the asset is found and at least one new owner is given. A null or
	 * empty owner list makes the call a no-op after the lookup.
	 */
	private void changeAssetOwners(String assetID, String versionID, boolean isSubmissionAsset,
			UserInformation[] newOwners) throws AssetNotFoundException,
			EntitlementException, RAMException, AssetLockedException {
		checkLicense();

		IUser user = getCurrentUser();
		IAsset asset = getAsset(assetID, versionID, isSubmissionAsset, user);
		if (asset != null && newOwners != null && newOwners.length > 0) {
			// The transfer user objects are converted to internal user information before the
			// manager call.
			IUserInformation[] newOwnersInfo = DataUtilities.copy(newOwners);
			try {
				AssetManager.getInstance().changeAssetOwner(user, asset,
						newOwnersInfo);
			} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException e) {
				logger.warn(e.getMessage(), e);
				// The ids for the service exception come from the asset already in hand.
				throw new AssetNotFoundException(asset.getId(), asset.getVersion(), e.getMessage());
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
			} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException e) {
				logger.warn(e.getMessage(), e);
				// A locked asset is reported with the asset's own id and version.
				throw new AssetLockedException(asset.getId(), asset.getVersion(), e.getMessage());
			}
		}
	}

    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#searchUsers(java.lang.String, boolean, java.lang.String)
     */
    @Override
    public UserInformation[] searchUsers(String userQuery, boolean searchUnregisteredUsers, String language)
            throws RAMException
    {
        // Collects matching users, stopping at MAX_USER_SEARCH_RESULTS, and returns them sorted
        // for the requested locale.
        checkLicense();

        ClosableIterator<UserResultEntry> ci = UserSearchUtilities.searchSpecificUsers(userQuery,
                        searchUnregisteredUsers, RAM1Impl.MAX_USER_SEARCH_RESULTS);
        List<UserResultEntry> sur = new ArrayList<UserResultEntry>();

        try
        {
            // Reading stops when the iterator ends or when it throws MaximumResultsHitException,
            // which is caught and treated as the end of the results.
            while (ci.hasNext())
            {
                sur.add(ci.next());
            }

        }
        catch (CustomUserInformationFactory.MaximumResultsHitException she)
        {
            // exit
        }
        finally
        {
            // Closed in finally, so the search is released whether it ended normally or hit the
            // limit.
            ci.close();
        }
        UserResultEntry[] surs = sur.toArray(new UserResultEntry[sur.size()]);

        // The entries are sorted in place for the requested locale before copying.
        UserSearchUtilities.sortResults((SearchUserResultEntry[]) surs, getLocale(language));

        return DataUtilities.copy(surs);

    }

    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#searchForUsers(java.lang.String, boolean, java.lang.String)
     */
    @Override
    public com.ibm.ram.internal.common.data.UserSearchResultSO searchForUsers(String userQuery, boolean searchUnregisteredUsers, String language)
                    throws RAMException
    {
        // Works like searchUsers but passes no cap, and sets more to true in the returned object
        // when the iterator stopped with MaximumResultsHitException.
        checkLicense();
        boolean more = false;
        ClosableIterator<UserResultEntry> ci = UserSearchUtilities.searchSpecificUsers(userQuery, searchUnregisteredUsers);
        List<UserResultEntry> sur = new ArrayList<UserResultEntry>();

        try
        {            
            while (ci.hasNext())
            {
                sur.add(ci.next());
            }        
        }
        catch (CustomUserInformationFactory.MaximumResultsHitException she)
        {
            // exit
            more = true;
        }
        finally
        {            
            ci.close();
        }
        
        UserResultEntry[] surs = sur.toArray(new UserResultEntry[sur.size()]);
        UserSearchUtilities.sortResults((SearchUserResultEntry[]) surs, getLocale(language));

        return new com.ibm.ram.internal.common.data.UserSearchResultSO(DataUtilities
                    .copy(surs), more);
    }

 
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionForumByID(com.ibm.ram.common.data.AssetIdentification,
     *     java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum createDiscussionForumByID(AssetIdentification asset, String title, String description,
            String asUserID,  long creationTimestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
     {
     	// Forwards with the identification's pending flag.
     	return createDiscussionForum(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), title, 
     		description, asUserID, creationTimestamp);
     }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionForum(java.lang.String, java.lang.String, java.lang.String,
     *     java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum createDiscussionForum(String assetID, String assetVersion, String title, String description,
            String asUserID,  long creationTimestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
     {
    	// Public form for a non-pending asset.
    	return createDiscussionForum(assetID, assetVersion, false, title, description, asUserID, creationTimestamp);
     }
    
    /**
     * Creates a forum on the asset after checking that the asset's management style allows forums.
     * The forum is committed as the acting user.
     */
    private Forum createDiscussionForum(String assetID, String assetVersion, boolean submissionAsset, String title, String description,
            String asUserID,  long creationTimestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
        checkLicense();

        try
        {

            IUser user = null;
            // asUserID names the user the forum is recorded as. A null id, or one that does not
            // resolve, falls back to the caller.
            if (null != asUserID)
            {
                user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
            }
            if (null == user)
            {
                user = getCurrentUser();
            }

            Date creationDate = null;
            // A timestamp of -1 or less leaves the creation date null.
            if (creationTimestamp > -1L )
            {
                creationDate = new Date(creationTimestamp);
            }
            // The asset is read with the caller's access, not the acting user's.
            IAsset asset = getAsset(assetID, assetVersion, submissionAsset, getCurrentUser());

            // Assets whose management style disallows forums fail here with a RAMException before
            // any forum is built.
            if (!AssetUtil.allowsForums(asset.getManagementStyle()))
                throw new RAMException("Forums not permitted for this asset.", true);
            
            ForumImpl forum = new ForumImpl();

            forum.setDescription(description);
            forum.setTitle(title);
            return DataUtilities.copy(getProblemService().commitNewForum(asset, user, forum,
                    creationDate));
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            // Problem-service failures are rethrown as RAMException with the same message.
            throw new RAMException(pse.getMessage(), true);
        }

    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionTopicByID(com.ibm.ram.common.data.AssetIdentification, java.lang.String, java.lang.String, int, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic createDiscussionTopicByID(AssetIdentification asset, String title,
    		String description, int forumID, String asUserID, long creationTimestamp) throws RAMException,
    		AssetNotFoundException, EntitlementException
    {
    	// Forwards with the identification's pending flag.
    	return createDiscussionTopic(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), title, 
    		description, forumID, asUserID, creationTimestamp);
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionTopic(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic createDiscussionTopic(String assetID, String assetVersion, String title,
            String description, int forumID, String asUserID, long creationTimestamp) throws RAMException,
            AssetNotFoundException, EntitlementException
    {
    	// Public form for a non-pending asset.
    	return createDiscussionTopic(assetID, assetVersion, false, title, description, forumID, asUserID, creationTimestamp);
    }

    
    /**
     * Creates a topic in an existing forum, recorded as the acting user. It returns null when no
     * forum has the given id.
     */
    private com.ibm.ram.common.data.Topic createDiscussionTopic(String assetID, String assetVersion,
            boolean submissionAsset, String title, String description, int forumID, String asUserID, long creationTimestamp)
            throws RAMException, AssetNotFoundException, EntitlementException
    {
        checkLicense();

        try
        {
            com.ibm.ram.common.data.Topic createdTopic = null;
            IUser user = null;
            if (null != asUserID)
            {
                user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
            }
            if (null == user)
            {
                user = getCurrentUser();
            }
            Date creationDate = null;
            if (creationTimestamp > -1L )
            {
                creationDate = new Date(creationTimestamp);
            }
            // The asset is read with the caller's access. A missing asset throws before the forum
            // is looked up.
            IAsset asset = getAsset(assetID, assetVersion, submissionAsset, getCurrentUser());
            ProblemService problemService = getProblemService();
            com.ibm.ram.problems.Forum forum = problemService.fetchForumById(forumID);
            // forumID must name an existing forum; otherwise nothing is created and null is
            // returned.
            if (forum != null)
            {
                TopicImpl topic = new TopicImpl();

                topic.setDescription(description);
                topic.setForum(forum);
                topic.setTitle(title);
                createdTopic = DataUtilities.copy(problemService.commitNewTopic(asset, user, topic, creationDate));
            }
            return createdTopic;
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }

    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionPost(java.lang.String, java.lang.String, int, int, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Post createDiscussionPost(String title,
            String description,
            int topicID,
            int replyToPostID, 
            String asUserID,  
            long creationTimestamp) throws RAMException,
            AssetNotFoundException, EntitlementException
    {
        // Creates a reply or a top-level post in a topic. The asset comes from the topic rather
        // than from the arguments, and null is returned when the topic does not exist.
        checkLicense();
        com.ibm.ram.common.data.Post createdPost = null;

        
        IUser user = null;
        if (null != asUserID)
        {
            user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
        }
        if (null == user)
        {
            user = getCurrentUser();
        }
        
        IAsset asset = null;
        Date creationDate = null;
        if (creationTimestamp > -1L)
        {
            creationDate = new Date(creationTimestamp);
        }
        
        try
        {
            ProblemService problemService = getProblemService();
            
            Topic topic = problemService.fetchTopicById(topicID);
            Post replyToPost = null;
            
            // replyToPostID of -1 or less makes a top-level post. Zero or more looks up the post
            // this one replies to.
            if (replyToPostID > -1)
                replyToPost = problemService.fetchPostById(replyToPostID);
            
            if (topic != null)
            {
                // the activity is recorded on the asset of the topic's forum
                asset = topic.getForum().getAssets()[0];
                PostImpl post = new PostImpl();

                post.setDescription(description);
                post.setReplyToPost(replyToPost);
                post.setTitle(title);
                post.setTopic(topic);
                
                
                // The post is committed against the first asset of the topic's forum, as the
                // acting user, with a null date when creationTimestamp is negative.
                createdPost = DataUtilities.copy(problemService.commitNewPost(asset, user, post, creationDate));
            }
            return createdPost;
            
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
        catch (IRepositoryAccess.AssetNotFoundException anfe)
        {
            logger.warn(anfe.getMessage(), anfe);
            // A missing asset here is reported as a plain RAMException, not
            // AssetNotFoundException.
            throw new RAMException(anfe.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionPostByID(com.ibm.ram.common.data.AssetIdentification,
     *     long, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Post updateDiscussionPostByID(AssetIdentification asset, long postID, String title, String descripton,
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
        // Forwards with the identification's pending flag.
        return updateDiscussionPost(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), postID, title, descripton, asUserID, timestamp);
    }
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionPost(java.lang.String, java.lang.String,
     *     long, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Post updateDiscussionPost(String assetID, String assetVersion, long postID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
    	// Public form for a non-pending asset.
    	return updateDiscussionPost(assetID, assetVersion, false, postID, title, descripton, asUserID, timestamp);
    }

    
    /**
     * Changes the title and description of an existing post and saves it as the acting user. Here
     * the asset is read with the acting user's access, unlike in forum and topic creation.
     */
    private com.ibm.ram.common.data.Post updateDiscussionPost(String assetID, String assetVersion, boolean submissionAsset, long postID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
        checkLicense();
        IUser user = null;
        if (null != asUserID)
        {
            user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
        }
        if (null == user)
        {
            user = getCurrentUser();
        }

        IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
        ProblemService problemService = getProblemService();
        try
        {
            // The post object from the problem service is changed in place, then handed back to
            // updatePost together with its current attachment.
            PostImpl post = (PostImpl) problemService.fetchPostById(postID);
            post.setTitle(title);
            post.setDescription(descripton);
            Date date = null;
            if (timestamp > -1L)
            {
                date = new Date(timestamp);
            }
            // A negative timestamp sets a null last-updated date.
            post.setLastUpdatedDate(date);

            try
            {
                return DataUtilities.copy(problemService.updatePost(asset, post, post.getAttachment(), user));
            }
            catch (IRepositoryAccess.CollisionDetectedException cde)
            {
                logger.warn(cde.getMessage(), cde);
                // A collision reported by the update becomes a RAMException with the same message.
                throw new RAMException(cde.getMessage(), true);
            }
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionTopicByID(com.ibm.ram.common.data.AssetIdentification, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic updateDiscussionTopicByID(AssetIdentification asset, int topicID, String title, 
            String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
        // Forwards with the identification's pending flag.
        return updateDiscussionTopic(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), topicID, title, descripton, 
                asUserID, timestamp);
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionTopic(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic updateDiscussionTopic(String assetID, String assetVersion, int topicID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
    	// Public form for a non-pending asset.
    	return updateDiscussionTopic(assetID, assetVersion, false, topicID, title, descripton, asUserID, timestamp);
    }

    
    /**
     * Same pattern for a topic: resolve the acting user, read the asset as that user, change the
     * fetched topic in place, then save it with its attachment.
     */
    private com.ibm.ram.common.data.Topic updateDiscussionTopic(String assetID, String assetVersion, boolean submissionAsset, int topicID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
        checkLicense();
        IUser user = null;
        if (null != asUserID)
        {
            user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
        }
        if (null == user)
        {
            user = getCurrentUser();
        }

        IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
        ProblemService problemService = getProblemService();
        try
        {
            TopicImpl topic = (TopicImpl) problemService.fetchTopicById(topicID);
            topic.setTitle(title);
            topic.setDescription(descripton);
            Date date = null;
            if (timestamp > -1L)
            {
                date = new Date(timestamp);
            }
            // A negative timestamp sets a null last-updated date.
            topic.setLastUpdatedDate(date);

            try
            {
                return DataUtilities.copy(problemService.updateTopic(asset, user, topic , topic.getAttachment()));
            }
            catch (IRepositoryAccess.CollisionDetectedException cde)
            {
                logger.warn(cde.getMessage(), cde);
                throw new RAMException(cde.getMessage(), true);
            }
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionForumByID(com.ibm.ram.common.data.AssetIdentification, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum updateDiscussionForumByID(AssetIdentification asset, int forumID, String title, 
            String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
        // Forwards with the identification's pending flag.
        return updateDiscussionForum(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), forumID, title, descripton, asUserID, timestamp);
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionForum(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum updateDiscussionForum(String assetID, String assetVersion, int forumID, String title, 
            String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
    	// Public form for a non-pending asset.
    	return updateDiscussionForum(assetID, assetVersion, false, forumID, title, descripton, asUserID, timestamp);
    }
    
    /**
     * Same pattern for a forum. updateForum takes no attachment.
     */
    private Forum updateDiscussionForum(String assetID, String assetVersion, boolean submissionAsset, int forumID, String title, 
        String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
        EntitlementException
    {
	    checkLicense();
	    IUser user = null;
	    if (null != asUserID)
	    {
	        user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
	    }
	    if (null == user)
	    {
	        user = getCurrentUser();
	    }
	    IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
	    ProblemService problemService = getProblemService();
	    try
	    {
	        ForumImpl forum = (ForumImpl) problemService.fetchForumById(forumID);
	        forum.setTitle(title);
	        forum.setDescription(descripton);
	        Date date = null;
	        if (timestamp > -1L)
	        {
	            date = new Date(timestamp);
	        }
	        forum.setLastUpdatedDate(date);
	    
	        // Returns a copy of the forum as updateForum returns it.
	        return DataUtilities.copy(problemService.updateForum(asset, user, forum));
	    }
	    catch (ProblemException pse)
	    {
	        logger.warn(pse.getMessage(), pse);
	        throw new RAMException(pse.getMessage(), true);
	    }
	}
    
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionPost(long)
     */
    @Override
    public void deleteDiscussionPost(long postID)
             throws RAMException
    {
        checkLicense();
        
        IUser user = getCurrentUser();
            
        ProblemService problemService = getProblemService();
        try
        {
            
            // Only the post id is used. No asset is looked up, so the problem service receives a
            // null asset, and a post id that finds nothing makes the call a no-op.
            Post post = problemService.fetchPostById(postID);
            IAsset asset = null;
            
            if (post != null)
                problemService.deletePost(asset, post, user);
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionTopic(int)
     */
    @Override
    public void deleteDiscussionTopic(int topicID)
             throws RAMException
    {
        checkLicense();
            
        IUser user = getCurrentUser();
        
        ProblemService problemService = getProblemService();
        try
        {
            
            // Only the topic id is used. The problem service receives a null asset, and a topic id
            // that finds nothing makes the call a no-op.
            Topic topic = problemService.fetchTopicById(topicID);
            IAsset asset = null;
            
            if (topic != null)
                problemService.deleteTopic(asset, topic, user);
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    
	/** 
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionForumByID(int, com.ibm.ram.common.data.AssetIdentification)
	 */
	@Override
	public void deleteDiscussionForumByID(int forumID, AssetIdentification asset)
		throws RAMException, AssetNotFoundException, EntitlementException 
	{
		// Forwards with the identification's pending flag.
		deleteDiscussionForum(forumID, asset.getGUID(), asset.getVersion(), asset.isPendingAsset());		
	}
    
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionForum(int, java.lang.String, java.lang.String)
     */
    @Override
    public void deleteDiscussionForum(int forumID, String assetID, String assetVersion)
             throws RAMException, AssetNotFoundException, EntitlementException
    {
       // Public form for a non-pending asset.
       deleteDiscussionForum(forumID, assetID, assetVersion, false);
    }
    
    

    /**
     * Deletes the forum after reading the asset as the caller. When the forum is missing nothing
     * is deleted, but the asset lookup still runs and can throw AssetNotFoundException or
     * EntitlementException.
     */
    private void deleteDiscussionForum(int forumID, String assetID, String assetVersion, boolean submissionAsset)
              throws RAMException, AssetNotFoundException, EntitlementException
     {
        checkLicense();
         
        IUser user = getCurrentUser();
     
        ProblemService problemService = getProblemService();
        try
        {
         
            com.ibm.ram.problems.Forum forum = problemService.fetchForumById(forumID);
            IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
            if (forum != null)
                problemService.deleteForum(asset, forum, user);
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
     }

   
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createAssetType(java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String, boolean, boolean,
     *      com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO[])
     */
    @Override
    public AssetTypeSO createAssetType(String id, String name, String description, String configuration,
            boolean restricted, boolean isPrivate,
            AssetTypeCommunityRelationshipSO[] communityRelationships) throws RAMException, EntitlementException
    {
        checkLicense();
        
        IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
        // Builds a new AssetType from the arguments plus one community relationship per entry,
        // stores it as the caller, and returns a copy of what the type manager created.
        AssetType inputAssetType = SDOFactory.eINSTANCE.createAssetType();
        
        AssetType createdType = null;

        try
        {
            inputAssetType.setName(name);
            inputAssetType.setDescription(description);
            inputAssetType.setPrivate(isPrivate);
            inputAssetType.setRestricted(restricted);
            inputAssetType.setConfiguration(configuration);

            if (communityRelationships != null)
            {
                for (int cc = 0; cc < communityRelationships.length; cc++)
                {
                    AssetTypeCommunityRelationship inputCommunityRelationship = SDOFactory.eINSTANCE
                            .createAssetTypeCommunityRelationship();
                    // Each relationship's community is resolved from the transfer object's
                    // community id. An unknown id aborts the whole creation.
                    inputCommunityRelationship.setCommunity(getCommunity(repositoryAccess, communityRelationships[cc]
                                .getCommunity().getId()));
                    inputCommunityRelationship.setConfiguration(communityRelationships[cc].getConfiguration());
                    inputCommunityRelationship.setDescription(communityRelationships[cc].getDescription());
                    inputCommunityRelationship.setLocal(communityRelationships[cc].isLocal());
                    // Relationship fields, including the collision count, are copied as given.
                    inputCommunityRelationship.setCollisionCount(communityRelationships[cc].getCollisionCount());
                    inputAssetType.getCommunityRelationships().add(inputCommunityRelationship);
                }
            }

            createdType = AssetTypeManager.getInstance().addAssetType(inputAssetType, getCurrentUser());
        }
        catch (RAMEntitlementException ree)
        {
            logger.warn(ree.getMessage(), ree);
            throw new EntitlementException(ree.getUid(), ree.getTeamSpaceID(), ree.getMessage());
        }
        catch (IRepositoryAccess.EntryAlreadyExistsException eaee)
        {
            logger.warn(eaee.getMessage(), eaee);
            throw new RAMException(eaee.getMessage(), true);
        }
        catch (IllegalArgumentException iae)
        {
            logger.warn(iae.getMessage(), iae);
            throw new RAMException(iae.getMessage(), true);
        }
        catch (IRepositoryAccess.CollisionDetectedException e)
        {
            logger.warn(e.getMessage(), e);
            throw new RAMException(e.getMessage(), true);
        }
        catch (IRepositoryAccess.ResourceGroupNotFoundException e)
        {
            // Unlike createCommunityAssetType, this method reports an unknown community as a plain
            // RAMException.
            logger.warn(e.getMessage(), e);
            throw new RAMException(e.getMessage(), true);
        }

        return DataUtilities.copy(createdType, repositoryAccess.getResourceSet())

        ;
    }

	/**
	 * Adds a community relationship to the asset type named by communityAssetTypeName and returns
	 * a copy of it. The community must exist.
	 */
	@Override
	public AssetTypeCommunityRelationshipSO createCommunityAssetType(String id,
			String communityAssetTypeName,
			CommunityAssetType communityAssetType) throws RAMException,
			ResourceGroupNotFoundException {

		checkLicense();
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
				.getInstance();
		AssetTypeCommunityRelationship typeCommunityRelationship = SDOFactory.eINSTANCE
				.createAssetTypeCommunityRelationship();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		try {
			typeCommunityRelationship.setCommunity(getCommunity(
					repositoryAccess, communityAssetType.getCommunity().getId()));
			typeCommunityRelationship.setDescription(communityAssetType
					.getDescription());
			typeCommunityRelationship.setConfiguration(communityAssetType
					.getConfiguration());
			typeCommunityRelationship.setLocal(communityAssetType.isLocal());
			// The type manager attaches the relationship as the caller. Collisions, duplicates and
			// bad arguments become RAMException.
			AssetTypeCommunityRelationship assetTypeCommunityRel = typeManager
					.addAssetTypeCommunity(communityAssetTypeName,
							typeCommunityRelationship, getCurrentUser());
			return DataUtilities.copy(assetTypeCommunityRel, true);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		catch (IllegalArgumentException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			// An unknown community is reported with the community id taken from the input.
			throw new ResourceGroupNotFoundException(communityAssetType.getCommunity().getId(), e.getMessage());
		}
	}

	/**
	 * Tells whether a user holds the admin entitlement on the repository console group. A null
	 * userID checks the caller.
	 */
	@Override
	public boolean isRepositoryAdministrator(String userID) throws RAMException {
		checkLicense();
		IUser user = getCurrentUser();
		com.ibm.ram.repository.security.SecurityManager manager = com.ibm.ram.repository.security.SecurityManager.getManager();
		if (userID != null) {
			user = manager.getUser(userID);
		}
		return user.isEntitled(manager.getConsoleGroup(),
				Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Rewrites an existing asset type from the arguments. It loads the stored type, overwrites its
	 * fields, replaces its community relationships with the given list, and saves it as the
	 * caller.
	 */
	@Override
	public AssetTypeSO updateAssetType(String assetTypeURI, String name,
			String description, String configuration, boolean restricted,
			boolean isPrivate, int collisionCount,
			AssetTypeCommunityRelationshipSO[] communityRelationships)
			throws RAMException, EntitlementException,
			AssetTypeNotFoundException {
		checkLicense();
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
				.getInstance();
		AssetType inputAssetType = null;
		AssetType updatedType = null;
		AssetTypeManager manager = AssetTypeManager.getInstance();
		ResourceSet resSet = repositoryAccess.getResourceSet();
		try {
			String localURI = Utilities.getClassificationSchemaURIString(
					assetTypeURI, resSet);
			inputAssetType = manager.getAssetType(localURI);
		} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			logger.warn(e.getMessage(), e);
			// The service exception carries a null URI here.
			throw new AssetTypeNotFoundException(null, e.getMessage());
		}
		try {
			inputAssetType.setName(name);
			inputAssetType.setDescription(description);
			inputAssetType.setPrivate(isPrivate);
			inputAssetType.setRestricted(restricted);
			// A collisionCount of -1 or less keeps the stored count; any other value replaces it.
			if (collisionCount > -1) {
				inputAssetType.setCollisionCount(collisionCount);
			}
			inputAssetType.setConfiguration(configuration);
			// Existing relationships are cleared before the new ones are added. A relationship
			// missing from communityRelationships is therefore dropped, and a null array leaves
			// the type with none.
			inputAssetType.getCommunityRelationships().clear();
			if (communityRelationships != null) {
				for (int cc = 0; cc < communityRelationships.length; cc++) {
					AssetTypeCommunityRelationship inputCommunityRelationship = SDOFactory.eINSTANCE
							.createAssetTypeCommunityRelationship();
					inputCommunityRelationship.setCommunity((getCommunity(
							repositoryAccess, communityRelationships[cc]
									.getCommunityID())));
					// Empty configuration or description strings are not set, so those fields keep
					// the new relationship's defaults.
					if (!Utilities.isEmptyString(communityRelationships[cc]
							.getConfiguration())) {
						inputCommunityRelationship
								.setConfiguration(communityRelationships[cc]
										.getConfiguration());
					}
					if (!Utilities.isEmptyString(communityRelationships[cc]
							.getDescription())) {
						inputCommunityRelationship
								.setDescription(communityRelationships[cc]
										.getDescription());
					}
					inputCommunityRelationship
							.setLocal(communityRelationships[cc].isLocal());
					inputCommunityRelationship
							.setCollisionCount(communityRelationships[cc]
									.getCollisionCount());
					inputAssetType.getCommunityRelationships().add(
							inputCommunityRelationship);
				}
			}
			// Updated through the batch call with a one-element array; the first returned type is
			// the result.
			updatedType = AssetTypeManager.getInstance().updateAssetTypes(
					new AssetType[] { inputAssetType }, getCurrentUser())[0];
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(), e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e
					.getMessage());
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IllegalArgumentException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}

		return DataUtilities.copy(updatedType, repositoryAccess
				.getResourceSet());
	}

	/**
	 * Deletes, in one batch, the asset types found for the given URIs. It returns the URIs that
	 * could not be found, or null when every URI was found.
	 */
	@Override
	public String[] deleteAssetTypes(String[] assetTypeURIs, boolean force) throws RAMException {
		checkLicense();
		String[] notDeleted = null;
		List notDeletedList = new ArrayList();
		if (assetTypeURIs != null) {
			List assetTypesList = new ArrayList();
			AssetTypeManager typeManager = AssetTypeManager.getInstance();
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
					.getInstance();
			ResourceSet resSet = repositoryAccess.getResourceSet();
			// Example: URIs [a, b] where b is unknown log a warning for b, delete a, and return
			// [b].
			for (int atc = 0; atc < assetTypeURIs.length; atc++) {
				try {
					String localURI = Utilities
							.getClassificationSchemaURIString(
									assetTypeURIs[atc], resSet);
					AssetType type = typeManager.getAssetType(localURI);
					if (type != null) {
						assetTypesList.add(type);
					}
				} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
					logger.warn(e.getMessage(), e);
					notDeletedList.add(assetTypeURIs[atc]);
				}
			}
			// The found types are deleted together. A collision aborts the call with a
			// RAMException instead of returning a list.
			if (assetTypesList.size() > 0) {
				AssetType[] assetTypes = new AssetType[assetTypesList
						.size()];
				assetTypes = (AssetType[]) assetTypesList
						.toArray(assetTypes);
				try {
					typeManager.deleteAssetTypes(assetTypes,
							getCurrentUser());
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (notDeletedList.size() > 0) {
			notDeleted = new String[notDeletedList.size()];
			notDeleted = (String[]) notDeletedList.toArray(notDeleted);
		}
		return notDeleted;
	}

	/**
	 * Creates a category schema from XMI text and returns its external URI. A null schemaXMI
	 * returns null without doing anything else.
	 */
	@Override
	public String createCategorySchema(String id, String schemaXMI,
			int[] communityIDs, int[] communityAccessKinds, boolean isSystemCategorySchema, int systemSharingType) throws RAMException,
			ResourceGroupNotFoundException, EntitlementException {
		checkLicense();
		String uri = null;
		if (schemaXMI != null) {
			try {
				// Uses IRepositoryAccess.FACTORY.createInstance here, where the other operations
				// call getInstance.
				IRepositoryAccess repositoryInstance = IRepositoryAccess.FACTORY
						.createInstance();
				ResourceSet rset = repositoryInstance.getResourceSet();
				// The XMI is parsed as UTF-8 into a resource at a fixed URI, and its first root
				// object must be a ClassificationSchema.
				Resource resource = rset.createResource(URI
						.createURI("ram:/deserialize.xmi"));
				resource.load(new ByteArrayInputStream(schemaXMI
						.getBytes("UTF-8")), Collections.EMPTY_MAP);
				ClassificationSchema classificationSchema = (ClassificationSchema) resource
						.getContents().get(0);
				ClassificationSchemaManager schemaManager = ClassificationSchemaManager
						.getInstance(repositoryInstance);
				List resourceGroups = new ArrayList();
				// All communities are resolved before anything is created, so an unknown id fails
				// with ResourceGroupNotFoundException before any entitlement check.
				if (communityIDs != null) {
					for (int cc = 0; cc < communityIDs.length; cc++) {
						try {
							resourceGroups.add(getCommunity(repositoryInstance,
									communityIDs[cc]));
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							logger.warn(e.getMessage(), e);
							throw new ResourceGroupNotFoundException(
									communityIDs[cc], e.getMessage());
						}
					}
				}
				ClassificationSchema_sdo sdo = null;
				if (resourceGroups.size() > 0) {
					// The first community decides how the schema record is made: a system record
					// when isSystemCategorySchema is true, otherwise a record owned by that
					// community. Later communities are linked with the access kind at the same
					// index, so communityAccessKinds[0] is not read. Example: ids [5, 7] with
					// kinds [k0, k1] create the schema for 5 and link 7 with k1.
					for (int cc = 0; cc < resourceGroups.size(); cc++) {
						ResourceGroup group = (ResourceGroup) resourceGroups
								.get(cc);
						// Creation rights are asserted for every listed community, not only the
						// first.
						ClassificationSchemaManager.assertCreate(
								getCurrentUser(), group);
						if (sdo == null) {
							if (isSystemCategorySchema) {
								sdo = schemaManager.createSchemaSDO();
								sdo.setName(classificationSchema.getName());
							} else {
								sdo = schemaManager.createCommunitySchemaSDO(
										group);
								sdo.setName(classificationSchema.getName());
							}

						} else {
							ClassificationSchemaCommunity comrel = SDOFactory.eINSTANCE
									.createClassificationSchemaCommunity();
							comrel.setAccess(ClassificationSchemaCommunityAccess
									.get(communityAccessKinds[cc]));
							comrel.setCommunity(group);
							comrel.setSchemaSDO(sdo);
						}
					}
				} else {
					// With no communities, repository-level creation rights are asserted and a
					// plain schema record is made.
					ClassificationSchemaManager.assertCreate(
							getCurrentUser());
					sdo = schemaManager.createSchemaSDO();
					sdo.setName(classificationSchema.getName());
				}
				// Sharing is set, from systemSharingType, only for system schemas.
				if (isSystemCategorySchema) {
					sdo.setSharing(ClassificationSchemaShare.get(systemSharingType));
				}
				// The parsed model and the record are stored as the caller, and the returned
				// record's URI is then made external.
				ClassificationSchema_sdo newSDO = schemaManager.createSchema(
						getCurrentUser(), sdo, classificationSchema,
						null);
				uri = Utilities.createClassificationSchemaURIString(
						newSDO.getSchemaURI(), rset);
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				// The team space id is -1 because no single community applies here.
				throw new EntitlementException(e.getUid(), -1, e
						.getMessage());
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IllegalArgumentException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (ClassificationSchemaManager.ClassificationSchemaAlreadyExists e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
		return uri;
	}
	
	/**
	 * Replaces a category schema's model and name from new XMI, and optionally its community
	 * links. It returns the new external URI, or null when uri is null.
	 */
	@Override
	public String updateCategorySchema(String uri, String newSchemaXMI,
			boolean clearAllCommunityRelations, int[] newCommunityIDs,
			int[] communityAccessKind, boolean isSystemCategorySchema, int systemSharingType) throws RAMException,
			ResourceGroupNotFoundException {
		checkLicense();
		String newURI = null;
		if (uri != null) {
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
					.getInstance();
			// The client URI is made local, then turned into a database id before the record is
			// read.
			String localURI = Utilities.getClassificationSchemaURIString(uri,
					repositoryAccess.getResourceSet());
			localURI = URIUtil.toDatabaseId(localURI);
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager
					.getInstance(repositoryAccess);
			try {
				ClassificationSchema_sdo sdo = schemaManager
						.getSchemaSDO(localURI);
				if (isSystemCategorySchema) {
					sdo.setSharing(ClassificationSchemaShare.get(systemSharingType));
				}
				// The model is fetched for update, and the new XMI is loaded into that model's
				// resource set at a fixed URI.
				ClassificationSchema schema = schemaManager
						.getSchemaForUpdate(sdo);
				ResourceSet rset = schema.eResource().getResourceSet();
				Resource resource = rset.createResource(URI
						.createURI("ram:/deserialize.xmi"));
				resource.load(new ByteArrayInputStream(newSchemaXMI
						.getBytes("UTF-8")), Collections.EMPTY_MAP);
				ClassificationSchema newClassificationSchema = (ClassificationSchema) resource
						.getContents().get(0);
				// The record's name is taken from the newly loaded schema.
				sdo.setName(newClassificationSchema.getName());
				
				// handle community relationships
				if (clearAllCommunityRelations) {
					// Existing community links are removed only when asked; otherwise the new
					// links are added alongside them.
					sdo.getCommunities().clear();
				}
				List resourceGroups = new ArrayList();
				if (newCommunityIDs != null) {
					for (int cc = 0; cc < newCommunityIDs.length; cc++) {
						try {
							resourceGroups.add(getCommunity(repositoryAccess,
									newCommunityIDs[cc]));
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							logger.warn(e.getMessage(), e);
							throw new ResourceGroupNotFoundException(
									newCommunityIDs[cc], e.getMessage());
						}
					}
					// Each new community gets creation rights asserted and is linked with the
					// access kind at the same index, starting at 0. Example: ids [5, 7] with kinds
					// [k0, k1] link 5 with k0 and 7 with k1.
					if (resourceGroups.size() > 0) {
						for (int cc = 0; cc < resourceGroups.size(); cc++) {
							ResourceGroup group = (ResourceGroup) resourceGroups
									.get(cc);
							ClassificationSchemaManager.assertCreate(
									getCurrentUser(), group);
							ClassificationSchemaCommunity comrel = SDOFactory.eINSTANCE
									.createClassificationSchemaCommunity();
							comrel.setAccess(ClassificationSchemaCommunityAccess
									.get(communityAccessKind[cc]));
							comrel.setCommunity(group);
							comrel.setSchemaSDO(sdo);
						}
					}
				}
				ClassificationSchema_sdo newSDO = schemaManager.updateSchema(
						getCurrentUser(), sdo, newClassificationSchema);
				newURI = Utilities.createClassificationSchemaURIString(
						newSDO.getSchemaURI(), rset);
			} catch (FileNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (UnsupportedEncodingException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (ClassificationSchemaManager.ClassificationSchemaAlreadyExists e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
		return newURI;
	}

	/**
	 * Returns one entry per URI with a copy of the schema record, including its model when
	 * loadSchemaModel is true. A null URI array means every schema from
	 * getAllClassificationSchemaURI.
	 */
	@Override
	public CategorySchemaSO[] getCategorySchemas(String[] uris,
			boolean loadSchemaModel) throws RAMException {
		checkLicense();
		CategorySchemaSO[] schemas = null;
		if (uris == null) {
			uris = getAllClassificationSchemaURI();
		}
		if (uris != null) {
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
					.getInstance();
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager
					.getInstance(repositoryAccess);
			schemas = new CategorySchemaSO[uris.length];
			for (int uc = 0; uc < schemas.length; uc++) {
				try {
					// URIs containing "assetTypesSchema" are skipped and their entries stay null,
					// including the last entry of the full list.
					if (uris[uc].indexOf("assetTypesSchema") == -1) {
						String localURI = Utilities
								.getClassificationSchemaURIString(uris[uc],
										repositoryAccess.getResourceSet());
						localURI = URIUtil.toDatabaseId(localURI);
						ClassificationSchema_sdo sdo = schemaManager
								.getSchemaSDO(localURI);
						ClassificationSchema schema = schemaManager
								.getSchema(sdo);
						schemas[uc] = DataUtilities.copy(sdo, schema,
								loadSchemaModel);
					}
				} catch (FileNotFoundException e) {
					// A schema that cannot be read is reported as a null entry, not as an error.
					schemas[uc] = null;
					logger.warn(e.getMessage(), e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					schemas[uc] = null;
					logger.warn(e.getMessage(), e);
				}
			}
			return schemas;
		}
		return schemas;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] deleteCategorySchemas(String[] uris, int[] uriCommunityIDs, boolean force) throws RAMException {
		// Deletes schemas, or some of their community links, and returns the URIs that failed.
		// When nothing failed the result is an empty array, not null.
		List cannotDeleteURIList = new ArrayList();
		if(uris!=null){	
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager.getInstance(repositoryAccess);
			for(int i=0;i<uris.length;i++){
				// The URI is converted to a database id, made local, then converted again before
				// the lookup.
				String dbURI = URIUtil.toDatabaseId(uris[i]);
				String localURI = Utilities.getClassificationSchemaURIString(dbURI, repositoryAccess.getResourceSet());
				localURI = URIUtil.toDatabaseId(localURI);
				try{			
					ClassificationSchema_sdo sdo = schemaManager.getSchemaSDO(localURI);
					//try to see if the classification schema is for a community.
					if(uriCommunityIDs==null || uriCommunityIDs.length==0){
						// With no community ids the whole schema is deleted. A
						// FileNotFoundException from that delete is only logged, and the URI is
						// not reported.
						try {
							schemaManager.deleteClassificationSchema(getCurrentUser(), sdo);
						} catch (FileNotFoundException e) {
							logger.warn(e.getMessage(),e);
						}
					}else{
						ResourceGroup group = null;
						// Otherwise the same community list applies to every URI, and ids of -1 or
						// less are skipped. For ids [3, -1], only the link to community 3 is
						// removed.
						for(int j=0;j<uriCommunityIDs.length;j++){
							if(uriCommunityIDs[j] > -1){
								group = getCommunity(repositoryAccess, uriCommunityIDs[j]);
								schemaManager.deleteCommunityClassificationSchema(getCurrentUser(), sdo, group);
							}
						}
					}
				}catch (FileNotFoundException e) {
					logger.warn(e.getMessage(),e);
					// Lookup failures, unknown communities and collisions add the URI to the
					// returned list, and processing moves on to the next URI.
					cannotDeleteURIList.add(uris[i]);
				} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
					logger.warn(e.getMessage(),e);
					cannotDeleteURIList.add(uris[i]);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(),e);
					cannotDeleteURIList.add(uris[i]);
				} 
			}

		}
		return (String[])cannotDeleteURIList.toArray(new String[cannotDeleteURIList.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RelationshipType createAssetRelationType(String preferredName,
		String preferredDisplayName, String reverseName,
		String reverseDisplayName) throws RAMException, EntitlementException {
		// Creates or reuses the two named relationship types, sets their display names and
		// registers them as a pair. It returns a copy of the preferred type as re-read from the
		// refreshed lookup.
		checkLicense();
		RelationshipType typeImpl = null;
		AssetRelationshipManager manager = AssetRelationshipManager.getInstance();
		try {
			// The caller must hold update rights before any type is looked up or created.
			manager.assertUpdate(getCurrentUser());
			AssetRelationshipManager.AssetRelationTypesLookup lookup = manager.getLookupTables();
			AssetRelationType preferredType = null;
			AssetRelationType reverseType = null;
			preferredType = lookup.getFromName(preferredName);
			reverseType = lookup.getFromName(reverseName);
			// Names already known are reused. Calling with "uses"/"usedBy" when only "uses" exists
			// creates just "usedBy", and both get the new display names.
			if(preferredType==null){
				preferredType = SDOFactory.eINSTANCE.createAssetRelationType();
				preferredType.setName(preferredName);	
			}
			if(reverseType==null){
				reverseType = SDOFactory.eINSTANCE.createAssetRelationType();
				reverseType.setName(reverseName);	
			}
			preferredType.setDisplayName(preferredDisplayName);
			reverseType.setDisplayName(reverseDisplayName);
			manager.addRelationType(preferredType, reverseType, getCurrentUser());
			// The lookup tables are fetched again because the earlier copy was taken before
			// addRelationType.
			lookup = manager.getLookupTables();
			typeImpl = DataUtilities.copy(lookup.getFromName(preferredName)); 
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}
		return typeImpl;
	}
	
	/**
	 * Collects, per asset type, the relationship constraints that refer to the given
	 * relationship type or its reverse.
	 * @param relationshipType the relationship type to look for
	 * @return map of asset type to a single constraint or a list of constraints, or null if no type is given
	 */
	private static Map getTypeDependencies(AssetRelationType relationshipType) {
		if (relationshipType == null)
			return null;

		Iterator types = AssetTypeManager.getInstance().getAssetTypes().iterator();
		Map typeDeps = new HashMap();

		while (types.hasNext()) {
			AssetType type = (AssetType)types.next();

			// Constraints are searched in the type's own configuration and in each community
			// relationship's configuration, and all are filed under the same asset type key.
			if (type.getAssetTypeConfiguration().isSetConstraints())
				processTypeDependencies(relationshipType, typeDeps, type, type.getAssetTypeConfiguration().getConstraints().iterator());

			if (!type.getCommunityRelationships().isEmpty()) {
				Iterator itr = type.getCommunityRelationships().iterator();

				while (itr.hasNext()) {
					AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship)itr.next();
					
					if (rel.getAssetTypeConfiguration().isSetConstraints())
						processTypeDependencies(relationshipType, typeDeps, type, rel.getAssetTypeConfiguration().getConstraints().iterator());
				}
			}
		}

		return typeDeps;
	}

	/**
	 * Scans groupings for constraints whose relationship names the type or its reverse, and files
	 * them under the asset type in typeDeps.
	 */
	private static void processTypeDependencies(AssetRelationType relationshipType, Map typeDeps, AssetType type, Iterator groupings) {
		while (groupings.hasNext()) {
			Object obj = groupings.next();

			// Only RelationshipGrouping entries are examined; other entries are passed over.
			if (obj instanceof RelationshipGrouping) {
				RelationshipGrouping grouping = (RelationshipGrouping)obj;
				Iterator constraints = grouping.getConstraints().iterator();

				while (constraints.hasNext()) {
					RelationshipConstraint constraint = (RelationshipConstraint)constraints.next();
					String rel = constraint.getRelationship();

					if (rel.equals(relationshipType.getName()) ||
						(relationshipType.getReverse() != null && rel.equals(relationshipType.getReverse().getName()))) {
						// A type's value starts as a single constraint and becomes a list on the
						// second match. The first match stores C1, the second replaces it with
						// [C1, C2], and a third appends to that list.
						Object dep = typeDeps.get(type);

						if (dep == null)
							typeDeps.put(type, constraint);
						else {
							if (dep instanceof RelationshipConstraint) {
								List deps = new ArrayList(2);

								deps.add(dep);
								deps.add(constraint);
								typeDeps.put(type, deps);
							} else {
								List deps = (List)dep;

								deps.add(constraint);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the constraint from its grouping, and the grouping itself once it is empty.
	 * @param constraint the constraint to remove
	 */
	private void removeConstraint(RelationshipConstraint constraint) {
		RelationshipGrouping container = (RelationshipGrouping)constraint.eContainer();
		List constraints = container.getConstraints();
		constraints.remove(constraint);
		
		// When the last constraint leaves the grouping, the empty grouping is detached from its
		// container too.
		if (constraints.isEmpty())
			EcoreUtil.remove(container);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAssetRelationType(String assetRelationTypeName)
	throws RAMException, EntitlementException {
		checkLicense();
		AssetRelationshipManager manager = AssetRelationshipManager.getInstance();
		try {
			// Checks update rights, deletes the relationship type, removes every constraint that
			// refers to it from the asset types, and repeats the asset-type update until it runs
			// without a collision.
			manager.assertUpdate(getCurrentUser());
			AssetRelationshipManager.AssetRelationTypesLookup lookup = manager.getLookupTables();
			AssetRelationType type = lookup.getFromName(assetRelationTypeName);
			
			// An unknown name throws a RAMException, which the catch below logs and rethrows.
			if (type == null)
				throw new RAMException("Could not delete relationship type " + assetRelationTypeName + " : type not found", true); //$NON-NLS-1$ //$NON-NLS-2$
			
			manager.deleteRelationship(getCurrentUser(), type);

			// retry until the asset types are updated without a collision
			while (true) {
				// Dependencies are recomputed on every pass, so a retry after a collision works
				// from the asset types as the type manager returns them at that time.
				Map typeDependencies = getTypeDependencies(type);
				
				// Each value is either one RelationshipConstraint or a list of them, as built by
				// processTypeDependencies.
				Iterator constraints = typeDependencies.values().iterator();
				
				while (constraints.hasNext()) {
					Object dep = constraints.next();
					
					if (!(dep instanceof RelationshipConstraint)) {
						Iterator itr = ((List)dep).iterator();
						
						while (itr.hasNext())
							removeConstraint((RelationshipConstraint)itr.next());
					} else {
						removeConstraint((RelationshipConstraint)dep);
					}
				}
				
				try {
					// All affected types are updated in one batch. When there are no dependencies
					// the array is empty.
					AssetTypeManager.getInstance().updateAssetTypes(
						(AssetType[])typeDependencies.keySet().toArray(new AssetType[typeDependencies.size()]), getCurrentUser());
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(),e);
					// A collision sends control back to recompute and retry. The loop repeats for
					// as long as the batch update reports a collision.
					continue;
				}
				
				break;
			}

			// deleteRelationship is called again here, after the asset types are updated.
			AssetRelationshipManager.getInstance().deleteRelationship(getCurrentUser(), type);
		} catch (RAMException e) {
			logger.warn(e.getMessage(),e);
			// Service exceptions are logged and rethrown unchanged; only entitlement failures are
			// converted.
			throw e;
		}catch(RAMRuntimeException e){
			logger.warn(e.getMessage(),e);
			throw e;
		}catch(RAMEntitlementException  e){
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AssetAttributeSO createAttribute(String id, String attributeName, String description,
		String attributeType, String configuration, boolean isRestrictedAttribute,
		boolean isSingleSetting, String[] settingNames,
		String[] settingDescriptions) throws RAMException {
		// Builds either a restricted attribute with its allowed settings or an unrestricted one,
		// sets its type and configuration, registers it as the caller, and returns a copy.
		checkLicense();
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		Attribute createdAttribute = null;
		if(isRestrictedAttribute){
			AttributeRestricted attrRest = null;
			attrRest = EMFFactory.eINSTANCE.createAttributeRestricted(attributeName, description, isSingleSetting);
			createdAttribute = attrRest;
			if(settingNames!=null)
			{
				for (int i=0;i<settingNames.length;i++)
				{
					// settingDescriptions is read at the same index as settingNames, so it must be
					// at least as long.
					AttributeSetting setting = EMFFactory.eINSTANCE.createAttributeSetting(settingNames[i], settingDescriptions[i]);
					attrRest.getSettings().add(setting);
				}
			}
		}else{
			AttributeUnrestricted attrUn = null;
			attrUn = EMFFactory.eINSTANCE.createAttributeUnrestricted(attributeName, description);
			createdAttribute = attrUn;
		}
		if(attributeType!=null)
		{
			// The type name must match an AttributeConstants.Type constant exactly, or
			// Enum.valueOf throws IllegalArgumentException. A null type leaves the attribute's
			// default.
			createdAttribute.setAttributeType(AttributeConstants.Type.valueOf(attributeType));
		}
		createdAttribute.setConfiguration(configuration);
		typeManager.addAttributes(new Attribute[]{createdAttribute}, getCurrentUser());
		return DataUtilities.copy(createdAttribute,repositoryAccess.getResourceSet());		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public AssetAttributeSO updateAttribute(String attributeURI, String name,
		String description, String attributeType, String configuration, 
		boolean isSingleSetting,
		String[] removeNames, String[] addSettingNames, String[] addSettingDescriptions)
		throws RAMException, EntitlementException {
		checkLicense();
		AssetAttributeSO updatedAttributeImpl = null;
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		// Loads the attribute by URI and changes its name, description, type and configuration.
		// For restricted attributes it also changes single-setting mode and settings, then saves
		// as the caller. An unknown URI returns null instead of throwing.
		try {
			Attribute attribute = null;
			attribute = typeManager.getAttribute(Utilities.getClassificationSchemaURIString(attributeURI, repositoryAccess.getResourceSet()));
			attribute.setName(name);
			attribute.setDescription(description);
			if(attribute.isRestricted()){
				AttributeRestricted attrRest = (AttributeRestricted) attribute;
				attrRest.setSingleSetting(isSingleSetting);
				if(removeNames!=null && removeNames.length>0)
				{
					// Settings whose names appear in removeNames are removed through the iterator,
					// so removal happens while walking the list without skipping entries.
					Set rnames = new HashSet(Arrays.asList(removeNames));
					Iterator itr = attrRest.getSettings().iterator();
					while(itr.hasNext()){
						if(rnames.contains(((AttributeSetting)itr.next()).getName())){
							itr.remove();
						}
					}					
				}
				// New settings are added only when both arrays are present, non-empty and of equal
				// length; otherwise they are ignored without error. Names [x, y] with descriptions
				// [dx] add nothing.
				if(addSettingNames!= null && addSettingDescriptions != null && 
					addSettingNames.length == addSettingDescriptions.length && 
					addSettingNames.length > 0){
					for (int i=0;i<addSettingNames.length;i++)
					{
							AttributeSetting setting = EMFFactory.eINSTANCE.createAttributeSetting(addSettingNames[i], addSettingDescriptions[i]);
							attrRest.getSettings().add(setting);
					}
				}
			}
			if(attributeType!=null)
			{
				// The type name must match an AttributeConstants.Type constant exactly, as in
				// createAttribute.
				attribute.setAttributeType(AttributeConstants.Type.valueOf(attributeType));
			}
			attribute.setConfiguration(configuration);
			typeManager.updateAttribute(attribute, getCurrentUser());
			updatedAttributeImpl = DataUtilities.copy(attribute, repositoryAccess.getResourceSet());		
		} catch (AssetTypeManager.AttributeNotFoundException e) {
			logger.warn(e.getMessage(),e);
			updatedAttributeImpl = null;
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(), -1, e.getMessage());
		}	
		return updatedAttributeImpl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] deleteAttributes(String[] attributeURI) throws RAMException, EntitlementException {
		checkLicense();
		String[] undeletedURIs = null;
		List undeletedList = new ArrayList();
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		List toDeleteAttributesList = new ArrayList();
		// Every URI is resolved first. Unknown ones are collected, and the rest are deleted
		// together in one call.
		if(attributeURI!=null)
		{
			for(int i=0;i<attributeURI.length;i++){
				try {
					Attribute attribute = typeManager.getAttribute(Utilities.getClassificationSchemaURIString(attributeURI[i], repositoryAccess.getResourceSet()));
					toDeleteAttributesList.add(attribute);
				} catch (AssetTypeManager.AttributeNotFoundException e) {
					logger.warn(e.getMessage(),e);
					undeletedList.add(attributeURI[i]);
				} 
			}
		}
		if(toDeleteAttributesList.size()>0){
			try {
				Attribute[] toDeleteAttributes = (Attribute[])toDeleteAttributesList.toArray(new Attribute[toDeleteAttributesList.size()]);
				typeManager.deleteAttributes(toDeleteAttributes, getCurrentUser());
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(),e);
				throw new EntitlementException(e.getUid(), -1, e.getMessage());
			}			
		}
		// Returns null when every URI was found, otherwise the unresolved URIs in input order.
		if(undeletedList.size()>0)
		{
			undeletedURIs = (String[])undeletedList.toArray(new String[undeletedList.size()]);
		}
		return undeletedURIs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommunitySO createCommunity(String name, String description,
		String[] adminUIDs) throws RAMException, EntitlementException {
		checkLicense();
		CommunitySO communityImpl = null;
		com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager.getManager();
		try {
			// The group is created as the caller with the given administrators. Its community
			// asset is then looked up, and a missing asset is logged and copied as null.
			ResourceGroup created = securityManager.createGroup(getCurrentUser(), name, description, adminUIDs);	
			CommunityAssetManager communityAssetManager = CommunityAssetManager.getInstance();
			IAsset asset = null;
			try {
				asset = communityAssetManager.getCommunityAsset(getCurrentUser(), created);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				logger.warn(e.getMessage(),e);
			}
			communityImpl = DataUtilities.copy(created, asset);
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}catch(com.ibm.ram.repository.security.SecurityManager.InvalidCommunityParameters e){
			logger.warn(e.getMessage(),e);
			throw new RAMException(e.getMessage(), true);
		}
		return communityImpl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommunitySO updateCommunity(int communityID, String name,
		String description, String[] adminUIDs) throws RAMException,
		EntitlementException {
		checkLicense();
		CommunitySO communityImpl = null;
		try {
			com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager.getManager();
			CommunityAssetManager communityAssetManager = CommunityAssetManager.getInstance();	
			// The community is read through CommunityAssetManager as the caller, renamed and
			// re-described in place, and saved through modifyGroup.
			ResourceGroup group = communityAssetManager.getCommunity(getCurrentUser(), communityID);
			group.setName(name);
			group.setDescription(description);		
			securityManager.modifyGroup(getCurrentUser(), group);
			IAsset asset = null;
			try {
				asset = communityAssetManager.getCommunityAsset(getCurrentUser(), group);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				logger.warn(e.getMessage(),e);
			}
			communityImpl = DataUtilities.copy(group, asset);
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(),e);
			throw new RAMException(e.getMessage(), true);
		}catch(com.ibm.ram.repository.security.SecurityManager.InvalidCommunityParameters e){
			logger.warn(e.getMessage(),e);
			throw new RAMException(e.getMessage(), true);
		}
		return communityImpl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommunitySO[] getCommunities(int[] communityIDs,
										boolean includeUserInformation, 
										boolean includeRoleInformation) throws RAMException {
		// Returns one entry per community id. Ids that cannot be read, or are denied, leave a null
		// entry.
		checkLicense();
		CommunitySO[] communities = null;
		if(communityIDs!=null)
		{
			communities = new CommunitySO[communityIDs.length];
			IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
			ResourceGroup group = null;
			CommunityAssetManager communityAssetManager = CommunityAssetManager.getInstance();	
			// The for loop has no braces; its body is the whole try statement.
			for(int i=0;i<communityIDs.length;i++)
				try {
					// Without user or role details, the community comes from
					// CommunityAssetManager. With either flag it is still read there first and the
					// result discarded, then loaded from the repository with user information only
					// when includeUserInformation is true.
					if(!includeUserInformation&& !includeRoleInformation){
						group = communityAssetManager.getCommunity(getCurrentUser(),communityIDs[i]);
					}else{
						communityAssetManager.getCommunity(getCurrentUser(),communityIDs[i]);
						RAMDataRoot groupRoot = repository.getResourceGroup(communityIDs[i],includeUserInformation);
						group = groupRoot.getResourceGroups().get(0);
					}
					IAsset asset = null;
					try {
						asset = communityAssetManager.getCommunityAsset(getCurrentUser(), group);
					} catch (IRepositoryAccess.AssetNotFoundException e) {
						logger.warn(e.getMessage(),e);
					}
					communities[i] = DataUtilities.copy(group, asset);
				} catch (RAMEntitlementException e) {
					logger.warn(e.getMessage(),e);
				}catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
					logger.warn(e.getMessage(),e);
				}
		}
		
		return communities;
	}

	/**
	 * Deletes the found communities in one call and returns the ids that could not be found, or
	 * null when all were found. Assets move to the target community when moveAssetsToCommunityID
	 * is zero or more.
	 */
	@Override
	public int[] deleteCommunities(int[] communityIDs, int moveAssetsToCommunityID) throws RAMException {
		checkLicense();
		List notDeletedList = new ArrayList();
		if (communityIDs != null) {
			try {
				List resourceGroupList = new ArrayList();
				CommunityAssetManager communityManager = CommunityAssetManager.getInstance();
				ResourceGroup moveAssetsToGroup = null;
				// The target is resolved first. If it cannot be found, the whole call fails with a
				// RAMException before anything is deleted.
				if (moveAssetsToCommunityID >= 0) {
					moveAssetsToGroup = communityManager.getCommunity(getCurrentUser(), moveAssetsToCommunityID);
				}
				for (int atc = 0; atc < communityIDs.length; atc++) {
					try {
						ResourceGroup community = communityManager.getCommunity(getCurrentUser(), communityIDs[atc]);
						if (community != null) {
							resourceGroupList.add(community);
						}
					}
					catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
						logger.warn(e.getMessage(), e);
						// Unknown ids are collected as Integer objects and unboxed into the result
						// below.
						notDeletedList.add(new Integer(communityIDs[atc]));
					}
				}
				if (resourceGroupList.size() > 0) {
					// A negative target id passes null as moveAssetsToGroup.
					SecurityManager.getManager().deleteGroup(getCurrentUser(), resourceGroupList, moveAssetsToGroup);
				}
			}
			catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException("Unable to determine community to move to: " + moveAssetsToCommunityID, true);
			}
		}
		int[] notDeleted = (int[]) null;
		if (notDeletedList.size() > 0) {
			notDeleted = new int[notDeletedList.size()];
			for (int ndc = 0; ndc < notDeletedList.size(); ndc++) {
				notDeleted[ndc] = ((Integer) notDeletedList.get(ndc)).intValue();
			}
		}
		return notDeleted;
	}

	/**
	 * Creates a role in the community, sets its fields and entitlements as the caller, then
	 * re-reads it by id so the returned copy matches what was stored.
	 */
	@Override
	public RoleSO createRole(int inCommunityID, String name, String description, int[] entitlementIDs, String testData, int roleType) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		RoleSO createdRole = null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		try {
			RepositoryRole newRole = manager.createGroupRole(getCurrentUser(), getCommunity(repository, inCommunityID));
			newRole.setName(name);
			newRole.setDescription(description);
			newRole.setRoleType(roleType);
			newRole.setTestData(testData);
			Entitlement[] entitlements = (Entitlement[]) null;
			if (entitlementIDs != null) {
				entitlements = new Entitlement[entitlementIDs.length];
				for (int ec = 0; ec < entitlements.length; ec++) {
					// Each entitlement id becomes an Entitlement through Entitlement.get.
					entitlements[ec] = Entitlement.get(entitlementIDs[ec]);
				}
			}
			// New roles always pass true as the last argument, while updateRole passes testData !=
			// null.
			manager.updateRole(getCurrentUser(), newRole, entitlements, true);
			RAMDataRoot role = repository.getRole(newRole.getId());
			createdRole = DataUtilities.copy(role.getRepositoryRoles().get(0));
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(inCommunityID, "Unable to locate community: " + inCommunityID);
		}
		catch (IRepositoryAccess.RoleNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		return createdRole;
	}

	/**
	 * Loads the role by id, overwrites its fields and entitlements, saves it as the caller and
	 * returns a re-read copy. An unknown role becomes RAMException.
	 */
	@Override
	public RoleSO updateRole(int roleID, String name, String description, int[] entitlementIDs, String testData, int roleType) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		RoleSO createdRole = null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		try {
			RAMDataRoot role = repository.getRole(roleID);
			RepositoryRole toUpdateRole = role.getRepositoryRoles().get(0);
			toUpdateRole.setName(name);
			toUpdateRole.setDescription(description);
			toUpdateRole.setRoleType(roleType);
			toUpdateRole.setTestData(testData);
			Entitlement[] entitlements = (Entitlement[]) null;
			if (entitlementIDs != null) {
				entitlements = new Entitlement[entitlementIDs.length];
				for (int ec = 0; ec < entitlements.length; ec++) {
					entitlements[ec] = Entitlement.get(entitlementIDs[ec]);
				}
			}
			manager.updateRole(getCurrentUser(), toUpdateRole, entitlements, testData!=null);
			role = repository.getRole(roleID);
			createdRole = DataUtilities.copy(role.getRepositoryRoles().get(0));
		}
		catch (IRepositoryAccess.RoleNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		return createdRole;
	}
	
	/**
	 * Returns the first role of the repository result for this id.
	 */
	private RepositoryRole getRole(IRepositoryAccess repository, int roleID) throws IRepositoryAccess.RoleNotFoundException {
		RAMDataRoot role = repository.getRole(roleID);
		return role.getRepositoryRoles().get(0);
	}

	/**
	 * Collects roles by id, deletes the found ones in one call and returns the unknown ids. When
	 * all were found the result is an empty array, not null.
	 */
	@Override
	public int[] deleteRoles(int[] roleIDs) throws RAMException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		List undeletedList = new ArrayList();
		if (roleIDs != null) {
			List repositoryRolesList = new ArrayList();
			for (int rrc = 0; rrc < roleIDs.length; rrc++) {
				try {
					RAMDataRoot role = repository.getRole(roleIDs[rrc]);
					RepositoryRole toDeleteRole = role.getRepositoryRoles().get(0);
					repositoryRolesList.add(toDeleteRole);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					undeletedList.add(new Integer(roleIDs[rrc]));
				}
			}
			if (repositoryRolesList.size() > 0) {
				RepositoryRole[] roles = (RepositoryRole[]) repositoryRolesList.toArray(new RepositoryRole[repositoryRolesList.size()]);
				manager.deleteGroupRole(getCurrentUser(), roles);
			}
		}
		int[] undeleted = new int[undeletedList.size()];
		for (int uc = 0; uc < undeletedList.size(); uc++) {
			Integer iint = (Integer) undeletedList.get(uc);
			undeleted[uc] = iint.intValue();
		}
		return undeleted;
	}

	/**
	 * Returns copies of the roles defined in the community. An unknown id becomes
	 * ResourceGroupNotFoundException.
	 */
	@Override
	public RoleSO[] getRoles(int inCommunityID) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		RoleSO[] roles = (RoleSO[]) null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		try {
			RepositoryRole[] repRoles = manager.getRoles(getCommunity(repository, inCommunityID));
			roles = DataUtilities.copy(repRoles);
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(inCommunityID, "Unable to locate community: " + inCommunityID);
		}
		return roles;
	}
	
	/**
	 * Registers a user who is neither registered nor a repository user, storing the given profile
	 * fields. Otherwise, or when registration returns null, it returns null.
	 */
	@Override
	public UserInformation registerUser(String userID, String name, String phone, String email, int emailFormat, int subscriptionFrequency) throws RAMException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IUser userToRegister = manager.getUser(userID);
		if (!userToRegister.isRegistered() && !userToRegister.isRepositoryUser()) {
			userToRegister.setDefinedName(name);
			userToRegister.setPhone(phone);
			userToRegister.setEmail(email);
			// The int codes are mapped through EmailFormat.get and SubscriptionFrequency.get.
			userToRegister.setEmailFormat(EmailFormat.get(emailFormat));
			userToRegister.setSubscriptionFrequency(SubscriptionFrequency.get(subscriptionFrequency));
			IUser user = manager.registerUser(getCurrentUser(), userToRegister);
			if (user != null) {
				return DataUtilities.copy(user);
			}
		}
		return null;
	}

	/**
	 * Updates a registered user's profile and, for each listed community, the roles they hold
	 * there. An unregistered user gives null.
	 */
	@Override
	public UserInformation updateUser(String userID, String name, String phone, String email, int emailFormat, int subscriptionFrequency, int[] communityIDs, int[][] communityRoleIDs) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		UserInformation updatedUser = null;
		// This local currentUser is the user being edited and hides the field of the same name.
		// The caller is still reached through getCurrentUser().
		IUser currentUser = manager.getUser(userID);
		if (currentUser.isRegistered()) {
			try {
				currentUser.setDefinedName(name);
				currentUser.setPhone(phone);
				currentUser.setEmail(email);
				currentUser.setEmailFormat(EmailFormat.get(emailFormat));
				currentUser.setSubscriptionFrequency(SubscriptionFrequency.get(subscriptionFrequency));
				try {
					// The profile is saved before any community roles are processed, so a failure
					// in the role loop leaves the profile change in place.
					currentUser.update();
				} catch (com.ibm.ram.repository.security.UserSynchronizeWarningException e) {
					// The user is saved; only its synchronization with the user registry warned
					logger.warn(e.getMessage());
				}
				if (communityIDs != null) {
					for (int cc = 0; cc < communityIDs.length; cc++) {
						ResourceGroup group;
						try {
							group = getCommunity(repository, communityIDs[cc]);
						}
						catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							logger.warn(e.getMessage(), e);
							throw new ResourceGroupNotFoundException(communityIDs[cc], e.getMessage());
						}
						// communityRoleIDs[cc] lists the roles for communityIDs[cc], so ids [3]
						// with role ids [[10, 11]] pass roles 10 and 11 for community 3 to
						// updateGroupRoles. The array must have at least as many rows as
						// communityIDs.
						RepositoryRole[] roles = new RepositoryRole[communityRoleIDs[cc].length];
						for (int rc = 0; rc < communityRoleIDs[cc].length; rc++) {
							try {
								roles[rc] = getRole(repository, communityRoleIDs[cc][rc]);
							}
							catch (IRepositoryAccess.RoleNotFoundException e) {
								logger.warn(e.getMessage(), e);
								throw new RAMException(e.getMessage(), true);
							}
						}
						currentUser.updateGroupRoles(getCurrentUser(), group, roles);
					}
				}
				updatedUser = DataUtilities.copy(currentUser);
			}
			catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException("Collision detected trying to update user", true);
			}
		}
		return updatedUser;
	}

	/**
	 * Creates a user group in a community, adds users and roles, and saves it once at the end as
	 * the caller.
	 */
	@Override
	public UserGroupSO createUserGroup(String name, String description, int inCommunityID, String[] userIDs, int[] roleIDs) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		ResourceGroup resourceGroup;
		try {
			resourceGroup = getCommunity(repository, inCommunityID);
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(inCommunityID, e.getMessage());
		}
		UserGroupInstance userGroupInstance = manager.createUserGroup(getCurrentUser(), resourceGroup);
		userGroupInstance.setName(name);
		userGroupInstance.setDescription(description);
		if (userIDs != null) {
			for (int uc = 0; uc < userIDs.length; uc++) {
				try {
					// Users are added as new User objects that carry only the user id.
					User user = SDOFactory.eINSTANCE.createUser();
					user.setUserid(userIDs[uc]);
					userGroupInstance.addUser(getCurrentUser(), user);
				}
				catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (roleIDs != null) {
			for (int rc = 0; rc < roleIDs.length; rc++) {
				try {
					userGroupInstance.addRole(getCurrentUser(), getRole(repository, roleIDs[rc]));
				}
				catch (UserGroupInstance.IllegalRole e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		try {
			// Nothing is saved until this single update call.
			userGroupInstance.update(getCurrentUser());
		}
		catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException("Collision detected trying to create usergroup", true);
		}
		return DataUtilities.copy(userGroupInstance);
	}

	/**
	 * Changes a user group: name and description only when non-blank, then adds users, removes
	 * users, adds roles and removes roles in that order, and saves once.
	 */
	@Override
	public UserGroupSO updateUserGroup(int userGroupID, String name, String description, String[] addUserIDs, String[] removeUserIDs, int[] addRoleIDs, int[] removeRoleIDs) throws RAMException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		UserGroupInstance userGroupInstance;
		try {
			userGroupInstance = manager.getUserGroup(userGroupID);
		}
		catch (IRepositoryAccess.UserGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		// Blank or whitespace-only values keep the current name or description, so these fields
		// cannot be cleared through this call.
		if (!Utilities.isEmptyStringTrimmed(name)) {
			userGroupInstance.setName(name);
		}
		if (!Utilities.isEmptyStringTrimmed(description)) {
			userGroupInstance.setDescription(description);
		}
		if (addUserIDs != null) {
			for (int uc = 0; uc < addUserIDs.length; uc++) {
				User user = SDOFactory.eINSTANCE.createUser();
				user.setUserid(addUserIDs[uc]);
				try {
					userGroupInstance.addUser(getCurrentUser(), user);
				}
				catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (removeUserIDs != null) {
			for (int uc = 0; uc < removeUserIDs.length; uc++) {
				try {
					userGroupInstance.removeUser(getCurrentUser(), removeUserIDs[uc]);
				}
				catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (addRoleIDs != null) {
			for (int rc = 0; rc < addRoleIDs.length; rc++) {
				try {
					userGroupInstance.addRole(getCurrentUser(), getRole(repository, addRoleIDs[rc]));
				}
				catch (UserGroupInstance.IllegalRole e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (removeRoleIDs != null) {
			for (int rc = 0; rc < removeRoleIDs.length; rc++) {
				try {
					RepositoryRole role = getRole(repository, removeRoleIDs[rc]);
					userGroupInstance.removeRole(getCurrentUser(), role);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		try {
			userGroupInstance.update(getCurrentUser());
		}
		catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException("Collision detected trying to update usergroup", true);
		}
		return DataUtilities.copy(userGroupInstance);
	}

	/**
	 * Deletes user groups one at a time and returns the ids that were not found, or null when none
	 * were missing.
	 */
	@Override
	public int[] deleteUserGroups(int[] userGroupIDs) throws RAMException {
		checkLicense();
		List notDeletedList = new ArrayList();
		if (userGroupIDs != null) {
			SecurityManager manager = SecurityManager.getManager();
			for (int usc = 0; usc < userGroupIDs.length; usc++) {
				try {
					UserGroupInstance ugi = manager.getUserGroup(userGroupIDs[usc]);
					// Each group is deleted as soon as it is found, so earlier deletions stand if
					// a later id fails in another way.
					manager.deleteUserGroup(getCurrentUser(), ugi);
				}
				catch (IRepositoryAccess.UserGroupNotFoundException e) {
					logger.warn(e.getMessage(), e);
					notDeletedList.add(new Integer(userGroupIDs[usc]));
				}
			}
		}
		int[] notDeleted = (int[]) null;
		if (notDeletedList.size() > 0) {
			notDeleted = new int[notDeletedList.size()];
			for (int ndc = 0; ndc < notDeletedList.size(); ndc++) {
				notDeleted[ndc] = ((Integer) notDeletedList.get(ndc)).intValue();
			}
		}
		return notDeleted;
	}

	@Override
	public ActivitySO recordActivityByID(int activityType, long numberData, String stringData, String longStringData, AssetIdentification asset, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		// Forwards with the identification's pending flag.
		return recordActivity(activityType, numberData, stringData, longStringData, asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), asUserID, timestamp);
	}

	@Override
	public ActivitySO recordActivity(int activityType, long numberData, String stringData, String longStringData, String assetID, String assetVersion, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		// Public form for a non-pending asset.
		return recordActivity(activityType, numberData, stringData, longStringData, assetID, assetVersion, false, asUserID, timestamp);
	}

    /**
     * Records a custom activity for an optional asset and user, and returns the stored activity as
     * re-read by id.
     */
    private ActivitySO recordActivity(int activityType, long numericData, String stringData, String longStringData,
            String assetGUID, String version, boolean isPending, String user, long recordedTime) throws RAMException, AssetNotFoundException, EntitlementException
    {
    	checkLicense();
    	
        //Verify valid types
        if (activityType != 608 &&
        	activityType != 620 &&
        	activityType != 621 &&
        	(activityType < 1000 ||
        	 activityType > 1100)){
        	// Accepted types are 608, 620, 621 and 1000 to 1100 inclusive: 1050 and 620 pass,
        	// while 999 and 1101 are rejected with this message, even though it names only the
        	// range.
        	throw new RAMException("Activity types should be within the range 1000-1100", true);
        }
        
        ActivityManager manager = ActivityManager.getInstance();
        IUserInformation userInfo;
        // asUserID picks the user the activity is recorded for; null falls back to the caller.
        if(user != null){
        	userInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(user);
        }else{
        	userInfo = getCurrentUser();
        }
        
        // get asset (if necessary)
        IAsset asset = null;
        // The asset is read with the caller's access, and only when both GUID and version are
        // given.
        if(assetGUID != null && version != null){
        	asset = getAsset(assetGUID, version, isPending, getCurrentUser());
        }

        // A negative recordedTime passes a null timestamp.
        long result = manager.recordActivity(activityType, (recordedTime < 0 ? null : new Timestamp(recordedTime)), asset, userInfo, numericData, stringData, longStringData);
        
        return getActivity(result);
    }

    @Override
    public ActivitySO updateActivity(long activityID, int activityType, long numericData, String stringData, 
    								 String longStringData, String assetGUID, String version, String user,
    								 long recordedTime)
    throws RAMException, AssetNotFoundException, EntitlementException
    {
    	// Public form for a non-pending asset.
    	return updateActivity(activityID, activityType, numericData, stringData, longStringData, assetGUID, version, user, false, recordedTime);
    }
    
	@Override
	public ActivitySO updateActivityByID(long activityID, int activityType, long numericData, String stringData, 
    								String longStringData, AssetIdentification assetID, String user, long recordedTime)
    throws RAMException, AssetNotFoundException, EntitlementException
	{
		// Forwards with the identification's pending flag.
		return updateActivity(activityID, activityType, numericData, stringData, longStringData,
								assetID.getGUID(), assetID.getVersion(), user, assetID.isPendingAsset(), recordedTime);
	}
	
	/**
	 * Rewrites an existing activity. Unlike recordActivity it accepts only types 1000 to 1100, so
	 * 608, 620 and 621 are rejected here.
	 */
	private ActivitySO updateActivity(long activityID, int activityType, long numericData, String stringData, 
	 								String longStringData, String assetGUID, String version, String user, boolean isPending,
	 								long recordedTime)
	 throws RAMException, AssetNotFoundException, EntitlementException
	{
		checkLicense();
	 	
	 	//verify valid type
	 	if(activityType < 1000 ||
	 			activityType > 1100){
	 		throw new RAMException("Activity types should be within the range 1000-1100", true);
	 	}
	 	
	 	ActivityManager manager = ActivityManager.getInstance();
	 	//determine user
	 	User dbUser;
        // The database user is taken from the internal user information, so the resolved user must
        // be an IInternalUserInformation.
        if(user != null){
        	IUserInformation userInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(user);
        	dbUser = ((IInternalUserInformation)userInfo).getDBUser();
        }else{
        	dbUser = ((IInternalUserInformation)getCurrentUser()).getDBUser();
        }
	 	
	 	//get asset (if necessary)
	 	Asset_sdo asset = null;
	 	if(assetGUID != null && version != null){
	 		IAsset iAsset = getAsset(assetGUID, version, isPending, getCurrentUser());
	 		// The stored asset record is needed here, so the asset must be an IInternalAsset.
	 		asset = ((IInternalAsset)iAsset).getAssetSDO();
	 	}
	 	
	 	manager.updateActivity(activityID, activityType, (recordedTime < 0 ? null : new Timestamp(recordedTime)), asset, dbUser, numericData, stringData, longStringData);
	 	
	 	// Returns the activity re-read by its id.
	 	return getActivity(activityID);
	}
    
    /**
     * Reads the metric row for the activity id and converts it. When no row exists it logs and
     * returns null.
     */
    private ActivitySO getActivity(long activityID) throws RAMException
    {
    	checkLicense();
    	
        IRepositoryAccess.MetricsQueryResult result;
        ActivitySO activity = null;
		try {
			result = IRepositoryAccess.FACTORY.getInstance().getMetric(activityID);
			activity = DataUtilities.copy(ActivityFactory.createActivity(result));
		} catch (IRepositoryAccess.MetricNotFoundException e) {
			logger.warn(e.getMessage(), e);
		}
        
        return activity;
    }
	
	@Override
	public String[] changeAssetStateByID(AssetIdentification asset, String state, boolean forceChange)
	throws RAMException, AssetNotFoundException, EntitlementException, AssetLockedException {
		return changeAssetState(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), state, forceChange);
	}
	
	@Override
	public String[] changeAssetState(String guid, String version, String state, boolean forceChange)
	throws RAMException, AssetNotFoundException, EntitlementException, AssetLockedException {
		return changeAssetState(guid, version, false, state, forceChange);
	}
	
	/**
	 * Moves an asset to a named state, either by force or through the archive and retire paths. It
	 * returns review messages or an error text; null means the change was verified.
	 */
	private String[] changeAssetState(String guid, String version, boolean isPending, String state, boolean forceChange)
	throws RAMException, AssetNotFoundException, EntitlementException, AssetLockedException {
		checkLicense();
		
		String [] response = (String [])null;
		AssetManager manager = AssetManager.getInstance();
		IUser mUser = getCurrentUser();
		try {
			IAsset originalAsset = manager.getAsset(mUser, guid, version, isPending);
			IAsset updatedAsset = null;
			if(forceChange){
				// A forced change first asserts that the caller may force it, then applies the
				// state found by name. A collision becomes RAMException.
				manager.assertForceStateChange(mUser, originalAsset);
				try {
					updatedAsset = manager.forceStateChange(mUser, originalAsset, ReviewManager.getStateNamed(state));
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}else{
				//Legal state changes are Retired or Archived
				if("Archived".equals(state)){
					// Archiving is attempted only from Retired. A request to archive an asset in
					// any other state does nothing here and is caught by the check below.
					if("Retired".equals(originalAsset.getStateStr())){
						manager.assertArchive(mUser, originalAsset);
						Message[] messages = manager.archiveAsset(mUser, originalAsset);
						response = getReviewMessages(messages);
					}
				}else if("Retired".equals(state)){
					// Retiring has no source-state check here; the manager's assertion and
					// retireAsset decide.
					manager.assertRetire(mUser, originalAsset);
					Message[] messages = manager.retireAsset(mUser, originalAsset);
					response = getReviewMessages(messages);
				}
			}

			//We only need to check success if messages are not found
			if(response == null || response.length < 1){
				// When there are no messages, the outcome is checked by reloading the asset,
				// unless the forced path already returned it. Asking for "Archived" on an asset
				// that is not Retired leaves its state unchanged, so the result is ["Unable to
				// change state of asset"]. Any other state name without force ends the same way.
				if(updatedAsset == null){
					//Reload asset to ensure state is proper
					updatedAsset = manager.getAsset(mUser, guid, version, isPending);
				}
				String updatedState = updatedAsset.getStateStr();
				if(updatedState == null || !updatedState.equals(state)){
					response = new String[] { "Unable to change state of asset" };
				}
			}
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetNotFoundException(guid, version, e.getMessage());
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(), e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
		} catch (IRepositoryAccess.AssetLockedException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetLockedException(guid, version, e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * Turns review messages into strings, each prefixed by its message type. Unknown types get no
	 * prefix, and a null array gives null.
	 */
	private String [] getReviewMessages(Message [] returnedMessages){
		String [] returnStrings;
		returnStrings = (String [])null;
		if(returnedMessages != null){
			returnStrings = new String[returnedMessages.length];
			for(int i = 0; i < returnedMessages.length; i++){
				String preface = "";
				// message types: 4 = error, 2 = warning, 8 = information
				if(returnedMessages[i].getType() == 4){
					preface = "Error: ";
				}else if(returnedMessages[i].getType() == 2){
					preface = "Warning: ";
				}else if(returnedMessages[i].getType() == 8){
					preface = "Information: ";
				}
				// Example: a type 2 message "Owner missing" becomes "Warning: Owner missing".
				returnStrings[i] = preface + returnedMessages[i].getMessage();
			}
			return returnStrings;
		}
		
		return returnStrings;
	}
	
	/**
	 * Replaces one community's settings for an asset type. Update rights on the community are
	 * asserted, then a new relationship built from the transfer object is passed to the type
	 * manager.
	 */
	@Override
	public void updateCommunityAssetTypes(AssetTypeCommunityRelationshipSO communityAssetType) throws RAMException, EntitlementException, ResourceGroupNotFoundException,
		AssetTypeNotFoundException
	{
		checkLicense();

		if (communityAssetType != null)
		{
			try {
				IRepositoryAccess mAccess = IRepositoryAccess.FACTORY.getInstance();
				AssetTypeManager aManager = AssetTypeManager.getInstance();
				IUser mUser = getCurrentUser();
				ResourceGroup community = getCommunity(mAccess, communityAssetType.getCommunity().getId());
				aManager.assertUpdate(mUser, community);
				AssetTypeCommunityRelationship mRelationship = SDOFactory.eINSTANCE.createAssetTypeCommunityRelationship();
				mRelationship.setCommunity(community);
				mRelationship.setConfiguration(communityAssetType.getConfiguration());
				mRelationship.setDescription(communityAssetType.getDescription());
				mRelationship.setLocal(communityAssetType.isLocal());
				mRelationship.setCollisionCount(communityAssetType.getCollisionCount());
				// The asset type is found through getAssetTypeID, while a not-found error reports
				// the master asset type's URI.
				AssetType mType = aManager.getAssetType(communityAssetType.getAssetTypeID());
				mRelationship.setAssetTypeRelationship_assetType(mType);
				AssetTypeCommunityRelationship[] mArray = new AssetTypeCommunityRelationship[1];
				mArray[0] = mRelationship;
				aManager.updateAssetTypeCommunities(mArray, mUser);
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new ResourceGroupNotFoundException(communityAssetType.getCommunity().getId(), e.getMessage());
			} catch ( com.ibm.ram.repository.core.AssetTypeManager.CommunityRelationshipNotFoundException e ) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new AssetTypeNotFoundException(communityAssetType.getMasterAssetType().getURI(), e.getMessage());
			} catch ( IRepositoryAccess.CollisionDetectedException e ){
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
	}
	
	/**
	 * Removes one community's relationship with an asset type after asserting delete rights there.
	 * The relationship sent to the manager is built from the transfer object, with the type taken
	 * from the master asset type's id.
	 */
	@Override
	public void deleteCommunityAssetType(AssetTypeCommunityRelationshipSO communityAssetType) throws RAMException, EntitlementException, ResourceGroupNotFoundException,
		AssetTypeNotFoundException
	{
		checkLicense();

		if (communityAssetType != null)
		{
			try {
				IRepositoryAccess mAccess = IRepositoryAccess.FACTORY.getInstance();
				AssetTypeManager aManager = AssetTypeManager.getInstance();
				IUser mUser = getCurrentUser();
				ResourceGroup community = getCommunity(mAccess, communityAssetType.getCommunity().getId());
				aManager.assertDelete(mUser, community);
				AssetTypeCommunityRelationship mRelationship = SDOFactory.eINSTANCE.createAssetTypeCommunityRelationship();
				mRelationship.setCommunity(community);
				mRelationship.setConfiguration(communityAssetType.getConfiguration());
				mRelationship.setDescription(communityAssetType.getDescription());
				mRelationship.setLocal(communityAssetType.isLocal());
				mRelationship.setCollisionCount(communityAssetType.getCollisionCount());
				AssetType mType = aManager.getAssetType(communityAssetType.getMasterAssetType().getId());
				mRelationship.setAssetTypeRelationship_assetType(mType);
				AssetTypeCommunityRelationship[] mArray = new AssetTypeCommunityRelationship[1];
				mArray[0] = mRelationship;
				aManager.deleteAssetTypeCommunities(mArray, mUser);
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new ResourceGroupNotFoundException(communityAssetType.getCommunity().getId(), e.getMessage());
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new AssetTypeNotFoundException(communityAssetType.getMasterAssetType().getURI(), e.getMessage());
			} catch ( IRepositoryAccess.CollisionDetectedException e ){
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
	}
	
	/**
	 * Invalidates the HTTP session when there is one. It does not run checkLicense and does not
	 * change this instance's license flag.
	 */
	@Override
	public void releaseLicenses() throws RAMException {
		if(this.httpSession != null){
			this.httpSession.invalidate();
		}
	}

	/**
	 * Returns the configured ram.repositoryId property.
	 */
	@Override
	public String getUniqueID() throws RAMException {
		checkLicense();
		return ConfigurationManager.getInstance().getProperty("ram.repositoryId");
	}

	/**
	 * Returns one copied forum per id, optionally with topics and their posts. Asking for posts
	 * also turns on topics.
	 */
	@Override
	public Forum[] getForums(int[] forumIDs, boolean includeTopics, boolean includePosts) throws RAMException {
		checkLicense();
		Forum[] forums = (Forum[])null;
		if(forumIDs != null){
			// includePosts true forces includeTopics true. Topics false with posts true loads
			// both, while topics true with posts false loads topics without posts.
			includeTopics = (includePosts ? includePosts : includeTopics);
			forums = new Forum[forumIDs.length];
			for(int x = 0; x < forumIDs.length; x++){
				com.ibm.ram.problems.Forum forum = getProblemService().fetchForumById(forumIDs[x]);
				if(forum != null && includeTopics){
					Topic[] topics = getProblemService().fetchAllTopics(forum);
					if(topics != null){
						for(int y = 0; y < topics.length; y++){
							// Each topic is replaced by a fresh fetch by id, with posts loaded
							// only when includePosts is true. The list is attached to the forum
							// before copying.
							topics[y] = getProblemService().fetchTopicById(topics[y].getID(), includePosts);
						}
					}
					((ForumImpl)forum).setTopics(topics);
				}
				// A forum id that finds nothing is passed to the copy as null.
				forums[x] = DataUtilities.copy(forum);
			}
			return forums;
		}
		return forums;
	}

	/**
	 * Returns one copied topic per id, with posts only when includePosts is true. A null id array
	 * gives null.
	 */
	@Override
	public com.ibm.ram.common.data.Topic[] getTopics(int[] topicIDs, boolean includePosts) throws RAMException {
		checkLicense();
		com.ibm.ram.common.data.Topic[] topics = (com.ibm.ram.common.data.Topic[])null;
		if(topicIDs != null){
			topics = new com.ibm.ram.common.data.Topic[topicIDs.length];
			for(int x = 0; x < topicIDs.length; x++){
				Topic topic = getProblemService().fetchTopicById(topicIDs[x], includePosts);
				topics[x] = DataUtilities.copy(topic);
			}
			return topics;
		}
		return topics;
	}

	/**
	 * Returns one copied post per id. A null id array gives null.
	 */
	@Override
	public com.ibm.ram.common.data.Post[] getPosts(int[] postIDs) throws RAMException {
		checkLicense();
		com.ibm.ram.common.data.Post[] posts = (com.ibm.ram.common.data.Post[])null;
		if(postIDs != null){
			posts = new com.ibm.ram.common.data.Post[postIDs.length];
			for(int x = 0; x < postIDs.length; x++){
				Post post = getProblemService().fetchPostById(postIDs[x]);
				posts[x] = DataUtilities.copy(post);
			}
			return posts;
		}
		return posts;
	}

	/**
	 * Returns library information either for exact id/version pairs or, without versions, for
	 * every version of each id. When libraryIDs is null, all known ids are used.
	 */
	@Override
	public LibraryInformationSO[] getLibraryInformations(String[] libraryIDs, String[] libraryVersions)
			throws RAMException {
		checkLicense();
		List/*LibraryInformationSO*/ libraryList = new ArrayList();
		LibraryManager lManager = new LibraryManager(getCurrentUser());
		
		if(libraryVersions != null){
			// Versions without ids, or arrays of different lengths, fail with a RAMException.
			if(libraryIDs == null || libraryIDs.length != libraryVersions.length){
				throw new RAMException("Cannot determine libraries with only versions", true);
			}
			for(int x = 0; x < libraryIDs.length; x++){
				libraryList.add(DataUtilities.copy(lManager.getLibrary(libraryIDs[x], libraryVersions[x])));
			}
		}else{
			//No versions, so we're looking for all IDs and their versions
			if(libraryIDs == null){
				// With both arrays null, the manager's unique ids are listed and each id's
				// versions are added in turn.
				libraryIDs = lManager.getUniqueLibraryIDs();
			}
			if(libraryIDs != null){
				for(int x = 0; x < libraryIDs.length; x++){
					LibraryManager.LibraryInformation[] libraries = lManager.getVersions(libraryIDs[x]);
					if(libraries != null){
						for(int y = 0; y < libraries.length; y++){
							libraryList.add(DataUtilities.copy(libraries[y]));
						}
					}
				}
			}
		}
		
		return (LibraryInformationSO[])libraryList.toArray(new LibraryInformationSO[libraryList.size()]);
	}

	/**
	 * Loads the import input for each id/version pair when both arrays are given with equal
	 * length; otherwise it returns null.
	 */
	@Override
	public LibrarySO[] getLibraries(String[] libraryIDs, String[] libraryVersions) throws RAMException {
		checkLicense();
		LibrarySO[] libraries = (LibrarySO[])null;
		
		if((libraryIDs != null) && (libraryVersions != null) && (libraryIDs.length == libraryVersions.length)){
			LibraryManager lManager = new LibraryManager(getCurrentUser());
			libraries = new LibrarySO[libraryIDs.length];	
			for(int x = 0; x < libraryIDs.length; x++){
				try {
					// only the import input is loaded; the array entries are left unset
					lManager.getImportInput(libraryIDs[x], libraryVersions[x]);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					// A failure for one pair is logged at WARN, and the loop continues with the
					// next pair.
					logger.log(Level.WARN, e.getMessage(), e);
				} catch (IOException e) {
					logger.log(Level.WARN, e.getMessage(), e);
				} catch (ImportModelException e) {
					logger.log(Level.WARN, e.getMessage(), e);
				}
			}
		}
		return libraries;
	}
}
