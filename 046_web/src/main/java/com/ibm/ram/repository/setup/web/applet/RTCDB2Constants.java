/*
 * Holds a DB2 create-database template whose <databasename> placeholder callers replace.
 */
package com.ibm.ram.repository.setup.web.applet;

public class RTCDB2Constants extends DB2Constants {
	
	public static final String createDBCommand = "CREATE DATABASE <databasename> USING CODESET UTF-8 TERRITORY en PAGESIZE 8192";
	
}
