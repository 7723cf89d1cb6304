/*
 * A bean carrying a found document's id, name, version, namespace and type. Its no-argument
 * constructor and setter pairs let it be filled property by property.
 */
package com.ibm.ram.repository.wsrr.condition;

/**
 * A document of the service registry found by WSRRSearchDocument, as AssetPublisher's XML answer carries it.
 */
public class WSRRDocument {

	private String id;

	private String name;

	private String version;

	private String namespace;

	/**
	 * The type is kept as free text, exactly as the answer's XML gives it.
	 */
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
