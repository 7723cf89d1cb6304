/*
 * Holds the fields that AssetSO adds to the Asset bean: a manifest string, metrics and permission
 * objects, arrays of artifacts, events and asset versions, and an expiration time. Each field has
 * a plain getter and setter with no checks, so any value, null included, is stored as given. The
 * serializer and deserializer in this package read and fill the bean through these accessors.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSO extends com.ibm.ram.repository.web.ws.was.Asset  {
    private java.lang.String manifest;

    private com.ibm.ram.repository.web.ws.was.AssetMetricsSO metrics;

    private com.ibm.ram.repository.web.ws.was.AssetPermissionSO permission;

    /**
     * Arrays are kept by reference: the setter stores the caller's array itself, so later changes
     * to its elements show through the getter.
     */
    private com.ibm.ram.repository.web.ws.was.Artifact[] artifacts;

    private com.ibm.ram.repository.web.ws.was.AssetEventSO[] events;

    private com.ibm.ram.repository.web.ws.was.AssetInformation[] assetVersions;

    /**
     * This field is a primitive, so it reads 0 until it is set. The serializer writes it on every
     * call, even when it was never set.
     */
    private long expirationTime;

    public java.lang.String getManifest() {
        return manifest;
    }

    public void setManifest(java.lang.String manifest) {
        this.manifest = manifest;
    }

    public com.ibm.ram.repository.web.ws.was.AssetMetricsSO getMetrics() {
        return metrics;
    }

    public void setMetrics(com.ibm.ram.repository.web.ws.was.AssetMetricsSO metrics) {
        this.metrics = metrics;
    }

    public com.ibm.ram.repository.web.ws.was.AssetPermissionSO getPermission() {
        return permission;
    }

    public void setPermission(com.ibm.ram.repository.web.ws.was.AssetPermissionSO permission) {
        this.permission = permission;
    }

    public com.ibm.ram.repository.web.ws.was.Artifact[] getArtifacts() {
        return artifacts;
    }

    public void setArtifacts(com.ibm.ram.repository.web.ws.was.Artifact[] artifacts) {
        this.artifacts = artifacts;
    }

    public com.ibm.ram.repository.web.ws.was.AssetEventSO[] getEvents() {
        return events;
    }

    public void setEvents(com.ibm.ram.repository.web.ws.was.AssetEventSO[] events) {
        this.events = events;
    }

    public com.ibm.ram.repository.web.ws.was.AssetInformation[] getAssetVersions() {
        return assetVersions;
    }

    public void setAssetVersions(com.ibm.ram.repository.web.ws.was.AssetInformation[] assetVersions) {
        this.assetVersions = assetVersions;
    }

	/**
	 * The time is returned exactly as it was stored; no unit or range is enforced here.
	 */
	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

}
