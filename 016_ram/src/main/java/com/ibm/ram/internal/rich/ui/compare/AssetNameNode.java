/*
 * Shows the asset name as a text item. The value comes from the comparator's manifest accessor and
 * is written back through the builder only while the comparator is editable.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.graphics.Image;

public class AssetNameNode extends TextualNode {

	private final ManifestStructureComparator comparator;
	
	public AssetNameNode(ManifestStructureComparator comparator) {
		this.comparator = comparator;
	}
	
	public boolean isEditable() {
		return comparator.isEditable();
	}

	@Override
	public Image getImage() {
		return ImageUtil.FILE;
	}

	@Override
	public String getName() {
		return Messages.AssetStructureComparator_Name;
	}

	@Override
	protected String getStringContents() {
		return comparator.getAccessor().getName();
	}

	@Override
	protected void setStringContent(String value) {
		// On a read-only comparator this is a no-op, so callers get no signal that the change was
		// discarded.
		if (comparator.isEditable()) {
			ManifestBuilder builder = (ManifestBuilder) comparator.getAccessor();
			builder.setName(value);
		}
	}

	@Override
	protected int getDisplayPriority() {
		return	DISPLAY_PRIORITY_NAME;
	}
	
	
}
