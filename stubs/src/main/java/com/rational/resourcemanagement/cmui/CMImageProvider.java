/*
 * Stand-in for the Eclipse ClearCase plug-in (not served by any registry): the image of an element
 * under ClearCase; the stand-in has no ClearCase icons and gives the workbench's file or folder image.
 */
package com.rational.resourcemanagement.cmui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class CMImageProvider {

	public Image getImage(Object element) {
		return PlatformUI.getWorkbench().getSharedImages()
				.getImage(element instanceof IContainer ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
	}
}
