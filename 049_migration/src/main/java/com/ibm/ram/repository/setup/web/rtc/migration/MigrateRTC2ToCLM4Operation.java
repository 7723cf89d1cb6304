/*
 * Upgrades the RTC installs and their CCM and JTS repositories, carrying them from the 2.0 layout
 * through 3.0, 4.0 and 5.0 into the current install. migrate() walks numbered steps 0 to 48, each
 * guarded by the number stored in a status file. A step method raises that number only on success,
 * so a failed step blocks every later one and the next run resumes at it. The step methods share
 * the install locations, context roots, driver jar paths and migrationStatus, where failures are
 * recorded. The class is also its own IReportProgress, echoing messages to the servlet response,
 * stdout and an HTML buffer.
 */
package com.ibm.ram.repository.setup.web.rtc.migration;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.access.LogEntry;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.access.RTCConfigurationBean;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.rtc.RTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCUnixChmodCommand;
import com.ibm.ram.repository.setup.web.rtc.database.IRTCDriverManager;
import com.ibm.ram.repository.setup.web.rtc.database.RTCDB2UDBDriverManager;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Acts as its own progress monitor: init() passes this to setProgressMonitor, so step messages
 * reach println below unless a caller installs another IReportProgress. All run state lives in one
 * instance, so getProgressIndicator, getProgressDetails and getMigrationStatus report on the run
 * last started with migrate().
 */
public class MigrateRTC2ToCLM4Operation implements IReportProgress {
    /**
     * Message key passed to LogAccessBean.getStatus for every ERROR status the step methods
     * record; it is public and not final, so any code can reassign it.
     */
    public static String RAM_MIGRATION_ERROR = "ram_migration_error"; //$NON-NLS-1$

    /**
     * Install locations of the 2.0, 3.0 and 4.0 trees. Through the setters each holds a
     * jazz/server directory with forward slashes and no trailing slash, so joins such as
     * rtc3Location + "/conf/" + contextRoot form valid paths and createPathWithoutJazzServer can
     * strip the suffix. A null rtc2Location makes migrate() skip steps 0 to 30.
     */
    private String rtc2Location;
    private String rtc3Location;
    private String rtc4Location;
    
    /**
     * rtc5Location is the 5.0 install; rtcLocation is the current install, which getRtcLocation
     * maps to version 6 and which steps 41 to 48 migrate into.
     */
    private String rtc5Location;
    private String rtcLocation;
    private String databaseType;
    /**
     * Driver jar paths with forward slashes: the ojdbc14 and sqljdbc jars go into the 3.0 install,
     * the ojdbc6 and sqljdbc4 jars into 4.0 and later. They come from the request, from the search
     * methods through the lazy getters, or stay null.
     */
    private String oracle14JarLocation;
    private String oracle6JarLocation;
    private String sqljdbcJarLocation;
    private String sqljdbc4JarLocation;
    /**
     * Context roots naming both the conf/<root> directories whose teamserver files are rewritten
     * and copied and the suffixes that rtcServerPathURL and jtsServerPathURL must end with in
     * getConfigurationStatus; init() sets them to ramccm and ramjts.
     */
    private String ccmContextRoot;
    private String jtsContextRoot;
    private String rtcServerPathURL;
    private String jtsServerPathURL;

    private Logger logger;
    private String javaInstallPath;
    /**
     * Path of the step file shared by getNextStep, incrementStep and deleteStep; it holds the
     * number of the next step to run, and its absence reads as step 0.
     */
    private String statusFileLocation;

    /**
     * Optional overrides; while null, getCCMDriverManager and getJTSDriverManager fall back to the
     * database setup bean on each call.
     */
    private IRTCDriverManager ccmDriverManager;
    private IRTCDriverManager jtsDriverManager;

    private IReportProgress progressMonitor;

    /**
     * Request parameters read only by initializePropertiesFromRequest; while null that method
     * changes nothing.
     */
    private Map parameterMap;
    private RTCConfigurationBean rtcConfigurationBean;

    private ServletResponse response;
    /**
     * HTML transcript of progress messages, each println entry ending in <br>; migrate() and
     * setProgressDetails replace it with a fresh buffer.
     */
    private StringBuffer progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$
    /**
     * Progress from 0 to 100: migrate() sets 2 on entry and 100 on return, and incrementStep
     * recomputes it from the step number in between.
     */
    private int progressIndicator = 0;
    /**
     * Step count used to scale progressIndicator: 20 by default, 49 when the RTC schema is at
     * version 2 and steps 0 to 30 also run.
     */
    private int migrateStepNum = 0;
    private boolean migrateSuccess = false;
    /**
     * Latest failure recorded by a step method; migrate() resets it to OK_STATUS at the start, and
     * a run that ends short of step 49 with it still OK gets a generic check-the-logs error
     * instead.
     */
    private IStatus migrationStatus = Status.OK_STATUS;

    /**
     * A null bean skips init(), leaving every field for code such as main() to assign directly;
     * with a bean, init() derives locations, logger, status file and Java home from it.
     */
    public MigrateRTC2ToCLM4Operation(RTCConfigurationBean rtcConfigurationBean) {
        this.rtcConfigurationBean = rtcConfigurationBean;

        // initialize default properties
        if (rtcConfigurationBean != null) {
            init();
        }

    }

    /**
     * Derives the settings from the RAM and RTC configuration beans. Each install location gets
     * "jazz/server" appended after making sure it ends in a slash, then passes through a setter
     * that swaps backslashes and drops a trailing slash; a null location leaves its field unset.
     */
    private void init() {
        WASServer wasServer = (WASServer) getRamConfigurationBean().getServer();
        setDatabaseType(getRamConfigurationBean().getDatabaseSetupBean().getDatabaseType());
        String rtcLocation = null;
        // The default of 20 scales progress when only steps 31 onward run; it becomes 49 below
        // when the schema version is 2.
        migrateStepNum = 20;

        rtcLocation = rtcConfigurationBean.getLocalRtcInstallLocation();
        if (rtcLocation != null) {
            if (!rtcLocation.endsWith("/")) {//$NON-NLS-1$
                rtcLocation = rtcLocation + "/";//$NON-NLS-1$
            }
            // Example: "/opt/rtc" becomes "/opt/rtc/" and then "/opt/rtc/jazz/server"; "/opt/rtc/"
            // skips the slash step and gives the same result.
            rtcLocation += "jazz/server";//$NON-NLS-1$
            setRtcLocation(rtcLocation);
        }

        // The version-numbered lookups fill the 5.0 and 4.0 locations; the no-argument call above
        // fills rtcLocation, the current install.
        rtcLocation = rtcConfigurationBean.getLocalRtcInstallLocation(5);
        
        if (rtcLocation != null) {
            if (!rtcLocation.endsWith("/")) {//$NON-NLS-1$
                rtcLocation = rtcLocation + "/";//$NON-NLS-1$
            }
            rtcLocation += "jazz/server";//$NON-NLS-1$
            setRtc5Location(rtcLocation);
        }
        
        
        rtcLocation = rtcConfigurationBean.getLocalRtcInstallLocation(4);
        if (rtcLocation != null) {
            if (!rtcLocation.endsWith("/")) {//$NON-NLS-1$
                rtcLocation = rtcLocation + "/";//$NON-NLS-1$
            }
            rtcLocation += "jazz/server";//$NON-NLS-1$
            setRtc4Location(rtcLocation);
        }
        
        

        // Only an RTC schema at version 2 fills the 2.0 and 3.0 locations here; other versions
        // leave rtc2Location null, so migrate() skips steps 0 to 30 and getConfigurationStatus
        // does not demand those paths.
        int rtcDBVersion = getRamConfigurationBean().getDatabaseSetupBean().getDriverManagerRTC()  
                .getRTCDBSchemaVersion();
        if(rtcDBVersion == 2){
            migrateStepNum = 49;

            rtcLocation = rtcConfigurationBean.getLocalRtc3InstallLocation();
            if (rtcLocation != null) {
                if (!rtcLocation.endsWith("/")) {//$NON-NLS-1$
                    rtcLocation = rtcLocation + "/";//$NON-NLS-1$
                }
                rtcLocation += "jazz/server";//$NON-NLS-1$
                setRtc3Location(rtcLocation);
            }
    
            rtcLocation = rtcConfigurationBean.getLocalRtc2InstallLocation();
            if (rtcLocation != null) {
                if (!rtcLocation.endsWith("/")) {//$NON-NLS-1$
                    rtcLocation = rtcLocation + "/";//$NON-NLS-1$
                }
                rtcLocation += "jazz/server";//$NON-NLS-1$
                setRtc2Location(rtcLocation);
            } 
        }
        
        setCcmContextRoot("ramccm"); //$NON-NLS-1$
        setJtsContextRoot("ramjts"); //$NON-NLS-1$

        // The step file sits in the server's temp folder under a fixed name, so a later migrate()
        // that reads it resumes where the previous run stopped.
        String statusFileLocation = wasServer.getTempFolder() + File.separator + "rtc2To4Migration.txt"; //$NON-NLS-1$
        setStatusFileLocation(statusFileLocation);
        setLogger(wasServer.getLogger());
        // Routes step output through this object's own println, so it reaches the response, stdout
        // and progressDetailsBuffer.
        setProgressMonitor(this);
        // The server's Java home is handed to every repotools command the step methods build.
        setJavaInstallPath(((WASServer) getRamConfigurationBean().getServer()).getJavaHome());
    }

