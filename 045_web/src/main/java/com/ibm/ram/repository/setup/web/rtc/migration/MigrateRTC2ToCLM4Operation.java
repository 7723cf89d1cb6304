/*
 * Runs a resumable 31-step migration across three side-by-side server install trees, called rtc2,
 * rtc3 and rtc4 here. The steps copy and rewrite teamserver configuration, copy JDBC driver jars,
 * run repository tool commands and fix file permissions between steps. migrate() drives the
 * sequence. Each step method calls incrementStep() on success, which writes the next step number
 * to a status file, and getNextStep() reads it back, so a failed step halts the run and a later
 * call resumes there. Progress text flows through this object's own IReportProgress methods to the
 * servlet response, standard out and a buffer, while failures are kept in migrationStatus.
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
 * Object is used to migrate an existing RTC 2 installation to CLM 4 
 *
 */
@SuppressWarnings("rawtypes")
public class MigrateRTC2ToCLM4Operation implements IReportProgress
{
	/**
	 * Message key that the step methods pass to LogAccessBean.getStatus, always with the severity
	 * argument 4, when they record a failure.
	 */
	public static String RAM_MIGRATION_ERROR = "ram_migration_error";  //$NON-NLS-1$
	
	/**
	 * Install roots as used by the steps: each ends in /jazz/server, and the setters turn
	 * backslashes into forward slashes and drop a trailing slash.
	 */
	private String rtc2Location;
	private String rtc3Location;
	private String rtc4Location;
	private String databaseType;
	/**
	 * The ojdbc14 and sqljdbc jars are copied into the rtc3 tree, and ojdbc6 and sqljdbc4 into the
	 * rtc4 tree. Each location comes from the request, a setter or the lazy search in its getter.
	 */
	private String oracle14JarLocation;
	private String oracle6JarLocation;
	private String sqljdbcJarLocation;
	private String sqljdbc4JarLocation;
	/**
	 * The context roots name the conf subfolders of each tree. Each must also be the trailing
	 * segment of the matching server URL for getConfigurationStatus to pass.
	 */
	private String ccmContextRoot;
	private String jtsContextRoot;
	/**
	 * Written as com.ibm.team.repository.server.webapp.url into the CCM and JTS configurations,
	 * and saved as persistent properties after a successful run.
	 */
	private String rtcServerPathURL;
	private String jtsServerPathURL;
	private Logger logger;
	private String javaInstallPath;
	/**
	 * Path of the file holding the step counter shared by getNextStep, incrementStep and
	 * deleteStep.
	 */
	private String statusFileLocation;
	/**
	 * Optional explicit driver managers; when these are null, the private getters fall back to the
	 * database setup bean.
	 */
	private IRTCDriverManager ccmDriverManager;
	private IRTCDriverManager jtsDriverManager;
	private IReportProgress progressMonitor;
	private Map parameterMap;
	private RTCConfigurationBean rtcConfigurationBean;
	private ServletResponse response;
	/**
	 * HTML text of everything printed during the run. migrate starts it empty and
	 * getProgressDetails returns it.
	 */
	private StringBuffer progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$
	/**
	 * Rough percentage for a progress bar: 2 when migrate starts, then three times the step number
	 * after each incrementStep (93 after step 30), and 100 when migrate returns.
	 */
	private int progressIndicator = 0;
	private boolean migrateSuccess = false;
	
	/**
	 * Holds the last failure recorded by any step. migrate resets it to OK, and if the run ends
	 * short without one, fills in a generic check-the-logs status.
	 */
	private IStatus migrationStatus = Status.OK_STATUS;
	
	/**
	 * A null bean skips init and leaves every setting null, so a caller such as main must assign
	 * the fields itself.
	 */
	public MigrateRTC2ToCLM4Operation(RTCConfigurationBean rtcConfigurationBean) {
		this.rtcConfigurationBean = rtcConfigurationBean;
		if (rtcConfigurationBean != null)
			init();
	}
	
	/**
	 * Derives the settings from the RAM configuration: the database type, the three roots, fixed
	 * context roots, the status file in the WAS temp folder, the logger and the Java home.
	 */
	private void init() {
		WASServer wasServer = (WASServer)getRamConfigurationBean().getServer();
		
		setDatabaseType(getRamConfigurationBean().getDatabaseSetupBean().getDatabaseType());
		
		String rtcLocation = null;
		
		rtcLocation = rtcConfigurationBean.getLocalRtcInstallLocation();
		if (rtcLocation != null) {
			// The check looks only for a forward slash. Example: install location C:\RTC4 becomes
			// C:\RTC4/jazz/server here, and C:/RTC4/jazz/server once setRtc4Location replaces the
			// backslashes. A null location leaves that root unset.
			if ( !rtcLocation.endsWith("/") ) {rtcLocation = rtcLocation + "/";}  //$NON-NLS-1$
			rtcLocation = rtcLocation + "jazz/server"; //$NON-NLS-1$
			setRtc4Location(rtcLocation);
		}
		
		rtcLocation = rtcConfigurationBean.getLocalRtc3InstallLocation();
		if (rtcLocation != null) {
			if ( !rtcLocation.endsWith("/") ) {rtcLocation = rtcLocation + "/";}  //$NON-NLS-1$
			rtcLocation = rtcLocation + "jazz/server"; //$NON-NLS-1$
			setRtc3Location(rtcLocation);
		}
		
		rtcLocation = rtcConfigurationBean.getLocalRtc2InstallLocation();
		if (rtcLocation != null) {
			if ( !rtcLocation.endsWith("/") ) {rtcLocation = rtcLocation + "/";}  //$NON-NLS-1$
			rtcLocation = rtcLocation + "jazz/server"; //$NON-NLS-1$
			setRtc2Location(rtcLocation);
		}
		
		setCcmContextRoot("ramccm"); //$NON-NLS-1$
		setJtsContextRoot("ramjts"); //$NON-NLS-1$
		
		// The file name is fixed, so every operation on the same server shares one step counter,
		// and a new instance picks up where an earlier run stopped.
		String statusFileLocation = wasServer.getTempFolder() + File.separator + "rtc2To4Migration.txt"; //$NON-NLS-1$
		setStatusFileLocation(statusFileLocation);
		setLogger(wasServer.getLogger());
		// Routing progress back to this object sends every step message through println below, to
		// the servlet response, standard out and the progress buffer.
		setProgressMonitor(this);
		setJavaInstallPath(((WASServer)getRamConfigurationBean().getServer()).getJavaHome());
	}
	
