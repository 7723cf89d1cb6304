package com.ibm.ram.repository.web.ws.core;

/**
 * An artifact of an asset.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class Artifact implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long creationDate;
	private String genre;
	private String name;
	private String path;
	private String primaryType;
	private long size;

	public Artifact() {
	}

	public long getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPrimaryType() {
		return primaryType;
	}

	public void setPrimaryType(String primaryType) {
		this.primaryType = primaryType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
