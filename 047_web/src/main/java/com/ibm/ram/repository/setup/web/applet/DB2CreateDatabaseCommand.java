/*
 * Creates a DB2 database by writing a script to tmpCreate.sql in the user's home folder and
 * running it with the db2 command-line processor, through db2cmd on Windows. getArguments writes
 * the script each time it is called, so the file is rewritten before every run. The script holds,
 * in order, an attach to the node, the create command, a connect to the new database and, if
 * isTableSpacesRequired is true, the table space commands of DB2Constants. parseOutput deletes the
 * script and reads DB2 message codes in the output to decide whether the database was created or
 * already existed.
 */
package com.ibm.ram.repository.setup.web.applet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class DB2CreateDatabaseCommand extends AbstractCommand {

	private String nodename;

	private String username;

	private String password;

	protected String databaseName = null;

	private File tmpCreateFile;
	private boolean useDB2Cmd;
	private String splitStr;

	/**
	 * Attaches to the node as the given user, who creates the database.
	 */
	public DB2CreateDatabaseCommand(String db2InstallPath, String databaseName, String username, String password) {
		// Reuses the two-argument constructor for the path and OS choice; the credentials are used
		// only in the attach line of the script.
		this(db2InstallPath, databaseName);
		this.username = username;
		this.password = password;
	}

	public DB2CreateDatabaseCommand(String db2InstallPath ,String databaseName) {
		// Replaces the OS-based default from the superclass constructor; both the tool path and
		// the script depend on it.
		DEFAULT_DB2_PATH = db2InstallPath;

		this.databaseName = databaseName;

		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
			useDB2Cmd = true;
			splitStr = "\r\n";
		} else if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
			useDB2Cmd = false;
			splitStr = "\n";
		} else {
			useDB2Cmd = false;
			splitStr = "\n";
		}

	}

	protected String[] getArguments() {

		// create an DB2 file
		try {
			// An IOException here is only printed, and the command arguments are still built
			// afterwards.
			createDB2File();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final List cmdArgs = new ArrayList();

		if(useDB2Cmd){
			cmdArgs.add(DEFAULT_DB2_PATH + File.separator + AbstractCommand.DB2_BIN
					+ File.separator + "db2cmd.exe");

			cmdArgs.add("/c");
			cmdArgs.add("/w");
			cmdArgs.add("/i");
			// db2 -f "C:\Test File\"
			cmdArgs.add("db2 -f \\\"" + tmpCreateFile.getAbsolutePath() + "\\\"");

		}else{
			cmdArgs.add(DEFAULT_DB2_PATH + File.separator + AbstractCommand.DB2_BIN
					+ File.separator + "db2");

			cmdArgs.add("-f");
			cmdArgs.add(tmpCreateFile.getAbsolutePath());
		}

		String[] arguments = (String[]) cmdArgs.toArray(new String[cmdArgs.size()]);
		System.out.println("DB2 Create Database Command");
		for (int i = 0; i < arguments.length; i++)
			System.out.println("  " + i + ": " + arguments[i]);

		return arguments;

	}

	protected String fillInCreateCommand() {

		String createDBTemplate = DB2Constants.createDBCommand;
		// quoteReplacement keeps a $ or \ in the name from being read as a group reference, e.g.
		// "DB$1" is inserted as written. Every placeholder is replaced.
		createDBTemplate = createDBTemplate.replaceAll("<databasename>", Matcher.quoteReplacement(databaseName)) ; //$NON-NLS-1$
		return createDBTemplate + "\n"; //$NON-NLS-1$
	}

	private String fillInAttachCommand() {
		String attachTemplate = DB2Constants.attachCommand;
		// nodename is private and assigned nowhere else, so the attach always targets node "DB2".
		if (nodename == null) {
			nodename = "DB2";
		}
		attachTemplate = attachTemplate.replaceAll("<nodename>", nodename); //$NON-NLS-1$
		if (username != null && password != null) {
			attachTemplate = attachTemplate.replaceAll("<username>", Matcher.quoteReplacement(username)); //$NON-NLS-1$
			attachTemplate = attachTemplate.replaceAll("<password>", Matcher.quoteReplacement(password)); //$NON-NLS-1$
		} else {
			// DB2 udb cannot have anything written after attach to nodename if
			// there is no username or password.
			attachTemplate = attachTemplate.substring(0, attachTemplate.indexOf(nodename)
					+ nodename.length());
		}

		return attachTemplate + "\n"; //$NON-NLS-1$
	}
	
	private String fillInConnectCommand() {
		String connectTemplate = DB2Constants.connectToDBCommand;
		connectTemplate = connectTemplate.replaceAll("<databasename>", Matcher.quoteReplacement(databaseName)); //$NON-NLS-1$
		
		return connectTemplate + "\n"; //$NON-NLS-1$
	}

	/**
	 * Create a file named tmpCreate.sql in the user's home folder
	 * 
	 * @throws IOException
	 */
	private void createDB2File() throws IOException {
		String attachCmd = fillInAttachCommand();
		String createCmd = fillInCreateCommand();
		String connectCmd = fillInConnectCommand();
		String userHome = System.getProperty("user.home"); //$NON-NLS-1$
		FileWriter write;
		// Every instance uses this same fixed path, so any older file is deleted first to let
		// createNewFile succeed. If createNewFile still returns false, nothing is written and only
		// a message is printed.
		tmpCreateFile = new File(userHome + File.separator + "tmpCreate.sql"); //$NON-NLS-1$ 
		if (tmpCreateFile.exists()) {
			tmpCreateFile.delete();
		}
		if (tmpCreateFile.createNewFile()) {
			System.out.println("Successfully created SQL file in user.home");
			write = new FileWriter(tmpCreateFile);
			write.write(attachCmd);
			write.write(createCmd);
			write.write(connectCmd);
			//create the tablespaces and other dms tablespace settings
			for(int i=0; isTableSpacesRequired() && i <DB2Constants.tableSpaceCommands.length; i++){
				write.write(DB2Constants.tableSpaceCommands[i]);
				write.write("\n");
			}
			write.close();

		} else {
			System.out.println("Couldn't create SQL file in " + userHome);

		}
	}

	/**
	 * @return true if the new database gets the table spaces of DB2Constants
	 */
	protected boolean isTableSpacesRequired() {
		// Returning false from an override leaves the table space commands out of the script.
		return true;
	}

	/**
	 * Delete the tmpCreate.sql.
	 */
	private void deleteTmpFile() {
		if (tmpCreateFile != null && tmpCreateFile.exists()) {
			tmpCreateFile.delete();
		}

	}

	public static abstract interface DB2CreateDatabaseOutput extends AbstractCommand.ICommandOutput
	{
		public abstract boolean databaseCreated();
		public abstract boolean databaseAlreadyExists();
		public abstract String getOutput();
		public abstract String getError();
	}

	protected AbstractCommand.ICommandOutput parseOutput(String outputStream, String errorStream)
	{
		// The script is deleted once output is parsed; handleProcess calls parseOutput only when
		// the process ended within its time limit.
		deleteTmpFile();
		boolean createSuccess = false;
		boolean databaseAlreadyExists = false;

		System.out.println("Output: " + outputStream);
		System.out.println("Error: " + errorStream);

		if ((outputStream != null) && (outputStream.length() > 0)) {
			// Splits on the separator chosen in the constructor: "\r\n" on Windows, "\n"
			// otherwise.
			String[] lines = outputStream.split(splitStr);

			for (int i = 0; i < lines.length; i++) {
				// We have a DB20000I
				if ( ((lines[i].indexOf("DB20000I") != -1) && !databaseAlreadyExists )) {
					createSuccess = true;
					break;
				}
				
				//if the database already exists
				if( (lines[i].indexOf("SQL1005N") != -1)){
					createSuccess = false;
					databaseAlreadyExists = true;
				}
			}

		}

	


		final boolean finalCreate = createSuccess;
		final boolean finalAlreadyExists = databaseAlreadyExists;

		final String output = outputStream;
		final String error = errorStream;

		return new DB2CreateDatabaseOutput() {
			public boolean databaseCreated() {
				return finalCreate;
			}

			public boolean databaseAlreadyExists() {
				return finalAlreadyExists;
			}

			public String getOutput()
			{
				String ret = output;
				// strip a leading form feed
				if (output != null && output.length() > 0 && output.charAt(0) == '\f')
				{
					ret = output.substring(1);
				}
				else
				{
					ret = output;
				}
				return ret;
			}

			public String getError()
			{
				return error;
			}
		};
	}
}
