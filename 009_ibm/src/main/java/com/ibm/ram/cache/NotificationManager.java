package com.ibm.ram.cache;

import com.ibm.ram.was.ServerAccess;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.log4j.Logger;

/**
 * <p>
 * NotificationManager provides Cache invalidation notification as well as general message broadcasting capabilities.
 * </p><p>
 * NotificationManager supports classloader contexts and will clean-up Cache registrations and message listeners
 * that are in a ClassLoader that is released after an application stops. 
 * </p>
 */
public abstract class NotificationManager {
	/**
	 * Message types are implementation plumbing details.
	 */
	public static enum MessageType { 
		/** Cache information */
		cache, 
		/** Inter-component messages */
		message;
		};
	/**
	 * An enum plus data used to generically send information between {@link RamObjectCache}s and within the RAM Cache.
	 * Implemented by the actual message classes.
	 */
	public static interface Message extends Serializable {
		/** 
		 * Get the specific Message type.
		 * 
		 * @return MessageType
		 */
		public MessageType getMessageType();
		
		public String toString();
		}
	
	/**
	 * A Message Listener either receives a message directly or is a place holder for a listener the receives a return message.
	 * 
	 * @param <D> data class for this message
	 */
	public static abstract class MessageListener<D> {
		/**
		 * Why a listener stopped listening: its time ran out, or it was removed (by itself, its
		 * owner or the release of its context).
		 */
		public static enum Deactivation {
			timedout,
			removed,
			/** its messageReceived asked for it */
			removedByMessage,
			/** removed by the manager once nothing more is to come */
			autoRemoved
		}

		private volatile String msgId;
		/**
		 * The listener holds its notifier weakly; the timeout queue and the listener lists hold
		 * the strong references.
		 */
		private volatile WeakReference<Notifier> notifier;

		/**
		 * Creates a {@link MessageListener} that can receive a message.
		 * 
		 * @param msgId message id
		 */
		public MessageListener(String msgId) { this.msgId = msgId; }
		/**
		 * Creates a {@link MessageListener} that will get a return message and consequently set an "return" message id only known to the originating server.
		 * 
		 * @see NotificationManager#broadcast
		 */
		public MessageListener() { }

		private boolean autoRemove;

		/**
		 * Creates a return {@link MessageListener} that the manager may remove once nothing more
		 * is to come for it.
		 */
		public MessageListener(boolean autoRemove) { this.autoRemove = autoRemove; }

		public final boolean isAutoRemove() { return autoRemove; }
		
		/** 
		 * Get the msgId for this {@link MessageListener}.  If null then this is a return {@link MessageListener} 
		 * and has an originating server only return message id. 
		 * 
		 * @return the msgId
		 */
		public final String getMsgId() { return msgId; }
		
		/**
		 * Get the {@link NotificationManager} that is managing this {@link MessageListener}.
		 * 
		 * @return NotificationManager
		 */
		public final NotificationManager getNotificationManager() { 
			Notifier mNotifier = getNotifier();
			return mNotifier != null ? mNotifier.getNotificationManager() : null;
		}
		
		final Notifier getNotifier() {
			WeakReference<Notifier> wNotifier = notifier;
			return wNotifier == null ? null : wNotifier.get();
		}
		
		/**
		 * Only the first registration wins. A return message id replaces the listener's own id.
		 */
		synchronized boolean setNotifier(Notifier newNotifier, String returnMsgId) {
			if (notifier != null)
				return false;
			if (returnMsgId != null)
				this.msgId = returnMsgId;
			notifier = new WeakReference<Notifier>(newNotifier);
			return true;			
		}
		
		// reset current job 
		synchronized void resetJob(Notifier thisNotifier, Deactivation reason) {
			// Clears only when this notifier is still the current one, so a late deactivation
			// cannot wipe a newer registration.
			if (notifier != null && notifier.get() == thisNotifier) {
				notifier = null;
			    deactivated(thisNotifier.getNotificationManager(), reason);
				}
			}
		
		/**
		 * Is this {@link MessageListener} currently registered with a {@link NotificationManager}.
		 * 
		 * @return true if still active
		 */
		public final boolean isActive() {
			return getNotifier() != null;
			}
		
