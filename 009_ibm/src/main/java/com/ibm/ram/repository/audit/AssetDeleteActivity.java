/*
 * Builds an asset-delete activity from a metrics query result by decoding its long string data as
 * XML into a map of name, guid, version and the forum and topic ids removed with the asset. The
 * number data carries the asset's database id. Title and description are formatted from localized
 * messages and kept until a different locale is asked for.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

public class AssetDeleteActivity extends AbstractActivity implements IAssetActivity {

	private int[] deletedForumIds;
	private int[] deletedTopicIds;
	private int dbid;
	private String guid;
	private String version;
	private boolean submissionAsset;

	/**
	 * Shared empty array used when the map has no forum or topic ids, so the two getters never
	 * return null.
	 */
	private static final int[] EMPTY_IDS = new int[0];

	public AssetDeleteActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);

		Map map = Utilities.decodeXML(result.getLongStringData());
		this.targetName = (String) map.get("name");
		this.guid = (String) map.get("guid");
		this.version = (String) map.get("v");
		dbid = (int) getNumberData();
		// A negative id marks a submission asset; for example -5 gives true, while 12 gives false.
		submissionAsset = (dbid < 0);
		deletedForumIds = (int[]) map.get("forums");
		if(deletedForumIds == null)
			deletedForumIds = EMPTY_IDS;

		deletedTopicIds = (int[]) map.get("topics");
		if(deletedTopicIds == null)
			deletedTopicIds = EMPTY_IDS;
	}

	@Override
	public String getDescription(Locale locale) {
		// Rebuilt when nothing is cached yet or the locale differs by reference from the last one;
		// currentLocale is also written by getTitle.
		if(description == null || currentLocale != locale) {
			currentLocale = locale;
			description = MessageFormat.format(CoreMessages.getString("activity.690.result.description", currentLocale), guid, version);
		}

		return description;
	}

	public int[] getDeletedForumIds(){
		return deletedForumIds;
	}
	
	public int[] getDeletedTopicIds(){
		return deletedTopicIds;
	}

	@Override
	public String getTitle(Locale locale) {
		if(title == null || currentLocale != locale) {
			currentLocale = locale;

			title = MessageFormat.format(CoreMessages.getString("event.delete.title", currentLocale), getAssetName());
		}

		return title;
	}

	public int getAssetDBID() {
		return dbid;
	}

	public String getAssetName() {
		return targetName;
	}

	public String getAssetGuid() {
		return guid;
	}

	public String getAssetVersion() {
		return version;
	}

	public boolean isSubmissionAsset() {
		return submissionAsset;
	}
}
