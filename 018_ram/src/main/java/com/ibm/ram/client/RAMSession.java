/*
 * Keeps a client-side session with one repository server. It caches assets, asset types,
 * communities, attributes, category schemas, relationship types and users read through the
 * RAMClient web service, and tracks the objects created or changed locally. Lookup maps stay null
 * until first use, then fill from the SessionManager's caches; objects created here go into those
 * maps and, through cache, into the modified list. putAssets orders the queued assets so
 * relationship constraints can be met, then uploads each one inline or on a small thread pool,
 * with a shared pipeline map keeping related assets from uploading at the same time. Each put
 * method branches on the object's action, reports to a RAMStatusMonitor, updates the local maps
 * and raises a session modification event.
 */
package com.ibm.ram.client;

import com.ibm.ram.client.status.RAMStatus;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.CommunityAssetType;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.data.SearchResult;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.URLArtifact;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.UniqueIDGenerator;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.client.FilePartWithProgress;
import com.ibm.ram.internal.client.IRAMArtifact;
import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.client.RAMMappings;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.client.util.AssetUtil;
import com.ibm.ram.internal.client.util.RAMSessionModificationEvent;
import com.ibm.ram.internal.client.util.SessionManager;
import com.ibm.ram.internal.client.util.SessionStore;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.common.data.exception.InvalidQueryException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The RAMSession maintains all the objects that are cached on the client side. and 
 * any objects that have been queued for upload. 
 */
public class RAMSession {

	/**
	 * Upload flags sent to uploadAsset as the ACTION argument: the draft flag for CREATE_DRAFT and
	 * UPDATE_DRAFT, and the as-is flag for CREATE_AS_IS and UPDATE_AS_IS.
	 */
	private static final String CLIENT_ASSET_UPLOAD_FLAG_AS_DRAFT = "saveAsDraft";
	private static final String CLIENT_ASSET_UPLOAD_FLAG_AS_IS = "saveAsIs";
	/* Same value as the commands send to the web services */
	private static final String CLIENT_ASSET_UPLOAD_FLAG_SAVE_NORMAL = "saveAsNormal";

	private static final Logger logger = Logger.getLogger(RAMSession.class
			.getName());

	static final String RAM_SERVER_VERSION_7_1_0_0_SERVICES_VERSION = "11.0.0.0";
	//Services version for ram 7.1.0.1
	static final String RAM_SERVER_VERSION_7_1_0_1_SERVICES_VERSION = "11.0.1.0";

	/** The services versions of the servers that callers compare with, under the names they use. */
	public static final String RAM_7_1_0_0_SERVICES_VERSION = RAM_SERVER_VERSION_7_1_0_0_SERVICES_VERSION;

	public static final String RAM_7_1_0_1_SERVICES_VERSION = RAM_SERVER_VERSION_7_1_0_1_SERVICES_VERSION;

	public static final String RAM_7_1_1_0_SERVICES_VERSION = "11.1.0.0"; //$NON-NLS-1$

	/* Force load the EMF models */
	static {
		// Reading each eINSTANCE initializes that EMF package and registers it, so manifests and
		// schemas loaded later through the session's ResourceSet can resolve the defaultprofile
		// and constraint model types. The returned objects are discarded.
		DefaultprofilePackage.eINSTANCE.getActivity();
		EMFPackage.eINSTANCE.getArtifactConstraint();
	}

	/**
	 * Suffix used by initCategorySchemaCache to drop the asset types schema from the list of
	 * category schema URIs. putAssetType and putCommunityAssetType use the same literal to build
	 * the absolute URI they copy locally.
	 */
	private static final String ASSET_TYPE_SCHEMA_URI = "classif/assetTypesSchema.xmi#/";

	/**
	 * Created once in the constructor. Every server call in this class goes through it, and
	 * release disconnects it.
	 */
	private RAMClient fRAMClient;
	private String fRAMServerURL;
	private String fRAMServerLoginid;
	private RAMUser fUser;
	private String fLocalStorageLocation;
	/**
	 * Starts as the JVM default locale. Its language code is sent with searches, asset fetches and
	 * user searches, and it drives isRightToLeftLocale.
	 */
	private Locale fLocale = Locale.getDefault();
	/**
	 * Fetched from the client on the first getConstants call and reused after that.
	 */
	private Constants fConstants;

	/**
	 * Maps a session key from RAMAsset.createSessionKey (GUID plus version) to the single RAMAsset
	 * instance the session holds for it. Entries are moved by rehashIfNeeded and by the re-key
	 * step at the end of putAsset when an asset's key changes.
	 */
	private Map fAssets = new HashMap();
	/**
	 * Assets waiting for putAssets, in insertion order and without duplicates. queueAssetForPut is
	 * the only method that adds to it, so it holds RAMAsset instances only.
	 */
	private List fAssetQueue = new ArrayList();
	/**
	 * Every object registered through cache, with no duplicates. getModifiedAssets filters it down
	 * to the assets that are still dirty.
	 */
	private List fModified = new ArrayList();
	/**
	 * Both asset type maps stay null until initAssetTypeCache runs, and the lookups test for null
	 * to trigger that load. A type created locally is in the name map only until putAssetType or
	 * putCommunityAssetType stores it under its server URI.
	 */
	private Map fAssetTypesByName;
	private Map fAssetTypesByURI;
	/**
	 * Communities keyed by name and by Integer id. initCommunitiesCache never stores id 0. A
	 * community created locally is in the name map only until putCommunity stores it under the id
	 * the server returns.
	 */
	private Map fCommunitiesByName;
	private Map fCommunitiesById;
	/**
	 * Relationship types keyed by name and by display name. createRelationshipType stores both
	 * ends of a new pair in both maps, and getRelationshipType looks in the name map first.
	 */
	private Map fRelationshipTypeByName;
	private Map fRelationshipTypeByDisplayName;

	/**
	 * Category schemas keyed by URI and by name. A schema created through putCategorySchema is
	 * added under its URI only.
	 */
	private Map fCategorySchemasByURI;
	private Map fCategorySchemasByName;
	/**
	 * Attributes keyed by name and by URI, both loaded together by initAttributeCache.
	 */
	private Map fAttributesByName;
	private Map fAttributesByURI;
	/**
	 * Created on the first user lookup. Holds one RAMUser per uid, including placeholder users
	 * that the server does not know.
	 */
	private Map fUsersByUid;

	/**
	 * Separator prepareTags places between tag strings in the single string sent with an upload.
	 */
	private static final String TAG_DELIM = ",";
	/**
	 * Number of slots in the upload thread pool. uploadAssetOnThread reuses a slot once its thread
	 * has ended and wraps the slot index modulo this count.
	 */
	private static int MAX_UPLOAD_THREADS = 8;
	/**
	 * Map handed to SessionManager when the resource set is built.
	 * getServerToLocalEMFURIResourceMap returns this same map instance.
	 */
	private Map fServerToLocalEMFURIResourceMap = new HashMap();

	//Assets currently being uploaded on a thread, keyed by session key
	private Map fWhoIsInTheAssetPipeline = new HashMap();

	/**
	 * Built lazily by the synchronized getResourceSet. Manifest resources of removed assets are
	 * taken out of it in remove.
	 */
	private ResourceSet fResourceSet;

