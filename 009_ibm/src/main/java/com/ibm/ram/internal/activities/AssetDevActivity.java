package com.ibm.ram.internal.activities;

import com.ibm.ram.common.data.AssetActivity;
import com.ibm.ram.internal.common.util.Utilities;

/**
 * An artifact of an asset used in development: the artifact, the Eclipse project that it went to
 * and the team repository that it came from (its properties encoded as the activity keeps them).
 */
public class AssetDevActivity extends AssetActivity {

	private String artifact;
	private String eclipseProject;
	private String teamInfo;

	public AssetDevActivity(String artifact, String eclipseProject, String teamInfo) {
		this.artifact = artifact;
		this.eclipseProject = eclipseProject;
		this.teamInfo = teamInfo;
	}

	public String getArtifact() {
		return artifact;
	}

	public String getEclipseProject() {
		return eclipseProject;
	}

	public String getTeamInfo() {
		return teamInfo;
	}

	/**
	 * @return the team area of the team repository, or null when the activity has no team info
	 */
	public String getTeamArea() {
		return getTeamArea(teamInfo);
	}

	static String getTeamArea(String teamInfo) {
		if (teamInfo == null)
			return null;
		RAMActivityTeamInfo info = new RAMActivityTeamInfo();
		info.initialize(Utilities.decodeXML(teamInfo));
		return info.getTeamArea();
	}
}
