/*
 * Holds the name, image and configuration element of one contributed item as plain fields; nothing
 * in this class reads the extension, so whoever builds it must set each value.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.graphics.Image;

/**
 * An item that a contributor adds under each repository in the My Repositories view.
 */
public class ItemContributorInfo {

	private String name;

	/**
	 * An SWT Image, where ContributorInfo keeps an ImageDescriptor.
	 */
	private Image image;

	private IConfigurationElement configurationElement;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public IConfigurationElement getConfigurationElement() {
		return configurationElement;
	}

	public void setConfigurationElement(IConfigurationElement configurationElement) {
		this.configurationElement = configurationElement;
	}
}
