/*
 * A Serializable bean whose properties are each a plain getter and setter pair with no checks.
 * Arrays are kept by reference as passed, so changing an array after setting it also changes what
 * the getter returns. Unset references read back null.
 */
package com.ibm.ram.internal.common.data;

/**
 * An asset as the web service sends it: its manifest text, metrics, the caller's permissions, artifacts, events, versions and policy results.
 */
public class AssetSO extends com.ibm.ram.common.data.Asset implements java.io.Serializable {

	/**
	 * Fixed at 1 so Java serialization accepts streams written by other builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String manifest;
	private AssetMetricsSO metrics;
	private AssetPermissionSO permission;
	/**
	 * Typed as the common Artifact, so elements of ArtifactInformationSO, which extends it, fit as
	 * well.
	 */
	private com.ibm.ram.common.data.Artifact[] artifacts;
	private AssetEventSO[] events;
	private com.ibm.ram.common.data.AssetInformation[] assetVersions;
	/**
	 * A primitive long, so it reads 0 until setExpirationTime is called.
	 */
	private long expirationTime;
	private PolicyResultSO[] policyResults;

	public String getManifest() {
		return manifest;
	}

	public void setManifest(String manifest) {
		this.manifest = manifest;
	}

	public AssetMetricsSO getMetrics() {
		return metrics;
	}

	public void setMetrics(AssetMetricsSO metrics) {
		this.metrics = metrics;
	}

	public AssetPermissionSO getPermission() {
		return permission;
	}

	public void setPermission(AssetPermissionSO permission) {
		this.permission = permission;
	}

	public com.ibm.ram.common.data.Artifact[] getArtifacts() {
		return artifacts;
	}

	public void setArtifacts(com.ibm.ram.common.data.Artifact[] artifacts) {
		this.artifacts = artifacts;
	}

	public AssetEventSO[] getEvents() {
		return events;
	}

	public void setEvents(AssetEventSO[] events) {
		this.events = events;
	}

	public com.ibm.ram.common.data.AssetInformation[] getAssetVersions() {
		return assetVersions;
	}

	public void setAssetVersions(com.ibm.ram.common.data.AssetInformation[] assetVersions) {
		this.assetVersions = assetVersions;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public PolicyResultSO[] getPolicyResults() {
		return policyResults;
	}

	public void setPolicyResults(PolicyResultSO[] policyResults) {
		this.policyResults = policyResults;
	}

}
