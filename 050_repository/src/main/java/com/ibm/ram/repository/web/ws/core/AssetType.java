package com.ibm.ram.repository.web.ws.core;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * An asset type: its id, name, description, URI and configuration.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private String uri;
	private String configuration;

	public AssetType() {
	}

	/**
	 * An asset type of the repository, its URI formed in the resource set of the category schemas.
	 */
	public AssetType(com.ibm.ram.repository.sdo.AssetType assetType, ResourceSet rset) {
		id = assetType.getId();
		name = assetType.getName();
		description = assetType.getDescription();
		uri = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(assetType.getURI(), rset);
		configuration = assetType.getConfiguration();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}
}
