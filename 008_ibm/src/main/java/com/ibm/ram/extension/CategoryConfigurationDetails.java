package com.ibm.ram.extension;

/**
 * A configuration detail whose value is a category, chosen from the category schemas.
 */
public class CategoryConfigurationDetails extends ConfigurationDetails {

	public CategoryConfigurationDetails(String key, String label, String description) {
		super(key, label, description, false, false);
	}
}
