package com.ibm.ram.common.data;

/**
 * An artifact whose content is at a URL.
 */
public class URLArtifact extends Artifact {

	private String URL;

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

}