		/**
		 * Does nothing when the listener is not registered.
		 */
		public final void setTimeout(long newTimeout, TimeUnit unit) {
			NotificationManager nm = getNotificationManager();
		    if (nm != null)
		    	nm.setTime(getNotifier(), newTimeout, unit);
		    }
		
		/**
		 * Called by the {@link NotificationManager} when data is received.
		 * 
		 * @param fromServerID  Unique ID of the originating server (content is implementation specific)
		 * @param returnMsgID  If not null a return address is available.
		 * @param data  The sent data.
		 * @param local  If true this is a local message.  If false the message originated remotely.
		 * @return true if this {@link MessageListener} is ready to be removed from the {@link NotificationManager}.
		 */
		protected abstract boolean messageReceived(String fromServerID, String returnMsgID, D data, boolean local);

		/**
		 * Called by the {@link NotificationManager} when invalid data is received.
		 * Invalid data is data that causes a {@link ClassCastException} based on data class D specified by this {@link MessageListener}
		 * 
		 * @param fromServerID
		 * @param returnMsgID
		 * @param data
		 * @param local  If true this is a local message.  If false the message originated remotely.
		 * @param e
		 */
		protected void invalidDataReceived(String fromServerID, String returnMsgID,
				Object data, boolean local, ClassCastException e)
		{
			getLog().warn("Class cast error of data for message id \""
								+ getMsgId()
								+ "\" into a MessageListener from server \""
								+ fromServerID
								+ "\" cast error is "
								+ e.getLocalizedMessage());
			}
		/**
		 * Called by the {@link NotificationManager} when the listener is deactivated for any reason.
		 * 
		 * @param notMgr  The notification manager
		 * @param reason  why it was deactivated
		 */
		protected void deactivated(NotificationManager notMgr, Deactivation reason) {
			}
		}
	
	/**
	 * Time is measured from class load, so values start near zero and only differences matter.
	 */
	private final long now() { return System.nanoTime() - NANO_ORIGIN; }
	
	/**
	 * send a message to the given servers
	 * @param <D>
	 * @param msgID
	 * @param data
	 * @param returnListener
	 * @param timeout
	 * @param unit
	 * @param toServers
	 */
	public <D extends Serializable> void broadcast(String msgID, D data, MessageListener<?> returnListener, long timeout, TimeUnit unit, String ... toServers) {		
		broadcast(msgID, data, returnListener, null, timeout, unit, toServers);
	}
	/**
	 * send a notification message to the given severs without waiting for a return notification listener
	 * @param <D>
	 * @param msgID
	 * @param data
	 * @param returnMsgID
	 * @param toServers
	 */
	public <D extends Serializable> void broadcast(String msgID, D data, String returnMsgID, String ... toServers) {
		// With no return listener, FOREVER and the null unit are never used for a timeout.
		broadcast(msgID, data, null, returnMsgID,  FOREVER, null, toServers);
	}
	/**
	 * Returning true removes the listener after the first reply.
	 */
	private static class ServerActiveListener extends MessageListener<Object> {
		private final Semaphore notify;

		public ServerActiveListener(Semaphore notify) {
			this.notify = notify;			
		}
		@Override
		protected boolean messageReceived(String fromServerID, String returnMsgID, Object data, boolean local) {
			notify.release();
			return true;
		}		
	}
	/**
	 * Message send to another server to see if it is active.
	 */
	private static final String IS_ACTIVE_MSGID="com.ibm.ram.server.active";
	
	/**
	 * Test to see if another server is active.
	 * 
	 * @param serverName
	 * @param wait  The time to wait for a reply
	 * @param unit
	 * @return true if the server is active.  False if the server is unknown or inactive.
	 * @throws InterruptedException 
	 */
	public boolean isServerActive(String serverName, long wait, TimeUnit unit) throws InterruptedException {
		if (getLocalServerID().equals(serverName) || LOCAL_SERVER.equals(serverName)) 
			return true; // local server is always active		
		// A fresh one-permit semaphore is drained so tryAcquire below succeeds only after the
		// listener releases it on a reply.
		Semaphore notify = new Semaphore(1);
		notify.acquire(); // get a good count
		ServerActiveListener listener = new ServerActiveListener(notify);
		broadcast( IS_ACTIVE_MSGID, null, listener, wait, unit,serverName);
		try {
			return notify.tryAcquire(wait, unit);// wait for the response or a timeout
		} finally {
			// Always unregistered, so a timed-out probe does not stay queued until the timeout
			// sweep.
			removeListener(listener);
			}
		
		}
	
