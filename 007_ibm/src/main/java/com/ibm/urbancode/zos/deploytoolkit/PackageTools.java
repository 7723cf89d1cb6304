/*
 * Command-line tool that turns a ship list into a deployable version. It loads and upgrades the
 * toolkit configuration, reads the arguments, and checks the server and file permissions. It then
 * packages data sets and HFS files into a per-version directory, adjusts the package manifest,
 * registers the version with the server and uploads the zip, and finally deletes intermediate
 * files. The steps share state through instance fields: parseParameters fills the option fields,
 * prepareRepositoryFolder sets versionRepositoryPath, and preProcessShiplist sets the content
 * flags and maps, so executePackageProcess must keep its call order. Every failure goes through
 * printErrorMessageAndExit, which logs, removes working files and ends the JVM with a return code.
 */
package com.ibm.urbancode.zos.deploytoolkit;

import com.ibm.torrotix.zos.deploytoolkit.ToolkitConfig;
import com.ibm.torrotix.zos.deploytoolkit.ToolkitUtil;
import com.ibm.urbancode.zos.deploytoolkit.upgrade.ToolkitUpgrader;
import com.torrotix.ud.client.VersionClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import javax.xml.stream.events.XMLEvent;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Each instance runs one command: its fields are written by earlier steps and read by later ones,
 * and they are never reset.
 */
public class PackageTools {
    private static final Logger log = Logger.getLogger( PackageTools.class );
    /**
     * Return codes follow the 0/4/8 convention; error exits use ERR_REC unless the data set
     * packaging script supplies its own non-zero code.
     */
    public static final int ERR_REC    = 8;
    public static final int WARN_REC   = 4;
    public static final int NORMAL_REC = 0;
    
    /**
     * These fragments are matched with contains or startsWith against exception messages in
     * validateServer, so only part of the server's text has to appear for a match.
     */
    public static final String UCD_SERVER_TOKEN_NOT_VALID_MSG = "Authentication failure";
    public static final String UCD_SERVER_VERSION_NOT_FOUND_MSG = "The value given for \"version\"";
    public static final String UCD_SERVER_URL_INVALID_MSG = "Connection refused";
    public static final String UCD_COMPONENT_NOT_FOUND_MSG = "The value given for \"component\"";
    /**
     * Names of files created inside the version directory; the .utf8 manifest is a transcoded copy
     * that is sent to the server and deleted afterwards.
     */
    public static final String PACAKGE_MANIFESTFILE_NAME = "packageManifest.xml";
    public static final String UTF8_PACAKGE_MANIFESTFILE_NAME = "packageManifest.xml.utf8";
    public static final String ORIGINAL_SHIPLIST_FILE_NAME = "originalshiplist.xml";
    public static final String SHIPLIST_FILE_NAME = "shiplist.xml";
    public static final String GENERIC_SHIPLIST_FILE_NAME = "shiplist.xml.GENERIC";
    public static final String HFS_SHIPLIST_FILE_NAME = "shiplist.xml.HFS";
    public static final String MVS_SHIPLIST_FILE_NAME = "shiplist.xml.MVS";
    /**
     * Pattern: four-digit year, month and day, a dash, then 24-hour hours, minutes and seconds; it
     * is used both to generate a default version name and to check -st.
     */
    private static final String SINCE_TIMSTAMP_FORMAT = "yyyyMMdd-HHmmss";
    /**
     * Fixed user name sent with config.serverToken, so the token takes the place of a password.
     */
    private static final String UCD_SERVER_USER = "PasswordIsAuthToken";

    private static final String PACKAGE_ZIP_FILENAME = "package.zip";
    private static final String PACAKGE_COMMAND_REXX = "BUZPKGZP";
    
    private static final String COMMAND_CREATEZOSVERSION = "createzosversion";
    private static final String COMMAND_UPGRADECONFIG = "upgradeconfig";
    
    private static final String VERSION_TYPE = "INCREMENTAL"; /*By default, toolkit create version with type INCREMENTAL*/
    private static final String VERSION_TYPE_FULL = "FULL";   /*buztool cli args add value FULL in -t/-type create a FULL version*/
	/**
	 * The literal NONE is passed as is to the data set script and is mapped to null for HFS
	 * packaging.
	 */
	private static final String DEFAULT_SINCETIMESTAMP = "NONE";
	/**
	 * Empty until prepareRepositoryFolder sets it to repository/component/version; every
	 * get...Path helper below builds on this value.
	 */
	String versionRepositoryPath = "";
	
    /**
     * Created and loaded by upgradeToolkitConfig before any other step; it supplies the
     * repository, server URL and token, repository type, startispf and agentHome.
     */
    ToolkitConfig config; 
    
    /**
     * The comparison ignores case; for an HFS repository the zip and manifest stay in the version
     * directory instead of being uploaded and deleted.
     */
    private boolean isHFSRepositoryType(){
    	return "HFS".equalsIgnoreCase(config.repositoryType);
    }
    
