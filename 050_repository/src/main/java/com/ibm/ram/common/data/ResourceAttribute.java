package com.ibm.ram.common.data;

/**
 * The value of an attribute of the resource type: the URI of the resource that it points at and
 * its name.
 */
public class ResourceAttribute implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String uri;

	private String name;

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
}
