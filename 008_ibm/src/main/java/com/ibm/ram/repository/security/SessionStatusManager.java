package com.ibm.ram.repository.security;

import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * StatusManager maintains all the statistic information related to our user
 * sessions. This is a singleton
 * 
 */
public class SessionStatusManager {

	private static final Logger logger = Logger.getLogger(SessionStatusManager.class);
	/**
	 * Every message goes to both loggers. Logging is on if either the class logger has debug
	 * enabled or this logger has info enabled.
	 */
	private static final Logger userLogger = Logger.getLogger("com.ibm.ram.userMgmt.sessionManager");
	
	// Name of the session key
    public static final String RAM_MANAGED_SESSION_KEY = "com.ibm.ram.session.status";
    public static final String RAM_MANAGED_SESSION_KEY_VALUE = "1";
    
    private static boolean isUserLog() {
        return  logger.isDebugEnabled() || userLogger.isInfoEnabled() ;
    }
    
    private static void userLog(String msg) {
        logger.debug(msg);
        userLogger.info(msg);
    }
	// Map of sessions id and their session information
	private static Map<String, SessionInformation> sessionMap = new HashMap<String, SessionInformation>();

	// Map holding the user id as the key and the number of active sessions as the values.
	private static Map<String, UserSessionCountInformation> userSessionCountMap = new HashMap<String, UserSessionCountInformation>();

	/**
	 * The SessionInformation class holds the user and the time of creation for
	 * a session
	 */
	public static class SessionInformation {
		public SessionInformation(String user, long creationTime) {
			this.user = user;
			this.creationTime = creationTime;
		}

		private String user;
		private long creationTime;
		/**
		 * @return user
		 */
		public String getUser() {
			return user;
		}
		/**
		 * @return creationTime
		 */
		public long getCreationTime() {
			return creationTime;
		}
	}

	/**
	 * Container used to retain the number of sessions that a user 
	 * has tied to it as well as keep track of when limits were
	 * reached.  
	 *
	 */
	public static class UserSessionCountInformation {
		/**
		 * Starts at 1 because an entry is created only for a user's first session.
		 */
		private int sessionCount = 1;
		private long rejectNotificationTime;
		
		/**
		 * Rejections since the last notification, plus one once a notification has been logged.
		 * Hence the messages print rejectCount - 1.
		 */
		private int rejectCount;
		
		/**
		 * @return sessionCount
		 */
		public int getSessionCount() {
			return sessionCount;
		}
		
		/**
		 * @return rejectCount
		 */
		public long getLastRejectCount() {
			return rejectCount;
		}

		/**
		 * Increment the session count for this user
		 * 
		 * @param uid - logging information only
		 */
		public void incrementSessionCount(String uid) {
			// Any pending rejection summary is flushed first. The reset to 0 makes the next
			// rejection log in full again.
			++sessionCount;

			processRejectCountNotification(uid, null);
			rejectCount = 0;
		}

		/**
		 * Decrement the session count and return true if the count is 0
		 * 
		 * @param uid - logging information only
		 * 
		 * @return true if there are no sessions remaining
		 */
		public boolean decrementSessionCount(String uid) {
			// Flushes the pending summary before counting down. The caller removes the entry when
			// this returns true.
			processRejectCountNotification(uid, null);

			--sessionCount;
			return (sessionCount <= 0);
		}
		
		/**
		 * Logs at most one summary every 5000 ms, and only when rejections are pending. Example:
		 * rejections at 0 s, 1 s and 2 s log only the first. A fourth at 6 s logs "3 rejection(s)"
		 * and resets the count to 1.
		 */
		private void processRejectCountNotification(String uid, String sessionId) {
			if (rejectCount > 1 
					&& (System.currentTimeMillis() - rejectNotificationTime) > 5000) {
				if (isUserLog()) {
					if (sessionId == null) {
                        userLog("There have been " + (rejectCount - 1) +
								" rejection(s) since last rejection notification for user " + uid);
					} else {
                        userLog("Will not add session, limit has been reached.  " +
								"uid=" + uid 
								+ ", session=" + sessionId 
								+ ", session count=" + sessionCount
								+ ". There have been " + (rejectCount - 1) +
								" rejection(s) since last reject notification");
					}
				}
				
				rejectNotificationTime = System.currentTimeMillis();
				rejectCount = 1;
			}
		}