    /**
     * Holds both the short and the long spelling of each option; keys are lower-cased before
     * lookup, so -Component is also accepted.
     */
    private static final Set<String> allowParameter = new HashSet<String>(){{
        add("-c"); add("-component");
        add("-s"); add("-shiplist");
        add("-v"); add("-version");
        add("-st");add("-sincetimestamp"); 
        add("-t"); add("-type");
        add("-verb");add("-verbose");
        add("-a");add("-agent");
        add("-o");add("-output");
    }};
    
    /**
     * Commands are lower-cased before lookup, so the createZOSVersion spelling shown in the usage
     * text matches.
     */
    private static final Set<String> allowCommandSet = new HashSet<String>(){{
        add(COMMAND_CREATEZOSVERSION);
        add(COMMAND_UPGRADECONFIG);
    }};
    
    /**
     * Owner read/write/execute, group and others read/execute; these are applied to the version
     * directory whether or not it already existed.
     */
    private static Set<PosixFilePermission> permissionSetWhenWithCreating = new HashSet<PosixFilePermission>(){{
        add(PosixFilePermission.OWNER_EXECUTE);
        add(PosixFilePermission.OWNER_WRITE);
        add(PosixFilePermission.OWNER_READ);
        add(PosixFilePermission.GROUP_EXECUTE);
        add(PosixFilePermission.GROUP_READ);
        add(PosixFilePermission.OTHERS_EXECUTE);
        add(PosixFilePermission.OTHERS_READ);
    }};
    
    private String command = "";
    private String componentName = "";
    private String versionType =VERSION_TYPE;
    private String shiplistPath = "";
    private String versionName= "";
    private String outputFilePath= "";
    /**
     * Holds NONE unless -st gives a valid timestamp, in which case it holds the reformatted text.
     */
    private String sincetimestamp= DEFAULT_SINCETIMESTAMP;
    private boolean verbose = false;
    /**
     * These three flags are set from the preprocessed ship list and decide which packaging and
     * manifest steps run.
     */
    private boolean hasDatasets = false;
    private boolean hasGeneric = false;
    private boolean hasHFS = false;
    /**
     * Properties and inputs taken from the ship list; the properties become version properties,
     * and the inputs are merged into the manifest.
     */
    private Map<String, String> versionPropertiesMap = null;
    private Map<String, LinkedList<XMLEvent>> shiplistInputsHashMap = null;
    /**
     * Created lazily by getVersionClient and reused for every server call in the run.
     */
    private VersionClient ucdVersionClient;
    
	/**
	 * The verbose flags are checked here, before parsing, so DEBUG logging covers the whole run,
	 * including config loading; each logger that exists at this point is raised to DEBUG.
	 * System.exit(0) is reached only if no step has already exited with an error code.
	 */
	public static void main(String[] args) {
        //Turn on log for debug mode
        List<String> argList = Arrays.asList(args);
        if (argList.contains("-verbose") || argList.contains("-verb")) {
            Logger.getRootLogger().setLevel( Level.DEBUG );
            Enumeration<?> enumeration = LogManager.getLoggerRepository().getCurrentLoggers();
            while( enumeration.hasMoreElements() ) {
                Logger l = (Logger)enumeration.nextElement();
                System.out.println("next logger:"+l.getName());
                l.setLevel( Level.DEBUG );
            }        
        }
        new PackageTools().executePackageProcess(args);
        System.exit(0);
	}
	
	private void executePackageProcess(String[] args) {		
        long starttime = System.currentTimeMillis();
        
       // Runs first for both commands; the upgradeconfig command needs nothing beyond this step.
       upgradeToolkitConfig();

        parseParameters(args);

        if ( PackageTools.COMMAND_UPGRADECONFIG.equals(command) ) {
            return;
        }

        // Checks happen before any file is written, so a failed check leaves no version directory
        // behind.
        validateToolkitVersion();  
        validatePriviliges();
        validateServer();
		// Must come before the ship list and packaging steps, because they all write into
		// versionRepositoryPath.
		prepareRepositoryFolder();
		preProcessShiplist();
		doPacakge();		
		// Runs after packaging, so files created by the external script also get read access.
		addReadAccess4PackageFiles();
		postProcessManifest();
		createVersionAndUploadFiles();
		// Runs only on success; error exits use cleanVersionPathRepositoryIfFailed, which also
		// removes the backup and temporary ship lists.
		cleanNotUsedFilesInVersionPathRepository();
		// The millisecond difference is divided as a long before conversion, so 2500 ms is
		// reported as 2.0 seconds.
		float seconds=(System.currentTimeMillis()-starttime)/1000;
		printSystemInfomation("Elapsed time " + String.valueOf(seconds) + " seconds.");
	}
	
    private void validateToolkitVersion() {
        if (!config.verifyVersion()) {
            printErrorMessageAndExit("Invalid version.", ERR_REC,false);
        }
    }
    
