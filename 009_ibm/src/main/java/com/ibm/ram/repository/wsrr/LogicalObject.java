/*
 * Adds, to the base fields, the bsrURI of the document this object comes from and its extensions.
 */
package com.ibm.ram.repository.wsrr;

/**
 * A service-registry object derived from a document (a WSDL service, port, type ...): the bsrURI of that document and its extensions.
 */
public class LogicalObject extends BaseObject {

	private String document;

	private String[] extensions;

	/**
	 * Leaves document and extensions null, like the base fields, until the setters run.
	 */
	public LogicalObject() {
	}

	public LogicalObject(String bsrURI, String name, String namespace, String version, String description, String owner,
			String lastModified, String creationTimestamp, String lastModifiedBy, String[] classificationURIs,
			UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties,
			String document, String[] extensions) {
		// Passes the first twelve arguments on in the base constructor's own order, so the same
		// timestamp-before-arrays ordering applies here.
		super(bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy,
				classificationURIs, userDefinedRelationships, userDefinedProperties);
		this.document = document;
		this.extensions = extensions;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String[] getExtensions() {
		return extensions;
	}

	public void setExtensions(String[] extensions) {
		this.extensions = extensions;
	}
}
