/*
 * Schedules the repository's recurring background work on a shared Quartz scheduler and keeps
 * those schedules in step with configuration changes. init starts a worker thread that waits for a
 * context-ready latch, lets the subclass prepare through primInit, seeds two shared cache maps and
 * then queues a one-shot AddJobs job. AddJobs calls addJobs, which creates every scheduled job
 * with staggered start delays, or queues AddJobs again 30 seconds later while the repository
 * configuration is not yet correct. Most create methods parse a short schedule string in
 * getTrigger, fall back to a built-in default, replace any job of the same name, and register a
 * one-time listener that reruns the same method when its property changes. A configuration-wide
 * invalidation drops all those listeners through removeAllJobs and runs addJobs again, destroy
 * shuts the scheduler down, and HTTP GET and POST are refused.
 */
package com.ibm.ram.repository.web.ws.quartz;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.ccmdb.CCMDBTeamConfig;
import com.ibm.ram.common.util.LogLine;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.problems.ProblemSDOConstants;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.web.ws.background.jobs.BackgroundJobProcess;
import com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.ArtifactCacheRefreshJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.ArtifactIndexBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.AssetExpirationJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.AssetIndexBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.AssetIndexHealthMonitorJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.AssetIndexPurgeJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.CCMDBSynchronizationJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.CQSynchJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.ForumIndexBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.ImmediateNotificationSenderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.LCActivityJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.Mailman;
import com.ibm.ram.repository.web.ws.quartz.jobs.MetricsIndexBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.MigrateAssetsBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.PendingPolicyJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.PersistAreaCleanupJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.PolicyTimerJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.ProcessSubscriptionsJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.RebuildArtifactIndexBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.RebuildAssetIndexBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.ReviewNotificationJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.SpellCheckerIndexBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.SyncArchiveUserAssetBuilderJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.SyncPersistJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.UpdateUserInfoJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.WSRRSynchronizationJob;
import com.ibm.ram.repository.wsrr.RepositoryConfigs;
import com.ibm.ram.was.ServerAccess;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.ObjectAlreadyExistsException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;

/**
 * Abstract base: a concrete servlet supplies primInit, and this class handles the rest, from
 * waiting for context readiness through job scheduling to shutdown.
 */
