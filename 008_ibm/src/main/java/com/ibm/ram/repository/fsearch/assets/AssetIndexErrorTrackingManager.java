/*
 * Keeps a list of asset database IDs that failed indexing, held as a properties file in the index
 * folder, and maps indexing error codes to localized messages. addAsset collects IDs in memory,
 * each stamped with the time it was added, and store() writes them out and then clears memory.
 * getAssetIdEnumeration reads the IDs back from disk. shouldIndexErrorTrackingFileAssets lets that
 * reprocessing happen at most once every 24 hours. All callers share one instance from
 * getInstance(), which holds the pending properties.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class AssetIndexErrorTrackingManager {

	public static final int ERROR_UNKNOWN = 1;
	public static final int ERROR_CUSTOM_ATTRIBUTE = 2;
	public static final int ERROR_TYPE = 3;
	public static final int ERROR_REVIEWER = 4;
	public static final int ERROR_RELATIONSHIP = 5;
	public static final int ERROR_TRANSLATION = 6;
	
	/**
	 * Error codes map to message keys, which getErrorMessage resolves through CoreMessages.
	 */
	public static final Map<Integer, String> ERROR_MESSAGE_MAP = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(ERROR_UNKNOWN, "indexing_error_unknown");
			put(ERROR_CUSTOM_ATTRIBUTE, "indexing_error_custom_attributes");
			put(ERROR_TYPE, "indexing_error_type");
			put(ERROR_REVIEWER, "indexing_error_reviewer");
			put(ERROR_RELATIONSHIP, "indexing_error_relationship");
			put(ERROR_TRANSLATION, "indexing_error_translation");
		}
	};

	private static final Logger logger = Logger.getLogger(AssetIndexErrorTrackingManager.class);

	private static AssetIndexErrorTrackingManager _instance = null;

	public static final String ASSET_ERROR_TRACKING_PROPERTIES_FILE_NAME = "assetIndexErrorAssets.properties";
	/**
	 * 86400000 ms is 24 hours, the minimum gap between true results of
	 * shouldIndexErrorTrackingFileAssets.
	 */
	public static final long ASSET_ERROR_TRACKING_INTERVAL = 86400000;
	
	private Properties assetErrorTrackingProperties = null;
	/**
	 * Static and starting at -1, so the first check in a JVM always passes.
	 */
	private static long assetErrorTrackLastRuntime = -1;
	
	public synchronized static AssetIndexErrorTrackingManager getInstance(){
		if (_instance == null){
			_instance = new AssetIndexErrorTrackingManager();
		}
		return _instance;
	}
	
	private AssetIndexErrorTrackingManager(){
		
	}
	
	/**
	 * Returns the ID keys from the file on disk, not the pending in-memory set; it gives null when
	 * the file is absent or cannot be read.
	 */
	public Enumeration<String> getAssetIdEnumeration(){
		Enumeration assetIdEnumeration = null;
		InputStream is = null;
		File propertiesFile = null;
		try {
			propertiesFile = new File(StorageAccess.getIndexFolder(), ASSET_ERROR_TRACKING_PROPERTIES_FILE_NAME);
			if (propertiesFile.exists()){
				is = new FileInputStream(propertiesFile);
				Properties props = new Properties();
				props.load(is);
				assetIdEnumeration = props.propertyNames();
			}
		} catch (IOException e) {
			logger.error("Error reading asset index error tracking file", e);
			// A file that cannot be read is deleted, so the next call finds no file and returns
			// null rather than failing again.
			if (propertiesFile != null){
				propertiesFile.delete();
				
			}
			assetIdEnumeration = null;
		} finally {
			if (is != null){
				try {
					is.close();
				} catch (IOException ioe) {
					logger.error("Error closing asset index error tracking file input stream", ioe);
				}
			}
		}
		return assetIdEnumeration;
	}
	
	public void addAsset(String assetDatabaseId){
		try {
			// Parsing normalizes the key, so "007" is stored as "7"; a non-numeric ID such as
			// "abc" is logged and never added.
			int id = Integer.parseInt(assetDatabaseId);
			addAsset(id);
		} catch (NumberFormatException e) {
			logger.error("Unable to add asset with database ID " + assetDatabaseId + " to asset index error tracking file because the database ID is not a number");
		} catch (Throwable t){
			logger.error("Unexpected error adding asset to asset index error tracking file", t);
		}
	}
	
	public void addAsset(int assetDatabaseId){
		try {
			if (assetErrorTrackingProperties == null){
				assetErrorTrackingProperties = new Properties();
			}
			// Capped at 1000 entries. Re-adding an ID already present just refreshes its timestamp
			// and does not grow the count.
			if ( assetErrorTrackingProperties.size() < 1000 ) {
				assetErrorTrackingProperties.setProperty(String.valueOf(assetDatabaseId), Long.toString(System.currentTimeMillis()));
			} else {
				logger.error("Asset index error tracking file contains of 100 asset.  An index rebuild is reccomended.  Additional assets will not be added.");				
			}
		} catch (Throwable t){
			logger.error("Unexpected error adding asset to asset index error tracking file", t);
		}
	}
	
	public void store(){
		FileOutputStream fos = null;
		try {
			File propertiesFile = new File(StorageAccess.getIndexFolder(), ASSET_ERROR_TRACKING_PROPERTIES_FILE_NAME);
			// The old file is always deleted first and never merged, so after store() the file
			// holds only IDs added since the last store(). If nothing was added, no file remains.
			propertiesFile.delete();
			if (assetErrorTrackingProperties != null){
				fos = new FileOutputStream(propertiesFile);
				assetErrorTrackingProperties.store(fos, null);
			}
			
		} catch (IOException e) {
			logger.error("Error storing asset index error tracking file", e);
		} finally {
			// Pending entries are dropped even if writing failed, so the next addAsset starts a
			// new set.
			assetErrorTrackingProperties = null;
			if (fos != null){
				try {
					fos.close();
				} catch (IOException ioe) {
					logger.error("Error closing asset index error tracking output stream", ioe);
				}
			}
		}
	}

	public boolean shouldIndexErrorTrackingFileAssets(){
		boolean retVal = false;
		// With the default of -1, the first call returns true; after that, calls return false
		// until more than 24 hours have passed, and the timestamp moves only when true is
		// returned.
		if ( System.currentTimeMillis() - assetErrorTrackLastRuntime > ASSET_ERROR_TRACKING_INTERVAL ){
			retVal = true;
			assetErrorTrackLastRuntime = System.currentTimeMillis();
		}
		return retVal;
	}

	public static String getErrorMessage(int errorType) {
		String message = ERROR_MESSAGE_MAP.get(errorType);
		if (message != null && message.length() > 0) {
			message = CoreMessages.getString(message);
		} else {
			message = CoreMessages.getString("indexing_error_unknown");
		}
		return message;
	}
	
}