    /**
     * Find sqlserver jars
     */
    private void searchSqlserverJars() {
        // set the rtc location to search for driver jars
        String ret = getRtc2Location();
        // sqljdbc.jar is looked for first under the 2.0 install's sqlserver directory and, only if
        // missing there, in the configured database jar directory; with no 2.0 install this lookup
        // is skipped and sqljdbcJarLocation keeps its value.
        if (ret != null) {
            if (!ret.endsWith("/")) { //$NON-NLS-1$
                ret += "/"; //$NON-NLS-1$
            }
            ret += "sqlserver/sqljdbc.jar"; //$NON-NLS-1$
            File sqlserverFile = new File(ret);
            if (sqlserverFile.exists()) {
                sqljdbcJarLocation = sqlserverFile.getAbsolutePath().replace('\\', '/');
            } else {
                ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars(); // RTC's
                                                                                          // jazz/server/sqlserver/sqljdbc.jar
                                                                                          // case
                                                                                          // may
                                                                                          // put
                                                                                          // the
                                                                                          // jars
                                                                                          // in
                                                                                          // the
                                                                                          // directory
                                                                                          // where
                                                                                          // RTC
                                                                                          // uses
                                                                                          // the
                                                                                          // jars.

                if (ret != null) {
                    // Backslashes become slashes before the slash check, so C:\jars\ normalises to
                    // C:/jars/ and gets no second separator.
                    ret = ret.replace('\\', '/');
                    if (!ret.endsWith("/")) { //$NON-NLS-1$
                        ret += "/"; //$NON-NLS-1$
                    }
                    ret += "sqljdbc.jar"; //$NON-NLS-1$
                    sqlserverFile = new File(ret);
                    if (sqlserverFile.exists()) {
                        sqljdbcJarLocation = sqlserverFile.getAbsolutePath().replace('\\', '/');
                    }
                }
            }
        }

        // sqljdbc4.jar is looked for only in the configured database jar directory, whatever
        // happened above; a missing file leaves the field unchanged, so a null field makes the
        // lazy getter search again next time.
        ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars();

        if (ret != null) {
            ret = ret.replace('\\', '/');
            if (!ret.endsWith("/")) { //$NON-NLS-1$
                ret += "/"; //$NON-NLS-1$
            }
            ret += "sqljdbc4.jar"; //$NON-NLS-1$

            File sqljdbc4File = new File(ret);
            if (sqljdbc4File.exists()) {
                sqljdbc4JarLocation = sqljdbc4File.getAbsolutePath().replace('\\', '/');
            }
        }
    }

    /**
     * Find Oracle jars
     */
    private void searchOracleJars() {
        // set the rtc location to search for driver jars
        String ret = getRtc2Location();
        // Same two-place lookup as searchSqlserverJars: ojdbc14.jar under the 2.0 install's oracle
        // directory, then the configured jar directory; ojdbc6.jar below is looked for only in the
        // jar directory.
        if (ret != null) {
            if (!ret.endsWith("/")) { //$NON-NLS-1$
                ret += "/"; //$NON-NLS-1$
            }
            ret += "oracle/ojdbc14.jar"; //$NON-NLS-1$
            File ojdbc14File = new File(ret);
            if (ojdbc14File.exists()) {
                oracle14JarLocation = ojdbc14File.getAbsolutePath().replace('\\', '/');
            } else {
                ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars();  
                if (ret != null) {
                    ret = ret.replace('\\', '/');
                    if (!ret.endsWith("/")) { //$NON-NLS-1$
                        ret += "/"; //$NON-NLS-1$
                    }
                    ret += "ojdbc14.jar"; //$NON-NLS-1$

                    ojdbc14File = new File(ret);
                    if (ojdbc14File.exists()) {
                        oracle14JarLocation = ojdbc14File.getAbsolutePath().replace('\\', '/');
                    }
                }
            }
        }

        ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars(); 
        if (ret != null) {
            ret = ret.replace('\\', '/');
            if (!ret.endsWith("/")) { //$NON-NLS-1$
                ret += "/"; //$NON-NLS-1$
            }
            ret += "ojdbc6.jar"; //$NON-NLS-1$

            File ojdbc6File = new File(ret);
            if (ojdbc6File.exists()) {
                oracle6JarLocation = ojdbc6File.getAbsolutePath().replace('\\', '/');
            }
        }
    }
    

    /**
     * mark the setup as completed in the JTS 4.0 teamserver.properties plain text file
     * 
     * @return
     */

