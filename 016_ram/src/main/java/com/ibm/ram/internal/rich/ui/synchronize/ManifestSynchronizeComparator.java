/*
 * Represents an asset's general details as one typed element in a compare tree, pairing the server
 * manifest with the local asset file object, its asset cache and its repository. The constructor
 * records the server manifest's revision count and decides from the server's services version
 * whether checksum comparison is used. Static helpers walk up a diff tree to find the enclosing
 * comparator on the left or ancestor side, and a manifest builder for the local manifest is
 * created on demand.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.applet.navigation.util.VersionUtilities;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.swt.graphics.Image;

public class ManifestSynchronizeComparator implements ITypedElement {

	private final WorkspaceAssetStructureComparator wsAsset;
	private Asset manifest;
	/**
	 * Stays -1 when no server manifest was supplied.
	 */
	private int revisionCount = -1;
	private final AssetFileObject localAFO;
	private AssetCache assetCache;
	private final RepositoryConnection repository;
	private ManifestBuilder manifestBuilder;
	private final int communityID;
	/**
	 * Starts true; cleared in initialize for older servers and changeable through
	 * setChecksumCompare.
	 */
	private boolean checksumCompare = true;

	public ManifestSynchronizeComparator(WorkspaceAssetStructureComparator asset,
			Asset serverManifest, int communityID, AssetFileObject localAFO, RepositoryConnection repository) {
		this.wsAsset = asset;
		this.manifest = serverManifest;
		this.communityID = communityID;
		this.localAFO = localAFO;
		this.repository = repository;
		initialize();

	}

	private void initialize() {
		assetCache = RepositoriesManager.getInstance().findAssetCache(localAFO);
		if (manifest != null) {
			revisionCount = ManifestAccessor.getRevisionCount(manifest);
		} 
		
		// servers older than the 7.2 services do not support checksum comparison
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(localAFO);
		// The repository tested here is the one RepositoriesManager finds for localAFO, not the
		// constructor's argument; if none is found or it reports no version, checksum comparison
		// stays on.
		if (repository != null) {
			String serverVersionString = repository.getServicesVersion();
			// A negative result from compareVersions means the server version sorts before
			// RICH_CLIENT_VERSION_72.
			if (serverVersionString != null && VersionUtilities.compareVersions(serverVersionString, RAMClient.RICH_CLIENT_VERSION_72) < 0) {
				checksumCompare = false;
			}
		}
	}

	public Image getImage() {
		return ImageUtil.ASSET_ICON;
	}

	public String getName() {
		return Messages.ManifestSynchronizeComparator_GeneralDetails;
	}

	public String getType() {
		return "???"; //$NON-NLS-1$
	}
	
	public int getRevisionCount() {
		return revisionCount;
	}

	/**
	 * Hash code and equality both use only the wrapped asset's file path, so two comparators for
	 * the same asset file are equal whatever their manifests.
	 */
	public int hashCode() {
		return getAssetComparator().getWsAsset().getAssetFilePath().hashCode();		
	}

	public boolean equals(Object obj) {
		boolean e = false;
		if (obj instanceof ManifestSynchronizeComparator) {
			ManifestSynchronizeComparator msc = (ManifestSynchronizeComparator)obj;
			e = (getAssetComparator().getWsAsset().getAssetFilePath().equals(msc.getAssetComparator().getWsAsset().getAssetFilePath()));
		}
		return e;
	}

	public WorkspaceAssetStructureComparator getAssetComparator() {
		return wsAsset;
	}
	
	public AssetCache getAssetCache() {
		return assetCache;
	}

	public RepositoryConnection getRepository() {
		return repository;
	}
	
	public AssetFileObject getLocalAssetFileObject() {
		return localAFO;
	}
	
	public Asset getManifest() {
		return manifest;
	}

	public static ManifestSynchronizeComparator getLocalAsset(DiffNode dn) {

		// find the contained local asset by walking up the parent diff nodes
		ManifestSynchronizeComparator localAsset = null;
		DiffNode assetNode = null;
		// The walk starts at dn itself and climbs parents until a node's left side is a manifest
		// comparator; it returns null when none is found, and dn must not be null on entry.
		do {
			if (dn.getLeft() instanceof ManifestSynchronizeComparator) {
				assetNode = dn;
				break;
			}

			dn = (DiffNode)dn.getParent();

		} while (dn != null);

		if (assetNode != null) {
			localAsset = (ManifestSynchronizeComparator)assetNode.getLeft();
		}

		return localAsset;
	}

	public static ManifestSynchronizeComparator getAncestorAsset(DiffNode dn) {
		ManifestSynchronizeComparator ac = null;
		DiffNode assetNode = null;

		// find the contained ancestor asset by walking up the parent diff nodes
		do {
			// Same walk as getLocalAsset, but matching on each node's ancestor side.
			if (dn.getAncestor() instanceof ManifestSynchronizeComparator) {
				assetNode = dn;
				break;
			}

			dn = (DiffNode)dn.getParent();

		} while (dn != null);

		if (assetNode != null) {
			ac = (ManifestSynchronizeComparator)assetNode.getAncestor();
		}

		return ac;
	}

	public ManifestBuilder getManifestBuilder() {
		// Built once on first call, from the local manifest and the community of the local
		// teamspace, with a validation manager for the same repository and asset file; later calls
		// reuse it.
		if (manifestBuilder == null) {
			manifestBuilder = new ManifestBuilder(localAFO.getAssetManifest(), null, 
					RepositoryUtilities.getCommunity(repository, localAFO.getTeamspaceId()));	
			manifestBuilder.setValidationManager(new RichClientValidationManager(repository, this.localAFO));
		}
		return manifestBuilder;
	}

	public int getCommunityID() {
		return communityID;
	}

	public boolean isChecksumCompare() {
		return checksumCompare;
	}

	public void setChecksumCompare(boolean checksumCompare) {
		this.checksumCompare = checksumCompare;
	}
}
