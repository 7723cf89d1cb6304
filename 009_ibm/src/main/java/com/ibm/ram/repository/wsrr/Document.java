/*
 * Adds a document's raw bytes, encoding name and location to the fields of an object loaded into
 * the registry.
 */
package com.ibm.ram.repository.wsrr;

/**
 * A document held by the service registry, with its content.
 */
public class Document extends OriginalObject {

	/**
	 * Stored and returned by reference with no copy; decoding these bytes with the encoding is
	 * left to callers.
	 */
	private byte[] content;

	private String encoding;

	private String location;

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