	/**
	 * Fills sqljdbcJarLocation from rtc2Location/sqlserver/sqljdbc.jar, falling back to
	 * sqljdbc.jar in the configured database jars folder. Found paths are absolute with forward
	 * slashes. A file that does not exist leaves the field as it was, and with no rtc2 root
	 * sqljdbc.jar is not looked for at all.
	 */
	private void searchSqlserverJars() {
		String ret = getRtc2Location();
		
		File sqlserverFile;
		
		if (ret != null) {
			if ( !ret.endsWith("/") ) {ret = ret + "/";}  //$NON-NLS-1$
			ret = ret + "sqlserver/sqljdbc.jar"; //$NON-NLS-1$
			sqlserverFile = new File(ret);
			if (sqlserverFile.exists()) {
				sqljdbcJarLocation = sqlserverFile.getAbsolutePath().replace('\\','/');
			} else {
				ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars();
				if (ret != null) {
					ret=ret.replace('\\','/');
					if ( !ret.endsWith("/") ) {ret = ret + "/";}  //$NON-NLS-1$
					ret = ret + "sqljdbc.jar"; //$NON-NLS-1$
					sqlserverFile = new File(ret);
					if (sqlserverFile.exists()) {
						sqljdbcJarLocation = sqlserverFile.getAbsolutePath().replace('\\','/');
					}
				}
			}
		}
		
		// This search runs independently of the block above, so sqljdbc4.jar is looked for in the
		// database jars folder even when rtc2Location is null.
		ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars();
		if (ret != null) {
			ret=ret.replace('\\','/');
			if ( !ret.endsWith("/") ) {ret = ret + "/";}  //$NON-NLS-1$
			ret = ret + "sqljdbc4.jar"; //$NON-NLS-1$
			File sqljdbc4File = new File(ret);
			if (sqljdbc4File.exists()) {
				sqljdbc4JarLocation = sqljdbc4File.getAbsolutePath().replace('\\','/');
			}
		}
	}
	
	/**
	 * Same search order as for SQL Server: ojdbc14.jar first under rtc2Location/oracle and then in
	 * the database jars folder, and ojdbc6.jar only in the database jars folder.
	 */
	private void searchOracleJars() {
		File ojdbc14File;
		String ret = getRtc2Location();
		if (ret != null) {
			if ( !ret.endsWith("/") ) {ret = ret + "/";}  //$NON-NLS-1$
			ret = ret + "oracle/ojdbc14.jar"; //$NON-NLS-1$
			ojdbc14File = new File(ret);
			if (ojdbc14File.exists()) {
				oracle14JarLocation = ojdbc14File.getAbsolutePath().replace('\\','/');
			} else {
				ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars();
				if (ret != null) {
					ret=ret.replace('\\','/');
					if ( !ret.endsWith("/") ) {ret = ret + "/";}  //$NON-NLS-1$
					ret = ret + "ojdbc14.jar"; //$NON-NLS-1$
					ojdbc14File = new File(ret);
					if (ojdbc14File.exists()) {
						oracle14JarLocation = ojdbc14File.getAbsolutePath().replace('\\','/');
					}
				}
			}
		}
		
		ret = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseJars();
		if (ret != null) {
			ret=ret.replace('\\','/');
			if ( !ret.endsWith("/") ) {ret = ret + "/";}  //$NON-NLS-1$
			ret = ret + "ojdbc6.jar"; //$NON-NLS-1$
			File ojdbc6File = new File(ret);
			if (ojdbc6File.exists()) {
				oracle6JarLocation = ojdbc6File.getAbsolutePath().replace('\\','/');
			}
		}
	}
	
	/**
	 * Sets com.ibm.team.repository.setup.completed.setup=true in the JTS configuration of the rtc4
	 * tree (step 25). RTCServer is given the install root, so /jazz/server is stripped first. The
	 * method returns true and advances the step in every case, then reports the change.
	 */
	private boolean fixJTS40TeamserverProperties() {
		boolean ret = false;
		
		RTCServer rtcServer = new RTCServer(createPathWithoutJazzServer(rtc4Location), jtsContextRoot, null, getLogAccessBean());
		
		rtcServer.setTeamserverProperty("com.ibm.team.repository.setup.completed.setup", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		ret = true;
		incrementStep();
		String message = "Updating " + createPathWithoutJazzServer(rtc4Location) + "/conf/" + jtsContextRoot + "/teamserver.properties " + //$NON-NLS-1$
				"com.ibm.team.repository.setup.completed.setup" + "=true"; //$NON-NLS-1$
		message = message.replace("\\","/");  //$NON-NLS-1$//$NON-NLS-2$
		if (progressMonitor != null) progressMonitor.println(message);
		if (logger != null) logger.info(
				MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
					new Object[] {message}));
		
		return ret;
	}
	
	/**
	 * Writes the JTS database connection properties from the JTS driver manager, plus the JTS
	 * webapp URL, into the JTS configuration of the rtc3 tree. This is step 13, between the export
	 * at step 11 and the JTS import at step 15, which uses the same rtc3 root and JTS context
	 * root.
	 */
	private boolean fixJTS30TeamserverProperties() {
		boolean ret = false;
		
		RTCServer rtcServer = new RTCServer(createPathWithoutJazzServer(rtc3Location), jtsContextRoot, null, getLogAccessBean());
		
		IRTCDriverManager driverManager=getJTSDriverManager();
		driverManager.setDatabaseTeamserverProperties(rtcServer);
		rtcServer.setTeamserverProperty("com.ibm.team.repository.server.webapp.url", jtsServerPathURL); //$NON-NLS-1$
		ret = true;
		incrementStep();
		String message = "Updating " + createPathWithoutJazzServer(rtc3Location) + "/conf/" + jtsContextRoot + "/teamserver.properties " + //$NON-NLS-1$
				"com.ibm.team.repository.server.webapp.url" + "=" + jtsServerPathURL; //$NON-NLS-1$
		message = message.replace("\\","/");  //$NON-NLS-1$//$NON-NLS-2$
		if (progressMonitor != null) progressMonitor.println(message);
		if (logger != null) logger.info(
				MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
					new Object[] {message}));
		
