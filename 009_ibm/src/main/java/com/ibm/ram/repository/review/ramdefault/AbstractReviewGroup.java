package com.ibm.ram.repository.review.ramdefault;

import java.util.HashMap;

/**
 * A group of reviewers of an asset, with the number of its reviews that the review needs (0 or less
 * for none). A group is kept as a map: each subclass puts its type and members beside the threshold.
 */
public abstract class AbstractReviewGroup {

	protected static final String KEY_GROUP_TYPE = "KEY_GROUP_TYPE"; //$NON-NLS-1$

	private static final String KEY_THRESHOLD = "KEY_THRESHOLD"; //$NON-NLS-1$

	private final int threshold;

	protected AbstractReviewGroup(int threshold) {
		this.threshold = threshold;
	}

	/**
	 * Reads the threshold that contributeToMap wrote; without one the group needs no reviews.
	 */
	protected AbstractReviewGroup(HashMap groupMap) {
		this.threshold = groupMap.containsKey(KEY_THRESHOLD) ? ((Integer) groupMap.get(KEY_THRESHOLD)).intValue() : -1;
	}

	public int getThreshold() {
		return threshold;
	}

	/**
	 * @return the group as a map, suitable for persistence
	 */
	public HashMap serialize() {
		HashMap map = new HashMap();
		contributeToMap(map);
		return map;
	}

	protected void contributeToMap(HashMap map) {
		map.put(KEY_THRESHOLD, new Integer(getThreshold()));
	}

}
