package com.ibm.ram.repository.web.ws.core;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetLockedException;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.ParseException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetMetricsSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.PermissionRequestManager;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.search.spell.SpellCheckerEngine;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.tasks.TODOManager;
import com.ibm.ram.repository.tasks.TODOObject;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class RAM1Impl extends RAM1 {

	/**
	 * getVersion returns this as is, so it is null if it was never assigned.
	 */
	public static String versionString;

	private IUser currentUser;

	private static Logger logger = Logger.getLogger(RAM1Impl.class);


	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getAssetPermissions(java.lang.String[], java.lang.String[])
	 */
	@Override
	public AssetPermissionSO[] getAssetPermissions(String[] assetIDs,
			String[] versionIDs) throws RAMException {

		// Every entry is marked as a non-submission asset, so the public overload only looks up
		// released assets.
		boolean[] isSubmissionAsset = null;
		if (assetIDs != null)
			isSubmissionAsset = new boolean[assetIDs.length];
		
		if (isSubmissionAsset != null) {
			Arrays.fill(isSubmissionAsset, false);
		}
		
		return getAssetPermissions(assetIDs, versionIDs, isSubmissionAsset);
	}

	/**
	 * Returns one entry per asset ID, in the same order, or null when assetIDs is null. versionIDs
	 * and isSubmissionAsset must be at least as long as assetIDs. An asset that is denied or not
	 * found gets a no-access entry instead of failing the whole batch.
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
		// The locale is set before the tasks are copied, so the copy runs under the caller's
		// locale.
		SessionHandler.getSessionHandler().setLocale(getLocale(language));

		return DataUtilities.copy(TODOManager.getInstance()
				.getMyOriginatedToDos(getCurrentUser()));
	}


	private void updateMyToDos(int maxTasksToDisplay, MyInformationSO myInformation, String language) {
		TODOObject[] to_dos = TODOManager.getInstance().getMyToDos(getCurrentUser());
		// When no tasks come back, the total is not set and null is passed to the copy.
		if (to_dos != null) {
			myInformation.setTotalTasks(to_dos.length);
		}

		TODOObject[] limited_dos = to_dos;
		// A negative limit means no limit. Example: with 12 tasks and a limit of 5, only the first
		// 5 are copied, while the total stays 12. A limit at or above the task count keeps the
		// original array.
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
		// Only the first resource group in the returned root is used. A not-found error from the
		// repository is rethrown as the web service exception with the same team space ID.
		try {
			ResourceGroup resourceGroup = (ResourceGroup) IRepositoryAccess.FACTORY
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


	private Asset_sdo getAssetSDO(String assetID, String versionID)
			throws AssetNotFoundException {
		Asset_sdo asset_sdo = null;

		try {
			RAMDataRoot data = IRepositoryAccess.FACTORY.getInstance()
					.getAssetForExternalId(assetID, versionID);
			// Only the first asset in the returned data root is used.
			asset_sdo = (Asset_sdo) data.getAssets().get(0);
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
		
		return requestAssetAccess(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), additionalComments, language);
	}


	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#requestAssetAccess(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public TaskSO requestAssetAccess(String assetID, String versionID,
			String additionalComments, String language)
			throws AssetNotFoundException, RAMException {
		
		// Callers without an AssetIdentification are always treated as asking for a non-submission
		// asset.
		return requestAssetAccess(assetID, versionID, false, additionalComments, language);
	}

	private TaskSO requestAssetAccess(String assetID, String versionID, boolean isSubmissionAsset,
			String additionalComments, String language)
			throws AssetNotFoundException, RAMException {

		checkLicense();
		// isSubmissionAsset is not used here. The asset is always looked up by external ID and
		// version.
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
		return new Constants();
	}


	/**
	 * Repository not-found errors are rethrown as AssetNotFoundException using the asset's own ID
	 * and version.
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
		
		return getAssetEvents(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), maxResults, lastRun, language);
	}


	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getAssetEvents(java.lang.String, java.lang.String, int, long, java.lang.String)
	 */
	@Override
	public AssetEventSO[] getAssetEvents(String assetID, String versionID,
			int maxResults, long lastRun, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		
		// This overload always requests events for a non-submission asset.
		return getAssetEvents(assetID, versionID, false, maxResults, lastRun, language);
	}

	private AssetEventSO[] getAssetEvents(String assetID, String versionID, boolean isSubmissionAsset,
			int maxResults, long lastRun, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		checkLicense();
		try {
			SessionHandler.getSessionHandler().setLocale(getLocale(language));
			IUser user = getCurrentUser();

			IAsset asset = getAsset(assetID, versionID, isSubmissionAsset, user);
			// A negative lastRun becomes null, so only non-negative values reach the audit query
			// as a timestamp.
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

	private AssetEventSO[] getAssetEvents(IAsset asset, IUser user,
			int maxResults, Timestamp timestamp)
			throws com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException {

		// The end time is passed as null, and only the default asset activity types are requested.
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
		checkLicense();
		
		// The locale is set on the session before any data is gathered, so the copies below run
		// under the caller's locale.
		SessionHandler.getSessionHandler().setLocale(getLocale(language));
		
		MyInformationSO myInformationSO = new MyInformationSO();

		// Assets to review
		if (maxRecentAssetsToReview != 0) {
			updateMyAssetsToReview(maxRecentAssetsToReview, myInformationSO);
		}

		// Recent Download Assets
		if (maxRecentDownloads != 0) {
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
		
		// This overload always treats the asset as non-submission.
		return getActivities(lastRun, thisRun, assetID, versionID, false, types, language);
	}

	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#getActivitiesByID(long, long, com.ibm.ram.common.data.AssetIdentification, int[], java.lang.String)
	 */
	@Override
	public ActivitySO[] getActivitiesByID(long lastRun, long thisRun,
			AssetIdentification asset, int[] types, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		
		return getActivities(lastRun, thisRun, asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), types, language);
	}


	private ActivitySO[] getActivities(long lastRun, long thisRun,
			String assetID, String versionID, boolean isSubmissionAsset, int[] types, String language)
			throws AssetNotFoundException, EntitlementException, RAMException {
		checkLicense();

		SessionHandler.getSessionHandler().setLocale(getLocale(language));

		IUser user = getCurrentUser();
		ActivityManager activityManager = ActivityManager.getInstance();
		IActivity[] activities = null;

		// Negative times are passed as null. Example: lastRun -1 gives null, while lastRun 0 gives
		// a timestamp at the epoch.
		Timestamp thatTime = lastRun < 0 ? null : new Timestamp(lastRun);
		Timestamp thisTime = thisRun < 0 ? null : new Timestamp(thisRun);

		try {
			// The asset-scoped audit is used only when both the ID and the version are non-null.
			// If either is missing, the call falls back to the overload without an asset.
			if (assetID != null && versionID != null) {
				IAsset asset = getAsset(assetID, versionID, isSubmissionAsset, user);
				activities = (IActivity[]) activityManager.getActivityAudit(user, thatTime, thisTime, asset, types);
			} else {
				activities = (IActivity[]) activityManager.getActivityAudit(user, thatTime, thisTime, types);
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
		checkLicense();
		String[] ret = new String[0];
		if (searchText != null) {
			String suggestionText = SpellCheckerEngine.getInstance()
					.getSuggestion(searchText);
			// A suggestion is returned only if it is non-empty, differs from the input ignoring
			// case, and finds at least one asset for the current user.
			if (suggestionText != null && suggestionText.length() > 0
					&& !suggestionText.equalsIgnoreCase(searchText)) {

				QueryBuilder qb = new QueryBuilder(getCurrentUser());
				qb.addQuery(new BasicQuery(suggestionText));

				try {
					if (AssetManager.getInstance().searchAssets(qb)
							.getAssetList().size() > 0) {
						ret = new String[] { suggestionText };
					}
				} catch (com.ibm.fsearch.InvalidQueryException e) {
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
		
		return shouldSubmitAskReviewOptions(manifest, assetTypeURI, teamSpaceID,
				originalAsset.getGUID(), originalAsset.getVersion(), originalAsset.isPendingAsset());
	}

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
			originalAsset = getAsset(originalAssetID, originalAssetVersion, isSubmissionAsset, user);
		}

		// The team space is resolved before the manifest is loaded because the ManifestAccessor
		// below is built from a copy of this resource group.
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
			URI uri = URI
					.createURI("ram://ram1impl/submitReviewOptions/" + ts + ".xmi");
			XMLResource res = (XMLResource) rs.createResource(uri);
			// The manifest must not be null. Its text is encoded as UTF-8 bytes, and only an
			// IOException during loading is turned into a ParseException.
			res.load(new ByteArrayInputStream(manifest.getBytes("UTF-8")),
					Collections.EMPTY_MAP);
			mf = new ManifestAccessor(res, null, DataUtilities
					.copy(resourceGroup));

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


		int[] options = ReviewManager.getInstance().getSubmitReviewOptions(mf, resourceGroup, assetType, user, originalAsset);

		if (options != null && options.length > 0) {
			// either of these review option codes means the submitter is to be asked
			for (int oc = 0; oc < options.length; oc++) {
				// Only codes 272 and 274 set the result to true, and nothing sets it back, so a
				// single match anywhere in the array is enough. Any other mix of codes, or a null
				// or empty array, leaves it false.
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
		changeAssetOwners(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), newOwners);
	}


	/**
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#changeAssetOwners(java.lang.String, java.lang.String, com.ibm.ram.common.data.UserInformation[])
	 */
	@Override
	public void changeAssetOwners(String assetID, String versionID,
			UserInformation[] newOwners) throws AssetNotFoundException,
			EntitlementException, RAMException, AssetLockedException {

		// This overload always treats the asset as non-submission.
		changeAssetOwners(assetID, versionID, false, newOwners);
	}

	private void changeAssetOwners(String assetID, String versionID, boolean isSubmissionAsset,
			UserInformation[] newOwners) throws AssetNotFoundException,
			EntitlementException, RAMException, AssetLockedException {
		checkLicense();

		IUser user = getCurrentUser();
		IAsset asset = getAsset(assetID, versionID, isSubmissionAsset, user);
		// A null or empty owner list changes nothing, but the asset is still looked up first, so
		// lookup failures still propagate.
		if (asset != null && newOwners != null && newOwners.length > 0) {
			IUserInformation[] newOwnersInfo = DataUtilities.copy(newOwners);
			// Each repository exception is logged and mapped to its web service counterpart,
			// keeping the asset's ID and version or the entitlement's uid and team space.
			try {
				AssetManager.getInstance().changeAssetOwner(user, asset,
						newOwnersInfo);
			} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new AssetNotFoundException(asset.getId(), asset.getVersion(), e.getMessage());
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
			} catch (com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException e) {
				logger.warn(e.getMessage(), e);
				throw new AssetLockedException(asset.getId(), asset.getVersion(), e.getMessage());
			}
		}
	}

}
