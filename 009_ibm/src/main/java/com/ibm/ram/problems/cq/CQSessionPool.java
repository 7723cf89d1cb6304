/*
 * Keeps up to POOL_SIZE ClearQuest sessions in three parallel arrays indexed by slot: the session,
 * the config it was created with, and its state. getCQSession reuses a checked-in slot whose
 * config matches, else logs into the first empty slot, else replaces the first checked-in slot
 * holding another config, else waits 10 ms and scans again. checkIn makes a slot reusable and
 * logout empties it. Whenever a slot is handed out, reset passes its index to the CQSessionTimer
 * while RESTART_PENDING holds that index.
 */
package com.ibm.ram.problems.cq;

import com.ibm.ram.repository.core.CoreMessages;
import com.rational.clearquest.cqjni.CQException;
import com.rational.clearquest.cqjni.CQSession;

import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * Class that manages a pool of ClearQuest sessions so that logged-in sessions can be reused.
 * <p>
 * Uses a java.util.Timer to run a CQSessionTimer task over the pool at fixed intervals.
 * <p>
 * Lots of methods synchronized to ensure that even simultaneous access is sane.
 */
public class CQSessionPool {

	private static Logger logger = Logger.getLogger(CQSessionPool.class.getName());

	private static void debug(String string) {
		if (logger.isDebugEnabled())
			logger.debug(string);
	}

	/**
	 * A sentinel compared by reference: getCQSession skips field checks for it, and login returns
	 * a session without calling UserLogon.
	 */
	public static CQAdminTeamConfig UNAUTHORIZED_CONFIG = new CQAdminTeamConfig(new CQAdminTeamConfigMetadata());

	/**
	 * Timer period in milliseconds; the first run starts with no delay.
	 */
	public static int PAUSE_INTERVAL = 1000; // one second
	public static int POOL_SIZE = 5;

	/**
	 * Values kept in CQ_SESSION_STATE; a fresh int array already starts at 0, which is STATE_NULL.
	 */
	static int STATE_NULL = 0;
	static int STATE_CHECKED_IN = 1;
	static int STATE_CHECKED_OUT = 2;

	/**
	 * Created when the class loads, so the timer starts at that point.
	 */
	public static CQSessionPool soleInstance = new CQSessionPool();

	private CQSession[] CQ_SESSION_POOL = new CQSession[POOL_SIZE];
	private CQAdminTeamConfig[] CQ_SESSION_CONFIG_POOL = new CQAdminTeamConfig[POOL_SIZE];
	private int[] CQ_SESSION_STATE = new int[POOL_SIZE];

	private CQSessionTimer fCQSessionTimer;
	private Timer fCQSessionTimerThread;

	CQSessionPool() {
		for (int i = 0; i < POOL_SIZE; i++) {
			CQ_SESSION_STATE[i] = STATE_NULL;
		}
		fCQSessionTimer = new CQSessionTimer(this);
		// A daemon timer thread, so it does not keep the JVM alive.
		fCQSessionTimerThread = new Timer(true);
		fCQSessionTimerThread.scheduleAtFixedRate(fCQSessionTimer, 0, PAUSE_INTERVAL);
	}

	/**
	 * Finds the slot by reference and clears only the first match; a session not in the pool is
	 * ignored.
	 */
	public void logout(CQSession session) {
		synchronized (CQ_SESSION_POOL) {
			for (int i = 0; i < POOL_SIZE; i++) {
				if (session == CQ_SESSION_POOL[i]) {
					logout(i);
					// Setting i to POOL_SIZE ends the loop after the match.
					i = POOL_SIZE;
				}
			}
		}
	}

	private synchronized void reset(int i) {
		debug("Reset timer on index " + i);
		synchronized(RESTART_LOCK) {
			RESTART_PENDING = new Integer(i);
		}
		fCQSessionTimer.reset(i);
		synchronized(RESTART_LOCK) {
			RESTART_PENDING = null;
		}
	}
	
	/**
	 * Guards RESTART_PENDING, which is non-null only while reset runs and then holds the slot
	 * index being reset.
	 */
	static String RESTART_LOCK = "RESTART_LOCKED";
	static Integer RESTART_PENDING = null;
	
	/**
	 * Empties the slot unless a different index is being reset. For example, while reset(2) runs,
	 * logout(4) does nothing and slot 4 keeps its session, but logout(2) proceeds.
	 */
	void logout(int index) {

		synchronized (CQ_SESSION_POOL) {
			synchronized(RESTART_LOCK) {
				if (RESTART_PENDING != null && RESTART_PENDING.intValue() != index) {
					debug("Skipped Logout - restart pending " + RESTART_PENDING);
				} else {
					debug("Logout " + index);
					debug("Logout (" + CQ_SESSION_CONFIG_POOL[index] + ")");
					debug("detach - session " + CQ_SESSION_POOL[index].toString());
					CQ_SESSION_STATE[index] = STATE_NULL;
					CQ_SESSION_POOL[index] = null;
					CQ_SESSION_CONFIG_POOL[index] = null;
				}
			}
		}
	}

