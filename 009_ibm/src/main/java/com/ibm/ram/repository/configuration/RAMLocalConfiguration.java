package com.ibm.ram.repository.configuration;

import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.IOException;

/**
 * Setting for the local RAM folder. Values are normalized to '/' separators both when stored and
 * when read.
 */
public class RAMLocalConfiguration extends ServerConfiguration {

	public RAMLocalConfiguration() {
		super(ConfigurationManager.RAM_LOCAL_FOLDER_KEY, StorageAccess.RAM_LOCAL_FOLDER_DEFAULT);
	}
	
	public boolean setProperty(String value)
			throws RAMConfigurationException {
		
		boolean retVal = false;
		
		value = ConfigurationManager.normalizeDirectoryPath(value);
		
		String oldVal = getProperty();
		
		// If the normalized path is unchanged, nothing is stored or moved, and the method returns
		// false. A folder never set before is stored.
		if(oldVal == null || !oldVal.equals(value)) {
			// changed - store the new value and remove the old temp folder
			try {
				
				// Captured before the new value is stored, so the folder deleted below is the old
				// one.
				File oldTempFolder = StorageAccess.getRAMTempFolder();
				
				retVal = super.setProperty(value);

				// if successful make any/all folders required
				if(retVal) {
					// An empty value falls back to the default folder. The storage subfolder is
					// created beneath it.
					createRAMFolder(value != null && value.length() > 0 ? value : getDefaultValue());
					
					// The old temp folder is removed only after the new folder exists. An
					// IOException here surfaces as RAMConfigurationException, with the new value
					// already stored.
					StorageAccess.deldir(oldTempFolder, true);
					
					// record activities to note the change
					ActivityManager.getInstance().recordActivity(190, null, null, null, 0, null, null);
					ActivityManager.getInstance().recordActivity(191, null, null, null, 0, null, null);
					ActivityManager.getInstance().recordActivity(192, null, null, null, 0, null, null);
				}
				
				
			} catch (IOException e) {
				throw new RAMConfigurationException("Error moving the temp. files to new location", e);
			}
			
		}
		return retVal;
	}
	
	public String getProperty() {
		return ConfigurationManager.normalizeDirectoryPath(super.getProperty());
	}
	
	private void createRAMFolder(String folder) throws IOException {
		
		File tempFile = new File(folder + "/com.ibm.ram.storage");
		
		tempFile.mkdirs();
		
		if(!tempFile.exists())
			throw new IOException("Unable to create RAM Folder " + folder); //$NON-NLS-1$
		
	}
}
