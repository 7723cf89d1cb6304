/*
 * Background job that refreshes each given workspace asset from its repository and then compares
 * the workspace manifest with the last known server manifest. For every usable asset, run clears
 * the asset file's cache and schedules a separate RefreshServerAssetJob. That job calls
 * refreshStarted, refreshes, diffs, then calls handleDifferences and refreshEnded, so the subclass
 * hooks run inside those per-asset jobs. The outer run returns after scheduling them and does not
 * wait. determineDirtyState uses no-op hooks, so its only effect is the dirty-flag update in the
 * per-asset finally block.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RefreshServerAssetJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

public abstract class SynchronizeAssetsJob extends Job {
	private static final Logger logger = Logger.getLogger(SynchronizeAssetsJob.class.getName());

	/**
	 * A null asset schedules nothing. delay is in milliseconds, and 0 or a negative value
	 * schedules at once.
	 */
	public static void determineDirtyState(WorkspaceAsset asset, long delay) {
		if (asset != null) {
			List<WorkspaceAsset> assets = new ArrayList<WorkspaceAsset>();
			assets.add(asset);
			SynchronizeAssetsJob job = new SynchronizeAssetsJob(Messages.SynchronizeAssetsJob_DETERMINING_DIRTY_STATE, assets) {
				protected void handleDifferences(SubProgressMonitor subProgressMonitor, WorkspaceAsset wsAsset, Object findDifferences, Exception exc) {
				}

				protected void refreshEnded(WorkspaceAsset wsAsset) {
				}

				protected void refreshStarted(WorkspaceAsset wsAsset) {
				}

				public String getBusyMessage() {
					return Messages.SynchronizeAssetsJob_DETERMINING_DIRTINESS_OF_ASSET;
				}
			};
			if (delay > 0) {
				job.schedule(delay);
			} else {
				job.schedule();
			}
		}
	}

	/**
	 * Read only by run. When it is null, run just finishes and returns OK.
	 */
	List<WorkspaceAsset> assets;

	SynchronizeAssetsJob(String name, List<WorkspaceAsset> assets) {
		super(name);
		this.assets = assets;
	}

	protected IStatus run(IProgressMonitor monitor) {
		List assetJobs = new ArrayList();
		final AssetManager manager = AssetManager.getInstance();
		if (assets != null) {
			// One work unit per asset, counted before the corrupt check, so skipped assets still
			// advance the progress bar.
			monitor.beginTask(Messages.SynchronizeAssetsJob_StartingSync, assets.size());
			Iterator iter = assets.iterator();
			while (iter.hasNext()) {
				WorkspaceAsset asset = (WorkspaceAsset)iter.next();
				monitor.worked(1);
				if(asset.isCorrupt()) {
					continue;
				}
				final WorkspaceAsset wsAsset = asset;

				// we clear the local cache of the ws file
				IFile assetFile = manager.getAssetFile(wsAsset);
				// An asset with no workspace file skips the cache clear but is still refreshed if
				// its model, cache and connection resolve.
				if (assetFile != null) {
					manager.clearCache(assetFile);
				}

				AssetFileObject afo = manager.getAsset(asset);
				RepositoryConnection conn = RepositoriesManager.getInstance().findRepository(afo);
				AssetCache cache = RepositoriesManager.getInstance().findAssetCache(afo);

				// If any of the three is missing, the asset is skipped silently, and neither hook
				// fires for it.
				if (afo == null || cache == null || conn == null) {
					// TODO error handling
					continue;
				}
				
				// Each asset gets its own job. Its run splits 10 units: 5 for the server refresh,
				// 4 for the diff and 1 for handleDifferences.
				RefreshServerAssetJob assetJob = new RefreshServerAssetJob(afo, conn, cache, true) {
					protected String getBusyMessage() {
						return SynchronizeAssetsJob.this.getBusyMessage();
					}

					protected IStatus run(IProgressMonitor monitor) {
						monitor.beginTask(Messages.SynchronizeAssetsJob_SYNC_ASSET_MONITOR_TASK + RAMLabelProvider.getAssetDisplayName(wsAsset.getName(), wsAsset.getVersion()), 10);
						IStatus status = Status.OK_STATUS;
						// Called before the try block, so refreshEnded in the finally block always
						// pairs with it.
						SynchronizeAssetsJob.this.refreshStarted(wsAsset);
						Object findDifferences = null;
						Exception exc = null;
						try {
							// If the refresh throws, the diff is never computed, and the exception
							// is passed to handleDifferences instead.
							status = super.run(new SubProgressMonitor(monitor, 5));
							findDifferences = SynchronizeAssetsJob.this.findDifferences(new SubProgressMonitor(monitor, 4), wsAsset);
						} catch (Exception e) {
							findDifferences = null;
							exc = e;
							SynchronizeAssetsJob.logger.warn("Unable to synchronize asset: " + RAMLabelProvider.getAssetDisplayName(wsAsset.getName(), wsAsset.getVersion()), e);
						} finally {
							// A null diff means the compare found no differences. With no
							// exception, the refresh job's own asset loses its dirty flag.
							// Example: the refresh succeeds and findDifferences returns null, so
							// the flag is set to false.
							if (findDifferences == null && exc == null && AssetFileUtilities.isDirty(this.asset)) {
								AssetFileUtilities.setDirty(this.asset, false);
							}
							// Also runs on failure, with a null result and the caught exception.
							SynchronizeAssetsJob.this.handleDifferences(new SubProgressMonitor(monitor, 1), wsAsset, findDifferences, exc);
							SynchronizeAssetsJob.this.refreshEnded(wsAsset);
							monitor.done();
						}
						return status;
					}
				};
				// Cancellation is checked after each job is built and before it is scheduled. Jobs
				// already scheduled keep running.
				if (monitor.isCanceled()) {
					return new Status(IStatus.CANCEL, UIExtensionPlugin.getPluginId(), Messages.SynchronizeAssetsJob_SyncCancelled);
				} else {
					assetJob.schedule();
					
					assetJobs.add(assetJob);
				}
			}
		}
		monitor.done();
		return Status.OK_STATUS;
	}

	protected abstract void handleDifferences(SubProgressMonitor subProgressMonitor, WorkspaceAsset wsAsset, Object findDifferences, Exception exc);
	
	/**
	 * Builds a workspace-side comparator and, when the cache holds a server manifest string, a
	 * server-side one. It then runs a two-way AssetDifferencer compare with no ancestor. It throws
	 * IllegalArgumentException when the asset model or its repository cannot be found.
	 */
	protected Object findDifferences(SubProgressMonitor monitor, WorkspaceAsset wsAsset) {
		Object findDifferences = null;

		try {
			monitor.beginTask(MessageFormat.format(Messages.AssetDiffTreeViewer_FindingDiffsForAsset, new Object[] { wsAsset.getName(), wsAsset.getVersion() }), 5);

			AssetFileObject afo = AssetManager.getInstance().getAsset(wsAsset);
			if (afo == null) {
				// this is an error
				throw new IllegalArgumentException(Messages.SynchronizeAssetsJob_CANNOT_SYNC_ASSETS_UNKNOWNMODEL);
			}
	
			// now lets see who is the expected result (remote vs. workspace)
			RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(afo);
			if (repository == null) {
				throw new IllegalArgumentException(Messages.SynchronizeAssetsJob_CANNOT_SYNC_NOCONNECTION);
			}
	
			// local changes
			WorkspaceAssetStructureComparator local;
			WorkspaceAssetStructureComparator remote;
	
			// Build tree to compare
			Asset manifest = afo.getAssetManifest();
	
			local = new WorkspaceAssetStructureComparator(wsAsset, manifest, afo.getTeamspaceId(), afo, repository, 1);
	
			// remote changes
			remote = null;
			// check to see if we've contacted the server yet
			AssetCache cache = RepositoriesManager.getInstance().findAssetCache(afo);
			// Both values are read before the cache null check below.
			String lastKnownServerString = AssetFileUtilities.getLastKnownServerManifestManifest(cache);
			int communityID = AssetFileUtilities.getLastKnownServerManifestCommunity(cache);
			// Without a cached server manifest, remote stays null and the compare sees only the
			// workspace side.
			if (cache != null && lastKnownServerString != null) {
				InputStream inputStream = null;
				try {
					inputStream = new ByteArrayInputStream(lastKnownServerString.getBytes("UTF-8"));
					manifest = AssetFileUtilities.loadManifestFromStream(repository, "ram://create/" + wsAsset.getId() + "/" + wsAsset.getVersion(), inputStream);
				} catch (IOException e) {
					logger.warn("Unable to load ancestor of imported asset", e);
					// The IOException is wrapped unchecked. In the per-asset job it lands in the
					// catch block and reaches handleDifferences as exc.
					throw new RuntimeException(e);
				}
				remote = new WorkspaceAssetStructureComparator(wsAsset, manifest, communityID, afo, repository, 4);
			}
	
			AssetDifferencer adifferencer = new AssetDifferencer();
			findDifferences = adifferencer.findDifferences(false, new SubProgressMonitor(monitor, 4), null, null, local, remote);
		} finally {
			// Runs even when one of the exceptions above is thrown.
			monitor.done();
		}
		
		return findDifferences;
	}

	protected abstract void refreshStarted(WorkspaceAsset wsAsset);
	protected abstract void refreshEnded(WorkspaceAsset wsAsset);
	
	/**
	 * Each per-asset refresh job forwards to this method, so a subclass override changes their
	 * busy text too.
	 */
	public String getBusyMessage() {
		return Messages.SynchronizeAssetsJob_SYNC_ASSET_WITH_SERVER;
	}
}
