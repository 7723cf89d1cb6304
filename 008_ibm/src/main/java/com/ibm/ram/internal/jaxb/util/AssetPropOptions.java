package com.ibm.ram.internal.jaxb.util;

import java.util.EnumSet;

/**
 * Which properties of an asset a REST answer loads. The presets are shared: each set method
 * returns a changed copy and leaves the options it is called on as they are.
 */
public class AssetPropOptions {

	/**
	 * The properties, named as a request's "properties" parameter names them.
	 */
	public enum Property {
		title, subject, description, type, state, modified, community, owners, ratings, tags, forums,
		attributes, categories, relationships, artifacts, lifecycle, workflow, stateHistories,
		currentStateHistory
	}

	public static final AssetPropOptions FULL = new AssetPropOptions(EnumSet.allOf(Property.class));

	/**
	 * All but the artifacts, the lifecycle, the workflow and the state histories.
	 */
	public static final AssetPropOptions AVERAGE = new AssetPropOptions(EnumSet.complementOf(EnumSet.of(
			Property.artifacts, Property.lifecycle, Property.workflow, Property.stateHistories,
			Property.currentStateHistory)));

	/**
	 * The basics that a listing or a compact rendering shows.
	 */
	public static final AssetPropOptions MINIMUM = new AssetPropOptions(EnumSet.of(Property.title, Property.type,
			Property.state, Property.modified, Property.community));

	private final EnumSet<Property> fProperties;

	private AssetPropOptions(EnumSet<Property> properties) {
		fProperties = properties;
	}

	/**
	 * The properties that a request names, separated by commas; a name may carry a namespace
	 * prefix ("dcterms:title"). Names of no asset property are ignored.
	 */
	public AssetPropOptions(String selectiveProperties) {
		fProperties = EnumSet.noneOf(Property.class);
		for (String name : selectiveProperties.split(",")) {
			name = name.substring(name.indexOf(':') + 1).trim();
			for (Property property : Property.values()) {
				if (property.name().equalsIgnoreCase(name))
					fProperties.add(property);
			}
		}
	}

	private AssetPropOptions with(Property property, boolean load) {
		EnumSet<Property> properties = EnumSet.copyOf(fProperties);
		if (load)
			properties.add(property);
		else
			properties.remove(property);
		return new AssetPropOptions(properties);
	}

	/**
	 * The artifacts are loaded with all their properties.
	 */
	public ArtifactPropOptions getArtifactPropOptions() {
		return ArtifactPropOptions.FULL;
	}

	public AssetPropOptions setArtifacts(boolean load) {
		return with(Property.artifacts, load);
	}

	public AssetPropOptions setLifecycle(boolean load) {
		return with(Property.lifecycle, load);
	}

	public AssetPropOptions setWorkflow(boolean load) {
		return with(Property.workflow, load);
	}

	public AssetPropOptions setOwners(boolean load) {
		return with(Property.owners, load);
	}

	public AssetPropOptions setStateHistories(boolean load) {
		return with(Property.stateHistories, load);
	}

	public AssetPropOptions setCurrentStateHistory(boolean load) {
		return with(Property.currentStateHistory, load);
	}

	public boolean shouldLoadTitle() {
		return fProperties.contains(Property.title);
	}

	public boolean shouldLoadSubject() {
		return fProperties.contains(Property.subject);
	}

	public boolean shouldLoadDescription() {
		return fProperties.contains(Property.description);
	}

	public boolean shouldLoadType() {
		return fProperties.contains(Property.type);
	}

	public boolean shouldLoadState() {
		return fProperties.contains(Property.state);
	}

	public boolean shouldLoadModified() {
		return fProperties.contains(Property.modified);
	}

	public boolean shouldLoadCommunity() {
		return fProperties.contains(Property.community);
	}

	public boolean shouldLoadOwners() {
		return fProperties.contains(Property.owners);
	}

	public boolean shouldLoadRatings() {
		return fProperties.contains(Property.ratings);
	}

	public boolean shouldLoadTags() {
		return fProperties.contains(Property.tags);
	}

	public boolean shouldLoadForums() {
		return fProperties.contains(Property.forums);
	}

	public boolean shouldLoadAttributes() {
		return fProperties.contains(Property.attributes);
	}

	public boolean shouldLoadCategories() {
		return fProperties.contains(Property.categories);
	}

	public boolean shouldLoadRelationships() {
		return fProperties.contains(Property.relationships);
	}

	public boolean shouldLoadArtifacts() {
		return fProperties.contains(Property.artifacts);
	}

	public boolean shouldLoadLifecycle() {
		return fProperties.contains(Property.lifecycle);
	}

	public boolean shouldLoadWorkflow() {
		return fProperties.contains(Property.workflow);
	}

	public boolean shouldLoadStateHistories() {
		return fProperties.contains(Property.stateHistories);
	}

	public boolean shouldLoadCurrentStateHistory() {
		return fProperties.contains(Property.currentStateHistory);
	}
}
