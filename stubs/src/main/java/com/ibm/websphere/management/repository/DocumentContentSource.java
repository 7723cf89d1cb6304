/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.repository;

import java.io.InputStream;

/** A document with its content. */
public class DocumentContentSource {

	private final Document document;

	private InputStream source;

	public DocumentContentSource(Document document, InputStream source) {
		this.document = document;
		this.source = source;
	}

	public Document getDocument() {
		return document;
	}

	public InputStream getSource() {
		return source;
	}

	public void setSource(InputStream source) {
		this.source = source;
	}
}
