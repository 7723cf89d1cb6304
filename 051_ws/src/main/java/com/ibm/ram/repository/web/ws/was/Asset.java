/*
 * A data bean that extends AssetInformation with the full detail of one asset: owners, category
 * schemas, tags, attributes, a FolderArtifact, community, relationships, ratings, creation and
 * usage times, type, state, description and forums. Each property has a plain getter and setter,
 * with no logic or validation beyond assignment.
 */
package com.ibm.ram.repository.web.ws.was;

public class Asset extends AssetInformation {

	/**
	 * Array fields are stored and returned as given, not copied, so a caller that changes an array
	 * it passed in or got back also changes this asset.
	 */
	private UserInformation[] owners;
	private CategorySchema[] categorySchemas;
	private AssetTag[] tags;
	private AssetAttribute[] assetAttributes;
	private FolderArtifact artifactsRoot;
	private CommunityInformation community;
	private Relationship[] relationships;
	private AssetRatings ratings;
	private PersonTime creationTime;
	private PersonTime usageTime;
	private AssetType assetType;
	private State state;
	private java.lang.String description;

	private Forum[] forums;
		
	/**
	 * Only calls the AssetInformation constructor, so every field here starts null.
	 */
	public Asset() {
		super();
	}

	public PersonTime getCreationTime() {
		return creationTime;
	}

	/**
	 * Every setter accepts null, which simply clears the field.
	 */
	public void setCreationTime(PersonTime creationTime) {
		this.creationTime = creationTime;
	}
	
	public PersonTime getUsageTime() {
		return usageTime;
	}

	public void setUsageTime(PersonTime usageTime) {
		this.usageTime = usageTime;
	}

	public FolderArtifact getArtifactsRoot() {
		return artifactsRoot;
	}

	public void setArtifactsRoot(FolderArtifact artifactsRoot) {
		this.artifactsRoot = artifactsRoot;
	}

	public CategorySchema[] getCategorySchemas() {
		return categorySchemas;
	}

	public void setCategorySchemas(CategorySchema[] categorySchemas) {
		this.categorySchemas = categorySchemas;
	}

	public Relationship[] getRelationships() {
		return relationships;
	}

	public void setRelationships(Relationship[] relationships) {
		this.relationships = relationships;
	}

	public java.lang.String getDescription() {
		return description;
	}

	public void setDescription(java.lang.String description) {
		this.description = description;
	}

	public CommunityInformation getCommunity() {
		return community;
	}

	public void setCommunity(CommunityInformation community) {
		this.community = community;
	}

	public AssetType getAssetType() {
		return assetType;
	}

	public void setAssetType(AssetType assetType) {
		this.assetType = assetType;
	}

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

	public AssetTag[] getTags() {
		return tags;
	}

	public void setTags(AssetTag[] tags) {
		this.tags = tags;
	}

	public AssetRatings getRatings() {
		return ratings;
	}

	public void setRatings(AssetRatings ratings) {
		this.ratings = ratings;
	}

	public Forum[] getForums() {
		return forums;
	}

	public void setForums(Forum[] forums) {
		this.forums = forums;
	}
	
	public AssetAttribute[] getAssetAttributes() {
		return assetAttributes;
	}

	public void setAssetAttributes(AssetAttribute[] assetAttributes) {
		this.assetAttributes = assetAttributes;
	}
}
