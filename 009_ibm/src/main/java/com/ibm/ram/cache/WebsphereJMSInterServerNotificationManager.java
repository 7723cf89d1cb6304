/*
 * WebSphere flavour of the JMS inter-server notification manager. In a network (clustered)
 * environment it looks up a WorkManager through JNDI and runs the receiver and posting loops as
 * daemon asynchronous work; outside one, initialization throws. dodoInitialize has to run before
 * startReceiver and startPost, because both use the work manager it stores. It also decides which
 * JMS failures from the service integration bus lead to a retry or a new connection.
 */
package com.ibm.ram.cache;

import com.ibm.ram.was.ServerAccess;
import com.ibm.websphere.asynchbeans.Work;
import com.ibm.websphere.asynchbeans.WorkException;
import com.ibm.websphere.asynchbeans.WorkManager;
import com.ibm.websphere.sib.exception.SIResourceException;

import javax.jms.JMSException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

class WebsphereJMSInterServerNotificationManager extends
		JMSInterServerNotificationManager {

	private WorkManager workManager;

	public WebsphereJMSInterServerNotificationManager() {
		// NOOP
	}

	@Override
	protected void dodoInitialize () throws InterserverException {
		if (ServerAccess.INSTANCE.isNetworkEnvironment()) {
		   InitialContext ic;
		   try {
					ic = new InitialContext();

					//Get a WorkManager object for our
					//environment...
					workManager = (WorkManager) ic.lookup("java:comp/env/wm/Workmanager");
				} catch (NamingException e) {
					// The NamingException is kept as the cause.
					throw new InterserverException("Couldn't find workmanager.", e);
			   }
		} else
			throw new IllegalStateException("Not clustered, so don't need JMS");
	}

	/**
	 * Adapts a Runnable to a WorkManager Work; when the work manager calls release, the enclosing
	 * manager's close() is called.
	 */
	private class Worker implements Work {

		private final Runnable run;
		public Worker (Runnable run) {
			this.run = run;
		}

		public void run() {
			run.run();
		}
		public void release() {
			close();
		}

	}

	@Override
	protected void startReceiver() throws InterserverException {
		try {
			// The second argument starts the work as daemon (long-running) work.
			workManager.startWork(new Worker(getReceiverRunnable()),
					true);
		} catch (WorkException e) {
			throw new InterserverException("Error starting receiver work job.",e);
		} catch (IllegalArgumentException e) {
			throw new InterserverException("Error starting receiver work job.",e);
		}

	}

	@Override
	protected void startPost() throws InterserverException {
		try {
			workManager.startWork(new Worker(getPostRunnable()),
					true);
		} catch (WorkException e) {
			throw new InterserverException("Error starting post work job.",e);
		} catch (IllegalArgumentException e) {
			throw new InterserverException("Error starting post work job.",e);
		}
	}

	/**
	 * Does nothing because every context must share the same JMS connection.
	 */
	@Override
	public void releaseForContext() {
		// NOOP since all context must use same JMS connection.
	}

	@Override
	protected boolean processCreateConnectionException (JMSException e, int tryCnt) {
		Throwable cause;
		String m;

		// Retries only when the cause is an SIResourceException and the passed tryCnt is below 20
		// (19 retries, 20 does not). The post-increment changes only the local copy. The cause
		// message must begin with one of the two codes; then the method sleeps 15 seconds and
		// returns true, and an interrupted sleep returns false.
		if ((cause = e.getCause()) instanceof SIResourceException && tryCnt++<20) {
			if ((m = cause.getMessage())!=null &&
					(m.startsWith("CWSIT0088E") || m.startsWith("CWSIT0019E"))) {
				// sibus isn't up yet so wait and try again
				getLog().warn("SIBus is not yet up. Waiting 15 seconds to try again.");
				try {
					Thread.sleep(15000);
					return true;
				} catch (InterruptedException e1) {
					return false;
				}
			} else
				return false;
		}
		return false;
	}

	/**
	 * A connection that the bus dropped (the cause is an SIResourceException) is made anew.
	 */
	@Override
	protected boolean processConnectionAccessException(JMSException e) {
		return e.getCause() instanceof SIResourceException;
	}
}
