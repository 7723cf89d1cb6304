package com.ibm.ram.jazz;

import java.io.File;

import com.ibm.ram.repository.configuration.ConfigurationManager;

/**
 * What the team client's context takes from the repository that starts it: the folder of the client's
 * own files, "jazz" in the repository's local folder.
 */
public class DefaultGetContextData {

	public File getClientFolder() {
		return new File(ConfigurationManager.getInstance().getProperty("com.ibm.ram.local.folder"), "jazz"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
