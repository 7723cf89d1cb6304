/*
 * Delivers cache invalidations and notification messages inside a WebSphere server using
 * asynchronous beans. The constructor looks up a WorkManager, creates one event source for cache
 * entries, and starts a daemon PostJobWork that takes queued Work items and starts each one. Cache
 * entries listen on the shared source; notifiers listen on a per-message-id source that is created
 * when the id is created and that they join or leave on activation. receiveMessage turns cache
 * messages into an InvalidateCacheWork and notification messages into a MessageWork, both queued
 * on PostJobWork. Outside WebSphere the constructor throws UseDefaultNotificationManagerException,
 * and per-context init and release do nothing.
 */
package com.ibm.ram.cache;

import com.ibm.ram.was.ServerAccess;
import com.ibm.websphere.asynchbeans.EventSource;
import com.ibm.websphere.asynchbeans.EventSourceEvents;
import com.ibm.websphere.asynchbeans.Work;
import com.ibm.websphere.asynchbeans.WorkException;
import com.ibm.websphere.asynchbeans.WorkManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

class WebsphereNotificationManager extends NotificationManager {

	private WorkManager workManager;
	private EventSource cacheListenerSource;
	/**
	 * One event source per message id; notifiers for that id are its listeners.
	 */
	private ConcurrentMap<String, EventSource> messageListenerSources = new ConcurrentHashMap<String, EventSource>();

	/**
	 * Set in the constructor; invalidate and broadcast both queue work through it.
	 */
	private PostJobWork postJob = null;

	/**
	 * One static handler added to every message source so that exceptions thrown by listeners are
	 * logged; changes in listener count are ignored.
	 */
	private static EventSourceEvents catcher = new EventSourceEvents() {

		public void listenerCountChanged(EventSource source, int oldCount,
				int newCount) {
			// NOOP
		}

		public void listenerExceptionThrown(EventSource source, Object listener,
				String methodName, Throwable exception) {
			Logger.getLogger(WebsphereNotificationManager.class).error("event error", exception);
		}

		public void unexpectedException(EventSource source, Object listener,
				Throwable exception) {
			Logger.getLogger(WebsphereNotificationManager.class).error("event error", exception);
		}
	};

	public WebsphereNotificationManager() {

		// The work manager has to be found first, because creating the event source and starting
		// the post job both use it.
		if (ServerAccess.INSTANCE.isWebsphereRunning()) { 
			InitialContext ic;
			try {
				ic = new InitialContext();

				//Get a WorkManager object for our
				//environment...
				workManager = (WorkManager) ic.lookup("java:comp/env/wm/Workmanager");
			} catch (NamingException e) {
				// Only a message is passed on; the NamingException is not kept as the cause.
				throw new RuntimeException("Couldn't find workmanager.");
			}
		} else
			throw new UseDefaultNotificationManagerException("Not in a Websphere environment even though classes are availble.");

		cacheListenerSource = workManager.createEventSource();
		try {
			workManager.startWork(postJob = new PostJobWork(), true);
		} catch (WorkException e) {
			throw new RuntimeException("Couldn't start post job.",e);
		} catch (IllegalArgumentException e){
			throw new RuntimeException("Couldn't start post job.",e);
		}

	}

	public interface CacheJob {
		void invalidateCache (String cacheId, String cacheMapName, String key, Cache.InvalidationType invalidationType);
	}

	/**
	 * Implements CacheJob so that a CacheJob trigger on the cache source calls invalidateCache on
	 * this entry, which forwards to its callback.
	 */
	private static class WebsphereCacheEntry extends CacheEntry implements CacheJob {

		private final CacheCallback callback;
		public WebsphereCacheEntry(Cache cache, CacheCallback callback) {
			super(cache);
			this.callback = callback;
		}

		@Override
		public void invalidateCache(String invalidatingCacheId, String cacheMapName, String cacheKey, Cache.InvalidationType invalidationType) {
			callback.invalidated(invalidatingCacheId, cacheMapName, cacheKey, invalidationType);
		}

	}

	@Override
	protected CacheEntry createCacheEntry(Cache cache,
			CacheCallback callback) {
		CacheEntry cacheentry = new WebsphereCacheEntry(cache, callback);
		// Adding the entry as a listener is what makes later invalidation triggers reach it;
		// cacheRemoved takes it off again.
		cacheListenerSource.addListener(cacheentry);
		return cacheentry;
	}

	@Override
	protected void cacheRemoved(CacheEntry cacheEntry) {
		cacheListenerSource.removeListener(cacheEntry);
	}

	@Override
	protected void doInitializeForContext(String contextId) {
		// NOOP
	}

	protected void invalidate(CacheMessage message) {
		// Only queues the work; callbacks run later in a separate Work started by the post loop.
		postJob.postJob(new InvalidateCacheWork(message,
				cacheListenerSource));
	}

	public interface MessageJob {
		void processMessage(String fromServer, NotificationMessage message, Object context);
	}

	private static class MessageWork implements Work{
		private final EventSource msgSource;
		private final String fromServer;
		private final NotificationMessage message;
		private final Object context;

		public MessageWork(EventSource msgSource,
				String fromServer, NotificationMessage message, Object context) {
		   this.context = context;
		    this.fromServer = fromServer;
		    this.msgSource = msgSource;
		   this.message = message;
		}

		public void release () {}

