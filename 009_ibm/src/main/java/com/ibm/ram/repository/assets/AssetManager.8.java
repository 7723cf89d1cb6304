package com.ibm.ram.repository.assets;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.AbstractMimeTypeResolver;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositoryValidationManager;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class AssetManager {

	private static final Logger logger = Logger.getLogger(AssetManager.class);

	/**
	 * Marker stored in the asset cache for an identification that could not be resolved, so later
	 * lookups return null without asking the repository again. It is compared by identity only.
	 */
	private static AssetInfo ASSET_NOT_FOUND;
	/**
	 * Marker stored per identification in preprocessRelationships when no history entry exists. It
	 * is compared by identity, so any later occurrence of that relationship is skipped without
	 * another lookup.
	 */
	private static final IRepositoryAccess.CurrentAssetFromHistory HISTORY_NOT_FOUND;

	/**
	 * Makes sure the other asset has its own relationship entry for this asset's exact version,
	 * and adds one if it is missing. Then it saves the other asset. Lock, collision, deadlock and
	 * already-exists failures skip that save and do not stop the caller. AssetNotFoundException
	 * propagates.
	 */
	private void processMultiRangeRelationships(IAsset asset, IRepositoryAccess repos, IUser user, AssetInfo other,
			RelatedAsset otherRelatedAsset) throws IRepositoryAccess.AssetNotFoundException {
		RelatedAsset ra = other.getManifestBuilder().getRelatedAsset(otherRelatedAsset.getAssetId(),
				asset.getVersion(), otherRelatedAsset.getRelationshipType());

		if (ra == null) {
			// Captured before the builder is edited, so processRelationships can compare the old
			// relationships with the updated ones.
			List oldOtherRelatedAssets = other.asset.getManifestAccessor().getRelatedAssets();

			RelatedAsset relatedAsset = other.getManifestBuilder().addRelatedAsset(asset.getManifestAccessor(),
					otherRelatedAsset.getRelationshipType());

			// copy the relationship's description
			Description description = DefaultprofileFactory.eINSTANCE.createDescription();
			description.setValue(otherRelatedAsset.getDescription().getValue());
			relatedAsset.setDescription(description);

			addMessage(other, "event.multirangerelationshipaddition.comment",
					new Object[] { relatedAsset.getRelationshipType(), relatedAsset.getAssetId(),
							relatedAsset.getAssetVersion() });
			ManifestBuilder mb = null;
			try {
				try {
					mb = other.getManifestBuilder();

					// Wraps the SDO before primUpdateAsset runs, keeping a handle on the
					// pre-update asset for processRelationships.
					IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset) other.asset).getAssetSDO());

					IAsset assetAfterUpdate = primUpdateAsset(other.asset, repos, mb, false, null, user, null,
							getChangeMap(other.asset.getManifestAccessor(), mb, false), other.changes,
							other.createMetric, false);

					processRelationships(tempAssetToUpdate, oldOtherRelatedAssets, assetAfterUpdate,
							Collections.EMPTY_SET, repos, user);
				} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
					logger.warn("Already exists", e);
				} catch (IRepositoryAccess.DeadlockException e) {
					// the update is skipped
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// the update is skipped
				} catch (IRepositoryAccess.AssetLockedException e) {
					logger.warn("Asset locked.", e);
				}
			} finally {
				// we no longer need the manifest builder
				mb = null;
			}
		}
	}

	/**
	 * Acts only when compareVersions puts the recorded version before this asset's version. The
	 * existing relationship is then moved forward to this version and the other asset is saved.
	 * Save failures are handled as in processMultiRangeRelationships.
	 */
	private void processHigherRangeRelationship(IAsset asset, IRepositoryAccess repos, IUser user, AssetInfo other,
			RelatedAsset otherRelatedAsset) throws IRepositoryAccess.AssetNotFoundException {
		int i = com.ibm.ram.internal.common.util.Utilities.compareVersions(otherRelatedAsset.getAssetVersion(),
				asset.getVersion());

		if (i < 0) {
			List oldOtherRelatedAssets = other.asset.getManifestAccessor().getRelatedAssets();

			RelatedAsset ra = other.getManifestBuilder().getRelatedAsset(otherRelatedAsset.getAssetId(),
					asset.getVersion(), otherRelatedAsset.getRelationshipType());

			// Drops any entry already pointing at the new version, so retargeting the existing
			// entry does not leave two entries for the same asset and version.
			if (ra != null) {
				other.getManifestBuilder().removeRelatedAsset(ra);
			}

			// Read before setAssetVersion overwrites it, so the message can show both the new and
			// the previous version.
			String previousVersion = otherRelatedAsset.getAssetVersion();
			otherRelatedAsset.setAssetVersion(asset.getVersion());
			otherRelatedAsset.setName(asset.getName());
			addMessage(other, "event.rangerelationshipaddition.comment",
					new Object[] { otherRelatedAsset.getRelationshipType(), otherRelatedAsset.getAssetId(),
							otherRelatedAsset.getAssetVersion(), otherRelatedAsset.getAssetId(), previousVersion });

			ManifestBuilder mb = null;
			try {
				try {
					mb = other.getManifestBuilder();

					IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset) other.asset).getAssetSDO());

					IAsset assetAfterUpdate = primUpdateAsset(other.asset, repos, mb, false, null, user, null,
							getChangeMap(other.asset.getManifestAccessor(), mb, false), other.changes,
							other.createMetric, false);

					processRelationships(tempAssetToUpdate, oldOtherRelatedAssets, assetAfterUpdate,
							Collections.EMPTY_SET, repos, user);
				} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
					logger.warn("Already exists", e);
				} catch (IRepositoryAccess.DeadlockException e) {
					// the update is skipped
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// the update is skipped
				} catch (IRepositoryAccess.AssetLockedException e) {
					logger.warn("Asset locked.", e);
				}
			} finally {
				// we no longer need the manifest builder
				mb = null;
			}
		}
	}

	/**
	 * Marks the asset as changed and as needing a metric. The change log is created only on the
	 * first call, with the objects as its header arguments. Later calls only set the flags.
	 */
	private void addMessage(AssetInfo assetInfo, String messageKey, Object[] objects) {
		assetInfo.changed = true;
		assetInfo.createMetric = true;

		StoredMessage sw = assetInfo.changes;

		if (sw == null) {
			assetInfo.changes = sw = new StoredMessage(CoreMessages.class);
			sw.addMessage("event.relationshipchanges.comment", objects);

		}

	}

	private AssetRelationType getOtherEnd(RelatedAsset relation,
			AssetRelationshipManager.AssetRelationTypesLookup lookup) {
		AssetRelationType fromType = lookup.getFromName(relation.getRelationshipType());

		return (fromType != null) ? fromType.getOtherEnd() : null;
	}

	/**
	 * Appends one add or remove line to the asset's change log. On first use it creates the log
	 * with a header naming the asset the change came from.
	 */
	private void addMessage(boolean addRelationship, String relationship, IAsset fromAsset, AssetInfo toasset) {
		toasset.changed = true;
		toasset.createMetric = true;

		StoredMessage sw = toasset.changes;

		if (sw == null) {
			toasset.changes = sw = new StoredMessage(CoreMessages.class);
			sw.addMessage("event.relationshipchanges.comment",
					new Object[] { fromAsset.getName(), fromAsset.getVersion() });
		}

		if (addRelationship) {
			sw.addMessage("event.addrelationship.comment", new Object[] { relationship });
		} else {
			sw.addMessage("event.removerelationship.comment", new Object[] { relationship });
		}

	}

	/**
	 * Per-asset state shared while relationships are processed. The builder is created lazily and
	 * then reused, so every edit to one asset accumulates on a single builder before the save.
	 */
	private static class AssetInfo {

		public IAsset asset;
		private ManifestBuilder manifestBuilder;
		public StoredMessage changes;
		public boolean changed;
		public boolean createMetric;

		public AssetInfo(IAsset asset) {
			this.asset = asset;
		}

		public ManifestBuilder getManifestBuilder() {
			if (manifestBuilder == null) {
				manifestBuilder = asset.getManifestBuilder(false);
			}
			return manifestBuilder;
		}
	}

	private AssetInfo getAssetFromMap(RelatedAsset relAsset, Map<AssetIdentification, AssetInfo> assetMap,
			IRepositoryAccess repos) {
		return getAssetFromMap(relAsset.getAssetId(), relAsset.getAssetVersion(), assetMap, repos);
	}

	/**
	 * The key is always built as non-pending. A cache miss first tries a direct lookup. If that
	 * fails, it tries the current asset found through version history. If both fail, it caches
	 * ASSET_NOT_FOUND and returns null.
	 */
	private AssetInfo getAssetFromMap(String id, String version, Map<AssetIdentification, AssetInfo> assetMap,
			IRepositoryAccess repos) {
		AssetIdentification ak = new AssetIdentification(id, version, false, null);

		AssetInfo ai = assetMap.get(ak);

		if (ai == null) {
			try {
				IAsset ia = getAsset(ak.getGUID(), ak.getVersion(), ak.isPendingAsset(), repos);
				assetMap.put(ak, ai = new AssetInfo(ia));
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				try {
					IAsset ia = primGetAsset(getCurrentAssetFromHistory(ak).getDbid(), repos);
					assetMap.put(ak, ai = new AssetInfo(ia));
				} catch (IRepositoryAccess.AssetNotFoundException e1) {
					assetMap.put(ak, ASSET_NOT_FOUND);
					return null;
				}
			}
		} else if (ai == ASSET_NOT_FOUND) {
			return null;
		}

		return ai;
	}

	/**
	 * Applies the review action for stateType and then always runs processInitialState. Values
	 * other than the four cases get no review action. For 278, a negative stateIdForForce falls
	 * back to the draft path.
	 */
	private IAsset processAssetState(IUser user, IAsset asset, int stateType, int stateIdForForce) {
		try {
			switch (stateType) {
			case 273:
				ReviewManager.reviewSaveAsDraft(user, asset);
				break;
			case 274:
				ReviewManager.reviewSubmitForApproval(user, asset);
				break;
			case 272:
				ReviewManager.reviewProvideASIS(user, asset);
				break;
			case 278:
				if (stateIdForForce >= 0) {
					ActivityManager.getInstance().recordActivity(278, null,
							asset, user, stateIdForForce, "open", null);
				} else {
					ReviewManager.reviewSaveAsDraft(user, asset);
				}
				break;
			default:
			}
			asset = ReviewManager.getInstance().processInitialState(asset, user);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// The asset was just stored, so not finding it is treated as an internal error rather
			// than a checked failure.
			throw new IllegalStateException("Unable to find asset just submitted (id=" + asset.getId() + ", version="
					+ asset.getVersion() + ")");
		} catch (IRepositoryAccess.AssetLockedException e) {
			throw new IllegalStateException(CoreMessages.getString("AssetManager.35"), e);
		}
		return asset;
	}

	/**
	 * Builds a bit mask of differences: 1 classification, 2 related assets, 4 solution (or
	 * contentChanged), 8 usage time, 0x10 name or either description, 0x20 version. For example,
	 * only the name and version differing gives 0x30 (48). Any exception yields -1, which has
	 * every bit set.
	 */
	private long getChangeMap(ManifestAccessor oldAsset, ManifestAccessor newAsset, boolean contentChanged) {
		long retVal = 0;
		try {
			if (!EcoreUtil.equals(oldAsset.getManifest().getClassification(), newAsset.getManifest().getClassification())) {
				retVal |= 1L;
			}
			if (!Utilities.eObjectsCollectionsEqual(oldAsset.getRelatedAssets(), newAsset.getRelatedAssets())) {
				retVal |= 2L;
			}
			if (contentChanged || !EcoreUtil.equals(oldAsset.getSolution(), newAsset.getSolution())) {
				retVal |= 4L;
			}
			if (!Arrays.equals(oldAsset.getUsageTime(), newAsset.getUsageTime())) {
				retVal |= 8L;
			}
			if ((!Utilities.objectsEqual(oldAsset.getName(), newAsset.getName())
					|| !Utilities.objectsEqual(oldAsset.getShortDescription(), newAsset.getShortDescription()) || !Utilities
					.objectsEqual(oldAsset.getDescription(), newAsset.getDescription()))) {
				retVal |= 0x10L;
			}
			if (!Utilities.objectsEqual(oldAsset.getVersion(), newAsset.getVersion())) {
				retVal |= 0x20L;
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("error creating change map - " + e.getMessage());
			}
			retVal = -1L;
		}

		return retVal;
	}

	public IAsset submitAssetAsDraft(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, IUserInformation[] assetOwners) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException, ValidationException {
		// A null community fails here with IllegalArgumentException before any permission check.
		this.assertSubmit(user, getGroupForAssert(bldr.getCommunity()));
		return submitAssetWithState(user, bldr, managementStyle, assetContents,
				273, assetOwners);
	}

	/**
	 * The group carries only the community id and is used only for the permission checks.
	 */
	private ResourceGroup getGroupForAssert(CommunityInformation community) {
		if (community == null) {
			throw new IllegalArgumentException(CoreMessages.getString("AssetManager.36"));
		}
		ResourceGroup rg = SDOFactory.eINSTANCE.createResourceGroup();
		rg.setId(community.getId());
		return rg;
	}

	/**
	 * @throws ValidationException
	 */
	public IAsset submitAsset(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, int reviewOption, IUserInformation[] assetOwners) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException, ValidationException {
		ResourceGroup rg = getGroupForAssert(bldr.getCommunity());
		this.assertSubmit(user, rg);
		// Verify user has permitted submitWithState with forced state.
		if (reviewOption == 278) {
			assertSubmitWithForceState(user, rg);
		}
		return submitAssetWithState(user, bldr, managementStyle, assetContents, reviewOption, assetOwners);
	}

	public IAsset createNewVersionAssetAsDraft(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, IUserInformation[] assetOwners, IAsset originalAsset) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException,
			IRepositoryAccess.AssetNotFoundException, ValidationException {
		ResourceGroup rg = getGroupForAssert(bldr.getCommunity());
		this.assertSubmit(user, rg);
		// Both checks run before anything is stored, so a refused user leaves the repository
		// untouched.
		this.assertCreateNewVersion(user, originalAsset);
		IAsset newAsset = submitAssetWithState(user, bldr, managementStyle, assetContents,
				273, assetOwners);
		// Recorded against the original asset and pointing at the new asset's database id and
		// version. It is written only after the submission succeeded.
		ActivityManager.getInstance().recordActivity(685, null, originalAsset, user,
				getAssetSDO(newAsset).getId(), newAsset.getVersion(), null);
		return newAsset;
	}

	/**
	 * @throws ValidationException
	 */
	public IAsset createNewVersionAsset(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, int reviewOption, IUserInformation[] assetOwners, IAsset originalAsset)
			throws IOException, IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException,
			IRepositoryAccess.AssetNotFoundException, ValidationException {
		ResourceGroup rg = getGroupForAssert(bldr.getCommunity());
		this.assertSubmit(user, rg);
		this.assertCreateNewVersion(user, originalAsset);
		// Verify user has permitted submitWithState with forced state.
		if (reviewOption == 278) {
			assertSubmitWithForceState(user, rg);
		}
		IAsset newAsset = submitAssetWithState(user, bldr, managementStyle, assetContents, reviewOption, assetOwners);
		ActivityManager.getInstance().recordActivity(685, null, originalAsset, user,
				getAssetSDO(newAsset).getId(), newAsset.getVersion(), null);
		return newAsset;
	}

	public static class ValidationException extends Exception {
		private static final long serialVersionUID = -6989781133111987601L;

		private final Map<String, Object> validationMap;

		/**
		 * The message depends on whether the map holds any blockers.
		 */
		public ValidationException(Map<String, Object> validationMap) {
			super(ValidationManager.isAnyBlockers(validationMap) ? CoreMessages.getString("AssetManager.37")
					: CoreMessages.getString("AssetManager.38"));
			this.validationMap = validationMap;
		}

		public Map<String, Object> getValidationMap() {
			return this.validationMap;
		}

		public boolean isAnyBlockers() {
			return ValidationManager.isAnyBlockers(getValidationMap());
		}

	}

	/**
	 * Submit an asset to the repository with the given state. There are four state options and each one determines how
	 * the submitted state changes: 273 (save as draft), 274 (submit for approval), 272 (complete as is) and 278 (save
	 * with state).
	 * 
	 * If 278 is used then the state of the builder is kept and the state ID is recorded.
	 * 
	 * @param user
	 *            The user adding to the repository.
	 * @param bldr
	 *            The populated ManifestBuilder object.
	 * @param managementStyle
	 *            The management style of the asset.
	 * @param assetContents
	 *            an InputStream containing the content of the asset
	 * @param reviewSaveOption
	 *            One of the state options listed above.
	 * @param assetOwners
	 *            the set of owners of this asset.
	 * @return a DAO object representing the newly submitted asset
	 * @throws AssetAlreadyExistsException
	 *             if the asset already exists.
	 * @throws IOException
	 *             in the event of an I/O error
	 * @throws RepositoryException
	 *             in the event of some other error
	 * @throws ValidationException
	 *             if the builder has validation blockers
	 */
	private IAsset submitAssetWithState(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, int reviewSaveOption, IUserInformation[] assetOwners) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException, ValidationException {

		// The builder's own validation manager is swapped only for this check and restored in
		// finally, even when validation throws.
		ValidationManager oldVM = bldr.getValidationManager();
		try {
			if (!(oldVM instanceof RepositoryValidationManager)) {
				bldr.setValidationManager(new RepositoryValidationManager());
			}

			Map valMap = bldr.getValidationManager().validateBlockerOnly();

			if (ValidationManager.isAnyBlockers(valMap)) {
				throw new ValidationException(valMap);
			}
		} finally {
			bldr.setValidationManager(oldVM);
		}
		AccessContext context = new AccessContext();

		context.setUser(user);
		context.setAssetOwners(assetOwners);

		// Clear the state unless the asset is saved with a forced state.
		if (reviewSaveOption != 278) {
			bldr.setState(null);
		}

		IRepositoryAccess repositoryAccess = this.getRepositoryAccess();
		
		// drop reverse range relationships before the upload
		removeReverseRangeRelationship(bldr);

		// Returns keys of relationships rewritten to the current version. They are passed on to
		// processRelationships after the upload.
		final Set fixedUpRels = preprocessRelationships(bldr);

		Asset_sdo assetSDO = repositoryAccess.uploadAsset(bldr, managementStyle, assetContents, context);

		IAsset asset = new RAMAsset(assetSDO);

		ActivityManager.getInstance().recordActivity(675, null, asset, user,
				Long.MIN_VALUE, bldr.getShortDescription(), null);

		try {
			asset = processAssetState(user, asset, reviewSaveOption, asset.getStateId());

			// A new asset has no previous asset and no old relationships, hence null and an empty
			// list.
			processRelationships(null, Collections.EMPTY_LIST, asset, fixedUpRels, repositoryAccess, user);

			// Subscribes the submitter only when they are allowed to and the management style asks
			// for it.
			if (canSubscribe(user, asset)) {
				if (AssetUtil.autoSubscribe(asset.getManagementStyle())) {
					SubscriptionManager.getInstance().addAssetSubscription(user, asset, bldr.getName(),
							SubscriptionFrequency.DEFAULT_LITERAL);
				}
			}
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new IllegalStateException("Unable to find asset just submitted (id=" + bldr.getId() + ", version="
					+ bldr.getVersion() + ")");
		}
		// Changes the caller's builder after the submission has been stored.
		bldr.setFormatTypes(new AbstractMimeTypeResolver() {

			@Override
			public String getMimeType(String extention) {
				return this.getDefaultMimeType(extention);
			}
		});
		return asset;
	}

	/**
	 * Removes the reverse range relationships from the builder.
	 * @param bldr
	 */
	private void removeReverseRangeRelationship(ManifestBuilder bldr) {
		List list = bldr.getRelatedAssets();

		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				RelatedAsset relatedAsset = (RelatedAsset) iterator.next();
				if (RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)) {
					iterator.remove();
				}
			}
		}

	}

	/**
	 * Points each relationship at the current version and name taken from version history. Each
	 * distinct id and version is looked up only once. The returned set holds keys of the
	 * relationships as they were before rewriting. It is an immutable empty set when nothing
	 * changed, so callers must not add to it.
	 */
	public Set<RelatedKey> preprocessRelationships(ManifestBuilder bldr) {
		IRepositoryAccess repo = getRepositoryAccess();

		// Both collections start as immutable empties and are replaced by real ones only when the
		// first entry is needed.
		Set<RelatedKey> result = Collections.emptySet();
		Map<AssetIdentification, IRepositoryAccess.CurrentAssetFromHistory> assetToHistory = Collections.emptyMap();

		Iterator itr = bldr.getRelatedAssets().iterator();
		while (itr.hasNext()) {
			RelatedAsset rel = (RelatedAsset) itr.next();
			AssetIdentification ak = new AssetIdentification(rel.getAssetId(), rel.getAssetVersion(), false, null);

			try {
				IRepositoryAccess.CurrentAssetFromHistory vh = assetToHistory.get(ak);
				if (vh == null) {
					vh = repo.getAssetCurrentVersionFromHistory(rel.getAssetId(), rel.getAssetVersion(), false, true);
					if (assetToHistory.isEmpty()) {
						assetToHistory = new HashMap<AssetIdentification, IRepositoryAccess.CurrentAssetFromHistory>(
								bldr.getRelatedAssets().size());
					}
					assetToHistory.put(ak, vh);
				} else
				if (vh == HISTORY_NOT_FOUND) {
					continue;
				}

				// Already current, so it is left unchanged and not reported.
				if (Utilities.objectsEqual(rel.getAssetVersion(), vh.getVersion())
						&& Utilities.objectsEqual(rel.getName(), vh.getName())) {
					continue;
				}

				if (result.isEmpty()) {
					result = new HashSet<AssetManager.RelatedKey>();
				}

				// The key is taken before the version and name are overwritten, so it describes
				// the relationship as submitted.
				result.add(new RelatedKey(rel));

				rel.setAssetVersion(vh.getVersion());
				rel.setName(vh.getName());
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				if (assetToHistory.isEmpty()) {
					assetToHistory = new HashMap<AssetIdentification, IRepositoryAccess.CurrentAssetFromHistory>(bldr
							.getRelatedAssets().size());
				}
				assetToHistory.put(ak, HISTORY_NOT_FOUND);
			}
		}

		return result;
	}

	private IRepositoryAccess getRepositoryAccess() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * A missing SDO is reported as AssetNotFoundException.
	 */
	private Asset_sdo getAssetSDO(IAsset asset) throws IRepositoryAccess.AssetNotFoundException {
		Asset_sdo assetSdo = ((IInternalAsset) asset).getAssetSDO();
		if (assetSdo == null) {
			throw new IRepositoryAccess.AssetNotFoundException(CoreMessages.getString("AssetManager.39"));
		}
		return assetSdo;
	}

	/**
	 * Internal asset types carry the database id directly. Any other type costs a repository
	 * lookup by external id and version, and the first asset returned is used.
	 */
	private int getDbId(IAssetInformation asset) throws IRepositoryAccess.AssetNotFoundException {
		if (asset instanceof IInternalAssetInformation) {
			return ((IInternalAssetInformation) asset).getDbId();
		} else {
			RAMDataRoot root = getRepositoryAccess().getAssetForExternalId(asset.getId(), asset.getVersion());
			Asset_sdo sdo = (Asset_sdo) root.getAssets().get(0);
			return sdo.getId();
		}
	}

}
