/*
 * Builds the Overview section of the compare tree. It lists fixed nodes for name, version, short
 * description, description, community and asset type, then one node per custom attribute in the
 * accessor's map order. A revision count node is added only when the comparator is in mark-merge
 * mode. doAddNode creates a node of the source's class bound to this side's comparator and fills
 * it through copyFrom.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

public class OverviewNode extends RootNode {

	public OverviewNode(ManifestStructureComparator comparator) {
		super(comparator);
	}

	public Image getImage() {
		return ImageUtil.ASSET_ICON;
	}
	
	public String getName() {
		return Messages.AssetStructureComparator_Overview;
	}
	
	public Object[] getChildren() {
		
		List overviewChildren = new ArrayList();
		// Every child is bound to this same comparator and therefore to its accessor.
		ManifestAccessor accessor = this.comparator.getAccessor();
		
		overviewChildren.add(new AssetNameNode(this.comparator));
		overviewChildren.add(new AssetVersionNode(this.comparator));
		overviewChildren.add(new AssetShortDescriptionNode(this.comparator));
		overviewChildren.add(new AssetDescriptionNode(this.comparator));
		
		overviewChildren.add(new CommunityNode(this.comparator));
		overviewChildren.add(new AssetTypeNode(comparator));
		
		Map<String, CustomAttribute> attrs = accessor.getCustomAttributes();
		// A null or empty map simply adds no custom attribute nodes.
		if(attrs != null && attrs.size() > 0){
			Iterator attrItr = attrs.values().iterator();
			while (attrItr.hasNext()) {
				CustomAttribute ca = (CustomAttribute)attrItr.next();
					overviewChildren.add(new CustomAttributeNode(this.comparator, ca));
			}
		}
		
		if (this.comparator.isMarkMerge()) {
			overviewChildren.add(new RevisionCountNode(this.comparator));
		}
			
		return overviewChildren.toArray();
	}
	
	/**
	 * Returns null for a source of any type not listed here.
	 */
	protected ITypedElement doAddNode(ITypedElement src) {	
		ITypedElement replaced = null;
		
		/*
		 * does not exists in this file ... add
		 */
		if (src instanceof AssetNameNode){			
			AssetNameNode srcName = (AssetNameNode)src;
			AssetNameNode copy = new AssetNameNode(this.comparator);
			copy.copyFrom(srcName);
			replaced = copy;
		} else if (src instanceof AssetVersionNode) {
			AssetVersionNode srcName = (AssetVersionNode)src;
			AssetVersionNode copy = new AssetVersionNode(this.comparator);
			copy.copyFrom(srcName);
			replaced = copy;
		} else if (src instanceof AssetShortDescriptionNode) {
			AssetShortDescriptionNode srcName = (AssetShortDescriptionNode)src;
			AssetShortDescriptionNode copy = new AssetShortDescriptionNode(this.comparator);
			copy.copyFrom(srcName);
			replaced = copy;
		} else if (src instanceof AssetDescriptionNode) {
			AssetDescriptionNode srcName = (AssetDescriptionNode)src;
			AssetDescriptionNode copy = new AssetDescriptionNode(this.comparator);
			copy.copyFrom(srcName);
			replaced = copy;
		} else if (src instanceof CommunityNode) {
			CommunityNode srcName = (CommunityNode)src;
			CommunityNode copy = new CommunityNode(this.comparator);
			copy.copyFrom(srcName);
			replaced = copy;
		} else if (src instanceof AssetTypeNode) {
			AssetTypeNode srcName = (AssetTypeNode)src;
			AssetTypeNode copy = new AssetTypeNode(this.comparator);
			copy.copyFrom(srcName);
			replaced = copy;
		} else if (src instanceof CustomAttributeNode) {
			CustomAttributeNode caNode = (CustomAttributeNode)src;
			// The new node is given no attribute: its copyFrom finds the target attribute by the
			// source's URI on this side's builder and does not read its own attribute.
			CustomAttributeNode copy = new CustomAttributeNode(this.comparator, null);
			copy.copyFrom(caNode);
			replaced = copy;
		} else if (src instanceof RevisionCountNode) {
			RevisionCountNode srcName = (RevisionCountNode)src;
			RevisionCountNode copy = new RevisionCountNode(this.comparator);
			copy.copyFrom(srcName);
			replaced = copy;
		}
		return replaced;
	}


	
	/**
	 * Lower than the 7 of custom attribute nodes and the 200 of the related assets section.
	 */
	protected int getDisplayPriority() {
		return 0;
	}
	
}
