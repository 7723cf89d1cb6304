package com.ibm.ram.problems.cq;

import com.ibm.ram.problems.admin.AdminTeamConfigMetadata;

/**
 * The stored settings of a community's connection to a ClearQuest database: the schema repository, the
 * database, the login (the password as CQAdminTeamConfig encrypts it) and the web URL of its records.
 */
public class CQAdminTeamConfigMetadata extends AdminTeamConfigMetadata {

	private static final long serialVersionUID = 1L;

	private static final String DATABASE_KEY = "DATABASE"; //$NON-NLS-1$

	private static final String SCHEMA_KEY = "SCHEMA"; //$NON-NLS-1$

	private static final String USER_NAME_KEY = "USER_NAME"; //$NON-NLS-1$

	private static final String PASSWORD_KEY = "PASSWORD"; //$NON-NLS-1$

	private static final String URL_KEY = "URL"; //$NON-NLS-1$

	public String getDatabase() {
		return (String) get(DATABASE_KEY);
	}

	public void setDatabase(String database) {
		put(DATABASE_KEY, database);
	}

	public String getSchema() {
		return (String) get(SCHEMA_KEY);
	}

	public void setSchema(String schema) {
		put(SCHEMA_KEY, schema);
	}

	public String getUserName() {
		return (String) get(USER_NAME_KEY);
	}

	public void setUserName(String userName) {
		put(USER_NAME_KEY, userName);
	}

	public String getPassword() {
		return (String) get(PASSWORD_KEY);
	}

	public void setPassword(String password) {
		put(PASSWORD_KEY, password);
	}

	public String getURL() {
		return (String) get(URL_KEY);
	}

	public void setURL(String url) {
		put(URL_KEY, url);
	}
}
