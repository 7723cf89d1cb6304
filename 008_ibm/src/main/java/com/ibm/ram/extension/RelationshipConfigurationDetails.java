package com.ibm.ram.extension;

/**
 * A configuration detail whose value is a list of relationship types, separated by ';'.
 */
public class RelationshipConfigurationDetails extends ConfigurationDetails {

	public RelationshipConfigurationDetails(String key, String label, String description) {
		super(key, label, description, false, false);
	}

	public RelationshipConfigurationDetails(String key, String label, String description, String defaultValue) {
		super(key, label, description, defaultValue, false, false);
	}
}
