package com.ibm.ram.internal.common.util;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.defaultprofile.RelatedAsset;

import java.util.HashMap;
import java.util.Map;

/**
 * The description of a related asset in a manifest, as "key=value" pairs joined by ";": a
 * relationship to a range of versions of the other asset (com.ibm.ram.asset.related.range=Highest
 * or All, with the versions, ">=1.0,<2.0"), the reverse end of another asset's range relationship
 * (com.ibm.ram.asset.related.range=reverse), and the repository's relation behind the entry (its
 * id, state, the asset reached and whether the entry is its source end).
 */
public class RelationshipRangeUtility {

	public static final String GREATER_THAN_OR_EQUAL_TO = "GREATER_THAN_OR_EQUAL_TO"; //$NON-NLS-1$

	public static final String GREATER_THAN = "GREATER_THAN"; //$NON-NLS-1$

	public static final String LESS_THAN_OR_EQUAL_TO = "LESS_THAN_OR_EQUAL_TO"; //$NON-NLS-1$

	public static final String LESS_THAN = "LESS_THAN"; //$NON-NLS-1$

	private static final String RANGE = "com.ibm.ram.asset.related.range"; //$NON-NLS-1$

	private static final String REVERSE = "reverse"; //$NON-NLS-1$

	private static final String VERSIONS = "com.ibm.ram.asset.related.versions"; //$NON-NLS-1$

	private static final String ID = "com.ibm.ram.asset.related.id"; //$NON-NLS-1$

	private static final String STATE = "com.ibm.ram.asset.related.state"; //$NON-NLS-1$

	private static final String TO = "com.ibm.ram.asset.related.to"; //$NON-NLS-1$

	private static final String SOURCE = "com.ibm.ram.asset.related.source"; //$NON-NLS-1$

	private RelationshipRangeUtility() {
	}

	/**
	 * The bounds of a range of versions, as a relation keeps them: ">=1.0,<2.0", ">1.0" or "<=2.0".
	 */
	public static class RangeInfo {
		private final String lowest;

		private final boolean lowestIncluded;

		private final String highest;

		private final boolean highestIncluded;

		public RangeInfo(String lowest, boolean lowestIncluded, String highest, boolean highestIncluded) {
			this.lowest = isEmpty(lowest) ? null : lowest.trim();
			this.lowestIncluded = lowestIncluded;
			this.highest = isEmpty(highest) ? null : highest.trim();
			this.highestIncluded = highestIncluded;
		}

		/**
		 * The bounds that the text gives.
		 */
		public RangeInfo(String range) {
			String low = null;
			String high = null;
			boolean lowIncluded = true;
			boolean highIncluded = true;
			for (String bound : range.split(",")) { //$NON-NLS-1$
				bound = bound.trim();
				if (bound.startsWith(">")) { //$NON-NLS-1$
					lowIncluded = bound.startsWith(">="); //$NON-NLS-1$
					low = bound.substring(lowIncluded ? 2 : 1);
				} else if (bound.startsWith("<")) { //$NON-NLS-1$
					highIncluded = bound.startsWith("<="); //$NON-NLS-1$
					high = bound.substring(highIncluded ? 2 : 1);
				}
			}
			this.lowest = isEmpty(low) ? null : low.trim();
			this.lowestIncluded = lowIncluded;
			this.highest = isEmpty(high) ? null : high.trim();
			this.highestIncluded = highIncluded;
		}

		public String getLowest() {
			return lowest;
		}

		public boolean isLowestIncluded() {
			return lowestIncluded;
		}

		public String getHighest() {
			return highest;
		}

		public boolean isHighestIncluded() {
			return highestIncluded;
		}

