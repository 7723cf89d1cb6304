/*
 * Builds the notification for an asset deletion. Title and description are message templates
 * filled with the asset name, the short description is a fixed message, and the link comes from
 * the base class default.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;

import java.text.MessageFormat;

public class AssetDeleteNotificationEvent extends AbstractAssetNotificationEvent {

	public AssetDeleteNotificationEvent(MetricsQueryResult result) {
		super(result);
		this.title = MessageFormat.format(CoreMessages.getString("event.delete.title"), //$NON-NLS-1$
				result.getAssetName());
		this.shortDescription =  CoreMessages.getString("event.delete.shortDescription"); //$NON-NLS-1$
		this.description =  MessageFormat.format(CoreMessages.getString("event.delete.description"), //$NON-NLS-1$
				result.getAssetName());
	}

	public String getCategory() {
		return "Asset Delete";
	}

}