		public void run() {
			// The trigger proxy calls processMessage on the listeners of this message id's source.
			MessageJob messageJobProxy = (MessageJob) msgSource.getEventTrigger(MessageJob.class);
			messageJobProxy.processMessage(fromServer, message, context);
		}

	}

	@Override
	protected void doReleaseForContext() {
		// NOOP
	}

	private class WebsphereNotifier extends Notifier implements MessageJob {
		/**
		 * Captures, weakly, the context class loader of the thread that builds the notifier.
		 */
		public final WeakReference<Object> contextRef = new WeakReference<Object> (Thread.currentThread().getContextClassLoader());

		protected WebsphereNotifier(MessageListener<?> listener) {
			super(listener);
		}

		public void processMessage(String fromServerID,
				NotificationMessage message, Object context) {
			// Local is true only when broadcast supplied a context, which it does only for
			// messages that started here, and that context is this notifier's class loader; a
			// message from another server always arrives with a null context.
			super.messageReceived(fromServerID, message, context!=null && context==contextRef.get());
		}

		@Override
		protected boolean isCurrentContext() {
			if (Thread.currentThread().getContextClassLoader()==contextRef.get())
				return true;
			return false;
		}
	}

	private void broadcast (String fromServer, NotificationMessage message) {
		EventSource msgSource = messageListenerSources.get(message.getMsgId());
		if (msgSource != null) {
			// Only a locally started message carries the caller's class loader; a remote one
			// carries null.
			Object context = fromServer==null?Thread.currentThread().getContextClassLoader():null;
			String fServer = fromServer==null?getLocalServerID():fromServer;
			postJob.postJob(new MessageWork(msgSource, fServer, message, context));
		}
	}

	@Override
	protected Notifier createNotifier(MessageListener<?> listener) {
		return new WebsphereNotifier(listener);
	}

	@Override
	protected void msgIDCreated(String msgId) {
		EventSource msgListenerSource = workManager.createEventSource();
		msgListenerSource.addListener(catcher);
		// If the id already has a source, the existing one stays along with its listeners, and the
		// new source is discarded.
		this.messageListenerSources.putIfAbsent(msgId, msgListenerSource);
	}

	@Override
	protected void msgIDDestroyed(String msgId) {
		this.messageListenerSources.remove(msgId);
	}

	@Override
	protected void notifierAboutToBeDeactivated(Notifier notifier) {
		// The source is chosen by the listener's message id; with no source for that id, nothing
		// happens.
		EventSource msgSource = messageListenerSources.get(notifier.getListener().getMsgId());
		if (msgSource!=null)
			msgSource.removeListener(notifier);
	}

	@Override
	protected void notifierActivated(Notifier notifier) {
		EventSource msgSource = messageListenerSources.get(notifier.getListener().getMsgId());
		if (msgSource!=null)
			msgSource.addListener(notifier);
	}

	private void receiveMessage(String fromServer, Message message) {
		switch (message.getMessageType()) {
		case cache:
			invalidate((CacheMessage) message);
			break;
		case message:
			broadcast(fromServer, (NotificationMessage) message);
			break;

		}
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

	/**
	 * A single loop that takes queued Work items and starts each one separately. release sets the
	 * stop flag, drops pending items and interrupts the loop's thread if it is running.
	 */
	private class PostJobWork implements Work {

		public void release() {
			if (!terminateJob) {
				terminateJob = true;
				jobs.clear();
				if (runningThread!=null)
					runningThread.interrupt();
			}

			}

		/**
		 * Volatile so release, called from another thread, sees the running thread; it is null
		 * before run starts and after run ends, and then release only sets the flag.
		 */
		private volatile Thread runningThread;
		public void run(){
			runningThread = Thread.currentThread();
			try{
				while (!terminateJob){
					Work job = null;
					try {
						job = jobs.take();
					} catch (InterruptedException e) {
						continue;
					}
					try {
						// Each queued job is started as its own Work; a failure to start it is
						// logged and the loop moves on to the next job.
						workManager.startWork(job);
					} catch (WorkException e) {
						Logger.getLogger(WebsphereNotificationManager.class).error("Starting notification work exception.", e);
					} catch (IllegalArgumentException e) {
						Logger.getLogger(WebsphereNotificationManager.class).error("Starting notification work exception.", e);
					}
					job = null; // drop the reference
				}
			} finally {
				runningThread = null;
			}
		}

		private volatile boolean terminateJob;
		private BlockingQueue<Work> jobs = new LinkedBlockingQueue<Work>();
		/**
		 * Jobs posted after release are dropped; the unbounded queue means add does not block.
		 */
		public void postJob(Work job){
			if (terminateJob) return;
			jobs.add(job);
		}
	}

	private static class InvalidateCacheWork implements Work{
		private final CacheMessage message;
		private final EventSource cacheListenerSource;
		public InvalidateCacheWork(CacheMessage message,
				EventSource cacheListenerSource) {
			this.message = message;
			this.cacheListenerSource = cacheListenerSource;
		}

		public void release() {}

		public void run() {
			// The trigger calls invalidateCache on every WebsphereCacheEntry registered on the
			// shared cache source.
			CacheJob cacheJobProxy = (CacheJob) cacheListenerSource.getEventTrigger(CacheJob.class);
			cacheJobProxy.invalidateCache(message.getCacheId(), message.getCacheMapName(), message.getKey(), message.getInvalidationType());
		}

	}
}
