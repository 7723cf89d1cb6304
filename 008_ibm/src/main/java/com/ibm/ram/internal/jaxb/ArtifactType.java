package com.ibm.ram.internal.jaxb;

/**
 * The kind of an artifact that is not a file.
 */
public enum ArtifactType {
	FOLDER, URL
}
