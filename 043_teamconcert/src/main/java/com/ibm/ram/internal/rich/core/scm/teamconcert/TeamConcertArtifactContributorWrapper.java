/*
 * Reports whether the Team Concert client library can be loaded and supplies the Team Concert
 * contributor through reflection. The constructor hands the superclass the contributor's class
 * name. isSCMFound answers from one cached probe.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributorWrapper;
import com.ibm.ram.rich.core.scm.TeamContributor;

import org.apache.log4j.Logger;

public class TeamConcertArtifactContributorWrapper extends AbstractSCMArtifactContributorWrapper {
	
	static private Logger logger = Logger.getLogger(TeamConcertArtifactContributorWrapper.class.getName());
	
	/**
	 * Null means no probe has run yet; the first call to isTeamConcertFound sets it and later
	 * calls reuse it.
	 */
	private static Boolean teamConcertFound = null;

	/**
	 * Synchronized so that concurrent first calls probe only once and do not race on the cached
	 * field.
	 */
	public static synchronized boolean isTeamConcertFound() {

		if (teamConcertFound == null) {
			teamConcertFound = Boolean.FALSE;
			boolean serverFound = false;
			try {
				Class.forName("com.ibm.team.repository.client.TeamPlatform");
				serverFound = true;
			} catch (ClassNotFoundException e) {
				serverFound = false;
			}
			if (serverFound) {
				teamConcertFound = Boolean.TRUE;
			}
			logger.debug("RAM found TeamConcert = "+Boolean.toString(serverFound));
		}
		return teamConcertFound;

	}

	public TeamConcertArtifactContributorWrapper() {
		super("com.ibm.ram.internal.rich.core.scm.teamconcert.TeamConcertArtifactContributor");
	}

	protected boolean isSCMFound() {
		return isTeamConcertFound();
	}

	public TeamContributor instantiateContributor(String contributorClassName)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		Class<?> clazz = Class.forName(contributorClassName);
		// The class needs a public no-argument constructor, and the cast throws ClassCastException
		// if it does not implement TeamContributor.
		return (TeamContributor) clazz.newInstance();
	}

}
