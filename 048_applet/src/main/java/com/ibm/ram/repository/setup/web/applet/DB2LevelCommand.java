package com.ibm.ram.repository.setup.web.applet;

import java.io.File;
import java.io.IOException;

/**
 * This class is a AbstractCommand implementation that collects the output from
 * the db2level command and constructs an appropriate DB2LevelCommandOutput
 * object to return.
 */
public class DB2LevelCommand extends AbstractCommand {

	String db2LevelBin = null;
	private String splitStr;
	
	public DB2LevelCommand() {
		super();
		determineDB2LevelBin();
	}
	
	public DB2LevelCommand(String db2InstallPath) {
		super();
		DEFAULT_DB2_PATH=db2InstallPath;
		determineDB2LevelBin();

	}
	
	public void determineDB2LevelBin() {
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") !=-1){
			db2LevelBin="db2level.exe";
			splitStr="\r\n";
		} else if (System.getProperty("os.name").toLowerCase().indexOf("linux") !=-1){
			db2LevelBin="db2level";
			splitStr="\n";
		} else {
			db2LevelBin="db2level";
			splitStr="\n";
		}
	}

	public ICommandOutput run() throws IOException, InterruptedException {

		String db2LevelPath = DEFAULT_DB2_PATH+File.separator+"bin"+File.separator+db2LevelBin;
		File db2Level =  new File(db2LevelPath);
		if (!db2Level.exists()){
			return new DB2LevelCommandOutput() {
				public String getDB2InstallPath() {
					return null;
				}
				public boolean isDB2Installed() {
					return false;
				}
				public String getDB2Version() {
					return null;
				}
				public String getDB2LevelOutput() {
					return null;
				}
				public String getDB2LevelError() {
					return null;
				}
			};
		}
		return super.run();
	}
	protected String[] getArguments() {
		String command = DEFAULT_DB2_PATH+File.separator+"bin"+File.separator+db2LevelBin;
		System.out.println("DB2Level command: " + command);
		return new String[] {
			 command 
		};
	}
	
	protected ICommandOutput parseOutput(final String outputStream, final String errorStream) {
		DB2LevelCommandOutput output = null;

		String installPath = null;
		String installedVersion = null;
		boolean isDB2Installed = false;
		
		
		//parse the output stream
		if ( outputStream != null ) {
			
			String[] lines = outputStream.split(splitStr);
			for (int i=0;i<lines.length;i++){
				System.out.println("Split line: "+lines[i]);
			}
			
			
			String quotedVersion = null;
			String quotedInstallPath = null; 
			
			for (int i=0;i<lines.length;i++){
				int endingIndex=-1;
				int startingIndex=-1;
				if (lines[i].indexOf("Informational tokens are") != -1){ 
					startingIndex="Informational tokens are".length()+1;
					endingIndex=lines[i].indexOf(",");
					quotedVersion = lines[i].substring(startingIndex, endingIndex);
					quotedVersion = stripQuotes(quotedVersion);

				} else if (lines[i].indexOf("Product is installed at") != -1){
					startingIndex="Product is installed at".length()+1;
					endingIndex=lines[i].indexOf("with DB2 Copy Name");
					if (endingIndex !=-1){
						quotedInstallPath = lines[i].substring(startingIndex, endingIndex);
					} else{
						quotedInstallPath = lines[i].substring(startingIndex);
						if (quotedInstallPath.charAt(quotedInstallPath.length()-1)=='.')
							quotedInstallPath = quotedInstallPath.substring(0, quotedInstallPath.length()-1);
					}
					quotedInstallPath = stripQuotes(quotedInstallPath);
				}
			}
			
			
			installedVersion = quotedVersion;
			installPath = quotedInstallPath;
			isDB2Installed = (installedVersion != null);
			
		}

		final String fInstallPath = installPath;
		final String fInstalledVersion = installedVersion;
		final boolean fIsDB2Installed = isDB2Installed;
		

		output = new DB2LevelCommandOutput() {
			public String getDB2InstallPath() {
				return fInstallPath;
			}
			public boolean isDB2Installed() {
				return fIsDB2Installed;
			}
			public String getDB2Version() {
				return fInstalledVersion;
			}
			public String getDB2LevelOutput() {
				return outputStream;
			}
			public String getDB2LevelError() {
				return errorStream;
			}
		};
			
		return output;
	}
	
	private String stripQuotes(String text){
		String stripped = text.replace('"',' ');
		return stripped.trim();
	}

	/**
	 * The interface that clients of the db2level command should use to
	 * interface. getDB2Version, getDB2InstallPath and isDB2Installed give the
	 * interpreted results; the version and install path are null when they
	 * could not be determined.
	 * getDB2LevelOutput and getDB2LevelError are intended for storage or logging.
	 * Meaning when a calling class for some reason cannot interpret the
	 * underlying results, they can store or log this data for further analysis.
	 */
	public interface DB2LevelCommandOutput extends ICommandOutput {
		
		public String getDB2InstallPath();

		public boolean isDB2Installed();
		
		public String getDB2Version();
		
		public String getDB2LevelOutput();
		
		public String getDB2LevelError();
		
	}

}
