/*
 * A compare node that shows an asset's revision count as a single non-text entry, reading the
 * value through the comparator's accessor on every call. Copying from another revision-count node
 * writes that node's count into the manifest, but only while the comparator is editable. Two nodes
 * have equal content when their counts are the same integer, and the compare pane shows the count
 * as a decimal string.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.graphics.Image;

public class RevisionCountNode extends NonTextualNode {

	private final ManifestStructureComparator comparator;
	
	public RevisionCountNode(final ManifestStructureComparator comparator) {
		this.comparator = comparator;
	}

	public Image getImage() {
		return ImageUtil.FILE;
	}

	/**
	 * Does nothing unless the source is also a RevisionCountNode and the comparator is editable,
	 * so a read-only side or a node of another kind is ignored without any error.
	 */
	public void copyFrom(final AbstractAssetNode node) {
		if (node instanceof RevisionCountNode && this.comparator.isEditable()) {
			RevisionCountNode versionNode = (RevisionCountNode) node;

			// The cast requires the accessor to be a ManifestBuilder; any other accessor type
			// would throw ClassCastException here, outside the try block.
			ManifestBuilder manifest = (ManifestBuilder) this.comparator.getAccessor();
			try {
				manifest.setRevisionCount(versionNode.getRevisionCount());
			} catch (NumberFormatException e) {
				logger.warn("Unable to set name of asset", e);
			}
		}
	}

	@Override
	public void remove() {
		// A revision count is always present on an asset, so there is nothing to remove; the
		// exception makes a wrong call fail at once.
		throw new RuntimeException("Removing a revision count does not make sense - check logic");
	}
	
	public boolean isEditable() {
		return this.comparator.isEditable();
	}

	@Override
	public String getName() {
		return Messages.AssetCompareEditorInput_Revision;
	}

	@Override
	protected String getEqualityIdentifier() {
		// Every instance returns the same class name, so the revision-count node on one side
		// always pairs with the one on the other side.
		return this.getClass().getName();
	}
    
	@Override
	protected int getDisplayPriority() {
		return 90;
	}

	public int getRevisionCount() {
		return this.comparator.getAccessor().getRevisionCount();
	}

	@Override
	public boolean isContentEquals(NonTextualNode node)
    {
		boolean equals = false;

		if (node instanceof RevisionCountNode)
        {
			RevisionCountNode other = (RevisionCountNode)node;
			equals = this.getRevisionCount() == other.getRevisionCount();
		}

		return equals;
	}

	@Override
	public String getCompareContentName() {
		// A count of 3 is shown as "3".
		return Integer.toString(this.getRevisionCount());
	}

}
