package com.ibm.ram.repository.jobs;

import org.apache.log4j.Logger;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess72;

/**
 * Keeps the user relationships of archived assets in step with their state: the override user's
 * relationships of each archived asset get the restrictions of the archived state again
 * (RAMSchemaAccess72.syncArchivedUserRelationships).
 */
public class SyncArchiveUserAssetJob implements Runnable {

	private static final Logger logger = Logger.getLogger(SyncArchiveUserAssetJob.class);

	public void run() {
		int changed = ((RAMSchemaAccess72) IRepositoryAccess.FACTORY.getInstance()).syncArchivedUserRelationships();
		logger.info(changed + " archived assets had their user relationships synchronized"); //$NON-NLS-1$
	}
}
