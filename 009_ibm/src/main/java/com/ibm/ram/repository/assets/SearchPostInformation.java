/*
 * Wraps one forum search hit from the index document, exposing its ids, names and type as fields
 * read on first use and then cached. The constructor keeps only the first text query, split into
 * words, to build a highlighted snippet of the post text.
 */
package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.ram.internal.common.util.Utilities;

import java.util.List;

public class SearchPostInformation implements IPostInformation {
	private Doc doc;
	private String assetGuid;
	private String assetVersion;

	public String forumId;

	private String topicId;

	private String postId;

	private String type;

	private String displayMessage;

	private String forumName;
	
	private String topicName;
	
	private String[] textQueries;

	/**
	 * Constructor
	 * 
	 * @param doc -The document corresponding to the search result
	 * @param textQueries - The text queries from the search query, to use for
	 *            snippetization
	 */
	public SearchPostInformation(Doc doc, List textQueries) {
		this.doc = doc;
		if (textQueries.size() != 0) {
			// Splits on any whitespace or the ideographic space U+3000, so "foo bar" becomes
			// ["foo", "bar"]; any later queries are ignored.
			this.textQueries = ((String) textQueries.get(0)).split("\\s|\u3000");
		} else{
			this.textQueries = new String[0];
		}
	}

	public String getForumId() {
		// Each getter caches on first read; a field missing from the document stays null and is
		// read again on each call.
		if (forumId == null) {
			forumId = doc.getField("fid");
		}
		return forumId;
	}

	public String getTopicId() {
		if (topicId == null) {
			topicId = doc.getField("tid");
		}
		return topicId;
	}
	public String getPostId() {
		if (postId == null) {
			postId = doc.getField("pid");
		}		
		return postId;
	}
	public String getType() {
		if (type == null) {
			type = doc.getField("type");
		}
		return type;
	}

	public String getDisplayMessage() {
		if (displayMessage == null) {
			// Passes the split query words, the post text, and the "<b>" and "</b>" markers to the
			// shared snippet helper.
			displayMessage = Utilities.getSnip(textQueries, doc.getField("postText"),
					"<b>", "</b>", 10, 10, true, 75);

		}
		return displayMessage;
	}
	
	public String getTopicName() {
		if (topicName == null) {
			topicName = doc.getField("storedTitle");

		}
		return topicName;
	}
	
	public String getForumName() {
		if (forumName == null) {
			forumName = doc.getField("forum");
		}
		return forumName;
	}

	/**
	 * These checks need the document to carry a type field, since getType() may return null; "t",
	 * "f" and "p" select topic, forum and post.
	 */
	public boolean isTopic() {
		return getType().equals("t");
	}

	public boolean isForum() {
		return getType().equals("f");
	}

	public boolean isPost() {
		return getType().equals("p");
	}
}