	/**
	 * Stale listeners are swept first. If a return listener cannot be added, the return id becomes
	 * null and no reply address is sent.
	 */
	private <D extends Serializable> void broadcast(String msgID, D data, MessageListener<?> returnListener, String returnMsgID, long timeout, TimeUnit unit, String ... toServers) {
		processTimeoutQueue(false);
		String returnID = returnMsgID;
		if (returnID == null && returnListener != null)
			returnID = createUniqueMsgID();
		if (returnListener != null)
		    	if (addListener(returnListener, returnID, timeout, unit)) 
		    		returnID = returnListener.getMsgId();
		    	else returnID = null;
		
		boolean local = false, remote = false;
		// No target servers means every server, local and remote. Otherwise the loop stops as soon
		// as both flags are set.
		if (toServers == null || toServers.length == 0) {
			remote = true;
			local = true;
			}
		else  {
			String localServer = getLocalServerID();
			
			for (int i = 0; i < toServers.length && (!remote ||!local); i++ ) 
				if (LOCAL_SERVER.equals(toServers[i]) || localServer.equals(toServers[i]))
					local = true;
				else remote = true;
			}
		Message message = new NotificationMessage(msgID, returnID, data);
		if (local)
			broadcastLocal(message);
		if (remote) {
			final InterServerNotificationManager isnm = interserverNotificationManager.get();
			// Without an inter-server manager, remote delivery is skipped without notice.
			if (isnm != null)
				isnm.postMessage(message, toServers);
		}
	}
	/** The servers that messages came from. */
	private final Set<String> serversHeardFrom = Collections.synchronizedSet(new TreeSet<String>());

	/**
	 * @return the servers that this one knows: those that it heard from, and LOCAL_SERVER for itself
	 */
	public Set<String> getKnownServers() {
		Set<String> servers;
		synchronized (serversHeardFrom) {
			servers = new TreeSet<String>(serversHeardFrom);
		}
		servers.add(LOCAL_SERVER);
		return servers;
	}

	// handle a derivative broadcast from a remote server
	final void notifyFromAnotherServer(String fromServer, Message message) {
		serversHeardFrom.add(fromServer);
		if (message.getMessageType() == MessageType.message) {
			NotificationMessage notifyMsg = (NotificationMessage)message;
			// Activity probes are answered here by sending null data to the probe's return id on
			// the sender. They never reach notificationFromAnotherServer.
			if (IS_ACTIVE_MSGID.equals(notifyMsg.getMsgId())) {
				// internal message -- notify return message
				broadcast(notifyMsg.getReturnMsgId(), null, null, fromServer);
				return;
				}
			}
		notificationFromAnotherServer(fromServer, message);
	}
	protected abstract void notificationFromAnotherServer(String fromServer, Message message);
	protected abstract void broadcastLocal(Message message);
		
	/**
	 * For example, managerID "m1" with a counter reaching 7 gives "m1-7"; the counter makes each
	 * id unique within this manager.
	 */
	private String createUniqueMsgID() {
		StringBuilder sb = new StringBuilder(managerID);
		sb.append('-');
		sb.append(returnIDCounter.incrementAndGet());
		return sb.toString();
	}
	
	protected abstract Notifier createNotifier(MessageListener<?> listener);
	protected abstract void notifierActivated(Notifier notifier);
	protected abstract void notifierAboutToBeDeactivated(Notifier notifier);
	protected abstract void msgIDCreated(String msgID);
	protected abstract void msgIDDestroyed(String msgID);
	
	public static final String LOCAL_SERVER = "...localServer...";
	public static final long FOREVER = Long.MAX_VALUE;
		
	protected final String managerID = UniqueIDGenerator.getUniqueID();
	private final AtomicLong returnIDCounter = new AtomicLong(); 
	protected abstract class Notifier implements Delayed {
		private final MessageListener<?> listener;
		/**
		 * Breaks ties between equal times, so compareTo returns 0 only for the same object.
		 */
		private final long sequence = SEQUENCE_COUNTER.getAndIncrement(); 
		protected Notifier(MessageListener<?> listener) {
			this.listener = listener;
			}
		protected MessageListener<?> getListener() { return listener; }
		public NotificationManager getNotificationManager() { return NotificationManager.this; }
		protected abstract boolean isCurrentContext();
		
