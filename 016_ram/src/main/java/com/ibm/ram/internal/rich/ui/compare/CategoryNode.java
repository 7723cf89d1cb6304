/*
 * Represents one category of the asset, backed by a NodeDescriptor from a classification schema. A
 * descriptor from the other side is matched by its EMF URI string: determineNodeDescriptor goes
 * through each schema of this side's manifest, and findNodeDescriptor searches that schema's
 * descriptor tree depth first. Copying resolves the descriptor and adds it to the manifest, and
 * removing takes it out, both only when the comparator is editable. The display name and the
 * content comparison use the category name, which falls back to the URI string.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.graphics.Image;

public class CategoryNode extends NonTextualNode {
	
	/**
	 * The descriptor is looked up here and again inside copyFrom, which also adds it to the
	 * manifest when the comparator is editable.
	 */
	public static CategoryNode createNewNode(CategoryNode fromNode, ManifestStructureComparator comparator) {
		NodeDescriptor node = determineNodeDescriptor(comparator.getAccessor(),fromNode.getNode());
		CategoryNode newNode = new CategoryNode(comparator, node);
		newNode.copyFrom(fromNode);
		return newNode;		
	}
	
	private static NodeDescriptor determineNodeDescriptor(ManifestAccessor accessor, NodeDescriptor otherNode) {
		NodeDescriptor node = null;
		ManifestAccessor.ClassificationInfo[] classificationInfos = AssetFileUtilities.getClassificationInfos(accessor);
		// If there are no classification infos, no schemas or no match, the result stays null;
		// otherwise the first schema that holds the URI wins.
		if (classificationInfos != null) {
			String nodeID = EcoreUtil.getURI(otherNode).toString();
			if (classificationInfos != null) {
				ClassificationSchema[] schemas = AssetFileUtilities.getClassificationSchemas(classificationInfos); 
				if (schemas != null) {
					for (int sc = 0; sc < schemas.length; sc++) {
						node = findNodeDescriptor(schemas[sc].getDescriptor(), nodeID);
						if (node != null) {
							break;
						}
					}
				}
			}
		}
		return node;
	}
	
	private static NodeDescriptor findNodeDescriptor(EList descriptorList, String nodeID) {
		NodeDescriptor node = null;
		if (descriptorList != null) {
			Iterator iter = descriptorList.iterator();
			while (iter.hasNext()) {
				Object object = iter.next();
				if (object instanceof NodeDescriptor) {
					NodeDescriptor childNode = (NodeDescriptor) object;
					// A match at this level stops the search; otherwise the descriptor's specific
					// children are searched. For example, when seeking B under top-level A, A
					// differs, the recursion into A's children finds B, and the loop breaks.
					if (nodeID.equals(EcoreUtil.getURI(childNode).toString())) {
						node = childNode;
					} else {
						node = findNodeDescriptor(childNode.getSpecific(), nodeID);
					}
					if (node != null) {
						break;
					}
				}
			}
		}
		return node;
	}
	
	private final ManifestStructureComparator comparator;
	/**
	 * Not final, because copyFrom replaces it with the descriptor resolved on this side.
	 */
	private NodeDescriptor node;
	
	public CategoryNode(ManifestStructureComparator comparator, NodeDescriptor node) {
		this.comparator = comparator;
		this.node = node;
	}
	
	@Override
	public Image getImage() {	
		return ImageUtil.CATEGORY_IMAGE;
	}

	@Override
	public void copyFrom(AbstractAssetNode content) {
		if (content instanceof CategoryNode) {
			CategoryNode otherNode = (CategoryNode) content;
			// The node is replaced even when the comparator is read-only; only the manifest update
			// depends on whether it is editable.
			node = determineNodeDescriptor(comparator.getAccessor(),otherNode.getNode());
			if (comparator.isEditable()) {
				((ManifestBuilder) comparator.getAccessor()).addNodeDescriptorToManifest(node);
			}
		}
	}

	@Override
	public void remove() {
		if (comparator.isEditable()) {
			/*
			 * comparator.getAccessor() is a ManifestBuilder here
			 */
			((ManifestBuilder) comparator.getAccessor()).removeNodeDescriptorFromManifest(node);
		}
	}

	public boolean isEditable() {
		return comparator.isEditable();
	}

	@Override
	public String getName() {
		String name = RepositoryUtilities.getCategoryName(node);
		if (name == null) {
			name = getEqualityIdentifier();
		}
		return name;
	}
	
	@Override
	public String getCompareContentName() {
		return getName();
	}
	
	@Override
	protected String getEqualityIdentifier() {
		return EcoreUtil.getURI(node).toString();
	}
	
	@Override
	public boolean isContentEquals(NonTextualNode node) {
		boolean equals = false;
		
		if (node instanceof CategoryNode) {
			CategoryNode other = (CategoryNode) node;
			// Equality is by display name, not by URI, so two different descriptors with the same
			// name count as equal.
			equals = getName().equals(other.getName());
		}
		return equals;
	}

	
	public NodeDescriptor getNode() {
		return node;
	}
	
	@Override
	protected int getDisplayPriority() {
		return DISPLAY_PRIORITY_CATEGORY;
	}
	
	

}
