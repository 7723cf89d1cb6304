package com.ibm.ram.internal.rich.core.model;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetRatings;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rich.core.model.mappers.AssetInformationMapper;
import com.ibm.ram.internal.rich.core.model.mappers.AssetMapper;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.AssetFileHandler;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetEvent;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.AssetStateAction;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.util.DiscussionUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

/**
 * Reads an asset from its repository again and brings what the server tells of it into the asset's
 * cache in its connection: permissions, tags, ratings, forums, activities, versions, state, statistics,
 * expiration and the server's artifacts.
 */
public class RefreshServerAssetJob extends Job {

	private static final Logger logger = Logger.getLogger(RefreshServerAssetJob.class);

	protected final AssetFileObject asset;

	private final RepositoryConnection connection;

	private final AssetCache cache;

	private List relatedAssets;

	private String errorMessage;

	/**
	 * @param isWorkspace whether the asset is in the workspace (the job's name tells)
	 */
	public RefreshServerAssetJob(AssetFileObject assetFile, RepositoryConnection connection, AssetCache cache,
			boolean isWorkspace) {
		super(assetFile.getAssetManifest().getName() != null ? assetFile.getAssetManifest().getName() : "");//$NON-NLS-1$
		this.asset = assetFile;
		this.connection = connection;
		this.cache = cache;
	}

	/** The related assets of the manifest, as the asset is refreshed with them. */
	public void setRelatedAssets(List relatedAssets) {
		this.relatedAssets = relatedAssets;
	}

	/** The message of the last refresh's failure, or null when it succeeded. */
	public String getErrorMessage() {
		return errorMessage;
	}

	protected IStatus run(IProgressMonitor monitor) {
		errorMessage = null;
		try {
			AssetIdentification id = AssetFileUtilities.getServerAssetIdentification(asset, connection);
			AssetSO serverAsset = RAMServiceUtilities.getAsset(connection, id, true, true, true, true, true, true,
					true, true, true, false);
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
			refreshClientAsset(serverAsset, connection, asset, cache, relatedAssets);
			refreshArtifactInformation(serverAsset, asset, cache, connection);
			Lifecycle lifecycle = null;
			try {
				lifecycle = RESTUtilities.getCurrentLifecycle(asset, connection);
			} catch (RAMServiceException e) {
				logger.warn("Unable to determine lifecycle for asset", e); //$NON-NLS-1$
			}
			refreshClientAssetStates(cache, lifecycle, false);
			return Status.OK_STATUS;
		} catch (RAMServiceException e) {
			if (e.getCause() instanceof AssetNotFoundException) {
				// the server has no such asset yet (a new asset or version): nothing to refresh
				return Status.OK_STATUS;
			}
			logger.warn(e.getMessage(), e);
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			return StatusUtil.newErrorStatus(errorMessage, e);
		}
	}

	/**
	 * Brings the server's asset into its cache: the user's permissions, its tags, ratings, forums (with their
	 * topics and posts), activities, versions, state, statistics, expiration, time and, where the server gave it, its
	 * manifest and its revision count.
	 */
	public static void refreshClientAsset(AssetSO serverAsset, RepositoryConnection connection,
			AssetFileObject assetFile, AssetCache cache, List relatedAssets) {
		if (serverAsset == null || cache == null) {
			return;
		}
		AssetPermissionSO permission = serverAsset.getPermission();
		if (permission != null) {
			AssetFileHandler.saveAssetPermissionToCache(permission.getAssetID(), permission.getAssetVersion(), permission, cache);
		}
		AssetTag[] tags = serverAsset.getTags();
		if (tags != null) {
			cache.getCachedTags().clear();
			for (int i = 0; i < tags.length; i++) {
				cache.addTagItem(1, tags[i].getLabel(), tags[i].getTag(), tags[i].getOwner() != null ? tags[i].getOwner().getUid() : null);
			}
		}
		if (serverAsset.getOwners() != null && !cache.isLocalOwnersChanged()) { // owners changed in the editor stay for its Update
			cache.getOwners().clear();
			cache.getOwners().addAll(Arrays.asList(UserMapper.map(serverAsset.getOwners())));
		}
		AssetRatings ratings = serverAsset.getRatings();
		if (ratings != null) {
			cache.getCachedRatingItems().clear();
			AssetFeedback[] feedback = ratings.getFeedback();
			for (int i = 0; feedback != null && i < feedback.length; i++) {
				UserItem user = UserMapper.map(feedback[i].getUser());
				cache.addRatingItem(feedback[i].getRating(), feedback[i].isAnonymous(), user != null ? user.getUID() : null,
						feedback[i].getComment(), feedback[i].getTimestamp(), user);
			}
		}
		if (serverAsset.getForums() != null) {
			cache.getCachedForums().clear();
			try { // read from the server's asset, which holds their topics and posts
				Forum[] forums = DiscussionUtil.getForumsForAsset(connection, serverAsset, null);
				if (forums != null) {
					cache.getCachedForums().addAll(Arrays.asList(forums));
				}
			} catch (RAMServiceException e) {
				logger.warn(e.getMessage(), e);
			}
		}
		AssetEventSO[] events = serverAsset.getEvents();
		if (events != null) { // the activities that the General and Statistics pages list
			cache.getAssetEvents().clear();
			for (int i = 0; i < events.length; i++) {
				AssetEvent event = WsmodelFactory.eINSTANCE.createAssetEvent();
				event.setShortDescription(events[i].getShortDescription());
				event.setDescription(events[i].getDescription());
				event.setCreatedTime(events[i].getCreatedTime());
				event.setUser(UserMapper.map(events[i].getAuthor()));
				cache.getAssetEvents().add(event);
			}
		}
		com.ibm.ram.common.data.AssetInformation[] versions = serverAsset.getAssetVersions();
		if (versions != null) {
			cache.getAssetVersions().clear();
			for (int i = 0; i < versions.length; i++) {
				AssetInformation version = WsmodelFactory.eINSTANCE.createAssetInformation();
				AssetInformationMapper.map(connection, version, versions[i]);
				cache.getAssetVersions().add(version);
			}
		}
		if (serverAsset.getState() != null) {
			AssetState state = WsmodelFactory.eINSTANCE.createAssetState();
			state.setId(Integer.toString(serverAsset.getState().getId()));
			state.setName(serverAsset.getState().getName());
			cache.setServerState(state);
		}
		if (serverAsset.getMetrics() != null) {
			cache.getCachedAssetMetrics().clear();
			cache.addAssetMetric(AssetMapper.map(serverAsset.getMetrics()));
		}
		cache.setAssetExpiration(serverAsset.getExpirationTime());
		cache.setRemoteTimestamp(serverAsset.getLastModified()); // the server's time of the asset, as a download stamps it
		if (serverAsset.getManifest() != null) {
			// the server's manifest, which the synchronization compares the asset with, and its revision count, which
			// the asset editor compares the asset file's with (Merge with latest)
			AssetFileUtilities.setLastKnownServerManifest(cache, serverAsset.getCommunity() != null ? serverAsset
					.getCommunity().getId() : cache.getLastKnownServerManifestCommunity(), serverAsset.getManifest());
			try {
				cache.setLastKnownServerRevisionCount(ManifestAccessor.getRevisionCount(AssetFileUtilities
						.loadManifestFromAssetManifest(connection, serverAsset)));
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
			}
		}
	}