		private long time;
		
		void setTimeout(long newTimeout, TimeUnit unit) {
			// toNanos saturates at Long.MAX_VALUE, so FOREVER plus a positive now() overflows
			// negative; the clamp turns that into the latest possible time.
			time = now()+unit.toNanos(newTimeout);
			if (time < 0) time = Long.MAX_VALUE;
			}

		@Override
		public final long getDelay(TimeUnit unit)
		{
			// Negative once expired, which is when DelayQueue.poll releases the notifier.
			return unit.convert(time - NotificationManager.this.now(), TimeUnit.NANOSECONDS);
		}
		
		@Override public final int compareTo(Delayed other) {
	        if (other == this) // compare zero ONLY if same object
	            return 0;
	        Notifier oNotifier = (Notifier)other;
	        long diff = time - oNotifier.time;
	        if (diff < 0)
	            return -1;
	        else if (diff > 0)
	            return 1;
	        else if (sequence < oNotifier.sequence)
	            return -1;
	        else
	            return 1;
	    	}
		
		@SuppressWarnings("unchecked")
		protected void messageReceived(String fromServerID, NotificationMessage message, boolean local) {
			if (getNotificationManager() != null) {
				try {
						// Returning true unregisters the listener. A ClassCastException thrown
						// anywhere inside messageReceived is reported as invalid data.
						if (((MessageListener<Object>)listener).messageReceived(fromServerID, message.getReturnMsgId(), message.getData(), local))
							NotificationManager.this.removeListener(listener, MessageListener.Deactivation.removedByMessage);
				} catch (ClassCastException e) {
						listener.invalidDataReceived(fromServerID, message.getReturnMsgId(), message.getData(), local, e);
						}
			    }
			}
		}
	public static class NotificationMessage implements Message {
		private static final long serialVersionUID = 6393016615572316845L;
		private String msgId;
		private String returnMsgId;
		private Serializable data;
		
		public NotificationMessage() {		}
		
		public NotificationMessage(String msgId, String returnMsgId, Serializable data) {
			super();
			this.msgId = msgId;
			this.returnMsgId = returnMsgId;
			this.data = data;
		}
		@Override
		public MessageType getMessageType() {
			return MessageType.message;
		}
		public String getMsgId() {
			return msgId;
		}
		public String getReturnMsgId() {
			return returnMsgId;
		}
		public Serializable getData() {
			return data;
		}
		
		@Override public String toString() {
			StringBuilder sb = new StringBuilder(super.toString());
			sb.append("- id(").append(getMsgId()).append(") return id(")
				.append(getReturnMsgId()).append(") data(").append(getData()).append(')');
			return sb.toString();
			}
		}
	/**
	 * CopyOnWriteArrayList makes the iterators from getNotifierIterator snapshots that tolerate
	 * concurrent adds and removes.
	 */
	private final ConcurrentMap<String, List<Notifier>> msgListenerQueues = new ConcurrentHashMap<String, List<Notifier>>();
	final boolean isMsgIDActive(String msgID) { return msgListenerQueues.containsKey(msgID); }
	protected final ListIterator<Notifier> getNotifierIterator(String msgID) {
		List<Notifier> listeners = msgListenerQueues.get(msgID);
		if (listeners == null)
			listeners = Collections.emptyList();
		return listeners.listIterator();
		}
	