    private boolean fixJTS40TeamserverProperties() {
        // Step 25: marks setup complete in the 4.0 JTS teamserver.properties under <install
        // root>/conf/<jtsContextRoot>. The method always returns true and counts the step, since
        // setTeamserverProperty hands back no result here; an exception thrown from it leaves the
        // step uncounted.
        boolean ret = false;
        // RTCServer takes the install root, so the jazz/server suffix is stripped from
        // rtc4Location first.
        RTCServer rtcServer = new RTCServer(createPathWithoutJazzServer(rtc4Location), jtsContextRoot, null, getLogAccessBean());
        rtcServer.setTeamserverProperty("com.ibm.team.repository.setup.completed.setup", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        ret = true;
        incrementStep();

        // The message names the file and the property written; slashes are normalised so the log
        // line matches the other forward-slash paths.
        String message = "Updating " + createPathWithoutJazzServer(rtc4Location) + "/conf/" + jtsContextRoot + "/teamserver.properties " + "com.ibm.team.repository.setup.completed.setup" + "=" + "true"; //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$
        // replace to \\ to /.
        message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
        if (progressMonitor != null) {
            progressMonitor.println(message);
        }
        if(logger != null){
            logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
        }
        return ret;
    }
    
    /**
     * modify database and repositoryWebappURL values in the JTS 3.0 teamserver.properties plain text file
     * 
     * @return
     */

    private boolean fixJTS30TeamserverProperties() {
        boolean ret = false;
        // Step 13: gives the 3.0 JTS teamserver.properties the JTS driver manager's database
        // settings and the JTS webapp URL; it runs before the JTS data import of step 15, which
        // uses jtsContextRoot on the same 3.0 install.
        RTCServer rtcServer = new RTCServer(createPathWithoutJazzServer(rtc3Location), jtsContextRoot, null, getLogAccessBean());
        
        IRTCDriverManager driverManager = getJTSDriverManager();
        driverManager.setDatabaseTeamserverProperties(rtcServer);
        rtcServer.setTeamserverProperty("com.ibm.team.repository.server.webapp.url", jtsServerPathURL); //$NON-NLS-1$
        ret = true;
        incrementStep();

        String message = "Updating " + createPathWithoutJazzServer(rtc3Location) + "/conf/" + jtsContextRoot + "/teamserver.properties " + "com.ibm.team.repository.server.webapp.url" + "=" + jtsServerPathURL; //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$
        // replace to \\ to /.
        message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
        if (progressMonitor != null) {
            progressMonitor.println(message);
        }
        if(logger != null){
            logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
        }
        return ret;
    }

    /**
     * Updates database and webapp URL values in the CCM 2.0 teamserver.properties.
     * 
     * @return
     */
    private boolean fixCCM20TeamserverProperties() {
        boolean ret = false;

        // Step 4: rewrites the CCM teamserver.properties that step 2 copied into
        // conf/<ccmContextRoot> of the 2.0 install, setting database values from the CCM driver
        // manager, the CCM webapp URL and automatic data-warehouse setup off; step 5 then runs
        // with both the 2.0 and 3.0 locations.
        RTCServer rtcServer = new RTCServer(createPathWithoutJazzServer(rtc2Location), ccmContextRoot, null, getLogAccessBean());

        IRTCDriverManager driverManager = getCCMDriverManager();
        driverManager.setDatabaseTeamserverProperties(rtcServer);
        rtcServer.setTeamserverProperty("com.ibm.team.repository.server.webapp.url", rtcServerPathURL); //$NON-NLS-1$
        rtcServer.setTeamserverProperty("com.ibm.team.datawarehouse.db.automatic.setup","false");
        ret = true;

        String message = "Updating " + rtc2Location + "/conf/ramccm/teamserver.properties " + "com.ibm.team.repository.server.webapp.url" + "=" + rtcServerPathURL; //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$
        // replace to \ to /.
        message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
        if (progressMonitor != null) {
            progressMonitor.println(message);
        }
        if(logger != null){
            logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
        }
        // The step is counted only after logging; like the JTS variants this method always returns
        // true.
        incrementStep();

        return ret;
    }

    /**
     * Returns the override when set; otherwise the RTC driver manager is fetched from the database
     * setup bean anew on every call and never stored in ccmDriverManager.
     */
    private IRTCDriverManager getCCMDriverManager() {
        if (ccmDriverManager == null) {
            return (IRTCDriverManager) getRamConfigurationBean().getDatabaseSetupBean().getDriverManagerRTC();
        }

        return ccmDriverManager;
    }

    private IRTCDriverManager getJTSDriverManager() {
        if (jtsDriverManager == null) {
            return (IRTCDriverManager) getRamConfigurationBean().getDatabaseSetupBean().getDriverManagerJTS();
        }

        return jtsDriverManager;
    }

    /**
     * Every configuration lookup goes through the RTC bean's RAM bean, so rtcConfigurationBean
     * must be non-null before any method that uses it.
     */
    private RAMConfigurationBean getRamConfigurationBean() {
        return rtcConfigurationBean.getRamConfigurationBean();
    }

    
    
    /**
     * Step 20: runs the repotools reindex on the CCM repository with the 3.0 install's tools. As
     * with every repotools step here, success is what the command output reports, a false result
     * stores the tool output in an ERROR status, an IOException or InterruptedException becomes an
     * ERROR status instead of propagating, and only success advances the step file.
     */
    private boolean migrateCCMReindex30(){
        boolean ret = false;
        try {
            RepoToolsReindexCommand cmd = new RepoToolsReindexCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
            RepoToolsReindexCommand.RepoToolsReindexCommandOutput output = (RepoToolsReindexCommand.RepoToolsReindexCommandOutput) cmd.run();
            ret = output.reindex();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }
    
    /**
     * Step 19: rebuilds the CCM text indices with the 3.0 tools, just before the reindex of step
     * 20.
     */
    private boolean migrateCCMRebuildTextIndices30(){
        boolean ret = false;
        try {
            RepoToolsRebuildTextIndicesCommand cmd = new RepoToolsRebuildTextIndicesCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
            RepoToolsRebuildTextIndicesCommand.RepoToolsRebuildTextIndicesCommandOutput output = (RepoToolsRebuildTextIndicesCommand.RepoToolsRebuildTextIndicesCommandOutput) cmd.run();
            ret = output.rebuildTextIndices();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }

    /**
     * Step 17: imports the user mapping into CCM with the 3.0 tools, after the JTS data import of
     * step 15.
     */
    private boolean migrateCCMImportUserMapping30(){
        boolean ret = false;
        try {
            RepoToolsMigration_ImportUserCommand cmd = new RepoToolsMigration_ImportUserCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
            RepoToolsMigration_ImportUserCommand.RepoToolsMigration_ImportUserCommandOutput output = (RepoToolsMigration_ImportUserCommand.RepoToolsMigration_ImportUserCommandOutput) cmd.run();
            ret = output.importUserMapping();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }

    /**
     * Step 15: imports JTS data into the JTS repository with the 3.0 tools and jtsContextRoot,
     * after step 13 pointed the 3.0 JTS properties at the JTS database.
     */
    private boolean migrateJTSImportJTSData30(){
        boolean ret = false;
        try {
            RepoToolsMigration_ImportJTSDataCommand cmd = new RepoToolsMigration_ImportJTSDataCommand(rtc3Location, javaInstallPath, jtsContextRoot, logger, progressMonitor);
            RepoToolsMigration_ImportJTSDataCommand.RepoToolsMigration_ImportJTSDataCommandOutput output = (RepoToolsMigration_ImportJTSDataCommand.RepoToolsMigration_ImportJTSDataCommandOutput) cmd.run();
            ret = output.importJTSData();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } 
        return ret;
    }

    /**
     * Exports JTS data to jtsData.tar.
     * @return
     */
    private boolean migrateCCMExportJTSData30(){
        // Step 11: exports JTS data from CCM with the 3.0 tools. Unlike the other repotools steps,
        // a failed first run is retried, and running out of retries only logs the command without
        // setting migrationStatus, so migrate() then reports its generic check-logs error.
        boolean ret = false;
        try {
            RepoToolsMigration_ExportJTSDataCommand cmd = new RepoToolsMigration_ExportJTSDataCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
            RepoToolsMigration_ExportJTSDataCommand.RepoToolsMigration_ExportJTSDataCommandOutput output = (RepoToolsMigration_ExportJTSDataCommand.RepoToolsMigration_ExportJTSDataCommandOutput) cmd.run();
            ret = output.exportJTSData();
            if (!ret){
                // retry runs from 1 while it stays below maxAttempts, so a failed first run gets
                // up to 11 more attempts, each message formatted with the retry number and
                // maxAttempts.
                int retry = 1;
                int maxAttempts = 12;
                do {
                    // export failed: wait, report the retry and run the export again.
                    Utility.sleep(60 * retry);
                    String message = MessageFormat.format(SetupMessages.getString("retry_exportJTSData", getLocale()), retry, maxAttempts);
                    logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message));//$NON-NLS-1$
                    if (progressMonitor != null) {
                        progressMonitor.println(message);
                    }

                    // A new command object is built for every attempt rather than rerunning the
                    // previous one.
                    cmd = new RepoToolsMigration_ExportJTSDataCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
                    output = (RepoToolsMigration_ExportJTSDataCommand.RepoToolsMigration_ExportJTSDataCommandOutput) cmd.run();
                    ret = output.exportJTSData();
                    // Success on a retry counts the step once and leaves the loop, with ret true
                    // for the return.
                    if (ret){
                        incrementStep();
                        break;
                    }
                    retry++;
                } while (retry < maxAttempts);
                
                // After the last failed attempt the full repotools command line goes to the log
                // and the progress output, and the step file stays at 11.
                if (!ret){
                    String logMessage = "Could not run the command : repotools-ramccm -migration_exportJTSData overwrite=yes teamserver.properties=conf/ramccm/teamserver.properties toFile=jtsData.tar"; //$NON-NLS-1$
                    logger.info(logMessage);
                    if (progressMonitor != null) {
                        progressMonitor.println(logMessage);
                    }
                }
            } else {
                incrementStep();
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }

    /**
     * Adds CCM 4.0 tables to CCM 3.0 database.
     * @return
     */
    private boolean migrateCCMAddTables40(){
        boolean ret = false;
        try {
            // Step 30: runs repotools add-tables from the 4.0 install against the CCM repository;
            // steps 39 and 48 repeat this against the 5.0 and current installs through
            // migrateCCMAddTables.
            RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(rtc4Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
            RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput) cmd.run();
            ret = output.addTables();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }
    
    /**
     * Adds JTS 4.0 tables to JTS 3.0 database.
     * @return
     */
    private boolean migrateJTSAddTables40(){
        boolean ret = false;
        try {
            // Step 29: the JTS counterpart, run just before the CCM tables of step 30.
            RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(rtc4Location, javaInstallPath, jtsContextRoot, logger, progressMonitor);
            RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput) cmd.run();
            ret = output.addTables();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }



    /**
     * Adds CCM 3.0 tables to CCM 2.0 database.
     * @return
     */
    private boolean migrateCCMAddTables30(){
        boolean ret = false;
        try {
            // Step 9: 3.0 add-tables on the CCM repository, run after the driver jar copy of step
            // 7 and the configuration update of step 5.
            RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
            RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput) cmd.run();
            ret = output.addTables();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }

    
    /**
     * Steps 22 and 23: copies each teamserver* file of conf/<contextRoot> from the 3.0 install to
     * the same directory of the 4.0 install. It returns true, and counts the step, when at least
     * one copy succeeded, even if another failed and set an ERROR status; a source with no such
     * files returns false and records no status.
     */
    private boolean copyCLM30PropertiesTo40(String contextRoot) {
        boolean ret = false;
        File srcFolder = new File(rtc3Location + "/conf/" + contextRoot); //$NON-NLS-1$
        File destFolder = new File(rtc4Location + "/conf/" + contextRoot); //$NON-NLS-1$
        // get teamserver*.* file's name
        File[] teamFiles = srcFolder.listFiles(new FileFilter()
        {
            /**
             * only return files whose name starts with teamserver.
             */
            public boolean accept(File file)
            {
                String fileName = file.getName();
                // Matching ignores case, so TeamServer.properties and teamserver.properties.bak
                // both qualify, while directories are skipped.
                if (!file.isDirectory() && fileName.toLowerCase().startsWith("teamserver")) {//$NON-NLS-1$
                    return true;
                } else
                    return false;
            }
        });

        File srcFile;
        File destFile;
        // listFiles returns null when the source folder is missing or not a directory; the empty
        // array turns that into zero iterations.
        for (File file : (teamFiles != null ? teamFiles : new File[0])) {
            srcFile = file;
            try {
                destFile = new File(destFolder, srcFile.getName());
                Utility.copyFile(srcFile, destFile);
                String message = "copy " + srcFile + " To " + destFile;
                message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
                if (progressMonitor != null) {
                    progressMonitor.println(message);
                }
                if (logger != null) {
                    logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        }

        if(ret){
            incrementStep();
        }
        return ret;
    }

    /**
     * Copy Jar file according to database 
     * @return
     */
    private boolean copyDatabaseJarsTo40() {
        // Step 27: copies the newer driver jar for the database type into the 4.0 install, ojdbc6
        // for "ORACLE" into oracle and sqljdbc4 for "SQLSERVER" into sqlserver. It reads the
        // location fields directly, not through the lazy getters, so they must already hold a
        // path. Any other type, such as "DB2", copies nothing and still counts as success.
        boolean ret = false;
        if ("ORACLE".equals(databaseType)) {
            File srcFile = new File(oracle6JarLocation);
            File destFolder = new File(rtc4Location + "/oracle"); //$NON-NLS-1$
            if(!destFolder.exists()){
                // mkdir creates only the final directory, so the install directory itself must
                // already exist.
                destFolder.mkdir();
            }
            File destFile = new File(destFolder, srcFile.getName());
            try {
                Utility.copyFile(srcFile, destFile);
                String message = "copy " + srcFile + " To " + destFile;
                message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
                if (progressMonitor != null) {
                    progressMonitor.println(message);
                }
                if (logger != null) {
                    logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        } else if ("SQLSERVER".equals(databaseType)) {
            File srcFile = new File(sqljdbc4JarLocation);
            File destFolder = new File(rtc4Location + "/sqlserver"); //$NON-NLS-1$
            if(!destFolder.exists()){
                destFolder.mkdir();
            }
            File destFile = new File(destFolder, srcFile.getName());
            try {
                Utility.copyFile(srcFile, destFile);
                if (progressMonitor != null) {
                    // This branch reports to the progress monitor only, with no logger entry and
                    // no slash normalisation of the printed paths.
                    progressMonitor.println("copy " + srcFile + " To " + destFile);
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        } else {
            ret = true;
        }
        if (ret){
            incrementStep();
        }
        return ret;
    }
    
    /**
     * Copy Jar file according to database 
     * @return
     */
    private boolean copyDatabaseJarsTo30(){
        // Step 7: the 3.0 counterpart, copying the older ojdbc14 or sqljdbc jar into the 3.0
        // install under the same type rules and the same direct field reads.
        boolean ret = false;
        if ("ORACLE".equals(databaseType)) {
            File srcFile = new File(oracle14JarLocation);
            File destFolder = new File(rtc3Location + "/oracle"); //$NON-NLS-1$
            if(!destFolder.exists()){
                destFolder.mkdir();
            }
            File destFile = new File(destFolder, srcFile.getName());
            try {
                Utility.copyFile(srcFile, destFile);
                String message = "copy " + srcFile + " To " + destFile;
                message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
                if (progressMonitor != null) {
                    progressMonitor.println(message);
                }
                if(logger != null){
                    logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        } else if ("SQLSERVER".equals(databaseType)) {
            File srcFile = new File(sqljdbcJarLocation);
            File destFolder = new File(rtc3Location + "/sqlserver"); //$NON-NLS-1$
            if(!destFolder.exists()){
                destFolder.mkdir();
            }
            File destFile = new File(destFolder, srcFile.getName());
            try {
                Utility.copyFile(srcFile, destFile);
                if (progressMonitor != null) {
                    progressMonitor.println("copy " + srcFile + " To " + destFile);
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        } else {
            ret = true;
        }
        if (ret){
            incrementStep();
        }
        return ret;
    }

    /**
     * Step 5: runs the 3.0 repotools configuration update with both the 2.0 and 3.0 locations and
     * both context roots, after steps 2 and 4 prepared conf/<ccmContextRoot> in the 2.0 install.
     */
    private boolean migrateCCM20PropertiesTo30() {
        boolean ret = false;
        try {
            RepoToolsMigration_CCM_UpdateConfigurationFilesCommand cmd = new RepoToolsMigration_CCM_UpdateConfigurationFilesCommand(rtc2Location,rtc3Location,
                    javaInstallPath, ccmContextRoot, jtsContextRoot,logger, progressMonitor);
            RepoToolsMigration_CCM_UpdateConfigurationFilesCommand.RepoToolsMigration_CCM_UpdateConfigurationFilesCommandOutput output = (RepoToolsMigration_CCM_UpdateConfigurationFilesCommand.RepoToolsMigration_CCM_UpdateConfigurationFilesCommandOutput) cmd.run();
            ret = output.migrate();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }

    /**
     * Copy all configuration files in conf/ramjazz (or conf/jazz) of the RTC 2.0 install to
     * conf/ramccm
     * 
     * @return
     */
    private boolean copyRamJazz20RamCCM20() {
        // Step 2: duplicates the 2.0 configuration directory into conf/<ccmContextRoot> of the
        // same install, which step 4 then edits.
        boolean ret = false;

        // get the rtc.base.location
        String location = rtc2Location;
        File srcFolder = new File(location + "/conf/ramjazz"); //$NON-NLS-1$
        if (!srcFolder.exists()){ // for Repository In RTC case
            srcFolder = new File(location + "/conf/jazz"); //$NON-NLS-1$
        }
        // With neither directory present the method returns false without setting migrationStatus,
        // so the step file stays at 2 and migrate() ends with the generic check-logs error.
        if (srcFolder.exists()) {
            File destFolder = new File(location + "/conf/" + ccmContextRoot); //$NON-NLS-1$
            try {
                Utility.copyDirectory(srcFolder, destFolder);
                ret = true;
                String message = "copy " + srcFolder + " To " + destFolder;
                // replace to \ to /.
                message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
                if (progressMonitor != null) {
                    progressMonitor.println(message);
                }
                if(logger != null){
                    logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
                }
                incrementStep();
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        }

        return ret;
    }

    /**
     * Strips a trailing /jazz/server to give the install root, so "/opt/rtc4/jazz/server" becomes
     * "/opt/rtc4"; any other input comes back unchanged. It matches only forward slashes, which
     * the location setters guarantee, and location must not be null.
     */
    private String createPathWithoutJazzServer(String location) {
        if (location.endsWith("/jazz/server")) { //$NON-NLS-1$
            location = location.substring(0, (location.length() - ("/jazz/server").length())); //$NON-NLS-1$
        }
        return location;
    }

    /**
     * Standalone harness: the null bean skips init(), so every field migrate() needs is assigned
     * here by hand, including driver managers that take the place of the database setup bean's.
     */
    public static void main(String[] args) {
        MigrateRTC2ToCLM4Operation op = new MigrateRTC2ToCLM4Operation(null);
        op.statusFileLocation = "C:/rtc2To4Migration.txt";
        op.logger = createLogger();
        op.javaInstallPath = "D:/IBM/WAS855/AppServer/java";
        op.ccmContextRoot = "ramccm";
        op.jtsContextRoot = "ramjts";
        
        op.rtcServerPathURL = "https://localhost:9443/ramccm";
        op.jtsServerPathURL = "https://localhost:9443/ramjts";
        
        op.rtc2Location = "D:/IBM/WAS855/AppServer/profiles/AppSrv01/config/cells/Workstation-PCNode01Cell/RTC/server1/v2002iFix6/jazz/server";
        op.rtc3Location = "D:/IBM/WAS855/AppServer/profiles/AppSrv01/config/cells/Workstation-PCNode01Cell/RTC/server1/v3013/jazz/server";
        op.rtc4Location = "D:/IBM/WAS855/AppServer/profiles/AppSrv01/config/cells/Workstation-PCNode01Cell/RTC/server1/v407/jazz/server";
        op.rtc5Location = "D:/IBM/WAS855/AppServer/profiles/AppSrv01/config/cells/Workstation-PCNode01Cell/RTC/server1/v502/jazz/server";
        op.rtcLocation = "D:/IBM/WAS855/AppServer/profiles/AppSrv01/config/cells/Workstation-PCNode01Cell/RTC/server1/v601/jazz/server";
        
        op.oracle14JarLocation = "D:/IBM/SQLLIB/java/ojdbc14.jar";
        op.oracle6JarLocation = "D:/IBM/SQLLIB/java/ojdbc6.jar";
        op.sqljdbcJarLocation = "D:/IBM/SQLLIB/java/sqljdbc.jar";
        op.sqljdbc4JarLocation = "D:/IBM/SQLLIB/java/sqljdbc4.jar";

        op.databaseType = "DB2";
        RTCDB2UDBDriverManager dm = new RTCDB2UDBDriverManager();
        dm.setDatabaseHost("localhost");
        dm.setDatabasePort("50000");
        dm.setDatabaseName("RTCDB");
        dm.setDatabaseUserID("dbuser");
        dm.setDatabasePassword("<password>");
        op.ccmDriverManager = dm;

        RTCDB2UDBDriverManager dm1 = new RTCDB2UDBDriverManager();
        dm1.setDatabaseHost("localhost");
        dm1.setDatabasePort("50000");
        dm1.setDatabaseName("JTSDB");
        dm1.setDatabaseUserID("dbuser");
        dm1.setDatabasePassword("<password>");
        op.jtsDriverManager = dm1;

        op.migrate();
    }
    
    /**
     * Builds a log4j logger for the harness that writes INFO and above through a rolling file
     * appender, each line holding the LogEntry date pattern, the level, the NDC and the message.
     */
    private static Logger createLogger(){
        Logger serverSetupLogger = null;

        if (serverSetupLogger == null) {
            serverSetupLogger = Logger.getLogger("com.ibm.ram.repository.setup.web"); //$NON-NLS-1$
        }

        PatternLayout layout = new PatternLayout("%d{" + LogEntry.DATE_TIME_FORMAT_PATTERN + "} %-5p %3x %m%n"); //$NON-NLS-1$ //$NON-NLS-2$
        RollingFileAppender appender = null;

        try {
            appender = new RollingFileAppender(layout, "C:/temp/rtcmig/test.log"); //$NON-NLS-1$

            appender.setName("ServerSetupFileAppender"); //$NON-NLS-1$
        } catch (Exception ex) {
        }
        serverSetupLogger.addAppender(appender);
        serverSetupLogger.setLevel(Level.INFO);
        
        return serverSetupLogger;
    }

    public ServletResponse getResponse() {
        return response;
    }

    /**
     * Output without a line break: echoed to the response when one is set, to stdout and to
     * progressDetailsBuffer; an IOException from the response is printed and the other outputs
     * still happen.
     */
    public void write(String str) {
        if (getResponse() != null) {
            try {
                getResponse().getWriter().println(str);
                getResponse().flushBuffer();
                getResponse().getWriter().flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.out.print(str);

        if (progressDetailsBuffer != null) {
            progressDetailsBuffer.append(str);
        }

    }
    
    /**
     * Writes the line and an HTML <br> to the response, flushing the response buffer and the
     * writer so the text is sent while migration continues; stdout gets the plain line and the
     * buffer the line plus <br>.
     */
    public void println(String str) {
        if (getResponse() != null) {
            try {
                PrintWriter writer = getResponse().getWriter();
                if (writer != null) {
                    writer.println(str);
                    writer.println("<br>");
                    getResponse().flushBuffer();
                    writer.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.out.println(str);
        if (progressDetailsBuffer != null) {
            progressDetailsBuffer.append(str);
            progressDetailsBuffer.append("<br>");
        }
    }
    
    public void printlnError(String errorMessage) {
        // MessageFormat treats single quotes as quoting, so the pattern yields <FONT
        // COLOR=red>message</FONT>; the message is an argument, so braces or quotes inside it are
        // not interpreted.
        String errorMessageFormat = "<FONT COLOR=\'red\'>{0}</FONT>"; //$NON-NLS-1$
        errorMessage = MessageFormat.format(errorMessageFormat, errorMessage);

        println(errorMessage);
    }
    
    
    /**
     * Blank line: the response gets a newline and the buffer a <br>; unlike println(String),
     * nothing goes to stdout.
     */
    public void println() {
        if (getResponse() != null) {
            try {
                PrintWriter writer = getResponse().getWriter();
                if (writer != null) {
                    writer.println();
                    getResponse().flushBuffer();
                    writer.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (progressDetailsBuffer != null) {
            progressDetailsBuffer.append("<br>");
        }
    }

    public String getProgressDetails(){
        return progressDetailsBuffer.toString();
    }
    
    /**
     * Replaces the transcript; null leaves it empty.
     */
    public void setProgressDetails(String detail){
        progressDetailsBuffer = new StringBuffer("");
        if(detail != null){
            progressDetailsBuffer.append(detail);
        }
    }

    /**
     * Runs or resumes the migration and returns true only when the step file reaches 49. Each
     * block rereads the step number and runs its step only on a match, so a failed step leaves the
     * number unchanged, every later block is skipped, and the next call retries that same step
     * first.
     */
    public boolean migrate() {
        // Resets the per-run output, progress and status, but not the step file, which is what
        // lets a rerun resume.
        progressDetailsBuffer = new StringBuffer("");

        progressIndicator = 2;
        migrateSuccess = false;
        migrationStatus = Status.OK_STATUS;
        
        // stop ram applications
        WASServer server = (WASServer) getRamConfigurationBean().getServer();
        if (server.isApplicationRunning("ramccm_war")) { //$NON-NLS-1$
            server.stopApplication("ramccm_war", null); //$NON-NLS-1$
        }
        if (server.isApplicationRunning("ramjts_war")) { //$NON-NLS-1$
            server.stopApplication("ramjts_war", null); //$NON-NLS-1$
        }

        boolean ret = false;
        int step = -1;

        // steps 0-30: 2.0 to 3.0 and 3.0 to 4.0; the step file tracks progress so a rerun resumes
        if (rtc2Location != null) {
            // Rereading the file before each block, instead of keeping a local counter, lets each
            // block see the previous one's result: step 0 succeeding writes 1, which the next read
            // matches.
            step = getNextStep();
            if (step == 0) {
                checkRTC_JAZZTMPSPACE();
            }
            step = getNextStep();
            if (step == 1) {
                // The chmod pass over the 2.0, 3.0 and 4.0 trees recurs between the writing steps,
                // each occurrence with its own step number, so a failed pass also halts the run.
                fixPermissionsInRTC234();
            }
            // copy conf/ramjazz to conf/ramccm
            step = getNextStep();
            if (step == 2) {
                copyRamJazz20RamCCM20();
            }
            step = getNextStep();
            if (step == 3) {
                fixPermissionsInRTC234();
            }
            // update conf/ramccm/teamserver.properties
            step = getNextStep();
            if (step == 4) {
                fixCCM20TeamserverProperties();
            }
            step = getNextStep();
            if (step == 5) {
                migrateCCM20PropertiesTo30();
            }
            step = getNextStep();
            if (step == 6) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 7) {
                copyDatabaseJarsTo30();
            }
            step = getNextStep();
            if (step == 8) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 9) {
                migrateCCMAddTables30();
            }
            step = getNextStep();
            if (step == 10) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 11) {
                // Step 11 can hold the call for a long time, since its export retries pause
                // between attempts.
                migrateCCMExportJTSData30();
            }
            step = getNextStep();
            if (step == 12) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 13) {
                fixJTS30TeamserverProperties();
            }
            step = getNextStep();
            if (step == 14) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 15) {
                migrateJTSImportJTSData30();
            }
            step = getNextStep();
            if (step == 16) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 17) {
                migrateCCMImportUserMapping30();
            }
            step = getNextStep();
            if (step == 18) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 19) {
                migrateCCMRebuildTextIndices30();
            }
            step = getNextStep();
            if (step == 20) {
                migrateCCMReindex30();
            }
            step = getNextStep();
            if (step == 21) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 22) {
                // JTS files are copied before CCM ones, and both after the 3.0 steps, so the 4.0
                // copies carry what steps 4 and 13 wrote.
                copyCLM30PropertiesTo40(jtsContextRoot);
            }
            step = getNextStep();
            if (step == 23) {
                copyCLM30PropertiesTo40(ccmContextRoot);
            }
            step = getNextStep();
            if (step == 24) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 25) {
                // Step 25 edits the JTS file that step 22 copied into the 4.0 install, so it must
                // come after it.
                fixJTS40TeamserverProperties();
            }
            step = getNextStep();
            if (step == 26) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 27) {
                copyDatabaseJarsTo40();
            }
            step = getNextStep();
            if (step == 28) {
                fixPermissionsInRTC234();
            }
            step = getNextStep();
            if (step == 29) {
                migrateJTSAddTables40();
            }
            step = getNextStep();
            if (step == 30) {
                migrateCCMAddTables40();
            }
        } else {
            // Without a 2.0 install, steps 0 to 30 are passed in one write: from a fresh file (0)
            // this adds 31, and a file already at 31 or above is left alone.
            int currentStep = getNextStep();
            if (currentStep < 31) {
                incrementStep(31 - currentStep);
            }
        }

        // steps 31-40: 4.0 to 5.0
        step = getNextStep();
        if (step == 31) {
            // Steps 31 to 40 carry the 4.0 data forward with the 5.0 install: permissions,
            // teamserver files for JTS then CCM, the driver jar, then add-tables for JTS then CCM.
            fixPermissionsInRTC234();
        }
        step = getNextStep();
        if (step == 32) {
            fixPermissionsInRTC(5);
        }
        step = getNextStep();
        if (step == 33) {
            copyCLMPropertiesTo(jtsContextRoot, rtc4Location, rtc5Location);
        }
        step = getNextStep();
        if (step == 34) {
            copyCLMPropertiesTo(ccmContextRoot, rtc4Location, rtc5Location);
        }
        step = getNextStep();
        if (step == 35) {
            fixPermissionsInRTC(5);
        }
        step = getNextStep();
        if (step == 36) {
            copyDatabaseJarsTo(rtc5Location);
        }
        step = getNextStep();
        if (step == 37) {
            fixPermissionsInRTC(5);
        }
        step = getNextStep();
        if (step == 38) {
            migrateJTSAddTables(rtc5Location);
        }
        step = getNextStep();
        if (step == 39) {
            migrateCCMAddTables(rtc5Location);
        }
        step = getNextStep();
        if (step == 40) {
            fixPermissionsInRTC(5);
        }

        // steps 41-48: 5.0 to the current version
        step = getNextStep();
        if (step == 41) {
            // Steps 41 to 48 repeat that sequence from the 5.0 install into the current one, which
            // getRtcLocation maps to version 6.
            fixPermissionsInRTC(6);
        }
        step = getNextStep();
        if (step == 42) {
            copyCLMPropertiesTo(jtsContextRoot, rtc5Location, rtcLocation);
        }
        step = getNextStep();
        if (step == 43) {
            copyCLMPropertiesTo(ccmContextRoot, rtc5Location, rtcLocation);
        }
        step = getNextStep();
        if (step == 44) {
            fixPermissionsInRTC(6);
        }
        step = getNextStep();
        if (step == 45) {
            copyDatabaseJarsTo(rtcLocation);
        }
        step = getNextStep();
        if (step == 46) {
            fixPermissionsInRTC(6);
        }
        step = getNextStep();
        if (step == 47) {
            migrateJTSAddTables(rtcLocation);
        }
        step = getNextStep();
        if (step == 48) {
            migrateCCMAddTables(rtcLocation);
        }

        step = getNextStep();
        // Reaching 49 means every earlier step succeeded, in this call or in earlier ones.
        if (step == 49) {
            ret = true;
        }
        if (ret) {
            migrateSuccess = true;
            
            // Removing the step file makes the next migrate() start again at step 0.
            deleteStep();
            getRamConfigurationBean().getRtcConfigurationBean().setRTCServer(null);
            getRamConfigurationBean().getRtcConfigurationBean().setJTSServer(null);
            getRamConfigurationBean().getRtcConfigurationBean().getRtcServer().getTeamserverProperties().writeProperties();
            getRamConfigurationBean().getRtcConfigurationBean().getJtsServer().getTeamserverProperties().writeProperties();
            getRamConfigurationBean().getDatabaseSetupBean().setMigrateRTCDatabase(true);
            // update persistent properties
            getRamConfigurationBean().setPersistentProperty("com.ibm.ram.rtc.path", getRtcServerPathURL()); //$NON-NLS-1$
            getRamConfigurationBean().setPersistentProperty("com.ibm.ram.repository.setup.web.jts.path", getJtsServerPathURL()); //$NON-NLS-1$
            getRamConfigurationBean().getDatabaseSetupBean().writeRTCConfigurationProperties(getLogger());
            getRamConfigurationBean().getDatabaseSetupBean().setRTCDBSchemaStatus(null);
            getRamConfigurationBean().getDatabaseSetupBean().setRTCDBMigrationStatus(null);
            getRamConfigurationBean().getDatabaseSetupBean().setJTSDBSchemaStatus(null);
        } else {
            // A step that fails without recording a status, such as a missing configuration
            // directory at step 2 or exhausted export retries at step 11, still leaves an error
            // here because OK is replaced by the check-logs message; an existing error is kept.
            if (getMigrationStatus().isOK()) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR,
                        SetupMessages.getString("rtc_migrate_check_logs", getLocale())));
            }
        }
        // 100 marks the call as finished whether or not it succeeded; isMigrateSuccess and
        // getMigrationStatus give the outcome.
        progressIndicator = 100;
        return ret;
    }

    /**
     * Steps 36 and 45: the same jar choice as copyDatabaseJarsTo40 with the target install passed
     * in, always using the newer ojdbc6 and sqljdbc4 jars.
     */
    private boolean copyDatabaseJarsTo(String toLocation) {
        boolean ret = false;
        if ("ORACLE".equals(databaseType)) {
            File srcFile = new File(oracle6JarLocation);
            File destFolder = new File(toLocation+ "/oracle");  //$NON-NLS-1$
            if(!destFolder.exists()){
                destFolder.mkdir();
            }
            File destFile = new File(destFolder, srcFile.getName());
            try {
                Utility.copyFile(srcFile, destFile);
                String message = "copy " + srcFile + " To " + destFile;
                message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
                if (progressMonitor != null) {
                    progressMonitor.println(message);
                }
                if (logger != null) {
                    logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        } else if ("SQLSERVER".equals(databaseType)) {
            File srcFile = new File(sqljdbc4JarLocation);
            File destFolder = new File(toLocation+ "/sqlserver"); //$NON-NLS-1$
            if(!destFolder.exists()){
                destFolder.mkdir();
            }
            File destFile = new File(destFolder, srcFile.getName());
            try {
                Utility.copyFile(srcFile, destFile);
                if (progressMonitor != null) {
                    progressMonitor.println("copy " + srcFile + " To " + destFile);
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        } else {
            ret = true;
        }
        if (ret){
            incrementStep();
        }
        return ret;
    }

    /**
     * Steps 33, 34, 42 and 43: copies teamserver* files between the conf/<contextRoot> directories
     * of two installs, with the same rule as the 3.0 to 4.0 copy: true if any file copied, false
     * with no status when the source has none.
     */
    private boolean copyCLMPropertiesTo(String contextRoot, String fromLocation, String toLocation) {
        boolean ret = false;
        File srcFolder = new File(fromLocation+ "/conf/" + contextRoot); //$NON-NLS-1$
        File destFolder = new File(toLocation + "/conf/" + contextRoot); //$NON-NLS-1$
        // get teamserver*.* file's name
        File[] teamFiles = srcFolder.listFiles(new FileFilter()
        {
            /**
             * only return files whose name starts with teamserver.
             */
            public boolean accept(File file)
            {
                String fileName = file.getName();
                if (!file.isDirectory() && fileName.toLowerCase().startsWith("teamserver")) {//$NON-NLS-1$
                    return true;
                } else
                    return false;
            }
        });

        File srcFile;
        File destFile;
        for (File file : (teamFiles != null ? teamFiles : new File[0])) {
            srcFile = file;
            try {
                destFile = new File(destFolder, srcFile.getName());
                Utility.copyFile(srcFile, destFile);
                String message = "copy " + srcFile + " To " + destFile;
                message = message.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
                if (progressMonitor != null) {
                    progressMonitor.println(message);
                }
                if (logger != null) {
                    logger.info(MessageFormat.format(LogMessages.getString("info_Message_RAM"), message)); //$NON-NLS-1$
                }
                ret = true;
            } catch (IOException e) {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
            }
        }

        if(ret){
            incrementStep();
        }
        return ret;
    }
    
    
    /**
     * Adds the CCM tables of the install at the given location.
     * @return
     */
    private boolean migrateCCMAddTables(String toVersionLocation){
        // Steps 39 and 48: add-tables on the CCM repository with the tools of the given install,
        // handled like the other repotools steps.
        boolean ret = false;
        try {
            RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(toVersionLocation, javaInstallPath, ccmContextRoot, logger, progressMonitor);
            RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput) cmd.run();
            ret = output.addTables();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }
    
    /**
     * Adds the JTS tables of the install at the given location.
     * @return
     */
    private boolean migrateJTSAddTables(String toVersionLocation){
        // Steps 38 and 47: the JTS counterpart, run before the CCM one at each version.
        boolean ret = false;
        try {
            RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(toVersionLocation, javaInstallPath, jtsContextRoot, logger, progressMonitor);
            RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput) cmd.run();
            ret = output.addTables();
            if (ret){
                incrementStep();
            } else {
                setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, output.getOutput()));
            }
        } catch (IOException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        } catch (InterruptedException e) {
            setMigrationStatus(getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e));
        }
        return ret;
    }

    
    /**
     * Step 0: for "DB2" only, asks the database setup bean whether the RTC_JAZZTMPSPACE check is
     * in error and creates it if so; a failed create records its status and leaves the step at 0.
     * Other database types, and a DB2 check that passes, move straight to step 1.
     */
    private void checkRTC_JAZZTMPSPACE() {
        boolean ret = true;
        
        if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
            IStatus status = null;
            if (getRamConfigurationBean().getDatabaseSetupBean().getRTC_JAZZTMPSPACE_Status().isError()){
                status =
                    getRamConfigurationBean().getDatabaseSetupBean().createRTC_JAZZTMPSPACE();
                if (!status.isOK()){
                    ret = false;
                    setMigrationStatus(status);
                }
            } 
        }
        if (ret){
            incrementStep();
        }
    }
    
    
    /**
     * fix permissions in the RTC install of the given version
     * 
     * @return
     */
    private boolean fixPermissionsInRTC(int version) {
        // Steps 32, 35, 37, 40, 41, 44 and 46: runs the chmod command over the install of the
        // given version, 5 for 5.0 and 6 for the current one. Any exception becomes an ERROR
        // status and the step is not counted.
        boolean ret = false;
        IStatus status = Status.OK_STATUS;
        RTCUnixChmodCommand command = null;
        
        try {
            // getRtcLocation gives null for versions outside 2 to 6 and for unset locations, and
            // the command receives that value as it is.
            command = new RTCUnixChmodCommand(getRtcLocation(version), getLogger(), this);
            command.run();
            
        } catch (Exception e) {
            status = getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e);

        }
        if (status.isOK()) {
            ret = true;
            incrementStep();
        } else {
            setMigrationStatus(status);
        }
        
        return ret;
    }

    /**
     * fix permissions in the RTC 2.0, 3.0 and 4.0 installs
     * 
     * @return
     */
    private boolean fixPermissionsInRTC234() {
        // Runs the chmod command over each of the 2.0, 3.0 and 4.0 installs whose location is set,
        // in that order, and counts the step only if all passes succeed; with none set it succeeds
        // without running anything.
        boolean ret = false;
        IStatus status = Status.OK_STATUS;
        RTCUnixChmodCommand command = null;
        try {
            if (getRtc2Location() != null) {
                command = new RTCUnixChmodCommand(getRtc2Location(), getLogger(), this);
                command.run();
            }
        } catch (Exception e) {
            status = getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e);

        }
        // Each later install is processed only while status is still OK, so the first failure is
        // the one recorded.
        if (status.isOK()) {
            try {
                if (getRtc3Location() != null) {
                    command = new RTCUnixChmodCommand(getRtc3Location(), getLogger(), this);
                    command.run();
                }
            } catch (Exception e) {
                status = getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e);

            }
        }
        
        if (status.isOK()) {
            try {
                if (getRtc4Location() != null) {
                    command = new RTCUnixChmodCommand(getRtc4Location(), getLogger(), this);
                    command.run();
                }
            } catch (Exception e) {
                status = getLogAccessBean().getStatus(IStatus.ERROR, RAM_MIGRATION_ERROR, null, e);

            }
        }
        
        if (status.isOK()) {
            ret = true;
            incrementStep();
        } else {
            setMigrationStatus(status);
        }
        return ret;
    }

    /**
     * Returns the number on the file's last line. A missing or unreadable file, or a non-numeric
     * line, ends reading silently and returns the value parsed so far, 0 if none, so a lost or
     * damaged file restarts the migration at step 0.
     */
    private int getNextStep() {
        int ret = 0;
        DataInputStream in = null;
        try {
            File migrationFile = new File(statusFileLocation);
            FileInputStream fstream = new FileInputStream(migrationFile);
            in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                ret = Integer.parseInt(strLine);
            }
        } catch (Exception e) {
            // don't care about the exception.
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private int incrementStep() {
        return incrementStep(1);
    }

    /**
     * Adds num to the stored step and rewrites the file. Only the first line is parsed, and a
     * missing file or non-numeric line counts as 0: a file holding 11 with num 1 becomes 12, while
     * the jump past the 2.0 steps on a fresh file writes 0 + 31. Exceptions are printed, not
     * thrown.
     */
    private int incrementStep(int num) {
        int ret = 0;
        try {
            File migrationFile = new File(statusFileLocation);
            if (migrationFile.exists()) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(migrationFile);
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    String strLine = br.readLine();
                    ret = Integer.parseInt(strLine);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
            // FileWriter truncates the file, so after the write it holds exactly one line, the new
            // number followed by CRLF.
            BufferedWriter br = new BufferedWriter(new FileWriter(migrationFile));
            ret = ret + num;
            // Integer division sets the scale: with 20 steps each counts 5, offset by 30 so step
            // 31 gives 5 and 49 gives 95; with 49 steps 100/49 is 2, so step 25 gives 50 and 49
            // gives 98, before migrate() sets 100 on return.
            if (migrateStepNum == 20){ 
               progressIndicator = 100/migrateStepNum * (ret - 30) ;
            } else {
               progressIndicator = 100/migrateStepNum * ret ;
            }
            br.write(Integer.toString(ret));
            br.write("\r\n");
            br.flush();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private void deleteStep() {
        try {
            File migrationFile = new File(statusFileLocation);
            // The step file's path is handed to Utility.deleteDirectory; any exception is printed
            // and the run still reports success.
            Utility.deleteDirectory(migrationFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names of the older driver jars by database type: a one-element array for "ORACLE" or
     * "SQLSERVER", and an empty array for any other type, null included.
     */
    public String[] getStandardJarNames() {
        if ("ORACLE".equals(databaseType)) { //$NON-NLS-1$
            String[] jarNames = { "ojdbc14.jar" }; //$NON-NLS-1$
            return jarNames;
        } else if ("SQLSERVER".equals(databaseType)) { //$NON-NLS-1$
            String[] jarNames = { "sqljdbc.jar" }; //$NON-NLS-1$
            return jarNames;
        }

        return new String[0];
    }

    public String getRtc2Location() {
        return rtc2Location;
    }

    /**
     * Normalises to forward slashes and drops one trailing slash, so C:\rtc\jazz\server\ becomes
     * C:/rtc/jazz/server; the 3.0, 4.0, 5.0 and current setters below apply the same rule.
     */
    public void setRtc2Location(String rtc2Location) {
        this.rtc2Location = rtc2Location;
        if (rtc2Location != null) {
            this.rtc2Location = rtc2Location.replace('\\', '/');

            if (this.rtc2Location.endsWith("/")) { //$NON-NLS-1$
                this.rtc2Location = this.rtc2Location.substring(0, (this.rtc2Location.length() - 1));
            }
        }
    }

    public String getRtc3Location() {
        return rtc3Location;
    }

    public void setRtc3Location(String rtc3Location) {
        this.rtc3Location = rtc3Location;
        if (rtc3Location != null) {
            this.rtc3Location = rtc3Location.replace('\\', '/');

            if (this.rtc3Location.endsWith("/")) { //$NON-NLS-1$
                this.rtc3Location = this.rtc3Location.substring(0, (this.rtc3Location.length() - 1));
            }
        }
    }
    
    public String getRtc4Location() {
        return rtc4Location;
    }
    
    
    public String getRtc5Location() {
        return rtc5Location;
    }
    
    public String getRtcLocation() {
        return rtcLocation;
    }
    
    /**
     * Maps a version number to its location field, 6 meaning the current install; any other number
     * returns null.
     */
    public String getRtcLocation(int version) {   
    	switch(version){
    	case 2:
    		return rtc2Location;
    	case 3:
    		return rtc3Location;
    	case 4:
    		return rtc4Location;
    	case 5:
    		return rtc5Location;
    	case 6:
    		return rtcLocation;
    	}
        return null;
    }
    

    public void setRtc4Location(String rtc4Location) {
        this.rtc4Location = rtc4Location;
        if (rtc4Location != null) {
            this.rtc4Location = rtc4Location.replace('\\', '/');

            if (this.rtc4Location.endsWith("/")) { //$NON-NLS-1$
                this.rtc4Location = this.rtc4Location.substring(0, (this.rtc4Location.length() - 1));
            }
        }
    }
    
    
    public void setRtc5Location(String rtc5Location) {
        this.rtc5Location = rtc5Location;
        if (rtc5Location != null) {
            this.rtc5Location = rtc5Location.replace('\\', '/');

            if (this.rtc5Location.endsWith("/")) { //$NON-NLS-1$
                this.rtc5Location = this.rtc5Location.substring(0, (this.rtc5Location.length() - 1));
            }
        }
    }
    
    public void setRtcLocation(String rtcLocation) {
        this.rtcLocation = rtcLocation;
        if (rtcLocation != null) {
            this.rtcLocation = rtcLocation.replace('\\', '/');

            if (this.rtcLocation.endsWith("/")) { //$NON-NLS-1$
                this.rtcLocation = this.rtcLocation.substring(0, (this.rtcLocation.length() - 1));
            }
        }
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    /**
     * Lazy lookup: a null field triggers searchOracleJars, which sets each Oracle field whose jar
     * it finds on disk, including the other one; when nothing is found the field stays null and
     * the next call searches again.
     */
    public String getOracle14JarLocation() {
        if (oracle14JarLocation == null) {
            searchOracleJars();
        }
        return oracle14JarLocation;
    }

    public void setOracle14JarLocation(String oracle14JarLocation) {
        this.oracle14JarLocation = oracle14JarLocation;
    }

    public String getOracle6JarLocation() {
        if (oracle6JarLocation == null) {
            searchOracleJars();
        }
        return oracle6JarLocation;
    }

    public void setOracle6JarLocation(String oracle6JarLocation) {
        this.oracle6JarLocation = oracle6JarLocation;
    }

    /**
     * Same lazy pattern through searchSqlserverJars, which may also set the other sqljdbc field.
     */
    public String getSqljdbcJarLocation() {
        if (sqljdbcJarLocation == null) {
            searchSqlserverJars();
        }
        return sqljdbcJarLocation;
    }

    public void setSqljdbcJarLocation(String sqljdbcJarLocation) {
        this.sqljdbcJarLocation = sqljdbcJarLocation;
    }

    public String getSqljdbc4JarLocation() {
        if (sqljdbc4JarLocation == null) {
            searchSqlserverJars();
        }
        return sqljdbc4JarLocation;
    }

    public void setSqljdbc4JarLocation(String sqljdbc4JarLocation) {
        this.sqljdbc4JarLocation = sqljdbc4JarLocation;
    }

    public String getCcmContextRoot() {
        return ccmContextRoot;
    }

    public void setCcmContextRoot(String ccmContextRoot) {
        this.ccmContextRoot = ccmContextRoot;
    }

    public String getJtsContextRoot() {
        return jtsContextRoot;
    }

    public void setJtsContextRoot(String jtsContextRoot) {
        this.jtsContextRoot = jtsContextRoot;
    }

    public String getRtcServerPathURL() {
        return rtcServerPathURL;
    }

    public void setRtcServerPathURL(String rtcServerPathURL) {
        this.rtcServerPathURL = rtcServerPathURL;
    }

    public String getJtsServerPathURL() {
        return jtsServerPathURL;
    }

    public void setJtsServerPathURL(String jtsServerPathURL) {
        this.jtsServerPathURL = jtsServerPathURL;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public String getJavaInstallPath() {
        return javaInstallPath;
    }

    public void setJavaInstallPath(String javaInstallPath) {
        this.javaInstallPath = javaInstallPath;
    }

    public String getStatusFileLocation() {
        return statusFileLocation;
    }

    public void setStatusFileLocation(String statusFileLocation) {
        this.statusFileLocation = statusFileLocation;
    }

    public IRTCDriverManager getCcmDriverManager() {
        return ccmDriverManager;
    }

    public void setCcmDriverManager(IRTCDriverManager ccmDriverManager) {
        this.ccmDriverManager = ccmDriverManager;
    }

    public IRTCDriverManager getJtsDriverManager() {
        return jtsDriverManager;
    }

    public void setJtsDriverManager(IRTCDriverManager jtsDriverManager) {
        this.jtsDriverManager = jtsDriverManager;
    }

    public IReportProgress getProgressMonitor() {
        return progressMonitor;
    }

    public void setProgressMonitor(IReportProgress progressMonitor) {
        this.progressMonitor = progressMonitor;
    }

    /**
     * Copies only the parameters present in the map, so absent keys keep what init() derived;
     * rtc5Location and rtcLocation are not read from the request. Locations pass through the
     * normalising setters, while URLs and jar paths are stored as given.
     */
    public void initializePropertiesFromRequest() {
        if (parameterMap != null) {
            if (RequestHelper.containsKey(parameterMap, "rtc2Location")) { //$NON-NLS-1$
                this.setRtc2Location(RequestHelper.getParameter(parameterMap, "rtc2Location")); //$NON-NLS-1$
            }

            if (RequestHelper.containsKey(parameterMap, "rtc3Location")) { //$NON-NLS-1$
                this.setRtc3Location(RequestHelper.getParameter(parameterMap, "rtc3Location")); //$NON-NLS-1$
            }
            
            if (RequestHelper.containsKey(parameterMap, "rtc4Location")) { //$NON-NLS-1$
                this.setRtc4Location(RequestHelper.getParameter(parameterMap, "rtc4Location")); //$NON-NLS-1$
            }

            if (RequestHelper.containsKey(parameterMap, "rtcServerPathURL")) { //$NON-NLS-1$
                this.setRtcServerPathURL(RequestHelper.getParameter(parameterMap, "rtcServerPathURL")); //$NON-NLS-1$
            }

            if (RequestHelper.containsKey(parameterMap, "jtsServerPathURL")) { //$NON-NLS-1$
                this.setJtsServerPathURL(RequestHelper.getParameter(parameterMap, "jtsServerPathURL")); //$NON-NLS-1$
            }

            if (RequestHelper.containsKey(parameterMap, "oracle14JarLocation")) { //$NON-NLS-1$
                this.setOracle14JarLocation(RequestHelper.getParameter(parameterMap, "oracle14JarLocation")); //$NON-NLS-1$
            }

            if (RequestHelper.containsKey(parameterMap, "oracle6JarLocation")) { //$NON-NLS-1$
                this.setOracle6JarLocation(RequestHelper.getParameter(parameterMap, "oracle6JarLocation")); //$NON-NLS-1$
            }

            if (RequestHelper.containsKey(parameterMap, "sqljdbcJarLocation")) { //$NON-NLS-1$
                this.setSqljdbcJarLocation(RequestHelper.getParameter(parameterMap, "sqljdbcJarLocation")); //$NON-NLS-1$
            }

            if (RequestHelper.containsKey(parameterMap, "sqljdbc4JarLocation")) { //$NON-NLS-1$
                this.setSqljdbc4JarLocation(RequestHelper.getParameter(parameterMap, "sqljdbc4JarLocation")); //$NON-NLS-1$
            }
        }
    }

    public void setParameterMap(Map parameterMap) {
        this.parameterMap = parameterMap;
    }

    public Locale getLocale() {
        return getRamConfigurationBean().getLocale();
    }
    
    public LogAccessBean getLogAccessBean(){
        return getRamConfigurationBean().getLogAccessBean();
    }

    /**
     * Returns the first problem found, checking in order the 2.0 and 3.0 installs (required only
     * at schema version 2), the 4.0 install, the CCM URL, the JTS URL, then the driver jars. An
     * install path must be non-empty and exist, and each URL must end with its context root, so
     * one ending in /ramccm passes for ramccm.
     */
    public IStatus getConfigurationStatus() {
        IStatus configurationStatus = Status.ERROR_STATUS;
        
        int rtcDBVersion = getRamConfigurationBean().getDatabaseSetupBean().getDriverManagerRTC()  
                .getRTCDBSchemaVersion();
        
        if (Utility.isEmptyString(rtc2Location) || !Utility.isFileExists(rtc2Location)) {
            if(rtcDBVersion == 2){
                configurationStatus =
                        getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("rtc2_install_path_notNull", getLocale()), new Object[0])); //$NON-NLS-1$

                return configurationStatus;
            }
        }

        if (Utility.isEmptyString(rtc3Location) || !Utility.isFileExists(rtc3Location)) {
            if(rtcDBVersion == 2){
                configurationStatus =
                        getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("rtc3_install_path_notNull", getLocale()), new Object[0])); //$NON-NLS-1$
    
                return configurationStatus;
            }
        }
        
        if (Utility.isEmptyString(rtc4Location) || !Utility.isFileExists(rtc4Location)) {
            configurationStatus =
                    getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("rtc4_install_path_notNull", getLocale()), new Object[0])); //$NON-NLS-1$

            return configurationStatus;
        }
        

        if (Utility.isEmptyString(rtcServerPathURL) || !rtcServerPathURL.endsWith(ccmContextRoot)) {
            configurationStatus =
                    getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("rtcServerPath_notNull", getLocale()), new Object[0])); //$NON-NLS-1$

            return configurationStatus;
        }
        
        if (Utility.isEmptyString(jtsServerPathURL) || !jtsServerPathURL.endsWith(jtsContextRoot)) {
            configurationStatus =
                    getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("jtsServerPath_notNull", getLocale()), new Object[0])); //$NON-NLS-1$

            return configurationStatus;
        }

        // "DB2" needs no jars. "ORACLE" needs both Oracle jar fields and "SQLSERVER" both sqljdbc
        // fields, read directly rather than through the searching getters. Any other database
        // type, null included, keeps the initial ERROR_STATUS.
        if ("DB2".equals(databaseType)) {
            configurationStatus = Status.OK_STATUS;
        } else if ("ORACLE".equals(databaseType)) {
            if (Utility.isEmptyString(oracle14JarLocation)) {
            	configurationStatus =
                        getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("oracle14JarLocation_notNull", getLocale()), new Object[0])); //$NON-NLS-1$
            } else if (Utility.isEmptyString(oracle6JarLocation)) {
                configurationStatus =
                        getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("oracle6JarLocation_notNull", getLocale()), new Object[0])); //$NON-NLS-1$
            }else {
                configurationStatus = Status.OK_STATUS;
            }
        } else if ("SQLSERVER".equals(databaseType)) {
            if (Utility.isEmptyString(sqljdbcJarLocation)) {
                configurationStatus =
                        getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("sqljdbcJarLocation_notNull", getLocale()), new Object[0])); //$NON-NLS-1$
            } else if (Utility.isEmptyString(sqljdbc4JarLocation)) {
                configurationStatus =
                        getLogAccessBean().getStatus(IStatus.ERROR, "rtc_config_connection_error", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("sqljdbc4JarLocation_notNull", getLocale()), new Object[0])); //$NON-NLS-1$
            } else {
                configurationStatus = Status.OK_STATUS;
            }
        }
        
