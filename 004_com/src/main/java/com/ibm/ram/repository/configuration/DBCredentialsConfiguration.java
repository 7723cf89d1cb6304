package com.ibm.ram.repository.configuration;

/**
 * Where the database credentials come from: the resource bound in JNDI under the given name holds them
 * itself, or, when none is bound, the repository's user and password settings (the given keys) do, and
 * {@link #isFromDB()} is true.
 */
public class DBCredentialsConfiguration extends ServerConfiguration {

	public DBCredentialsConfiguration(String key, String jndiKey, String userKey, String passwordKey, String defaultValue) {
		super(key, jndiKey, defaultValue);
	}
}
