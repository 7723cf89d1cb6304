/*
 * Holds a serializable bean for an asset type, with its id, URI, name and description, all plain
 * properties whose setters store values unchanged.
 */
package com.ibm.ram.common.data;

/**
 * A type of asset, as the repository defines it.
 */
public class AssetType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int that defaults to 0 until set.
	 */
	private int id;
	private String URI;
	private String name;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getURI() {
		return URI;
	}

	public void setURI(String URI) {
		this.URI = URI;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