	private final DelayQueue<Notifier> timeoutQueue = new DelayQueue<Notifier>();
	/**
	 * Single queue operations share the read lock, since DelayQueue is itself thread-safe. The
	 * write lock excludes them during the per-context sweep in releaseForContext.
	 */
	private final ReentrantReadWriteLock timeoutQueueLock = new ReentrantReadWriteLock();
	private final Lock toQueWriteLock = timeoutQueueLock.writeLock();
	private final Lock toQueReadLock = timeoutQueueLock.readLock();
	/**
	 * Add a {@link MessageListener} to receive a message. This expects to have a message id, that is specified by the Listener.
	 * 
	 * @param listener
	 * @param timeout
	 * @param unit
	 * @return true if the listener was successfully added
	 */
	public boolean addListener(MessageListener<?> listener, long timeout, TimeUnit unit) {
		return addListener(listener, null, timeout, unit);
	}
	// version for addListener called directly by the application or just after a broadcast
	private boolean addListener(MessageListener<?> listener, String returnMsgId, long timeout, TimeUnit unit) {
		// A listener without its own message id is accepted only as a return listener.
		if (returnMsgId == null && (listener.getMsgId() == null || listener.getMsgId().length() == 0)) 
			throw new IllegalArgumentException("Listener must have a message id set if not a return message listener.");
		processTimeoutQueue(false);
		Notifier notifier = listener.getNotifier();
  		// An already registered listener just gets its timeout reset.
  		if (notifier != null) {
  			return setTime(notifier, timeout, unit);
  		}
		notifier = createNotifier(listener);
		if (!listener.setNotifier(notifier,  returnMsgId))
			return false; // another thread beat us
		notifier.setTimeout(timeout, unit);
		try {
			toQueReadLock.lock();			
			// Queued for timeout before it becomes visible in the listener lists, so a timeout or
			// removal can always find it.
			timeoutQueue.add(notifier); // notify before we are on the queues if at all possible
		} finally {
			toQueReadLock.unlock();
		}
		
		List<Notifier> listeners = msgListenerQueues.get(listener.getMsgId());
		if (listeners == null)
			listeners = new CopyOnWriteArrayList<Notifier>();
		// Under putIfAbsent races, a thread that finds another list already mapped retries with
		// that list and its lock. msgIDCreated runs only for the thread whose list was installed.
		while (true) {
			synchronized (listeners) { // synchronize so deactivateNotifier waits for adds to complete
				List<Notifier> nl = msgListenerQueues.putIfAbsent(listener.getMsgId(), listeners);
				if (nl == null)
					msgIDCreated(listener.getMsgId());
				else if (nl != listeners) { 
					listeners = nl; 
					continue; 
					}
				listeners.add(notifier);
				notifierActivated(notifier);
				}
			break;
			}		
		return true;
		}
	/**
	 * The notifier is taken out and re-added because DelayQueue orders entries on insertion, and
	 * changing the time in place would break that order. This returns false if the notifier is no
	 * longer queued because it already expired or was removed.
	 */
	private boolean setTime(Notifier currentNotifier, long timeout, TimeUnit unit) {
		if (currentNotifier == null) return false;
		try {
			toQueReadLock.lock();
			if (!timeoutQueue.remove(currentNotifier)) 
					return false;
			currentNotifier.setTimeout(timeout, unit);
			timeoutQueue.add(currentNotifier);
		} finally {
			toQueReadLock.unlock();
		}
		return true;		
	}
	/**
	 * Remove a {@link MessageListener}.  If the listener is null then all timed out {@link MessageListener}s are removed. 
	 * 
	 * @param listener  the listener
	 */
	public void removeListener(MessageListener<?> listener) {
		removeListener(listener, MessageListener.Deactivation.removed);
	}

	private void removeListener(MessageListener<?> listener, MessageListener.Deactivation reason) {
		// A null listener forces an immediate timeout sweep.
		if (listener == null) {
			processTimeoutQueue(true);
			return;
			}
		if (listener.getMsgId().length() == 0) 
			throw new IllegalArgumentException("Listener must have a message id set.");
		processTimeoutQueue(false);
		Notifier notifier = listener.getNotifier();
		try {
			toQueReadLock.lock();
			// Only the caller that actually takes the notifier off the timeout queue deactivates
			// it. A racing timeout sweep or second remove therefore cannot deactivate it twice.
			if (notifier != null && timeoutQueue.remove(notifier))
				deactivateNotifier(notifier, reason);
		} finally {
			toQueReadLock.unlock();
		}
		}
	/**
	 * Order matters. The subclass is told first, then the notifier leaves its list. An emptied
	 * list's message id is destroyed and its map entry removed only if that list is still the one
	 * mapped. Last, the listener is reset, which fires its deactivated callback.
	 */
	protected final void deactivateNotifier(Notifier notifier, MessageListener.Deactivation reason) {
		MessageListener<?> listener = notifier.getListener();
		
		notifierAboutToBeDeactivated(notifier);
		List<Notifier> listeners = msgListenerQueues.get(listener.getMsgId());
		if (listeners != null)
			synchronized (listeners) {
				listeners.remove(notifier);
				if (listeners.isEmpty()) 	{
					msgIDDestroyed(listener.getMsgId());
					msgListenerQueues.remove(listener.getMsgId(), listeners);
					}
				}
		listener.resetJob(notifier, reason);
		}
	
