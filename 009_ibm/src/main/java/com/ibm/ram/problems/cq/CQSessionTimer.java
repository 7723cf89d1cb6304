package com.ibm.ram.problems.cq;

import java.util.TimerTask;

/**
 * Timer task of a CQSessionPool: a pooled session that has not been handed out for
 * SESSION_TIMEOUT milliseconds is logged out, so that its slot is emptied.
 */
class CQSessionTimer extends TimerTask {

	/**
	 * Milliseconds that a session stays in the pool after it was last handed out.
	 */
	static long SESSION_TIMEOUT = 5 * 60 * 1000L;

	private final CQSessionPool pool;

	/**
	 * When each slot's session was last handed out; 0 for a slot without a session.
	 */
	private final long[] lastUse = new long[CQSessionPool.POOL_SIZE];

	CQSessionTimer(CQSessionPool pool) {
		this.pool = pool;
	}

	/**
	 * Restarts the timeout of slot i, whose session has just been handed out.
	 */
	synchronized void reset(int i) {
		lastUse[i] = System.currentTimeMillis();
	}

	public void run() {
		long now = System.currentTimeMillis();
		for (int i = 0; i < lastUse.length; i++) {
			boolean expired;
			synchronized (this) {
				expired = lastUse[i] != 0 && now - lastUse[i] > SESSION_TIMEOUT;
				if (expired) {
					lastUse[i] = 0;
				}
			}
			if (expired) {
				pool.logout(i);
			}
		}
	}
}
