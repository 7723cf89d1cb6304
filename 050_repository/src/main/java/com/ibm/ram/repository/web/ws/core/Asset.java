/*
 * Carries the full details of one asset as a serializable bean, on top of what AssetInformation
 * holds. Each setter stores the reference it is given and each getter returns it, with no copying
 * or checks. A field that was never set stays null.
 */
package com.ibm.ram.repository.web.ws.core;

/**
 * An asset with its details: description, type, community, owners, state, discussions, manifest, metrics, the caller's permissions, ratings, tags, artifacts and events.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class Asset extends AssetInformation implements java.io.Serializable {

	/**
	 * This stays fixed at 1L, so serialized Asset objects remain readable after the class changes;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Java serialization of an Asset fails if any non-null field here refers to an object that is
	 * not serializable.
	 */
	private String description;
	private AssetType assetType;
	private Group group;
	/**
	 * An array that was never set is null, not empty, so readers must check for null before
	 * iterating.
	 */
	private UserInformation[] owners;
	private State state;
	private AssetDiscussionForum[] forums;
	private String manifest;
	private AssetMetrics metrics;
	private AssetPermission permission;
	private AssetRatings ratings;
	private AssetTag[] tags;
	private Artifact[] artifacts;
	private AssetEvent[] events;

	public Asset() {
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AssetType getAssetType() {
		return assetType;
	}

	public void setAssetType(AssetType assetType) {
		this.assetType = assetType;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	/**
	 * This returns the stored array itself, so changing its items changes this bean, and so does a
	 * caller changing an array after passing it to a setter.
	 */
	public UserInformation[] getOwners() {
		return owners;
	}

	public void setOwners(UserInformation[] owners) {
		this.owners = owners;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public AssetDiscussionForum[] getForums() {
		return forums;
	}

	public void setForums(AssetDiscussionForum[] forums) {
		this.forums = forums;
	}

	public String getManifest() {
		return manifest;
	}

	public void setManifest(String manifest) {
		this.manifest = manifest;
	}

	public AssetMetrics getMetrics() {
		return metrics;
	}

	public void setMetrics(AssetMetrics metrics) {
		this.metrics = metrics;
	}

	public AssetPermission getPermission() {
		return permission;
	}

	public void setPermission(AssetPermission permission) {
		this.permission = permission;
	}

	public AssetRatings getRatings() {
		return ratings;
	}

	public void setRatings(AssetRatings ratings) {
		this.ratings = ratings;
	}

	public AssetTag[] getTags() {
		return tags;
	}

	public void setTags(AssetTag[] tags) {
		this.tags = tags;
	}

	public Artifact[] getArtifacts() {
		return artifacts;
	}

	public void setArtifacts(Artifact[] artifacts) {
		this.artifacts = artifacts;
	}

	public AssetEvent[] getEvents() {
		return events;
	}

	public void setEvents(AssetEvent[] events) {
		this.events = events;
	}
}
