package com.ibm.ram.repository.wsrr.publish;

import java.util.ArrayList;
import java.util.List;

/**
 * An asset to be published to the service registry: its id, name and version, the artifacts
 * (PublishArtifact) to publish and the related assets (PublishAsset) published with it.
 */
public class PublishAsset {

	private String id;

	private String name;

	private String version;

	private List artifacts = new ArrayList();

	private List relatedAssets = new ArrayList();

	public PublishAsset(String id, String name, String version) {
		this.id = id;
		this.name = name;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public List getArtifacts() {
		return artifacts;
	}

	public List getRelatedAssets() {
		return relatedAssets;
	}
}
