package com.ibm.ram.repository.wsrr;

/**
 * A service-registry object derived from a document (a WSDL service, port, type ...): the bsrURI of that document and its extensions.
 */
public class LogicalObject extends BaseObject {

	private String document;

	private String[] extensions;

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
