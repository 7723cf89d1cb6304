/*
 * Wraps one repository asset record and loads its manifest, artifacts, owners and identities
 * lazily on first use. getAssetSDO reloads the record by database id when it has been cleared, and
 * most getters go through it or through getManifestAccessor. resetAsset clears the record and most
 * caches but keeps assetDBId, so the next getter reloads fresh data. Collisions reported by
 * IRepositoryAccess while building a manifest cause a reset and one more try before a
 * RAMRuntimeException is thrown. When the asset is not downloadable, URL artifact references are
 * blanked in every manifest handed out.
 */
package com.ibm.ram.repository.assets;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetRating;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.sdo.util.SDOUtility;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.UserInformationWithUser;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RAMAsset implements IAsset, IInternalAsset, IInternalAssetInformation {

	@SuppressWarnings("nls")
	private static final Logger logger = Logger.getLogger(RAMAsset.class);

	/**
	 * Held softly so the garbage collector may drop the parsed manifest under memory pressure;
	 * getManifestAccessor then rebuilds it.
	 */
	private SoftReference<ManifestAccessor> manifestAccessor;

	/**
	 * Softly held cache of artifact wrappers built by getArtifacts; getArtifact searches it when
	 * it is present.
	 */
	private SoftReference<IArtifact[]> artifacts;

	private Asset_sdo assetSDO;

	private AssetIdentification submissionAssetIdentification;

	private AssetIdentification mainAssetIdentification;

	private AssetIdentification thisIdentification;

	/**
	 * Key used to reload the record after a reset; the constructor overwrites the -1 through
	 * setAssetSDO, and resetAsset never clears it.
	 */
	private int assetDBId = -1;

	private IUserInformation[] owners;

	private boolean downloadable;

	private String id;

	private String version;

	private String[] stateWorkflowIds;

	private SearchOwnerInformationSO[] searchOwners;

	/**
	 * The record must be non-null, because setAssetSDO reads its id, external id and version at
	 * once.
	 */
	public RAMAsset(Asset_sdo assetSDO, boolean downloadable) {
		setAssetSDO(assetSDO);
		this.downloadable = downloadable;
	}

	private ManifestAccessor getInternalAccessor() {
		return manifestAccessor != null ? manifestAccessor.get() : null;
	}

	private IArtifact[] getInternalArtifacts() {
		return artifacts != null ? artifacts.get() : null;
	}

	/**
	 * Resets only when a manifest is already cached, so the next getManifestAccessor call rebuilds
	 * it and blanks its URL references.
	 */
	void setNotDownloadable() {
		if (isDownloadable()) {
			this.downloadable = false;
			if (getInternalAccessor() != null) {
				resetAsset();
			}
		}
	}

	public boolean isDownloadable() {
		return this.downloadable;
	}

	public RAMAsset(Asset_sdo assetSDO) {
		this(assetSDO, true);
	}

	public void resetAsset() {
		assetSDO = null;
		id = null;
		version = null;
		manifestAccessor = null;
		artifacts = null;
		owners = null;
		submissionAssetIdentification = null;
		mainAssetIdentification = null;
		thisIdentification = null;
	}

	/**
	 * Two attempts are made: the counter is tested at 2 and then at 1, and the loop exits at 0. A
	 * collision resets the asset, so the second attempt reloads the record by database id. The
	 * message of the last collision goes into the thrown RAMRuntimeException.
	 */
	public ManifestAccessor getManifestAccessor() {
		ManifestAccessor cached = getInternalAccessor();
		if (cached == null) {
			@SuppressWarnings("nls")
			String exceptionMsg = "";
			int collisionCount = 2;
			while (collisionCount-- > 0) {
				try {
					ManifestAccessor ma = IRepositoryAccess.FACTORY.getInstance().getManifestAccessorFromAsset(getAssetSDO());
					// Cached before URL stripping, so the cached manifest and the returned one are
					// the same object.
					this.manifestAccessor = new SoftReference<ManifestAccessor>(ma);
					if (!isDownloadable()) {
						processForDownloadable(ma);
					}

					return ma;
				} catch (CollisionDetectedException e) {
					resetAsset();
					exceptionMsg = e.getMessage();
				}
			}
			throw new RAMRuntimeException(exceptionMsg);
		}
		return cached;
	}

	/**
	 * The flag is checked again here, so this method does nothing for a downloadable asset even if
	 * a caller invokes it anyway.
	 */
	private void processForDownloadable(ManifestAccessor accessor) {
		if (!isDownloadable()) {
			Solution solution = accessor.getSolution();
			if (solution != null) {
				processFolderForDownloadable(solution.getArtifact());
			}
		}
	}

	/**
	 * Only the artifacts directly in the given list are visited; for each URL artifact the
	 * reference value is set to null, and the artifact itself stays in the list.
	 */
	private void processFolderForDownloadable(List artifacts) {
		Iterator itr = artifacts.iterator();
		while (itr.hasNext()) {
			Artifact artifact = (Artifact) itr.next();
			if (ManifestAccessor.isURLArtifact(artifact)) {
				if (artifact.getReference() != null) {
					artifact.getReference().setValue(null); 
				}
			}
		}
	}

	/**
	 * Makes the same two attempts as getManifestAccessor but throws a fixed message.
	 * ManifestBuilder can be passed to processForDownloadable, so it is a ManifestAccessor
	 * subtype.
	 */
	public ManifestBuilder getManifestBuilder(boolean duplicate) {
		int collisionRetryCount = 2;
		while (collisionRetryCount-- > 0)
			try {
				ManifestBuilder bldr = IRepositoryAccess.FACTORY.getInstance().getManifestBuilderFromAsset(getAssetSDO(),duplicate);
				if (!downloadable)
					processForDownloadable(bldr);
				return bldr;
			} catch (CollisionDetectedException e) {
				resetAsset();
			}
		throw new RAMRuntimeException("Asset has an irrepairable collision detected.");
	}

	/**
	 * Unlike the boolean overload, a missing asset is also retried after a reset, and the last
	 * exception message becomes the RAMRuntimeException text.
	 */
	public ManifestBuilder getManifestBuilder(int updateType) {
		@SuppressWarnings("nls")
		String exceptionMsg = "";
		int collisionRetryCount = 2;
		while (collisionRetryCount-- > 0) {
			try {
				ManifestBuilder bldr = IRepositoryAccess.FACTORY.getInstance().getManifestBuilderFromAsset(getAssetSDO(), updateType);
				if (!downloadable) {
					processForDownloadable(bldr);
				}
				return bldr;
			} catch (CollisionDetectedException e) {
				resetAsset();
				exceptionMsg = e.getMessage();
			} catch (AssetNotFoundException e) {
				resetAsset();
				exceptionMsg = e.getMessage();
			}
		}
		throw new RAMRuntimeException(exceptionMsg);
	}

	public String getDescription() {
		if (getManifestAccessor().getDescription() != null) {
			return getManifestAccessor().getDescription();
		}
		return null;

	}

	public String getId() {

		// id is set only inside setAssetSDO, so loading the record fills it; it stays null if the
		// asset cannot be found.
		if (id == null) {
			getAssetSDO();
		}
		return id;
	}

	public String getName() {

		return getManifestAccessor().getName();
	}

	public String getShortDescription() {

		return getManifestAccessor().getShortDescription();
	}

	public State getState() {

		return getAssetSDO().getState();
	}

	public String getVersion() {
		if (version == null) {
			getAssetSDO();
		}
		return version;
	}

	/**
	 * Returns null when the record is gone, because the AssetNotFoundException is only logged.
	 * Callers that dereference the result then fail with NullPointerException.
	 */
	public Asset_sdo getAssetSDO() {
		if (this.assetSDO == null) {
			try {
				primGetAssetSDO();
			} catch (AssetNotFoundException e) {
				logger.error("Asset not found", e);
			}
		}
		return assetSDO;
	}

	private Asset_sdo primGetAssetSDO() throws AssetNotFoundException {
		if (this.assetSDO == null) {
			// Only the first asset of the returned root is used.
			RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getAssetForId(assetDBId);
			setAssetSDO(root.getAssets().get(0));
		}
		return assetSDO;
	}

	/**
	 * The reset clears every cached value, so the check always queries the repository instead of
	 * trusting an old record.
	 */
	public boolean isExisting() {
		resetAsset();
		try {
			if (primGetAssetSDO() != null) {
				return true;
			}
		} catch (AssetNotFoundException e) {
			//no op
		}
		return false;
	}

	/**
	 * Each reload goes through here, which keeps id, version and assetDBId in step with the
	 * record.
	 */
	private void setAssetSDO(Asset_sdo assetSdo) {
		this.assetSDO = assetSdo;
		this.assetDBId = assetSdo.getId();
		this.id = assetSdo.getExternalId();
		this.version = assetSdo.getVersion();
	}

	public Date getLastModified() {
		return getAssetSDO().getLastModified();
	}

	@Override
	public String toString() {
		// Forces a reload so a deleted asset shows its database id instead of failing on a null
		// record.
		try {
			primGetAssetSDO();
			return "id: " + getId() + ",name: " + getName() + ",version: " + getVersion(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (AssetNotFoundException e) {
			return "id: " + assetDBId + " asset no longer exists."; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public ResourceGroup getGroup() {
		return getAssetSDO().getResourceGroup();
	}

	public AssetType getType() {
		return getAssetSDO().getAssetType();
	}

	public String getTypeStr() {
		return getType() != null ? getType().getName() : ""; //$NON-NLS-1$
	}

	/**
	 * Cached in owners; the list is sized to all relationships, but only the owner entries that
	 * pass the filter are copied into the array.
	 */
	public IUserInformation[] getOwners() {
		if (owners == null) {
			List<UserInformationWithUser> ownersList = new ArrayList<UserInformationWithUser>(getAssetSDO().getUserRelationships().size());

			for (UserRelationship ur : getAssetSDO().getUserRelationships()) {
				// skip user id -2, keep only owner relationships
				if ((ur.getUserId() != -2) && (ur.getRelationship() == AssetRelationshipKind.OWNER_LITERAL)) {
					UserInformationWithUser owner = new UserInformationWithUser(ur.getUser());
					ownersList.add(owner);
				}
			}

			owners = ownersList.toArray(new IUserInformation[ownersList.size()]);
		}

		return owners;
	}

	public int getDbId() {
		return assetDBId;
	}

	public String getGroupStr() {

		return (getGroup() != null ? getGroup().getName() : ""); //$NON-NLS-1$
	}

	public int getGroupId() {
		return (getGroup() != null ? getGroup().getId() : -1);
	}

	public int getCommunityId() {
		return (getGroupId());
	}

	/**
	 * Fixed relevance for every asset.
	 */
	public int getRelevance() {
		return 100;
	}

	public String getStateStr() {
		return (getState() != null ? SDOUtility.getStateDisplayName(getState()) : ""); //$NON-NLS-1$
	}

	/**
	 * Details are wrapped in the order the manifest lists them. A null details object yields an
	 * empty array that is not cached, so the next call reads the manifest again.
	 */
	public IArtifact[] getArtifacts() {

		IArtifact[] cached = getInternalArtifacts();
		if (cached == null) {
			ManifestAccessor acc = getManifestAccessor();

			ArtifactDetails artifactDetails = acc.getArtifactDetails();

			if (artifactDetails == null) {
				return new IArtifact[0];
			}

			IArtifact[] artifactArray = new IArtifact[artifactDetails.getArtifactDetails().size()];

			int idx = 0;
			for (Iterator<ArtifactDetail> iter = artifactDetails.getArtifactDetails().iterator(); iter.hasNext();) {
				ArtifactDetail artifactDetail = iter.next();
				artifactArray[idx++] = new RAMArtifact(this, artifactDetail);
			}
			this.artifacts = new SoftReference(artifactArray);
			return artifactArray;
		}
		return cached;
	}

	/**
	 * Without a cache, a fresh RAMArtifact is built from the manifest entry and the cache is left
	 * unfilled. With a cache, the cached wrapper is returned. An empty cached array gives null.
	 */
	public IArtifact getArtifact(String path, String name) {
		IArtifact[] cached = getInternalArtifacts();
		if (cached == null) {
			ManifestAccessor acc = getManifestAccessor();

			ArtifactDetails artifactDetails = acc.getArtifactDetails();

			if (artifactDetails == null) {
				return null;
			}

			// Normalizes the path to the leading-slash form: "" becomes "/" and "docs/a" becomes
			// "/docs/a". Both the path and the name must then match exactly.
			if (path.length() == 0) {
				path = "/"; //$NON-NLS-1$
			} else if (path.charAt(0) != '/') {
				path = "/" + path; //$NON-NLS-1$
			}

			List details = artifactDetails.getArtifactDetails();
			for (Iterator itr = details.iterator(); itr.hasNext();) {
				ArtifactDetail detail = (ArtifactDetail) itr.next();

				if (!UtilitiesCommon.objectsEqual(detail.getPath(), path)) {
					continue;
				}

				if (!UtilitiesCommon.objectsEqual(detail.getName(), name)) {
					continue;
				}
				return new RAMArtifact(this, detail);
			}
		} else if (cached.length > 0) {
			if (path.length() == 0) {
				path = "/"; //$NON-NLS-1$
			} else if (path.charAt(0) != '/') {
				path = "/" + path; //$NON-NLS-1$
			}

			for (int i = 0; i < cached.length; i++) {
				IArtifact detail = cached[i];

				if (!UtilitiesCommon.objectsEqual(detail.getPath(), path)) {
					continue;
				}

				if (!UtilitiesCommon.objectsEqual(detail.getName(), name)) {
					continue;
				}
				return detail;
			}
		}
		return null;
	}

	/**
	 * Not cached; each call wraps the builder's details in new updatable artifacts that are tied
	 * to that builder.
	 */
	public IArtifactUpdatable[] getArtifacts(ManifestBuilder bldr) {

		ArtifactDetails artifactDetails = bldr.getArtifactDetails();

		if (artifactDetails == null) {
			return new IArtifactUpdatable[0];
		}

		IArtifactUpdatable[] result = new IArtifactUpdatable[artifactDetails.getArtifactDetails().size()];

		int idx = 0;
		for (Iterator iter = artifactDetails.getArtifactDetails().iterator(); iter.hasNext();) {
			ArtifactDetail artifactDetail = (ArtifactDetail) iter.next();
			result[idx++] = new RAMArtifactUpdatable(this, artifactDetail, bldr);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, which compares only the database id; for example, id 5 hashes to
		// 155.
		final int prime = 31;
		return prime * assetDBId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final RAMAsset other = (RAMAsset) obj;
		if (assetDBId == other.assetDBId) {
			return true;
		}
		return false;
	}

	/**
	 * Queried from the repository on every call; 0.0 is returned when there is no rating.
	 */
	public double getAvgRating() {
		AssetRating rating = IRepositoryAccess.FACTORY.getInstance().getAssetRating(getDbId());
		if (rating != null) {
			return rating.getRating();
		}
		return 0.0;
	}

	public int getStateId() {
		return getState() != null ? getState().getId() : -1;
	}

	public ManagementStyle getManagementStyle() {
		return getAssetSDO().getManagementStyle();
	}

	public void loadAssetInformationFields() {
	}

	public boolean isSubmissionPending() {
		if (this.getAssetSDO().getPending() == AssetPendingStatus.PENDING_LITERAL) {
			return true;
		}

		return false;
	}

	public int getRevisionCount() {
		return this.getAssetSDO().getRevisionCount();
	}

	/**
	 * A submission copy finds its main asset by looking up the negated database id; for example,
	 * 42 looks up -42. When that lookup fails, a "deleted" placeholder is cached and returned.
	 */
	public AssetIdentification getMainAssetIdentification() {
		if (mainAssetIdentification == null) {
			if (!isSubmissionAsset()) {
				mainAssetIdentification = getAssetIdentification();
				return mainAssetIdentification;
			} else {
				try {

					mainAssetIdentification = AssetManager.getInstance().getAssetIdentification(-this.assetDBId);
					return mainAssetIdentification;
				} catch (AssetNotFoundException e) {
					mainAssetIdentification = new AssetIdentification("deleted", "deleted", false, null); //$NON-NLS-1$ //$NON-NLS-2$
					return mainAssetIdentification;
				}
			}
		} else {
			return mainAssetIdentification;
		}
	}

	/**
	 * Returns this asset's own identity when it is the copy. When a submission is pending, it
	 * finds the copy through the negated database id. Otherwise it returns null, and null is not
	 * cached, so later calls check again.
	 */
	public AssetIdentification getSubmissionAssetIndentification() {
		if (submissionAssetIdentification == null) {
			if (isSubmissionAsset()) {
				submissionAssetIdentification = getAssetIdentification();
				return submissionAssetIdentification;
			} else if (isSubmissionPending()) {
				try {
					submissionAssetIdentification = AssetManager.getInstance().getAssetIdentification(-this.assetDBId);
					return submissionAssetIdentification;
				} catch (AssetNotFoundException e) {
					submissionAssetIdentification = new AssetIdentification("deleted", "deleted", false, null); //$NON-NLS-1$ //$NON-NLS-2$
					return submissionAssetIdentification;
				}
			} else {
				return null;
			}
		} else {
			return submissionAssetIdentification;
		}
	}

	/**
	 * Cached after the first call, and also when the asset is missing, in which case the cached
	 * value is the "deleted" placeholder.
	 */
	public AssetIdentification getAssetIdentification() {
		if (thisIdentification == null) {

			try {
				this.primGetAssetSDO();
				thisIdentification = new AssetIdentification(getId(), getVersion(), isSubmissionAsset(), null);
				return thisIdentification;
			} catch (AssetNotFoundException e) {
				thisIdentification = new AssetIdentification("deleted", "deleted", false, null); //$NON-NLS-1$ //$NON-NLS-2$
				return thisIdentification;
			}

		} else {
			return thisIdentification;
		}
	}

	public boolean isSubmissionAsset() {
		if (this.getAssetSDO().getPending() == AssetPendingStatus.PENDING_COPY_LITERAL) {
			return true;
		}

		return false;
	}

	/**
	 * Fills the same array as getWorkflowId and returns element 1 of it; resetAsset does not clear
	 * this array.
	 */
	public String getJazzStateId() {
		if (stateWorkflowIds == null) {
			getWorkflowId();
		}
		return stateWorkflowIds[1];
	}

	public String getWorkflowId() {
		if (stateWorkflowIds == null) {
			State state = getAssetSDO().getState();
			String workflowAndStateStr = state != null ? state.getWorkflowId() : null;
			// The state's combined workflow string, or null when there is no state, is split by
			// LifecycleUtilities, and element 0 is returned as the workflow id.
			stateWorkflowIds = LifecycleUtilities.getWorkflowAndStateId(workflowAndStateStr);
		}
		return stateWorkflowIds[0];
	}

	public String getResourceURI() {

		// Builds "/oslc/assets/<id>/<version>" with both parts URL-encoded.
		return "/oslc/assets/" + JAXButil.urlEncode(getId()) + "/" + JAXButil.urlEncode(getVersion()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Built once from getOwners and kept, because resetAsset does not clear searchOwners.
	 */
	public SearchOwnerInformationSO[] getSearchOwnerInformation() {
		if (searchOwners == null) {

			IUserInformation[] ownerInfos = getOwners();
			searchOwners = new SearchOwnerInformationSO[ownerInfos.length];
			for (int i = 0; i < ownerInfos.length; i++) {
				IUserInformation owner = ownerInfos[i];
				searchOwners[i] = new SearchOwnerInformationSO(owner.getName(), owner.getEmail(), owner.getUid());
			}
		}
		return searchOwners;
	}
}
