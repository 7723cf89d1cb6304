package com.ibm.ram.internal.rich.ui.myrepositories;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A contributor to the My Repositories view, as its extension declares it: its name, image and
 * items.
 */
public class ContributorInfo {

	/** The attribute of the extension's elements that names their class. */
	public static final String ATTRIBUTE_CLASS_NAME = "class"; //$NON-NLS-1$

	private String name;

	private ImageDescriptor image;

	private IConfigurationElement configurationElement;

	private ItemContributorInfo[] items = new ItemContributorInfo[0];

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ImageDescriptor getImage() {
		return image;
	}

	public void setImage(ImageDescriptor image) {
		this.image = image;
	}

	public IConfigurationElement getConfigurationElement() {
		return configurationElement;
	}

	public void setConfigurationElement(IConfigurationElement configurationElement) {
		this.configurationElement = configurationElement;
	}

	public ItemContributorInfo[] getItems() {
		return items;
	}

	public void setItems(ItemContributorInfo[] items) {
		this.items = items;
	}
}
