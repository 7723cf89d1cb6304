package com.ibm.ram.repository.policy;

/**
 * How many related assets an asset must have: the count, compared as the count type says (EXACTLY,
 * ATLEAST or ATMOST), of assets related by the relationship, of the required asset type and, when states
 * are given, in one of them. A validation counts the matches in {@link #totalCount} and all related assets
 * of the type in {@link #totalRelatedAssetCount}.
 */
public class RelationshipConstraint {

	private int count;
	private String countType;
	private String relationship;
	private String requiredAssetType;
	private String[] states;

	/** The number of matching related assets found. */
	int totalCount;

	/** The number of related assets of the required type found, whatever their state. */
	int totalRelatedAssetCount;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCountType() {
		return countType;
	}

	public void setCountType(String countType) {
		this.countType = countType;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getRequiredAssetType() {
		return requiredAssetType;
	}

	public void setRequiredAssetType(String requiredAssetType) {
		this.requiredAssetType = requiredAssetType;
	}

	public String[] getStates() {
		return states;
	}

	public void setStates(String[] states) {
		this.states = states;
	}
}
