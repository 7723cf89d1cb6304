/*
 * Represents one community audit record and turns its stored number and text into a target name,
 * an admin link and a localized description for the activity types it handles. The constructor
 * keeps the record's number as the community id and its text as raw data. Types 120 and 121 use
 * that text directly as the target, while type 122 decodes it once into a map and reads the "g"
 * and "tog" entries. Each getter computes its value on first use and keeps it in the inherited
 * field.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

public class CommunityActivity extends AbstractActivity {

	/**
	 * Taken from the record's number data, narrowed from the long the record holds to an int.
	 */
	private int communityId;
	/**
	 * Built lazily by getFromMap from stringData; it stays null for types 120 and 121.
	 */
	private Map map;
	private String stringData;

	public CommunityActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		this.communityId = (int) result.getNumberData();
		this.stringData = result.getStringData();
	}

	@Override
	public String getTitle(Locale locale) {
		return null;
	}

	@Override
	public String getTarget() {
		if (targetName == null) {
			// Types other than 120, 121 and 122 leave targetName null, so it is recomputed on
			// every call.
			switch (this.getActivityTypeId()) {
			case 120:
			case 121:
				targetName = stringData;
				break;
			case 122:
				targetName = getFromMap("g");
				break;
			}
		}

		return targetName;
	}

	@Override
	public String getLink() {
		if (link == null) {
			switch (this.getActivityTypeId()) {
			case 120:
			case 121:
				String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
				StringBuilder linkBuff = new StringBuilder(serverPath);
				// A '/' goes between the server path and the page unless the path already ends
				// with one; an empty path becomes "/admin/group/users.faces".
				if (linkBuff.length() == 0 || linkBuff.charAt(linkBuff.length() - 1) != '/') {
					linkBuff.append('/');
				}
				linkBuff.append("admin/group/users.faces");
				UtilitiesCommon.appendQueryParm("gid", communityId, true, linkBuff);
				link = linkBuff.toString();
				break;
			}
		}
		return link;
	}

	@Override
	public String getDescription(Locale locale) {
		// The cached text is reused only while the same Locale object is passed; a different
		// object triggers a rebuild even if it is equal.
		if (description == null || currentLocale != locale) {
			this.currentLocale = locale;
			// Types outside 120 to 122 leave the description unchanged.
			switch (this.getActivityTypeId()) {
			case 120:
			case 121:
				description = "";
				break;
			case 122:
				if (getFromMap("tog") != null) {
					description = MessageFormat.format(CoreMessages.getString("activity.122.result.description", locale), getFromMap("tog"));
				} else {
					description = "";
				}
				break;
			}
		}
		return description;
	}

	public int getCommunityId() {
		return communityId;
	}

	/**
	 * Decodes stringData on the first call and reuses the map afterwards, so later keys cost only
	 * a lookup.
	 */
	private String getFromMap(String key) {
		if (map == null) {
			this.map = (Map) Utilities.decodeFromString(stringData);
		}
		return (String) map.get(key);
	}

}
