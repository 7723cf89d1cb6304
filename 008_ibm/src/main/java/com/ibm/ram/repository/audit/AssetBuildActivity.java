package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.activities.RAMActivityTeamInfo;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Represents the Asset Build activity.
 * 
 */
public class AssetBuildActivity extends AbstractAssetActivity {

	private String artifact;
	private String buildId;
	private RAMActivityTeamInfo teamInfo = null;
	private String teamInfoString;
	private Locale descriptionLocale;

	/**
	 * Constructor given the information as found in a MetricsQueryResult.
	 * @param result a MetricsQueryResult containing the information relevant to this activity
	 */
	public AssetBuildActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// The short string data must be a String or this cast throws.
		artifact = result.getStringData();
		String longData = result.getLongStringData();
		// The long string data is decoded into a map whose "BUILD_ID" entry gives the build id and
		// whose entries initialize the team info.
		Map<String, Object> persistedValues = Utilities.decodeXML(longData);
		buildId = (String) persistedValues.get("BUILD_ID");
		
		// teamInfo is assigned only here and is non-null from then on.
		teamInfo = new RAMActivityTeamInfo();
		teamInfo.initialize(persistedValues);
	}

	/**
	 * Gets this activity as a short textual description in the given locale.
	 */
	public String getDescription(Locale locale) {

		// Cached text is rebuilt when the locale object differs by reference, so an equal but
		// distinct Locale forces a rebuild. descriptionLocale is written only here.
		if (this.description == null || descriptionLocale != locale) {
			descriptionLocale = locale;
			// All three team values are needed for the longer message; otherwise only the build id
			// and artifact are shown.
			if (getTeamServer() != null && getTeamArea() != null && getTeamType() != null) {
				this.description = MessageFormat.format(CoreMessages.getString("event.buildlink.description", locale), new Object[] {
						buildId, artifact, getTeamServer(), getTeamArea(), getTeamType() });	
			}else{
				this.description = MessageFormat.format(CoreMessages.getString("event.buildlink.description2", locale), new Object[] {
						buildId, artifact });
				
			}
		}

		return this.description;
	}

	/**
	 * Gets this activity as a textual title in the given locale.
	 */
	public String getTitle(Locale locale) {

		if (this.title == null || currentLocale != locale) {
			currentLocale = locale;
			this.title = MessageFormat.format(CoreMessages.getString("event.buildlink.title", locale), new Object[] {
					buildId, artifact, this.getAssetName(), this.getAssetVersion() });
			
		}

		return this.title;
	}

	/**
	 * @return the teamServer
	 */
	public String getTeamServer() {
		String teamServer = null;
		if (teamInfo != null) {
			teamServer = teamInfo.getTeamServer();
		}
		return teamServer;
	}
	
	/**
	 * @return the teamArea
	 */
	public String getTeamArea() {
		String teamArea = null;
		if (teamInfo != null) {
			teamArea = teamInfo.getTeamArea();
		}
		return teamArea;
	}
	
	/**
	 * @return the teamType
	 */
	public String getTeamType() {
		String teamType = null;
		if (teamInfo != null) {
			Object obj = teamInfo.getProperties().get("TEAM_TYPE");
			if (obj != null) {
				teamType = (String) obj;
			}
		}
		return teamType;
	}

	/**
	 * @return the teamInfo
	 */
	public String getTeamInfo() {
		this.initTeamInfoPropertiesString();
		return teamInfoString;
	}

	/**
	 * Sets the XML representation of the TeamInfo schemed object if it has not been previously set.
	 */
	private void initTeamInfoPropertiesString() {
		//Don't wory about synch, because the result will be the same
		if (this.teamInfoString == null && this.teamInfo != null) { 
			// Encoded once; later changes to the team info properties do not update this string.
			this.teamInfoString = Utilities.encodeToString(this.teamInfo.getProperties());
		}
	}

	/**
	 * @return the buildId
	 */
	public String getBuildId() {
		return buildId;
	}

	/**
	 * @return the artifact
	 */
	public String getArtifact() {
		return artifact;
	}

}
