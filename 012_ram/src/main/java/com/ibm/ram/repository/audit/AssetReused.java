/*
 * Activity that ActivityFactory builds for metric types 701 to 705. Its description comes from
 * ActivityManager by activity type id and locale, ignoring the time zone, and it has no title.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;
import java.util.TimeZone;

public class AssetReused extends AbstractAssetActivity {

	public AssetReused(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
	}

	@Override
	public String getDescription(Locale loc, TimeZone tz) {
		return ActivityManager.getInstance().getActivityDescription(
				this.getActivityTypeId(), loc);
	}

	@Override
	public String getTitle(Locale locale, TimeZone tz) {
		return null;
	}

}