		/**
		 * Retrieves the property "com.ibm.ram.sessions.user.max" 
		 * from the {@link ConfigurationManager} and checks if a new is allowed.
		 * 
		 * @param uid - information for logging purposes
		 * 
		 * @return true if the user cannot have another session or false if it can
		 */
		public boolean hasReachedSessionLimit(String uid, String sessionId) {
			// The limit is read and parsed on every check. A missing or non-numeric property
			// throws NumberFormatException. With max = 2, a third session is refused.
			if (sessionCount >= Integer.parseInt(ConfigurationManager.getInstance()
					.getProperty("com.ibm.ram.sessions.user.max"))) {
				++rejectCount;
				
				if (rejectCount > 0) {
					if (rejectCount == 1) {
						rejectNotificationTime = System.currentTimeMillis();
						if (isUserLog()) {
							userLog("Will not add session, limit has been reached.  " +
									"uid=" + uid 
									+ ", session=" + sessionId 
									+ ", session count=" + sessionCount);
						}
						
					} else {
						processRejectCountNotification(uid, sessionId);
					}
				}
				
				return true;
			}

			return false;
		}
	}

	/**
	 * Holder class, so the singleton is created lazily and thread-safely on the first getInstance.
	 */
	private static class SessionManagerInstance {
		private static final SessionStatusManager _instance = new SessionStatusManager();
	}

	/**
	 * @return StatusManager object.
	 */
	public static SessionStatusManager getInstance() {
		return SessionManagerInstance._instance;
	}

	/**
	 * The peak starts at 0, with the class-load time as its timestamp.
	 */
	private static PeakSessionInformation peakSessionInformation = new PeakSessionInformation(0, System.currentTimeMillis());
	
	private SessionStatusManager() {
	}

	/**
	 * Add a new session to the session manager
	 * 
	 * @param uid - information for logging purposes
	 * @param id - session id
	 * 
	 * @return true if the session can be added, false if it cant
	 */
	public synchronized boolean addSession(String uid, String id) {
		return addSession(uid, id, false);
	}

	/**
	 * As addSession(uid, id), but with unlimited the user's session limit is not checked (a Maven
	 * client keeps no session cookie and so opens a session for each request).
	 */
	public synchronized boolean addSession(String uid, String id, boolean unlimited) {
	    if (isUserLog()) {
	        userLog("Attempting to add session: "
				+ "uid=" + uid 
				+ ", session=" + id
				+ ", session count=" + 
					((userSessionCountMap.get(uid) == null) ? 0 : userSessionCountMap.get(uid).getSessionCount()));
	    }
	
		// A session id already counted is accepted again, also for a user at the limit.
		if (!unlimited && !sessionMap.containsKey(id) && hasReachedSessionLimit(uid, id)) {
			return false;
		}
		
		if (!sessionMap.containsKey(id)) {
			// A map of the session id and session information is stored for all active sessions
			sessionMap.put(id, new SessionInformation(uid, System.currentTimeMillis()));
			
			// Using >= means a tie moves the peak time to the latest occurrence.
			if (sessionMap.size() >= peakSessionInformation.getCount()) {
			    peakSessionInformation.setCount(sessionMap.size());
			    peakSessionInformation.setTime(System.currentTimeMillis());
			}
			// Increase the session count for this user
			if (userSessionCountMap.containsKey(uid)) {
				userSessionCountMap.get(uid).incrementSessionCount(uid);
			// Create a userSessionCountInformation and added it the userSessionCountMap
			} else {
				userSessionCountMap.put(uid, new UserSessionCountInformation());
			}
			
			if (isUserLog()) {
			    userLog("Session Added: "
					+ "uid=" + uid 
					+ ", session=" + id
					+ ", session count=" +
						((userSessionCountMap.get(uid) == null) ? 0 : userSessionCountMap.get(uid).getSessionCount()));
			}
			
		} else {
			if (isUserLog()) {
				userLog("Unable to add session because it already exists." 
						+ "  uid=" + uid 
						+ ", session=" + id
						+ ", session count=" + 
							((userSessionCountMap.get(uid) == null) ? 0 : userSessionCountMap.get(uid).getSessionCount()));
			}
		}
		
		// A duplicate id also returns true, with no change to any count.
		return true;
	}

