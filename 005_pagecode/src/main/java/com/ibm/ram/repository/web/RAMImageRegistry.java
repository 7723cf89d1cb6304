package com.ibm.ram.repository.web;

import com.ibm.ram.repository.web.bundles.WebMessages;

import javax.faces.context.FacesContext;

/**
 * The web UI's images by number: each one's path below the web application's root and its hover
 * text (the message "image_hover_" followed by the number). A number that names no image has
 * a null path.
 */
public class RAMImageRegistry {

	private static final String ICONS = "theme/images/icons/obj16/"; //$NON-NLS-1$

	/** The image of each number. */
	private static final String[] IMAGES = new String[33];
	static {
		IMAGES[0] = ICONS + "user_obj.gif"; //$NON-NLS-1$
		IMAGES[1] = ICONS + "anyuser_obj.gif"; //$NON-NLS-1$
		IMAGES[2] = ICONS + "role_obj.gif"; //$NON-NLS-1$
		IMAGES[3] = ICONS + "adminrole_obj.gif"; //$NON-NLS-1$
		IMAGES[4] = ICONS + "inheritedrole_obj.gif"; //$NON-NLS-1$
		IMAGES[5] = ICONS + "inheritedadminrole_obj.gif"; //$NON-NLS-1$
		IMAGES[6] = ICONS + "entitlement_obj.gif"; //$NON-NLS-1$
		IMAGES[8] = ICONS + "null.gif"; //$NON-NLS-1$
		IMAGES[9] = ICONS + "sortup.gif"; //$NON-NLS-1$
		IMAGES[10] = ICONS + "sortdown.gif"; //$NON-NLS-1$
		IMAGES[11] = ICONS + "sortbi.gif"; //$NON-NLS-1$
		IMAGES[12] = ICONS + "checkall.gif"; //$NON-NLS-1$
		IMAGES[13] = ICONS + "checknone.gif"; //$NON-NLS-1$
		IMAGES[14] = ICONS + "checked.gif"; //$NON-NLS-1$
		IMAGES[15] = ICONS + "unchecked.gif"; //$NON-NLS-1$
		IMAGES[16] = ICONS + "checked_disabled.gif"; //$NON-NLS-1$
		IMAGES[17] = ICONS + "unchecked_disabled.gif"; //$NON-NLS-1$
		IMAGES[28] = ICONS + "usergrouprole_obj.gif"; //$NON-NLS-1$
		IMAGES[30] = ICONS + "usergroup_obj.gif"; //$NON-NLS-1$
		IMAGES[32] = IMAGES[28];
	}

	public static String getImagePath(int image) {
		return image >= 0 && image < IMAGES.length ? IMAGES[image] : null;
	}

	/** The image's path below the server: with the context path of the current request. */
	public static String getAbsoluteImagePath(int image) {
		return FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath() + '/' + getImagePath(image);
	}

	public static String getImageHoverText(int image) {
		return WebMessages.getString("image_hover_" + image); //$NON-NLS-1$
	}

	/** The hover text of the image that has this path. */
	public static String getImageHoverText(String imagePath) {
		for (int i = 0; i < IMAGES.length; i++) {
			if (IMAGES[i] != null && IMAGES[i].equals(imagePath)) {
				return getImageHoverText(i);
			}
		}
		return null;
	}

	/** The icon of a file type, by its extension ("zip", "txt"...). */
	public static String getFileImagePath(String type) {
		return "theme/images/icons/file/" + (type == null ? "file" : type.toLowerCase()) + ".gif"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
