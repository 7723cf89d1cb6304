/*
 * Marks workspace resources that carry a persistent "ramCacheEntryKey" property, stored under the
 * core plugin's id, with the linked-artifact overlay icon. Listener registration and disposal do
 * nothing, and isLabelProperty returns false, so no property change asks this decorator to
 * redecorate a label.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class LinkedArtifactResourceDecorator implements ILightweightLabelDecorator {

	public static final String DECORATOR_ID = "com.ibm.ram.internal.rich.ui.LinkedArtifactResourceDecorator";

	public void decorate(Object element, IDecoration decoration) {
		try {
			if (element != null && element instanceof IResource) {
				IResource resource = (IResource) element;
				// Persistent properties can only be read from an existing resource, so deleted or
				// not-yet-created resources are left undecorated.
				if (resource.exists()) {
					String cacheEntryKey = resource.getPersistentProperty(new QualifiedName(RichClientCorePlugin.getPluginId(), "ramCacheEntryKey"));
					if (cacheEntryKey != null) {
						ImageDescriptor image = ImageUtil.LINKED_ARTIFACT_IMGDESC;
						decoration.addOverlay(image);
					}
				}
			}
		}
		catch (Exception e) {
		}
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {

	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}
}
