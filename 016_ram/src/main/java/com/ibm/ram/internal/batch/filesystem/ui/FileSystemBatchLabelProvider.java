/*
 * Supplies the image and text for batch tree elements. A data source shows a folder image and its
 * root path, and a rule shows the image RuleUtil maps to its ID. Anything else falls back to the
 * default LabelProvider behaviour.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class FileSystemBatchLabelProvider extends LabelProvider {

	public Image getImage(Object element) {
		if (element instanceof FileSystemDataSource) {
			return ImageUtil.FOLDER_IMAGE;
		} else if (element instanceof IRule) {
			IRule rule = (IRule) element;
			return RuleUtil.getImage(rule.getId());
		}
		return super.getImage(element);
	}

	/**
	 * Rules get no special text here, so they show the default text.
	 */
	public String getText(Object element) {
		if (element instanceof FileSystemDataSource) {
			FileSystemDataSource fsds = (FileSystemDataSource) element;
			return fsds.getRootPath();
		}
		return super.getText(element);
	}
}
