/*
 * Static helpers through which subclasses load an admin team config by number and borrow
 * ClearQuest sessions from the shared CQSessionPool instance. A caller gets a session with
 * getCQSession or getUnauthenticatedCQSession, then either checks it in for reuse or logs it out
 * to free its pool slot; both return paths ignore null, so they can run whether or not acquisition
 * succeeded.
 */
package com.ibm.ram.problems.cq;

import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.rational.clearquest.cqjni.CQException;
import com.rational.clearquest.cqjni.CQSession;

import org.apache.log4j.Logger;

public abstract class CQServiceBase {

	/**
	 * The logger is named after CQAdminServiceImpl, so these messages appear under that class's
	 * category.
	 */
	private static Logger logger = Logger.getLogger(CQAdminServiceImpl.class.getName());
	private static void debug(String string) {
		if (logger.isDebugEnabled())
			logger.debug(string);
	}
	
	/**
	 * The asset argument is unused; only problemConfigName is passed on to the loader.
	 */
	protected static CQAdminTeamConfig fetchAdminConfig(IAsset asset, int problemConfigName) throws ProblemException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		
		return CQAdminServiceImpl.loadAdminTeamConfig(problemConfigName);

	}

	protected static void logout(CQSession session) {
		if (session != null) {
			CQSessionPool.soleInstance.logout(session);
		}
	}

	protected static void checkIn(CQSession session) {
		if (session != null) {
			CQSessionPool.soleInstance.checkIn(session);
		}
	}

	/**
	 * This lock is on the CQServiceBase class, so unauthenticated requests queue here before
	 * reaching the pool's own lock.
	 */
	protected static synchronized CQSession getUnauthenticatedCQSession() throws CQException, InterruptedException {

		return getCQSession(CQSessionPool.UNAUTHORIZED_CONFIG);
	}

	protected static CQSession getCQSession(CQAdminTeamConfig config) throws CQException, InterruptedException {
		debug("getCQSession (" + config + ")");
		return CQSessionPool.soleInstance.getCQSession(config);
	}

}
