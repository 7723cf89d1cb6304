/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): the team
 * repository provider of the projects shared with a repository workspace of the loopback team server
 * (SharingManager keeps what each is shared with).
 */
package com.ibm.team.filesystem.rcp.core.internal;

import org.eclipse.team.core.RepositoryProvider;

public class SharingProvider extends RepositoryProvider {

	public static final String ID = "com.ibm.team.filesystem.rcp.core.provider"; //$NON-NLS-1$

	public String getID() {
		return ID;
	}

	public void configureProject() {
	}

	public void deconfigure() {
	}
}
