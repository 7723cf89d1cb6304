package com.ibm.ram.repository.assets;

/**
 * A forum, topic or post found by a search of the discussions index.
 */
public interface IPostInformation {

	boolean isForum();

	boolean isTopic();

	boolean isPost();

	String getForumId();

	String getForumName();

	String getTopicId();

	String getTopicName();

	String getPostId();

	String getType();

	/**
	 * @return the text to show for the hit, with the searched words marked
	 */
	String getDisplayMessage();

}
