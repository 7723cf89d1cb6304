package com.ibm.ram.internal.jaxb;

/**
 * The kind of an artifact: a file, a folder or a URL.
 */
public enum ArtifactType {
	FILE, FOLDER, URL
}
