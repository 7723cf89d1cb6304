/*
 * Rebuilds a development-link event from a stored metrics row. The short string data gives the
 * artifact, and the long string data is decoded from XML into a map that supplies the Eclipse
 * project and initializes the team info. Description and title are formatted from localized
 * messages when first asked for and cached. Each keeps its own last locale, and both also set the
 * shared current locale. Team server, area and type are read from the team info, and its
 * properties are encoded to a string once, on first request.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.activities.RAMActivityTeamInfo;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

public class AssetDevActivity extends AbstractAssetActivity {

    private String artifact;
    private String eclipseProject;
    private RAMActivityTeamInfo teamInfo;
    private String teamInfoString;
    private Locale descriptionLocale;
    private Locale titleLocale;

	public AssetDevActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		artifact = result.getStringData();

		String longData = result.getLongStringData();
		Map<String, Object> persistedValues = Utilities.decodeXML(longData);
		this.eclipseProject = (String) persistedValues.get("ECLIPSE_PROJECT"); //$NON-NLS-1$
        teamInfo = new RAMActivityTeamInfo();
        teamInfo.initialize(persistedValues);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.audit.IActivity#getDescription(java.util.Locale)
	 */
	@Override
	public String getDescription(final Locale locale) {
		// The description is rebuilt only when the locale is a different object from the one last
		// used for it, so a title request in another locale does not throw it away.
		if (description == null || descriptionLocale != locale){
			descriptionLocale = locale;
			currentLocale = locale;
			// The four-argument message is used only when server, area and type are all non-null;
			// otherwise the shorter message shows just the artifact.
			if (getTeamServer() != null && getTeamArea() != null && getTeamType() != null){
				description = MessageFormat.format(CoreMessages.getString("event.devlink.description",locale), //$NON-NLS-1$
						artifact, getTeamServer(), getTeamArea(), getTeamType());
			} else {
				description = MessageFormat.format(CoreMessages.getString("event.devlink.description2",locale), //$NON-NLS-1$
						artifact);
			}
		}
		return description;
	}
	

	@Override
	public String getTitle(final Locale locale) {
		if (title == null || titleLocale != locale){
			titleLocale = locale;
			currentLocale = locale;
			title = MessageFormat.format(CoreMessages.getString("event.devlink.title", locale), artifact, eclipseProject); //$NON-NLS-1$
		}
		return title;
	}

    public String getTeamServer() {
        String teamServer = null;
        if (teamInfo != null) {
            teamServer = teamInfo.getTeamServer();
        }
        return teamServer;
    }

    public String getTeamArea() {
        String teamArea = null;       
        if (teamInfo != null) {
            teamArea = teamInfo.getTeamArea();
        }
        return teamArea;
    }

    public String getTeamType() {
        String teamType = null;
        if (teamInfo != null) {
            // Team type comes from the raw properties map under this key; if the key is missing,
            // the result is null.
            Object obj = teamInfo.getProperties().get("TEAM_TYPE"); //$NON-NLS-1$
            if (obj != null) {
                teamType = (String) obj;
            }
        }
        return teamType;
    }

    public String getTeamInfo() {
        initTeamInfoPropertiesString();
        return teamInfoString;
    }

    private void initTeamInfoPropertiesString() {
        // The string is built once and reused on later calls; it stays null while there is no team
        // info.
        if (teamInfoString == null && teamInfo != null) {
            teamInfoString = Utilities.encodeToString(teamInfo.getProperties());
        }
    }

    public String getEclipseProject() {
        return eclipseProject;
    }

    public String getArtifact() {
        return artifact;
    }

}
