package com.ibm.ram.repository.web.ws.core;

/**
 * An event in the history of an asset.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetEvent implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private UserInformation author;
	private String category;
	private long createdTime;
	private String description;
	private String shortDescription;
	private String title;

	public AssetEvent() {
	}

	public UserInformation getAuthor() {
		return author;
	}

	public void setAuthor(UserInformation author) {
		this.author = author;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