	private final AtomicLong lastProcess = new AtomicLong();
	
	/**
	 * Unless immediately is true, the sweep runs at most once per timeoutCheckInterval
	 * milliseconds. A failed compareAndSet is ignored; concurrent sweeps are harmless because each
	 * poll hands a notifier to one thread only.
	 */
	private void processTimeoutQueue(boolean immediately) {
		long lasttime = lastProcess.get();
		if (!immediately && System.currentTimeMillis() - lasttime < timeoutCheckInterval) 
			return;
		lastProcess.compareAndSet(lasttime, System.currentTimeMillis());
		try {
			toQueReadLock.lock();

			Notifier notifier;
			while ((notifier = timeoutQueue.poll()) != null) {
				deactivateNotifier(notifier, MessageListener.Deactivation.timedout);
				}			
		} finally {
			toQueReadLock.unlock();
		}
		}
	/**
	 * Milliseconds between timeout sweeps, default 5000.
	 */
	int timeoutCheckInterval = 5000;
	protected abstract CacheEntry createCacheEntry(Cache cache, CacheCallback callback);
	private CopyOnWriteArrayList<CacheEntry> cacheEntries = new CopyOnWriteArrayList<CacheEntry>();
	
	public static class CacheMessage implements Message {
		private static final long serialVersionUID = 4492005959410783837L;
		private String cacheId;	
		private String cacheMapName;
		private String key;
		private Cache.InvalidationType invalidationType;
		
		public CacheMessage() {}
		
		public CacheMessage(String cacheId, String cacheMapName, String key, Cache.InvalidationType invalidationType) {
			super();
			this.cacheId = cacheId;
			this.cacheMapName = cacheMapName;
			this.key = key;
			this.invalidationType = invalidationType;
		}
		
		@Override
		public MessageType getMessageType() {
			return MessageType.cache;
		}
		public String getCacheId() {
			return cacheId;
		}
		public String getCacheMapName() {
			return cacheMapName;
		}
		public String getKey() {
			return key;
		}
		public Cache.InvalidationType getInvalidationType() {
			return invalidationType;
		}
		@Override public String toString() {
			StringBuilder sb = new StringBuilder(super.toString());
			sb.append("- CacheId(").append(cacheId).append(") CacheMap(")
			  .append(cacheMapName).append(") Key(").append(key).append(") Type(")
			  .append(invalidationType).append(')');
			return sb.toString();
			}
	}
	
	interface CacheCallback {
		public void invalidated(String cacheId, String cacheMapName, String key, Cache.InvalidationType invalidationType);
		}
	protected static abstract class CacheEntry {
		private final Cache cache;

		protected CacheEntry(Cache cache) {			
			this.cache = cache;
			}

		public final Cache getCache() {
			return cache;
		}
		}
	
	final void addCache(Cache cache, CacheCallback callback) 
	{
		// Check and add run under one lock, so two caches with the same name cannot both register.
		synchronized (cacheEntries)
		{
			for (CacheEntry entry : cacheEntries)
				if (entry.getCache().getCacheName().equals(cache.getCacheName()))
					throw new IllegalStateException(MessageFormat.format("Cache {0} already registered.", cache.getCacheName())); 

			cacheEntries.add(createCacheEntry(cache, callback));
		}
	}
	protected final void removeCache(Cache cache) {
		CacheEntry entryRemoved = null;
		synchronized (cacheEntries)
		{
			for (int i = 0; i < cacheEntries.size(); i++)
			{
				CacheEntry entry = cacheEntries.get(i);
				if (entry.getCache().getCacheName().equals(cache.getCacheName()))
				{
					entryRemoved = entry;
					cacheEntries.remove(i);
					break;
				}
			}
		}
		// The callback runs outside the lock.
		if(entryRemoved != null)
			cacheRemoved(entryRemoved);
	}
	protected abstract void cacheRemoved(CacheEntry entry);

	protected ListIterator<CacheEntry> getCacheEntriesIterator() { return cacheEntries.listIterator(); }
	/**
	 * The invalidation is delivered locally first, then posted to every other server.
	 */
	final void invalidate(Cache cache, Cache.CacheMap<?> cacheMap, String key, Cache.InvalidationType invalidationType) {
		Message cacheMessage = new CacheMessage(cache.getCacheID(), cacheMap != null ? cacheMap.getMapName() : null, key, invalidationType);
		broadcastLocal(cacheMessage);
		final InterServerNotificationManager interserverNotify = interserverNotificationManager.get();
		if (interserverNotify != null)
			interserverNotify.postMessage(cacheMessage);
	}
	public static final NotificationManager INSTANCE;

