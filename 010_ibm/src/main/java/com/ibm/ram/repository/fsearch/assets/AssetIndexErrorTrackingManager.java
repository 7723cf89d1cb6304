/*
 * Records the database ids of assets whose indexing failed, in a properties file in the index
 * folder, keyed by id with the time each id was added as the value. Callers take the shared
 * instance from getInstance(), collect ids with addAsset(), then call store(). store() replaces
 * the file with the ids collected in memory and then drops them. getAssetIdEnumeration() reads ids
 * back from the file, not from memory. shouldIndexErrorTrackingFileAssets() lets those ids be
 * reprocessed at most once per day, and getErrorMessage() turns the numeric error codes into
 * localized text.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
	
	/**
	 * Maps each ERROR_* code to a CoreMessages key. getErrorMessage() falls back to the
	 * unknown-error message for a code with no entry.
	 */
	public static final Map<Integer, String> ERROR_MESSAGE_MAP = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;

		{
		put(ERROR_UNKNOWN,  "indexing_error_unknown"); //$NON-NLS-1$
		put(ERROR_CUSTOM_ATTRIBUTE,  "indexing_error_custom_attributes"); //$NON-NLS-1$
		put(ERROR_TYPE, "indexing_error_type"); //$NON-NLS-1$
		put(ERROR_REVIEWER, "indexing_error_reviewer"); //$NON-NLS-1$
		put(ERROR_RELATIONSHIP, "indexing_error_relationship"); //$NON-NLS-1$
	}};

	
	private static final Logger logger = Logger.getLogger(AssetIndexErrorTrackingManager.class);
	
	private static AssetIndexErrorTrackingManager _instance = null;
	
	public static final String ASSET_ERROR_TRACKING_PROPERTIES_FILE_NAME = "assetIndexErrorAssets.properties"; //$NON-NLS-1$
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
	 */
	public static final long ASSET_ERROR_TRACKING_INTERVAL = 24L * 60L * 60L * 1000L;
	
	private Properties assetErrorTrackingProperties = null;
	
	/**
	 * Static, so shared across instances. Starting at -1 makes the first check pass, because the
	 * current time minus -1 exceeds the interval.
	 */
	private static long assetErrorTrackLastRuntime = -1;
	
	public static synchronized AssetIndexErrorTrackingManager getInstance() {
		if (_instance == null) {
			_instance = new AssetIndexErrorTrackingManager();
		}
		return _instance;
	}
	
	private AssetIndexErrorTrackingManager () { }
	
	@SuppressWarnings("unchecked")
	public Enumeration<String> getAssetIdEnumeration() {
		
		
		
		// Stays null when the file does not exist, so callers get null rather than an empty
		// enumeration.
		Enumeration<String> assetIdEnumeration = null;
		FileInputStream fis = null;
		
		File propertiesFile = null;
		
		try {
			propertiesFile = new File(StorageAccess.getIndexFolder(), ASSET_ERROR_TRACKING_PROPERTIES_FILE_NAME);
			
			if (propertiesFile.exists()) {
				fis = new FileInputStream(propertiesFile);
				
				Properties props = new Properties();
				
				props.load(fis);
				
				assetIdEnumeration = (Enumeration<String>)props.propertyNames();
			}
		} catch (IOException e) {
			logger.error("Error reading asset index error tracking file", e); //$NON-NLS-1$
			assetIdEnumeration = null;
			// A file that fails to read is deleted, so the ids recorded in it are lost.
			if (propertiesFile != null) {
				propertiesFile.delete();
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logger.error("Error closing asset index error tracking file input stream", e); //$NON-NLS-1$
				}
			}
		}
		
		return assetIdEnumeration;
	}
	
	/**
	 * Takes the id as text. A non-numeric value such as "abc" is logged and skipped instead of
	 * thrown.
	 */
	public void addAsset(String assetDatabaseId) {
		try {
			int id = Integer.parseInt(assetDatabaseId);
			addAsset(id);
		} catch (NumberFormatException e) {
			logger.error("Unable to add asset with database ID " + assetDatabaseId + " to asset index error tracking file because the database ID is not a number"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Throwable t) {
			logger.error("Unexpected error adding asset to asset index error tracking file", t); //$NON-NLS-1$
		}
	}
	
	public void addAsset(int assetDatabaseId) {
		try {
			// Starts from an empty set, not from the file. After store() the next additions
			// replace the file's content rather than merge with it.
			if (assetErrorTrackingProperties == null) {
				assetErrorTrackingProperties = new Properties();
			}
			
			// Caps the set at 1000 ids. Re-adding an id already present only refreshes its
			// timestamp. Once 1000 ids are held, even a known id is not refreshed.
			if (assetErrorTrackingProperties.size() < 1000) {
				assetErrorTrackingProperties.setProperty(String.valueOf(assetDatabaseId), Long.toString(System.currentTimeMillis()));
			} else {
				logger.error("Asset index error tracking file contains of 100 asset.  An index rebuild is reccomended.  Additional assets will not be added."); //$NON-NLS-1$
			}
		} catch (Throwable t) {
			logger.error("Unexpected error adding asset to asset index error tracking file", t); //$NON-NLS-1$
		}
	}
	
	public void store() {
		FileOutputStream fos = null;
		
		try {
			File propertiesFile = new File(StorageAccess.getIndexFolder(), ASSET_ERROR_TRACKING_PROPERTIES_FILE_NAME);
			// The old file is deleted first. If nothing was added since the last store(), no new
			// file is written and the tracked ids are cleared.
			propertiesFile.delete();
			if (assetErrorTrackingProperties != null) {
				fos = new FileOutputStream(propertiesFile);
				assetErrorTrackingProperties.store(fos, null);
			}
		} catch (IOException e) {
			logger.error("Error storing asset index error tracking file", e); //$NON-NLS-1$
		} finally {
			// Cleared in finally, so ids collected in memory are discarded even when writing
			// fails.
			assetErrorTrackingProperties = null;
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					logger.error("Error closing asset index error tracking output stream", e); //$NON-NLS-1$
				}
			}
		}
	}
	
	public boolean shouldIndexErrorTrackingFileAssets() {
		boolean retVal = false;
		
		// This check-and-set both tests and restarts the interval. With the last run at time T, a
		// call at T + 86,400,001 returns true and moves the last run to now, while a call at T +
		// 1000 returns false.
		if ((System.currentTimeMillis() - AssetIndexErrorTrackingManager.assetErrorTrackLastRuntime) > ASSET_ERROR_TRACKING_INTERVAL) {
			retVal = true;
			AssetIndexErrorTrackingManager.assetErrorTrackLastRuntime = System.currentTimeMillis();
		}
		
		return retVal;
	}
	
	/**
	 * For example, errorType 7 has no entry in the map, so it yields the unknown-error text.
	 */
	public static String getErrorMessage(int errorType) {
		String message = ERROR_MESSAGE_MAP.get(errorType);
		if (message != null && message.length() > 0) {
			message = CoreMessages.getString(message);
		} else {
			message = CoreMessages.getString("indexing_error_unknown"); //$NON-NLS-1$
		}
		return message;
	}
}
