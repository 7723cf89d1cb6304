package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * The dynamic artifact decorator is in charge of decorating the associated image for 
 * the artifact to include the dynamic image.
 */
public class DynamicArtifactDecorator implements ILabelDecorator {
	
	/**
	 * Keyed by the undecorated image. The cached images are created and owned
	 * here and are disposed only in dispose().
	 */
	private HashMap cache=new HashMap(); //store the decorated image that has the dynamic image on top of the artifact image
	
	/*
	 * decorate the artifact image if the artifact is categorized as dynamic
	 */
	public Image decorateImage(Image image, Object element) {
		// Null is returned for anything that is not a dynamic artifact, which per ILabelDecorator
		// means no decoration is applied.
		Image decoratedImage=null;
		if (element instanceof ArtifactInformation){
			ArtifactInformation artifact=(ArtifactInformation)element;			
			if (artifact.isDynamic()){
				if (cache.containsKey(image))
					decoratedImage=(Image)cache.get(image);
				else{
					// A decorated image is built once per key and reused after that, so repeated
					// decoration does not create new images.
					decoratedImage=WorkbenchUtilities.decorate(image, null, null, ImageUtil.DYNAMIC_ARTIFACT_IMGDESC);
					cache.put(image, decoratedImage);
				}
			}
		}
		return decoratedImage;
	}

	/*
	 * do nothing (TODO: check this because might need to handle changes to the listener list)
	 */
	public void addListener(ILabelProviderListener listener) {
		// Do nothing.		
	}

	/*
	 * dispose the images in the cache
	 */
	public void dispose() {
		Iterator itr=cache.values().iterator();
		while (itr.hasNext()){
			Image image=(Image)itr.next();
			image.dispose();
		}
		// The map is cleared after disposing so that no disposed image can be returned later.
		cache.clear();
	}

	public String decorateText(String text, Object element) {
		// Null means the text is left undecorated.
		return null;
	}
	
	/*
	 * does not apply to the dynamic artifact decorator
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/*
	 * Do nothing (TODO: check this because might need to handle changes to the listener list)
	 */
	public void removeListener(ILabelProviderListener listener) {

	}

}
