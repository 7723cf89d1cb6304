/*
 * Groups the asset's categories under one parent item. Its children are built anew on each call
 * from the classification information of the comparator's manifest, one category node per node
 * descriptor. New children come only from category nodes of the other side, and each is resolved
 * against this side's schemas.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

public class CategoriesNode extends RootNode {

	public CategoriesNode(ManifestStructureComparator comparator) {
		super(comparator);
	}

	@Override
	public Image getImage() {
		return ImageUtil.CATEGORIES;
	}

	@Override
	public String getName() {
		return Messages.AssetStructureComparator_Categories;
	}
	
	@Override
	public Object[] getChildren() {
		// Stays null when there is no classification information, so the caller gets null rather
		// than an empty array.
		AbstractAssetNode[] categoryChildren = null;
		ManifestAccessor accessor = comparator.getAccessor();
		ManifestAccessor.ClassificationInfo[] classificationInfos = AssetFileUtilities.getClassificationInfos(accessor);
		if (classificationInfos != null) {
			List categoriesChildren = new ArrayList();
			if (classificationInfos != null) {
				// Descriptors from all classification infos go into one list in the order they are
				// found; for example, two infos with 2 and 1 descriptors give 3 children.
				for (int cic = 0; cic < classificationInfos.length; cic++) {
					Iterator nodeItr = classificationInfos[cic].getNodeDescriptors().iterator();
					while (nodeItr.hasNext()) {
						NodeDescriptor nodeDescriptor = (NodeDescriptor) nodeItr.next();
						categoriesChildren.add(new CategoryNode(comparator, nodeDescriptor));
					}
				}
			}
			categoryChildren = (AbstractAssetNode[])categoriesChildren.toArray(new AbstractAssetNode[categoriesChildren.size()]);
		}
		return categoryChildren;
	}

	@Override
	protected ITypedElement doAddNode(ITypedElement src) {
		CategoryNode newNode = null;
		// A source of any other type yields null.
		if (src instanceof CategoryNode) {
			CategoryNode otherNode = (CategoryNode) src;
			newNode = CategoryNode.createNewNode(otherNode, comparator);
		}
		return newNode;
	}
	
	@Override
	protected int getDisplayPriority() {
		return DISPLAY_PRIORITY_CATEGORIES;
	}
}
