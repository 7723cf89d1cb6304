/*
 * Builds a state change notification by splitting the string data at the first hyphen into two
 * parts. Those parts fill the title and description templates alongside the asset name and
 * version, and the second part is kept as the state.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;

import java.text.MessageFormat;

public class AssetStateChangeNotificationEvents extends AbstractAssetNotificationEvent {

	private String state;

	public AssetStateChangeNotificationEvents(MetricsQueryResult result) {
		super(result);
		// The limit of 2 keeps later hyphens in the second part, so "A-B-C" gives "A" and "B-C".
		// The string data must be non-null and contain a hyphen, or the split or the index 1
		// access throws.
		String[] splitStrings = result.getStringData().split("-",2); //$NON-NLS-1$
		splitStrings[0] = splitStrings[0];
		splitStrings[1] = splitStrings[1];
		this.state = splitStrings[1];
		this.title = MessageFormat.format(CoreMessages.getString("event.state.title"),  //$NON-NLS-1$
				result.getAssetName(), splitStrings[0], splitStrings[1]);
		this.shortDescription = MessageFormat.format(CoreMessages.getString("event.state.shortDescription"),  //$NON-NLS-1$
				splitStrings[0], splitStrings[1]);
		this.description = MessageFormat.format(CoreMessages.getString("event.state.description"),  //$NON-NLS-1$
				result.getAssetName(), result.getAssetVersion(), splitStrings[0], splitStrings[1]);
	}

	public String getCategory() {
		return "Asset State";
	}

	public String getState() {
		return this.state;
	}

}
