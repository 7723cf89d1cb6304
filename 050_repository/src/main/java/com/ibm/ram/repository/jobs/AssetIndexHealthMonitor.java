package com.ibm.ram.repository.jobs;

import java.util.Enumeration;

import org.apache.log4j.Logger;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.assets.AssetIndexErrorTrackingManager;

/**
 * Keeps the asset index whole: the assets that the indexer could not index (its error tracking
 * file) are marked dirty, at most once a tracking interval, so that the next index run tries them
 * again; the file is then cleared.
 */
public class AssetIndexHealthMonitor implements Runnable {

	private static final Logger logger = Logger.getLogger(AssetIndexHealthMonitor.class);

	private final IRepositoryAccess.Job job;

	/**
	 * @param job the monitor's job, marked as progressing while the monitor runs
	 */
	public AssetIndexHealthMonitor(IRepositoryAccess.Job job) {
		this.job = job;
	}

	public void run() {
		AssetIndexErrorTrackingManager tracking = AssetIndexErrorTrackingManager.getInstance();
		if (!tracking.shouldIndexErrorTrackingFileAssets()) {
			return;
		}
		Enumeration<String> assetIds = tracking.getAssetIdEnumeration();
		if (assetIds == null) {
			return;
		}
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		int marked = 0;
		while (assetIds.hasMoreElements()) {
			String assetId = assetIds.nextElement();
			try {
				repository.markAssetDirty(Integer.parseInt(assetId));
				marked++;
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				// deleted since it failed
			} catch (NumberFormatException e) {
				logger.warn("Asset index error tracking file holds an id that is not a number: " + assetId); //$NON-NLS-1$
			}
		}
		tracking.store();
		try {
			job.markProgressing();
		} catch (IRepositoryAccess.JobCollisionDetectedException e) {
			logger.debug("Asset index health monitor job changed elsewhere", e); //$NON-NLS-1$
		}
		logger.info(marked + " assets that could not be indexed are indexed again"); //$NON-NLS-1$
	}
}