    private void parseParameters(String[] args) {
        printTitle("Reading parameters");
        
        Map<String, String> argsMap = new HashMap<String, String>();
        // With no arguments the usage text is printed and the process exits with ERR_REC.
        if(args.length < 1) {
            printErrorMessageAndExit("Incorrect command syntax", ERR_REC,true);
        } else {
            String command = args[0].toLowerCase();
            if (!allowCommandSet.contains(command)) {
                printErrorMessageAndExit("Unknown command:" + command, ERR_REC,true);
            } else {
                this.command = command;
            }
        }
        printLogMessage("Command : " + this.command);
        // upgradeconfig takes no options, so any further arguments are ignored.
        if ( PackageTools.COMMAND_UPGRADECONFIG.equalsIgnoreCase(command) ) {
            return;
        }
        
        if(PackageTools.COMMAND_CREATEZOSVERSION.equalsIgnoreCase(command)){
        	 // Options are read as key/value pairs from index 1; the loop stops before the last
        	 // element because each pass reads args[i+1].
        	 int i = 1;
             while(i < args.length - 1){
                 String key = args[i].toLowerCase();
                 if (null != key) {
                     key = key.trim();
                 }
                 if (!allowParameter.contains(key)) {
                     printErrorMessageAndExit("Unknown parameter:" + key, ERR_REC,true);
                 }
                 String value = args[i+1];
                 if (null != value) {
                     value = value.trim();
                 }
                 argsMap.put(key, value);
                 // A key followed by another dash token is treated as a flag: it is stored with
                 // that token as its value, and the cursor moves by one so the token is read next
                 // as a key. For -verb -c App, -verb maps to "-c" and then -c maps to App.
                 if (key.startsWith("-") && value.startsWith("-") ) {
                     i++;
                 } else {
                     i+=2;
                 }
                 // A flag in last position is never reached by the loop condition, so it is caught
                 // here. For -c App -verbose, the pass at i=1 stores -c=App, i becomes 3 ==
                 // length-1, and -verb is set to true.
                 if (i==args.length-1 && (args[i].equalsIgnoreCase("-verbose") || args[i].equalsIgnoreCase("-verb"))) {
                 	argsMap.put("-verb", "true");
                 }
             };
             // The short form wins when it is non-empty; otherwise the long form is used, which
             // may be null.
             componentName = emptyString(argsMap.get("-c")) ? argsMap.get("-component") : argsMap.get("-c");
             if (emptyString(componentName)) {
                 printErrorMessageAndExit("Component name is required.", ERR_REC,true);
             } else {
                 printLogMessage("Component : " + componentName);
             }
             // With no version given, the name is built from the current time in
             // SINCE_TIMSTAMP_FORMAT, so two runs within the same second produce the same name.
             versionName = emptyString(argsMap.get("-v")) ? argsMap.get("-version") : argsMap.get("-v");
             if (emptyString(versionName)) {
                 DateFormat sdf = new SimpleDateFormat(SINCE_TIMSTAMP_FORMAT);
                 Date date = new Date();
                 versionName=sdf.format(date);
                 printLogMessage("Generate version name : " + versionName);
             } else {
                 versionName = versionName.trim();
                 printLogMessage("Version : "+versionName);
             }
             shiplistPath = emptyString(argsMap.get("-s")) ? argsMap.get("-shiplist") : argsMap.get("-s");
             if (emptyString(shiplistPath)) {
                 printErrorMessageAndExit("Ship list file is required.", ERR_REC,true);
             } else {
                 printLogMessage("Shiplist file : " + shiplistPath);
                 // Only existence is checked here; readability is checked later in
                 // validatePriviliges.
                 Path sourcePath = Paths.get(shiplistPath);
                 boolean shiplistEists = Files.exists(sourcePath);
                 if ( !shiplistEists ) {
                     printErrorMessageAndExit("Ship list file does not exist." + shiplistPath, ERR_REC,true);
                 }
             }
             String sinceTimestamp = emptyString(argsMap.get("-st")) ? argsMap.get("-sincetimestamp") : argsMap.get("-st");
             
             // Parsing and then formatting again normalizes the text. SimpleDateFormat is lenient
             // by default, so out-of-range fields roll over instead of failing: month 13 becomes
             // January of the next year.
             if ( !emptyString(sinceTimestamp) && !"NONE".equalsIgnoreCase(sinceTimestamp)) {
                 DateFormat sdf = new SimpleDateFormat(SINCE_TIMSTAMP_FORMAT);
                 try {
                     Date date = sdf.parse(sinceTimestamp);
                     sinceTimestamp = sdf.format(date);      
                 } catch(ParseException e) {
                     printErrorMessageAndExit("Illegal timestamp format " + sinceTimestamp, ERR_REC,true);
                 }
                 sincetimestamp = sinceTimestamp;
                 printLogMessage("Since timestamp : " + sincetimestamp);
             }
             String versiontype = emptyString(argsMap.get("-t")) ? argsMap.get("-type") : argsMap.get("-t");
             // Only FULL, in any case, changes the type; any other value leaves INCREMENTAL.
             if (argsMap.containsKey("-t") || argsMap.containsKey("-type")) {
                 if(VERSION_TYPE_FULL.equalsIgnoreCase(versiontype)) {
                     versionType=VERSION_TYPE_FULL;
                 }
                 printLogMessage("Version type : " + versionType);
                 
             } 
             String verb = emptyString(argsMap.get("-verb")) ? argsMap.get("-verbose") : argsMap.get("-verb");
             if (argsMap.containsKey("-verb") || argsMap.containsKey("-verbose")) {
                 // Only the word false, in any case, turns verbose off; any other value turns it
                 // on, including an option token stored by the flag rule above.
                 if ("false".equalsIgnoreCase(verb)) {
                     verbose = false;
                 } else {
                     verbose = true;
                 }
                 printLogMessage("verbose : " + verbose);
             }
             outputFilePath = emptyString(argsMap.get("-o")) ? argsMap.get("-output") : argsMap.get("-o");
             if (!emptyString(outputFilePath)) {
                 printLogMessage("Output File:" + outputFilePath);
             }
        }
    }

