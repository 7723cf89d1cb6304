package com.ibm.ram.repository.policy;

/**
 * How many artifacts of a kind an asset must hold: the count, compared as the count type says
 * (EXACTLY, ATLEAST or ATMOST), with artifacts matched by the format type and its value. A validation
 * counts the matches in {@link #totalCount}.
 */
public class ArtifactConstraint {

	private int count;
	private String countType;
	private String type;
	private String formatType;

	/** The number of matching artifacts found. */
	int totalCount;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormatType() {
		return formatType;
	}

	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}
}
