/*
 * Builds a submit notification from the asset name, version and string data, formatting them into
 * the title and description templates. The link is left to the base class default.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;

import java.text.MessageFormat;

public class AssetSubmitNotificationEvent extends AbstractAssetNotificationEvent {

	public AssetSubmitNotificationEvent(MetricsQueryResult result) {
		super(result);
		// Each null input is replaced by an empty string, so the templates receive text rather
		// than null.
		String assetName = result.getAssetName()!=null?result.getAssetName():""; //$NON-NLS-1$
		String assetVersion = result.getAssetVersion()!=null?result.getAssetVersion():""; //$NON-NLS-1$
		String submitState = result.getStringData()!=null?result.getStringData():""; //$NON-NLS-1$

		this.title = MessageFormat.format(CoreMessages.getString("event.submit.title"), assetName); //$NON-NLS-1$
		this.shortDescription = MessageFormat.format(CoreMessages.getString("event.submit.shortDescription"), submitState); //$NON-NLS-1$
		this.description = MessageFormat.format(CoreMessages.getString("event.submit.description"), //$NON-NLS-1$
				assetName, assetVersion, submitState);

	}

	public String getCategory() {
		return "Asset Submit";
	}

}