	/**
	 * Keeps the time of each of the server's artifacts, those in its folders too, in the details of
	 * the cache, under the artifact's path in the solution.
	 */
	public static void refreshArtifactInformation(AssetSO serverAsset, AssetFileObject assetFile, AssetCache cache,
			RepositoryConnection connection) throws RAMServiceException {
		refreshArtifactTimes(serverAsset == null ? null : serverAsset.getArtifacts(), null, cache);
	}

	/** The server gives a folder's artifacts as its children, without their path. */
	private static void refreshArtifactTimes(com.ibm.ram.common.data.Artifact[] artifacts, String folder, AssetCache cache) {
		for (int i = 0; artifacts != null && i < artifacts.length; i++) {
			String parent = folder != null ? folder : artifacts[i].getPath();
			String path = parent == null || parent.length() == 0 ? artifacts[i].getName() : parent + '/' + artifacts[i].getName();
			if (artifacts[i] instanceof FolderArtifact) {
				refreshArtifactTimes(((FolderArtifact) artifacts[i]).getChildren(), path, cache);
			}
			ArtifactDetail detail = cache.getArtifactDetail(path);
			if (detail == null) {
				detail = WsmodelFactory.eINSTANCE.createArtifactDetail();
				cache.addArtifactDetail(path, detail);
			}
			// a folder has no time on the server (0, unset): -1, no time, which the download does not stamp
			detail.setServerTimestamp(artifacts[i].getCreationDate() > 0 ? artifacts[i].getCreationDate() : -1);
		}
	}

	/**
	 * The state the asset is in as the editor shows it: without a lifecycle, the server's state by
	 * its name (the editor takes a state with an id as a lifecycle's), whose actions are the review
	 * options where the server asks for them; in a lifecycle, the lifecycle's state of that name,
	 * whose exit conditions are the actions to take.
	 */
	public static void refreshClientAssetStates(AssetCache cache, Lifecycle lifecycle, boolean askOriginalReviewOptions) {
		if (cache != null && lifecycle == null && cache.getServerState() != null) {
			AssetState state = WsmodelFactory.eINSTANCE.createAssetState();
			state.setName(cache.getServerState().getName());
			if (askOriginalReviewOptions) { // the review options, as the submit sends them (ReviewProcessSelectionDialog)
				String[][] options = { { "saveAsNormal", Messages.ASSET_SUBMIT_REVIEW_PROCESS_1 }, //$NON-NLS-1$
						{ "saveAsIs", Messages.ASSET_SUBMIT_REVIEW_PROCESS_2 }, { "saveAsDraft", Messages.ASSET_SUBMIT_REVIEW_PROCESS_3 } }; //$NON-NLS-1$ //$NON-NLS-2$
				for (String[] option : options) {
					AssetStateAction action = WsmodelFactory.eINSTANCE.createAssetStateAction();
					action.setId(option[0]);
					action.setName(option[1]);
					state.getActions().add(action);
				}
			}
			cache.setCurrentState(state);
		} else if (cache != null && cache.getServerState() != null) {
			StateConfiguration configuration = LifecycleUtilities.getStateConfigurationByName(lifecycle, cache.getServerState().getName());
			if (configuration != null) {
				AssetState state = WsmodelFactory.eINSTANCE.createAssetState();
				state.setId(JAXBLinksUtil.getStateIdentifier(configuration.getState()));
				state.setName(cache.getServerState().getName());
				for (ExitCondition condition : configuration.getExitConditions()) {
					AssetStateAction action = WsmodelFactory.eINSTANCE.createAssetStateAction();
					action.setId(JAXBLinksUtil.getActionIdentifier(condition.getAction()));
					action.setName(JAXButil.toString(condition.getAction().getTitle()));
					state.getActions().add(action);
				}
				cache.setCurrentState(state);
			}
		}
	}
}
