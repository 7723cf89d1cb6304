/*
 * Represents the asset type as a non-text item. It is identified by class, compared by asset type
 * URI and shown by its localized type name. Copying takes the other side's URI and removing clears
 * it, and both do so only when the comparator is editable.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.graphics.Image;

public class AssetTypeNode extends NonTextualNode {
	
	private final ManifestStructureComparator comparator;
	
	public AssetTypeNode(ManifestStructureComparator comparator) {
		this.comparator = comparator;
	}

	@Override
	public Image getImage() {
		return ImageUtil.ASSET_TYPES;
	}

	@Override
	public void copyFrom(AbstractAssetNode content) {
		// Only another asset type node is copied from, and only into an editable side; in every
		// other case nothing changes.
		if (content instanceof AssetTypeNode && comparator.isEditable()) {
			/*
			 * comparator.getAccessor() is a ManifestBuilder here
			 */
			ManifestBuilder builder = (ManifestBuilder) comparator.getAccessor();
			AssetTypeNode other = (AssetTypeNode)content;
			builder.setAssetTypeURI(other.getAssetTypeURI());
		}
	}

	public boolean isEditable() {
		return comparator.isEditable();
	}

	@Override
	public String getName() {
		return Messages.AssetTypeNode_AssetType;
	}

	@Override
	protected String getEqualityIdentifier() {
		// Every asset type node returns the same identifier, so any two instances have equal
		// identifiers.
		return getClass().getName();
	}

	@Override
	public boolean isContentEquals(NonTextualNode node) {
		boolean equals = false;
		
		if (node instanceof AssetTypeNode) {
			AssetTypeNode other = (AssetTypeNode) node;
			// A null URI on this side gives false, even when the other side's URI is also null.
			equals = getAssetTypeURI() != null ? getAssetTypeURI().equals(other.getAssetTypeURI()) : false;
		}
		return equals;
	}

	private URI getAssetTypeURI() {
		return comparator.getAccessor().getAssetTypeURI();
	}
	
	@Override
	public String getCompareContentName() {
		return comparator.getAccessor().getAssetTypeLocalized();
	}

	@Override
	public void remove() {
		if (comparator.isEditable()) {
			/*
			 * comparator.getAccessor() is a ManifestBuilder here
			 */
			ManifestBuilder builder = (ManifestBuilder) comparator.getAccessor();
			builder.setAssetTypeURI(null);
		}
	}
	
	@Override
	protected int getDisplayPriority() {
		return DISPLAY_PRIORITY_CATEGORY;
	}

}
