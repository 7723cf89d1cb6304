package com.ibm.ram.repository.security;

import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is a singleton class which is used to keep track of sessions per user.
 */
public class SessionStatusManager {

	/* log4j logger */
	private static final Logger logger = Logger.getLogger(SessionStatusManager.class);

	/** key set in HttpSession. */
	public static final String RAM_MANAGED_SESSION_KEY = "com.ibm.ram.session.status";
	
	/** value set in HttpSession where key is {@link #RAM_MANAGED_SESSION_KEY} */
	public static final String RAM_MANAGED_SESSION_KEY_VALUE = "1";
	
	/**
	 * mapping between unique sessionid and
	 * {@link SessionStatusManager.SessionInformation}
	 */
	private static Map<String, SessionInformation> sessionMap = new HashMap<String, SessionInformation>();

	/** mapping between userid and the number of sessions of that user */
	// TODO - If session clustering is supported and we try to replicate sessions (through session attributes), this logic fails since
	// sessionCreated and sessionDestroyed are handled seperately per server.  Unless we want to replicate the
	// sessionMap as well.
	// NOTE: Possible solution would be to create a RAM Session table which tracks session information and
	// do a db query when checking if the user has reached their session limit.
	private static Map<String, Integer> userSessionCountMap = new HashMap<String, Integer>();
	
	/** keeps track of the highest number of active sessions and the date time of that occurring. Stores it as a milli second value */
	private static PeakSessionInformation peakSessionInformation = new PeakSessionInformation( 0, System.currentTimeMillis() );
	
	/**
	 * High-water mark of concurrent sessions on this server. It starts at 0 with the class-load
	 * time.
	 */
	public static class PeakSessionInformation {
		
		private int count;
		
		private long time;
		
		public PeakSessionInformation( int count, long time ) {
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
	
	/**
	 * user and creation time of a session
	 */
	public static class SessionInformation {
		/** userid */
		private String user;

		/** epoch time when session started */
		private long creationTime;

		public SessionInformation(String user, long creationTime) {
			this.user = user;
			this.creationTime = creationTime;
		}

		public String getUser() {
			return user;
		}

		public long getCreationTime() {
			return creationTime;
		}
	}

	/**
	 * Holder class: the instance is created on the first getInstance call. JVM class
	 * initialisation ensures only one is made.
	 */
	private static class SessionManagerInstance {
		/** intentionally made final. Create when first used */
		private static final SessionStatusManager _instance = new SessionStatusManager();
	}

	public static SessionStatusManager getInstance() {
		return SessionManagerInstance._instance;
	}

	/** Protect to guarantee Singleton */
	private SessionStatusManager() {
	}

	/**
	 * Returns false only when the user's limit is already reached. A session id already present
	 * returns true and is not counted again. The check comes before the add: with a maximum of 3,
	 * the fourth session is refused.
	 */
	public synchronized boolean addSession(String uid, String sessionId) {
		boolean addedSession = sessionMap.containsKey(sessionId) || !hasReachedSessionLimit(uid);
		
		if (addedSession && !sessionMap.containsKey(sessionId)) {
			// add entry in the sessionMap to track the sessions.
			sessionMap.put(sessionId, new SessionInformation(uid, System.currentTimeMillis()));
			
			// tracks the peak session information based on how many user sessions the current server has.
			if( sessionMap.size() >= peakSessionInformation.getCount() ) {
				// Uses >= so that reaching the same peak again moves its time to the latest
				// occurrence.
				peakSessionInformation.setCount( sessionMap.size() );
				peakSessionInformation.setTime( System.currentTimeMillis() );
			}
			
			// update the user mapping
			if (userSessionCountMap.containsKey(uid)) {
				// The key exists, but its value may be null. Treat that as 0 so the first
				// increment gives 1.
				Integer count = userSessionCountMap.get(uid);		
				if( count == null ) {
					count = 0;
				}
				userSessionCountMap.put( uid, ++count );
			} else {
				userSessionCountMap.put(uid, 1);
			}
			
			if (logger.isDebugEnabled()) {
				StringBuilder builder = new StringBuilder();
				builder.append("Session Added: uid=").append(uid).append(" session=").append(sessionId).append(" count=").append(
						userSessionCountMap.get(uid));
				logger.debug(builder.toString());
			}
		}
		return addedSession;
	}

	/**
	 * An unknown session id is ignored. At a count of 1 the entry is removed rather than kept at
	 * 0, so hasReachedSessionLimit sees no entry.
	 */
	public synchronized void removeSession(String sessionId) {

		// retrieving the sessionInfo form the map will remove it so it will not be in memory further.
		SessionInformation sessionInformation = sessionMap.remove(sessionId);
		
		if( sessionInformation != null ) {
			String uid = sessionInformation.getUser();
			
			if( uid != null && userSessionCountMap.containsKey(uid) ) {
				Integer count = userSessionCountMap.get(uid);		
				if( count == null ) {
					count = 0;
				}
				
				if (count > 1) {
					userSessionCountMap.put( uid, --count );
				} else {
					userSessionCountMap.remove(uid);
				}
				
				if ( logger.isDebugEnabled() ) {
					StringBuilder builder = new StringBuilder();
					builder.append("Session Removed: uid= ").append(uid).append(" session=").append(sessionId).append(" count=").append(count);
					logger.debug(builder.toString());
				}
			}
		}

	}

	/**
	 * Queries the configuration value ' com.ibm.ram.sessions.user.max ' to
	 * determine if the user has reached their allowed sessions.
	 * 
	 * @param uid
	 *            - The uid of the user to check
	 * @return true if the number of active user sessions from this server equal
	 *         or exceed the configured value
	 */
	private boolean hasReachedSessionLimit(String uid) {
		boolean hasReachedLimit = false;

		// A user with no entry is never at the limit, and the property is not read. So even with a
		// maximum of 0, the first session is allowed.
		Integer count = userSessionCountMap.get(uid);
		
		if (count != null) {
			// Read and parsed on every call, so a changed value applies at once. Integer.parseInt
			// throws NumberFormatException when the value is missing or not a number.
			int maxSessions = Integer.parseInt(ConfigurationManager.getInstance().getProperty(
					"com.ibm.ram.sessions.user.max"));
			if (count >= maxSessions) {
				hasReachedLimit = true;
			} 
		}

		return hasReachedLimit;
	}

	/**
	 * Returns an unmodifiable map of the session map. This is a map of session
	 * id's with an entry of {@link SessionInformation} which are the user and
	 * the creation time.
	 */
	public Map<String, SessionInformation> getUnmodifiableSessionMap() {
		// The returned map is a read-only view of the live static map, so it shows later additions
		// and removals.
		return Collections.unmodifiableMap(sessionMap);
	}

	/**
	 * Returns an unmodifiable map of the user session count map. This is a map
	 * of user id's with the number of sessions of each user.
	 */
	public Map<String, Integer> getUnmodifiableUserSessionCountMap() {
		return Collections.unmodifiableMap(userSessionCountMap);
	}

	/**
	 * Returns the current system time in milliseconds.
	 */
	public static long getCurrentServerTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Returns the peak number of active sessions at the same time
	 */
	public static int getPeakSessionCount() {
		// Peak values are static, so this works without the instance.
		return peakSessionInformation.getCount();
	}
	
	/**
	 * Returns the time in milliseconds which the peak session time happened at.
	 */
	public static long getPeakSessionTime() {
		return peakSessionInformation.getTime();
	}
}
// EOF
