package com.ibm.ram.repository.wsrr;

/**
 * A class of a classification system (ontology) of the service registry.
 */
public class OntologyClass {

	private String uri;

	private String name;

	private String description;

	private boolean subclassed;

	/** The OntologySystem or OntologyClass above this class, as WSRRClassifications sets it. */
	private Object parent;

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

	public boolean isSubclassed() {
		return subclassed;
	}

	public void setSubclassed(boolean subclassed) {
		this.subclassed = subclassed;
	}

	public Object getParent() {
		return parent;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}
}
