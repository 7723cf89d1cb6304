package com.ibm.ram.repository.security;

import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.sdo.DBPopulateUtil;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Class containing tools for doing work on the database from the console
 *
 */
public class DBTools {

	/** Logger instance to use for logging */
	private static Logger logger = Logger.getLogger(DBTools.class);

	/**
	 * Find the correct (folder) path for the filepath parameter with database type appended
	 * @param filepath the name of the file whose path to use as the basis
	 *
	 * @return the name of the database specific filepath
	 */
	public static String getDataBaseTypeFileName(String filepath) {

		switch(RAMSchemaAccess.getDBType()) {
			case db2:
			case derby:
				int ext = filepath.lastIndexOf('.');
				if(ext == -1) {
					// Derby shares the db2 folder and suffix. The suffix goes before the last dot.
					// For example, "/populate.sql" on Oracle becomes
					// "/Oracle/populate_Oracle.sql", and "/populate" becomes
					// "/Oracle/populate_Oracle".
					return "/db2" + filepath + "_DB2";
				}
				else
					return "/db2" + filepath.substring(0,ext) + "_DB2" + filepath.substring(ext);
			case oracle:
				ext = filepath.lastIndexOf('.');
				if(ext == -1) {
					return "/Oracle" + filepath + "_Oracle";
				}
				else
					return "/Oracle" + filepath.substring(0,ext) + "_Oracle" + filepath.substring(ext);
			case sqlServer:
				ext = filepath.lastIndexOf('.');
				if(ext == -1) {
					return "/SQLServer" + filepath + "_SQLServer";
				}
				else
					return "/SQLServer" + filepath.substring(0,ext) + "_SQLServer" + filepath.substring(ext);
			}
			// Database types not listed above get the path back unchanged.
			return filepath;
	}

