/*
 * Represents one related-asset entry of a manifest in the compare tree. Nodes on the two sides
 * pair up by asset id and version through getEqualityIdentifier. isContentEquals compares the
 * display name, which also carries the relationship type, so a changed relationship type toward
 * the same asset shows as a content difference. Edits go to the comparator's builder, and only
 * when it is editable.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.eclipse.swt.graphics.Image;

public class RelatedAssetNode extends NonTextualNode {

	private final ManifestStructureComparator comparator;
	private final RelatedAsset relatedAsset;

	public static RelatedAssetNode createNewNode(RelatedAssetNode fromNode, ManifestStructureComparator comparator){
		
		// The new node wraps the source's RelatedAsset object; copyFrom then adds a matching entry
		// to this side's builder.
		RelatedAssetNode newNode = new RelatedAssetNode(comparator, fromNode.getRelatedAsset());
		newNode.copyFrom(fromNode);
		return newNode;
	}
	
	public RelatedAssetNode(ManifestStructureComparator comparator, RelatedAsset relatedAsset) {
		this.comparator = comparator;
		this.relatedAsset = relatedAsset;
	}


	public Image getImage() {
		return ImageUtil.RELATIONSHIP_TYPES;
	}
	
	public void copyFrom(AbstractAssetNode content) {
		/*
		 * content is a related asset node
		 * comparator is marked editable
		 */
		if (content instanceof RelatedAssetNode && 
			this.comparator.isEditable()) {
			RelatedAssetNode node = ((RelatedAssetNode)content);
			RelatedAsset related = node.getRelatedAsset();
			((ManifestBuilder)this.comparator.getAccessor()).addRelatedAsset(related.getName(), related.getAssetId(), related.getAssetVersion(), related.getRelationshipType());
		}
	}


	public void remove() {
		if (this.comparator.isEditable()) {
			((ManifestBuilder)comparator.getAccessor()).removeRelatedAsset(relatedAsset);
		}
	}


	public boolean isEditable() {
		return this.comparator.isEditable();
	}
	
	public String getName() {
		// Format is the relationship type, " : ", then the asset display name built from name and
		// version.
		return relatedAsset.getRelationshipType() + " : " + RAMLabelProvider.getAssetDisplayName(relatedAsset.getName(), relatedAsset.getAssetVersion()); //$NON-NLS-1$		
	}

	public String getCompareContentName() {
		return getName();
	}

	protected String getEqualityIdentifier() {
		// For asset id A1 and version 2.0 this gives "A1::::2.0"; the relationship type is not
		// part of the key.
		return relatedAsset.getAssetId() + "::::" + relatedAsset.getAssetVersion(); //$NON-NLS-1$
	}

	public boolean isContentEquals(NonTextualNode node) {
		boolean equals = false;
		if (node instanceof RelatedAssetNode) {
			RelatedAssetNode other = (RelatedAssetNode) node;
			equals = getName().equals(other.getName());
		}
		return equals;
	}


	public RelatedAsset getRelatedAsset() {
		return relatedAsset;
	}


	protected int getDisplayPriority() {
		return 201;
	}

}
