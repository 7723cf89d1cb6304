package com.ibm.ram.problems.bugzilla;

import com.ibm.ram.problems.admin.AdminTeamConfigMetadata;

/**
 * The stored settings of a community's connection to a Bugzilla server: host, port, protocol and
 * login (the password as PasswordUtil encrypts it).
 */
public class BugzillaAdminTeamConfigMetadata extends AdminTeamConfigMetadata {

	private static final long serialVersionUID = 1L;

	private static final String HOST_KEY = "HOST"; //$NON-NLS-1$

	private static final String PORT_KEY = "PORT"; //$NON-NLS-1$

	private static final String PROTOCOL_KEY = "PROTOCOL"; //$NON-NLS-1$

	private static final String LOGIN_KEY = "LOGIN"; //$NON-NLS-1$

	private static final String PASSWORD_KEY = "PASSWORD"; //$NON-NLS-1$

	public String getHost() {
		return (String) get(HOST_KEY);
	}

	public String getPort() {
		return (String) get(PORT_KEY);
	}

	public String getProtocal() {
		return (String) get(PROTOCOL_KEY);
	}

	public String getLogin() {
		return (String) get(LOGIN_KEY);
	}

	public String getPassword() {
		return (String) get(PASSWORD_KEY);
	}
}
