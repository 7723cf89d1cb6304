package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.ResourceAttribute;

/**
 * An attribute as the server describes it: besides its name, settings and values, its type and
 * configuration, and for a resource attribute the resource that it points at.
 */
public class AssetAttributeSO extends AssetAttribute {

	private static final long serialVersionUID = 1L;

	private String type;

	private String configuration;

	private ResourceAttribute resourceAttribute;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public ResourceAttribute getResourceAttribute() {
		return resourceAttribute;
	}

	public void setResourceAttribute(ResourceAttribute resourceAttribute) {
		this.resourceAttribute = resourceAttribute;
	}
}
