/*
 * Holds a serializable bean for one artifact of an asset, with its name, type, path, size,
 * creation date, label and reference. Every field is a plain property with no checks: setters
 * store what they are given, including null.
 */
package com.ibm.ram.common.data;

/**
 * One artifact of an asset: a file, a folder or a URL, with its path inside the asset.
 */
public class Artifact implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String path;
	/**
	 * A long with no unit set here; defaults to 0 until it is set.
	 */
	private long size;
	private long creationDate;
	private String label;
	/**
	 * Left null unless set; getReference then returns null.
	 */
	private ArtifactReference reference;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArtifactReference getReference() {
		return reference;
	}

	public void setReference(ArtifactReference reference) {
		this.reference = reference;
	}

}
