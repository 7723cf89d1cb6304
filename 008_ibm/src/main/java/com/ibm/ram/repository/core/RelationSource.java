package com.ibm.ram.repository.core;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A relation of an asset (RAMSCHEMA.ASSETRELATION_SOURCE): its source asset, the type, external
 * id and version (or version range) of the assets it points at, and the targets it reached; the
 * source's version, name and state when the manifest information was read.
 */
public class RelationSource {

	private int dbid;

	private int sourceAssetDbid;

	private String targetTypeId;

	private String targetExternalId;

	private String targetVersion;

	/**
	 * Of a version range: whether it takes only the highest version; null without a range.
	 */
	private Boolean rangeHighest;

	private int createdByDbid;

	private Timestamp created;

	private int stateDbid;

	private int cc;

	private Timestamp modified;

	private final List<RelationTarget> relationsTargets = new ArrayList<RelationTarget>();

	public String sourceVersion;

	public String sourceName;

	public String sourceExternalId;

	public int sourceStateId;

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int dbid) {
		this.dbid = dbid;
	}

	public int getSourceAssetDbid() {
		return sourceAssetDbid;
	}

	public void setSourceAssetDbid(int sourceAssetDbid) {
		this.sourceAssetDbid = sourceAssetDbid;
	}

	public String getTargetTypeId() {
		return targetTypeId;
	}

	public void setTargetTypeId(String targetTypeId) {
		this.targetTypeId = targetTypeId;
	}

	public String getTargetExternalId() {
		return targetExternalId;
	}

	public void setTargetExternalId(String targetExternalId) {
		this.targetExternalId = targetExternalId;
	}

	public String getTargetVersion() {
		return targetVersion;
	}

	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	public Boolean getRangeHighest() {
		return rangeHighest;
	}

	public void setRangeHighest(Boolean rangeHighest) {
		this.rangeHighest = rangeHighest;
	}

	public int getCreatedByDbid() {
		return createdByDbid;
	}

	public void setCreatedByDbid(int createdByDbid) {
		this.createdByDbid = createdByDbid;
	}

	public void setCreated(Timestamp created) {
		this.created = created;
	}

	public int getStateDbid() {
		return stateDbid;
	}

	public void setStateDbid(int stateDbid) {
		this.stateDbid = stateDbid;
	}

	public void setCc(int cc) {
		this.cc = cc;
	}

	public void setModified(Timestamp modified) {
		this.modified = modified;
	}

	public List<RelationTarget> getRelationsTargets() {
		return relationsTargets;
	}
}
