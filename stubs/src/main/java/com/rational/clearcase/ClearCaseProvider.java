/*
 * Stand-in for the Eclipse ClearCase plug-in (not served by any registry): the team repository
 * provider of the projects that lie in a ClearCase view (RSCMService maps them).
 */
package com.rational.clearcase;

import org.eclipse.team.core.RepositoryProvider;

public class ClearCaseProvider extends RepositoryProvider {

	public static final String ID = "com.rational.clearcase.ccprovider_nature"; //$NON-NLS-1$

	public String getID() {
		return ID;
	}

	public void configureProject() {
	}

	public void deconfigure() {
	}
}
