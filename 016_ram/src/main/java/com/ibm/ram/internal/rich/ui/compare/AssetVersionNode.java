/*
 * Shows the asset version as a text item. It is read from the comparator's manifest accessor and
 * written back through the builder only when the comparator is editable.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.graphics.Image;

public class AssetVersionNode extends TextualNode {

	private final ManifestStructureComparator comparator;
	
	public AssetVersionNode(ManifestStructureComparator comparator) {
		this.comparator = comparator;
	}
	
	public boolean isEditable() {
		return comparator.isEditable();
	}

	public Image getImage() {
		return ImageUtil.VERSION_ACTION;
	}

	public String getName() {
		return Messages.AssetStructureComparator_Version;
	}

	protected String getStringContents() {
		// Fetched from the accessor on each call, so it reflects the manifest's current version.
		return comparator.getAccessor().getVersion();
	}

	protected void setStringContent(String value) {
		// When the comparator is not editable, the value is discarded without notice and the
		// stored version stays as it was.
		if (comparator.isEditable()) {
			/*
			 * comparator.getAccessor() is a ManifestBuilder here
			 */
			ManifestBuilder builder = (ManifestBuilder) comparator.getAccessor();
			builder.setVersion(value);
		}
	}

	@Override
	protected int getDisplayPriority() {
		return DISPLAY_PRIORITY_VERSION;
	}
	
	
	
}
