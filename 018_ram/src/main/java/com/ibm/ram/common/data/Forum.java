package com.ibm.ram.common.data;

/**
 * A discussion forum of an asset and its topics.
 */
public class Forum extends DiscussionObject {

	private int id;
	private Topic[] topics;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Topic[] getTopics() {
		return topics;
	}

	public void setTopics(Topic[] topics) {
		this.topics = topics;
	}

}
