package com.ibm.ram.repository.core;

/**
 * An asset that a relation (RAMSCHEMA.ASSETRELATION_TARGET) points at: established once the
 * relation was made to it; the target's version, name, state and legacy flag when the manifest
 * information was read.
 */
public class RelationTarget {

	private int targetAsset;

	private boolean targetEstablished;

	public String targetVersion;

	public String targetName;

	public int targetStateId;

	public boolean targetLegacy;

	public int getTargetAssetDBid() {
		return targetAsset;
	}

	public void setTargetAsset(int targetAsset) {
		this.targetAsset = targetAsset;
	}

	public boolean isTargetEstablished() {
		return targetEstablished;
	}

	public void setTargetEstablished(boolean targetEstablished) {
		this.targetEstablished = targetEstablished;
	}
}