	/**
	 * Stores the server address and login id as given. A ramLocation that is not a valid URL is
	 * rethrown as RAMRuntimeException, with the MalformedURLException as its cause.
	 */
	public RAMSession(String ramLocation, String userName,
			String password) throws RAMRuntimeException {

		fRAMServerURL = ramLocation;
		fRAMServerLoginid = userName;
		try {
			fRAMClient = new RAMClient(new URL(ramLocation), userName, password);
		} catch (MalformedURLException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Returns the cached instance for the GUID and version, or fetches it and caches it. Only a
	 * non-null server result is cached, so a null fetch returns null and is tried again on the
	 * next call. Any failure, including one while building the RAMAsset, is rethrown as
	 * RAMRuntimeException with the AssetNotFound message. The boolean is passed to
	 * fetchAssetFromServer in its includeForums position.
	 */
	private RAMAsset getAsset(String GUID, String version,
			boolean assetTypeMightNotExistLocally) throws RAMRuntimeException {
		RAMAsset ret = null;
		try {

			String key = RAMAsset.createSessionKey(GUID, version);

			if (fAssets.containsKey(key)) {
				ret = (RAMAsset) fAssets.get(key);
			}
			if (ret == null) {
				AssetSO wsAsset = fetchAssetFromServer(GUID, version,
						assetTypeMightNotExistLocally);

				if (wsAsset != null) {
					ret = new RAMAsset(this, wsAsset);
					fAssets.put(ret.getSessionKey(), ret);
				}
			}
		} catch (Exception e) {
			throw new RAMRuntimeException(ClientMessages
					.getString("RAMSession.AssetNotFound"), e);
		}
		return ret;
	}

	public RAMAsset getAsset(String GUID, String version)
			throws RAMRuntimeException {
		return getAsset(GUID, version, false);
	}

	/**
	 * Uses "*" as the version, both for the cache key and for the server fetch, so it looks up the
	 * entry cached under that literal version rather than under a specific version.
	 */
	public RAMAsset getAsset(String GUID) throws RAMRuntimeException {

		return getAsset(GUID, "*", false);
	}

	/**
	 * Create RAMAssetQueryBuilder from queryText.
	 */
	public SearchQuery createAssetQuery(String queryText) {
		// Only text that both starts with "ramSearch:(" and ends with ")" is parsed by SearchNode
		// into separate text queries and facet filters. Any other non-empty text becomes one text
		// field. Null or empty text returns a builder with no fields at all.
		RAMAssetQueryBuilder query = new RAMAssetQueryBuilder(this,getConstants());
		if ( queryText != null && queryText.length()>0 ) {
			if (queryText.startsWith("ramSearch:(") && queryText.endsWith(")")) {
				SearchNode searchNode = new SearchNode(queryText);
				List textQueries = searchNode.getTextQueries();
				for (int i = 0; i < textQueries.size(); i++) {
				    query.addQueryTextField((String) textQueries.get(i));
				}
				List facetSelections = searchNode.getFacetSelections();
				for (int i = 0; i < facetSelections.size(); i++) {
				    FacetSelectionSO selection = (FacetSelectionSO)facetSelections.get(i);
				    query.addSearchFilter(selection.getFacetName(), selection.getItem());
				}
			} else {
				query.addQueryTextField(queryText);
			}
		}
		return query;
	}

	/**
	 * Parses the query string again with SearchNode and sends its text queries and all selections,
	 * not only facet selections. An InvalidQueryException becomes a RAMRuntimeException whose
	 * message includes the query; every other exception is wrapped with its own message.
	 */
	public SearchResult getAssets(SearchQuery query)
			throws RAMRuntimeException {
		RAMSearchResult ret = null;

		try {
			SearchNode node = new SearchNode(query.getQueryString());
			String[] queryArray = (String[])node.getTextQueries().toArray(new String[node.getTextQueries().size()]);
			FacetSelectionSO[] facets = (FacetSelectionSO[])node.getAllSelections().toArray(new FacetSelectionSO[node.getAllSelections().size()]);			
			// Sends the text queries and all facet selections with the query's sort, paging, search modes and
			// recording settings and the session language.
			SearchResultSO results = getRAMClient().getRAM1Webservice().search(queryArray, facets, query.isSortAscending(), query.getSortByField(), query.getResultsStartIndex(), query.getMaxResults(), query.getSearchModes(), query.isThisSearchRecorded(), getLocale().getLanguage());

			ret = new RAMSearchResult(this, results);
			return ret;
		} catch (InvalidQueryException invalidQueryException) {
			String mesage = MessageFormat.format(ClientMessages
					.getString("RAMSession.INVALID_SEARCH_QUERY"), query);
			throw new RAMRuntimeException(mesage, invalidQueryException);

		} catch (Exception e) {
			throw new RAMRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Positional flags for the web service getAsset call. Only the fifth argument is tied to a
	 * parameter here (includeForums); the rest are fixed for every fetch from this session.
	 */
	AssetSO fetchAssetFromServer(String GUID, String version,
			boolean includeForums) throws RemoteException, RAMRuntimeException,
			RAMServiceException, AssetNotFoundException,
			EntitlementException, RAMException {

		return fRAMClient.getRAM1Webservice().getAsset(GUID,
				version, true, true, includeForums, false, false, false, false,
				true, false, getLocale().getLanguage());
	}

	/**
	 * Fetch the community with the given id from the server
	 */
	CommunitySO fetchCommunityFromServer(int id) throws RAMException,
			RemoteException, RAMServiceException {
		// Asks for a single id and returns the first element, or null when the server returns
		// nothing.
		CommunitySO[] wsCommunities = getRAMClient().getRAM1Webservice()
				.getCommunities(new int[] { id }, false, false);
		if (wsCommunities != null && wsCommunities.length > 0) {
			return wsCommunities[0];
		}
		return null;
	}

	/**
	 * Builds the asset from summary information the caller already has, with no server call. An
	 * asset already cached under the same GUID and version wins over the new data.
	 */
	RAMAsset getAssetFromLocalCache(AssetInformation wsAsset)
			throws RAMRuntimeException {
		String key = RAMAsset.createSessionKey(wsAsset.getGUID(), wsAsset
				.getVersion());

		RAMAsset ret = null;

		if (fAssets.containsKey(key)) {
			ret = (RAMAsset) fAssets.get(key);
		}
		if (ret == null) {
			ret = new RAMAsset(this, wsAsset);
			fAssets.put(ret.getSessionKey(), ret);
		}

		return ret;
	}

	/**
	 * 
	 * Get the assets that need uploading
	 */
	public RAMAsset[] getModifiedAssets() {
		// Walks fModified in order and keeps only RAMAsset entries that report dirty. Other
		// session object types, and assets committed since they were cached, are left out.
		List ret = new ArrayList();

		for (int i = 0; i < fModified.size(); i++) {
			Object workItem = fModified.get(i);
			if (workItem instanceof RAMAsset) {

				RAMAsset asset = (RAMAsset) workItem;
				if (asset.isDirty()) {
					ret.add(asset);
				}
			}
		}
		return (RAMAsset[]) ret.toArray(new RAMAsset[ret.size()]);
	}

	/**
	 * Get the assets that have been queued to be put.
	 */
	public RAMAsset[] getQueuedAssets() {
		// Returns a copy, so callers can change the queue while iterating the result.
		return (RAMAsset[]) fAssetQueue.toArray(new RAMAsset[fAssetQueue
				.size()]);
	}
	
	
	/**
	 * Looks only at the local cache, never the server. Returns null when the asset is not cached
	 * or is cached but not dirty.
	 */
	public RAMAsset getModifiedAsset(String GUID, String version)
			 {
		String key = RAMAsset.createSessionKey(GUID, version);

		RAMAsset ret = null;

		if (fAssets.containsKey(key)) {
			RAMAsset cachedAsset = (RAMAsset) fAssets.get(key);
			if (cachedAsset.isDirty()) {
				ret = cachedAsset;
			}
		}

		return ret;
	}

	/**
	 * A null GUID is passed to the RAMAsset constructor. The new asset is put in fAssets under its
	 * key and added to the modified list.
	 */
	public RAMAsset createAsset(String version) {
		RAMAsset ret = new RAMAsset(this, null, version);

		fAssets.put(ret.getSessionKey(), ret);
		cache(ret);
		return ret;
	}

	public RAMAsset createAsset(String GUID, String version) {
		RAMAsset ret = new RAMAsset(this, GUID, version);

		fAssets.put(ret.getSessionKey(), ret);
		cache(ret);
		return ret;
	}

	/**
	 * Create a new asset in this session as a copy of the given asset.
	 */
	public RAMAsset createAsset(Asset asset) {
		return createAsset(asset, new NullProgressMonitor());
	}

	/**
	 * Create a new asset in this session as a copy of the given asset, the copy's progress shown
	 * on the monitor.
	 */
	public RAMAsset createAsset(Asset asset, IProgressMonitor monitor) {
		// A null GUID makes clone generate a new unique id, so the copy never collides with the
		// source asset.
		RAMAsset ret = clone(asset, null, asset.getVersion(), monitor);

		fAssets.put(ret.getSessionKey(), ret);
		cache(ret);
		return ret;
	}

	public RAMAsset createAsset(Asset asset, String GUID) {
		RAMAsset ret = clone(asset, GUID, asset.getVersion(), new NullProgressMonitor());
		fAssets.put(ret.getSessionKey(), ret);
		cache(ret);
		return ret;
	}

	public RAMAsset createAsset(Asset asset, String GUID, String version) {
		RAMAsset ret = clone(asset, GUID, version, new NullProgressMonitor());
		fAssets.put(ret.getSessionKey(), ret);
		cache(ret);
		return ret;
	}

	public RAMAsset createAssetNewVersion(Asset asset, String version) {
		return createAssetNewVersion(asset, version, new NullProgressMonitor());
	}

	/**
	 * Keeps the source's GUID and takes a new version. After cloning, each relationship of the
	 * copy registers a reverse relationship on its child pointing back at the new version.
	 * setKeepOldVersion(true) is later passed to uploadAsset, so the upload is sent as an
	 * additional version rather than as a replacement.
	 */
	public RAMAsset createAssetNewVersion(Asset asset, String version, IProgressMonitor monitor) {
		RAMAsset ret = clone(asset, asset.getGUID(), version, monitor);

		//Go through and re-add relationships back to the new version

		Relationship[] rels = ret.getRelationships();
		// Assumes the copied relationships, children and types are this session's RAM
		// implementations; the casts fail otherwise.
		for (int j = 0; j < rels.length; j++) {
			RAMRelationship rel = (RAMRelationship) rels[j];
			RAMAsset child = (RAMAsset) rel.getChildAsset();
			RAMRelationshipType type = (RAMRelationshipType) rel
					.getRelationshipType();
			child.addReverseRelationship(ret, type.getReverseType());
		}

		fAssets.put(ret.getSessionKey(), ret);
		ret.setKeepOldVersion(true);
		cache(ret);
		return ret;
	}

	
	/**
	 * Unlike createAssetNewVersion, no copy is made. An asset from another session, or one that is
	 * not a RAMAsset, is first replaced by this session's cached or fetched instance; that
	 * instance then gets the new version and is marked for update.
	 */
	public RAMAsset replaceAssetNewVersion(Asset asset, String version) {
		if (!(asset instanceof RAMAsset)
				|| !this.equals(((RAMAsset) asset).getSession())) {
			asset = getAsset(asset.getGUID(), asset.getVersion());
			if ( asset == null ) {
				throw new RAMRuntimeException(MessageFormat.format(ClientMessages
						   .getString("RAMSession.ASSET_NOT_FOUND"), asset),true);
			}
		}

		RAMAsset ramAsset = (RAMAsset) asset;
		 
		ramAsset.internalSetVersion(version);
		ramAsset.setUpdateAction();
		
		return ramAsset;
	}
	

	/**
	 * Decides where the copy goes, then fills it. If getAsset finds GUID and version, that asset
	 * is the target and keeps its own name. Otherwise the manifest is copied, or an empty asset is
	 * created, and the source name is set. Properties are then ported with the session store's
	 * mappings, and artifacts are copied only when the manifest copy did not fail. Returns null
	 * without any work if the monitor is already canceled.
	 */
	private RAMAsset clone(Asset sourceAsset, String GUID, String version, IProgressMonitor monitor)
			throws RAMRuntimeException {
		RAMAsset targetAsset = null;

		//Generate a GUID if none was given
		if (GUID == null) {
			// Example: createAsset(asset) passes null here, so the copy gets a fresh id from
			// UniqueIDGenerator.
			GUID = UniqueIDGenerator.getUniqueID();
		}

		// Check to see if they asked us to cancel
		if (monitor.isCanceled()) {
			return targetAsset;
		}

		String message = MessageFormat.format(ClientMessages
				.getString("AssetUtil.PORT_ASSET_INFO"), sourceAsset.getName()); //$NON-NLS-1$ 
		monitor.beginTask(message, 100);

		boolean validManifest = true;

		// A RAMRuntimeException from getAsset is taken to mean the asset is not on the server, and
		// the catch block builds a new target.
		try {
			//Go to the server and see if it exists
			targetAsset = getAsset(GUID, version);
		} catch (RAMRuntimeException e) {

			//Copy the manfiest
			if (sourceAsset instanceof RAMAsset) {
				// Only a RAMAsset source has an EMF manifest builder to copy from. For other Asset
				// implementations the target starts empty.
				try {
					targetAsset = portAssetManifest((RAMAsset) sourceAsset,
							GUID, version);
				} catch (Exception e1) {
					logger.error(ClientMessages
							.getString("AssetUtil.FAILED_TO_PORT_MANIFEST")
							+ " - " + sourceAsset, e1);
					// Clearing the flag skips the artifact copy below, since the target's manifest
					// is not a copy of the source's.
					validManifest = false;
				}
			}

			// Reached when the source is not a RAMAsset or the manifest copy returned null or
			// failed.
			if (targetAsset == null) {
				targetAsset = createAsset(GUID, version);
			}
			targetAsset.setName(sourceAsset.getName());
		}

		// Clone properties
		SessionStore store = SessionManager.getSessionManager()
				.getSessionStore(this);
		// The mappings come from the SessionStore the SessionManager keeps for this session.
		// portAssetInfo uses them to carry properties over to the target.
		RAMMappings mappings = store.getMappings();
		AssetUtil.portAssetInfo(targetAsset, sourceAsset, mappings, false,
				new NullProgressMonitor());

		//Copy the artifacts
		if (validManifest) {
			// Artifact copy failures are logged and swallowed, so clone still returns the target
			// with its ported properties.
			try {
				FolderArtifact sourceRoot = sourceAsset.getArtifactsRoot();
				RAMFolderArtifact targetRoot = (RAMFolderArtifact) targetAsset
						.getArtifactsRoot();
				portArtifacts(sourceRoot, targetRoot);

			} catch (Exception ex) {
				logger.error(ClientMessages
						.getString("AssetUtil.FAILED_TO_PORT_MANIFEST")
						+ " - " + sourceAsset, ex);
			}
		}
		return targetAsset;
	}

	/**
	 * Copies the artifact tree one level at a time, recursing into folders. The instanceof tests
	 * run in order and the first match wins, so a type that would pass more than one test is
	 * copied as the earlier kind. Only LocalFolderArtifact and generic FolderArtifact children are
	 * recursed into; archive folders are copied as single entries.
	 */
	private void portArtifacts(FolderArtifact sourceRoot,
			RAMFolderArtifact targetRoot) {
		if (sourceRoot == null)
			return;

		Artifact[] sourceChildren = sourceRoot.getChildren();

		for (int i = 0; i < sourceChildren.length; i++) {

			IRAMArtifact replaceArtifact = null;
			boolean isFolder = false;
			// Local files and folders are re-created from the same java.io.File, so the copy
			// points at the same files on disk.
			if (sourceChildren[i] instanceof LocalFileArtifact) {
				LocalFileArtifact sourceArtifact = (LocalFileArtifact) sourceChildren[i];
				replaceArtifact = new LocalFileArtifact(sourceArtifact
						.getFile());
			} else if (sourceChildren[i] instanceof LocalArchiveFolderArtifact) {
				LocalArchiveFolderArtifact sourceArtifact = (LocalArchiveFolderArtifact) sourceChildren[i];
				replaceArtifact = new LocalArchiveFolderArtifact(sourceArtifact
						.getArchiveFile());
			} else if (sourceChildren[i] instanceof LocalFolderArtifact) {
				LocalFolderArtifact sourceArtifact = (LocalFolderArtifact) sourceChildren[i];
				replaceArtifact = new LocalFolderArtifact(sourceArtifact
						.getFolder());
				isFolder = true;

			} else if (sourceChildren[i] instanceof FolderArtifact) {
				FolderArtifact sourceArtifact = (FolderArtifact) sourceChildren[i];
				replaceArtifact = new RAMFolderArtifact(sourceArtifact
						.getPath(), sourceArtifact.getName());
				isFolder = true;
			} else if ((Object) sourceChildren[i] instanceof URLArtifact) {
				URLArtifact sourceArtifact = (URLArtifact) (Object) sourceChildren[i];
				replaceArtifact = new RAMURLArtifact(
						sourceArtifact.getURL());
			} else {
				 // Any other kind of artifact becomes a plain RAMArtifact owned by the target
				 // asset. Its label, reference, name and path are still copied below.
				 replaceArtifact = new RAMArtifact(targetRoot.getAsset());
			}

			if (replaceArtifact != null) {
				((Artifact) replaceArtifact).setLabel(sourceChildren[i]
						.getLabel());

				// The reference is copied field by field into the new artifact's own reference
				// object, so the source reference is not shared.
				if (sourceChildren[i].getReference() != null) {
					ArtifactReference sourceRef = sourceChildren[i]
							.getReference();
					ArtifactReference targetRef = ((Artifact) replaceArtifact)
							.getReference();
					targetRef.setDescription(sourceRef.getDescription());
					targetRef.setKind(sourceRef.getKind());
					targetRef.setValue(sourceRef.getValue());
				}

				//Reset the path as contained in the source artifact
				((Artifact) replaceArtifact).setName(sourceChildren[i]
						.getName());
				((Artifact) replaceArtifact).setPath(sourceChildren[i].getPath());

				targetRoot.addArtifact((Artifact) replaceArtifact);
			}

			// if it is a folder - copy children
			if (isFolder) {
				// Recurses with the new folder as the target, so the nested children land under
				// the copy, not under the root.
				portArtifacts((FolderArtifact) sourceChildren[i],
						(RAMFolderArtifact) replaceArtifact);
			}

		}
	}

	/**
	 * Create a new asset whose manifest is a copy of the source asset's manifest.
	 */
	private RAMAsset portAssetManifest(RAMAsset sourceAsset, String GUID,
			String version) throws IOException {
		RAMAsset ret = null;

		if (sourceAsset != null) {

			// Adds a copy of the manifest to a temporary resource in the source's resource set,
			// then serializes it. Copying matters because adding the original EMF object to
			// another resource would detach it from the source asset's own resource.
			ResourceSet sourceRS = sourceAsset.getManifestBuilder()
					.getManifestResourceSet();
			Resource sourceNewResource = sourceRS.createResource(URI
					.createURI("tmp://manifest"));
			sourceNewResource.getContents().add(
					EcoreUtil.copy(sourceAsset.getManifestBuilder()
							.getManifest()));

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			sourceNewResource.save(bos, null);
			String sourceManifest = bos.toString("UTF-8");
			// Removing the temporary resource keeps the source's resource set from collecting an
			// extra resource on every clone.
			sourceRS.getResources().remove(sourceNewResource);

			String manifestString = sourceManifest;

			ret = createAsset(GUID, version);

			ret.setName(sourceAsset.getName());

			ret.setManifest(manifestString);
		}
		return ret;
	}

	//---------------Convenience methods for adding objects to the session-----------	

	public RAMAssetType createAssetType(String name) {
		// The cache is loaded before the new type is put in it, because initAssetTypeCache
		// replaces the maps. Loading later would drop the new entry. The type goes into the name
		// map only.
		if (fAssetTypesByName == null) {
			initAssetTypeCache();
		}
		RAMAssetType ret = new RAMAssetType(this, name);
		fAssetTypesByName.put(name, ret);
		cache(ret);
		return ret;
	}

	public RAMCategorySchema createCategorySchema(String name) {
		if (fCategorySchemasByName == null) {
			initCategorySchemaCache();
		}
		RAMCategorySchema ret = new RAMCategorySchema(this, name);
		fCategorySchemasByName.put(name, ret);
		cache(ret);
		return ret;
	}

	public RAMCommunity createCommunity(String name) {
		// The community is put in the name map only; putCommunity adds it to the id map once the
		// server assigns an id.
		RAMCommunity ret = new RAMCommunity(this, name);
		if (fCommunitiesByName == null) {
			initCommunitiesCache();
		}
		fCommunitiesByName.put(name, ret);
		cache(ret);
		return ret;
	}

	/**
	 * This method will look up a master asset type and if it does not exist create it.
	 * Then from the master asset type it will create the community asset type.  If the
	 * master asset type already exists then it will just add the community to the existing master
	 */
	public RAMCommunityAssetType createCommunityAssetType(String name,
			CommunityInformation community) {
		// Reuses a master type found by name, or creates and registers one, then asks it for the
		// community-specific type.
		RAMAssetType master = getAssetType(name);
		if (master == null) {
			master = createAssetType(name);
		}

		return (RAMCommunityAssetType) master.createCommunityAssetType(community);
	}

	/**
	 * Get the RAMCommunityAssetType for a particular community asset type
	 * @param AssetType master
	 * @param CommunityInformation community
	 * @return RAMCommunityAssetType
	 */
	public RAMCommunityAssetType getCommunityAssetType(AssetType master,
			CommunityInformation community) {
		// A master type from this session is used as is. Any other AssetType is resolved by name
		// here, and an unknown name throws instead of returning null.
		RAMAssetType ramMaster = null;

		if (master instanceof RAMAssetType
				&& ((RAMAssetType) master).getSession() == this) {
			ramMaster = (RAMAssetType) master;
		} else {
			ramMaster = getAssetType(master.getName());

		}

		if (ramMaster == null) {
			String message = MessageFormat.format(ClientMessages
					.getString("RAMSession.MASTER_ASSET_TYPE_NOT_FOUND"),
					master);

			throw new RAMRuntimeException(message, true);

		}

		return (RAMCommunityAssetType) ramMaster.getCommunityAssetType(community);

	}

	public RAMAssetAttribute createAssetAttribute(String name) {
		if (fAttributesByName == null) {
			initAttributeCache();
		}

		RAMAssetAttribute ret = new RAMAssetAttribute(this, name);
		fAttributesByName.put(name, ret);
		cache(ret);
		return ret;
	}

	/**
	 * Registers both ends of a new pair. The first end is created with the fourth constructor
	 * argument true and its reverse with false. Both are stored under their names in the name map
	 * and the display-name map, but only the first end is added to the modified list.
	 * putRelationshipType switches to the preferred end before sending.
	 */
	public RAMRelationshipType createRelationshipType(String name,
			String reverseName) {
		//Normal operation will get all relationship types first
		if (fRelationshipTypeByName == null) {
			initRelationshipType();
		}
		RAMRelationshipType ret = new RAMRelationshipType(this, name,
				reverseName, true);

		//Used to hold the reverse of then new relationship until its committed to the server
		RAMRelationshipType reverse = new RAMRelationshipType(this, reverseName,
				name, false);
		fRelationshipTypeByName.put(name, ret);

		fRelationshipTypeByDisplayName.put(name, ret);

		fRelationshipTypeByName.put(reverseName, reverse);

		fRelationshipTypeByDisplayName.put(reverseName, reverse);

		// Only the forward type is cached for upload; the reverse entry exists only for lookups
		// until the pair is committed.
		cache(ret);
		return ret;
	}

	//-------------------- Accessor methods for the local cache---------------

	public void clear() {
		// Works on a snapshot array because remove takes entries out of fAssets while the loop
		// runs. Only assets are cleared; the type, community, schema, attribute and user caches
		// stay.
		RAMAsset[] assets = (RAMAsset[]) fAssets.values().toArray(
				new RAMAsset[fAssets.size()]);

		for (int i = 0; i < assets.length; i++) {
			RAMAsset asset = assets[i];
			remove(asset);
		}
	}

	/**
	 * Synchronized so concurrent callers, including upload threads, get one shared resource set.
	 * An IOException from the local storage folder is rethrown as RAMRuntimeException.
	 */
	synchronized ResourceSet getResourceSet() {
		if (fResourceSet == null) {

			try {
				SessionManager initializer = SessionManager
						.getSessionManager();

				fResourceSet = initializer.createCachedResourceSet(getRAMClient(),
						fServerToLocalEMFURIResourceMap,
						getLocalStorageFolder());

			} catch (IOException e) {
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}
		return fResourceSet;
	}
	
	/**
	 * Returns the live map the resource set was built with, so changes made by callers reach it.
	 */
	Map getServerToLocalEMFURIResourceMap() {
		return fServerToLocalEMFURIResourceMap;
	}
	
	/**
	 * Does nothing at all when the monitor is already canceled. Otherwise uses one tick and wraps
	 * any server failure in RAMRuntimeException.
	 */
	void deleteAsset(RAMAsset asset, RAMStatusMonitor monitor)
			throws RAMRuntimeException {
		if (!monitor.isCanceled()) {

			String message = MessageFormat.format(ClientMessages
					.getString("RAMSession.DELETE_ASSET"), asset
					.toLocalizedString());
			monitor.beginTask(message, 1);
			monitor.subTask(message);
			try {
				getRAMClient().getRAM1Webservice().deleteAsset(
						asset.getGUID(), asset.getVersion());
				monitor.worked(1);
			} catch (Exception e) {
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Each miss triggers readCommunitiesAgain, which contacts the SessionManager. A name that is
	 * still unknown after that returns null.
	 */
	public RAMCommunity getCommunity(String name) throws RAMRuntimeException {
		if (fCommunitiesByName == null) {
			initCommunitiesCache();
		}
		// Covers communities created on the server after the cache was first read.
		if (!fCommunitiesByName.containsKey(name)) {
			readCommunitiesAgain();
		}

		return (RAMCommunity) fCommunitiesByName.get(name);
	}

	public RAMCategorySchema getCategorySchema(String name) {
		if (fCategorySchemasByName == null) {
			initCategorySchemaCache();
		}
		return (RAMCategorySchema) fCategorySchemasByName.get(name);
	}

	public RAMAssetAttribute[] getAllAssetAttributes()
			throws RAMRuntimeException {
		if (fAttributesByName == null) {
			initAttributeCache();
		}

		Collection attributes = fAttributesByName.values();
		return (RAMAssetAttribute[]) attributes
				.toArray(new RAMAssetAttribute[attributes.size()]);
	}

	
	public RAMAssetAttribute getAssetAttribute(String name) {
		if (fAttributesByName == null) {
			initAttributeCache();
		}
		return (RAMAssetAttribute) fAttributesByName.get(name);
	}

	public RAMAssetAttribute getAssetAttributeByURI(String uri) {
		if (fAttributesByURI == null) {
			initAttributeCache();
		}
		return (RAMAssetAttribute) fAttributesByURI.get(uri);
	}

	public RAMCategorySchema getCategorySchemaByURI(String uri) {
		if (fCategorySchemasByURI == null) {
			initCategorySchemaCache();
		}
		return (RAMCategorySchema) fCategorySchemasByURI.get(uri);
	}

	/**
	 * Unlike the lookup by name, a miss is not retried against the server. Id 0 never matches,
	 * because initCommunitiesCache leaves those communities out.
	 */
	public RAMCommunity getCommunity(int id) throws RAMRuntimeException {
		if (fCommunitiesById == null) {
			initCommunitiesCache();
		}

		return (RAMCommunity) fCommunitiesById.get(new Integer(id));
	}

	public RAMCommunity[] getAllCommunities() throws RAMRuntimeException {
		if (fCommunitiesByName == null) {
			initCommunitiesCache();
		}
		Collection assetTypes = fCommunitiesByName.values();
		return (RAMCommunity[]) assetTypes.toArray(new RAMCommunity[assetTypes
				.size()]);
	}

	/**
	 * Each community the server lists is resolved by id through the local cache. An id the cache
	 * does not hold leaves a null element in the array. Any Throwable is wrapped in
	 * RAMRuntimeException.
	 */
	public RAMCommunity[] getCommunitiesUserAdministers() {
		RAMCommunity[] ret = (RAMCommunity[]) null;
		try {
			CommunityInformation[] communities = getRAMClient()
					.getRAM1Webservice().getAdminGroups();
			ret = new RAMCommunity[communities.length];

			for (int i = 0; i < communities.length; i++) {
				// The array has the same length and order as the server's list.
				ret[i] = getCommunity(communities[i].getId());
			}
		} catch (Throwable e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);

		}
		return ret;
	}

	/**
	 * The communities that the user can submit assets to.
	 */
	public RAMCommunity[] getCommunitiesUserCanSubmitTo() {
		RAMCommunity[] ret;
		try {
			CommunityInformation[] communities = getRAMClient().getRAM1Webservice().getCreateGroups();
			ret = new RAMCommunity[communities.length];
			for (int i = 0; i < communities.length; i++) {
				ret[i] = getCommunity(communities[i].getId());
			}
		} catch (Throwable e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
		return ret;
	}

	/**
	 * Reads the URI map, which also holds schemas created through putCategorySchema; those are not
	 * in the name map.
	 */
	public RAMCategorySchema[] getAllCategorySchemas()
			throws RAMRuntimeException {
		if (fCategorySchemasByURI == null) {
			initCategorySchemaCache();
		}
		Collection assetTypes = fCategorySchemasByURI.values();
		return (RAMCategorySchema[]) assetTypes
				.toArray(new RAMCategorySchema[assetTypes.size()]);
	}

	public RAMAssetType[] getAllAssetTypes() throws RAMRuntimeException {
		if (fAssetTypesByName == null) {
			initAssetTypeCache();
		}
		Collection assetTypes = fAssetTypesByName.values();
		return (RAMAssetType[]) assetTypes.toArray(new RAMAssetType[assetTypes
				.size()]);
	}

	public RAMAssetType getAssetType(String name) throws RAMRuntimeException {
		if (fAssetTypesByName == null) {
			initAssetTypeCache();
		}

		return (RAMAssetType) fAssetTypesByName.get(name);
	}

	public RAMAssetType getAssetTypeByURI(String uri)
			throws RAMRuntimeException {
		if (fAssetTypesByURI == null) {
			initAssetTypeCache();
		}

		return (RAMAssetType) fAssetTypesByURI.get(uri);
	}

	/**
	 * Asks the server on every call, with no caching, so each compareServicesVersion call is a
	 * round trip.
	 */
	private String getServicesVersion() throws RAMRuntimeException {
		try {
			return getRAMClient().getRAM1Webservice().getVersion();
		} catch (RAMRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @return:
	 	-1 if version is less than the current services version
	 	0 if the compared parts are equal
	 	1 if version is greater than the current services version
	 */
	private int compareServicesVersion(String version)
			throws RAMRuntimeException {
		int ret = 0;
		String thisVersion = getServicesVersion();

		if (thisVersion == null || version == null) {
			//TODO fix nls
			throw new RAMRuntimeException("Null is incomparable");
		}
		else {
			// The version argument is split on dots exactly like the server's, so the two strings
			// are compared by position.
			StringTokenizer passedInToker = new StringTokenizer(version, ".");
			StringTokenizer thisToker = new StringTokenizer(thisVersion, ".");
			while (thisToker.hasMoreTokens() && passedInToker.hasMoreTokens()) {
				String thisToken = thisToker.nextToken();
				String passedInToken = passedInToker.nextToken();
				int thisPart = Integer.parseInt(thisToken);
				int passedInPart = Integer.parseInt(passedInToken);
				// The passed in version is older
				if (passedInPart < thisPart) {
					ret = -1;
					break;
				}
				// The passed in version is newer
				else if (thisPart < passedInPart) {
					ret = 1;
					break;
				}
				// Otherwise keep can continue comparison...
			}
		}
		return ret;

	}

	/**
	 * Replaces both maps with fresh ones filled from the SessionManager's list, so any asset type
	 * added locally before this runs is dropped. A null list leaves both maps empty. Of two types
	 * with the same name, the later one wins in the name map.
	 */
	private void initAssetTypeCache() throws RAMRuntimeException {
		try {
			SessionManager initializer = SessionManager
					.getSessionManager();
			AssetTypeSO[] allAssetTypes = initializer
					.getAssetTypeCache(getRAMClient());

			fAssetTypesByName = new HashMap();
			fAssetTypesByURI = new HashMap();

			// The null test is part of the loop condition, so a null array simply skips the loop.
			for (int i = 0; allAssetTypes != null && i < allAssetTypes.length; i++) {
				AssetTypeSO assetType = allAssetTypes[i];
				RAMAssetType ramAssetType = new RAMAssetType(this, assetType);
				fAssetTypesByURI.put(assetType.getURI(), ramAssetType);
				fAssetTypesByName.put(assetType.getName(), ramAssetType);
			}

		} catch (Exception e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Unlike the other init methods, this one adds to existing maps instead of replacing them.
	 * That lets readCommunitiesAgain merge in communities that are new on the server while keeping
	 * local instances and communities created in this session.
	 */
	private void initCommunitiesCache() throws RAMRuntimeException {
		try {
			SessionManager initializer = SessionManager
					.getSessionManager();
			CommunityInformation[] allCommunities = initializer
					.getCommunitiesCache(getRAMClient());

			// Both maps are always created together here, so a null name map means the id map is
			// also null.
			if (fCommunitiesByName == null) {
				fCommunitiesByName = new HashMap();
				fCommunitiesById = new HashMap();
			}

			for (int i = 0; i < allCommunities.length; i++) {
				// Communities with id 0 are left out of both maps; those read before stay as they are.
				if (allCommunities[i].getId() != 0 && !fCommunitiesById.containsKey(new Integer(allCommunities[i].getId()))) {
					CommunityInformation community = allCommunities[i];
					RAMCommunity ramCommunity = new RAMCommunity(this,
							allCommunities[i]);
					fCommunitiesById.put(new Integer(community.getId()),
							ramCommunity);
					fCommunitiesByName
							.put(community.getName(), ramCommunity);

				}
			}
		} catch (Exception e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * A community not among those read may have been made on the server since: the server's
	 * communities are read again and the new ones added.
	 */
	private void readCommunitiesAgain() throws RAMRuntimeException {
		// Sends the SessionManager a modification event marking communities as changed, then asks
		// it for the list again. Communities already held keep their RAMCommunity instances.
		RAMSessionModificationEvent me = new RAMSessionModificationEvent(this);
		me.setCommunitiesModified(true);
		SessionManager.getSessionManager().handleSessionModificationEvent(me);
		initCommunitiesCache();
	}

	/**
	 * Replaces both maps. Each server type is keyed by its name and by its display name. Any
	 * Throwable, errors included, is rethrown as RAMRuntimeException.
	 */
	private void initRelationshipType() throws RAMRuntimeException {
		try {
			SessionManager initializer = SessionManager
					.getSessionManager();
			RelationshipType[] assetRelationTypes = initializer
					.getRelationshipTypeCache(getRAMClient());

			fRelationshipTypeByDisplayName = new HashMap();
			fRelationshipTypeByName = new HashMap();

			for (int i = 0; i < assetRelationTypes.length; i++) {
				RAMRelationshipType ramRelationshipType = new RAMRelationshipType(
						this, assetRelationTypes[i]);
				fRelationshipTypeByName.put(assetRelationTypes[i].getName(),
						ramRelationshipType);
				fRelationshipTypeByDisplayName.put(assetRelationTypes[i]
						.getDisplayName(), ramRelationshipType);
			}
		} catch (Throwable e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * get all the attributes from the server and cache them
	 */
	private void initAttributeCache() throws RAMRuntimeException {
		try {
			SessionManager initializer = SessionManager
					.getSessionManager();
			AssetAttribute[] attributes = initializer
					.getAssetAttributeCache(getRAMClient());
			fAttributesByName = new HashMap();
			fAttributesByURI = new HashMap();
			for (int i = 0; i < attributes.length; i++) {
				RAMAssetAttribute attribute = new RAMAssetAttribute(this,
						attributes[i]);
				fAttributesByName.put(attribute.getName(), attribute);
				fAttributesByURI.put(attribute.getURI(), attribute);
			}

		} catch (Exception ex) {
			// Failures are logged and rethrown. If the failure comes before the maps exist they stay
			// null, and the next lookup tries again.
			logger.error(ClientMessages.getString("RAMSession.8"), ex);
			throw new RAMRuntimeException(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Replaces both maps. Each schema URI is loaded through the session's resource set, and its
	 * first content object is read as a ClassificationSchema. A schema that fails to load is
	 * logged and skipped, so one bad schema does not stop the rest; a failure outside the loop is
	 * rethrown.
	 */
	private void initCategorySchemaCache() throws RAMRuntimeException {

		try {
			SessionManager initializer = SessionManager
					.getSessionManager();
			String[] schemauris = initializer
					.getAllCatgeorySchemaURIs(getRAMClient());

			fCategorySchemasByName = new HashMap();
			fCategorySchemasByURI = new HashMap();

			ResourceSet resSet = getResourceSet();

			for (int i = 0; i < schemauris.length; i++) {
				try {
					//The asset types schema is not a category schema
					if (schemauris[i].endsWith(ASSET_TYPE_SCHEMA_URI)) {
						continue;
					}
					Resource r = resSet.createResource(URI
							.createURI(schemauris[i]));
					// The load goes through the resource set built by SessionManager, so the URI
					// resolves as that resource set is set up to resolve it.
					r.load(Collections.EMPTY_MAP);
					//The categorizations are always classification schemas
					ClassificationSchema categorySchema = (ClassificationSchema) r
							.getContents().get(0);

					RAMCategorySchema schema = new RAMCategorySchema(this,
							schemauris[i], categorySchema);
					fCategorySchemasByName.put(categorySchema.getName(),
							schema);
					fCategorySchemasByURI.put(schemauris[i], schema);
				} catch (Exception e) {
					// The failure is logged with the URI and the loop moves on; that schema is
					// missing from both maps.
					String message = MessageFormat
							.format(
									ClientMessages
											.getString("RAMSession.FAILED_TO_LOAD_CATEGORY_SCHEMA"),
									schemauris[i]);
					logger.error(message, e);
				}
			}
		} catch (Throwable th) {
			throw new RAMRuntimeException(th.getLocalizedMessage(), th);
		}
	}

	/**
	 * Copies the given schemas from the server into the local storage folder. It is called after
	 * category schema and asset type changes so the local copy matches the server.
	 */
	private String[] copySchemasToLocalOS(String schemauris[])
			throws IOException, RAMRuntimeException {
		SessionManager initializer = SessionManager
				.getSessionManager();
		return initializer.copySchemasToLocalOS(getRAMClient(),
				schemauris, getLocalStorageFolder());
	}

	/**
	 * A non-null userid always ends up cached, because fetchUserFromServer builds a placeholder
	 * for unknown ids. A null userid returns null and stores nothing.
	 */
	public RAMUser getUser(String userid) throws RAMRuntimeException {
		RAMUser user = null;

		if (fUsersByUid == null) {
			fUsersByUid = new HashMap();
		}

		if (fUsersByUid.containsKey(userid)) {
			user = (RAMUser) fUsersByUid.get(userid);
		}
		if (user == null) {
			UserInformation remoteUser = fetchUserFromServer(userid);
			if (remoteUser != null) {
				user = new RAMUser(this, remoteUser);
				fUsersByUid.put(userid, user);
			}
		}
		return user;
	}

	/**
	 * Keeps one RAMUser per uid. A second call with the same uid returns the first instance, so
	 * later data in remoteUser is not applied. Null input throws.
	 */
	RAMUser fetchUser(UserInformation remoteUser) throws RAMRuntimeException {
		RAMUser user = null;
		if (remoteUser == null) {
			throw new RAMRuntimeException(ClientMessages.getString("RAMSession.USER_CANNOT_BE_NULL"), true);			
		}

		if (fUsersByUid == null) {
			fUsersByUid = new HashMap();
		}

		// The cache is keyed by the uid reported by the server.
		if (fUsersByUid.containsKey(remoteUser.getUid())) {
			user = (RAMUser) fUsersByUid.get(remoteUser.getUid());
		}
		if (user == null) {
			user = new RAMUser(this, remoteUser);
			fUsersByUid.put(remoteUser.getUid(), user);
		}
		return user;
	}

	/**
	 * Resolves a userid in up to three steps: an exact uid match among getUsers results, then the
	 * first searchUsers hit, then a local placeholder. Example: for "u1" unknown to the server,
	 * the result has name and uid "u1", registered false and repository user false. A null userid
	 * returns null.
	 */
	private UserInformation fetchUserFromServer(String userid)
			throws RAMRuntimeException {
		UserInformation userInfo = null;
		try {
			if (userid != null) {

				UserInformation[] users = getRAMClient()
						.getRAM1Webservice().getUsers(new String[] { userid });

				// getUsers can return entries whose uid is not the one asked for, so only an exact
				// uid match is accepted.
				if (users != null) {
					for (int i = 0; i < users.length; i++) {
						if (users[i] != null && users[i].getUid() != null
								&& users[i].getUid().equals(userid)) {
							userInfo = users[i];
							break;
						}
					}
				}

				if (userInfo == null) {
					// Search errors are swallowed so the placeholder below is still built.
					try {
						users = getRAMClient().getRAM1Webservice().searchUsers(userid, true, getLocale().getLanguage());
						if (users != null && users.length >= 1) {
							userInfo = users[0];
						}
					} catch (Exception ex) {
					}
				}

				if (userInfo == null) {
					userInfo = new UserInformation();
					userInfo.setName(userid);
					userInfo.setRegistered(false);
					userInfo.setUid(userid);
					userInfo.setRepositoryUser(false);
				}
			}

		}  catch (Throwable e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
		return userInfo;
	}

	/**
	 * Includes both ends of every pair, since each end is stored under its own name.
	 */
	public RAMRelationshipType[] getAllRelationshipTypes()
			throws RAMRuntimeException {
		//Normal operation will get all relationship types first
		if (fRelationshipTypeByName == null) {
			initRelationshipType();
		}

		Collection relationshipTypes = fRelationshipTypeByName.values();

		return (RAMRelationshipType[]) relationshipTypes
				.toArray(new RAMRelationshipType[relationshipTypes.size()]);
	}

	public RAMRelationshipType getRelationshipType(String name)
			throws RAMRuntimeException {
		//Normal operation will get all relationship types first    

		if (fRelationshipTypeByName == null) {
			initRelationshipType();
		}
		// Falls back to the display-name map, so a display name also resolves.
		RAMRelationshipType ret = (RAMRelationshipType) fRelationshipTypeByName
				.get(name);
		if (ret == null) {
			ret = (RAMRelationshipType) fRelationshipTypeByDisplayName
					.get(name);
		}

		return ret;
	}

	Constants getConstants() throws RAMRuntimeException {
		try {
			// Fetched once per session. A failure is wrapped in RAMRuntimeException and leaves the
			// field null, so the next call tries again.
			if (fConstants == null) {
				fConstants = getRAMClient().getWebServiceConstants();
			}
		} catch (Exception e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}

		return fConstants;
	}

	/**
	 * Put the queued assets back to the RAM web service
	 */
	public RAMStatus putAssets(IProgressMonitor monitor)
			throws RAMRuntimeException, IOException {
		// Plans an order, uploads the dirty assets, then waits for the upload threads. A null
		// monitor is replaced with a NullProgressMonitor so the rest needs no null checks.
		if (monitor == null)
			monitor = new NullProgressMonitor();
		// Each queued item has 10 ticks. Example: 3 queued assets make a 30-tick task.
		final int TICKS = 10;

		// Works on a copy of the queue, so the reordering below never changes fAssetQueue itself.
		// Only unknown items are removed from the queue here.
		IRAMSessionObject[] workItems = (IRAMSessionObject[]) fAssetQueue
				.toArray(new IRAMSessionObject[fAssetQueue.size()]);
		final int count = workItems.length;
		final int UPLOAD_TICKS = count * TICKS;
		monitor.beginTask(ClientMessages.getString("RAMSession.7"),
				UPLOAD_TICKS);

		// A caller's RAMStatusMonitor is used directly; any other monitor is wrapped so per-asset
		// statuses are collected into one RAMStatus.
		RAMStatusMonitor ramStatusMonitor = wrapInRAMStatusIfNeeded(monitor,
				UPLOAD_TICKS);
		RAMStatus status = ramStatusMonitor.getStatus();

		//Plan to re-order the assets for upload
		List assets = new ArrayList();

		boolean hasRelConsttaints = false;

		// All upload threads share this group and the fixed pool array. The pool is joined after
		// the loop.
		ThreadGroup group = new ThreadGroup("Upload Assets Threads");
		Thread[] pool = new Thread[MAX_UPLOAD_THREADS];

		// Passed by value to uploadAssetOnThread, so each slot search starts from slot 0.
		int theadPointer = 0;

		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Create an upload plan");
			}

			//First order the assets so that the ones they depend on come first
			for (int i = 0; !ramStatusMonitor.isCanceled() && (i < count); i++) {

				// Items that are not assets are warned about and dropped from the queue. Each
				// asset is placed after the assets it depends on, judged by keepAtCurrentPosition
				// against the assets already planned.
				IRAMSessionObject workItem = workItems[i];

				if (workItem instanceof RAMAsset) {

					RAMAsset asset = (RAMAsset) workItem;

					// The last item is not checked, since there is no later item to swap it with.
					if (i != count - 1) {

						if (logger.isDebugEnabled()) {
							logger.debug("Check position of " + asset);
						}

						// Checks against the list of assets placed so far, so a child planned
						// earlier counts toward the constraint.
						boolean keep = keepAtCurrentPosition(assets, asset);

						RAMAsset curAsset = asset;

						//Remember whether any asset has relationship constraints
						if (!hasRelConsttaints) {

							// Once any asset in the batch has a RelationshipGrouping, every dirty
							// asset in it is uploaded inline below. Only assets before the last
							// are checked here.
							List constatintGroupings = getRelationshipConstaints(asset);

							if (constatintGroupings != null
									&& constatintGroupings.size() > 0) {

								for (int j = 0; j < constatintGroupings.size(); j++) {
									ConstraintGrouping grouping = (ConstraintGrouping) constatintGroupings
											.get(j);
									if (grouping instanceof RelationshipGrouping) {
										hasRelConsttaints = true;
										break;
									}
								}
								if (logger.isDebugEnabled()) {
									logger.debug("Has relationship constraints");
								}
							}
						}

						// Rotates the rest of the array left until an asset that can stay is at
						// position i. Example: [A,B,C,D] with i=1 and B unable to stay gives
						// [A,C,D,B], and C is checked; if C cannot stay, the result is [A,D,B,C].
						// When B comes back to i after a full turn, the loop stops and B is
						// planned there anyway.
						while (!keep) {
							IRAMSessionObject[] tmp = workItems;
							workItems = new IRAMSessionObject[tmp.length];

							//Copy from 0 to i
							System.arraycopy(tmp, 0, workItems, 0, i);

							//Copy from i+1 to the length -1 ( last)
							System.arraycopy(tmp, i + 1, workItems, i, count - i
									- 1);

							// The asset that failed the check goes to the end, and the asset now
							// at i is checked next.
							workItems[count - 1] = curAsset;
							curAsset = (RAMAsset) workItems[i];
							if (curAsset == asset) {
								break;
							}
							keep = keepAtCurrentPosition(assets, curAsset);
						}
					}
					// Adds whichever asset ended at position i, which may differ from the one
					// first found there.
					assets.add(workItems[i]);
				} else {
					// Gets a warning status, is removed from the real queue and still uses its 10
					// ticks, so the total stays even.
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.UNKNOW_OBJECT"), workItem);
					logger.warn(message);
					status.appendStatus(workItem, IStatus.WARNING, 1000, message, null);
					fAssetQueue.remove(workItem);
					ramStatusMonitor.worked(TICKS);
				}
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Upload the assets ");
			}

			// Uploads in the planned order until done or canceled. Failures are recorded per asset
			// and the loop goes on with the next one.
			for (int i = 0; !ramStatusMonitor.isCanceled()
					&& (i < assets.size()); i++) {
				RAMAsset asset = (RAMAsset) assets.get(i);
				boolean delegatedWork = false;
				try {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.CHECK_ASSET"), asset
							.toLocalizedString());
					ramStatusMonitor.subTask(message);
					// A clean asset does no work and only uses its 10 ticks below.
					if (asset.isDirty()) {
						final RAMStatusMonitor subMon = new RAMStatusMonitor(
								ramStatusMonitor, TICKS);

						// Threaded upload needs all three: no relationship constraints anywhere in
						// the batch, an action other than DELETE, and a result other than -1. That
						// result means the server's services version is not greater than 11.0.1.0.
						// Otherwise the asset is uploaded inline through put.
						if (!hasRelConsttaints
								&& asset.getAction() != RAMAction.DELETE
								&& compareServicesVersion(RAM_SERVER_VERSION_7_1_0_1_SERVICES_VERSION) != -1) {

							Relationship[] relationships = asset.getRelationships();

							//No relationships - ok to go
							boolean goodToGo = relationships == null
									|| relationships.length == 0;

							// Waits until no child of this asset is in the pipeline. When a child
							// is busy and this is not the last asset, this asset moves to the end
							// and the asset now at i is checked instead. Example: [X,Y,Z] with X's
							// child in flight becomes [Y,Z,X], then Y is checked.
							while (!goodToGo) {
								//Wait until none of the related assets are being uploaded

								if (logger.isDebugEnabled()) {
									logger.debug("Checking rels for " + asset);
								}

								// The check and the registration below happen under one lock,
								// which uploader threads also hold when they remove finished
								// assets. No thread can change the pipeline between the two.
								synchronized (fWhoIsInTheAssetPipeline) {
									//Assume its goood to go - set it to false if any of the relationships or dependents are in the pipeline
									goodToGo = true;
									for (int j = 0; j < relationships.length; j++) {

										Relationship rel = relationships[j];
										String key = RAMAsset.createSessionKey(rel
												.getChildAssetGUID(), rel
												.getChildAssetVersion());
										if (fWhoIsInTheAssetPipeline.containsKey(key)) {

											if (logger.isDebugEnabled()) {
												logger.debug("Rel "
														+ ((RAMRelationship) rel)
																.getChildAsset()
														+ " is in the pipeline skip for now");
											}
											if (logger.isDebugEnabled()) {
												logger.debug("Queue = "
														+ fWhoIsInTheAssetPipeline);

											}

											goodToGo = false;
											break;
										}
									}

									// Registering before the thread starts makes any asset related
									// to this one wait for it.
									if (goodToGo) {
										fWhoIsInTheAssetPipeline.put(asset
												.getSessionKey(), asset);
										if (logger.isDebugEnabled()) {
											logger.debug("Asset " + asset
													+ " entering the pipeline");

										}
									}
									//Otherwise move the asset to the end of the list
									else {
										// Shifts the later assets left by one, then puts the
										// blocked asset in the last slot.
										if (!goodToGo && i != assets.size() - 1) {
											for (int j = i; j < assets.size() - 1; j++) {
												assets.set(j, assets
														.get(j + 1));
											}

											assets.set(assets.size() - 1, asset);
											//Now check the next asset
											asset = (RAMAsset) assets.get(i);
											relationships = asset
													.getRelationships();
											goodToGo = relationships == null
													|| relationships.length == 0;
										} else {
											if (logger.isDebugEnabled()) {
												logger
														.debug("Check last item again");

											}
											// The last asset has nothing to swap with, so the loop
											// yields and checks again until its children leave the
											// pipeline.
											Thread.yield();

										}
									}
								}

							}

							// The asset is already in the pipeline, and the thread removes it when
							// the upload ends.
							uploadAssetOnThread(subMon, group, pool,
									theadPointer, asset);
						} else {
							if (logger.isDebugEnabled()) {
								logger.debug("Upload " + asset
										+ " in line");
							}
							// Inline uploads go through put, which accepts subMon as it is because
							// it is already a RAMStatusMonitor.
							put(asset, subMon);
							if (logger.isDebugEnabled()) {
								logger.debug("Upload " + asset
										+ " complete");
							}
						}
						// The sub-monitor covers this asset's ticks, so the parent is not advanced
						// again below.
						delegatedWork = true;
					}
				} catch (Exception e) {
					// Errors from the threaded or inline path are logged and added to the status;
					// the next asset still runs.
					logger.error(e.getLocalizedMessage(), e);
					status.appendStatus(asset, IStatus.ERROR, 1000,
							e.getLocalizedMessage(), e);
				}
				// Covers clean assets and assets whose upload threw before its sub-monitor took
				// over.
				if (!delegatedWork) {
					ramStatusMonitor.worked(TICKS);
				}
			}
		} finally {
			// Runs whether planning and uploading end normally or throw, and happens before the
			// wait on the upload threads below.
			status.setCode(2);
		}

		try {
			// Waits for every started upload thread, so the returned status includes their
			// results. An interrupt is rethrown as RAMRuntimeException.
			for (int i = 0; i < pool.length; i++) {
				if (pool[i] != null) {
					pool[i].join();
				}
			}

		} catch (InterruptedException e) {
			throw new RAMRuntimeException(e);
		}

		monitor.done();

		return status;
	}

	/**
	 * Scans the pool slots round robin from theadPointer, takes the first empty or finished slot
	 * and yields while every slot is busy. The thread uploads through putAsset and always removes
	 * the asset from the pipeline afterwards. An IOException ends that thread as a
	 * RAMRuntimeException; putAsset has already added the error to the monitor by then.
	 */
	private void uploadAssetOnThread(final RAMStatusMonitor subMon,
			ThreadGroup group, Thread[] pool, int theadPointer, final RAMAsset asset) {
		Runnable uploader = null;

		Thread uploadThread = null;
		while (uploadThread == null) {
			// A finished thread's slot is reused, so no more than MAX_UPLOAD_THREADS uploads run
			// at once.
			if (pool[theadPointer] == null
					|| !pool[theadPointer].isAlive()) {
				uploader = new Runnable() {
					public void run() {
						try {
							if (logger.isDebugEnabled()) {
								logger
										.debug("Upload " + asset
												+ " on a new thread");
							}
							putAsset(asset, subMon);

							if (logger.isDebugEnabled()) {
								logger.debug("Upload " + asset
										+ " complete");
							}

						} catch (IOException e) {
							throw new RAMRuntimeException(e);
						} finally {
							// Runs on success and on failure, so assets waiting on this one are
							// released either way.
							synchronized (fWhoIsInTheAssetPipeline) {
								fWhoIsInTheAssetPipeline.remove(asset
										.getSessionKey());
							}
						}
					}
				};
				uploadThread = pool[theadPointer] = new Thread(group,
						uploader, "Upload " + asset);
			} else {
				Thread.yield();
			}
			// Wraps around, for example from slot 7 back to slot 0 with a pool of 8.
			theadPointer++;
			theadPointer %= MAX_UPLOAD_THREADS;
		}

		// Started after the slot is assigned, so the join in putAssets always finds it.
		uploadThread.start();
	}

	private RAMStatusMonitor wrapInRAMStatusIfNeeded(
			IProgressMonitor monitor, final int UPLOAD_TICKS) {
		RAMStatusMonitor ramStatusMonitor;
		// A caller's RAMStatusMonitor is reused without a second beginTask; a plain monitor gets a
		// wrapper that begins its own task with the same tick count.
		if (!(monitor instanceof RAMStatusMonitor)) {
			ramStatusMonitor = new RAMStatusMonitor(monitor, UPLOAD_TICKS);
			ramStatusMonitor.beginTask(ClientMessages
					.getString("RAMSession.7"), UPLOAD_TICKS);
		} else {
			ramStatusMonitor = (RAMStatusMonitor) monitor;
		}
		return ramStatusMonitor;
	}

	private boolean keepAtCurrentPosition(List assets, RAMAsset asset)
			throws RAMRuntimeException {
		// Assets without a type or a community, without relationship constraints, or without any
		// relationships always keep their position.
		boolean keepPosition = true;

		//Default this to true - then we will see if it gets overwritten further down

		if (asset.getAssetType() != null && asset.getCommunity() != null) {
			// Only the constraints of the last RelationshipGrouping in the list are used, because
			// the loop overwrites the variable.
			List constatintGroupings = getRelationshipConstaints(asset);

			if (constatintGroupings != null) {
				List relationshipConstraints = null;
				for (int j = 0; j < constatintGroupings.size(); j++) {
					ConstraintGrouping grouping = (ConstraintGrouping) constatintGroupings
							.get(j);
					if (grouping instanceof RelationshipGrouping) {
						relationshipConstraints = ((RelationshipGrouping) grouping)
								.getConstraints();
					}
				}

				if (relationshipConstraints != null) {
					Iterator iterator = relationshipConstraints.iterator();

					while (iterator.hasNext()) {
						RelationshipConstraint constraint = (RelationshipConstraint) iterator
								.next();
						String relName = constraint.getRelationship();
						String requiredType = constraint.getRequiredAssetType();
						int constaintType = constraint.getCountType().getValue();
						int constaintCount = constraint.getCount();

						if (relName != null) {
							Relationship[] relatedAssets = asset
									.getRelationships();
							// Relationships are read from the asset once per constraint, so a
							// relationship removed below is gone for the constraints that follow.
							if (relatedAssets.length > 0) {

								int matchedCount = 0;
								boolean madeQuota = false;

								for (int j = 0; j < relatedAssets.length; j++) {
									RAMRelationship ra = (RAMRelationship) relatedAssets[j];
									// Only relationships with the constraint's type name count
									// toward it.
									if (relName.equals(ra
											.getRelationshipTypeName())) {
										try {
											RAMAsset child = (RAMAsset) ra
													.getChildAsset();

											// A null required type accepts any child. Otherwise
											// the child's asset type URI has to end with it.
											if (requiredType == null
													|| (child.getAssetType() != null
															&& child
																	.getAssetType()
																	.getURI() != null && child
															.getAssetType()
															.getURI()
															.endsWith(
																	requiredType))) {
												// A child counts only if it already exists on the
												// server (isUpdate) or was planned earlier in this
												// batch.
												if (child.isUpdate()
														|| assets
																.contains(child)) {
													matchedCount++;

													// EXACTLY n is met when the match count reaches n.
													// For example, EXACTLY 2 with only one eligible
													// child fails, and the asset is moved later. Going
													// past n stops the scan.
													if (constaintType == ConstraintMatch.EXACTLY) {
														if (matchedCount > constaintCount) {
															//This means we have already uploaded something that does not fit
															//the plot or has been waiting in the pipeline to be checked to upload
															break;
														}
														if (matchedCount == constaintCount) {
															madeQuota = true;
														}
													}
													//We need to keep going until we break out
													else if (constaintType == ConstraintMatch.SAME_OR_LESS) {
														// SAME_OR_LESS is met by any count from 1 to n, so a
														// constraint with no eligible children still fails
														// here.
														if (matchedCount > constaintCount) {
															//This means we have already uploaded something that does not fit
															//the plot or has been waiting in the pipeline to be checked to upload
															break;
														}
														madeQuota = true;

													} else if (constaintType == ConstraintMatch.SAME_OR_MORE) {
														// SAME_OR_MORE is met once the count reaches n and
														// stays met after that.
														if (matchedCount == constaintCount) {

															madeQuota = true;
														}
													}
												}
											}

										} catch (RAMRuntimeException e) {
											//The related asset could not be found
											asset.removeRelationship(ra);
										}
									}
								}
								// Any unmet constraint makes the asset move later in the plan.
								if (!madeQuota) {
									keepPosition = false;

								}
							}
						}
					}
				}

			}
		}

		return keepPosition;
	}

	/**
	 * Uses the community asset type's groupings when the asset has a community and that type
	 * exists. The master type's groupings are used instead when the community type is not local
	 * and its configuration is empty, and also when there is no community at all.
	 * getCommunityAssetType throws when no master type can be found.
	 */
	private List getRelationshipConstaints(RAMAsset asset) {
		String config = null;
		boolean isLocal = false;
		List constatintGroupings = null;

		if (asset.getCommunity() != null) {
			RAMCommunityAssetType communityAssetType = getCommunityAssetType(
					asset.getAssetType(), asset.getCommunity());

			if (communityAssetType != null) {

				config = communityAssetType.getConfiguration();
				isLocal = communityAssetType.isLocal();
				constatintGroupings = communityAssetType.getConstatintGroupings();
			}
		}
		// The master's groupings replace whatever was read from the community type in this case.
		if (!isLocal && Utilities.isEmptyString(config)) {
			constatintGroupings = ((RAMAssetType) asset.getAssetType())
					.getConstatintGroupings();

		}
		return constatintGroupings;
	}

	/**
	 * Reads the whole stream as UTF-8 text, 4096 characters at a time, and closes the given stream
	 * once fully read, so callers must not reuse it.
	 */
	static String readAssetManifest(InputStream streamedManifest)
			throws IOException {
		InputStreamReader reader = new InputStreamReader(streamedManifest,
				"UTF-8");

		final int bufferLen = 4096;

		StringBuffer buff = new StringBuffer();

		char[] content = new char[bufferLen];

		// read returns -1 only at end of stream, so a read of 0 characters keeps the loop going.
		int read = reader.read(content);
		while (read > -1) {
			buff.append(content, 0, read);
			read = reader.read(content);
		}
		streamedManifest.close();

		return buff.toString();
	}

	/**
	 * Carries out one asset's action against the server. DELETE removes it, RETIRE and ARCHIVE
	 * change its state, and every other action validates, packs artifacts and uploads the
	 * manifest, retrying once on a version conflict when forced. Forums, activities, commit and
	 * re-keying follow a successful upload. Every outcome is added to the monitor's status, and
	 * failures are rethrown as RAMRuntimeException. A monitor that is already canceled makes the
	 * whole method a no-op.
	 */
	private void putAsset(final RAMAsset asset, RAMStatusMonitor monitor)
			throws RAMRuntimeException, IOException {
		if (!monitor.isCanceled()) {
			// Budget of 50 ticks: 3 for the archive, 5 for validation, 1 for tags, 20 for the
			// upload, 5 for forums and 3 for activities; a conflict retry takes 10 more.
			final int TOTAL_WORK = 50;
			int workDone = 0;

			monitor.beginTask(ClientMessages.getString("RAMSession.23"),
					TOTAL_WORK);
			File artifacts = null;

			try {
				// The key is saved first because committing can change the asset's session key.
				// The end of the method re-keys fAssets from this old value.
				String oldKey = asset.getSessionKey();

				if (!monitor.isCanceled()) {
					// The three state actions skip validation, the archive and the upload, but
					// still raise the modification event below.
					if (RAMAction.DELETE == asset.getAction()) {
						deleteAsset(asset, new RAMStatusMonitor(monitor, 40));
						workDone += 40;
						String message = MessageFormat
								.format(ClientMessages
										.getString("RAMSession.ASSET_DELETED"),
										asset.toLocalizedString());
						monitor.appendStatus(asset, IStatus.INFO, 13, message, null);
					} else if (RAMAction.RETIRE == asset.getAction()) {
						String message = MessageFormat.format(ClientMessages
								.getString("RAMSession.RETIRE_ASSET"), asset
								.toLocalizedString());
						monitor.subTask(message);

						// A non-empty message array from the server means the state change had
						// problems. Each message is added on its own line to one ERROR status; a
						// null or empty array is reported as success.
						String[] messages = getRAMClient()
								.getRAM1Webservice().changeAssetState(
										asset.getGUID(), asset.getVersion(),
										State.ASSET_RETIRED_NAME, asset.isForce());
						if (messages != null && messages.length > 0) {
							message = MessageFormat.format(ClientMessages
									.getString("RAMSession.PROBLEMS_RETIRING_ASSET"),
									asset.toLocalizedString());

							StringBuffer buf = new StringBuffer(message);
							for (int i = 0; i < messages.length; i++) {
								buf.append("\n" + messages[i]);
							}
							monitor.appendStatus(asset, IStatus.ERROR, 1014, buf
											.toString(), null);

						} else {
							message = MessageFormat
									.format(
											ClientMessages
													.getString("RAMSession.ASSET_WAS_SUCCESSFULLY_RETIRED"),
											asset.toLocalizedString());
							monitor.appendStatus(asset, IStatus.INFO, 14, message,
									null);
						}
					} else if (RAMAction.ARCHIVE == asset.getAction()) {
						String message = MessageFormat.format(ClientMessages
								.getString("RAMSession.ARCHIVE_ASSET"), asset
								.toLocalizedString());
						monitor.subTask(message);

						String[] messages = getRAMClient()
								.getRAM1Webservice().changeAssetState(
										asset.getGUID(), asset.getVersion(),
										State.ASSET_ARCHIVED_NAME, asset.isForce());
						if (messages != null && messages.length > 0) {
							message = MessageFormat
									.format(
											ClientMessages
													.getString("RAMSession.PROBLEMS_ARCHIVING_ASSET"),
											asset.toLocalizedString());

							StringBuffer buf = new StringBuffer(message);
							for (int i = 0; i < messages.length; i++) {
								buf.append("\n" + messages[i]);
							}
							monitor.appendStatus(asset, IStatus.ERROR, 1015, buf.toString(),
									null);

						} else {
							message = MessageFormat
									.format(
											ClientMessages
													.getString("RAMSession.ASSET_WAS_SUCCESSFULLY_ARCHIVED"),
											asset.toLocalizedString());
							monitor.appendStatus(asset, IStatus.INFO, 15, message,
									null);
						}
					} else {
						workDone += 3;
						// The local artifact archive is built first; the same file is sent with
						// the upload and the conflict retry.
						artifacts = asset.getLocalArtifactArchiveFile(new RAMStatusMonitor(monitor, 3));

						// The name marks management style 3 as a home page asset. Such an asset
						// skips validation but still uses the same 5 ticks.
						boolean isHomePageAsset = asset.getManagementStyle() == 3;
						if (!isHomePageAsset && (asset.getAction() == RAMAction.CREATE
								|| asset.getAction() == RAMAction.UPDATE
								|| asset.getAction() == RAMAction.CREATE_DRAFT
								|| asset.getAction() == RAMAction.UPDATE_DRAFT
								|| asset.getAction() == RAMAction.CREATE_AS_IS
								|| asset.getAction() == RAMAction.UPDATE_AS_IS)) {

							monitor.subTask(ClientMessages
									.getString("RAMSession.VALIDATE_ASSET"));

							// Runs the manifest validators once, and both checks below read their
							// result map.
							Map validatorMap = asset.getManifestBuilder()
									.getValidationManager().validate();
							boolean saveAsIsOrDraft = false;

							if (asset.getAction() == RAMAction.CREATE_DRAFT
									|| asset.getAction() == RAMAction.UPDATE_DRAFT
									|| asset.getAction() == RAMAction.CREATE_AS_IS
									|| asset.getAction() == RAMAction.UPDATE_AS_IS) {
								saveAsIsOrDraft = true;
							}

							// Validation errors stop every validated action. Blockers stop only
							// the draft and as-is actions.
							if ((saveAsIsOrDraft && ValidationManager
									.isAnyBlockers(validatorMap))
									|| ValidationManager
											.isAnyErrors(validatorMap)) {
								RAMAssetValidation[] problems = asset
										.validate();

								StringBuffer mainMessage = new StringBuffer(
										MessageFormat.format(ClientMessages
												.getString("RAMSession.ASSET_VALIDATION_FAILED"),
												asset.toLocalizedString()));
								logger.error(mainMessage);

								for (int i = 0; i < problems.length; i++) {
									logger.error(problems[i].getMessage());
									mainMessage
											.append(System
													.getProperty("line.separator") //$NON-NLS-1$
													+ problems[i].getMessage());
								}

								// The exception is added to the status and then thrown; the outer
								// catch adds a create or update failure status for the same asset
								// as well.
								RAMRuntimeException ex = new RAMRuntimeException(
										mainMessage.toString(), true);
								monitor.appendStatus(asset, IStatus.ERROR, 1019,
										mainMessage.toString(), ex);
								workDone = TOTAL_WORK;
								monitor.worked(TOTAL_WORK - workDone);
								monitor.done();

								throw ex;
							}
							workDone += 5;
							monitor.worked(5);
						} else {
							workDone += 5;
							monitor.worked(5);
						}

						String[] owners = (String[]) null;
						// Owner uids are sent only when the owner list was changed; otherwise the
						// argument is null.
						if (asset.getOwnersHaveBeenModified()) {
							owners = new String[asset.getOwners().length];
							for (int i = 0; i < owners.length; i++) {
								owners[i] = asset.getOwners()[i].getUid();
							}
						}

						// Uploads need a community id, so an asset without a community fails here,
						// before any upload.
						if (asset.getCommunity() == null) {
							throw new RAMRuntimeException(
									MessageFormat
											.format(
													ClientMessages.getString("RAMAssetType.COMMUNITY_NOT_FOUND"),
													new Object[1]));
						}

						// Draft actions send saveAsDraft, as-is actions send saveAsIs, and all
						// others send saveAsNormal; a lifecycle action set on the asset is sent
						// in their place, and the server takes it.
						String ACTION = CLIENT_ASSET_UPLOAD_FLAG_SAVE_NORMAL;

						// A lifecycle action set on the asset takes priority over the draft and
						// as-is flags.
						if (asset.getLifecycleAction() != null) {
							ACTION = asset.getLifecycleAction().getIdentifier();
						} else if (asset.getAction() == RAMAction.CREATE_DRAFT
								|| asset.getAction() == RAMAction.UPDATE_DRAFT) {
							ACTION = CLIENT_ASSET_UPLOAD_FLAG_AS_DRAFT;
						} else if (asset.getAction() == RAMAction.CREATE_AS_IS
								|| asset.getAction() == RAMAction.UPDATE_AS_IS) {
							ACTION = CLIENT_ASSET_UPLOAD_FLAG_AS_IS;
						}
						workDone += 1;
						// Tags are sent as one comma-joined string, with 1 tick for preparing
						// them.
						String tagsString = prepareTags(asset,
								new SubProgressMonitor(monitor, 1));

						String message = MessageFormat.format(ClientMessages
								.getString("RAMSession.UPLOAD_TO_SERVER"),
								asset.toLocalizedString());
						monitor.subTask(message);

						// Server progress percentages feed a 20-tick share of this asset's
						// monitor.
						FilePartWithProgress.IUploadProgress iProgress = createUploadMonitor(
								message, new RAMStatusMonitor(monitor, 20));

						// Read once before the upload and used for the conflict retry codes and
						// the final message, since the asset's own state can change after the
						// commit.
						final boolean isUpdate = asset.isUpdate();
						// the asset's date, as the web UI's submit gives it (the expiration policy reads it)
						asset.getManifestBuilder().setDate(new Date());
						// The manifest is serialized after the date is set, so the uploaded text
						// carries the new date.
						String manifest = readAssetManifest(asset
								.getManifestAsStream());

						int revCount = -1;
						try {

							workDone += 20;

							// The server returns the new revision count, which is written back
							// into the manifest below.
							revCount = fRAMClient.uploadAsset(manifest,
									artifacts, asset.getCommunity().getId(),
									ACTION, tagsString, isUpdate, asset
											.getOriginalGUID(), asset
											.getOriginalVersion(), asset
											.isKeepOldVersion(), owners,
									iProgress);
						} catch (RAMServiceException e) {
							// Status 409 is a conflict. Any other status is logged together with
							// the manifest and the archive path, then rethrown to the outer catch.
							int statusCode = e.getStatusCode();

							// Only a conflict can be retried; every other service error ends this
							// asset's upload.
							if (statusCode != 409) {
								//Not a conflict
								String lineSep = System.getProperty("line.separator");
								StringBuffer error = null;
								
									error = new StringBuffer(
											ClientMessages
													.getString("RAMSession.ERROR_UPLOADING_ASSET")
													+ asset + lineSep);
								error.append("Manifest = ");
								error.append(manifest + lineSep);
								error.append("Archive = ");
								error.append(artifacts.getAbsolutePath());
								logger.error(error);
								throw e;
							} else if (!asset.isForce()) {
								// Without force, a conflict is added as an update or create
								// failure and the upload stops.
								logger.error(e.getLocalizedMessage(), e);

								monitor.appendStatus(asset, IStatus.ERROR,
										isUpdate ? 1012
												: 1011, e
												.getLocalizedMessage(), e);
								throw new RAMRuntimeException(e
										.getLocalizedMessage(), e);
							}
							//Parse the value returned by the error.
							String errorMessage = e.getMessage();
							// Takes the leading digits of the error message as the server's
							// revision count. For example, "12 conflict" gives 12.
							int cur = 0;
							while (errorMessage.length() > cur
									&& Character.isDigit(errorMessage
											.charAt(cur))) {
								cur++;
							}
							// With no leading digits, the count is read from the server's copy of
							// the manifest instead.
							if (cur > 0) {
								revCount = Integer.parseInt(errorMessage
										.substring(0, cur));
							} else {
								logger.warn(
										"Failed to parse for revision code : "
												+ errorMessage, e);
								//Read the revision count from the server's copy of the manifest
								AssetSO remoteAsset = fetchAssetFromServer(asset
										.getGUID(), asset.getVersion(), false);
								com.ibm.ram.defaultprofile.Asset parsedAsset = RAMAsset
										.loadManifestFromStream(
												this,
												"ram://create"
														+ remoteAsset.getGUID()
														+ remoteAsset
																.getVersion(),
												new ByteArrayInputStream(
														remoteAsset
																.getManifest()
																.getBytes(
																		"UTF-8")));

								revCount = ManifestAccessor
										.getRevisionCount(parsedAsset);
							}

							// Updating the revision count and serializing the manifest again lets
							// the retry carry the server's count.
							asset.getManifestBuilder().setRevisionCount(revCount);

							manifest = readAssetManifest(asset
									.getManifestAsStream());

							try {
								iProgress = createUploadMonitor(message,
										new RAMStatusMonitor(monitor, 10));

								workDone += 10;

								// The retry is always sent as an update, because the conflict
								// shows the asset already exists.
								revCount = fRAMClient.uploadAsset(manifest,
										artifacts, asset.getCommunity().getId(),
										ACTION, tagsString, true, asset
												.getOriginalGUID(), asset
												.getOriginalVersion(), asset
												.isKeepOldVersion(), owners,
										iProgress);
							} catch (RAMServiceException e1) {
								logger.error(e1.getLocalizedMessage(), e1);
								throw new RAMRuntimeException(e1
										.getLocalizedMessage(), e1);
							}
						}
						
						// Stores the count from whichever upload succeeded.
						asset.getManifestBuilder().setRevisionCount(revCount); 
						
						// A cancel after the upload returns without the forums, activities,
						// commit, re-key and event; the finally block still ends the monitor.
						if (monitor.isCanceled()) {
							return;
						}	

						//Now that the asset exists do something about the forums
						try {
							// Forum and activity failures are added only as warnings, so the asset
							// still counts as uploaded.
							workDone += 5;
							asset
									.updateForums(new RAMStatusMonitor(monitor,
											5));
						} catch (RAMRuntimeException e) {
							monitor
									.appendStatus(
											asset,
											IStatus.WARNING,
											1000,
											ClientMessages
													.getString("RAMSession.36"),
											e);
							logger
									.warn(ClientMessages
											.getString("RAMSession.36"), e);
						}
						try {
							workDone += 3;
							asset
									.uploadActivities(new RAMStatusMonitor(
											monitor, 3));
						} catch (RAMRuntimeException e) {
							monitor
									.appendStatus(
											asset,
											IStatus.WARNING,
											1000,
											ClientMessages
													.getString("RAMSession.37"),
											e);
							logger
									.warn(ClientMessages
											.getString("RAMSession.37"), e);
						}

						// Committed before re-keying, so the session key read below reflects the
						// committed state.
						asset.assetCommited();

						// Success code 12 for an update and 11 for a create, matching the failure
						// codes 1012 and 1011.
						if (isUpdate) {
							String message1 = MessageFormat.format(
									ClientMessages
											.getString("RAMSession.ASSET_WAS_SUCCESSFULLY_UPLOADED"),
									asset.toLocalizedString());
							monitor.appendStatus(asset, IStatus.INFO, 12, message1, null);
						} else {
							String message1 = MessageFormat.format(
									ClientMessages
											.getString("RAMSession.ASSET_CREATED_SUCCESSFULLY"),
									asset.toLocalizedString());
							monitor.appendStatus(asset, IStatus.INFO, 11, message1, null);
						}
						//Need to re-key for the new repoID
						if (!asset.getSessionKey().equals(oldKey)) {
							// Moves the cache entry when the committed asset's key differs from
							// the one it had before the upload.
							fAssets.remove(oldKey);
							fAssets.put(asset.getSessionKey(), asset);
						}
					}

					// Raised for every action that reaches this point, including delete, retire
					// and archive.
					RAMSessionModificationEvent me = new RAMSessionModificationEvent(
							this);
					me.setAssetsModified(true);
					SessionManager.getSessionManager()
							.handleSessionModificationEvent(me);

					workDone = TOTAL_WORK;
					monitor.worked(TOTAL_WORK - workDone);
				}
			} catch (Exception e) {
				// The failure code follows the action: 1013 for delete, 1012 for update and 1011
				// for create.
				if (asset.getAction() == RAMAction.DELETE) {
					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.FAILED_TO_DELETE_THE_ASSET"),
							asset.toLocalizedString());
					monitor.appendStatus(asset, IStatus.ERROR, 1013, message1, e);
					logger.error(message1);
				} else if (asset.isUpdate()) {
					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.FAILED_TO_UPDATE_THE_ASSET"),
							asset.toLocalizedString());
					monitor.appendStatus(asset, IStatus.ERROR, 1012, message1, e);
					logger.error(message1);

				} else {
					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.FAILED_TO_CREATE_THE_ASSET"),
							asset.toLocalizedString());
					monitor.appendStatus(asset, IStatus.ERROR, 1011, message1, e);
					logger.error(message1);
				}

				// A RAMRuntimeException is rethrown unchanged; anything else is wrapped.
				if (e instanceof RAMRuntimeException) {
					workDone = TOTAL_WORK;
					monitor.worked(TOTAL_WORK - workDone);

					throw (RAMRuntimeException) e;
				} else {
					workDone = TOTAL_WORK;
					monitor.worked(TOTAL_WORK - workDone);

					throw new RAMRuntimeException(e.getLocalizedMessage(), e);
				}
			} finally {
				monitor.done();
			}
		}
	}

	/**
	 * Turns the cumulative percentages reported during the upload into monitor ticks on a 100-tick
	 * task. Example: reports of 10 and then 35 call worked(10) and then worked(25), each with a
	 * "(N%)" subtask label.
	 */
	private FilePartWithProgress.IUploadProgress createUploadMonitor(
			final String message, final IProgressMonitor uploadMonitor) {
		FilePartWithProgress.IUploadProgress iProgress;
		final String subTaskName = message;
		uploadMonitor.beginTask(ClientMessages
				.getString("RAMSession.30"), 100);

		iProgress = new FilePartWithProgress.IUploadProgress() {
			// The last percentage reported. A report that does not rise above it is ignored.
			private int fReported = 0;

			public boolean isCanceled() {
				return uploadMonitor.isCanceled();
			}

			public void setProgress(int progress) {
				// Only rising values do work, so a repeated or lower percentage never adds ticks.
				if (fReported < progress) {
					int ticks = progress - fReported;
					if (fReported <= 100) {
						uploadMonitor.worked(ticks);
						uploadMonitor.subTask(subTaskName + " (" + progress
								+ "%)");
					} else {
						uploadMonitor.subTask(subTaskName + " (" + progress
								+ "%)");
					}

					fReported = progress;
				}
			}
		};
		return iProgress;
	}

	/**
	 * Sends one category schema change and then updates the local maps. An update or create
	 * reloads the schema from the URI the server returns and copies it to local storage. Any
	 * failure is added as code 1012 for updates or 1011 otherwise and rethrown; 10 ticks are used
	 * in every case.
	 */
	private void putCategorySchema(RAMCategorySchema categorySchema,
			RAMStatusMonitor monitor) throws RAMRuntimeException {
		if (!monitor.isCanceled()) {
			monitor.beginTask(ClientMessages
					.getString("RAMSession.38"), 10);
			try {
				// A delete loads the cache first so the removals below have maps to act on.
				if (categorySchema.getAction() == RAMAction.DELETE) {
					if (fCategorySchemasByName == null) {
						initCategorySchemaCache();
					}

					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.DELETE_CATEGORY_SCHEMA"),
							categorySchema.getName());
					monitor.subTask(message);

					String name = categorySchema.getName();
					String uri = categorySchema.getURI();
					getRAMClient().getRAM1Webservice()
							.deleteCategorySchemas(new String[] {uri}, new int[0], false);

					if (name != null) {
						fCategorySchemasByName.remove(name);
					}
					if (uri != null) {
						fCategorySchemasByURI.remove(uri);
					}

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.CATEGORY_SCHEMA_WAS_DELETED"),
							categorySchema);
					monitor.appendStatus(categorySchema, IStatus.INFO, 13, message1, null);
				} else if (categorySchema.getAction() == RAMAction.UPDATE) {
					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.UPDATE_CATEGORY_SCHEMA"),
							categorySchema.getName());
					monitor.subTask(message1);

					int[] communityIds = (int[]) null;
					int[] accessKind = (int[]) null;

					// A restricted schema, or a user who is not a repository administrator, sends
					// every community the user administers, each with access kind 1. Otherwise
					// both arrays are null.
					if (categorySchema.isRestricted()
							|| !getUser().isRepositoryAdministrator()) {
						CommunityInformation[] adminCommunities = getRAMClient()
								.getRAM1Webservice().getAdminGroups();
						communityIds = new int[adminCommunities.length];

						accessKind = new int[adminCommunities.length];

						for (int i = 0; i < adminCommunities.length; i++) {
							communityIds[i] = adminCommunities[i].getId();
							accessKind[i] = 1;
						}
					}

					// The returned URI can differ from the old one, so the schema is reloaded from
					// the URI the server gives back.
					String uri = getRAMClient().getRAM1Webservice()
							.updateCategorySchema(categorySchema.getURI(),
									categorySchema.getConfiguration(), false,
									communityIds, accessKind,
									categorySchema.isRestricted(),
									getConstants().getSHARING_TYPE_GLOBAL());

					ResourceSet resSet = getResourceSet();

					// A fresh resource is created and loaded for that URI, and its first content
					// object becomes the schema's new internal model.
					Resource r = resSet.createResource(URI.createURI(uri));
					r.load(Collections.EMPTY_MAP);
					ClassificationSchema newSchema = (ClassificationSchema) r
							.getContents().get(0);

					categorySchema.setInternalClassificationSchema(newSchema);
					//re-key this guy because the URI will have been updateds
					fCategorySchemasByURI.put(uri, categorySchema);
					// The name is stored again in case the update renamed the schema.
					fCategorySchemasByName.put(categorySchema.getName(),
							categorySchema);

					copySchemasToLocalOS(new String[] {uri});

					String message2 = MessageFormat.format(ClientMessages
							.getString("RAMSession.CATEGORY_SCHEMA_UPDATED"),
							categorySchema);
					monitor.appendStatus(categorySchema, IStatus.INFO, 12, message2, null);
				} else {
					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.CREATE_CAT_SCHEMA"),
							categorySchema.getName());
					monitor.subTask(message1);

					int[] communityIds = (int[]) null;
					int[] accessKind = (int[]) null;

					if (categorySchema.isRestricted()
							|| !getUser().isRepositoryAdministrator()) {
						CommunityInformation[] adminCommunities = getRAMClient()
								.getRAM1Webservice().getAdminGroups();
						communityIds = new int[adminCommunities.length];

						accessKind = new int[adminCommunities.length];

						for (int i = 0; i < adminCommunities.length; i++) {
							communityIds[i] = adminCommunities[i].getId();
							accessKind[i] = 1;
						}
					}

					// The last boolean is the negation of isRestricted, unlike the update call
					// above, which passes isRestricted as it is.
					String uri = getRAMClient().getRAM1Webservice()
							.createCategorySchema(
									categorySchema.getConfiguration(),
									communityIds,
									accessKind,
									!categorySchema.isRestricted(),
									getConstants().getSHARING_TYPE_GLOBAL());

					ResourceSet resSet = getResourceSet();

					Resource r = resSet.createResource(URI.createURI(uri));
					r.load(Collections.EMPTY_MAP);
					ClassificationSchema newSchema = (ClassificationSchema) r
							.getContents().get(0);

					categorySchema.setInternalClassificationSchema(newSchema);
					// Created schemas go into the URI map only; getCategorySchema by name does not
					// find them until the cache is reloaded.
					fCategorySchemasByURI.put(uri, categorySchema);
					copySchemasToLocalOS(new String[] {uri});

					String message2 = MessageFormat.format(ClientMessages
							.getString("RAMSession.CAT_SCHEMA_CREATED"),
							categorySchema);
					monitor.appendStatus(categorySchema, IStatus.INFO, 11, message2, null);
				}

				// Committed before the modification event is raised.
				categorySchema.categorySchemaCommited();

				RAMSessionModificationEvent me = new RAMSessionModificationEvent(
						this);
				me.setCategorizationsModified(true);
				SessionManager.getSessionManager()
						.handleSessionModificationEvent(me);
			} catch (Exception e) {
				// Failed deletes and creates both use code 1011; only updates use 1012.
				if (categorySchema.getAction() == RAMAction.UPDATE) {

					monitor.appendStatus(categorySchema, IStatus.ERROR,
							1012, e.getLocalizedMessage(), e);
				} else {

					monitor.appendStatus(categorySchema, IStatus.ERROR,
							1011, e.getLocalizedMessage(), e);
				}
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			} finally {
				monitor.worked(10);
			}
		}
	}

	/**
	 * Sends one community change. A delete removes it from both maps. An update or create sends
	 * the administrators' uids, or the current user's uid when there are none. A created community
	 * gets its server id and is added to the id map. Failures are added to the status and
	 * rethrown.
	 */
	private void putCommunity(final RAMCommunity community,
			RAMStatusMonitor monitor) throws RAMRuntimeException {
		if (!monitor.isCanceled()) {
			monitor.beginTask(ClientMessages
					.getString("RAMSession.42"), 10);
			// Ticks handed to the home page asset commit. The finally block subtracts them so the
			// community still uses 10 in total.
			int delegatedWork = 0;
			try {
				if (community.getAction() == RAMAction.DELETE) {
					if (fCommunitiesByName == null) {
						initCommunitiesCache();
					}

					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.DELETE_COMMUNITY"),
							community.getName());
					monitor.subTask(message);

					String name = community.getName();
					int id = community.getId();
					getRAMClient().getRAM1Webservice().deleteCommunities(
							new int[] {id}, -1);
					// Removed only when the key is known: a null name or an id of -1 skips that
					// map.
					if (name != null) {
						fCommunitiesByName.remove(name);
					}
					if (id != -1) {
						fCommunitiesById.remove(new Integer(id));
					}

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.COMMUNITY_DELETED"),
							community);
					monitor.appendStatus(community, IStatus.INFO, 13, message1, null);
				} else if (community.getAction() == RAMAction.UPDATE) {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.UPDATE_COMMUNITY"),
							community.getName());
					monitor.subTask(message);

					RAMUser[] admins = community.getAdministrators();
					String[] adminids;
					// An empty administrator list falls back to the current user, so the server
					// always gets at least one administrator.
					if (admins.length != 0) {
						adminids = new String[admins.length];
						for (int i = 0; i < admins.length; i++) {
							adminids[i] = admins[i].getUid();
						}
					} else {
						adminids = new String[] {getUser().getUid()};
					}

					// The home page asset is committed before the community update itself, using 5
					// of the 10 ticks.
					if (community.isHomepageAssetDirty()) {
						delegatedWork = 5;
						community
								.commitHomepageAsset(new SubProgressMonitor(
										monitor, delegatedWork));
					}

					getRAMClient().getRAM1Webservice().updateCommunity(
							community.getId(), community.getName(),
							community.getDescription(), adminids);

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.COMMUNITY_UPDATED"),
							community);
					monitor.appendStatus(community, IStatus.INFO, 12, message1, null);
				} else {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.CREATE_COMMUNITY"),
							community.getName());
					monitor.subTask(message);

					RAMUser[] admins = community.getAdministrators();
					String[] adminids;
					if (admins.length != 0) {
						adminids = new String[admins.length];
						for (int i = 0; i < admins.length; i++) {
							adminids[i] = admins[i].getUid();
						}
					} else {
						adminids = new String[] {getUser().getUid()};
					}

					CommunitySO impl = getRAMClient().getRAM1Webservice()
							.createCommunity(community.getName(),
									community.getDescription(), adminids);
					// The name map already holds the community from createCommunity, so only the
					// id map is updated here.
					community.setId(impl.getId());
					fCommunitiesById.put(new Integer(impl.getId()), community);

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.COMMUNITY_CREATED"),
							community);
					monitor.appendStatus(community, IStatus.INFO, 11, message1, null);
				}
				community.communityCommited();

				RAMSessionModificationEvent me = new RAMSessionModificationEvent(
						this);
				me.setCommunitiesModified(true);
				SessionManager.getSessionManager()
						.handleSessionModificationEvent(me);
			} catch (Exception e) {
				if (community.getAction() == RAMAction.UPDATE) {
					monitor.appendStatus(community, IStatus.ERROR,
							1012, e.getLocalizedMessage(), e);
				} else {
					monitor.appendStatus(community, IStatus.ERROR,
							1011, e.getLocalizedMessage(), e);
				}
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			} finally {
				// Example: with a home page commit, 5 ticks go to the commit and 5 here, so the
				// total is 10.
				monitor.worked(10 - delegatedWork);
			}
		}
	}

	/**
	 * Sends one attribute change. An update sends only the differences between the original and
	 * the current valid values. A create stores the new server URI. Any Throwable is rethrown as
	 * RAMRuntimeException without adding an error status; 10 ticks are used in every case.
	 */
	private void putAssetAttribute(RAMAssetAttribute assetAttribute,
			RAMStatusMonitor monitor) throws RAMRuntimeException {
		if (!monitor.isCanceled()) {
			monitor.beginTask(ClientMessages
					.getString("RAMSession.46"), 10);
			try {
				if (assetAttribute.getAction() == RAMAction.DELETE) {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.DELETE_ASSET_ATTRIBUTE"),
							assetAttribute.getName());
					monitor.subTask(message);

					String name = assetAttribute.getName();
					String uri = assetAttribute.getURI();

					// Both map removals check for null, since the caches may never have been
					// loaded.
					getRAMClient().getRAM1Webservice().deleteAttributes(
							new String[] {assetAttribute.getURI()});
					if (fAttributesByName != null) {
						if (name != null) {
							fAttributesByName.remove(name);
						}
					}
					if (fAttributesByURI != null) {
						if (uri != null) {
							fAttributesByURI.remove(uri);
						}
					}

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_ATTRIBUT_DELETED"),
							assetAttribute);
					monitor.appendStatus(assetAttribute, IStatus.INFO, 13, message1, null);
				} else if (assetAttribute.getAction() == RAMAction.UPDATE) {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.UPDATE_ASSET_ATTRIBUTE"),
							assetAttribute.getName());
					monitor.subTask(message);

					// Works out removals and additions. Example: original [a,b] and current [b,c]
					// give removes [a] and adds [c]. A null original list adds every current
					// value, and a null current list removes every original value.
					String[] originalValues = assetAttribute
							.getOriginalValues();
					String[] currentValues = assetAttribute.getValidValues();

					List newValues = new ArrayList();
					List valuesToRemove = new ArrayList();
					// Each value is compared with equals against the other list; matches are kept
					// on the server, not sent.
					if (originalValues != null) {
						for (int i = 0; i < originalValues.length; i++) {
							//If the original does not match a current value delete it.
							String originalValue = originalValues[i];

							if (currentValues != null) {
								boolean removeMatch = true;
								for (int j = 0; j < currentValues.length; j++) {
									String newValue = currentValues[j];
									if (newValue.equals(originalValue)) {
										removeMatch = false;
										break;
									}
								}
								if (removeMatch) {
									valuesToRemove.add(originalValue);
								}
							} else {
								valuesToRemove.add(originalValue);
							}
						}

						//check for the add
						if (currentValues != null) {
							for (int i = 0; i < currentValues.length; i++) {
								//If the current does not match a value in the original add it.
								String newValue = currentValues[i];
								boolean addMatch = true;
								for (int j = 0; j < originalValues.length; j++) {
									String originalValue = originalValues[j];
									if (newValue.equals(originalValue)) {
										addMatch = false;
										break;
									}
								}
								if (addMatch) {
									newValues.add(newValue);
								}
							}
						}
					} else if (currentValues != null) {
						// With no original values, every current value is new.
						for (int i = 0; i < currentValues.length; i++) {
							newValues.add(currentValues[i]);
						}
					}

					String[] adds = (String[]) newValues
							.toArray(new String[newValues.size()]);
					String[] removes = (String[]) valuesToRemove
							.toArray(new String[valuesToRemove.size()]);

					getRAMClient().getRAM1Webservice().updateAttribute(
							assetAttribute.getURI(),
							assetAttribute.getName(),
							assetAttribute.getDescription(),
							assetAttribute.isSingleSetting(), removes, adds,
							null);

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_ATTRIBUTE_UPDATED"),
							assetAttribute);
					monitor.appendStatus(assetAttribute, IStatus.INFO, 12, message1, null);
				} else {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.CREATE_NEW_ATTRIBUTE"),
							assetAttribute.getName());
					monitor.subTask(message);

					// The valid values array is passed for both of the last two parameters.
					AssetAttribute attribute = getRAMClient()
							.getRAM1Webservice().createAttribute(
									assetAttribute.getName(),
									assetAttribute.getDescription(),
									assetAttribute.isRestrictedSetting(),
									assetAttribute.isSingleSetting(),
									assetAttribute.getValidValues(),
									assetAttribute.getValidValues());

					assetAttribute
							.getInternalWebServiceAssetAttribute().setURI(
									attribute.getURI());
					// The name map already holds the attribute from createAssetAttribute, so only
					// the URI map is updated.
					fAttributesByURI.put(attribute.getURI(), assetAttribute);

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ATTRIBUTE_CREATED"),
							assetAttribute.getName());
					monitor.appendStatus(assetAttribute, IStatus.INFO, 11, message1, null);
				}

				assetAttribute.assetAttributeCommited();

				RAMSessionModificationEvent me = new RAMSessionModificationEvent(
						this);
				me.setAttributesModified(true);
				SessionManager.getSessionManager()
						.handleSessionModificationEvent(me);
			} catch (Throwable e) {
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			} finally {
				monitor.worked(10);
			}
		}
	}

	/**
	 * Sends one asset type change. A create copies the server's configuration, id and URI back
	 * onto the type and stores it under the URI. After any of the three actions, the absolute
	 * asset types schema is copied to local storage. A failure is added as 1012 for updates or
	 * 1011 otherwise and rethrown.
	 */
	private void putAssetType(RAMAssetType assetType, RAMStatusMonitor monitor)
			throws RAMRuntimeException {
		if (!monitor.isCanceled()) {
			monitor.beginTask(ClientMessages.getString("RAMSession.50"),
					10);
			try {
				if (assetType.getAction() == RAMAction.DELETE) {
					if (fAssetTypesByName == null) {
						initAssetTypeCache();
					}

					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.DELETE_ASSET_TYPE"),
							assetType.getName());
					monitor.subTask(message);

					String name = assetType.getName();
					String uri = assetType.getURI();
					getRAMClient().getRAM1Webservice().deleteAssetTypes(
							new String[] {uri}, false);
					if (name != null) {
						fAssetTypesByName.remove(name);
					}
					if (uri != null) {
						fAssetTypesByURI.remove(uri);
					}

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_TYPE_DELETED_SUCCESSFULLY"),
							assetType);
					monitor.appendStatus(assetType, IStatus.INFO, 13, message1, null);
				} else if (assetType.getAction() == RAMAction.UPDATE) {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.UPDATE_ASSET_TYPE"),
							assetType.getName());
					monitor.subTask(message);

					getRAMClient().getRAM1Webservice().updateAssetType(
							assetType.getURI(), assetType.getName(),
							assetType.getDescription(),
							assetType.getConfiguration(),
							assetType.isRestricted(), assetType.isPrivate(),
							assetType.getCommunityAssetTypeSOs());

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_TYPE_WAS_UPDATED"),
							assetType);
					monitor.appendStatus(assetType, IStatus.INFO, 12, message1, null);
				} else {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.CREATE_NEW_ASSET_TYPE"),
							assetType.getName());
					monitor.subTask(message);

					// Kept so the configuration the server returns can be written into the type's
					// internal data.
					AssetTypeSO internalAssetType = assetType.getInternalAssetType();

					AssetTypeSO impl = getRAMClient().getRAM1Webservice()
							.createAssetType(assetType.getName(),
									assetType.getDescription(),
									assetType.getConfiguration(),
									assetType.isRestricted(),
									assetType.isPrivate(),
									(CommunityAssetType[]) (Object) assetType.getCommunityAssetTypeSOs());

					// The server may return a different configuration than the one sent, and the
					// local copy takes the server's.
					internalAssetType.setConfiguration(impl.getConfiguration());

					assetType.setId(impl.getId());
					assetType.setURI(impl.getURI());
					fAssetTypesByURI.put(assetType.getURI(), assetType);

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_TYPE_CREATE"),
							assetType);
					monitor.appendStatus(assetType, IStatus.INFO, 11, message1, null);
				}

				//Create an absolute URI
				String assetTypeSchemaURI = "classif/assetTypesSchema.xmi#/";
				// Resolves the relative asset types schema path against the session's resource
				// set, so the refreshed schema can be copied locally.
				URI absoluteURI = Utilities.createClassificationSchemaURI(
						assetTypeSchemaURI, getResourceSet());

				copySchemasToLocalOS(new String[] {absoluteURI.toString()});

				assetType.assetTypeCommited();
				RAMSessionModificationEvent me = new RAMSessionModificationEvent(
						this);
				me.setAssetTypesModified(true);
				SessionManager.getSessionManager()
						.handleSessionModificationEvent(me);

				// Only the success path adds the 10 ticks; this method has no finally.
				monitor.worked(10);
			} catch (Exception e) {
				if (assetType.getAction() == RAMAction.UPDATE) {
					monitor.appendStatus(assetType, IStatus.ERROR,
							1012, e.getLocalizedMessage(), e);
				} else {
					monitor.appendStatus(assetType, IStatus.ERROR,
							1011, e.getLocalizedMessage(), e);
				}
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Sends one community asset type change; the master type is committed afterwards. A delete
	 * drops the master from the local maps only when the master is private. A create takes the
	 * master's id and URI from the server reply. Failures use 1012 for update, 1013 for delete and
	 * 1011 for create.
	 */
	private void putCommunityAssetType(
			RAMCommunityAssetType communityAssetType,
			RAMStatusMonitor monitor) throws RAMRuntimeException {
		if (!monitor.isCanceled()) {
			monitor.beginTask(ClientMessages.getString("RAMSession.50"),
					10);
			try {
				if (communityAssetType.getAction() == RAMAction.DELETE) {
					if (fAssetTypesByName == null) {
						initAssetTypeCache();
					}

					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.DELETE_ASSET_TYPE"),
							communityAssetType);
					monitor.subTask(message);

					RAMAssetType assetType = (RAMAssetType) communityAssetType
							.getMasterAssetType();
					getRAMClient().getRAM1Webservice().deleteCommunityAssetType(communityAssetType);
					
					// Only a private master type is removed locally when one of its community
					// types is deleted; a shared master stays cached.
					if ( assetType.isPrivate() ) {
							if (assetType.getName() != null) {
						       fAssetTypesByName.remove(assetType.getName());
						    }
						    if (assetType.getURI() != null) {
						        fAssetTypesByURI.remove(assetType.getURI());
						    }						
					}


					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_TYPE_DELETED_SUCCESSFULLY"),
							assetType);
					monitor.appendStatus(communityAssetType, IStatus.INFO, 13, message1, null);
				} else if (communityAssetType.getAction() == RAMAction.UPDATE) {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.UPDATE_ASSET_TYPE"),
							communityAssetType.getName());
					monitor.subTask(message);

					getRAMClient().getRAM1Webservice().updateCommunityAssetTypes(communityAssetType);

					
					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_TYPE_WAS_UPDATED"),
							communityAssetType);
					monitor.appendStatus(communityAssetType, IStatus.INFO, 12, message1, null);
				} else {
					
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.CREATE_NEW_ASSET_TYPE"),
							communityAssetType);
					monitor.subTask(message);

					RAMAssetType assetType = (RAMAssetType) communityAssetType
							.getMasterAssetType();
					
					CommunityAssetType communityType = getRAMClient().getRAM1Webservice()
							.createCommunityAssetType(assetType.getName(),communityAssetType);

					// The server returns the master type it created or used, and its id and URI
					// are copied onto the local master.
					AssetType impl = communityType.getMasterAssetType();

					assetType.setId(impl.getId());
					assetType.setURI(impl.getURI());
					fAssetTypesByURI.put(assetType.getURI(), assetType);

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.ASSET_TYPE_CREATE"),
							assetType);
					monitor.appendStatus(communityAssetType, IStatus.INFO, 11, message1, null);
				}

				//Create an absolute URI
				String assetTypeSchemaURI = "classif/assetTypesSchema.xmi#/";
				// The same schema refresh as putAssetType, so local asset type data follows the
				// change.
				URI absoluteURI = Utilities.createClassificationSchemaURI(
						assetTypeSchemaURI, getResourceSet());

				copySchemasToLocalOS(new String[] {absoluteURI.toString()});

				((RAMAssetType) communityAssetType.getMasterAssetType())
						.assetTypeCommited();
				RAMSessionModificationEvent me = new RAMSessionModificationEvent(
						this);
				me.setAssetTypesModified(true);
				SessionManager.getSessionManager()
						.handleSessionModificationEvent(me);
			} catch (Exception e) {
				if (communityAssetType.getAction() == RAMAction.UPDATE) {
					monitor.appendStatus(communityAssetType, IStatus.ERROR,
							1012, e.getLocalizedMessage(), e);
				} else if (communityAssetType.getAction() == RAMAction.DELETE) {
					monitor.appendStatus(communityAssetType, IStatus.ERROR,
							1013, e.getLocalizedMessage(), e);
				} else {
					monitor.appendStatus(communityAssetType, IStatus.ERROR,
							1011, e.getLocalizedMessage(), e);
				}
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			} finally {
				monitor.worked(10);
			}
		}
	}

	/**
	 * Sends one relationship type change for its preferred end. A delete removes both ends from
	 * both maps. An update adds an error status, since relationship types cannot be updated, but
	 * the commit and event still run. A create sends the reverse type's names or, without one, the
	 * reverse name for both.
	 */
	private void putRelationshipType(
			RAMRelationshipType relationshipType, RAMStatusMonitor monitor )
			throws RAMRuntimeException {
		if (!monitor.isCanceled()) {
			monitor.beginTask(ClientMessages.getString("RAMSession.54"),
					10);
			
			// The server is always sent the preferred end, so a change queued on the reverse end
			// is applied through its pair.
			if ( !relationshipType.isPreferredEnd() ) {
				relationshipType = (RAMRelationshipType)relationshipType.getReverseType();
			}			

			try {
				if (relationshipType.getAction() == RAMAction.DELETE) {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.DELETE_REL_TYPE"),
							relationshipType.getName());
					monitor.subTask(message);

					String name = relationshipType.getName();
					String displayName = relationshipType.getDisplayName();
					String revName = relationshipType.getReverseType().getName();
					String revDisplayName = relationshipType.getReverseType()
							.getDisplayName();

					// The delete is sent with the preferred end's name only; the local entries for
					// both ends are removed afterwards.
					getRAMClient().getRAM1Webservice().deleteAssetRelationType(name);

					if (name != null) {
						fRelationshipTypeByName.remove(name);
					}
					if (displayName != null) {
						fRelationshipTypeByDisplayName.remove(displayName);
					}
					if (revName != null) {
						fRelationshipTypeByName.remove(revName);
					}
					if (revDisplayName != null) {
						fRelationshipTypeByDisplayName.remove(revDisplayName);
					}

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.REL_TYPE_DELETED"),
							relationshipType);
					monitor.appendStatus(relationshipType, IStatus.INFO, 13, message1, null);
				} else if (relationshipType.getAction() == RAMAction.UPDATE) {
					monitor
							.appendStatus(
									relationshipType,
									IStatus.ERROR,
									1012,
									ClientMessages
											.getString("RAMRelationshipType.not_updateable"),
									null);
				} else {
					String message = MessageFormat.format(ClientMessages
							.getString("RAMSession.CREATE_REL_TYPE"),
							relationshipType.getName());
					monitor.subTask(message);

					// A reverse type object gives separate name and display name; otherwise the
					// stored reverse name fills both.
					if (relationshipType.getReverseType() != null) {

						getRAMClient().getRAM1Webservice()
								.createAssetRelationType(
										relationshipType.getName(),
										relationshipType.getDisplayName(),
										relationshipType.getReverseType()
												.getName(),
										relationshipType.getReverseType()
												.getDisplayName());
					} else {

						getRAMClient().getRAM1Webservice()
								.createAssetRelationType(
										relationshipType.getName(),
										relationshipType.getDisplayName(),
										relationshipType.getReverseName(),
										relationshipType.getReverseName());

					}

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.REL_TYPE_CREATED"),
							relationshipType);
					monitor.appendStatus(relationshipType, IStatus.INFO, 11, message1, null);

				}

				relationshipType.relationshipTypeCommited();
				RAMSessionModificationEvent me = new RAMSessionModificationEvent(
						this);
				me.setRelationshipTypesModified(true);
				SessionManager.getSessionManager()
						.handleSessionModificationEvent(me);
			} catch (Exception e) {
				if (relationshipType.getAction() == RAMAction.UPDATE) {
					monitor.appendStatus(relationshipType, IStatus.ERROR,
							1012, e.getLocalizedMessage(), e);
				} else {
					monitor.appendStatus(relationshipType, IStatus.ERROR,
							1011, e.getLocalizedMessage(), e);
				}
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			} finally {
				monitor.worked(10);
			}
		}
	}

	/**
	 * Joins tag strings with commas and no trailing separator. Example: tags a and b give "a,b",
	 * and no tags give "". Either way the monitor is begun and finished, so the caller's
	 * sub-monitor always completes.
	 */
	private String prepareTags(RAMAsset asset, IProgressMonitor monitor)
			throws RAMRuntimeException {
		StringBuffer tagsString = new StringBuffer();

		// Casts the tags to RAMAssetTag, so every tag has to be this session's implementation.
		if (asset.getTags().length != 0) {
			RAMAssetTag[] tags = (RAMAssetTag[]) asset.getTags();
			monitor.beginTask(ClientMessages
					.getString("RAMSession.58"), tags.length);
			String message = MessageFormat.format(ClientMessages
					.getString("RAMSession.PREPARE_ASSET_TAGS"), asset
					.toLocalizedString());
			monitor.subTask(message);

			for (int i = 0; i < tags.length; i++) {

				tagsString.append(tags[i].getTag());
				if (i < tags.length - 1) {
					tagsString.append(TAG_DELIM);
				}
				monitor.worked(1);
			}
			monitor.done();
		} else {
			monitor.beginTask(ClientMessages
					.getString("RAMSession.57"), 1);
			monitor.worked(1);
			monitor.done();
		}

		return tagsString.toString();
	}

	public Locale getLocale() {
		return fLocale;
	}

	/**
	 * Treats Hebrew (both the legacy "iw" and "he" codes), Arabic, Persian and Urdu as
	 * right-to-left. A null locale returns false.
	 */
	boolean isRightToLeftLocale() {
		boolean isBidi = false;
		if (fLocale != null) {
			String lang = fLocale.getLanguage();
			if ("iw".equals(lang) || "he".equals(lang) || "ar".equals(lang)
					|| "fa".equals(lang) || "ur".equals(lang)) {
				isBidi = true;
			}
		}
		return isBidi;
	}

	public void setLocale(Locale locale) {
		fLocale = locale;
	}

	/**
	 * The address of the repository's web application (its pages and artifacts), as the server
	 * tells it.
	 */
	public String getWebServerURL() {
		return getRAMClient().getWebServerPath();
	}

	/**
	 * Defaults to a "local_ram_store" folder under the JVM temp directory. Example: a temp dir of
	 * "/tmp" gives "/tmp/local_ram_store". A value set through the setter is returned unchanged.
	 */
	public String getLocalStorageLocation() {
		if (fLocalStorageLocation == null) {
			fLocalStorageLocation = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$

			// The separator is added only when the temp path lacks a trailing one, so the result
			// never has a doubled separator.
			if (!fLocalStorageLocation.endsWith(System
					.getProperty("file.separator"))) {
				fLocalStorageLocation += System.getProperty("file.separator"); //$NON-NLS-1$
			}

			fLocalStorageLocation += "local_ram_store"; //$NON-NLS-1$
		}

		return fLocalStorageLocation;
	}

	public void setLocalStorageLocation(String localStorageLocation) {
		fLocalStorageLocation = localStorageLocation;
	}

	File getLocalStorageFolder() throws IOException {
		// Creates only the last path level, and does not check mkdir's result; a missing parent
		// leaves the folder absent.
		File file = new File(getLocalStorageLocation());

		if (!file.exists()) {
			file.mkdir();
		}

		return file;
	}

	public String getRAMServerURL() {
		return fRAMServerURL;
	}

	public String getRAMServerLoginid() {
		return fRAMServerLoginid;
	}

	/**
	 * Fetched from the server once per session and reused. It goes through fetchUser, so the same
	 * instance is also in the uid cache.
	 */
	public RAMUser getUser() throws RAMRuntimeException {
		if (fUser == null) {
			try {
				UserInformation remoteUser = getRAMClient().getRAM1Webservice().getUser();
				fUser = fetchUser(remoteUser);
			} catch (Exception e) {
				throw new RAMRuntimeException(e.getLocalizedMessage(), e);
			}
		}
		return fUser;
	}

	/**
	 * Re-keys only assets that have neither an original GUID nor an original version. It returns
	 * the key the caller should use from now on, which is the old key when nothing changed.
	 */
	String rehashIfNeeded(RAMAsset asset, String oldKey) {
		String ret = oldKey;

		if (asset.getOriginalGUID() == null
				&& asset.getOriginalVersion() == null) {
			String newKey = asset.getSessionKey();

			if (!newKey.equals(oldKey)) {
				fAssets.put(newKey, asset);
				fAssets.remove(oldKey);
				ret = newKey;
			}
		}
		return ret;
	}

	/**
	 * Moves the type to its new name and display name keys when either one changed, and reports
	 * whether any map changed.
	 */
	boolean rehashIfNeeded(RAMRelationshipType relationshipType,
			String oldName, String oldDisplayName) {
		boolean modified = false;

		String newKey = relationshipType.getName();
		String newDisplayName = relationshipType.getDisplayName();

		if (!newKey.equals(oldName)) {
			fRelationshipTypeByName.put(newKey, relationshipType);
			fRelationshipTypeByName.remove(oldName);
			modified = true;
		}

		if (!newDisplayName.equals(oldDisplayName)) {
			fRelationshipTypeByDisplayName.put(newDisplayName, relationshipType);
			fRelationshipTypeByDisplayName.remove(oldDisplayName);
			modified = true;
		}

		return modified;
	}

	/**
	 * Moves the community in the name map only; the id map is not touched.
	 */
	String rehashIfNeeded(RAMCommunity community, String oldName) {
		String ret = oldName;

		String newKey = community.getName();

		if (!newKey.equals(oldName)) {
			fCommunitiesByName.put(newKey, community);
			fCommunitiesByName.remove(oldName);
			ret = newKey;
		}

		return ret;
	}

	/**
	 * Returns null for types it does not recognize. Callers such as cache, remove and put then
	 * ignore the object.
	 */
	String getSessionKey(IRAMSessionObject cachedObject) {
		String ret = null;
		if (cachedObject instanceof RAMAsset) {
			RAMAsset asset = (RAMAsset) cachedObject;
			ret = asset.getSessionKey();
		} else if (cachedObject instanceof RAMAssetType) {
			RAMAssetType assetType = (RAMAssetType) cachedObject;
			ret = assetType.getSessionKey();
		} else if (cachedObject instanceof RAMAssetAttribute) {
			RAMAssetAttribute assetAttribute = (RAMAssetAttribute) cachedObject;
			ret = assetAttribute.getSessionKey();
		} else if (cachedObject instanceof RAMCategorySchema) {
			RAMCategorySchema categorySchema = (RAMCategorySchema) cachedObject;
			ret = categorySchema.getSessionKey();
		} else if (cachedObject instanceof RAMCommunity) {
			RAMCommunity ramCommunity = (RAMCommunity) cachedObject;
			ret = ramCommunity.getSessionKey();
		} else if (cachedObject instanceof RAMRelationshipType) {
			RAMRelationshipType ramRelationshipTYpe = (RAMRelationshipType) cachedObject;
			ret = ramRelationshipTYpe.getSessionKey();
		} else if (cachedObject instanceof RAMUser) {
			RAMUser ramUser = (RAMUser) cachedObject;
			ret = ramUser.getSessionKey();
		} else if ( cachedObject instanceof RAMCommunityAssetType ) 
		{
			RAMCommunityAssetType ramCommunityAssetType = (RAMCommunityAssetType) cachedObject;
			ret = ramCommunityAssetType.getSessionKey();
		}
		return ret;
	}

	/**
	 * Drops the object from the local maps. An asset also loses its manifest resource from the
	 * resource set, its queue and modified entries and its cache key. An attribute is removed from
	 * the name map only.
	 */
	public void remove(IRAMSessionObject cachedObject) {

		String key = getSessionKey(cachedObject);
		if (key == null) {
			return;
		}

		if (cachedObject instanceof RAMAsset) {
			RAMAsset asset = (RAMAsset) cachedObject;

			// Removing the manifest resource keeps the shared resource set from holding models of
			// assets no longer in the session.
			Resource resource = asset.getManifestBuilder().getManifestResource();
			getResourceSet().getResources().remove(resource);
			fAssetQueue.remove(asset);
			fModified.remove(asset);
			fAssets.remove(key);
		} else if (cachedObject instanceof RAMCommunity) {
			RAMCommunity community = (RAMCommunity) cachedObject;
			fCommunitiesById.remove(new Integer(community.getId()));
			fCommunitiesByName.remove(community.getName());
		} else if (cachedObject instanceof RAMCategorySchema) {
			RAMCategorySchema schema = (RAMCategorySchema) cachedObject;
			fCategorySchemasByName.remove(schema.getName());
			fCategorySchemasByURI.remove(schema.getURI());
		} else if (cachedObject instanceof RAMAssetType) {
			RAMAssetType type = (RAMAssetType) cachedObject;
			fAssetTypesByName.remove(type.getName());
			fAssetTypesByURI.remove(type.getURI());
		} else if (cachedObject instanceof RAMAssetAttribute) {
			RAMAssetAttribute attribute = (RAMAssetAttribute) cachedObject;
			// The URI map keeps the attribute, so getAssetAttributeByURI can still return it.
			fAttributesByName.remove(attribute.getName());
		} else if (cachedObject instanceof RAMCommunity) {
			RAMCommunity ramCommunity = (RAMCommunity) cachedObject;
			fCommunitiesById.remove(new Integer(ramCommunity.getId()));
			fCommunitiesByName.remove(ramCommunity.getName());
		} else if (cachedObject instanceof RAMRelationshipType) {
			RAMRelationshipType ramRelationshipType = (RAMRelationshipType) cachedObject;
			fRelationshipTypeByDisplayName.remove(ramRelationshipType
					.getDisplayName());
			fRelationshipTypeByName.remove(ramRelationshipType.getName());
		}
	}

	/**
	 * Sends one cached object to the server, choosing the put method by its type. Objects with no
	 * key or not dirty only complete 100 ticks. Status code 2 is set even when the put throws, and
	 * the status is returned.
	 */
	public RAMStatus put(IRAMSessionObject cachedObject,
			IProgressMonitor monitor) {
		String key = getSessionKey(cachedObject);
		if (monitor == null)
			monitor = new NullProgressMonitor();

		// A plain monitor is begun with 100 ticks and wrapped, so the put methods can add
		// statuses.
		if (!(monitor instanceof RAMStatusMonitor)) {
			monitor.beginTask(ClientMessages
					.getString("RAMSession.23"), 100);
			monitor = new RAMStatusMonitor(monitor, 100);
		}

		RAMStatusMonitor ramStatusMonitor = (RAMStatusMonitor) monitor;

		RAMStatus status = ramStatusMonitor.getStatus();

		try {
			// Clean objects are skipped, so calling put twice sends the change once.
			if (key != null && cachedObject.isDirty()) {
				if (cachedObject instanceof RAMAsset) {
					RAMAsset asset = (RAMAsset) cachedObject;
					try {
						putAsset(asset, ramStatusMonitor);
					} catch (RAMRuntimeException e) {
						throw e;
					} catch (IOException e) {
						throw new RAMRuntimeException(e.getLocalizedMessage(), e);
					}
				} else if (cachedObject instanceof RAMCommunity) {
					RAMCommunity community = (RAMCommunity) cachedObject;
					putCommunity(community, ramStatusMonitor);
				} else if (cachedObject instanceof RAMCategorySchema) {
					RAMCategorySchema schema = (RAMCategorySchema) cachedObject;
					putCategorySchema(schema, ramStatusMonitor);
				} else if (cachedObject instanceof RAMAssetType) {
					RAMAssetType type = (RAMAssetType) cachedObject;
					putAssetType(type, ramStatusMonitor);
				} else if (cachedObject instanceof RAMAssetAttribute) {
					RAMAssetAttribute attribute = (RAMAssetAttribute) cachedObject;
					putAssetAttribute(attribute, ramStatusMonitor);
				} else if (cachedObject instanceof RAMRelationshipType) {
					RAMRelationshipType relationshipType = (RAMRelationshipType) cachedObject;
					putRelationshipType(relationshipType, ramStatusMonitor);
				} else if (cachedObject instanceof RAMUser) {
					RAMUser ramUser = (RAMUser) cachedObject;
					putUser(ramUser, ramStatusMonitor);
				} else if ( cachedObject instanceof RAMCommunityAssetType) 
				{
					RAMCommunityAssetType ramCommunityAssetType = (RAMCommunityAssetType) cachedObject;
					putCommunityAssetType(ramCommunityAssetType, ramStatusMonitor);					
				}
			} else {
				// Keeps the monitor's progress even when nothing is sent.
				monitor.beginTask(ClientMessages
						.getString("RAMSession.23"), 100);
				monitor.worked(100);
			}
		} finally {
			// Runs after success or failure; the same status object is returned.
			ramStatusMonitor.getStatus().setCode(2);
		}
		return status;
	}

	/**
	 * A registered user is updated; an unregistered one is registered. A null reply to an update
	 * is reported as error 1012. Registration failures are reported as 1016 and rethrown. Only the
	 * registration path raises a users-modified event. 10 ticks are used in every case.
	 */
	private void putUser(RAMUser user, RAMStatusMonitor monitor)
	{
		String message = MessageFormat.format(ClientMessages
				.getString("RAMSession.UPDATE_USER"), user);
		monitor.beginTask(message, 10);
		try {
			// Placeholder users built for unknown ids are not registered, so putting one registers
			// it on the server.
			if (user.isRegistered()) {

				UserInformation info;

				try {
					info = getRAMClient().getRAM1Webservice().updateUser(
							user.getUid(), user.getName(), user.getPhone(),
							user.getEmail(), 0, 0, null, null);
				} catch (RAMRuntimeException e) {
					throw e;
				} catch (Throwable e) {
					throw new RAMRuntimeException(e.getLocalizedMessage(), e);
				}

				if (info != null) {
					user.setInternalUser(info);

					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.USER_UPDATED_SUCCESSFULLY"),
							user);
					monitor.appendStatus(user, IStatus.INFO, 12, message1, null);
				} else {
					String message1 = MessageFormat.format(ClientMessages
							.getString("RAMSession.USER_NOT_UPDATED"), user);
					monitor.appendStatus(user, IStatus.ERROR, 1012, message1, null);
					logger.error(message1);
				}
			} else {
				String message1 = MessageFormat.format(ClientMessages
						.getString("RAMSession.REGISTER_USER"), user);
				// Begins the monitor again with the registration message.
				monitor.beginTask(message1, 10);

				UserInformation info;

				try {
					info = getRAMClient()
							.getRAM1Webservice()
							.registerUser(user.getUid(), user.getName(),
									user.getPhone(), user.getEmail(), 0, 0);
				} catch (RAMRuntimeException e) {
					String message2 = MessageFormat.format(ClientMessages
							.getString("RAMSession.USER_NOT_CREATED"), user);

					monitor.appendStatus(user, IStatus.ERROR, 1016, message2, null);
					logger.error(message2);

					throw e;
				} catch (Throwable e) {
					String message2 = MessageFormat.format(ClientMessages
							.getString("RAMSession.USER_NOT_CREATED"), user);

					monitor.appendStatus(user, IStatus.ERROR, 1016, message2, null);
					logger.error(message2);

					throw new RAMRuntimeException(message2, e);
				}

				if (info != null) {
					user.setInternalUser(info);

					String message2 = MessageFormat.format(ClientMessages
							.getString("RAMSession.USER_CREATED"), user);
					monitor.appendStatus(user, IStatus.INFO, 16, message2, null);
				}

				// notify listeners that the users changed
				RAMSessionModificationEvent me = new RAMSessionModificationEvent(
						this);
				// Raised even when the server returned no user information.
				me.setUsersModified(true);
				SessionManager.getSessionManager()
						.handleSessionModificationEvent(me);
			}

		} finally {
			monitor.worked(10);
		}
	}

	/**
	 * Synchronized, and skips objects already listed or without a key, so each object is listed at
	 * most once.
	 */
	synchronized void cache(IRAMSessionObject cachedObject) {
		String key = getSessionKey(cachedObject);
		if (key != null && !fModified.contains(cachedObject)) {
			fModified.add(cachedObject);
		}
	}

	/**
	 * Add the asset to a queue to upload.   The force mode will be set to 
	 * false with this call.
	 * @param asset
	 */
	public void queueAssetForPut(RAMAsset asset) {
		queueAssetForPut(asset, false);
	}

	/**
	 * Add the asset to a queue to upload.  
	 * @param asset
	 * @param force
	 */
	public void queueAssetForPut(RAMAsset asset, boolean force) {

		// An object with no session key is never queued.
		String key = getSessionKey(asset);
		if (key != null) {
			// The force flag is set even when the asset is already queued, so the last call
			// decides the mode.
			asset.setForce(force);
			if (!fAssetQueue.contains(asset)) {
				fAssetQueue.add(asset);
			}
		}
	}

	/**
	 * Takes the object off both the modified list and the upload queue, and keeps it in the lookup
	 * maps.
	 */
	synchronized void uncache(IRAMSessionObject cachedObject) {

		String key = getSessionKey(cachedObject);
		if (key != null) {
			fModified.remove(cachedObject);
			fAssetQueue.remove(cachedObject);
		}

	}

	/**
	 * Removes the asset only from the upload queue; it stays in fModified and fAssets.
	 */
	public void dequeueAssetForPut(RAMAsset asset) {
		String key = getSessionKey(asset);
		if (key != null) {
			fAssetQueue.remove(asset);
		}

	}

	public void setUser(RAMUser user) {
		fUser = user;
	}

	RAMClient getRAMClient() {
		return fRAMClient;
	}

	public void release() {
		// The session is released from the SessionManager first, then the client is disconnected.
		SessionManager.getSessionManager().releaseSession(this);

		if ( fRAMClient != null ) {
			fRAMClient.disconnect();
		}
	}

	@Override
	protected void finalize() throws Throwable {
	}
}
