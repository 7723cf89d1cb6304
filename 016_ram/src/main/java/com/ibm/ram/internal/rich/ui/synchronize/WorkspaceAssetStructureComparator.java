/*
 * Wraps a workspace asset as the root of a structure compare, exposing its remote manifest as a
 * manifest child plus one child per visible top-level solution artifact. Construction stores the
 * inputs and then initialises: it may gather artifact information into the local manifest, finds
 * the asset cache, records the remote revision count and decides whether checksum comparison is
 * allowed. Builders are created lazily. Equality and hashing rest only on the asset file path.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.applet.navigation.util.VersionUtilities;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.model.DefaultArtifactDetailProvider;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.swt.graphics.Image;

/**
 * The <code>WorkspaceAssetStructureComparator</code> acts as the left side of the compare viewer where it represents the
 * workspace representation of the asset.
 */
public class WorkspaceAssetStructureComparator implements IStructureComparator, ITypedElement {
	private final WorkspaceAsset wsAsset;
	private final int assetType;
	private Asset manifest; // Remote asset
	/**
	 * Stays -1 when no remote manifest was supplied.
	 */
	private int revisionCount = -1;
	private final AssetFileObject localAFO;
	private AssetCache assetCache;
	private final RepositoryConnection repository;
	private ArtifactInformationBuilder artifactBuilder;
	private ManifestBuilder manifestBuilder;
	private final int communityID;
	
	/**
	 * True unless the connected server reports a services version below the 7.2 constant; the
	 * setter can override it later.
	 */
	private boolean checksumCompare = true;

	public WorkspaceAssetStructureComparator(WorkspaceAsset wsAsset, Asset manifest, int communityID, AssetFileObject localAFO, RepositoryConnection repository, int assetType) {
		this.wsAsset = wsAsset;
		this.manifest = manifest;
		this.communityID = communityID;
		this.localAFO = localAFO;
		this.repository = repository;
		this.assetType = assetType;
		// initialize reads localAFO, assetType, manifest and repository, so it must run after all
		// the assignments above.
		initialize();
	}
	
	private void initialize() {
		// First lets build the artifact builder
		if(getArtifactBuilder() != null) {
			getArtifactBuilder().getArtifactInformation();
			getArtifactBuilder().driveInformationToManifest();
		}
		
		this.assetCache = RepositoriesManager.getInstance().findAssetCache(localAFO);
		
		if(this.manifest != null) {
			revisionCount = ManifestAccessor.getRevisionCount(manifest);
		}
		
		// servers older than the 7.2 services do not support checksum comparison
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(localAFO);
		if(connection != null){
			String serverVersion = connection.getServicesVersion();
			// A negative comparison result means the server version sorts before the 7.2 constant;
			// a null version keeps checksum comparison on.
			if(serverVersion != null && VersionUtilities.compareVersions(serverVersion, RAMClient.RICH_CLIENT_VERSION_72) < 0){
				checksumCompare = false;
			}
		}
	}
	
	/**
	 * Children are rebuilt on every call; with no manifest the result is an empty array, and RAM
	 * hidden folders among the solution artifacts are left out.
	 */
	public Object[] getChildren() {
		List<Object> children = new ArrayList<Object>();
		if (manifest != null) {
			children.add(new ManifestSynchronizeComparator(this, manifest, getCommunityID(), getLocalAssetFileObject(), getRepository()));
			if(manifest.getSolution() != null){
				List<Artifact> artifacts = (manifest.getSolution()).getArtifact();
				for (Artifact artifact : artifacts) {				
					if(!ArtifactUtilities.isRAMHiddenFolder(artifact)){
						children.add(new ArtifactComparator(artifact, this, this));
					}
				}
			}
		}
		return children.toArray();
	}

	/**
	 * Falls back to the generic asset icon when there is no local asset file object.
	 */
	public Image getImage() {
		// assume the image is for active synchronization
		if (localAFO != null) {
			return RAMLabelProvider.getWorkspaceAssetImage(localAFO, true, null);
		} else {
			return ImageUtil.ASSET_ICON;
		}
	}

	public String getName() {
		return RAMLabelProvider.getAssetDisplayName(wsAsset.getName(), wsAsset.getVersion());
	}

	public String getType() {
		return "FOLDER"; //$NON-NLS-1$
	}
	
	public int getRevisionCount() {
		return revisionCount;
		
	}

	@Override
	public int hashCode() {
		// Hashes the same path that equals compares, keeping the two consistent.
		return wsAsset.getAssetFilePath().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean e = false;
		if(obj instanceof WorkspaceAssetStructureComparator) {
			WorkspaceAssetStructureComparator comparator = (WorkspaceAssetStructureComparator)obj;
			e = wsAsset.getAssetFilePath().equals(comparator.getWsAsset().getAssetFilePath());
		}
		
		return e;
	}

	public WorkspaceAsset getWsAsset() {
		return wsAsset;
	}

	public int getAssetType() {
		return assetType;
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
	
	public ArtifactInformationBuilder getArtifactBuilder() {
		// Created on first use only when assetType is 1; for any other type this returns null.
		// Creating it also forces the manifest builder into existence.
		if(artifactBuilder == null && 1 == assetType) {
			artifactBuilder = new ArtifactInformationBuilder(localAFO, getManifestBuilder(), new DefaultArtifactDetailProvider(localAFO));
		}
		return artifactBuilder;
	}
	
	public Asset getManifest() {
		return manifest;
	}

	/**
	 * Walks up from the given node through its parents until one has this comparator type on its
	 * left side, returning that left side, or null once the root is passed without a match. The
	 * starting node must not be null and every parent must be a DiffNode.
	 */
	public static WorkspaceAssetStructureComparator getLocalAsset(DiffNode node) {
		DiffNode assetNode = null;
		WorkspaceAssetStructureComparator localAsset = null;
		do {
			if(node.getLeft() instanceof WorkspaceAssetStructureComparator) {
				assetNode = node;
				break;
			}
			
			node = (DiffNode)node.getParent();
		}while(node != null);
		
		if(assetNode != null) {
			localAsset = (WorkspaceAssetStructureComparator)assetNode.getLeft();
		}
		
		return localAsset;
	}

	public ManifestBuilder getManifestBuilder() {
		if(manifestBuilder == null) {
			// Built lazily from the local asset manifest and the community of the asset's
			// teamspace on this repository; it needs a non-null local asset file object.
			manifestBuilder = new ManifestBuilder(localAFO.getAssetManifest(), null, RepositoryUtilities.getCommunity(repository, localAFO.getTeamspaceId()));
			// The rich-client validation manager is attached once, when the builder is first
			// created.
			manifestBuilder.setValidationManager(new RichClientValidationManager(repository, localAFO));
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
