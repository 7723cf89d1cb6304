package com.ibm.ram.repository.web.ws.core;

/**
 * A discussion forum of an asset with its topics.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetDiscussionForum extends AssetDiscussionObject implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private AssetDiscussionTopic[] topics;

	public AssetDiscussionForum() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AssetDiscussionTopic[] getTopics() {
		return topics;
	}

	public void setTopics(AssetDiscussionTopic[] topics) {
		this.topics = topics;
	}
}
