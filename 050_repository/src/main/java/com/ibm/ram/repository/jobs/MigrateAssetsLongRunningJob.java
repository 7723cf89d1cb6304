package com.ibm.ram.repository.jobs;

import org.apache.log4j.Logger;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTimeUnit;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess72;
import com.ibm.ram.repository.sdo.Asset_sdo;

/**
 * The long running part of a schema upgrade: it migrates the assets that the upgrade left for
 * later (RAMSchemaAccess72.migrateAsset), in the order of their ids, as the singleton job that
 * the upgrade queues. The id of the next asset stays in the job's short data, so that a run that
 * stops goes on from there; the job is complete when no asset is left.
 */
public class MigrateAssetsLongRunningJob implements Runnable {

	private static final Logger logger = Logger.getLogger(MigrateAssetsLongRunningJob.class);

	public static final String JOB_CATEGORY = "com.ibm.ram.migrate.assets.longrunning.job"; //$NON-NLS-1$

	/**
	 * A run that has shown no progress for this long is taken over by another.
	 */
	public static final JobTime STALL_INTERVAL = new JobTime(1, JobTimeUnit.hours);

	private final String serverName;

	/**
	 * @param serverName the server that claims the job, null when there is only one
	 */
	public MigrateAssetsLongRunningJob(String serverName) {
		this.serverName = serverName;
	}

	public void run() {
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		Job job = repository.getSingletonWaitingJob(JOB_CATEGORY, STALL_INTERVAL.getTime(), STALL_INTERVAL.getTimeUnit());
		if (job == null) {
			return;
		}
		try {
			job.startJob(serverName);
		} catch (IRepositoryAccess.JobCollisionDetectedException e) {
			return; // another server took it
		}
		int next = job.getShortData() == null ? 0 : Integer.parseInt(job.getShortData());
		ClosableIterator<AssetQueryResult> assets = ((RAMSchemaAccess72) repository).getMigrationIterator(next);
		try {
			for (AssetQueryResult result : assets) {
				try {
					Asset_sdo asset = repository.getAssetForId(result.assetId).getAssets().get(0);
					((RAMSchemaAccess72) repository).migrateAsset(asset);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					// deleted since the query
				}
				job.setShortData(String.valueOf(result.assetId + 1));
				job.markProgressing();
			}
		} catch (Exception e) {
			logger.warn("Asset migration stopped; it goes on from asset " + job.getShortData() + " on the next run", e); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				job.queueJob();
			} catch (IRepositoryAccess.JobCollisionDetectedException e1) {
				logger.warn("Asset migration job could not be queued again", e1); //$NON-NLS-1$
			}
			return;
		} finally {
			assets.close();
		}
		job.completeJob();
	}
}
