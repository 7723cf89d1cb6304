/*
 * Builds the Related Assets section, with one RelatedAssetNode per entry in the accessor's related
 * asset list, and handles adding and replacing entries on this side. Adding copies a source entry
 * into this side's builder through RelatedAssetNode.createNewNode. Replacing removes the
 * destination entry before copying the source in.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

public class RelatedAssetsNode extends RootNode {

	public RelatedAssetsNode(ManifestStructureComparator comparator) {
		super(comparator);
	}

	public Image getImage() {
		return ImageUtil.RELATIONSHIP_TYPES;
	}
	
	public String getName() {
		return Messages.AssetStructureComparator_RelatedAssets;
	}
	
	public Object[] getChildren() {
		
		AbstractAssetNode relatedChildren[] = null;
		List relatedAssets = this.comparator.getAccessor().getRelatedAssets();
		// When the accessor has no list, null is returned rather than an empty array.
		if(relatedAssets != null){
			
			List relatedChildrensList = new ArrayList();
			Iterator iterator = relatedAssets.iterator();
			while (iterator.hasNext()) {
				
				RelatedAsset related = (RelatedAsset)iterator.next();
				relatedChildrensList.add(new RelatedAssetNode(this.comparator, related));
			}
			relatedChildren = (AbstractAssetNode[])relatedChildrensList.toArray(
					new AbstractAssetNode[relatedChildrensList.size()]);
			return relatedChildren;
		}
		return relatedChildren;
	}
	
	protected ITypedElement doAddNode(ITypedElement src) {
		ITypedElement result = null;
		
		if (src instanceof RelatedAssetNode) {

			RelatedAssetNode node = (RelatedAssetNode)src;
			result = RelatedAssetNode.createNewNode(node, this.comparator);
		}
		return result;
	}
	
	protected ITypedElement doSetContent(ITypedElement dest, ITypedElement src) {
		
		// remove runs before copyFrom so the destination's old entry is taken out before the
		// source's entry is added. A destination that is not editable content is returned
		// unchanged.
		if(dest instanceof IAssetEditableContent && src instanceof AbstractAssetNode) {
			IAssetEditableContent destNode = (IAssetEditableContent) dest;
			destNode.remove();
			destNode.copyFrom((AbstractAssetNode) src);
		}
		return dest;
	}
	
	
	protected int getDisplayPriority() {
		return 200;
	}
	
	
}