		/**
		 * Whether the version (as Utilities.getVersionArray splits it) lies within the bounds.
		 */
		public boolean isInRange(Object[] version) {
			if (lowest != null) {
				int cmp = Utilities.compareVersions(version, Utilities.getVersionArray(lowest));
				if (cmp < 0 || (cmp == 0 && !lowestIncluded)) {
					return false;
				}
			}
			if (highest != null) {
				int cmp = Utilities.compareVersions(version, Utilities.getVersionArray(highest));
				if (cmp > 0 || (cmp == 0 && !highestIncluded)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public String toString() {
			StringBuilder buf = new StringBuilder();
			if (lowest != null) {
				buf.append(lowestIncluded ? ">=" : ">").append(lowest); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (highest != null) {
				if (buf.length() > 0) {
					buf.append(',');
				}
				buf.append(highestIncluded ? "<=" : "<").append(highest); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return buf.toString();
		}
	}

	/**
	 * A related asset by the asset it names (GUID and version), the relationship type and what its
	 * description records.
	 */
	public static class RelatedIdKey {
		private final String toGuid;

		private final String toVersion;

		private final String relTypeId;

		private final RelationshipInfo info;

		public RelatedIdKey(String toGuid, String toVersion, String relTypeId, RelationshipInfo info) {
			this.toGuid = toGuid;
			this.toVersion = toVersion;
			this.relTypeId = relTypeId;
			this.info = info;
		}

		public String getToGuid() {
			return toGuid;
		}

		public String getToVersion() {
			return toVersion;
		}

		public String getRelTypeId() {
			return relTypeId;
		}

		public RelationshipInfo getInfo() {
			return info;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null || obj.getClass() != getClass()) {
				return false;
			}
			RelatedIdKey other = (RelatedIdKey) obj;
			return same(toGuid, other.toGuid) && same(toVersion, other.toVersion) && same(relTypeId, other.relTypeId)
					&& same(info, other.info);
		}

		@Override
		public int hashCode() {
			return ((hash(toGuid) * 31 + hash(toVersion)) * 31 + hash(relTypeId)) * 31 + hash(info);
		}
	}

	/**
	 * The key of a related asset of a manifest.
	 */
	public static class RelatedInfoKey extends RelatedIdKey {
		public RelatedInfoKey(RelatedAsset ra) {
			this(ra.getAssetId(), ra.getAssetVersion(), ra.getRelationshipType(), RelationshipRangeUtility.getInfo(ra));
		}

		public RelatedInfoKey(String toGuid, String toVersion, String relTypeId, RelationshipInfo info) {
			super(toGuid, toVersion, relTypeId, info);
		}
	}

	/**
	 * The range relationship that a related asset belongs to: the asset it names, the
	 * relationship type and the range, whichever version in the range the entry names.
	 */
	public static class RelatedRangeInfoKey extends RelatedIdKey {
		public RelatedRangeInfoKey(RelatedAsset ra, RelationshipInfo info) {
			super(ra.getAssetId(), null, ra.getRelationshipType(), new RelationshipInfo(0, info.getRange(), false, info.isReverseRange()));
		}
	}

	/**
	 * The description of a related asset that records the relation.
	 */
	public static String convertToString(RelationshipInfo info) {
		if (info.isReverseRange()) {
			return RANGE + '=' + REVERSE;
		}
		StringBuilder buf = new StringBuilder();
		buf.append(ID).append('=').append(info.getId());
		buf.append(';').append(STATE).append('=').append(info.getStateId());
		buf.append(';').append(TO).append('=').append(info.getToAssetId());
		buf.append(';').append(SOURCE).append('=').append(info.isSource());
		if (info.getRange() != null) {
			buf.append(';').append(convertToString(info.getRange()));
		}
		return buf.toString();
	}

	/**
	 * The description of a related asset with the range; null without one.
	 */
	public static String convertToString(RelationshipRange range) {
		if (range == null) {
			return null;
		}
		return RANGE + '=' + range.getType() + ';' + VERSIONS + '=' + range.getRangeInfo();
	}

	/**
	 * What the related asset's description records; null when it records nothing.
	 */
	public static RelationshipInfo getInfo(RelatedAsset ra) {
		Map<String, String> values = parse(ra.getDescription() == null ? null : ra.getDescription().getValue());
		if (REVERSE.equals(values.get(RANGE))) {
			return new RelationshipInfo(0, null, false, true);
		}
		RelationshipRange range = toRange(values);
		if (range == null && !values.containsKey(ID)) {
			return null;
		}
		return new RelationshipInfo(toInt(values.get(ID)), toInt(values.get(STATE)), toInt(values.get(TO)), range,
				Boolean.parseBoolean(values.get(SOURCE)), false);
	}

	/**
	 * The range of a description; null when it has none.
	 */
	public static RelationshipRange parseRange(String description) {
		return toRange(parse(description));
	}

	public static RelationshipRange getRange(RelatedAsset ra) {
		return ra.getDescription() == null ? null : parseRange(ra.getDescription().getValue());
	}

	public static boolean isRangeRelationship(RelatedAsset ra) {
		return getRange(ra) != null;
	}

	public static boolean isReverseRangeRelationship(RelatedAsset ra) {
		return ra.getDescription() != null && REVERSE.equals(parse(ra.getDescription().getValue()).get(RANGE));
	}

	public static boolean isVersionInRange(RelationshipRange range, String version) {
		return version != null && range.getRangeInfo().isInRange(Utilities.getVersionArray(version));
	}

	private static RelationshipRange toRange(Map<String, String> values) {
		String type = values.get(RANGE);
		if (type == null || REVERSE.equals(type)) {
			return null;
		}
		String versions = values.get(VERSIONS);
		RelationshipRange range = new RelationshipRange(new RangeInfo(versions == null ? "" : versions), true); //$NON-NLS-1$
		range.setType(type);
		return range;
	}

	private static Map<String, String> parse(String description) {
		Map<String, String> values = new HashMap<String, String>();
		if (description != null) {
			for (String pair : description.split(";")) { //$NON-NLS-1$
				int ndx = pair.indexOf('=');
				if (ndx > 0) {
					values.put(pair.substring(0, ndx).trim(), pair.substring(ndx + 1).trim());
				}
			}
		}
		return values;
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static int hash(Object o) {
		return o == null ? 0 : o.hashCode();
	}
}