	/**
	 * Runs the work at once on this thread, as the application's own work runs.
	 */
	public static void runSync(Runnable runnable) {
		runnable.run();
	}

	/**
	 * @return the notification manager of this server
	 */
	public static NotificationManager getManager() {
		return INSTANCE;
	}

	/**
	 * The return listener of {@link NotificationManager#send}: it turns the first reply into the
	 * result of the send.
	 *
	 * @param <R> the result
	 * @param <D> the data of the reply
	 */
	public static abstract class Send<R, D> extends MessageListener<D> {
		private final CountDownLatch replied = new CountDownLatch(1);
		private R result;
		private RuntimeException failure;

		protected abstract R doMessageReceived(String fromServerID, String returnMsgID, D data, boolean local);

		@Override
		protected final boolean messageReceived(String fromServerID, String returnMsgID, D data, boolean local) {
			try {
				result = doMessageReceived(fromServerID, returnMsgID, data, local);
			} catch (RuntimeException e) {
				failure = e;
			}
			replied.countDown();
			return true;
		}
	}

	/**
	 * Sends a message to the given servers and waits for the first reply, which the listener turns
	 * into the result.
	 *
	 * @throws TimeoutException if no reply came within the time
	 * @throws ExecutionException if the listener failed on the reply
	 */
	public <R, D extends Serializable> R send(String msgID, D data, Send<R, ?> returnListener, long timeout, TimeUnit unit, String... toServers)
			throws InterruptedException, TimeoutException, ExecutionException {
		broadcast(msgID, data, returnListener, timeout, unit, toServers);
		try {
			if (!returnListener.replied.await(timeout, unit))
				throw new TimeoutException(msgID);
		} finally {
			removeListener(returnListener);
		}
		if (returnListener.failure != null)
			throw new ExecutionException(returnListener.failure);
		return returnListener.result;
	}

	/**
	 * The return listener of {@link NotificationManager#sendAll}: it takes the replies of all the
	 * servers until its time runs out or it removes itself.
	 *
	 * @param <D> the data of a reply
	 */
	public static abstract class SendAll<D> extends MessageListener<D> {
		private final CountDownLatch done = new CountDownLatch(1);

		@Override
		protected final void deactivated(NotificationManager notMgr, Deactivation reason) {
			doDeactivated(notMgr, reason);
			done.countDown();
		}

		/**
		 * Called once the listener takes no more replies.
		 */
		protected void doDeactivated(NotificationManager notMgr, Deactivation reason) {
		}
	}

	/**
	 * Sends a message to the given servers (all when none are given) and returns at once; the
	 * listener takes the replies.
	 */
	public <D extends Serializable> void sendAllStart(SendAll<?> returnListener, String msgID, D data, long timeout, TimeUnit unit, String... toServers) {
		broadcast(msgID, data, returnListener, timeout, unit, toServers);
	}

	/**
	 * Sends a message to the given servers (all when none are given) and waits until the listener
	 * takes no more replies: its time ran out or it removed itself.
	 */
	public <D extends Serializable> void sendAll(SendAll<?> returnListener, String msgID, D data, long timeout, TimeUnit unit, String... toServers)
			throws InterruptedException {
		sendAllStart(returnListener, msgID, data, timeout, unit, toServers);
		sendAllWait(returnListener);
	}

	/**
	 * Waits until a listener of {@link #sendAllStart} takes no more replies.
	 */
	public void sendAllWait(SendAll<?> returnListener) throws InterruptedException {
		Notifier notifier;
		while ((notifier = returnListener.getNotifier()) != null
				&& !returnListener.done.await(Math.max(notifier.getDelay(TimeUnit.NANOSECONDS), 0), TimeUnit.NANOSECONDS))
			processTimeoutQueue(true);
	}

	private static final AtomicLong SEQUENCE_COUNTER = new AtomicLong();
	private static final long NANO_ORIGIN = System.nanoTime();
	
