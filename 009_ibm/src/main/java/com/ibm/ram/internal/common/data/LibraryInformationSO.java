/*
 * A serializable value holder for one library's identity and state. Each field has a plain getter
 * and setter with no checks, so any value, null included, is stored as given.
 */
package com.ibm.ram.internal.common.data;

/**
 * A library of assets that the repository can load: its identity and state.
 */
public class LibraryInformationSO implements java.io.Serializable {

	/**
	 * An explicit stream id stops serialization from deriving one from the shape of the class.
	 */
	private static final long serialVersionUID = 1L;

	private String GUID;

	private String name;

	private String version;

	private String description;

	/**
	 * Loaded, modified and enabled are independent flags, and nothing in this class makes one
	 * imply another.
	 */
	private boolean loaded;

	private boolean modified;

	private boolean enabled;

	/**
	 * Stays 0 until it is set, and the class puts no rule on its value.
	 */
	private long modifiedTime;

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
}
