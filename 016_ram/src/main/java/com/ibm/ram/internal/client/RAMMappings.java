package com.ibm.ram.internal.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * How the assets of a batch update map onto a target repository: the target asset of each source
 * asset (by session key), and the names of the asset types, attributes, communities, relationship
 * types and categorizations that the target does not hold (invalid there) until they are created
 * or mapped.
 */
public class RAMMappings {

	private static final String SESSION_ASSET_KEY = "ASSET"; //$NON-NLS-1$

	private static final String SESSION_KEY_DELIM = "#"; //$NON-NLS-1$

	private final Map assetMappings = new HashMap();

	private final Set invalidAssetTypes = new HashSet();

	private final Set invalidAssetAttributes = new HashSet();

	private final Set invalidCommunities = new HashSet();

	private final Set invalidRelationshipTypes = new HashSet();

	private final Set invalidCategorizations = new HashSet();

	private boolean followRelatedAssets;

	private boolean filterOutExistingAssets;

	/**
	 * The key of an asset version in a session, as the client's assets use it; the version is
	 * trimmed.
	 */
	public static String createSessionKey(String guid, String version) {
		return SESSION_ASSET_KEY + guid + SESSION_KEY_DELIM + (version == null ? null : version.trim());
	}

	/** Session key of a source asset to session key of its target asset. */
	public Map getAssetMappings() {
		return assetMappings;
	}

	public boolean isFollowRelatedAssets() {
		return followRelatedAssets;
	}

	public void setFollowRelatedAssets(boolean followRelatedAssets) {
		this.followRelatedAssets = followRelatedAssets;
	}

	/** True when the source assets that the target already holds are left out of the batch. */
	public boolean isFilterOutExistingAssets() {
		return filterOutExistingAssets;
	}

	public void setFilterOutExistingAssets(boolean filterOutExistingAssets) {
		this.filterOutExistingAssets = filterOutExistingAssets;
	}

	private static void set(Set invalid, String name, boolean isInvalid) {
		if (isInvalid) {
			invalid.add(name);
		} else {
			invalid.remove(name);
		}
	}

	public void setAssetTypeIsInvalid(String name, boolean invalid) {
		set(invalidAssetTypes, name, invalid);
	}

	public boolean isAssetTypeInvalid(String name) {
		return invalidAssetTypes.contains(name);
	}

	public void setAssetAttributeIsInvalid(String name, boolean invalid) {
		set(invalidAssetAttributes, name, invalid);
	}

	public boolean isAssetAttributeInvalid(String name) {
		return invalidAssetAttributes.contains(name);
	}

	public void setCommunityIsInvalid(String name, boolean invalid) {
		set(invalidCommunities, name, invalid);
	}

	public boolean isCommunityInvalid(String name) {
		return invalidCommunities.contains(name);
	}

	public void setRelationshipTypeIsInvalid(String name, boolean invalid) {
		set(invalidRelationshipTypes, name, invalid);
	}

	public boolean isRelationshipTypeInvalid(String name) {
		return invalidRelationshipTypes.contains(name);
	}

	/**
	 * @param path a categorization: the schema and the sub-categories, "schema/category/sub"
	 */
	public void setCategorizationIsInvalid(String path, boolean invalid) {
		set(invalidCategorizations, path, invalid);
	}

	public boolean isCategorizationInvalid(String path) {
		return invalidCategorizations.contains(path);
	}
}
