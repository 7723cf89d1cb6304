/*
 * Roots the structure compare of one asset's manifest. It holds the asset, the repository
 * connection, the editable and mark-merge flags, and the manifest accessor that every child node
 * reads and edits through. When no accessor is passed it creates a ManifestBuilder, so getAccessor
 * always returns a builder and nodes may cast it to ManifestBuilder.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.swt.graphics.Image;

public class ManifestStructureComparator implements IStructureComparator, ITypedElement {

	private final AssetFileObject asset;
	private final RepositoryConnection repository;
	private final boolean markMerge;
	private final boolean editable;
	
	private ManifestAccessor accessor;

	public ManifestStructureComparator(AssetFileObject asset, ManifestBuilder accessor, RepositoryConnection repository, boolean editable, boolean markMerge) {
		this.asset = asset;
		this.accessor = accessor;
		this.repository = repository;
		this.editable = editable;
		this.markMerge = markMerge;
		
		// Runs in the constructor so the accessor exists before any child node asks for it.
		initialize();
	}
	
	private void initialize() {
		// The builder is built from the asset's own manifest and the community found for the
		// asset's teamspace. It is then given a validation manager for this repository and asset.
		if (this.accessor == null) {
			
			/*
			 * since this still has no accessor defined ... build one
			 */			
			accessor = new ManifestBuilder(this.asset.getAssetManifest(), null, RepositoryUtilities.getCommunity(this.repository, this.asset.getTeamspaceId()));
			((ManifestBuilder)accessor).setValidationManager(new RichClientValidationManager(this.repository, this.asset));
		}
	}
	
	/**
	 * Returns three fresh section nodes on each call, so no node state carries over between calls.
	 */
	public Object[] getChildren() {
		List<ITypedElement> children = new ArrayList<ITypedElement>();
		
		children.add(new OverviewNode(this));
		children.add(new CategoriesNode(this));
		children.add(new RelatedAssetsNode(this));

		return children.toArray();
	}
	
	public AssetFileObject getAsset() {
		return this.asset;
	}

	public RepositoryConnection getRepository() {
		return this.repository;
	}

	public boolean isMarkMerge() {
		return this.markMerge;
	}

	public boolean isEditable() {
		return this.editable;
	}

	public ManifestAccessor getAccessor() {
		return this.accessor;
	}

	public Image getImage() {
		return ImageUtil.ASSET_ICON;
	}

	public String getName() {
		return this.accessor.getName();
	}

	/**
	 * Folder type tells the compare framework that this element is a container with children.
	 */
	public String getType() {
		return ITypedElement.FOLDER_TYPE;
	}
	
}
