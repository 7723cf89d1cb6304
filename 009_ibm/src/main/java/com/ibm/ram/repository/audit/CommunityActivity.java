/*
 * Turns an audit row about a community into display data: the number data becomes the community
 * id, and the string data is kept raw. Types 120 and 121 read that string as the community name
 * and link to its users page. Type 122 decodes it into a key/value map on first use and reads the
 * keys "g" and "tog". Target, link and description are cached in inherited fields, and the
 * description is rebuilt only when a different Locale object is passed.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

public class CommunityActivity extends AbstractActivity {
	
	private int communityId;
	private String stringData;
	private Map map;

	public CommunityActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// number data - group ID
		communityId = (int) result.getNumberData();
		stringData = result.getStringData();
	}

	public String getTarget() {
		// For activity types outside 120–122 the target stays null, so this switch runs again on
		// every call.
		if (targetName == null) {
			// see if the target name is in the audit table
			switch (getActivityTypeId()) {
			// group created, removed
			case 120:
			case 121: {
				targetName = stringData;
				break;
			}
			case 122: {
				targetName = getFromMap("g");
				break;
			}
			}
		}
		return targetName;
	}

	public String getLink() {
		if (link == null) {
			switch (getActivityTypeId()) {
			case 120:
			case 121: {
				String serverPath = ConfigurationManager.getInstance().getProperty(
						"ram.serverPath");
				StringBuffer linkBuff = new StringBuffer(serverPath);

				// Adds one separator only when needed, so an empty server path yields
				// "/admin/group/users.faces".
				if (linkBuff.length() == 0 || linkBuff.charAt(linkBuff.length() - 1) != '/') {
					linkBuff.append('/');
				}

				linkBuff.append("admin/group/users.faces");
				Utilities.appendQueryParm("gid", communityId, true, linkBuff);

				link = linkBuff.toString();
				break;
			}
			}
		}
		return link;
	}

	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			switch (getActivityTypeId()) {
				case 120:
				case 121: {
					// An empty string, not null, so the cache check treats the description as
					// computed.
					description = ""; //displayed in title
					break; 
				}
				case 122: {
					// The first call to getFromMap decodes stringData, and the second call reuses
					// the cached map.
					if (getFromMap("tog") != null){
						description =  MessageFormat.format(CoreMessages.getString("activity.122.result.description", locale), getFromMap("tog"));	
					} else {
						description =  "";
					}
					break; // multiple community details shown in title
				} 
			}
		}

		return description;
	}

	public int getCommunityId() {
		return communityId;
	}
	
	/**
	 * Decodes stringData once into a map shared by every later key lookup; values are read back as
	 * Strings.
	 */
	private String getFromMap(String key){
		if (map == null){
			map = (Map)com.ibm.ram.repository.review.Utilities.decodeFromString(stringData);
		}
		return (String) map.get(key);
	}

	@Override
	public String getTitle(Locale locale) {
		return null;
	}
}