	private static Logger getLog() {
		return Logger.getLogger(NotificationManager.class);
		}
	protected static class UseDefaultNotificationManagerException extends RuntimeException {
		private static final long serialVersionUID = 1L;				
		public UseDefaultNotificationManagerException(String message) {super(message);}
		}
	static {
		
	
		// load the WebSphere implementation through the class loader of this class, if available
		Class<? extends NotificationManager> websphereNotificationManager;
		NotificationManager instance = null;
		try {
			// The WebSphere implementation is loaded by name if present. A missing class or a
			// UseDefaultNotificationManagerException silently falls back to the Tomcat
			// implementation, and other failures are logged first.
			websphereNotificationManager = (Class<? extends NotificationManager>) Class.forName("com.ibm.ram.cache.WebsphereNotificationManager");
		    instance = websphereNotificationManager.newInstance();							
		} catch (ClassNotFoundException e) {
		} catch (NoClassDefFoundError e) {			
		} catch (InstantiationException e) {
			getLog().error("Notification Manager creation exception.", e);
		} catch (IllegalAccessException e) {
			getLog().error("Notification Manager creation exception.", e);			
		} catch (UseDefaultNotificationManagerException e) {
			getLog().debug("Using default notification manager.", e);						
		} catch (RuntimeException e) {
			getLog().error("Notification Manager creation exception.", e);			
		}
		
		if (instance == null)
			instance = new TomcatNotificationManager();
		INSTANCE = instance;
	}

	final AtomicReference<InterServerNotificationManager> interserverNotificationManager = new AtomicReference<InterServerNotificationManager>();
	void setInterserverNotificationManager(InterServerNotificationManager newInterserverNotificationManager, InterServerNotificationManager oldInterServerNotificationManager) {
		// Replaced only if the current manager is still the expected old one.
		this.interserverNotificationManager.compareAndSet(oldInterServerNotificationManager, newInterserverNotificationManager);
	}
	protected abstract void doInitializeForContext(String contextId);
	/**
	 * Configuration error ID if one occurs.
	 * 
	 * @return String ID of a configuration error.
	 * 
	 * @see InterServerNotificationManager#getConfigurationError()
	 */
	public String getInterserverConfigurationErrorId() {
		final InterServerNotificationManager ism = interserverNotificationManager.get();
		return ism != null ? ism.getConfigurationError() : null;
	}
	public final void initializeForContext(String contextId) {
		doInitializeForContext(contextId);
		boolean needmgr = this.interserverNotificationManager.get() == null;
		if (needmgr) {
			InterServerNotificationManager newmgr = InterServerNotificationManager.createManager(this);
			// The losing thread closes its own surplus manager.
			if (!this.interserverNotificationManager.compareAndSet(null, newmgr))
				newmgr.close();// some other thread or process beat us to it
			}
	}		
	protected abstract void doReleaseForContext();
	/**
	 * The inter-server manager is released first, then the subclass context. Only then are
	 * notifiers of the current context removed under the write lock.
	 */
	public final void releaseForContext() {
		final InterServerNotificationManager isMgr = interserverNotificationManager.get();
		if (isMgr != null) {
			isMgr.releaseForContext();
		}
		doReleaseForContext();
		try {
			toQueWriteLock.lock();
			Iterator<Notifier> toItr = timeoutQueue.iterator();
			while (toItr.hasNext()) {
				final Notifier notifier = toItr.next();
				if (notifier.isCurrentContext()) {
					toItr.remove();
					deactivateNotifier(notifier, MessageListener.Deactivation.removed);					
				}
			}
		} finally {
			toQueWriteLock.unlock();
		}
	}
	protected ThreadLocal<String> junitServerId;
	// used in junit testing to create one server vm where there are esentially 2 servers, each with it's own serverName
	String setJUnitServerId(String newserverid) {		
		if (newserverid == null) {
			if (junitServerId != null) {
				String was = junitServerId.get();
				junitServerId.remove();
				return was;
			}
			return null;
		} else {
			if (junitServerId == null)
				junitServerId = new ThreadLocal<String>();
			String was = junitServerId.get();
			junitServerId.set(newserverid);
			return was;
			}
	}
	protected final String getLocalServerID() {
		// A test server id set for this thread overrides the real server name.
		if (junitServerId != null && junitServerId.get() != null)
			return junitServerId.get();
		return ServerAccess.INSTANCE.getFullServerName();
	}
}
