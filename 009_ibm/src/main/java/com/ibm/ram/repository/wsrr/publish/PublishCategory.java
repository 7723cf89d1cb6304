package com.ibm.ram.repository.wsrr.publish;

/**
 * A classification to mark a published asset with in the service registry: its id (the
 * classification's URI) and name.
 */
public class PublishCategory {

	private String id;

	private String name;

	public PublishCategory(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
}
