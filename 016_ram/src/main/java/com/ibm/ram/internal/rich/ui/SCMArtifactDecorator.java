/*
 * Decorates the icon of an ArtifactInformation element with an SCM overlay when its path text,
 * read as Java properties, holds an ARTIFACT_FILE_RELATIVE_PATH key. Each decorated image is built
 * once per base image and kept in a map, and dispose releases every cached image. Any other
 * element gets null from decorateImage, so no decoration is applied to it.
 */
package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SCMArtifactDecorator implements ILabelDecorator {

	/**
	 * Maps each base image to its decorated copy; the copies are owned here and freed in dispose.
	 */
	private HashMap cache = new HashMap();
	private final static Logger logger = Logger.getLogger(SCMArtifactDecorator.class.getName());
	public Image decorateImage(Image image, Object element) {
		Image decorated = null;
		
		if (element instanceof ArtifactInformation) {
			ArtifactInformation artifact = (ArtifactInformation)element;
			String path = artifact.getPath();
			// The path is parsed as key=value text rather than used as a file path; for example a
			// path of ARTIFACT_FILE_RELATIVE_PATH=src/A.java yields that key, so the overlay is
			// shown.
			ByteArrayInputStream strIs = new ByteArrayInputStream(path.getBytes());
			
			Properties props = new Properties();
			try {
				props.load(strIs);
			} catch (IOException e) {
				logger.warn("Could not load properties from artifact in SCMArtifactDecorator",e);
			}
			
			boolean shouldDisplay = false;
			
			if (props.containsKey("ARTIFACT_FILE_RELATIVE_PATH")) {
				shouldDisplay = true;
			}
			
			if (shouldDisplay) {
				if (cache.containsKey(image)) {
					decorated = (Image)cache.get(image);
				} else {
					decorated = WorkbenchUtilities.decorate(image, null, null, ImageUtil.SCM_CVS_DECOR);
					cache.put(image, decorated);
				}
			} else {
				decorated = image;
			}
		}
		return decorated;
	}

	public String decorateText(String text, Object element) {
		
		return null;
	}

	public void addListener(ILabelProviderListener listener) {

	}

	public void dispose() {
		Iterator itr = cache.values().iterator();
		while (itr.hasNext()) {
			Image image = (Image)itr.next();
			image.dispose();
		}
		cache.clear();
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

}
