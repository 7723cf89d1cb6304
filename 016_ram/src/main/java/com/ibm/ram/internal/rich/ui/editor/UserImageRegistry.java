package com.ibm.ram.internal.rich.ui.editor;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Static per-login image cache that cannot be instantiated.
 */
public class UserImageRegistry {
	
	/*
	 * Maintains a registry for the user photo's.
	 * Since we have several places where we may be dealing
	 * with same user, but using different scaled size,
	 * the original one can be stored in the registry and resizing
	 * can be done based on where it is used.
	 */
	private static final ImageRegistry userImages = new ImageRegistry(Display.getDefault());
	private UserImageRegistry() {
		//private constructor to avoid instantiation.
	}
	
	/**
	 * Returns null for a null ID or an unregistered ID.
	 */
	public static Image getUserImage(String userId) {
		Image imageToReturn = null;
		if(userId != null && userImages.get(userId)!=null){
			imageToReturn = userImages.get(userId);
		}
		return imageToReturn;
	}

	/**
	 * Only the first image stored for an ID is kept and later ones are ignored. This matters
	 * because ImageRegistry.put rejects a key that already exists.
	 */
	public static void addUserImage(String userId, Image userImageData) {
		if((userImages.get(userId)==null) && userId != null ){
			userImages.put(userId, userImageData);
			
		}
	}
}
