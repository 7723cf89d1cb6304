/*
 * Shows the asset's short description as a text item in the comparison. It is read from the
 * comparator's manifest accessor and changed only when the comparator allows editing.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.graphics.Image;

public class AssetShortDescriptionNode extends TextualNode {

	
	private final ManifestStructureComparator comparator;
	
	public AssetShortDescriptionNode(ManifestStructureComparator comparator) {
		this.comparator = comparator;
	}
	
	public boolean isEditable() {
		return comparator.isEditable();
	}

	public Image getImage() {
		return ImageUtil.FILE;
	}

	public String getName() {
		return Messages.AssetStructureComparator_ShortDescription;
	}

	protected String getStringContents() {
		return comparator.getAccessor().getShortDescription();
	}

	protected void setStringContent(String value) {
		// The cast to ManifestBuilder happens only inside this check, so the accessor needs to be
		// a builder only when the comparator is editable.
		if (comparator.isEditable()) {
			ManifestBuilder builder = (ManifestBuilder) comparator.getAccessor();
			builder.setShortDescription(value);
		}
	}

	@Override
	protected int getDisplayPriority() {
		return DISPLAY_PRIORITY_SHORTDESC;
	}
	
}
