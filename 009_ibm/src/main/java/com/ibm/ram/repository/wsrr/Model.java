package com.ibm.ram.repository.wsrr;

/**
 * A business model of the service registry (a template for business objects): its URI, name and description.
 */
public class Model {

	private String URI;

	private String name;

	private String description;

	public Model(String URI, String name, String description) {
		this.URI = URI;
		this.name = name;
		this.description = description;
	}

	public String getURI() {
		return URI;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