    /**
     * Called after parseParameters so that shiplistPath is set; File.canWrite is false for a path
     * that does not exist, so the repository root must already exist.
     */
    private void validatePriviliges() {
        if (!new File(config.repository).canWrite()) {
            printErrorMessageAndExit("Can not write to repository : " + config.repository, ERR_REC, true);
        }
        if (!new File(shiplistPath).canRead()) {
            printErrorMessageAndExit("Can not read shiplist file : " + shiplistPath, ERR_REC, true);
        }
    }
    
    /**
     * A malformed server URL ends the run with ERR_REC; otherwise the first client created is kept
     * and reused.
     */
    private VersionClient getVersionClient(){
    	if(null == ucdVersionClient){
    		try {
				URI url = new URI(config.serverUrl);
				ucdVersionClient= new VersionClient(url, UCD_SERVER_USER, config.serverToken);
			} catch (URISyntaxException e) {
				printErrorMessageAndExit("Invalid server url :" + config.serverUrl, ERR_REC, false);
			}
    	}
    	return ucdVersionClient;
    }
	
	/**
	 * Looks up the version ID for the component and version. A result means the version already
	 * exists, and the run stops. The server reports a missing version as an exception whose
	 * message starts with 400 and contains the version fragment, and that is the only exception
	 * case that lets the run continue.
	 */
	private void validateServer() {
	    try {
            UUID uuid = getVersionClient().getVersionId(componentName,
                    versionName);
            if (null != uuid && !PackageTools.emptyString(uuid.toString())) {
                printErrorMessageAndExit("Version " + versionName
                        + " already exists in component " + componentName, ERR_REC, false);
            }
        } catch (UnknownHostException e) {
            log.debug(e);
            printErrorMessageAndExit(
                    "Unknow hostname, please verify server.url in installed.properties",
                    ERR_REC, false);
	    } catch (Exception e) {
	        String message = e.getMessage();
	        log.debug("Validating server connection failed", e);
            // The checks run in order: token text, component text, refused connection, then the
            // 400 and 401 status prefixes; a message matching none of them is shown as is, with
            // the usage text.
            if (message.contains(UCD_SERVER_TOKEN_NOT_VALID_MSG)) {
                printErrorMessageAndExit(
                        "Server authentication failed, please verify server.token in installed.properties",
                        ERR_REC, false);
            } else if (message.contains(UCD_COMPONENT_NOT_FOUND_MSG)) {
                printErrorMessageAndExit("Component not found on server, please verify the parameter.", ERR_REC, true);
            } else if (message.contains(UCD_SERVER_URL_INVALID_MSG)) {
                printErrorMessageAndExit("Server can't be accessed : "
                        + config.serverUrl
                        + ", please verify server.url in installed.properties",
                        ERR_REC, false);
            } else if(message.startsWith("400")) {
                // An empty branch here is the success path: the version name is free to use.
                if(message.contains(UCD_SERVER_VERSION_NOT_FOUND_MSG)) {
                    // Version does not exist yet, so it can be created
                } else {
                    printErrorMessageAndExit(message, ERR_REC, true);
                }
            } else if(message.startsWith("401")) {
                printErrorMessageAndExit(
                        "Server authentication failed, please verify server.token in installed.properties",
                        ERR_REC, false);
            } else {
                printErrorMessageAndExit(message, ERR_REC, true);
            }
        }
    }
	
    /**
     * Builds repository/component/version; for example repository R, component App and version V1
     * give R/App/V1. Any earlier content of that directory is removed before it is created again.
     */
    private void prepareRepositoryFolder() {
        versionRepositoryPath = config.repository + File.separator + componentName + File.separator + versionName;
        clearVersionRepositoryPathIfExists();
        Path repositoryPath = Paths.get(versionRepositoryPath); 
        try{
            if (!Files.exists(repositoryPath)) {
                Files.createDirectories(repositoryPath);
            }
            // Setting POSIX permissions throws on a file system without POSIX attributes; the
            // catch turns that into the same error exit as a failure to create the directory.
            Files.setPosixFilePermissions(repositoryPath, permissionSetWhenWithCreating);
        } catch (Exception e) {
            printLogMessage(e.getMessage());
            printErrorMessageAndExit("Error creating repository directory : " + versionRepositoryPath, ERR_REC, false);
        }
        // Checked again after the try, so a directory that is still missing also ends the run.
        if(!Files.exists(repositoryPath)){
            printErrorMessageAndExit("Error creating repository directory : " + versionRepositoryPath, ERR_REC, false);
        }else{
            printLogMessage("Repository location : " + versionRepositoryPath);
        }
    }
    
