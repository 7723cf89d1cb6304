package com.ibm.ram.problems.cq;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.rational.clearquest.cqjni.CQSession;

import org.junit.Test;

/**
 * ClearQuest sessions are pooled: a checked-in session is handed out again, and the pool's timer
 * logs out a session that has not been handed out for the session timeout.
 */
public class CQSessionPoolTest {

	@Test
	public void checkedInSessionIsReusedUntilItTimesOut() throws Exception {
		CQSessionPool pool = new CQSessionPool();
		CQSession first = pool.getCQSession(CQSessionPool.UNAUTHORIZED_CONFIG);
		pool.checkIn(first);
		assertSame(first, pool.getCQSession(CQSessionPool.UNAUTHORIZED_CONFIG));
		pool.checkIn(first);

		long timeout = CQSessionTimer.SESSION_TIMEOUT;
		CQSessionTimer.SESSION_TIMEOUT = 50;
		try {
			Thread.sleep(50 + 3 * CQSessionPool.PAUSE_INTERVAL);
			assertNotSame(first, pool.getCQSession(CQSessionPool.UNAUTHORIZED_CONFIG));
		} finally {
			CQSessionTimer.SESSION_TIMEOUT = timeout;
		}
	}
}
