package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * Which property of an artifact a rule matches, as the artifact validation policy names it.
 */
public enum ArtifactMatchType {

	FORMAT_OF("FORMAT_OF"),
	LABEL_OF("LABEL_OF"),
	FILE_EXTENSION_OF("FILE_EXTENSION_OF"),
	FULL_FILE_NAME_OF("FULL_FILE_NAME_OF");

	private final String value;

	ArtifactMatchType(String value) {
		this.value = value;
	}

	/**
	 * @return the value as the mapping writes it
	 */
	public String value() {
		return value;
	}
}