    /**
     * Every helper below resolves a fixed file name inside versionRepositoryPath;
     * getGenericShiplistPath and getGenericShiplistFilePath return the same path.
     */
    private String getNewShiplistPath(){
        return versionRepositoryPath + File.separator + SHIPLIST_FILE_NAME;
    }
    
    private String getGenericShiplistPath(){
        return versionRepositoryPath + File.separator + GENERIC_SHIPLIST_FILE_NAME;
    }
    
    private String getPackageManifestPath(){
        return versionRepositoryPath + File.separator + PACAKGE_MANIFESTFILE_NAME;
    }
    private String getUTF8PackageManifestPath(){
        return versionRepositoryPath + File.separator + UTF8_PACAKGE_MANIFESTFILE_NAME;
    }
    
    private String getGenericShiplistFilePath(){
        return versionRepositoryPath + File.separator + GENERIC_SHIPLIST_FILE_NAME;
    }
    
    private String getPackageZipFilePath(){
        return versionRepositoryPath + File.separator + PACKAGE_ZIP_FILENAME;
    }
    
    private String getBackUpOriginShiplistPath(){
        return versionRepositoryPath + File.separator + ORIGINAL_SHIPLIST_FILE_NAME;
    }
    
    /**
     * In this class the MVS and HFS ship list paths are used only by the failure cleanup.
     */
    private String getTmpMvsShiplistPath(){
        return versionRepositoryPath + File.separator + MVS_SHIPLIST_FILE_NAME;
    }
    
    private String getTmpHFSShiplistPath(){
        return versionRepositoryPath + File.separator + HFS_SHIPLIST_FILE_NAME;
    }

    
    /**
     * The original ship list is copied first; Files.copy without a replace option fails if the
     * target exists, which the cleared directory prevents. The converted ship list is written as
     * shiplist.xml, and its content flags, properties and inputs are stored for the later steps.
     */
    private void preProcessShiplist(){
        try{
            Files.copy(Paths.get(shiplistPath), Paths.get(getBackUpOriginShiplistPath()));
        } catch (IOException e) {
            printErrorMessageAndExit("Error backup shiplist file : " + shiplistPath, ERR_REC, false);
        }
        printTitle("Pre-processing shiplist");
        try{
            ShipListPreprocessor sp = new ShipListPreprocessor();
            sp.convertXmlForZos(shiplistPath, getNewShiplistPath());
            hasDatasets = sp.isWithDataset();
            hasGeneric = sp.isWithGeneric();
            hasHFS = sp.isWithUSSFile();
            versionPropertiesMap=sp.getManifestPropertiesMap();
            shiplistInputsHashMap = sp.getInputsHashMap();
            // A ship list with no data sets, generic entries or HFS files ends the run.
            // System.exit does not throw, so the catch below does not see this exit.
            if(!hasDatasets && !hasGeneric && !hasHFS) {
                printErrorMessageAndExit("Error creating version for empty shiplist file", ERR_REC, false);
            }
            printLogMessage("Shiplist after processing :" + getNewShiplistPath());
        } catch(Exception e){
            printTitle("Fail to preprocess shiplist");
            printErrorMessageAndExit(e.getMessage(), ERR_REC, false);
        }
    }
    
    /**
     * Data sets are packaged before HFS files, and both are given the same zip name in the version
     * directory.
     */
    private void doPacakge() {
        packgeMVS();
        packageHFS();
    }
    
