/*
 * Extends the asset summary with the full data of one asset: description, owners, category
 * schemas, tags, custom attributes, the root folder of its artifacts, community, relationships,
 * ratings, state and forums. The fields are plain bean properties that setters store unchanged,
 * and arrays stay null until they are set. The two lookup methods at the end scan the attribute
 * and category schema arrays by name, so callers can find one entry without walking the arrays
 * themselves.
 */
package com.ibm.ram.common.data;

/**
 * An asset with all its data: description, owners, categories, tags, attributes, artifacts and relationships.
 */
public class Asset extends AssetInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private UserInformation[] owners;
	private CategorySchema[] categorySchemas;
	private AssetTag[] tags;
	private AssetAttribute[] assetAttributes;
	/**
	 * The asset's artifacts hang from this single root folder, not from a flat array.
	 */
	private FolderArtifact artifactsRoot;
	private CommunityInformation community;
	private Relationship[] relationships;
	private AssetRatings ratings;
	private PersonTime creationTime;
	private PersonTime usageTime;
	private AssetType assetType;
	private State state;
	private Forum[] forums;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public UserInformation[] getOwners() {
		return owners;
	}

	public void setOwners(UserInformation[] owners) {
		this.owners = owners;
	}

	public CategorySchema[] getCategorySchemas() {
		return categorySchemas;
	}

	public void setCategorySchemas(CategorySchema[] categorySchemas) {
		this.categorySchemas = categorySchemas;
	}

	public AssetTag[] getTags() {
		return tags;
	}

	public void setTags(AssetTag[] tags) {
		this.tags = tags;
	}

	public AssetAttribute[] getAssetAttributes() {
		return assetAttributes;
	}

	public void setAssetAttributes(AssetAttribute[] assetAttributes) {
		this.assetAttributes = assetAttributes;
	}

	public FolderArtifact getArtifactsRoot() {
		return artifactsRoot;
	}

	public void setArtifactsRoot(FolderArtifact artifactsRoot) {
		this.artifactsRoot = artifactsRoot;
	}

	public CommunityInformation getCommunity() {
		return community;
	}

	public void setCommunity(CommunityInformation community) {
		this.community = community;
	}

	public Relationship[] getRelationships() {
		return relationships;
	}

	public void setRelationships(Relationship[] relationships) {
		this.relationships = relationships;
	}

	public AssetRatings getRatings() {
		return ratings;
	}

	public void setRatings(AssetRatings ratings) {
		this.ratings = ratings;
	}

	public PersonTime getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(PersonTime creationTime) {
		this.creationTime = creationTime;
	}

	public PersonTime getUsageTime() {
		return usageTime;
	}

	public void setUsageTime(PersonTime usageTime) {
		this.usageTime = usageTime;
	}

	public AssetType getAssetType() {
		return assetType;
	}

	public void setAssetType(AssetType assetType) {
		this.assetType = assetType;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public Forum[] getForums() {
		return forums;
	}

	public void setForums(Forum[] forums) {
		this.forums = forums;
	}

	/**
	 * @return the asset attribute with this name, or null
	 */
	public AssetAttribute getAssetAttribute(String name) {
		// A null attributes array stops the loop at once and the method returns null. The name
		// must be non-null because equals is called on it. The match is exact and case-sensitive,
		// and the first entry with that name wins. For example, with entries named "Owner" and
		// "owner", a lookup of "owner" returns the second.
		AssetAttribute[] attributes = getAssetAttributes();
		for (int i = 0; attributes != null && i < attributes.length; i++) {
			if (name.equals(attributes[i].getName())) {
				return attributes[i];
			}
		}
		return null;
	}

	/**
	 * @return the category schema with this name, or null
	 */
	public CategorySchema getCategorySchema(String name) {
		// Follows the same rules as getAssetAttribute: a null array gives null, the name must be
		// non-null, the match is exact, and the first match wins.
		CategorySchema[] schemas = getCategorySchemas();
		for (int i = 0; schemas != null && i < schemas.length; i++) {
			if (name.equals(schemas[i].getName())) {
				return schemas[i];
			}
		}
		return null;
	}

}