		return ret;
	}

	/**
	 * Step 4 works on the configuration folder that step 2 copied to the CCM context root in the
	 * rtc2 tree. It writes the CCM database properties and URL there and sets
	 * com.ibm.team.datawarehouse.db.automatic.setup=false. It returns true in every case.
	 */
	private boolean fixCCM20TeamserverProperties() {
		boolean ret = false;

		RTCServer rtcServer = new RTCServer(createPathWithoutJazzServer(rtc2Location), ccmContextRoot, null, getLogAccessBean());
		
		IRTCDriverManager driverManager=getCCMDriverManager();
		driverManager.setDatabaseTeamserverProperties(rtcServer);
		rtcServer.setTeamserverProperty("com.ibm.team.repository.server.webapp.url", rtcServerPathURL); //$NON-NLS-1$
		rtcServer.setTeamserverProperty("com.ibm.team.datawarehouse.db.automatic.setup", "false");
		ret = true;
		String message = "Updating " + rtc2Location + "/conf/" + "jazz/teamserver.properties " + //$NON-NLS-1$
				"com.ibm.team.repository.server.webapp.url" + "=" + rtcServerPathURL; //$NON-NLS-1$ //$NON-NLS-2$
		message = message.replace("\\","/");  //$NON-NLS-1$//$NON-NLS-2$
		if (progressMonitor != null) progressMonitor.println(message);
		if (logger != null) logger.info(
				MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
					new Object[] {message}));
		incrementStep();
		return ret;
	}

	/**
	 * A manager assigned through setCcmDriverManager takes precedence; otherwise the CCM manager
	 * is fetched from the database setup bean on each call. The public getCcmDriverManager returns
	 * only the field.
	 */
	private IRTCDriverManager getCCMDriverManager() {
		if (ccmDriverManager == null) {
			return (IRTCDriverManager)(getRamConfigurationBean().getDatabaseSetupBean().getDriverManagerRTC());
		} else {
			return ccmDriverManager;
		}
	}
	
	/**
	 * Same precedence as getCCMDriverManager, for the JTS manager.
	 */
	private IRTCDriverManager getJTSDriverManager() {
		if (jtsDriverManager == null) {
			return (IRTCDriverManager)(getRamConfigurationBean().getDatabaseSetupBean().getDriverManagerJTS());
		} else {
			return jtsDriverManager;
		}
	}
	
	/**
	 * Every helper that reaches the RAM configuration goes through here, so each one requires the
	 * bean passed to the constructor to be non-null.
	 */
	private RAMConfigurationBean getRamConfigurationBean() {
		return rtcConfigurationBean.getRamConfigurationBean();
	}
	
	/**
	 * Runs the reindex tool for CCM against the rtc3 tree (step 20). Like the other tool wrappers,
	 * success advances the step. A false result stores the tool output as the failure status, and
	 * an IOException or InterruptedException is stored with the exception. Either failure returns
	 * false and leaves the step counter unchanged.
	 */
	private boolean migrateCCMReindex30() {
		boolean ret = false;
		try
		{
			RepoToolsReindexCommand cmd = new RepoToolsReindexCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
			RepoToolsReindexCommand.RepoToolsReindexCommandOutput output = (RepoToolsReindexCommand.RepoToolsReindexCommandOutput)cmd.run();
			ret = output.reindex();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}

	/**
	 * Runs the rebuild-text-indices tool for CCM against the rtc3 tree (step 19). Results are
	 * handled as in migrateCCMReindex30.
	 */
	private boolean migrateCCMRebuildTextIndices30() {
		boolean ret = false;
		try
		{
			RepoToolsRebuildTextIndicesCommand cmd = new RepoToolsRebuildTextIndicesCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
			RepoToolsRebuildTextIndicesCommand.RepoToolsRebuildTextIndicesCommandOutput output = (RepoToolsRebuildTextIndicesCommand.RepoToolsRebuildTextIndicesCommandOutput)cmd.run();
			ret = output.rebuildTextIndices();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}
	
	/**
	 * Runs the user-mapping import tool with the rtc3 root and the CCM context root (step 17).
	 * Results are handled as in the other tool wrappers.
	 */
	private boolean migrateCCMImportUserMapping30() {
		boolean ret = false;
		try
		{
			RepoToolsMigration_ImportUserCommand cmd = new RepoToolsMigration_ImportUserCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
			RepoToolsMigration_ImportUserCommand.RepoToolsMigration_ImportUserCommandOutput output = (RepoToolsMigration_ImportUserCommand.RepoToolsMigration_ImportUserCommandOutput)cmd.run();
			ret = output.importUserMapping();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}

	/**
	 * Runs the JTS data import tool with the rtc3 root and the JTS context root (step 15). Unlike
	 * the neighbouring wrappers, it uses the JTS context root.
	 */
	private boolean migrateJTSImportJTSData30() {
		boolean ret = false;
		try
		{
			RepoToolsMigration_ImportJTSDataCommand cmd = new RepoToolsMigration_ImportJTSDataCommand(rtc3Location, javaInstallPath, jtsContextRoot, logger, progressMonitor);
			RepoToolsMigration_ImportJTSDataCommand.RepoToolsMigration_ImportJTSDataCommandOutput output = (RepoToolsMigration_ImportJTSDataCommand.RepoToolsMigration_ImportJTSDataCommandOutput)cmd.run();
			ret = output.importJTSData();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}

	/**
	 * Runs the JTS data export tool with the rtc3 root and the CCM context root (step 11). Unlike
	 * the other wrappers, a failed first run is retried.
	 */
	private boolean migrateCCMExportJTSData30() {
		boolean ret = false;
		try
		{
			RepoToolsMigration_ExportJTSDataCommand cmd = new RepoToolsMigration_ExportJTSDataCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
			RepoToolsMigration_ExportJTSDataCommand.RepoToolsMigration_ExportJTSDataCommandOutput output = (RepoToolsMigration_ExportJTSDataCommand.RepoToolsMigration_ExportJTSDataCommandOutput)cmd.run();
			ret = output.exportJTSData();
			if (ret) {
				incrementStep();
			} else {
				int retry = 1;
				int maxAttempts = 12;
				do			
				{
					// retry takes the values 1 to 11, and each wait is 60*retry in Utility.sleep's
					// units (60, 120 and so on up to 660), so the command runs at most 12 times in
					// all.
					Utility.sleep(60*retry);
					// The message takes retry and maxAttempts as its two arguments, for example 1
					// and 12 on the first retry.
					String message = MessageFormat.format(SetupMessages.getString("retry_exportJTSData",getLocale()), retry, maxAttempts);
					logger.info(
							MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
									new Object[] {message}));
					if (progressMonitor != null) progressMonitor.println(message);
					cmd = new RepoToolsMigration_ExportJTSDataCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
					output = (RepoToolsMigration_ExportJTSDataCommand.RepoToolsMigration_ExportJTSDataCommandOutput)cmd.run();
					ret = output.exportJTSData();
					if (ret) {
						incrementStep();
						break;
					}
					retry++;
				} while (retry < maxAttempts);
				// When every attempt fails, only this message is written and migrationStatus is
				// left as it was. If it is still OK, migrate later sets its generic check-the-logs
				// status.
				if (!ret) {
					String message = "Could not run the command : repotools-ramccm -migration_exportJTSData overwrite=yes teamserver.properties=conf/ramccm/teamserver.properties toFile=jtsData.tar"; //$NON-NLS-1$
					logger.info(message);
					if (progressMonitor != null) progressMonitor.println(message);
				}
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}

	/**
	 * Runs the add-tables tool for CCM in the rtc4 tree (step 30), the last real step.
	 */
	private boolean migrateCCMAddTables40() {
		boolean ret = false;
		try
		{
			RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(rtc4Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
			RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput)cmd.run();
			ret = output.addTables();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}

	/**
	 * Runs the add-tables tool for JTS in the rtc4 tree (step 29), before the CCM tables at step
	 * 30.
	 */
	private boolean migrateJTSAddTables40() {
		boolean ret = false;
		try
		{
			RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(rtc4Location, javaInstallPath, jtsContextRoot, logger, progressMonitor);
			RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput)cmd.run();
			ret = output.addTables();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}

	/**
	 * Runs the add-tables tool for CCM in the rtc3 tree (step 9), after the 3.0 driver jar has
	 * been copied at step 7.
	 */
	private boolean migrateCCMAddTables30() {
		boolean ret = false;
		try
		{
			RepoToolsAddTablesCommand cmd = new RepoToolsAddTablesCommand(rtc3Location, javaInstallPath, ccmContextRoot, logger, progressMonitor);
			RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput output = (RepoToolsAddTablesCommand.RepoToolsAddTablesCommandOutput)cmd.run();
			ret = output.addTables();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}
	
	/**
	 * Copies each non-directory file whose name starts with teamserver, in any case (for example
	 * teamserver.properties), from conf/<contextRoot> in the rtc3 tree to the same folder in the
	 * rtc4 tree. A missing source folder makes listFiles return null, which is treated as empty.
	 */
	private boolean copyCLM30PropertiesTo40(String contextRoot) {
		boolean ret = false;
		
		File srcFolder = new File(rtc3Location + "/conf/" + contextRoot); //$NON-NLS-1$ 
		File destFolder = new File(rtc4Location + "/conf/" + contextRoot); //$NON-NLS-1$
		File[] teamFiles = srcFolder.listFiles (new FileFilter() {
			public boolean accept(File file) {
				String fileName = file.getName();
				if (!file.isDirectory() && fileName.toLowerCase().startsWith("teamserver")) { //$NON-NLS-1$
					return true;
				} else {
					return false;
				}
			}
		});
		
		File destFile;
		for (File srcFile : (teamFiles != null ? teamFiles : new File[0]))
		{
			try {
				destFile = new File(destFolder, srcFile.getName());
				
				Utility.copyFile(srcFile, destFile);

				String message = "copy " + srcFile + " To " + destFile; //$NON-NLS-1$ //$NON-NLS-2$
				message = message.replace("\\","/");  //$NON-NLS-1$//$NON-NLS-2$
				if (progressMonitor != null) progressMonitor.println(message);
				if (logger != null) logger.info (
						MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
								new Object[] {message}));
				
				ret = true;
			} catch (IOException ioe) {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
						RAM_MIGRATION_ERROR,
						null,ioe));
			}
		}
	
		// The step advances if at least one file was copied. A failed copy is recorded in
		// migrationStatus but does not stop the remaining files, and with no files at all the
		// method returns false without a status.
		if (ret) {
			incrementStep();
		}
		return ret;
	}
	
	
	/**
	 * Copies the driver for the rtc4 tree (step 27): ojdbc6 for ORACLE into an oracle folder,
	 * sqljdbc4 for SQLSERVER into a sqlserver folder, keeping the jar's file name. Any other
	 * database type, DB2 included, needs no jar and counts as success. The location fields are
	 * read directly, so they must be set before migrate runs.
	 */
	private boolean copyDatabaseJarsTo40() {
		boolean ret = false;
		
		if ("ORACLE".equals(databaseType)) { //$NON-NLS-1$
			File srcFile = new File(oracle6JarLocation);
			File destFolder = new File(rtc4Location + "/oracle"); //$NON-NLS-1$
			if (!destFolder.exists()) {
				// mkdir creates only the last folder, so the rtc4 root itself has to exist
				// already.
				destFolder.mkdir();
			}
			File destFile = new File(destFolder, srcFile.getName());
			
			try {
				Utility.copyFile(srcFile, destFile);

				String message = "copy " + srcFile + " To " + destFile; //$NON-NLS-1$ //$NON-NLS-2$
				message = message.replace("\\","/");  //$NON-NLS-1$//$NON-NLS-2$
				if (progressMonitor != null) progressMonitor.println(message);
				if (logger != null) logger.info(
						MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
								new Object[] {message}));
				
				ret = true;
			} catch (IOException ioe) {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
						RAM_MIGRATION_ERROR,
						null,ioe));
			}
		} else if ("SQLSERVER".equals(databaseType)) { //$NON-NLS-1$
			File srcFile = new File(sqljdbc4JarLocation);
			File destFolder = new File(rtc4Location + "/sqlserver"); //$NON-NLS-1$
			if (!destFolder.exists()) {
				destFolder.mkdir();
			}
			File destFile = new File(destFolder, srcFile.getName());
			
			try {
				Utility.copyFile(srcFile, destFile);

				if (progressMonitor != null) progressMonitor.println("copy " + srcFile + " To " + destFile); //$NON-NLS-1$ //$NON-NLS-2$
					
				ret = true;
			} catch (IOException ioe) {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
						RAM_MIGRATION_ERROR,
						null,ioe));
			}
		} else {
			ret = true;
		}
		
		if (ret) {
			incrementStep();
		}
		return ret;
	}
	
	/**
	 * Copies the driver for the rtc3 tree (step 7): ojdbc14 for ORACLE, sqljdbc for SQLSERVER, and
	 * nothing for other types. It follows the same rules as copyDatabaseJarsTo40.
	 */
	private boolean copyDatabaseJarsTo30() {
		boolean ret = false;
		
		if ("ORACLE".equals(databaseType)) { //$NON-NLS-1$
			File srcFile = new File(oracle14JarLocation);
			File destFolder = new File(rtc3Location + "/oracle"); //$NON-NLS-1$
			if (!destFolder.exists()) {
				destFolder.mkdir();
			}
			File destFile = new File(destFolder, srcFile.getName());
			
			try {
				Utility.copyFile(srcFile, destFile);

				String message = "copy " + srcFile + " To " + destFile; //$NON-NLS-1$ //$NON-NLS-2$
				message = message.replace("\\","/");  //$NON-NLS-1$//$NON-NLS-2$
				if (progressMonitor != null) progressMonitor.println(message);
				if (logger != null) logger.info(
						MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
								new Object[] {message}));
				
				ret = true;
			} catch (IOException ioe) {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
						RAM_MIGRATION_ERROR,
						null,ioe));
			}
		} else if ("SQLSERVER".equals(databaseType)) { //$NON-NLS-1$
			File srcFile = new File(sqljdbcJarLocation);
			File destFolder = new File(rtc3Location + "/sqlserver"); //$NON-NLS-1$
			if (!destFolder.exists()) {
				destFolder.mkdir();
			}
			File destFile = new File(destFolder, srcFile.getName());
			
			try {
				Utility.copyFile(srcFile, destFile);

				if (progressMonitor != null) progressMonitor.println("copy " + srcFile + " To " + destFile); //$NON-NLS-1$ //$NON-NLS-2$
					
				ret = true;
			} catch (IOException ioe) {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
						RAM_MIGRATION_ERROR,
						null,ioe));
			}
		} else {
			ret = true;
		}
		
		if (ret) {
			incrementStep();
		}
		return ret;
	}

	/**
	 * Runs the configuration-file update tool, given the rtc2 and rtc3 roots and both context
	 * roots (step 5). Results are handled as in the other tool wrappers.
	 */
	private boolean migrateCCM20PropertiesTo30() {
		boolean ret = false;
		
		try
		{
			RepoToolsMigration_CCM_UpdateConfigurationFilesCommand cmd = new RepoToolsMigration_CCM_UpdateConfigurationFilesCommand(rtc2Location, rtc3Location, javaInstallPath, ccmContextRoot, jtsContextRoot, logger, progressMonitor);
			RepoToolsMigration_CCM_UpdateConfigurationFilesCommand.RepoToolsMigration_CCM_UpdateConfigurationFilesCommandOutput output = (RepoToolsMigration_CCM_UpdateConfigurationFilesCommand.RepoToolsMigration_CCM_UpdateConfigurationFilesCommandOutput)cmd.run();
			ret = output.migrate();
			if (ret) {
				incrementStep();
			} else {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
							RAM_MIGRATION_ERROR,
							output.getOutput()));
			}
		} catch (IOException ioe) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ioe));
		} catch (InterruptedException ie) {
			setMigrationStatus(getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,ie));
		}
		
		return ret;
	}
	
	/**
	 * Copies the configuration folder of the rtc2 tree to conf/<ccm context root> in the same tree
	 * (step 2). The source is conf/ramjazz, or conf/jazz when that is absent. If neither exists,
	 * the method returns false without setting a status, so migrate stops and reports its generic
	 * check-the-logs status.
	 */
	private boolean copyRamJazz20RamCCM20() {
		boolean ret = false;
		
		String location = rtc2Location;
		File srcFolder = new File(location + "/conf/ramjazz"); //$NON-NLS-1$
		if (!srcFolder.exists()) {
			srcFolder = new File(location + "/conf/jazz"); //$NON-NLS-1$
		}
		
		if (srcFolder.exists()) {
			File destFolder = new File(location + "/conf/" + ccmContextRoot); //$NON-NLS-1$
			
			try {
				Utility.copyDirectory(srcFolder, destFolder);
				ret = true;
				
				String message = "copy " + srcFolder + " To " + destFolder;
				message = message.replace("\\","/");  //$NON-NLS-1$//$NON-NLS-2$
				if (progressMonitor != null) progressMonitor.println(message);
				if (logger != null) logger.info(
						MessageFormat.format(LogMessages.getString("info_Message_RAM"), //$NON-NLS-1$
								new Object[] {message}));
				incrementStep();
			} catch (IOException ioe) {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
						RAM_MIGRATION_ERROR,
						null,ioe));
			}
		}
		
		return ret;
	}

	/**
	 * Turns a root such as C:/RTC4/jazz/server into C:/RTC4 for RTCServer; other paths pass
	 * through unchanged. The path must not be null.
	 */
	private String createPathWithoutJazzServer(String path) {
		if (path.endsWith("/jazz/server")) {
			path = path.substring(0, path.length() - "/jazz/server".length()); //$NON-NLS-1$
		}
		return path;
	}
	
	/**
	 * Driver method for standalone testing
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// The null bean skips init, so every setting is assigned straight to the fields. The two
		// DB2 managers are set so that the driver manager getters return them without consulting a
		// configuration bean.
		MigrateRTC2ToCLM4Operation op = new MigrateRTC2ToCLM4Operation(null);
		
		op.statusFileLocation = "C:/temp/rtcmig/rtc2To4Migration.txt"; //$NON-NLS-1$
		op.logger = createLogger();
		op.javaInstallPath = "C:/ram/setupAssistant/ewas/java"; //$NON-NLS-1$
		op.ccmContextRoot = "ramccm"; //$NON-NLS-1$
		op.jtsContextRoot = "ramjts"; //$NON-NLS-1$
		op.rtcServerPathURL = "https://rtc-host.example:9443/ramccm"; //$NON-NLS-1$
		op.jtsServerPathURL = "https://rtc-host.example:9443/ramjts"; //$NON-NLS-1$
		op.rtc2Location = "C:/ram/setupAssistant/ewas/profiles/profile1/config/cells/etkCell/RTC/server1/v2002iFix6/jazz/server"; //$NON-NLS-1$
		op.rtc3Location = "C:/ram/setupAssistant/ewas/profiles/profile1/config/cells/etkCell/RTC/server1/v3013/jazz/server"; //$NON-NLS-1$
		op.rtc4Location = "C:/ram/setupAssistant/ewas/profiles/profile1/config/cells/etkCell/RTC/server1/v40RC3/jazz/server"; //$NON-NLS-1$
		op.oracle14JarLocation = "C:/temp/rtcmig/ojdbc14.jar"; //$NON-NLS-1$
		op.oracle6JarLocation = "C:\\ram\\files\\oracle\\fakeoracle\\ojdbc6.jar"; //$NON-NLS-1$
		op.sqljdbcJarLocation = "C:/ram/files/sqlserver/sqlserver_3.0/sqljdbc.jar"; //$NON-NLS-1$
		op.sqljdbc4JarLocation = "C:/ram/files/sqlserver/sqlserver_3.0/sqljdbc4.jar"; //$NON-NLS-1$
		
		op.databaseType = "DB2"; //$NON-NLS-1$
		RTCDB2UDBDriverManager ccmDb2Manager = new RTCDB2UDBDriverManager();
		ccmDb2Manager.setDatabaseHost("rtc-host.example"); //$NON-NLS-1$
		ccmDb2Manager.setDatabasePort("50000"); //$NON-NLS-1$
		ccmDb2Manager.setDatabaseName("RTCDB2"); //$NON-NLS-1$
		ccmDb2Manager.setDatabaseUserID("db2admin"); //$NON-NLS-1$
		ccmDb2Manager.setDatabasePassword("<password>"); //$NON-NLS-1$
		op.ccmDriverManager = ccmDb2Manager;
		
		RTCDB2UDBDriverManager jtsDb2Manager = new RTCDB2UDBDriverManager();
		jtsDb2Manager.setDatabaseHost("rtc-host.example"); //$NON-NLS-1$
		jtsDb2Manager.setDatabasePort("50000"); //$NON-NLS-1$
		jtsDb2Manager.setDatabaseName("JTSDB2"); //$NON-NLS-1$
		jtsDb2Manager.setDatabaseUserID("db2admin"); //$NON-NLS-1$
		jtsDb2Manager.setDatabasePassword("<password>"); //$NON-NLS-1$
		op.jtsDriverManager = jtsDb2Manager;
		op.migrate();
		
	}
	
	/**
	 * Builds an INFO-level log4j logger writing to a rolling file. Each line holds a timestamp,
	 * the level padded to five characters, the nested diagnostic context padded to three, then the
	 * message.
	 */
	private static Logger createLogger() {
		Logger serverSetupLogger = null;
		if (serverSetupLogger == null) {
			serverSetupLogger = Logger.getLogger("com.ibm.ram.repository.setup.web"); //$NON-NLS-1$
		}
		
		PatternLayout layout = new PatternLayout("%d{"  //$NON-NLS-1$
		        + LogEntry.DATE_TIME_FORMAT_PATTERN + "} %-5p %3x %m%n"); //$NON-NLS-1$
		RollingFileAppender appender = null;
		try {
		  appender = new RollingFileAppender(layout,"C:/temp/rtcmig/test.log"); //$NON-NLS-1$
		  appender.setName("ServerSetupFileAppender"); //$NON-NLS-1$
		} catch(Exception e) {
		}
		serverSetupLogger.addAppender(appender);
		serverSetupLogger.setLevel(Level.INFO);
		
		return serverSetupLogger;
	}
	
	/**
	 * Get the servlet response, or null when run from the command line.
	 */
	public ServletResponse getResponse()
	{
		return response;
	}
	
	/**
	 * @see IReportProgress#write(java.lang.String)
	 */
    public void write(String str) {
        // Sends the text to the servlet response and flushes it, so the page shows progress while
        // migrate is still running. The text is then echoed to standard out without a newline and
        // appended unchanged to the progress buffer.
        if (getResponse() != null) {
            try {
               getResponse().getWriter().println(str);
               getResponse().flushBuffer();
               getResponse().getWriter().flush();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        System.out.print(str);
        if (progressDetailsBuffer != null) {
        	progressDetailsBuffer.append(str);
        }
    }
    
	/**
	 * @see IReportProgress#println(java.lang.String)
	 */
    public void println(String str) {
        // Follows the text with an HTML line break in both the response and the buffer, so
        // getProgressDetails returns HTML, while standard out gets the plain line.
        if (getResponse() != null) {
            try {
            	PrintWriter writer = getResponse().getWriter();
            	if (writer != null) {
            		writer.println(str);
            		writer.println("<br>");  //$NON-NLS-1$  	
            		getResponse().flushBuffer();
            		writer.flush();
            	}
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        System.out.println(str);
        if (progressDetailsBuffer != null) {
        	progressDetailsBuffer.append(str);
			progressDetailsBuffer.append("<br>");  //$NON-NLS-1$
		}
    }


	public void printlnError(String errorMessage) {
		// MessageFormat treats the single quotes as quoting, so the pattern yields <FONT
		// COLOR=red>text</FONT>. The error text replaces {0} without any quote processing.
		String errorMessageFormat = "<FONT COLOR=\'red\'>{0}</FONT>"; //$NON-NLS-1$
		errorMessage = MessageFormat.format(errorMessageFormat, new Object[] {
						errorMessage });
		println(errorMessage);
	}
	
	/**
	 * @see IReportProgress#println()
	 */
    public void println() {
        // Writes only a newline to the response and a <br> to the buffer; nothing goes to standard
        // out.
        if (getResponse() != null) {
            try {
            	PrintWriter writer = getResponse().getWriter();
				if (writer != null) {
					writer.println();
					getResponse().flushBuffer();
					writer.flush();
				}
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        if (progressDetailsBuffer != null) {
        	progressDetailsBuffer.append("<br>");  //$NON-NLS-1$
		}
    }


    /**
     * Return current details of the migration progress
     */
    public String getProgressDetails()
    {
        return progressDetailsBuffer.toString();
    }
    
    /**
     * Replaces the buffer rather than appending to it; a null detail leaves it empty.
     */
    public void setProgressDetails(String detail)
    {
        progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$
        if (detail != null) {
        	progressDetailsBuffer.append(detail);
        }
    }
    
	/**
	 * Runs the steps in a fixed order, each guarded by the number read from the status file just
	 * before it. A step that succeeds writes the next number, so the next guard matches. A step
	 * that fails leaves the number unchanged, every later guard then fails, and ret stays false.
	 * Example: if step 9 fails, the file keeps 9, steps 10 to 31 are skipped, and the next call
	 * starts again with migrateCCMAddTables30.
	 */
	public boolean migrate() {
		progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$
		progressIndicator = 2;
		migrateSuccess = false;
		migrationStatus = Status.OK_STATUS;
		boolean ret = false;
		int step = -1;
		step = getNextStep();
		if (step == 0) { checkRTC_JAZZTMPSPACE(); }
		step = getNextStep();
		// fixPermissionsInRTC234 takes its own step number each time it appears, so a resumed run
		// repeats a permission pass only if that pass had not yet advanced the counter.
		if (step == 1) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 2) { copyRamJazz20RamCCM20(); }
		step = getNextStep();
		if (step == 3) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 4) { fixCCM20TeamserverProperties(); }
		step = getNextStep();
		if (step == 5) { migrateCCM20PropertiesTo30(); }
		step = getNextStep();
		if (step == 6) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 7) { copyDatabaseJarsTo30(); }
		step = getNextStep();
		if (step == 8) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 9) { migrateCCMAddTables30(); }
		step = getNextStep();
		if (step == 10) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 11) { migrateCCMExportJTSData30(); }
		step = getNextStep();
		if (step == 12) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 13) { fixJTS30TeamserverProperties(); }
		step = getNextStep();
		if (step == 14) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 15) { migrateJTSImportJTSData30(); }
		step = getNextStep();
		if (step == 16) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 17) { migrateCCMImportUserMapping30(); }
		step = getNextStep();
		if (step == 18) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 19) { migrateCCMRebuildTextIndices30(); }
		step = getNextStep();
		if (step == 20) { migrateCCMReindex30(); } 
		step = getNextStep();
		if (step == 21) { fixPermissionsInRTC234(); }
		step = getNextStep();
		// Steps 22 and 23 copy the JTS and then the CCM teamserver files from the rtc3 tree to the
		// rtc4 tree, before step 25 sets a property in the rtc4 JTS configuration.
		if (step == 22) { copyCLM30PropertiesTo40(jtsContextRoot); }
		step = getNextStep();
		if (step == 23) { copyCLM30PropertiesTo40(ccmContextRoot); }
		step = getNextStep();
		if (step == 24) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 25) { fixJTS40TeamserverProperties(); }
		step = getNextStep();
		if (step == 26) { fixPermissionsInRTC234(); }
		step = getNextStep();
		if (step == 27) { copyDatabaseJarsTo40(); }
		step = getNextStep();
		if (step == 28) { fixPermissionsInRTC234(); } 
		step = getNextStep();
		if (step == 29) { migrateJTSAddTables40(); }
		step = getNextStep();
		if (step == 30) { migrateCCMAddTables40(); }
		step = getNextStep();
		// Step 31 is reached only after the 31 earlier steps have each advanced the counter, in
		// this run or an earlier one.
		if (step == 31) { ret = true; }
		if (ret) {
			migrateSuccess = true;
			// Once the status file is gone, getNextStep returns 0, so a later migrate would start
			// again from step 0.
			deleteStep();
			
			// On success, the RTC and JTS server objects on the RTC configuration bean are set to
			// null and then fetched again, and the teamserver properties of the fetched objects
			// are written. The server URLs become persistent properties, and the RTC and JTS
			// schema and migration statuses are cleared.
			getRamConfigurationBean().getRtcConfigurationBean().setRTCServer(null);
			getRamConfigurationBean().getRtcConfigurationBean().setJTSServer(null);
			getRamConfigurationBean().getRtcConfigurationBean().getRtcServer().getTeamserverProperties().writeProperties();
			getRamConfigurationBean().getRtcConfigurationBean().getJtsServer().getTeamserverProperties().writeProperties();
			getRamConfigurationBean().getDatabaseSetupBean().setMigrateRTCDatabase(true);
			getRamConfigurationBean().setPersistentProperty("com.ibm.ram.rtc.path", getRtcServerPathURL()); //$NON-NLS-1$
			getRamConfigurationBean().setPersistentProperty("com.ibm.ram.repository.setup.web.jts.path", getJtsServerPathURL()); //$NON-NLS-1$
			getRamConfigurationBean().getDatabaseSetupBean().writeRTCConfigurationProperties(getLogger());
			getRamConfigurationBean().getDatabaseSetupBean().setRTCDBSchemaStatus(null);
			getRamConfigurationBean().getDatabaseSetupBean().setRTCDBMigrationStatus(null);
			getRamConfigurationBean().getDatabaseSetupBean().setJTSDBSchemaStatus(null);
		} else {
			// A failure that recorded no status, such as a missing source folder at step 2 or
			// exhausted export retries, still leaves a non-OK status for the caller.
			if (getMigrationStatus().isOK() ) {
				setMigrationStatus(getLogAccessBean().getStatus(4, 
						RAM_MIGRATION_ERROR,
						SetupMessages.getString("rtc_migrate_check_logs",getLocale()))); //$NON-NLS-1$
			
			}
		}
		// Set to 100 whether or not the run succeeded; callers tell the outcome from the return
		// value, isMigrateSuccess or getMigrationStatus.
		progressIndicator = 100;
		return ret;
	}
	
	/**
	 * Step 0. On DB2 only, it asks the database setup bean for the RTC_JAZZTMPSPACE status and,
	 * when that is an error, has the bean create it. The step advances unless the creation returns
	 * a non-OK status; other database types advance straight away.
	 */
	private void checkRTC_JAZZTMPSPACE() {
		boolean ret = true;
		if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
			IStatus status = null;
			if (getRamConfigurationBean().getDatabaseSetupBean().getRTC_JAZZTMPSPACE_Status().isError()) {
				status = getRamConfigurationBean().getDatabaseSetupBean().createRTC_JAZZTMPSPACE();
				if (!status.isOK()) {
					ret = false;
					setMigrationStatus(status);
				}
			}
		}
		if (ret) {
			incrementStep();
		}
	}
	
	/**
	 * Runs RTCUnixChmodCommand on the rtc2, rtc3 and rtc4 roots in that order, stopping at the
	 * first exception. The step advances only when all three succeed; otherwise the wrapped
	 * exception becomes the migration status. The commands report progress to this object.
	 */
	private boolean fixPermissionsInRTC234() {
		boolean ret = false;
		IStatus status = Status.OK_STATUS;
		RTCUnixChmodCommand command = null;
		try
    	{
    		command = new RTCUnixChmodCommand(getRtc2Location(), getLogger(), this );
    		command.run();
    	}
    	catch (Exception e)
    	{
    		status = getLogAccessBean().getStatus(4, 
					RAM_MIGRATION_ERROR,
					null,e);
    	}
		if (status.isOK()) {
    		try
        	{
        		command = new RTCUnixChmodCommand(getRtc3Location(), getLogger(), this );
        		command.run();
        	}
        	catch (Exception e)
        	{
        		status = getLogAccessBean().getStatus(4, 
    					RAM_MIGRATION_ERROR,
    					null,e);
        	}
		}
		if (status.isOK()) {
    		try
        	{
        		command = new RTCUnixChmodCommand(getRtc4Location(), getLogger(), this );
        		command.run();
        	}
        	catch (Exception e)
        	{
        		status = getLogAccessBean().getStatus(4, 
    					RAM_MIGRATION_ERROR,
    					null,e);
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
	 * Reads every line of the status file and parses each as an integer. Example: a file holding
	 * 12 returns 12, so migrate runs step 12 next, and a file that does not exist yields 0 because
	 * nothing was read.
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
			// missing or unreadable status file: keep the last step read
		} finally {
			try {
				if (in != null) {in.close();}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * Reads the first line of the status file, adds one, and rewrites the file with the new number
	 * and a CRLF, also setting progressIndicator to three times that number. Example: a file
	 * holding 7 becomes 8, with progressIndicator 24; with no file, the first call writes 1.
	 * Errors are printed and swallowed.
	 */
	private int incrementStep() {
		int ret = 0;
		try {
			File migrationFile = new File(statusFileLocation);
			if (migrationFile.exists()) {
				FileInputStream in = null;
				try {
					in = new FileInputStream(migrationFile);
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String strLine;
				    strLine = br.readLine();
			    	ret = Integer.parseInt(strLine);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
			
			// FileWriter truncates the file, so after a successful write it holds a single number.
			BufferedWriter br = new BufferedWriter(new FileWriter(migrationFile));
			ret++;
			progressIndicator = 3*ret;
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
			Utility.deleteDirectory(migrationFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Names only the jars that are copied into the rtc3 tree. DB2 and any other type get an empty
	 * array.
	 */
	public String[] getStandardJarNames() {
		if ("ORACLE".equals(databaseType)) { //$NON-NLS-1$
			return new String[] {
				"ojdbc14.jar"}; //$NON-NLS-1$
		} else if ("SQLSERVER".equals(databaseType)) { //$NON-NLS-1$
			return new String[] {
				"sqljdbc.jar"}; //$NON-NLS-1$
		}
		return new String[0];
	}

	public String getRtc2Location() {
		return rtc2Location;
	}

	/**
	 * Normalises to forward slashes and drops one trailing slash: C:\RTC2\jazz\server\ becomes
	 * C:/RTC2/jazz/server. A null value is stored as is.
	 */
	public void setRtc2Location(String rtc2Location) {
		this.rtc2Location = rtc2Location;
		if (rtc2Location != null) {
			this.rtc2Location = rtc2Location.replace('\\','/');
			if (this.rtc2Location.endsWith("/")) {
				this.rtc2Location = this.rtc2Location.substring(0, this.rtc2Location.length()-1);
			}
		}
	}

	public String getRtc3Location() {
		return rtc3Location;
	}

	/**
	 * Same normalisation as setRtc2Location.
	 */
	public void setRtc3Location(String rtc3Location) {
		this.rtc3Location = rtc3Location;
		if (rtc3Location != null) {
			this.rtc3Location = rtc3Location.replace('\\','/');
			if (this.rtc3Location.endsWith("/")) {
				this.rtc3Location = this.rtc3Location.substring(0, this.rtc3Location.length()-1);
			}
		}
	}

	public String getRtc4Location() {
		return rtc4Location;
	}

	/**
	 * Same normalisation as setRtc2Location.
	 */
	public void setRtc4Location(String rtc4Location) {
		this.rtc4Location = rtc4Location;
		if (rtc4Location != null) {
			this.rtc4Location = rtc4Location.replace('\\','/');
			if (this.rtc4Location.endsWith("/")) {
				this.rtc4Location = this.rtc4Location.substring(0, this.rtc4Location.length()-1);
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
	 * When the field is null, this calls searchOracleJars, which looks for both Oracle jars. The
	 * result is still null when no ojdbc14.jar is found.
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

	/**
	 * Same lazy search as getOracle14JarLocation, here for ojdbc6.jar.
	 */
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
	 * When the field is null, this calls searchSqlserverJars, which looks for both SQL Server
	 * jars. The result is still null when no sqljdbc.jar is found.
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

	/**
	 * Same lazy search as getSqljdbcJarLocation, here for sqljdbc4.jar.
	 */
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
	 * Copies only the parameters present in the map set through setParameterMap and leaves other
	 * settings as they were; without a map it does nothing. Locations pass through the setters and
	 * are normalised. The database type, context roots and Java path are never taken from the
	 * request.
	 */
	public void initializePropertiesFromRequest() {
		
		if (parameterMap != null) {
			if (RequestHelper.containsKey(parameterMap, "rtc2Location") ) { setRtc2Location(RequestHelper.getParameter(parameterMap, "rtc2Location")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "rtc3Location") ) { setRtc3Location(RequestHelper.getParameter(parameterMap, "rtc3Location")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "rtc4Location") ) { setRtc4Location(RequestHelper.getParameter(parameterMap, "rtc4Location")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "rtcServerPathURL") ) { setRtcServerPathURL(RequestHelper.getParameter(parameterMap, "rtcServerPathURL")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "jtsServerPathURL") ) { setJtsServerPathURL(RequestHelper.getParameter(parameterMap, "jtsServerPathURL")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "oracle14JarLocation") ) { setOracle14JarLocation(RequestHelper.getParameter(parameterMap, "oracle14JarLocation")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "oracle6JarLocation") ) { setOracle6JarLocation(RequestHelper.getParameter(parameterMap, "oracle6JarLocation")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "sqljdbcJarLocation") ) { setSqljdbcJarLocation(RequestHelper.getParameter(parameterMap, "sqljdbcJarLocation")); } //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "sqljdbc4JarLocation") ) { setSqljdbc4JarLocation(RequestHelper.getParameter(parameterMap, "sqljdbc4JarLocation")); } //$NON-NLS-1$
		}
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}
	
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}
	
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}
	
	/**
	 * Checks in order: each of the three roots is non-empty and exists, each server URL is
	 * non-empty and ends with its context root (for example .../ramccm for ramccm), then the
	 * driver jars for the database type. The first failed check decides the returned status. DB2
	 * needs no jars, and a type other than DB2, ORACLE or SQLSERVER keeps the initial
	 * ERROR_STATUS.
	 */
	public IStatus getConfigurationStatus() {
		IStatus configurationStatus = Status.ERROR_STATUS;
		
		if ( Utility.isEmptyString(rtc2Location) || !Utility.isFileExists(rtc2Location) ) {
			configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
					MessageFormat.format(SetupMessages.getString("rtc2_install_path_notNull", getLocale()), new Object[]{})); //$NON-NLS-1$	
		} else if ( Utility.isEmptyString(rtc3Location) || !Utility.isFileExists(rtc3Location) ) {
			configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
					MessageFormat.format(SetupMessages.getString("rtc3_install_path_notNull", getLocale()), new Object[]{})); //$NON-NLS-1$		
		} else if ( Utility.isEmptyString(rtc4Location) || !Utility.isFileExists(rtc4Location) ) {
			configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
					MessageFormat.format(SetupMessages.getString("rtc4_install_path_notNull", getLocale()), new Object[]{})); //$NON-NLS-1$
		} else if ( Utility.isEmptyString(rtcServerPathURL) || !rtcServerPathURL.endsWith(ccmContextRoot) ){
			configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
					MessageFormat.format(SetupMessages.getString("rtcServerPath_notNull", getLocale()), new Object[]{})); //$NON-NLS-1$
		} else if ( Utility.isEmptyString(jtsServerPathURL) || !jtsServerPathURL.endsWith(jtsContextRoot) ){
			configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
					MessageFormat.format(SetupMessages.getString("jtsServerPath_notNull", getLocale()), new Object[]{})); //$NON-NLS-1$
		} else if ("DB2".equals(databaseType)) { //$NON-NLS-1$
			configurationStatus = Status.OK_STATUS;
		} else if ("ORACLE".equals(databaseType)) { //$NON-NLS-1$
			// Both Oracle locations are required because steps 7 and 27 each copy one of them.
			// Only emptiness is checked here, not whether the file exists.
			if (Utility.isEmptyString(oracle14JarLocation)) {
				configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
						MessageFormat.format(SetupMessages.getString("oracle14JarLocation_notNull", //$NON-NLS-1$
								getLocale()), new Object[]{})); 
			} else if (Utility.isEmptyString(oracle6JarLocation)) {
				configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
						MessageFormat.format(SetupMessages.getString("oracle6JarLocation_notNull", //$NON-NLS-1$
								getLocale()), new Object[]{})); 
			} else {
				configurationStatus = Status.OK_STATUS;
			}
		} else if ("SQLSERVER".equals(databaseType)) { //$NON-NLS-1$
			// Same rule as for Oracle: sqljdbc serves step 7 and sqljdbc4 serves step 27.
			if (Utility.isEmptyString(sqljdbcJarLocation)) {
				configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
						MessageFormat.format(SetupMessages.getString("sqljdbcJarLocation_notNull", //$NON-NLS-1$
								getLocale()), new Object[]{})); 
			} else if (Utility.isEmptyString(sqljdbc4JarLocation)) {
				configurationStatus = getLogAccessBean().getStatus(4,"rtc_config_connection_error", //$NON-NLS-1$
						MessageFormat.format(SetupMessages.getString("sqljdbc4JarLocation_notNull", //$NON-NLS-1$
								getLocale()), new Object[]{})); 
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

	public boolean isMigrateSuccess() {
		return migrateSuccess;
	}

	/**
	 * Each call replaces the previous status, so after several failures only the latest one is
	 * kept.
	 */
	public void setMigrationStatus(IStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	public IStatus getMigrationStatus() {
		return migrationStatus;
	}

}
