package com.ibm.ram.repository.wsrr;

/**
 * A module document of the service registry, with its module type.
 */
public class ModuleDocument extends Document {

	private String moduleType;

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}
}
