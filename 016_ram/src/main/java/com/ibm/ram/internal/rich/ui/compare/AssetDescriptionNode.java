/*
 * Shows the asset description as a text item in the comparison. It is read through the
 * comparator's manifest accessor and written back only when the comparator is editable.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.graphics.Image;

public class AssetDescriptionNode extends TextualNode {

	private final ManifestStructureComparator comparator;
	
	public AssetDescriptionNode(ManifestStructureComparator comparator) {
		this.comparator = comparator;
		
	}
	
	public boolean isEditable() {
		return comparator.isEditable();
	}

	public Image getImage() {
		return ImageUtil.FILE;
	}

	public String getName() {
		return Messages.AssetStructureComparator_Description;
	}

	protected String getStringContents() {
		// Read from the accessor on every call; this node keeps no copy of the text.
		return comparator.getAccessor().getDescription();
	}

	protected void setStringContent(String value) {
		// When the comparator is not editable, the new value is dropped without any error and the
		// manifest stays unchanged.
		if (comparator.isEditable()) {
			/*
			 * comparator.getAccessor() is a ManifestBuilder here
			 */
			ManifestBuilder builder = (ManifestBuilder) comparator.getAccessor();
			builder.setDescription(value);
		}
	}

	@Override
	protected int getDisplayPriority() {
		return DISPLAY_PRIORITY_DESC;
	}
	
	
		
}
