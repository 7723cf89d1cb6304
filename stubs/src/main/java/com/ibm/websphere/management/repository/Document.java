/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.repository;

/** A document of the configuration repository, named by its URI (for example cells/c/file.xml). */
public class Document implements java.io.Serializable {

	private final String uri;

	public Document(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}
}
