package com.ibm.ram.internal.common.data;

/**
 * An entry of a library: its name and whether it is loaded, and, once loaded, changed or deleted
 * in the repository since (with the time of that change; -1 while the library is not loaded).
 */
public abstract class LibraryEntrySO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private boolean loaded;

	private boolean modified;

	private boolean deleted;

	private long modifiedTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
}
