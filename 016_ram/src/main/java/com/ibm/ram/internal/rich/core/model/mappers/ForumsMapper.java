/*
 * Turns web service discussion posts into the model's post items, one item for each post. Each
 * submitter is converted through UserMapper, and any attachment is copied into a new
 * DiscussionAttachment with its id and name. The array form maps the posts index for index.
 */
package com.ibm.ram.internal.rich.core.model.mappers;

import com.ibm.ram.common.data.Attachment;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionAttachment;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/**
 * Discussion posts as the web services give them (Post) and as the rich client's model keeps
 * them (DiscussionPostItem).
 */
public class ForumsMapper {

	public static DiscussionPostItem map(Post post) {
		DiscussionPostItem item = WsmodelFactory.eINSTANCE.createDiscussionPostItem();
		// The model keeps the ids as text: a post id of 42 becomes "42", and the int topic id and
		// the reply-to id are converted the same way.
		item.setID(Long.toString(post.getId()));
		item.setDiscussionTopicID(Integer.toString(post.getTopicID()));
		item.setReplyToPostID(Long.toString(post.getReplyToPostID()));
		item.setComment(post.getDescription());
		item.setTimestamp(post.getSubmissionDate());
		// UserMapper gives null for a null submitter, so the item then has no user.
		item.setUserItem(UserMapper.map(post.getSubmitter()));
		Attachment attachment = post.getAttachment();
		// Without an attachment, the item's attachment is left unset.
		if (attachment != null) {
			DiscussionAttachment itemAttachment = WsmodelFactory.eINSTANCE.createDiscussionAttachment();
			itemAttachment.setId(Long.toString(attachment.getId()));
			itemAttachment.setName(attachment.getName());
			item.setAttachment(itemAttachment);
		}
		return item;
	}

	public static DiscussionPostItem[] map(Post[] posts) {
		// A null array gives an empty array, not null.
		if (posts == null) {
			return new DiscussionPostItem[0];
		}
		DiscussionPostItem[] items = new DiscussionPostItem[posts.length];
		for (int i = 0; i < posts.length; i++) {
			items[i] = map(posts[i]);
		}
		return items;
	}
}
