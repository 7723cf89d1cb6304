package com.ibm.ram.repository.internal.jazz;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.CoreUtilities;

/**
 * Links between the repository's discussions and the work items of a Jazz server.
 */
public class ResourceLinkUtil {

	private ResourceLinkUtil() {
	}

	/**
	 * @return the URL of the discussion topic page of the asset under the server's base URL, which a
	 *         work item made from the topic links back to
	 */
	public static String getTopicUrl(String baseUrl, String assetGuid, String assetVersion, int topicId) {
		StringBuilder link = new StringBuilder(baseUrl);
		if (link.length() == 0 || link.charAt(link.length() - 1) != '/') {
			link.append('/');
		}
		link.append(CoreUtilities.DISCUSSION_TOPIC_FACES);
		CoreUtilities.appendAssetQueryParms(assetGuid, assetVersion, false, true, link);
		UtilitiesCommon.appendQueryParm("tid", topicId, false, link); //$NON-NLS-1$
		return link.toString();
	}
}
