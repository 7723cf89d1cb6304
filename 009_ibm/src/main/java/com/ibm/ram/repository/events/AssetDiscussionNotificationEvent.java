/*
 * Builds a discussion notification whose wording and link depend on the metric type: 460 leads to
 * a post page, 430 to a topic page and 480 to a forum page. Each branch formats title and
 * descriptions from the asset name, version and string data. It then builds a link from the server
 * path, the asset query parameters, the number data as post, topic or forum id, and the creation
 * time. For any other type the text fields stay null and getLink falls back to the base class
 * link.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;

import java.text.MessageFormat;

public class AssetDiscussionNotificationEvent extends AbstractAssetNotificationEvent {
	public AssetDiscussionNotificationEvent(MetricsQueryResult result) {
		super(result);
		
		if (result.getMetricType() == 460) {
			this.title = MessageFormat.format(CoreMessages.getString("event.discussion.post.title"), //$NON-NLS-1$
					new String[] {result.getAssetName()});
			this.shortDescription = MessageFormat.format(CoreMessages.getString("event.discussion.post.shortDescription"), //$NON-NLS-1$
					new String[] {result.getStringData()});
			this.description = MessageFormat.format(CoreMessages.getString("event.discussion.post.description"), //$NON-NLS-1$
					new String[] {result.getAssetName(), result.getAssetVersion(), result.getStringData()});

			// For a post, the number data is the post id, and the topic id is the first
			// '|'-separated field of the long string data; for example "42|abc" gives topic 42.
			long post = result.getNumberData();
			int topicId = -1;
			// Any failure, such as null long string data or a non-numeric first field, is
			// swallowed and leaves the topic id at -1, which still goes into the link.
			try {
				String topicIdString = result.getLongStringData();
				topicId = Integer.parseInt(topicIdString.split("[|]")[0]); //$NON-NLS-1$
			} catch (Exception e1) {
				// Just catch this silently
			}
			
			
			StringBuffer linkBuff = new StringBuffer(this.serverPath);
			
			linkBuff.append("assetDetail/discussionPost.faces");
			CoreUtilities.appendAssetQueryParms(this.guid, this.version, false, true, linkBuff);
			Utilities.appendQueryParm("tid", topicId, false, linkBuff);
			Utilities.appendQueryParm("post", post, false, linkBuff);
			Utilities.appendQueryParm("t", this.createdTime.getTime(), false, linkBuff);

			this.link = linkBuff.toString();
			
		} else if (result.getMetricType() == 430) {
			this.title = MessageFormat.format(CoreMessages.getString("event.discussion.topic.title"), //$NON-NLS-1$
					new String[] {result.getAssetName()});
			this.shortDescription = MessageFormat.format(CoreMessages.getString("event.discussion.topic.shortDescription"), //$NON-NLS-1$
					new String[] {result.getStringData()});
			this.description = MessageFormat.format(CoreMessages.getString("event.discussion.topic.description"), //$NON-NLS-1$
					new String[] {result.getAssetName(), result.getAssetVersion(), result.getStringData()});
			
			// Here the number data itself is the topic id, so no parsing is needed.
			long topicId = result.getNumberData();
			StringBuffer linkBuff = new StringBuffer(this.serverPath);

			linkBuff.append("assetDetail/discussionTopic.faces");
			CoreUtilities.appendAssetQueryParms(this.guid, this.version, false, true, linkBuff);
			Utilities.appendQueryParm("tid", topicId, false, linkBuff);
			Utilities.appendQueryParm("t", this.createdTime.getTime(), false, linkBuff);

			this.link = linkBuff.toString();

			
		} else if (result.getMetricType() == 480) {
			this.title = MessageFormat.format(CoreMessages.getString("event.discussion.category.title"), //$NON-NLS-1$
					new String[] {result.getAssetName()});
			this.shortDescription = MessageFormat.format(CoreMessages.getString("event.discussion.category.shortDescription"), //$NON-NLS-1$
					new String[] {result.getStringData()});
			this.description = MessageFormat.format(CoreMessages.getString("event.discussion.category.description"), //$NON-NLS-1$
					new String[] {result.getAssetName(), result.getAssetVersion(), result.getStringData()});
			
			// For this type the number data is passed as the fid parameter.
			long forumId = result.getNumberData();

			StringBuffer linkBuff = new StringBuffer(this.serverPath);

			linkBuff.append("assetDetail/discussionForum.faces");
			CoreUtilities.appendAssetQueryParms(this.guid, this.version, false, true, linkBuff);
			Utilities.appendQueryParm("fid", forumId, false, linkBuff);
			Utilities.appendQueryParm("t", this.createdTime.getTime(), false, linkBuff);

			this.link = linkBuff.toString();
		 
		}
	}

	public String getCategory() {
		return "Asset Discussion";
	}


}