	/**
	 * Remove a session from the session manager.
	 * 
	 * @param id - session id
	 */
	public synchronized void removeSession(String id) {
		if (isUserLog()) {
			userLog("Attempting to remove session: "
					+ "session=" + id);
		}
		
		// Remove the session from SessionMap containing all the sessions and return the SessionInformation
		SessionInformation sessionInformation = sessionMap.remove(id);
		// Get the user id from SessionInformation
		if (sessionInformation != null ) {
			String uid = sessionInformation.getUser();
	
			// The user id could be null if the session had never been used
			if (uid != null) {
				if (userSessionCountMap.containsKey(uid)) {
					// The entry is removed at zero, so the next add for this user starts a fresh
					// count at 1.
					if (userSessionCountMap.get(uid).decrementSessionCount(uid)) {
						userSessionCountMap.remove(uid);
					}
					
					if (isUserLog()) {
					    userLog("Session Removed: "
							+ "uid=" + uid 
							+ ", session=" + id
							+ ", session count=" +
								((userSessionCountMap.get(uid) == null) ? 0 : userSessionCountMap.get(uid).getSessionCount()));
					}
					
				} else {
					if (isUserLog()) {
					    userLog("Session removed but UID does not exist in the user session count map: " +
								"uid= " + uid + ", session=" + id);
					}
				}
				
			} else {
				if (isUserLog()) {
				    userLog("Session removed but UID was not set: " +
						"session=" + id);
				}
			}
			
		} else {
			if (isUserLog()) {
			    userLog("Unable to remove session because the session id does not exist in the session map: " +
					"session=" + id);
			}
			
		}
		
	}

	/**
	 * Verify that the user -uid- can add another session
	 * 
	 * @param uid - information for logging purposes
	 * 
	 * @return true if the user cannot have another session or false if it can
	 */
	private boolean hasReachedSessionLimit(String uid, String id) {
		// Get the SessionCountInformation for the given user id.
		UserSessionCountInformation sessionCountInformation = userSessionCountMap.get(uid);
		// If a session exist and hence an entry exist in the SessionCountInformation for the given uid then 
		// retrieve the session count from sessionCountInformation else the session count is zero.
		if (sessionCountInformation != null) {
			return sessionCountInformation.hasReachedSessionLimit(uid, id);
		}
		// A user with no entry is never limited and the property is not read, so the first session
		// is admitted even with max = 0.
		return false;
	}

	/**
	 * Whether sessions of the user are counted: those of registered users.
	 */
	public boolean isUserCanBeAdded(IUser user) {
		return user != null && user.isRegistered();
	}

	public static final String SESSION_MSG_ID = "c.i.r.r.s.SessionMsg"; //$NON-NLS-1$

	/**
	 * Replies to another server's request with the session counts of this server's users, sent on
	 * the request's reply ID to the requesting server only.
	 */
	private final NotificationManager.MessageListener<Void> listener = new NotificationManager.MessageListener<Void>(SESSION_MSG_ID) {
		@Override
		protected boolean messageReceived(String fromServerID, String returnMsgID, Void data, boolean local) {
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			synchronized (SessionStatusManager.this) {
				for (Map.Entry<String, UserSessionCountInformation> entry : userSessionCountMap.entrySet()) {
					counts.put(entry.getKey(), entry.getValue().getSessionCount());
				}
			}
			getNotificationManager().broadcast(returnMsgID, counts, null, new String[] { fromServerID });
			return false;
		}
	};

	public NotificationManager.MessageListener<Void> getListener() {
		return listener;
	}

	/**
	 * Live read-only views. Later changes show through, and iterating them is not guarded by this
	 * object's lock.
	 */
	public Map<String, SessionInformation> getUnmodifiableSessionMap() {
		return Collections.unmodifiableMap(sessionMap);
	}

	public Map<String, UserSessionCountInformation> getUnmodifiableUserSessionCountMap()
	{
		return Collections.unmodifiableMap(userSessionCountMap);
	}
	
	/**
	 * Retrieve the current time on the RAM server.
	 */
	public static long getCurrentServerTime() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Retrieve the highest number of active sessions that was set.
	 */
	public static int getPeakSessionCount(){
	    return peakSessionInformation.getCount();
	}
	
	/**
	 * Retrieve the time recorded of the highest number of active sessions.
	 */
	public static long getPeakSessionTime(){
	    return peakSessionInformation.getTime();
	}

	
	public static class PeakSessionInformation {
	    private int count;
	    private long time;
	    
	    public PeakSessionInformation(int count, long time) {
            this.count = count;
            this.time = time;
        }
	    public int getCount() {
            return count;
        }
	    public long getTime() {
            return time;
        }
	    public void setCount(int count) {
            this.count = count;
        }
	    public void setTime(long time) {
            this.time = time;
        }
	}
}
