/*
 * Delivers cache invalidations and notification messages inside a Tomcat process by handing each
 * one to a background thread that belongs to a context. A context is the calling thread's context
 * class loader, or a shared sentinel object when there is none. Initializing for a context
 * registers and starts a low-priority daemon job thread for it, and releasing stops that thread.
 * Local or remote messages go through receiveMessage, which queues one job per cache entry or per
 * notifier on the thread of the context that created it. Entries and notifiers hold their context
 * weakly, so they are removed once it is collected, and jobs for contexts with no thread are
 * skipped.
 */
package com.ibm.ram.cache;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class TomcatNotificationManager extends NotificationManager {

	private final Logger LOG = Logger.getLogger(TomcatNotificationManager.class);

	/**
	 * Maps each context object, compared with equals, to its job thread; the initial capacity is
	 * 2.
	 */
	private ConcurrentMap<Object, TomcatMessageJobThead> jobQueuesByContext = new ConcurrentHashMap<Object, TomcatMessageJobThead>(2);

	// stands in for the context when the thread has no context class loader
	private static final Object MASTER_CONTEXT = new Object();

	/**
	 * This count is static, so it is shared by every instance; it lets init/release pairs under
	 * the master context nest, and only the release that brings it down to zero stops the master
	 * thread.
	 */
	private static AtomicInteger MASTER_CONTEXT_INITIALIZE_COUNT = new AtomicInteger();

	@Override
	protected void doInitializeForContext(final String contextIdString) {
		Object contextId = getCurrentContext();

		String contextIdStringPlus = contextIdString;
		// Every master-context call increments the count. The label becomes "MasterContext #n
		// (id)" only on the first call or when info logging is on; for example, a third call with
		// info logging off keeps the plain id.
		if (contextId==MASTER_CONTEXT) {
			int initCount = MASTER_CONTEXT_INITIALIZE_COUNT.incrementAndGet();
			if (initCount==1||LOG.isInfoEnabled())
				contextIdStringPlus = new StringBuilder()
				   .append("MasterContext #").append(initCount)
				   .append(" (").append(contextIdString).append(")")
				   .toString();
		}

		// The thread is built before registration; if putIfAbsent finds an existing entry, this
		// thread is never started and is simply dropped.
		TomcatMessageJobThead jobQueue =
			new TomcatMessageJobThead(
					"Tomcat Cache Synchronization Notification JobQueue for"
						+ " context "
						+ contextIdStringPlus, contextIdStringPlus);
		jobQueue.setPriority(Thread.MIN_PRIORITY);
		jobQueue.setDaemon(true);

		// The first registration wins and starts its thread. A repeated master-context init
		// quietly reuses the existing thread, and a repeated regular-context init throws.
		if (jobQueuesByContext.putIfAbsent(contextId, jobQueue)==null) {
			jobQueue.start();
			if (LOG.isDebugEnabled())
				LOG.debug("Started context: "
						+ contextIdStringPlus);
		} else if (contextId!=MASTER_CONTEXT)
			// this check is not perfect because it doesn't 100% protect against multiple calls to initialize even for regular context,
			// but it should catch most cases of multiple calls to initialize for regular contexts.
			throw new IllegalStateException(
				"Cannot initialize notification manager for Tomcat because"
					+ " the context has already been registered.");
	}

	@Override
	protected void doReleaseForContext() {
		Object currentContext = getCurrentContext();
		if (currentContext!= null){
			int currentInit=0;
			// A regular context is released at once. A master context is released only when the
			// decremented count reaches zero or less: two inits bring it to 2, the first release
			// to 1 with nothing stopped, the second to 0 with the thread stopped. For regular
			// contexts currentInit stays 0 because of the short-circuit.
			if (currentContext != MASTER_CONTEXT || (currentInit = MASTER_CONTEXT_INITIALIZE_COUNT.decrementAndGet())<=0){
				// With more releases than inits the count goes negative, so it is reset to 0 and
				// the next init counts from 1; the compareAndSet leaves it alone if another thread
				// has changed it since.
				if (currentInit <0)
					MASTER_CONTEXT_INITIALIZE_COUNT.compareAndSet(currentInit, 0);
				TomcatMessageJobThead jobqueue = jobQueuesByContext.remove(currentContext);
				if (jobqueue != null){
					jobqueue.terminateJobs();
					if (LOG.isDebugEnabled())
						LOG.debug("Terminating context: "
								+ jobqueue.getContextId());
				}
			}
		}
	}

	/**
	 * Holds the creating thread's context weakly so the entry does not keep a class loader alive;
	 * getContext returns null once it is collected.
	 */
	private static final class TomcatCacheEntry extends CacheEntry {
		public final CacheCallback cacheCallback;
		public final WeakReference<Object> contextRef;

		public TomcatCacheEntry(Cache cache, CacheCallback cacheCallback,
				Object context) {
			super(cache);
			this.cacheCallback = cacheCallback;
			contextRef = new WeakReference<Object>(context);
		}

		public Object getContext() {
			return contextRef.get();
		}

		public CacheCallback getCacheCallback() {
			return cacheCallback;
		}
	}

	@Override
	protected CacheEntry createCacheEntry(Cache cache,
			CacheCallback callback) {
		return new TomcatCacheEntry(cache, callback, getCurrentContext());
	}

	@Override
	protected void cacheRemoved(CacheEntry cacheEntry) {
		// NOOP
	}

	static Object getCurrentContext() {
		Object context = Thread.currentThread().getContextClassLoader();
		return context!=null?context:MASTER_CONTEXT;
	}

	/**
	 * For each registered entry, one whose context has been collected is removed; otherwise a job
	 * is queued on that context's thread, or the entry is skipped if no thread is registered for
	 * it.
	 */
	protected void invalidate(CacheMessage message) {
		Iterator<CacheEntry> itr = getCacheEntriesIterator();
		while (itr.hasNext()) {
			TomcatCacheEntry entry = (TomcatCacheEntry) itr.next();
			Object cacheContext = entry.getContext();
			if (cacheContext==null) {
			    removeCache(entry.getCache());
			} else {
				TomcatMessageJobThead jobqueue = jobQueuesByContext
					.get(cacheContext);
				if (jobqueue != null) {
					jobqueue.postJob(new TomcatCacheJob(entry, message));
				}
			}
		}
	}

	private void receiveMessage(String fromServer, Message message) {
		// Message types other than cache and message pass through without any action.
		switch (message.getMessageType()) {
		case cache:
			invalidate((CacheMessage) message);
			break;
		case message:
			broadcast(fromServer, (NotificationMessage) message);
			break;

		}
	}

	private void broadcast(String fromServer, NotificationMessage message) {
		ListIterator<Notifier> ntItr = getNotifierIterator(message.getMsgId());

		if (ntItr.hasNext()) {

			boolean testLocal;
			// A null sender means the message started here, so the local server id stands in for
			// it. A remote sender id equal to the local id is also checked for locality.
			if (fromServer==null) {
				testLocal = true;
				fromServer = getLocalServerID();
			} else
				testLocal = fromServer.equals(getLocalServerID());

			while (ntItr.hasNext()) {
				TomcatNotifier tcNotifier = (TomcatNotifier) ntItr.next();
				Object tcContext = tcNotifier.getContext();
				boolean local;
				// A notifier sees the message as local only when it started on this server and the
				// notifier's context is the same object as the calling thread's context.
				if (testLocal) {
				    local = tcContext == getCurrentContext();
				} else
					local = false;
				if (tcContext==null) {
					removeListener(tcNotifier.getListener());
				} else {
					TomcatMessageJobThead jobqueue = jobQueuesByContext
						.get(tcContext);
					if (jobqueue != null)
						jobqueue.postJob(new TomcatNotificationJob(
								tcNotifier, fromServer,
								message, local));
				}
			}
		}
	}

	@Override
	protected Notifier createNotifier(MessageListener<?> listener) {
		return new TomcatNotifier(listener, getCurrentContext());

	}

	protected void msgIDCreated(String msgId) {
		// NOOP
	}

	protected void msgIDDestroyed(String msgId) {
		// NOOP
	}

	@Override
	protected void notifierAboutToBeDeactivated(Notifier notifier) {
		// NOOP
	}

	@Override
	protected void notifierActivated(Notifier notifier) {
		// NOOP
	}

	@Override
	protected void broadcastLocal(Message message) {
		receiveMessage(null, message);
	}

	@Override
	protected void notificationFromAnotherServer(String fromServer,
			Message message) {
		receiveMessage(fromServer, message);
	}

	private interface TomcatJob {
		void processJob();
	}

	/**
	 * A single consumer thread per context, so that context's jobs run one at a time in the order
	 * they were posted.
	 */
	private static class TomcatMessageJobThead extends Thread {

		private final String contextId;
		public TomcatMessageJobThead(final String name,final String contextId){
			super(name);
			this.contextId = contextId;
		}

		public String getContextId(){
			return contextId;
		}

		private volatile boolean terminateJob;
		private BlockingQueue<TomcatJob> jobs = new LinkedBlockingQueue<TomcatJob>();
		/**
		 * Once termination has started, new jobs are dropped. The queue is unbounded, so add does
		 * not block.
		 */
		public void postJob(TomcatJob job){
			if (terminateJob) return;
			jobs.add(job);
		}

		/**
		 * Sets the flag, discards pending jobs and interrupts a blocked take, then waits at most
		 * one second for the thread to finish any job it is running.
		 */
		public void terminateJobs(){
			if (!terminateJob){
				terminateJob = true;
				jobs.clear();
				interrupt();
				try {
					join(1000);
				} catch (InterruptedException e) {}
			}
		}

		@Override
		public void run(){
			while (!terminateJob){
				TomcatJob job = null;
				try {
					job = jobs.take();
				} catch (InterruptedException e) {
					// An interrupt goes back to the loop test, so a termination interrupt ends the
					// loop and any other interrupt just resumes waiting.
					continue;
				}
				try {
					job.processJob();
				} catch (RuntimeException e) {
					// A RuntimeException from one job is logged and the loop goes on; other
					// throwables end the thread.
					Logger.getLogger(TomcatNotificationManager.class).warn("Exception while processing a notification.", e);
				}
				job = null; // drop the reference
			}
		}

	}

	private static class TomcatCacheJob implements TomcatJob {
		private final TomcatCacheEntry cacheEntry;
		private final CacheMessage message;

		public TomcatCacheJob(TomcatCacheEntry cacheEntry,
				CacheMessage message) {
			this.cacheEntry = cacheEntry;
			this.message = message;
		}

		@Override
		public void processJob() {
			// Nothing is delivered to a cache that is no longer connected.
			if (cacheEntry.getCache().isConnected())
				cacheEntry.getCacheCallback().invalidated(message.getCacheId(), message.getCacheMapName(), message.getKey(), message.getInvalidationType());
		}

	}

	/**
	 * Copies the junitServerId value present when the job is built on the posting thread, sets it
	 * on the job thread for the length of the delivery, and resets it to null in the finally
	 * block.
	 */
	private class TomcatNotificationJob implements
			TomcatJob {
		private final TomcatNotifier notifier;
		private final String fromServer;
		private final NotificationMessage message;
		private final boolean local;
		private final String thisServer;

		public TomcatNotificationJob(TomcatNotifier notifier,
				String fromServer, NotificationMessage message,
				boolean local) {
			this.notifier = notifier;
			this.fromServer = fromServer;
			this.message = message;
			this.local = local;
			// for testing
			if (junitServerId!=null && junitServerId.get() != null)
				thisServer = junitServerId.get();
			else
				thisServer = null;
		}

		@Override
		public void processJob() {
			// for testing
			if (thisServer!=null)
				setJUnitServerId(thisServer);
			try {
				notifier.messageReceived(fromServer, message, local);
			} finally {
				if (thisServer!=null)
					setJUnitServerId(null);
			}
		}
	}

	/**
	 * Keeps the creating thread's context weakly; isCurrentContext compares it by identity with
	 * the caller's context.
	 */
	private class TomcatNotifier extends Notifier {
		public final WeakReference<Object> contextRef;

		protected TomcatNotifier(MessageListener<?> listener, Object context) {
			super(listener);
			contextRef = new WeakReference<Object>(context);
		}

		public Object getContext() {
			return contextRef.get();
		}

		@Override
		protected boolean isCurrentContext() {
			if (getCurrentContext() == getContext())
				return true;
			return false;
		}
	}

}