    /**
     * Deletes files as they are visited and each directory after its contents, including the
     * version directory itself; prepareRepositoryFolder then creates it again.
     */
    private void clearVersionRepositoryPathIfExists(){
        if(Files.exists(Paths.get(versionRepositoryPath)) 
                && Files.isDirectory(Paths.get(versionRepositoryPath))){
            try {
                Files.walkFileTree(Paths.get(versionRepositoryPath), new SimpleFileVisitor<Path>() {
                   @Override
                   public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                       Files.deleteIfExists(file);
                       return FileVisitResult.CONTINUE;
                   }
                   
                   @Override
                   public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                       Files.deleteIfExists(dir);
                       return FileVisitResult.CONTINUE;
                   }
                });
            } catch (IOException e) {
                printErrorMessageAndExit(e.getMessage(), ERR_REC, false);
            }
        }
    }
    
    /**
     * Runs an external recursive chmod; waitFor must finish before exitValue is read, and a
     * non-zero status or any exception ends the run.
     */
    private void addReadAccess4PackageFiles(){
        String[] addReadAccessCommand = {"chmod", "-R", "a+r", versionRepositoryPath};
        try{
            Process process = Runtime.getRuntime().exec(addReadAccessCommand);
            process.waitFor();
            if(process.exitValue() > 0){
                printErrorMessageAndExit("Error modify attribute :", ERR_REC, false);
            }
        } catch (Exception e){
            printErrorMessageAndExit("Error modify attribute :", ERR_REC, false);
        }
    }

    /**
     * Runs only when the ship list has data sets, by calling the configured startispf launcher
     * with the packaging script name and its arguments.
     */
    private void packgeMVS(){
        if(hasDatasets){
            printTitle("Packaging data sets");
            Long packageDatasetStartTime = System.currentTimeMillis();
            // The script and each positional argument are passed as one array element each, so
            // blanks in the paths are kept. The order is: shiplist, target directory, zip name,
            // NONE, NONE, since timestamp, then the optional trace arguments.
            List<String> cmd = new LinkedList<String>(Arrays.asList(config.startispf, PACAKGE_COMMAND_REXX,
                    getNewShiplistPath(), versionRepositoryPath, PACKAGE_ZIP_FILENAME, "NONE", "NONE", sincetimestamp));
            // Verbose mode adds two trailing arguments that request tracing from the script.
            if(verbose) {
                cmd.add("FALSE");
                cmd.add("TRACEA(ALL)");
            }
            Process process = null;
            int packageResult = 0;
            try{
                process = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
                // Both output streams are drained on separate threads before waitFor, so a script
                // that fills a pipe buffer cannot block while this thread waits.
                printProcessMessage(process.getInputStream(),System.out);
                printProcessMessage(process.getErrorStream(),System.err);
                process.waitFor();
                packageResult = process.exitValue();
                if(packageResult > 0){
                    // The script's own non-zero code becomes the process exit code.
                    printErrorMessageAndExit("Creating package returns a non-zero code:" + String.valueOf(packageResult), packageResult, false);
                }
            } catch (Exception e){
                printSystemInfomation(e.getMessage());
                if(null != process)
                {
                    printProcessMessage(process.getInputStream(),System.out);
                    printProcessMessage(process.getErrorStream(),System.err);
                }
                // If the failure happened before exitValue was read, packageResult is still 0, and
                // ERR_REC is used instead.
                printErrorMessageAndExit("Creating package returns a non-zero code:" + String.valueOf(packageResult), packageResult > 0 ? packageResult : ERR_REC, false);
            }
            if(verbose) {
                float seconds=(System.currentTimeMillis()-packageDatasetStartTime)/1000;
                printLogMessage("Elapsed time for MVS file package operation " + String.valueOf(seconds) + " seconds.");
            }
        }
    }
    
    /**
     * Copies the stream line by line on a new thread and returns at once. Callers do not join the
     * thread, so output lines may still be printing after waitFor returns.
     */
    private void printProcessMessage(final InputStream src, final PrintStream dest){
        Thread T = new Thread(new Runnable(){
            @Override
            public void run() {
                Scanner sc = new Scanner(src);
                while(sc.hasNextLine())
                    dest.println(sc.nextLine());
                
                sc.close();
            }
        });
        
        T.start();
    }
    
    private void packageHFS(){
        if(hasHFS){
            printTitle("Packaging HFS files");
            Long packageDatasetStartTime = System.currentTimeMillis();
            // parseParameters leaves either NONE or a normalized timestamp, and NONE becomes null
            // for the HFS processor.
            String st = sincetimestamp.equalsIgnoreCase("NONE") ? null : sincetimestamp;
            new HFSFileProcessor().packageHFSFiles(versionRepositoryPath, PACKAGE_ZIP_FILENAME, getNewShiplistPath(), null, "true", st);
            if(verbose) {
                float seconds=(System.currentTimeMillis()-packageDatasetStartTime)/1000;
                printLogMessage("Elapsed time for HFS file package operation " + String.valueOf(seconds) + " seconds.");
            }
        }
    }
    
    /**
     * There are three cases. With generic entries only, no packaging step ran, so the generic ship
     * list is copied in as the manifest. With generic and other entries, generic entries are
     * merged into the manifest in place. Without generic entries, inputs are merged in place when
     * there are any; otherwise the manifest stays as packaging left it.
     */
    private void postProcessManifest(){        
        if (hasGeneric) {
            if (!hasDatasets && !hasHFS) {
                Path genericPath = Paths.get(getGenericShiplistPath());
                Path manifestPath = Paths.get(getPackageManifestPath());
                try {
                    Files.copy(genericPath, manifestPath);
                } catch (IOException e){
                    printErrorMessageAndExit("Error creating generic packageManifest.xml", ERR_REC, false);
                }
            } else {
                printTitle("Post-processing package");
                try {
                    new PackageManifestPostProcessor().merge4GenericResource(getPackageManifestPath(), 
                                                                             getGenericShiplistPath(), 
                                                                             getPackageManifestPath(), 
                                                                             shiplistInputsHashMap);
                } catch (Exception e) {
                    printLogMessage(e.getMessage());
                    printErrorMessageAndExit("Fail to postprocess packageManifest.xml", ERR_REC, false);
                }
            }
        } else if (null != shiplistInputsHashMap && shiplistInputsHashMap.size() > 0) {
            printTitle("Post-processing package");
            try {
                new PackageManifestPostProcessor().merge4Inputs(getPackageManifestPath(), 
                                                                getPackageManifestPath(), 
                                                                shiplistInputsHashMap);
            } catch (Exception e) {
                printLogMessage(e.getMessage());
                printErrorMessageAndExit("Fail to postprocess packageManifest.xml", ERR_REC, false);
            }
        }
    }
    
    private void createVersionAndUploadFiles(){
        printTitle("Create version and store package");
        Long packageDatasetStartTime = System.currentTimeMillis();
        // Must come first, because the server receives the UTF-8 copy, not the manifest that
        // packaging wrote.
        convertEncoding4PackageManifest();
        UUID versionId = null;
        try {
        	versionId = getVersionClient().createZosVersion(componentName, versionName, versionType, getUTF8PackageManifestPath(), config.repositoryType);		
        } catch (Exception e) {
        	e.printStackTrace();
            printErrorMessageAndExit("Error creating version in TorroTix Deploy server.", ERR_REC, false);
        }
        
        // The zip is uploaded only for non-HFS repositories and only if packaging produced one; a
        // generic-only version has no zip, so only its manifest is registered.
        if (!isHFSRepositoryType() && Files.exists(Paths.get(getPackageZipFilePath()))){
            Set<String> includeFileSet = new HashSet<String>();
            includeFileSet.add(PACKAGE_ZIP_FILENAME);
            try {
				getVersionClient().addVersionFiles(componentName, versionName, 
						Paths.get(versionRepositoryPath).toFile(), null, 
						includeFileSet.toArray(new String[includeFileSet.size()]), 
						new String[0],
						 false, false, null, new String[0]);
			} catch (Exception e) {		
	            printErrorMessageAndExit("Error uploading version artifacts to CodeStation", ERR_REC, false);
			} 
        }
        
        // Entries with a null key or value are skipped; a value starting with http, in any case,
        // is added as a link under the same name and also set as a property.
        if(null != versionPropertiesMap){
            for(Map.Entry<String, String> property : versionPropertiesMap.entrySet()){
                if(null != property.getValue() && null != property.getKey() ){
                    try {
                        if (property.getValue().toLowerCase().startsWith("http")) {
							getVersionClient().addVersionLink(versionName, componentName, property.getKey(), property.getValue());
                            getVersionClient().setVersionProperty(versionName, componentName, property.getKey(), property.getValue(), false);
                        } else {
                            getVersionClient().setVersionProperty(versionName, componentName, property.getKey(), property.getValue(), false);
                        }
                    } catch (IOException e) {
                        printErrorMessageAndExit("Error adding properties to version in TorroTix Deploy server", ERR_REC, false);
                    }
                }
            }
        }
        if(isHFSRepositoryType()){
        	printLogMessage("Version files stored to HFS directory");
        }else{
        	printLogMessage("Version artifacts stored to UCD server CodeStation");
        }
        
        // The output properties file is written only when -o or -output was given; version.url is
        // the server URL followed by /#version/ and the version ID.
        if(!PackageTools.emptyString(outputFilePath)) {
            Properties outputProperties = new Properties();
            outputProperties.setProperty("version.name",versionName);
            outputProperties.setProperty("version.id",versionId.toString());
            outputProperties.setProperty("version.url",config.serverUrl+"/#version/"+versionId.toString());
            outputProperties.setProperty("version.shiplist",shiplistPath);
            outputProperties.setProperty("version.repository.type",config.repositoryType);
            outputProperties.setProperty("component.name",componentName);
            ToolkitUtil.writeProperties(outputFilePath, outputProperties,  "UCDz toolkit output properties for creating version ", "UTF-8"); 
        }      
        printLogMessage("Version:" + versionName + " created");
        if(verbose) {
            float seconds=(System.currentTimeMillis()-packageDatasetStartTime)/1000;
            printLogMessage("Elapsed time for creating version and store package " + String.valueOf(seconds) + " seconds.");
        }
    }
    
    /**
     * The generic ship list and the UTF-8 manifest are always removed. The zip and the manifest
     * are kept for HFS repositories, where the directory is the stored copy. The backup and
     * converted ship lists stay in place.
     */
    private void cleanNotUsedFilesInVersionPathRepository(){
        try{
            Files.deleteIfExists(Paths.get(getGenericShiplistFilePath()));
            Files.deleteIfExists(Paths.get(getUTF8PackageManifestPath()));
            if(!isHFSRepositoryType()){
            	Files.deleteIfExists(Paths.get(getPackageZipFilePath()));
            	Files.deleteIfExists(Paths.get(getPackageManifestPath()));
            }
        }catch (IOException e){
            e.printStackTrace();
            printErrorMessageAndExit("Failed to clean up working directory", ERR_REC, false);
        }
    }
    
    /**
     * Removes every intermediate name, including the backup and temporary ship lists, but leaves
     * the directory and shiplist.xml. Errors are only printed, so the exit that follows still
     * happens.
     */
    private void cleanVersionPathRepositoryIfFailed(){
        try{
            Files.deleteIfExists(Paths.get(getGenericShiplistFilePath()));
            Files.deleteIfExists(Paths.get(getUTF8PackageManifestPath()));
            Files.deleteIfExists(Paths.get(getPackageZipFilePath()));
            Files.deleteIfExists(Paths.get(getPackageManifestPath())); 
            Files.deleteIfExists(Paths.get(getBackUpOriginShiplistPath())); 
            Files.deleteIfExists(Paths.get(getTmpMvsShiplistPath())); 
            Files.deleteIfExists(Paths.get(getTmpHFSShiplistPath())); 
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the manifest as IBM-037 (EBCDIC) and writes it as UTF-8. readLine drops the original
     * line endings, so each line, the last one included, is written with a single \n.
     */
    private void convertEncoding4PackageManifest() {
    	BufferedReader br = null;
        BufferedWriter bw = null;
    	try{
            br = Files.newBufferedReader(Paths.get(getPackageManifestPath()), Charset.forName("IBM-037"));
            bw =  Files.newBufferedWriter(Paths.get(getUTF8PackageManifestPath()), Charset.forName("UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                bw.write(line);
                bw.write("\n");
            }
            bw.flush();    		
    	} catch (IOException e) {
    		printErrorMessageAndExit("Failed to convert Manifest file :", ERR_REC, false);
        } finally {
            try {
                if(null != br) br.close();
                if(null != bw) bw.close();
            } catch (IOException e) {
                printErrorMessageAndExit("Failed to convert Manifest file :", ERR_REC, false);
            }
        }
    }
    
    /**
     * Every error path ends here: it logs the message, optionally prints the usage text, removes
     * working files, then ends the JVM with exitCode.
     */
    private void printErrorMessageAndExit(String message, int exitCode, boolean showUsage) {
        log.error("...."+message);
        if(showUsage) {
            printUsage();
        }
        cleanVersionPathRepositoryIfFailed();
        System.exit(exitCode);
    }
    
    private void printLogMessage(String message) {
        log.info("...."+message);
    }
    
    private static void printTitle(String message) {
        log.info(message +":");
    }
    
    private static void printSystemInfomation(String message) {
        log.info(message);
    }
    
    /**
     * True for null and for text that is only whitespace; most option lookups use it so that a
     * blank value counts as absent.
     */
    private static boolean emptyString(String str){
        if(null == str) {
            return true;
        }
        if(str.trim().length() == 0){
            return true;
        }
        return false;
    }
    
    /**
     * Written to the log at info level instead of being printed directly.
     */
    private static void printUsage(){
        StringBuffer sb = new StringBuffer();
        sb.append("========================================================================\n");
        sb.append("buztool createZOSVersion\n");
        sb.append("\n");
        sb.append("   This command creates a version based on the provided ship list file\n");
        sb.append("\n");
        sb.append("SYNOPSIS\n");
        sb.append("   buztool createZOSVersion args...\n");
        sb.append("\n");
        sb.append("ARGUMENTS:\n");
        sb.append("   -c,-component\n");
        sb.append("       Required. Name of the TorroTix Deploy component. Component name\n");
        sb.append("       can only contain letters, numbers and blanks.\n");
        sb.append("   -s,-shiplist\n");
        sb.append("       Required. The location of the ship list XML file. \n");
        sb.append("   -v,-version\n");
        sb.append("       Optional. Name of the version to be created. If not set, \n");
        sb.append("       the toolkit will generate a version name using the current \n");
        sb.append("       timestamp. Version name can only contain letters, numbers \n");
        sb.append("       and blanks. Leading and trailing blanks are removed.\n");
        sb.append("   -st,-sincetimestamp\n");
        sb.append("       Optional. Add a time stamp in the YYYYMMDD-HHmmss format to\n");
        sb.append("       select PDS members changed since this time, or leave this argument\n");
        sb.append("       unset to ignore the time stamp criterion. The last changed time \n");
        sb.append("       of a data set member is retrieved from its ISPF status\n");
        sb.append("   -t,-type\n");
        sb.append("       Optional. Set to full to creaate a full version. Default is incremental\n");
        sb.append("   -verb,-verbose\n");
        sb.append("       Optional. Set to true to display trace log.\n");
        sb.append("   -o,-output\n");
        sb.append("       Optional. Full pathname of a file where the output of version creation is written to.\n");
        log.info(sb.toString());
    }

    /**
     * Loads the toolkit configuration and runs the upgrader. If the upgrader asks for a restart, a
     * bin/restart marker is created under agentHome; Files.createFile fails if the marker already
     * exists, and that failure is ignored. Any other exception exits with ERR_REC.
     */
    public void upgradeToolkitConfig() {
        try {
            config = new ToolkitConfig();
            config.readToolkitConfig();
            config.printVersion();
            ToolkitUpgrader upgrader = new ToolkitUpgrader(config);
            boolean restart = upgrader.upgrade();
            if( restart ) {
                try {
                    // Marker file requesting an agent restart
                    Files.createFile(Paths.get(config.agentHome, "bin/restart"));
                } catch (IOException e) {
                    // Failure to create the marker is ignored
                }
            }
        } catch (Exception e) {
            log.debug(e.getMessage(), e);
            printErrorMessageAndExit(e.getMessage(), ERR_REC, false);
        }
    }
}
