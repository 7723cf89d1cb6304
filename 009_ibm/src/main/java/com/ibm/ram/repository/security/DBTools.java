package com.ibm.ram.repository.security;

import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.sdo.DBPopulateUtil;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.log4j.Logger;

/**
 * Utils for working with the DB
 */
public class DBTools {
	
	private static Logger logger = Logger.getLogger(DBTools.class); 
	
	/**
	 * Maps a path to its variant for the DB type, e.g. "/sql/x.sql" becomes "/db2/sql/x.sql" for 1
	 * or 2, "/Oracle/sql/x_Oracle.sql" for 3 and "/SQLServer/sql/x_SQLServer.sql" for 4; other
	 * types return it unchanged.
	 */
	public static String getDataBaseTypeFileName(String filepath)  {
		
		// Pick the variant of the file that matches the DB server type.
		
		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		
		int dbType = ((RAMSchemaAccess)repo).getDBType();
		
		switch (dbType){
		case 1:
		case 2:
			return "/db2" + filepath;
		case 3:
			// For Oracle we need to insert the underscore. We search for the last
			// '.' - if it doesn't exist, we just add the _Oracle to the end of the file name
			int ext = filepath.lastIndexOf('.');
			// Without a dot the suffix is appended, e.g. "/x" becomes "/Oracle/x_Oracle".
			if (ext == -1)
				return "/Oracle" + filepath + "_Oracle";
			else
				return "/Oracle" + filepath.substring(0, ext) + "_Oracle" + filepath.substring(ext);
		case 4:
			int ext2 = filepath.lastIndexOf('.');
			if (ext2 == -1)
				return "/SQLServer" + filepath + "_SQLServer";
			else
				return "/SQLServer" + filepath.substring(0, ext2) + "_SQLServer" + filepath.substring(ext2);
		default:
			return filepath;
		}
	}
	
	/**
	 * Resets the DB from the given SQL script, clears the temp folder and persistent storage,
	 * and copies the given assets into the persistence folder.
	 * 
	 * @param user the user performing the reset, must be administrator
	 * @param sqlFile the SQL script used to populate the DB, closed by this method
	 * @param assets location of the assets to copy into the persistence folder
	 * @return true if the reset succeeded
	 */
	public static boolean resetDatabase(IUser user, final InputStream sqlFile, URL assets) {
		boolean retVal = true;
		SecurityManager security = SecurityManager.getManager();	

		if (!user.isEntitled(security.getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
			return false;
		}
		
		try {
			//the configuration is cleared out by the reset so capture it to add it back in
			String ramFolderString = ConfigurationManager.getInstance().getProperty("com.ibm.ram.local.folder");
			String persistFolderString = ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.folder");
			String persistTypeString = ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.type");
			
			DBPopulateUtil.populate(new InputStreamReader(sqlFile), null, IRepositoryAccess.FACTORY.getInstance());

			// Must follow populate, which clears these values; the values read above are written
			// back here.
			ConfigurationManager.getInstance().setProperty(user, "com.ibm.ram.persist.type", persistTypeString);
			ConfigurationManager.getInstance().setProperty(user, "com.ibm.ram.persist.folder", persistFolderString);
			ConfigurationManager.getInstance().setProperty(user, "com.ibm.ram.local.folder", ramFolderString);
			
			File ramFolder = StorageAccess.getRAMFolder();
			File[] files = ramFolder.listFiles();
			
			String fileName;
			for (int i = 0; i < files.length; i++) {
				fileName = files[i].getName();
				// Only RAMTempFolder is removed; it is recreated below if missing.
				if(fileName.equals("RAMTempFolder"))
				{
					if (files[i].isDirectory()) {
						deleteNonEmptyDirectoryContents(files[i]);
						files[i].delete();
					}
				}
			}
			
			File RAMTempFolder = StorageAccess.getRAMTempFolder();
			
			if(!RAMTempFolder.exists())
			{
				RAMTempFolder.mkdir();
			}
			StorageAccess.cleanupPersistantStorage();
			
			// The URL path is percent-decoded first, so "%20" becomes a space in the file name.
			final File milestoneAssets = new File(URLDecoder.decode(assets.getFile(), "UTF-8"));
			copyDirectory(milestoneAssets, StorageAccess.getRAMPersistenceFolder());
			security.clearCache();

			RepositorySessionHandler.getRepositorySessionHandler().getCache().invalidateCache();
			ActivityManager.getInstance().recordActivity(190, null, null, user, 0, null, null);
			ActivityManager.getInstance().recordActivity(191, null, null, user, 0, null, null);
			ActivityManager.getInstance().recordActivity(192,null, null, user, 0, null, null);
			ActivityManager.getInstance().recordActivity(193,null, null, user, 0, null, null);
		} catch (Exception e) {
			logger.error("Error attempting to reset the database", e);
			retVal = false;
		} finally {
			try {
				sqlFile.close();
			} catch (IOException e) {}
		}
		return retVal;
	}

	/**
	 * Removes the contents but not the directory itself; the caller deletes it afterwards.
	 */
	private static void deleteNonEmptyDirectoryContents(File file) {
		if (!file.exists() || !file.isDirectory()) 
			return;
		File[] temp = file.listFiles();		
		for (int i = 0; i < temp.length; i++) {
			if (temp[i].isDirectory() && temp[i].listFiles().length > 0) {
				deleteNonEmptyDirectoryContents(temp[i]);
			}
			temp[i].delete();			
		}	
	}

	/**
	 * Recursive copy; existing files at the target are overwritten.
	 */
	private static void copyDirectory(File source, File target) throws IOException {
		if (source.isDirectory()) {
			if (!target.exists())
				target.mkdir();
		
			String subDirs[] = source.list();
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
	 * Build the search index by recording the index build activities.
	 * 
	 * @param user The user.
	 * @throws IndexBuilderException If there is an error building the index.
	 */
	public static void buildIndex(final IUser user) throws IndexBuilderException {
	
		// The security cache is cleared before the index activities are recorded, as resetDatabase
		// also does.
		SecurityManager.getManager().clearCache();
		final ActivityManager aMgr = ActivityManager.getInstance();
		aMgr.recordActivity(190, null, null, user, 0, null, null);
		aMgr.recordActivity(191, null, null, user, 0, null, null);
		aMgr.recordActivity(192,null, null, user, 0, null, null);
		aMgr.recordActivity(193,null, null, user, 0, null, null);
	}
}