	/**
	 * Clears and repopulates the database, then clears the persistent storage and repopulates it with
	 * the content found at assets
	 *
	 * @param user The <code>IUser</code> from which the request is coming
	 * @param sqlFile The <code>InputStream</code> from which the sql comes
	 * @param assets The <code>URL</code> of the assets to include in the embedded database
	 * @return true if the database was successfully reset. False otherwise.
	 */
	public static boolean resetDatabase(IUser user, InputStream sqlFile, URL assets) {

		boolean retVal = true;
		SecurityManager security = SecurityManager.getManager();
		if(user.isEntitled(security.getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
			try {
				// These three values are read before the populate and written back after it. This
				// way they keep their pre-reset values whatever the SQL script stores.
				String ramFolderString = ConfigurationManager.getInstance().getProperty("com.ibm.ram.local.folder");
				String persistFolderString = ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.folder");
				String persistTypeString = ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.type");

				// The script is read into memory so that a retry can read it from the start.
				byte[] sql = IOUtils.toByteArray(sqlFile);

				try {
					DBPopulateUtil.populate(new InputStreamReader(new ByteArrayInputStream(sql)),null,IRepositoryAccess.FACTORY.getInstance());
				} catch (DBPopulateUtil.TryAgainException e) {
					// retry the populate once
					logger.warn("Failed a populate. Now trying again. Due to " + e.getMessage());
					// Only one retry is made. A second TryAgainException reaches the outer catch,
					// and the method returns false.
					DBPopulateUtil.populate(new InputStreamReader(new ByteArrayInputStream(sql)),null,IRepositoryAccess.FACTORY.getInstance());
					logger.warn("Populate try again was successful.");
				}

				ConfigurationManager.getInstance().setProperty(user, "com.ibm.ram.persist.type", persistTypeString);
				ConfigurationManager.getInstance().setProperty(user, "com.ibm.ram.persist.folder", persistFolderString);
				ConfigurationManager.getInstance().setProperty(user, "com.ibm.ram.local.folder", ramFolderString);
				File ramFolder = StorageAccess.getRAMFolder();
				File[] files = ramFolder.listFiles();

				for (int i = 0; i < files.length; i ++) {
					String fileName = files[i].getName();
					// Only the RAMTempFolder directory is removed here. It is recreated empty
					// below.
					if (fileName.equals("RAMTempFolder") && files[i].isDirectory()) {
						deleteNonEmptyDirectoryContents(files[i]);
						files[i].delete();
					}
				}
				File RAMTempFolder = StorageAccess.getRAMTempFolder();
				if(!RAMTempFolder.exists()) {
					RAMTempFolder.mkdir();
				}

				StorageAccess.cleanupPersistantStorage();

				// The file part of a URL is percent-encoded, so it is decoded to get a filesystem
				// path. For example, "%20" becomes a space.
				File milestoneAssets = new File(URLDecoder.decode(assets.getFile(), "UTF-8"));
				DBTools.copyDirectory(milestoneAssets, StorageAccess.getRAMPersistenceFolder());

				security.clearCache();
				RepositorySessionHandler.getRepositorySessionHandler().getCache().invalidateCache();

				// Perform buildIndex using code from buildIndex method below
				ActivityManager.getInstance().recordActivity(190, null, null, user, 0, null, null);
				ActivityManager.getInstance().recordActivity(191, null, null, user, 0, null, null);
				ActivityManager.getInstance().recordActivity(192, null, null, user, 0, null, null);
				ActivityManager.getInstance().recordActivity(193, null, null, user, 0, null, null);

			} catch (Exception e) {
				// Steps completed before the failure are not rolled back.
				retVal = false;
				logger.error("Error attempting to reset the database",e);
			} finally {
				try {
					// The stream is closed on every path for an entitled user. When the
					// entitlement check fails, it is left open for the caller.
					sqlFile.close();
				} catch (IOException e) {
					// Nothing to be done
				}
			}
		} else {
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Recursively deletes the contents of a directory, leaving the directory itself
	 * @param file the directory whose contents to delete
	 */
	private static void deleteNonEmptyDirectoryContents(File file) {

		if(!file.exists() || !file.isDirectory()) {
			return;
		}
		File[] temp=file.listFiles();
		for(int i=0;i<temp.length;i++) {
			if(temp[i].isDirectory()) {
				// Contents are emptied first because File.delete does not remove a non-empty
				// directory. The result of delete is not checked.
				if(temp[i].listFiles().length > 0) {
					deleteNonEmptyDirectoryContents(temp[i]);
				}
			}
			temp[i].delete();
		}
	}

	/**
	 * Copies a file or directory to a new location
	 * @param source the <code>File</code> to copy
	 * @param  target <code>File</code> to which to copy the source
	 * @throws IOException if content copying failed.
	 */
	private static void copyDirectory(File source, File target) throws IOException {

		if (source.isDirectory()) {
			if (!target.exists()) {
				// mkdir creates only the last path element, so the parent of the target must
				// already exist.
				target.mkdir();
			}
			String[] subDirs = source.list();
			for (int i = 0; i < subDirs.length; i++) {
				copyDirectory(new File(source, subDirs[i]), new File(target, subDirs[i]));
			}
		}
		else {
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[1024];
					int length;
					while ((length = in.read(buffer)) > 0){
						out.write(buffer, 0, length);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}

	/**
	 * tells the SecurityManager to clear its caches as well as
	 * asking the ActivityManager to dispatch a build index for all parts
	 * @param user the <code>IUser</code> from which the request is coming
	 */
	public static void buildIndex(IUser user) {
		// Unlike resetDatabase, a user without the entitlement gets an exception here rather than
		// a false result.
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(),Entitlement.ADMIN_LITERAL);
		// Clear the cached info
		SecurityManager.getManager().clearCache();
		// Request the index builds
		ActivityManager.getInstance().recordActivity(190, null, null, user, 0, null, null);
		ActivityManager.getInstance().recordActivity(191, null, null, user, 0, null, null);
		ActivityManager.getInstance().recordActivity(192, null, null, user, 0, null, null);
		ActivityManager.getInstance().recordActivity(193, null, null, user, 0, null, null);
	}

}
