package com.ibm.ram.repository.setup.web.database;

/**
 * Access to one kind of database: its type and the credentials that the setup connects with.
 */
public interface IDriverManager {

	/**
	 * @return the type of database, as the database scripts name it
	 */
	public String getDatabaseType();

	public String getDatabasePassword();
}