	/**
	 * Marks the slot reusable but leaves the session and its config in place, so a later request
	 * with equal credentials gets the same session back.
	 */
	public void checkIn(CQSession session) {
		synchronized (CQ_SESSION_POOL) {
			for (int i = 0; i < POOL_SIZE; i++) {
				if (session == CQ_SESSION_POOL[i]) {
					debug("Checkin (" + CQ_SESSION_CONFIG_POOL[i] + ")");
					CQ_SESSION_STATE[i] = STATE_CHECKED_IN;
					i = POOL_SIZE;
				}
			}
		}
	}

	protected synchronized CQSession getCQSession(CQAdminTeamConfig config) throws CQException, InterruptedException {

		CQSession ret = null;
		// Real configs need all four fields non-null, because the matching below calls equals on
		// them.
		if (config != UNAUTHORIZED_CONFIG) {
			if (config == null) {
				throw new CQException(CoreMessages.getString("errorMessage_clearquest_config_null"));
			}

			if (config.getSchema() == null) {
				throw new CQException(CoreMessages.getString("errorMessage_clearquest_schema_null"));
			}
			if (config.getUserName() == null) {
				throw new CQException(CoreMessages.getString("errorMessage_clearquest_user_null"));
			}
			if (config.getPassword() == null) {
				throw new CQException(CoreMessages.getString("errorMessage_clearquest_password_null"));
			}
			if (config.getDatabase() == null) {
				throw new CQException(CoreMessages.getString("errorMessage_clearquest_database_null"));
			}
		}

		while (ret == null) {

			synchronized (CQ_SESSION_POOL) {
			int nullIndex = -1;
			int checkedInWrongConfigIndex = -1;
			// One pass records the first empty slot and the first checked-in slot with a different
			// config. Checked-out slots are never taken. With states [out, in-other, null,
			// in-match, null], slot 3 is reused; without the match, slot 2 gets a new login before
			// slot 1 is replaced.
			for (int i = 0; i < POOL_SIZE; i++) {
				// use the first available session which is checked in and has a
				// usable config
				if (CQ_SESSION_STATE[i] == STATE_CHECKED_IN) {

					CQAdminTeamConfig checkedInConfig = CQ_SESSION_CONFIG_POOL[i];
					// check config match
					if ((config == UNAUTHORIZED_CONFIG && checkedInConfig == UNAUTHORIZED_CONFIG)
							|| ((config != UNAUTHORIZED_CONFIG)
									&& config.getUserName().equals(checkedInConfig.getUserName())
									&& config.getPassword().equals(checkedInConfig.getPassword())
									&& config.getSchema().equals(checkedInConfig.getSchema()) && config.getDatabase()
									.equals(checkedInConfig.getDatabase()))) {

						reset(i);
						ret = CQ_SESSION_POOL[i];
						// Stores the caller's instance, which is field-equal or the same sentinel.
						CQ_SESSION_CONFIG_POOL[i] = config;
						CQ_SESSION_STATE[i] = STATE_CHECKED_OUT;
						debug("Reuse Live " + i);
						i = POOL_SIZE; // break
					} else if (checkedInWrongConfigIndex == -1) {
						checkedInWrongConfigIndex = i;
					}
				} else if (nullIndex == -1 && CQ_SESSION_STATE[i] == STATE_NULL) {
					nullIndex = i;
				}
			}
			// login runs before the slot is changed, so a CQException from UserLogon propagates
			// and leaves the slot untouched.
			if (ret == null && nullIndex != -1) {
				// the pool has null index slots to fill.
				ret = login(config);
				debug("Found Null Slot " + nullIndex);
				reset(nullIndex);
				CQ_SESSION_POOL[nullIndex] = ret;
				CQ_SESSION_CONFIG_POOL[nullIndex] = config;
				CQ_SESSION_STATE[nullIndex] = STATE_CHECKED_OUT;
			} else if (ret == null && checkedInWrongConfigIndex != -1) {
				// none of the live slots can be reused -- replace one.
				ret = login(config);
				// The replaced session leaves the pool here without being logged out.
				debug("Replace (" + CQ_SESSION_CONFIG_POOL[checkedInWrongConfigIndex] + ")");
				reset(checkedInWrongConfigIndex);
				CQ_SESSION_POOL[checkedInWrongConfigIndex] = ret;
				CQ_SESSION_CONFIG_POOL[checkedInWrongConfigIndex] = config;
				CQ_SESSION_STATE[checkedInWrongConfigIndex] = STATE_CHECKED_OUT;
			}
			}

			// wait releases this object's monitor so other getCQSession callers can proceed.
			// Nothing here calls notify, so the loop resumes when the 10 ms timeout ends.
			if (ret == null) {
				// none of the slots were empty or replaceable. sleep 10
				// milliseconds and try again.
				wait(10);
			}
		}
		return ret;

	}

	/**
	 * For a real config, this calls UserLogon with user, password, database and schema in that
	 * order. The debug line prints the word PASSWORD in place of the value.
	 */
	protected static CQSession login(CQAdminTeamConfig config) throws CQException {

		CQSession session = new CQSession();

		if (config != UNAUTHORIZED_CONFIG) {
			debug("login (" + config.getUserName() + ", PASSWORD, " + config.getDatabase() + ", " + config.getSchema() + ")");
			session.UserLogon(config.getUserName(), config.getPassword(), config.getDatabase(), config.getSchema());
			debug("Login Done");
		} else {
			debug("create unauthorized config");
		}

		return session;

	}

}
