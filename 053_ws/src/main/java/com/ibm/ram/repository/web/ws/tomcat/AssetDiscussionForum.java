package com.ibm.ram.repository.web.ws.tomcat;

/**
 * A discussion forum of an asset with its topics.
 * A data bean of the SOAP service RAM1 (Tomcat flavour), as Axis sends it.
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
