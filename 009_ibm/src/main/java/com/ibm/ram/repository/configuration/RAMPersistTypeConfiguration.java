/*
 * Checks the persistence-type setting whenever its value is cached. For CLEARCASE, the configured
 * persist folder must lie in a ClearCase dynamic view. If no view is found at the folder, the
 * folder is made editable under the view at its top-level directory, then it and its checked-out
 * ancestors are checked in. ClearCase errors and non-dynamic views become
 * RAMConfigurationException; other values are not checked.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.internal.scm.clearcase.AbstractView;
import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.DynamicView;

import java.io.File;

/**
 * RAM Persistence (FILESYSTEM vs CLEARCASE) manager instance
 */
public class RAMPersistTypeConfiguration extends SimpleConfiguration<String> {

	/**
	 * Default Constructor for RAM Persistence Type
	 */
	public RAMPersistTypeConfiguration() {
		super("com.ibm.ram.persist.type", "FILESYSTEM", true);
	}
	
	protected void cacheValueSet(String value) throws RAMConfigurationException {
		if ("CLEARCASE".equals(value)) {
			String persistFolder = ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.folder");

			ClearcaseManager cm = ClearcaseManager.getInstance();
			AbstractView view;
			try {
				view = cm.getViewAtLocation(new File(persistFolder));
			} catch (ClearCaseException e) {
				throw new RAMConfigurationException("Unable to determine ClearCase dynamic view at: " + persistFolder);
			}
			// A null view means the folder is not yet inside any view, so it is created under the
			// view found at its top-level directory.
			if (view == null) {
				createPersistFolder(persistFolder);
			} else if (!(view instanceof DynamicView)) {
				throw new RAMConfigurationException("ClearCase view \""
						+ persistFolder + "\" is not a dynamic view");
			}
		}
	}

	private void createPersistFolder(String persistFolder) throws RAMConfigurationException {
		String[] subdirs = persistFolder.split("/");
		if (persistFolder == null
				|| persistFolder.trim().length() == 0
				|| subdirs.length < 2) {
			throw new RAMConfigurationException("Invalid ClearCase dynamic view: " + persistFolder);
		}
		String topdir;
		// Examples: "C:/views/v/ram" gives "C:\views", "/view/v/ram" gives "/view" because the
		// leading slash leaves an empty first element, and "view/v/ram" gives "/view".
		if (subdirs[0].indexOf(':') != -1) {
			topdir = subdirs[0] + '\\' + subdirs[1];
		} else if (subdirs[0].length() == 0) {
			topdir = '/' + subdirs[1];
		} else {
			topdir = '/' + subdirs[0];
		}
		
		AbstractView view;
		try {
			view = ClearcaseManager.getInstance().getViewAtLocation(new File(topdir));
		} catch (ClearCaseException e) {
			throw new RAMConfigurationException("Unable to determine ClearCase dynamic view at: " + persistFolder);
		}
		
		if (view == null) {
			throw new RAMConfigurationException("Unable to find ClearCase dynamic view at: " + persistFolder);
		}
		if (!(view instanceof DynamicView)) {
			throw new RAMConfigurationException("ClearCase view \""
					+ persistFolder + "\" is not a dynamic view");
		}
		
		ClearcaseManager cm = ClearcaseManager.getInstance();
		File persistFolderDir = new File(persistFolder);
		try {
			cm.makeEditableInDynamicView(persistFolderDir, true);
			// Checks in the folder itself before walking up its ancestors.
			if (cm.isCheckedOut(persistFolderDir)) {
				cm.checkin(new File[] { persistFolderDir });
			}
			File folder = persistFolderDir;
			// For "/view/a/b" this checks in "/view/a" if it is checked out, then stops, since the
			// next parent string equals topdir; topdir itself is never checked in.
			while (folder.getParent() != null && !folder.getParent().equals(topdir)) {
				if (cm.isCheckedOut(folder.getParentFile())) {
					cm.checkin(new File[] { folder.getParentFile() });
				}
				folder = folder.getParentFile();
			}
		} catch (ClearCaseException e) {
			throw new RAMConfigurationException("Unable to create persist folder \""
					+ persistFolder + "\".");
		}
	}
}
