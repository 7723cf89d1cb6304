/*
 * Holds a community's Bugzilla connection settings in a BugzillaAdminTeamConfigMetadata passed to
 * the AdminTeamConfig base; the getters read from it, and getPassword decrypts the stored value
 * through PasswordUtil.
 */
package com.ibm.ram.problems.bugzilla;

import com.ibm.ram.problems.admin.AdminTeamConfig;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.util.PasswordUtil;

/**
 * A community's connection to a Bugzilla server (stored connection type 2).
 */
public class BugzillaAdminTeamConfig extends AdminTeamConfig {

	public BugzillaAdminTeamConfig(BugzillaAdminTeamConfigMetadata metadata) {
		super(metadata);
	}

	public BugzillaAdminTeamConfig(String xmlMetadata) {
		// Decodes the XML into a fresh metadata object and delegates to the other constructor.
		this(ProblemsUtil.decodeXML(xmlMetadata, new BugzillaAdminTeamConfigMetadata()));
	}

	private BugzillaAdminTeamConfigMetadata getBugzillaMetadata() {
		// Both constructors give the base a BugzillaAdminTeamConfigMetadata, which this cast
		// relies on.
		return (BugzillaAdminTeamConfigMetadata) getMetadata();
	}

	public String getType() {
		return "Bugzilla"; //$NON-NLS-1$
	}

	public String getHost() {
		return getBugzillaMetadata().getHost();
	}

	public String getPort() {
		return getBugzillaMetadata().getPort();
	}

	public String getProtocal() {
		return getBugzillaMetadata().getProtocal();
	}

	public String getLogin() {
		return getBugzillaMetadata().getLogin();
	}

	public String getPassword() {
		// The metadata keeps the password encrypted; each call decrypts it anew.
		return PasswordUtil.decryptPassword(getBugzillaMetadata().getPassword());
	}
}
