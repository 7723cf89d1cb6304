package com.ibm.ram.common.data;

import com.ibm.ram.internal.common.util.RelationshipRangeUtility;

/**
 * The versions of the other asset that a relationship reaches: from the lowest version
 * (GREATER_THAN_OR_EQUAL_TO or GREATER_THAN it) to the highest (LESS_THAN_OR_EQUAL_TO or LESS_THAN
 * it), either bound left open when empty; the relationship goes to the highest version in the
 * range only ("Highest") or to all of them ("All").
 */
public class RelationshipRange {

	private static final String HIGHEST = "Highest"; //$NON-NLS-1$

	private static final String ALL = "All"; //$NON-NLS-1$

	private String type = HIGHEST;

	private String lowestVersion;

	private String lowestVersionType = RelationshipRangeUtility.GREATER_THAN_OR_EQUAL_TO;

	private String highestVersion;

	private String highestVersionType = RelationshipRangeUtility.LESS_THAN_OR_EQUAL_TO;

	public RelationshipRange() {
	}

	/**
	 * The range of the versions, to the highest version in it only or to all.
	 */
	public RelationshipRange(RelationshipRangeUtility.RangeInfo versions, boolean highest) {
		this.type = highest ? HIGHEST : ALL;
		this.lowestVersion = versions.getLowest();
		this.lowestVersionType = versions.isLowestIncluded() ? RelationshipRangeUtility.GREATER_THAN_OR_EQUAL_TO
				: RelationshipRangeUtility.GREATER_THAN;
		this.highestVersion = versions.getHighest();
		this.highestVersionType = versions.isHighestIncluded() ? RelationshipRangeUtility.LESS_THAN_OR_EQUAL_TO
				: RelationshipRangeUtility.LESS_THAN;
	}

	public boolean isHighestVersionRangeRelationship() {
		return HIGHEST.equals(type);
	}

	public boolean isAllVersionsRangeRelationship() {
		return ALL.equals(type);
	}

	/**
	 * The bounds of the range.
	 */
	public RelationshipRangeUtility.RangeInfo getRangeInfo() {
		return new RelationshipRangeUtility.RangeInfo(lowestVersion,
				!RelationshipRangeUtility.GREATER_THAN.equals(lowestVersionType), highestVersion,
				!RelationshipRangeUtility.LESS_THAN.equals(highestVersionType));
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLowestVersion() {
		return lowestVersion;
	}

	public void setLowestVersion(String lowestVersion) {
		this.lowestVersion = lowestVersion;
	}

	public String getLowestVersionType() {
		return lowestVersionType;
	}

	public void setLowestVersionType(String lowestVersionType) {
		this.lowestVersionType = lowestVersionType;
	}

	public String getHighestVersion() {
		return highestVersion;
	}

	public void setHighestVersion(String highestVersion) {
		this.highestVersion = highestVersion;
	}

	public String getHighestVersionType() {
		return highestVersionType;
	}

	public void setHighestVersionType(String highestVersionType) {
		this.highestVersionType = highestVersionType;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RelationshipRange)) {
			return false;
		}
		RelationshipRange other = (RelationshipRange) obj;
		return isHighestVersionRangeRelationship() == other.isHighestVersionRangeRelationship()
				&& getRangeInfo().toString().equals(other.getRangeInfo().toString());
	}

	@Override
	public int hashCode() {
		return getRangeInfo().toString().hashCode() + (isHighestVersionRangeRelationship() ? 1 : 0);
	}
}
