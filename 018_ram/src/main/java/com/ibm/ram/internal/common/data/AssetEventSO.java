/*
 * A plain serializable bean for one history event. Each field has a getter and a setter and no
 * other logic, so whatever the service fills in comes back unchanged, and unset fields stay null
 * or zero.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.UserInformation;

/**
 * An event in an asset's history as the web service sends it: who did it, when, its category and texts.
 */
public class AssetEventSO implements java.io.Serializable {

	/**
	 * Java serialization compares this ID when an event is read back, so changing it makes events
	 * serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int code; the class gives no names for its values.
	 */
	private int typeID;
	private String category;
	private String title;
	private String shortDescription;
	private String description;
	/**
	 * A long time value; nothing here fixes its unit.
	 */
	private long createdTime;
	private UserInformation author;

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public UserInformation getAuthor() {
		return author;
	}

	public void setAuthor(UserInformation author) {
		this.author = author;
	}

}
