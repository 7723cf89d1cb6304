package com.ibm.ram.common.data.exception;

/**
 * The community (resource group id) that a call names does not exist.
 */
public class ResourceGroupNotFoundException extends RAMException {

	private static final long serialVersionUID = 1L;

	private int resourceGroupId;

	public ResourceGroupNotFoundException(int resourceGroupId, String message) {
		super(message, true);
		this.resourceGroupId = resourceGroupId;
	}

	public int getResourceGroupId() {
		return resourceGroupId;
	}
}
