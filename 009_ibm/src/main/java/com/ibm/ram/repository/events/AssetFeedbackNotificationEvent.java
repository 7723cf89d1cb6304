/*
 * Builds a feedback notification for metric types such as 310, 350 and 380, formatting the title
 * from the asset name and the number data. The descriptions use the comment templates when string
 * data is non-empty and the no-comment templates otherwise. The link always points at the ratings
 * page for the asset.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.security.SecurityManager;

import java.text.MessageFormat;

public class AssetFeedbackNotificationEvent extends AbstractAssetNotificationEvent {
	public AssetFeedbackNotificationEvent(MetricsQueryResult result) {
		super(result);
		// Stays empty unless the metric type is 310, in which case the reviewer message fills that
		// slot in the description templates.
		String authorString = ""; //$NON-NLS-1$
		
		if (result.getMetricType() == 310) {
			authorString = CoreMessages.getString("event.feedback.reviewer"); //$NON-NLS-1$
		}
		
		if (result.getMetricType() == 380) {
			// Show flag reports as coming from any user instead of the real author
			this.setAuthor(SecurityManager.getManager().getUserInfo("ram.anyuser"));
		}
		
		// The number data is turned into a decimal string before formatting, so MessageFormat
		// applies no locale number grouping to it.
		this.title = MessageFormat.format(CoreMessages.getString("event.feedback.title"), //$NON-NLS-1$
				new String[] {
					result.getAssetName(),
					Long.toString(result.getNumberData())
				});
		
		// Null and empty string data both select the no-comment templates.
		if (result.getStringData() != null && result.getStringData().length() > 0) {
			this.shortDescription = MessageFormat.format(CoreMessages.getString("event.feedback.shortDescription.comment"),   //$NON-NLS-1$
					new String[] {
						authorString,
						Long.toString(result.getNumberData()),
						result.getStringData()
					});
			this.description = MessageFormat.format(CoreMessages.getString("event.feedback.description.comment"), //$NON-NLS-1$
					new String[] {
							result.getAssetName(),
							result.getAssetVersion(),
							authorString,
							Long.toString(result.getNumberData()),
							result.getStringData()
					});
		}
		else {
			this.shortDescription = MessageFormat.format(CoreMessages.getString("event.feedback.shortDescription.nocomment"),  //$NON-NLS-1$
					new String[] {
						authorString,
						Long.toString(result.getNumberData())
					});
			this.description = MessageFormat.format(CoreMessages.getString("event.feedback.description.nocomment"), //$NON-NLS-1$
				new String[] {
					result.getAssetName(),
					result.getAssetVersion(),
					authorString,
					Long.toString(result.getNumberData())
				});			
		}

		// The link is set here for every type, so the lazy link in the base class is not used for
		// this event.
		StringBuffer linkBuff = new StringBuffer(this.serverPath);
		
		linkBuff.append("assetDetail/ratings.faces");
		CoreUtilities.appendAssetQueryParms(this.guid, this.version, false, true, linkBuff);
		Utilities.appendQueryParm("t", this.createdTime.getTime(), false, linkBuff);

		this.link = linkBuff.toString();
	}

	public String getCategory() {
		return "Asset Feedback";
	}


}