public abstract class TimerServletBase extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final Logger       logger             = Logger.getLogger(TimerServletBase.class);
	
	/**
	 * Job data key under which this timer servlet is handed to its jobs.
	 */
	public static final String        SERVLET_KEY                      = "com.ibm.ram.timerservlet";
	public static final String        QUARTZ_FACTORY_KEY               = "org.quartz.impl.StdSchedulerFactory.KEY";
	/**
	 * Scheduler-context key under which a RepositorySessionHandler is read; configInvalidListener
	 * derives its own thread's handler from the one stored there.
	 */
	public static final String        REPOSITORY_SESSION_HANDLER_KEY   = "ram.repos.session.handler.key";

	/**
	 * Static so the public static immediate-job methods can reach it without an instance; nothing
	 * in this class assigns it, and init runs primInit before anything here schedules.
	 */
	protected static Scheduler           scheduler           = null;

	/**
	 * Every per-configuration WSRR synchronization job is placed in this group so
	 * recycleWSRRConnections can list and delete them all by group name.
	 */
	private static final String WSRR_JOB_GROUP = "com.ibm.ram.wsrr.job.group";

	/**
	 * Group for the per-configuration CCMDB jobs, used the same way by recycleCCMDBConnections.
	 */
	private static final String CCMDB_JOB_GROUP = "com.ibm.ram.ccmdb.job.group";
	
	/**
	 * These names are Quartz job keys in the default (null) group; each create method deletes the
	 * job under its name before scheduling it again, so each name has to stay unique to one job.
	 */
	public static final String CACHE_MANAGER_JOB_NAME          = "cacheManager"						;
	public static final String METRICS_INDEX_JOB_NAME          = "metricsIndex"						;
	public static final String ASSET_INDEX_JOB_NAME            = "assetIndex"							;
	public static final String IMMEDIATE_ASSET_INDEX_JOB_NAME  = "ImmediateAssetIndex"					;
	public static final String IMMEDIATE_REBUILD_ASSET_INDEX_JOB_NAME  = "ImmediateRebuildAssetIndex"	;
	public static final String ASSET_INDEX_PURGE_JOB_NAME      = "assetIndexPurge"						;
	public static final String ARTIFACT_INDEX_JOB_NAME         = "artifactIndex"						;
	public static final String MIGRATE_ASSETS_JOB_NAME         = "migrateAssets"						;
	public static final String SUBSCRIPTIONS_JOB_NAME          = "subscriptions"						;
	public static final String IMMEDIATE_NOTIFICATION_SENDER_JOB_NAME = "immediateNotificationSender";
	public static final String USER_INFO_JOB_NAME              = "updateUserInfo"						;
	public static final String REVIEW_NOTIFICATION_JOB_NAME    = "reviewNotification"					;
	public static final String SEARCH_SUGGEST_JOB_NAME         = "searchSuggestIndex"					;
	public static final String CQ_SYNCH_JOB_NAME               = "ClearQuestImmediateSynch"			;
	public static final String FORUM_INDEX_JOB_NAME            = "forumIndex"							;
	public static final String ASSET_EXPIRATION_JOB_NAME       = "assetExpiration"						;
	public static final String POLICY_TIMER_JOB_NAME           = "policyTimer"							;
	public static final String ARTIFACT_CACHE_REFRESH_JOB_NAME = "artifactCacheRefresh"					;
	public static final String SPELL_CHECKER_INDEX_JOB_NAME			= "spellCheckerIndex"				;
	public static final String MAILMAN_JOB_NAME			= "mailman"	;
	public static final String LCACTIVITY_JOB_NAME			= "lcactivity"	;
	public static final String LICENSE_SERVER_KEEP_ALIVE_JOB_NAME       = "liceneServerKeepAlive"		;
	public static final String DRAFT_ASSET_CLEANUP_JOB_NAME             = "draftAssetCleanup"		;
	public static final String ARCHIVED_LARGE_ASSET_FILES_CLEANUP_JOB_NAME             = "largeArchivedAssetFilesCleanup"		;
	public static final String ARCHIVED_ASSET_FILES_CLEANUP_JOB_NAME             = "regularArchivedAssetFilesCleanup"		;
	public static final String SYNC_PERSIST_JOB_NAME                    = "syncPersist"			;
	public static final String ASSET_INDEX_HEALTH_MONITOR_JOB_NAME		= "assetIndexHealthMonitor" ;
	public static final String BACKGROUND_JOB_NAME						= "backgroundJob" ;
	public static final String ACCESSCONTROL_JOB_NAME					= "accesscontrolJob" ;
	public static final String SYNCARCHIVEDUSERASSET_JOB_NAME           = "syncArchivedUserAssetJob";

	/**
	 * Reacts to invalidation of the overall configuration status by dropping every per-property
	 * listener and rebuilding all schedules; init registers it and destroy removes it.
	 */
	private Cache.IInvalidatedRunnable<ConfigurationManager.ConfigurationStatus> configInvalidListener =
			new Cache.IInvalidatedRunnable<ConfigurationManager.ConfigurationStatus>() {

		// Setting the status entry needs no action; only invalidation rebuilds the jobs.
		@Override
		public void set(Cache.ICacheEntry<ConfigurationManager.ConfigurationStatus> cache) {

		}

		// Removal of the entry is ignored as well.
		@Override
		public void removed(
				Cache.ICacheEntry<ConfigurationManager.ConfigurationStatus> cache,
				boolean local) {

		}

		// Runs on whichever thread delivers the invalidation, so it first obtains its own
		// repository session before touching configuration or the scheduler.
		@Override
		public void invalidated(
				Cache.ICacheEntry<ConfigurationManager.ConfigurationStatus> cache,
				boolean local) {
			RepositorySessionHandler s = null;

			// The NDC push is popped on every exit path: in the catch below on the early return,
			// and in the finally otherwise.
			int push = UtilitiesCommon.pushNDC("ws");
			try {
				// A handler derived from the one in the scheduler context serves this thread; it
				// is the one whose session data is deleted and whose thread binding is ended in
				// the finally.
				RepositorySessionHandler sFrom = (RepositorySessionHandler) scheduler.getContext().get(REPOSITORY_SESSION_HANDLER_KEY);
				s = RepositorySessionHandler.cloneRepositorySessionHandler(sFrom);
			} catch (SchedulerException e) {
				// Without a handler there is no session to run under, so the rebuild is skipped
				// and only a warning remains.
				logger.warn("Scheduler exception", e);
				UtilitiesCommon.popNDC(push);
				return;
			}
			try {
				// Here this is the listener object, not the servlet; the lock keeps two
				// invalidations of this listener from interleaving the remove and add steps, while
				// removeAllJobs and addJobs additionally lock the servlet itself.
				synchronized (this) {
					// Removing first nulls every listener field, which is what lets addJobs
					// register each listener afresh instead of skipping registration because the
					// field is already set.
					removeAllJobs();
					addJobs();
				}
			} finally {
				// Session data is dropped and the thread released even when removeAllJobs or
				// addJobs throws.
				s.deleteSessionData();
				s.endForThread();
				UtilitiesCommon.popNDC(push);
			}
		}
	};

	/**
	 * Written by destroy on the container thread and read by the init worker, hence volatile; it
	 * stops initialization before any scheduling happens.
	 */
	private volatile boolean shutdownRequested = false;
	/**
	 * Holds the init worker only while it runs, so destroy can interrupt a wait on the context
	 * latch; cleared in the worker's outer finally.
	 */
	private volatile Thread initThread;
	/**
	 * Latch awaited before the timer servlet initializes.
	 */
	private CountDownLatch contextInitialized;

	/**
	 * Tracks the configuration retry cycle: -2 means no AddJobs run since start or since
	 * configuration last became complete, -1 means a first AddJobs run has happened, and a value
	 * of zero or more is the time a later run found configuration still incomplete, used to report
	 * how long the wait lasted.
	 */
	private long firstRetestJobStart = -2;
	/**
	 * Cache listener that recreates the WSRR jobs when the shared recycle entry is touched from
	 * elsewhere; created once and kept until removeAllJobs nulls it.
	 */
	private Cache.InvalidatedRunnableAdapter<Boolean> wsrrSynchronizer;
	private Cache.InvalidatedRunnableAdapter<Boolean> ccmdbSynchronizer;

	private static final String PENDING_POLICY_JOB_NAME = "pendingPolicy";

	/**
	 * Returns at once and does the real setup on a separate server thread named Init WebServices
	 * WAR, because that thread blocks on the context latch until it is released.
	 */
	@Override
	public void init(final ServletConfig config) throws ServletException {

		// The attribute has to be set before init runs: a missing attribute leaves the field null
		// and the await below throws NullPointerException on the worker thread.
		contextInitialized = (CountDownLatch) config.getServletContext().getAttribute("com.ibm.ram.context.initialized");
		ServerAccess.INSTANCE.runThread(new Runnable() {
			@Override
			public void run() {
				initThread = Thread.currentThread();
				try {
					// Checked before and after the wait so a destroy arriving during either phase
					// stops initialization without scheduling anything.
					if (shutdownRequested)
						return;
					try {
						// destroy interrupts this wait through initThread; the interrupt ends
						// initialization quietly.
						contextInitialized.await();
					} catch (InterruptedException e) {
						return;
					}
					if (shutdownRequested)
						return;

					// When getServerKaput reports anything, initialization stops here and no jobs
					// or listeners are set up.
					if (!ServerAccess.INSTANCE.getServerKaput().isEmpty()) {
						// not initialized
						return;
					}

					int push = UtilitiesCommon.pushNDC("ws");
					// The worker runs under the ws repository session, started here and ended in
					// the inner finally together with the NDC pop.
					RepositorySessionHandler s = RepositorySessionHandler.getRepositorySessionHandler("ws");
					s.startForThread();

					try {
						logger.debug("Initializing Timer servlet.");
						// Registered before any job exists so a configuration change during
						// start-up still triggers a full rebuild.
						ConfigurationManager.getInstance().addConfigurationInvalidationListener(configInvalidListener);

						// Order matters: primInit runs first so the subclass can prepare before
						// anything here schedules, and both cache maps are seeded before addJobs
						// reaches the WSRR and CCMDB methods, which attach listeners to entries of
						// those maps without a null check.
						primInit();
						initCache();
						initCCMDBCache();
						// Jobs are not created here directly; a one-shot AddJobs job is queued 2 s
						// out and does the work on a Quartz thread.
						addJobsJob(true);
					} finally {
						logger.debug("Finished initializing Timer servlet.");
						s.endForThread();
						UtilitiesCommon.popNDC(push);
					}		
				} finally {
					initThread = null;
				}
			}
		}, "Init WebServices WAR");
	}

	/**
	 * Subclass hook, run on the init worker inside the ws session, before the caches are seeded
	 * and before AddJobs is queued.
	 */
	protected abstract void primInit();
	
	/**
	 * Returns minMilliSeconds plus a random 0 to 1999 ms; with 5000 the step lies between 5000 and
	 * 6999 ms.
	 */
	private long nextStartDelayIncrement(final int minMilliSeconds, Random random)
	{
		return minMilliSeconds + random.nextInt(2000);
	}
	
	/**
	 * Synchronized on the servlet, so it never overlaps removeAllJobs or another addJobs call on
	 * the same instance.
	 */
	private synchronized void addJobs()
	{
		// A null status or anything other than correct counts as not current, and the else branch
		// then queues another AddJobs run 30 s later instead of creating jobs.
		if(isRepositoryConfigurationCurrent())
		{
			// A non-negative value means a retry cycle began earlier; it is reported once here and
			// reset to -2.
			if (firstRetestJobStart >= 0) {
				long delay = System.currentTimeMillis() - firstRetestJobStart;
				firstRetestJobStart = -2;

				// For example, a start stored at 1,000,000 ms and a current time of 1,045,500 ms
				// logs 45.5 seconds.
				logger.warn("Configuration is now complete after " + (delay/1000.0) + " seconds.");
			}

			Random random = new Random();
			/*
			* Each job gets a growing start delay so they don't all start at once.
			*/
			long startDelay = 0;
			if (logger.isDebugEnabled()) {
				logger.debug("About to add Jobs");
			}
			// Each step adds 5 to 7 s on top of the last: the first job waits 5000 to 6999 ms, the
			// second 10000 to 13998 ms, and after the 29th step in this block the last job lands
			// between 145 and about 203 s out, plus any extra WSRR or CCMDB spacing.
			startDelay += nextStartDelayIncrement(5000, random);
			// Created only when a migration is needed, and it fires once rather than on a
			// repeating schedule.
			createMigrateAssetsBuilderJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Migrate assets Scheduled");
			}
			startDelay += nextStartDelayIncrement(5000, random);
			createCQSynchJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("CQ Synch Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createAssetExpirationDate(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Asset Expiration Date Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createPolicyTimerJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Policy Timer Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createUpdateUserInfoJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Update User Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createReviewNotificationJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Review Notfication Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createProcessSubscriptionsJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Subscriptions Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			// The cache manager's first run comes a further 30 s after this delay, added inside
			// its create method.
			createCacheManagerJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Cache Manager Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createImmediateNotificationSenderJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Immediate Notification Sender Scheduled");
			}	
			startDelay += nextStartDelayIncrement(5000, random);
			createForumIndexBuilderJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Forum Index Builder Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createArtifactIndexBuilderJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Artifact Index Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createMetricsIndexBuilderJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Metrics Index Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createAssetIndexBuilderJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Asset Index Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createAssetIndexPurgeJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Asset Index Purge Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createSpellCheckerIndexBuilderJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Spell Checker Index Job Scheduled");
			}		
			
			startDelay += nextStartDelayIncrement(5000, random);
			createMailmanJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Mailman Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createLCActivityJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("LC Activity Job Scheduled");
			}		
			
			startDelay += nextStartDelayIncrement(5000, random);
			createArtifactCacheRefreshJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Artifact Cache Refresh Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			// The WSRR method returns the delay it used: one extra 5000 ms slot per WSRR
			// configuration beyond the first, so the following jobs keep their spacing.
			startDelay = createWSRRSynchronizationJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("WSRR Synch Job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			// Same for CCMDB: the returned delay already includes its per-configuration spacing.
			startDelay = createCCMDBSynchronizationJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("CCMDB Synch Job Scheduled");
			}	
			startDelay += nextStartDelayIncrement(5000, random);
			createDraftAssetCleanupJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Draft asset clean up job Scheduled");
			}
			startDelay += nextStartDelayIncrement(5000, random);
			createLargeArchivedFilesAssetCleanupJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Large archived asset file clean up job Scheduled");
			}
			startDelay += nextStartDelayIncrement(5000, random);
			createArchivedFilesAssetCleanupJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Archived asset file clean up job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createSyncPersistJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Sync persist job Scheduled");
			}	
			startDelay += nextStartDelayIncrement(5000, random);
			createAssetIndexHealthMonitorJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Asset health monitor job Scheduled");
			}		
			startDelay += nextStartDelayIncrement(5000, random);
			createPendingPolicyJob(startDelay);		
			if (logger.isDebugEnabled()) {
				logger.debug("Pending policy job Scheduled");
			}	
			startDelay += nextStartDelayIncrement(5000, random);
			createBackgroundJob(startDelay);
			if (logger.isDebugEnabled()) {
				logger.debug("Background job Scheduled");
			}	
			startDelay += nextStartDelayIncrement(5000, random);
			createUserAccessJob(startDelay);		
			if (logger.isDebugEnabled()) {
				logger.debug("User Access job Scheduled");
			}
			startDelay += nextStartDelayIncrement(5000, random);
			createSyncArchivedUserJob(startDelay);		
			if (logger.isDebugEnabled()) {
				logger.debug("Sync archived user asset job Scheduled");
			}

		}
		else
			addJobsJob(false);
	}

	/**
	 * Queues a single-fire AddJobs job carrying this servlet in its trigger's data map; AddJobs
	 * reads it back through the merged map.
	 */
	private void addJobsJob(boolean firstTime) {

		JobDataMap data = new JobDataMap();
		data.put(SERVLET_KEY, this);

		long ctime = System.currentTimeMillis();
		// The job name carries the current time so each retry gets a fresh name; two calls in the
		// same millisecond would clash, and the catch below logs that.
		JobDetail jd = new JobDetail("addJobs" + ctime, null, AddJobs.class);
		// Zero repeats, so the trigger fires exactly once.
		Trigger trigger = TriggerUtils.makeImmediateTrigger(0, 1);

		// 2 s for the start-up run, 30 s for each retry while configuration is incomplete.
		final long startDelay = firstTime ? 2000 : 30000;

		trigger.setStartTime(new Date(ctime + startDelay));
		trigger.setJobDataMap(data);
		// The numbers are joined as text, not added: with ctime 1700 and a 2000 ms delay the name
		// is addJobsTrigger17002000.
		trigger.setName("addJobsTrigger" + ctime + startDelay);
		try{
			scheduler.scheduleJob(jd, trigger);
			logger.debug("Scheduled Add Jobs Job");
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule addJobsJob: " + se.toString(), se);
		}

	}

	/**
	 * Reads the cached status, so a change shows up once the cache holds it; anything other than
	 * the correct status, including null, counts as not current.
	 */
	private boolean isRepositoryConfigurationCurrent() {
		ConfigurationManager.ConfigurationStatus status = ConfigurationManager.getInstance().getRAMConfigurationStatusCached();
		if (status == null)
			return false;
		if (status == ConfigurationManager.ConfigurationStatus.correct)
			return true;
		return false;
	}

	/**
	 * Schedules one job per WSRR team configuration and returns the delay later jobs in addJobs
	 * build on. Each configuration's job gets the same incoming startDelay; only the returned
	 * value grows, by 5000 ms per configuration after the first. With three configurations and
	 * 100000 the result is 110000, and with none it stays 100000. If reading the configurations
	 * fails, the error is logged and the delay accumulated so far is returned.
	 */
	private long createWSRRSynchronizationJob(long startDelay) {
		long delay = startDelay;
		try {
			RepositoryConfigs configs = new RepositoryConfigs();
			List<ProblemTrackingRepoConfig> list = configs.getRepoConfigs(ProblemSDOConstants.ConnectionType.WSRR.toString());
			WSRRAdminTeamConfig config = null;
			for (int x = 0; x < list.size(); x++) {
				// The cast expects every WSRR entry to be a WSRRAdminTeamConfig; any other type
				// throws ClassCastException, which the catch below logs, and later entries are
				// then not scheduled.
				config = (WSRRAdminTeamConfig) list.get(x);
				createWSRRSynchronizationJob(config, startDelay);
				delay +=5000;
			}
			if (!list.isEmpty())
				delay -= 5000;
		} catch (Exception e) {
			// failed to read team area config
			logger.error("Error creating WSRR Index Job", e);
		}

		// The listener is registered once; later calls, including those made by the listener
		// itself, find the field set and only reschedule.
		if (wsrrSynchronizer == null) {
			wsrrSynchronizer = new Cache.InvalidatedRunnableAdapter<Boolean>() {

				@Override
				protected void touched(Cache.ICacheEntry<Boolean> cache, boolean local) {
					// Only touches reported as not local act: the group's jobs are deleted,
					// recreated when configuration is current, and the entry is set back to true.
					if (!local) {
						// Deleting the whole group first also removes jobs for configurations that
						// no longer exist, which rescheduling by name alone would leave behind.
						recycleWSRRConnections();
						if (isRepositoryConfigurationCurrent())
							createWSRRSynchronizationJob(startDelay);
						cache.setValue(true);
					}

				}
				
			};
			// Relies on the map seeded by initCache, since getCachedMap is dereferenced here
			// without a null check.
			RepositorySessionHandler.getRepositorySessionHandler().getCache().<Boolean>getCachedMap("com.ibm.ram.wsrr").getCacheEntry("wsrr.recycle").addInvalidateListener(wsrrSynchronizer);
		}
		return delay;
	}
	
	/**
	 * Same flow as the WSRR variant for CCMDB team configurations, with its own group, cache map
	 * and listener; the returned delay likewise grows by 5000 ms per configuration after the
	 * first.
	 */
	private long createCCMDBSynchronizationJob(long startDelay) {
		long delay = startDelay;
		try {
			RepositoryConfigs configs = new RepositoryConfigs();
			List list = configs.getRepoConfigs(ProblemSDOConstants.ConnectionType.CCMDB.toString());
			CCMDBTeamConfig config = null;
			for (int x = 0; x < list.size(); x++) {
				config = (CCMDBTeamConfig) list.get(x);
				createCCMDBSynchronizationJob(config, startDelay);
				delay +=5000;
			}
			if (!list.isEmpty())
				delay -= 5000;
		} catch (Exception e) {
			// failed to read team area config
			logger.error("Error creating CCMDB Index Job", e);
		}

		if (ccmdbSynchronizer == null) {
			ccmdbSynchronizer = new Cache.InvalidatedRunnableAdapter<Boolean>() {

				@Override
				protected void touched(Cache.ICacheEntry<Boolean> cache, boolean local) {
					if (!local) {
						recycleCCMDBConnections();
						if (isRepositoryConfigurationCurrent())
							createCCMDBSynchronizationJob(startDelay);
						cache.setValue(true);
					}

				}
				
			};
			RepositorySessionHandler.getRepositorySessionHandler().getCache().<Boolean>getCachedMap("com.ibm.ram.ccmdb").getCacheEntry("ccmdb.recycle").addInvalidateListener(ccmdbSynchronizer);
		}
		return delay;
	}
	
	/**
	 * Deletes every job in the WSRR group; a failure on one job is logged and the loop goes on
	 * with the rest, while a failure listing the group skips deletion entirely.
	 */
	private void recycleWSRRConnections() {
		try {
			String [] jobs = scheduler.getJobNames(WSRR_JOB_GROUP);
			if (null != jobs) {
				for (int x = 0; x < jobs.length; x++) {
					try {
						scheduler.deleteJob(jobs[x], WSRR_JOB_GROUP);
					} catch (SchedulerException e) {
						logger.error("Error in deleting job '" + jobs[x] + "' for the wsrr group", e);
					}
				}
			}
		} catch (SchedulerException e) {
			logger.error("Error in getting jobs for the wsrr group", e);
		}
	}
	
	/**
	 * CCMDB counterpart, with the same per-job error handling.
	 */
	private void recycleCCMDBConnections() {
		try {
			String [] jobs = scheduler.getJobNames(CCMDB_JOB_GROUP);
			if (null != jobs) {
				for (int x = 0; x < jobs.length; x++) {
					try {
						scheduler.deleteJob(jobs[x], CCMDB_JOB_GROUP);
					} catch (SchedulerException e) {
						logger.error("Error in deleting job '" + jobs[x] + "' for the CCMDB group", e);
					}
				}
			}
		} catch (SchedulerException e) {
			logger.error("Error in getting jobs for the ccmdb group", e);
		}
	}

	/**
	 * Each reference on the way to the cache entry is null-checked, so this returns quietly when
	 * no session handler or cache is available.
	 */
	private void removeWSRRSynchronizerListener() {
		if (wsrrSynchronizer != null) {
			RepositorySessionHandler sh = RepositorySessionHandler.getRepositorySessionHandler();
			if (sh != null) {
				Cache cache = sh.getCache();
				if (cache != null) {
					cache.<Boolean>getCachedMap("com.ibm.ram.wsrr").getCacheEntry("wsrr.recycle").removeInvalidateListener(wsrrSynchronizer);
				}
			}
		}
	}

	private void removeCCMDBSynchronizerListener() {
		if (ccmdbSynchronizer != null) {
			RepositorySessionHandler sh = RepositorySessionHandler.getRepositorySessionHandler();
			if (sh != null) {
				Cache cache = sh.getCache();
				if (cache != null) {
					cache.<Boolean>getCachedMap("com.ibm.ram.ccmdb").getCacheEntry("ccmdb.recycle").removeInvalidateListener(ccmdbSynchronizer);
				}
			}
		}
	}
	
	/**
	 * Job and trigger names join the configuration's name and id, so each configuration gets its
	 * own job, and the id is passed to the job under the sync config-id key. The default runs
	 * daily at 22:30 unless the configuration supplies its own interval string in getTrigger's
	 * format.
	 */
	private void createWSRRSynchronizationJob(WSRRAdminTeamConfig config, long startDelay) {
		String jobID = "wsrrSynchronization : " + config.getName() + config.getId();
		JobDetail jd = new JobDetail(jobID, WSRR_JOB_GROUP, WSRRSynchronizationJob.class);
		jd.getJobDataMap().put("com.ibm.wsrr.sync.configid", config.getId());
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");

		// The default is built before the try so a bad or missing interval string still leaves a
		// usable trigger.
		Trigger trigger = getTrigger("d22:30", startDelay);
		try {
			String prop = config.getTimerInterval();
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating wsrr synchronization trigger, using default: " + e.getMessage());
		}
		trigger.setName("wsrrSynchronizationTrigger : " + config.getName() + config.getId());
		try{
			// Deleting by name first lets a reschedule replace an existing job and its triggers
			// instead of failing on a duplicate name.
			scheduler.deleteJob(jobID, WSRR_JOB_GROUP);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule wsrrSynchronizationJob: " + config.getName() + " : " + se.toString(), se);
		}
	}

	/**
	 * CCMDB counterpart of the WSRR method, defaulting to daily at 22:00 and putting no job-user
	 * entry into the data map.
	 */
	private void createCCMDBSynchronizationJob(CCMDBTeamConfig config, long startDelay) {
		String jobID = "ccmdbSynchronization : " + config.getName() + config.getId();
		JobDetail jd = new JobDetail(jobID, CCMDB_JOB_GROUP, CCMDBSynchronizationJob.class);
		jd.getJobDataMap().put("com.ibm.ccmdb.sync.configid", config.getId());

		Trigger trigger = getTrigger("d22:00", startDelay);
		try {
			String prop = config.getTimerInterval();
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating ccmdb synchronization trigger, using default: " + e.getMessage());
		}
		trigger.setName("ccmdbSynchronizationTrigger : " + config.getName() + config.getId());
		try{
			scheduler.deleteJob(jobID, CCMDB_JOB_GROUP);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule ccmdbSynchronizationJob: " + config.getName() + " : " + se.toString(), se);
		}
	}

	/**
	 * Makes sure the shared map com.ibm.ram.wsrr exists and holds the wsrr.recycle key that the
	 * WSRR listener attaches to.
	 */
	private Cache.CacheMap<Boolean> initCache() {
		Cache cache = RepositorySessionHandler.getRepositorySessionHandler().getCache();
		Cache.CacheMap<Boolean> map = cache.<Boolean>getCachedMap("com.ibm.ram.wsrr");
		if (map == null) {
			map = cache.<Boolean>createMap();
			try {
				// If the map gets published between the lookup and this call, the exception path
				// reads back the existing map instead.
				cache.setCachedMap("com.ibm.ram.wsrr", map, true);
			} catch (Cache.CachedMapAlreadyExistsException e) {
				logger.warn("Shouldn't occur", e);
				map = cache.<Boolean>getCachedMap("com.ibm.ram.wsrr");
			}
		}
		// Seeds the key with true only when absent, so a value already present is kept.
		if (!map.containsKey("wsrr.recycle")) {
			map.put("wsrr.recycle", true);
		}
		return map;
	}

	/**
	 * Same steps as initCache for the CCMDB map and its ccmdb.recycle key.
	 */
	private Cache.CacheMap<Boolean> initCCMDBCache() {
		Cache cache = RepositorySessionHandler.getRepositorySessionHandler().getCache();
		Cache.CacheMap<Boolean> map = cache.<Boolean>getCachedMap("com.ibm.ram.ccmdb");
		if (map == null) {
			map = cache.<Boolean>createMap();
			try {
				cache.setCachedMap("com.ibm.ram.ccmdb", map, true);
			} catch (Cache.CachedMapAlreadyExistsException e) {
				logger.warn("Shouldn't occur", e);
				map = cache.<Boolean>getCachedMap("com.ibm.ram.ccmdb");
			}
		}
		if (!map.containsKey("ccmdb.recycle")) {
			map.put("ccmdb.recycle", true);
		}
		return map;
	}
	
	/**
	 * Schedules the cache manager every 30 s without getTrigger or any configuration property; its
	 * first run comes 30 s after the incoming delay, and no listener is registered.
	 */
	private void createCacheManagerJob(long startDelay)
	{
		JobDataMap data = new JobDataMap();
		data.put(SERVLET_KEY, this);

		// Called on every schedule, including each reschedule after a configuration rebuild.
		CacheManagerJob.initialize();
		JobDetail jd = new JobDetail(CACHE_MANAGER_JOB_NAME, null, CacheManagerJob.class);
		// A secondly trigger with no repeat count given repeats without end.
		Trigger trigger = TriggerUtils.makeSecondlyTrigger(30);

		trigger.setStartTime(new Date(System.currentTimeMillis() + 30000 + startDelay));
		trigger.setJobDataMap(data);
		trigger.setName("cacheManagerTrigger");
		try{
			scheduler.deleteJob(CACHE_MANAGER_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule cacheManagerJob: " + se.toString(), se);
		}
	}
	
	/**
	 * Fixed 31-second schedule with no property override and no listener, so it changes only when
	 * addJobs runs again.
	 */
	private void createPendingPolicyJob(long startDelay)
	{	
		JobDetail jd = new JobDetail(PENDING_POLICY_JOB_NAME, null, PendingPolicyJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("s31", startDelay);
		trigger.setName("Pending Policy Trigger");	
		try{
			scheduler.deleteJob(PENDING_POLICY_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule pending policy Job: " + se.toString(), se);
		}
	}
	
	/**
	 * Listener on the asset-index time property; null until the first schedule and reset to null
	 * by removeAllJobs so the next addJobs registers it again. The other adapter fields below
	 * follow the same rule.
	 */
	private SimpleConfiguration.ConfigurationInvalidationAdapter assetIndexBuilder;
	
	/**
	 * Schedules asset indexing every 30 s unless com.ibm.ram.quartz.assetindexbuilder.time holds a
	 * valid schedule string. Most create methods below repeat this pattern: default trigger,
	 * optional property override, delete-then-schedule, and a listener registered once that reruns
	 * the method with the delay captured at first registration.
	 */
	private void createAssetIndexBuilderJob(final long startDelay)
	{	

		JobDetail jd = new JobDetail(ASSET_INDEX_JOB_NAME, null, AssetIndexBuilderJob.class);

		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("s30", startDelay);
		// Any failure reading or parsing the property, such as an unknown type letter or a missing
		// token, is logged at debug level and the default trigger stays in place.
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.assetindexbuilder.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating asset index trigger, using default: " + e.getMessage());
		}
		trigger.setName("assetIndexTrigger");
		try{
			scheduler.deleteJob(ASSET_INDEX_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule assetIndexBuilderJob: " + se.toString(), se);
		}
		if (assetIndexBuilder == null) {
			assetIndexBuilder = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					// Rescheduling is skipped while the repository configuration is incomplete.
					if (isRepositoryConfigurationCurrent())
						createAssetIndexBuilderJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.assetindexbuilder.time")).addInvalidationListener(assetIndexBuilder);
		}
	}

	/**
	 * Detaches the listener but leaves the field set; removeAllJobs clears it afterwards.
	 */
	private void removeAssetIndexBuilderListener() {
		if (assetIndexBuilder != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.assetindexbuilder.time")).removeInvalidationListener(assetIndexBuilder);
		}
	}
	
	private SimpleConfiguration.ConfigurationInvalidationAdapter assetIndexCleaner;
	
	/**
	 * Default daily at midnight, overridden by com.ibm.ram.asset.index.purge.job.
	 */
	private void createAssetIndexPurgeJob(final long startDelay)
	{	

		JobDetail jd = new JobDetail(ASSET_INDEX_PURGE_JOB_NAME, null, AssetIndexPurgeJob.class);

		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("d00:00", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.asset.index.purge.job");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating asset index trigger, using default: " + e.getMessage());
		}
		trigger.setName("assetIndexPurge");
		try{
			scheduler.deleteJob(ASSET_INDEX_PURGE_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule assetIndexPurgeJob: " + se.toString(), se);
		}
		if (assetIndexCleaner == null) {
			assetIndexCleaner = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createAssetIndexPurgeJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.asset.index.purge.job")).addInvalidationListener(assetIndexCleaner);
		}
	}

	private void removeAssetIndexCleanerListener() {
		if (assetIndexCleaner != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.asset.index.purge.job")).removeInvalidationListener(assetIndexCleaner);
		}
	}
	
	/**
	 * Queues a one-time asset index run right away, callable without an instance because the
	 * scheduler is static. The names carry the current time, so only a request in the same
	 * millisecond clashes, and that clash is logged at info level and dropped.
	 */
	public static void createImmediateAssetIndexBuilderJob() {
		logger.debug("Creating Immediate Asset Index job");
		JobDetail jd = new JobDetail(IMMEDIATE_ASSET_INDEX_JOB_NAME + System.currentTimeMillis(), null, AssetIndexBuilderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = TriggerUtils.makeImmediateTrigger("immediateAssetIndexTrigger"+ System.currentTimeMillis() , 0, 1);
		try{
			scheduler.scheduleJob(jd, trigger);
		} catch (ObjectAlreadyExistsException e) {
			logger.info("An immediate asset index job has already been scheduled for the given time and does not need to be rescheduled.  " + e.getMessage());
		} catch (Exception e){
			logger.error("Error creating immediate asset index trigger." + e.getMessage());
		}
	}
	
	/**
	 * Uses the same job-name prefix as the immediate asset index job, so an index request and a
	 * rebuild made in the same millisecond clash on the job name and the second one is dropped.
	 */
	public static void createImmediateRebuildAssetIndexBuilderJob() {
		logger.debug("Creating Immediate asset index full rebuild job");
		JobDetail jd = new JobDetail(IMMEDIATE_ASSET_INDEX_JOB_NAME + System.currentTimeMillis(), null, RebuildAssetIndexBuilderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = TriggerUtils.makeImmediateTrigger("immediateAssetIndexTrigger"+ System.currentTimeMillis() , 0, 1);
		try{
			scheduler.scheduleJob(jd, trigger);
		} catch (ObjectAlreadyExistsException e) {
			logger.info("An immediate asset index full rebuild job has already been scheduled for the given time and does not need to be rescheduled.  " + e.getMessage());
		} catch (Exception e){
			logger.error("Error creating immediate asset index full rebuild trigger." + e.getMessage());
		}
	}
	
	/**
	 * Also uses the asset index job-name prefix while its trigger has an artifact prefix; a
	 * job-name clash in the same millisecond drops the request.
	 */
	public static void createImmediateRebuildArtifactIndexBuilderJob() {
		logger.debug("Creating Immediate artifact index full rebuild job");
		JobDetail jd = new JobDetail(IMMEDIATE_ASSET_INDEX_JOB_NAME + System.currentTimeMillis(), null, RebuildArtifactIndexBuilderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = TriggerUtils.makeImmediateTrigger("immediateArtifactIndexTrigger"+ System.currentTimeMillis() , 0, 1);
		try{
			scheduler.scheduleJob(jd, trigger);
		} catch (ObjectAlreadyExistsException e) {
			logger.info("An immediate artifact index job has already been scheduled for the given time and does not need to be rescheduled.  " + e.getMessage());
		} catch (Exception e){
			logger.error("Error creating immediate artifact index full rebuild trigger." + e.getMessage());
		}
	}
	
	private SimpleConfiguration.ConfigurationInvalidationAdapter artifactIndexBuilder;

	/**
	 * Default every minute, overridable by com.ibm.ram.quartz.artifactindexbuilder.time.
	 */
	private void createArtifactIndexBuilderJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(ARTIFACT_INDEX_JOB_NAME, null, ArtifactIndexBuilderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("m1", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.artifactindexbuilder.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating artifact index trigger, using default: " + e.getMessage());
		}
		trigger.setName("artifactIndexTrigger");
		try{
			scheduler.deleteJob(ARTIFACT_INDEX_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule artifactIndexBuilderJob: " + se.toString(), se);
		}
		if (artifactIndexBuilder == null) {
			artifactIndexBuilder = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createArtifactIndexBuilderJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.artifactindexbuilder.time")).addInvalidationListener(artifactIndexBuilder);
		}
	}
	
	private void removeArtifactIndexBuilderListener() {
		if (artifactIndexBuilder != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.artifactindexbuilder.time")).removeInvalidationListener(artifactIndexBuilder);
		}
	}
	
	private SimpleConfiguration.ConfigurationInvalidationAdapter metricsIndexBuilder;
	
	/**
	 * Default every 10 minutes, overridable by com.ibm.ram.quartz.metricindexbuilder.time.
	 */
	private void createMetricsIndexBuilderJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(METRICS_INDEX_JOB_NAME, null, MetricsIndexBuilderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("m10", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.metricindexbuilder.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating metric index trigger, using default: " + e.getMessage());
		}
		trigger.setName("metricsIndexTrigger");
		try{
			scheduler.deleteJob(METRICS_INDEX_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule metricsIndexBuilderJob: " + se.toString(), se);
		}
		if (metricsIndexBuilder == null) {
			metricsIndexBuilder = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createMetricsIndexBuilderJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.metricindexbuilder.time")).addInvalidationListener(metricsIndexBuilder);
		}
	}
	
	private void removeMetricIndexBuilderListener() {
		if (metricsIndexBuilder != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.metricindexbuilder.time")).removeInvalidationListener(metricsIndexBuilder);
		}
	}
	
	private SimpleConfiguration.ConfigurationInvalidationAdapter forumIndexBuilder;
	
	/**
	 * Default every minute; a scheduling failure logs only the message, without the stack trace.
	 */
	private void createForumIndexBuilderJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(FORUM_INDEX_JOB_NAME, null, ForumIndexBuilderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("m1", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.forumindexbuilder.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating forum index trigger, using default: " + e.getMessage());
		}
		trigger.setName("forumIndexTrigger");
		try{
			scheduler.deleteJob(FORUM_INDEX_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule forumIndexBuilderJob: " + se.toString());
		}
		if (forumIndexBuilder == null) {
			forumIndexBuilder = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createForumIndexBuilderJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.forumindexbuilder.time")).addInvalidationListener(forumIndexBuilder);
		}
	}
	
	private void removeForumIndexBuilderListener() {
		if (forumIndexBuilder != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.forumindexbuilder.time")).removeInvalidationListener(forumIndexBuilder);
		}
	}

	private SimpleConfiguration.ConfigurationInvalidationAdapter spellCheckerIndexBuilder;

	/**
	 * Default daily at 03:30.
	 */
	private void createSpellCheckerIndexBuilderJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(SPELL_CHECKER_INDEX_JOB_NAME, null, SpellCheckerIndexBuilderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("d3:30", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.spellcheckerindexbuilder.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating spell checker index trigger, using default: " + e.getMessage());
		}
		trigger.setName("spellCheckerIndexTrigger");
		try{
			scheduler.deleteJob(SPELL_CHECKER_INDEX_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule spellCheckerIndexBuilderJob: " + se.toString());
		}
		if (spellCheckerIndexBuilder == null) {
			spellCheckerIndexBuilder = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createSpellCheckerIndexBuilderJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.spellcheckerindexbuilder.time")).addInvalidationListener(spellCheckerIndexBuilder);
		}
	}

	private void removeSpellCheckerIndexBuilderListener() {
		if (spellCheckerIndexBuilder != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.spellcheckerindexbuilder.time")).removeInvalidationListener(spellCheckerIndexBuilder);
		}
	}
	
	
	private SimpleConfiguration.ConfigurationInvalidationAdapter mailmanInvlidationAdapter;

	/**
	 * Default every minute, overridable by com.ibm.ram.mailman.time.
	 */
	private void createMailmanJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(MAILMAN_JOB_NAME, null, Mailman.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("m1", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.mailman.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating mailman trigger, using default: " + e.getMessage());
		}
		trigger.setName("mailmanTrigger");
		try{
			scheduler.deleteJob(MAILMAN_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule mailmanJob: " + se.toString());
		}
		if (mailmanInvlidationAdapter == null) {
			mailmanInvlidationAdapter = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createMailmanJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.mailman.time")).addInvalidationListener(mailmanInvlidationAdapter);
		}
	}
	

	private SimpleConfiguration.ConfigurationInvalidationAdapter lcactivityInvlidationAdapter;

	/**
	 * Default every minute, overridable by com.ibm.ram.lc.activity.time.
	 */
	private void createLCActivityJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(LCACTIVITY_JOB_NAME, null, LCActivityJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("m1", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.lc.activity.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating mailman trigger, using default: " + e.getMessage());
		}
		trigger.setName("lcactivityTrigger");
		try{
			scheduler.deleteJob(LCACTIVITY_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule lcactivityJob: " + se.toString());
		}
		if (lcactivityInvlidationAdapter == null) {
			lcactivityInvlidationAdapter = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createLCActivityJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.lc.activity.time")).addInvalidationListener(lcactivityInvlidationAdapter);
		}
	}
	
	private void removeLCActivityListener() {
		if (lcactivityInvlidationAdapter != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.lc.activity.time")).removeInvalidationListener(lcactivityInvlidationAdapter);
		}
	}

	
	private void removeMailmanListener() {
		if (mailmanInvlidationAdapter != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.mailman.time")).removeInvalidationListener(mailmanInvlidationAdapter);
		}
	}

	
	private SimpleConfiguration.ConfigurationInvalidationAdapter processSubscriptions;
	/**
	 * Default daily at 22:00, overridable by com.ibm.ram.quartz.subscription.time.
	 */
	private void createProcessSubscriptionsJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(SUBSCRIPTIONS_JOB_NAME, null, ProcessSubscriptionsJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("d22:00", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.subscription.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating subscription trigger, using default: " + e.getMessage());
		}
		trigger.setName("subscriptionsTrigger");
		try{
			scheduler.deleteJob(SUBSCRIPTIONS_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule processSubscriptionsJob: " + se.toString(), se);
		}
		if (processSubscriptions == null) {
			processSubscriptions = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createProcessSubscriptionsJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.subscription.time")).addInvalidationListener(processSubscriptions);
		}
	}
	
	private void removeProcessSubscriptionsListener() {
		if (processSubscriptions != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.subscription.time")).removeInvalidationListener(processSubscriptions);
		}
	}

	
	private SimpleConfiguration.ConfigurationInvalidationAdapter immediateNotificationSender;
	/**
	 * Default every 30 seconds.
	 */
	private void createImmediateNotificationSenderJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(IMMEDIATE_NOTIFICATION_SENDER_JOB_NAME, null, ImmediateNotificationSenderJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("s30", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.immediate.notification.sender.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating immediateNotificationSenderTrigger, using default: " + e.getMessage());
		}
		trigger.setName("immediateNotificationSenderTrigger");
		try{
			scheduler.deleteJob(IMMEDIATE_NOTIFICATION_SENDER_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule immediate notification sender job: " + se.toString(), se);
		}
		if (immediateNotificationSender == null) {
			immediateNotificationSender = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createImmediateNotificationSenderJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.immediate.notification.sender.time")).addInvalidationListener(immediateNotificationSender);
		}
	}

	private void removeImmediateNotificationSenderListener() {
		if (immediateNotificationSender != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.immediate.notification.sender.time")).removeInvalidationListener(immediateNotificationSender);
		}
	}

	
	private SimpleConfiguration.ConfigurationInvalidationAdapter updateUserInfo;
	/**
	 * Default weekly on Saturday at 01:00; unlike most jobs, its data map carries no job-user
	 * entry.
	 */
	private void createUpdateUserInfoJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(USER_INFO_JOB_NAME, null, UpdateUserInfoJob.class);
		Trigger trigger = getTrigger("wSat:1:00", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.userinfo.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating user info trigger, using default: " + e.getMessage());
		}
		trigger.setName("updateUserInfoTrigger");
		try{
			scheduler.deleteJob(USER_INFO_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule updateUserInfoJob: " + se.toString(), se);
		}
		if (updateUserInfo == null) {
			updateUserInfo = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createUpdateUserInfoJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.userinfo.time")).addInvalidationListener(updateUserInfo);
		}
	}
	
	private void removeUpdateUserListener() {
		if (updateUserInfo != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.userinfo.time")).removeInvalidationListener(updateUserInfo);
		}
	}

	
	private SimpleConfiguration.ConfigurationInvalidationAdapter reviewNotification;
	/**
	 * Default hourly, so the first run falls one hour after the delay point.
	 */
	private void createReviewNotificationJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(REVIEW_NOTIFICATION_JOB_NAME, null, ReviewNotificationJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("h1", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.reviewnotification.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating review notification trigger, using default: " + e.getMessage());
		}
		trigger.setName("reviewNotificationTrigger");
		try{
			scheduler.deleteJob(REVIEW_NOTIFICATION_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule reviewNotificationJob: " + se.toString(), se);
		}
		if (reviewNotification == null) {
			reviewNotification = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createReviewNotificationJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.reviewnotification.time")).addInvalidationListener(reviewNotification);
		}
	}
	
	private void removeReviewNotificationListener() {
		if (reviewNotification != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.reviewnotification.time")).removeInvalidationListener(reviewNotification);
		}
	}

	/**
	 * Maps a three-letter day name, in any case, to java.util.Calendar numbering with Sunday as 1
	 * and Saturday as 7. Any other text, including a full name such as Friday or a typo, falls
	 * through to 6, the Friday value.
	 */
	private int getDayOfWeek(String dow)
	{
		if("sat".equalsIgnoreCase(dow))
			return 7;
		if("sun".equalsIgnoreCase(dow))
			return 1;
		if("mon".equalsIgnoreCase(dow))
			return 2;
		if("tue".equalsIgnoreCase(dow))
			return 3;
		if("wed".equalsIgnoreCase(dow))
			return 4;
		if("thu".equalsIgnoreCase(dow))
			return 5;
		else
			return 6;
	}

	/**
	 * Parses a schedule string whose first letter picks the kind and whose rest is
	 * colon-separated: s30 every 30 seconds, m10 every 10 minutes, h1 every hour, d22:30 daily at
	 * 22:30, wSat:1:00 weekly on Saturday at 01:00, i a single run. No trigger starts before delay
	 * ms from now. Null text, a negative delay or an unknown letter throw
	 * IllegalArgumentException; missing tokens throw NoSuchElementException and non-numbers
	 * NumberFormatException.
	 */
	private Trigger getTrigger(final String prop, long delay) throws IllegalArgumentException{
		Trigger trigger = null;
		if (prop == null) {
			throw new IllegalArgumentException("Must provide a valid trigger type string.");
		}
		if (delay < 0) {
			throw new IllegalArgumentException("Delay may not be less than zero.");
		}
		// An empty string fails here with StringIndexOutOfBoundsException.
		char type = prop.charAt(0);
		StringTokenizer tokens = new StringTokenizer(prop.substring(1), ":");
		switch(type){
		case 's':
		{
			final int triggerSecondlyInterval = Integer.parseInt(tokens.nextToken());
			trigger = TriggerUtils.makeSecondlyTrigger(triggerSecondlyInterval);
			// Intervals under one hour get misfire instruction 5 and longer ones 2; the minute
			// case below uses the same one-hour cut-off, 60 minutes.
			if(triggerSecondlyInterval < 3600)
				trigger.setMisfireInstruction(5);
			else
				trigger.setMisfireInstruction(2);
			trigger.setStartTime(new Date(System.currentTimeMillis() + delay));
		}
		break;

		case 'm':
		{
			final int triggerMinutelyInterval = Integer.parseInt(tokens.nextToken());
			trigger = TriggerUtils.makeMinutelyTrigger(triggerMinutelyInterval);
			if(triggerMinutelyInterval < 60)
				trigger.setMisfireInstruction(5);
			else
				trigger.setMisfireInstruction(2);
			trigger.setStartTime(new Date(System.currentTimeMillis() + delay));
		}
		break;

		case 'h':
			trigger = TriggerUtils.makeHourlyTrigger(Integer.parseInt(tokens.nextToken()));
			trigger.setMisfireInstruction(2);
			trigger.setStartTime(new Date(System.currentTimeMillis() + delay));
			// The start is set first so getFireTimeAfter has a base; the second call moves it to
			// the first fire time after the delay point plus one second, which for this simple
			// trigger is one interval later, so h1 with a 10 s delay first fires about 1 h 10 s
			// from now.
			trigger.setStartTime(trigger.getFireTimeAfter(new Date(System.currentTimeMillis() + delay + 1000)));
			break;

		case 'd':
			// For d22:30 the tokens are 22 and 30, read as hour and minute; d1:0 means 01:00.
			trigger = TriggerUtils.makeDailyTrigger(Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()));
			trigger.setStartTime(new Date(System.currentTimeMillis() + delay));
			// Moves the start to the next daily time at least one second past the delay point: at
			// 22:29:30 with a 60 s delay and d22:30, today's slot has passed and the first run is
			// 22:30 the next day.
			trigger.setStartTime(trigger.getFireTimeAfter(new Date(System.currentTimeMillis() + delay + 1000)));
			break;

		case 'w':
		{
			// For wSat:1:00 the tokens are Sat, 1 and 00: day, hour and minute.
			final int dayOfWeek = this.getDayOfWeek(tokens.nextToken());
			trigger = TriggerUtils.makeWeeklyTrigger(dayOfWeek, Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()));
			trigger.setStartTime(new Date(System.currentTimeMillis() + delay));
			trigger.setStartTime(trigger.getFireTimeAfter(new Date(System.currentTimeMillis() + delay + 1000)));
		}
		break;

		case 'i':
		{
			// Zero repeats, so it fires once after the delay; any text after the letter is
			// ignored.
			trigger = TriggerUtils.makeImmediateTrigger(0, 1);
			trigger.setStartTime(new Date(System.currentTimeMillis() + delay));
		}
		break;

		default:
			throw new IllegalArgumentException("Trigger property does not start with valid type: " + type);

		}
		return trigger;
	}

	/**
	 * Unlike the other immediate methods the job and trigger names are fixed, so a second request
	 * while the first job is still stored fails with a scheduler exception that is logged as a
	 * warning.
	 */
	public static void createImmediateWSRRIndexJob(int id){
		JobDetail jd = new JobDetail("wsrrImmediateIndex", null, WSRRSynchronizationJob.class);
		jd.getJobDataMap().put("com.ibm.wsrr.sync.configid", id);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		logger.info("creating Immediate WSRR job");
		Trigger trigger = TriggerUtils.makeImmediateTrigger("wsrrImmediateIndexTrigger", 0, 1);
		try{
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule wsrrIndexJob: " + se.toString(), se);
		}
	}
	
	// ClearQuest synch job
	private SimpleConfiguration.ConfigurationInvalidationAdapter cqSync;

	/**
	 * Schedules ClearQuest synchronization only when the ClearQuest JNI class can be loaded;
	 * default daily at 23:00, overridable by com.ibm.ram.quartz.cq.synch.time.
	 */
	private void createCQSynchJob(final long startDelay)
	{	
		// check for ClearQuest Connection classes
		try {
			// The probe throws when the class is absent, and the Throwable catch below logs that
			// ClearQuest is not configured; any other failure in this block lands in the same
			// catch with the same message.
			Class.forName("com.rational.clearquest.cqjni.CQException");
			JobDetail jd = new JobDetail(CQ_SYNCH_JOB_NAME, null, CQSynchJob.class);
			jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
			Trigger trigger = getTrigger("d23:00", startDelay);
			try {
				String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.cq.synch.time");
				if (prop != null)
					trigger = getTrigger(prop, startDelay);
			} catch (Exception e) {
				// log it
				logger.debug("error creating ClearQuest synch trigger, using default: " + e.getMessage());
			}
			trigger.setName("ClearQuestImmediateSynchTrigger");
			try{
				scheduler.deleteJob(CQ_SYNCH_JOB_NAME, null);
				scheduler.scheduleJob(jd, trigger);
			}
			catch(SchedulerException se){
				logger.warn("Quartz failed to schedule ClearQuestSynchJob: " + se.toString(), se);
			}
			if (cqSync == null) {
				cqSync = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

					@Override
					protected void touched(Cache.ICacheEntry cache, boolean local) {
						if (isRepositoryConfigurationCurrent())
							createCQSynchJob(startDelay);
					}
				};
				((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.cq.synch.time")).addInvalidationListener(cqSync);
			}
		} catch (Throwable e1) {
			logger.debug("ClearQuest is not configured on this node.  The ClearQuest sych job will not started.");
		}
	}
	
	private void removeCQSyncListener() {
		if ( cqSync != null ) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.cq.synch.time")).removeInvalidationListener(cqSync);
		}
	}

	// Asset Expiration date job
	private SimpleConfiguration.ConfigurationInvalidationAdapter assetExpirationAdaptor;

	/**
	 * Default daily at 23:30.
	 */
	private void createAssetExpirationDate(final long startDelay)
	{	
		JobDetail jd = new JobDetail(ASSET_EXPIRATION_JOB_NAME, null, AssetExpirationJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("d23:30", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.asset.expire.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating Asset Expire synch trigger, using default: " + e.getMessage());
		}
		trigger.setName("AssetExpirationImmediateSynchTrigger");
		try{
			scheduler.deleteJob(ASSET_EXPIRATION_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule AssetExpirationJob: " + se.toString(), se);
		}
		if (assetExpirationAdaptor == null) {
			assetExpirationAdaptor = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createAssetExpirationDate(startDelay);
				}
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.asset.expire.time")).addInvalidationListener(assetExpirationAdaptor);
		}
	}

	private void removeAssetExpirationListener() {
		if (assetExpirationAdaptor != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.asset.expire.time")).removeInvalidationListener(assetExpirationAdaptor);
		}
	}

	// Policy timer job
	private SimpleConfiguration.ConfigurationInvalidationAdapter policyTimerAdaptor;

	/**
	 * Default daily at 03:00.
	 */
	private void createPolicyTimerJob(final long startDelay)
	{	
		JobDetail jd = new JobDetail(POLICY_TIMER_JOB_NAME, null, PolicyTimerJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("d3:00", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.policy.timer.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating Policy Timer trigger, using default: " + e.getMessage());
		}
		trigger.setName("PolicyTimerTrigger");
		try{
			scheduler.deleteJob(POLICY_TIMER_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule PolicyTimerJob: " + se.toString(), se);
		}
		if (policyTimerAdaptor == null) {
			policyTimerAdaptor = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createPolicyTimerJob(startDelay);
				}
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.policy.timer.time")).addInvalidationListener(policyTimerAdaptor);
		}
	}

	private void removePolicyTimerListener() {
		if (policyTimerAdaptor != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.policy.timer.time")).removeInvalidationListener(policyTimerAdaptor);
		}
	}

	
	// Artifact cache refresh job
	private SimpleConfiguration.ConfigurationInvalidationAdapter artifactCacheRefreshAdaptor;

	/**
	 * Default daily at 00:30.
	 */
	private void createArtifactCacheRefreshJob(final long startDelay)
	{	
		JobDetail jd = new JobDetail(ARTIFACT_CACHE_REFRESH_JOB_NAME, null, ArtifactCacheRefreshJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("d00:30", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.artifactcacherefresh.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating Artifact Cache Refresh synch trigger, using default: " + e.getMessage());
		}
		trigger.setName("ArtifactCacheRefreshImmediateSynchTrigger");
		try{
			scheduler.deleteJob(ARTIFACT_CACHE_REFRESH_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule ArtifactCacheRefreshJob: " + se.toString(), se);
		}
		if (artifactCacheRefreshAdaptor == null) {
			artifactCacheRefreshAdaptor = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createArtifactCacheRefreshJob(startDelay);
				}
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.artifactcacherefresh.time")).addInvalidationListener(artifactCacheRefreshAdaptor);
		}
	}

	private void removeArtifactCacheRefreshListener() {
		if (artifactCacheRefreshAdaptor != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.artifactcacherefresh.time")).removeInvalidationListener(artifactCacheRefreshAdaptor);
		}
	}


	/**
	 * Schedules one migration run at the staggered delay, only when MigrateAssetsBuilderJob
	 * reports one is needed; without a listener it is considered again only when addJobs runs.
	 */
	private void createMigrateAssetsBuilderJob(long startDelay)
	{	
		if(MigrateAssetsBuilderJob.migrationNeed()){
			JobDetail jd = new JobDetail(MIGRATE_ASSETS_JOB_NAME, null, MigrateAssetsBuilderJob.class);
			jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
			Trigger trigger = getTrigger("i", startDelay);				
			trigger.setName(MIGRATE_ASSETS_JOB_NAME);
			try{
				scheduler.deleteJob(MIGRATE_ASSETS_JOB_NAME, null);
				scheduler.scheduleJob(jd, trigger);
				logger.debug("Scheduled migrate assets job");
			}
			catch(SchedulerException se){
				logger.warn("Quartz failed to schedule migrate assets: " + se.toString(), se);
			}
		}
	}
	
	/**
	 * A unit of seconds, minutes or hours becomes an hourly schedule; any other unit gets a daily
	 * run at a random hour 0 to 23 and minute 0 to 59, for example d7:42. A null JobTime throws
	 * NullPointerException here.
	 */
	private String getJobTimeTriggerInterval(IRepositoryAccess.JobTime jobTime) {
		switch(jobTime.getTimeUnit()){
		case seconds:
		case minutes:
		case hours:
			return "h1"; // hourly;
		}
		return "d" + random.nextInt(24) + ':' + random.nextInt(60);
	}
	
	/**
	 * Seeded from the clock when the instance is created; a new random daily time is drawn each
	 * time a cleanup job is rescheduled.
	 */
	private Random random = new Random(System.currentTimeMillis());
	
	// Draft asset clean up job
	private SimpleConfiguration.ConfigurationInvalidationAdapter draftAssetCleanupAdaptor;

	/**
	 * Drives PersistAreaCleanupJob with the draft purge key; the schedule comes from the JobTime
	 * property through getJobTimeTriggerInterval rather than from a schedule string, and unlike
	 * the two archive cleanups the JobTime is not put into the job data.
	 */
	private void createDraftAssetCleanupJob(final long startDelay)
	{	
		JobDetail jd = new JobDetail(DRAFT_ASSET_CLEANUP_JOB_NAME, null, PersistAreaCleanupJob.class);
		JobDataMap jdMap = jd.getJobDataMap();
		jdMap.put("pacKey", "com.ibm.ram.draft.asset.purge" );
		IRepositoryAccess.JobTime purgeInterval = (IRepositoryAccess.JobTime) ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.draft.asset.purge");
		Trigger trigger = getTrigger(getJobTimeTriggerInterval(purgeInterval), startDelay);
		trigger.setName("DraftAssetCleanupSynchTrigger");
		try{
			scheduler.deleteJob(DRAFT_ASSET_CLEANUP_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule DraftAssetCleanup Job: " + se.toString(), se);
		}
		if (draftAssetCleanupAdaptor == null) {
			draftAssetCleanupAdaptor = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createDraftAssetCleanupJob(startDelay);
				}
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.draft.asset.purge")).addInvalidationListener(draftAssetCleanupAdaptor);
		}
	}

	private void removeDraftAssetCleanupListener() {
		if (draftAssetCleanupAdaptor != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.draft.asset.purge")).removeInvalidationListener(draftAssetCleanupAdaptor);
		}
	}
	
	// Large Archived files clean up job
	private SimpleConfiguration.ConfigurationInvalidationAdapter largeArchiveCleanupAdaptor;

	private void createLargeArchivedFilesAssetCleanupJob(final long startDelay)
	{	
		// Same cleanup job class as the draft and normal archive jobs, told apart only by the
		// pacKey value.
		JobDetail jd = new JobDetail(ARCHIVED_LARGE_ASSET_FILES_CLEANUP_JOB_NAME, null, PersistAreaCleanupJob.class);
		JobDataMap jdMap = jd.getJobDataMap();
		jdMap.put("pacKey", "c.i.ram.arch.lrg.ast.purge" );
		// The same JobTime both sets the schedule and is passed to the job under pacExpireTimeKey.
		IRepositoryAccess.JobTime purgeInterval = (IRepositoryAccess.JobTime) ConfigurationManager.getInstance().getPropertyValue("c.i.ram.arch.lrg.ast.purge");
		jdMap.put("pacExpireTimeKey", purgeInterval);
		Trigger trigger = getTrigger(getJobTimeTriggerInterval(purgeInterval), startDelay);
		trigger.setName("LargeArchivedFilesAssetCleanupTrigger");
		try{
			scheduler.deleteJob(ARCHIVED_LARGE_ASSET_FILES_CLEANUP_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule " + ARCHIVED_LARGE_ASSET_FILES_CLEANUP_JOB_NAME + " Job: " + se.toString(), se);
		}
		if (largeArchiveCleanupAdaptor == null) {
			largeArchiveCleanupAdaptor = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createLargeArchivedFilesAssetCleanupJob(startDelay);
				}
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("c.i.ram.arch.lrg.ast.purge")).addInvalidationListener(largeArchiveCleanupAdaptor);
		}
	}

	private void removeLargeArchivedFilesAssetCleanupListener() {
		if (largeArchiveCleanupAdaptor != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("c.i.ram.arch.lrg.ast.purge")).removeInvalidationListener(largeArchiveCleanupAdaptor);
		}
	}
	
	// Normal Archived files clean up job
	private SimpleConfiguration.ConfigurationInvalidationAdapter archiveCleanupAdaptor;

	private void createArchivedFilesAssetCleanupJob(final long startDelay)
	{	
		// Same as the large-file cleanup but keyed on c.i.ram.arch.ast.purge.
		JobDetail jd = new JobDetail(ARCHIVED_ASSET_FILES_CLEANUP_JOB_NAME, null, PersistAreaCleanupJob.class);
		JobDataMap jdMap = jd.getJobDataMap();
		jdMap.put("pacKey", "c.i.ram.arch.ast.purge" );
		IRepositoryAccess.JobTime purgeInterval = (IRepositoryAccess.JobTime) ConfigurationManager.getInstance().getPropertyValue("c.i.ram.arch.ast.purge");
		jdMap.put("pacExpireTimeKey", purgeInterval);
		Trigger trigger = getTrigger(getJobTimeTriggerInterval(purgeInterval), startDelay);
		trigger.setName("ArchivedFilesAssetCleanupTrigger");
		try{
			scheduler.deleteJob(ARCHIVED_ASSET_FILES_CLEANUP_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule " + ARCHIVED_ASSET_FILES_CLEANUP_JOB_NAME + " Job: " + se.toString(), se);
		}
		if (archiveCleanupAdaptor == null) {
			archiveCleanupAdaptor = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createArchivedFilesAssetCleanupJob(startDelay);
				}
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("c.i.ram.arch.ast.purge")).addInvalidationListener(archiveCleanupAdaptor);
		}
	}

	private void removeArchivedFilesAssetCleanupListener() {
		if (archiveCleanupAdaptor != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("c.i.ram.arch.ast.purge")).removeInvalidationListener(archiveCleanupAdaptor);
		}
	}
	
	/**
	 * Every 10 minutes, with no property, listener or job-user entry.
	 */
	private void createSyncPersistJob(long startDelay) {
		JobDetail jd = new JobDetail(SYNC_PERSIST_JOB_NAME, null, SyncPersistJob.class);
		Trigger trigger = getTrigger("m10", startDelay);
		trigger.setName("syncPersistTrigger");
		try {
			scheduler.deleteJob(SYNC_PERSIST_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		} catch (SchedulerException se) {
			logger.warn("Quartz failed to schedule syncPersistJob: " + se.toString(), se);
		}
	}
	
	// Asset Index health check. 
	private SimpleConfiguration.ConfigurationInvalidationAdapter assetIndexHealthMonitor;

	/**
	 * Default daily at 01:00, written as d1:0.
	 */
	private void createAssetIndexHealthMonitorJob(final long startDelay)
	{	
		JobDetail jd = new JobDetail(ASSET_INDEX_HEALTH_MONITOR_JOB_NAME, null, AssetIndexHealthMonitorJob.class);
		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("d1:0", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.assetindexhealthmonitor.time");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating asset index health monitor trigger, using default: " + e.getMessage());
		}
		trigger.setName("assetIndexHealthMonitorTrigger");
		try{
			scheduler.deleteJob(ASSET_INDEX_HEALTH_MONITOR_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule the asset index health monitor: " + se.toString(), se);
		}
		if (assetIndexHealthMonitor == null) {
			assetIndexHealthMonitor = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createAssetIndexHealthMonitorJob(startDelay);
				}
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.assetindexhealthmonitor.time")).addInvalidationListener(assetIndexHealthMonitor);
		}
	}

	private void removeAssetIndexHealthMonitorListener() {
		if (assetIndexHealthMonitor != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.quartz.assetindexhealthmonitor.time")).removeInvalidationListener(assetIndexHealthMonitor);
		}
	}	
	
	// Background job
	private SimpleConfiguration.ConfigurationInvalidationAdapter backgroundJob;

	/**
	 * Runs BackgroundJobProcess every minute by default, overridable by
	 * com.ibm.ram.background.job.
	 */
	private void createBackgroundJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(BACKGROUND_JOB_NAME, null, BackgroundJobProcess.class);

		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		Trigger trigger = getTrigger("m1", startDelay);
		try {
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.background.job");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating background job trigger, using default: " + e.getMessage());
		}
		trigger.setName("bckgroundJobTrigger");
		try{
			scheduler.deleteJob(BACKGROUND_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule backgroundJob: " + se.toString());
		}
		if (backgroundJob == null) {
			backgroundJob = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createBackgroundJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.background.job")).addInvalidationListener(backgroundJob);
		}
	}
	
	private void removeBackgroundJobListener() {
		if (backgroundJob != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.background.job")).removeInvalidationListener(backgroundJob);
		}
	}
	
	// user access control job
	private SimpleConfiguration.ConfigurationInvalidationAdapter accesscontrolJob;

	/**
	 * The default schedule string is the configuration object's own value rather than a literal,
	 * and it is parsed outside the try, so it has to be a valid schedule string: a null or
	 * malformed value throws out of this method and out of addJobs.
	 */
	private void createUserAccessJob(final long startDelay)
	{
		JobDetail jd = new JobDetail(ACCESSCONTROL_JOB_NAME, null, UserAccessJobProcess.class);

		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		String defaultValue = (String) ((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.user.access.job")).getProperty();
		Trigger trigger = getTrigger(defaultValue, startDelay);
		try {
						
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.user.access.job");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating user access job trigger, using default: " + e.getMessage());
		}
		trigger.setName("accesscontrolJobTrigger");
		try{
			scheduler.deleteJob(ACCESSCONTROL_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule accesscontrolJob: " + se.toString());
		}
		if (accesscontrolJob == null) {
			accesscontrolJob = new SimpleConfiguration.ConfigurationInvalidationAdapter() {

				@Override
				protected void touched(Cache.ICacheEntry cache, boolean local) {
					if (isRepositoryConfigurationCurrent())
						createUserAccessJob(startDelay);
				}
				
			};
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.user.access.job")).addInvalidationListener(accesscontrolJob);
		}
	}
	
	private void removeUserAccessJobListener() {
		if (accesscontrolJob != null) {
			((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.user.access.job")).removeInvalidationListener(accesscontrolJob);
		}
	}
	
	// sync archived assets user job
	private void createSyncArchivedUserJob(final long startDelay)
	{
		// Same trigger handling as the user access job, but no listener is registered, so a
		// property change takes effect only when addJobs runs again.
		JobDetail jd = new JobDetail(SYNCARCHIVEDUSERASSET_JOB_NAME, null, SyncArchiveUserAssetBuilderJob.class);

		jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
		String defaultValue = (String) ((SimpleConfiguration)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.user.archived.asset.job")).getProperty();
		Trigger trigger = getTrigger(defaultValue, startDelay);
		try {
						
			String prop = ConfigurationManager.getInstance().getProperty("com.ibm.ram.user.archived.asset.job");
			if (prop != null)
				trigger = getTrigger(prop, startDelay);
		} catch (Exception e) {
			// log it
			logger.debug("error creating sync archived user asset trigger, using default: " + e.getMessage());
		}
		trigger.setName(SYNCARCHIVEDUSERASSET_JOB_NAME + "Trigger");
		try{
			scheduler.deleteJob(SYNCARCHIVEDUSERASSET_JOB_NAME, null);
			scheduler.scheduleJob(jd, trigger);
		}
		catch(SchedulerException se){
			logger.warn("Quartz failed to schedule " + SYNCARCHIVEDUSERASSET_JOB_NAME + ": " + se.toString());
		}
	}

	/**
	 * Invoked by a servlet container to notify us of shutdown..
	 */
	public void destroy() {
		// Signals the init worker and interrupts it first, so a worker still waiting on the
		// context latch exits without scheduling anything.
		shutdownRequested = true;
		if (initThread != null)
			initThread.interrupt();
		int push = UtilitiesCommon.pushNDC("ws");
		RepositorySessionHandler s = RepositorySessionHandler.getRepositorySessionHandler("ws");
		s.startForThread();

		logger.info("Quartz Scheduler notified to shutdown");
		// Removed before shutdown so a configuration change while stopping cannot start a rebuild
		// against the stopping scheduler.
		ConfigurationManager.getInstance().removeConfigurationInvalidationListener(configInvalidListener);
		try{
			if (scheduler != null)
				scheduler.shutdown();
			// Listeners are dropped after the scheduler stops; if shutdown throws, this step is
			// skipped and the catch logs a warning.
			removeAllJobs();
		}
		catch(Exception e){
			// log it
			logger.warn("Quartz Scheduler failed to shutdown cleanly: " + e.toString(), e);
		} finally {
			logger.info("Quartz Scheduler shutdown successfully");
			s.endForThread();
			UtilitiesCommon.popNDC(push);
		}
	}

	/**
	 * Detaches every configuration and cache listener, then nulls the fields so the next addJobs
	 * registers each one again. Quartz jobs themselves stay in place here; the create methods
	 * replace them by name.
	 */
	private synchronized void removeAllJobs() {
		removeSpellCheckerIndexBuilderListener();
		removeAssetIndexBuilderListener();
		removeAssetIndexCleanerListener();
		removeForumIndexBuilderListener();
		removeImmediateNotificationSenderListener();
		removeArtifactIndexBuilderListener();
		removeMetricIndexBuilderListener();
		removeReviewNotificationListener();
		removeProcessSubscriptionsListener();
		removeCQSyncListener();
		removeUpdateUserListener();
		removeWSRRSynchronizerListener();
		removeCCMDBSynchronizerListener();
		removeAssetExpirationListener();
		removePolicyTimerListener();
		removeArtifactCacheRefreshListener();
		removeDraftAssetCleanupListener();
		removeLargeArchivedFilesAssetCleanupListener();
		removeArchivedFilesAssetCleanupListener();
		removeMailmanListener();
		removeLCActivityListener();
		removeAssetIndexHealthMonitorListener();
		removeBackgroundJobListener();
		removeUserAccessJobListener();
		// Nulling has to follow removal: each remove method tests its field and would skip
		// detaching if the field were already cleared.
		spellCheckerIndexBuilder = null;
		assetIndexBuilder = null;
		assetIndexCleaner = null;
		forumIndexBuilder = null;
		immediateNotificationSender = null;
		artifactIndexBuilder = null;
		metricsIndexBuilder = null;
		reviewNotification = null;
		processSubscriptions = null;
		cqSync = null;
		updateUserInfo = null;
		wsrrSynchronizer = null;
		ccmdbSynchronizer = null;
		assetExpirationAdaptor = null;
		policyTimerAdaptor = null;
		artifactCacheRefreshAdaptor = null;
		draftAssetCleanupAdaptor = null;
		largeArchiveCleanupAdaptor = null;
		archiveCleanupAdaptor = null;
		mailmanInvlidationAdapter = null;
		lcactivityInvlidationAdapter = null;
		assetIndexHealthMonitor = null;
		backgroundJob = null;
		accesscontrolJob = null;

	}

	/**
	 * Only the servlet lifecycle is used; every POST gets 403 Forbidden.
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse reponse)
	throws ServletException, IOException {
		logger.warn("post attempted on quartz scheduling servlet");
		reponse.sendError(HttpServletResponse.SC_FORBIDDEN);
		return;
	}

	/**
	 * Every GET is refused with 403 Forbidden as well.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse reponse)
	throws ServletException, IOException {
		logger.warn("get attempted on quartz scheduling servlet");
		reponse.sendError(HttpServletResponse.SC_FORBIDDEN);
	}

	/**
	 * Quartz job that runs addJobs on the servlet found under SERVLET_KEY in the merged data map,
	 * after advancing the retry state held in firstRetestJobStart.
	 */
	static public class AddJobs extends AbstractRAMJob
	{

		@Override
		protected void executeJob(JobExecutionContext context) {
		
			try {
				logger.debug("Timer servlet add jobs job started");
				TimerServletBase servlet = (TimerServletBase) context.getMergedJobDataMap().get(SERVLET_KEY);

				
				// A first run finds -2 and only marks -1. A run that finds -1 follows an earlier
				// run that left configuration incomplete, so it records the start time and logs
				// the detailed configuration status once; later retries leave the value alone.
				if (servlet.firstRetestJobStart == -2) {
					logger.debug("Starting initial add jobs after servlet initialization.");
					servlet.firstRetestJobStart = -1;
				} else if (servlet.firstRetestJobStart == -1) {
					servlet.firstRetestJobStart = System.currentTimeMillis();
					logger.warn("Configuration is not complete. Starting wait/test every 30 seconds until configuration is complete." );
					ConfigurationManager.ConfigurationStatusResult configurationStatus =	ConfigurationManager.getInstance().getRAMConfigurationStatus();
	                LogLine.log(ConfigurationManager.ConfigurationStatusResult.printInfo(configurationStatus), logger);
				}
				
				servlet.addJobs();
				logger.debug("Timer servlet add jobs completed successfully");
			} catch (Exception e) {
				// Exceptions are logged and not rethrown; if one escapes before addJobs has queued
				// a retry, this path schedules no further attempt.
				logger.error("Timer servlet add jobs failed to complete", e);
			}
		}
		
		
	}
}
