package com.ibm.ram.common.data;

/**
 * What the description of a related asset in a manifest records of the repository's relation
 * behind it: the relation's id and state, the asset that it reaches, its version range, whether
 * the entry is the relation's source end, and whether it is the reverse end of another asset's
 * range relationship.
 */
public class RelationshipInfo {

	private final int id;

	private final int stateId;

	private final int toAssetId;

	private final RelationshipRange range;

	private final boolean source;

	private final boolean reverseRange;

	public RelationshipInfo(int id, int stateId, int toAssetId, RelationshipRange range, boolean source, boolean reverseRange) {
		this.id = id;
		this.stateId = stateId;
		this.toAssetId = toAssetId;
		this.range = range;
		this.source = source;
		this.reverseRange = reverseRange;
	}

	/**
	 * Without a state or an asset reached.
	 */
	public RelationshipInfo(int id, RelationshipRange range, boolean source, boolean reverseRange) {
		this(id, 0, 0, range, source, reverseRange);
	}

	public int getId() {
		return id;
	}

	public int getStateId() {
		return stateId;
	}

	public int getToAssetId() {
		return toAssetId;
	}

	public RelationshipRange getRange() {
		return range;
	}

	public boolean isSource() {
		return source;
	}

	public boolean isReverseRange() {
		return reverseRange;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RelationshipInfo)) {
			return false;
		}
		RelationshipInfo other = (RelationshipInfo) obj;
		return id == other.id && stateId == other.stateId && toAssetId == other.toAssetId && source == other.source
				&& reverseRange == other.reverseRange && (range == null ? other.range == null : range.equals(other.range));
	}

	@Override
	public int hashCode() {
		return ((id * 31 + stateId) * 31 + toAssetId) * 31 + (range == null ? 0 : range.hashCode()) + (source ? 2 : 0)
				+ (reverseRange ? 1 : 0);
	}
}
