package com.ibm.ram.internal.activities;

import com.ibm.ram.common.data.AssetActivity;

/**
 * An artifact of an asset used in a build: the build, the artifact and the team repository that
 * it came from (its properties encoded as the activity keeps them).
 */
public class AssetBuildActivity extends AssetActivity {

	private String buildId;
	private String artifact;
	private String teamInfo;

	public AssetBuildActivity(String buildId, String artifact, String teamInfo) {
		this.buildId = buildId;
		this.artifact = artifact;
		this.teamInfo = teamInfo;
	}

	public String getBuildId() {
		return buildId;
	}

	public String getArtifact() {
		return artifact;
	}

	public String getTeamInfo() {
		return teamInfo;
	}

	/**
	 * @return the team area of the team repository, or null when the activity has no team info
	 */
	public String getTeamArea() {
		return AssetDevActivity.getTeamArea(teamInfo);
	}
}
