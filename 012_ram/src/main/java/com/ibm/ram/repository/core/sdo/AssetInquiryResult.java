package com.ibm.ram.repository.core.sdo;

import java.sql.Timestamp;

/**
 * A stored inquiry for an asset that a search did not find: who asked, when, for what, and whether it
 * has been addressed.
 */
public class AssetInquiryResult {

	private final int id;
	private final String createdBy;
	private final Timestamp timestamp;
	private final String keyword;
	private final String description;
	private final String isAddressed;

	public AssetInquiryResult(int id, String createdBy, Timestamp timestamp, String keyword, String description, String isAddressed) {
		this.id = id;
		this.createdBy = createdBy;
		this.timestamp = timestamp;
		this.keyword = keyword;
		this.description = description;
		this.isAddressed = isAddressed;
	}

	public int getId() {
		return id;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getDescription() {
		return description;
	}

	public String getIsAddressed() {
		return isAddressed;
	}
}
