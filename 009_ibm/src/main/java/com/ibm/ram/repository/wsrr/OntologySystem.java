/*
 * A bean holding one classification system's URI, name, description and a flag, set through
 * setters.
 */
package com.ibm.ram.repository.wsrr;

/**
 * A classification system (ontology) of the service registry.
 */
public class OntologySystem {

	private String uri;

	private String name;

	private String description;

	/**
	 * Stays false until setNotEmpty(true) is called, so a system whose flag was never set reads as
	 * empty.
	 */
	private boolean notEmpty;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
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

	public boolean isNotEmpty() {
		return notEmpty;
	}

	public void setNotEmpty(boolean notEmpty) {
		this.notEmpty = notEmpty;
	}
}