        return configurationStatus;
    }

    public void setResponse(ServletResponse response) {
        this.response = response;
    }

	public int getProgressIndicator() {
		return progressIndicator;
	}
	
	/**
	 * True only after a migrate() call that reached step 49; each call resets it to false at the
	 * start.
	 */
	public boolean isMigrateSuccess(){
	    return migrateSuccess;
	}

	/**
	 * @param migrationStatus the migrationStatus to set
	 */
	public void setMigrationStatus(IStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	/**
	 * @return the migrationStatus
	 */
	public IStatus getMigrationStatus() {
		return migrationStatus;
	}
	
	/**
	 * Runs the 4.0 work directly, outside the step sequence: stops the RAM applications, runs
	 * chmod over the 2.0 to 4.0 trees, searches for the driver jars, copies the newer jar into 4.0
	 * and adds the JTS and CCM tables. It ignores every return value and never reads the step
	 * file, yet each step method it calls still raises it on success.
	 */
	public void migrate401to407(){
		WASServer server = (WASServer) getRamConfigurationBean().getServer();
        if (server.isApplicationRunning("ramccm_war")) { //$NON-NLS-1$
            server.stopApplication("ramccm_war", null); //$NON-NLS-1$
        }
        if (server.isApplicationRunning("ramjts_war")) { //$NON-NLS-1$
            server.stopApplication("ramjts_war", null); //$NON-NLS-1$
        }
        
		fixPermissionsInRTC234();

		// Both searches run here rather than through the lazy getters, so any jar found on disk
		// replaces the earlier value before copyDatabaseJarsTo40 reads the fields; a jar not found
		// leaves its field as it was.
		searchOracleJars();
		searchSqlserverJars();
		
		copyDatabaseJarsTo40();
		
		migrateJTSAddTables40();
		migrateCCMAddTables40();
	}

}
